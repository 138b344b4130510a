package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

/**
 * <p>Java class for LoanPaymentEnum.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="LoanPaymentEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="INTONLY"/>
 *     &lt;enumeration value="PRNANDINT"/>
 *     &lt;enumeration value="PRNPLUSINT"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlEnum
public enum LoanPaymentEnum {

    /**
     * Constant names are the wire values themselves.
     */
    INTONLY,
    PRNANDINT,
    PRNPLUSINT;

    public String value() {
        return name();
    }

    /**
     * Throws IllegalArgumentException for unknown or wrongly cased text, and NullPointerException
     * for null.
     */
    public static LoanPaymentEnum fromValue(String v) {
        return valueOf(v);
    }

}
