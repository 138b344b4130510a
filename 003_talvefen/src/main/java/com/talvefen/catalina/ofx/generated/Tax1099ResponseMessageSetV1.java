/*
 * Holds the TAX1099TRNRS transaction responses of a response message set, bound by JAXB through
 * the field. Callers read the list, or add to it, through the getter, since there is no setter.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Tax1099ResponseMessageSetV1",
		propOrder = { "tax1099TRNRS" })
public class Tax1099ResponseMessageSetV1 extends AbstractResponseMessageSet {

	@XmlElement(name = "TAX1099TRNRS", required = true)
	protected List<Tax1099TransactionResponse> tax1099TRNRS;

	// Creates the list lazily, so a message set with no responses yields an empty list rather than
	// null. Changes to the result change this object.
	public List<Tax1099TransactionResponse> getTAX1099TRNRS() {
		if (tax1099TRNRS == null) {
			tax1099TRNRS = new ArrayList<Tax1099TransactionResponse>();
		}
		return this.tax1099TRNRS;
	}
}
