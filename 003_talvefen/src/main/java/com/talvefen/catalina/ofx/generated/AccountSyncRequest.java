package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

// <complexType name="AccountSyncRequest">
// <complexContent>
// <extension base="{}AbstractSyncRequest">
// <sequence>
// <element name="ACCTTRNRQ" type="{}AccountTransactionRequest" maxOccurs="unbounded"/>
// </sequence>
// </extension>
// </complexContent>
// </complexType>
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AccountSyncRequest", propOrder = {
        "accttrnrq"
})
public class AccountSyncRequest
        extends AbstractSyncRequest {

    // The schema requires one or more entries, but an empty list is not rejected here.
    @XmlElement(name = "ACCTTRNRQ", required = true)
    protected List<AccountTransactionRequest> accttrnrq;

    /**
     * Gets the value of the accttrnrq property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you
     * make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
     * method for the accttrnrq property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getACCTTRNRQ().add(newItem);
     * </pre>
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link AccountTransactionRequest }
     */
    public List<AccountTransactionRequest> getACCTTRNRQ() {
        // Lazily creates and returns the live list; additions made through it go straight into
        // this request.
        if (accttrnrq == null) {
            accttrnrq = new ArrayList<AccountTransactionRequest>();
        }
        return this.accttrnrq;
    }

}
