package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for SignupResponseMessageSetV1 complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignupResponseMessageSetV1", propOrder = {"enrolltrnrsOrACCTINFOTRNRSOrCHGUSERINFOTRNRS"})
public class SignupResponseMessageSetV1
    extends AbstractResponseMessageSet {

    // Responses of every listed kind go into one list in document order; each item's runtime type
    // tells which one it is.
    @XmlElements({
        @XmlElement(name = "ENROLLTRNRS", type = EnrollTransactionResponse.class, required = true),
        @XmlElement(name = "ACCTINFOTRNRS", type = AccountInfoTransactionResponse.class, required = true),
        @XmlElement(name = "CHGUSERINFOTRNRS", type = ChangeUserInfoTransactionResponse.class, required = true)
    })
    protected List<AbstractResponse> enrolltrnrsOrACCTINFOTRNRSOrCHGUSERINFOTRNRS;

    /**
     * Gets the value of the enrolltrnrsOrACCTINFOTRNRSOrCHGUSERINFOTRNRS property. The live list is
     * returned, so there is no setter: items are added to the returned list.
     */
    public List<AbstractResponse> getENROLLTRNRSOrACCTINFOTRNRSOrCHGUSERINFOTRNRS() {
        if (enrolltrnrsOrACCTINFOTRNRSOrCHGUSERINFOTRNRS == null) {
            enrolltrnrsOrACCTINFOTRNRSOrCHGUSERINFOTRNRS = new ArrayList<AbstractResponse>();
        }
        return this.enrolltrnrsOrACCTINFOTRNRSOrCHGUSERINFOTRNRS;
    }

}
