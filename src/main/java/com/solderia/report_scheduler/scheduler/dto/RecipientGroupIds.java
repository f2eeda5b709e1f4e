/*
 * Wraps group ids as strings, each written as a GroupId element repeated directly under the
 * parent, with no list element around them.
 */
package com.solderia.report_scheduler.scheduler.dto;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class RecipientGroupIds implements Serializable {

    @XmlElement(name = "GroupId")
    private List<String> groupIds;

    public RecipientGroupIds() {
    }

    /**
     * Stores the given list as is, without copying; the no-argument form leaves it null until JAXB
     * sets it.
     */
    public RecipientGroupIds(List<String> groupIds) {
        this.groupIds = groupIds;
    }

    public List<String> getGroupIds() {
        return groupIds;
    }

    @Override
    public String toString() {
        return "RecipientGroupIds{" +
                "groupIds=" + groupIds +
                '}';
    }
}
