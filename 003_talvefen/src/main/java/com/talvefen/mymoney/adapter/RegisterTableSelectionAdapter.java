/*
 * Keeps the register's companion UI in step with its selection. routeEvent reads the selected row
 * of the register table found through UiUtil, switches the quick transaction panel to that
 * transaction, and refreshes both status-bar areas and the account's cached row. Both listener
 * callbacks funnel into routeEvent, which either only toggles a test component or runs the full
 * update. The status-bar helpers read the shared SwingMoneyView.singleInstance and do nothing
 * while it or its status bar is absent.
 */
package com.talvefen.mymoney.adapter;

import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.quickpanel.QuickTransactionPanel;
import com.talvefen.mymoney.ui.transactionpanel.TransactionPanel;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Component;
import java.util.EventObject;
import java.util.Locale;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;

public class RegisterTableSelectionAdapter implements ListSelectionListener {

    /**
     * Not part of ListSelectionListener; it lets a table-model listener reuse the same routing. A
     * TableModelEvent skips the adjusting check, so every model change triggers a full update.
     */
    public void tableChanged(final TableModelEvent e) {
        routeEvent(e, null);
    }

    @Override
    public void valueChanged(final ListSelectionEvent e) {
        routeEvent(e, null);
    }

    /**
     * With a non-null testComponent the method only enables it when a row is selected and disables
     * it when none is (tableRow -1), then returns without touching panels, status bar or cache.
     * Otherwise the quick panel commits its open transaction before switching. When that
     * transaction holds the cancel status, everything stops, including the status bar.
     */
    public static void routeEvent(final EventObject e, Component testComponent) {

        // Selections still in progress are ignored; only the final selection event is handled.
        if ((e instanceof ListSelectionEvent) && ((ListSelectionEvent) e).getValueIsAdjusting()) {
            return;
        }

        RegisterTable registerTable = UiUtil.findRegisterTable();
        int tableRow = TableUtil.translateSelectedRow(registerTable);

        if (testComponent != null) {
            if (tableRow == -1) {
                testComponent.setEnabled(false);
            } else if (!testComponent.isEnabled()) {
                testComponent.setEnabled(true);
            }
            return;
        }

        RegisterTableModelSortable tm = RegisterTable.rewrapFilteredModel(registerTable);

        QuickTransactionPanel qtp = UiUtil.findQuickTransactionPanel();
        if (qtp != null) {
            TransactionValueModel check = tm.getSortedCheckAt(tableRow);
            TransactionPanel selectedTransactionPanel = qtp.getSelectedTab();

            // The commit happens only when the selected row yields a transaction, so a row without
            // one leaves the current edit alone.
            if (check != null) {
                selectedTransactionPanel.maybeCommit();
            }

            if (selectedTransactionPanel.getModel() != null) {
                // status 4 blocks switching to another transaction
                boolean isPending = selectedTransactionPanel.getModel().getTransactionStatus() == Constants.TSTATUS_CANCEL;
                if (isPending) {
                    return;
                }
            }
            if (check != null) {
                qtp.setSelectedTab(check);
            }
        }

        int[] selectedRows = null;
        // The combined total is shown only for two or more selected rows; one or none clears the
        // message by passing -1. The rows are translated in place first, so they index the model
        // the same way tableRow does above.
        if ((selectedRows = TableUtil.getSelectedRows(registerTable)) != null && selectedRows.length > 1) {
            for (int i = 0; i < selectedRows.length; i++) {
                int row = selectedRows[i];
                selectedRows[i] = TableUtil.translateRow(registerTable, row);
            }
            double runningSelectedBalance = 0.0;
            for (int i = selectedRows.length - 1; i >= 0; i--) {
                int row = selectedRows[i];
                TransactionValueModel tvm = tm.getSortedCheckAt(row);

                // Amounts of transactions whose state is not calculatable are left out. Example:
                // selected amounts 10.0 and -4.5, both calculatable, give 5.5. The entry count
                // passed on still includes any excluded rows.
                if (tvm != null && (TransactionState.calculatableTransaction(tvm.getTransactionState()))) {

                    runningSelectedBalance = runningSelectedBalance + tvm.getAmount();
                }
            }
            // Falls back to the default US locale when the table has no account.
            updateRegisterStatusBar(selectedRows.length, runningSelectedBalance,
                    ((registerTable.getAccount() != null) ? registerTable.getAccount().getAccountLocale() : I18n.getDefaultUSLocale()));
        } else {
            updateRegisterStatusBar(-1, 0.0, null);
        }
        updateRegisterSelectionStatus(registerTable);

        // Only a selected row above 0 is written, so selecting the first row leaves the previously
        // cached value in place.
        if ((registerTable.getAccount() != null) && (registerTable.getSelectedRow() > 0)) {
            AccountValueModel cachedAccount = CachedAccounts.getInstance(SwingMoneyView.singleInstance).get(registerTable.getAccount().getId());
            if (cachedAccount != null) {
                cachedAccount.setLastSelectedTableRow(registerTable.getSelectedRow());
            }

        }
    }

