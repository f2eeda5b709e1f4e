/*
 * Response to a create call, carrying the new job key next to the inherited error part. Both
 * single-argument constructors delegate to the two-argument one, so a response built from an error
 * alone has a null key and one built from a key alone has a null error.
 */
package com.solderia.report_scheduler.web.soap.dto;

import com.solderia.report_scheduler.scheduler.dto.ErrorResponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class CreateJobResponse extends BasicSoapResponse {

    /**
     * Null in error responses, so the JobKey element is omitted there.
     */
    @XmlElement(name = "JobKey")
    private String jobKey;

    public CreateJobResponse() {
    }

    public CreateJobResponse(ErrorResponse errorResponse) {
        this(errorResponse, null);
    }

    public CreateJobResponse(String jobKey) {
        this(null, jobKey);
    }

    public CreateJobResponse(ErrorResponse errorResponse, String jobKey) {
        super(errorResponse);
        this.jobKey = jobKey;
    }

    public String getJobKey() {
        return jobKey;
    }

    public void setJobKey(String jobKey) {
        this.jobKey = jobKey;
    }
}
