/*
 * Binds option buy text by constant name; fromValue throws IllegalArgumentException for any other
 * string.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum OptionBuyEnum {

    BUYTOCLOSE,
    BUYTOOPEN;

    public String value() {
        return name();
    }

    public static OptionBuyEnum fromValue(String v) {
        return valueOf(v);
    }

}
