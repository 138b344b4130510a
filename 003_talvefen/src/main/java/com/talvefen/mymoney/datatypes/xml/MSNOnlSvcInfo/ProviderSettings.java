package com.talvefen.mymoney.datatypes.xml.MSNOnlSvcInfo;

import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import java.math.BigInteger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds one provider's settings as read from the child elements of a single XML node by process().
 * Fields that no element sets keep the Java defaults: null for objects, 0 for zip, and false for
 * the booleans. So a missing boolean element reads the same as an explicit false.
 */
public class ProviderSettings 
{
	protected BigInteger fipid;
	protected String name;
	protected String address1;
	protected String address2;
	protected String address3;
	protected String city;
	protected String state;
	/**
	 * Kept as an int, unlike the other text fields, so it is filled through StringUtils.parseInt
	 * rather than copied as text.
	 */
	protected int zip;
	protected String country;
	protected String phone;
	protected String internetMail;
	protected String website1;
	protected String hfi;
	protected String hfisvc;
	protected String driverType;
	protected boolean standAlone;
	protected String org;
	protected BigInteger fid;
	protected boolean acctListAvail;
	protected boolean clientActReq;
	protected String brokerID;
	protected BigInteger ofxHeaderVer;
	protected boolean fullSyncSupp;
	protected boolean disallowUSASCIIEncoding;
	protected boolean disallowUNICODEEncoding;
	protected boolean disallowUTF8Encoding;
	protected boolean disallowGenMail;
	protected boolean disallowPinChange;
	protected BigInteger min;
	protected BigInteger max;
	protected boolean alpha;
	protected boolean numeric;
	protected boolean special;
	protected boolean spaces;
	protected boolean changePin;
	protected boolean tanRequired;
	protected String providerURL;
	protected String serviceUpdateURL;
	protected String smallLogoURL;
	protected String provUpdateDescURL;
	protected String commentsTXT;
	protected String userIDString;
	protected String passwordString;
	/**
	 * Parsed as a boolean flag, not kept as text, even though the name suggests a version.
	 */
	protected boolean serviceVersion;
	protected String statementLogonURL;
	protected String paymentLogonURL;
	protected String webServicesURL;
	protected String brandingDate;
	protected String fiContentURL;

