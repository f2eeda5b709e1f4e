/*
 * The MESSAGE element shared by every ULM envelope. The type attribute names the operation, or is
 * Error in a failed reply. The element text carries content, and four formatting attributes are
 * sent with fixed defaults. isErrorMessage and isSessionErrorMessage let callers classify a reply
 * without parsing it.
 */
package com.solderia.report_scheduler.solderia.xml.dto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

@Deprecated
@XmlAccessorType(XmlAccessType.FIELD)
public class Message implements Serializable {
    /**
     * These constants are package-private and are used only by request constructors in this
     * package.
     */
    static final String GET_CONFIG_TYPE = "GetConfig";
    static final String GET_USERS_FOR_PAGE_TYPE = "GetUsersForPage";
    static final String GET_USER_DETAILS = "GetUserDetails2";
    static final String GET_GROUP_DETAILS = "GetGroupDetails";
    static final String USER_AUTHENTICATION_TYPE = "UserAuthentication";
    static final String ERROR = "Error";

    @XmlAttribute(name = "type")
    private String type;

    /**
     * None of the four formatting attributes has a setter, so a Message built in code always sends
     * these literal defaults. Only unmarshalling can replace them.
     */
    @XmlAttribute(name = "thousands_separator")
    private String thousandsSeparator = ",";

    @XmlAttribute(name = "timezone")
    private String timezone = "GTB Standard Time";

    @XmlAttribute(name = "timeformat")
    private String timeFormat = "dd/mm/yyyy hh:mm:ss";

    @XmlAttribute(name = "decimalseparator")
    private String decimalSeparator = ".";

    /**
     * Because content is mapped with XmlValue, JAXB allows the other fields of this class to be
     * attributes only, never child elements.
     */
    @XmlValue
    private String content;

    public Message() {
    }

    public Message(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Message{" +
                "content='" + content + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * Calls equals on getType() directly, so a reply whose MESSAGE has no type attribute throws
     * NullPointerException here.
     */
    public boolean isErrorMessage() {
        return getType().equals(ERROR);
    }

    /**
     * This is a case-sensitive substring test. For example, content "Error: Session does not
     * exist." gives true, while null content gives false without throwing.
     */
    public boolean isSessionErrorMessage() {
        return getContent() != null && getContent().contains("Session does not exist");
    }
}
