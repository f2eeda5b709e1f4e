/*
 * Wraps a GetUserDetails SOAP payload as a JAXB root element whose request child holds a body
 * pairing the session with the user id.
 */
package com.solderia.report_scheduler.solderia.soap.dto.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "GetUserDetails")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetUserDetailsRequest implements Serializable{
	private static final long serialVersionUID = 1L;
	
	@XmlElement(name = "request")
	private GetUserDetailsRequestBody request;
	
	public GetUserDetailsRequest() {}
	/**
	 * Both values are forwarded to the body, which adds refresh 0 via SESSION_REFRESH; a null
	 * userID produces no UserID element.
	 */
	public GetUserDetailsRequest(String soldeRiaSessionId, Long userID) {
		this.request = new GetUserDetailsRequestBody(soldeRiaSessionId, userID);
	}
	
	public GetUserDetailsRequestBody getRequest() {
		return request;
	}
	public void setRequest(GetUserDetailsRequestBody request) {
		this.request = request;
	}
	@Override
	public String toString() {
		return "GetUserDetailsRequest [request=" + request + "]";
	}	
}
