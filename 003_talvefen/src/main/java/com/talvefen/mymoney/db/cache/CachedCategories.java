package com.talvefen.mymoney.db.cache;

import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.interfaces.ICategory;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Collections;
import java.util.Vector;

/**
 * Contains all categories, both main categories and sub categories
 * and specialised methods on top of CachedObservable
 */
public class CachedCategories extends CachedObservable implements StandbyCachedList {
	
	// Constant
	private static final long serialVersionUID = -1981473348664225305L;
	
	/**
	 * Forwards to the MoneyView that owns the cache.
	 */
	public static CachedCategories getInstance(MoneyView moneyView) {
		return moneyView.getCachedCategories();
	}
	
	// Contain categories and sub categories separately for faster iteration
	private Vector<CategoryDomainModel> categories = new Vector<CategoryDomainModel>();
	/**
	 * A parent ID of -1 marks a main category; every other value means a sub-category, which is
	 * kept in this list.
	 */
	private Vector<CategoryDomainModel> subCategories = new Vector<CategoryDomainModel>();
	protected MoneyView moneyView;
	
	/**
	 * Sort the lists
	 */
	public void resort() {
		// Sorts clones and swaps in the results, so code iterating the old vectors is not
		// disturbed.
		categories = new GenericComparator().sortIncreasingly((Vector<CategoryDomainModel>) (categories.clone()));
		subCategories = new GenericComparator().sortIncreasingly((Vector<CategoryDomainModel>) (subCategories.clone()));
	}

	/**
	 * Add a new category to the list of those already cached including the sub-categories and update dependants 
	 * @param value New CategoryDomainModel object to be added
	 */
	public void add(CategoryDomainModel value) {
		// Always notifies observers.
		add(value, true);
	}
	
	/**
	 * When updateDependencies is false, the category is cached silently with no add event; this
	 * suits bulk loading.
	 */
	public void add(CategoryDomainModel value, boolean updateDependencies) {
		CategoryDomainModel cvm = value;
		
		// Add to correct list
		if(cvm.getParentId() == -1) {
			categories.add(cvm);
		}
		else {
			subCategories.add(cvm);
		}
		
		if(updateDependencies) {
			super.fireAdd(cvm);
		}
	}
	
	/**
	 * Set a parallel category
	 * @param cvm CategoryDomainModel with ID that exists within the cached set.
	 */
	public CategoryDomainModel set(CategoryDomainModel cvm) {
		
		// Replace main category
		if(cvm.getParentId() == -1) {
			// Only the list chosen by the parent ID is searched; a category whose parent changed
			// is not found and null is returned.
			for(int i=0; i<categories.size(); i++) {
				CategoryDomainModel category = categories.get(i);
				if(category.getId() == cvm.getId()) {
					categories.set(i, cvm);
					// Returns what fireSet gives back, with the replaced instance passed in as the
					// old value.
					return (CategoryDomainModel) super.fireSet(category, cvm);
				}
			}
		}
		
		// Replace sub category
		else {
			for(int i=0; i<subCategories.size(); i++) {
				CategoryDomainModel subCategory = subCategories.get(i);
				if(subCategory.getId() == cvm.getId()) {
					subCategories.set(i, cvm);
					return (CategoryDomainModel) super.fireSet(subCategory, cvm);
				}
			}
		}
		
		// No element has this ID, so nothing is replaced and no event is fired.
		return null;
	}
	
	/**
	 * Empty cached lists
	 */
	@Override
	public void clear() {
		categories.clear();
		subCategories.clear();
		
		// Both lists are emptied before observers are told, so listeners see an empty cache.
		super.fireClear();
	}

	/**
	 * Resolve a category using an ID-field
	 * @param id ID of CategoryDomainModel instance to resolve
	 * @return CategoryDomainModel instance if category found, otherwise null
	 */
	@Override
	public CategoryDomainModel get(long id) {

		// Search main categories
		for(CategoryDomainModel category : (Vector<CategoryDomainModel>) categories.clone()) {
			if(category.getId() == id)
				return category;
		}
		
		// Search sub categories
		for(CategoryDomainModel subcategory : (Vector<CategoryDomainModel>) subCategories.clone()) {
			if(subcategory.getId() == id)
				return subcategory;
		}
		return null;
	}

