/*
 * Represents one holding of a security within a portfolio. It records units held (with separate
 * broker and user counts), price and market value, funding, reinvestment and option settings,
 * display colors, summary figures such as gains and return rate, and the Vector of transactions
 * behind the holding. The summary figures are only stored and returned; nothing in this class
 * computes them. The copy constructor shares or clones the transaction list, builds a new security
 * from the original's, and rebuilds the parent portfolio with the same full flag. getTransactions
 * creates the list on demand, and the two filtered views build new date-sorted Vectors from it
 * without reordering it.
 */
package com.talvefen.invest.shared.datatypes.domain;

import com.talvefen.invest.shared.datatypes.InvestmentAccountCashType;
import com.talvefen.invest.shared.datatypes.InvestmentAccountFundingSourceType;
import com.talvefen.invest.shared.datatypes.InvestmentOptionCoverType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionType;
import com.talvefen.invest.shared.datatypes.PositionType;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.datatypes.ExternallyLinkedIdentifierType;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.awt.Color;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

public class PositionDomainModel extends ExternallyLinkedIdentifierType
{

    //////////////////////////////////////////////////
    // members
    //////////////////////////////////////////////////
    protected InvestmentAccountCashType marginType;
    protected SecurityValueModel security;
    protected PortfolioValueModel parentPortfolio;
    /**
     * A new position defaults to LONG, PRETAX funding, and reinvesting both dividends and capital
     * gains, until a setter or the copy constructor replaces these values.
     */
    protected PositionType positionType = PositionType.LONG;
    protected double units;
    protected double unitPrice;
    protected double marketValue;
    protected Date datePriceOf;
    protected String comments;
    protected InvestmentAccountFundingSourceType fundingSource = InvestmentAccountFundingSourceType.PRETAX;
    protected boolean reinvestDividents = true;
    protected boolean reinvestCapitalGains = true;
    protected InvestmentOptionCoverType optionCoverType;

    //Vector of all transactions for the position
    protected Vector<InvestmentTransactionValueModel> transactions;

    //Broker units
    protected double unitsStreet;

    //User units 
    protected double unitsUser;

    protected Color backgroundColor;
    protected Color foregroundColor;
    
    // Position summary balance values
    protected double gain = 0;
    /**
     * These summary values, like gain above, start at zero and change only through their setters
     * or a copy. No method here derives them from units, prices or transactions.
     */
    protected double unrealizedGain = 0;
    protected double realizedGain = 0;
    protected double runningBalance = 0;
    protected double returnRate = 0;
    protected double averageCostBasis = 0;

    //////////////////////////////////////////////////
    // constructors
    //////////////////////////////////////////////////
    public PositionDomainModel(ExternallyLinkedIdentifierType externalId)
    {
        // The argument goes to the superclass. Only the transaction list is set up here, so
        // security, parent portfolio and the other references start out null.
        super(externalId);
        transactions = new Vector<InvestmentTransactionValueModel>();
    }

