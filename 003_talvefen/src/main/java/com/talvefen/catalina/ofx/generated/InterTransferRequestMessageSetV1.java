package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * A single list carries a mixed sequence of request kinds, kept in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InterTransferRequestMessageSetV1", propOrder = {
        "intertrnrqOrRECINTERTRNRQOrINTERSYNCRQ"
})
public class InterTransferRequestMessageSetV1 extends AbstractRequestMessageSet {

    // Each entry's runtime class picks its element name: INTERTRNRQ, RECINTERTRNRQ, INTERSYNCRQ or
    // RECINTERSYNCRQ. An AbstractRequest subclass not listed here cannot be mapped to any of them.
    @XmlElements({
            @XmlElement(name = "INTERTRNRQ", type = InterTransactionRequest.class, required = true),
            @XmlElement(name = "RECINTERTRNRQ", type = RecurringInterTransactionRequest.class, required = true),
            @XmlElement(name = "INTERSYNCRQ", type = InterSyncRequest.class, required = true),
            @XmlElement(name = "RECINTERSYNCRQ", type = RecurringInterSyncRequest.class, required = true)
    })
    protected List<AbstractRequest> intertrnrqOrRECINTERTRNRQOrINTERSYNCRQ;

    /**
     * Gets the value of the intertrnrqOrRECINTERTRNRQOrINTERSYNCRQ property.
     * <p/>
     * <p/>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the intertrnrqOrRECINTERTRNRQOrINTERSYNCRQ property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getINTERTRNRQOrRECINTERTRNRQOrINTERSYNCRQ().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list
     * {@link InterTransactionRequest }
     * {@link RecurringInterTransactionRequest }
     * {@link InterSyncRequest }
     * {@link RecurringInterSyncRequest }
     */
    public List<AbstractRequest> getINTERTRNRQOrRECINTERTRNRQOrINTERSYNCRQ() {
        // Lazy creation means this getter never returns null. Entries are added to this live list
        // in place, because there is no setter.
        if (intertrnrqOrRECINTERTRNRQOrINTERSYNCRQ == null) {
            intertrnrqOrRECINTERTRNRQOrINTERSYNCRQ = new ArrayList<AbstractRequest>();
        }
        return this.intertrnrqOrRECINTERTRNRQOrINTERSYNCRQ;
    }

}
