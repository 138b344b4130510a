package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for MessageSetCore.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessageSetCore", propOrder = {
    "ver",
    "url",
    "ofxsec",
    "transpsec",
    "signonrealm",
    "language",
    "syncmode",
    "refreshsupt",
    "respfileer",
    "spname"
})
public class MessageSetCore {

    // Most fields are required in the mapping, but the setters accept null, so presence is
    // enforced only by schema validation, if at all.
    @XmlElement(name = "VER", required = true)
    protected String ver;
    // Held as a plain String with no URL parsing or scheme check here.
    @XmlElement(name = "URL", required = true)
    protected String url;
    // Enum-typed, so an unknown OFXSEC token fails to bind instead of being kept as text.
    @XmlElement(name = "OFXSEC", required = true)
    protected SecurityEnum ofxsec;
    @XmlElement(name = "TRANSPSEC", required = true)
    protected BooleanType transpsec;
    @XmlElement(name = "SIGNONREALM", required = true)
    protected String signonrealm;
    // Required list of language codes; an empty list is not rejected, and its order is kept on
    // output.
    @XmlElement(name = "LANGUAGE", required = true)
    protected List<String> language;
    @XmlElement(name = "SYNCMODE", required = true)
    protected SyncEnum syncmode;
    // REFRESHSUPT is optional while RESPFILEER is required; both use BooleanType, so either can
    // also be null.
    @XmlElement(name = "REFRESHSUPT")
    protected BooleanType refreshsupt;
    @XmlElement(name = "RESPFILEER", required = true)
    protected BooleanType respfileer;
    // Optional; null when absent.
    @XmlElement(name = "SPNAME")
    protected String spname;

    /**
     * Gets the value of the ver property.
     * 
     * 
     */
    public String getVER() {
        return ver;
    }

    /**
     * Sets the value of the ver property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setVER(String value) {
        this.ver = value;
    }

    /**
     * Gets the value of the url property.
     * 
     * 
     */
    public String getURL() {
        return url;
    }

    /**
     * Sets the value of the url property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setURL(String value) {
        this.url = value;
    }

    /**
     * Gets the value of the ofxsec property.
     * 
     * @return possible object is {@link SecurityEnum }
     * 
     */
    public SecurityEnum getOFXSEC() {
        return ofxsec;
    }

    /**
     * Sets the value of the ofxsec property.
     * 
     * @param value allowed object is {@link SecurityEnum }
     * 
     */
    public void setOFXSEC(SecurityEnum value) {
        this.ofxsec = value;
    }

    /**
     * Gets the value of the transpsec property.
     * 
     * @return possible object is {@link BooleanType }
     * 
     */
    public BooleanType getTRANSPSEC() {
        return transpsec;
    }

    /**
     * Sets the value of the transpsec property.
     * 
     * @param value allowed object is {@link BooleanType }
     * 
     */
    public void setTRANSPSEC(BooleanType value) {
        this.transpsec = value;
    }

    /**
     * Gets the value of the signonrealm property.
     * 
     * 
     */
    public String getSIGNONREALM() {
        return signonrealm;
    }

    /**
     * Sets the value of the signonrealm property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSIGNONREALM(String value) {
        this.signonrealm = value;
    }

    /**
     * Gets the value of the LANGUAGE property.
     * 
     */
    public List<String> getLANGUAGE() {
        // Created lazily so the getter never returns null; there is no setter, so callers edit the
        // returned list in place.
        if (language == null) {
            language = new ArrayList<String>();
        }
        return this.language;
    }

    /**
     * Gets the value of the syncmode property.
     * 
     * @return possible object is {@link SyncEnum }
     * 
     */
    public SyncEnum getSYNCMODE() {
        return syncmode;
    }

    /**
     * Sets the value of the syncmode property.
     * 
     * @param value allowed object is {@link SyncEnum }
     * 
     */
    public void setSYNCMODE(SyncEnum value) {
        this.syncmode = value;
    }

    /**
     * Gets the value of the refreshsupt property.
     * 
     * @return possible object is {@link BooleanType }
     * 
     */
    public BooleanType getREFRESHSUPT() {
        return refreshsupt;
    }

    /**
     * Sets the value of the refreshsupt property.
     * 
     * @param value allowed object is {@link BooleanType }
     * 
     */
    public void setREFRESHSUPT(BooleanType value) {
        this.refreshsupt = value;
    }

    /**
     * Gets the value of the respfileer property.
     * 
     * @return possible object is {@link BooleanType }
     * 
     */
    public BooleanType getRESPFILEER() {
        return respfileer;
    }

    /**
     * Sets the value of the respfileer property.
     * 
     * @param value allowed object is {@link BooleanType }
     * 
     */
    public void setRESPFILEER(BooleanType value) {
        this.respfileer = value;
    }

    /**
     * Gets the value of the spname property.
     * 
     * <p>Optional element.</p>
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSPNAME() {
        return spname;
    }

    /**
     * Sets the value of the spname property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSPNAME(String value) {
        this.spname = value;
    }

}
