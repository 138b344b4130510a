package com.solterio.calendar.category;

import java.util.EventObject;

/**
 * Tells that the category tree changed. The source is the object that made the change.
 */
public class CategoryStructureEvent extends EventObject
{
	private final Category category;
	private final Category parent;
	private final int type;

	/**
	 * @param adder The object that made the change.
	 * @param category The category that was changed.
	 * @param parent The parent of the category. May be <code>null</code>.
	 * @param type The type of change.
	 */
	public CategoryStructureEvent(Object adder, Category category, Category parent, int type)
	{
		// EventObject throws for a null source, so the CategoryDepository class is used as the
		// source when no adder is given.
		super(adder != null ? adder : CategoryDepository.class);
		this.category = category;
		this.parent = parent;
		this.type = type;
	}

	public Category getCategory()
	{
		return category;
	}

	public Category getParent()
	{
		return parent;
	}

	public int getType()
	{
		return type;
	}
}
