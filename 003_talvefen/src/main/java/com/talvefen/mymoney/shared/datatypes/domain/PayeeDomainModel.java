package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.PayeeCategory;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.awt.Color;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Domain model for payees.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayeeDomainModel extends IdentifierType implements IAmbiguous<PayeeCategory>, Comparable<PayeeDomainModel>
{
    /**
     * Serialized with NON_DEFAULT inclusion, so fields still at their defaults are left out of the
     * JSON. The address, colors and recentlyUsed are never written.
     */
    private static final long serialVersionUID = 2108205194441745979L;

	String name = Constants.UNINIT_STR;

    boolean favorite = false;

    String synonyms = "";

    PayeeCategory category = PayeeCategory.GENERAL;

    @JsonIgnore
	AddressDomainModel address;

    @JsonIgnore
	Color backgroundColor;

    @JsonIgnore
	Color foregroundColor;

	@JsonIgnore
	boolean recentlyUsed = false;

    public PayeeDomainModel()
    {
        super(-1);
    }

    public PayeeDomainModel(String name)
    {
        super(-1);
		setName(name);
    }

    public PayeeDomainModel(long id)
    {
        super(id);
    }

    /**
     * Unboxes the id, so a null id throws NullPointerException.
     */
    public PayeeDomainModel(Long id, AddressDomainModel address, PayeeCategory category, boolean favorite,
            String name, String synonyms)
    {
        super(id.longValue());
        this.address = address;
        this.category = category;
        this.favorite = favorite;
        this.name = name;
        this.synonyms = synonyms;
    }

    /**
     * Copy constructor. The address and colors are shared references.
     */
    public PayeeDomainModel(PayeeDomainModel payeeDomainModel)
    {
        super(payeeDomainModel.getId());
        address = payeeDomainModel.address;
        category = payeeDomainModel.category;
        favorite = payeeDomainModel.favorite;
        name = payeeDomainModel.name;
        synonyms = payeeDomainModel.synonyms;
        backgroundColor = payeeDomainModel.backgroundColor;
        foregroundColor = payeeDomainModel.foregroundColor;
        recentlyUsed = payeeDomainModel.recentlyUsed;
    }
    
    
    public PayeeDomainModel(long id, boolean favorite, String name)
	{
		super(id);
		
		this.favorite = favorite;
		this.name = name;
	}
    
    public PayeeDomainModel(long id, PayeeCategory category, String name)
    {
        super(id);
        
        this.category = category;
        this.name = name;
    }

    @Override
    public boolean isFavorite()
    {
        return favorite;
    }

    @Override
    public void setFavorite(boolean flagged)
    {
        this.favorite = flagged;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * This is just a helper to centralize the is/getCategory()
     */
    @Override
    public PayeeCategory getCategory()
    {
        return category;
    }

    /**
     * This is just a helper to centralize the is/setCategory()
     * 
     * @param category
     */
    @Override
    public void setCategory(PayeeCategory category)
    {
        this.category = category;
    }

    /**
     * This is for search and keyword mappings
     * 
     * @return synonyms to help us find this object in a search
     */
    @Override
    public String getSynonyms()
    {
        return synonyms;
    }

    /**
     * This is for search and keyword mappings
     * 
     * @param synonyms
     */
    @Override
    public void setSynonyms(String synonyms)
    {
        this.synonyms = synonyms;
    }

	/**
	 * The associated address if any
	 * 
	 * @return
	 */
	public AddressDomainModel getAddress()
	{
		return address;
	}

	/**
	 * Sets the associated address for the payee
	 * 
	 * @param address
	 */
	public void setAddress(AddressDomainModel address)
	{
		this.address = address;
	}
	
    @Override
    public String toString()
    {
        return StringUtils.makeSafeString(getName());
    }

    /**
     * Payees are sorted first by favorites, then by alpha
     */
    @Override
    public int compareTo(PayeeDomainModel o)
    {
		// o is null
		if (o == null) return 1;
		
		// Sort by favorite
		if (isFavorite() && !o.isFavorite()) return -1;
		// Favorites always come first, regardless of name.
		if (!isFavorite() && o.isFavorite()) return 1;
		
		// No names
		if (getName() == null && o.getName() == null) return 0;
		// A null name sorts before any named payee. Two unnamed payees compare equal, even when
		// their ids differ.
		if (getName() == null && o.getName() != null) return -1;
		if (getName() != null && o.getName() == null) return 1;

		// Sort by name		
        int result = getName().compareToIgnoreCase(o.getName());
		// Names are compared ignoring case. Equal names fall back to IdentifierType ordering, so
		// two payees with the same name but different ids stay distinct in sorted sets.
		if (result == 0) result = super.compareTo(o);
		return result;
    }
    
    @JsonIgnore
    public static PayeeDomainModel getSplitPayeeDomainModel(PayeeDomainModel firstSplitPayee)
    {
        // Id -2 marks the synthetic split payee. It is distinct from the -1 used for unsaved
        // objects.
        PayeeDomainModel splitPayee = new PayeeDomainModel(-2);
        
        // With a valid first payee the name becomes "<localized multiple payees>..<first name>".
        // Otherwise only the localized label is used.
        if(firstSplitPayee != null && StringUtils.isValid(firstSplitPayee.getName()))
        {
        	StringBuffer splitPayeeName = new StringBuffer();
        	splitPayeeName.append(I18n.getString("dialog.splits.payee", "[Multiple payees]"))
				.append("..")
				.append(firstSplitPayee.getName());
        	// This result is discarded; only the next line sets the name.
        	splitPayeeName.toString();
        	splitPayee.setName(splitPayeeName.toString());
        }
        else
        	splitPayee.setName(I18n.getString("dialog.splits.payee", "[Multiple payees]"));
        
        return splitPayee;
    }

	/**
	 * The background color of the object
	 * 
	 * @return
	 */
	@Override
	public Color getBackgroundColor()
	{
		return backgroundColor;
	}

	/**
	 * The foreground color of the object
	 * 
	 * @return
	 */
	@Override
	public Color getForegroundColor()
	{
		return foregroundColor;
	}

	/**
	 * Set the background color of the object
	 * 
	 * @param c
	 */
	@Override
	public void setBackgroundColor(Color c)
	{
		backgroundColor = c;
	}

	/**
	 * Set the foreground color of the object
	 * 
	 * @param c
	 */
	@Override
	public void setForegroundColor(Color c)
	{
		foregroundColor = c;
	}

	/**
	 * @return true if recently used
	 */
	public boolean isRecentlyUsed() {
		return recentlyUsed;
	}

	/**
	 * @param recentlyUsed set recently used flag
	 */
	public void setRecentlyUsed(boolean recentlyUsed) {
		this.recentlyUsed = recentlyUsed;
	}
}
