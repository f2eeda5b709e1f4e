/*
 * Root element that JAXB unmarshals from a GetAllSecuritySettings reply, holding one nested result
 * object. The root and its child element are both qualified with the SoldeRia.Server.Services
 * namespace, so a reply that uses another namespace for either one does not bind.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root element of the GetAllSecuritySettings response in the SoldeRia.Server.Services namespace.
 */
@XmlRootElement(name = "GetAllSecuritySettingsResponse", namespace = "SoldeRia.Server.Services")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetAllSecuritySettingsResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Stays null if the reply has no child element with this exact name and namespace.
     */
    @XmlElement(name = "GetAllSecuritySettingsResult", namespace = "SoldeRia.Server.Services")
    private GetAllSecuritySettingsResult getAllSecuritySettingsResult;

    public GetAllSecuritySettingsResult getGetAllSecuritySettingsResult() {
        return getAllSecuritySettingsResult;
    }

    public void setGetAllSecuritySettingsResult(GetAllSecuritySettingsResult getAllSecuritySettingsResult) {
        this.getAllSecuritySettingsResult = getAllSecuritySettingsResult;
    }

    @Override
    public String toString() {
        return "GetAllSecuritySettingsResponse [getAllSecuritySettingsResult=" + getAllSecuritySettingsResult + "]";
    }
}
