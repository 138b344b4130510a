package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access with a fixed propOrder: on output the element order is INTERRS, INTERMODRS, then
 * INTERCANRS.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InterTransactionResponse", propOrder = {
        "interrs",
        "intermodrs",
        "intercanrs"
})
public class InterTransactionResponse extends AbstractTransactionResponse {

    // All three are optional, and nothing here enforces that only one is present. A reader should
    // expect any of them to be null.
    @XmlElement(name = "INTERRS")
    protected InterResponse interrs;
    @XmlElement(name = "INTERMODRS")
    protected InterModResponse intermodrs;
    @XmlElement(name = "INTERCANRS")
    protected InterCancellationResponse intercanrs;

    /**
     * Gets the value of the interrs property.
     *
     * @return possible object is
     * {@link InterResponse }
     */
    public InterResponse getINTERRS() {
        return interrs;
    }

    /**
     * Sets the value of the interrs property.
     *
     * @param value allowed object is
     *              {@link InterResponse }
     */
    public void setINTERRS(InterResponse value) {
        this.interrs = value;
    }

    /**
     * Gets the value of the intermodrs property.
     *
     * @return possible object is
     * {@link InterModResponse }
     */
    public InterModResponse getINTERMODRS() {
        return intermodrs;
    }

    /**
     * Sets the value of the intermodrs property.
     *
     * @param value allowed object is
     *              {@link InterModResponse }
     */
    public void setINTERMODRS(InterModResponse value) {
        this.intermodrs = value;
    }

    /**
     * Gets the value of the intercanrs property.
     *
     * @return possible object is
     * {@link InterCancellationResponse }
     */
    public InterCancellationResponse getINTERCANRS() {
        return intercanrs;
    }

    /**
     * Sets the value of the intercanrs property.
     *
     * @param value allowed object is
     *              {@link InterCancellationResponse }
     */
    public void setINTERCANRS(InterCancellationResponse value) {
        this.intercanrs = value;
    }

}
