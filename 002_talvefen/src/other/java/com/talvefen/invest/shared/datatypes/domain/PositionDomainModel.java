/*
 * Holds one holding of a security inside a portfolio: its side, unit counts, price and market
 * value, funding and reinvestment choices, option cover, display colours, and the transactions
 * behind it. Gain, realized and unrealized gain, running balance, return rate and average cost
 * basis are stored values that nothing here derives from the transactions, so whatever computes
 * them must set them through the setters. The transaction list is the only part with behaviour:
 * getAddingSharesTransactions and getIRRTransactions filter it by InvestmentTransactionType and
 * return a new vector ordered by trade date. The copy constructor copies every field and either
 * shares the transaction list or passes it through ObjectUtil.deepClone, depending on fullClone.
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
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.util.ObjectUtil;

import java.awt.Color;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

public class PositionDomainModel extends IdentifierType {

    protected InvestmentAccountCashType marginType;
    protected SecurityValueModel security;
    protected PortfolioValueModel parentPortfolio;
    /**
     * A new position defaults to long, pretax funding, and reinvesting both dividends and capital
     * gains; the copy constructor replaces these with a non-null source's values.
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
    /**
     * Left null only by the copy constructor with a null source or by setTransactions(null); every
     * other constructor starts it empty.
     */
    protected Vector<InvestmentTransactionValueModel> transactions;
    protected double unitsStreet;
    protected double unitsUser;
    protected Color backgroundColor;
    protected Color foregroundColor;
    /**
     * Each of these results starts at zero and changes only through its setter or the copy
     * constructor.
     */
    protected double gain = 0D;
    protected double unrealizedGain = 0D;
    protected double realizedGain = 0D;
    protected double runningBalance = 0D;
    protected double returnRate = 0D;
    protected double averageCostBasis = 0D;

    /**
     * Only the transaction list is set here, so security and parent portfolio stay null until
     * their setters are called.
     */
    public PositionDomainModel(IdentifierType id) {
        super(id);
        transactions = new Vector<InvestmentTransactionValueModel>();
    }

    /**
     * With a null source only super(pdm) runs, so fields keep their declared defaults and
     * transactions stays null.
     */
    public PositionDomainModel(PositionDomainModel pdm, boolean fullClone) {
        super(pdm);
        if (pdm != null) {
            this.marginType = pdm.marginType;
            this.positionType = pdm.positionType;
            this.units = pdm.units;
            this.unitPrice = pdm.unitPrice;
            this.marketValue = pdm.marketValue;
            this.datePriceOf = pdm.datePriceOf;
            this.comments = pdm.comments;
            this.fundingSource = pdm.fundingSource;
            this.reinvestDividents = pdm.reinvestDividents;
            this.reinvestCapitalGains = pdm.reinvestCapitalGains;
            this.optionCoverType = pdm.optionCoverType;
            this.unitsStreet = pdm.unitsStreet;
            this.unitsUser = pdm.unitsUser;
            this.backgroundColor = pdm.backgroundColor;
            this.foregroundColor = pdm.foregroundColor;
            this.gain = pdm.gain;
            this.unrealizedGain = pdm.unrealizedGain;
            this.realizedGain = pdm.realizedGain;
            this.runningBalance = pdm.runningBalance;
            this.returnRate = pdm.returnRate;
            this.averageCostBasis = pdm.averageCostBasis;
            // With fullClone false both positions hold the same Vector, so a transaction added to
            // one appears in the other.
            if (fullClone) {
                this.transactions = (Vector<InvestmentTransactionValueModel>) ObjectUtil.deepClone(pdm.transactions);
            } else {
                this.transactions = pdm.transactions;
            }
            // Security and parent portfolio are wrapped in new value-model instances however
            // fullClone is set, and the flag is passed on to the PortfolioValueModel constructor.
            this.security = new SecurityValueModel(pdm.security);
            this.parentPortfolio = new PortfolioValueModel(pdm.parentPortfolio, fullClone);
        }
    }

    public PositionDomainModel(long id) {
        super(id);
        transactions = new Vector<InvestmentTransactionValueModel>();
    }

    /**
     * Transactions start as an empty vector, as with the other id constructors.
     */
    public PositionDomainModel(long positionId, SecurityValueModel security) {
        super(positionId);
        this.security = security;
        transactions = new Vector<InvestmentTransactionValueModel>();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public InvestmentAccountCashType getMarginType() {
        return marginType;
    }

    public void setMarginType(InvestmentAccountCashType marginType) {
        this.marginType = marginType;
    }

    public SecurityValueModel getSecurity() {
        return security;
    }

    public void setSecurity(SecurityValueModel security) {
        this.security = security;
    }

    public PositionType getPositionType() {
        return positionType;
    }

    public void setPositionType(PositionType positionType) {
        this.positionType = positionType;
    }

    public double getUnits() {
        return units;
    }

    public void setUnits(double units) {
        this.units = units;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public Date getDatePriceOf() {
        return datePriceOf;
    }

    public void setDatePriceOf(Date datePriceOf) {
        this.datePriceOf = datePriceOf;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public InvestmentAccountFundingSourceType getFundingSource() {
        return fundingSource;
    }

    public void setFundingSource(InvestmentAccountFundingSourceType fundingSource) {
        this.fundingSource = fundingSource;
    }

    public boolean isReinvestDividents() {
        return reinvestDividents;
    }

    public void setReinvestDividents(boolean reinvestDividents) {
        this.reinvestDividents = reinvestDividents;
    }

    public boolean isReinvestCapitalGains() {
        return reinvestCapitalGains;
    }

    public void setReinvestCapitalGains(boolean reinvestCapitalGains) {
        this.reinvestCapitalGains = reinvestCapitalGains;
    }

    public InvestmentOptionCoverType getOptionCoverType() {
        return optionCoverType;
    }

    public void setOptionCoverType(InvestmentOptionCoverType optionCoverType) {
        this.optionCoverType = optionCoverType;
    }

    /**
     * Returns the live vector. Both filtered getters below read through this method, so a subclass
     * override changes what they see.
     */
    public Vector<InvestmentTransactionValueModel> getTransactions() {
        return transactions;
    }
    
    /**
     * Returns a new vector that holds the same transaction objects whose type
     * isAddingSharesTransactionType accepts, ordered by trade date; the stored list is neither
     * filtered nor reordered. When nothing matches, the result is an empty vector.
     */
    public Vector<InvestmentTransactionValueModel> getAddingSharesTransactions() {
        Vector<InvestmentTransactionValueModel> v = new Vector<InvestmentTransactionValueModel>();
        for (InvestmentTransactionValueModel itvm : getTransactions()) {
            if (InvestmentTransactionType.isAddingSharesTransactionType(itvm.getTransactionType())) {
                v.add(itvm);
            }
        }
        // Collections.sort is stable, so two transactions with the same trade date keep the order
        // they had in the stored list. The comparator returns 0 whenever either side is null.
        Collections.sort(v, new Comparator<InvestmentTransactionValueModel>() {
            public int compare(InvestmentTransactionValueModel o1, InvestmentTransactionValueModel o2) {
                if (o1 != null && o2 != null) {
                    return GenericComparator.dateComparison(o1.getDateTrade(), o2.getDateTrade());
                }
                return 0;
            }
        });
        return v;
    }

    /**
     * Same filter-and-sort steps as getAddingSharesTransactions, except that isIRRTransactionType
     * chooses the entries; the result is a fresh vector in trade-date order.
     */
    public Vector<InvestmentTransactionValueModel> getIRRTransactions() {
        Vector<InvestmentTransactionValueModel> v = new Vector<InvestmentTransactionValueModel>();
        for (InvestmentTransactionValueModel itvm : getTransactions()) {
            if (InvestmentTransactionType.isIRRTransactionType(itvm.getTransactionType())) {
                v.add(itvm);
            }
        }
        Collections.sort(v, new Comparator<InvestmentTransactionValueModel>() {
            public int compare(InvestmentTransactionValueModel o1, InvestmentTransactionValueModel o2) {
                if (o1 != null && o2 != null) {
                    return GenericComparator.dateComparison(o1.getDateTrade(), o2.getDateTrade());
                }
                return 0;
            }
        });
        return v;
    }

    
    /**
     * Stores the reference as given, so later changes to the passed vector show through
     * getTransactions and both filtered getters.
     */
    public void setTransactions(Vector<InvestmentTransactionValueModel> transactions) {
        this.transactions = transactions;
    }

    public double getUnitsStreet() {
        return unitsStreet;
    }

    public void setUnitsStreet(double unitsStreet) {
        this.unitsStreet = unitsStreet;
    }

    public double getUnitsUser() {
        return unitsUser;
    }

    public void setUnitsUser(double unitsUser) {
        this.unitsUser = unitsUser;
    }

    public PortfolioValueModel getParentPortfolio() {
        return parentPortfolio;
    }

    public void setParentPortfolio(PortfolioValueModel parentPortfolio) {
        this.parentPortfolio = parentPortfolio;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Color getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(Color foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    /**
     * Returned as stored; it is not recomputed when units or unitPrice change.
     */
    public double getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(double marketValue) {
        this.marketValue = marketValue;
    }

    public double getGain() {
        return gain;
    }

    public void setGain(double gain) {
        this.gain = gain;
    }

    public double getUnrealizedGain() {
        return unrealizedGain;
    }

    public void setUnrealizedGain(double unrealizedGain) {
        this.unrealizedGain = unrealizedGain;
    }

    public double getRealizedGain() {
        return realizedGain;
    }

    public void setRealizedGain(double realizedGain) {
        this.realizedGain = realizedGain;
    }

    public double getRunningBalance() {
        return runningBalance;
    }

    public void setRunningBalance(double runningBalance) {
        this.runningBalance = runningBalance;
    }

    public double getReturnRate() {
        return returnRate;
    }

    public void setReturnRate(double returnRate) {
        this.returnRate = returnRate;
    }

    public double getAverageCostBasis() {
        return averageCostBasis;
    }

    public void setAverageCostBasis(double averageCostBasis) {
        this.averageCostBasis = averageCostBasis;
    }
}
