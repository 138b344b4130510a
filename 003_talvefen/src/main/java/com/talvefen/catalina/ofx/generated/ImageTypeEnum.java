/*
 * Binds STATEMENT, TAX and TRANSACTION to constants named exactly as their XML text.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum ImageTypeEnum {

    STATEMENT,
    TAX,
    TRANSACTION;

    public String value() {
        return name();
    }

    public static ImageTypeEnum fromValue(String v) {
        return valueOf(v);
    }

}
