package com.talvefen.mymoney.shared.interfaces;

import com.talvefen.mymoney.shared.datatypes.IdentifierType;

/**
 * Defines the basic search contract for objects
 *
 */
public interface IFindable
{
	/**
	 * Find entity with supplied ID
	 * @param id The ID of record to search for
	 * @return IdentifierType
	 */
	public <E extends IdentifierType> IdentifierType findById(final long id);
	/**
	 * Find entity with the supplied name
	 * @param name The name of the ambiguous element
	 * @return IdentifierType
	 */
	public <E extends IdentifierType> IdentifierType findByName(final String name); 
}
