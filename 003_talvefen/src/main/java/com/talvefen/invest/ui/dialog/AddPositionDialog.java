/*
 * A modal dialog that edits one portfolio position, either a new one or one passed in. A new
 * position, and a missing security, get an id of -1. The constructor settles which position and
 * security to edit. createContentPanel fills the editors from the position's current values. Each
 * security selection change, and each focus change through FormUtils, reruns inplaceValidateData,
 * which enables OK only while a SecurityValueModel is selected. OK copies every editor value back
 * into the same position object and stores it as the result, while Cancel stores null.
 * createAndShowDialog shows nothing for a null or invalid portfolio.
 */
package com.talvefen.invest.ui.dialog;

import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.invest.shared.datatypes.InvestmentAccountFundingSourceType;
import com.talvefen.invest.shared.datatypes.PositionType;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.ui.SecurityComboBox;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MColorComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class AddPositionDialog extends Dialog {

  /**
   * The portfolio handed in: it owns a newly created position, and its parent account supplies the
   * parent portfolio choices.
   */
  PortfolioValueModel originalPortfolio = null;
  /**
   * Edited in place: OK writes into this object rather than a copy, so an existing position passed
   * by the caller is changed directly.
   */
  PositionValueModel position = null;
  /**
   * Either the position's own security or a placeholder with id -1; it only serves as the initial
   * value of the security combo.
   */
  SecurityDomainModel security = null;
  /**
   * Stays null until OK is pressed; Cancel sets it to null explicitly, so getResult returns null
   * for any closing other than OK.
   */
  PositionValueModel dialogResult = null;
  JButton okButton = ToolboxButton.createPlatformButton();
  JButton cancelButton = ToolboxButton.createPlatformButton();
  SecurityComboBox editorSecurity;
  ReadOnlyComboBox editorPositionType;
  ReadOnlyComboBox editorFundingSource;
  ReadOnlyComboBox editorParentPortfolio;
  AutoResizingTextArea editorComments = new AutoResizingTextArea();
  MColorComboBox editorColor = new MColorComboBox();
  JCheckBox editorReinvestDivident = new JCheckBox();
  JCheckBox editorReinvestCapitalGains = new JCheckBox();
  /**
   * Kept so dispose can undo the focus handling that createContentPanel registers.
   */
  FormUtils.FocusChangeHandler focusHandler;

  public AddPositionDialog(MoneyView owner, PortfolioValueModel _portfolio, PositionValueModel _position) throws HeadlessException {
    // The title must be chosen inside the super call, so it tests the raw argument. Only a
    // non-null position with an id other than -1 gets the edit title, and that position must have
    // a non-null security for getName.
    super(owner, (_position != null && _position.getId() != -1) ? I18n.getFormattedString("dialog.position.title.edit",
        "Edit {0} Position information", _position.getSecurity().getName()) : I18n.getString("dialog.position.title.new",
        "Add a new Position"), true);
    // moneyView is inherited, so these combos can only be built after the super call.
    editorPositionType = new ReadOnlyComboBox(moneyView);
    editorFundingSource = new ReadOnlyComboBox(moneyView);
    editorParentPortfolio = new ReadOnlyComboBox(moneyView);
    originalPortfolio = _portfolio;
    if (_position == null) {
      // Id -1 marks the position as new; createBannerPanel tests the same value to pick its title.
      position = new PositionValueModel(originalPortfolio, -1);
    } else {
      position = _position;
    }
    if (position.getSecurity() == null) {
      // Attaching a placeholder security means later code that reads position.getSecurity() gets a
      // non-null value.
      security = new SecurityDomainModel(-1);
      position.setSecurity(security);
    } else {
      security = position.getSecurity();
    }
    if (SystemUtil.isMacOs()) {
      editorComments.setBorder(UiUtil.getDialogFormComponentBorder());
    }
    // Overriding the selection callback revalidates on every pick, so OK is enabled or disabled as
    // soon as the security changes.
    editorSecurity = new SecurityComboBox() {

      @Override
      public void onSecuritySelectionChanged(SecurityValueModel newSelection) {
        AddPositionDialog.this.inplaceValidateData();
      }
    };
    UiUtil.setDialogFormComponentBorder(editorComments);
    UiUtil.setDialogFormComponentBorder(editorReinvestDivident);
    UiUtil.setDialogFormComponentBorder(editorReinvestCapitalGains);
    UiUtil.setDialogFormComponentBorder(editorSecurity, 1, 4);
    UiUtil.setDialogFormComponentBorder(editorPositionType, 1, 0);
    UiUtil.setDialogFormComponentBorder(editorFundingSource, 1, 0);
    UiUtil.setDialogFormComponentBorder(editorParentPortfolio, 1, 0);
  }

  @Override
  public String getDialogOptionsName() {
    return "AddPositionDialog";
  }

  /**
   * Called from createContentPanel before any editor is added, so the combo models are already
   * filled when createLabeledComboBox receives the initial values.
   */
  private void initComponentAnnotations() {
    // setup some of the components
    ValidationComponentUtils.setMandatory((JComponent) editorSecurity.getEditor().getEditorComponent(), true);
    editorComments.setMinRows(1);
    editorComments.setMaxRows(4);
    editorComments.setRows(1);
    editorComments.setColumns(16);
    editorPositionType.setModel(new DefaultComboBoxModel<PositionType>(PositionType.values()));
    editorPositionType.recalcEditorComponentPrefferedSize();
    editorFundingSource.setModel(new DefaultComboBoxModel<InvestmentAccountFundingSourceType>(InvestmentAccountFundingSourceType.values()));
    editorFundingSource.recalcEditorComponentPrefferedSize();
    // The choices are the parent account's non-cash investment portfolios; a portfolio without a
    // parent account gets an empty list, so the selection can be null.
    editorParentPortfolio
    .setModel(new DefaultComboBoxModel<PortfolioValueModel>(
        originalPortfolio.getParentAccount() != null ? originalPortfolio
            .getParentAccount().getNonCashInvestmentPortfolios()
            : new Vector<PortfolioValueModel>()));
    editorParentPortfolio.recalcEditorComponentPrefferedSize();
  }

  @Override
  public JComponent createBannerPanel() {
    String title = "";
    // A new position carries id -1 from the constructor, so that value selects the add title over
    // the edit title.
    if (position.getId() == -1) {
      title = I18n.getString("dialog.position.title.new", "Add a new Portfolio Position");
    } else {
      title = I18n.getFormattedString("dialog.position.title.edit", "Edit {0} Position information", position
          .getSecurity().getName());
    }
    BannerPanel headerPanel = new BannerPanel(title, I18n.getString(
        "dialog.position.title.description",
        "Portfolio Positions represent amount of a security either owned (which constitutes a long position) or "
            + "borrowed (which constitutes a short position)"), MIconsFactory.getImageIcon("resources/icons/appicons/64x64/shares.png"));
    headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
    return Office2kPanel.wrap(headerPanel);
  }

  @Override
  public JComponent createContentPanel() {
    // Must run first, so the combos have their models and the security editor is flagged mandatory
    // before the form is built.
    initComponentAnnotations();
    JPanel content = new JPanel();
    content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
    content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
    content.add(UiUtil.createLabeledComboBox(editorSecurity,
        I18n.getString("table.invest.position.investment", "Investment"), security));
    content.add(UiUtil.createLabeledComboBox(editorParentPortfolio,
        I18n.getString("dialog.position.type.parent", "Parent Portfolio:"), position.getParentPortfolio()));
    content.add(UiUtil.createLabeledComboBox(editorPositionType,
        I18n.getString("dialog.position.type", "Position Type:"), position.getPositionType()));
    content.add(UiUtil.createLabeledComboBox(editorFundingSource, I18n.getString("dialog.position.fundingsource",
        "Funding Source:"), position.getFundingSource()));
    content.add(UiUtil.createLabeledCheckbox(editorReinvestDivident,
        I18n.getString("dialog.position.reinvestdiv", "Reinvest Dividends:"), position.isReinvestDividents()));
    content.add(UiUtil.createLabeledCheckbox(editorReinvestCapitalGains, I18n.getString("dialog.position.reinvestcg",
        "Reinvest Capital Gains:"), position.isReinvestCapitalGains()));
    // Add Comments as Panel
    editorComments.setText(position.getComments());
    content.add(UiUtil.createLabeledComponent(editorComments,
        I18n.getString("dialog.account.comments", "Comments:"), true));
    // Add selection of Color (Highlight with color)
    content.add(UiUtil.createLabeledComboBox(editorColor,
        I18n.getString("dialog.entry.color", "Highlight with color?"),
        position.getBackgroundColor() == null ? Color.white : position.getBackgroundColor()));
    // The glue takes any extra vertical space, keeping the editors packed at the top when the
    // dialog is taller than the form.
    content.add(Box.createVerticalGlue(), "vary");
    // Set the initially focused component to the security editor
    setInitFocusedComponent(editorSecurity.getEditor().getEditorComponent());
    // Register form components for validation support
    FormUtils fu = new FormUtils(content);
    focusHandler = fu.new FocusChangeHandler() {

      @Override
      public void inplaceValidateData() {
        AddPositionDialog.this.inplaceValidateData();
      }
    };
    // Validating once before display makes OK start disabled when no security is selected yet, as
    // for a brand new position.
    inplaceValidateData();
    // Applies the mandatory marks, such as the one put on the security editor in
    // initComponentAnnotations.
    fu.updateComponentTreeMandatoryAndSeverity();
    focusHandler = fu.initFocusHandling();
    return UiUtil.createSimpleScrollableDialogForm(content);
  }

  @Override
  public void dispose() {
    // Both OK and Cancel end in dispose, so focus handling is released on either path.
    FormUtils.resetFocusHandling(focusHandler);
    super.dispose();
  }

  @Override
  public ButtonPanel createButtonPanel() {
    Office2KButtonPanel buttonPanel = new Office2KButtonPanel();
    okButton.setName("OK");
    cancelButton.setName("CANCEL");
    buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
    buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
    // Cancel clears the result and records RESULT_CANCELLED before hiding, so callers can tell it
    // apart from OK.
    cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {

      public void actionPerformed(ActionEvent e) {
        AddPositionDialog.this.setResult(null);
        AddPositionDialog.this.setDialogResult(RESULT_CANCELLED);
        AddPositionDialog.this.setVisible(false);
        AddPositionDialog.this.dispose();
      }
    });
    okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {

      public void actionPerformed(ActionEvent e) {
        // The same action is also registered as the dialog's default action below, so it can run
        // without the button being clicked. It rechecks the enabled state that validation
        // controls.
        if (!okButton.isEnabled()) {
          return;
        }
        // The selected item is the SecurityValueModel that validation checked; the position keeps
        // it, with its quote contract.
        position.setSecurity((SecurityValueModel) editorSecurity.getSelectedItem());
        position.setPositionType((PositionType) editorPositionType.getSelectedItem());
        position.setFundingSource((InvestmentAccountFundingSourceType) editorFundingSource.getSelectedItem());
        // stripToEmpty trims the text and maps null to "", so a blank or whitespace-only entry is
        // stored as an empty string.
        position.setComments(StringUtils.stripToEmpty(editorComments.getText()));
        position.setReinvestDividents(editorReinvestDivident.isSelected());
        position.setReinvestCapitalGains(editorReinvestCapitalGains.isSelected());
        position.setBackgroundColor(editorColor.getSelectedColor());
        // Can be null when the parent portfolio list was empty.
        position.setParentPortfolio((PortfolioValueModel) editorParentPortfolio.getSelectedItem());
        AddPositionDialog.this.setResult(position);
        AddPositionDialog.this.setDialogResult(RESULT_AFFIRMED);
        AddPositionDialog.this.setVisible(false);
        AddPositionDialog.this.dispose();
      }
    });
    // Keyboard routes to the defaults reuse the two button actions, so they run exactly the code
    // above.
    setDefaultCancelAction(cancelButton.getAction());
    setDefaultAction(okButton.getAction());
    getRootPane().setDefaultButton(okButton);
    buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
    return buttonPanel;
  }

  public void inplaceValidateData() {
    boolean validSecurity = false;
    // Anything that is not a SecurityValueModel, including no selection at all, counts as invalid.
    validSecurity = (editorSecurity.getSelectedItem() != null && editorSecurity.getSelectedItem() instanceof SecurityValueModel);
    // FormUtils turns the flag into the OK button's enabled state.
    FormUtils.inplaceValidateData(okButton, validSecurity);
  }

  public void setResult(PositionValueModel pvm) {
    dialogResult = pvm;
  }

  public PositionValueModel getResult() {
    return dialogResult;
  }

  @Override
  public Dimension getPreferredSize() {
    // A persisted size from earlier use wins; otherwise the base is 400 by 460, scaled to the
    // current font.
    return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(400,
        this), UiUtil.adjustSizeByFont(460, this));
  }

  public static AddPositionDialog createAndShowDialog(MoneyView owner, PortfolioValueModel pvm,
      PositionValueModel _position, boolean exit) {
    // A null or invalid portfolio shows an error box and returns null without building a dialog.
    if (pvm != null && pvm.isValid()) {
      AddPositionDialog dialog = new AddPositionDialog(owner, pvm, _position);
      dialog.showDialog(owner, exit);
      return dialog;
    }
    MessageBox.showError(I18n.getString("error.invalidportfolio", "Invalid Investment Portfolio"), owner);
    return null;
  }

  /**
   * Used for testing the Dialog
   */
  public static void main(String[] args) {
    try {
      MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
      Money.unlockJideLicense();
      Money.registerLookAndFeel(moneyView.getEnvironment());
      Money.reRegisterSystemColors("HomeStead");
      I18n.maybeLoad();
      TestDBConnector.initializeCachedData(moneyView);
      moneyView.getEnvironment().setTransientProperty("_debug_flag", false);
      AddPositionDialog d = AddPositionDialog.createAndShowDialog(moneyView, new PortfolioValueModel(CachedAccounts
          .getInstance(moneyView).get(0L), 1L), null, true);
      System.out.println("Dialog returned result: " + d.getResult());
    } catch (Exception e) {
      ExceptionDialog.showException(e.getMessage(), e, false);
    }
  }
}
