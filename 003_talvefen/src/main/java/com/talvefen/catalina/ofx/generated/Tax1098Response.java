/*
 * Response body carrying optional ACCTNUM and SSN text plus a required, repeated TAX1098_V100
 * element, bound on the fields in propOrder sequence. Tax1098TransactionResponse holds one of
 * these.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Tax1098Response", propOrder = {
        "acctnum",
        "ssn",
        "tax1098V100"
})
public class Tax1098Response {
    @XmlElement(name = "ACCTNUM")
    protected String acctnum;
    @XmlElement(name = "SSN")
    protected String ssn;
    // The XML name TAX1098_V100 comes from this annotation, not from the field. propOrder refers
    // to the field name, so rename both together.
    @XmlElement(name = "TAX1098_V100", required = true)
    protected List<Tax1098V100> tax1098V100;

    public String getACCTNUM() {
        return acctnum;
    }

    public void setACCTNUM(String value) {
        this.acctnum = value;
    }

    public String getSSN() {
        return ssn;
    }

    public void setSSN(String value) {
        this.ssn = value;
    }

    // Created empty on the first call and returned live, so entries are added through it.
    public List<Tax1098V100> getTAX1098V100() {
        if (tax1098V100 == null) {
            tax1098V100 = new ArrayList<Tax1098V100>();
        }
        return tax1098V100;
    }
}
