/*
 * XML enum with three constants mapped by name. fromValue uses valueOf, so only the exact
 * uppercase names resolve and any other string throws.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum BalanceEnum {

        DOLLAR,
        NUMBER,
        PERCENT;

        public String value() {
                return name();
        }

        public static BalanceEnum fromValue(String v) {
                return valueOf(v);
        }

}
