/*
 * Holds the repeated LicenseFeature elements as a list, built empty for JAXB or from an array for
 * Jackson. There is no setter, so callers change the contents through the list the getter returns.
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
@XmlType(name = "ArrayOfLicenseFeature", propOrder = {
		"licenseFeature"
})
public class ArrayOfLicenseFeature {
	@XmlElement(name = "LicenseFeature", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.LicenseManager.Shared.Domain", nillable = true)
	protected List<LicenseFeature> licenseFeature;

	public ArrayOfLicenseFeature() {
	}

	@JsonCreator
	public ArrayOfLicenseFeature(LicenseFeature[] licenseFeatures) {
		// Fixed-size view over the array, so adding through getLicenseFeature then throws
		// UnsupportedOperationException.
		licenseFeature = Arrays.asList(licenseFeatures);
	}

	public List<LicenseFeature> getLicenseFeature() {
		if (licenseFeature == null) {
			licenseFeature = new ArrayList<LicenseFeature>();
		}
		return this.licenseFeature;
	}
}
