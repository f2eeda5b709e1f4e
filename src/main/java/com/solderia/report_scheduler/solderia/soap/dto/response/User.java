/*
 * A JAXB type for the SOAP User contract that declares no fields of its own and relies on
 * UserBaseDetails for its data. Its XmlType name places it in the namespace set by this package's
 * XmlSchema annotation.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "User")
public class User extends UserBaseDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        // Builds the text by calling each inherited getter in turn, then appends super.toString(),
        // the runtime class and hashCode(). Those last parts depend on what UserBaseDetails
        // returns, so the output can be long and can differ between otherwise equal users.
        return "User [getDefaultGroupName()=" + getDefaultGroupName() + ", getDefaultProjectName()="
                + getDefaultProjectName() + ", getDepartment()=" + getDepartment() + ", getDescription()="
                + getDescription() + ", getDisplayName()=" + getDisplayName() + ", getEmail()=" + getEmail()
                + ", isEnabled()=" + isEnabled() + ", getFirstName()=" + getFirstName() + ", getId()=" + getID()
                + ", getLastName()=" + getLastName() + ", getOffice()=" + getOffice() + ", getPhoneNumber()="
                + getPhoneNumber() + ", getTitle()=" + getTitle() + ", getUsername()=" + getUsername() + ", toString()="
                + super.toString() + ", getClass()=" + getClass() + ", hashCode()=" + hashCode() + "]";
    }
}
