package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * INVOICE is required and may repeat; all occurrences go into one list in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtendedPaymentInvoice", propOrder = {"invoice"})
public class ExtendedPaymentInvoice {

    @XmlElement(name = "INVOICE", required = true)
    protected List<Invoice> invoice;

    /**
     * Gets the value of the invoice property.
     *
     * <p>This accessor method returns a reference to the live list, not a
     * snapshot.  Therefore any modification you make to the returned list
     * will be present inside the JAXB object.  This is why there is not a
     * <CODE>set</CODE> method for the invoice property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getINVOICE().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Invoice }
     */
    public List<Invoice> getINVOICE() {
        // Created lazily, so callers never get null. An empty list means no INVOICE element is
        // written.
        if (invoice == null) {
            invoice = new ArrayList<Invoice>();
        }
        return this.invoice;
    }

}
