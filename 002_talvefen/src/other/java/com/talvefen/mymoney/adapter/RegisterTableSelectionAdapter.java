/*
 * Responds to register table selection and model events in two modes. With a connected component,
 * it only enables or disables that component according to whether a row is selected. Without one,
 * it moves the quick transaction panel to the selected transaction, puts the summed amount of a
 * multi-row selection on the status bar, refreshes the row/total indicator and stores the selected
 * row on the cached account. Both listener callbacks take the second mode. The table, the panel
 * and the status bar are all looked up through UiUtil and MoneyView.
 */
package com.talvefen.mymoney.adapter;

import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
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

    public void tableChanged(TableModelEvent e) {
        RegisterTableSelectionAdapter.routeEvent(e, null);
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        RegisterTableSelectionAdapter.routeEvent(e, null);
    }
    
    public static void routeEvent(EventObject e, Component connectedComponent) {
        if (e instanceof ListSelectionEvent) {
            // Intermediate events from a drag selection are skipped, so the work runs once the
            // selection settles.
            if (((ListSelectionEvent) e).getValueIsAdjusting()) {
                return;
            } 
        }
        RegisterTable registerTable = UiUtil.findRegisterTable();
        // Converts the view selection to a model row; -1 means nothing is selected.
        int selectedRow = TableUtil.translateSelectedRow(registerTable);

        if (connectedComponent != null) {
            if (selectedRow == -1) {
                connectedComponent.setEnabled(false);
            } else {
                if (!connectedComponent.isEnabled()) {
                    connectedComponent.setEnabled(true);
                }
            }
            return;
        } else {
            RegisterTableModelSortable tm = RegisterTable.rewrapFilteredModel(registerTable);
            QuickTransactionPanel qtp = UiUtil.findQuickTransactionPanel();
            if (qtp != null) {
                TransactionValueModel check = tm.getSortedCheckAt(selectedRow);
                TransactionPanel transactionPanel = qtp.getSelectedTab();
                // Pending edits in the current tab are committed before the panel moves to the
                // newly selected transaction.
                if (check != null) {
                    transactionPanel.maybeCommit();
                }
                // A transaction status of 4 ends processing early: the tab is not switched, and
                // the status bar, the selection indicator and the stored row all stay unchanged.
                if (transactionPanel.getModel() != null && transactionPanel.getModel().getTransactionStatus() == 4) {
                    return;
                }
                if (check != null) {
                    qtp.setSelectedTab(check);
                }
            }
            // Indices are converted in place from view rows to model rows before the transactions
            // are looked up.
            int[] selectedRows = TableUtil.getSelectedRows(registerTable);
            if (selectedRows != null && selectedRows.length > 1) {
                for (int i = 0; i < selectedRows.length; i++) {
                    int row = selectedRows[i];
                    selectedRows[i] = TableUtil.translateRow(registerTable, row);
                }
                double runningSelectedBalance = 0.0;
                // Only transactions whose state passes calculatableTransaction are added. For
                // example, amounts 10.0 and -4.5 plus one excluded amount of 7.0 give 5.5.
                for (int i = selectedRows.length - 1; i >= 0; i--) {
                    int row = selectedRows[i];
                    TransactionValueModel tvm = tm.getSortedCheckAt(row);
                    if (tvm == null) {
                        continue;
                    }
                    if (TransactionState.calculatableTransaction(tvm.getTransactionState())) {
                        runningSelectedBalance += tvm.getAmount();
                    }
                }
                // update status bar
                updateRegisterStatusBar(selectedRows.length, runningSelectedBalance, (registerTable.getAccount() != null ? registerTable.getAccount().getAccountLocale()
                        : I18n.getDefaultUSLocale()));
            } else {
                // Single or empty selections send -1, which clears the status message.
                updateRegisterStatusBar(-1, 0.0, null);
            }
            updateRegisterSelectionStatus(registerTable);
            // Only a view row index above 0 is stored, and it is the untranslated view index, not
            // the model row.
            if (registerTable.getAccount() != null && registerTable.getSelectedRow()  > 0) {
                AccountValueModel cachedAccount = CachedAccounts.getInstance().get(registerTable.getAccount().getId());
                if (cachedAccount != null) {
                    cachedAccount.setLastSelectedTableRow(registerTable.getSelectedRow());
                }
            }
        }
    }
    
    public static void updateRegisterStatusBar(int selectedTransactions, double runningSelectedBalance, Locale locale) {
        // Without a main view or a status bar, the call does nothing.
        if ((MoneyView.getInstance() == null || MoneyView.getInstance().getStatusBar() == null)) {
            return;
        }
        if (selectedTransactions <= 0) {
            MoneyView.getInstance().getStatusBar().setMessage("");
        } else if ((MoneyView.getInstance() == null || MoneyView.getInstance().getStatusBar() == null)) {
            return;
        } else {
            String convertedRunningBalance;
            // When Use$InRegister is set, currency style is used in the given locale, or in the
            // system locale if none is given; otherwise the value is rounded to two digits.
            if (Environment.getBooleanProperty("Use$InRegister")) {
                convertedRunningBalance = LocalizedDataFormatter.format(runningSelectedBalance, LocalizedDataFormatter.CURRENCYSTYLE, (locale == null ? I18n.getSystemLocale() : locale));
            } else {
                convertedRunningBalance = MathUtil.roundDouble2Digits(runningSelectedBalance, locale);
            }
            // With the default text, three entries summing to 5.5 produce a message like
            // "Selected:3 entries with combined value:5.50".
            MoneyView.getInstance().getStatusBar().setMessage(I18n.getFormattedString("info.selectedentries", "Selected:{0} entries with combined value:{1}", selectedTransactions, convertedRunningBalance));
        }
    }

    public static void updateRegisterSelectionStatus(RegisterTable registerTable) {
        int selectedRow = TableUtil.translateSelectedRow(registerTable);
        int totalRows = registerTable.getRowCount();
        // The total comes from the account's transaction list; with no account it is 0.
        int totalTransactions = (registerTable.getAccount() != null ? registerTable.getAccount().getTransactions().size() : 0);
        int[] selectedRows = TableUtil.getSelectedRows(registerTable);
        boolean multipleSeleciton = (selectedRows != null && selectedRows.length > 1);

        if ((MoneyView.getInstance() == null || MoneyView.getInstance().getStatusBar() == null)) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        // The indicator reads "[n]:rows:transactions" for several selected rows,
        // "(row+1):rows:transactions" for one, and "rows:transactions" for none. For example,
        // model row 4 of 20 rows with 25 transactions gives "5:20:25".
        if (multipleSeleciton) {
            sb.append("[").append(selectedRows.length).append("]:");
        } else if (selectedRow != -1) {
            sb.append(selectedRow + 1).append(":");
        } 

        sb.append(totalRows != -1 ? totalRows : 0).append(":").append(totalTransactions != -1 ? totalTransactions : 0);
        MoneyView.getInstance().getStatusBar().setSelectionStatusIndicator(sb.toString());
    }

    public static void forceUpdateCheckPane(TransactionValueModel check) {
        QuickTransactionPanel qtp = UiUtil.findQuickTransactionPanel();
        if (qtp != null) {
            // Tab-change validation is turned off before the forced switch, and it is not turned
            // back on here.
            qtp.setValidateChangeOfTabs(false);
            qtp.setSelectedTab(check);
        }
    }

}
