/*
 * Maps a user record's fourteen elements onto fields through JAXB field access, with one getter
 * and setter per field so the object can also be built or changed by hand. Most values are
 * reference types and stay null when their element is missing.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * A user's details as the user details and group users calls give them back.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class UserBaseDetails implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Group and project defaults arrive as names, not ids.
     */
    @XmlElement(name = "DefaultGroupName")
    private String defaultGroupName;

    @XmlElement(name = "DefaultProjectName")
    private String defaultProjectName;

    @XmlElement(name = "Department")
    private String department;

    @XmlElement(name = "Description")
    private String description;

    @XmlElement(name = "DisplayName")
    private String displayName;

    /**
     * Nothing in this class checks the form of the email, and it may be null.
     */
    @XmlElement(name = "Email")
    private String email;

    /**
     * A primitive, so a missing Enabled element reads as false rather than null; a caller cannot
     * tell an absent element from a disabled user.
     */
    @XmlElement(name = "Enabled")
    private boolean enabled;

    @XmlElement(name = "FirstName")
    private String firstName;

    /**
     * Long, so a missing ID stays null; unboxing it into a long would throw NullPointerException.
     */
    @XmlElement(name = "ID")
    private Long id;

    @XmlElement(name = "LastName")
    private String lastName;

    @XmlElement(name = "Office")
    private String office;

    @XmlElement(name = "PhoneNumber")
    private String phoneNumber;

    @XmlElement(name = "Title")
    private String title;

    /**
     * Username is kept apart from DisplayName, FirstName and LastName; none of them is derived
     * from the others here.
     */
    @XmlElement(name = "Username")
    private String username;

    public String getDefaultGroupName() {
        return defaultGroupName;
    }

    public void setDefaultGroupName(String defaultGroupName) {
        this.defaultGroupName = defaultGroupName;
    }

    public String getDefaultProjectName() {
        return defaultProjectName;
    }

    public void setDefaultProjectName(String defaultProjectName) {
        this.defaultProjectName = defaultProjectName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * isEnabled, not getEnabled, follows the bean rule for a boolean primitive.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * The accessor names keep the upper-case ID of the element, so bean-style tools see a property
     * named ID, not id.
     */
    public Long getID() {
        return id;
    }

    public void setID(Long id) {
        this.id = id;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // Prints only id, username and email, leaving the other eleven fields out of the text.
        return "UserBaseDetails [id=" + id + ", username=" + username + ", email=" + email + "]";
    }
}