   /**
    * Builds a ProviderSettings from the direct children of prov; grandchildren are reached only
    * through XMLUtil.getNodeText. The prov argument must not be null, because getChildNodes is
    * called on it before any check. Child elements with names not matched below are skipped
    * without error. If an element appears twice, the later one overwrites the earlier, since each
    * match simply calls a setter. Returns null only when the child list is null.
    */
   public static ProviderSettings process(Node prov)
   {
	   
	   NodeList list = prov.getChildNodes();
	   String sNodeName;
	   String sNodeValue;
	   
 	   // This check must stay before the object is created, so that a null list yields null rather
 	   // than an empty settings object.
 	   if ( list   == null ) { return null; }
 	   
 	   ProviderSettings provSettings = new ProviderSettings();
       
		// The loop covers every child node in document order, so the last duplicate wins.
		for(int i=0; i<list.getLength();i++)
		{
			sNodeName=list.item(i).getNodeName();
			// Whitespace and text between elements show up as "#text" nodes and carry no setting.
			// Other non-element nodes, such as comments, are not filtered here, but no branch
			// below matches their names, so they change nothing.
			if (  !sNodeName.equals("#text") )   
			{
				// The node text is read once per child and shared by whichever branch matches.
				sNodeValue= StringUtils.makeString(XMLUtil.getNodeText(list.item(i)));
				// Each branch is an independent if rather than else-if, so every name is compared
				// against all the tags. Matching ignores case, so "FIPID" and "fipid" fill the
				// same field. Numeric and boolean tags go through the StringUtils parsers. The
				// remaining tags store the text as returned by StringUtils.makeString.
				if (sNodeName.equalsIgnoreCase("fipid"))
			    {provSettings.setFIPID(StringUtils.parseBigInteger(sNodeValue));}
				if (sNodeName.equalsIgnoreCase("name"))
			    {provSettings.setName(sNodeValue);}
				if (sNodeName.equalsIgnoreCase("address1"))
			    {provSettings.setAddress1(sNodeValue);}
				if (sNodeName.equalsIgnoreCase("address2"))
			    {provSettings.setAddress2(sNodeValue);}
				if (sNodeName.equalsIgnoreCase("address3"))
			    {provSettings.setAddress3(sNodeValue);}
				if (sNodeName.equalsIgnoreCase("city"))
			    {provSettings.setCity(sNodeValue);}
				if (sNodeName.equalsIgnoreCase("state"))
			    {provSettings.setState(sNodeValue);}
				// The only tag parsed into a primitive int; see the zip field.
				if (sNodeName.equalsIgnoreCase("zip"))
			    {provSettings.setZip(StringUtils.parseInt(sNodeValue));}
				if (sNodeName.equalsIgnoreCase("country"))
			    {provSettings.setCountry(sNodeValue);}
				if (sNodeName.equalsIgnoreCase("phone"))
			    {provSettings.setPhone(sNodeValue);}
				if (sNodeName.equalsIgnoreCase("internetMail"))
			    {provSettings.setInternetMail(sNodeValue);}
				if (sNodeName.equalsIgnoreCase("website1"))
			    {provSettings.setWebsite1(sNodeValue);}
				if (sNodeName.equalsIgnoreCase("hfi"))
			    {provSettings.setHfi(sNodeValue);}
				if (sNodeName.equalsIgnoreCase("hfisvc"))
			    {provSettings.setHfisvc(sNodeValue);}
				if (sNodeName.equalsIgnoreCase("driverType"))
			    {provSettings.setDriverType(sNodeValue);}
				if (sNodeName.equalsIgnoreCase("standAlone"))
			    {provSettings.setStandAlone(StringUtils.parseBoolean(sNodeValue));}
				if (sNodeName.equalsIgnoreCase("org"))
			    {provSettings.setOrg(sNodeValue);}
				 if (sNodeName.equalsIgnoreCase("fid"))
			    {provSettings.setFID(StringUtils.parseBigInteger(sNodeValue));}
				if (sNodeName.equalsIgnoreCase("acctListAvail"))
			    {provSettings.setAcctListAvail(StringUtils.parseBoolean(sNodeValue));}
				if (sNodeName.equalsIgnoreCase("clientActReq"))
			    {provSettings.setClientActReq(StringUtils.parseBoolean(sNodeValue));}
				if (sNodeName.equalsIgnoreCase("brokerID"))
			    {provSettings.setBrokerID(sNodeValue);}
				if (sNodeName.equalsIgnoreCase("ofxHeaderVer"))
			    {provSettings.setOFXHeaderVer(StringUtils.parseBigInteger(sNodeValue));}
				if (sNodeName.equalsIgnoreCase("fullSyncSupp"))
			    {provSettings.setFullSyncSupp(StringUtils.parseBoolean(sNodeValue));}
				if (sNodeName.equalsIgnoreCase("disallowUSASCIIEncoding"))
			    {provSettings.setDisallowUSASCIIEncoding(StringUtils.parseBoolean(sNodeValue));}
				if (sNodeName.equalsIgnoreCase("disallowUNICODEEncoding"))
			    {provSettings.setDisallowUNICODEEncoding(StringUtils.parseBoolean(sNodeValue));}
				if (sNodeName.equalsIgnoreCase("disallowUTF8Encoding"))
			    {provSettings.setDisallowUTF8Encoding(StringUtils.parseBoolean(sNodeValue));}
				if (sNodeName.equalsIgnoreCase("disallowGenMail"))
			    {provSettings.setDisallowGenMail(StringUtils.parseBoolean(sNodeValue));}
				if (sNodeName.equalsIgnoreCase("disallowPinChange"))
			    {provSettings.setDisallowPinChange(StringUtils.parseBoolean(sNodeValue));}
				if (sNodeName.equalsIgnoreCase("min"))
			    {provSettings.setMin(StringUtils.parseBigInteger(sNodeValue));}
				if (sNodeName.equalsIgnoreCase("max"))
			    {provSettings.setMax(StringUtils.parseBigInteger(sNodeValue));}
				if (sNodeName.equalsIgnoreCase("alpha"))
			    {provSettings.setAlpha(StringUtils.parseBoolean(sNodeValue));}
				if (sNodeName.equalsIgnoreCase("numeric"))
			    {provSettings.setNumeric(StringUtils.parseBoolean(sNodeValue));}
				if (sNodeName.equalsIgnoreCase("special"))
			    {provSettings.setSpecial(StringUtils.parseBoolean(sNodeValue));}
				if (sNodeName.equalsIgnoreCase("spaces"))
			    {provSettings.setSpaces(StringUtils.parseBoolean(sNodeValue));}
				if (sNodeName.equalsIgnoreCase("changePin"))
			    {provSettings.setChangePin(StringUtils.parseBoolean(sNodeValue));}
				if (sNodeName.equalsIgnoreCase("tanRequired"))
			    {provSettings.setTANRequired(StringUtils.parseBoolean(sNodeValue));}
				if (sNodeName.equalsIgnoreCase("providerURL"))
			     {provSettings.setProviderURL(sNodeValue);}
				if (sNodeName.equalsIgnoreCase("serviceUpdateURL"))
			    {provSettings.setServiceUpdateURL(sNodeValue);}
				if (sNodeName.equalsIgnoreCase("smallLogoURL"))
			    {provSettings.setSmallLogoURL(sNodeValue);}
				if (sNodeName.equalsIgnoreCase("provUpdateDescURL"))
			    {provSettings.setProvUpdateDescURL(sNodeValue);}
				if (sNodeName.equalsIgnoreCase("commentsTXT"))
			    {provSettings.setCommentsTXT(sNodeValue);}
				if (sNodeName.equalsIgnoreCase("userIDString"))
			    {provSettings.setUserIDString(sNodeValue);}
				if (sNodeName.equalsIgnoreCase("passwordString"))
			    {provSettings.setPasswordString(sNodeValue);}
				// Parsed as a boolean; see the serviceVersion field.
				if (sNodeName.equalsIgnoreCase("serviceVersion"))
			    {provSettings.setServiceVersion(StringUtils.parseBoolean(sNodeValue));}
				if (sNodeName.equalsIgnoreCase("statementLogonURL"))
			    {provSettings.setStatementLogonURL(sNodeValue);}
				if (sNodeName.equalsIgnoreCase("paymentLogonURL"))
			    {provSettings.setPaymentLogonURL(sNodeValue);}
				if (sNodeName.equalsIgnoreCase("webServicesURL"))
			    {provSettings.setWebServicesURL(sNodeValue);}
				if (sNodeName.equalsIgnoreCase("brandingDate"))
			    {provSettings.setBrandingDate(sNodeValue);}
				// Adding a new tag means adding a field, a setter, a branch here, and a line in
				// toString, so that all four stay in step.
				if (sNodeName.equalsIgnoreCase("fiContentURL"))
				{provSettings.setFIContentURL(sNodeValue);}
			}
		}
		return provSettings;
   }
	 /**
	  * Getter for the fipid property, filled from the "fipid" element as a BigInteger.
	  */
	 public BigInteger getFIPID() {
	        return fipid;
	    }

