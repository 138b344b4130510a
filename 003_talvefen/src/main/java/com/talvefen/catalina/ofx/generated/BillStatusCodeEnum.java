/*
 * Enumerates the bill status codes; value() returns the constant's name, and fromValue delegates
 * to valueOf, so null input throws NullPointerException.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum BillStatusCodeEnum {

    DELIVERED,
    NEW,
    RETIRED,
    UNDELIVERABLE,
    VIEWED,
    WITHDRAWN;

    public String value() {
        return name();
    }

    public static BillStatusCodeEnum fromValue(String v) {
        return valueOf(v);
    }

}
