/*
 * Holds the body of a group details reply: an optional error, export fields, a token and the
 * group's BaseDetails. JAXB fills the fields by their annotated element names. Accessors cover
 * every field except exportString.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class GetGroupDetailsResult implements Serializable {
	

	private static final long serialVersionUID = 1L;

	/**
	 * Nillable, so nil and absent Error elements both bind to null.
	 */
	@XmlElement(name = "Error", nillable = true)
	private SoldeRiaSoapError error;
	
	@XmlElement(name = "ExportContentType") 
	private String exportContentType;
	
	@XmlElement(name = "ExportString", nillable = true) 
	private String exportString;
	
	@XmlElement(name = "SaasToken", nillable = true) 
	private String saasToken;
	
	/**
	 * No namespace or nillable flag is given, so a missing BaseDetails element leaves this null.
	 */
	@XmlElement(name = "BaseDetails") 
	private BaseDetails baseDetails;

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

	public BaseDetails getBaseDetails() {
		return baseDetails;
	}

	public void setBaseDetails(BaseDetails baseDetails) {
		this.baseDetails = baseDetails;
	}

	/**
	 * Builds the text from the error, content type, token and baseDetails, and leaves out
	 * exportString.
	 */
	@Override
	public String toString() {
		return "GetGroupDetailsResult [error=" + error + ", exportContentType=" + exportContentType + ", saasToken="
				+ saasToken + ", baseDetails=" + baseDetails + "]";
	}


	
	

}
