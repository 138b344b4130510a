package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This is a wrapper holding the single V1 element. It is bound by field, so the accessors are not
 * used for mapping.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InterTransferMessageSet", propOrder = {
        "interxfermsgsetv1"
})
public class InterTransferMessageSet extends AbstractMessageSet {

    // Required in the schema only; the field can still be null until it is set.
    @XmlElement(name = "INTERXFERMSGSETV1", required = true)
    protected InterTransferMessageSetV1 interxfermsgsetv1;

    /**
     * Gets the value of the interxfermsgsetv1 property.
     *
     * @return possible object is
     * {@link InterTransferMessageSetV1 }
     */
    public InterTransferMessageSetV1 getINTERXFERMSGSETV1() {
        return interxfermsgsetv1;
    }

    /**
     * Sets the value of the interxfermsgsetv1 property.
     *
     * @param value allowed object is
     *              {@link InterTransferMessageSetV1 }
     */
    public void setINTERXFERMSGSETV1(InterTransferMessageSetV1 value) {
        this.interxfermsgsetv1 = value;
    }

}
