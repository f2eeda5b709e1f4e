/*
 * Holds one recipient as id, username and email, bound to the Id, Username and Email elements
 * through its fields; any of the three may be null, since nothing here checks them.
 */
package com.solderia.report_scheduler.scheduler.dto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * One recipient: a SoldeRia user id, a literal email, or both. Stored in the Quartz job data.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class RecipientEmail implements Serializable {

    /**
     * A fixed version lets job data serialized earlier still deserialize after compatible changes
     * to the class.
     */
    private static final long serialVersionUID = 1L;

    @XmlElement(name = "Id")
    private Long id;

    @XmlElement(name = "Username")
    private String username;

    @XmlElement(name = "Email")
    private String email;

    /**
     * JAXB needs this constructor to create the object before it sets the fields.
     */
    public RecipientEmail() {
    }

    public RecipientEmail(Long id, String username, String email) {
        this.id = id;
        this.username = username;
        this.email = email;
    }

    public Long getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return "RecipientEmail{" +
                "id=" + id +
                ", username='" + username + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
