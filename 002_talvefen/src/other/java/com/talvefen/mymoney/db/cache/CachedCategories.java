package com.talvefen.mymoney.db.cache;

import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.datatypes.Category;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;

import java.util.Vector;

/**
 * The cache keeps top-level categories (parentId -1) and subcategories in two separate Vectors,
 * rather than in the inherited list.
 */
public class CachedCategories extends CachedObservable implements StandbyCachedList {

	private static CachedCategories instance;
	private Vector<CategoryDomainModel> categories = new Vector<CategoryDomainModel>();

	private Vector<CategoryDomainModel> subCategories = new Vector<CategoryDomainModel>();

	/**
	 * Lazy double-checked singleton creation.
	 */
	public static CachedCategories getInstance() {
		if (instance == null) {
			synchronized (CachedCategories.class) {
				if (instance == null) {
					instance = new CachedCategories();
				}
			}
		}
		return instance;
	}

	public void resort() {
		// Sorts copies, then swaps the fields, so readers holding the old Vector see no change.
		categories = new GenericComparator().sortIncreasingly((Vector)categories.clone());		
		subCategories = new GenericComparator().sortIncreasingly((Vector)subCategories.clone());		
	}

	public void add(final CategoryDomainModel value) {
		add(value, true);
	}

	public void add(final CategoryDomainModel value, boolean updateDependencies) {
		CategoryDomainModel cvm = value;

		if (cvm.getParentId() == -1L) {
			// It's a normal category, not subcategory
			categories.add(cvm);
		} else {
			// It's a subcategory
			subCategories.add(cvm);
		}
		
		// With updateDependencies false, the category is stored but listeners are not notified.
		// Use that for bulk loads.
		if(updateDependencies) {
			super.fireAdd(cvm);
		}
	}

	/**
	 * Replaces the entry with the same id in the list chosen by parentId. Returns null when no
	 * entry has that id, and in that case nothing is stored and no event fires.
	 */
	public CategoryDomainModel set(final CategoryDomainModel cvm) {
		
		if (cvm.getParentId() == -1L) {
			// It's a normal category, not subcategory
			for (int i = 0; i < categories.size(); i++) {
				CategoryDomainModel category = (CategoryDomainModel) categories.get(i);
				if (category.getId() == cvm.getId()) {
					categories.set(i, cvm);
					return (CategoryDomainModel) super.fireSet(category, cvm);
				}
			}
		} else {
			for (int i = 0; i < subCategories.size(); i++) {
				CategoryDomainModel subCategory = (CategoryDomainModel) subCategories.get(i);
				if (subCategory.getId() == cvm.getId()) {
					subCategories.set(i, cvm);
					return (CategoryDomainModel) super.fireSet(subCategory, cvm);
				}
			}
		}
		
		return null;
	}

	@Override
	public void clear() {
		categories.clear();
		subCategories.clear();
		super.fireClear();
	}

	/**
	 * Top-level categories are searched before subcategories. Both are searched over clones, so
	 * the lookup runs safely alongside changes.
	 */
	@Override
	public CategoryDomainModel get(long id) {
		for (CategoryDomainModel category : (Vector<CategoryDomainModel>)categories.clone()) {
			if (category.getId() == id) {
				return category;
			}
		}

		for (CategoryDomainModel category : (Vector<CategoryDomainModel>)subCategories.clone()) {
			if (category.getId() == id) {
				return category;
			}
		}

		return null;
	}

	public CategoryDomainModel get(String name) {
		for (CategoryDomainModel model : (Vector<CategoryDomainModel>)categories.clone()) {
			// Simple sanity check in case if the model is not loaded properly from the db
			// this is the reason for checking against the intended 
			// indent level,
			if(model.getIndent() != 0) {
				if(model.getName() != null && model.getName().equalsIgnoreCase(name)) {
					return model;
				}
			}
		}
		
		return null;
	}
	
	@Override
	public Vector<CategoryDomainModel> get(Category category) {
		Vector<CategoryDomainModel> v = new Vector<CategoryDomainModel>();
		
		for (CategoryDomainModel model : (Vector<CategoryDomainModel>)categories.clone()) {
			if(model.getCategory() == category) {
				if(model.getIndent() != 0) {
					v.add(model);
				}
			}
		}
		
		return v;
	}

	/**
	 * Counts top-level categories only; subcategories are left out.
	 */
	@Override
	public int size() {
		return categories.size();
	}

	/**
	 * Returns the live Vector and not a copy, so changes made through it bypass the listeners.
	 */
	public Vector<CategoryDomainModel> getCachedCategories() {
		return categories;
	}

	public Vector<CategoryDomainModel> getCachedSubCategories() {
		return subCategories;
	}

