package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PositionOption complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PositionOption", propOrder = {
    "secured"
})
public class PositionOption
    extends AbstractPositionBase
{

    // SECURED is optional and may be null. When set it is restricted to SecuredEnum values.
    @XmlElement(name = "SECURED")
    protected SecuredEnum secured;

    /**
     * Gets the value of the secured property.
     *
     * @return possible object is
     * {@link SecuredEnum }
     */
    public SecuredEnum getSECURED() {
        return secured;
    }

    /**
     * Sets the value of the secured property.
     *
     * @param value allowed object is
     *              {@link SecuredEnum }
     */
    public void setSECURED(SecuredEnum value) {
        this.secured = value;
    }

}
