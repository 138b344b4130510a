/*
 * Opens a dialog that edits one transaction in a QuickTransactionPanel and hands back the edited
 * transaction. createContentPanel builds the panel and keeps it in qtp, which getPreferredSize and
 * the Finish action later read. Finish commits the editor and stores the panel's model as the
 * result, while Cancel stores null. Callers such as main read getResult once createAndShowDialog
 * returns.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.ButtonPanel;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.quickpanel.QuickTransactionPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.LineBorder;

/**
 * Dialog that edits a single transaction in a quick transaction panel and
 * returns the edited transaction.
 */
public class EnterMemorizedTransactionDialog extends Dialog {

    protected TransactionValueModel transaction;
    protected QuickTransactionPanel qtp;
    /**
     * Stays null until Finish or onAffirmativeClose stores a transaction, and Cancel sets it back
     * to null.
     */
    protected TransactionValueModel dialogResult = null;

    JButton finishButton = ToolboxButton.createPlatformButton();
    JButton cancelButton = ToolboxButton.createPlatformButton();
    
    public String getDialogOptionsName() {
        return "EnterMemorizedDialog";
    }
      
    public EnterMemorizedTransactionDialog(Frame owner, TransactionValueModel transaction) {
        super(owner, I18n.getString("menu.popup.edit", "Quick Edit .."),true);
        this.transaction = transaction;
    }
    
    @Override
    public Dimension getPreferredSize() {
        // qtp is null until createContentPanel has run, so the base size is used until then. A
        // persisted size wins outright; otherwise, for a 400x300 panel and a 420x250 base, the
        // result is max(420, 450) by max(250, 342), giving 450x342.
        if (qtp != null) {
            Dimension d = qtp.getPreferredSize();
            return (getPersistedPreferredSize() == null) ? new Dimension(Math.max(super.getPreferredSize().width, d.width +50),
                    Math.max(super.getPreferredSize().height, d.height +42)) : getPersistedPreferredSize();
        }
        return super.getPreferredSize();

    }
    
    
    @Override
    public JComponent createBannerPanel() {
        return null;
    }
    
    public JComponent createContentPanel() {
        // The account is resolved once and reused for both the panel's account and the info panel,
        // so both show the same posted account.
        AccountValueModel postedAccount = LedgerEntry.resolveLeftEntryAccount(transaction);
        qtp = new QuickTransactionPanel(transaction);
        qtp.setBorder(LineBorder.createBlackLineBorder());
        qtp.setValidateChangeOfTabs(false);
        
        qtp.setAccount(postedAccount);
        qtp.setSelectedTab(transaction);
        
        // Trailing in left-to-right and leading in right-to-left, so the info panel follows the
        // reading direction of the tab strip.
        if (I18n.isLeftToRight()) {
            qtp.setTabTrailingComponent(new TransactionInfoPanel(postedAccount, transaction));
        } else {
            qtp.setTabLeadingComponent(new TransactionInfoPanel(postedAccount, transaction));
        }
        // Opens the single-tab panel directly in its editor, so the user can change fields without
        // another click.
        qtp.getSingleTabTransactionPanel().switchToEditor();
        return qtp;

        
    }

    
    
    /**
     * Create the button panel and attach listeners to them.
     *
     * @return - panel including OK and CANCEL buttons.
     */
    public ButtonPanel createButtonPanel() {

        ButtonPanel buttonPanel = new ButtonPanel();

        buttonPanel.addButton(finishButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
            public void actionPerformed(ActionEvent e) {
                // Clearing the result lets callers treat a null getResult as a cancel.
                setResult(null);
                setDialogResult(RESULT_CANCELLED);
                setVisible(false);
                dispose();
            }
        });
        finishButton.setAction(new AbstractAction(I18n.getString("button.finish", "Finish")) {
            public void actionPerformed(ActionEvent e) {
                // The commit must come before getModel, or the result would not include the user's
                // latest edits.
                qtp.getSingleTabTransactionPanel().commitAndUpdateRegister();
                setResult(qtp.getSingleTabTransactionPanel().getModel());
                setDialogResult(RESULT_AFFIRMED);
                setVisible(false);
                dispose();
            }
        });
        // The keyboard default and cancel actions reuse the same Action objects as the buttons, so
        // keys and clicks run identical code.
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(finishButton.getAction());
        // Makes Enter press Finish through the root pane.
        getRootPane().setDefaultButton(finishButton);

        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());

        return buttonPanel;
    }
    

    @Override
    public void onAffirmativeClose(Object result) {
        // The cast throws ClassCastException if result is not a TransactionValueModel.
        setResult((TransactionValueModel) result);
        setDialogResult(RESULT_AFFIRMED);
        setVisible(false);
        dispose();
    }

    public static EnterMemorizedTransactionDialog createAndShowDialog(Frame owner, TransactionValueModel transaction,
            boolean exit) {
        EnterMemorizedTransactionDialog dialog = new EnterMemorizedTransactionDialog(owner, transaction);
        // The exit flag is passed straight to showDialog.
        dialog.showDialog(owner, exit);
        return dialog;
    }

    public TransactionValueModel getResult() {
        return dialogResult;
    }

    public void setResult(TransactionValueModel dialogResult) {
        this.dialogResult = dialogResult;
    }

    // for testing only
    public static void main(String[] args) {
        // Loads the look and feel, strings, environment and cached test data, then edits the first
        // transaction of the account that CachedAccounts holds under key 0. Any failure is shown
        // in an ExceptionDialog.
        try {
            Money.unlockJideLicense();

            Money.registerLookAndFeel();
            Money.reRegisterSystemColors("HomeStead");
            I18n.maybeLoad();
            Environment.maybeLoad();

            TestDBConnector.initializeCachedData();
            Environment.setTransientProperty("_debug_flag", true);

            EnterMemorizedTransactionDialog d = EnterMemorizedTransactionDialog.createAndShowDialog(null,
                    (TransactionValueModel) ((AccountValueModel) CachedAccounts.getInstance().get(0l)).getTransactions().get(0), true);
            System.out.println("Dialog returned result: " + d.getResult());
        } catch (Exception e) {
            com.talvefen.mymoney.ui.dialog.ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }
}
