package com.talvefen.catalina.ofx.generated.OFX;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Base holding the single PAYEELSTID child as plain text. propOrder lists only that element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractPayeeResponse", propOrder = {
    "payeelstid"
})
public abstract class AbstractPayeeResponse {

    // required is only a schema constraint; setPAYEELSTID stores whatever it gets, including null.
    @XmlElement(name = "PAYEELSTID", required = true)
    protected String payeelstid;

    /**
     * Gets the value of the payeelstid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPAYEELSTID() {
        return payeelstid;
    }

    /**
     * Sets the value of the payeelstid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPAYEELSTID(String value) {
        this.payeelstid = value;
    }

}
