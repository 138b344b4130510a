package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for BillPayMessageSet complex type.
 *
 */
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType(name = "BillPayMessageSet", propOrder = {"billpaymsgsetv1"})
public class BillPayMessageSet
    extends AbstractMessageSet {

    // Required by the schema annotation, but the getter may return null if nothing was set or
    // read.
    @XmlElement(name = "BILLPAYMSGSETV1", required = true)
    protected BillPayMessageSetV1 billpaymsgsetv1;

    /**
     * Gets the value of the billpaymsgsetv1 property.
     *
     * @return
     *     possible object is
     *     {@link BillPayMessageSetV1 }
     *
     */
    public BillPayMessageSetV1 getBILLPAYMSGSETV1() {
        // Returns the held reference, not a copy.
        return billpaymsgsetv1;
    }

    /**
     * Sets the value of the billpaymsgsetv1 property.
     *
     * @param value
     *     allowed object is
     *     {@link BillPayMessageSetV1 }
     *
     */
    public void setBILLPAYMSGSETV1(BillPayMessageSetV1 value) {
        this.billpaymsgsetv1 = value;
    }

}
