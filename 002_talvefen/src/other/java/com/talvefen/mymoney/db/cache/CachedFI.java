/*
 * Keeps one shared cache of FIDomainModel entries in the inherited cachedList, with sorting and
 * lookup by name.
 */
package com.talvefen.mymoney.db.cache;

import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;

public class CachedFI extends CachedObservable<FIDomainModel>{
	private static CachedFI instance;

	public static CachedFI getInstance() {
		if (instance == null) {
			synchronized (CachedCategories.class) {
				if (instance == null) {
					instance = new CachedFI();
				}
			}
		}
		return instance;
	}

	private CachedFI() {
	}

	public void resort() {
		cachedList = new GenericComparator().sortIncreasingly(cachedList);
	}

	/**
	 * Scans in list order and returns the first entry whose name matches ignoring case, or null if
	 * none does.
	 */
	public FIDomainModel get(String name) {
		for ( FIDomainModel fvm : cachedList) {
			if ( fvm.getName().equalsIgnoreCase(name)) {
				return fvm;
			}
		}
		return null;
	}

}
