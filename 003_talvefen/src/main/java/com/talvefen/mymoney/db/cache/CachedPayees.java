package com.talvefen.mymoney.db.cache;

import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Collections;
import java.util.Vector;

/**
 * Contains all payees and specialised methods on top of CachedObservable
 */
public class CachedPayees extends CachedObservable<PayeeDomainModel> {

	// Constant
	private static final long serialVersionUID = -1071279767938105527L;
	
	/**
	 * Forwards to the MoneyView's own cache.
	 */
	public static CachedPayees getInstance(MoneyView moneyView) {
		return moneyView.getCachedPayees();
	}
	
	protected MoneyView moneyView;
	
	/**
	 * Sort the lists
	 */
	public void resort() {
		cachedList = new GenericComparator().sortIncreasingly(cachedList);
	}
	
	/**
	 * Resolve Payee using name, even though not a unique constraint
	 * @param name Unique name of the payee
	 * @return PayeeDomainModel instance for payee, otherwise returns null
	 */
	public PayeeDomainModel get(String name) {
		// Case-insensitive; the first match wins because names may repeat, and a payee with a null
		// name throws.
		for(PayeeDomainModel payee : cachedList) {
			if(payee.getName().equalsIgnoreCase(name)) {
				return payee;
			}
		}
		return null;
	}

	/**
	 * Sort the cached payees in place
	 * @return The sorted cached payee list
	 */
	public Vector<PayeeDomainModel> getSortedCachedData() {

		Vector<PayeeDomainModel> v = getCachedData();
		// Sorts the cached vector itself, so the cache order changes for every holder of the
		// vector.
		Collections.sort(v);
		return v;
	}
}
