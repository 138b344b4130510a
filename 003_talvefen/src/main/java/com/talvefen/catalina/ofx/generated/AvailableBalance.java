/*
 * JAXB data holder for two required string elements, written in the order given by propOrder. Both
 * are kept as raw text, so "100.00" and "100" stay distinct values, and nothing is parsed or
 * compared.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB writes the fields directly and bypasses these setters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AvailableBalance", propOrder = {
                "balamt",
                "dtasof"
})
public class AvailableBalance {

        @XmlElement(name = "BALAMT", required = true)
        protected String balamt;
        @XmlElement(name = "DTASOF", required = true)
        protected String dtasof;

        public String getBALAMT() {
                return balamt;
        }

        public void setBALAMT(String value) {
                this.balamt = value;
        }

        public String getDTASOF() {
                return dtasof;
        }

        public void setDTASOF(String value) {
                this.dtasof = value;
        }

}
