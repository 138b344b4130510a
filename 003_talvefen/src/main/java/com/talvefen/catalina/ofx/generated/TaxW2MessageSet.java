/*
 * Wraps a single TaxW2MessageSetV1 under the TAXW2MSGSETV1 element. The getter returns null until
 * the setter or unmarshalling fills the field.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TaxW2MessageSet",
		propOrder = { "taxw2MSGSETV1" })
public class TaxW2MessageSet extends AbstractMessageSet {

	// Holds exactly one version object, not a list, so setting it again replaces the earlier one.
	@XmlElement(name = "TAXW2MSGSETV1", required = true)
	protected TaxW2MessageSetV1 taxw2MSGSETV1;

	public TaxW2MessageSetV1 getTAXW2MSGSETV1() {
		return this.taxw2MSGSETV1;
	}

	public void setTAXW2MSGSETV1(TaxW2MessageSetV1 value) {
		this.taxw2MSGSETV1 = value;
	}
}
