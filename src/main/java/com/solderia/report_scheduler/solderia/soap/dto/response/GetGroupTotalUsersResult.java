/*
 * Holds the body of a group total users reply: an optional error, export fields, a token, a user
 * count and the user list. JAXB binds each field by its annotated element name. Unlike the sibling
 * result types, every field here has a getter and setter and appears in toString.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class GetGroupTotalUsersResult implements Serializable  {

	private static final long serialVersionUID = 1L;

	/**
	 * Nil and missing Error elements both bind to null.
	 */
	@XmlElement(name = "Error", nillable = true)
	private SoldeRiaSoapError error;
	
	@XmlElement(name = "ExportContentType") 
	private String exportContentType;
	
	@XmlElement(name = "ExportString", nillable = true) 
	private String exportString;
	
	@XmlElement(name = "SaasToken", nillable = true) 
	private String saasToken;

	/**
	 * Boxed, so a missing count stays null rather than zero. It is stored apart from users, and
	 * nothing here makes the two agree.
	 */
	@XmlElement(name = "TotalNumOfUsers") 
	private Integer totalNumOfUsers;

	/**
	 * The only field bound in the DataContracts namespace, so a Users element in the service
	 * namespace would leave it null.
	 */
	@XmlElement(name = "Users", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.Server.Services.DataContracts") 
	protected ArrayOfUser users;

	public SoldeRiaSoapError getError() {
		return error;
	}

	public void setError(SoldeRiaSoapError error) {
		this.error = error;
	}

	public String getExportContentType() {
		return exportContentType;
	}

	public void setExportContentType(String exportContentType) {
		this.exportContentType = exportContentType;
	}

	public String getExportString() {
		return exportString;
	}

	public void setExportString(String exportString) {
		this.exportString = exportString;
	}

	public String getSaasToken() {
		return saasToken;
	}

	public void setSaasToken(String saasToken) {
		this.saasToken = saasToken;
	}

	public Integer getTotalNumOfUsers() {
		return totalNumOfUsers;
	}

	public void setTotalNumOfUsers(Integer totalNumOfUsers) {
		this.totalNumOfUsers = totalNumOfUsers;
	}

	public ArrayOfUser getUsers() {
		return users;
	}

	public void setUsers(ArrayOfUser users) {
		this.users = users;
	}

	@Override
	public String toString() {
		return "GetGroupTotalUsersResult [error=" + error + ", exportContentType=" + exportContentType
				+ ", exportString=" + exportString + ", saasToken=" + saasToken + ", totalNumOfUsers=" + totalNumOfUsers
				+ ", users=" + users + "]";
	}

	
	

}
