package com.talvefen.mymoney.db.cache;

import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.datatypes.OnlineConnectivityType;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.view.MoneyView;

/**
 * Contains all FIs and specialised methods on top of CachedObservable
 */
public class CachedFI extends CachedObservable<FIDomainModel> {

	// Constant
	private static final long serialVersionUID = 594868782605110521L;

	/**
	 * Forwards to the MoneyView's own FI cache.
	 */
	public static CachedFI getInstance(MoneyView moneyView) {
		return moneyView.getCachedFI();
	}
	
	protected MoneyView moneyView;
	
	/**
	 * Sort the lists
	 */
	public void resort() {
		cachedList = new GenericComparator().sortIncreasingly(cachedList);
	}
	
	/**
	 * Resolve FI using name, even though not a unique constraint
	 * @param name Unique name of the FI
	 * @return FIDomainModel instance for the FI, otherwise returns null
	 */
	public FIDomainModel get(String name) {
		// Case-insensitive, first match wins; an FI with a null name throws.
		for(FIDomainModel fvm : cachedList) {
			if(fvm.getName().equalsIgnoreCase(name)) {
				return fvm;
			}
		}
		return null;
	}
	
	public FIDomainModel getGoogleFinanceFI() {
		for(FIDomainModel fvm : cachedList) {
			if(fvm.getOnlineType() == OnlineConnectivityType.FI_ONLINE_GOOGLE) {
				return fvm;
			}
		}
		// Returns a new empty Google FI rather than null, so callers need no null check, but the
		// result is not in the cache.
		return FIDomainModel.createEmptyGoogleFI();
	}

}
