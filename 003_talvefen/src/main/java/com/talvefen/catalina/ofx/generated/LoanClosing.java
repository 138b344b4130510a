package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LoanClosing complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LoanClosing">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="FITID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="DTOPEN" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DTCLOSE" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="DTNEXT" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="BALOPEN" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="PRINBAL" type="{}PrincipalBalanceType"/>
 *         &lt;element name="LOANINT" type="{}LoanInterestType"/>
 *         &lt;element name="LOANRATE" type="{}LoanRateType"/>
 *         &lt;element name="ESTPAYOFF" type="{}EstimatedPayoff" minOccurs="0"/>
 *         &lt;element name="BALLOONAMT" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LOANPMT" type="{}LoanPaymentAmount" minOccurs="0"/>
 *         &lt;element name="LOANRMNPMTS" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="BALLIST" type="{}BalanceList" minOccurs="0"/>
 *         &lt;element name="ESCRWBAL" type="{}EscrowBalance" minOccurs="0"/>
 *         &lt;element name="DTPOSTSTART" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="DTPOSTEND" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="MKTGINFO" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="IMAGEDATA" type="{}ImageData" minOccurs="0"/>
 *         &lt;element name="CURRENCY" type="{}Currency" minOccurs="0"/>
 *         &lt;element name="ORIGCURRENCY" type="{}Currency" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanClosing", propOrder = { "fitid", "dtopen", "dtclose", "dtnext", "balopen", "prinbal",
        "loanint", "loanrate", "estpayoff", "balloonamt", "loanpmt", "loanrmnpmts", "ballist", "escrwbal",
        "dtpoststart", "dtpostend", "mktginfo", "imagedata", "currency", "origcurrency" })
public class LoanClosing {

    // Field order must match propOrder and the schema sequence; reordering the declarations does
    // not change output order, but changing propOrder does. required = true only marks the schema
    // rule, and a null here is still written out as an absent element.
    @XmlElement(name = "FITID", required = true)
    protected String fitid;
    // Optional in the schema, so null is a normal value and the element is left out on output.
    @XmlElement(name = "DTOPEN")
    protected String dtopen;
    // Required close date, kept as raw text; no date parsing happens in this class.
    @XmlElement(name = "DTCLOSE", required = true)
    protected String dtclose;
    @XmlElement(name = "DTNEXT")
    protected String dtnext;
    // Amounts are kept as strings, so no rounding or number checks are applied on read or write.
    @XmlElement(name = "BALOPEN")
    protected String balopen;
    // Required nested balance; null leaves the element out even though the schema requires it.
    @XmlElement(name = "PRINBAL", required = true)
    protected PrincipalBalanceType prinbal;
    @XmlElement(name = "LOANINT", required = true)
    protected LoanInterestType loanint;
    @XmlElement(name = "LOANRATE", required = true)
    protected LoanRateType loanrate;
    // Optional nested payoff estimate; callers must check it for null before use.
    @XmlElement(name = "ESTPAYOFF")
    protected EstimatedPayoff estpayoff;
    @XmlElement(name = "BALLOONAMT")
    protected String balloonamt;
    @XmlElement(name = "LOANPMT")
    protected LoanPaymentAmount loanpmt;
    // The remaining payment count is text, not an int, so values that are not numbers pass through
    // unchanged.
    @XmlElement(name = "LOANRMNPMTS")
    protected String loanrmnpmts;
    @XmlElement(name = "BALLIST")
    protected BalanceList ballist;
    @XmlElement(name = "ESCRWBAL")
    protected EscrowBalance escrwbal;
    // DTPOSTSTART and DTPOSTEND are both required and must stay in this order in propOrder.
    @XmlElement(name = "DTPOSTSTART", required = true)
    protected String dtpoststart;
    @XmlElement(name = "DTPOSTEND", required = true)
    protected String dtpostend;
    @XmlElement(name = "MKTGINFO")
    protected String mktginfo;
    @XmlElement(name = "IMAGEDATA")
    protected ImageData imagedata;
    // CURRENCY and ORIGCURRENCY share one type; only the element name tells them apart.
    @XmlElement(name = "CURRENCY")
    protected Currency currency;
    @XmlElement(name = "ORIGCURRENCY")
    protected Currency origcurrency;

    /**
     * Gets the value of the fitid property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getFITID() {
        // Returns the stored reference with no copy, so changes to it are seen by this object.
        return fitid;
    }

    /**
     * Sets the value of the fitid property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setFITID(String value) {
        this.fitid = value;
    }

    /**
     * Gets the value of the dtopen property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getDTOPEN() {
        return dtopen;
    }

    /**
     * Sets the value of the dtopen property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setDTOPEN(String value) {
        this.dtopen = value;
    }

    /**
     * Gets the value of the dtclose property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getDTCLOSE() {
        return dtclose;
    }

    /**
     * Sets the value of the dtclose property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setDTCLOSE(String value) {
        this.dtclose = value;
    }

    /**
     * Gets the value of the dtnext property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getDTNEXT() {
        return dtnext;
    }

    /**
     * Sets the value of the dtnext property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setDTNEXT(String value) {
        this.dtnext = value;
    }

    /**
     * Gets the value of the balopen property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getBALOPEN() {
        return balopen;
    }

    /**
     * Sets the value of the balopen property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setBALOPEN(String value) {
        this.balopen = value;
    }

    /**
     * Gets the value of the prinbal property.
     * 
     * @return possible object is
     * {@link PrincipalBalanceType }
     * 
     */
    public PrincipalBalanceType getPRINBAL() {
        // Returns the live nested object; changing it changes what gets marshalled.
        return prinbal;
    }

