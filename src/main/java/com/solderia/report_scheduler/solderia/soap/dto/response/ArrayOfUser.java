/*
 * Holds users read from repeated User elements, where a nil element gives a null entry; Jackson
 * can also build it from a JSON array through the array constructor.
 */
package com.solderia.report_scheduler.solderia.soap.dto.response;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding wrapper for a list of User elements; Jackson builds it straight from a JSON array.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfUser", propOrder = {
		"user"
})
public class ArrayOfUser implements Serializable {
	private static final long serialVersionUID = 1L;

	@XmlElement(name = "User", nillable = true)
	protected List<User> user;

	public ArrayOfUser() {
	}

	@JsonCreator
	public ArrayOfUser(User[] users) {
		// Arrays.asList returns a fixed-size view of the array, so adding to getUser's list then
		// throws; a null array throws NullPointerException.
		user = Arrays.asList(users);
	}

	public List<User> getUser() {
		// Creates an empty list on the first call when none was set, so getUser never returns
		// null.
		if (user == null) {
			user = new ArrayList<User>();
		}
		return user;
	}

	@Override
	public String toString() {
		return "ArrayOfUser [user=" + user + "]";
	}
}