    public PositionDomainModel(PositionDomainModel original, boolean full)
    {
        // Everything below is skipped for a null original, leaving transactions, security and
        // parentPortfolio null. getTransactions still returns a usable list in that case.
        super(original);
        if (original != null)
        {
            // Primitives, enums, colors, comments and the price Date are copied as they stand, so
            // the Date object is shared with original.
            marginType = original.marginType;
            positionType = original.positionType;
            units = original.units;
            unitPrice = original.unitPrice;
            marketValue = original.marketValue;
            datePriceOf = original.datePriceOf;
            comments = original.comments;
            fundingSource = original.fundingSource;
            reinvestDividents = original.reinvestDividents;
            reinvestCapitalGains = original.reinvestCapitalGains;
            optionCoverType = original.optionCoverType;
            unitsStreet = original.unitsStreet;
            unitsUser = original.unitsUser;
            backgroundColor = original.backgroundColor;
            foregroundColor = original.foregroundColor;

            gain = original.gain;
            unrealizedGain = original.unrealizedGain;
            realizedGain = original.realizedGain;
            runningBalance = original.runningBalance;
            returnRate = original.returnRate;
            averageCostBasis = original.averageCostBasis;

            //external
            externalId = original.externalId;
            externalEntityTag = original.externalEntityTag;

            // With full set, the copy owns a new list of transaction copies, so list edits on
            // either position stay separate. Without full, both positions work on the same Vector.
            if (full)
            {
                transactions = this.cloneTransactions(original.transactions);
            } else
            {
                transactions = original.transactions;
            }

            // The security is rebuilt through its copy constructor only when present, so this copy
            // never holds the original's security object.
            if (original.security != null)
            {
                security = new SecurityValueModel(original.security);
            }

            // The parent portfolio is always constructed anew, with no null check and with the
            // same full flag passed on, so the copy never holds the original's portfolio object.
            parentPortfolio = new PortfolioValueModel(original.parentPortfolio, full);
        }
    }

    public PositionDomainModel(long id)
    {
        super(id);
        // Starts with an empty list. The constructor that also takes a security leaves the list
        // null until getTransactions creates it.
        transactions = new Vector<InvestmentTransactionValueModel>();
    }

    public PositionDomainModel(long id, SecurityValueModel security)
    {
        super(id);
        // The given security is stored as it is, unlike the copy constructor, which builds a new
        // security object.
        this.security = security;
    }

    /**
     * Clone transactions
     *
     * @param transactions Vector<InvestmentTransactionValueModel>
     * @return Vector<InvestmentTransactionValueModel>
     */
    private Vector<InvestmentTransactionValueModel> cloneTransactions(Vector<InvestmentTransactionValueModel> transactions)
    {
        // A null input yields an empty list instead of failing. Each transaction is copied through
        // its constructor with full set to false.
        Vector<InvestmentTransactionValueModel> v = new Vector<InvestmentTransactionValueModel>();
        if (transactions != null)
        {
            for (InvestmentTransactionValueModel transaction : transactions)
            {
                v.add(new InvestmentTransactionValueModel(transaction, false));
            }
        }
        return v;
    }

    //////////////////////////////////////////////////
    // public interface
    //////////////////////////////////////////////////

    public InvestmentAccountCashType getMarginType()
    {
        return marginType;
    }

    public void setMarginType(InvestmentAccountCashType marginType)
    {
        this.marginType = marginType;
    }

    public String getName()
    {
        // The name comes only from the security. It is returned when a security exists and
        // StringUtils.isValid accepts its name; otherwise the result is null, so a position
        // without a security has no name.
        if (security != null && StringUtils.isValid(security.getName()))
        {
            return security.getName();
        }

        return null;
    }

    /**
     * Leaves all state unchanged, because getName reads the name from the security. Changing the
     * shown name means changing the security.
     */
    public void setName(String name)
    {

    }

    public SecurityValueModel getSecurity()
    {
        return security;
    }

    public void setSecurity(SecurityValueModel security)
    {
        this.security = security;
    }

    public PositionType getPositionType()
    {
        return positionType;
    }

    public void setPositionType(PositionType positionType)
    {
        this.positionType = positionType;
    }

    public double getUnits()
    {
        return units;
    }

    public void setUnits(double units)
    {
        this.units = units;
    }

    public double getUnitPrice()
    {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice)
    {
        this.unitPrice = unitPrice;
    }

    public Date getDatePriceOf()
    {
        return datePriceOf;
    }

    public void setDatePriceOf(Date datePriceOf)
    {
        this.datePriceOf = datePriceOf;
    }

    public String getComments()
    {
        return comments;
    }

    public void setComments(String comments)
    {
        this.comments = comments;
    }

    public InvestmentAccountFundingSourceType getFundingSource()
    {
        return fundingSource;
    }

    public void setFundingSource(InvestmentAccountFundingSourceType fundingSource)
    {
        this.fundingSource = fundingSource;
    }

