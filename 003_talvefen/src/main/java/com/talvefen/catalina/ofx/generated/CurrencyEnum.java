package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

// <simpleType name="CurrencyEnum">
// <restriction base="{http://www.w3.org/2001/XMLSchema}string">
// <enumeration value="AED"/>
// <enumeration value="AFN"/>
// <enumeration value="ALL"/>
// <enumeration value="AMD"/>
// <enumeration value="ANG"/>
// <enumeration value="AOA"/>
// <enumeration value="ARS"/>
// <enumeration value="AUD"/>
// <enumeration value="AWG"/>
// <enumeration value="AZN"/>
// <enumeration value="BAM"/>
// <enumeration value="BBD"/>
// <enumeration value="BDT"/>
// <enumeration value="BGN"/>
// <enumeration value="BHD"/>
// <enumeration value="BIF"/>
// <enumeration value="BMD"/>
// <enumeration value="BND"/>
// <enumeration value="BOB"/>
// <enumeration value="BRL"/>
// <enumeration value="BSD"/>
// <enumeration value="BTN"/>
// <enumeration value="BWP"/>
// <enumeration value="BYN"/>
// <enumeration value="BZD"/>
// <enumeration value="CAD"/>
// <enumeration value="CDF"/>
// <enumeration value="CHF"/>
// <enumeration value="CLP"/>
// <enumeration value="CNY"/>
// <enumeration value="COP"/>
// <enumeration value="CRC"/>
// <enumeration value="CUP"/>
// <enumeration value="CVE"/>
// <enumeration value="CZK"/>
// <enumeration value="DJF"/>
// <enumeration value="DKK"/>
// <enumeration value="DOP"/>
// <enumeration value="DZD"/>
// <enumeration value="EGP"/>
// <enumeration value="ERN"/>
// <enumeration value="ETB"/>
// <enumeration value="EUR"/>
// <enumeration value="FJD"/>
// <enumeration value="FKP"/>
// <enumeration value="GBP"/>
// <enumeration value="GEL"/>
// <enumeration value="GHS"/>
// <enumeration value="GIP"/>
// <enumeration value="GMD"/>
// <enumeration value="GNF"/>
// <enumeration value="GTQ"/>
// <enumeration value="GYD"/>
// <enumeration value="HKD"/>
// <enumeration value="HNL"/>
// <enumeration value="HTG"/>
// <enumeration value="HUF"/>
// <enumeration value="IDR"/>
// <enumeration value="ILS"/>
// <enumeration value="INR"/>
// <enumeration value="IQD"/>
// <enumeration value="IRR"/>
// <enumeration value="ISK"/>
// <enumeration value="JMD"/>
// <enumeration value="JOD"/>
// <enumeration value="JPY"/>
// <enumeration value="KES"/>
// <enumeration value="KGS"/>
// <enumeration value="KHR"/>
// <enumeration value="KMF"/>
// <enumeration value="KPW"/>
// <enumeration value="KRW"/>
// <enumeration value="KWD"/>
// <enumeration value="KYD"/>
// <enumeration value="KZT"/>
// <enumeration value="LAK"/>
// <enumeration value="LBP"/>
// <enumeration value="LKR"/>
// <enumeration value="LRD"/>
// <enumeration value="LSL"/>
// <enumeration value="LYD"/>
// <enumeration value="MAD"/>
// <enumeration value="MDL"/>
// <enumeration value="MGA"/>
// <enumeration value="MKD"/>
// <enumeration value="MMK"/>
// <enumeration value="MNT"/>
// <enumeration value="MOP"/>
// <enumeration value="MRU"/>
// <enumeration value="MUR"/>
// <enumeration value="MVR"/>
// <enumeration value="MWK"/>
// <enumeration value="MXN"/>
// <enumeration value="MYR"/>
// <enumeration value="MZN"/>
// <enumeration value="NAD"/>
// <enumeration value="NGN"/>
// <enumeration value="NIO"/>
// <enumeration value="NOK"/>
// <enumeration value="NPR"/>
// <enumeration value="NZD"/>
// <enumeration value="OMR"/>
// <enumeration value="PAB"/>
// <enumeration value="PEN"/>
// <enumeration value="PGK"/>
// <enumeration value="PHP"/>
// <enumeration value="PKR"/>
// <enumeration value="PLN"/>
// <enumeration value="PYG"/>
// <enumeration value="QAR"/>
// <enumeration value="RON"/>
// <enumeration value="RSD"/>
// <enumeration value="RUB"/>
// <enumeration value="RWF"/>
// <enumeration value="SAR"/>
// <enumeration value="SBD"/>
// <enumeration value="SCR"/>
// <enumeration value="SDG"/>
// <enumeration value="SEK"/>
// <enumeration value="SGD"/>
// <enumeration value="SHP"/>
// <enumeration value="SLE"/>
// <enumeration value="SOS"/>
// <enumeration value="SRD"/>
// <enumeration value="SSP"/>
// <enumeration value="STN"/>
// <enumeration value="SVC"/>
// <enumeration value="SYP"/>
// <enumeration value="SZL"/>
// <enumeration value="THB"/>
// <enumeration value="TJS"/>
// <enumeration value="TMT"/>
// <enumeration value="TND"/>
// <enumeration value="TOP"/>
// <enumeration value="TRY"/>
// <enumeration value="TTD"/>
// <enumeration value="TWD"/>
// <enumeration value="TZS"/>
// <enumeration value="UAH"/>
// <enumeration value="UGX"/>
// <enumeration value="USD"/>
// <enumeration value="UYU"/>
// <enumeration value="UZS"/>
// <enumeration value="VES"/>
// <enumeration value="VND"/>
// <enumeration value="VUV"/>
// <enumeration value="WST"/>
// <enumeration value="XAF"/>
// <enumeration value="XAG"/>
// <enumeration value="XAU"/>
// <enumeration value="XCD"/>
// <enumeration value="XOF"/>
// <enumeration value="XPD"/>
// <enumeration value="XPF"/>
// <enumeration value="XPT"/>
// <enumeration value="YER"/>
// <enumeration value="ZAR"/>
// <enumeration value="ZMW"/>
// <enumeration value="ZWL"/>
// </restriction>
// </simpleType>
/**
 * ENUM: CurrencyEnum
 */
