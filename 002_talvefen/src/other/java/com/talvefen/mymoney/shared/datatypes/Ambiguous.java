package com.talvefen.mymoney.shared.datatypes;

import java.awt.Color;

/**
 * Implemented by objects that have names and descriptions / synonyms that can be ambiguous.
 */
public interface Ambiguous<E>
{
	public void setName(String n);
	public String getName();
	public void setSynonyms(String s);
	public String getSynonyms();
	public void setFavorite(boolean b);
	public boolean isFavorite();
	public void setCategory(Category<? extends Category> c);
	public  Category<? extends Category> getCategory();
	public void setForegroundColor(Color c);
	public void setBackgroundColor(Color c);
	public  Color getForegroundColor();
	public  Color getBackgroundColor();	
}
