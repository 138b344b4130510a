package com.talvefen.catalina.ofx.generated.OFX;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Base holding the single MSGSETCORE child. propOrder fixes it as the only element this class
 * serializes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractMessageSetVersion", propOrder = {
    "msgsetcore"
})
public abstract class AbstractMessageSetVersion {

    // required is only a schema constraint; setMSGSETCORE stores whatever it gets, including null.
    @XmlElement(name = "MSGSETCORE", required = true)
    protected MessageSetCore msgsetcore;

    /**
     * Gets the value of the msgsetcore property.
     * 
     * @return
     *     possible object is
     *     {@link MessageSetCore }
     *     
     */
    public MessageSetCore getMSGSETCORE() {
        return msgsetcore;
    }

    /**
     * Sets the value of the msgsetcore property.
     * 
     * @param value
     *     allowed object is
     *     {@link MessageSetCore }
     *     
     */
    public void setMSGSETCORE(MessageSetCore value) {
        this.msgsetcore = value;
    }

}
