package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MarginInterest.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MarginInterest", propOrder = {
    "total",
    "subacctfund",
    "currency",
    "origcurrency"
})
public class MarginInterest
    extends AbstractInvestmentTransaction
{

    // Amount kept as an unparsed String, so sign and decimal format checks are left to callers.
    @XmlElement(name = "TOTAL", required = true)
    protected String total;
    // Required sub-account; unmarshalling can fail on an unrecognised token rather than returning
    // null.
    @XmlElement(name = "SUBACCTFUND", required = true)
    protected SubAccountEnum subacctfund;
    // CURRENCY and ORIGCURRENCY are both optional and independent; nothing here stops both being
    // set at once.
    @XmlElement(name = "CURRENCY")
    protected Currency currency;
    // Null when absent; in that case TOTAL carries no currency information from this class.
    @XmlElement(name = "ORIGCURRENCY")
    protected Currency origcurrency;

    /**
     * Gets the value of the total property.
     * 
     * 
     */
    public String getTOTAL() {
        return total;
    }

    /**
     * Sets the value of the total property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setTOTAL(String value) {
        this.total = value;
    }

    /**
     * Gets the value of the subacctfund property.
     * 
     * @return possible object is {@link SubAccountEnum }
     * 
     */
    public SubAccountEnum getSUBACCTFUND() {
        return subacctfund;
    }

    /**
     * Sets the value of the subacctfund property.
     * 
     * @param value allowed object is {@link SubAccountEnum }
     * 
     */
    public void setSUBACCTFUND(SubAccountEnum value) {
        this.subacctfund = value;
    }

    /**
     * Gets the value of the currency property.
     * 
     * @return possible object is {@link Currency }
     * 
     */
    public Currency getCURRENCY() {
        return currency;
    }

    /**
     * Sets the value of the currency property.
     * 
     * @param value allowed object is {@link Currency }
     * 
     */
    public void setCURRENCY(Currency value) {
        this.currency = value;
    }

    /**
     * Gets the value of the origcurrency property.
     * 
     * @return possible object is {@link Currency }
     * 
     */
    public Currency getORIGCURRENCY() {
        return origcurrency;
    }

    /**
     * Sets the value of the origcurrency property.
     * 
     * @param value allowed object is {@link Currency }
     * 
     */
    public void setORIGCURRENCY(Currency value) {
        this.origcurrency = value;
    }

}
