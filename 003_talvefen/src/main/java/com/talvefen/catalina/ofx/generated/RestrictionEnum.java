/*
 * Three constants converted by exact, case-sensitive name; fromValue throws
 * IllegalArgumentException on unknown text.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum RestrictionEnum {

    ALLORNONE,
    MINUNITS,
    NONE;

    public String value() {
        return name();
    }

    public static RestrictionEnum fromValue(String v) {
        return valueOf(v);
    }

}
