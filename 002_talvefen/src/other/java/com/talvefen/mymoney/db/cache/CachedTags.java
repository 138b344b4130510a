/*
 * Keeps one shared cache of TagDomainModel entries in the inherited cachedList, with sorting,
 * lookup by name and lookup of a tag's position.
 */
package com.talvefen.mymoney.db.cache;

import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;

public class CachedTags extends CachedObservable<TagDomainModel> {
	private static CachedTags instance;

	public static CachedTags getInstance() {
		if (instance == null) {
			synchronized (CachedTags.class) {
				if (instance == null) {
					instance = new CachedTags();
				}
			}
		}
		return instance;
	}
	
	private CachedTags() {
	}
	
	public void resort() {
		cachedList = new GenericComparator().sortIncreasingly(cachedList);
	}
	
	public TagDomainModel get(String name) {
		for (TagDomainModel o : cachedList) {
			if(o.getName().equalsIgnoreCase(name)) {
				return o;
			}
		}
		return null;
	}
	
	/**
	 * Returns the index of the first entry with the tag's id, or -1 when none has it; an index
	 * taken before resort may point elsewhere afterwards.
	 */
	public int getCacheIndex(final TagDomainModel tag) {
		for (int i=0; i < cachedList.size(); i++) {
			if(cachedList.get(i).getId() == tag.getId()) {
				return i;
			}
		}
		return -1;
	}
}
