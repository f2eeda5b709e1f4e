/*
 * Holds the body of a security settings reply: an optional error, export fields, a token and the
 * login timeout. JAXB sets each field from the element with its annotated name. The Error element
 * and the data fields are separate fields, so one reply can fill both.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class GetAllSecuritySettingsResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Nillable, so an explicit nil Error element and a missing one both leave this null.
     */
    @XmlElement(name = "Error", nillable = true)
    private SoldeRiaSoapError error;

    @XmlElement(name = "ExportContentType")
    private String exportContentType;

    /**
     * This class has no accessor for this field, so its unmarshalled value appears only in
     * toString.
     */
    @XmlElement(name = "ExportString", nillable = true)
    private String exportString;

    @XmlElement(name = "SaasToken", nillable = true)
    private String saasToken;

    /**
     * Boxed, so a nil or absent LoginTimeout stays null instead of becoming zero.
     */
    @XmlElement(name = "LoginTimeout", nillable = true)
    private Integer loginTimeout;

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

    public Integer getLoginTimeout() {
        return loginTimeout;
    }

    public void setLoginTimeout(Integer loginTimeout) {
        this.loginTimeout = loginTimeout;
    }

    @Override
    public String toString() {
        return "GetAllSecuritySettingsResult{" +
                "error=" + error +
                ", exportContentType='" + exportContentType + '\'' +
                ", exportString='" + exportString + '\'' +
                ", saasToken='" + saasToken + '\'' +
                ", loginTimeout=" + loginTimeout +
                '}';
    }
}
