package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Binding object for SONRQ. Element order on output follows propOrder, not the order the fields
 * are declared in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignonRequest", propOrder = {"dtclient",
		"userid",
		"userpass",
		"userkey",
		"genuserkey",
		"language",
		"fi",
		"sesscookie",
		"appid",
		"appver",
		"clientuid",
		"usercred1",
		"usercred2",
		"authtoken",
		"accesskey",
		"mfachallengeanswer"})
public class SignonRequest {

	// DTCLIENT is kept as an unparsed string, so any date formatting is the caller's job.
	@XmlElement(name = "DTCLIENT", required = true)
	protected String dtclient;
	// USERID, USERPASS and the other credential fields are optional here, so this class accepts
	// any mix of them, including none.
	@XmlElement(name = "USERID")
	protected String userid;
	@XmlElement(name = "USERPASS")
	protected String userpass;
	@XmlElement(name = "USERKEY")
	protected String userkey;
	// GENUSERKEY is a BooleanType; a null value means the element is left out of the output.
	@XmlElement(name = "GENUSERKEY")
	protected BooleanType genuserkey;
	@XmlElement(name = "LANGUAGE", required = true)
	protected String language;
	@XmlElement(name = "FI")
	protected FinancialInstitution fi;
	@XmlElement(name = "SESSCOOKIE")
	protected String sesscookie;
	@XmlElement(name = "APPID", required = true)
	protected String appid;
	@XmlElement(name = "APPVER", required = true)
	protected String appver;
	@XmlElement(name = "CLIENTUID")
	protected String clientuid;
	@XmlElement(name = "USERCRED1")
	protected String usercred1;
	@XmlElement(name = "USERCRED2")
	protected String usercred2;
	@XmlElement(name = "AUTHTOKEN")
	protected String authtoken;
	@XmlElement(name = "ACCESSKEY")
	protected String accesskey;
	// Marked required but held as a list that can be empty, so this class itself allows zero
	// answers.
	@XmlElement(name = "MFACHALLENGEANSWER", required = true)
	protected List<MFAChallengeAnswer> mfachallengeanswer;

	/**
	 * Gets the value of the dtclient property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getDTCLIENT() {
		return dtclient;
	}

	/**
	 * Sets the value of the dtclient property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setDTCLIENT(String value) {
		this.dtclient = value;
	}

	/**
	 * Gets the value of the userid property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getUSERID() {
		return userid;
	}

	/**
	 * Sets the value of the userid property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setUSERID(String value) {
		this.userid = value;
	}

	/**
	 * Gets the value of the userpass property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getUSERPASS() {
		return userpass;
	}

	/**
	 * Sets the value of the userpass property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setUSERPASS(String value) {
		this.userpass = value;
	}

	// Plain accessor for the optional USERKEY element.
	public String getUSERKEY() {
		return userkey;
	}

	public void setUSERKEY(String userkey) {
		this.userkey = userkey;
	}

	// Plain accessor for the optional GENUSERKEY flag.
	public BooleanType getGENUSERKEY() {
		return genuserkey;
	}

	public void setGENUSERKEY(BooleanType genuserkey) {
		this.genuserkey = genuserkey;
	}

	/**
	 * Gets the value of the language property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getLANGUAGE() {
		return language;
	}

	/**
	 * Sets the value of the language property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setLANGUAGE(String value) {
		this.language = value;
	}

	/**
	 * Gets the value of the fi property.
	 *
	 * @return possible object is {@link FinancialInstitution }
	 */
	public FinancialInstitution getFI() {
		return fi;
	}

	/**
	 * Sets the value of the fi property.
	 *
	 * @param value allowed object is {@link FinancialInstitution }
	 */
	public void setFI(FinancialInstitution value) {
		this.fi = value;
	}

	/**
	 * Gets the value of the sesscookie property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getSESSCOOKIE() {
		return sesscookie;
	}

	/**
	 * Sets the value of the sesscookie property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setSESSCOOKIE(String value) {
		this.sesscookie = value;
	}

	/**
	 * Gets the value of the appid property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getAPPID() {
		return appid;
	}

	/**
	 * Sets the value of the appid property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setAPPID(String value) {
		this.appid = value;
	}

	/**
	 * Gets the value of the appver property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getAPPVER() {
		return appver;
	}

	/**
	 * Sets the value of the appver property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setAPPVER(String value) {
		this.appver = value;
	}

	/**
	 * Gets the value of the clientuid property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getCLIENTUID() {
		return clientuid;
	}

	/**
	 * Sets the value of the clientuid property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setCLIENTUID(String value) {
		this.clientuid = value;
	}

	/**
	 * Gets the value of the usercred1 property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getUSERCRED1() {
		return usercred1;
	}

	/**
	 * Sets the value of the usercred1 property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setUSERCRED1(String value) {
		this.usercred1 = value;
	}

	/**
	 * Gets the value of the usercred2 property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getUSERCRED2() {
		return usercred2;
	}

	/**
	 * Sets the value of the usercred2 property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setUSERCRED2(String value) {
		this.usercred2 = value;
	}

	/**
	 * Gets the value of the authtoken property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getAUTHTOKEN() {
		return authtoken;
	}

	/**
	 * Sets the value of the authtoken property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setAUTHTOKEN(String value) {
		this.authtoken = value;
	}

	/**
	 * Gets the value of the accesskey property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getACCESSKEY() {
		return accesskey;
	}

	/**
	 * Sets the value of the accesskey property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setACCESSKEY(String value) {
		this.accesskey = value;
	}

	// The list is created on first use and the live list is returned, so adding to it changes this
	// request.
	public List<MFAChallengeAnswer> getMFACHALLENGEANSWER() {
		// A lazy null check means a request that was never read or filled still yields an empty
		// list, never null.
		if(mfachallengeanswer == null) {
			mfachallengeanswer = new ArrayList<MFAChallengeAnswer>();
		}
		return this.mfachallengeanswer;
	}

}
