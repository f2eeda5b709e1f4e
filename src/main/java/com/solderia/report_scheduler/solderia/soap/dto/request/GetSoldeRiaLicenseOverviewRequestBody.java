/*
 * Request body holding one BaseInfo element in the data-contracts namespace, taken ready-made from
 * the caller.
 */
package com.solderia.report_scheduler.solderia.soap.dto.request;

import com.solderia.report_scheduler.solderia.soap.dto.response.BaseInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Body of the license-overview request; it carries only the base info.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class GetSoldeRiaLicenseOverviewRequestBody implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@XmlElement(name = "BaseInfo", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.Server.Services.DataContracts")
	private BaseInfo baseInfo;
	
	public GetSoldeRiaLicenseOverviewRequestBody() {}
	/**
	 * Unlike the other request bodies, it gets a built BaseInfo rather than a session id, so the
	 * caller chooses every value in it; the object is stored as given.
	 */
	public GetSoldeRiaLicenseOverviewRequestBody(BaseInfo baseInfo) {
		this.baseInfo = baseInfo;
	}
	
	public BaseInfo getBaseInfo() {
		return baseInfo;
	}
	
	@Override
	public String toString() {
		return "GetSoldeRiaLicenseOverviewRequestBody [baseInfo=" + baseInfo + "]";
	}
}
