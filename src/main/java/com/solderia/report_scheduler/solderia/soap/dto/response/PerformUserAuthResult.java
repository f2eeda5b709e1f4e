/*
 * Holds the outcome of a user authentication call: an optional error plus the session, token and
 * user identity fields. JAXB fills the fields directly, and hasNoError gives callers a single
 * check of the error object.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The user authentication data.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PerformUserAuthResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * No element in this class is marked nillable, so when marshalled, null fields are left out
     * rather than written as nil elements.
     */
    @XmlElement(name = "Error")
    private SoldeRiaSoapError error;

    @XmlElement(name = "SaasToken")
    private String saasToken;

    @XmlElement(name = "SessionID")
    private String sessionID;

    @XmlElement(name = "UserID")
    private Long userID;

    @XmlElement(name = "UserName")
    private String userName;

    /**
     * @return The SoldeRia soap error for the executed request, if any
     */
    public SoldeRiaSoapError getError() {
        return error;
    }

    /**
     * @return {@code true} if the {@link #error} is {@code null} or has neither code nor message
     */
    public boolean hasNoError() {
        // Treats the error as absent when the element is missing or carries neither code nor
        // message. For example, an empty Error element still unmarshals into an object, but with
        // both values null this returns true; a code of any value makes it return false.
        return (null == error) || (null == error.getCode() && null == error.getMessage());
    }

    public void setError(SoldeRiaSoapError error) {
        this.error = error;
    }

    public String getSaasToken() {
        return saasToken;
    }

    public void setSaasToken(String saasToken) {
        this.saasToken = saasToken;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionId) {
        this.sessionID = sessionId;
    }

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userId) {
        this.userID = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "PerformUserAuthResult [error=" + error + ", saasToken=" + saasToken
                + ", sessionId=" + sessionID + ", userId=" + userID + ", userName=" + userName + "]";
    }
}
