package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Bound with field access, so the fields are read and written directly, and the GETMIMERS element
 * maps to the getmimers field whatever the accessors do.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetMimeTransactionResponse", propOrder = {
    "getmimers"
})
public class GetMimeTransactionResponse
    extends AbstractTransactionResponse
{

    // GETMIMERS is optional, so this field stays null when the element is absent.
    @XmlElement(name = "GETMIMERS")
    protected GetMimeResponse getmimers;

    /**
     * Gets the value of the getmimers property.
     *
     * @return
     *     possible object is
     *     {@link GetMimeResponse }
     *
     */
    public GetMimeResponse getGETMIMERS() {
        return getmimers;
    }

    /**
     * Sets the value of the getmimers property.
     *
     * @param value
     *     allowed object is
     *     {@link GetMimeResponse }
     *
     */
    public void setGETMIMERS(GetMimeResponse value) {
        this.getmimers = value;
    }

}
