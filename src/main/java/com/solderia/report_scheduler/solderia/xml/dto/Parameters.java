/*
 * Keeps the parameter children in document order in a single list that JAXB fills through the
 * field.
 */
package com.solderia.report_scheduler.solderia.xml.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * PARAMETERS element: each PARAMETER becomes one entry of list.
 */
@Deprecated
@XmlAccessorType(XmlAccessType.FIELD)
public class Parameters implements Serializable {
    /**
     * Starts as an empty list, so an instance built in code never has a null list; the field is
     * package-private and reachable only within this package.
     */
    @XmlElement(name = "PARAMETER")
    List<Parameter> list = new ArrayList<>();

    @Override
    public String toString() {
        return "Parameters{" +
                "list=" + list +
                '}';
    }
}