    /**
     * Zero or negative counts clear the message. For positive counts the Use$InRegister property
     * picks LocalizedDataFormatter with two decimals, defaulting a null locale to the system Swing
     * locale. Otherwise MathUtil rounds to two digits with the locale as passed.
     */
    public static void updateRegisterStatusBar(int selectedTransactions, double runningSelectedBalance, Locale locale) {

        if (SwingMoneyView.singleInstance == null || SwingMoneyView.singleInstance.getStatusBar() == null) {
            return;
        }
        if (selectedTransactions <= 0) {
            SwingMoneyView.singleInstance.getStatusBar().setMessage("");
        } else {

            if ((SwingMoneyView.singleInstance == null) || (SwingMoneyView.singleInstance.getStatusBar() == null)) {
                return;
            }

            String convertedRunningBalance;
            if (SwingMoneyView.singleInstance.getEnvironment().getBooleanProperty("Use$InRegister")) {
                convertedRunningBalance = LocalizedDataFormatter.format(Double.valueOf(runningSelectedBalance), 2,
                        locale == null ? I18n.getSystemSwingLocale() : locale, SwingMoneyView.singleInstance);
            } else {
                convertedRunningBalance = MathUtil.roundDouble2Digits(Double.valueOf(runningSelectedBalance), locale);
            }
            SwingMoneyView.singleInstance.getStatusBar().setMessage(I18n.getFormattedString("info.selectedentries", "Selected:{0} entries with combined value:{1}",
                    Integer.valueOf(selectedTransactions), convertedRunningBalance));
        }
    }

    /**
     * Builds the indicator as position:tableRows:transactions. With translated row 2 selected, 120
     * table rows and 150 account transactions, it reads 3:120:150. With four rows selected it
     * reads [4]:120:150, and with nothing selected it reads 120:150. A table without an account
     * reports 0 transactions.
     */
    public static void updateRegisterSelectionStatus(RegisterTable registerTable) {
        int tableRow = TableUtil.translateSelectedRow(registerTable);
        int checksNumber = registerTable.getRowCount();
        int transactionNumber = (registerTable.getAccount() != null) ? registerTable.getAccount().getTransactions().size() : 0;
        int[] selectedRows = TableUtil.getSelectedRows(registerTable);
        boolean multipleSeleciton = selectedRows != null && selectedRows.length > 1;

        if ((SwingMoneyView.singleInstance == null) || (SwingMoneyView.singleInstance.getStatusBar() == null)) {
            return;
        }
        StringBuffer sbStatus = new StringBuffer();
        if (multipleSeleciton) {
            sbStatus.append("[").append(selectedRows.length).append("]:");
        } else {
            if (tableRow != -1) {
                sbStatus.append(tableRow + 1).append(":");
            }
        }

        sbStatus.append(checksNumber != -1 ? checksNumber : 0).append(":").append(transactionNumber != -1 ? transactionNumber : 0);

        SwingMoneyView.singleInstance.getStatusBar().setSelectionStatusIndicator(sbStatus.toString());
    }

    /**
     * Unlike routeEvent, it neither commits the open transaction nor checks its status. It
     * switches off the panel's tab-change validation before selecting check and does not switch it
     * back on here. It does nothing when no quick transaction panel is found.
     */
    public static void forceUpdateCheckPane(TransactionValueModel check) {
        QuickTransactionPanel qtp = UiUtil.findQuickTransactionPanel();
        if (qtp != null) {
            qtp.setValidateChangeOfTabs(false);
            qtp.setSelectedTab(check);
        }
    }
}
