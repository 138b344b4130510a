package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

/**
 * <p>Java class for CouponFrequencyEnum.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="CouponFrequencyEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ANNUAL"/>
 *     &lt;enumeration value="MONTHLY"/>
 *     &lt;enumeration value="OTHER"/>
 *     &lt;enumeration value="QUARTERLY"/>
 *     &lt;enumeration value="SEMIANNUAL"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlEnum
public enum CouponFrequencyEnum {

    ANNUAL,
    MONTHLY,
    OTHER,
    QUARTERLY,
    SEMIANNUAL;

    /**
     * Serialized text is the constant name exactly, so constants must match the schema spelling.
     */
    public String value() {
        return name();
    }

    public static CouponFrequencyEnum fromValue(String v) {
        // Unknown or differently cased text such as "annual" throws IllegalArgumentException, and
        // null throws NullPointerException.
        return valueOf(v);
    }

}
