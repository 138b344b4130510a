/*
 * Lists the two buy kinds that BuyStock uses; fromValue accepts only the exact names BUY and
 * BUYTOCOVER.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum BuyEnum {

    BUY,
    BUYTOCOVER;

    public String value() {
        return name();
    }

    public static BuyEnum fromValue(String v) {
        return valueOf(v);
    }

}
