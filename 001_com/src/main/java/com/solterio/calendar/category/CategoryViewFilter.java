package com.solterio.calendar.category;

/**
 * Decides which categories are shown in a category tree.
 */
public interface CategoryViewFilter
{
	/**
	 * @param category The category.
	 * @param parent The parent it is shown under.
	 * @return If the category is shown.
	 */
	public boolean isVisible(Category category, Category parent);
}
