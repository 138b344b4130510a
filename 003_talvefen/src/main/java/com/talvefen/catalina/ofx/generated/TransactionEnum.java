package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

// <simpleType name="TransactionEnum">
// <restriction base="{http://www.w3.org/2001/XMLSchema}string">
// <enumeration value="CREDIT"/>
// <enumeration value="DEBIT"/>
// <enumeration value="INT"/>
// <enumeration value="DIV"/>
// <enumeration value="FEE"/>
// <enumeration value="SRVCHG"/>
// <enumeration value="DEP"/>
// <enumeration value="ATM"/>
// <enumeration value="POS"/>
// <enumeration value="XFER"/>
// <enumeration value="CHECK"/>
// <enumeration value="PAYMENT"/>
// <enumeration value="CASH"/>
// <enumeration value="DIRECTDEP"/>
// <enumeration value="DIRECTDEBIT"/>
// <enumeration value="REPEATPMT"/>
// <enumeration value="HOLD"/>
// <enumeration value="OTHER"/>
// </restriction>
// </simpleType>
/**
 * ENUM: TransactionEnum
 */
@XmlEnum
public enum TransactionEnum {

    /**
     * Constant names must match the schema's enumeration values exactly, case included. With JAXB,
     * an input value outside this list maps to no constant.
     */
    CREDIT,
    DEBIT,
    INT,
    DIV,
    FEE,
    SRVCHG,
    DEP,
    ATM,
    POS,
    XFER,
    CHECK,
    PAYMENT,
    CASH,
    DIRECTDEP,
    DIRECTDEBIT,
    REPEATPMT,
    HOLD,
    OTHER;

    /**
     * The XML text is the constant name, so renaming or removing a constant changes what is
     * accepted.
     */
    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for unknown text and NullPointerException for null.
     */
    public static TransactionEnum fromValue(String v) {
        return valueOf(v);
    }

}
