/*
 * JAXB-bound holder for four XML child elements, all kept as raw strings, with the first two
 * marked required and the last two optional. JAXB reads and writes the fields directly, and the
 * accessors give Java callers the same fields. Nothing is parsed, trimmed or checked on either
 * path.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB bypasses these getters and setters, so logic added to them would not run
 * during marshalling or unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdditionalStateTaxWithheldAggregate", propOrder = {
                "sttaxwh",
                "payerstate",
                "payerstid",
                "stincome"
})
public class AdditionalStateTaxWithheldAggregate {

        // This element is marked required in the mapping, but the setter still accepts null, and a
        // null field is left out when marshalled.
        @XmlElement(name = "STTAXWH", required = true)
        protected String sttaxwh;
        @XmlElement(name = "PAYERSTATE", required = true)
        protected String payerstate;
        @XmlElement(name = "PAYERSTID")
        protected String payerstid;
        @XmlElement(name = "STINCOME")
        protected String stincome;

        public String getSTTAXWH() {
                return sttaxwh;
        }

        public void setSTTAXWH(String value) {
                this.sttaxwh = value;
        }

        public String getPAYERSTATE() {
                return payerstate;
        }

        public void setPAYERSTATE(String value) {
                this.payerstate = value;
        }

        public String getPAYERSTID() {
                return payerstid;
        }

        public void setPAYERSTID(String value) {
                this.payerstid = value;
        }

        public String getSTINCOME() {
                return stincome;
        }

        public void setSTINCOME(String value) {
                this.stincome = value;
        }

}
