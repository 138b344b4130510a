/*
 * Lists the allowed payment status codes; fromValue maps text to a constant only by its exact,
 * case-sensitive name and throws IllegalArgumentException otherwise.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum BillPaymentstatusCodeEnum {

    AUTOPAY,
    CANCELLED,
    NONE,
    PAIDOUTOFBAND,
    POSTED,
    PROCESSED,
    SCHEDULED,
    UNPAYABLE;

    public String value() {
        return name();
    }

    public static BillPaymentstatusCodeEnum fromValue(String v) {
        return valueOf(v);
    }

}
