/*
 * Holds one invoice as XStream reads it from an invoice element: its ids, number, total, status,
 * date, notes, and the client's name and p_-prefixed address. The getters expose each field.
 */
package com.talvefen.catalina.freshbooks.schema;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Date;

/**
 * An invoice with the billing address of its client as it stood on the invoice.
 */
@XStreamAlias("invoice")
public class FreshBooksInvoice {
	@XStreamAlias("invoice_id")
	Long id;
	@XStreamAlias("client_id")
	Long clientId;
	String number;
	/**
	 * A primitive double, so an invoice without an amount element reads as 0.0 rather than null.
	 */
	double amount;
	String status;
	/**
	 * Parsed by the date converter registered in FreshBooksXStream: yyyy-MM-dd, with a time part
	 * also accepted.
	 */
	Date date;
	String notes;
	@XStreamAlias("first_name")
	String firstName;
	@XStreamAlias("last_name")
	String lastName;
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

	public Long getClientId() {
		return clientId;
	}

	public String getNumber() {
		return number;
	}

	public double getAmount() {
		return amount;
	}

	public String getStatus() {
		return status;
	}

	public Date getDate() {
		return date;
	}

	public String getNotes() {
		return notes;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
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
