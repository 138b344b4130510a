package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CreditCardStatementRequest complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="CreditCardStatementRequest">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}CCACCTFROM"/>
 *         &lt;element ref="{}INCTRAN" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreditCardStatementRequest", propOrder = {
        "ccacctfrom",
        "inctran"
})
public class CreditCardStatementRequest {

    // The account is required, while INCTRAN is optional and null leaves it out.
    @XmlElement(name = "CCACCTFROM", required = true)
    protected CreditCardAccount ccacctfrom;
    @XmlElement(name = "INCTRAN")
    protected IncTransaction inctran;

    /**
     * Gets the value of the ccacctfrom property.
     *
     * @return possible object is
     * {@link CreditCardAccount }
     */
    public CreditCardAccount getCCACCTFROM() {
        return ccacctfrom;
    }

    /**
     * Sets the value of the ccacctfrom property.
     *
     * @param value allowed object is
     *              {@link CreditCardAccount }
     */
    public void setCCACCTFROM(CreditCardAccount value) {
        this.ccacctfrom = value;
    }

    /**
     * Gets the value of the inctran property.
     *
     * @return possible object is
     * {@link IncTransaction }
     */
    public IncTransaction getINCTRAN() {
        return inctran;
    }

    /**
     * Sets the value of the inctran property.
     *
     * @param value allowed object is
     *              {@link IncTransaction }
     */
    public void setINCTRAN(IncTransaction value) {
        this.inctran = value;
    }

}
