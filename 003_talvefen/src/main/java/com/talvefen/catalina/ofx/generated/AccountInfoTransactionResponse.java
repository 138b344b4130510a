package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

// <complexType name="AccountInfoTransactionResponse">
// <complexContent>
// <extension base="{}AbstractTransactionResponse">
// <sequence>
// <element name="ACCTINFORS" type="{}AccountInfoResponse" minOccurs="0"/>
// </sequence>
// </extension>
// </complexContent>
// </complexType>
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AccountInfoTransactionResponse", propOrder = {
        "acctinfors"
})
public class AccountInfoTransactionResponse
        extends AbstractTransactionResponse {

    // Optional, so a response may carry only the inherited STATUS with no ACCTINFORS body.
    @XmlElement(name = "ACCTINFORS")
    protected AccountInfoResponse acctinfors;

    /**
     * Gets the value of the acctinfors property.
     *
     * @return possible object is
     * {@link AccountInfoResponse }
     */
    public AccountInfoResponse getACCTINFORS() {
        return acctinfors;
    }

    /**
     * Sets the value of the acctinfors property.
     *
     * @param value allowed object is
     *              {@link AccountInfoResponse }
     */
    public void setACCTINFORS(AccountInfoResponse value) {
        this.acctinfors = value;
    }

}
