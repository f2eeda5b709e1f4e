/*
 * Holds an error element's Code and Message as strings, filled by JAXB through the fields or by
 * hand through the setters.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Error reported inside a result; a result with no Error element succeeded.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SoldeRiaSoapError implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Code stays text rather than a number or enum, so any code the server sends binds without
     * failing.
     */
    @XmlElement(name = "Code")
    private String code;

    /**
     * Either value is null when its element is absent.
     */
    @XmlElement(name = "Message")
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "SoldeRiaSoapError [code=" + code + ", message=" + message + "]";
    }
}
