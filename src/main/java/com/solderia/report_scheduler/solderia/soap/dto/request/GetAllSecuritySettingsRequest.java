/*
 * Wraps a GetAllSecuritySettings SOAP payload as a JAXB root element whose only child, request,
 * holds a body built from a session id. Fields are bound directly, so the getters and setters play
 * no part in the XML.
 */
package com.solderia.report_scheduler.solderia.soap.dto.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "GetAllSecuritySettings")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetAllSecuritySettingsRequest implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * The request element has no namespace of its own, so it takes the package default
	 * SoldeRia.Server.Services from package-info.
	 */
	@XmlElement(name = "request")
	private GetAllSecuritySettingsRequestBody request;
	
	/**
	 * JAXB needs this no-argument constructor to create the object when unmarshalling.
	 */
	public GetAllSecuritySettingsRequest() {}
	public GetAllSecuritySettingsRequest(String soldeRiaSessionId) {
		this.request = new GetAllSecuritySettingsRequestBody(soldeRiaSessionId);
	}
	
	public GetAllSecuritySettingsRequestBody getRequest() {
		return request;
	}
	public void setRequest(GetAllSecuritySettingsRequestBody request) {
		this.request = request;
	}
	@Override
	public String toString() {
		return "GetAllSecuritySettingsRequest [request=" + request + "]";
	}	
}
