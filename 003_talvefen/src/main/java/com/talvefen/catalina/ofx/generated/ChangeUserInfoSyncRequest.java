package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for ChangeUserInfoSyncRequest complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChangeUserInfoSyncRequest", propOrder = {
        "chguserinfotrnrq"
})
public class ChangeUserInfoSyncRequest
        extends AbstractSyncRequest {

    // The list is created lazily, so the field stays null until it is first read or unmarshalled.
    @XmlElement(name = "CHGUSERINFOTRNRQ", required = true)
    protected List<ChangeUserInfoTransactionRequest> chguserinfotrnrq;

    /**
     * Gets the value of the chguserinfotrnrq property.
     * <p/>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the chguserinfotrnrq property.
     * <p/>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCHGUSERINFOTRNRQ().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ChangeUserInfoTransactionRequest }
     */
    public List<ChangeUserInfoTransactionRequest> getCHGUSERINFOTRNRQ() {
        // Creating the list on first access means callers never receive null and can add items
        // straight away.
        if (chguserinfotrnrq == null) {
            chguserinfotrnrq = new ArrayList<ChangeUserInfoTransactionRequest>();
        }
        // This returns the live list, so changes made through it are written when the object is
        // marshalled.
        return this.chguserinfotrnrq;
    }

}
