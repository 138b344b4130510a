/*
 * Holds the SSN string and the requested TAXYEAR values for one TaxW2 request, written SSN first,
 * then each year in turn.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TaxW2Request",
		propOrder = { "ssn", "taxyear" })
public class TaxW2Request {

	@XmlElement(name = "SSN", required = true)
	protected String ssn;

	@XmlElement(name = "TAXYEAR", required = true)
	protected List<XMLGregorianCalendar> taxyear;

	public String getSSN() {
		return this.ssn;
	}

	public void setSSN(String value) {
		this.ssn = value;
	}

	// Never returns null. For example, adding two calendars to the returned list yields two
	// TAXYEAR elements, in the order they were added.
	public List<XMLGregorianCalendar> getTAXYEAR() {
		if (taxyear == null) {
			taxyear = new ArrayList<XMLGregorianCalendar>();
		}
		return this.taxyear;
	}
}
