package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

/**
 * The XML values are the letters N and Y. Strings such as "true" or "y" throw
 * IllegalArgumentException in fromValue.
 */
@XmlEnum
public enum BooleanType {

    N,
    Y;

    public String value() {
        return name();
    }

    public static BooleanType fromValue(String v) {
        return valueOf(v);
    }

}
