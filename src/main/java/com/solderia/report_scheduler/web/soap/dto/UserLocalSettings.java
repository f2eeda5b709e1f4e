/*
 * Holds two plain strings read from the TimeFormat and Timezone elements, kept as given.
 */
package com.solderia.report_scheduler.web.soap.dto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The caller's time format and Windows time zone name, used to write job times in list responses.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class UserLocalSettings implements Serializable {

    /**
     * Neither value is parsed or checked here, so a bad format or zone name only shows up where
     * the strings are used.
     */
    @XmlElement(name = "TimeFormat")
    private String timeFormat;

    @XmlElement(name = "Timezone")
    private String timezone;

    /**
     * JAXB builds an empty instance with this constructor and then sets both fields.
     */
    public UserLocalSettings() {
    }

    public UserLocalSettings(String timeFormat, String timezone) {
        this.timeFormat = timeFormat;
        this.timezone = timezone;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public String getTimezone() {
        return timezone;
    }

    @Override
    public String toString() {
        return "UserLocalSettings{" +
                "timeFormat='" + timeFormat + '\'' +
                ", timezone='" + timezone + '\'' +
                '}';
    }
}
