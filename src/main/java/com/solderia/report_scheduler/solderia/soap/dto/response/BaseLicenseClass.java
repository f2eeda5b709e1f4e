package com.solderia.report_scheduler.solderia.soap.dto.response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Base binding for license metadata; LicenseFeature is listed in XmlSeeAlso so JAXB knows the
 * subclass when binding this type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseLicenseClass", propOrder = {
		"expirationDate",
		"issuingDate",
		"name",
		"value",
		"vendorName",
		"version"
})
@XmlSeeAlso({
		LicenseFeature.class
})
public class BaseLicenseClass {

	// The two date fields carry no namespace, while the string fields below use the Domain
	// namespace; changing either side alters which XML elements match.
	@XmlElement(name = "ExpirationDate")
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar expirationDate;
	@XmlElement(name = "IssuingDate")
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar issuingDate;
	// Not required, so the element may be absent and the field then stays null.
	@XmlElement(name = "Name", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.LicenseManager.Shared.Domain",required = false)
	protected String name;
	@XmlElement(name = "Value", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.LicenseManager.Shared.Domain",required = false)
	protected String value;
	@XmlElement(name = "VendorName", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.LicenseManager.Shared.Domain",required = false)
	protected String vendorName;
	@XmlElement(name = "Version", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.LicenseManager.Shared.Domain",required = false)
	protected String version;

	/**
	 * Gets the value of the expirationDate property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link XMLGregorianCalendar }
	 *     
	 */
	public XMLGregorianCalendar getExpirationDate() {
		return expirationDate;
	}

	/**
	 * Sets the value of the expirationDate property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link XMLGregorianCalendar }
	 *     
	 */
	public void setExpirationDate(XMLGregorianCalendar value) {
		this.expirationDate = value;
	}

	/**
	 * Gets the value of the issuingDate property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link XMLGregorianCalendar }
	 *     
	 */
	public XMLGregorianCalendar getIssuingDate() {
		return issuingDate;
	}

	/**
	 * Sets the value of the issuingDate property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link XMLGregorianCalendar }
	 *     
	 */
	public void setIssuingDate(XMLGregorianCalendar value) {
		this.issuingDate = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the value property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets the value of the value property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Gets the value of the vendorName property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getVendorName() {
		return vendorName;
	}

	/**
	 * Sets the value of the vendorName property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setVendorName(String value) {
		this.vendorName = value;
	}

	/**
	 * Gets the value of the version property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Sets the value of the version property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setVersion(String value) {
		this.version = value;
	}

}
