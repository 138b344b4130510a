/*
 * Keeps one shared cache of MemorizedObjectDomainModel entries in the inherited cachedList,
 * reached through getInstance, with sorting and lookup by name.
 */
package com.talvefen.mymoney.db.cache;

import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;

public class CachedMemorizedObjects extends CachedObservable<MemorizedObjectDomainModel> {
	private static CachedMemorizedObjects instance;

	/**
	 * Builds the instance on the first call; the second null check inside the lock stops two
	 * threads from each creating one.
	 */
	public static CachedMemorizedObjects getInstance() {
		if (instance == null) {
			synchronized (CachedMemorizedObjects.class) {
				if (instance == null) {
					instance = new CachedMemorizedObjects();
				}
			}
		}
		return instance;
	}
	
	private CachedMemorizedObjects() {
	}
	
	public void resort() {
		cachedList = new GenericComparator().sortIncreasingly(cachedList);
	}
	public MemorizedObjectDomainModel get(String name) {
		for ( MemorizedObjectDomainModel memorizedObj : cachedList) {
			if ( memorizedObj.getName().equalsIgnoreCase(name)) {
				return memorizedObj;
			}
		}
		return null;
	}

}
