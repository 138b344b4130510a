package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for StatementTransaction complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StatementTransaction", propOrder = {
    "trntype",
    "dtposted",
    "dtuser",
    "dtavail",
    "trnamt",
    "fitid",
    "correctfitid",
    "correctaction",
    "srvrtid",
    "checknum",
    "refnum",
    "sic",
    "payeeid",
    "name",
    "payee",
    "extdname",
    "bankacctto",
    "ccacctto",
    "memo",
    "currency",
    "origcurrency"
})
public class StatementTransaction {

    // Only TRNTYPE, DTPOSTED, TRNAMT and FITID are required. Every other field may be null, and a
    // null field is left out of the output. required = true is not enforced when writing either.
    @XmlElement(name = "TRNTYPE", required = true)
    protected TransactionEnum trntype;
    // Dates are kept as the text that was read and are never parsed here. Comparing or sorting
    // them as strings depends on that text's format.
    @XmlElement(name = "DTPOSTED", required = true)
    protected String dtposted;
    @XmlElement(name = "DTUSER")
    protected String dtuser;
    @XmlElement(name = "DTAVAIL")
    protected String dtavail;
    // The amount is text, so its sign and any trailing zeros stay exactly as received, and no
    // arithmetic is done here.
    @XmlElement(name = "TRNAMT", required = true)
    protected String trnamt;
    // FITID is required. This class does not check that it is unique within a list.
    @XmlElement(name = "FITID", required = true)
    protected String fitid;
    // CORRECTFITID and CORRECTACTION are set separately. Nothing here makes one require the other,
    // so either can be written alone.
    @XmlElement(name = "CORRECTFITID")
    protected String correctfitid;
    @XmlElement(name = "CORRECTACTION")
    protected CorrectiveActionEnum correctaction;
    @XmlElement(name = "SRVRTID")
    protected String srvrtid;
    @XmlElement(name = "CHECKNUM")
    protected String checknum;
    @XmlElement(name = "REFNUM")
    protected String refnum;
    @XmlElement(name = "SIC")
    protected String sic;
    @XmlElement(name = "PAYEEID")
    protected String payeeid;
    // NAME, PAYEE and EXTDNAME are independent fields. Nothing here stops more than one from being
    // set, and each one that is not null is written.
    @XmlElement(name = "NAME")
    protected String name;
    @XmlElement(name = "PAYEE")
    protected Payee payee;
    @XmlElement(name = "EXTDNAME")
    protected String extdname;
    // BANKACCTTO and CCACCTTO are both optional, and nothing here stops both from being set. Both
    // would then appear in the output, in propOrder order.
    @XmlElement(name = "BANKACCTTO")
    protected BankAccount bankacctto;
    @XmlElement(name = "CCACCTTO")
    protected CreditCardAccount ccacctto;
    @XmlElement(name = "MEMO")
    protected String memo;
    // CURRENCY and ORIGCURRENCY are independent. Nothing here stops both from being set, and both
    // would then be written.
    @XmlElement(name = "CURRENCY")
    protected Currency currency;
    @XmlElement(name = "ORIGCURRENCY")
    protected Currency origcurrency;

    /**
     * Gets the value of the trntype property.
     */
    public TransactionEnum getTRNTYPE() {
        return trntype;
    }

    /**
     * Sets the value of the trntype property.
     */
    public void setTRNTYPE(TransactionEnum value) {
        this.trntype = value;
    }

    /**
     * Gets the value of the dtposted property.
     */
    public String getDTPOSTED() {
        return dtposted;
    }

    /**
     * Sets the value of the dtposted property.
     */
    public void setDTPOSTED(String value) {
        this.dtposted = value;
    }

    /**
     * Gets the value of the dtuser property.
     */
    public String getDTUSER() {
        return dtuser;
    }

    /**
     * Sets the value of the dtuser property.
     */
    public void setDTUSER(String value) {
        this.dtuser = value;
    }

    /**
     * Gets the value of the dtavail property.
     */
    public String getDTAVAIL() {
        return dtavail;
    }

    /**
     * Sets the value of the dtavail property.
     */
    public void setDTAVAIL(String value) {
        this.dtavail = value;
    }

