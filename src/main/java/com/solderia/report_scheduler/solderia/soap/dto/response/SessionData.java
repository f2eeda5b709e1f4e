/*
 * Carries a SoldeRia session's identifier and refresh value, which JAXB fills from elements in the
 * SoldeRia.Server.VO data-contract namespace or code builds directly through the two-argument
 * constructor.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Data for an SoldeRia session.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SessionData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both elements use the SoldeRia.Server.VO data-contract namespace; changing it leaves the
     * fields unpopulated.
     */
    @XmlElement(name = "Refresh", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.Server.VO")
    private Integer refresh;

    @XmlElement(name = "SessionID", namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.Server.VO")
    private String soldeRiaSessionId;

    /**
     * JAXB needs this no-argument constructor to create the instance before it sets the fields.
     */
    public SessionData() {}

    /**
     * Takes the session id first and the refresh value second, the reverse of the field order;
     * swapped arguments fail to compile only because String and Integer differ.
     */
    public SessionData(String soldeRiaSessionId, Integer sessionRefresh) {
        this.soldeRiaSessionId = soldeRiaSessionId;
        this.refresh = sessionRefresh;
    }

    public Integer getRefresh() {
        return refresh;
    }

    public void setRefresh(Integer refresh) {
        this.refresh = refresh;
    }

    public String getSoldeRiaSessionId() {
        return soldeRiaSessionId;
    }

    public void setSoldeRiaSessionId(String soldeRiaSessionId) {
        this.soldeRiaSessionId = soldeRiaSessionId;
    }

    @Override
    public String toString() {
        return "SessionData [refresh=" + refresh + ", soldeRiaSessionId=" + soldeRiaSessionId + "]";
    }

}