	@Override
	public boolean hasChildren(Category category) {
		for (CategoryDomainModel model : (Vector<CategoryDomainModel>)categories.clone()) {
			// The category is cast to TransactionCategory, so any other Category type throws
			// ClassCastException.
			if(model.getCategory() == (TransactionCategory) category && model.getIndent() != 0) {
				return true;
			}
		}
		
		return false;
	}
	
	
	/**
	 * Get all cached subcategories which belong to the category (supplied) id
	 * @param parentId id of the category to look for its subcategories
	 * @return all subcategories for the category
	 */
	public Vector<CategoryDomainModel> getCachedSubCategories(final Long parentId) {
		
		// parentId -1 marks a top-level category, so it has no subcategories. A null parentId
		// throws here during unboxing.
		if (parentId == -1L) {
			return new Vector<CategoryDomainModel>();
		}

		Vector<CategoryDomainModel> v = new Vector<CategoryDomainModel>();
		Vector<CategoryDomainModel> subs = (Vector<CategoryDomainModel>)subCategories.clone();
		for(final CategoryDomainModel model : subs) {
			// Long is unboxed against the primitive long, so the comparison is by value and not by
			// reference.
			if (model.getParentId() == parentId) {
				v.add(model);
			}
		}
		
		return v;
	}

	/**
	 * Get all cached subcategories which belong to the category (supplied) id
	 * @param cachedCategory category to look for its subcategories
	 * @return all subcategories for the category
	 */
	public Vector<CategoryDomainModel> getCachedSubCategories(final CategoryDomainModel cachedCategory) {
		if(cachedCategory == null) {
			return new Vector<CategoryDomainModel>();
		}
		
		return getCachedSubCategories(cachedCategory.getId());
	}
	
	public CategoryDomainModel getSubCategory(final CategoryDomainModel parent, long id) {
		Vector subCategories = getCachedSubCategories(parent);

		for (int i = 0; i < subCategories.size(); i++) {
			CategoryDomainModel element = (CategoryDomainModel) subCategories.get(i);
			if (element.getId() == id) {
				return element;
			}
		}

		return null;
	}

	
	public CategoryDomainModel getSubCategory(final CategoryDomainModel parent, String name) {
		Vector subCategories = getCachedSubCategories(parent);

		for (int i = 0; i < subCategories.size(); i++) {
			CategoryDomainModel element = (CategoryDomainModel) subCategories.get(i);
			
			// Throws if a subcategory has a null name.
			if (element.getName().equalsIgnoreCase(name)) {
				return element;
			}
		}

		return null;
	}

	public void remove(CategoryDomainModel value) {
		remove(value, true);
	}

	public void remove(CategoryDomainModel value, boolean updateDependencies) {
		boolean found = false;
		
		// The loop doesn't step back after a removal, so a duplicate that sits right after a
		// removed entry is skipped.
		for (int i = 0; i < categories.size(); i++) {
			CategoryDomainModel element = (CategoryDomainModel) categories.get(i);
			if (element.getId() == value.getId()) {
				categories.removeElementAt(i);
				found = true;
				if(updateDependencies) {
					super.fireRemove(value);
				}
			}
		}

		// Removing a category also removes all of its subcategories. An id not found among the
		// categories is treated as a subcategory id.
		if (found) {
			removeAllSubcategories(value, updateDependencies);
		} else {
			// Not a category, so remove it as a subcategory
			removeSubCategory(value, updateDependencies);
		}
		
			
	}

	/**
	 * Remove all cached subcategories from the memory
	 * @param parent subcategories for this category will be removed
	 * @param updateDependencies
	 */
	public void removeAllSubcategories(CategoryDomainModel parent, boolean updateDependencies) {
		for (int i = 0; i < subCategories.size(); i++) {
			CategoryDomainModel element = (CategoryDomainModel) subCategories.get(i);
			if (element.getParentId() == parent.getId()) {
				subCategories.removeElementAt(i);
				// stay on this index, the next element has shifted into it
				i--;
				if(updateDependencies) {
					super.fireRemove(element);
				}
			}
		}
	}

	/**
	 * Remove subcategory from the memory
	 * @param value subcategory to remove
	 * @param updateDependencies
	 */
	public void removeSubCategory(CategoryDomainModel value, boolean updateDependencies) {
		// There is no index step-back after a removal, so of two adjacent entries with the same
		// id, the second is kept.
		for (int i = 0; i < subCategories.size(); i++) {
			CategoryDomainModel element = (CategoryDomainModel) subCategories.get(i);
			if (element.getId() == value.getId()) {
				subCategories.removeElementAt(i);
				if(updateDependencies) {
					super.fireRemove(value);
				}
			}
		}
	}

	/**
	 * Fires an add event with a placeholder id 0 entry, so listeners reload everything.
	 */
	public void fireReloadAll() {
		super.fireAdd(new IdentifierType(0) { });
	}
}
