/*
 * A ULM root envelope that asks for configuration. It carries a MESSAGE of type GetConfig with no
 * text and a SESSION element.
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
public class GetConfigRequest implements Serializable {
    @XmlElement(name="MESSAGE")
    private Message message;
    @XmlElement(name="SESSION")
    private SoldeRiaSession session;

    /**
     * JAXB needs this no-argument constructor to create the object when it unmarshals.
     */
    public GetConfigRequest() {
    }

    /**
     * Uses the two-argument session constructor, so a null sessionId becomes "0" and refresh is
     * sent as false instead of the field default of true.
     */
    public GetConfigRequest(String sessionId) {
        session = new SoldeRiaSession(sessionId, false);
        message = new Message(Message.GET_CONFIG_TYPE, null);
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public SoldeRiaSession getSession() {
        return session;
    }

    public void setSession(SoldeRiaSession session) {
        this.session = session;
    }

    @Override
    public String toString() {
        return "GetConfigRequest{" +
                "session='" + session + '\'' +
                '}';
    }
}
