/*
 * Maps the root element of the GetSoldeRiaLicenseOverview SOAP reply onto a wrapper that holds the
 * nested license overview result; toString is not overridden, so logging the wrapper prints only
 * the class name and hash code.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The SOAP version for SoldeRia server license overview response
 *
 */
@XmlRootElement(name = "GetSoldeRiaLicenseOverviewResponse", namespace = "SoldeRia.Server.Services")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetSoldeRiaLicenseOverviewResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The name and namespace must match the reply's child element exactly, or this field stays
     * null after unmarshalling.
     */
    @XmlElement(name = "GetSoldeRiaLicenseOverviewResult", namespace = "SoldeRia.Server.Services")
    private GetSoldeRiaLicenseOverviewResult soldeRiaLicenseOverviewResult;

    public GetSoldeRiaLicenseOverviewResult getSoldeRiaLicenseOverviewResult() {
        return soldeRiaLicenseOverviewResult;
    }

    public void setSoldeRiaLicenseOverviewResult(GetSoldeRiaLicenseOverviewResult soldeRiaLicenseOverviewResult) {
        this.soldeRiaLicenseOverviewResult = soldeRiaLicenseOverviewResult;
    }
}
