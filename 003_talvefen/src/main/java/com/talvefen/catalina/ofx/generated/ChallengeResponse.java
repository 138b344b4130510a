/*
 * Holds USERID, NONCE and FICERTID, all declared required, as a JAXB bean bound by field and
 * written in that order; the accessors only read and write the three fields.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChallengeResponse", propOrder = {
    "userid",
    "nonce",
    "ficertid"
})
public class ChallengeResponse {

    @XmlElement(name = "USERID", required = true)
    protected String userid;
    // NONCE is an opaque string here; this class never generates, checks or clears it, and the
    // required flag does not stop a null from being stored.
    @XmlElement(name = "NONCE", required = true)
    protected String nonce;
    @XmlElement(name = "FICERTID", required = true)
    protected String ficertid;

    public String getUSERID() {
        return userid;
    }

    public void setUSERID(String value) {
        this.userid = value;
    }

    public String getNONCE() {
        return nonce;
    }

    public void setNONCE(String value) {
        this.nonce = value;
    }

    public String getFICERTID() {
        return ficertid;
    }

    public void setFICERTID(String value) {
        this.ficertid = value;
    }

}
