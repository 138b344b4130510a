package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds one required XFERINFO element, with no server identifier.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InterRequest", propOrder = {
    "xferinfo"
})
public class InterRequest
    extends AbstractInterRequest
{

    @XmlElement(name = "XFERINFO", required = true)
    protected TransferInfo xferinfo;

    /**
     * Gets the value of the xferinfo property.
     *
     * @return
     *     possible object is
     *     {@link TransferInfo }
     *
     */
    public TransferInfo getXFERINFO() {
        return xferinfo;
    }

    /**
     * Sets the value of the xferinfo property.
     *
     * @param value
     *     allowed object is
     *     {@link TransferInfo }
     *
     */
    public void setXFERINFO(TransferInfo value) {
        this.xferinfo = value;
    }

}
