/*
 * Hosts the Swing actions behind the portfolio table: deleting, adding and editing portfolios and
 * positions, saving inline edits and rebuilding the table. Each inner action is bound to an outer
 * instance and, before acting, usually calls resolveTableEntries to load the current table, its
 * sortable model and the selected portfolio and position into the shared fields. The action then
 * reads those fields, shows a dialog or warning, and saves through persistPortfolio or
 * persistPosition or deletes through a DAO. A SQLException raised while saving or deleting is
 * caught and reported in an exception dialog instead of being propagated.
 */
package com.talvefen.invest.ui.actions;

import com.talvefen.invest.model.PortfolioTableExpandableRow;
import com.talvefen.invest.model.PortfolioTableModel;
import com.talvefen.invest.model.PortfolioTableModelSortable;
import com.talvefen.invest.shared.datatypes.domain.dao.PortfolioDAO;
import com.talvefen.invest.shared.datatypes.domain.dao.PositionDAO;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.ui.PortfolioManager;
import com.talvefen.invest.ui.components.PortfolioTable;
import com.talvefen.invest.ui.dialog.AddPortfolioDialog;
import com.talvefen.invest.ui.dialog.AddPositionDialog;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.event.ActionEvent;
import java.sql.SQLException;

import javax.swing.AbstractAction;

/**
 * Contains general actions for portfolio table
 * 
 */
public class PortfolioTableActions
{
    /**
     * Set by resolveTableEntries to the table the triggering event came from, or to the table
     * found by UiUtil; every action created from the same outer instance reads this one shared
     * value.
     */
    protected PortfolioTable                portfolioTable;
    
    /**
     * Sortable model obtained from the table on each resolve; when it comes back null, resolution
     * stops before the selection is read.
     */
    protected PortfolioTableModelSortable   portfolioTableModelSortable;
    
    protected PortfolioTableModel           portfolioTableModel;
    
    /**
     * Selected portfolio, or the parent of the selected position; it is only overwritten when a
     * row resolves, so otherwise it keeps the value from an earlier call.
     */
    protected PortfolioValueModel           currentlySelectedPortfolio = null;
    
    /**
     * Selected position, written together with the portfolio whenever a selected row resolves.
     */
    protected PositionValueModel            currentlySelectedPosition  = null;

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
        // A null event, or an event raised by something other than a PortfolioTable, such as a
        // menu item, falls back to the table that UiUtil finds.
        if (ae != null)
        {
            if (ae.getSource() instanceof PortfolioTable)
                portfolioTable = (PortfolioTable) ae.getSource();
            else
                portfolioTable = UiUtil.findPortfolioTable();
        }
        else
            portfolioTable = UiUtil.findPortfolioTable();

        // The IllegalArgumentException is not caught here or by the actions, so it leaves
        // actionPerformed.
        if (portfolioTable == null)
            throw new IllegalArgumentException(I18n.getString("error.internalerror", "Internal Error"));

        portfolioTableModelSortable = PortfolioTable.rewrapFilteredModel(portfolioTable);
        // Returning here leaves both selection fields as they were, so callers still see the
        // previous selection.
        if (portfolioTableModelSortable == null)
            return;

        // The view row is translated through the tree table, so a sorted or expanded view still
        // maps to the model row and its portfolio or position.
        PortfolioTableExpandableRow row = (PortfolioTableExpandableRow)
                TableUtil.translateTreeTableSelectedRow(portfolioTable, portfolioTable.getSelectedRow());
        if (row != null)
        {
            currentlySelectedPortfolio = row.getPortfolio();
            currentlySelectedPosition = row.getPosition();
        }

