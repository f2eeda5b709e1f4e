/*
 * Root element for a group details reply, holding a single GetGroupDetailsResult. The root and the
 * child are both qualified with the SoldeRia.Server.Services namespace, and JAXB reads the child
 * straight into the field.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root element of the group details response in the SoldeRia.Server.Services namespace.
 */
@XmlRootElement(name = "GetGroupDetailsResponse", namespace = "SoldeRia.Server.Services")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetGroupDetailsResponse implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Null when the reply has no GetGroupDetailsResult element in that namespace; callers see that
	 * null through the getter.
	 */
	@XmlElement(name = "GetGroupDetailsResult", namespace = "SoldeRia.Server.Services") 
	private GetGroupDetailsResult getGroupDetailsResult;
	
	

	public GetGroupDetailsResult getGetGroupDetailsResult() {
		return getGroupDetailsResult;
	}

	public void setGetGroupDetailsResult(GetGroupDetailsResult getGroupDetailsResult) {
		this.getGroupDetailsResult = getGroupDetailsResult;
	}

	@Override
	public String toString() {
		return "GetGroupDetailsResponse [getGroupDetailsResult=" + getGroupDetailsResult + "]";
	}

	
	

}
