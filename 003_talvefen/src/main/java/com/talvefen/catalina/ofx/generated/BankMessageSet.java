package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for BankMessageSet complex type.
 *
 */
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType(name = "BankMessageSet", propOrder = {"bankmsgsetv1"})
public class BankMessageSet
    extends AbstractMessageSet {

    // Marked required, yet the setter accepts null, so nothing in this class stops marshalling
    // with the element absent. Whether that is rejected depends on the binding runtime's
    // validation.
    @XmlElement(name = "BANKMSGSETV1", required = true)
    protected BankMessageSetV1 bankmsgsetv1;

    /**
     * Gets the value of the bankmsgsetv1 property.
     *
     * @return
     *     possible object is
     *     {@link BankMessageSetV1 }
     *
     */
    public BankMessageSetV1 getBANKMSGSETV1() {
        // Returns the stored reference directly, so changes to the returned object show up in this
        // message set.
        return bankmsgsetv1;
    }

    /**
     * Sets the value of the bankmsgsetv1 property.
     *
     * @param value
     *     allowed object is
     *     {@link BankMessageSetV1 }
     *
     */
    public void setBANKMSGSETV1(BankMessageSetV1 value) {
        this.bankmsgsetv1 = value;
    }

}
