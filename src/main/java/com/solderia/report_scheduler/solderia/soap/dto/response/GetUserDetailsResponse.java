/*
 * Maps the root element of the GetUserDetails SOAP reply onto a wrapper whose single field carries
 * the user details result.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Response data from the {@code GetUserDetails} SOAP operation
 *
 */
@XmlRootElement(name = "GetUserDetailsResponse", namespace = "SoldeRia.Server.Services")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetUserDetailsResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Bound by element name and namespace, so a reply that omits this element or uses another
     * namespace leaves the field null, and the getter then returns null.
     */
    @XmlElement(name = "GetUserDetailsResult", namespace = "SoldeRia.Server.Services")
    private GetUserDetailsResult getUserDetailsResult;


    /**
     * @return The retrieved user's details
     */
    public GetUserDetailsResult getGetUserDetailsResult() {
        return getUserDetailsResult;
    }

    public void setGetUserDetailsResult(GetUserDetailsResult getUserDetailsResult) {
        this.getUserDetailsResult = getUserDetailsResult;
    }

    @Override
    public String toString() {
        // Prints the nested part through GetUserDetailsResult's own toString.
        return "GetUserDetailsResponse [getUserDetailsResult=" + getUserDetailsResult + "]";
    }
}
