package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * A single list carries a mixed sequence of response kinds, kept in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InterTransferResponseMessageSetV1", propOrder = {
        "intertrnrsOrRECINTERTRNRSOrINTERSYNCRS"
})
public class InterTransferResponseMessageSetV1 extends AbstractResponseMessageSet {

    // Each entry's runtime class picks its element name when writing. When reading, the element
    // name picks the class that is created. Subclasses not listed here cannot be mapped.
    @XmlElements({
            @XmlElement(name = "INTERTRNRS", type = InterTransactionResponse.class, required = true),
            @XmlElement(name = "RECINTERTRNRS", type = RecurringInterTransactionResponse.class, required = true),
            @XmlElement(name = "INTERSYNCRS", type = InterSyncResponse.class, required = true),
            @XmlElement(name = "RECINTERSYNCRS", type = RecurringInterSyncResponse.class, required = true)
    })
    protected List<AbstractResponse> intertrnrsOrRECINTERTRNRSOrINTERSYNCRS;

    /**
     * Gets the value of the intertrnrsOrRECINTERTRNRSOrINTERSYNCRS property.
     * <p/>
     * <p/>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the intertrnrsOrRECINTERTRNRSOrINTERSYNCRS property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getINTERTRNRSOrRECINTERTRNRSOrINTERSYNCRS().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list
     * {@link InterTransactionResponse }
     * {@link RecurringInterTransactionResponse }
     * {@link InterSyncResponse }
     * {@link RecurringInterSyncResponse }
     */
    public List<AbstractResponse> getINTERTRNRSOrRECINTERTRNRSOrINTERSYNCRS() {
        // Lazy creation means this getter never returns null. Entries are added to this live list
        // in place.
        if (intertrnrsOrRECINTERTRNRSOrINTERSYNCRS == null) {
            intertrnrsOrRECINTERTRNRSOrINTERSYNCRS = new ArrayList<AbstractResponse>();
        }
        return this.intertrnrsOrRECINTERTRNRSOrINTERSYNCRS;
    }

}
