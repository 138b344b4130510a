/*
 * XML enum whose wire values are the constant names themselves. fromValue delegates to valueOf, so
 * "ORIGINAL" resolves while "original" or null throws.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum AmortizationType {

        ADJUSTED,
        ORIGINAL,
        PROJECTED;

        public String value() {
                return name();
        }

        public static AmortizationType fromValue(String v) {
                return valueOf(v);
        }

}
