package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CreditcardMessageSet complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="CreditcardMessageSet">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractMessageSet">
 *       &lt;sequence>
 *         &lt;element ref="{}CREDITCARDMSGSETV1"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreditcardMessageSet", propOrder = {
        "creditcardmsgsetv1"
})
public class CreditcardMessageSet
        extends AbstractMessageSet {

    // Required wrapper for the version 1 element; null is not rejected here.
    @XmlElement(name = "CREDITCARDMSGSETV1", required = true)
    protected CreditcardMessageSetV1 creditcardmsgsetv1;

    /**
     * Gets the value of the creditcardmsgsetv1 property.
     *
     * @return possible object is
     * {@link CreditcardMessageSetV1 }
     */
    public CreditcardMessageSetV1 getCREDITCARDMSGSETV1() {
        return creditcardmsgsetv1;
    }

    /**
     * Sets the value of the creditcardmsgsetv1 property.
     *
     * @param value allowed object is
     *              {@link CreditcardMessageSetV1 }
     */
    public void setCREDITCARDMSGSETV1(CreditcardMessageSetV1 value) {
        this.creditcardmsgsetv1 = value;
    }

}
