/*
 * Defines four character-class constraints that JAXB maps to XML text matching each constant name.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

/**
 * <p>Java class for CharTypeEnum.
 */
@XmlEnum
public enum CharTypeEnum {

    ALPHAANDNUMERIC,
    ALPHAONLY,
    ALPHAORNUMERIC,
    NUMERICONLY;

    public String value() {
        return name();
    }

    /**
     * Unknown text throws IllegalArgumentException.
     */
    public static CharTypeEnum fromValue(String v) {
        return valueOf(v);
    }

}