	/**
	 * Resolve a category using a Name-field
	 * @param name Exact name of CategoryDomainModel instance to resolve
	 * @param includeSubcategories Boolean
	 * @return CategoryDomainModel instance if category found, otherwise null
	 */
	public CategoryDomainModel get(String name, boolean includeSubcategories) {

		if(!StringUtils.isValid(name)) {
			return null;
		}
		
		// Search main categories
		for(CategoryDomainModel model : (Vector<CategoryDomainModel>) categories.clone()) {
			// Main categories with an indent of 0 are skipped here, get(ICategory) and
			// hasChildren.
			if(model.getIndent() != 0) {
				if(model.getName() != null && model.getName().equalsIgnoreCase(name)) {
					return model;
				}
			}
		}

		if(includeSubcategories) {
			// Search sub categories
			for(CategoryDomainModel model : (Vector<CategoryDomainModel>) subCategories.clone()) {
				// A sub-category with a null name throws here, unlike the guarded main-category
				// search.
				if(model.getName().equalsIgnoreCase(name)) {
					return model;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Get all valid main categories, not sub-categories, of a certain group
	 * @param category Can be any category, income, expense or transfer
	 * @return Vector<CategoryDomainModel> containing non-null entries matching category type asked for
	 */
	@Override
	public Vector<CategoryDomainModel> get(ICategory category) {

		Vector<CategoryDomainModel> v = new Vector<CategoryDomainModel>();
		
		for(CategoryDomainModel model : (Vector<CategoryDomainModel>) categories.clone()) {
			if(model.getCategory() == category && model.getIndent() != 0) {
				v.add(model);
			}
		}
		return v;
	}
	
	/**
	 * Get the number of main CategoryDomainModel objects
	 * @return integer containing the length of the cached main category list.
	 */
	@Override
	public int size() {
		// Counts main categories only, not sub-categories.
		return categories.size();
	}

	/**
	 * Return all main categories, not sub-categories
	 * @return Vector<CategoryDomainModel> with all main categories
	 */
	public Vector<CategoryDomainModel> getCachedCategories() {
		// Returns the live vector; a resort replaces it, so a held reference can go stale.
		return categories;
	}
	
	/**
	 * Return all sub categories as a single list, whether multiple parents or not.
	 * @return Vector<CategoryDomainModel> with all existing sub categories
	 */
	public Vector<CategoryDomainModel> getCachedSubCategories() {
		return subCategories;
	}
	
	/**
	 * Checks main categories only, NOT sub categories
	 */
	@Override
	public boolean hasChildren(ICategory category) {
		for(CategoryDomainModel model : (Vector<CategoryDomainModel>) categories.clone()) {
			// The cast throws ClassCastException if the argument is not a TransactionCategory.
			if(model.getCategory() == (TransactionCategory) category && model.getIndent() != 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Retrieve and assign all sub categories belonging to a parent that is known as root-category
	 * @param parent CategoryDomainModel onto which its parent category should be assigned
	 * @return Vector<CategoryDomainModel> with only sub-categories with a corresponding 
	 * Parent ID corresponding to the ID of the parent category, otherwise empty array if none
	 */
	public Vector<CategoryDomainModel> getCachedSubCategories(CategoryDomainModel parent) {
		
		if(parent == null) {
			return new Vector<CategoryDomainModel>();
		}
		// A parent ID of -1 never gets sub-categories, so an empty list is returned.
		if(parent.getId() == -1) {
			return new Vector<CategoryDomainModel>();
		}

		Vector<CategoryDomainModel> v = new Vector<CategoryDomainModel>();

		// Use clone to avoid concurrent modification of the cached list
		Vector<CategoryDomainModel> subs = (Vector<CategoryDomainModel>) subCategories.clone();
		
		for(CategoryDomainModel model : subs) {

			if(model.getParentId() == parent.getId()) {
				
				// Assign main group to sub-category
				if(parent.getCategory() != TransactionCategory.INVALID && (model.getCategory() == TransactionCategory.INVALID || model.getCategory() != parent.getCategory())) {
					model.setCategory(parent.getCategory());
				}
				v.add(model);
			}
		}
		
		// Sort
		Collections.sort(v);
		return v;
	}
	
	/**
	 * Retrieve the sub category object from the sub categories of a parent
	 * based on the parent category and the ID of the sub category
	 * @param parent CategoryDomainModel to find sub categories corresponding to
	 * @param id Unique ID of the sub category model
	 * @return CategoryDomainModel instance of matching sub category, otherwise null.
	 */
	public CategoryDomainModel getSubCategory(CategoryDomainModel parent, long id) {
		// Each lookup rebuilds and sorts the parent's sub-list, so it costs a scan of all
		// sub-categories.
		Vector subCategories = (Vector)getCachedSubCategories(parent);
		for(int i=0; i<subCategories.size(); i++) {
			CategoryDomainModel element = (CategoryDomainModel) subCategories.get(i);
			if(element.getId() == id) {
				return element;
			}
		}
		
		return null;
	}
	
	/**
	 * Retrieve the sub category object from the sub categories of a parent
	 * based on the parent category and the name of the sub category
	 * @param parent CategoryDomainModel to find sub categories corresponding to
	 * @param name Unique name of the sub category model
	 * @return CategoryDomainModel instance of matching sub category, otherwise null.
	 */
	public CategoryDomainModel getSubCategory(CategoryDomainModel parent, String name) {
		Vector subCategories = (Vector)getCachedSubCategories(parent);
		for(int i=0; i<subCategories.size(); i++) {
			CategoryDomainModel element = (CategoryDomainModel) subCategories.get(i);
			// A sub-category with a null name throws here.
			if(element.getName().equalsIgnoreCase(name)) {
				return element;
			}
		}
		
		return null;
	}

	/**
	 * Remove an existing category or sub-category from both category arrays and update dependencies
	 * @param value Category to remove
	 */
	public void remove(CategoryDomainModel value) {
		remove(value, true);
	}
	
	public void remove(CategoryDomainModel value, boolean updateDependencies) {
		
		CategoryDomainModel cvm = value;
		boolean found = false;

		// 1) MAIN CATEGORY
		for( int i=0; i<categories.size(); i++ ) {
			CategoryDomainModel element = categories.get(i);
			if(element.getId() == cvm.getId()) {
				categories.removeElementAt(i);
				if(updateDependencies) {
					super.fireRemove(value);
				}
				found = true;
			}
		}
		
		// 2) Total sub categories of a MAIN category
		if(found) {
			// Removing a main category also removes all of its sub-categories.
			removeAllSubcategories(cvm, updateDependencies);
		}
		// 3) Sub-category of a MAIN category
		else {
			// If no main category had this ID, the value is treated as a sub-category.
			removeSubCategory(cvm, updateDependencies);
		}
	}
	
	/**
	 * Remove all sub-categories matching a certain parent category.
	 * @param parent Parent category whose sub-categories are to be removed
	 */
	public void removeAllSubcategories(CategoryDomainModel parent, boolean updateDependencies) {
		for( int i=0; i<subCategories.size(); i++ ) {
			CategoryDomainModel element = subCategories.get(i);
			if(element.getParentId() == parent.getId()) {
				subCategories.removeElementAt(i);
				// Stay on this index, the next element has shifted into it
				i--;
				if(updateDependencies) {
					super.fireRemove(element);
				}
			}
		}
	}
	
	/**
	 * Remove single existing sub-category matching ID
	 * @param value Sub-category to remove
	 */
	public void removeSubCategory(CategoryDomainModel value, boolean updateDependencies) {
		// The index is not moved back after a removal, so an adjacent duplicate ID would be
		// skipped.
		for( int i=0; i<subCategories.size(); i++ ) {
			CategoryDomainModel element = subCategories.get(i);
			if(element.getId() == value.getId()) {
				subCategories.removeElementAt(i);
				if(updateDependencies) {
					super.fireRemove(value);
				}
			}
		}
	}
	
	/**
	 * Fire a re-load event to dependencies, but do not alter cache
	 */
	public void fireReloadAll() {
		// Fires an add event with a placeholder ID of 0 so observers reload without any change to
		// the cache.
		super.fireAdd(new IdentifierType(0L) {});
	}
}
