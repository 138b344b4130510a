package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 					Response to WIRERQ
 * 				
 * 
 * <p>Java class for WireResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="WireResponse">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractWireResponse">
 *       &lt;sequence>
 *         &lt;element name="CURDEF" type="{}CurrencyEnum"/>
 *         &lt;element name="SRVRTID" type="{}String32"/>
 *         &lt;element name="BANKACCTFROM" type="{}BankAccount"/>
 *         &lt;element name="WIREBENEFICIARY" type="{}WireBeneficiary"/>
 *         &lt;element name="WIREDESTBANK" type="{}WireDestinationBank" minOccurs="0"/>
 *         &lt;element name="TRNAMT" type="{}AmountType"/>
 *         &lt;element name="DTDUE" type="{}DateTimeType" minOccurs="0"/>
 *         &lt;element name="PAYINSTRUCT" type="{}String32" minOccurs="0"/>
 *         &lt;element name="DTXFERPRJ" type="{}DateTimeType" minOccurs="0"/>
 *         &lt;element name="DTPOSTED" type="{}DateTimeType" minOccurs="0"/>
 *         &lt;element name="FEE" type="{}AmountType" minOccurs="0"/>
 *         &lt;element name="CONFMSG" type="{}String255" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WireResponse", propOrder = {
	"curdef",
	"srvrtid",
	"bankacctfrom",
	"wirebeneficiary",
	"wiredestbank",
	"trnamt",
	"dtdue",
	"payinstruct",
	"dtxferprj",
	"dtposted",
	"fee",
	"confmsg"
})
public class WireResponse
		extends AbstractWireResponse {

	// Required elements here are CURDEF, SRVRTID, BANKACCTFROM, WIREBENEFICIARY and TRNAMT. The
	// binding checks none of them, and any of them may be null after a set.
	@XmlElement(name = "CURDEF", required = true)
	protected CurrencyEnum curdef;
	@XmlElement(name = "SRVRTID", required = true)
	protected String srvrtid;
	@XmlElement(name = "BANKACCTFROM", required = true)
	protected BankAccount bankacctfrom;
	@XmlElement(name = "WIREBENEFICIARY", required = true)
	protected WireBeneficiary wirebeneficiary;
	// Optional. Null means no destination bank element was present.
	@XmlElement(name = "WIREDESTBANK")
	protected WireDestinationBank wiredestbank;
	// The amount is kept as text so its exact digits are kept. No numeric parsing happens here.
	@XmlElement(name = "TRNAMT", required = true)
	protected String trnamt;
	// The four date fields, DTDUE, DTXFERPRJ, DTPOSTED and the others nearby, are raw DateTimeType
	// text. Compare or order them only after parsing.
	@XmlElement(name = "DTDUE")
	protected String dtdue;
	@XmlElement(name = "PAYINSTRUCT")
	protected String payinstruct;
	// Optional. It may be present while DTPOSTED is absent, or the other way round. Nothing here
	// relates the two.
	@XmlElement(name = "DTXFERPRJ")
	protected String dtxferprj;
	@XmlElement(name = "DTPOSTED")
	protected String dtposted;
	// Optional amount text. Null means no fee element, which is different from a zero amount.
	@XmlElement(name = "FEE")
	protected String fee;
	// Optional free text of up to 255 characters by the schema. The length is not checked.
	@XmlElement(name = "CONFMSG")
	protected String confmsg;

	/**
	 * Gets the value of the curdef property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link CurrencyEnum }
	 *     
	 */
	public CurrencyEnum getCURDEF() {
		return curdef;
	}

	/**
	 * Sets the value of the curdef property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link CurrencyEnum }
	 *     
	 */
	public void setCURDEF(CurrencyEnum value) {
		this.curdef = value;
	}

	/**
	 * Gets the value of the srvrtid property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getSRVRTID() {
		return srvrtid;
	}

	/**
	 * Sets the value of the srvrtid property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setSRVRTID(String value) {
		this.srvrtid = value;
	}

	/**
	 * Gets the value of the bankacctfrom property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BankAccount }
	 *     
	 */
	public BankAccount getBANKACCTFROM() {
		return bankacctfrom;
	}

	/**
	 * Sets the value of the bankacctfrom property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BankAccount }
	 *     
	 */
	public void setBANKACCTFROM(BankAccount value) {
		this.bankacctfrom = value;
	}

	/**
	 * Gets the value of the wirebeneficiary property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link WireBeneficiary }
	 *     
	 */
	public WireBeneficiary getWIREBENEFICIARY() {
		return wirebeneficiary;
	}

	/**
	 * Sets the value of the wirebeneficiary property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link WireBeneficiary }
	 *     
	 */
	public void setWIREBENEFICIARY(WireBeneficiary value) {
		this.wirebeneficiary = value;
	}

	/**
	 * Gets the value of the wiredestbank property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link WireDestinationBank }
	 *     
	 */
	public WireDestinationBank getWIREDESTBANK() {
		return wiredestbank;
	}

	/**
	 * Sets the value of the wiredestbank property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link WireDestinationBank }
	 *     
	 */
	public void setWIREDESTBANK(WireDestinationBank value) {
		this.wiredestbank = value;
	}

	/**
	 * Gets the value of the trnamt property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getTRNAMT() {
		// Returns the amount text as stored. The sign and format are whatever the input or setter
		// supplied.
		return trnamt;
	}

	/**
	 * Sets the value of the trnamt property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setTRNAMT(String value) {
		// Stores the text without validation. A null value drops the required TRNAMT element.
		this.trnamt = value;
	}

	/**
	 * Gets the value of the dtdue property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDTDUE() {
		return dtdue;
	}

	/**
	 * Sets the value of the dtdue property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDTDUE(String value) {
		this.dtdue = value;
	}

	/**
	 * Gets the value of the payinstruct property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getPAYINSTRUCT() {
		return payinstruct;
	}

	/**
	 * Sets the value of the payinstruct property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setPAYINSTRUCT(String value) {
		this.payinstruct = value;
	}

	/**
	 * Gets the value of the dtxferprj property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDTXFERPRJ() {
		return dtxferprj;
	}

	/**
	 * Sets the value of the dtxferprj property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDTXFERPRJ(String value) {
		this.dtxferprj = value;
	}

	/**
	 * Gets the value of the dtposted property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDTPOSTED() {
		// Null means the element was absent.
		return dtposted;
	}

	/**
	 * Sets the value of the dtposted property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDTPOSTED(String value) {
		this.dtposted = value;
	}

	/**
	 * Gets the value of the fee property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getFEE() {
		return fee;
	}

	/**
	 * Sets the value of the fee property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setFEE(String value) {
		this.fee = value;
	}

	/**
	 * Gets the value of the confmsg property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getCONFMSG() {
		return confmsg;
	}

	/**
	 * Sets the value of the confmsg property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setCONFMSG(String value) {
		this.confmsg = value;
	}

}
