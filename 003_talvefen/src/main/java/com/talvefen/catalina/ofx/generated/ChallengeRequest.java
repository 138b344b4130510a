/*
 * Holds a required USERID and an optional FICERTID as a JAXB bean, bound by field and written in
 * that order.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChallengeRequest", propOrder = {
    "userid",
    "ficertid"
})
public class ChallengeRequest {

    @XmlElement(name = "USERID", required = true)
    protected String userid;
    // FICERTID is optional here but required in ChallengeResponse, so a response built from a
    // request that left it null has no value to copy.
    @XmlElement(name = "FICERTID")
    protected String ficertid;

    public String getUSERID() {
        return userid;
    }

    public void setUSERID(String value) {
        this.userid = value;
    }

    public String getFICERTID() {
        return ficertid;
    }

    public void setFICERTID(String value) {
        this.ficertid = value;
    }

}
