/*
 * Maps the root element of the GetLoginFormSettings SOAP reply, in the SoldeRia.Server.Services
 * namespace, onto a wrapper whose single field holds the nested settings result, which callers
 * unwrap through the getter.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Response data from the {@code GetLoginFormSettings} SOAP operation
 *
 */
@XmlRootElement(name = "GetLoginFormSettingsResponse", namespace = "SoldeRia.Server.Services")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetLoginFormSettingsResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * With field access, JAXB binds this field by its annotation, so the element name and
     * namespace decide what is read, not the Java names; if they do not match the reply, the field
     * stays null.
     */
    @XmlElement(name = "GetLoginFormSettingsResult", namespace = "SoldeRia.Server.Services")
    private GetLoginFormSettingsResult loginFormSettingsResult;

    public GetLoginFormSettingsResult getLoginFormSettingsResult() {
        return loginFormSettingsResult;
    }

    public void setLoginFormSettingsResult(GetLoginFormSettingsResult loginFormSettingsResult) {
        this.loginFormSettingsResult = loginFormSettingsResult;
    }

    @Override
    public String toString() {
        return "GetLoginFormSettingsResponse [loginFormSettingsResult=" + loginFormSettingsResult + "]";
    }
}
