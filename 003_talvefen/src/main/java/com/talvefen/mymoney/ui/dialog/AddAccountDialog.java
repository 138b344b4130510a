/*
 * Builds a modal Swing form for creating a new account or editing an existing one, and returns the
 * edited copy as the dialog result. The constructor makes a working copy of the given account, or
 * a blank one with id -1, and sets the field borders. createContentPanel must run before the panes
 * read account values, because it first calls initComponentAnnotations, which installs hints,
 * combo models, formatters and verifiers and fills defaults for a new account; it then lays out
 * three collapsible sections. createButtonPanel wires OK, which copies every editor back into the
 * working copy and stores it via setResult, and Cancel, which stores null; both then hide and
 * dispose the dialog.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.CurrencyFormatter;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.adapter.PercentFormatter;
import com.talvefen.mymoney.adapter.StringFormatter;
import com.talvefen.mymoney.components.list.CountryCurrencyList;
import com.talvefen.mymoney.components.list.FinancialInstitutionsList;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.domain.AccountDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.MsnFIModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.text.ParseException;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.DefaultFormatterFactory;

/**
 * This dialog is used to get basic information about an Account.
 */
public class AddAccountDialog extends Dialog {
  /**
   * Working copy that the form reads from and that OK writes into; an id of -1 marks an account
   * not yet saved, which several branches below test for.
   */
  AccountValueModel account = null;

  /**
   * Stays null until OK succeeds; Cancel explicitly resets it to null, and getResult returns it to
   * the caller after the dialog closes.
   */
  AccountValueModel dialogResult = null;

  /**
   * Created with the field initializers rather than in createButtonPanel, so createContentPanel
   * can hand it to FormUtils.inplaceValidateData before its action is assigned.
   */
  ToolboxButton okButton = new ToolboxButton();

  ToolboxButton cancelButton = new ToolboxButton();

  JFormattedTextField editorAccountName = new JFormattedTextField();

  ReadOnlyComboBox editorAccountCategory = new ReadOnlyComboBox();

  ReadOnlyComboBox editorAccountType = new ReadOnlyComboBox();

  AutoResizingTextArea editorComments = new AutoResizingTextArea();

  /**
   * The override is empty, so changing the selection does nothing at once; the chosen institution
   * is read only when OK copies getSelectedFi into the account. moneyView here is the inherited
   * field, read when field initializers run, which is after the super constructor call.
   */
  FinancialInstitutionsList editorFiList = new FinancialInstitutionsList(moneyView) {
    @Override
    public void onFiSelectionChanged(MsnFIModel newSelection) {
    }
  };

  JTextField editorAccountNumber = new JTextField();

  JTextField editorAccountCode = new JTextField();

  JTextField editorAccountAbbreviation = new JTextField();

  JFormattedTextField editorOpeningBalance = new JFormattedTextField();

  JFormattedTextField editorMinimumBalance = new JFormattedTextField();

  JFormattedTextField editorMaximumBalance = new JFormattedTextField();

  JFormattedTextField editorInterestRate = new JFormattedTextField();

  CountryCurrencyList editorAccountLocale = new CountryCurrencyList(moneyView);

  JCheckBox editorFavorite = new JCheckBox();

  /**
   * Assigned by createContentPanel and released in dispose; it holds whatever
   * FormUtils.initFocusHandling returned for this form.
   */
  FormUtils.FocusChangeHandler focusHandler;

