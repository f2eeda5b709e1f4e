/*
 * Body of the GetUserDetails call. It holds a BaseInfo for the session and the user id, bound to
 * the DataContracts and VO namespaces respectively. The string constructor builds the BaseInfo
 * with the fixed refresh value, and the other constructor accepts one ready-made.
 */
package com.solderia.report_scheduler.solderia.soap.dto.request;

import com.solderia.report_scheduler.solderia.soap.dto.response.BaseInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class GetUserDetailsRequestBody implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@XmlElement(name = "BaseInfo", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.Server.Services.DataContracts")
	private BaseInfo baseInfo;
	
	/**
	 * UserID uses the VO namespace, the same one as GroupID in GetGroupDetailsRequestBody.
	 */
	@XmlElement(name = "UserID", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.Server.VO")
	private Long userID;
	
	public GetUserDetailsRequestBody() {}	
	public GetUserDetailsRequestBody(BaseInfo baseInfo, Long userID) {
		this.baseInfo = baseInfo;
		this.userID = userID;
	}	
	public GetUserDetailsRequestBody(String soldeRiaSessionId, Long userID) {
		// Refresh is SESSION_REFRESH, so it is always 0 for bodies built from a session id.
		this.baseInfo = new BaseInfo(soldeRiaSessionId, SessionData.SESSION_REFRESH);		
		this.userID = userID;
	}
	
	public BaseInfo getBaseInfo() {
		return baseInfo;
	}	
	public void setBaseInfo(BaseInfo baseInfo) {
		this.baseInfo = baseInfo;
	}	
	public Long getUserID() {
		return userID;
	}
	public void setUserID(Long userID) {
		this.userID = userID;
	}
	
	@Override
	public String toString() {
		return "GetUserDetailsRequestBody [baseInfo=" + baseInfo + ", userID=" + userID + "]";
	}	
}
