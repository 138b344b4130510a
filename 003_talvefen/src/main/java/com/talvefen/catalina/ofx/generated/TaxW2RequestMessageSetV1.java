/*
 * Holds the TAXW2TRNRQ transaction requests of a request message set, bound by JAXB through the
 * field. Callers add to the getter's list, since there is no setter.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TaxW2RequestMessageSetV1",
		propOrder = { "taxw2TRNRQ" })
public class TaxW2RequestMessageSetV1 extends AbstractRequestMessageSet {

	@XmlElement(name = "TAXW2TRNRQ", required = true)
	protected List<TaxW2TransactionRequest> taxw2TRNRQ;

	// Creates an empty list on first use and returns the live field, so additions are marshalled
	// directly.
	public List<TaxW2TransactionRequest> getTAXW2TRNRQ() {
		if (taxw2TRNRQ == null) {
			taxw2TRNRQ = new ArrayList<TaxW2TransactionRequest>();
		}
		return this.taxw2TRNRQ;
	}
}
