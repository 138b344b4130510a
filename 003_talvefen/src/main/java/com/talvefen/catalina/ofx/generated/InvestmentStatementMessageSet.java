/*
 * Wraps the version 1 investment statement message set inside the generic message set type,
 * binding it as the single INVSTMTMSGSETV1 element.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvestmentStatementMessageSet", propOrder = "invstmtmsgsetv1")
public class InvestmentStatementMessageSet extends AbstractMessageSet {
    /**
     * This is the wrapper's single child element; a null value is omitted on output despite the
     * required flag.
     */
    @XmlElement(name = "INVSTMTMSGSETV1", required = true)
    protected InvestmentStatementMessageSetV1 invstmtmsgsetv1;

    public InvestmentStatementMessageSetV1 getINVSTMTMSGSETV1() {
        return this.invstmtmsgsetv1;
    }

    public void setINVSTMTMSGSETV1(InvestmentStatementMessageSetV1 investmentStatementMessageSetV1) {
        this.invstmtmsgsetv1 = investmentStatementMessageSetV1;
    }
}
