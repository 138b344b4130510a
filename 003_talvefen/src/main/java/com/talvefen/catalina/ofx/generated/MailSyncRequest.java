package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for MailSyncRequest.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MailSyncRequest", propOrder = {
    "incimages",
    "usehtml",
    "mailtrnrq"
})
public class MailSyncRequest
    extends AbstractSyncRequest
{

    // These flags apply to the sync as a whole and come before the MAILTRNRQ list, following
    // propOrder.
    @XmlElement(name = "INCIMAGES", required = true)
    protected BooleanType incimages;
    @XmlElement(name = "USEHTML", required = true)
    protected BooleanType usehtml;
    // Required, but an empty list still marshals; the list is never null once read through its
    // getter.
    @XmlElement(name = "MAILTRNRQ", required = true)
    protected List<MailTransactionRequest> mailtrnrq;

    /**
     * Gets the value of the incimages property.
     * 
     * @return possible object is {@link BooleanType }
     * 
     */
    public BooleanType getINCIMAGES() {
        return incimages;
    }

    /**
     * Sets the value of the incimages property.
     * 
     * @param value allowed object is {@link BooleanType }
     * 
     */
    public void setINCIMAGES(BooleanType value) {
        this.incimages = value;
    }

    /**
     * Gets the value of the usehtml property.
     * 
     * @return possible object is {@link BooleanType }
     * 
     */
    public BooleanType getUSEHTML() {
        return usehtml;
    }

    /**
     * Sets the value of the usehtml property.
     * 
     * @param value allowed object is {@link BooleanType }
     * 
     */
    public void setUSEHTML(BooleanType value) {
        this.usehtml = value;
    }

    /**
     * Gets the value of the MAILTRNRQ property.
     * 
     */
    public List<MailTransactionRequest> getMAILTRNRQ() {
        // Created lazily so callers add requests to the returned live list; there is no setter to
        // replace it.
        if (mailtrnrq == null) {
            mailtrnrq = new ArrayList<MailTransactionRequest>();
        }
        return mailtrnrq;
    }

}
