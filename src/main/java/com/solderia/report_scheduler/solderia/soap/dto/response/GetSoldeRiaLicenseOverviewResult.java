/*
 * Holds the license overview nested inside a GetSoldeRiaLicenseOverview reply, which JAXB fills
 * through direct field access; the class has no root element of its own and is only read as the
 * child of GetSoldeRiaLicenseOverviewResponse.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The license overview
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class GetSoldeRiaLicenseOverviewResult implements Serializable {
    private static final long serialVersionUID = 1L;

    @XmlElement(name = "Error", nillable = true)
    private SoldeRiaSoapError error;

    /**
     * Not nillable, unlike its neighbours, so when marshalled a null value is left out rather than
     * written as a nil element.
     */
    @XmlElement(name = "ExportContentType")
    private String exportContentType;

    /**
     * Field access lets JAXB fill this from the reply even though no getter or setter exposes it
     * here.
     */
    @XmlElement(name = "ExportString", nillable = true)
    private String exportString;

    @XmlElement(name = "SaasToken", nillable = true)
    private String saasToken;

    /**
     * Maps the EffectiveFeatures element to its list wrapper type; a reply without that element
     * leaves this field null, so callers should check it before reading features.
     */
    @XmlElement(name = "EffectiveFeatures")
    private ArrayOfEffectiveLicenseFeature effectiveFeatures;

    public SoldeRiaSoapError getError() {
        return error;
    }

    public void setError(SoldeRiaSoapError error) {
        this.error = error;
    }

    public String getExportContentType() {
        return exportContentType;
    }

    public void setExportContentType(String exportContentType) {
        this.exportContentType = exportContentType;
    }

    public String getSaasToken() {
        return saasToken;
    }

    public void setSaasToken(String saasToken) {
        this.saasToken = saasToken;
    }

    public ArrayOfEffectiveLicenseFeature getEffectiveFeatures() {
        return effectiveFeatures;
    }

    public void setEffectiveFeatures(ArrayOfEffectiveLicenseFeature effectiveFeatures) {
        this.effectiveFeatures = effectiveFeatures;
    }

    @Override
    public String toString() {
        return "GetSoldeRiaLicenseOverviewResult [error=" + error + ", exportContentType=" + exportContentType
                + ", saasToken=" + saasToken + ", effectiveFeatures=" + effectiveFeatures + "]";
    }

}
