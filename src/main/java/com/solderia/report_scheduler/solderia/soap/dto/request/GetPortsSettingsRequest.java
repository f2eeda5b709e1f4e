/*
 * Wraps a GetPortsSettings SOAP payload as a JAXB root element with one request child whose body
 * is built from a session id.
 */
package com.solderia.report_scheduler.solderia.soap.dto.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "GetPortsSettings")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetPortsSettingsRequest implements Serializable{
	private static final long serialVersionUID = 1L;
	
	@XmlElement(name = "request")
	private GetPortsSettingsRequestBody request;
	
	public GetPortsSettingsRequest() {}
	/**
	 * The session id is forwarded unchanged, and the body decides how it appears in the XML.
	 */
	public GetPortsSettingsRequest(String soldeRiaSessionId) {
		this.request = new GetPortsSettingsRequestBody(soldeRiaSessionId);
	}
	
	public GetPortsSettingsRequestBody getRequest() {
		return request;
	}
	public void setRequest(GetPortsSettingsRequestBody request) {
		this.request = request;
	}
	@Override
	public String toString() {
		return "GetPortsSettingsRequest [request=" + request + "]";
	}	
}
