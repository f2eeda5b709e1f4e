/*
 * Maps the root element of the PerformUserAuthentication SOAP reply onto a wrapper that holds the
 * authentication result; the class name is shortened but the XML names are spelled in full, and
 * only the annotations decide the binding.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 *
 * Response data from the {@code PerformUserAuthentication} SOAP operation
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "PerformUserAuthenticationResponse", namespace = "SoldeRia.Server.Services")
public class PerformUserAuthResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null after unmarshalling if the reply lacks this element in this namespace.
     */
    @XmlElement(name = "PerformUserAuthenticationResult", namespace = "SoldeRia.Server.Services")
    private PerformUserAuthResult result;

    public PerformUserAuthResult getResult() {
        return result;
    }

    public void setResult(PerformUserAuthResult result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "PerformUserAuthResponse [result=" + result + "]";
    }

}
