package com.solterio.calendar.category;

import java.util.EventListener;

/**
 * Listens to categories that are added to, moved in or removed from the category tree.
 */
public interface CategoryStructureListener extends EventListener
{
	/**
	 * Implementations get every kind of structure change through this one method.
	 */
	public void categoryStructureChanged(CategoryStructureEvent e);
}
