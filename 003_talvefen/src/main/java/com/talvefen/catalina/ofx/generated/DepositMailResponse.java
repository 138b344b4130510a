package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DepositMailResponse complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="DepositMailResponse">
 *   &lt;complexContent>
 *     &lt;extension base="AbstractMailResponse">
 *       &lt;sequence>
 *         &lt;element name="BANKACCTFROM" type="BankAccount"/>
 *         &lt;element name="MAIL" type="Mail"/>
 *         &lt;element name="TRNAMT" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="DTUSER" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="FEE" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DepositMailResponse", propOrder = {
	"bankacctfrom",
	"mail",
	"trnamt",
	"dtuser",
	"fee"
})
public class DepositMailResponse extends AbstractMailResponse {

    // The propOrder list fixes the output order of these elements; reordering the fields alone
    // does not change it, but renaming one requires the matching propOrder entry to change too.
    @XmlElement(name = "BANKACCTFROM", required = true)
    protected BankAccount bankacctfrom;
    @XmlElement(name = "MAIL", required = true)
    protected Mail mail;
    // TRNAMT and FEE are held as unparsed strings, so sign, decimal separator and precision come
    // through as written and any arithmetic needs explicit parsing by the caller.
    @XmlElement(name = "TRNAMT", required = true)
    protected String trnamt;
    // DTUSER and FEE are optional and stay null when absent; null fields are not written out on
    // marshalling.
    @XmlElement(name = "DTUSER")
    protected String dtuser;
    @XmlElement(name = "FEE")
    protected String fee;

    /**
     * Gets the value of the bankacctfrom property.
     *
     * @return possible object is
     * {@link BankAccount }
     */
    public BankAccount getBANKACCTFROM() {
	return bankacctfrom;
    }

    /**
     * Sets the value of the bankacctfrom property.
     *
     * @param value allowed object is
     * {@link BankAccount }
     */
    public void setBANKACCTFROM(BankAccount value) {
	this.bankacctfrom = value;
    }

    /**
     * Gets the value of the mail property.
     *
     * @return possible object is
     * {@link Mail }
     */
    public Mail getMAIL() {
	return mail;
    }

    /**
     * Sets the value of the mail property.
     *
     * @param value allowed object is
     * {@link Mail }
     */
    public void setMAIL(Mail value) {
	this.mail = value;
    }

    /**
     * Gets the value of the trnamt property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getTRNAMT() {
	return trnamt;
    }

    /**
     * Sets the value of the trnamt property.
     *
     * @param value allowed object is
     * {@link String }
     */
    public void setTRNAMT(String value) {
	this.trnamt = value;
    }

    /**
     * Gets the value of the dtuser property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDTUSER() {
	return dtuser;
    }

    /**
     * Sets the value of the dtuser property.
     *
     * @param value allowed object is
     * {@link String }
     */
    public void setDTUSER(String value) {
	this.dtuser = value;
    }

    /**
     * Gets the value of the fee property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getFEE() {
	return fee;
    }

    /**
     * Sets the value of the fee property.
     *
     * @param value allowed object is
     * {@link String }
     */
    public void setFEE(String value) {
	this.fee = value;
    }

}
