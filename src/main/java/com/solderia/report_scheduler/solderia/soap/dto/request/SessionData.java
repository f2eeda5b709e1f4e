/*
 * Holds a session id and a refresh value, both bound as elements in the VO namespace. Its
 * SESSION_REFRESH constant supplies the refresh value that the request bodies pass to BaseInfo
 * when they are built from a session id.
 */
package com.solderia.report_scheduler.solderia.soap.dto.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class SessionData implements Serializable {	
	private static final long serialVersionUID = 1L;

	/**
	 * Refresh value sent along with the session id in request base info.
	 */
	public static final int SESSION_REFRESH = 0;
	
	/**
	 * An Integer rather than an int, so a missing Refresh element unmarshals to null instead of 0,
	 * and a null value is not marshalled.
	 */
	@XmlElement(name = "Refresh", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.Server.VO")
	private Integer refresh;
	
    @XmlElement(name = "SessionID", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.Server.VO")
	private String sessionID;

    public SessionData() {}   
    /**
     * Stores both values unchecked; an int such as SESSION_REFRESH autoboxes to Integer here.
     */
    public SessionData(String soldeRiaSessionId, Integer sessionRefresh) {
    	this.sessionID = soldeRiaSessionId;
		this.refresh = sessionRefresh;
	}
    
	public Integer getRefresh() {
		return refresh;
	}
	public void setRefresh(Integer refresh) {
		this.refresh = refresh;
	}
	public String getSessionID() {
		return sessionID;
	}
	public void setSessionID(String soldeRiaSessionId) {
		this.sessionID = soldeRiaSessionId;
	}
	@Override
	public String toString() {
		// The session id is labelled soldeRiaSessionId here, so log text does not use the XML
		// element name SessionID.
		return "SessionData [refresh=" + refresh + ", soldeRiaSessionId=" + sessionID + "]";
	}
}
