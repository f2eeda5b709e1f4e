/*
 * Binds one parameter: name comes from the name attribute and value from the element's text, so
 * name "mode" with value "full" is written as attribute name="mode" around the text full.
 */
package com.solderia.report_scheduler.solderia.xml.dto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

/**
 * One PARAMETER element: its name attribute and its text value.
 */
@Deprecated
@XmlAccessorType(XmlAccessType.FIELD)
public class Parameter implements Serializable {
    @XmlAttribute(name = "name")
    private String name;
    /**
     * With XmlValue on value, every other field must be an attribute, so no child element can be
     * added here.
     */
    @XmlValue
    private String value;

    public Parameter() {
    }

    public Parameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return "Parameter{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
