/*
 * Modal dialog for editing an existing loan account, its loan terms, linked asset account and
 * memorized loan payment. The constructor builds an AddLoanAccountPage on a new AccountValueModel
 * made from the given one and points the account's loan calculator at that same object. An
 * EditLoanWorkoutPage wraps the calculator, and each of its in-place validations refreshes three
 * summary labels through updateLoanInformation. OK runs updateLoanAndPaymentInformation and closes
 * with result 0 only if that run caught no exception; Cancel resets the calculator and closes with
 * -1. getResult joins the page's account with the calculator's domain model.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.calculator.LoanCalculator;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.datatypes.LoanCalculationType;
import com.talvefen.mymoney.shared.datatypes.domain.LoanDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.exception.LoanException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.AccountComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.loanwizard.AddLoanAccountPage;
import com.talvefen.mymoney.ui.loanwizard.AmortizationTablePopView;
import com.talvefen.mymoney.ui.loanwizard.CreatePaymentWizardPage;
import com.talvefen.mymoney.ui.loanwizard.EditLoanWorkoutPage;
import com.talvefen.mymoney.ui.loanwizard.LoanWorkoutPage;
import com.talvefen.mymoney.ui.viewer.SimplePopupViewer;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class EditLoanAccountDialog extends Dialog implements AccountEditorDialog {

  protected JButton okButton = ToolboxButton.createPlatformButton();
  protected JButton cancelButton = ToolboxButton.createPlatformButton();
  protected JPanel content = new JPanel();
  /**
   * On OK this selection is compared with the calculator's linked asset, and it is passed on when
   * the loan is persisted or updated.
   */
  protected AccountComboBox listLinkedAssetAccounts;


  protected LoanWorkoutPage loanWorkoutPage;
  protected AddLoanAccountPage addLoanAccountPage;

  protected StyledLabel viewerPaymentPerPeriod = new StyledLabel();
  protected StyledLabel viewerRemainingPayments = new StyledLabel();
  protected StyledLabel viewerLoanPayoffDate = new StyledLabel();
  protected StyledLabelBuilder labelBuilder = new StyledLabelBuilder();

  /**
   * Replaced by the page returned from EditLoanPaymentDialog when that dialog ends with 0; its
   * isValid result picks the payment branch on OK.
   */
  protected CreatePaymentWizardPage createPaymentWizardPage;

  /**
   * Written by updateLoanAndPaymentInformation and read by the OK action right after; true keeps
   * the dialog open.
   */
  private boolean updateFailed;

  public EditLoanAccountDialog(Frame owner, AccountValueModel avm) {
    super(owner, I18n.getFormattedString("dialog.account.title.edit", "Edit {0} Account information", avm.getName()), true);
    listLinkedAssetAccounts = new AccountComboBox();
    listLinkedAssetAccounts.setEnabled(true);

    // The combo box is preselected only when a loan is attached; otherwise it keeps its default
    // selection.
    if (avm.getAssociatedLoan() != null) {
      listLinkedAssetAccounts.setSelectedItem(avm.getAssociatedLoan().getLinkedAsset());
    }


    // The page and the calculator work on this same object, so calculator edits and page edits
    // meet in the model that getResult returns.
    AccountValueModel clonedAVM = new AccountValueModel(avm, false);
    addLoanAccountPage = new AddLoanAccountPage(clonedAVM, true);

    LoanCalculator calculator = avm.getLoanCalculator();
    // The calculation type is set before setAccount and recalculateAll, so the first recalculation
    // already runs in loan-length mode.
    calculator.setCalcType(LoanCalculationType.CALC_LOANLENGTH);

    // A LoanException is swallowed so the dialog still opens, and the labels show whatever values
    // the calculator holds.
    try {
      calculator.setAccount(clonedAVM);
      calculator.recalculateAll();
    } catch (LoanException e) {
      // calculation errors are ignored; the page shows the calculator as it is
    }

    // Hooks validation so the payment, remaining-payments and payoff labels follow every change
    // made on the workout page.
    loanWorkoutPage = new EditLoanWorkoutPage(calculator) {
      @Override
      public void inplaceValidation() {
        EditLoanAccountDialog.this.updateLoanInformation();
      }
    };

    // No button is passed here; the page shares the workout calculator, so a payment created on OK
    // uses the edited loan figures.
    createPaymentWizardPage = new CreatePaymentWizardPage(owner, null, calculator);

  }

  public String getDialogOptionsName() {
    return "EditLoanAccountDialog";
  }

  public JComponent createContentPanel() {
    content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 3));
    content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
    setInitFocusedComponent(addLoanAccountPage.getEditorAccountName());
    // The returned panel is not added; only the general and options panes taken below are placed
    // in this form.
    loanWorkoutPage.getContentPanel();
    content.add(loanWorkoutPage.getCalcGeneralPane(), "Center");
    CollapsiblePane calcOptionsPane = loanWorkoutPage.getCalcOptionsPane();
    try {
      // Options start collapsed; if the change is vetoed the pane simply stays expanded.
      calcOptionsPane.setCollapsed(true);
    } catch (PropertyVetoException e1) {

    }

    content.add(calcOptionsPane, "Center");

    // These labels start empty and are filled by the updateLoanInformation call at the end of this
    // method.
    content.add(UiUtil.createLabeledLabel(viewerPaymentPerPeriod, I18n.getString("loan.wizard.step1.paymentPerPeriod", "Payment Per Period:"), null));
    content.add(UiUtil.createLabeledLabel(viewerRemainingPayments, I18n.getString("loan.wizard.step1.remainingPayments", "Remaining Payments"), null));
    content.add(UiUtil.createLabeledLabel(viewerLoanPayoffDate, I18n.getString("loan.wizard.step1.maturityDate", "Loan Payoff Date"), null));

    content.add(UiUtil.createLabeledComponent(listLinkedAssetAccounts, I18n.getString("loan.wizard.step1.linkedAsset", "Linked Asset Account:"), true));
    content.add(UiUtil.createRigidArea());
    UiUtil.setDialogFormComponentBorder(listLinkedAssetAccounts);

    ToolboxButton viewAmortizationTable = NavigatorLinkButton.createHyperlinkButton(I18n.getString("loan.wizard.step1.loanInfo.amortizationTable", "Amortization Table"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/table.png"), null);
    viewAmortizationTable.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The table is rebuilt on each click from the workout page's current schedule and
        // formatted with the locale chosen on the account page, so it reflects the latest
        // recalculation.
        new SimplePopupViewer() {
          public JComponent createContentComponent() {
            return TableUtil.wrapTable(new AmortizationTablePopView().createAmortizationTable(loanWorkoutPage.getAmortizationTable(),
                    addLoanAccountPage.getEditorAccountLocale().getLocale(), EditLoanAccountDialog.this.content));
          }
        }.showViewer(EditLoanAccountDialog.this);
      }
    });

    content.add(viewAmortizationTable);

    // The link text uses the account name at the time the panel is built; a later rename in the
    // form does not change it.
    ToolboxButton editMemorizedPayment = NavigatorLinkButton.createHyperlinkButton(I18n.getFormattedString("dialog.loan.memTxn.create.edit", "Edit Memorized Payment for {0}", addLoanAccountPage.getResult().getName()), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/date_edit.png"), null);
    editMemorizedPayment.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The payment dialog gets the same calculator; only a result of 0 replaces
        // createPaymentWizardPage, so Cancel keeps the earlier page.
        EditLoanPaymentDialog dialog = EditLoanPaymentDialog.createAndShowDialog(getOwner(), loanWorkoutPage.getLoanCalculator(), false);
        if (dialog.getDialogResult() == 0) {
          createPaymentWizardPage = dialog.getResult();
          updateLoanInformation();
        }
      }
    });
    content.add(editMemorizedPayment);
    content.add(Box.createVerticalGlue(), "vary");


    // Fills the summary labels once they are in place, before any validation has fired.
    updateLoanInformation();


    return UiUtil.createSimpleScrollableForm(content);
  }

  /**
   * Reads three values from the calculator and renders them as blue StyledLabel markup in the
   * account page's locale. labelEscape keeps characters in the formatted values from being read as
   * markup. Math.abs drops the sign, so a payment held as -1234.5 is shown as 1234.5.
   */
  protected void updateLoanInformation() {
    labelBuilder.configure(viewerPaymentPerPeriod, " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(Double.valueOf(Math.abs(loanWorkoutPage.getLoanCalculator().getFullPaymentPerPeriod())), 2, addLoanAccountPage.getEditorAccountLocale().getLocale())) + ":font:blue,bold,w}");
    labelBuilder.configure(viewerRemainingPayments, " {" + StringUtils.labelEscape(loanWorkoutPage.getLoanCalculator().getRemainingPayments() + "") + ":font:blue}");
    labelBuilder.configure(viewerLoanPayoffDate, " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(loanWorkoutPage.getLoanCalculator().getMaturityDate(), 8, addLoanAccountPage.getEditorAccountLocale().getLocale())) + ":font:blue}");
  }

  public ButtonPanel createButtonPanel() {
    ButtonPanel buttonPanel = new ButtonPanel();

    okButton.setName("OK");
    cancelButton.setName("CANCEL");

    buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
    buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

    cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
      public void actionPerformed(ActionEvent e) {
        // Undoes calculator changes before clearing the result, so the -1 result leaves the
        // calculator as it was.
        loanWorkoutPage.resetLoanCalculator();
        setResult(null);
        setDialogResult(-1);
        setVisible(false);
        dispose();
      }
    });
    okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
      public void actionPerformed(ActionEvent e) {
        // The default-action key also triggers this action, so the guard ignores it while OK is
        // disabled.
        if (!okButton.isEnabled()) {
          return;
        }
        // Persisting happens before the result is set, so callers that see 0 get the saved state.
        // On failure a message is shown and the dialog stays open without a result.
        updateLoanAndPaymentInformation();
        if (updateFailed) {
          return;
        }
        setDialogResult(0);
        setVisible(false);
        dispose();
      }
    });

    setDefaultCancelAction(cancelButton.getAction());
    setDefaultAction(okButton.getAction());
    getRootPane().setDefaultButton(okButton);
    buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
    return buttonPanel;
  }

  public void setResult(AccountValueModel avm) {
    addLoanAccountPage.setResult(avm);
  }

  /**
   * Each call attaches the calculator's current domain model to the page's account before
   * returning it.
   */
  public AccountValueModel getResult() {
    AccountValueModel updatedAVM = addLoanAccountPage.getResult();

    LoanDomainModel updatedLDM = loanWorkoutPage.getLoanCalculator().getDomainModel();

    updatedAVM.setAssociatedLoan(updatedLDM);
    return updatedAVM;
  }

  @Override
  public Dimension getPreferredSize() {
    // Falls back to 520 by 480, scaled to the font, when no persisted size exists.
    return getPersistedPreferredSize() == null ? new Dimension(UiUtil.adjustSizeByFont(520, this), UiUtil.adjustSizeByFont(480, this)) : getPersistedPreferredSize();
  }

  @Override
  public JComponent createBannerPanel() {

    String title = super.getTitle();
    BannerPanel headerPanel = new BannerPanel(title, I18n.getString("loan.wizard.title.description", "Based on the items that you enter, My Money can figure out the  monthly payments, the amount that you need to finance, and the interest rates. This calculator can also break down the monthly payments so you know how much goes towards the mortgage's interest and the mortgage's principal."), MIconsFactory.getImageIcon("resources/icons/appicons/64x64/loan.png"));
    headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
    return Office2kPanel.wrap(headerPanel);
  }

  public static EditLoanAccountDialog createAndShowDialog(Frame owner, AccountValueModel avm, boolean exit) {
    EditLoanAccountDialog dialog = new EditLoanAccountDialog(owner, avm);
    dialog.showDialog(owner, exit);
    return dialog;
  }

  /**
   * The flag is cleared first so a failure on an earlier OK press does not block this one. A
   * recalculated loan is persisted in full, with the second argument true when the opening balance
   * is negative. Otherwise updateLoanInfo runs only when the linked asset changed. Either side
   * being null counts as a change, including both null; two non-null accounts are compared by id.
   */
  private void updateLoanAndPaymentInformation() {
    updateFailed = false;
    try {

      if (loanWorkoutPage.isLoanRecalculated()) {
        loanWorkoutPage.persistLoan(loanWorkoutPage.getLoanCalculator().getAccount(), loanWorkoutPage.getLoanCalculator().getAccount().getOpeningBalance() < 0D, listLinkedAssetAccounts.getSelectedAccount());
      } else {
        LoanCalculator loanCalc = loanWorkoutPage.getLoanCalculator();
        AccountValueModel linkedAsset = loanCalc.getLinkedAsset();
        AccountValueModel linkedAssetSelected = (AccountValueModel) listLinkedAssetAccounts.getSelectedItem();
        if (linkedAsset == null || linkedAssetSelected == null || linkedAsset.getId() != linkedAssetSelected.getId()) {
          loanWorkoutPage.updateLoanInfo(loanWorkoutPage.getLoanCalculator().getAccount(), linkedAssetSelected);
        }
      }

      // Four cases decide the payment step. With no memorized payment and a valid page, a payment
      // is created. With an existing payment and an invalid page, it is updated with nulls, but
      // only if the loan was recalculated. With an existing payment and a valid page, it is
      // updated from the page. With no payment and an invalid page, nothing happens.
      MemorizedObjectDomainModel memorizedLoanPayment = loanWorkoutPage.getLoanCalculator().findMemorizedObject();
      if (memorizedLoanPayment == null && createPaymentWizardPage.isValid()) {
        createPaymentWizardPage.createLoanPaymentTransaction(loanWorkoutPage.getLoanCalculator().getAccount(), createPaymentWizardPage.getLoanPaymentsAccount(), loanWorkoutPage.getLoanCalculator());
      } else if (memorizedLoanPayment != null && !createPaymentWizardPage.isValid()) {
        if (loanWorkoutPage != null && loanWorkoutPage.isLoanRecalculated()) {
          createPaymentWizardPage.updateLoanPaymentTransaction(null, memorizedLoanPayment, loanWorkoutPage.getLoanCalculator().getAccount(), null, loanWorkoutPage.getLoanCalculator());
        }
      } else if (memorizedLoanPayment != null && createPaymentWizardPage.isValid()) {
        createPaymentWizardPage.updateLoanPaymentTransaction(createPaymentWizardPage, memorizedLoanPayment, loanWorkoutPage.getLoanCalculator().getAccount(), createPaymentWizardPage.getLoanPaymentsAccount(), loanWorkoutPage.getLoanCalculator());
      }

    } catch (Exception e) {
      // Any exception marks the update failed. SQLExceptions are shown with their message in an
      // exception dialog, and every other exception gets the generic calculation message.
      updateFailed = true;
      if (e instanceof SQLException) {
        ExceptionDialog.showException(I18n.getFormattedString("loan.wizard.loanpayementcreateerror", "Unable to create scheduled payment for loan {0}: {1}", loanWorkoutPage.getLoanCalculator().getAccount().getName(), e.getMessage()), e);
      } else {
        MessageBox.showMessage(I18n.getString("loan.wizard.loanCalcNumPaymentError", "Loan Calculation Error: Unable to calculate this Loan due to insufficient principal payment\nPlease either increase the payment or chose the option to recalculate the payment for you."));
      }
    }
  }

  /**
   * Standalone launcher that sets up look and feel, i18n and cached test data. It then shows the
   * dialog for an account and loan with id -1 and prints getResult.
   */
  public static void main(String[] args) {
    try {
      Money.unlockJideLicense();
      Money.registerLookAndFeel();
      Money.reRegisterSystemColors("HomeStead");
      I18n.maybeLoad();
      // init cached test data
      TestDBConnector.initializeCachedData();
      // set transient debug flag
      Environment.setTransientProperty("_debug_flag", true);
      AccountValueModel testAVM = new AccountValueModel(-1l);
      testAVM.setAssociatedLoan(new LoanDomainModel(-1l));
      EditLoanAccountDialog d = EditLoanAccountDialog.createAndShowDialog(null, testAVM, true);
      System.out.println("Dialog returned result: " + d.getResult());

    } catch (Exception e) {
      ExceptionDialog.showException(e.getMessage(), e, false);

    }
  }


}
