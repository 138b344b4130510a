package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder fixes the output sequence of the five elements. Reordering the fields does not
 * change it, but editing this list does.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InterTransferMessageSetV1", propOrder = {
        "xferprof",
        "canbillpay",
        "cancelwnd",
        "domxferfee",
        "intlxferfee"
})
public class InterTransferMessageSetV1 extends AbstractMessageSetVersion {

    // Every element here is marked required, but none is checked on set. A null value is simply
    // left out when marshalling, or rejected, depending on the binding runtime.
    @XmlElement(name = "XFERPROF", required = true)
    protected TransferProfile xferprof;
    @XmlElement(name = "CANBILLPAY", required = true)
    protected BooleanType canbillpay;
    // The cancel window and both fees are kept as raw strings. No numeric parsing or range
    // checking happens in this class.
    @XmlElement(name = "CANCELWND", required = true)
    protected String cancelwnd;
    @XmlElement(name = "DOMXFERFEE", required = true)
    protected String domxferfee;
    @XmlElement(name = "INTLXFERFEE", required = true)
    protected String intlxferfee;

    /**
     * Gets the value of the xferprof property.
     *
     * @return possible object is
     * {@link TransferProfile }
     */
    public TransferProfile getXFERPROF() {
        return xferprof;
    }

    /**
     * Sets the value of the xferprof property.
     *
     * @param value allowed object is
     *              {@link TransferProfile }
     */
    public void setXFERPROF(TransferProfile value) {
        this.xferprof = value;
    }

    /**
     * Gets the value of the canbillpay property.
     *
     * @return possible object is
     * {@link BooleanType }
     */
    public BooleanType getCANBILLPAY() {
        return canbillpay;
    }

    /**
     * Sets the value of the canbillpay property.
     *
     * @param value allowed object is
     *              {@link BooleanType }
     */
    public void setCANBILLPAY(BooleanType value) {
        this.canbillpay = value;
    }

    /**
     * Gets the value of the cancelwnd property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCANCELWND() {
        return cancelwnd;
    }

    /**
     * Sets the value of the cancelwnd property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCANCELWND(String value) {
        this.cancelwnd = value;
    }

    /**
     * Gets the value of the domxferfee property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDOMXFERFEE() {
        return domxferfee;
    }

    /**
     * Sets the value of the domxferfee property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDOMXFERFEE(String value) {
        this.domxferfee = value;
    }

    /**
     * Gets the value of the intlxferfee property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getINTLXFERFEE() {
        return intlxferfee;
    }

    /**
     * Sets the value of the intlxferfee property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setINTLXFERFEE(String value) {
        this.intlxferfee = value;
    }

}
