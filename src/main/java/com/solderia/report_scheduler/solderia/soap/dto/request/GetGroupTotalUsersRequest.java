/*
 * Wraps a GetGroupTotalUsers SOAP payload as a JAXB root element whose request child carries a
 * body that combines the session id and the group id.
 */
package com.solderia.report_scheduler.solderia.soap.dto.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "GetGroupTotalUsers")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetGroupTotalUsersRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@XmlElement(name = "request")
	private GetGroupTotalUsersRequestBody request;
	
	public GetGroupTotalUsersRequest() {}
	/**
	 * Both values go straight to the body, which builds the BaseInfo with SESSION_REFRESH (0); no
	 * check is made that groupID is non-null.
	 */
	public GetGroupTotalUsersRequest(String soldeRiaSessionId, Long groupID) {
		this.request = new GetGroupTotalUsersRequestBody(soldeRiaSessionId, groupID);
	}
	
	public GetGroupTotalUsersRequestBody getRequest() {
		return request;
	}
	public void setRequest(GetGroupTotalUsersRequestBody request) {
		this.request = request;
	}
	@Override
	public String toString() {
		return "GetGroupTotalUsersRequest [request=" + request + "]";
	}	
}