	    /**
	     * Sets the value of the fipid property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link BigInteger }
	     *     
	     */
	    public void setFIPID(BigInteger value) {
	        this.fipid = value;
	    }

	    /**
	     * Gets the value of the name property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getName() {
	        return name;
	    }

	    /**
	     * Sets the value of the name property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setName(String value) {
	        this.name = value;
	    }

	    /**
	     * Gets the value of the address1 property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getAddress1() {
	        return address1;
	    }

	    /**
	     * Sets the value of the address1 property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setAddress1(String value) {
	        this.address1 = value;
	    }

	    /**
	     * Gets the value of the address2 property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getAddress2() {
	        return address2;
	    }

	    /**
	     * Sets the value of the address2 property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setAddress2(String value) {
	        this.address2 = value;
	    }

	    /**
	     * Gets the value of the address3 property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getAddress3() {
	        return address3;
	    }

	    /**
	     * Sets the value of the address3 property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setAddress3(String value) {
	        this.address3 = value;
	    }

	    /**
	     * Gets the value of the city property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getCity() {
	        return city;
	    }

	    /**
	     * Sets the value of the city property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setCity(String value) {
	        this.city = value;
	    }

	    /**
	     * Gets the value of the state property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getState() {
	        return state;
	    }

	    /**
	     * Sets the value of the state property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setState(String value) {
	        this.state = value;
	    }

	    /**
	     * Gets the value of the zip property.
	     * 
	     */
	    public int getZip() {
	        return zip;
	    }

