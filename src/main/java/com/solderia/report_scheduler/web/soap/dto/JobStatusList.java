/*
 * Wraps job statuses so the list response nests them under one element, with each status written
 * as a repeated JobStatus child. The list is stored as given and may be null, in which case no
 * JobStatus children appear.
 */
package com.solderia.report_scheduler.web.soap.dto;

import com.solderia.report_scheduler.scheduler.dto.JobStatus;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Wrapper for a list of job status objects.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class JobStatusList implements Serializable {

    /**
     * Each entry becomes its own JobStatus element; there is no extra wrapper element inside this
     * one.
     */
    @XmlElement(name = "JobStatus")
    private List<JobStatus> jobStatuses;

    public JobStatusList() {
    }

    public JobStatusList(List<JobStatus> jobStatuses) {
        this.jobStatuses = jobStatuses;
    }

    public List<JobStatus> getJobStatuses() {
        return jobStatuses;
    }

    public void setJobStatuses(List<JobStatus> jobStatuses) {
        this.jobStatuses = jobStatuses;
    }

    @Override
    public String toString() {
        return "JobStatusList{" +
                "jobStatuses=" + jobStatuses +
                '}';
    }
}
