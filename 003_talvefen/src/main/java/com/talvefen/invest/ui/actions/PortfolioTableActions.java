/*
 * Provides the Swing actions for the portfolio tree table: adding and editing portfolios and
 * positions through dialogs, saving inline edits, deleting entries and rebuilding the table. The
 * inner action classes share the outer instance's fields. Actions that work on the current
 * selection first call resolveTableEntries, which loads the table, its rewrapped model and the
 * selected portfolio and position, and then read those fields. Changes are saved through
 * persistPortfolio or persistPosition. Each stamps the current time as modified date, hands the
 * value to a DAO, and shows an SQLException in an exception dialog instead of throwing it.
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
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.AbstractAction;

public class PortfolioTableActions {
    /**
     * Table whose selection the actions read; resolveTableEntries takes it from the event source
     * when that is a PortfolioTable and otherwise looks it up through UiUtil.
     */
    protected PortfolioTable            portfolioTable;
    /**
     * Filtered model rewrapped from the table on each resolve; the selected row is only read when
     * this is non-null.
     */
    protected PortfolioTableModelSortable portfolioTableModelSortable;
    protected PortfolioTableModel       portfolioTableModel;

    /**
     * Selection shared by every inner action; the portfolio may come from the row itself or from
     * the parent of the selected position.
     */
    protected PortfolioValueModel       currentlySelectedPortfolio = null;
    protected PositionValueModel        currentlySelectedPosition  = null;

    protected MoneyView                 moneyView;

    public PortfolioTableActions(MoneyView moneyView) {
        this.moneyView = moneyView;
    }

    /**
     * Resolves the table and the selected row before an action reads the shared fields. The
     * selected row index is translated through TableUtil into the tree table's expandable row,
     * which carries a portfolio, a position or both. If no PortfolioTable can be found, an
     * IllegalArgumentException with a localized internal-error text is thrown, so the action stops
     * before it uses a null table.
     */
    protected void resolveTableEntries(ActionEvent ae) throws IllegalArgumentException {
        if (ae != null) {
            if (ae.getSource() instanceof PortfolioTable) {
                portfolioTable = (PortfolioTable) ae.getSource();
            } else {
                portfolioTable = UiUtil.findPortfolioTable();
            }
        } else {
            portfolioTable = UiUtil.findPortfolioTable();
        }

        if (portfolioTable != null) {
            portfolioTableModelSortable = PortfolioTable.rewrapFilteredModel(portfolioTable);

            if (portfolioTableModelSortable != null) {
                PortfolioTableExpandableRow row = (PortfolioTableExpandableRow) TableUtil
                        .translateTreeTableSelectedRow(portfolioTable, portfolioTable.getSelectedRow());

                if (row != null) {
                    currentlySelectedPortfolio = row.getPortfolio();
                    currentlySelectedPosition = row.getPosition();
                }

                // A position row may carry no portfolio of its own; its parent portfolio is used
                // instead, so that adding a position still has a target.
                if (currentlySelectedPortfolio == null && currentlySelectedPosition != null) {
                    currentlySelectedPortfolio = currentlySelectedPosition.getParentPortfolio();
                }
            }
        } else {
            throw new IllegalArgumentException(I18n.getString("error.internalerror", "Internal Error"));
        }
    }

    /**
     * The modified date is set before the DAO saves, and watchChanged is passed on to the DAO's
     * persist call. An SQLException is shown in an exception dialog and not rethrown, so the
     * caller carries on as if the save had returned.
     */
    public void persistPortfolio(PortfolioValueModel portfolio, boolean watchChanged) {
        try {
            PortfolioDAO dao = new PortfolioDAO(moneyView, portfolio);

            portfolio.setModifiedDate(new Date());
            dao.persist(true, watchChanged);
        } catch (SQLException e) {
            ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
        }
    }

    /**
     * Follows the same pattern as persistPortfolio for a single position: modified date first,
     * then persist(true), with SQL errors shown in a dialog.
     */
    public void persistPosition(PositionValueModel position) {
        try {
            PositionDAO dao = new PositionDAO(moneyView, position);

            position.setModifiedDate(new Date());
            dao.persist(true);
        } catch (SQLException e) {
            ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
        }
    }

    /*************************************************************************
     * Actions
     *************************************************************************/
    public class actionEditEntry extends AbstractAction {
        /**
         * Set at construction: true opens an empty dialog for a new portfolio, false edits the
         * selected one.
         */
        boolean addNew = false;

        public actionEditEntry(boolean mode) {
            this.addNew = mode;
        }

        /**
         * In add mode the table is never consulted and the dialog gets null. In edit mode nothing
         * happens when no portfolio is selected. A null dialog, or any result other than
         * RESULT_AFFIRMED, ends the action without saving.
         */
        @Override
        public void actionPerformed(ActionEvent ae) {
            if (!addNew) {
                resolveTableEntries(ae);
            }

            if (!addNew && currentlySelectedPortfolio == null) {
                return;
            }

            AddPortfolioDialog d = AddPortfolioDialog.createAndShowDialog(moneyView, addNew ? null
                : currentlySelectedPortfolio, false);

            if (null == d) {
                return;
            }

            int result = d.getDialogResult();

            // 0 = dialog confirmed
            if (result == Dialog.RESULT_AFFIRMED) {
                PortfolioValueModel pvm = d.getResult();

                boolean isWatchFlagChanged = false;

                if (!addNew) {
                    // Only an edit can report a changed watch flag. It compares the selected
                    // portfolio's flag with the dialog result's: for example, false before and
                    // true after gives true, which is handed on to persistPortfolio.
                    isWatchFlagChanged = currentlySelectedPortfolio.isWatchPortfolio() != pvm.isWatchPortfolio();
                }

                persistPortfolio(pvm, isWatchFlagChanged);
            }
        }
    }

    /**
     * Saves a portfolio that was edited in place in the table. The event's source is the
     * PortfolioValueModel itself rather than a component, and any other source is ignored. The
     * watch flag is always reported as unchanged.
     */
    public class actionInlineEditEntry extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent ae) {
            if (ae == null || null == ae.getSource()) return;

            if (ae.getSource() instanceof PortfolioValueModel) {
                PortfolioValueModel pvm = (PortfolioValueModel) ae.getSource();
                persistPortfolio(pvm, false);
            }
        }
    }

    public class actionEditPosition extends AbstractAction {
        /**
         * True opens the dialog for a new position in the selected portfolio; false edits the
         * selected position.
         */
        boolean addNew = false;

        public actionEditPosition(boolean mode) {
            this.addNew = mode;
        }

        /**
         * The selection is resolved even when adding, because a new position needs the selected
         * portfolio as its parent. Without one, a message asks the user to pick a portfolio.
         */
        @Override
        public void actionPerformed(ActionEvent ae) {
            resolveTableEntries(ae);

            if (currentlySelectedPortfolio == null) {
                MessageBox.showMessage(I18n.getString("dialog.position.noportfolio",
                    "Please select Investment Portfolio that holds this position"), moneyView);
                return;
            }

            AddPositionDialog d = AddPositionDialog.createAndShowDialog(moneyView, currentlySelectedPortfolio,
                addNew ? null : currentlySelectedPosition, false);

            if (null == d) {
                return;
            }

            int result = d.getDialogResult();

            // 0 = dialog confirmed
            if (result == Dialog.RESULT_AFFIRMED) {
                PositionValueModel pvm = d.getResult();
                // The modified date is set here and set again by persistPosition.
                pvm.setModifiedDate(new Date());

                // The ids are compared with != and not equals. When the dialog assigned an
                // existing position a different parent portfolio, it is moved first and then saved.
                if (!addNew && currentlySelectedPosition != null
                    && pvm.getParentPortfolio().getId() != currentlySelectedPortfolio.getId()) {

                    // A failed move is reported in a dialog, and the position is still saved
                    // below.
                    try {
                        PositionDAO positionDAO = new PositionDAO(moneyView);
                        positionDAO.movePositions(currentlySelectedPortfolio, pvm.getParentPortfolio(), pvm);
                    } catch (SQLException e) {
                        ExceptionDialog.showException(I18n.getString("error.unabletosave",
                            "Unable to save data"), e);
                    }
                }

                persistPosition(pvm);
            }
        }
    }

    /**
     * Deletes the selected portfolio only when it holds no positions and deleteConstrained reports
     * nothing using it; otherwise a warning explains why it stays.
     */
    public class actionDeletePortfolio extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent ae) {
            resolveTableEntries(ae);

            if (portfolioTable.getSelectedRow() < 0) {
                return;
            }

            if (currentlySelectedPortfolio != null) {
                PortfolioDAO dao = new PortfolioDAO(moneyView, currentlySelectedPortfolio);

                // A portfolio with, say, 3 positions produces a warning that names it and the
                // count 3, and nothing is deleted.
                if (currentlySelectedPortfolio.getPositions().size() > 0) {
                    MessageBox.showWarning(I18n.getFormattedString("error.deleteportfolio",
                        "{0} Portfolio has {1} open positions.\nPlease delete them first before attempting to delete {0}",
                        currentlySelectedPortfolio.getName(), currentlySelectedPortfolio.getPositions().size()),
                        moneyView);
                    return;
                }

                try {
                    // The returned value is used as the number of ledger entries still using the
                    // portfolio, as the warning text shows. Zero or less lets the delete proceed,
                    // after which the table selection is reset.
                    long constrainedRecords = dao.deleteConstrained();

                    if (constrainedRecords <= 0) {
                        dao.delete();
                        TableUtil.resetSelection(portfolioTable);
                        return;
                    } else {
                        String constrainedTitle = I18n
                                .getFormattedString(
                                    "info.entry.delete",
                                    "Unable to delete {0}\nThere are {1} ledger entrie(s) that are using it",
                                    currentlySelectedPortfolio.getName(), constrainedRecords);

                        MessageBox.showWarning(constrainedTitle, moneyView);
                        return;
                    }
                } catch (SQLException e) {
                    ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
                }
            }
        }
    }

    /**
     * Mirrors actionDeletePortfolio one level down: a position is deleted only when it has no
     * transactions and deleteConstrained reports no entries using it. The messages name the
     * position by its security.
     */
    public class actionDeletePosition extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent ae) {
            resolveTableEntries(ae);

            if (portfolioTable.getSelectedRow() < 0) {
                return;
            }

            if (currentlySelectedPosition != null) {
                PositionDAO dao = new PositionDAO(moneyView, currentlySelectedPosition);

                if (currentlySelectedPosition.getTransactions().size() > 0) {
                    MessageBox.showWarning(I18n.getFormattedString("error.deleteposition",
                        "{0} Position has {1} transactions.\nPlease delete them first before attempting to delete {0}",
                        currentlySelectedPosition.getSecurity().getName(), currentlySelectedPosition.getTransactions()
                                .size()), moneyView);
                    return;
                }

                try {
                    long constrainedRecords = dao.deleteConstrained();

                    if (constrainedRecords <= 0) {
                        dao.delete();
                        TableUtil.resetSelection(portfolioTable);
                        return;
                    } else {
                        String constrainedTitle = I18n
                                .getFormattedString(
                                    "info.entry.delete",
                                    "Unable to delete {0}\nThere are {1} ledger entrie(s) that are using it",
                                    currentlySelectedPosition.getSecurity().getName(), constrainedRecords);

                        MessageBox.showWarning(constrainedTitle, moneyView);
                        return;
                    }
                } catch (SQLException e) {
                    ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
                }
            }
        }
    }

    /**
     * Ignores the event and has PortfolioManager rebuild the portfolio table.
     */
    public class actionRebuildTable extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent ae) {
            PortfolioManager.rebuildPortfolioTable();
        }
    }

}