        // With a position row selected but no portfolio taken from the row, the position's parent
        // portfolio is used, so actions that need a portfolio still work from a position row.
        if (currentlySelectedPortfolio == null && currentlySelectedPosition != null)
            currentlySelectedPortfolio = currentlySelectedPosition.getParentPortfolio();
    }

    /**
     * watchChanged is passed on to the DAO; the editing action sets it only when the watch flag of
     * an existing portfolio differs after the dialog.
     */
    public void persistPortfolio(PortfolioValueModel portfolio, boolean watchChanged)
    {
        try
        {
            PortfolioDAO dao = new PortfolioDAO(portfolio);
            dao.persist(true, watchChanged);
        }
        catch (SQLException e)
        {
            // The error is shown and the method returns normally, so callers cannot tell that the
            // save failed.
            ExceptionDialog.showException(
                            I18n.getString("error.unabletosave", "Unable to save data"), e);
        }
    }

    public void persistPosition(PositionValueModel position)
    {
        try
        {
            PositionDAO dao = new PositionDAO(position);
            dao.persist(true);
        }
        catch (SQLException e)
        {
            ExceptionDialog.showException(
                            I18n.getString("error.unabletosave", "Unable to save data"), e);
        }
    }

    /**
     * Generalized action for removing any selected portfolio.
     */
    public class actionDeletePortfolio extends AbstractAction
    {
        public void actionPerformed(ActionEvent ae)
        {
            PortfolioTableActions.this.resolveTableEntries(ae);

            // No selected row means there is nothing to delete, so the action ends without a
            // message.
            if (portfolioTable.getSelectedRow() < 0)
                return;

            if (currentlySelectedPortfolio != null)
            {
                PortfolioDAO dao = new PortfolioDAO(currentlySelectedPortfolio);
                // A portfolio with positions is never deleted; with 2 positions the warning
                // reports 2 and the method returns before the DAO deletes anything.
                if (currentlySelectedPortfolio.getPositions().size() > 0)
                {
                    MessageBox.showWarning(I18n.getFormattedString(
                            "error.deleteportfolio",
                            "{0} Portfolio has {1} open positions.\nPlease delete them first before attempting to delete {0}",
                            currentlySelectedPortfolio.getName(),
                            currentlySelectedPortfolio.getPositions().size()));
                    return;
                }

                try
                {
                    // deleteConstrained returns a count of records that block deletion; only a
                    // count of zero or less lets the delete go ahead and clears the table
                    // selection.
                    long constrainedRecords = dao.deleteConstrained();
                    if (constrainedRecords <= 0)
                    {
                        dao.delete();
                        TableUtil.resetSelection(portfolioTable);
                    }
                    else
                    {
                        // With 3 ledger entries using the portfolio, this message reports 3 and
                        // the portfolio stays.
                        String constrainedTitle = I18n.getFormattedString("info.entry.delete",
                                        "Unable to delete {0}\nThere are {1} ledger entrie(s) that are using it",
                                        currentlySelectedPortfolio.getName(), constrainedRecords);
                        MessageBox.showWarning(constrainedTitle);
                    }
                }
                catch (SQLException e)
                {
                    ExceptionDialog.showException(
                                    I18n.getString("error.unabletosave", "Unable to save data"), e);
                }
            }
        }
    }

    public class actionDeletePosition extends AbstractAction
    {
        public void actionPerformed(ActionEvent ae)
        {
            PortfolioTableActions.this.resolveTableEntries(ae);

            if (portfolioTable.getSelectedRow() < 0)
                return;

            if (currentlySelectedPosition != null)
            {
                PositionDAO dao = new PositionDAO(currentlySelectedPosition);
                // Positions follow the same rule as portfolios: any transaction blocks deletion,
                // and the user must remove the transactions first.
                if (currentlySelectedPosition.getTransactions().size() > 0)
                {
                    MessageBox
                            .showWarning(I18n
                                    .getFormattedString(
                                            "error.deleteposition",
                                            "{0} Position has {1} transactions.\nPlease delete them first before attempting to delete {0}",
                                            currentlySelectedPosition.getSecurity().
                                                    getName(), currentlySelectedPosition
                                                    .getTransactions().size()));
                    return;
                }

                try
                {
                    // Same constrained check as for portfolios, with the security name used in the
                    // warning.
                    long constrainedRecords = dao.deleteConstrained();
                    if (constrainedRecords <= 0)
                    {
                        dao.delete();
                        TableUtil.resetSelection(portfolioTable);
                    }
                    else
                    {
                        String constrainedTitle = I18n.getFormattedString("info.entry.delete",
                                        "Unable to delete {0}\nThere are {1} ledger entrie(s) that are using it",
                                        currentlySelectedPosition.getSecurity().getName(), constrainedRecords);
                        MessageBox.showWarning(constrainedTitle);
                    }
                }
                catch (SQLException e)
                {
                    ExceptionDialog.showException(
                                    I18n.getString("error.unabletosave", "Unable to save data"), e);
                }
            }
        }
    }

    /**
     * Generalized action for adding or editing selected portfolio. Decision between adding and
     * editing is made by "addNew" supplied parameter.
     */
    public class actionEditEntry extends AbstractAction
    {
        /**
         * true means the dialog opens empty to create a portfolio; false means it edits the
         * selected one.
         */
        boolean addNew = false;

        public actionEditEntry(boolean mode)
        {
            addNew = mode;
        }

        public void actionPerformed(ActionEvent ae)
        {
            // Adding needs no selection, so the table is resolved only for editing; because of the
            // short-circuit, the unresolved table is never read when adding.
            if (!addNew)
                PortfolioTableActions.this.resolveTableEntries(ae);

            if (!addNew && (portfolioTable.getSelectedRow() < 0 || currentlySelectedPortfolio == null))
                return;

            // Passing null opens the dialog for a new portfolio, and passing the selected
            // portfolio opens it for editing.
            AddPortfolioDialog d = AddPortfolioDialog.createAndShowDialog(
                                                                          MoneyView.getAppFrame(),
                                                                          (addNew ? null
                                                                                  :
                                                                                  currentlySelectedPortfolio),
                                                                          false);
            // A null dialog is treated like a cancel.
            if (d == null)
                return;
            int result = d.getDialogResult();
            // 0 means the dialog was confirmed
            if (result == 0)
            {
                PortfolioValueModel pvm = d.getResult();

                // A new portfolio has no previous watch flag, so it is always saved with
                // watchChanged false.
                boolean isWatchFlagChanged = false;
                if (!addNew)
                    isWatchFlagChanged = currentlySelectedPortfolio.isWatchPortfolio() != pvm
                            .isWatchPortfolio();
                persistPortfolio(pvm, isWatchFlagChanged);
            }
        }
    }

    /**
     * Generalized action for adding or editing selected position. Decision between adding and
     * editing is made by "addNew" supplied parameter.
     */
    public class actionEditPosition extends AbstractAction
    {
        boolean addNew = false;

        public actionEditPosition(boolean mode)
        {
            addNew = mode;
        }

        public void actionPerformed(ActionEvent ae)
        {
            // The table is always resolved, even when adding, because a new position still needs a
            // parent portfolio.
            PortfolioTableActions.this.resolveTableEntries(ae);

            // Adding is allowed without a selected row, but the portfolio check below still
            // applies.
            if (!addNew && portfolioTable.getSelectedRow() < 0)
                return;

            // Without a portfolio the dialog cannot be opened, so the user is asked to select one
            // first.
            if (currentlySelectedPortfolio == null)
            {
                MessageBox.showMessage(I18n.getString("dialog.position.noportfolio", 
                                "Please select Investment Portfolio that holds this position"));
                return;
            }

            AddPositionDialog d = AddPositionDialog.createAndShowDialog(
                                                                        MoneyView.getAppFrame(),
                                                                        currentlySelectedPortfolio,
                                                                        (addNew ? null
                                                                                :
                                                                                currentlySelectedPosition),
                                                                        false);
            if (d == null)
                return;
            int result = d.getDialogResult();
            // 0 means the dialog was confirmed
            if (result == 0)
            {
                PositionValueModel pvm = d.getResult();
                // The move is checked only when an existing position is edited; a new position is
                // just saved.
                if (!addNew && currentlySelectedPosition != null)
                {
                    //is position moving to different portfolio?
                    if (pvm.getParentPortfolio().getId() != currentlySelectedPortfolio.getId())
                    {
                        //yes, call DAO to move position
                        try
                        {
                            // Moving happens before saving; if it fails, the error is shown and
                            // persistPosition below still runs.
                            PositionDAO.movePositions(currentlySelectedPortfolio, pvm
                                    .getParentPortfolio(), pvm);
                        }
                        catch (SQLException sqle)
                        {
                            ExceptionDialog.showException(
                             I18n.getString("error.unabletosave", "Unable to save data"), sqle);
                        }
                    }
                }

                // Runs for both added and edited positions once the dialog was confirmed.
                persistPosition(pvm);
            }
        }
    }

    /**
     * Special table action which does inline JTable editing. Used when editing directly in table.
     */
    public class actionInlineEditEntry extends AbstractAction
    {
        public void actionPerformed(ActionEvent ae)
        {
            if (ae != null && ae.getSource() != null)
            {
                // The event source carries the edited portfolio itself rather than a component,
                // and any other source is ignored.
                if (ae.getSource() instanceof PortfolioValueModel)
                {
                    PortfolioValueModel pvm = (PortfolioValueModel) ae.getSource();
                    // Inline edits are saved with watchChanged false, so the watch flag is not
                    // handled as a change on this path.
                    persistPortfolio(pvm, false);
                }
            }
        }
    }

    /**
     * Rebuilds whole table from scratch
     */
    public class actionRebuildTable extends AbstractAction
    {
        public void actionPerformed(ActionEvent ae)
        {
            // Delegates to a static rebuild on PortfolioManager without resolving or reading the
            // shared table fields.
            PortfolioManager.rebuildPortfolioTable();
        }
    }
}
