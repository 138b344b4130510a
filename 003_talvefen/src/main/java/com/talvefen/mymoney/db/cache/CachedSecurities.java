package com.talvefen.mymoney.db.cache;

import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Vector;

/**
 * Contains all securities and specialised methods on top of CachedObservable
 */
public class CachedSecurities extends CachedObservable<SecurityValueModel> {

	// Constant
	private static final long serialVersionUID = -1058089421662214075L;

	/**
	 * Forwards to the MoneyView's own cache.
	 */
	public static CachedSecurities getInstance(MoneyView moneyView) {
		return moneyView.getCachedSecurities();
	}
	
	protected MoneyView moneyView;
	
	/**
	 * Sort the lists
	 */
	public void resort() {
		cachedList = new GenericComparator().sortIncreasingly(cachedList);
	}
	
	/**
	 * Resolve security using name, even though not a unique constraint
	 * @param name Unique name of the security
	 * @return SecurityValueModel instance for security, otherwise returns null
	 */
	public SecurityValueModel get(String name) {
		for(SecurityValueModel security : cachedList) {
			if(!StringUtils.isValid(security.getName())) {
				// An invalid name is overwritten with an empty string in the cache so that the
				// compare below cannot throw.
				security.setName("");
			}
			// Case-insensitive, and the first match wins.
			if(security.getName().equalsIgnoreCase(name)) {
				return security;
			}
		}
		return null;

	}

	/**
	 * Get only resolved securities
	 * @return Vector of resolved securities
	 */
	public Vector<SecurityValueModel> getResolvedSecurities() {
		
		Vector<SecurityValueModel> v = new Vector<SecurityValueModel>();
		for(SecurityValueModel security : cachedList) {
			// Unresolved securities are left out; the result is a new vector, so changing it does
			// not touch the cache.
			if(security.isResolved()) {
				v.add(security);
			}
		}
		return v;
	}

}
