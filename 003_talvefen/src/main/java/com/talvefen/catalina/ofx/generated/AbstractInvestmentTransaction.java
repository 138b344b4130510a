package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AbstractInvestmentTransaction complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="AbstractInvestmentTransaction">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="INVTRAN" type="{http://www.w3.org/2001/XMLSchema}anyType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractInvestmentTransaction", propOrder = {
    "invtran"
})
public abstract class AbstractInvestmentTransaction
    extends AbstractInvestmentTransactionBase
{

    // Required element: marshalling expects INVTRAN present; subclass parsers fill it before their
    // own fields.
    @XmlElement(name = "INVTRAN", required = true)
    protected InvestmentTransaction invtran;

    /**
     * Gets the value of the invtran property.
     * 
     * @return
     *     possible object is
     *     {@link InvestmentTransaction }
     *     
     */
    public InvestmentTransaction getINVTRAN() {
        // Returns the live object, not a copy; changes made through it alter this transaction.
        return invtran;
    }

    /**
     * Sets the value of the invtran property.
     * 
     * @param value
     *     allowed object is
     *     {@link InvestmentTransaction }
     *     
     */
    public void setINVTRAN(InvestmentTransaction value) {
        // No validation; null is accepted here even though the element is marked required.
        this.invtran = value;
    }

}
