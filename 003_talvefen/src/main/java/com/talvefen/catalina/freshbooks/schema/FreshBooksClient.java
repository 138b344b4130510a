/*
 * Holds one FreshBooks client as XStream reads it from a client element; getters expose the fields
 * read-only.
 */
package com.talvefen.catalina.freshbooks.schema;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * A client with its primary address and phone numbers.
 */
@XStreamAlias("client")
public class FreshBooksClient {
	@XStreamAlias("client_id")
	Long id;
	@XStreamAlias("first_name")
	String firstName;
	@XStreamAlias("last_name")
	String lastName;
	String organization;
	String email;
	@XStreamAlias("work_phone")
	String workPhone;
	@XStreamAlias("home_phone")
	String homePhone;
	String mobile;
	String fax;
	/**
	 * The address fields map only the p_-prefixed elements; no other address set is read.
	 */
	@XStreamAlias("p_street1")
	String street1;
	@XStreamAlias("p_street2")
	String street2;
	@XStreamAlias("p_city")
	String city;
	@XStreamAlias("p_state")
	String state;
	@XStreamAlias("p_code")
	String code;

	public Long getId() {
		return id;
	}

	/**
	 * The organization when there is one, else the person's name.
	 */
	public String getDisplayName() {
		// An organization made only of spaces counts as none, so the person's name is used
		// instead.
		if (organization != null && organization.trim().length() > 0)
			return organization.trim();
		// Missing name parts become empty strings and trim drops the joining space. First name
		// "Ann" with no last name gives "Ann"; neither name gives "".
		return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
	}

	public String getEmail() {
		return email;
	}

	public String getWorkPhone() {
		return workPhone;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public String getMobile() {
		return mobile;
	}

	public String getFax() {
		return fax;
	}

	public String getStreet1() {
		return street1;
	}

	public String getStreet2() {
		return street2;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getCode() {
		return code;
	}
}
