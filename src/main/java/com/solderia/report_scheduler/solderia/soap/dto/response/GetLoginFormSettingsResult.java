/*
 * Holds the settings carried inside a GetLoginFormSettings reply, which JAXB fills field by field
 * because of the field access type. The class has no root element of its own, so it is only read
 * as the child of GetLoginFormSettingsResponse. Each field maps one child element: a missing
 * element leaves a reference field null and a primitive boolean false.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Login form settings data
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class GetLoginFormSettingsResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Nillable, so an element sent with xsi:nil reads back as null, and when marshalled a null
     * value is written as a nil element instead of being left out.
     */
    @XmlElement(name = "Error", nillable = true)
    private SoldeRiaSoapError error;

    @XmlElement(name = "ExportContentType", nillable = true)
    private String exportContentType;

    @XmlElement(name = "SaasToken", nillable = true)
    private String saasToken;

    /**
     * Not nillable, unlike the three fields above, so when marshalled a null value is left out
     * rather than written as a nil element.
     */
    @XmlElement(name = "DefaultTimeZone")
    private String defaultTimeZone;

    /**
     * Kept as raw text, so callers must compare or parse the string themselves rather than test a
     * flag.
     */
    @XmlElement(name = "EnableGuestAccount")
    private String enableGuestAccount;

    @XmlElement(name = "SessionID")
    private String sessionID;

    /**
     * A primitive flag cannot tell a missing element from an explicit false; both read as false.
     */
    @XmlElement(name = "UseDefaultTimeZone")
    private boolean useDefaultTimeZone;

    @XmlElement(name = "UserAuthenticationRequired")
    private boolean userAuthenticationRequired;

    @XmlElement(name = "ShowWinAuth")
    private boolean showWinAuth;

    /**
     * Boxed, so a missing UserID reads as null, and unboxing it to a long would throw
     * NullPointerException.
     */
    @XmlElement(name = "UserID")
    private Long userID;

    @XmlElement(name = "UserName", nillable = true)
    private String userName;

    public SoldeRiaSoapError getError() {
        return error;
    }

    public void setError(SoldeRiaSoapError error) {
        this.error = error;
    }

    public String getExportContentType() {
        return exportContentType;
    }

    public void setExportContentType(String exportContentType) {
        this.exportContentType = exportContentType;
    }

    public String getSaasToken() {
        return saasToken;
    }

    public void setSaasToken(String saasToken) {
        this.saasToken = saasToken;
    }

    public String getDefaultTimeZone() {
        return defaultTimeZone;
    }

    public void setDefaultTimeZone(String defaultTimeZone) {
        this.defaultTimeZone = defaultTimeZone;
    }

    public String getEnableGuestAccount() {
        return enableGuestAccount;
    }

    public void setEnableGuestAccount(String enableGuestAccount) {
        this.enableGuestAccount = enableGuestAccount;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public boolean isUseDefaultTimeZone() {
        return useDefaultTimeZone;
    }

    public void setUseDefaultTimeZone(boolean useDefaultTimeZone) {
        this.useDefaultTimeZone = useDefaultTimeZone;
    }

    public boolean isUserAuthenticationRequired() {
        return userAuthenticationRequired;
    }

    public void setUserAuthenticationRequired(boolean userAuthenticationRequired) {
        this.userAuthenticationRequired = userAuthenticationRequired;
    }

    public boolean isShowWinAuth() {
        return showWinAuth;
    }

    public void setShowWinAuth(boolean showWinAuth) {
        this.showWinAuth = showWinAuth;
    }

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Concatenates the listed field values and relies on each nested object's own toString,
        // for example the error's.
        return "GetLoginFormSettingsResult [error=" + error + ", exportContentType=" + exportContentType +
                ", saasToken=" + saasToken + ", defaultTimeZone=" + defaultTimeZone + ", enableGuestAccount=" + enableGuestAccount
                + ", sessionID=" + sessionID + ", useDefaultTimeZone=" + useDefaultTimeZone + ", userAuthenticationRequired="
                + userAuthenticationRequired + ", userID=" + userID + ", userName=" + userName + "]";
    }

}
