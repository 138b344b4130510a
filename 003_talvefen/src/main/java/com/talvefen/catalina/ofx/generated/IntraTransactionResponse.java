package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access with a fixed propOrder: on output the element order is INTRARS, INTRAMODRS, then
 * INTRACANRS.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IntraTransactionResponse", propOrder = {
        "intrars",
        "intramodrs",
        "intracanrs"
})
public class IntraTransactionResponse extends AbstractTransactionResponse {

    // All three are optional, and nothing here enforces that only one is present. A reader should
    // expect any of them to be null.
    @XmlElement(name = "INTRARS")
    protected IntraResponse intrars;
    @XmlElement(name = "INTRAMODRS")
    protected IntraModResponse intramodrs;
    @XmlElement(name = "INTRACANRS")
    protected IntraCancellationResponse intracanrs;

    /**
     * Gets the value of the intrars property.
     *
     * @return possible object is
     * {@link IntraResponse }
     */
    public IntraResponse getINTRARS() {
        return intrars;
    }

    /**
     * Sets the value of the intrars property.
     *
     * @param value allowed object is
     *              {@link IntraResponse }
     */
    public void setINTRARS(IntraResponse value) {
        this.intrars = value;
    }

    /**
     * Gets the value of the intramodrs property.
     *
     * @return possible object is
     * {@link IntraModResponse }
     */
    public IntraModResponse getINTRAMODRS() {
        return intramodrs;
    }

    /**
     * Sets the value of the intramodrs property.
     *
     * @param value allowed object is
     *              {@link IntraModResponse }
     */
    public void setINTRAMODRS(IntraModResponse value) {
        this.intramodrs = value;
    }

    /**
     * Gets the value of the intracanrs property.
     *
     * @return possible object is
     * {@link IntraCancellationResponse }
     */
    public IntraCancellationResponse getINTRACANRS() {
        return intracanrs;
    }

    /**
     * Sets the value of the intracanrs property.
     *
     * @param value allowed object is
     *              {@link IntraCancellationResponse }
     */
    public void setINTRACANRS(IntraCancellationResponse value) {
        this.intracanrs = value;
    }

}
