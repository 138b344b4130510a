/*
 * Maps a sync response holding a list of MAILTRNRS entries to MailTransactionResponse objects, on
 * top of AbstractSyncResponse; entries are added through the getter's list.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for MailSyncResponse.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MailSyncResponse", propOrder = {
    "mailtrnrs"
})
public class MailSyncResponse
    extends AbstractSyncResponse
{

    // JAXB fills this field directly, because of field access; it stays null until then or until
    // the getter runs.
    @XmlElement(name = "MAILTRNRS", required = true)
    protected List<MailTransactionResponse> mailtrnrs;

    /**
     * Gets the value of the MAILTRNRS property.
     * 
     */
    public List<MailTransactionResponse> getMAILTRNRS() {
        // The lazy check returns an empty list on first use rather than null.
        if (mailtrnrs == null) {
            mailtrnrs = new ArrayList<MailTransactionResponse>();
        }
        // Returns the live list, so changes to it show up in this object.
        return mailtrnrs;
    }

}
