package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for BankMessageSetV1 complex type.
 *
 */
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType(name = "BankMessageSetV1", propOrder = {"invalidaccttype", "closingavail", "xferprof", "stpchkprof", "emailprof", "imageprof"})
public class BankMessageSetV1
    extends AbstractMessageSetVersion {

    // Lists bound to a repeated element are created lazily by the getter. A field that was never
    // touched stays null and writes no INVALIDACCTTYPE elements, even though it is marked
    // required.
    @XmlElement(name = "INVALIDACCTTYPE", required = true)
    protected List<AccountEnum> invalidaccttype;
    // Field order here is only for readability. The XML order comes from propOrder in the @XmlType
    // annotation, so reordering must be done there.
    @XmlElement(name = "CLOSINGAVAIL", required = true)
    protected BooleanType closingavail;
    // XFERPROF, STPCHKPROF and IMAGEPROF are optional and may be null after unmarshalling, so
    // callers must check them before use.
    @XmlElement(name = "XFERPROF")
    protected TransferProfile xferprof;
    @XmlElement(name = "STPCHKPROF")
    protected StopCheckProfile stpchkprof;
    // EMAILPROF is required, but the setter accepts null just like the optional profiles do.
    @XmlElement(name = "EMAILPROF", required = true)
    protected EmailProfile emailprof;
    @XmlElement(name = "IMAGEPROF")
    protected ImageProfile imageprof;

    /**
     * Gets the value of the invalidaccttype property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the entity that holds this list. This is why there is
     * not a <CODE>set</CODE> method.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getINVALIDACCTTYPE().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link AccountEnum }
     *
     *
     */
    public List<AccountEnum> getINVALIDACCTTYPE() {
        // Creating the list on first access means callers never get null. A list read back this
        // way and left empty still counts as present in memory.
        if (invalidaccttype == null) {
            invalidaccttype = new ArrayList<AccountEnum>();
        }
        return this.invalidaccttype;
    }

    /**
     * Gets the value of the closingavail property.
     *
     * @return
     *     possible object is
     *     {@link BooleanType }
     *
     */
    public BooleanType getCLOSINGAVAIL() {
        return closingavail;
    }

    /**
     * Sets the value of the closingavail property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanType }
     *
     */
    public void setCLOSINGAVAIL(BooleanType value) {
        this.closingavail = value;
    }

    /**
     * Gets the value of the xferprof property.
     *
     * @return
     *     possible object is
     *     {@link TransferProfile }
     *
     */
    public TransferProfile getXFERPROF() {
        return xferprof;
    }

    /**
     * Sets the value of the xferprof property.
     *
     * @param value
     *     allowed object is
     *     {@link TransferProfile }
     *
     */
    public void setXFERPROF(TransferProfile value) {
        this.xferprof = value;
    }

    /**
     * Gets the value of the stpchkprof property.
     *
     * @return
     *     possible object is
     *     {@link StopCheckProfile }
     *
     */
    public StopCheckProfile getSTPCHKPROF() {
        return stpchkprof;
    }

    /**
     * Sets the value of the stpchkprof property.
     *
     * @param value
     *     allowed object is
     *     {@link StopCheckProfile }
     *
     */
    public void setSTPCHKPROF(StopCheckProfile value) {
        this.stpchkprof = value;
    }

    /**
     * Gets the value of the emailprof property.
     *
     * @return
     *     possible object is
     *     {@link EmailProfile }
     *
     */
    public EmailProfile getEMAILPROF() {
        return emailprof;
    }

    /**
     * Sets the value of the emailprof property.
     *
     * @param value
     *     allowed object is
     *     {@link EmailProfile }
     *
     */
    public void setEMAILPROF(EmailProfile value) {
        this.emailprof = value;
    }

    /**
     * Gets the value of the imageprof property.
     *
     * @return
     *     possible object is
     *     {@link ImageProfile }
     *
     */
    public ImageProfile getIMAGEPROF() {
        return imageprof;
    }

    /**
     * Sets the value of the imageprof property.
     *
     * @param value
     *     allowed object is
     *     {@link ImageProfile }
     *
     */
    public void setIMAGEPROF(ImageProfile value) {
        this.imageprof = value;
    }

}
