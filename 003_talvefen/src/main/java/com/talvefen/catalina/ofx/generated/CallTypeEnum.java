/*
 * Lists the four call types; value() returns each constant's name, and fromValue throws for any
 * other text.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum CallTypeEnum {

    CALL,
    MATURITY,
    PREFUND,
    PUT;

    public String value() {
        return name();
    }

    public static CallTypeEnum fromValue(String v) {
        return valueOf(v);
    }

}
