/*
 * Binds mutual fund type text, which equals each constant name.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum MutualFundTypeEnum {

    CLOSEEND,
    OPENEND,
    OTHER;

    public String value() {
        return name();
    }

    /**
     * Unknown or lowercase text throws IllegalArgumentException.
     */
    public static MutualFundTypeEnum fromValue(String v) {
        return valueOf(v);
    }

}
