package com.talvefen.invest.ui.actions;

import com.talvefen.invest.model.PortfolioTableExpandableRow;
import com.talvefen.invest.model.PortfolioTableModel;
import com.talvefen.invest.model.PortfolioTableModelSortable;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.ui.components.PortfolioTable;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.event.ActionEvent;
import java.sql.SQLException;

/**
 * Contains generalized actions for portfolio table
 * 
 */
public class PortfolioManagerActions
{
    protected PortfolioTable                portfolioTable;

    protected PortfolioTableModelSortable   portfolioTableModelSortable;

    protected PortfolioTableModel           portfolioTableModel;

    protected PortfolioValueModel           currentlySelectedPortfolio;

    protected int                           selectedRow;

    /**
     * Small helper method which resolves all portfolioTable entries. If supplied
     * event is a portfolioTable component, then that portfolioTable is set. If not we
     * will pick up first portfolioTable in the view. Eventually rest of the data is
     * resolved.
     * 
     * @param ae the triggering event, may be null
     */
    protected void resolveTableEntries(ActionEvent ae) throws IllegalArgumentException
    {
        if (ae != null)
        {
            if (ae.getSource() instanceof PortfolioTable)
                portfolioTable = (PortfolioTable) ae.getSource();
            else
                portfolioTable = UiUtil.findPortfolioTable();
        }
        else
            portfolioTable = UiUtil.findPortfolioTable();

        // Thrown when neither the event source nor the view supplies a table; callers do not catch
        // it.
        if (portfolioTable == null)
            throw new IllegalArgumentException(I18n.getString("error.internalerror", "Internal Error"));

        // The sortable wrapper is re-read on every call, so the fields always reflect the table's
        // current model; the cast below assumes its actual model is a PortfolioTableModel.
        portfolioTableModelSortable = PortfolioTable.rewrapFilteredModel(portfolioTable);
        portfolioTableModel = (PortfolioTableModel) (portfolioTableModelSortable.getActualModel());

        PortfolioTableExpandableRow row = (PortfolioTableExpandableRow)
                TableUtil.translateTreeTableSelectedRow(portfolioTable, portfolioTable.getSelectedRow());
        // With no selected row the previous selection is kept, so currentlySelectedPortfolio can
        // refer to an earlier choice.
        if (row != null)
            currentlySelectedPortfolio = row.getPortfolio();
    }

    public void persist(AccountValueModel account)
    {
        try
        {
            AccountDAO dao = new AccountDAO(account);
            // A failed save is reported in a dialog and not rethrown, so callers cannot tell
            // whether it succeeded.
            dao.persist();
        }
        catch (SQLException e)
        {
            ExceptionDialog.showException(
                            I18n.getString("error.unabletosave", "Unable to save data"), e);
        }
    }

}
