/*
 * Holds the editable record of one financial institution, with naming and colour fields that
 * satisfy the Ambiguous contract and further groups for tax support, address, online connectivity
 * and OFX connection details. Every field is a package-private value with a plain getter and
 * setter, so apart from the copy constructor and compareTo no method derives or checks state.
 * Instances order by name, with ties passed to the IdentifierType ordering, and print as their
 * name alone.
 */
package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.Ambiguous;
import com.talvefen.mymoney.shared.datatypes.Category;
import com.talvefen.mymoney.shared.datatypes.FICategory;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.OnlineConnectivityType;

import java.awt.Color;

/**
 * represents a real financial institution
 * 
 */
public class FIDomainModel extends IdentifierType implements
		Ambiguous<FIDomainModel>, Comparable<FIDomainModel> {

	/**
	 * Starts as the shared uninitialised marker from Constants rather than null, so compareTo and
	 * toString get a non-null name until a constructor or setName stores null.
	 */
	String name = Constants.UNINIT_STR;

	boolean favorite = false;

	String synonyms;

	/**
	 * New institutions default to BANK, which MsnFIModel.toString prints as the bare name with no
	 * suffix.
	 */
	FICategory category = FICategory.BANK;

	boolean taxP = false; // true if supports tax-P transactions
	boolean taxB = false; // true if supports tax-B transactions
	boolean taxVAT = false; // true if charges Value Added Tax

	AddressDomainModel address;

	/**
	 * Defaults to the offline connectivity type until setOnlineType assigns another.
	 */
	OnlineConnectivityType onlineType = OnlineConnectivityType.FI_OFFLINE;

	boolean webCrypted = false; // true if user login is crypted
	boolean webEnabled = false; // true if "update via web" support is on


	/**
	 * Copy constructor: passes the source to the IdentifierType copy constructor, then copies the
	 * fields listed below by assignment, so the address object is shared with the source rather
	 * than duplicated.
	 */
	public FIDomainModel(FIDomainModel fiDomainModel) {

		super(fiDomainModel);

		this.address = fiDomainModel.getAddress();
		this.category = fiDomainModel.category;
		this.favorite = fiDomainModel.favorite;
		this.guid = fiDomainModel.guid;
		this.name = fiDomainModel.name;
		this.ofxFID = fiDomainModel.ofxFID;
		this.ofxOrg = fiDomainModel.ofxOrg;
		this.ofxPassword = fiDomainModel.ofxPassword;
		this.ofxURL = fiDomainModel.ofxURL;
		this.ofxUser = fiDomainModel.ofxUser;
		this.onlineType = fiDomainModel.onlineType;
		this.synonyms = fiDomainModel.synonyms;
		this.taxB = fiDomainModel.taxB;
		this.taxP = fiDomainModel.taxP;
		this.taxVAT = fiDomainModel.taxVAT;
		this.webCrypted = fiDomainModel.webCrypted;
		this.webEnabled = fiDomainModel.webEnabled;
	}

	public FIDomainModel(long id, boolean favorite, String name) {

		super(id);

		this.favorite = favorite;
		this.name = name;
	}

	public FIDomainModel(long id) {
		super(id);
	}

	@Override
	public boolean isFavorite() {
		return this.favorite;
	}

	@Override
	public void setFavorite(boolean flagged) {
		this.favorite = flagged;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public FICategory getCategory() {
		return this.category;
	}

	/**
	 * Satisfies the Ambiguous setter by casting, so any Category that is not an FICategory throws
	 * ClassCastException; a call whose argument is statically typed FICategory resolves to the
	 * FICategory overload instead.
	 */
	@Override
	public void setCategory(Category category) {
		this.category = (FICategory) category;
	}

	@Override
	public String getSynonyms() {
		return this.synonyms;
	}

	@Override
	public void setSynonyms(String synonyms) {
		this.synonyms = synonyms;
	}

	public OnlineConnectivityType getOnlineType() {
		return this.onlineType;
	}

	public void setOnlineType(OnlineConnectivityType onlineType) {
		this.onlineType = onlineType;
	}

	public boolean isWebCrypted() {
		return this.webCrypted;
	}

	public void setWebCrypted(boolean webCrypted) {
		this.webCrypted = webCrypted;
	}

	public boolean isWebEnabled() {
		return this.webEnabled;
	}

	public void setWebEnabled(boolean webEnabled) {
		this.webEnabled = webEnabled;
	}

	public void setCategory(FICategory category) {
		this.category = category;
	}

	public String getGuid() {
		return this.guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public boolean isTaxB() {
		return this.taxB;
	}

	public void setTaxB(boolean taxB) {
		this.taxB = taxB;
	}

	public boolean isTaxP() {
		return this.taxP;
	}

	public void setTaxP(boolean taxP) {
		this.taxP = taxP;
	}

	public boolean isTaxVAT() {
		return this.taxVAT;
	}

	public void setTaxVAT(boolean taxVAT) {
		this.taxVAT = taxVAT;
	}

	public AddressDomainModel getAddress() {
		return this.address;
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

	// OFX stuff
	String guid;
	String ofxUser;
	String ofxPassword;
	String ofxOrg;
	String ofxFID;
	String ofxURL;

	/**
	 * Display colours start null until the Ambiguous colour setters below assign them.
	 */
	Color backgroundColor;

	Color foregroundColor;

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

	/**
	 * Orders by name first: a null name on this instance sorts it first, and a null argument or a
	 * null argument name sorts this instance after it. For example "Alpha" against "Beta" gives a
	 * negative String comparison, while two institutions both named "Alpha" are settled by
	 * IdentifierType.compareTo.
	 */
	@Override
	public int compareTo(FIDomainModel o) {

		if (getName() == null)
			return -1;

		if (o == null || o.getName() == null)
			return 1;

		// Start with name comparison.
		int result = getName().compareTo(o.getName());

		// Finish with key comparison if name compare is zero.
		if (result == 0)
			result = super.compareTo(o);

		return result;
	}

	@Override
	public String toString() {

		return getName();
	}

}
