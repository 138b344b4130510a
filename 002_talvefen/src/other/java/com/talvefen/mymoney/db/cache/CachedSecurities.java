/*
 * Keeps one shared cache of SecurityValueModel entries in the inherited cachedList, created on
 * first use by getInstance, with sorting, lookup by name and a filter for resolved securities.
 */
package com.talvefen.mymoney.db.cache;

import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.shared.comparator.GenericComparator;

import java.util.Vector;

public class CachedSecurities extends CachedObservable<SecurityValueModel> {
	private static CachedSecurities instance;

	public static CachedSecurities getInstance() {
		if (instance == null) {
			synchronized (CachedSecurities.class) {
				if (instance == null) {
					instance = new CachedSecurities();
				}
			}
		}
		return instance;
	}
	
	private CachedSecurities() {
	}
	
	public void resort() {
		cachedList = new GenericComparator().sortIncreasingly(cachedList);
	}
	
	public SecurityValueModel get(String name) {
		for (SecurityValueModel security : cachedList) {
			if (security.getName().equalsIgnoreCase(name)) {
				return security;
			}
		}
		return null;
	}
	
	/**
	 * Builds a new vector of the securities whose isResolved is true, kept in cache order; it is
	 * empty rather than null when none qualify.
	 */
	public Vector<SecurityValueModel> getResolvedSecurities() {
		Vector<SecurityValueModel> v = new Vector<SecurityValueModel>();
		
		for (SecurityValueModel security : cachedList) {
			if (security.isResolved()) {
				v.add(security);
			}
		}
		return v;
	}

}
