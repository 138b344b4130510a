/*
 * JAXB data holder for one entry of AmortizationTransactionList, written in propOrder sequence:
 * two optional strings, a required PrincipalBalanceType, a required LoanTransactionAmount, an
 * optional LoanRateType and a required AmortizationType enum. The three nested objects are held by
 * reference and carry their own mapping. This class only fixes their element names and positions.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AmortizationTransaction", propOrder = {
                "pmtnumber",
                "loaninitbal",
                "prinbal",
                "loantrnamt",
                "loanirate",
                "amrttype"
})
public class AmortizationTransaction {

        // The value is stored as text, so it is not checked for being numeric or positive.
        @XmlElement(name = "PMTNUMBER")
        protected String pmtnumber;
        @XmlElement(name = "LOANINITBAL")
        protected String loaninitbal;
        @XmlElement(name = "PRINBAL", required = true)
        protected PrincipalBalanceType prinbal;
        @XmlElement(name = "LOANTRNAMT", required = true)
        protected LoanTransactionAmount loantrnamt;
        // This element is optional, so when the field is null the element is left out on marshal.
        @XmlElement(name = "LOANIRATE")
        protected LoanRateType loanirate;
        // Because AmortizationType declares no alternate XML values, the element text is matched
        // against the constant names, so "ADJUSTED" binds and "adjusted" does not.
        @XmlElement(name = "AMRTTYPE", required = true)
        protected AmortizationType amrttype;

        public String getPMTNUMBER() {
                return pmtnumber;
        }

        public void setPMTNUMBER(String value) {
                this.pmtnumber = value;
        }

        public String getLOANINITBAL() {
                return loaninitbal;
        }

        public void setLOANINITBAL(String value) {
                this.loaninitbal = value;
        }

        public PrincipalBalanceType getPRINBAL() {
                return prinbal;
        }

        public void setPRINBAL(PrincipalBalanceType value) {
                this.prinbal = value;
        }

        public LoanTransactionAmount getLOANTRNAMT() {
                return loantrnamt;
        }

        public void setLOANTRNAMT(LoanTransactionAmount value) {
                this.loantrnamt = value;
        }

        public LoanRateType getLOANIRATE() {
                return loanirate;
        }

        public void setLOANIRATE(LoanRateType value) {
                this.loanirate = value;
        }

        public AmortizationType getAMRTTYPE() {
                return amrttype;
        }

        public void setAMRTTYPE(AmortizationType value) {
                this.amrttype = value;
        }

}
