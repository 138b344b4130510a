/*
 * Edits one transaction in a modal dialog. The dialog holds a QuickTransactionPanel beside a
 * TransactionInfoPanel for the account resolved from that transaction, and has no button panel.
 * When onAffirmativeClose is called, it stores the given transaction as the result, marks the
 * dialog affirmed and disposes it; otherwise getResult stays null. createAndShowDialog builds and
 * shows the dialog and returns it so the caller can read the result.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.ButtonPanel;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.quickpanel.QuickTransactionPanel;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.border.LineBorder;

/**
 * Quick transaction dialog, a modal dialog used to edit a single
 * transaction in a quick transaction panel.
 * 
 */
public class QtpDialog extends Dialog {
    protected TransactionValueModel transaction;

    /**
     * Created in createContentPanel; getPreferredSize checks it for null because it may run before
     * that.
     */
    protected QuickTransactionPanel qtp;

    /**
     * Null until onAffirmativeClose stores the edited transaction.
     */
    protected TransactionValueModel dialogResult = null;

    @Override
    public String getDialogOptionsName() {
        return "QTPDialog";
    }

    public QtpDialog(MoneyView owner, TransactionValueModel transaction) {
        super(owner, I18n.getString("menu.popup.edit", "Quick Edit .."), true);
        this.transaction = transaction;
    }

    @Override
    public Dimension getPreferredSize() {
        if (qtp != null) {
            Dimension d = qtp.getPreferredSize();
            // A persisted size wins. Otherwise the panel size is padded, and each side takes the
            // larger of the padded value and the base size. For example, a 500 by 300 panel gives
            // at least 544 by 320.
            return getPersistedPreferredSize() != null ? getPersistedPreferredSize()
                    : new Dimension(Math
                            .max(super.getPreferredSize().width, d.width + 44),
                            Math.max(super.getPreferredSize().height,
                                    d.height + 20));
        } else {
            return super.getPreferredSize();
        }
    }

    public JComponent createBannerPanel() {
        // no banner for this dialog;
        return null;
    }

    public JComponent createContentPanel() {
        // The account resolved for this transaction feeds both the quick panel and the info panel.
        AccountValueModel postedAccount = LedgerEntry.resolveLeftEntryAccount(
                moneyView, transaction);
        qtp = new QuickTransactionPanel(transaction, moneyView);
        qtp.setBorder(LineBorder.createBlackLineBorder());
        qtp.setValidateChangeOfTabs(false);
        qtp.setAccount(postedAccount);
        qtp.setSelectedTab(transaction);
        // The info panel goes on the trailing side of the tabs for left-to-right text and the
        // leading side otherwise.
        if (I18n.isLeftToRight()) {
            qtp.setTabTrailingComponent(new TransactionInfoPanel(postedAccount,
                    transaction, moneyView));
        } else {
            qtp.setTabLeadingComponent(new TransactionInfoPanel(postedAccount,
                    transaction, moneyView));
        }
        return qtp;
    }

    public ButtonPanel createButtonPanel() {
        return null;
    }

    @Override
    public void onAffirmativeClose(Object o) {
        // The argument is cast to TransactionValueModel, so any other type throws
        // ClassCastException. The result is stored before dispose, so getResult returns it once
        // the dialog has closed.
        setResult((TransactionValueModel) o);
        setDialogResult(RESULT_AFFIRMED);
        setVisible(false);
        dispose();
    }

    public static QtpDialog createAndShowDialog(MoneyView owner,
            TransactionValueModel transaction, boolean exit) {
        QtpDialog dialog = new QtpDialog(owner, transaction);
        dialog.showDialog(owner, exit);
        return dialog;
    }

    /**
     * Null unless the dialog was closed through onAffirmativeClose.
     */
    public TransactionValueModel getResult() {
        return dialogResult;
    }

    public void setResult(TransactionValueModel dialogResult) {
        this.dialogResult = dialogResult;
    }
}
