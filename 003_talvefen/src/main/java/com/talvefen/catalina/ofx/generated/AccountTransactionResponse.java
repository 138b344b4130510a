package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

// <complexType name="AccountTransactionResponse">
// <complexContent>
// <extension base="{}AbstractTransactionResponse">
// <sequence>
// <element name="ACCTRS" type="{}AccountResponse" minOccurs="0"/>
// </sequence>
// </extension>
// </complexContent>
// </complexType>
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AccountTransactionResponse", propOrder = {
        "acctrs"
})
public class AccountTransactionResponse
        extends AbstractTransactionResponse {

    // Optional, so a response can hold only the inherited TRNUID and STATUS.
    @XmlElement(name = "ACCTRS")
    protected AccountResponse acctrs;

    /**
     * Gets the value of the acctrs property.
     *
     * @return possible object is
     * {@link AccountResponse }
     */
    public AccountResponse getACCTRS() {
        return acctrs;
    }

    /**
     * Sets the value of the acctrs property.
     *
     * @param value allowed object is
     *              {@link AccountResponse }
     */
    public void setACCTRS(AccountResponse value) {
        this.acctrs = value;
    }

}