  /**
   * The title uses the "new" text when there is no account or its id is -1; otherwise it formats
   * the edit text with the account name, for example "Edit Savings Account information".
   */
  public AddAccountDialog(MoneyView owner, AccountValueModel initialAccount)
      throws HeadlessException {
    super(owner, initialAccount == null || initialAccount.getId() == -1L ? I18n
        .getString("dialog.account.title.new",
            "Add a new Account to the file") : I18n.getFormattedString(
        "dialog.account.title.edit", "Edit {0} Account information",
        initialAccount.getName()), true);
    // With no account given, a domain model with id -1 is wrapped, so every later id check treats
    // the form as a new account.
    if (initialAccount == null) {
      account = new AccountValueModel(new AccountDomainModel(-1L));
    }
    else {
      account = new AccountValueModel(initialAccount, false);
    }
    // The combo-like editors below get the two-argument border variant (1, 0), while plain text
    // fields and the checkbox share the default form border.
    editorAccountName.setBorder(UiUtil.getDialogFormComponentBorder());
    editorComments.setBorder(UiUtil.getDialogFormComponentBorder());
    editorAccountNumber.setBorder(UiUtil.getDialogFormComponentBorder());
    editorAccountCode.setBorder(UiUtil.getDialogFormComponentBorder());
    editorAccountAbbreviation.setBorder(UiUtil.getDialogFormComponentBorder());
    editorOpeningBalance.setBorder(UiUtil.getDialogFormComponentBorder());
    editorMinimumBalance.setBorder(UiUtil.getDialogFormComponentBorder());
    editorMaximumBalance.setBorder(UiUtil.getDialogFormComponentBorder());
    editorInterestRate.setBorder(UiUtil.getDialogFormComponentBorder());
    editorFavorite.setBorder(UiUtil.getDialogFormComponentBorder());
    editorAccountCategory.setBorder(UiUtil.getDialogFormComponentBorder(1, 0));
    editorAccountType.setBorder(UiUtil.getDialogFormComponentBorder(1, 0));
    editorFiList.setBorder(UiUtil.getDialogFormComponentBorder());
    editorAccountLocale.setBorder(UiUtil.getDialogFormComponentBorder(1, 0));
  }

