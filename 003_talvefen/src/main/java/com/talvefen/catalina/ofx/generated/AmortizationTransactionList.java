/*
 * JAXB data holder with two required date strings and a repeated transaction element. The repeated
 * element is a List that is created lazily and handed out live. Callers fill it by adding to what
 * getAMRTSTMTTRN returns, because there is no setter for it.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AmortizationTransactionList", propOrder = {
                "dtstart",
                "dtend",
                "amrtstmttrn"
})
public class AmortizationTransactionList {

        @XmlElement(name = "DTSTART", required = true)
        protected String dtstart;
        @XmlElement(name = "DTEND", required = true)
        protected String dtend;
        @XmlElement(name = "AMRTSTMTTRN", required = true)
        protected List<AmortizationTransaction> amrtstmttrn;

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

        // This getter never returns null: the first call creates an empty ArrayList, and later
        // calls return that same list. For example, adding one transaction to the returned list
        // makes the size 1 on the next call.
        public List<AmortizationTransaction> getAMRTSTMTTRN() {
                if (amrtstmttrn == null) {
                        amrtstmttrn = new ArrayList<AmortizationTransaction>();
                }
                return this.amrtstmttrn;
        }

}
