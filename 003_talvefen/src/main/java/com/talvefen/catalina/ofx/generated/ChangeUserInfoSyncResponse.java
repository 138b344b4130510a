package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for ChangeUserInfoSyncResponse complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChangeUserInfoSyncResponse", propOrder = {
        "chguserinfotrnrs"
})
public class ChangeUserInfoSyncResponse
        extends AbstractSyncResponse {

    // The list is created lazily, so the field stays null until it is first read or unmarshalled.
    @XmlElement(name = "CHGUSERINFOTRNRS", required = true)
    protected List<ChangeUserInfoTransactionResponse> chguserinfotrnrs;

    /**
     * Gets the value of the chguserinfotrnrs property.
     * <p/>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the chguserinfotrnrs property.
     * <p/>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCHGUSERINFOTRNRS().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ChangeUserInfoTransactionResponse }
     */
    public List<ChangeUserInfoTransactionResponse> getCHGUSERINFOTRNRS() {
        // Creating the list on first access means callers never receive null and can add items
        // straight away.
        if (chguserinfotrnrs == null) {
            chguserinfotrnrs = new ArrayList<ChangeUserInfoTransactionResponse>();
        }
        // This returns the live list, so changes made through it are written when the object is
        // marshalled.
        return this.chguserinfotrnrs;
    }

}
