/*
 * Sub-account kinds whose XML text is the constant name; fromValue throws IllegalArgumentException
 * on any other text.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum SubAccountEnum {
    CASH,
    MARGIN,
    OTHER,
    SHORT;

    public String value() {
        return name();
    }

    public static SubAccountEnum fromValue(String v) {
        return valueOf(v);
    }

}
