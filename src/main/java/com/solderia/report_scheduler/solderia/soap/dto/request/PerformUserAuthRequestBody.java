/*
 * Credentials body for PerformUserAuthentication. It holds an optional BaseInfo, an optional
 * SaasToken, the user name, the password and a trusted-authentication flag, all in the
 * DataContracts namespace. The constructor fills every field except saasToken. A null field is
 * left out of the XML, so only the values that were set are sent.
 */
package com.solderia.report_scheduler.solderia.soap.dto.request;

import com.solderia.report_scheduler.solderia.soap.dto.response.BaseInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class PerformUserAuthRequestBody implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@XmlElement(name = "BaseInfo", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.Server.Services.DataContracts")
	private BaseInfo baseInfo;
	
	/**
	 * No constructor sets this, so it is null, and omitted from the XML, unless setSaasToken is
	 * called.
	 */
	@XmlElement(name = "SaasToken", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.Server.Services.DataContracts")
	private String saasToken;
	
	@XmlElement(name = "UserName", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.Server.Services.DataContracts")
	private String username;	
	
	/**
	 * A Boolean rather than boolean, so null means the element is not sent at all, which differs
	 * from sending false.
	 */
	@XmlElement(name = "TrustedAuthentication", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.Server.Services.DataContracts")
	private Boolean trustedAuthentication;
	
	@XmlElement(name = "Password", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.Server.Services.DataContracts")
	private String password;
	
	public PerformUserAuthRequestBody() {}
	/**
	 * Stores all four values as given with no checks; a null baseInfo, as PerformUserAuthRequest
	 * passes, simply drops the BaseInfo element.
	 */
	public PerformUserAuthRequestBody(BaseInfo baseInfo, String username, String password, Boolean trustedAuthentication) {
		this.baseInfo = baseInfo;
		this.username = username;
		this.password = password;
		this.trustedAuthentication = trustedAuthentication;
	}
	
	public BaseInfo getBaseInfo() {
		return baseInfo;
	}
	public void setBaseInfo(BaseInfo baseInfo) {
		this.baseInfo = baseInfo;
	}
	
	public String getSaasToken() {
		return saasToken;
	}
	public void setSaasToken(String saasToken) {
		this.saasToken = saasToken;
	}
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
	public Boolean getTrustedAuthentication() {
		return trustedAuthentication;
	}
	public void setTrustedAuthentication(Boolean trustedAuthentication) {
		this.trustedAuthentication = trustedAuthentication;
	}
	@Override
	public String toString() {
		// A non-null password is shown as four asterisks so logs never carry its value, while a
		// null password still prints as null and shows that none was set.
		return "PerformUserAuthRequestBody [baseInfo=" + baseInfo + ", saasToken=" + saasToken + ", username=" + username
				+ ", password=" + (password == null ? null : "****") + "]";
	}	
}
