/*
 * Root element for a group total users reply, wrapping one GetGroupTotalUsersResult. JAXB matches
 * both the root and the child by name in the SoldeRia.Server.Services namespace and sets the child
 * field directly.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root element of the group total users response in the SoldeRia.Server.Services namespace.
 */
@XmlRootElement(name = "GetGroupTotalUsersResponse", namespace = "SoldeRia.Server.Services")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetGroupTotalUsersResponse implements Serializable  {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Left null when no matching GetGroupTotalUsersResult child is present, and toString then
	 * prints null.
	 */
	@XmlElement(name = "GetGroupTotalUsersResult", namespace = "SoldeRia.Server.Services") 
	private GetGroupTotalUsersResult getGroupTotalUsersResult;

	public GetGroupTotalUsersResult getGetGroupTotalUsersResult() {
		return getGroupTotalUsersResult;
	}

	public void setGetGroupTotalUsersResult(GetGroupTotalUsersResult getGroupTotalUsersResult) {
		this.getGroupTotalUsersResult = getGroupTotalUsersResult;
	}

	/**
	 * The nested values come from the result's own toString.
	 */
	@Override
	public String toString() {
		return "GetGroupTotalUsersResponse [getGroupTotalUsersResult=" + getGroupTotalUsersResult + "]";
	}
	
	
	
	

}
