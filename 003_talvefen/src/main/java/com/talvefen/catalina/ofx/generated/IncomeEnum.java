/*
 * Binds five XML income codes to constants by name; fromValue throws on unknown or null text.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum IncomeEnum {

    CGLONG,
    CGSHORT,
    DIV,
    INTEREST,
    MISC;

    public String value() {
        return name();
    }

    public static IncomeEnum fromValue(String v) {
        return valueOf(v);
    }

}
