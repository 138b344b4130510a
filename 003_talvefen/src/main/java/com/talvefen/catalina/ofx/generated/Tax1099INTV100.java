package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Tax1099INT_V100 complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "Tax1099INT_V100",
    propOrder = {
      "payerrtn",
      "intincome",
      "erlwithpen",
      "intusbndtrs",
      "fedtaxwh",
      "investexp",
      "fortaxpd",
      "forcnt",
      "payeraddr",
      "payerid",
      "recaddr",
      "recid",
      "recacct",
      "tinnot"
    })
public class Tax1099INTV100 extends AbstractTaxForm1099 {

  // Amounts and identifiers are raw strings: nothing is parsed, trimmed or range-checked here.
  @XmlElement(name = "PAYERRTN")
  protected String payerrtn;

  @XmlElement(name = "INTINCOME")
  protected String intincome;

  @XmlElement(name = "ERLWITHPEN")
  protected String erlwithpen;

  @XmlElement(name = "INTUSBNDTRS")
  protected String intusbndtrs;

  @XmlElement(name = "FEDTAXWH")
  protected String fedtaxwh;

  @XmlElement(name = "INVESTEXP")
  protected String investexp;

  @XmlElement(name = "FORTAXPD")
  protected String fortaxpd;

  @XmlElement(name = "FORCNT")
  protected String forcnt;

  // Marked required, but only schema validation during binding enforces it. Code that builds forms
  // must set it before writing them out.
  @XmlElement(name = "PAYERADDR", required = true)
  protected PayerAddress payeraddr;

  @XmlElement(name = "PAYERID", required = true)
  protected String payerid;

  // Optional element; null means it is omitted.
  @XmlElement(name = "RECADDR")
  protected RecurringAddress recaddr;

  @XmlElement(name = "RECID", required = true)
  protected String recid;

  @XmlElement(name = "RECACCT")
  protected String recacct;

  // BooleanType wrapper, so three states are possible: absent (null) or either enum value.
  @XmlElement(name = "TINNOT")
  protected BooleanType tinnot;

  /**
   * Gets the value of the payerrtn property.
   *
   * @return possible object is {@link String }
   */
  public String getPAYERRTN() {
    return payerrtn;
  }

  /**
   * Sets the value of the payerrtn property.
   *
   * @param value allowed object is {@link String }
   */
  public void setPAYERRTN(String value) {
    this.payerrtn = value;
  }

  /**
   * Gets the value of the intincome property.
   *
   * @return possible object is {@link String }
   */
  public String getINTINCOME() {
    return intincome;
  }

  /**
   * Sets the value of the intincome property.
   *
   * @param value allowed object is {@link String }
   */
  public void setINTINCOME(String value) {
    this.intincome = value;
  }

  /**
   * Gets the value of the erlwithpen property.
   *
   * @return possible object is {@link String }
   */
  public String getERLWITHPEN() {
    return erlwithpen;
  }

  /**
   * Sets the value of the erlwithpen property.
   *
   * @param value allowed object is {@link String }
   */
  public void setERLWITHPEN(String value) {
    this.erlwithpen = value;
  }

  /**
   * Gets the value of the intusbndtrs property.
   *
   * @return possible object is {@link String }
   */
  public String getINTUSBNDTRS() {
    return intusbndtrs;
  }

  /**
   * Sets the value of the intusbndtrs property.
   *
   * @param value allowed object is {@link String }
   */
  public void setINTUSBNDTRS(String value) {
    this.intusbndtrs = value;
  }

  /**
   * Gets the value of the fedtaxwh property.
   *
   * @return possible object is {@link String }
   */
  public String getFEDTAXWH() {
    return fedtaxwh;
  }

  /**
   * Sets the value of the fedtaxwh property.
   *
   * @param value allowed object is {@link String }
   */
  public void setFEDTAXWH(String value) {
    this.fedtaxwh = value;
  }

  /**
   * Gets the value of the investexp property.
   *
   * @return possible object is {@link String }
   */
  public String getINVESTEXP() {
    return investexp;
  }

  /**
   * Sets the value of the investexp property.
   *
   * @param value allowed object is {@link String }
   */
  public void setINVESTEXP(String value) {
    this.investexp = value;
  }

  /**
   * Gets the value of the fortaxpd property.
   *
   * @return possible object is {@link String }
   */
  public String getFORTAXPD() {
    return fortaxpd;
  }

  /**
   * Sets the value of the fortaxpd property.
   *
   * @param value allowed object is {@link String }
   */
  public void setFORTAXPD(String value) {
    this.fortaxpd = value;
  }

  /**
   * Gets the value of the forcnt property.
   *
   * @return possible object is {@link String }
   */
  public String getFORCNT() {
    return forcnt;
  }

  /**
   * Sets the value of the forcnt property.
   *
   * @param value allowed object is {@link String }
   */
  public void setFORCNT(String value) {
    this.forcnt = value;
  }

  /**
   * Gets the value of the payeraddr property.
   *
   * @return possible object is {@link PayerAddress }
   */
  public PayerAddress getPAYERADDR() {
    return payeraddr;
  }

  /**
   * Sets the value of the payeraddr property.
   *
   * @param value allowed object is {@link PayerAddress }
   */
  public void setPAYERADDR(PayerAddress value) {
    // Keeps the caller's reference; there is no copy.
    this.payeraddr = value;
  }

  /**
   * Gets the value of the payerid property.
   *
   * @return possible object is {@link String }
   */
  public String getPAYERID() {
    return payerid;
  }

  /**
   * Sets the value of the payerid property.
   *
   * @param value allowed object is {@link String }
   */
  public void setPAYERID(String value) {
    this.payerid = value;
  }

  /**
   * Gets the value of the recaddr property.
   *
   * @return possible object is {@link RecurringAddress }
   */
  public RecurringAddress getRECADDR() {
    return recaddr;
  }

  /**
   * Sets the value of the recaddr property.
   *
   * @param value allowed object is {@link RecurringAddress }
   */
  public void setRECADDR(RecurringAddress value) {
    this.recaddr = value;
  }

  /**
   * Gets the value of the recid property.
   *
   * @return possible object is {@link String }
   */
  public String getRECID() {
    return recid;
  }

  /**
   * Sets the value of the recid property.
   *
   * @param value allowed object is {@link String }
   */
  public void setRECID(String value) {
    this.recid = value;
  }

  /**
   * Gets the value of the recacct property.
   *
   * @return possible object is {@link String }
   */
  public String getRECACCT() {
    return recacct;
  }

  /**
   * Sets the value of the recacct property.
   *
   * @param value allowed object is {@link String }
   */
  public void setRECACCT(String value) {
    this.recacct = value;
  }

  /**
   * Gets the value of the tinnot property.
   *
   * @return possible object is {@link BooleanType }
   */
  public BooleanType getTINNOT() {
    return tinnot;
  }

  /**
   * Sets the value of the tinnot property.
   *
   * @param value allowed object is {@link BooleanType }
   */
  public void setTINNOT(BooleanType value) {
    this.tinnot = value;
  }
}
