/*
 * Requests a payment mail sync: two required BooleanType flags, INCIMAGES and USEHTML, come first,
 * then the list of PMTMAILTRNRQ transaction requests.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentMailSyncRequest", propOrder = {
    "incimages",
    "usehtml",
    "pmtmailtrnrq"
})
public class PaymentMailSyncRequest
    extends AbstractSyncRequest
{

    // Both flags are required but start null on a new instance, and JAXB omits null fields, so
    // callers must set them before marshalling for them to appear in the output.
    @XmlElement(name = "INCIMAGES", required = true)
    protected BooleanType incimages;
    @XmlElement(name = "USEHTML", required = true)
    protected BooleanType usehtml;
    @XmlElement(name = "PMTMAILTRNRQ", required = true)
    protected List<PaymentMailTransactionRequest> pmtmailtrnrq;

    public BooleanType getINCIMAGES() {
        return incimages;
    }

    public void setINCIMAGES(BooleanType value) {
        this.incimages = value;
    }

    public BooleanType getUSEHTML() {
        return usehtml;
    }

    public void setUSEHTML(BooleanType value) {
        this.usehtml = value;
    }

    // Returns the live list, created on first call; callers append requests to it.
    public List<PaymentMailTransactionRequest> getPMTMAILTRNRQ() {
        if (pmtmailtrnrq == null) {
            pmtmailtrnrq = new ArrayList<>();
        }
        return this.pmtmailtrnrq;
    }

}
