/*
 * Keeps one shared cache of PayeeDomainModel entries in the inherited cachedList, with sorting and
 * lookup by name.
 */
package com.talvefen.mymoney.db.cache;

import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;

public class CachedPayees extends CachedObservable<PayeeDomainModel> {
	private static CachedPayees instance;

	public static CachedPayees getInstance() {
		if (instance == null) {
			synchronized (CachedPayees.class) {
				if (instance == null) {
					instance = new CachedPayees();
				}
			}
		}
		return instance;
	}
	
	private CachedPayees() {
	}
	
	public void resort() {
		cachedList = new GenericComparator().sortIncreasingly(cachedList);
	}
	
	/**
	 * Returns the first payee in list order whose name matches ignoring case; with duplicate names
	 * the earliest wins, and null means none.
	 */
	public PayeeDomainModel get(String name) {
		for (PayeeDomainModel payee : cachedList) {
			if (payee.getName().equalsIgnoreCase(name)) {
				return payee;
			}
		}
		return null;
	}

}
