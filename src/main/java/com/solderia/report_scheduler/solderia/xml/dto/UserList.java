/*
 * A JAXB wrapper that maps each repeated USER child element to one SoldeRiaUser in users. It has
 * no root-element annotation, so it is bound only as a nested field of another type.
 */
package com.solderia.report_scheduler.solderia.xml.dto;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@Deprecated
@XmlAccessorType(XmlAccessType.FIELD)
public class UserList {
    /**
     * Because nillable is true, a null entry is marshalled as an empty USER element marked xsi:nil
     * instead of being dropped.
     */
    @XmlElement(name = "USER", nillable = true)
    private List<SoldeRiaUser> users;

    public UserList() {
    }

    public UserList(List<SoldeRiaUser> users) {
        this.users = users;
    }

    public List<SoldeRiaUser> getUsers() {
        return users;
    }

    public void setUsers(List<SoldeRiaUser> users) {
        this.users = users;
    }

    @Override
    public String toString() {
        return "UserList{" +
                "users=" + users +
                '}';
    }
}
