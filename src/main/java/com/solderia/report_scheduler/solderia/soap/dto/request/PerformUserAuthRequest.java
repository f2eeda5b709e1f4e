/*
 * Wraps a PerformUserAuthentication SOAP payload as a JAXB root element whose request child
 * carries the credentials body. The convenience constructor builds that body with no session
 * information.
 */
package com.solderia.report_scheduler.solderia.soap.dto.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "PerformUserAuthentication")
public class PerformUserAuthRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The Java field is named requestBody but is marshalled under the element name request, as in
	 * the other wrappers.
	 */
	@XmlElement(name = "request")
	private PerformUserAuthRequestBody requestBody;
	
	public PerformUserAuthRequest() {}
	public PerformUserAuthRequest(String username, String password, Boolean trustedAuthentication) {		
		// BaseInfo is passed as null, so no BaseInfo element is written; SaasToken also stays
		// unset unless setSaasToken is called on the body afterwards.
		this.requestBody = new PerformUserAuthRequestBody(null, username, password, trustedAuthentication);		
	}	
	
	public PerformUserAuthRequestBody getRequestBody() {
		return requestBody;
	}
	public void setRequestBody(PerformUserAuthRequestBody requestBody) {
		this.requestBody = requestBody;
	}
	@Override
	public String toString() {
		return "PerformUserAuthRequest [requestBody=" + requestBody + "]";
	}	
}
