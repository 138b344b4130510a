package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A version entry whose profile element is optional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentDirMessageSetV1", propOrder = {"presdirprof"})
public class PresentmentDirMessageSetV1 extends AbstractMessageSetVersion {

    // Null when no PRESDIRPROF element is present.
    @XmlElement(name = "PRESDIRPROF")
    protected PresentmentDirProfile presdirprof;

    /**
     * Gets the value of the presdirprof property.
     *
     * @return possible object is
     * {@link PresentmentDirProfile }
     */
    public PresentmentDirProfile getPRESDIRPROF() {
        return presdirprof;
    }

    /**
     * Sets the value of the presdirprof property.
     *
     * @param value allowed object is
     *              {@link PresentmentDirProfile }
     */
    public void setPRESDIRPROF(PresentmentDirProfile value) {
        this.presdirprof = value;
    }

}