    public boolean isReinvestDividents()
    {
        return reinvestDividents;
    }

    public void setReinvestDividents(boolean reinvestDividents)
    {
        this.reinvestDividents = reinvestDividents;
    }

    public boolean isReinvestCapitalGains()
    {
        return reinvestCapitalGains;
    }

    public void setReinvestCapitalGains(boolean reinvestCapitalGains)
    {
        this.reinvestCapitalGains = reinvestCapitalGains;
    }

    public InvestmentOptionCoverType getOptionCoverType()
    {
        return optionCoverType;
    }

    public void setOptionCoverType(InvestmentOptionCoverType optionCoverType)
    {
        this.optionCoverType = optionCoverType;
    }

    public boolean equals(Object o)
    {
        // Defers wholly to the superclass, so units, prices and transactions play no part in
        // equality.
        return super.equals(o);
    }

    public Vector<InvestmentTransactionValueModel> getTransactions()
    {
        // Creates the list on first access, which covers the id-and-security constructor, a null
        // original and setTransactions(null). The live Vector is returned, so changes callers make
        // to it affect this position.
        if (transactions == null)
        {
            transactions = new Vector<InvestmentTransactionValueModel>();
        }
        return transactions;
    }

    public Vector<InvestmentTransactionValueModel> getAddingSharesTransactions()
    {
        // Builds a new Vector, so sorting it leaves the stored transaction order alone, although
        // the elements are the same objects as in the stored list.
        Vector<InvestmentTransactionValueModel> v = new Vector<InvestmentTransactionValueModel>();
        for (InvestmentTransactionValueModel itvm : this.getTransactions())
        {
            // Membership is decided by InvestmentTransactionType.isAddingSharesTransactionType on
            // each transaction's type.
            if (InvestmentTransactionType.isAddingSharesTransactionType(itvm.getTransactionType()))
            {
                v.add(itvm);
            }
        }
        // sort
        Collections.sort(v, new Comparator<InvestmentTransactionValueModel>()
        {
            @Override
            public int compare(InvestmentTransactionValueModel o1, InvestmentTransactionValueModel o2)
            {
                // A null on either side compares as equal. Otherwise
                // GenericComparator.dateComparison orders the two trade dates. For example,
                // filtered items dated d3, d1, d2 come back in whatever order dateComparison gives
                // those dates. Any ties it reports keep their list order, because Collections.sort
                // is stable.
                if (o1 != null && o2 != null)
                {
                    return GenericComparator.dateComparison(o1.getDateTrade(), o2.getDateTrade());
                } else
                {
                    return 0;
                }
            }
        });
        return v;
    }

    public Vector<InvestmentTransactionValueModel> getIRRTransactions()
    {
        Vector<InvestmentTransactionValueModel> v = new Vector<InvestmentTransactionValueModel>();
        for (InvestmentTransactionValueModel itvm : this.getTransactions())
        {
            // Uses the same pattern as getAddingSharesTransactions but filters with
            // InvestmentTransactionType.isIRRTransactionType. A transaction appears in both views
            // whenever both checks accept its type.
            if (InvestmentTransactionType.isIRRTransactionType(itvm.getTransactionType()))
            {
                v.add(itvm);
            }
        }

        // sort
        Collections.sort(v, new Comparator<InvestmentTransactionValueModel>()
        {
            @Override
            public int compare(InvestmentTransactionValueModel o1, InvestmentTransactionValueModel o2)
            {
                // Null handling and ties behave as in the comparator of
                // getAddingSharesTransactions.
                if (o1 != null && o2 != null)
                {
                    return GenericComparator.dateComparison(o1.getDateTrade(), o2.getDateTrade());
                } else
                {
                    return 0;
                }
            }
        });

        return v;
    }

    public void setTransactions(Vector<InvestmentTransactionValueModel> transactions)
    {
        // Stores the Vector itself. Null is accepted, because getTransactions recreates an empty
        // list on the next access.
        this.transactions = transactions;
    }

