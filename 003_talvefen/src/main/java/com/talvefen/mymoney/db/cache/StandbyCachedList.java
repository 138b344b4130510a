package com.talvefen.mymoney.db.cache;

import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.interfaces.ICategory;

import java.util.Vector;

/**
 * Generic cached list interface that contains default operations of both CachedObservable and CachedCategories
 * 
 * @param <E> Element type of the cached list, an IdentifierType
 */
public interface StandbyCachedList<E extends IdentifierType> {
	
	/**
	 * Resolve object using an ID-field
	 * @param id ID of Identifier instance to resolve
	 * @return E instance if object found, otherwise null
	 */
	public abstract E get(long id);

	/**
	 * Add a new object of type Identifier to the list of those already cached and update dependants 
	 * @param value New IdentifierType object to be added
	 */
	public abstract void add(E value);
	
	/**
	 * Set a parallel object of type Identifier to the list of those already cached and update dependants 
	 * @param cvm IdentifierType with ID that exists within the cached set.
	 */
	public abstract IdentifierType set(E cvm);
	
	/**
	 * Get the number of IdentifierType objects
	 * @return integer containing the length of the cached list.
	 */
	public abstract int size();
	
	/**
	 * Empty cached list
	 */
	public abstract void clear();
	
	/**
	 * Remove an existing object from list of those already cached and update dependants  
	 * @param value  value to remove
	 */
	public void remove(E value);
	
	
	/**
	 * Get all valid objects of IdentifierType object that inherit from {@link ICategory}
	 * @param category Any type of ICategory that is instantiable
	 * @return Vector<E> containing non-null entries matching category type asked for
	 */
	public abstract Vector<E> get(ICategory category);
	
	/**
	 * Top categories only, NOT sub categories
	 */
	public abstract boolean hasChildren(ICategory category);
	
}
