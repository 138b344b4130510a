/*
 * Holds the TAX1099TRNRQ transaction requests of a request message set, which JAXB reads and
 * writes through the field itself. There is no setter, so callers fill the set by adding to the
 * list that the getter returns.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Tax1099RequestMessageSetV1",
		propOrder = { "tax1099TRNRQ" })
public class Tax1099RequestMessageSetV1 extends AbstractRequestMessageSet {

	@XmlElement(name = "TAX1099TRNRQ", required = true)
	protected List<Tax1099TransactionRequest> tax1099TRNRQ;

	// Builds an empty list on the first call, so this never returns null. The returned list is the
	// field itself, so additions show up directly in the marshalled XML.
	public List<Tax1099TransactionRequest> getTAX1099TRNRQ() {
		if (tax1099TRNRQ == null) {
			tax1099TRNRQ = new ArrayList<Tax1099TransactionRequest>();
		}
		return this.tax1099TRNRQ;
	}
}
