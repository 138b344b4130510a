/*
 * Lets the user edit one transaction in a QuickTransactionPanel and hands back the edited model.
 * createContentPanel resolves the posting account and builds the panel, which getPreferredSize
 * then uses for its size. Finish commits the panel's edits and stores the panel's model as the
 * result. Cancel stores null, so getResult tells a caller which path closed the dialog.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.ButtonPanel;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.quickpanel.QuickTransactionPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.LineBorder;

public class EnterMemorizedTransactionDialog extends Dialog {

  /**
   * The transaction being edited, set by the constructor before createContentPanel passes it to
   * the quick panel and the info panel.
   */
  protected TransactionValueModel transaction;
  /**
   * Null until createContentPanel runs, which is why getPreferredSize checks it first.
   */
  protected QuickTransactionPanel qtp;
  /**
   * Stays null unless Finish or onAffirmativeClose sets it; Cancel sets it back to null.
   */
  protected TransactionValueModel dialogResult = null;



  JButton finishButton = ToolboxButton.createPlatformButton();
  JButton cancelButton = ToolboxButton.createPlatformButton();


  public String getDialogOptionsName() {
    return "EnterMemorizedDialog";
  }

  public EnterMemorizedTransactionDialog(MoneyView owner, TransactionValueModel transaction) {
    super(owner, I18n.getString("menu.popup.edit", "Quick Edit .."), true);
    this.transaction = transaction;
  }


  public Dimension getPreferredSize() {
    if (qtp != null) {
      Dimension d = qtp.getPreferredSize();
      // A persisted size always wins; otherwise, with a panel of 400x300 and a base size of
      // 380x350, the result is max(380, 450) by max(350, 342), which is 450x350.
      return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(Math.max(super.getPreferredSize().width, d.width + 50), Math.max(super.getPreferredSize().height, d.height + 42));
    } else {
      return super.getPreferredSize();
    }
  }


  public JComponent createBannerPanel() {
    return null;
  }


  public JComponent createContentPanel() {
    // Resolved once so that the quick panel and the info panel show the same account.
    AccountValueModel postedAccount = LedgerEntry.resolveLeftEntryAccount(moneyView, transaction);
    qtp = new QuickTransactionPanel(transaction, moneyView);
    qtp.setBorder(LineBorder.createBlackLineBorder());
    qtp.setValidateChangeOfTabs(false);
    qtp.setAccount(postedAccount);
    qtp.setSelectedTab(transaction);

    // The trailing side in left-to-right text and the leading side in right-to-left text are both
    // the right edge, so the info panel always sits on the right of the tabs.
    if (I18n.isLeftToRight()) {
      qtp.setTabTrailingComponent(new TransactionInfoPanel(postedAccount, transaction, moneyView));
    } else {
      qtp.setTabLeadingComponent(new TransactionInfoPanel(postedAccount, transaction, moneyView));
    }
    qtp.getSingleTabTransactionPanel().switchToEditor();
    return qtp;
  }


  public ButtonPanel createButtonPanel() {
    final Office2KButtonPanel buttonPanel = new Office2KButtonPanel();

    buttonPanel.addButton(finishButton, ButtonPanel.AFFIRMATIVE_BUTTON);
    buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

    cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
      public void actionPerformed(ActionEvent e) {
        setResult(null);
        setDialogResult(RESULT_CANCELLED);
        setVisible(false);
        dispose();
      }
    });

    finishButton.setAction(new AbstractAction(I18n.getString("button.finish", "Finish")) {
      public void actionPerformed(ActionEvent e) {

        // The commit must come before getModel so that the stored result holds the committed
        // edits.
        qtp.getSingleTabTransactionPanel().commitAndUpdateRegister();
        setResult(qtp.getSingleTabTransactionPanel().getModel());
        setDialogResult(RESULT_AFFIRMED);
        setVisible(false);
        dispose();
      }
    });

    // Finish is both the default action and the default button, while Cancel is the default cancel
    // action.
    setDefaultCancelAction(cancelButton.getAction());
    setDefaultAction(finishButton.getAction());
    getRootPane().setDefaultButton(finishButton);
    buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
    return buttonPanel;
  }

  /**
   * Closes like Finish but takes the result from the caller and does not commit the panel; a
   * result that is not a TransactionValueModel throws ClassCastException at the cast.
   */
  public void onAffirmativeClose(Object result) {
    setResult((TransactionValueModel) result);
    setDialogResult(RESULT_AFFIRMED);
    setVisible(false);
    dispose();
  }


  /**
   * Returns the dialog so that the caller can read getResult after showDialog.
   */
  public static EnterMemorizedTransactionDialog createAndShowDialog(MoneyView owner, TransactionValueModel transaction, boolean exit) {
    EnterMemorizedTransactionDialog dialog = new EnterMemorizedTransactionDialog(owner, transaction);
    dialog.showDialog(owner, exit);
    return dialog;
  }

  public TransactionValueModel getResult() {
    return dialogResult;
  }

  public void setResult(TransactionValueModel dialogResult) {
    this.dialogResult = dialogResult;
  }


  /**
   * Manual harness that builds an empty application view, loads test cached data and opens the
   * dialog for the first transaction of the account fetched with key 0L, then prints the result;
   * any exception goes to ExceptionDialog.
   */
  public static void main(String[] args) {
    try {
      MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
      Money.unlockJideLicense();
      Money.registerLookAndFeel(moneyView.getEnvironment());
      Money.reRegisterSystemColors("HomeStead");
      I18n.maybeLoad();
      moneyView.getEnvironment().maybeLoad();
      TestDBConnector.initializeCachedData(moneyView);
      moneyView.getEnvironment().setTransientProperty("_debug_flag", Boolean.valueOf(true));

      EnterMemorizedTransactionDialog d = createAndShowDialog(moneyView, CachedAccounts.getInstance(moneyView).get(0L).getTransactions().get(0), true);
      System.out.println("Dialog returned result: " + d.getResult());
    } catch (Exception e) {
      ExceptionDialog.showException(e.getMessage(), e, false);
    }
  }
}
