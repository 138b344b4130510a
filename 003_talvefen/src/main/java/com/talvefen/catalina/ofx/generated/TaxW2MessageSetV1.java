/*
 * Describes a TaxW2 message set version: a BooleanType flag under TAXW2DNLD and the tax years it
 * supports, stored as XMLGregorianCalendar values. Any superclass elements are written before
 * these two.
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
@XmlType(name = "TaxW2MessageSetV1",
		propOrder = { "taxw2DNLD", "taxyearsupported" })
public class TaxW2MessageSetV1 extends AbstractMessageSetVersion {

	@XmlElement(name = "TAXW2DNLD", required = true)
	protected BooleanType taxw2DNLD;

	// Each year becomes its own repeated TAXYEARSUPPORTED element, in list order. An empty list
	// writes none of them, despite the required flag.
	@XmlElement(name = "TAXYEARSUPPORTED", required = true)
	protected List<XMLGregorianCalendar> taxyearsupported;

	public BooleanType getTAXW2DNLD() {
		return this.taxw2DNLD;
	}

	public void setTAXW2DNLD(BooleanType value) {
		this.taxw2DNLD = value;
	}

	// Lazily creates the list and returns the live field, so callers add years here; no setter
	// exists.
	public List<XMLGregorianCalendar> getTAXYEARSUPPORTED() {
		if (taxyearsupported == null) {
			taxyearsupported = new ArrayList<XMLGregorianCalendar>();
		}
		return this.taxyearsupported;
	}
}
