package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Element order follows propOrder, with the balance first and the as-of date last.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EscrowBalance", propOrder = {"balamt", "escrwtaxbal", "escrwinsbal", "escrwpmibal", "escrwfeesbal", "escrwotherbal", "dtasof"})
public class EscrowBalance {

    // BALAMT and DTASOF are the only required elements; each per-category balance is optional.
    @XmlElement(name = "BALAMT", required = true)
    protected String balamt;
    @XmlElement(name = "ESCRWTAXBAL")
    protected String escrwtaxbal;
    @XmlElement(name = "ESCRWINSBAL")
    protected String escrwinsbal;
    @XmlElement(name = "ESCRWPMIBAL")
    protected String escrwpmibal;
    @XmlElement(name = "ESCRWFEESBAL")
    protected String escrwfeesbal;
    @XmlElement(name = "ESCRWOTHERBAL")
    protected String escrwotherbal;
    // The date is held as a plain string, so its format is never parsed or checked here.
    @XmlElement(name = "DTASOF", required = true)
    protected String dtasof;

    /**
     * <p>Gets the value of the balamt property.
     *
     * @return types.String
     */
    public String getBALAMT() {
        // Null until the element is read or the setter is called.
        return balamt;
    }

    /**
     * <p>Sets the value of the balamt property.
     *
     * @param value
     *         allowed types.String
     */
    public void setBALAMT(String value) {
        // Setting null drops a required element from the output.
        this.balamt = value;
    }

    /**
     * <p>Gets the value of the escrwtaxbal property.
     *
     * @return types.String
     */
    public String getESCRWTAXBAL() {
        return escrwtaxbal;
    }

    /**
     * <p>Sets the value of the escrwtaxbal property.
     *
     * @param value
     *         allowed types.String
     */
    public void setESCRWTAXBAL(String value) {
        this.escrwtaxbal = value;
    }

    /**
     * <p>Gets the value of the escrwinsbal property.
     *
     * @return types.String
     */
    public String getESCRWINSBAL() {
        return escrwinsbal;
    }

    /**
     * <p>Sets the value of the escrwinsbal property.
     *
     * @param value
     *         allowed types.String
     */
    public void setESCRWINSBAL(String value) {
        this.escrwinsbal = value;
    }

    /**
     * <p>Gets the value of the escrwpmibal property.
     *
     * @return types.String
     */
    public String getESCRWPMIBAL() {
        return escrwpmibal;
    }

    /**
     * <p>Sets the value of the escrwpmibal property.
     *
     * @param value
     *         allowed types.String
     */
    public void setESCRWPMIBAL(String value) {
        this.escrwpmibal = value;
    }

    /**
     * <p>Gets the value of the escrwfeesbal property.
     *
     * @return types.String
     */
    public String getESCRWFEESBAL() {
        return escrwfeesbal;
    }

    /**
     * <p>Sets the value of the escrwfeesbal property.
     *
     * @param value
     *         allowed types.String
     */
    public void setESCRWFEESBAL(String value) {
        this.escrwfeesbal = value;
    }

    /**
     * <p>Gets the value of the escrwotherbal property.
     *
     * @return types.String
     */
    public String getESCRWOTHERBAL() {
        return escrwotherbal;
    }

    /**
     * <p>Sets the value of the escrwotherbal property.
     *
     * @param value
     *         allowed types.String
     */
    public void setESCRWOTHERBAL(String value) {
        this.escrwotherbal = value;
    }

    /**
     * <p>Gets the value of the dtasof property.
     *
     * @return types.String
     */
    public String getDTASOF() {
        return dtasof;
    }

    /**
     * <p>Sets the value of the dtasof property.
     *
     * @param value
     *         allowed types.String
     */
    public void setDTASOF(String value) {
        this.dtasof = value;
    }

}
