package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for StatementTransactionRequest complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StatementTransactionRequest", propOrder = {
    "stmtrq"
})
public class StatementTransactionRequest extends AbstractTransactionRequest {

    // Marked required, so the generated schema demands one STMTRQ; JAXB itself does not reject a
    // null value unless a schema is set for validation.
    @XmlElement(name = "STMTRQ", required = true)
    protected StatementRequest stmtrq;

    /**
     * Gets the value of the stmtrq property.
     */
    public StatementRequest getSTMTRQ() {
        return stmtrq;
    }

    /**
     * Sets the value of the stmtrq property.
     */
    public void setSTMTRQ(StatementRequest value) {
        this.stmtrq = value;
    }

}
