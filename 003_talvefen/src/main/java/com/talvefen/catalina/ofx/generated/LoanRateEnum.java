package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

/**
 * <p>Java class for LoanRateEnum.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="LoanRateEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ARM"/>
 *     &lt;enumeration value="FIXED"/>
 *     &lt;enumeration value="FLOATING"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlEnum
public enum LoanRateEnum {

    /**
     * Constant names are the wire values, via name().
     */
    ARM,
    FIXED,
    FLOATING;

    public String value() {
        return name();
    }

    /**
     * Case-sensitive; "fixed" throws, and null throws NullPointerException.
     */
    public static LoanRateEnum fromValue(String v) {
        return valueOf(v);
    }

}
