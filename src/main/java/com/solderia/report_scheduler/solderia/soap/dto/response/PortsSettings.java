/*
 * Holds the port configuration nested inside a GetPortsSettings reply, which JAXB fills through
 * direct field access. Besides the common error, export and token fields, it describes five
 * endpoints, each by a boxed port number paired with a primitive flag for SSL use. A missing port
 * element leaves its field null while a missing flag reads as false, so the two halves of a pair
 * behave differently on incomplete replies.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * All SoldeRia ports settings
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PortsSettings implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Nillable, so an Error element sent with xsi:nil reads as null, just like an absent one.
     */
    @XmlElement(name = "Error", nillable = true)
    private SoldeRiaSoapError error;

    @XmlElement(name = "ExportContentType")
    private String exportContentType;

    /**
     * Exposed through the getter and setter below, so callers can read the raw export text.
     */
    @XmlElement(name = "ExportString", nillable = true)
    private String exportString;

    @XmlElement(name = "SaasToken", nillable = true)
    private String saasToken;

    /**
     * Each port is an Integer, so a missing element stays null; no range check is applied, so any
     * value the reply carries, including zero or a negative number, is kept as is.
     */
    @XmlElement(name = "AdminAPIServicePort")
    private Integer adminAPIServicePort;

    /**
     * Each SSL flag is a primitive boolean that defaults to false, so a reply that omits it cannot
     * be told apart from one that disables SSL.
     */
    @XmlElement(name = "AdminAPIServicePortUseSSL")
    private boolean adminAPIServicePortUseSSL;

    @XmlElement(name = "AgentListenerPort")
    private Integer agentListenerPort;

    @XmlElement(name = "AgentListenerPortUseSSL")
    private boolean agentListenerPortUseSSL;

    @XmlElement(name = "BrokerListenerPort")
    private Integer brokerListenerPort;

    @XmlElement(name = "BrokerListenerPortUseSSL")
    private boolean brokerListenerPortUseSSL;

    @XmlElement(name = "RouterServicePort")
    private Integer routerServicePort;

    @XmlElement(name = "RouterServicePortUseSSL")
    private boolean routerServicePortUseSSL;

    @XmlElement(name = "UIListenerPort")
    private Integer uiListenerPort;

    @XmlElement(name = "UIListenerPortUseSSL")
    private boolean uiListenerPortUseSSL;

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

    public String getSaasToken() {
        return saasToken;
    }

    public void setSaasToken(String saasToken) {
        this.saasToken = saasToken;
    }

    public String getExportString() {
        return exportString;
    }

    public void setExportString(String exportString) {
        this.exportString = exportString;
    }

    /**
     * Returns the boxed value as stored; assigning it to an int when the element was absent throws
     * NullPointerException, so check for null first.
     */
    public Integer getAdminAPIServicePort() {
        return adminAPIServicePort;
    }

    public void setAdminAPIServicePort(Integer adminAPIServicePort) {
        this.adminAPIServicePort = adminAPIServicePort;
    }

    /**
     * Reads only the flag; pairing it with the matching port, for example 8443 with true, is left
     * to the caller.
     */
    public boolean isAdminAPIServicePortUseSSL() {
        return adminAPIServicePortUseSSL;
    }

    public void setAdminAPIServicePortUseSSL(boolean adminAPIServicePortUseSSL) {
        this.adminAPIServicePortUseSSL = adminAPIServicePortUseSSL;
    }

    public Integer getAgentListenerPort() {
        return agentListenerPort;
    }

    public void setAgentListenerPort(Integer agentListenerPort) {
        this.agentListenerPort = agentListenerPort;
    }

    public boolean isAgentListenerPortUseSSL() {
        return agentListenerPortUseSSL;
    }

    public void setAgentListenerPortUseSSL(boolean agentListenerPortUseSSL) {
        this.agentListenerPortUseSSL = agentListenerPortUseSSL;
    }

    public Integer getBrokerListenerPort() {
        return brokerListenerPort;
    }

    public void setBrokerListenerPort(Integer brokerListenerPort) {
        this.brokerListenerPort = brokerListenerPort;
    }

    public boolean isBrokerListenerPortUseSSL() {
        return brokerListenerPortUseSSL;
    }

    public void setBrokerListenerPortUseSSL(boolean brokerListenerPortUseSSL) {
        this.brokerListenerPortUseSSL = brokerListenerPortUseSSL;
    }

    public Integer getRouterServicePort() {
        return routerServicePort;
    }

    public void setRouterServicePort(Integer routerServicePort) {
        this.routerServicePort = routerServicePort;
    }

    public boolean isRouterServicePortUseSSL() {
        return routerServicePortUseSSL;
    }

    public void setRouterServicePortUseSSL(boolean routerServicePortUseSSL) {
        this.routerServicePortUseSSL = routerServicePortUseSSL;
    }

    /**
     * The accessor uses the Ui spelling while the element is UIListenerPort; the XML binding
     * follows the field annotation, not this method name.
     */
    public Integer getUiListenerPort() {
        return uiListenerPort;
    }

    public void setUiListenerPort(Integer uiListenerPort) {
        this.uiListenerPort = uiListenerPort;
    }

    public boolean isUiListenerPortUseSSL() {
        return uiListenerPortUseSSL;
    }

    public void setUiListenerPortUseSSL(boolean uiListenerPortUseSSL) {
        this.uiListenerPortUseSSL = uiListenerPortUseSSL;
    }

    @Override
    public String toString() {
        // Labels the output GetPortsSettingsResult, the element name used in
        // GetPortsSettingsResponse, rather than the class name, so log searches must use that
        // label; the output lists each field, including all five port pairs.
        return "GetPortsSettingsResult [error=" + error + ", exportContentType=" + exportContentType + ", exportString="
                + exportString + ", saasToken=" + saasToken + ", adminAPIServicePort=" + adminAPIServicePort
                + ", adminAPIServicePortUseSSL=" + adminAPIServicePortUseSSL + ", agentListenerPort=" + agentListenerPort
                + ", agentListenerPortUseSSL=" + agentListenerPortUseSSL + ", brokerListenerPort=" + brokerListenerPort
                + ", brokerListenerPortUseSSL=" + brokerListenerPortUseSSL + ", routerServicePort=" + routerServicePort
                + ", routerServicePortUseSSL=" + routerServicePortUseSSL + ", uiListenerPort=" + uiListenerPort
                + ", uiListenerPortUseSSL=" + uiListenerPortUseSSL + "]";
    }

}
