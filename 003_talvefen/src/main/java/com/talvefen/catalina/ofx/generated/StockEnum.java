/*
 * Stock types bound as XML text equal to each constant's name; fromValue throws on any unmatched
 * text.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum StockEnum {
    COMMON,
    CONVERTIBLE,
    OTHER,
    PREFERRED;

    public String value() {
        return name();
    }

    public static StockEnum fromValue(String v) {
        return valueOf(v);
    }

}
