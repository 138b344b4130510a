/*
 * Keeps the position transaction table, the positions panel and the status bar in step with the
 * table's selection. On every settled selection or model event, routeEvent hands the selected
 * transaction to the panel later on the event thread. When more than one row is selected, it sums
 * their totals into a status bar message. Last, it writes a compact row-and-count indicator
 * through updateRegisterSelectionStatus. The two status methods are public static and return early
 * when there is no view or status bar.
 */
package com.talvefen.invest.adapter;

import com.talvefen.invest.model.PositionTableModelSortable;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.ui.components.PositionTable;
import com.talvefen.invest.ui.panel.PortfolioPositionsPanel;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.datatypes.CommandType;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.util.EventObject;
import java.util.Locale;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;

public class PositionTableSelectionAdapter
        implements ListSelectionListener {
    /**
     * Positions panel cached after the first successful lookup in routeEvent.
     */
    static PortfolioPositionsPanel ppp;

    public void tableChanged(TableModelEvent e) {
        routeEvent(e, null);
    }

    public void valueChanged(ListSelectionEvent e) {
        routeEvent(e, null);
    }

    public static void routeEvent(EventObject e, CommandType connectedComponent) {
        if (e instanceof ListSelectionEvent) {
            if (((ListSelectionEvent)e).getValueIsAdjusting()) {
                return;
            }
        }
        //
        // simple table selection listener
        //
        // update transaction selection on the PortfolioPositionsPanel -- so that correct model is used
        PositionTable positionTable = UiUtil.findPositionsTable();
        // A model-row index, or -1 when nothing is selected. It is copied into a final local below
        // so the deferred task can read it.
        int firstPosRow = TableUtil.translateSelectedRow(positionTable);
        final PositionTableModelSortable tm = PositionTable.rewrapFilteredModel(positionTable);

        if (ppp == null) {
            ppp = UiUtil.findPortfolioPositionsPanel();
        }
        if (ppp != null) {
            // use invokeLater to let the component selection finish first
            final int selectedRow = firstPosRow;
            // The task runs after the current event finishes. It reads the model captured now, and
            // a null model clears the panel's transaction.
            SwingUtilities.invokeLater(new Runnable() {
                // simply update GUI now
                public void run() {
                    ppp.setSelectedTransaction(tm != null ? tm.getSortedTransactionAt(selectedRow) : null);
                }
            });
        }
        //
        // multi-row selection handler
        //
        final int selectedRows[] = TableUtil.getSelectedRows(positionTable);
        // Zero or one selected row clears the message by passing -1.
        if (selectedRows != null && selectedRows.length > 1) {
            // translate every viewed row to its model row
            int row;
            // The view indices are replaced in place with model indices, because
            // getSortedTransactionAt is read by model row.
            for (int i = 0; i < selectedRows.length; i++) {
                row = selectedRows[i];
                selectedRows[i] = TableUtil.translateRow(positionTable, row);
            }
            double runningSelectedBalance = 0;
            for (int i = selectedRows.length - 1; i >= 0; i--) {
                row = selectedRows[i];
                // Rows with no transaction are skipped. For example, totals 10.5 and -3 with one
                // empty row sum to 7.5 for 3 selected entries.
                InvestmentTransactionValueModel itvm = tm.getSortedTransactionAt(row);
                if (itvm != null) {
                    runningSelectedBalance += itvm.getTotal();
                }
            }
            // When the table has no account, the default US locale is used for formatting.
            updateRegisterStatusBar(selectedRows.length, runningSelectedBalance,
                    positionTable.getAccount() != null ? positionTable.getAccount().getAccountLocale() : I18n
                            .getDefaultUSLocale());
        } else {
            updateRegisterStatusBar(-1, 0, null);
        }
        //
        updateRegisterSelectionStatus(positionTable);
        //
    }

    public static void updateRegisterStatusBar(int selectedTransactions, double runningSelectedBalance, Locale accountLocale) {
        if (MoneyView.getInstance() == null || MoneyView.getInstance().getStatusBar() == null) {
            return;
        }
        // Zero or a negative count, as routeEvent passes for single selection, empties the
        // message.
        if (selectedTransactions <= 0) {
            MoneyView.getInstance().getStatusBar().setMessage("");
        } else {
            if (MoneyView.getInstance() == null || MoneyView.getInstance().getStatusBar() == null) {
                return;
            }
            String convertedRunningBalance = null;
            // This property chooses the localized currency formatter with 2 decimals, falling back
            // to the system locale. Otherwise MathUtil rounds to two digits with the given locale.
            if (Environment.getBooleanProperty("Use$InRegister")) {
                convertedRunningBalance = LocalizedDataFormatter.format(Double.valueOf(runningSelectedBalance), 2, accountLocale != null ? accountLocale
                        : I18n.getSystemLocale(), MoneyView.getInstance());
            } else {
                convertedRunningBalance = MathUtil.roundDouble2Digits(Double.valueOf(runningSelectedBalance), accountLocale);
            }
            // {0} receives the entry count and {1} receives the formatted sum.
            MoneyView.getInstance().getStatusBar().setMessage(
                    I18n.getFormattedString("info.selectedentries", "Selected:{0} entries with combined value:{1}",
                            Integer.valueOf(selectedTransactions), convertedRunningBalance));
        }
    }

    public static void updateRegisterSelectionStatus(PositionTable positionTable) {
        // A model-row index, or -1 when nothing is selected. It is used only for the
        // single-selection form below.
        int row = TableUtil.translateSelectedRow(positionTable);
        int totalFilteredEntries = positionTable.getRowCount();
        PositionValueModel posModel = positionTable.getPosition();
        // With no position, the unfiltered count is 0.
        int totalUnfilteredEntries = posModel != null ? posModel.getTransactions().size() : 0;
        int selectedRows[] = TableUtil.getSelectedRows(positionTable);
        boolean multipleSelection = selectedRows != null && selectedRows.length > 1;
        // status bar
        if (MoneyView.getInstance() == null || MoneyView.getInstance().getStatusBar() == null) {
            return;
        }
        StringBuffer status = new StringBuffer();
        // my_row_n:filtered_transactions:unfiltered_transactions
        if (multipleSelection) {
            // For example, 3 selected rows with 10 visible and 25 total transactions give
            // "[3]:10:25". A single selection at model row 4 gives "5:10:25", and no selection
            // gives "10:25".
            status.append("[").append(selectedRows.length).append("]:");
        } else {
            if (row != -1) {
                // use bookwise, starting with 1
                status.append(row + 1).append(":");
            }
        }
        status.append((totalFilteredEntries != -1) ? totalFilteredEntries : 0).append(":").append(
                (totalUnfilteredEntries != -1) ? totalUnfilteredEntries : 0);
        MoneyView.getInstance().getStatusBar().setSelectionStatusIndicator(status.toString());
    }
}
