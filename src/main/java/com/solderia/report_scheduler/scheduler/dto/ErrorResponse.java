/*
 * Holds the error part of a SOAP response as a code and a list of messages, marshalled by JAXB.
 */
package com.solderia.report_scheduler.scheduler.dto;

import com.solderia.report_scheduler.exception.ErrorCode;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Error part of every SOAP response; built with no arguments it has no code and no messages, which
 * marks success.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ErrorResponse implements Serializable {

    /**
     * With field access, JAXB reads the fields directly, so no getters are needed.
     */
    @XmlElement(name = "Code")
    private ErrorCode code;

    /**
     * Each string becomes its own Message element.
     */
    @XmlElement(name = "Message")
    private List<String> messages;

    public ErrorResponse() {
    }

    public ErrorResponse(ErrorCode code, String message) {
        // Wraps the single message in an immutable one-element list.
        this(code, Collections.singletonList(message));
    }

    public ErrorResponse(ErrorCode code, List<String> messages) {
        this.code = code;
        this.messages = messages;
    }

    @Override
    public String toString() {
        return "ErrorResponse{" +
                "code=" + code +
                ", messages=" + messages +
                '}';
    }
}
