/*
 * Request body with a single BaseInfo child, written in the data-contracts namespace given on the
 * field.
 */
package com.solderia.report_scheduler.solderia.soap.dto.request;

import com.solderia.report_scheduler.solderia.soap.dto.response.BaseInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Body of the request; it carries only the base info built from the session id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class GetEmailSmsSettingsRequestBody implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Namespace and name together identify the element, so changing either breaks matching on the
	 * receiving side.
	 */
	@XmlElement(name = "BaseInfo", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.Server.Services.DataContracts")
	private BaseInfo baseInfo;
	
	public GetEmailSmsSettingsRequestBody() {}
	/**
	 * Builds BaseInfo from the session id and SessionData.SESSION_REFRESH; with the no-argument
	 * form baseInfo stays null.
	 */
	public GetEmailSmsSettingsRequestBody(String soldeRiaSessionId) {
		this.baseInfo = new BaseInfo(soldeRiaSessionId, SessionData.SESSION_REFRESH);
	}
	
	public BaseInfo getBaseInfo() {
		return baseInfo;
	}
	
	@Override
	public String toString() {
		return "GetEmailSmsSettingsRequestBody [baseInfo=" + baseInfo + "]";
	}
}
