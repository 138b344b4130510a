/*
 * Extends the financial-institution record with provider settings from the MSN online service data
 * and an mthInternal flag, and labels each institution by category when printed.
 */
package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.datatypes.xml.MSNOnlSvcInfo.ProviderSettings;
import com.talvefen.mymoney.shared.datatypes.FICategory;

public class MsnFIModel extends FIDomainModel {
	
	ProviderSettings providerSettings;

	boolean mthInternal = false;

	/**
	 * Copies the given institution through the FIDomainModel copy constructor and is the only
	 * constructor here that sets mthInternal to true.
	 */
	public MsnFIModel(FIDomainModel domainModel) {
		
		super(domainModel);
		this.mthInternal = true;
	}

	public MsnFIModel(long id, boolean favorite, String name) {
		super(id, favorite, name);
	}

	public MsnFIModel(int id) {
		super(new Long(id).longValue());	
	}


	public MsnFIModel(long defaultFI) {
		super(defaultFI);
	}

	public ProviderSettings getProviderSettings() {
		return this.providerSettings;
	}

	public void setProviderSettings(ProviderSettings providerSettings) {
		this.providerSettings = providerSettings;
	}

	@Override
	public String toString() {

		// BANK prints the bare name, FINANCECOMPANY appends " - Credit Card", and any other
		// category, null included, appends " - Brokerage".
		if(getCategory() == FICategory.BANK)
			return getName();
		else if(getCategory() == FICategory.FINANCECOMPANY)
			return getName() + " - Credit Card";
		else 
			return getName() + " - Brokerage";	 		
	}

	public boolean isMthInternal() {
		return this.mthInternal;
	}

	public void setMthInternal(boolean mthInternal) {
		this.mthInternal = mthInternal;
	}

}
