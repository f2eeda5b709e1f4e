/*
 * Carries one job's row for a list response, which JAXB writes straight from its fields under the
 * element names given. The full constructor turns the Quartz key into text and the error into its
 * message. Every time arrives as a string the caller has already formatted. The no-argument
 * constructor lets JAXB create an empty instance before it fills the fields when reading.
 */
package com.solderia.report_scheduler.scheduler.dto;

import com.solderia.report_scheduler.exception.ApplicationException;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.quartz.JobKey;

/**
 * A job as list shows it: its key as "group.name", state, stored error message, config and times
 * already written in the caller's time zone and format.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class JobStatus implements Serializable {

    @XmlElement(name = "JobKey")
    private String jobKey;
    @XmlElement(name = "ReportName")
    private String reportName;
    @XmlElement(name = "State")
    private String state;
    @XmlElement(name = "Error")
    private String error;
    @XmlElement(name = "JobConfig")
    private JobConfig jobConfig;
    @XmlElement(name = "CreationTime")
    private String creationTime;
    @XmlElement(name = "StartTime")
    private String startTime;
    @XmlElement(name = "EndTime")
    private String endTime;
    @XmlElement(name = "PreviousFireTime")
    private String previousFireTime;
    @XmlElement(name = "NextFireTime")
    private String nextFireTime;

    public JobStatus() {
    }

    /**
     * Does no formatting or parsing of the five time strings; jobKey must not be null, because its
     * toString is called at once.
     */
    public JobStatus(JobKey jobKey, String reportName, String state, ApplicationException error, JobConfig jobConfig,
                     String creationTime, String startTime, String endTime, String previousFireTime, String nextFireTime) {
        this.jobKey = jobKey.toString();
        this.reportName = reportName;
        this.state = state;
        // Keeps only the exception's message, so the Error element is plain text; no error gives
        // null, not an empty string.
        this.error = error != null ? error.getMessage() : null;
        this.jobConfig = jobConfig;
        this.creationTime = creationTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.previousFireTime = previousFireTime;
        this.nextFireTime = nextFireTime;
    }

    public String getJobKey() {
        return jobKey;
    }

    public String getState() {
        return state;
    }

    public JobConfig getJobConfig() {
        return jobConfig;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Leaves out config and the creation, end and previous fire times.
     */
    @Override
    public String toString() {
        return "JobStatus{" +
                "jobKey='" + jobKey + '\'' +
                ", reportName='" + reportName + '\'' +
                ", state='" + state + '\'' +
                ", error='" + error + '\'' +
                ", startTime='" + startTime + '\'' +
                ", nextFireTime='" + nextFireTime + '\'' +
                '}';
    }
}
