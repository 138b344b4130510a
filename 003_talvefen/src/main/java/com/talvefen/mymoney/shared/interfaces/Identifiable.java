package com.talvefen.mymoney.shared.interfaces;

/**
 * Identity and minimum-validity contract shared by persisted entities.
 */
public interface Identifiable
{
	/**
	 * Sets the record ID
	 * @param id The ID to set in the ID
	 */
	public void setId(final long id);
	
	/**
	 * Gets the Id of the record
	 * @return long
	 */
	public long getId();
	
	/**
	 * Specifies whether the entity being store has the minimum data 
	 * to add to the underlying database.
	 * @return true if the entity has essential data in data store otherwise false. 
	 */
	public boolean isValid();
}
