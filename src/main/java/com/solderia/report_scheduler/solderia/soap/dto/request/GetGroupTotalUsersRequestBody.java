/*
 * Body of the GetGroupTotalUsers call. It holds a BaseInfo for the session and the group id, both
 * in the DataContracts namespace. The string constructor builds the BaseInfo itself with refresh
 * 0, and the other constructor takes one ready-made.
 */
package com.solderia.report_scheduler.solderia.soap.dto.request;

import com.solderia.report_scheduler.solderia.soap.dto.response.BaseInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class GetGroupTotalUsersRequestBody implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@XmlElement(name = "BaseInfo", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.Server.Services.DataContracts")
	private BaseInfo baseInfo;
	
	/**
	 * The element is spelled GroupId with a lowercase d and sits in the DataContracts namespace,
	 * unlike GroupID in VO used by GetGroupDetailsRequestBody, even though the Java field name is
	 * the same.
	 */
	@XmlElement(name = "GroupId", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.Server.Services.DataContracts")
	private Long groupID;
	
	public GetGroupTotalUsersRequestBody() {}	
	public GetGroupTotalUsersRequestBody(BaseInfo baseInfo, Long groupID) {
		this.baseInfo = baseInfo;
		this.groupID = groupID;
	}	
	public GetGroupTotalUsersRequestBody(String soldeRiaSessionId, Long groupID) {
		// SESSION_REFRESH is 0, so the BaseInfo made here always carries refresh 0.
		this.baseInfo = new BaseInfo(soldeRiaSessionId, SessionData.SESSION_REFRESH);		
		this.groupID = groupID;
	}
	
	public BaseInfo getBaseInfo() {
		return baseInfo;
	}	
	public void setBaseInfo(BaseInfo baseInfo) {
		this.baseInfo = baseInfo;
	}	
	public Long getGroupID() {
		return groupID;
	}
	public void setGroupID(Long groupID) {
		this.groupID = groupID;
	}
	
	@Override
	public String toString() {
		return "GetGroupTotalUsersRequestBody [baseInfo=" + baseInfo + ", groupID=" + groupID + "]";
	}
}
