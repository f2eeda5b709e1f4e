/*
 * Wraps a GetLoginFormSettings SOAP payload as a JAXB root element whose request child is a body
 * the caller supplies whole.
 */
package com.solderia.report_scheduler.solderia.soap.dto.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "GetLoginFormSettings")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetLoginFormSettingsRequest implements Serializable{
	private static final long serialVersionUID = 1L;
	
	@XmlElement(name = "request")
	private GetLoginFormSettingsRequestBody request;
	
	public GetLoginFormSettingsRequest() {}
	/**
	 * Unlike the sibling wrappers, this one takes a prebuilt body rather than a session id; if
	 * null is passed, request stays null and no request element is marshalled.
	 */
	public GetLoginFormSettingsRequest(GetLoginFormSettingsRequestBody request) {
		this.request = request;
	}
	
	public GetLoginFormSettingsRequestBody getRequest() {
		return request;
	}
	public void setRequest(GetLoginFormSettingsRequestBody request) {
		this.request = request;
	}
	@Override
	public String toString() {
		return "GetLoginFormSettingsRequest [request=" + request + "]";
	}	
}
