/*
 * Maps the two position directions, LONG and SHORT, to and from XML text by exact constant name.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

/**
 * <p>Java class for PositionTypeEnum.
 */
@XmlEnum
public enum PositionTypeEnum {

    LONG,
    SHORT;

    public String value() {
        return name();
    }

    /**
     * An unmatched string such as "long" throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static PositionTypeEnum fromValue(String v) {
        return valueOf(v);
    }

}
