package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CreditCardAccount complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="CreditCardAccount">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractAccount">
 *       &lt;sequence>
 *         &lt;element ref="{}ACCTID"/>
 *         &lt;element ref="{}ACCTKEY" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreditCardAccount", propOrder = {
        "acctid",
        "acctkey"
})
public class CreditCardAccount
        extends AbstractAccount {

    // ACCTID is required for marshalling, while ACCTKEY may be absent, and the getter then returns
    // null.
    @XmlElement(name = "ACCTID", required = true)
    protected String acctid;
    // Optional, so null is valid and the element is left out of the output.
    @XmlElement(name = "ACCTKEY")
    protected String acctkey;

    /**
     * Gets the value of the acctid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getACCTID() {
        return acctid;
    }

    /**
     * Sets the value of the acctid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setACCTID(String value) {
        this.acctid = value;
    }

    /**
     * Gets the value of the acctkey property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getACCTKEY() {
        return acctkey;
    }

    /**
     * Sets the value of the acctkey property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setACCTKEY(String value) {
        this.acctkey = value;
    }

}
