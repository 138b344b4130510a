/*
 * Holds the stock-specific elements of a security description, extending AbstractSecurityInfo.
 * JAXB binds the protected fields directly, so it ignores the getters and setters, which only pass
 * values through. propOrder fixes the marshalled order as STOCKTYPE, YIELD, DTYIELDASOF,
 * ASSETCLASS, FIASSETCLASS. No element is required, so any field may be null after unmarshalling.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StockInfo", propOrder = {
        "stocktype",
        "yield",
        "dtyieldasof",
        "assetclass",
        "fiassetclass"
})
public class StockInfo
        extends AbstractSecurityInfo
{

    @XmlElement(name = "STOCKTYPE")
    protected StockEnum stocktype;
    // YIELD is kept as raw text, so no numeric parsing or range check happens here.
    @XmlElement(name = "YIELD")
    protected String yield;
    // The date stays unparsed text, and its format is not checked.
    @XmlElement(name = "DTYIELDASOF")
    protected String dtyieldasof;
    @XmlElement(name = "ASSETCLASS")
    protected AssetClassEnum assetclass;
    @XmlElement(name = "FIASSETCLASS")
    protected String fiassetclass;

    public StockEnum getSTOCKTYPE() {
        return stocktype;
    }

    public void setSTOCKTYPE(StockEnum value) {
        this.stocktype = value;
    }

    public String getYIELD() {
        return yield;
    }

    public void setYIELD(String value) {
        this.yield = value;
    }

    public String getDTYIELDASOF() {
        return dtyieldasof;
    }

    public void setDTYIELDASOF(String value) {
        this.dtyieldasof = value;
    }

    public AssetClassEnum getASSETCLASS() {
        return assetclass;
    }

    public void setASSETCLASS(AssetClassEnum value) {
        this.assetclass = value;
    }

    public String getFIASSETCLASS() {
        return fiassetclass;
    }

    public void setFIASSETCLASS(String value) {
        this.fiassetclass = value;
    }

}
