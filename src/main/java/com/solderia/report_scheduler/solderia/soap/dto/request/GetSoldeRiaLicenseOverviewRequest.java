/*
 * Wraps a GetSoldeRiaLicenseOverview SOAP payload as a JAXB root element with one request child.
 * The body can be supplied whole, or built from a session id by the convenience constructor.
 */
package com.solderia.report_scheduler.solderia.soap.dto.request;

import com.solderia.report_scheduler.solderia.soap.dto.response.BaseInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "GetSoldeRiaLicenseOverview")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetSoldeRiaLicenseOverviewRequest implements Serializable{
	private static final long serialVersionUID = 1L;
	
	@XmlElement(name = "request")
	private GetSoldeRiaLicenseOverviewRequestBody request;
	
	public GetSoldeRiaLicenseOverviewRequest() {}
	public GetSoldeRiaLicenseOverviewRequest(GetSoldeRiaLicenseOverviewRequestBody request) {
		this.request = request;
	}
	public GetSoldeRiaLicenseOverviewRequest(String soldeRiaSessionId) {
		// Chains to the body constructor with a BaseInfo made from the session id and a literal 0.
		// This equals SessionData.SESSION_REFRESH but does not use it, so changing that constant
		// leaves this request unchanged.
		this(new GetSoldeRiaLicenseOverviewRequestBody(new BaseInfo(soldeRiaSessionId, 0)));
	}
	
	public GetSoldeRiaLicenseOverviewRequestBody getRequest() {
		return request;
	}
	public void setRequest(GetSoldeRiaLicenseOverviewRequestBody request) {
		this.request = request;
	}
	@Override
	public String toString() {
		return "GetSoldeRiaLicenseOverviewRequest [request=" + request + "]";
	}	
}
