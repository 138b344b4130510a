package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * <p>Java class for LongShortEnum.</p>
 * 
 * <p>Allowed values: LONG, QUAL5YEAR, SHORT.</p>
 *
 */
@XmlEnum
public enum LongShortEnum {


    /**
     * <p>This security is part of a long position.</p>
     * 
     */
    LONG("LONG"),

    /**
     * <p>This security is a qualified 5 year gain.</p>
     * 
     */
    @XmlEnumValue("QUAL5YEAR")
    QUAL_5_YEAR("QUAL5YEAR"),

    /**
     * <p>This security is part of a short position.</p>
     * 
     */
    SHORT("SHORT");
    /**
     * The wire token, which can differ from the constant name, as with QUAL_5_YEAR mapped to
     * QUAL5YEAR.
     */
    private final String value;

    LongShortEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches on the wire token, not the constant name, so "QUAL_5_YEAR" is rejected while
     * "QUAL5YEAR" is accepted.
     */
    public static LongShortEnum fromValue(String v) {
        for (LongShortEnum c: LongShortEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // A null argument throws NullPointerException here rather than IllegalArgumentException,
        // because v.toString() is called on it.
        throw new IllegalArgumentException(v.toString());
    }

}
