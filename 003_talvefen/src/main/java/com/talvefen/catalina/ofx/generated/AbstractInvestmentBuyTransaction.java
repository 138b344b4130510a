package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AbstractInvestmentBuyTransaction complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="AbstractInvestmentBuyTransaction">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="INVBUY" type="{http://www.w3.org/2001/XMLSchema}anyType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractInvestmentBuyTransaction", propOrder = {
    "invbuy"
})
public abstract class AbstractInvestmentBuyTransaction
    extends AbstractInvestmentTransactionBase
{

    // Required element: marshalling expects INVBUY present, though the field itself may still be
    // null until set.
    @XmlElement(name = "INVBUY", required = true)
    protected InvestmentBuy invbuy;

    /**
     * Gets the value of the invbuy property.
     * 
     * @return
     *     possible object is
     *     {@link InvestmentBuy }
     *     
     */
    public InvestmentBuy getINVBUY() {
        // Returns the live object, not a copy; changes made through it alter this transaction.
        return invbuy;
    }

    /**
     * Sets the value of the invbuy property.
     * 
     * @param value
     *     allowed object is
     *     {@link InvestmentBuy }
     *     
     */
    public void setINVBUY(InvestmentBuy value) {
        // No validation; null is accepted here even though the element is marked required.
        this.invbuy = value;
    }

}
