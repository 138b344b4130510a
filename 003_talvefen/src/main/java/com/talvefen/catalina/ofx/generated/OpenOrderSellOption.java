package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OpenOrderSellOption", propOrder = {
        "optselltype"
})
public class OpenOrderSellOption
        extends AbstractOpenOrder {

    // Required element; the setter does not reject null, so a missing value surfaces only when the
    // XML is checked.
    @XmlElement(name = "OPTSELLTYPE", required = true)
    protected OptionSellEnum optselltype;

    /**
     * Gets the value of the optselltype property.
     *
     * @return possible object is
     * {@link OptionSellEnum }
     */
    public OptionSellEnum getOPTSELLTYPE() {
        // Returns null when the element was absent or never set.
        return optselltype;
    }

    /**
     * Sets the value of the optselltype property.
     *
     * @param value allowed object is
     *              {@link OptionSellEnum }
     */
    public void setOPTSELLTYPE(OptionSellEnum value) {
        this.optselltype = value;
    }

}
