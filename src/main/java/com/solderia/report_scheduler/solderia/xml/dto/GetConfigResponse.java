/*
 * The ULM root read back for a GetConfig call. The MESSAGE is unmarshalled into message, and each
 * repeated CONFIG element becomes one SoldeRiaConfigurationEntry in configurations. This class
 * does not implement SoldeRiaXmlResponse, so shared error-checking code typed on that interface
 * cannot accept it.
 */
package com.solderia.report_scheduler.solderia.xml.dto;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@Deprecated
@XmlRootElement(name = "ULM")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetConfigResponse implements Serializable {
    @XmlElement(name="MESSAGE")
    private Message message;
    @XmlElement(name="CONFIG")
    private List<SoldeRiaConfigurationEntry> configurations;

    public GetConfigResponse() {
    }

    public GetConfigResponse(Message message, List<SoldeRiaConfigurationEntry> configurations) {
        this.message = message;
        this.configurations = configurations;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public List<SoldeRiaConfigurationEntry> getConfigurations() {
        return configurations;
    }

    public void setConfigurations(List<SoldeRiaConfigurationEntry> configurations) {
        this.configurations = configurations;
    }

    @Override
    public String toString() {
        return "GetConfigResponse{" +
                "message=" + message +
                ", configurations=" + configurations +
                '}';
    }
}
