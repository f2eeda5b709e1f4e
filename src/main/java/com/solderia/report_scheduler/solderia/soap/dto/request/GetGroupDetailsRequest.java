/*
 * Wraps a GetGroupDetails SOAP payload: a JAXB root element whose request child holds a body
 * pairing the session with the group being asked about.
 */
package com.solderia.report_scheduler.solderia.soap.dto.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "GetGroupDetails")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetGroupDetailsRequest implements Serializable{
	private static final long serialVersionUID = 1L;
	
	@XmlElement(name = "request")
	private GetGroupDetailsRequestBody request;
	
	public GetGroupDetailsRequest() {}
	/**
	 * Passes both arguments to the body, which adds SessionData.SESSION_REFRESH (0) as the refresh
	 * value; a null groupID is kept as null and JAXB then leaves the GroupID element out.
	 */
	public GetGroupDetailsRequest(String soldeRiaSessionId, Long groupID) {
		this.request = new GetGroupDetailsRequestBody(soldeRiaSessionId, groupID);
	}
	
	public GetGroupDetailsRequestBody getRequest() {
		return request;
	}
	public void setRequest(GetGroupDetailsRequestBody request) {
		this.request = request;
	}
	@Override
	public String toString() {
		return "GetGroupDetailsRequest [request=" + request + "]";
	}	
}
