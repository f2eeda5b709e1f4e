/*
 * Base of the create, update, delete and list responses, holding the Error part that subclasses
 * fill through their constructors. JAXB reads the field directly, so it is written even without a
 * getter.
 */
package com.solderia.report_scheduler.web.soap.dto;

import com.solderia.report_scheduler.scheduler.dto.ErrorResponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Response")
public class BasicSoapResponse {

    @XmlElement(name = "Error")
    private ErrorResponse error;

    public BasicSoapResponse() {
        //no data
    }

    public BasicSoapResponse(ErrorResponse errorResponse) {
        this.error = errorResponse;
    }
}
