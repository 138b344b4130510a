/*
 * Describes a financial institution: its display name, category, tax flags, address, online
 * connection type, and OFX login and endpoint settings, plus IAmbiguous display data such as
 * synonyms, favorite and colors. Besides the plain constructors, a copy constructor and two static
 * factories build preset models, and createEmptyGoogleFI delegates to createGoogleFI with null
 * credentials. isOFXUserSetup reads the stored OFX user and password and tells whether both pass
 * StringUtils.isValid. compareTo orders institutions by exact name, with a null name on this side
 * first, and falls back to IdentifierType when names tie.
 */
package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.AccountCategoryEnum;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.OnlineConnectivityType;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.awt.Color;

@SuppressWarnings("deprecation")
public class FIDomainModel extends IdentifierType implements IAmbiguous<AccountCategoryEnum>, Comparable<FIDomainModel> {
	/**
	 * The name that createGoogleFI gives its model, which is read at the moment the factory runs.
	 */
	public static String GoogleFinance = "Google Finance";
	
	String name = Constants.UNINIT_STR;
	boolean favorite = false;
	/**
	 * Unlike name, this starts as null.
	 */
	String synonyms;
	// Enum
	AccountCategoryEnum category = AccountCategoryEnum.BANK;
	boolean taxP = false;
	boolean taxB = false;
	boolean taxVAT = false;
	AddressDomainModel address; 
	/**
	 * New models stay FI_OFFLINE until setOnlineType or createGoogleFI changes it.
	 */
	OnlineConnectivityType onlineType = OnlineConnectivityType.FI_OFFLINE;
	boolean 	webCrypted = false;
	boolean 	webEnabled = false;
	String guid;

	String ofxUser;
	String ofxPassword;
	String ofxOrg;
	String ofxFID;
	String ofxURL;
	
	Color backgroundColor;
	Color foregroundColor;

	/**
	 * Copies every field except the two colors, which stay null in the copy; the address reference
	 * is shared, not duplicated.
	 */
	public FIDomainModel(final FIDomainModel fIDomainModel) {
		super(fIDomainModel);
		
		this.address = fIDomainModel.getAddress();
		this.category = fIDomainModel.category;
		this.favorite = fIDomainModel.favorite;
		this.guid = fIDomainModel.guid;
		this.name = fIDomainModel.name;
		this.ofxFID = fIDomainModel.ofxFID;
		this.ofxOrg = fIDomainModel.ofxOrg;
		this.ofxPassword = fIDomainModel.ofxPassword;
		this.ofxURL = fIDomainModel.ofxURL;
		this.ofxUser = fIDomainModel.ofxUser;
		this.onlineType = fIDomainModel.onlineType;
		this.synonyms = fIDomainModel.synonyms;
		this.taxB = fIDomainModel.taxB;
		this.taxP = fIDomainModel.taxP;
		this.taxVAT = fIDomainModel.taxVAT;
		this.webCrypted = fIDomainModel.webCrypted;
		this.webEnabled = fIDomainModel.webEnabled;
	}
	// ctors
	public FIDomainModel(long id, boolean favorite, String name) {
		super(id);
		this.favorite = favorite;
		this.name = name;
	}
	public FIDomainModel(long idvalue) {
		super(idvalue);		
	}
	
	
	public boolean isFavorite() {
		return favorite;
	}
	public void setFavorite(boolean flagged) {
		this.favorite = flagged;
	}
	public String getName() {
		return name;
	}
	public void setName(String fiName) {
		this.name = fiName;
	}
	public AccountCategoryEnum getCategory() {
		return category;
	}
	public void setCategory(AccountCategoryEnum category) {
		this.category = category;
	}

	public String getSynonyms() {
		return synonyms;
	}

	public void setSynonyms(String synonyms) {
		this.synonyms = synonyms;
	}
	
	public OnlineConnectivityType getOnlineType() {
		return onlineType;
	}
	public void setOnlineType(OnlineConnectivityType onlineType) {
		this.onlineType = onlineType;
	}
	
