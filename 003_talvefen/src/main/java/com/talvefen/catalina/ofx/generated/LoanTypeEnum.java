package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

/**
 * <p>
 * Java-Klasse für LoanTypeEnum.
 * <p>
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 * <pre>
 * &lt;simpleType name="LoanTypeEnum"&gt;
 *   &lt;restriction base="{http://jaxb.dev.java.net/array}String"&gt;
 *     &lt;enumeration value="COMBO"/&gt;
 *     &lt;enumeration value="FIXED"/&gt;
 *     &lt;enumeration value="OPEN"/&gt;
 *     &lt;enumeration value="REVOLVE"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 *
 */
@XmlEnum
@SuppressWarnings("all")
public enum LoanTypeEnum
{

    /**
     * Names double as XML values, so renaming a constant changes the text read and written.
     */
    COMBO, FIXED, OPEN, REVOLVE;

    public String value()
    {
        return name();
    }

    /**
     * Throws IllegalArgumentException for any text other than the four names, and
     * NullPointerException for null.
     */
    public static LoanTypeEnum fromValue(String v)
    {
        return valueOf(v);
    }

}
