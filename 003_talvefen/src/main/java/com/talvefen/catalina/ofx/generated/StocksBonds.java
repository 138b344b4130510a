/*
 * JAXB-bound holder of one required text amount (STKBNDAMT) and two optional BooleanType flags,
 * written in that order per propOrder. Because access is by field, the annotations on the fields
 * decide the XML element names, not the accessor names.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StocksBonds", propOrder = {
        "stkbndamt",
        "sbgros",
        "sbgrosless"
})
public class StocksBonds {

    // Declared required, yet setSTKBNDAMT accepts null; nothing here enforces it.
    @XmlElement(name = "STKBNDAMT", required = true)
    protected String stkbndamt;
    @XmlElement(name = "SBGROS")
    protected BooleanType sbgros;
    @XmlElement(name = "SBGROSLESS")
    protected BooleanType sbgrosless;

    public String getSTKBNDAMT() {
        return stkbndamt;
    }

    public void setSTKBNDAMT(String value) {
        this.stkbndamt = value;
    }

    public BooleanType getSBGROS() {
        return sbgros;
    }

    public void setSBGROS(BooleanType value) {
        this.sbgros = value;
    }

    public BooleanType getSBGROSLESS() {
        return sbgrosless;
    }

    public void setSBGROSLESS(BooleanType value) {
        this.sbgrosless = value;
    }

}
