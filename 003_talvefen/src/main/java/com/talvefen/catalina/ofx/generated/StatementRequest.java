package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for StatementRequest complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StatementRequest", propOrder = {
    "bankacctfrom",
    "inctran",
    "inctranimg"
})
public class StatementRequest {

    // The only required element. A null value is not rejected on output; it is simply missing.
    @XmlElement(name = "BANKACCTFROM", required = true)
    protected BankAccount bankacctfrom;
    // Optional. A null value leaves INCTRAN out of the output. Its contents are defined by
    // IncTransaction.
    @XmlElement(name = "INCTRAN")
    protected IncTransaction inctran;
    // Uses BooleanType rather than a Java boolean, so "not set" (null, omitted) stays distinct
    // from any value.
    @XmlElement(name = "INCTRANIMG")
    protected BooleanType inctranimg;

    /**
     * Gets the value of the bankacctfrom property.
     */
    public BankAccount getBANKACCTFROM() {
        return bankacctfrom;
    }

    /**
     * Sets the value of the bankacctfrom property.
     */
    public void setBANKACCTFROM(BankAccount value) {
        this.bankacctfrom = value;
    }

    /**
     * Gets the value of the inctran property.
     */
    public IncTransaction getINCTRAN() {
        return inctran;
    }

    /**
     * Sets the value of the inctran property.
     */
    public void setINCTRAN(IncTransaction value) {
        this.inctran = value;
    }

    /**
     * Gets the value of the inctranimg property.
     */
    public BooleanType getINCTRANIMG() {
        return inctranimg;
    }

    /**
     * Sets the value of the inctranimg property.
     */
    public void setINCTRANIMG(BooleanType value) {
        this.inctranimg = value;
    }

}
