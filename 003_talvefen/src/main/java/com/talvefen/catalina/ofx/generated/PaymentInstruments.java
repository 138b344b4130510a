/*
 * Collects one or more PAYMENTINSTRUMENT entries under a single element that JAXB binds straight
 * to its list field.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentInstruments", propOrder = {
    "paymentinstrument"
})
public class PaymentInstruments {

    @XmlElement(name = "PAYMENTINSTRUMENT", required = true)
    protected List<PaymentInstrument> paymentinstrument;

    // Creates the list on first call and returns the live list; adding to it is the only way to
    // set instruments.
    public List<PaymentInstrument> getPAYMENTINSTRUMENT() {
        if (paymentinstrument == null) {
            paymentinstrument = new ArrayList<>();
        }
        return this.paymentinstrument;
    }

}
