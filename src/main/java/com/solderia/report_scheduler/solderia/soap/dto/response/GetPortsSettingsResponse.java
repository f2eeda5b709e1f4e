/*
 * Maps the root element of the GetPortsSettings SOAP reply onto a wrapper whose single field holds
 * the port settings returned by the server.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Response data from the {@code GetPortsSettings} SOAP operation
 *
 */
@XmlRootElement(name = "GetPortsSettingsResponse", namespace = "SoldeRia.Server.Services")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetPortsSettingsResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The element is named GetPortsSettingsResult but binds to PortsSettings; the annotation makes
     * that link, not the field or class name.
     */
    @XmlElement(name = "GetPortsSettingsResult", namespace = "SoldeRia.Server.Services")
    private PortsSettings portsSettings;

    public PortsSettings getPortsSettings() {
        return portsSettings;
    }

    public void setPortsSettings(PortsSettings portsSettings) {
        this.portsSettings = portsSettings;
    }

    @Override
    public String toString() {
        return "GetPortsSettingsResponse [portsSettings=" + portsSettings + "]";
    }
}
