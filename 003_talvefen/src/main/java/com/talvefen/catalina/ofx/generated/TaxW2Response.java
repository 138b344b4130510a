/*
 * Holds a TaxW2 response: an optional SSN followed by a list of form records, each of which is
 * either a TaxW2V200 or a TaxW2V100.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TaxW2Response",
		propOrder = { "ssn", "taxw2V100OrTAXW2V200" })
public class TaxW2Response {

	// Optional here, unlike in TaxW2Request. It stays null when the element is absent.
	@XmlElement(name = "SSN")
	protected String ssn;

	// The runtime class of each item decides whether it is written as TAXW2_V200 or TAXW2_V100. On
	// reading, the tag name picks the class to build. Both kinds can be mixed in one list and keep
	// their order.
	@XmlElements({ 
			@XmlElement(name = "TAXW2_V200",
					required = true,
					type = TaxW2V200.class),
			@XmlElement(name = "TAXW2_V100",
					required = true,
					type = TaxW2V100.class) })
	protected List<AbstractTaxW2> taxw2V100OrTAXW2V200;

	public String getSSN() {
		return this.ssn;
	}

	public void setSSN(String value) {
		this.ssn = value;
	}

	// Lazily creates the list, so callers can add TaxW2V100 and TaxW2V200 items to the result
	// directly.
	public List<AbstractTaxW2> getTAXW2V100OrTAXW2V200() {
		if (taxw2V100OrTAXW2V200 == null) {
			taxw2V100OrTAXW2V200 = new ArrayList<AbstractTaxW2>();
		}
		return this.taxw2V100OrTAXW2V200;
	}
}
