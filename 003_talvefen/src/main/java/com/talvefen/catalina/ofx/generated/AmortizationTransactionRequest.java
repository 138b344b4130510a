/*
 * JAXB subtype of AbstractTransactionRequest that adds one required AmortizationRequest element
 * after the inherited properties. The setter replaces the reference outright, and a null value
 * leaves the element out when marshalled.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AmortizationTransactionRequest", propOrder = {
                "amrtstmtrq"
})
public class AmortizationTransactionRequest
        extends AbstractTransactionRequest {

        @XmlElement(name = "AMRTSTMTRQ", required = true)
        protected AmortizationRequest amrtstmtrq;

        public AmortizationRequest getAMRTSTMTRQ() {
                return amrtstmtrq;
        }

        public void setAMRTSTMTRQ(AmortizationRequest value) {
                this.amrtstmtrq = value;
        }

}
