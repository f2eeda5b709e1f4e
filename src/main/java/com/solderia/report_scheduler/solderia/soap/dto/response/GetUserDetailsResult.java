/*
 * Holds the user details nested inside a GetUserDetails reply, an optional error next to the
 * user's base details. JAXB fills it through direct field access, and it is only read as the child
 * of GetUserDetailsResponse.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * User's details data
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class GetUserDetailsResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Nillable, so an Error element marked xsi:nil reads as null, the same as a missing one.
     */
    @XmlElement(name = "Error", nillable = true)
    private SoldeRiaSoapError error;

    @XmlElement(name = "ExportContentType")
    private String exportContentType;

    /**
     * Filled from the reply through field access, although no accessor exposes it here.
     */
    @XmlElement(name = "ExportString", nillable = true)
    private String exportString;

    @XmlElement(name = "SaasToken", nillable = true)
    private String saasToken;

    /**
     * Null when the reply has no UserBaseDetails element, so callers that read details should
     * check for null first.
     */
    @XmlElement(name = "UserBaseDetails")
    private UserBaseDetails userBaseDetails;

    /**
     * @return Possible operation error
     */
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

    public UserBaseDetails getUserBaseDetails() {
        return userBaseDetails;
    }

    public void setUserBaseDetails(UserBaseDetails userBaseDetails) {
        this.userBaseDetails = userBaseDetails;
    }

    @Override
    public String toString() {
        // Prints the nested error and user details through their own toString methods.
        return "GetUserDetailsResult [error=" + error + ", exportContentType=" + exportContentType + ", saasToken="
                + saasToken + ", userBaseDetails=" + userBaseDetails + "]";
    }

}
