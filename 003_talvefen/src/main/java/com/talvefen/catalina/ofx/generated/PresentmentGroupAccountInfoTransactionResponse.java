package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access with one optional child; the response wrapper may legitimately carry no ACCTINFORS
 * element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentGroupAccountInfoTransactionResponse", propOrder = {
    "acctinfors"
})
public class PresentmentGroupAccountInfoTransactionResponse
    extends AbstractTransactionResponse
{

    // Not required, so null is a valid value and is written as an absent element rather than an
    // empty one.
    @XmlElement(name = "ACCTINFORS")
    protected AccountInfoResponse acctinfors;

    /**
     * Gets the value of the acctinfors property.
     * 
     * @return
     *     possible object is
     *     {@link AccountInfoResponse }
     *     
     */
    public AccountInfoResponse getACCTINFORS() {
        return acctinfors;
    }

    /**
     * Sets the value of the acctinfors property.
     * 
     * @param value
     *     allowed object is
     *     {@link AccountInfoResponse }
     *     
     */
    public void setACCTINFORS(AccountInfoResponse value) {
        this.acctinfors = value;
    }

}
