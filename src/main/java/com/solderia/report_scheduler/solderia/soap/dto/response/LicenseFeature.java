package com.solderia.report_scheduler.solderia.soap.dto.response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LicenseFeature complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LicenseFeature", propOrder = {
        "policy",
        "quantity",
        "remarks"
})
public class LicenseFeature
        extends BaseLicenseClass
{
    // These elements are in the data-contract domain namespace, unlike the service-namespace
    // wrappers; a mismatch leaves the field null on unmarshal.
    @XmlElement(name = "Policy", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.LicenseManager.Shared.Domain")
    @XmlSchemaType(name = "string")
    protected FeaturePolicies policy;
    // Boxed so that a missing Quantity stays null instead of zero.
    @XmlElement(name = "Quantity", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.LicenseManager.Shared.Domain")
    protected Integer quantity;
    // The propOrder on the type fixes the element order as policy, quantity, remarks; renaming
    // these fields requires updating it.
    @XmlElement(name = "Remarks", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.LicenseManager.Shared.Domain")
    protected String remarks;

    /**
     * Gets the value of the policy property.
     *
     * @return
     *     possible object is
     *     {@link FeaturePolicies }
     *
     */
    public FeaturePolicies getPolicy() {
        return policy;
    }

    /**
     * Sets the value of the policy property.
     *
     * @param value
     *     allowed object is
     *     {@link FeaturePolicies }
     *
     */
    public void setPolicy(FeaturePolicies value) {
        this.policy = value;
    }

    /**
     * Gets the value of the quantity property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getQuantity() {
        return quantity;
    }

    /**
     * Sets the value of the quantity property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setQuantity(Integer value) {
        this.quantity = value;
    }

    /**
     * Gets the value of the remarks property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     * Sets the value of the remarks property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setRemarks(String value) {
        this.remarks = value;
    }

}
