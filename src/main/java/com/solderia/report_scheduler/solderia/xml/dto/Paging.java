package com.solderia.report_scheduler.solderia.xml.dto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * PAGING element of a users-for-page request; the no-argument form asks for the server's default
 * page.
 */
@Deprecated
@XmlAccessorType(XmlAccessType.FIELD)
public class Paging implements Serializable {

    /**
     * No fields, so this always writes an empty PAGING element.
     */
    public Paging() {
    }

    @Override
    public String toString() {
        return "Paging{}";
    }
}