    /**
     * @return the unitsStreet
     */
    public double getUnitsStreet()
    {
        return unitsStreet;
    }

    /**
     * @param unitsStreet the unitsStreet to set
     */
    public void setUnitsStreet(double unitsStreet)
    {
        this.unitsStreet = unitsStreet;
    }

    /**
     * @return the unitsUser
     */
    public double getUnitsUser()
    {
        return unitsUser;
    }

    /**
     * @param unitsUser the unitsUser to set
     */
    public void setUnitsUser(double unitsUser)
    {
        this.unitsUser = unitsUser;
    }

    /**
     * @return the parentPortfolio
     */
    public PortfolioValueModel getParentPortfolio()
    {
        // The portfolio is returned and stored by reference. Only the copy constructor makes a new
        // portfolio object.
        return parentPortfolio;
    }

    /**
     * @param parentPortfolio the parentPortfolio to set
     */
    public void setParentPortfolio(PortfolioValueModel parentPortfolio)
    {
        this.parentPortfolio = parentPortfolio;
    }

    /**
     * @return the backgroundColor
     */
    public Color getBackgroundColor()
    {
        return backgroundColor;
    }

    /**
     * @param backgroundColor the backgroundColor to set
     */
    public void setBackgroundColor(Color backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    /**
     * @return the foregroundColor
     */
    public Color getForegroundColor()
    {
        return foregroundColor;
    }

    /**
     * @param foregroundColor the foregroundColor to set
     */
    public void setForegroundColor(Color foregroundColor)
    {
        this.foregroundColor = foregroundColor;
    }

    /**
     * @return the marketValue
     */
    public double getMarketValue()
    {
        return marketValue;
    }

    /**
     * @param marketValue the marketValue to set
     */
    public void setMarketValue(double marketValue)
    {
        // Stored independently of units and unitPrice; nothing here keeps the market value equal
        // to their product.
        this.marketValue = marketValue;
    }

    /**
     * @return the gain
     */
    public double getGain()
    {
        return gain;
    }

    /**
     * @param gain the gain to set
     */
    public void setGain(double gain)
    {
        // Like the other summary setters, this stores the value without any check, so negative
        // values are accepted as they are.
        this.gain = gain;
    }

    /**
     * @return the unrealizedGain
     */
    public double getUnrealizedGain()
    {
        return unrealizedGain;
    }

    /**
     * @param unrealizedGain the unrealizedGain to set
     */
    public void setUnrealizedGain(double unrealizedGain)
    {
        this.unrealizedGain = unrealizedGain;
    }

    /**
     * @return the realizedGain
     */
    public double getRealizedGain()
    {
        return realizedGain;
    }

    /**
     * @param realizedGain the realizedGain to set
     */
    public void setRealizedGain(double realizedGain)
    {
        this.realizedGain = realizedGain;
    }

    /**
     * @return the runningBalance
     */
    public double getRunningBalance()
    {
        return runningBalance;
    }

    /**
     * @param runningBalance the runningBalance to set
     */
    public void setRunningBalance(double runningBalance)
    {
        this.runningBalance = runningBalance;
    }

    /**
     * @return the returnRate
     */
    public double getReturnRate()
    {
        return returnRate;
    }

    /**
     * @param returnRate the returnRate to set
     */
    public void setReturnRate(double returnRate)
    {
        // Stored as given, with no fraction or percent scale enforced here.
        this.returnRate = returnRate;
    }

    /**
     * @return the averageCostBasis
     */
    public double getAverageCostBasis()
    {
        return averageCostBasis;
    }

    /**
     * @param averageCostBasis the averageCostBasis to set
     */
    public void setAverageCostBasis(double averageCostBasis)
    {
        // Stored as given; it is not recomputed from getAddingSharesTransactions or any other
        // transactions.
        this.averageCostBasis = averageCostBasis;
    }

}
