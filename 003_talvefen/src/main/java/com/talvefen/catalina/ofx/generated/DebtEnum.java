package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

/**
 * <p class="javadoc">Java class for DebtEnum.
 * <p class="javadoc">The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="DebtEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="COUPON"/>
 *     &lt;enumeration value="ZERO"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlEnum
public enum DebtEnum {

    COUPON,
    ZERO;

    public String value() {
        return name();
    }

    /**
     * Only the exact names COUPON and ZERO are accepted; anything else throws
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public static DebtEnum fromValue(String v) {
        return valueOf(v);
    }

}
