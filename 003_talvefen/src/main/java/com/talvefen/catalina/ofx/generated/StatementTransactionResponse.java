package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for StatementTransactionResponse complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StatementTransactionResponse", propOrder = {
    "stmtrs"
})
public class StatementTransactionResponse extends AbstractTransactionResponse {

    // Not required, unlike STMTRQ in the request: a response may lack STMTRS, so getSTMTRS can
    // return null.
    @XmlElement(name = "STMTRS")
    protected StatementResponse stmtrs;

    /**
     * Gets the value of the stmtrs property.
     */
    public StatementResponse getSTMTRS() {
        return stmtrs;
    }

    /**
     * Sets the value of the stmtrs property.
     */
    public void setSTMTRS(StatementResponse value) {
        this.stmtrs = value;
    }

}
