package com.talvefen.catalina.ofx.generated.OFX;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Base holding the single OO child, typed as GeneralOpenOrder. propOrder lists only that element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractOpenOrder", propOrder = {
    "oo"
})
public abstract class AbstractOpenOrder {

    // required is only a schema constraint; setOO stores whatever it gets, including null.
    @XmlElement(name = "OO", required = true)
    protected GeneralOpenOrder oo;

    /**
     * Gets the value of the oo property.
     * 
     * @return
     *     possible object is
     *     {@link GeneralOpenOrder }
     *     
     */
    public GeneralOpenOrder getOO() {
        return oo;
    }

    /**
     * Sets the value of the oo property.
     * 
     * @param value
     *     allowed object is
     *     {@link GeneralOpenOrder }
     *     
     */
    public void setOO(GeneralOpenOrder value) {
        this.oo = value;
    }

}