	    /**
	     * Sets the value of the zip property.
	     * 
	     */
	    public void setZip(int value) {
	        this.zip = value;
	    }

	    /**
	     * Gets the value of the country property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getCountry() {
	        return country;
	    }

	    /**
	     * Sets the value of the country property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setCountry(String value) {
	        this.country = value;
	    }

	    /**
	     * Gets the value of the phone property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getPhone() {
	        return phone;
	    }

	    /**
	     * Sets the value of the phone property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setPhone(String value) {
	        this.phone = value;
	    }

	    /**
	     * Gets the value of the internetMail property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getInternetMail() {
	        return internetMail;
	    }

	    /**
	     * Sets the value of the internetMail property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setInternetMail(String value) {
	        this.internetMail = value;
	    }

	    /**
	     * Gets the value of the website1 property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getWebsite1() {
	        return website1;
	    }

	    /**
	     * Sets the value of the website1 property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setWebsite1(String value) {
	        this.website1 = value;
	    }

	    /**
	     * Gets the value of the hfi property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getHfi() {
	        return hfi;
	    }

	    /**
	     * Sets the value of the hfi property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setHfi(String value) {
	        this.hfi = value;
	    }

	    /**
	     * Gets the value of the hfisvc property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getHfisvc() {
	        return hfisvc;
	    }

	    /**
	     * Sets the value of the hfisvc property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setHfisvc(String value) {
	        this.hfisvc = value;
	    }

	    /**
	     * Gets the value of the driverType property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getDriverType() {
	        return driverType;
	    }

	    /**
	     * Sets the value of the driverType property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setDriverType(String value) {
	        this.driverType = value;
	    }

	    /**
	     * Gets the value of the standAlone property.
	     * 
	     */
	    public boolean isStandAlone() {
	        return standAlone;
	    }

	    /**
	     * Sets the value of the standAlone property.
	     * 
	     */
	    public void setStandAlone(boolean value) {
	        this.standAlone = value;
	    }

	    /**
	     * Gets the value of the org property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getOrg() {
	        return org;
	    }

	    /**
	     * Sets the value of the org property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setOrg(String value) {
	        this.org = value;
	    }

	    /**
	     * Gets the value of the fid property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link BigInteger }
	     *     
	     */
	    public BigInteger getFID() {
	        return fid;
	    }

	    /**
	     * Sets the value of the fid property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link BigInteger }
	     *     
	     */
	    public void setFID(BigInteger value) {
	        this.fid = value;
	    }

	    /**
	     * Gets the value of the acctListAvail property.
	     * 
	     */
	    public boolean isAcctListAvail() {
	        return acctListAvail;
	    }

	    /**
	     * Sets the value of the acctListAvail property.
	     * 
	     */
	    public void setAcctListAvail(boolean value) {
	        this.acctListAvail = value;
	    }

	    /**
	     * Gets the value of the clientActReq property.
	     * 
	     */
	    public boolean isClientActReq() {
	        return clientActReq;
	    }

	    /**
	     * Sets the value of the clientActReq property.
	     * 
	     */
	    public void setClientActReq(boolean value) {
	        this.clientActReq = value;
	    }

	    /**
	     * Gets the value of the brokerID property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getBrokerID() {
	        return brokerID;
	    }

	    /**
	     * Sets the value of the brokerID property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setBrokerID(String value) {
	        this.brokerID = value;
	    }

	    /**
	     * Gets the value of the ofxHeaderVer property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link BigInteger }
	     *     
	     */
	    public BigInteger getOFXHeaderVer() {
	        return ofxHeaderVer;
	    }

	    /**
	     * Sets the value of the ofxHeaderVer property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link BigInteger }
	     *     
	     */
	    public void setOFXHeaderVer(BigInteger value) {
	        this.ofxHeaderVer = value;
	    }

