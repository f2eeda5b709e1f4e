/*
 * Response to a list call, holding the job count and the statuses wrapped in a JobStatusList. The
 * three-argument constructor always creates the wrapper, even for a null list, so a success
 * response has a JobStatusList element. An error response built from the error alone has neither
 * count nor list.
 */
package com.solderia.report_scheduler.web.soap.dto;

import com.solderia.report_scheduler.scheduler.dto.ErrorResponse;
import com.solderia.report_scheduler.scheduler.dto.JobStatus;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class ListJobResponse extends BasicSoapResponse {

    /**
     * Boxed, so it is null and omitted in error responses; the service sets it to the list size,
     * or 0 when nothing was found.
     */
    @XmlElement(name = "JobCount")
    private Integer totalCount;

    @XmlElement(name = "JobStatusList")
    private JobStatusList jobStatusList;

    public ListJobResponse() {
    }

    public ListJobResponse(ErrorResponse error) {
        super(error);
    }

    public ListJobResponse(ErrorResponse error, Integer total, List<JobStatus> jobs) {
        super(error);
        this.totalCount = total;
        this.jobStatusList = new JobStatusList(jobs);
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public JobStatusList getJobStatusList() {
        return jobStatusList;
    }

    public void setJobStatusList(JobStatusList jobStatusList) {
        this.jobStatusList = jobStatusList;
    }

    @Override
    public String toString() {
        return "ListJobResponse{" +
                "totalCount=" + totalCount +
                ", jobStatusList=" + jobStatusList +
                '}';
    }
}
