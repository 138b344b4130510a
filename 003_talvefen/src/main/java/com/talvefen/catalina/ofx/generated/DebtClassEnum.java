package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

/**
 * <p class="javadoc">Java class for DebtClassEnum.
 * <p class="javadoc">The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="DebtClassEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="CORPORATE"/>
 *     &lt;enumeration value="MUNICIPAL"/>
 *     &lt;enumeration value="OTHER"/>
 *     &lt;enumeration value="TREASURY"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlEnum
public enum DebtClassEnum {

    CORPORATE,
    MUNICIPAL,
    OTHER,
    TREASURY;

    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for any name outside the four constants and
     * NullPointerException for null; no fallback to OTHER happens here.
     */
    public static DebtClassEnum fromValue(String v) {
        return valueOf(v);
    }

}
