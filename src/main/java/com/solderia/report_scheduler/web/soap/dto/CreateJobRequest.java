/*
 * Carries a job-creation request on top of the base info inherited from BasicSoapRequest, bound
 * through fields.
 */
package com.solderia.report_scheduler.web.soap.dto;

import com.solderia.report_scheduler.scheduler.dto.JobConfig;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * A new job: its name, optional group (DEFAULT when left out), report name and config.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CreateJobRequest extends BasicSoapRequest {

    /**
     * required marks the element in a generated schema; plain unmarshalling does not reject a
     * request that lacks it, so jobName and jobConfig can still be null.
     */
    @XmlElement(name = "JobName", required = true)
    private String jobName;
    /**
     * Null when the element is absent; the field holds no default of its own.
     */
    @XmlElement(name = "JobGroup")
    private String jobGroup;
    @XmlElement(name = "ReportName")
    private String reportName;
    @XmlElement(name = "JobConfig", required = true)
    private JobConfig jobConfig;

    public CreateJobRequest() {
    }

    public CreateJobRequest(BaseInfo baseInfo, String jobName, String jobGroup, String reportName, JobConfig jobConfig) {
        // Base info goes to the superclass, which owns it and exposes it through getBaseInfo.
        super(baseInfo);
        this.jobName = jobName;
        this.jobGroup = jobGroup;
        this.reportName = reportName;
        this.jobConfig = jobConfig;
    }

    public String getJobName() {
        return jobName;
    }

    public String getJobGroup() {
        return jobGroup;
    }

    public String getReportName() {
        return reportName;
    }

    public JobConfig getJobConfig() {
        return jobConfig;
    }
}