	    /**
	     * Gets the value of the fullSyncSupp property.
	     * 
	     */
	    public boolean isFullSyncSupp() {
	        return fullSyncSupp;
	    }

	    /**
	     * Sets the value of the fullSyncSupp property.
	     * 
	     */
	    public void setFullSyncSupp(boolean value) {
	        this.fullSyncSupp = value;
	    }

	    /**
	     * Gets the value of the disallowUSASCIIEncoding property.
	     * 
	     */
	    public boolean isDisallowUSASCIIEncoding() {
	        return disallowUSASCIIEncoding;
	    }

	    /**
	     * Sets the value of the disallowUSASCIIEncoding property.
	     * 
	     */
	    public void setDisallowUSASCIIEncoding(boolean value) {
	        this.disallowUSASCIIEncoding = value;
	    }

	    /**
	     * Gets the value of the disallowUNICODEEncoding property.
	     * 
	     */
	    public boolean isDisallowUNICODEEncoding() {
	        return disallowUNICODEEncoding;
	    }

	    /**
	     * Sets the value of the disallowUNICODEEncoding property.
	     * 
	     */
	    public void setDisallowUNICODEEncoding(boolean value) {
	        this.disallowUNICODEEncoding = value;
	    }

	    /**
	     * Gets the value of the disallowUTF8Encoding property.
	     * 
	     */
	    public boolean isDisallowUTF8Encoding() {
	        return disallowUTF8Encoding;
	    }

	    /**
	     * Sets the value of the disallowUTF8Encoding property.
	     * 
	     */
	    public void setDisallowUTF8Encoding(boolean value) {
	        this.disallowUTF8Encoding = value;
	    }

	    /**
	     * Gets the value of the disallowGenMail property.
	     * 
	     */
	    public boolean isDisallowGenMail() {
	        return disallowGenMail;
	    }

	    /**
	     * Sets the value of the disallowGenMail property.
	     * 
	     */
	    public void setDisallowGenMail(boolean value) {
	        this.disallowGenMail = value;
	    }

	    /**
	     * Gets the value of the disallowPinChange property.
	     * 
	     */
	    public boolean isDisallowPinChange() {
	        return disallowPinChange;
	    }

	    /**
	     * Sets the value of the disallowPinChange property.
	     * 
	     */
	    public void setDisallowPinChange(boolean value) {
	        this.disallowPinChange = value;
	    }

	    /**
	     * Gets the value of the min property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link BigInteger }
	     *     
	     */
	    public BigInteger getMin() {
	        return min;
	    }

	    /**
	     * Sets the value of the min property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link BigInteger }
	     *     
	     */
	    public void setMin(BigInteger value) {
	        this.min = value;
	    }

	    /**
	     * Gets the value of the max property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link BigInteger }
	     *     
	     */
	    public BigInteger getMax() {
	        return max;
	    }

	    /**
	     * Sets the value of the max property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link BigInteger }
	     *     
	     */
	    public void setMax(BigInteger value) {
	        this.max = value;
	    }

	    /**
	     * Gets the value of the alpha property.
	     * 
	     */
	    public boolean isAlpha() {
	        return alpha;
	    }

	    /**
	     * Sets the value of the alpha property.
	     * 
	     */
	    public void setAlpha(boolean value) {
	        this.alpha = value;
	    }

	    /**
	     * Gets the value of the numeric property.
	     * 
	     */
	    public boolean isNumeric() {
	        return numeric;
	    }

	    /**
	     * Sets the value of the numeric property.
	     * 
	     */
	    public void setNumeric(boolean value) {
	        this.numeric = value;
	    }

	    /**
	     * Gets the value of the special property.
	     * 
	     */
	    public boolean isSpecial() {
	        return special;
	    }

	    /**
	     * Sets the value of the special property.
	     * 
	     */
	    public void setSpecial(boolean value) {
	        this.special = value;
	    }

	    /**
	     * Gets the value of the spaces property.
	     * 
	     */
	    public boolean isSpaces() {
	        return spaces;
	    }

