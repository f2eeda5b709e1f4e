/*
 * Wraps a recipient list so each entry is written as a RecipientEmail element repeated directly
 * under the parent, with no separate list element.
 */
package com.solderia.report_scheduler.scheduler.dto;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class RecipientEmails implements Serializable {

    @XmlElement(name = "RecipientEmail")
    private List<RecipientEmail> emails;

    public RecipientEmails() {
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show through getEmails.
     */
    public RecipientEmails(List<RecipientEmail> emails) {
        this.emails = emails;
    }

    public List<RecipientEmail> getEmails() {
        return emails;
    }

    @Override
    public String toString() {
        return "RecipientEmails{" +
                "emails=" + emails +
                '}';
    }
}