  /**
   * Called first by createContentPanel, so the defaults it writes into the account are what the
   * layout code later places into the fields. Only the name field is flagged mandatory; the rest
   * get input hints only.
   */
  private void initComponentAnnotations() {
    ValidationComponentUtils
        .setInputHint(
            editorAccountName,
            I18n
                .getString(
                    "dialog.account.name.description",
                    "Please provide a descriptive Account name so you can easily identify it later. There is no limitation on the length of the name, but for compatibility with some online services try to keep it under 32 characters in length.\n\n This is the only required field on this form."));
    ValidationComponentUtils
        .setInputHint(
            editorAccountType,
            I18n
                .getString(
                    "dialog.account.type.description",
                    "Please select a type of Account you are setting up.\n Leave the field blank if this Account is not held at a bank or financial institution or you are not sure what is the type."));
    ValidationComponentUtils
        .setInputHint(
            editorAccountCategory,
            I18n
                .getString(
                    "dialog.account.category.description",
                    "Please select a category for this Account. For example, you may classify a Checking or Savings Bank account as being an Asset. Credit cards or a mortgage accounts are examples of liabilities."));
    ValidationComponentUtils
        .setInputHint(
            editorAccountCode,
            I18n
                .getString(
                    "dialog.account.code.description",
                    "Even though it is not required, each account should have a number to identify it. An example of how the digits might be coded is shown in this list:\n\n 1000 - 1999: asset accounts\n 2000 - 2999: liability accounts\n 3000 - 3999: equity accounts, etc..."));
    ValidationComponentUtils
        .setInputHint(
            editorAccountAbbreviation,
            I18n
                .getString(
                    "dialog.account.abbrv.description",
                    "Enter a short or abbreviated name for the account if you have one."));
    ValidationComponentUtils
        .setInputHint(
            editorComments,
            I18n
                .getString(
                    "dialog.account.comments.description",
                    "Enter comments for this account.Hit enter to expand the box as needed."));
    ValidationComponentUtils
        .setInputHint(
            editorFiList,
            I18n
                .getString(
                    "dialog.account.heldat.description",
                    "Please select a financial institution where the account is held from the list. If this Account is not held at any particular place you may leave it blank."));
    ValidationComponentUtils
        .setInputHint(
            editorAccountNumber,
            I18n
                .getString(
                    "dialog.account.number.description",
                    "If a bank has provided you with an Account number please enter it here."));
    ValidationComponentUtils
        .setInputHint(
            editorAccountLocale,
            I18n
                .getString(
                    "dialog.account.locale.description",
                    "What is the Currency denomination of this account ?"));
    ValidationComponentUtils
        .setInputHint(
            editorMinimumBalance,
            I18n
                .getString(
                    "dialog.account.minbal.description",
                    "Is there a minimum requirement for this account ?"));
    ValidationComponentUtils
        .setInputHint(
            editorOpeningBalance,
            I18n
                .getString(
                    "dialog.account.openbal.description",
                    "What was the initial balance when you opened this account ?"));
    ValidationComponentUtils
        .setInputHint(
            editorMaximumBalance,
            I18n
                .getString(
                    "dialog.account.maxbal.description",
                    "Many accounts, particularly Credit cards have a maximum amount that you can't exceed. If you have a maximum balance requirement please enter it here."));
    ValidationComponentUtils
        .setInputHint(
            editorInterestRate,
            I18n
                .getString(
                    "dialog.account.rate.description",
                    "If this Account has an associated Interest rate please enter it here."));
    ValidationComponentUtils.setMandatory(editorAccountName, true);
    // An account whose name is not valid according to StringUtils.isValid is treated as fresh: its
    // opening balance becomes 0.0 and its comments are set to the current date, formatted with
    // style 9 for the view.
    if (!StringUtils.isValid(account.getName())) {
      account.setOpeningBalance(0.0);
      Date d = new Date();
      account.setComments(LocalizedDataFormatter.format(d, 9, moneyView));
    }
    else {
      StringUtils.makeSafeString(account.getComments());
    }
    // Preselects the system locale; createContentPanel later passes the account's own locale, or
    // the system locale when it has none, to the labeled combo.
    editorAccountLocale.setSelectedItem(new LocaleItem(I18n.getSystemLocale()));
    // Category choices come from AccountCategory.ASSET.getAllTypes(), and type choices from every
    // AccountTypeEnum value.
    editorAccountCategory.setModel(new DefaultComboBoxModel<>(AccountCategory.ASSET.getAllTypes()));
    editorAccountType.setModel(new DefaultComboBoxModel<>(AccountTypeEnum.values()));
    // The comment area starts at one row and can grow to four, 28 columns wide; its text is the
    // account comment, possibly the date default set above.
    editorComments.setMinRows(1);
    editorComments.setMaxRows(4);
    editorComments.setRows(1);
    editorComments.setColumns(28);
    editorComments.setText(account.getComments());
    // Each formatted field gets a formatter factory plus an input verifier built from a second,
    // separate formatter of the same kind; fieldVerifier is an inner class, so the outer.new
    // syntax needs that enclosing formatter instance.
    editorAccountName.setFormatterFactory(new DefaultFormatterFactory(
        new StringFormatter(editorAccountName)));
    editorAccountName.setInputVerifier((new StringFormatter(editorAccountName)).new fieldVerifier());
    editorOpeningBalance.setFormatterFactory(new DefaultFormatterFactory(
        new CurrencyFormatter(editorOpeningBalance, moneyView)));
    editorMinimumBalance.setFormatterFactory(new DefaultFormatterFactory(
        new CurrencyFormatter(editorMinimumBalance, moneyView)));
    editorMaximumBalance.setFormatterFactory(new DefaultFormatterFactory(
        new CurrencyFormatter(editorMaximumBalance, moneyView)));
    editorInterestRate.setFormatterFactory(new DefaultFormatterFactory(
        new PercentFormatter(editorInterestRate, moneyView)));
    // Balance fields use currency formatting and the rate field percent formatting, both tied to
    // moneyView; the OK action later parses them with the matching FormUtils getters.
    editorOpeningBalance.setInputVerifier((new CurrencyFormatter(editorOpeningBalance, moneyView)).new fieldVerifier());
    editorMinimumBalance.setInputVerifier((new CurrencyFormatter(editorMinimumBalance, moneyView)).new fieldVerifier());
    editorMaximumBalance.setInputVerifier((new CurrencyFormatter(editorMaximumBalance, moneyView)).new fieldVerifier());
    editorInterestRate.setInputVerifier((new PercentFormatter(editorInterestRate, moneyView)).new fieldVerifier());
  }

