/*
 * Request body with optional ACCTNUM and RECID text and a required, repeated TAXYEAR element,
 * bound on the fields in propOrder sequence.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Tax1099Request", propOrder = {
        "acctnum",
        "recid",
        "taxyear"
})
public class Tax1099Request {
    @XmlElement(name = "ACCTNUM")
    protected String acctnum;
    @XmlElement(name = "RECID")
    protected String recid;
    // JAXB parses each TAXYEAR into an XMLGregorianCalendar rather than keeping it as text, unlike
    // the string fields above.
    @XmlElement(name = "TAXYEAR", required = true)
    protected List<XMLGregorianCalendar> taxyear;

    public String getACCTNUM() {
        return acctnum;
    }

    public void setACCTNUM(String value) {
        this.acctnum = value;
    }

    public String getRECID() {
        return recid;
    }

    public void setRECID(String value) {
        this.recid = value;
    }

    // A live list created empty on the first call; callers add years to it, since there is no
    // setter.
    public List<XMLGregorianCalendar> getTAXYEAR() {
        if (taxyear == null) {
            taxyear = new ArrayList<XMLGregorianCalendar>();
        }
        return taxyear;
    }

}
