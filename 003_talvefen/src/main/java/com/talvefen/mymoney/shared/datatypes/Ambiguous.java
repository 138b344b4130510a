/*
 * Contract for a named entry with synonym text, a favorite flag and a Category, each as a getter
 * and setter pair.
 */
package com.talvefen.mymoney.shared.datatypes;

public interface Ambiguous<E>
{

    public void setName(String name);

    public String getName();

    public void setSynonyms(String synonyms);

    public String getSynonyms();

    public void setFavorite(boolean state);

    public boolean isFavorite();

    public void setCategory(Category<? extends Category> val);

    public Category<? extends Category> getCategory();

}
