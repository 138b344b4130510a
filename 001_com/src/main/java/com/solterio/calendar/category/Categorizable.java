package com.solterio.calendar.category;

/**
 * Something that is sorted into categories by their ids.
 */
public interface Categorizable
{
	/**
	 * @return The ids of the categories. May be <code>null</code>.
	 */
	public Object[] getCategoryIDs();

	public void setCategoryIDs(Object[] categoryIDs);

	/**
	 * Checks the ids of getCategoryIDs, which may be null.
	 */
	public boolean isCategory(Object categoryID);

	public void addCategoryID(Object categoryID, int index);

	public void removeCategoryID(Object categoryID);
}
