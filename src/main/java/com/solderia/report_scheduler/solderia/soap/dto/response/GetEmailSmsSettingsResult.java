/*
 * Holds the body of the email and SMS settings reply: an optional error, export fields, a token
 * and the nested EmailSettings. JAXB fills each field from the element with its annotated name.
 * The nested settings are unmarshalled together with their own BaseInfo.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class GetEmailSmsSettingsResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Nil and missing Error elements both leave this null.
     */
    @XmlElement(name = "Error", nillable = true)
    private SoldeRiaSoapError error;
    @XmlElement(name = "ExportContentType")
    private String exportContentType;
    @XmlElement(name = "ExportString", nillable = true)
    private String exportString;
    @XmlElement(name = "SaasToken", nillable = true)
    private String saasToken;
    /**
     * Not nillable, and null when the reply carries no EmailSettings element.
     */
    @XmlElement(name = "EmailSettings")
    private EmailSettings emailSettings;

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

    public EmailSettings getEmailSettings() {
        return emailSettings;
    }

    public void setEmailSettings(EmailSettings emailSettings) {
        this.emailSettings = emailSettings;
    }

    /**
     * Lists the error, content type, token and nested settings; exportString is not included.
     */
    @Override
    public String toString() {
        return "GetEmailSmsSettingsResult [error=" + error
                + ", exportContentType=" + exportContentType
                + ", saasToken=" + saasToken + ", emailSettings="
                + emailSettings + "]";
    }
}