    /**
     * Gets the value of the trnamt property.
     */
    public String getTRNAMT() {
        return trnamt;
    }

    /**
     * Sets the value of the trnamt property.
     */
    public void setTRNAMT(String value) {
        this.trnamt = value;
    }

    /**
     * Gets the value of the fitid property.
     */
    public String getFITID() {
        return fitid;
    }

    /**
     * Sets the value of the fitid property.
     */
    public void setFITID(String value) {
        this.fitid = value;
    }

    /**
     * Gets the value of the correctfitid property.
     */
    public String getCORRECTFITID() {
        return correctfitid;
    }

    /**
     * Sets the value of the correctfitid property.
     */
    public void setCORRECTFITID(String value) {
        this.correctfitid = value;
    }

    /**
     * Gets the value of the correctaction property.
     */
    public CorrectiveActionEnum getCORRECTACTION() {
        return correctaction;
    }

    /**
     * Sets the value of the correctaction property.
     */
    public void setCORRECTACTION(CorrectiveActionEnum value) {
        this.correctaction = value;
    }

    /**
     * Gets the value of the srvrtid property.
     */
    public String getSRVRTID() {
        return srvrtid;
    }

    /**
     * Sets the value of the srvrtid property.
     */
    public void setSRVRTID(String value) {
        this.srvrtid = value;
    }

    /**
     * Gets the value of the checknum property.
     */
    public String getCHECKNUM() {
        return checknum;
    }

    /**
     * Sets the value of the checknum property.
     */
    public void setCHECKNUM(String value) {
        this.checknum = value;
    }

    /**
     * Gets the value of the refnum property.
     */
    public String getREFNUM() {
        return refnum;
    }

    /**
     * Sets the value of the refnum property.
     */
    public void setREFNUM(String value) {
        this.refnum = value;
    }

    /**
     * Gets the value of the sic property.
     */
    public String getSIC() {
        return sic;
    }

    /**
     * Sets the value of the sic property.
     */
    public void setSIC(String value) {
        this.sic = value;
    }

    /**
     * Gets the value of the payeeid property.
     */
    public String getPAYEEID() {
        return payeeid;
    }

    /**
     * Sets the value of the payeeid property.
     */
    public void setPAYEEID(String value) {
        this.payeeid = value;
    }

    /**
     * Gets the value of the name property.
     */
    public String getNAME() {
        return name;
    }

    /**
     * Sets the value of the name property.
     */
    public void setNAME(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the payee property.
     */
    public Payee getPAYEE() {
        return payee;
    }

    /**
     * Sets the value of the payee property.
     */
    public void setPAYEE(Payee value) {
        this.payee = value;
    }

    /**
     * Gets the value of the extdname property.
     */
    public String getEXTDNAME() {
        return extdname;
    }

    /**
     * Sets the value of the extdname property.
     */
    public void setEXTDNAME(String value) {
        this.extdname = value;
    }

    /**
     * Gets the value of the bankacctto property.
     */
    public BankAccount getBANKACCTTO() {
        return bankacctto;
    }

    /**
     * Sets the value of the bankacctto property.
     */
    public void setBANKACCTTO(BankAccount value) {
        this.bankacctto = value;
    }

    /**
     * Gets the value of the ccacctto property.
     */
    public CreditCardAccount getCCACCTTO() {
        return ccacctto;
    }

    /**
     * Sets the value of the ccacctto property.
     */
    public void setCCACCTTO(CreditCardAccount value) {
        this.ccacctto = value;
    }

    /**
     * Gets the value of the memo property.
     */
    public String getMEMO() {
        return memo;
    }

    /**
     * Sets the value of the memo property.
     */
    public void setMEMO(String value) {
        this.memo = value;
    }

    /**
     * Gets the value of the currency property.
     */
    public Currency getCURRENCY() {
        return currency;
    }

    /**
     * Sets the value of the currency property.
     */
    public void setCURRENCY(Currency value) {
        this.currency = value;
    }

    /**
     * Gets the value of the origcurrency property.
     */
    public Currency getORIGCURRENCY() {
        return origcurrency;
    }

    /**
     * Sets the value of the origcurrency property.
     */
    public void setORIGCURRENCY(Currency value) {
        this.origcurrency = value;
    }

}
