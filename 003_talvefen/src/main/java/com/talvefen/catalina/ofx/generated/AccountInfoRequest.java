package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

// <complexType name="AccountInfoRequest">
// <complexContent>
// <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
// <sequence>
// <element name="DTACCTUP" type="{http://www.w3.org/2001/XMLSchema}string"/>
// </sequence>
// </restriction>
// </complexContent>
// </complexType>
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AccountInfoRequest", propOrder = {
        "dtacctup"
})
public class AccountInfoRequest {

    // Required, and held as a plain string, so no date format is enforced here.
    @XmlElement(name = "DTACCTUP", required = true)
    protected String dtacctup;

    /**
     * Gets the value of the dtacctup property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDTACCTUP() {
        return dtacctup;
    }

    /**
     * Sets the value of the dtacctup property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDTACCTUP(String value) {
        this.dtacctup = value;
    }

}
