/*
 * Binds a group's Name element to a string field that stays null when the element is absent; the
 * setter lets it be filled without JAXB.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The details of a group that the group details call gives back.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class BaseDetails implements Serializable {
    /**
     * Keeps the serialized form stable across compatible class changes.
     */
    private static final long serialVersionUID = 1L;

    @XmlElement(name = "Name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "BaseDetails [name=" + name + "]";
    }
}
