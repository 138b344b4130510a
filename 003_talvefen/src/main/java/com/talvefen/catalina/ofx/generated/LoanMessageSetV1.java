package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LoanMessageSetV1 complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LoanMessageSetV1">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractMessageSetVersion">
 *       &lt;sequence>
 *         &lt;element name="TRANDNLD" type="{}BooleanType"/>
 *         &lt;element name="CLOSINGAVAIL" type="{}BooleanType"/>
 *         &lt;element name="AMRTAVAIL" type="{}BooleanType"/>
 *         &lt;element name="CANEMAIL" type="{}BooleanType"/>
 *         &lt;element name="IMAGEPROF" type="{}ImageProfile" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanMessageSetV1", propOrder = { "trandnld", "closingavail", "amrtavail", "canemail", "imageprof" })
public class LoanMessageSetV1
        extends AbstractMessageSetVersion {

    // The four flags are required and must keep this order; BooleanType is used rather than
    // boolean, so each flag can also be null.
    @XmlElement(name = "TRANDNLD", required = true)
    protected BooleanType trandnld;
    @XmlElement(name = "CLOSINGAVAIL", required = true)
    protected BooleanType closingavail;
    @XmlElement(name = "AMRTAVAIL", required = true)
    protected BooleanType amrtavail;
    @XmlElement(name = "CANEMAIL", required = true)
    protected BooleanType canemail;
    // Optional image profile, placed last in propOrder.
    @XmlElement(name = "IMAGEPROF")
    protected ImageProfile imageprof;

    /**
     * Gets the value of the trandnld property.
     * 
     * @return possible object is
     * {@link BooleanType }
     * 
     */
    public BooleanType getTRANDNLD() {
        // Null when TRANDNLD is absent, so do not treat null as false without checking.
        return trandnld;
    }

    /**
     * Sets the value of the trandnld property.
     * 
     * @param value allowed
     * object is
     * {@link BooleanType }
     * 
     */
    public void setTRANDNLD(BooleanType value) {
        this.trandnld = value;
    }

    /**
     * Gets the value of the closingavail property.
     * 
     * @return possible object is
     * {@link BooleanType }
     * 
     */
    public BooleanType getCLOSINGAVAIL() {
        return closingavail;
    }

    /**
     * Sets the value of the closingavail property.
     * 
     * @param value allowed
     * object is
     * {@link BooleanType }
     * 
     */
    public void setCLOSINGAVAIL(BooleanType value) {
        this.closingavail = value;
    }

    /**
     * Gets the value of the amrtavail property.
     * 
     * @return possible object is
     * {@link BooleanType }
     * 
     */
    public BooleanType getAMRTAVAIL() {
        return amrtavail;
    }

    /**
     * Sets the value of the amrtavail property.
     * 
     * @param value allowed
     * object is
     * {@link BooleanType }
     * 
     */
    public void setAMRTAVAIL(BooleanType value) {
        this.amrtavail = value;
    }

    /**
     * Gets the value of the canemail property.
     * 
     * @return possible object is
     * {@link BooleanType }
     * 
     */
    public BooleanType getCANEMAIL() {
        return canemail;
    }

    /**
     * Sets the value of the canemail property.
     * 
     * @param value allowed
     * object is
     * {@link BooleanType }
     * 
     */
    public void setCANEMAIL(BooleanType value) {
        this.canemail = value;
    }

    /**
     * Gets the value of the imageprof property.
     * 
     * @return possible object is
     * {@link ImageProfile }
     * 
     */
    public ImageProfile getIMAGEPROF() {
        // Null is normal here, meaning no IMAGEPROF element.
        return imageprof;
    }

    /**
     * Sets the value of the imageprof property.
     * 
     * @param value allowed
     * object is
     * {@link ImageProfile }
     * 
     */
    public void setIMAGEPROF(ImageProfile value) {
        // Null removes IMAGEPROF from the output.
        this.imageprof = value;
    }

}
