/*
 * Holds a payee or payer record with a name, favourite flag, synonyms, PayeeCategory, address and
 * display colours, all behind plain accessors that satisfy the Ambiguous contract. Instances order
 * by name with nulls first and ties passed to the IdentifierType ordering, and print as their
 * name. getSplitPayeeDomainModel builds a static placeholder with id -2 on first use and hands the
 * same instance to every later caller.
 */
package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.Ambiguous;
import com.talvefen.mymoney.shared.datatypes.Category;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.PayeeCategory;
import com.talvefen.mymoney.shared.i18n.I18n;

import java.awt.Color;

/**
 * represents a payee or payer (codes are defined in PayeeCategory enum)
 * 
 */
public class PayeeDomainModel extends IdentifierType implements Ambiguous<PayeeDomainModel>, Comparable<PayeeDomainModel> {

	private static final long serialVersionUID = 2108205194441745979L;

	/**
	 * Starts as the shared uninitialised marker from Constants instead of null.
	 */
	String name = Constants.UNINIT_STR;

	boolean favorite = false;

	String synonyms;

	/**
	 * New payees default to GENERAL unless a constructor or setter supplies another category.
	 */
	PayeeCategory category = PayeeCategory.GENERAL;

	AddressDomainModel address;
	

	public PayeeDomainModel(Long id, AddressDomainModel address, PayeeCategory category, boolean favorite, String name, String synonyms) {
		super(id);

		this.address = address;
		this.category = category;
		this.favorite = favorite;
		this.name = name;
		this.synonyms = synonyms;
	}

	/**
	 * Copy constructor: builds the base from the source id and copies each field declared here,
	 * colours included; the address object is shared with the source rather than duplicated.
	 */
	public PayeeDomainModel(PayeeDomainModel payeeDomainModel) {
		super(payeeDomainModel.getId());

		this.address = payeeDomainModel.address;
		this.category = payeeDomainModel.category;
		this.favorite = payeeDomainModel.favorite;
		this.name = payeeDomainModel.name;
		this.synonyms = payeeDomainModel.synonyms;
		this.backgroundColor = payeeDomainModel.backgroundColor;
		this.foregroundColor = payeeDomainModel.foregroundColor;
	}

	public PayeeDomainModel(long id, boolean favorite, String name) {
		super(id);

		this.favorite = favorite;
		this.name = name;
	}

	public PayeeDomainModel(long id, PayeeCategory category, String name) {
		super(id);

		this.category = category;
		this.name = name;
	}


	public PayeeDomainModel(long id) {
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
	public PayeeCategory getCategory() {
		return this.category;
	}

	/**
	 * Casts to PayeeCategory, so any other Category type throws ClassCastException; a call whose
	 * argument is typed PayeeCategory picks the PayeeCategory overload instead.
	 */
	@Override
	public void setCategory(Category category) {
		this.category = (PayeeCategory) category;
	}

	@Override
	public String getSynonyms() {
		return this.synonyms;
	}

	@Override
	public void setSynonyms(String synonyms) {
		this.synonyms = synonyms;
	}

	public AddressDomainModel getAddress() {
		return this.address;
	}

	public void setAddress(AddressDomainModel address) {
		this.address = address;
	}

	public void setCategory(PayeeCategory category) {
		this.category = category;
	}

	@Override
	public String toString() {

		return getName();
	}

	/**
	 * A null argument sorts before this one, a null name sorts before any non-null name, and two
	 * null names compare equal. Otherwise names compare as Strings, and equal names, such as two
	 * payees both called "Rent", are settled by IdentifierType.compareTo.
	 */
	@Override
	public int compareTo(PayeeDomainModel o) {

		if (o == null)
			return 1;

		if (getName() == null && o.getName() == null)
			return (0);

		if (getName() == null && o.getName() != null)
			return (-1);

		if (getName() != null && o.getName() == null)
			return (1);

		// Start with name comparison.
		int result = getName().compareTo(o.getName());

		// Finish with key comparison if name compare is zero.
		if (result == 0)
			result = super.compareTo(o);

		return result;
	}

	public static PayeeDomainModel splitPayee;

	/**
	 * Returns the shared placeholder payee used for transactions split across multiple payees.
	 * 
	 * @return the split placeholder payee
	 */
	public static PayeeDomainModel getSplitPayeeDomainModel() {

		// Built on the first call only, after which the same instance is returned; its name comes
		// from the I18n key, with the bracketed text as the fallback.
		if (splitPayee == null) {

			// Negative id marks this as a special placeholder payee.

			splitPayee = new PayeeDomainModel(-2);
			splitPayee.setName(I18n.getString("dialog.splits.payee", "[Multiple payees]"));
		}
		return splitPayee;
	}

	// Ambiguous support.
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
}
