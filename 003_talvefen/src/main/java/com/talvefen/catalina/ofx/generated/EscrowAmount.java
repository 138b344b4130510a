package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so a getter or setter body has no effect on what is read or written.
 * propOrder lists field names and fixes the element order on output; renaming a field means
 * updating this list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EscrowAmount", propOrder = {"escrwtotal", "escrwtax", "escrwins", "escrwpmi", "escrwfees", "escrwother"})
public class EscrowAmount {

    // Only the total is required; the other amounts are optional and stay null when their element
    // is absent.
    @XmlElement(name = "ESCRWTOTAL", required = true)
    protected String escrwtotal;
    // Amounts are kept as the raw text of the element, so no number format is checked or
    // normalised here.
    @XmlElement(name = "ESCRWTAX")
    protected String escrwtax;
    @XmlElement(name = "ESCRWINS")
    protected String escrwins;
    @XmlElement(name = "ESCRWPMI")
    protected String escrwpmi;
    @XmlElement(name = "ESCRWFEES")
    protected String escrwfees;
    @XmlElement(name = "ESCRWOTHER")
    protected String escrwother;

    /**
     * <p>Gets the value of the escrwtotal property.
     *
     * @return types.String
     */
    public String getESCRWTOTAL() {
        // Returns null when the element was absent or has not been set.
        return escrwtotal;
    }

    /**
     * <p>Sets the value of the escrwtotal property.
     *
     * @param value
     *         allowed types.String
     */
    public void setESCRWTOTAL(String value) {
        // Passing null makes the required ESCRWTOTAL element disappear from the output.
        this.escrwtotal = value;
    }

    /**
     * <p>Gets the value of the escrwtax property.
     *
     * @return types.String
     */
    public String getESCRWTAX() {
        return escrwtax;
    }

    /**
     * <p>Sets the value of the escrwtax property.
     *
     * @param value
     *         allowed types.String
     */
    public void setESCRWTAX(String value) {
        this.escrwtax = value;
    }

    /**
     * <p>Gets the value of the escrwins property.
     *
     * @return types.String
     */
    public String getESCRWINS() {
        return escrwins;
    }

    /**
     * <p>Sets the value of the escrwins property.
     *
     * @param value
     *         allowed types.String
     */
    public void setESCRWINS(String value) {
        this.escrwins = value;
    }

    /**
     * <p>Gets the value of the escrwpmi property.
     *
     * @return types.String
     */
    public String getESCRWPMI() {
        return escrwpmi;
    }

    /**
     * <p>Sets the value of the escrwpmi property.
     *
     * @param value
     *         allowed types.String
     */
    public void setESCRWPMI(String value) {
        this.escrwpmi = value;
    }

    /**
     * <p>Gets the value of the escrwfees property.
     *
     * @return types.String
     */
    public String getESCRWFEES() {
        return escrwfees;
    }

    /**
     * <p>Sets the value of the escrwfees property.
     *
     * @param value
     *         allowed types.String
     */
    public void setESCRWFEES(String value) {
        this.escrwfees = value;
    }

    /**
     * <p>Gets the value of the escrwother property.
     *
     * @return types.String
     */
    public String getESCRWOTHER() {
        return escrwother;
    }

    /**
     * <p>Sets the value of the escrwother property.
     *
     * @param value
     *         allowed types.String
     */
    public void setESCRWOTHER(String value) {
        this.escrwother = value;
    }

}
