/*
 * JAXB enum whose XML text for each constant is its exact name, in both directions.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum ExtendedPaymentForEnum {

    BUSINESS,
    INDIVIDUAL;

    public String value() {
        return name();
    }

    /**
     * Case-sensitive match, so unknown or lowercase text throws IllegalArgumentException.
     */
    public static ExtendedPaymentForEnum fromValue(String v) {
        return valueOf(v);
    }

}
