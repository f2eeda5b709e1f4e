/*
 * A plain holder for three configuration values. It has no JAXB annotations and no no-argument
 * constructor, so it is built only through its constructor. The boxed types let each value be null
 * when it is unknown.
 */
package com.solderia.report_scheduler.solderia.xml.dto;

import java.io.Serializable;

@Deprecated
public class SoldeRiaConfiguration implements Serializable {
    private Integer soapApiPort;
    private String emailRecipients;
    private Boolean useAcl;

    public SoldeRiaConfiguration(Integer soapApiPort, String emailRecipients, Boolean useAcl) {
        this.soapApiPort = soapApiPort;
        this.emailRecipients = emailRecipients;
        this.useAcl = useAcl;
    }

    public Integer getSoapApiPort() {
        return soapApiPort;
    }

    public void setSoapApiPort(Integer soapApiPort) {
        this.soapApiPort = soapApiPort;
    }

    public String getEmailRecipients() {
        return emailRecipients;
    }

    public void setEmailRecipients(String emailRecipients) {
        this.emailRecipients = emailRecipients;
    }

    public Boolean getUseAcl() {
        return useAcl;
    }

    public void setUseAcl(Boolean useAcl) {
        this.useAcl = useAcl;
    }

    @Override
    public String toString() {
        // Leaves out useAcl, so it does not show up in logs.
        return "SoldeRiaConfiguration{" +
                "soapApiPort=" + soapApiPort +
                ", emailRecipients='" + emailRecipients + '\'' +
                '}';
    }
}
