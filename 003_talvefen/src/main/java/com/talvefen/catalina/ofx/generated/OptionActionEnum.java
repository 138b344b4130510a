/*
 * Binds option action text; each XML value is the constant name, and fromValue throws on others.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum OptionActionEnum {

    ASSIGN,
    EXERCISE,
    EXPIRE;

    public String value() {
        return name();
    }

    public static OptionActionEnum fromValue(String v) {
        return valueOf(v);
    }

}
