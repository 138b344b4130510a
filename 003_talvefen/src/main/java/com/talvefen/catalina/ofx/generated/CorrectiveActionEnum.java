package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

/**
 * <p>Java class for CorrectiveActionEnum.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="CorrectiveActionEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="DELETE"/>
 *     &lt;enumeration value="REPLACE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlEnum
public enum CorrectiveActionEnum {

    DELETE,
    REPLACE;

    /**
     * The XML value equals the constant name, so renaming a constant changes the wire format.
     */
    public String value() {
        return name();
    }

    public static CorrectiveActionEnum fromValue(String v) {
        // valueOf throws IllegalArgumentException for unknown text and NullPointerException for
        // null.
        return valueOf(v);
    }

}
