/*
 * JAXB subtype of AbstractTransactionResponse that adds one required AmortizationResponse element
 * after the inherited properties. The getter returns null until the setter or unmarshalling fills
 * the field.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AmortizationTransactionResponse", propOrder = {
                "amrtstmtrs"
})
public class AmortizationTransactionResponse
        extends AbstractTransactionResponse {

        @XmlElement(name = "AMRTSTMTRS", required = true)
        protected AmortizationResponse amrtstmtrs;

        public AmortizationResponse getAMRTSTMTRS() {
                return amrtstmtrs;
        }

        public void setAMRTSTMTRS(AmortizationResponse value) {
                this.amrtstmtrs = value;
        }

}
