package com.solderia.report_scheduler.web.soap.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Base for all SOAP requests; BaseInfo carries the caller's time zone and time format.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class BasicSoapRequest {

    /**
     * JAXB writes superclass fields first, so BaseInfo comes before each subclass's elements.
     */
    @XmlElement(name = "BaseInfo")
    private BaseInfo baseInfo;

    public BasicSoapRequest() {
    }

    public BasicSoapRequest(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }
}
