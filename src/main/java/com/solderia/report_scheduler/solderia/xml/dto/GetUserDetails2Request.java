/*
 * A ULM root envelope that asks for one user's details. It sends a MESSAGE whose type is the
 * constant value "GetUserDetails2", a SESSION and a PARAMETERS block holding the user id. Like the
 * other requests, it can have its session replaced through SoldeRiaXmlRequest before sending.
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
public class GetUserDetails2Request implements SoldeRiaXmlRequest, Serializable {
    @XmlElement(name="MESSAGE")
    private Message message;
    @XmlElement(name="SESSION")
    private SoldeRiaSession session;
    @XmlElement(name="PARAMETERS")
    Parameters parameters;

    public GetUserDetails2Request() {
    }

    public GetUserDetails2Request(String userId) {
        // Starts under session "0" with refresh left at true. A caller should put in a real
        // session before sending.
        session = new SoldeRiaSession("0");
        message = new Message(Message.GET_USER_DETAILS, null);
        parameters = new Parameters();
        // The parameter name is userid with no underscore, unlike group_id in the group-details
        // request.
        parameters.list.add(new Parameter("userid", userId));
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
        // Leaves out parameters, so a logged request does not show which user id it asks for.
        return "GetUserDetails2Request{" +
                ", message='" + message + '\'' +
                ", session='" + session + '\'' +
                '}';
    }
}
