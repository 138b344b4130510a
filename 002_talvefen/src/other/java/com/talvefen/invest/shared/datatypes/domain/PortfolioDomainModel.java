/*
 * Holds a portfolio's descriptive settings (name, comments, flags, abbreviation, code and display
 * colours), a link to its parent account, and the list of positions it contains, all through plain
 * getters and setters. Apart from setPositions, the list grows through addPosition, which creates
 * the vector when it is missing. The copy constructor copies every field, and its fullClone flag
 * decides whether the positions vector is shared with the source or passed through
 * ObjectUtil.deepClone. Equality rests on the id alone.
 */
package com.talvefen.invest.shared.datatypes.domain;

import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.util.ObjectUtil;

import java.awt.Color;
import java.util.Vector;

/**
 * Portfolio data model.
 */
public class PortfolioDomainModel extends IdentifierType {

    protected AccountValueModel parentAccount;
    protected String name;
    protected String comments;
    protected boolean closed = false;
    protected boolean favorite = false;
    protected String portfolioAbbreviation;
    protected String portfolioCode;
    protected Color backgroundColor;
    protected Color foregroundColor;
    protected boolean watchPortfolio = false;
    /**
     * Stays null after the copy constructor is given a null source or after setPositions(null);
     * only the long constructor starts it as an empty vector.
     */
    protected Vector<PositionValueModel> positions;

    /**
     * Scalar fields and the parent account reference are copied as they are. With a null source
     * only super(pdm) runs, so every field keeps its default and positions stays null.
     */
    public PortfolioDomainModel(PortfolioDomainModel pdm, boolean fullClone) {
        super(pdm);
        if (pdm != null) {
            this.parentAccount = pdm.parentAccount;
            this.name = pdm.name;
            this.comments = pdm.comments;
            this.closed = pdm.closed;
            this.favorite = pdm.favorite;
            this.portfolioAbbreviation = pdm.portfolioAbbreviation;
            this.portfolioCode = pdm.portfolioCode;
            this.backgroundColor = pdm.backgroundColor;
            this.foregroundColor = pdm.foregroundColor;
            this.watchPortfolio = pdm.watchPortfolio;
            // With fullClone false both portfolios hold the same Vector, so a position added
            // through either one shows up in the other.
            if (fullClone) {
                this.positions = (Vector<PositionValueModel>)ObjectUtil.deepClone(pdm.positions);
            } else {
                this.positions = pdm.positions;                
            }
        }
    }

    public PortfolioDomainModel(long id) {
        super(id);
        positions = new Vector<PositionValueModel>();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void addPosition(PositionValueModel ppdm) {
        // Covers the null vector that the copy constructor or setPositions(null) can leave behind.
        // There is no check for duplicates or null entries, so adding the same position twice
        // stores it twice.
        if (positions == null) {
            positions = new Vector<PositionValueModel>();
        }
        positions.add(ppdm);
    }

    /**
     * Any PortfolioDomainModel or subclass with the same id counts as equal, whatever its other
     * fields hold; for example, two portfolios with id 7 but different names compare equal.
     */
    public boolean equals(Object obj) {
        if (obj instanceof PortfolioDomainModel) {
            return this.id == ((PortfolioDomainModel)obj).getId();
        }
        return false;
    }

    public String getPortfolioAbbreviation() {
        return portfolioAbbreviation;
    }

    public void setPortfolioAbbreviation(String portfolioAbbreviation) {
        this.portfolioAbbreviation = portfolioAbbreviation;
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
     * Returns the live vector rather than a copy, so a caller's changes alter this portfolio.
     */
    public Vector<PositionValueModel> getPositions() {
        return positions;
    }

    public void setPositions(Vector<PositionValueModel> positions) {
        this.positions = positions;
    }

    public AccountValueModel getParentAccount() {
        return parentAccount;
    }

    public void setParentAccount(AccountValueModel parentAccount) {
        this.parentAccount = parentAccount;
    }

    public String getPortfolioCode() {
        return portfolioCode;
    }

    public void setPortfolioCode(String portfolioCode) {
        this.portfolioCode = portfolioCode;
    }

    public boolean isWatchPortfolio() {
        return watchPortfolio;
    }

    public void setWatchPortfolio(boolean watchPortfolio) {
        this.watchPortfolio = watchPortfolio;
    }
}
