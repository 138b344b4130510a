package com.talvefen.mymoney.db.cache;

import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.view.MoneyView;

/**
 * Contains all memorized objects and specialised methods on top of CachedObservable
 */
public class CachedMemorizedObjects extends CachedObservable<MemorizedObjectDomainModel> {
	
	// Constant
	private static final long serialVersionUID = -2242277243824083680L;

	protected MoneyView moneyView;
	
	/**
	 * Forwards to the MoneyView's own cache.
	 */
	public static CachedMemorizedObjects getInstance(MoneyView moneyView) {
		return moneyView.getCachedMemorizedObjects();
	}
	
	/**
	 * Sort the lists
	 */
	public void resort() {
		cachedList = new GenericComparator().sortIncreasingly(cachedList);
	}

	/**
	 * Resolve MO using name, even though not a unique constraint
	 * @param name Unique name of the memorizedObject
	 * @return MemorizedObjectDomainModel instance, otherwise returns null
	 */
	public MemorizedObjectDomainModel get(String name) {
		// Case-insensitive; the first match wins because names may repeat, and an object with a
		// null name throws.
		for(MemorizedObjectDomainModel memorizedObj : cachedList) {
			if(memorizedObj.getName().equalsIgnoreCase(name)) {
				return memorizedObj;
			}
		}
		return null;
	}

}
