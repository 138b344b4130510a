package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

/**
 * <p>Java class for LoanFrequencyEnum.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="LoanFrequencyEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ANNUALLY"/>
 *     &lt;enumeration value="BIMONTHLY"/>
 *     &lt;enumeration value="BIWEEKLY"/>
 *     &lt;enumeration value="FOURWEEKS"/>
 *     &lt;enumeration value="MATURITY"/>
 *     &lt;enumeration value="MONTHLY"/>
 *     &lt;enumeration value="QUARTERLY"/>
 *     &lt;enumeration value="SEMIANNUALLY"/>
 *     &lt;enumeration value="TWICEMONTHLY"/>
 *     &lt;enumeration value="WEEKLY"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlEnum
public enum LoanFrequencyEnum {

    /**
     * Constant names are the XML values themselves, because value() returns name().
     */
    ANNUALLY,
    BIMONTHLY,
    BIWEEKLY,
    FOURWEEKS,
    MATURITY,
    MONTHLY,
    QUARTERLY,
    SEMIANNUALLY,
    TWICEMONTHLY,
    WEEKLY;

    /**
     * The wire form is the constant name exactly, for example MONTHLY becomes "MONTHLY".
     */
    public String value() {
        return name();
    }

    /**
     * valueOf is case-sensitive and throws IllegalArgumentException for unknown text, including
     * "monthly", and throws NullPointerException for null.
     */
    public static LoanFrequencyEnum fromValue(String v) {
        return valueOf(v);
    }

}
