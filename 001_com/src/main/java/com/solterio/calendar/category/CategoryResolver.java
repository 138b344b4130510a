package com.solterio.calendar.category;

/**
 * Decides which category is kept when a category is added with the id of one that is there.
 */
public interface CategoryResolver
{
	/**
	 * @param currentCategory The category that is there.
	 * @param addingCategory The category that is added.
	 * @param adder The object that adds.
	 * @return The category to keep.
	 */
	public Category resolve(Category currentCategory, Category addingCategory, Object adder);
}
