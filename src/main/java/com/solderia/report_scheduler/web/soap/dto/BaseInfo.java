/*
 * Carries per-request context for the SOAP calls and is bound by JAXB as a BaseInfo element
 * holding the user's local settings. The two-argument constructor builds those settings from a
 * time format and a timezone.
 */
package com.solderia.report_scheduler.web.soap.dto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "BaseInfo")
public class BaseInfo implements Serializable {

    /**
     * Written directly from the field because access type is FIELD; when it is null, the
     * UserLocalSettings element is left out.
     */
    @XmlElement(name = "UserLocalSettings")
    private UserLocalSettings userLocalSettings;

    public BaseInfo() {

    }

    public BaseInfo(String timeFormat, String timezone) {
        userLocalSettings = new UserLocalSettings(timeFormat, timezone);
    }

    public UserLocalSettings getUserLocalSettings() {
        return userLocalSettings;
    }

    public void setUserLocalSettings(UserLocalSettings userLocalSettings) {
        this.userLocalSettings = userLocalSettings;
    }

    @Override
    public String toString() {
        return "BaseInfo{" +
                "userLocalSettings=" + userLocalSettings +
                '}';
    }
}
