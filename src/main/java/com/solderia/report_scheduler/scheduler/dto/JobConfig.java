/*
 * Carries a report job definition through SOAP with JAXB, which fills the fields directly. The
 * constructor wraps the recipient lists in their JAXB holder types.
 */
package com.solderia.report_scheduler.scheduler.dto;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * What a report job does: whose it is, which page it captures, when, and where the result goes.
 * A null frequency means the job runs once; the time zone is a Windows zone name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class JobConfig implements Serializable {

    @XmlElement(name = "SoldeRiaUserId")
    private Long soldeRiaUserId;

    @XmlElement(name = "Url")
    private String url;

    @XmlElement(name = "Description")
    private String description;

    /**
     * Null means the job runs only once.
     */
    @XmlElement(name = "Frequency")
    private String frequency;

    @XmlElement(name = "FrequencyType")
    private FrequencyType frequencyType;

    /**
     * No constructor sets this, so it is null unless it arrives in unmarshalled XML.
     */
    @XmlElement(name = "TimeZone")
    private String timeZone;

    @XmlElement(name = "RecipientEmails")
    private RecipientEmails recipientEmails;

    @XmlElement(name = "RecipientGroupIds")
    private RecipientGroupIds recipientGroupIds;

    /**
     * JAXB needs this no-argument constructor to unmarshal requests.
     */
    public JobConfig() {
    }

    public JobConfig(Long soldeRiaUserId, String url, String description, String frequency, FrequencyType frequencyType,
                     List<RecipientEmail> emails, List<String> groupIds) {
        this.soldeRiaUserId = soldeRiaUserId;
        this.url = url;
        this.description = description;
        this.frequency = frequency;
        this.frequencyType = frequencyType;
        // A null list stays null instead of becoming an empty wrapper, so JAXB leaves the element
        // out of the XML. An empty list still produces an empty wrapper element.
        this.recipientEmails = emails != null ? new RecipientEmails(emails) : null;
        this.recipientGroupIds = groupIds != null ? new RecipientGroupIds(groupIds) : null;
    }

    public Long getSoldeRiaUserId() {
        return soldeRiaUserId;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getFrequency() {
        return frequency;
    }

    public FrequencyType getFrequencyType() {
        return frequencyType;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public RecipientEmails getRecipientEmails() {
        return recipientEmails;
    }

    public RecipientGroupIds getRecipientGroupIds() {
        return recipientGroupIds;
    }

    /**
     * Prints every field, including the zone and both recipient holders, for logging.
     */
    @Override
    public String toString() {
        return "JobConfig{" +
                "soldeRiaUserId=" + soldeRiaUserId +
                ", url='" + url + '\'' +
                ", description='" + description + '\'' +
                ", frequency='" + frequency + '\'' +
                ", frequencyType=" + frequencyType +
                ", timeZone='" + timeZone + '\'' +
                ", recipientEmails=" + recipientEmails +
                ", recipientGroupIds=" + recipientGroupIds +
                '}';
    }
}
