/*
 * Response to a delete call, reporting the key the client sent and whether the scheduler deleted
 * the job. It has no accessors because JAXB writes the fields directly.
 */
package com.solderia.report_scheduler.web.soap.dto;

import com.solderia.report_scheduler.scheduler.dto.ErrorResponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class DeleteJobResponse extends BasicSoapResponse {

    @XmlElement(name = "JobKey")
    private String jobKey;
    /**
     * Primitive, so an error response built with the one-argument constructor still carries
     * Deleted as false.
     */
    @XmlElement(name = "Deleted")
    private boolean deleted;

    public DeleteJobResponse() {
    }

    public DeleteJobResponse(ErrorResponse errorResponse) {
        super(errorResponse);
    }

    public DeleteJobResponse(ErrorResponse error, String jobKey, boolean deleted) {
        super(error);
        this.jobKey = jobKey;
        this.deleted = deleted;
    }
}
