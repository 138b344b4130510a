/*
 * Three constants converted by exact name; fromValue("CALL") returns CALL, and lowercase text
 * throws.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum SellReasonEnum {

    CALL,
    MATURITY,
    SELL;

    public String value() {
        return name();
    }

    public static SellReasonEnum fromValue(String v) {
        return valueOf(v);
    }

}
