package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import javax.xml.datatype.XMLGregorianCalendar;

// <complexType name="AbstractTaxW2">
// <complexContent>
// <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
// <sequence>
// <element name="TAXYEAR" type="{http://www.w3.org/2001/XMLSchema}date"/>
// <element name="CNTRLNO" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
// <element name="VOID" type="{}BooleanType" minOccurs="0"/>
// </sequence>
// </restriction>
// </complexContent>
// </complexType>
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractTaxW2", propOrder = {
        "taxyear",
        "cntrlno",
        "_void"
})
public abstract class AbstractTaxW2 {

    // Schema type is xs:date although the element holds a tax year, so a full calendar value is
    // carried and only its year part is meaningful to readers of this field.
    @XmlElement(name = "TAXYEAR", required = true)
    protected XMLGregorianCalendar taxyear;
    // Optional control number; null leaves the element out.
    @XmlElement(name = "CNTRLNO")
    protected String cntrlno;

    /**
     * Gets the value of the taxyear property.
     *
     * @return possible object is
     * {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getTAXYEAR() {
        return taxyear;
    }

    /**
     * Sets the value of the taxyear property.
     *
     * @param value allowed object is
     *              {@link XMLGregorianCalendar }
     */
    public void setTAXYEAR(XMLGregorianCalendar value) {
        this.taxyear = value;
    }

    /**
     * Gets the value of the cntrlno property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCNTRLNO() {
        return cntrlno;
    }

    /**
     * Sets the value of the cntrlno property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCNTRLNO(String value) {
        this.cntrlno = value;
    }

    /**
     * Gets the value of the void property.
     *
     * @return possible object is
     * {@link BooleanType }
     */
    public BooleanType getVOID() {
        return _void;
    }

    /**
     * Sets the value of the void property.
     *
     * @param value allowed object is
     *              {@link BooleanType }
     */
    public void setVOID(BooleanType value) {
        this._void = value;
    }

    // Named _void because void is a Java keyword; propOrder refers to this field name, so renaming
    // it requires updating propOrder to match. Declared after the accessors, yet output order
    // follows propOrder, not field position.
    @XmlElement(name = "VOID")
    protected BooleanType _void;

}
