/*
 * Binds option sell text by constant name; value and fromValue convert in both directions.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum OptionSellEnum {

    SELLTOCLOSE,
    SELLTOOPEN;

    public String value() {
        return name();
    }

    public static OptionSellEnum fromValue(String v) {
        return valueOf(v);
    }

}
