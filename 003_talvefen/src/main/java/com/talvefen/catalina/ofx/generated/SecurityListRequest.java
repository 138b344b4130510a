/*
 * Holds the SECRQ entries of one security list request, one SecurityRequest per repeated element.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SecurityListRequest", propOrder = {
    "secrq"
})
public class SecurityListRequest {

    @XmlElement(name = "SECRQ", required = true)
    protected List<SecurityRequest> secrq;

    // Lazily creates the list. Callers fill it through the returned reference, since no setter
    // exists.
    public List<SecurityRequest> getSECRQ() {
        if (secrq == null) {
            secrq = new ArrayList<SecurityRequest>();
        }
        return this.secrq;
    }

}
