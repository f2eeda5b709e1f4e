/*
 * Wraps a list of EffectiveLicenseFeature entries bound to a repeated XML element, and has an
 * array constructor for Jackson. JAXB reads and writes the field directly, while callers use the
 * lazy getter or the setter.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfEffectiveLicenseFeature", propOrder = {
		"effectiveLicenseFeature"
})
public class ArrayOfEffectiveLicenseFeature {

	@XmlElement(name = "EffectiveLicenseFeature", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.LicenseManager.Shared.Domain", nillable = true)
	protected List<EffectiveLicenseFeature> effectiveLicenseFeature;

	public ArrayOfEffectiveLicenseFeature() {
	}

	@JsonCreator
	public ArrayOfEffectiveLicenseFeature(EffectiveLicenseFeature[] licenseFeatures) {
		// The list is fixed-size and backed by the given array, so adding to it throws
		// UnsupportedOperationException.
		effectiveLicenseFeature = Arrays.asList(licenseFeatures);
	}

	public List<EffectiveLicenseFeature> getEffectiveLicenseFeature() {
		// A missing list becomes an empty mutable one, so callers never get null, even after
		// setting null.
		if (effectiveLicenseFeature == null) {
			effectiveLicenseFeature = new ArrayList<EffectiveLicenseFeature>();
		}
		return effectiveLicenseFeature;
	}

	public void setEffectiveLicenseFeature(List<EffectiveLicenseFeature> effectiveLicenseFeature) {
		this.effectiveLicenseFeature = effectiveLicenseFeature;
	}

}
