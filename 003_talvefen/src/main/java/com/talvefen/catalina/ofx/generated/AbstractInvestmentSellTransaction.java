package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AbstractInvestmentSellTransaction complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="AbstractInvestmentSellTransaction">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="INVSELL" type="{http://www.w3.org/2001/XMLSchema}anyType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractInvestmentSellTransaction", propOrder = {
    "invsell"
})
public abstract class AbstractInvestmentSellTransaction
    extends AbstractInvestmentTransactionBase
{

    // Required element: marshalling expects INVSELL present, though the field itself may still be
    // null until set.
    @XmlElement(name = "INVSELL", required = true)
    protected InvestmentSell invsell;

    /**
     * Gets the value of the invsell property.
     * 
     * @return
     *     possible object is
     *     {@link InvestmentSell }
     *     
     */
    public InvestmentSell getINVSELL() {
        // Returns the live object, not a copy; changes made through it alter this transaction.
        return invsell;
    }

    /**
     * Sets the value of the invsell property.
     * 
     * @param value
     *     allowed object is
     *     {@link InvestmentSell }
     *     
     */
    public void setINVSELL(InvestmentSell value) {
        // No validation; null is accepted here even though the element is marked required.
        this.invsell = value;
    }

}