	    /**
	     * Sets the value of the spaces property.
	     * 
	     */
	    public void setSpaces(boolean value) {
	        this.spaces = value;
	    }

	    /**
	     * Gets the value of the changePin property.
	     * 
	     */
	    public boolean isChangePin() {
	        return changePin;
	    }

	    /**
	     * Sets the value of the changePin property.
	     * 
	     */
	    public void setChangePin(boolean value) {
	        this.changePin = value;
	    }

	    /**
	     * Gets the value of the tanRequired property.
	     * 
	     */
	    public boolean isTANRequired() {
	        return tanRequired;
	    }

	    /**
	     * Sets the value of the tanRequired property.
	     * 
	     */
	    public void setTANRequired(boolean value) {
	        this.tanRequired = value;
	    }

	    /**
	     * Gets the value of the providerURL property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getProviderURL() {
	        return providerURL;
	    }

	    /**
	     * Sets the value of the providerURL property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setProviderURL(String value) {
	        this.providerURL = value;
	    }

	    /**
	     * Gets the value of the serviceUpdateURL property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getServiceUpdateURL() {
	        return serviceUpdateURL;
	    }

	    /**
	     * Sets the value of the serviceUpdateURL property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setServiceUpdateURL(String value) {
	        this.serviceUpdateURL = value;
	    }

	    /**
	     * Gets the value of the smallLogoURL property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getSmallLogoURL() {
	        return smallLogoURL;
	    }

	    /**
	     * Sets the value of the smallLogoURL property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setSmallLogoURL(String value) {
	        this.smallLogoURL = value;
	    }

	    /**
	     * Gets the value of the provUpdateDescURL property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getProvUpdateDescURL() {
	        return provUpdateDescURL;
	    }

	    /**
	     * Sets the value of the provUpdateDescURL property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setProvUpdateDescURL(String value) {
	        this.provUpdateDescURL = value;
	    }

	    /**
	     * Gets the value of the commentsTXT property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getCommentsTXT() {
	        return commentsTXT;
	    }

	    /**
	     * Sets the value of the commentsTXT property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setCommentsTXT(String value) {
	        this.commentsTXT = value;
	    }

	    /**
	     * Gets the value of the userIDString property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getUserIDString() {
	        return userIDString;
	    }

	    /**
	     * Sets the value of the userIDString property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setUserIDString(String value) {
	        this.userIDString = value;
	    }

	    /**
	     * Gets the value of the passwordString property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getPasswordString() {
	        return passwordString;
	    }

	    /**
	     * Sets the value of the passwordString property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setPasswordString(String value) {
	        this.passwordString = value;
	    }

	    /**
	     * Gets the value of the serviceVersion property.
	     * 
	     */
	    public boolean isServiceVersion() {
	        return serviceVersion;
	    }

	    /**
	     * Sets the value of the serviceVersion property.
	     * 
	     */
	    public void setServiceVersion(boolean value) {
	        this.serviceVersion = value;
	    }

