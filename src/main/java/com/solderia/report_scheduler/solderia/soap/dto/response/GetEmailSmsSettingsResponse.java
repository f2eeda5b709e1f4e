/*
 * Root element for the email and SMS settings reply, wrapping one GetEmailSmsSettingsResult. The
 * XML names capitalise SMS, unlike the class names, so the annotations decide the binding, not the
 * Java names.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "GetEmailSMSSettingsResponse", namespace = "SoldeRia.Server.Services")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetEmailSmsSettingsResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Child element in the same service namespace. An element with any other name or namespace
     * leaves this null.
     */
    @XmlElement(name = "GetEmailSMSSettingsResult", namespace = "SoldeRia.Server.Services")
    private GetEmailSmsSettingsResult emailSmsSettingsResult;

    public GetEmailSmsSettingsResult getEmailSmsSettingsResult() {
        return emailSmsSettingsResult;
    }

    public void setEmailSmsSettingsResult(GetEmailSmsSettingsResult emailSmsSettingsResult) {
        this.emailSmsSettingsResult = emailSmsSettingsResult;
    }

    @Override
    public String toString() {
        return "GetEmailSmsSettingsResponse [emailSmsSettingsResult=" + emailSmsSettingsResult + "]";
    }
}
