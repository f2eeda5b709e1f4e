/*
 * Body of the GetGroupDetails call. It holds a BaseInfo for the session and the target group id,
 * each bound to its own data-contract namespace. Callers either pass a ready BaseInfo or let the
 * string constructor build one with the fixed refresh value.
 */
package com.solderia.report_scheduler.solderia.soap.dto.request;

import com.solderia.report_scheduler.solderia.soap.dto.response.BaseInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class GetGroupDetailsRequestBody implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@XmlElement(name = "BaseInfo", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.Server.Services.DataContracts")
	private BaseInfo baseInfo;
	
	/**
	 * This element is GroupID in the VO namespace, while GetGroupTotalUsersRequestBody writes
	 * GroupId in the DataContracts namespace, so copying either mapping to the other changes the
	 * emitted XML.
	 */
	@XmlElement(name = "GroupID", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.Server.VO")
	private Long groupID;
	
	public GetGroupDetailsRequestBody() {}	
	public GetGroupDetailsRequestBody(BaseInfo baseInfo, Long groupID) {
		this.baseInfo = baseInfo;
		this.groupID = groupID;
	}	
	public GetGroupDetailsRequestBody(String soldeRiaSessionId, Long groupID) {
		// The session id is combined with SESSION_REFRESH, which is 0, so every body built this
		// way sends refresh 0.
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
		return "GetGroupDetailsRequestBody [baseInfo=" + baseInfo + ", groupID=" + groupID + "]";
	}
}
