/*
 * JAXB data holder with a required currency enum and loan account, then an optional transaction
 * list and an optional string, marshalled in that order. The transaction list is a nested
 * AmortizationTransactionList object rather than a Java List. It can be null here, so callers
 * reading it must check for null before calling its getters.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AmortizationResponse", propOrder = {
                "curdef",
                "loanacctfrom",
                "amrttranlist",
                "mktginfo"
})
public class AmortizationResponse {

        @XmlElement(name = "CURDEF", required = true)
        protected CurrencyEnum curdef;
        @XmlElement(name = "LOANACCTFROM", required = true)
        protected LoanAccount loanacctfrom;
        // This field is null when the element is absent, because getAMRTTRANLIST does not create
        // one on demand, unlike the lazily initialising list getter inside the nested type.
        @XmlElement(name = "AMRTTRANLIST")
        protected AmortizationTransactionList amrttranlist;
        @XmlElement(name = "MKTGINFO")
        protected String mktginfo;

        public CurrencyEnum getCURDEF() {
                return curdef;
        }

        public void setCURDEF(CurrencyEnum value) {
                this.curdef = value;
        }

        public LoanAccount getLOANACCTFROM() {
                return loanacctfrom;
        }

        public void setLOANACCTFROM(LoanAccount value) {
                this.loanacctfrom = value;
        }

        public AmortizationTransactionList getAMRTTRANLIST() {
                return amrttranlist;
        }

        public void setAMRTTRANLIST(AmortizationTransactionList value) {
                this.amrttranlist = value;
        }

        public String getMKTGINFO() {
                return mktginfo;
        }

        public void setMKTGINFO(String value) {
                this.mktginfo = value;
        }

}
