/*
 * Wraps one payee transaction response that may carry a PAYEERS, PAYEEMODRS or PAYEEDELRS element;
 * JAXB fills whichever fields appear in the input and leaves the rest null.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PayeeTransactionResponse", propOrder = {
    "payeers",
    "payeemodrs",
    "payeedelrs"
})
public class PayeeTransactionResponse
    extends AbstractTransactionResponse
{

    // All three elements are optional, so each getter can return null, and nothing in this class
    // limits how many are set at once.
    @XmlElement(name = "PAYEERS")
    protected PayeeResponse payeers;
    @XmlElement(name = "PAYEEMODRS")
    protected PayeeModResponse payeemodrs;
    @XmlElement(name = "PAYEEDELRS")
    protected PayeeDeleteResponse payeedelrs;

    public PayeeResponse getPAYEERS() {
        return payeers;
    }

    public void setPAYEERS(PayeeResponse value) {
        this.payeers = value;
    }

    public PayeeModResponse getPAYEEMODRS() {
        return payeemodrs;
    }

    public void setPAYEEMODRS(PayeeModResponse value) {
        this.payeemodrs = value;
    }

    public PayeeDeleteResponse getPAYEEDELRS() {
        return payeedelrs;
    }

    public void setPAYEEDELRS(PayeeDeleteResponse value) {
        this.payeedelrs = value;
    }

}
