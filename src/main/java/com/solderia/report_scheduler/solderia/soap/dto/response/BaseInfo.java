/*
 * Carries a common context of session data, an export flag and an optional customer id, bound to
 * XML by field. The two-argument constructor wraps a session id and refresh value into a new
 * SessionData. The no-argument constructor leaves sessionData and customerId null and the flag
 * false.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class BaseInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@XmlElement(name = "SessionData")
	private SessionData sessionData;
	
	/**
	 * Starts false, so the export flag is written as false unless setExport changes it.
	 */
	@XmlElement(name = "IsExport")
	private boolean isExport = false;
	
	/**
	 * A null id is written as a nil element rather than left out.
	 */
	@XmlElement(name = "CustomerId", nillable = true)
	private Long customerId;

	public BaseInfo() {
	}

	public BaseInfo(String soldeRiaSessionId, Integer sessionRefresh) {
		this.sessionData = new SessionData(soldeRiaSessionId, sessionRefresh);
	}

	public SessionData getSessionData() {
		return sessionData;
	}

	public void setSessionData(SessionData sessionData) {
		this.sessionData = sessionData;
	}

	public boolean isExport() {
		return isExport;
	}

	public void setExport(boolean isExport) {
		this.isExport = isExport;
	}

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	@Override
	public String toString() {
		return "BaseInfo [sessionData=" + sessionData + ", isExport=" + isExport + ", customerId=" + customerId + "]";
	}

}
