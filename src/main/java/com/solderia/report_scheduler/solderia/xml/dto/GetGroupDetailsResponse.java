/*
 * The ULM root read back for a group-details call. It holds the MESSAGE and a PARAMETERS block
 * with the returned values.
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
public class GetGroupDetailsResponse implements SoldeRiaXmlResponse, Serializable {
    /**
     * No SESSION element is mapped here, so the default unmarshaller skips any session data in the
     * reply.
     */
    @XmlElement(name="MESSAGE")
    private Message message;
    @XmlElement(name="PARAMETERS")
    Parameters parameters;

    /**
     * Exposed through SoldeRiaXmlResponse so callers can check isErrorMessage without knowing the
     * concrete response type.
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
        return "GetGroupDetailsResponse{" +
                "message=" + message +
                ", parameters=" + parameters +
                '}';
    }
}
