/*
 * A ULM root envelope that asks for a page of users in one group. It holds a MESSAGE of type
 * GetUsersForPage, a SESSION "0" to be replaced before sending, and a PAGING element built from
 * Paging's defaults. GROUPID and SHOW_DISABLED go in as their own child elements rather than
 * inside PARAMETERS.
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
public class GetUsersForPageRequest implements SoldeRiaXmlRequest, Serializable {
    @XmlElement(name="MESSAGE")
    private Message message;
    @XmlElement(name="SESSION")
    private SoldeRiaSession session;
    @XmlElement(name="PAGING")
    private Paging paging;
    @XmlElement(name="GROUPID")
    private String groupId;
    /**
     * There is no getter or setter for this field, so on an object built in code it stays false
     * and SHOW_DISABLED is always marshalled as false.
     */
    @XmlElement(name="SHOW_DISABLED")
    private boolean showDisabled;

    public GetUsersForPageRequest() {
    }

    public GetUsersForPageRequest(String groupId) {
        this.groupId = groupId;
        session = new SoldeRiaSession("0");
        message = new Message(Message.GET_USERS_FOR_PAGE_TYPE, null);
        // The paging values come only from the default state of Paging. Change them through
        // setPaging before marshalling.
        paging = new Paging();
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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

    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    /**
     * Unlike the other requests, this prints every mapped field, including showDisabled.
     */
    @Override
    public String toString() {
        return "GetUsersForPageRequest{" +
                "groupId='" + groupId + '\'' +
                ", message='" + message + '\'' +
                ", session='" + session + '\'' +
                ", paging='" + paging + '\'' +
                ", showDisabled='" + showDisabled + '\'' +
                '}';
    }
}
