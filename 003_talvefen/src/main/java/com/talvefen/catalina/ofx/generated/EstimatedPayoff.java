package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Both elements are required, and the balance is written before the date.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EstimatedPayoff", propOrder = {"estpayoffbal", "dtasof"})
public class EstimatedPayoff {

    // The balance is kept as unparsed text.
    @XmlElement(name = "ESTPAYOFFBAL", required = true)
    protected String estpayoffbal;
    // The as-of date is a plain string that is never validated.
    @XmlElement(name = "DTASOF", required = true)
    protected String dtasof;

    /**
     * <p>Gets the value of the estpayoffbal property.
     *
     * @return types.String
     */
    public String getESTPAYOFFBAL() {
        return estpayoffbal;
    }

    /**
     * <p>Sets the value of the estpayoffbal property.
     *
     * @param value
     *         allowed types.String
     */
    public void setESTPAYOFFBAL(String value) {
        this.estpayoffbal = value;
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
