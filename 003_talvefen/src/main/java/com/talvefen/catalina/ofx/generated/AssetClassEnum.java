/*
 * XML enum with seven constants mapped by name. value and fromValue are inverses through name and
 * valueOf, so fromValue("OTHER").value() returns "OTHER", while a lowercase or unknown string
 * throws IllegalArgumentException.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum AssetClassEnum {

        DOMESTICBOND,
        INTLBOND,
        INTLSTOCK,
        LARGESTOCK,
        MONEYMRKT,
        OTHER,
        SMALLSTOCK;

        public String value() {
                return name();
        }

        public static AssetClassEnum fromValue(String v) {
                return valueOf(v);
        }

}
