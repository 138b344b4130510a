/*
 * Wraps one required ChallengeRequest in CHALLENGERQ, placed after the elements inherited from
 * AbstractTransactionRequest.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChallengeTransactionRequest", propOrder = {
    "challengerq"
})
public class ChallengeTransactionRequest
    extends AbstractTransactionRequest
{

    // The setter stores the given ChallengeRequest reference without copying, so later changes to
    // that object appear in this wrapper.
    @XmlElement(name = "CHALLENGERQ", required = true)
    protected ChallengeRequest challengerq;

    public ChallengeRequest getCHALLENGERQ() {
        return challengerq;
    }

    public void setCHALLENGERQ(ChallengeRequest value) {
        this.challengerq = value;
    }

}
