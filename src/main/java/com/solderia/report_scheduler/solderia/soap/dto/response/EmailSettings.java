/*
 * Holds mail delivery settings: SMTP host, port, SSL flag, login, sender and notification
 * addresses, plus a token and the nested BaseInfo context. JAXB fills and writes the fields
 * directly by their annotated element names. The nine-argument constructor and the accessors let
 * code build or change a settings object outside of binding. The toString output leaves out
 * baseInfo.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class EmailSettings implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Nested context object, left null by the no-argument constructor.
     */
    @XmlElement(name = "BaseInfo")
    private BaseInfo baseInfo;

    /**
     * Nillable, so a null token is written as a nil element, whereas the plain string fields are
     * left out of the XML when null.
     */
    @XmlElement(name = "SaasToken", nillable = true)
    private String saasToken;

    /**
     * Primitive, so a missing EmailEnableSSL element leaves it false.
     */
    @XmlElement(name = "EmailEnableSSL")
    private boolean emailEnableSSL;

    @XmlElement(name = "EmailPwd")
    private String emailPwd;

    @XmlElement(name = "EmailSendingAddress")
    private String emailSendingAddress;

    @XmlElement(name = "EmailSmtpHost")
    private String emailSmtpHost;

    /**
     * Boxed, so an absent port stays null, and callers must check for null before unboxing it to
     * an int.
     */
    @XmlElement(name = "EmailSmtpPort")
    private Integer emailSmtpPort;

    @XmlElement(name = "EmailUsername")
    private String emailUsername;

    @XmlElement(name = "NotificationRecipientAddress")
    private String notificationRecipientAddress;

    public EmailSettings() {
    }

    /**
     * Assigns each argument to the field of the same name. The baseInfo object is kept by
     * reference, so later changes to that object show through here.
     */
    public EmailSettings(BaseInfo baseInfo, String saasToken, boolean emailEnableSSL, String emailPwd, String emailSendingAddress, String emailSmtpHost, Integer emailSmtpPort, String emailUsername, String notificationRecipientAddress) {
        this.baseInfo = baseInfo;
        this.saasToken = saasToken;
        this.emailEnableSSL = emailEnableSSL;
        this.emailPwd = emailPwd;
        this.emailSendingAddress = emailSendingAddress;
        this.emailSmtpHost = emailSmtpHost;
        this.emailSmtpPort = emailSmtpPort;
        this.emailUsername = emailUsername;
        this.notificationRecipientAddress = notificationRecipientAddress;
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public String getSaasToken() {
        return saasToken;
    }

    public void setSaasToken(String saasToken) {
        this.saasToken = saasToken;
    }

    /**
     * Uses the is-prefix because the field is a primitive boolean, which bean tools read through
     * an is-accessor.
     */
    public boolean isEmailEnableSSL() {
        return emailEnableSSL;
    }

    public void setEmailEnableSSL(boolean emailEnableSSL) {
        this.emailEnableSSL = emailEnableSSL;
    }

    public String getEmailPwd() {
        return emailPwd;
    }

    public void setEmailPwd(String emailPwd) {
        this.emailPwd = emailPwd;
    }

    public String getEmailSendingAddress() {
        return emailSendingAddress;
    }

    public void setEmailSendingAddress(String emailSendingAddress) {
        this.emailSendingAddress = emailSendingAddress;
    }

    public String getEmailSmtpHost() {
        return emailSmtpHost;
    }

    public void setEmailSmtpHost(String emailSmtpHost) {
        this.emailSmtpHost = emailSmtpHost;
    }

    public Integer getEmailSmtpPort() {
        return emailSmtpPort;
    }

    public void setEmailSmtpPort(Integer emailSmtpPort) {
        this.emailSmtpPort = emailSmtpPort;
    }

    public String getEmailUsername() {
        return emailUsername;
    }

    public void setEmailUsername(String emailUsername) {
        this.emailUsername = emailUsername;
    }

    public String getNotificationRecipientAddress() {
        return notificationRecipientAddress;
    }

    public void setNotificationRecipientAddress(String notificationRecipientAddress) {
        this.notificationRecipientAddress = notificationRecipientAddress;
    }

    /**
     * Quotes each string value and omits baseInfo, so the session data does not appear in this
     * text.
     */
    @Override
    public String toString() {
        return "EmailSettings{" +
                "saasToken='" + saasToken + '\'' +
                ", emailEnableSSL=" + emailEnableSSL +
                ", emailPwd='" + emailPwd + '\'' +
                ", emailSendingAddress='" + emailSendingAddress + '\'' +
                ", emailSmtpHost='" + emailSmtpHost + '\'' +
                ", emailSmtpPort=" + emailSmtpPort +
                ", emailUsername='" + emailUsername + '\'' +
                ", notificationRecipientAddress='" + notificationRecipientAddress + '\'' +
                '}';
    }
}
