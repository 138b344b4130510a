/*
 * Modal dialog that hosts a CreatePaymentWizardPage for editing a loan's memorized payment. The
 * page is built with this dialog's OK button and the caller's loan calculator, and is filled by
 * updateDialogContent once its panel exists. OK closes with 0 only while the button is enabled,
 * and Cancel closes with -1. getResult hands back the page itself, so a caller such as
 * EditLoanAccountDialog reads the entered values from it after checking the dialog result.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.calculator.LoanCalculator;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.loanwizard.CreatePaymentWizardPage;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class EditLoanPaymentDialog extends Dialog {

  JButton okButton = ToolboxButton.createPlatformButton();
  JButton cancelButton = ToolboxButton.createPlatformButton();
  JPanel content = new JPanel();

  CreatePaymentWizardPage createPaymentPage;

  LoanCalculator loanCalculator;

  public EditLoanPaymentDialog(Frame owner, LoanCalculator loanCalculator) {
    super(owner, I18n.getFormattedString("dialog.loan.memTxn.create.edit", "Edit Memorized Payment for {0}", loanCalculator.getAccount().getName()), true);
    this.loanCalculator = loanCalculator;
    // The page receives the OK button instance itself; because the OK action checks isEnabled,
    // that button's state decides whether the dialog can close.
    createPaymentPage = new CreatePaymentWizardPage(owner, okButton, loanCalculator);

  }

  public String getDialogOptionsName() {
    return "EditLoanPaymentDialog";
  }

  public JComponent createContentPanel() {
    content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 3));
    content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
    content.add(createPaymentPage.createPageContentPanel(), "Center");
    // Runs after the page panel is added so the page fills components that already exist.
    createPaymentPage.updateDialogContent();
    return UiUtil.createSimpleScrollableForm(content);
  }

  public ButtonPanel createButtonPanel() {
    ButtonPanel buttonPanel = new ButtonPanel();

    okButton.setName("OK");
    cancelButton.setName("CANCEL");

    buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
    buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

    cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
      public void actionPerformed(ActionEvent e) {
        setDialogResult(-1);
        setVisible(false);
        dispose();
      }
    });
    okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
      public void actionPerformed(ActionEvent e) {
        // Ignores the default-action key while the button is disabled.
        if (!okButton.isEnabled()) {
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

  /**
   * Returns the page whether the dialog ended with OK or Cancel; callers check getDialogResult
   * first.
   */
  public CreatePaymentWizardPage getResult() {
    return createPaymentPage;
  }

  @Override
  public Dimension getPreferredSize() {
    // Defaults to 520 by 300, scaled to the font, when no size was persisted.
    return getPersistedPreferredSize() == null ? new Dimension(UiUtil.adjustSizeByFont(520, this), UiUtil.adjustSizeByFont(300, this)) : getPersistedPreferredSize();
  }

  @Override
  public JComponent createBannerPanel() {

    String title = super.getTitle();
    BannerPanel headerPanel = new BannerPanel(title, I18n.getString("dialog.loan.memTxn.title.desc", "My Money can help you schedule loan payments. Please enter appropriate Contraparty or a Payee for this loan as well as category to keep track of interest portion of loan payments."), MIconsFactory.getImageIcon("resources/icons/appicons/64x64/loan.png"));
    headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
    return Office2kPanel.wrap(headerPanel);
  }

  /**
   * The shown caller reads getDialogResult on the returned dialog right after this call.
   */
  public static EditLoanPaymentDialog createAndShowDialog(Frame owner, LoanCalculator loanCalculator, boolean exit) {
    EditLoanPaymentDialog dialog = new EditLoanPaymentDialog(owner, loanCalculator);
    dialog.showDialog(owner, exit);
    return dialog;
  }

}
