/*
 * Binds a feature name and quantity, both in the LicenseManager domain namespace, which differs
 * from the data-contracts namespace of the request bodies.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A licensed feature with the quantity in force; a feature counts only with a quantity above 0.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EffectiveLicenseFeature")
public class EffectiveLicenseFeature implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both elements carry this namespace; an unqualified FeatureName would not bind here.
     */
    @XmlElement(name = "FeatureName", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.LicenseManager.Shared.Domain")
    protected String featureName;

    /**
     * Integer rather than int, so an absent Quantity stays null; comparing it with 0 by unboxing
     * would then throw NullPointerException, so null must be checked first.
     */
    @XmlElement(name = "Quantity", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.LicenseManager.Shared.Domain")
    protected Integer quantity;

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    @Override
    public String toString() {
        return "EffectiveLicenseFeature [featureName=" + featureName + ", quantity=" + quantity + "]";
    }
}
