/*
 * Wraps a GetEmailSMSSettings SOAP payload as a JAXB root element whose single request child
 * carries a body built from a session id, with field-level binding.
 */
package com.solderia.report_scheduler.solderia.soap.dto.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * XML names are case-sensitive, so the root keeps the spelling GetEmailSMSSettings with SMS in
 * capitals, unlike the class name.
 */
@XmlRootElement(name = "GetEmailSMSSettings")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetEmailSmsSettingsRequest implements Serializable{
	private static final long serialVersionUID = 1L;
	
	@XmlElement(name = "request")
	private GetEmailSmsSettingsRequestBody request;
	
	public GetEmailSmsSettingsRequest() {}
	/**
	 * Only the session id is taken here, and the body builds everything else it sends from that
	 * id.
	 */
	public GetEmailSmsSettingsRequest(String soldeRiaSessionId) {
		this.request = new GetEmailSmsSettingsRequestBody(soldeRiaSessionId);
	}
	
	public GetEmailSmsSettingsRequestBody getRequest() {
		return request;
	}
	public void setRequest(GetEmailSmsSettingsRequestBody request) {
		this.request = request;
	}
	@Override
	public String toString() {
		return "GetEmailSmsSettingsRequest [request=" + request + "]";
	}	
}
