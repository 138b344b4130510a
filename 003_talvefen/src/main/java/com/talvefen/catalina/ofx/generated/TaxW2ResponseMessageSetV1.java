/*
 * Holds the TAXW2TRNRS transaction responses of a response message set, bound by JAXB through the
 * field. Callers read and fill the set through the getter.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TaxW2ResponseMessageSetV1",
		propOrder = { "taxw2TRNRS" })
public class TaxW2ResponseMessageSetV1 extends AbstractResponseMessageSet {

	@XmlElement(name = "TAXW2TRNRS", required = true)
	protected List<TaxW2TransactionResponse> taxw2TRNRS;

	// Never returns null. The list is created on the first call, and changes to it change this
	// object.
	public List<TaxW2TransactionResponse> getTAXW2TRNRS() {
		if (taxw2TRNRS == null) {
			taxw2TRNRS = new ArrayList<TaxW2TransactionResponse>();
		}
		return this.taxw2TRNRS;
	}
}
