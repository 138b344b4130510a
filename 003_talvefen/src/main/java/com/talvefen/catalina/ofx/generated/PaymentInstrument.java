/*
 * Describes one payment instrument by its required PMTINSTRUMENTTYPE enum value and an optional
 * free-text BRAND string.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentInstrument", propOrder = {
    "pmtinstrumenttype",
    "brand"
})
public class PaymentInstrument {

    // The element text maps to the PaymentInstrumentEnum constant with the same name, for example
    // CREDITCARD.
    @XmlElement(name = "PMTINSTRUMENTTYPE", required = true)
    protected PaymentInstrumentEnum pmtinstrumenttype;
    // Optional, so getBRAND returns null when the element is absent.
    @XmlElement(name = "BRAND")
    protected String brand;

    public PaymentInstrumentEnum getPMTINSTRUMENTTYPE() {
        return pmtinstrumenttype;
    }

    public void setPMTINSTRUMENTTYPE(PaymentInstrumentEnum value) {
        this.pmtinstrumenttype = value;
    }

    public String getBRAND() {
        return brand;
    }

    public void setBRAND(String value) {
        this.brand = value;
    }

}
