package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

// <complexType name="AccountInfoTransactionRequest">
// <complexContent>
// <extension base="{}AbstractTransactionRequest">
// <sequence>
// <element name="ACCTINFORQ" type="{}AccountInfoRequest"/>
// </sequence>
// </extension>
// </complexContent>
// </complexType>
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AccountInfoTransactionRequest", propOrder = {
        "acctinforq"
})
public class AccountInfoTransactionRequest
        extends AbstractTransactionRequest {

    // Required request body; a null value is not checked by the setter.
    @XmlElement(name = "ACCTINFORQ", required = true)
    protected AccountInfoRequest acctinforq;

    /**
     * Gets the value of the acctinforq property.
     *
     * @return possible object is
     * {@link AccountInfoRequest }
     */
    public AccountInfoRequest getACCTINFORQ() {
        return acctinforq;
    }

    /**
     * Sets the value of the acctinforq property.
     *
     * @param value allowed object is
     *              {@link AccountInfoRequest }
     */
    public void setACCTINFORQ(AccountInfoRequest value) {
        this.acctinforq = value;
    }

}
