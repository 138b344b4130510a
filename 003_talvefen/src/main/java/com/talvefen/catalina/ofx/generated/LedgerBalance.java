package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Amount and its as-of time are both required and are written in that order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LedgerBalance", propOrder = {
        "balamt",
        "dtasof"
})
public class LedgerBalance {

    // BALAMT stays text, so the sign and precision are kept exactly as received.
    @XmlElement(name = "BALAMT", required = true)
    protected String balamt;
    @XmlElement(name = "DTASOF", required = true)
    protected String dtasof;

    /**
     * Gets the value of the balamt property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getBALAMT() {
        return balamt;
    }

    /**
     * Sets the value of the balamt property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setBALAMT(String value) {
        this.balamt = value;
    }

    /**
     * Gets the value of the dtasof property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDTASOF() {
        return dtasof;
    }

    /**
     * Sets the value of the dtasof property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setDTASOF(String value) {
        this.dtasof = value;
    }

}
