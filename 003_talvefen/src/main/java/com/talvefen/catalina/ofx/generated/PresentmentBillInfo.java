package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds by field, so the annotations on the fields, not the getters, decide the element names.
 * propOrder fixes the order of child elements on write: reordering a name here changes the output,
 * and every name must match a field exactly.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentBillInfo", propOrder = {"billid", "presacctfrom", "payeeid", "billrefinfo", "amtdue",
        "minamtdue", "dtpmtdue", "dtbill", "dtopen", "dtclose", "prevbal", "activity", "acctbal", "invoice",
        "notifydesired", "billtype", "billstatus", "billpmtstatus", "stmntimage", "detailavailable", "billdetailtable"})
public class PresentmentBillInfo {

    // Required elements are only declared here. Nothing in this class checks them, so a null field
    // simply leaves the element out when marshalled.
    @XmlElement(name = "BILLID", required = true)
    protected String billid;
    @XmlElement(name = "PRESACCTFROM", required = true)
    protected PresentmentAccount presacctfrom;
    @XmlElement(name = "PAYEEID")
    protected String payeeid;
    @XmlElement(name = "BILLREFINFO")
    protected String billrefinfo;
    // Amounts are kept as text, exactly as they appear in the document. Any arithmetic has to
    // parse them first, and a malformed value is not rejected here.
    @XmlElement(name = "AMTDUE", required = true)
    protected String amtdue;
    @XmlElement(name = "MINAMTDUE")
    protected String minamtdue;
    // Dates are also plain strings with no parsing or validation, so comparing them as strings
    // only orders correctly if every value uses the same format.
    @XmlElement(name = "DTPMTDUE", required = true)
    protected String dtpmtdue;
    @XmlElement(name = "DTBILL", required = true)
    protected String dtbill;
    @XmlElement(name = "DTOPEN")
    protected String dtopen;
    @XmlElement(name = "DTCLOSE")
    protected String dtclose;
    @XmlElement(name = "PREVBAL")
    protected String prevbal;
    @XmlElement(name = "ACTIVITY")
    protected String activity;
    @XmlElement(name = "ACCTBAL")
    protected String acctbal;
    @XmlElement(name = "INVOICE")
    protected Invoice invoice;
    // NOTIFYDESIRED is required, while DETAILAVAILABLE further down is optional. Both use
    // BooleanType rather than a Java boolean, so null means the element is absent.
    @XmlElement(name = "NOTIFYDESIRED", required = true)
    protected BooleanType notifydesired;
    @XmlElement(name = "BILLTYPE")
    protected BillTypeEnum billtype;
    // A repeated element. Each BILLSTATUS child in the document becomes one entry, in document
    // order.
    @XmlElement(name = "BILLSTATUS", required = true)
    protected List<BillStatus> billstatus;
    @XmlElement(name = "BILLPMTSTATUS", required = true)
    protected List<BillPaymentstatus> billpmtstatus;
    @XmlElement(name = "STMNTIMAGE")
    protected StatementImage stmntimage;
    @XmlElement(name = "DETAILAVAILABLE")
    protected BooleanType detailavailable;
    @XmlElement(name = "BILLDETAILTABLE")
    protected BillDetailTable billdetailtable;

    /**
     * Gets the value of the billid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBILLID() {
        return billid;
    }

    /**
     * Sets the value of the billid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBILLID(String value) {
        this.billid = value;
    }

    /**
     * Gets the value of the presacctfrom property.
     *
     * @return possible object is
     * {@link PresentmentAccount }
     */
    public PresentmentAccount getPRESACCTFROM() {
        return presacctfrom;
    }

    /**
     * Sets the value of the presacctfrom property.
     *
     * @param value allowed object is
     *              {@link PresentmentAccount }
     */
    public void setPRESACCTFROM(PresentmentAccount value) {
        this.presacctfrom = value;
    }

