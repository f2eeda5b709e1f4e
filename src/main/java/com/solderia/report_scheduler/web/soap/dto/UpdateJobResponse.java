/*
 * Response to an update call, holding the job key from the request next to the inherited error
 * part; the key is null when the response reports an error.
 */
package com.solderia.report_scheduler.web.soap.dto;

import com.solderia.report_scheduler.scheduler.dto.ErrorResponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class UpdateJobResponse extends BasicSoapResponse {

    /**
     * Echoed unchanged from the request string, not read back from the scheduler.
     */
    @XmlElement(name = "JobKey")
    private String jobKey;

    public UpdateJobResponse() {
    }

    public UpdateJobResponse(ErrorResponse error) {
        super(error);
    }

    public UpdateJobResponse(ErrorResponse error, String jobKey) {
        super(error);
        this.jobKey = jobKey;
    }

    public String getJobKey() {
        return jobKey;
    }

    public void setJobKey(String jobKey) {
        this.jobKey = jobKey;
    }
}
