/*
 * Builds a three-level tree of table rows: an account row holds its portfolio rows, and each
 * portfolio row holds its position rows. Constructing an account row cascades, because it creates
 * one portfolio row per non-null portfolio and each of those creates one position row per
 * position. The whole subtree therefore exists as soon as the top row does. Each constructor sets
 * one of the account, portfolio or position fields, and getValueAt and compareTo both tell what a
 * row is by checking those fields in that order.
 */
package com.talvefen.invest.model;

import com.jidesoft.grid.AbstractExpandableRow;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class PortfolioTableExpandableRow extends AbstractExpandableRow implements
                                                                       Comparable<PortfolioTableExpandableRow> {

    /**
     * Child rows. Only the account and portfolio constructors create this vector, so it stays null
     * on position rows and hasChildren reports false for them.
     */
    protected Vector<PortfolioTableExpandableRow>  childrenRows;

    protected AccountValueModel parentAccount;

    protected PortfolioValueModel portfolio;

    protected PositionValueModel position;



    //row to represent account
    public PortfolioTableExpandableRow(AccountValueModel account) {

        // The account constructor sets no parent, so account rows are the roots that
        // PortfolioTableModel keeps as its top rows.
        this.parentAccount = account;
        this.childrenRows = new Vector<>();

        if (account.hasInvestmentPortfolio()) {
            for (PortfolioValueModel pvm : account.getPortfolios()) {
                // Null entries in the account's portfolio list are skipped rather than turned into
                // empty rows.
                if (pvm != null) {
                    childrenRows.add(new PortfolioTableExpandableRow(pvm, this));
                }
            }
        }

    }

    //row to represent portfolio
    public PortfolioTableExpandableRow(PortfolioValueModel pvm, PortfolioTableExpandableRow parent) {
        this.portfolio = pvm;
        this.childrenRows = new Vector<>();

        // A portfolio with a null position list gets an empty, not null, child vector, so it still
        // reports no children.
        if (pvm.getPositions() != null) {
            for (PositionValueModel ppvm : pvm.getPositions()) {
                childrenRows.add(new PortfolioTableExpandableRow(ppvm, this));
            }
        }

        this.setParent(parent);
    }

    //row to represent position
    public PortfolioTableExpandableRow(PositionValueModel ppvm, PortfolioTableExpandableRow parent) {
        this.position = ppvm;
        this.setParent(parent);
    }

    public List<PortfolioTableExpandableRow> getChildren() {
        return childrenRows;
    }

    /**
     * Replaces the children with new portfolio rows built from the given list, and a null list
     * leaves the current children untouched. The old vector is cleared before it is dropped, so a
     * list obtained earlier from getChildren ends up empty. Each element is cast to
     * PortfolioValueModel, so any other element type throws ClassCastException.
     */
    public void setChildren(List children) {
        if (children != null) {
            if (this.childrenRows != null) {
                this.childrenRows.clear();
            }

            this.childrenRows = new Vector<>(children.size());
            Iterator iter = children.iterator();
            while (iter.hasNext()) {
                addChild((PortfolioValueModel) iter.next());
            }
        }
    }

    public void addChild(PortfolioValueModel pvm) {
        PortfolioTableExpandableRow row = new PortfolioTableExpandableRow(pvm, this);
        row.setParent(this);

        this.childrenRows.add(row);
    }

    public boolean hasChildren() {
        return this.childrenRows != null && this.childrenRows.size() > 0;
    }

    /**
     * The column index is ignored, so the row returns its whole model object for every column. It
     * checks the account first, then the portfolio, then the position, and returns null when none
     * is set.
     */
    public Object getValueAt(int col) {
        if (this.parentAccount != null) {
            return this.parentAccount;
        } else if (this.portfolio != null) {
            return this.portfolio;
        } else if (this.position != null){
            return this.position;
        } else {
            return null;
        }
    }

    /**
     * @return the portfolio
     */
    public PortfolioValueModel getPortfolio() {
        return portfolio;
    }

    /**
     * @param pvm the portfolio to set
     */
    public void setPortfolio(PortfolioValueModel pvm) {
        this.portfolio = pvm;
    }

    /**
     * @return the childrenRows
     */
    public Vector<PortfolioTableExpandableRow> getChildrenRows() {
        return childrenRows;
    }

    /**
     * @param childrenRows the childrenRows to set
     */
    public void setChildrenRows(Vector<PortfolioTableExpandableRow> childrenRows) {
        this.childrenRows = childrenRows;
    }

    /**
     * @return the parentAccount
     */
    public AccountValueModel getParentAccount() {
        return parentAccount;
    }

    /**
     * @param parentAccount the parentAccount to set
     */
    public void setParentAccount(AccountValueModel parentAccount) {
        this.parentAccount = parentAccount;
    }

    /**
     * @return the position
     */
    public PositionValueModel getPosition() {
        return position;
    }

    /**
     * @param securityPosition the position to set
     */
    public void setPosition(PositionValueModel securityPosition) {
        this.position = securityPosition;
    }

    /**
     * Only rows of the same kind are ordered, by their model's own compareTo. An account row
     * compared with a portfolio row, or any other mixed pair, returns 0 and so counts as equal.
     */
    @Override
    public int compareTo(PortfolioTableExpandableRow o) {
        if (this.parentAccount != null && o.parentAccount != null) {
            return this.parentAccount.compareTo(o.parentAccount);
        } else if (this.portfolio != null && o.portfolio != null) {
            return this.portfolio.compareTo(o.portfolio);
        } else if (this.position != null && o.position != null) {
            return this.position.compareTo(o.position);
        } else {
            return 0;
        }
    }

}
