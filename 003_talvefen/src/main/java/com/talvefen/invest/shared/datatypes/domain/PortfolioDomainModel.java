/*
 * Holds one portfolio's descriptive state (parent account, name, comments, closed, favorite and
 * watch flags, abbreviation, code and display colors) together with a Vector of its positions. An
 * instance comes either from an id, which starts an empty position list, or from the copy
 * constructor. The copy constructor copies each field from another portfolio. It then either
 * shares that portfolio's position Vector or builds a new one holding per-position copies.
 * Equality is left entirely to the superclass. Apart from the lazy list creation in addPosition,
 * the accessors store and return references exactly as given.
 */
package com.talvefen.invest.shared.datatypes.domain;

import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.shared.datatypes.ExternallyLinkedIdentifierType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;

import java.awt.Color;
import java.util.Vector;

public class PortfolioDomainModel extends ExternallyLinkedIdentifierType 
{

	//////////////////////////////////////////////////
	// members
	//////////////////////////////////////////////////
	protected AccountValueModel parentAccount;
	protected String name;
	protected String comments;
	protected boolean closed   = false;
	protected boolean favorite = false;
	protected String  portfolioAbbreviation;
	protected String  portfolioCode; 
	protected Color   backgroundColor;
	protected Color   foregroundColor;
	protected boolean watchPortfolio = false;
	
	//Vector of all positions for the portfolio
	protected Vector<PositionValueModel> positions; 
	
	//////////////////////////////////////////////////
	// constructors
	//////////////////////////////////////////////////
	public PortfolioDomainModel(PortfolioDomainModel original, boolean full) 
	{
		// The superclass copy runs first, and the fields below are filled only when original is
		// non-null. A null original therefore leaves positions null until addPosition or
		// setPositions supplies a list.
		super(original);
		if(original != null)
		{
			// The parent account is shared by reference rather than copied, so changes made to
			// that account object show through both portfolios.
			parentAccount   = original.parentAccount;
			name			= original.name;
			comments		= original.comments;
			closed			= original.closed;
			favorite		= original.favorite;
			
			portfolioAbbreviation = original.portfolioAbbreviation;
			portfolioCode 		  = original.portfolioCode;
			backgroundColor 	  = original.backgroundColor;
			foregroundColor 	  = original.foregroundColor;
			watchPortfolio 	      = original.watchPortfolio;
		
			//external
			externalId	        = original.externalId;
			externalEntityTag 	= original.externalEntityTag;
			
			// With full set, this portfolio gets its own Vector of position copies, so adding or
			// removing positions on one portfolio leaves the other's list alone. Without full,
			// both portfolios hold the same Vector instance.
			if(full)
			{
				positions = this.clonePositions(original.positions);
			}
			else
			{
				positions = original.positions;
			}	
		}	
	}
	
	public PortfolioDomainModel(long id) 
	{
		super(id);
		// Unlike the copy constructor, this one always starts with an empty, non-null list.
		positions = new Vector<PositionValueModel>();
	}
	/**
	 * Clone positions
	 * 
	 * @param positions Vector<PositionValueModel>
	 * @return Vector<PositionValueModel>
	 */
	private Vector<PositionValueModel> clonePositions(Vector<PositionValueModel> positions)
	{
		// A new Vector is built, and each position goes through its copy constructor with full set
		// to false. How deep each position copy goes is therefore decided by that constructor's
		// non-full path.
		Vector<PositionValueModel> v = new Vector<PositionValueModel>();
		for(PositionValueModel position:positions)
		{
			v.add(new PositionValueModel(position, false));
		}
		return v;
	}
	
	//////////////////////////////////////////////////
	// public interface
	//////////////////////////////////////////////////
	public String getName() 
	{
		return name;
	}

	public void setName(String name) 
	{
		this.name = name;
	}

	public String getComments() 
	{
		return comments;
	}

	public void setComments(String comments) 
	{
		this.comments = comments;
	}

	public boolean isClosed() 
	{
		return closed;
	}

	public void setClosed(boolean closed) 
	{
		this.closed = closed;
	}

	public boolean isFavorite() 
	{
		return favorite;
	}

	public void setFavorite(boolean favorite) 
	{
		this.favorite = favorite;
	}

	public void addPosition(PositionValueModel ppdm)
	{
		// The list is created on first use because the copy constructor can leave positions null.
		// Duplicate and null entries are added as they are.
		if(positions == null)
		{
			positions = new Vector<PositionValueModel>();
		}
		this.positions.add(ppdm);
	}
	
	public boolean equals(Object o) 
	{
		// Defers wholly to the superclass, so none of the portfolio fields declared here take part
		// in the comparison.
		return super.equals(o);
	}

	public String getPortfolioAbbreviation()
	{
		return portfolioAbbreviation;
	}

	public void setPortfolioAbbreviation(String portfolioAbbreviation)
	{
		this.portfolioAbbreviation = portfolioAbbreviation;
	}

	public Color getBackgroundColor()
	{
		return backgroundColor;
	}

	public void setBackgroundColor(Color backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	public Color getForegroundColor()
	{
		return foregroundColor;
	}

	public void setForegroundColor(Color foregroundColor)
	{
		this.foregroundColor = foregroundColor;
	}
	/**
	 * @return the positions
	 */
	public Vector<PositionValueModel> getPositions()
	{
		// Returns the live Vector, so callers who modify it change this portfolio's positions
		// directly. It may be null after a copy from a null original or after setPositions(null).
		return positions;
	}

	/**
	 * @param positions the positions to set
	 */
	public void setPositions(Vector<PositionValueModel> positions)
	{
		// Stores the given Vector itself, without copying it.
		this.positions = positions;
	}

	
	/**
	 * @return the parentAccount
	 */
	public AccountValueModel getParentAccount()
	{
		return parentAccount;
	}

	/**
	 * @param parentAccount the parentAccount to set
	 */
	public void setParentAccount(AccountValueModel parentAccount)
	{
		this.parentAccount = parentAccount;
	}

	/**
	 * @return the portfolioCode
	 */
	public String getPortfolioCode()
	{
		return portfolioCode;
	}

	/**
	 * @param portfolioCode the portfolioCode to set
	 */
	public void setPortfolioCode(String portfolioCode)
	{
		this.portfolioCode = portfolioCode;
	}

	/**
	 * @return the watchPortfolio
	 */
	public boolean isWatchPortfolio()
	{
		return watchPortfolio;
	}

	/**
	 * @param watchPortfolio the watchPortfolio to set
	 */
	public void setWatchPortfolio(boolean watchPortfolio)
	{
		this.watchPortfolio = watchPortfolio;
	}

	

	
}