    /**
     * Gets the value of the payeeid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPAYEEID() {
        return payeeid;
    }

    /**
     * Sets the value of the payeeid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPAYEEID(String value) {
        this.payeeid = value;
    }

    /**
     * Gets the value of the billrefinfo property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBILLREFINFO() {
        return billrefinfo;
    }

    /**
     * Sets the value of the billrefinfo property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBILLREFINFO(String value) {
        this.billrefinfo = value;
    }

    /**
     * Gets the value of the amtdue property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getAMTDUE() {
        return amtdue;
    }

    /**
     * Sets the value of the amtdue property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setAMTDUE(String value) {
        this.amtdue = value;
    }

    /**
     * Gets the value of the minamtdue property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getMINAMTDUE() {
        return minamtdue;
    }

    /**
     * Sets the value of the minamtdue property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setMINAMTDUE(String value) {
        this.minamtdue = value;
    }

    /**
     * Gets the value of the dtpmtdue property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDTPMTDUE() {
        return dtpmtdue;
    }

    /**
     * Sets the value of the dtpmtdue property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDTPMTDUE(String value) {
        this.dtpmtdue = value;
    }

    /**
     * Gets the value of the dtbill property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDTBILL() {
        return dtbill;
    }

    /**
     * Sets the value of the dtbill property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDTBILL(String value) {
        this.dtbill = value;
    }

    /**
     * Gets the value of the dtopen property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDTOPEN() {
        return dtopen;
    }

    /**
     * Sets the value of the dtopen property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDTOPEN(String value) {
        this.dtopen = value;
    }

    /**
     * Gets the value of the dtclose property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDTCLOSE() {
        return dtclose;
    }

    /**
     * Sets the value of the dtclose property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDTCLOSE(String value) {
        this.dtclose = value;
    }

    /**
     * Gets the value of the prevbal property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPREVBAL() {
        return prevbal;
    }

    /**
     * Sets the value of the prevbal property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPREVBAL(String value) {
        this.prevbal = value;
    }

    /**
     * Gets the value of the activity property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getACTIVITY() {
        return activity;
    }

    /**
     * Sets the value of the activity property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setACTIVITY(String value) {
        this.activity = value;
    }

    /**
     * Gets the value of the acctbal property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getACCTBAL() {
        return acctbal;
    }

    /**
     * Sets the value of the acctbal property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setACCTBAL(String value) {
        this.acctbal = value;
    }

    /**
     * Gets the value of the invoice property.
     *
     * @return possible object is
     * {@link Invoice }
     */
    public Invoice getINVOICE() {
        return invoice;
    }

    /**
     * Sets the value of the invoice property.
     *
     * @param value allowed object is
     *              {@link Invoice }
     */
    public void setINVOICE(Invoice value) {
        this.invoice = value;
    }

    /**
     * Gets the value of the notifydesired property.
     *
     * @return possible object is
     * {@link BooleanType }
     */
    public BooleanType getNOTIFYDESIRED() {
        return notifydesired;
    }

    /**
     * Sets the value of the notifydesired property.
     *
     * @param value allowed object is
     *              {@link BooleanType }
     */
    public void setNOTIFYDESIRED(BooleanType value) {
        this.notifydesired = value;
    }

    /**
     * Gets the value of the billtype property.
     *
     * @return possible object is
     * {@link BillTypeEnum }
     */
    public BillTypeEnum getBILLTYPE() {
        return billtype;
    }

    /**
     * Sets the value of the billtype property.
     *
     * @param value allowed object is
     *              {@link BillTypeEnum }
     */
    public void setBILLTYPE(BillTypeEnum value) {
        this.billtype = value;
    }

    // Creates the list on first access, so this getter never returns null. There is no setter:
    // callers add to or clear the returned live list. Calling it on an object read from a document
    // with no BILLSTATUS turns the null field into an empty list.
    public List<BillStatus> getBILLSTATUS() {
        if (billstatus == null) {
            billstatus = new ArrayList<BillStatus>();
        }
        return this.billstatus;
    }

    // Same lazy creation as BILLSTATUS. The returned list is the field itself, so edits to it
    // change what gets written.
    public List<BillPaymentstatus> getBILLPMTSTATUS() {
        if (billpmtstatus == null) {
            billpmtstatus = new ArrayList<BillPaymentstatus>();
        }
        return this.billpmtstatus;
    }

    /**
     * Gets the value of the stmntimage property.
     *
     * @return possible object is
     * {@link StatementImage }
     */
    public StatementImage getSTMNTIMAGE() {
        return stmntimage;
    }

    /**
     * Sets the value of the stmntimage property.
     *
     * @param value allowed object is
     *              {@link StatementImage }
     */
    public void setSTMNTIMAGE(StatementImage value) {
        this.stmntimage = value;
    }

    /**
     * Gets the value of the detailavailable property.
     *
     * @return possible object is
     * {@link BooleanType }
     */
    public BooleanType getDETAILAVAILABLE() {
        return detailavailable;
    }

    /**
     * Sets the value of the detailavailable property.
     *
     * @param value allowed object is
     *              {@link BooleanType }
     */
    public void setDETAILAVAILABLE(BooleanType value) {
        this.detailavailable = value;
    }

    /**
     * Gets the value of the billdetailtable property.
     *
     * @return possible object is
     * {@link BillDetailTable }
     */
    public BillDetailTable getBILLDETAILTABLE() {
        return billdetailtable;
    }

    /**
     * Sets the value of the billdetailtable property.
     *
     * @param value allowed object is
     *              {@link BillDetailTable }
     */
    public void setBILLDETAILTABLE(BillDetailTable value) {
        this.billdetailtable = value;
    }

}
