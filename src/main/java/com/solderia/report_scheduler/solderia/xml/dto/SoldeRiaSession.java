/*
 * The SESSION element of a request. Its id is written as the sessionId attribute next to a refresh
 * flag, and refresh has no accessor, so it is set only by the constructors.
 */
package com.solderia.report_scheduler.solderia.xml.dto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

@Deprecated
@XmlAccessorType(XmlAccessType.FIELD)
public class SoldeRiaSession implements Serializable {
    static final String DEFAULT_SESSION_ID = "0";
    @XmlAttribute(name = "sessionId")
    private String id;
    /**
     * Defaults to true, so every constructor except the two-argument one sends refresh as true.
     */
    @XmlAttribute(name = "refresh")
    private boolean refresh = true;

    public SoldeRiaSession() {
    }

    /**
     * Stores a null id unchanged. Only the two-argument constructor replaces null with
     * DEFAULT_SESSION_ID.
     */
    public SoldeRiaSession(String id) {
        this.id = id;
    }

    public SoldeRiaSession(String id, boolean refresh) {
        this.id = id != null ? id : DEFAULT_SESSION_ID;
        this.refresh = refresh;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "SoldeRiaSession{" +
                "id=" + id +
                ", refresh='" + refresh + '\'' +
                '}';
    }
}
