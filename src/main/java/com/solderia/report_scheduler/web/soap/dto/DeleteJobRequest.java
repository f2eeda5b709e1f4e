/*
 * Request to delete one job, identified by its JobKey string, with the base info handed to the
 * superclass constructor.
 */
package com.solderia.report_scheduler.web.soap.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class DeleteJobRequest extends BasicSoapRequest {

    /**
     * Marked required for the XML binding; the service parses this string into a Quartz key before
     * deleting.
     */
    @XmlElement(name = "JobKey", required = true)
    private String jobKey;

    public DeleteJobRequest() {
    }

    public DeleteJobRequest(BaseInfo baseInfo) {
        super(baseInfo);
    }

    public DeleteJobRequest(BaseInfo baseInfo, String jobKey) {
        super(baseInfo);
        this.jobKey = jobKey;
    }

    public String getJobKey() {
        return jobKey;
    }

    public void setJobKey(String jobKey) {
        this.jobKey = jobKey;
    }
}
