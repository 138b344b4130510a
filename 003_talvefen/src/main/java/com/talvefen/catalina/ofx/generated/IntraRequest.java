package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A new transfer request carries only the transfer details; it has no server transaction id yet.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IntraRequest", propOrder = {
        "xferinfo"
})
public class IntraRequest extends AbstractIntraRequest {

    // Required in the schema, but not checked on set.
    @XmlElement(name = "XFERINFO", required = true)
    protected TransferInfo xferinfo;

    /**
     * Gets the value of the xferinfo property.
     *
     * @return possible object is
     * {@link TransferInfo }
     */
    public TransferInfo getXFERINFO() {
        return xferinfo;
    }

    /**
     * Sets the value of the xferinfo property.
     *
     * @param value allowed object is
     *              {@link TransferInfo }
     */
    public void setXFERINFO(TransferInfo value) {
        this.xferinfo = value;
    }

}
