package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CheckMailResponse complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CheckMailResponse", propOrder = {
        "bankacctfrom",
        "mail",
        "checknum",
        "trnamt",
        "dtuser",
        "fee"
})
public class CheckMailResponse
        extends AbstractMailResponse {

    // The first three fields are required, while TRNAMT, DTUSER and FEE may be null.
    @XmlElement(name = "BANKACCTFROM", required = true)
    protected BankAccount bankacctfrom;
    @XmlElement(name = "MAIL", required = true)
    protected Mail mail;
    // The check number is kept as a String, so leading zeros are preserved.
    @XmlElement(name = "CHECKNUM", required = true)
    protected String checknum;
    // The amount is held as text, not a number; callers must parse it before doing arithmetic.
    @XmlElement(name = "TRNAMT")
    protected String trnamt;
    @XmlElement(name = "DTUSER")
    protected String dtuser;
    // The fee is also raw text and may be absent.
    @XmlElement(name = "FEE")
    protected String fee;

    /**
     * Gets the value of the bankacctfrom property.
     *
     * @return possible object is
     * {@link BankAccount }
     */
    public BankAccount getBANKACCTFROM() {
        return bankacctfrom;
    }

    /**
     * Sets the value of the bankacctfrom property.
     *
     * @param value allowed object is
     *              {@link BankAccount }
     */
    public void setBANKACCTFROM(BankAccount value) {
        this.bankacctfrom = value;
    }

    /**
     * Gets the value of the mail property.
     *
     * @return possible object is
     * {@link Mail }
     */
    public Mail getMAIL() {
        return mail;
    }

    /**
     * Sets the value of the mail property.
     *
     * @param value allowed object is
     *              {@link Mail }
     */
    public void setMAIL(Mail value) {
        this.mail = value;
    }

    /**
     * Gets the value of the checknum property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCHECKNUM() {
        return checknum;
    }

    /**
     * Sets the value of the checknum property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCHECKNUM(String value) {
        this.checknum = value;
    }

    /**
     * Gets the value of the trnamt property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getTRNAMT() {
        return trnamt;
    }

    /**
     * Sets the value of the trnamt property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setTRNAMT(String value) {
        this.trnamt = value;
    }

    /**
     * Gets the value of the dtuser property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDTUSER() {
        return dtuser;
    }

    /**
     * Sets the value of the dtuser property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDTUSER(String value) {
        this.dtuser = value;
    }

    /**
     * Gets the value of the fee property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getFEE() {
        return fee;
    }

    /**
     * Sets the value of the fee property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setFEE(String value) {
        // The value is stored unvalidated, and null removes the element from output.
        this.fee = value;
    }

}
