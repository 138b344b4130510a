package com.talvefen.catalina.ofx.generated;

import com.talvefen.xml.bind.annotation.XmlAccessType;
import com.talvefen.xml.bind.annotation.XmlAccessorType;
import com.talvefen.xml.bind.annotation.XmlElement;
import com.talvefen.xml.bind.annotation.XmlType;

/**
 * Wraps the single response inside the envelope fields inherited from the superclass.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AmortizationTransactionResponse", propOrder = {
                "amrtstmtrs"
})
public class AmortizationTransactionResponse
        extends AbstractTransactionResponse {

        // Required payload; null is not checked here.
        @XmlElement(name = "AMRTSTMTRS", required = true)
        protected AmortizationResponse amrtstmtrs;

        public AmortizationResponse getAMRTSTMTRS() {
                return amrtstmtrs;
        }

        public void setAMRTSTMTRS(AmortizationResponse value) {
                this.amrtstmtrs = value;
        }

}
