package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.shared.datatypes.IdentifierType;

import java.util.Locale;

/**
 * A postal address with phone, fax and e-mail, stored in MMY_ADDRESS and shared by financial
 * institutions and payees. The locale says which country's address layout applies; it is not
 * stored.
 */
public class AddressDomainModel extends IdentifierType {

	private static final long serialVersionUID = 1L;

	/**
	 * Package-private, so classes of this package can reach the fields without the accessors.
	 */
	String address;
	String city;
	String state;
	String postalCode;
	String phone;
	String fax;
	String email;
	/**
	 * Null unless set.
	 */
	Locale locale;

	public AddressDomainModel(long id) {
		super(id);
	}

	/** Copy constructor; the identity, dates and every field are taken from the source. */
	public AddressDomainModel(AddressDomainModel source) {
		super(source);
		// With a null source every field stays null.
		if (source != null) {
			this.address = source.address;
			this.city = source.city;
			this.state = source.state;
			this.postalCode = source.postalCode;
			this.phone = source.phone;
			this.fax = source.fax;
			this.email = source.email;
			// Strings and Locale are immutable, so sharing them with the source gives a full copy.
			this.locale = source.locale;
		}
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}
}