  /**
   * @return a panel representing the dialog banner
   */
  public JComponent createBannerPanel() {
    String title = null;
    // The same new-or-edit choice as the constructor's title, but made on the working copy, whose
    // id is -1 both for a null account and for an unsaved one.
    if (account.getId() == -1L) {
      title = I18n.getString("dialog.account.title.new",
          "Add a new Account to the file");
    }
    else {
      title = I18n.getFormattedString("dialog.account.title.edit",
          "Edit {0} Account information", account.getName());
    }
    BannerPanel headerPanel = new BannerPanel(
        title,
        I18n
            .getString(
                "dialog.account.title.description",
                "Please fill in as much information as you have about this Account."),
        MIconsFactory.getImageIcon("resources/icons/appicons/64x64/archive.png"));
    // The banner gets a content border and is wrapped by Office2kPanel.wrap rather than returned
    // directly.
    headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
    return Office2kPanel.wrap(headerPanel);
  }

  /**
   * @return a panel representing the dialog content
   */
  public JComponent createContentPanel() {
    // Must precede the pane construction: it sets the formatters and the new-account defaults that
    // the labeled fields below display.
    initComponentAnnotations();
    JPanel content = new JPanel();
    // Vertical JideBoxLayout with a gap of 2 pixels between the stacked sections.
    content.setLayout(new JideBoxLayout(content, BoxLayout.Y_AXIS, 2));
    content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
    /**
     * General Information
     */
    CollapsiblePane pane1 = UiUtil.createSubCollpasiblePane(
        I18n.getString("dialog.account.geninfo", "General Information"),
        MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"));
    // The trailing number passed to each createLabeledTextField call is the field width, such as
    // 20 for the name and 5 for code and abbreviation.
    pane1.getContentPane().add(
        UiUtil.createLabeledTextField(editorAccountName,
            I18n.getString("dialog.account.name", "Account Name:"),
            account.getName(), 20));
    pane1.getContentPane().add(
        UiUtil.createLabeledComboBox(editorAccountType,
            I18n.getString("dialog.account.type", "Account Type:"),
            account.getType()));
    pane1.getContentPane().add(
        UiUtil.createLabeledComboBox(editorAccountCategory,
            I18n.getString("dialog.account.category", "Account Category:"),
            account.getCategory()));
    pane1.getContentPane().add(
        UiUtil.createLabeledTextField(editorAccountCode,
            I18n.getString("dialog.account.code", "Account Tracking Code:"),
            account.getAccountCode(), 5));
    pane1.getContentPane().add(
        UiUtil.createLabeledTextField(editorAccountAbbreviation,
            I18n.getString("dialog.account.abbrv", "Abbreviation:"),
            account.getAccountAbbreviation(), 5));
    pane1.getContentPane().add(
        UiUtil.createLabeledComponent(editorComments,
            I18n.getString("dialog.account.comments", "Comments:"), true));
    // For a new account (id -1) the favorite box starts checked; an existing account shows its
    // stored flag.
    pane1.getContentPane().add(
        UiUtil.createLabeledCheckbox(editorFavorite,
            I18n.getString("dialog.account.fav", "Mark as favorite:"),
            MIconsFactory.getImageIcon("resources/icons/appicons/16x16/favorites.png"),
            account.getId() == -1L ? true : account.isFavorite()));
    /**
     * Bank/FI Information
     */
    CollapsiblePane pane2 = UiUtil.createSubCollpasiblePane(
        I18n.getString("dialog.account.bankinfo",
            "Bank/Financial Institution Information"),
        MIconsFactory.getImageIcon("resources/icons/appicons/16x16/application_form_add.png"));
    pane2.getContentPane().add(
        UiUtil.createLabeledComboBox(editorFiList,
            I18n.getString("dialog.account.heldat", "Account held at:"),
            account.getHeldAt()));
    pane2.getContentPane().add(
        UiUtil.createLabeledTextField(editorAccountNumber,
            I18n.getString("dialog.account.number", "Account Number:"),
            account.getAccountNumber(), 15));
    // Falls back to the system locale when the account has no locale, matching the preselection
    // made in initComponentAnnotations.
    pane2.getContentPane().add(
        UiUtil.createLabeledComboBox(editorAccountLocale,
            I18n.getString("dialog.account.locale", "Account Currency:"),
            account.getAccountLocale() == null ? new LocaleItem(I18n.getSystemLocale()) : new LocaleItem(
                account.getAccountLocale())));
    /**
     * Account Balances information
     */
    CollapsiblePane pane3 = UiUtil.createSubCollpasiblePane(
        I18n.getString("dialog.account.balancesinfo",
            "Account Balances and Interest rates"),
        MIconsFactory.getImageIcon("resources/icons/appicons/16x16/money_add.png"));
    // -1.0 marks an unset value. The opening balance then shows "0.00", while minimum, maximum and
    // rate below show an empty field. A set value is shown with Java's default double text, so
    // 1500.0 appears as "1500.0" and 2.5 as "2.5".
    pane3.getContentPane().add(
        UiUtil.createLabeledTextField(
            editorOpeningBalance,
            I18n.getString("dialog.account.openbal", "Initial Balance:"),
            account.getOpeningBalance() == -1.0 ? "0.00" : ""
                + account.getOpeningBalance(), 8));
    pane3.getContentPane().add(
        UiUtil.createLabeledTextField(editorMinimumBalance,
            I18n.getString("dialog.account.minbal", "Minimum Balance:"),
            account.getMinimumBalance() == -1.0 ? "" : ""
                + account.getMinimumBalance(), 8));
    pane3.getContentPane().add(
        UiUtil.createLabeledTextField(editorMaximumBalance,
            I18n.getString("dialog.account.maxbal", "Maximum Balance:"),
            account.getMaximumBalance() == -1.0 ? "" : ""
                + account.getMaximumBalance(), 8));
    pane3.getContentPane().add(
        UiUtil.createLabeledTextField(editorInterestRate,
            I18n.getString("dialog.account.rate", "Interest rate:"),
            account.getInterestRate() == -1.0 ? "" : ""
                + account.getInterestRate(), 6));
    // The name field, the only mandatory one, receives focus when the dialog opens.
    this.setInitFocusedComponent(editorAccountName);
    // The three sections stack top to bottom in the order added; the glue added with
    // JideBoxLayout.VARY absorbs leftover height so the sections stay at the top.
    content.add(pane1, BorderLayout.CENTER);
    content.add(pane2, BorderLayout.CENTER);
    content.add(pane3, BorderLayout.CENTER);
    content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);
    FormUtils fu = new FormUtils(content);
    // Links the mandatory name field to the OK button; this is why okButton must already exist
    // when the content is built.
    FormUtils.inplaceValidateData(editorAccountName, okButton);
    fu.updateComponentTreeMandatoryAndSeverity();
    // Keeps the handler so dispose can undo the focus handling installed for this form.
    focusHandler = fu.initFocusHandling();
    return UiUtil.createSimpleScrollableForm(content);
  }