@XmlEnum
public enum CurrencyEnum {

    AED,
    AFN,
    ALL,
    AMD,
    ANG,
    AOA,
    ARS,
    AUD,
    AWG,
    AZN,
    BAM,
    BBD,
    BDT,
    BGN,
    BHD,
    BIF,
    BMD,
    BND,
    BOB,
    BRL,
    BSD,
    BTN,
    BWP,
    BYN,
    BZD,
    CAD,
    CDF,
    CHF,
    CLP,
    CNY,
    COP,
    CRC,
    CUP,
    CVE,
    CZK,
    DJF,
    DKK,
    DOP,
    DZD,
    EGP,
    ERN,
    ETB,
    EUR,
    FJD,
    FKP,
    GBP,
    GEL,
    GHS,
    GIP,
    GMD,
    GNF,
    GTQ,
    GYD,
    HKD,
    HNL,
    HTG,
    HUF,
    IDR,
    ILS,
    INR,
    IQD,
    IRR,
    ISK,
    JMD,
    JOD,
    JPY,
    KES,
    KGS,
    KHR,
    KMF,
    KPW,
    KRW,
    KWD,
    KYD,
    KZT,
    LAK,
    LBP,
    LKR,
    LRD,
    LSL,
    LYD,
    MAD,
    MDL,
    MGA,
    MKD,
    MMK,
    MNT,
    MOP,
    MRU,
    MUR,
    MVR,
    MWK,
    MXN,
    MYR,
    MZN,
    NAD,
    NGN,
    NIO,
    NOK,
    NPR,
    NZD,
    OMR,
    PAB,
    PEN,
    PGK,
    PHP,
    PKR,
    PLN,
    PYG,
    QAR,
    RON,
    RSD,
    RUB,
    RWF,
    SAR,
    SBD,
    SCR,
    SDG,
    SEK,
    SGD,
    SHP,
    SLE,
    SOS,
    SRD,
    SSP,
    STN,
    SVC,
    SYP,
    SZL,
    THB,
    TJS,
    TMT,
    TND,
    TOP,
    TRY,
    TTD,
    TWD,
    TZS,
    UAH,
    UGX,
    USD,
    UYU,
    UZS,
    VES,
    VND,
    VUV,
    WST,
    XAF,
    /**
     * XAG, XAU, XPD and XPT are ISO 4217 codes for precious metals rather than national
     * currencies. They sit in alphabetical order among the other X codes.
     */
    XAG,
    XAU,
    XCD,
    XOF,
    XPD,
    XPF,
    XPT,
    YER,
    ZAR,
    ZMW,
    /**
     * A new code goes in its alphabetical place both here and in the schema comment, so the two
     * lists stay aligned.
     */
    ZWL;

    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for unknown text and NullPointerException for null.
     */
    public static CurrencyEnum fromValue(String v) {
        // Matching is exact and case-sensitive, so "usd" or "USD " with a trailing space is
        // rejected. Input of mixed case or with padding has to be normalised before this call.
        return valueOf(v);
    }

}
