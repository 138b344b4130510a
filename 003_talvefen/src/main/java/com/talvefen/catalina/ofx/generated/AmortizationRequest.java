/*
 * JAXB data holder with a required LoanAccount element followed by two optional date strings, in
 * the order fixed by propOrder. Setters store the reference without copying it. A LoanAccount
 * passed in therefore stays shared with the caller, and later changes to it show up when this
 * object is marshalled.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AmortizationRequest", propOrder = {
                "loanacctfrom",
                "dtstart",
                "dtend"
})
public class AmortizationRequest {

        @XmlElement(name = "LOANACCTFROM", required = true)
        protected LoanAccount loanacctfrom;
        @XmlElement(name = "DTSTART")
        protected String dtstart;
        // The date is kept as text, and nothing here checks that the end value follows the start
        // value.
        @XmlElement(name = "DTEND")
        protected String dtend;

        public LoanAccount getLOANACCTFROM() {
                return loanacctfrom;
        }

        public void setLOANACCTFROM(LoanAccount value) {
                this.loanacctfrom = value;
        }

        public String getDTSTART() {
                return dtstart;
        }

        public void setDTSTART(String value) {
                this.dtstart = value;
        }

        public String getDTEND() {
                return dtend;
        }

        public void setDTEND(String value) {
                this.dtend = value;
        }

}