	    /**
	     * Gets the value of the statementLogonURL property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getStatementLogonURL() {
	        return statementLogonURL;
	    }

	    /**
	     * Sets the value of the statementLogonURL property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setStatementLogonURL(String value) {
	        this.statementLogonURL = value;
	    }

	    /**
	     * Gets the value of the paymentLogonURL property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getPaymentLogonURL() {
	        return paymentLogonURL;
	    }

	    /**
	     * Sets the value of the paymentLogonURL property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setPaymentLogonURL(String value) {
	        this.paymentLogonURL = value;
	    }

	    /**
	     * Gets the value of the webServicesURL property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getWebServicesURL() {
	        return webServicesURL;
	    }

	    /**
	     * Sets the value of the webServicesURL property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setWebServicesURL(String value) {
	        this.webServicesURL = value;
	    }

	    /**
	     * Gets the value of the brandingDate property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getBrandingDate() {
	        return brandingDate;
	    }

	    /**
	     * Sets the value of the brandingDate property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setBrandingDate(String value) {
	        this.brandingDate = value;
	    }

	    /**
	     * Gets the value of the fiContentURL property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getFIContentURL() {
	        return fiContentURL;
	    }

	    /**
	     * Sets the value of the fiContentURL property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setFIContentURL(String value) {
	        this.fiContentURL = value;
	    }

	
	/**
	 * Lists every field in declaration order, separated by tabs. It starts with Object.toString,
	 * which gives the class name and identity hash, because the class has no superclass of its
	 * own. A TAB also follows the last field, before the closing " )". Unset object fields print
	 * as "null".
	 */
	public String toString()
	{
	    final String TAB = 	"\t";
		
		// A single buffer builds the whole text in one chain of appends, without creating a String
		// for each field.
		StringBuffer retValue = new StringBuffer();
		
		retValue.append("ProviderSettings ( ")
			.append( super.toString() ).append(TAB)
			.append("fipid = ").append(this.fipid).append(TAB)
			.append("name = ").append(this.name).append(TAB)
			.append("address1 = ").append(this.address1).append(TAB)
			.append("address2 = ").append(this.address2).append(TAB)
			.append("address3 = ").append(this.address3).append(TAB)
			.append("city = ").append(this.city).append(TAB)
			.append("state = ").append(this.state).append(TAB)
			.append("zip = ").append(this.zip).append(TAB)
			.append("country = ").append(this.country).append(TAB)
			.append("phone = ").append(this.phone).append(TAB)
		    .append("internetMail = ").append(this.internetMail).append(TAB)
			.append("website1 = ").append(this.website1).append(TAB)
			.append("hfi = ").append(this.hfi).append(TAB)
			.append("hfisvc = ").append(this.hfisvc).append(TAB)
			.append("driverType = ").append(this.driverType).append(TAB)
			.append("standAlone = ").append(this.standAlone).append(TAB)
			.append("org = ").append(this.org).append(TAB)
			.append("fid = ").append(this.fid).append(TAB)
			.append("acctListAvail = ").append(this.acctListAvail).append(TAB)
			.append("clientActReq = ").append(this.clientActReq).append(TAB)
			.append("brokerID = ").append(this.brokerID).append(TAB)
			.append("ofxHeaderVer = ").append(this.ofxHeaderVer).append(TAB)
			.append("fullSyncSupp = ").append(this.fullSyncSupp).append(TAB)
			.append("disallowUSASCIIEncoding = ").append(this.disallowUSASCIIEncoding).append(TAB)
			.append("disallowUNICODEEncoding = ").append(this.disallowUNICODEEncoding).append(TAB)
			.append("disallowUTF8Encoding = ").append(this.disallowUTF8Encoding).append(TAB)
			.append("disallowGenMail = ").append(this.disallowGenMail).append(TAB)
			.append("disallowPinChange = ").append(this.disallowPinChange).append(TAB)
			.append("min = ").append(this.min).append(TAB)
			.append("max = ").append(this.max).append(TAB)
			.append("alpha = ").append(this.alpha).append(TAB)
			.append("numeric = ").append(this.numeric).append(TAB)
			.append("special = ").append(this.special).append(TAB)
			.append("spaces = ").append(this.spaces).append(TAB)
			.append("changePin = ").append(this.changePin).append(TAB)
			.append("tanRequired = ").append(this.tanRequired).append(TAB)
			.append("providerURL = ").append(this.providerURL).append(TAB)
			.append("serviceUpdateURL = ").append(this.serviceUpdateURL).append(TAB)
			.append("smallLogoURL = ").append(this.smallLogoURL).append(TAB)
			.append("provUpdateDescURL = ").append(this.provUpdateDescURL).append(TAB)
			.append("commentsTXT = ").append(this.commentsTXT).append(TAB)
			.append("userIDString = ").append(this.userIDString).append(TAB)
			.append("passwordString = ").append(this.passwordString).append(TAB)
			.append("serviceVersion = ").append(this.serviceVersion).append(TAB)
			.append("statementLogonURL = ").append(this.statementLogonURL).append(TAB)
			.append("paymentLogonURL = ").append(this.paymentLogonURL).append(TAB)
			.append("webServicesURL = ").append(this.webServicesURL).append(TAB)
			.append("brandingDate = ").append(this.brandingDate).append(TAB)
			.append("fiContentURL = ").append(this.fiContentURL).append(TAB)
			.append(" )");	
		return retValue.toString();
	}

}
