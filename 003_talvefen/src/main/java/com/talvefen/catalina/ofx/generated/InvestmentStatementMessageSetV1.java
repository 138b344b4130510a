/*
 * Describes which investment statement features are offered. It holds yes/no flags for
 * transaction, open order, position and balance download, e-mail, 401(k) download and closing
 * availability, plus an optional image profile. Version-level fields come from the superclass.
 * JAXB writes the elements in propOrder order, starting with TRANDNLD, rather than in the
 * alphabetical field order.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvestmentStatementMessageSetV1", propOrder = {"trandnld", "oodnld", "posdnld", "baldnld", "canemail",
        "inv401KDNLD", "closingavail", "imageprof"})
public class InvestmentStatementMessageSetV1 extends AbstractMessageSetVersion {
    // Flags use BooleanType rather than boolean, so an unset flag is null instead of false and is
    // left out of the output.
    @XmlElement(name = "BALDNLD", required = true)
    protected BooleanType baldnld;
    @XmlElement(name = "CANEMAIL", required = true)
    protected BooleanType canemail;
    // CLOSINGAVAIL, INV401KDNLD and IMAGEPROF are optional. The other five flags are marked
    // required in the schema, but nothing checks this here.
    @XmlElement(name = "CLOSINGAVAIL")
    protected BooleanType closingavail;
    @XmlElement(name = "IMAGEPROF")
    protected ImageProfile imageprof;
    @XmlElement(name = "INV401KDNLD")
    protected BooleanType inv401KDNLD;
    @XmlElement(name = "OODNLD", required = true)
    protected BooleanType oodnld;
    @XmlElement(name = "POSDNLD", required = true)
    protected BooleanType posdnld;
    @XmlElement(name = "TRANDNLD", required = true)
    protected BooleanType trandnld;

    // Accessors pass values through unchanged, and JAXB ignores them under field access.
    public BooleanType getTRANDNLD() {
        return this.trandnld;
    }

    public void setTRANDNLD(BooleanType value) {
        this.trandnld = value;
    }

    public BooleanType getOODNLD() {
        return this.oodnld;
    }

    public void setOODNLD(BooleanType value) {
        this.oodnld = value;
    }

    public BooleanType getPOSDNLD() {
        return this.posdnld;
    }

    public void setPOSDNLD(BooleanType value) {
        this.posdnld = value;
    }

    public BooleanType getBALDNLD() {
        return this.baldnld;
    }

    public void setBALDNLD(BooleanType value) {
        this.baldnld = value;
    }

    public BooleanType getCANEMAIL() {
        return this.canemail;
    }

    public void setCANEMAIL(BooleanType value) {
        this.canemail = value;
    }

    public BooleanType getINV401KDNLD() {
        return this.inv401KDNLD;
    }

    public void setINV401KDNLD(BooleanType value) {
        this.inv401KDNLD = value;
    }

    public BooleanType getCLOSINGAVAIL() {
        return this.closingavail;
    }

    public void setCLOSINGAVAIL(BooleanType value) {
        this.closingavail = value;
    }

    public ImageProfile getIMAGEPROF() {
        return this.imageprof;
    }

    public void setIMAGEPROF(ImageProfile value) {
        this.imageprof = value;
    }
}
