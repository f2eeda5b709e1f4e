/*
 * Carries a job-change request: the job's key as one string plus optional new values, with base
 * info from BasicSoapRequest.
 */
package com.solderia.report_scheduler.web.soap.dto;

import com.solderia.report_scheduler.scheduler.dto.JobConfig;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Changes an existing job; any of status, report name and config may be left out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class UpdateJobRequest extends BasicSoapRequest {

    @XmlElement(name = "JobKey", required = true)
    private String jobKey;
    /**
     * Where UpdateJobStatusValidator checks it, only the exact upper-case NORMAL or PAUSED pass;
     * lower case and null both fail.
     */
    @XmlElement(name = "Status")
    private String status;
    /**
     * An absent element leaves its field null, while an empty ReportName element gives an empty
     * string.
     */
    @XmlElement(name = "ReportName")
    private String reportName;
    @XmlElement(name = "JobConfig")
    private JobConfig jobConfig;

    public UpdateJobRequest() {
    }

    public UpdateJobRequest(BaseInfo baseInfo, String jobKey, String status, String reportName, JobConfig jobConfig) {
        super(baseInfo);
        this.jobKey = jobKey;
        this.status = status;
        this.reportName = reportName;
        this.jobConfig = jobConfig;
    }

    public String getJobKey() {
        return jobKey;
    }

    public String getStatus() {
        return status;
    }

    public String getReportName() {
        return reportName;
    }

    public JobConfig getJobConfig() {
        return jobConfig;
    }
}
