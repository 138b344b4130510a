package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

// <complexType name="AccountSyncResponse">
// <complexContent>
// <extension base="{}AbstractSyncResponse">
// <sequence>
// <element name="ACCTTRNRS" type="{}AccountTransactionResponse" maxOccurs="unbounded"/>
// </sequence>
// </extension>
// </complexContent>
// </complexType>
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AccountSyncResponse", propOrder = {
        "accttrnrs"
})
public class AccountSyncResponse
        extends AbstractSyncResponse {

    // At least one entry is required by the schema, which is not enforced in this class.
    @XmlElement(name = "ACCTTRNRS", required = true)
    protected List<AccountTransactionResponse> accttrnrs;

    /**
     * Gets the value of the accttrnrs property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you
     * make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
     * method for the accttrnrs property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getACCTTRNRS().add(newItem);
     * </pre>
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link AccountTransactionResponse }
     */
    public List<AccountTransactionResponse> getACCTTRNRS() {
        // Lazily created live list; there is no setter, so callers fill this list in place.
        if (accttrnrs == null) {
            accttrnrs = new ArrayList<AccountTransactionResponse>();
        }
        return this.accttrnrs;
    }

}
