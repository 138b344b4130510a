package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

// <complexType name="AccountInfoResponse">
// <complexContent>
// <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
// <sequence>
// <element name="DTACCTUP" type="{http://www.w3.org/2001/XMLSchema}string"/>
// <element name="ACCTINFO" type="{}AccountInfo" maxOccurs="unbounded"/>
// </sequence>
// </restriction>
// </complexContent>
// </complexType>
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AccountInfoResponse", propOrder = {
        "dtacctup",
        "acctinfo"
})
public class AccountInfoResponse {

    // Required; held as an unparsed string, as in the request.
    @XmlElement(name = "DTACCTUP", required = true)
    protected String dtacctup;
    // The schema demands at least one ACCTINFO, but the list may still be empty or null here.
    @XmlElement(name = "ACCTINFO", required = true)
    protected List<AccountInfo> acctinfo;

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

    /**
     * Gets the value of the acctinfo property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you
     * make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
     * method for the acctinfo property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getACCTINFO().add(newItem);
     * </pre>
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link AccountInfo }
     */
    public List<AccountInfo> getACCTINFO() {
        // Created on first use, so callers never get null; this also means that merely calling the
        // getter leaves an empty list behind.
        if (acctinfo == null) {
            acctinfo = new ArrayList<AccountInfo>();
        }
        return this.acctinfo;
    }

}
