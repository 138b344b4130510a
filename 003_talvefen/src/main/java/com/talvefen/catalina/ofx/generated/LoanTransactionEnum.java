package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

/**
 * <p>
 * Java-Klasse für LoanTransactionEnum.
 * <p>
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 * <pre>
 * &lt;simpleType name="LoanTransactionEnum"&gt;
 *   &lt;restriction base="{http://jaxb.dev.java.net/array}String"&gt;
 *     &lt;enumeration value="ADVANCE"/&gt;
 *     &lt;enumeration value="BALLOON"/&gt;
 *     &lt;enumeration value="FEE"/&gt;
 *     &lt;enumeration value="INT"/&gt;
 *     &lt;enumeration value="LATE"/&gt;
 *     &lt;enumeration value="OTHER"/&gt;
 *     &lt;enumeration value="PAYMENT"/&gt;
 *     &lt;enumeration value="XFER"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 *
 */
@XmlEnum
@SuppressWarnings("all")
public enum LoanTransactionEnum
{

    /**
     * Constant names must match the element text exactly, since value() and fromValue() use name()
     * and valueOf().
     */
    ADVANCE, BALLOON, FEE, INT, LATE, OTHER, PAYMENT, XFER;

    public String value()
    {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for unknown text and NullPointerException for null.
     */
    public static LoanTransactionEnum fromValue(String v)
    {
        return valueOf(v);
    }

}