    /**
     * Sets the value of the prinbal property.
     * 
     * @param value allowed
     * object is
     * {@link PrincipalBalanceType }
     * 
     */
    public void setPRINBAL(PrincipalBalanceType value) {
        // Stores the reference as given; null is accepted and drops the element on output.
        this.prinbal = value;
    }

    /**
     * Gets the value of the loanint property.
     * 
     * @return possible object is
     * {@link LoanInterestType }
     * 
     */
    public LoanInterestType getLOANINT() {
        return loanint;
    }

    /**
     * Sets the value of the loanint property.
     * 
     * @param value allowed
     * object is
     * {@link LoanInterestType }
     * 
     */
    public void setLOANINT(LoanInterestType value) {
        this.loanint = value;
    }

    /**
     * Gets the value of the loanrate property.
     * 
     * @return possible object is
     * {@link LoanRateType }
     * 
     */
    public LoanRateType getLOANRATE() {
        return loanrate;
    }

    /**
     * Sets the value of the loanrate property.
     * 
     * @param value allowed
     * object is
     * {@link LoanRateType }
     * 
     */
    public void setLOANRATE(LoanRateType value) {
        this.loanrate = value;
    }

    /**
     * Gets the value of the estpayoff property.
     * 
     * @return possible object is
     * {@link EstimatedPayoff }
     * 
     */
    public EstimatedPayoff getESTPAYOFF() {
        return estpayoff;
    }

    /**
     * Sets the value of the estpayoff property.
     * 
     * @param value allowed
     * object is
     * {@link EstimatedPayoff }
     * 
     */
    public void setESTPAYOFF(EstimatedPayoff value) {
        this.estpayoff = value;
    }

    /**
     * Gets the value of the balloonamt property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getBALLOONAMT() {
        return balloonamt;
    }

    /**
     * Sets the value of the balloonamt property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setBALLOONAMT(String value) {
        this.balloonamt = value;
    }

    /**
     * Gets the value of the loanpmt property.
     * 
     * @return possible object is
     * {@link LoanPaymentAmount }
     * 
     */
    public LoanPaymentAmount getLOANPMT() {
        return loanpmt;
    }

    /**
     * Sets the value of the loanpmt property.
     * 
     * @param value allowed
     * object is
     * {@link LoanPaymentAmount }
     * 
     */
    public void setLOANPMT(LoanPaymentAmount value) {
        this.loanpmt = value;
    }

    /**
     * Gets the value of the loanrmnpmts property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getLOANRMNPMTS() {
        return loanrmnpmts;
    }

    /**
     * Sets the value of the loanrmnpmts property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setLOANRMNPMTS(String value) {
        this.loanrmnpmts = value;
    }

    /**
     * Gets the value of the ballist property.
     * 
     * @return possible object is
     * {@link BalanceList }
     * 
     */
    public BalanceList getBALLIST() {
        return ballist;
    }

    /**
     * Sets the value of the ballist property.
     * 
     * @param value allowed
     * object is
     * {@link BalanceList }
     * 
     */
    public void setBALLIST(BalanceList value) {
        this.ballist = value;
    }

    /**
     * Gets the value of the escrwbal property.
     * 
     * @return possible object is
     * {@link EscrowBalance }
     * 
     */
    public EscrowBalance getESCRWBAL() {
        return escrwbal;
    }

    /**
     * Sets the value of the escrwbal property.
     * 
     * @param value allowed
     * object is
     * {@link EscrowBalance }
     * 
     */
    public void setESCRWBAL(EscrowBalance value) {
        this.escrwbal = value;
    }

    /**
     * Gets the value of the dtpoststart property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getDTPOSTSTART() {
        return dtpoststart;
    }

    /**
     * Sets the value of the dtpoststart property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setDTPOSTSTART(String value) {
        this.dtpoststart = value;
    }

    /**
     * Gets the value of the dtpostend property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getDTPOSTEND() {
        return dtpostend;
    }

    /**
     * Sets the value of the dtpostend property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setDTPOSTEND(String value) {
        this.dtpostend = value;
    }

    /**
     * Gets the value of the mktginfo property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getMKTGINFO() {
        return mktginfo;
    }

    /**
     * Sets the value of the mktginfo property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setMKTGINFO(String value) {
        this.mktginfo = value;
    }

    /**
     * Gets the value of the imagedata property.
     * 
     * @return possible object is
     * {@link ImageData }
     * 
     */
    public ImageData getIMAGEDATA() {
        return imagedata;
    }

    /**
     * Sets the value of the imagedata property.
     * 
     * @param value allowed
     * object is
     * {@link ImageData }
     * 
     */
    public void setIMAGEDATA(ImageData value) {
        this.imagedata = value;
    }

    /**
     * Gets the value of the currency property.
     * 
     * @return possible object is
     * {@link Currency }
     * 
     */
    public Currency getCURRENCY() {
        return currency;
    }

    /**
     * Sets the value of the currency property.
     * 
     * @param value allowed
     * object is
     * {@link Currency }
     * 
     */
    public void setCURRENCY(Currency value) {
        this.currency = value;
    }

    /**
     * Gets the value of the origcurrency property.
     * 
     * @return possible object is
     * {@link Currency }
     * 
     */
    public Currency getORIGCURRENCY() {
        // Null unless ORIGCURRENCY was present or has been set.
        return origcurrency;
    }

    /**
     * Sets the value of the origcurrency property.
     * 
     * @param value allowed
     * object is
     * {@link Currency }
     * 
     */
    public void setORIGCURRENCY(Currency value) {
        this.origcurrency = value;
    }

}
