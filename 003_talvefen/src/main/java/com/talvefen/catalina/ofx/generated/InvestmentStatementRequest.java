package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InvestmentStatementRequest complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvestmentStatementRequest", propOrder = {
    "invacctfrom",
    "inctran",
    "incoo",
    "incpos",
    "incbal"
})
public class InvestmentStatementRequest {

    // Elements are written in propOrder order: INVACCTFROM first, then INCTRAN, INCOO, INCPOS and
    // INCBAL.
    @XmlElement(name = "INVACCTFROM", required = true)
    protected InvestmentAccount invacctfrom;
    // INCTRAN is the only optional element here. When it is null, no INCTRAN element is written.
    @XmlElement(name = "INCTRAN")
    protected IncTransaction inctran;
    // required = true on INCOO, INCPOS and INCBAL is not enforced without an attached schema. A
    // null value is simply left out of the output rather than rejected.
    @XmlElement(name = "INCOO", required = true)
    protected BooleanType incoo;
    @XmlElement(name = "INCPOS", required = true)
    protected IncPosition incpos;
    @XmlElement(name = "INCBAL", required = true)
    protected BooleanType incbal;

    /**
     * Gets the value of the invacctfrom property.
     */
    public InvestmentAccount getINVACCTFROM() {
        return invacctfrom;
    }

    /**
     * Sets the value of the invacctfrom property.
     */
    public void setINVACCTFROM(InvestmentAccount value) {
        this.invacctfrom = value;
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
     * Gets the value of the incoo property.
     */
    public BooleanType getINCOO() {
        return incoo;
    }

    /**
     * Sets the value of the incoo property.
     */
    public void setINCOO(BooleanType value) {
        this.incoo = value;
    }

    /**
     * Gets the value of the incpos property.
     */
    public IncPosition getINCPOS() {
        return incpos;
    }

    /**
     * Sets the value of the incpos property.
     */
    public void setINCPOS(IncPosition value) {
        this.incpos = value;
    }

    /**
     * Gets the value of the incbal property.
     */
    public BooleanType getINCBAL() {
        return incbal;
    }

    /**
     * Sets the value of the incbal property.
     */
    public void setINCBAL(BooleanType value) {
        this.incbal = value;
    }

}
