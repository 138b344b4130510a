package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A modification names the existing transfer by SRVRTID, followed by the full replacement
 * XFERINFO, in that order on output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IntraModRequest", propOrder = {
        "srvrtid",
        "xferinfo"
})
public class IntraModRequest extends AbstractIntraRequest {

    // Both fields are required in the schema, but neither is checked on set. The values must be
    // filled in before marshalling.
    @XmlElement(name = "SRVRTID", required = true)
    protected String srvrtid;
    @XmlElement(name = "XFERINFO", required = true)
    protected TransferInfo xferinfo;

    /**
     * Gets the value of the srvrtid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSRVRTID() {
        return srvrtid;
    }

    /**
     * Sets the value of the srvrtid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSRVRTID(String value) {
        this.srvrtid = value;
    }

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
