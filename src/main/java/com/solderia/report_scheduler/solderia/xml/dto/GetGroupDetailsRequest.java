/*
 * A ULM root envelope for a group lookup. It holds a MESSAGE of type GetGroupDetails, a SESSION
 * and a PARAMETERS block with a single group_id entry. Callers can replace the session through the
 * interface after construction.
 */
package com.solderia.report_scheduler.solderia.xml.dto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Sent under session "0"; setSession from SoldeRiaXmlRequest lets the caller put in a real session
 * before sending.
 */
@Deprecated
@XmlRootElement(name = "ULM")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetGroupDetailsRequest implements SoldeRiaXmlRequest, Serializable {
    @XmlElement(name="MESSAGE")
    private Message message;
    @XmlElement(name="SESSION")
    private SoldeRiaSession session;
    @XmlElement(name="PARAMETERS")
    Parameters parameters;

    public GetGroupDetailsRequest() {
    }

    public GetGroupDetailsRequest(String groupId) {
        // The one-argument session constructor keeps refresh at its default of true and stores the
        // id "0" as given.
        session = new SoldeRiaSession("0");
        message = new Message(Message.GET_GROUP_DETAILS, null);
        parameters = new Parameters();
        // Adds straight to the list field of the new Parameters, so Parameters must create that
        // list when it is constructed or this line throws. A null groupId is stored unchanged.
        parameters.list.add(new Parameter("group_id", groupId));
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

    @Override
    public void setSession(SoldeRiaSession session) {
        this.session = session;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public String toString() {
        return "GetGroupDetailsRequest{" +
                ", message='" + message + '\'' +
                ", session='" + session + '\'' +
                ", parameters='" + parameters + '\'' +
                '}';
    }
}
