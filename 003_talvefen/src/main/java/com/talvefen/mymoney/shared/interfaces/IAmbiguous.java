package com.talvefen.mymoney.shared.interfaces;

import java.awt.Color;

/**
 * Handles those categories that can belong to more one or more existing
 * categories. For example, an Account Transaction may belong to both
 * CategoryElement "Housing" and CategoryElement "Rent" or could belong to both "Incomes" and "Refunds". This
 * specifies those Ambiguous categories.
 *
 */
public interface IAmbiguous<T>
{
	/**
	 * 
	 * @param sName Sets name in property list
	 */
	public void setName(final String sName);
	
	/**
	 * Gets the referent name from the property list
	 * @return The property name as String
	 */
	public String getName();
	
	/**
	 * Sets the synonyms from the property list
	 * @param newSynonyms Tab-delimited String of lookup terms
	 */
	public void setSynonyms(final String newSynonyms);
	
	/**
	 * Gets the synonyms from the property list
	 * @return Tab-delimited String of format lookup terms
	 */
	public String getSynonyms();
	
	/**
	 * Sets whether the object is a favorite in a double entry transaction
	 * @param fav true if is favorite
	 */
	public void setFavorite(final boolean fav);
	
	/**
	 * Gets whether the object is a favorite in a double entry transaction
	 * @return true if is favorite
	 */
	public boolean isFavorite();
	
	/**
	 * Sets the category of the property
	 * @param newCat The category to set
	 */
	public void setCategory(final T newCat);
	
	/**
	 * Gets the category of the property
	 * @return T
	 */
	public T getCategory();
	
	/**
	 * Sets the display foreground color for the property
	 * @param newColor The AWT foreground color to set
	 */
	public void setForegroundColor(final Color newColor);
	
	/**
	 * Sets the display color for the background of the property
	 * @param newColor The AWT color to set
	 */
	public void setBackgroundColor(final Color newColor);
	
	/**
	 * Gets the display color for the property
	 * @return The AWT foreground color of the property
	 */
	public Color getForegroundColor();
	
	/**
	 * Gets the display color for the property background
	 * @return The AWT background color of the property
	 */
	public Color getBackgroundColor();
}