  /**
   * Resets the form's focus handling before the normal disposal, using the handler stored by
   * createContentPanel.
   */
  @Override
  public void dispose() {
    FormUtils.resetFocusHandling(focusHandler);
    super.dispose();
  }

  /**
   * @return a panel representing the dialog buttons
   */
  public ButtonPanel createButtonPanel() {
    ButtonPanel buttonPanel = new ButtonPanel();
    // Both buttons get fixed component names, independent of their localized captions.
    okButton.setName("OK");
    cancelButton.setName("CANCEL");
    buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
    buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
    cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel",
        "Cancel")) {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Cancel writes nothing from the editors into the account and leaves a null result with
        // RESULT_CANCELLED before closing.
        setResult(null);
        setDialogResult(RESULT_CANCELLED);
        setVisible(false);
        dispose();
      }
    });
    okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Abbreviation and comments are stripped to empty strings, while code and number are
        // stored exactly as typed. The locale combo's selection is cast to LocaleItem to get its
        // Locale.
        account.setAccountAbbreviation(StringUtils
            .stripToEmpty(editorAccountAbbreviation.getText()));
        account.setAccountCode(editorAccountCode.getText());
        account.setAccountLocale(((LocaleItem) editorAccountLocale
            .getSelectedItem()).getLocale());
        account.setAccountNumber(editorAccountNumber.getText());
        account.setComments(StringUtils.stripToEmpty(editorComments.getText()));
        account.setFavorite(editorFavorite.isSelected());
        // All four numbers are parsed before anything is committed as a result. A ParseException
        // returns early, so the dialog stays open with no result set, though the text values
        // assigned above already sit in the working copy.
        try {
          account.setMinimumBalance(FormUtils
              .getCurrencyFieldValue(editorMinimumBalance));
          account.setMaximumBalance(FormUtils
              .getCurrencyFieldValue(editorMaximumBalance));
          account.setOpeningBalance(FormUtils
              .getCurrencyFieldValue(editorOpeningBalance));
          account.setInterestRate(FormUtils
              .getPercentFieldValue(editorInterestRate));
        }
        catch (ParseException e1) {
          // Invalid input keeps the dialog open
          return;
        }
        // The name is stored stripped; the held-at value comes from the institution list's current
        // selection.
        account.setType((AccountTypeEnum) editorAccountType.getSelectedItem());
        account.setName(StringUtils.stripToEmpty(editorAccountName.getText()));
        account.setHeldAt(editorFiList.getSelectedFi());
        AccountCategory category = (AccountCategory) editorAccountCategory
            .getSelectedItem();
        // With no category selected, the account is stored as an ASSET.
        account.setCategory(category != null ? category
            : AccountCategory.ASSET);
        // The result is the working copy, not the object passed to the constructor, so callers
        // must read getResult to see the edits.
        setResult(account);
        setDialogResult(RESULT_AFFIRMED);
        setVisible(false);
        dispose();
      }
    });
    // Registers the actions as the dialog's default and default-cancel actions and makes OK the
    // root pane's default button, so Enter in the form triggers OK.
    this.setDefaultCancelAction(cancelButton.getAction());
    this.setDefaultAction(okButton.getAction());
    this.getRootPane().setDefaultButton(okButton);
    buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
    return buttonPanel;
  }

  /**
   * Called by the button actions: null on Cancel, the edited working copy on OK.
   */
  public void setResult(AccountValueModel avm) {
    dialogResult = avm;
  }

  public AccountValueModel getResult() {
    return dialogResult;
  }

  @Override
  public Dimension getPreferredSize() {
    return new Dimension(462, 668);
  }

  @Override
  public String getDialogOptionsName() {
    return "AccountDialog";
  }

  /**
   * Builds the dialog and passes owner and the exit flag to showDialog; the returned instance lets
   * the caller read getResult afterwards.
   */
  public static AddAccountDialog createAndShowDialog(MoneyView owner,
      AccountValueModel initialAccount, boolean exit) {
    AddAccountDialog dialog = new AddAccountDialog(owner, initialAccount);
    dialog.showDialog(owner, exit);
    return dialog;
  }

  /**
   * Runs the dialog on its own: it loads I18n, calls Money.unlockJideLicense, fills cached data
   * through TestDBConnector, installs the look and feel with JIDE extension style 3, clears the
   * debug flag, then opens an empty new-account form and prints its result. Any exception is shown
   * in an ExceptionDialog.
   */
  public static void main(String[] args) {
    try {
      I18n.maybeLoad();
      Money.unlockJideLicense();
      TestDBConnector.initializeCachedData();
      LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
      LookAndFeelFactory
          .installJideExtension(3);
      Environment.setTransientProperty("_debug_flag", Boolean.FALSE);
      AddAccountDialog d = createAndShowDialog(null, null, true);
      System.out.println("Dialog returned result: " + d.getResult());
    }
    catch (Exception e) {
      ExceptionDialog.showException(e.getMessage(), e, false);
    }
  }
}
