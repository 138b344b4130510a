package com.talvefen.mymoney.db.cache;

import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.view.MoneyView;

/**
 * Contains all tags and specialised methods on top of CachedObservable
 */
public class CachedTags extends CachedObservable<TagDomainModel> {

	// Constant
	private static final long serialVersionUID = -5251865662229368719L;
	
	/**
	 * Forwards to the MoneyView's own cache.
	 */
	public static CachedTags getInstance(MoneyView moneyView) {
		return moneyView.getCachedTags();
	}
	
	protected MoneyView moneyView;
	
	/**
	 * Sort the lists
	 */
	public void resort() {
		cachedList = new GenericComparator().sortIncreasingly(cachedList);
	}
	
	/**
	 * Resolve tag using name, even though not a unique constraint
	 * @param name Unique name of the tag
	 * @return TagDomainModel instance for tag, otherwise returns null
	 */
	public TagDomainModel get(String name) {
		// Case-insensitive, first match wins; a tag with a null name throws.
		for(TagDomainModel tag : cachedList) {
			if(tag.getName().equalsIgnoreCase(name)) {
				return tag;
			}
		}
		return null;
	}

	/**
	 * Get index of tag
	 * @param tag Tag to look up by ID
	 * @return Integer of the location, -1 if non-existent
	 */
	public int getCacheIndex(TagDomainModel tag) {
		for(int i=0; i<cachedList.size(); i++) {
			// Compares by ID, so a different instance of the same tag is found; a null tag throws.
			if(cachedList.get(i).getId() == tag.getId()) {
				return i;
			}
		}
		return -1;
	}
}
