/*
 * Four service constants mapped by exact name; fromValue throws IllegalArgumentException on
 * unknown text.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum ServiceEnum {

    BANKSVC,
    BPSVC,
    INVSVC,
    PRESSVC;

    public String value() {
        return name();
    }

    public static ServiceEnum fromValue(String v) {
        return valueOf(v);
    }

}
