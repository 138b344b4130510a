/*
 * JAXB enum of nine constants; value() and fromValue map each to and from its exact name.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum FrequencyEnum {

    ANNUALLY,
    BIMONTHLY,
    BIWEEKLY,
    FOURWEEKS,
    MONTHLY,
    QUARTERLY,
    SEMIANNUALLY,
    TWICEMONTHLY,
    WEEKLY;

    public String value() {
        return name();
    }

    /**
     * "monthly" throws IllegalArgumentException because matching is case-sensitive, and null
     * throws NullPointerException.
     */
    public static FrequencyEnum fromValue(String v) {
        return valueOf(v);
    }

}