	public boolean isWebCrypted() {
		return webCrypted;
	}

	public void setWebCrypted(boolean webCrypted) {
		this.webCrypted = webCrypted;
	}

	public boolean isWebEnabled() {
		return webEnabled;
	}

	public void setWebEnabled(boolean webEnabled) {
		this.webEnabled = webEnabled;
	}
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public boolean isTaxB() {
		return taxB;
	}
	public void setTaxB(boolean taxB) {
		this.taxB = taxB;
	}
	public boolean isTaxP() {
		return taxP;
	}
	public void setTaxP(boolean taxP) {
		this.taxP = taxP;
	}
	public boolean isTaxVAT() {
		return taxVAT;
	}
	public void setTaxVAT(boolean taxVAT) {
		this.taxVAT = taxVAT;
	}
	public AddressDomainModel getAddress() {
		return address;
	}
	public void setAddress(AddressDomainModel address) {
		this.address = address;
	}
	public String getOfxUser() {
		return ofxUser;
	}
	public void setOfxUser(String ofxUser) {
		this.ofxUser = ofxUser;
	}
	public String getOfxPassword() {
		return ofxPassword;
	}
	public void setOfxPassword(String ofxPassword) {
		this.ofxPassword = ofxPassword;
	}
	public String getOfxOrg() {
		return ofxOrg;
	}
	public void setOfxOrg(String ofxOrg) {
		this.ofxOrg = ofxOrg;
	}
	public String getOfxFID() {
		return ofxFID;
	}
	public void setOfxFID(String ofxFID) {
		this.ofxFID = ofxFID;
	}
	public String getOfxURL() {
		return ofxURL;
	}
	public void setOfxURL(String ofxURL) {
		this.ofxURL = ofxURL;
	}
	
	@Override
	public Color getBackgroundColor() {
		return this.backgroundColor;
	}
	@Override
	public Color getForegroundColor() {
		return this.foregroundColor;
	}
	
	@Override
	public void setBackgroundColor(Color c) {
		this.backgroundColor = c;
	}
	@Override
	public void setForegroundColor(Color c) {
		this.foregroundColor = c;
	}
	

	@Override
	public int compareTo(FIDomainModel o) {
		
		// A null name on this side gives -1 before o is inspected, even when o is null or also has
		// no name.
		if ((null == this.getName()))
        	return -1;
    	else
	    if ((null == o) || (null == o.getName()))
        	return 1;
    	else
    	{
        	// Uses case-sensitive String order, so "Bank" comes before "bank" because 'B' is 66
        	// and 'b' is 98.
        	int result = this.getName().compareTo(o.getName());
        	
        	// When the names are equal, the order falls back to IdentifierType's comparison.
        	if (0==result)
        		result = super.compareTo(o);
        	 	
        	return result; 
    	}
	}
	@Override
	public String toString() {
		return StringUtils.makeSafeString(getName());
	}
	
	/**
	 * The user and the password must both pass StringUtils.isValid; one alone is not enough.
	 */
	public boolean isOFXUserSetup() {
		return (StringUtils.isValid(getOfxUser()) && StringUtils.isValid(getOfxPassword()));
	}

	static public FIDomainModel createEmptyGoogleFI() {
		return createGoogleFI(null, null);
	}
	static public FIDomainModel createGoogleFI(String user, String password) {
		// Starts at id -1 and marks the model as an ONLINESERVICE favorite with web access enabled
		// and FI_ONLINE_GOOGLE as its connection type.
		FIDomainModel googleFI = new FIDomainModel(-1L);
		googleFI.setCategory(AccountCategoryEnum.ONLINESERVICE);
		googleFI.setName(GoogleFinance);
		googleFI.setFavorite(true);
		googleFI.setOfxPassword(password);
		googleFI.setOfxUser(user);
		googleFI.setOnlineType(OnlineConnectivityType.FI_ONLINE_GOOGLE);
		googleFI.setWebEnabled(true);
		return googleFI;
	}
}
