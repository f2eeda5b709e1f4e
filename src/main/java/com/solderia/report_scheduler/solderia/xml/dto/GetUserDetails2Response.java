/*
 * The ULM root read back for a user-details call. It pairs the MESSAGE with the PARAMETERS block
 * the reply returns.
 */
package com.solderia.report_scheduler.solderia.xml.dto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@Deprecated
@XmlRootElement(name = "ULM")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetUserDetails2Response implements SoldeRiaXmlResponse, Serializable {
    @XmlElement(name="MESSAGE")
    private Message message;
    @XmlElement(name="PARAMETERS")
    Parameters parameters;

    /**
     * Implements the interface method, so code that handles any SoldeRiaXmlResponse can test this
     * reply's message for errors.
     */
    @Override
    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public String toString() {
        return "GetUserDetails2Response{" +
                "message=" + message +
                ", parameters=" + parameters +
                '}';
    }
}
