/*
 * Lists the processing states a payment status may name, each written to XML as its constant name.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum PaymentProcessStatusEnum {

    CANCELEDON,
    FAILEDON,
    NOFUNDSON,
    PROCESSEDON,
    WILLPROCESSON;

    public String value() {
        return name();
    }

    /**
     * Matches exactly and is case-sensitive; any other string throws IllegalArgumentException.
     */
    public static PaymentProcessStatusEnum fromValue(String v) {
        return valueOf(v);
    }

}
