/*
 * Extends the financial-institution model with provider settings and a boolean flag, and builds a
 * display label from the name and account category.
 */
package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.datatypes.xml.MSNOnlSvcInfo.ProviderSettings;
import com.talvefen.mymoney.shared.datatypes.AccountCategoryEnum;

public class MsnFIModel extends FIDomainModel
{
    ProviderSettings providerSettings;
    boolean mthInternal = false;

    public MsnFIModel(FIDomainModel domainModel)
    {
    	super(domainModel);
    	// Among the constructors, only this copy constructor sets the flag to true; the others
    	// leave the field at its false default.
    	mthInternal = true;
    }
    
    public MsnFIModel(long id, boolean favorite, String name)
    {
        super(id, favorite, name);
    }
    
    public MsnFIModel(int id)
    {
        // Widens the int id to a long before delegating to the long-id superclass constructor.
        super(new Long(id).longValue());
    }
    
    public MsnFIModel(long id)
    {
        super(id);
    }

    public ProviderSettings getProviderSettings()
    {
        return providerSettings;
    }

    public void setProviderSettings(ProviderSettings providerSettings)
    {
        this.providerSettings = providerSettings;
    }
    
    @Override
    public String toString()
    {    	
    	// A bank shows its bare name and a finance company gets the credit-card suffix. Any other
    	// category, null included, falls through to the brokerage suffix.
    	if(getCategory() == AccountCategoryEnum.BANK)
    		return getName();
    	else if(getCategory() == AccountCategoryEnum.FINANCECOMPANY)
    		return getName() + " - Credit Card";
    	else
    		return getName() + " - Brokerage";   	
    }

	public boolean isMthInternal()
	{
		return mthInternal;
	}

	public void setMthInternal(boolean mthInternal)
	{
		this.mthInternal = mthInternal;
	}
}
