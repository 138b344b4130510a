/*
 * Builds the dialog for adding a new account or editing an existing one, and returns the edited
 * account when the user confirms. The constructor wraps the given model, or a fresh one with id
 * -1, into the working `account` and chooses its currency locale. `createContentPanel` first runs
 * `initComponentAnnotations`, which sets hints, formatters, verifiers and defaults for new
 * accounts, and only then builds three collapsible panes filled from `account`. The OK action
 * copies every editor value back into that same `account`, stores it as the result and closes the
 * dialog, while Cancel stores null. `createAndShowDialog` checks the loan status first, so loan
 * accounts may go to a loan dialog or the loan wizard instead of this form.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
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
import com.talvefen.mymoney.shared.datatypes.FIAccountType;
import com.talvefen.mymoney.shared.datatypes.domain.AccountDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.MsnFIModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.laf.quaqua.QuaquaTextAreaUI;
import com.talvefen.mymoney.ui.loanwizard.LoanWizard;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.DefaultFormatterFactory;

@SuppressWarnings({"deprecation", "ALL"})
public class AddAccountDialog extends Dialog implements AccountEditorDialog {
    // Working model that the editors are filled from and that the OK action writes into. It is
    // created in the constructor, so it is never null afterwards.
    AccountValueModel account = null;

    // Value handed back by `getResult`: null until OK succeeds, and set back to null by Cancel.
    AccountValueModel dialogResult = null;
    // Created when the field is initialised so that `createContentPanel` can attach name
    // validation to it before `createButtonPanel` gives it its action.
    JButton okButton = ToolboxButton.createPlatformButton();
    JButton cancelButton = ToolboxButton.createPlatformButton();
    JFormattedTextField editorAccountName = new JFormattedTextField();
    ReadOnlyComboBox editorAccountCategory = new ReadOnlyComboBox();
    ReadOnlyComboBox editorAccountType = new ReadOnlyComboBox();
    AutoResizingTextArea editorComments = new AutoResizingTextArea();
    FinancialInstitutionsList editorFiList;
    JTextField editorAccountNumber = new JTextField();
    JTextField editorAccountCode = new JTextField();
    JTextField editorAccountAbbreviation = new JTextField();
    JFormattedTextField editorOpeningBalance = new JFormattedTextField();
    JFormattedTextField editorMinimumBalance = new JFormattedTextField();
    JFormattedTextField editorMaximumBalance = new JFormattedTextField();
    JFormattedTextField editorInterestRate = new JFormattedTextField();
    CountryCurrencyList editorAccountLocale;
    JCheckBox editorFavorite = new JCheckBox();
    // Focus handling installed by `createContentPanel` and released in `dispose`; it stays null if
    // the content panel was never built.
    FormUtils.FocusChangeHandler focusHandler;

    public AddAccountDialog(Frame owner, AccountValueModel arg0)
            throws HeadlessException {
        // The title is chosen before the working model exists. A null argument or id -1 gives the
        // "new account" title; any other id gives the edit title with the account name filled into
        // {0}.
        super(owner, arg0 != null && arg0.getId() != -1 ? I18n
                .getFormattedString("dialog.account.title.edit",
                        "Edit {0} Account information", arg0.getName())
                : I18n.getString("dialog.account.title.new",
                "Add a new Account to the file"), true);
        // Selection changes are ignored on purpose: the held-at institution is read only once,
        // through `getSelectedFi`, when OK is pressed.
        editorFiList = new FinancialInstitutionsList() {
            @Override
            public void onFiSelectionChanged(MsnFIModel newSelection) {
                // do nothing here
            }
        };
        // A null argument becomes a new domain model with id -1, and -1 marks a new account
        // elsewhere in this class (banner title, favorite default). Otherwise the given model is
        // wrapped by the two-argument constructor.
        if (arg0 == null)
            account = new AccountValueModel(new AccountDomainModel(-1));
        else
            account = new AccountValueModel(arg0, false);
        editorAccountLocale = new CountryCurrencyList();
        // A valid account shows its own locale; otherwise the currency list starts on the system
        // locale. `createContentPanel` later passes a LocaleItem as the combo's initial value as
        // well.
        if (account.isValid()) {
            editorAccountLocale.setSelectedItem(LocaleItem.findCachedLocaleItem(account.
                    getAccountLocale()));
        } else {
            editorAccountLocale.setSelectedItem(LocaleItem.findCachedLocaleItem(I18n.getSystemLocale()));
        }
        // use the Quaqua text-area UI for comments on macOS
        if (SystemUtil.isMacOs()) {
            // Replaces the look-and-feel UI of the comments area only on macOS; every other
            // platform keeps the default UI.
            editorComments.setUI(new QuaquaTextAreaUI());
        }
        UiUtil.setDialogFormComponentBorder(editorAccountName);
        UiUtil.setDialogFormComponentBorder(editorComments);
        UiUtil.setDialogFormComponentBorder(editorAccountNumber);
        UiUtil.setDialogFormComponentBorder(editorAccountCode);
        UiUtil.setDialogFormComponentBorder(editorAccountAbbreviation);
        UiUtil.setDialogFormComponentBorder(editorOpeningBalance);
        UiUtil.setDialogFormComponentBorder(editorMinimumBalance);
        UiUtil.setDialogFormComponentBorder(editorMaximumBalance);
        UiUtil.setDialogFormComponentBorder(editorInterestRate);
        UiUtil.setDialogFormComponentBorder(editorFavorite);
        UiUtil.setDialogFormComponentBorder(editorFiList);
        // Combo boxes get the border call with the extra arguments 1 and 0, unlike the text fields
        // above.
        UiUtil.setDialogFormComponentBorder(editorAccountCategory,
                1, 0);
        UiUtil.setDialogFormComponentBorder(editorAccountType,
                1, 0);
        UiUtil.setDialogFormComponentBorder(editorAccountLocale,
                1, 0);

    }

    @Override
    public String getDialogOptionsName() {
        return "AccountDialog";
    }

    // Must run before the editors are filled and before `FormUtils` reads the mandatory flags. It
    // can change `account`, for example the opening balance and comments, and `createContentPanel`
    // reads those values right afterwards.
    private void initComponentAnnotations() {

        ValidationComponentUtils.setInputHint(
                editorAccountName,
                I18n.getString("dialog.account.name.description",
                        "Please provide a descriptive Account name so you can easily identify it later."
                                + " There is no limitation on the length of the name"
                                + ", but for compatibility with some online services try to keep it under 32 characters in length."
                                + "\n\n This is the only required field on this form."));
        ValidationComponentUtils.setInputHint(
                editorAccountType,
                I18n.getString("dialog.account.type.description",
                        "Please select a type of Account you are setting up.\n Leave the field blank if this Account is not held at a bank or financial institution or you are not sure what is the type."));
        ValidationComponentUtils
                .setInputHint(
                        editorAccountCategory,
                        I18n.getString(
                                "dialog.account.category.description",
                                "Please select a category for this Account. For example, you may classify a Checking or Savings Bank account as being an Asset. Credit cards or a mortgage accounts are examples of liabilities."));
        ValidationComponentUtils.setInputHint(
                editorAccountCode,
                I18n.getString(
                        "dialog.account.code.description",
                        "Even though it is not required, each account should have a number to identify it."
                                + " An example of how the digits might be coded is shown in this list:\n\n 1000 - 1999: asset accounts\n 2000 - 2999: liability accounts\n 3000 - 3999: equity accounts, etc..."));

        ValidationComponentUtils
                .setInputHint(
                        editorAccountAbbreviation,
                        I18n.getString("dialog.account.abbrv.description",
                                "Enter a short or abbreviated name for the account if you have one."));
        ValidationComponentUtils
                .setInputHint(
                        editorComments,
                        I18n.getString("dialog.account.comments.description",
                                "Enter comments for this account.Hit enter to expand the box as needed."));

        // The held-at list is edited through its combo editor, so the hint is attached to the
        // editor's text field, which is cast to JTextField here, and not to the combo itself.
        ValidationComponentUtils
                .setInputHint(
                        (JTextField) editorFiList.getEditor()
                                .getEditorComponent(),
                        I18n.getString("dialog.account.heldat.description",
                                "Please select a financial institution where the account is held from the list. If this Account is not held at any particular place you may leave it blank."));
        ValidationComponentUtils
                .setInputHint(
                        editorAccountNumber,
                        I18n.getString("dialog.account.number.description",
                                "If a bank has provided you with an Account number please enter it here."));

        ValidationComponentUtils
                .setInputHint(
                        editorAccountLocale,
                        I18n.getString("dialog.account.locale.description",
                                "What is the Currency denomination of this account ?"));

        ValidationComponentUtils
                .setInputHint(
                        editorMinimumBalance,
                        I18n.getString("dialog.account.minbal.description",
                                "Is there a minimum requirement for this account ?"));

        ValidationComponentUtils
                .setInputHint(
                        editorOpeningBalance,
                        I18n.getString("dialog.account.openbal.description",
                                "What was the initial balance when you opened this account ?"));

        ValidationComponentUtils
                .setInputHint(
                        editorMaximumBalance,
                        I18n.getString("dialog.account.maxbal.description",
                                "Many accounts, particularly Credit cards have a maximum amount that you can't exceed. If you have a maximum balance requirement please enter it here."));

        ValidationComponentUtils.setInputHint(
                editorInterestRate,
                I18n.getString("dialog.account.rate.description",
                        "If this Account has an associated Interest rate please enter it here."));
        // Only the account name is flagged as mandatory. `updateComponentTreeMandatoryAndSeverity`
        // in `createContentPanel` picks up this flag, so the order of the two calls matters.
        ValidationComponentUtils.setMandatory(editorAccountName, true);
        // An account without a valid name is handled as new: its opening balance becomes 0 and its
        // comments are preset to today's date, formatted with format code 9.
        // `editorComments.setText` below then shows that text.
        if (!StringUtils.isValid(account.getName())) {
            account.setOpeningBalance(0D);
            account.setComments(LocalizedDataFormatter.format(new Date(),
                    9));
        } else {
            StringUtils.makeSafeString(account.getComments());
        }

        // The category combo lists what `AccountCategory.ASSET.getAllTypes()` returns. The
        // preferred size is recalculated after the model is set, so the editor is sized for the
        // items it now holds.
        editorAccountCategory.setModel(new DefaultComboBoxModel<AccountCategory>(AccountCategory.ASSET.getAllTypes()));
        editorAccountCategory.recalcEditorComponentPrefferedSize();
        editorAccountType.setModel(new DefaultComboBoxModel<FIAccountType>(FIAccountType.
                values()));
        editorAccountType.recalcEditorComponentPrefferedSize();
        // Choosing a type fills in a matching category. Types that the three branches don't list
        // leave the current category as it is, and the user can still change the category by hand
        // afterwards.
        editorAccountType.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                final FIAccountType accountType = (FIAccountType) editorAccountType.getSelectedItem();
                // Credit card, credit line and loan types are liabilities; for example, picking
                // LOAN moves the category to LIABILITY.
                if (accountType == FIAccountType.CREDITCARD || accountType == FIAccountType.CREDITLINE || accountType == FIAccountType.LOAN) {
                    editorAccountCategory.setSelectedItem(AccountCategory.LIABILITY);
                } else if (accountType == FIAccountType.CMA || accountType == FIAccountType.CHECKING || accountType == FIAccountType.SAVINGS) {
                    editorAccountCategory.setSelectedItem(AccountCategory.ASSET);
                } else if (accountType == FIAccountType.INVESTMENT || accountType == FIAccountType.MONEYMRKT || accountType == FIAccountType.CARASSET) {
                    editorAccountCategory.setSelectedItem(AccountCategory.ASSET);
                }
            }

        });
        // configure comments text-area
        editorComments.setMinRows(1);
        // The comments area starts at one row and can grow up to four rows as the user types more
        // lines.
        editorComments.setMaxRows(4);
        editorComments.setRows(1);
        editorComments.setColumns(16);
        editorComments.setText(account.getComments());

        /**** Formatting and data validation ****/
        // name
        editorAccountName.setFormatterFactory(new DefaultFormatterFactory(new StringFormatter(editorAccountName)));
        // Each verifier is an inner class of its own formatter instance, separate from the one
        // given to the formatter factory; it checks input when the field loses focus.
        editorAccountName.setInputVerifier(new StringFormatter(editorAccountName).new fieldVerifier());
        // balances,rates
        editorOpeningBalance.setFormatterFactory(new DefaultFormatterFactory(new CurrencyFormatter(editorOpeningBalance)));
        editorMinimumBalance.setFormatterFactory(new DefaultFormatterFactory(new CurrencyFormatter(editorMinimumBalance)));
        editorMaximumBalance.setFormatterFactory(new DefaultFormatterFactory(new CurrencyFormatter(editorMaximumBalance)));
        // The interest rate uses a percent formatter, while the three balance fields above use
        // currency formatting.
        editorInterestRate.setFormatterFactory(new DefaultFormatterFactory(new PercentFormatter(editorInterestRate)));
        // verifiers
        editorOpeningBalance.setInputVerifier(new CurrencyFormatter(editorOpeningBalance).new fieldVerifier());
        editorMinimumBalance.setInputVerifier(new CurrencyFormatter(editorMinimumBalance).new fieldVerifier());
        editorMaximumBalance.setInputVerifier(new CurrencyFormatter(editorMaximumBalance).new fieldVerifier());
        editorInterestRate.setInputVerifier(new PercentFormatter(editorInterestRate).new fieldVerifier());
    }

    // Uses the same rule as the constructor's title, but reads the id from the working model: id
    // -1 gives the "new" title, and any other id gives the edit title with the current name.
    public JComponent createBannerPanel() {
        String title;
        if (account.getId() == -1)
            title = I18n.getString("dialog.account.title.new",
                    "Add a new Account to the file");
        else
            title = I18n.getFormattedString("dialog.account.title.edit",
                    "Edit {0} Account information", account.getName());

        BannerPanel headerPanel = new BannerPanel(
                title,
                I18n.getString(
                        "dialog.account.title.description",
                        "Please fill in as much information"
                                + " as you have about this Account."),
                MIconsFactory
                        .getImageIcon("resources/icons/appicons/64x64/archive.png"));
        headerPanel.setBorder(UiUtil
                .getDialogContentBorder(2));
        // return wrapped header panel
        return Office2kPanel.wrap(headerPanel);
    }

    // Builds the form in a fixed order: annotations and defaults first, then the three panes
    // filled from `account`, then validation and focus wiring over the finished component tree.
    public JComponent createContentPanel() {
        // initialize components
        initComponentAnnotations();
        // create content wrapper and layout using box - jide enhanced boxlayout
        JPanel content = new JPanel();
        // create box with 2 px padding between items
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        // setup the border and padding
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
        // The last argument is the key under which this pane's collapsed or expanded state is
        // persisted, so each pane needs its own key.
        CollapsiblePane pane1 = UiUtil
                .createPersistedCollpasiblePane(I18n.getString(
                                "dialog.account.geninfo", "General Information"),
                        MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"),
                        "pageAccountGeneral");
        pane1.getContentPane().add(
                UiUtil.createLabeledTextField(editorAccountName, I18n
                        .getString("dialog.account.name", "Account Name:"),
                        account.getName(), 20));
        pane1.getContentPane().add(
                UiUtil.createLabeledComboBox(editorAccountType, I18n
                        .getString("dialog.account.type", "Account Type:"),
                        account.getType()));
        pane1.getContentPane().add(
                UiUtil.createLabeledComboBox(editorAccountCategory, I18n
                        .getString("dialog.account.category",
                                "Account Category:"), account.getCategory()));
        pane1.getContentPane().add(
                UiUtil.createLabeledTextField(editorAccountCode, I18n
                        .getString("dialog.account.code",
                                "Account Tracking Code:"), account
                        .getAccountCode(), 5));
        pane1.getContentPane().add(
                UiUtil.createLabeledTextField(editorAccountAbbreviation, I18n
                                .getString("dialog.account.abbrv", "Abbreviation:"),
                        account.getAccountAbbreviation(), 5));
        pane1.getContentPane().add(
                UiUtil.createLabeledComponent(editorComments, I18n.getString(
                        "dialog.account.comments", "Comments:"), true));

        // The favorite box starts checked for a new account (id -1); an existing account shows its
        // stored flag.
        pane1.getContentPane().add(
                UiUtil.createLabeledCheckbox(editorFavorite, I18n.getString(
                        "dialog.account.fav", "Mark as favorite:"),
                        MIconsFactory
                                .getImageIcon("resources/icons/appicons/16x16/favorites.png"),
                        account.getId() == -1 ? true : account.isFavorite()));

        // add group 2 to content panel
        CollapsiblePane pane2 = UiUtil
                .createPersistedCollpasiblePane(I18n.getString(
                                "dialog.account.bankinfo",
                                "Bank/Financial Institution Information"),
                        MIconsFactory.getImageIcon("resources/icons/appicons/16x16/application_form_add.png"),
                        "pageAccountFI");
        pane2.getContentPane().add(
                UiUtil.createLabeledComboBox(editorFiList, I18n.getString(
                        "dialog.account.heldat", "Account held at:"), account
                        .getHeldAt()));
        pane2.getContentPane().add(
                UiUtil.createLabeledTextField(editorAccountNumber, I18n
                        .getString("dialog.account.number", "Account Number:"),
                        account.getAccountNumber(), 15));
        // If the account has no locale, the system locale is used as the initial value, matching
        // the constructor's fallback.
        pane2.getContentPane().add(
                UiUtil.createLabeledComboBox(
                        editorAccountLocale,
                        I18n.getString("dialog.account.locale",
                                "Account Currency:"),
                        account.getAccountLocale() == null ? new LocaleItem(I18n.getSystemLocale())
                                : new LocaleItem(account.getAccountLocale())));

        CollapsiblePane pane3 = UiUtil
                .createPersistedCollpasiblePane(I18n.getString(
                                "dialog.account.balancesinfo",
                                "Account Balances and Interest rates"),
                        MIconsFactory.getImageIcon("resources/icons/appicons/16x16/money_add.png"),
                        "pageAccountBalances");
        // A stored balance of -1 is shown as "0.00". Any other value is rounded to two digits by
        // `MathUtil.roundDouble2Digits` before it is turned into text.
        pane3.getContentPane().add(
                UiUtil.createLabeledTextField(editorOpeningBalance, I18n
                                .getString("dialog.account.openbal", "Initial Balance:"),
                        account.getOpeningBalance() == -1 ? "0.00" : ""
                                + MathUtil
                                .roundDouble2Digits(account
                                        .getOpeningBalance()), 8));
        pane3.getContentPane().add(
                UiUtil.createLabeledTextField(editorMinimumBalance, I18n
                        .getString("dialog.account.minbal", "Minimum Balance:"),
                        account.getMinimumBalance() == -1 ? "0.00" : ""
                                + MathUtil.roundDouble2Digits(account
                                .getMinimumBalance()), 8));
        pane3.getContentPane().add(
                UiUtil.createLabeledTextField(editorMaximumBalance, I18n
                        .getString("dialog.account.maxbal", "Maximum Balance:"),
                        account.getMaximumBalance() == -1 ? "0.00" : ""
                                + MathUtil.roundDouble2Digits(account
                                .getMaximumBalance()), 8));
        // The interest rate is shown without rounding: -1 shows "0.0", and a stored 3.75 shows
        // "3.75".
        pane3.getContentPane().add(
                UiUtil.createLabeledTextField(editorInterestRate, I18n
                        .getString("dialog.account.rate", "Interest rate:"),
                        account.getInterestRate() == -1 ? "0.0" : ""
                                + account.getInterestRate(), 6));
        // done - set Focus
        setInitFocusedComponent(editorAccountName);
        // add all groups to content, adjust unused space using glue on the groups bottom
        content.add(pane1, "Center");
        content.add(pane2, "Center");
        content.add(pane3, "Center");
        // The glue with the "vary" constraint takes up the leftover height, so the three panes
        // stay packed at the top when the dialog is taller than its content.
        content.add(Box.createVerticalGlue(), "vary");
        // onKeyType - validation and more
        FormUtils fu = new FormUtils(content);
        // Binds live validation of the name field to the OK button, so `okButton`'s enabled state
        // follows whether the name is acceptable.
        FormUtils.inplaceValidateData(editorAccountName, okButton);
        fu.updateComponentTreeMandatoryAndSeverity();
        // Keeps the handler so that `dispose` can remove the focus tracking installed here.
        focusHandler = fu.initFocusHandling();
        return UiUtil.createSimpleScrollableForm(content);
    }

    @Override
    public void dispose() {
        // Focus handling is reset before the base class disposes the window.
        FormUtils.resetFocusHandling(focusHandler);
        super.dispose();
    }

    // Registers Cancel and OK with the button panel's roles, then gives both buttons their
    // actions. Those same actions are also installed as the dialog's default cancel and default
    // actions, so keyboard shortcuts take the same paths as clicks.
    public ButtonPanel createButtonPanel() {
        // Add OK and cancel buttons to the buttonpanel
        ButtonPanel buttonPanel = new ButtonPanel();
        okButton.setName("OK");
        cancelButton.setName("CANCEL");
        buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);


        // configure cancel button to exit process
        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
            public void actionPerformed(ActionEvent e) {
                // Cancel clears the result and sets dialog result -1, so `getResult` returns null
                // even if OK had been attempted earlier.
                setResult(null);
                setDialogResult(-1);
                // Closing runs through `EDTrunner.edtCode`. Hiding is wrapped in try/catch so that
                // `dispose` still runs when `setVisible(false)` throws.
                new EDTrunner() {
                    public void edtCode() {
                        try {
                            setVisible(false);
                        } catch (Exception e) {
                            // force disposal anyway below
                        }
                        dispose();
                    }
                }.run();
            }
        });

        // OK button configure - validate input, create and set account value model
        okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {

            public void actionPerformed(ActionEvent e) {
                // The default action can fire from the keyboard even while the name validation has
                // disabled OK, so this check blocks confirming an invalid form that way.
                if (!okButton.isEnabled()) {
                    return;
                }
                // create account intransient
                account.setAccountAbbreviation(StringUtils.stripToEmpty(editorAccountAbbreviation.getText()));
                account.setAccountCode(editorAccountCode.getText());
                // The locale comes from the selected LocaleItem, so the currency list is expected
                // to have a selection at this point.
                account.setAccountLocale(((LocaleItem) editorAccountLocale.getSelectedItem()).getLocale());
                account.setAccountNumber(editorAccountNumber.getText());
                account.setComments(StringUtils.stripToEmpty(editorComments.getText()));
                account.setFavorite(editorFavorite.isSelected());

                // If any amount fails to parse, the method returns with the dialog still open. The
                // fields assigned above stay set on `account`, and the user can fix the value and
                // press OK again.
                try {
                    account.setMinimumBalance(FormUtils.getCurrencyFieldValue(editorMinimumBalance));
                    account.setMaximumBalance(FormUtils.getCurrencyFieldValue(editorMaximumBalance));
                    account.setOpeningBalance(FormUtils.getCurrencyFieldValue(editorOpeningBalance));
                    // The percent value is parsed separately from the currency values, but a
                    // ParseException from any of the four parse calls ends up in the same early
                    // return.
                    account.setInterestRate(FormUtils.getPercentFieldValue(editorInterestRate));
                } catch (ParseException pe) {
                    return; // invalid data, do not create account
                }

                account.setType((FIAccountType) editorAccountType.getSelectedItem());
                account.setName(StringUtils.stripToEmpty(editorAccountName.getText()));
                account.setHeldAt(editorFiList.getSelectedFi());
                AccountCategory category = (AccountCategory) editorAccountCategory
                        .getSelectedItem();
                // An empty category selection is stored as ASSET, so the saved account always has
                // a category.
                account.setCategory(category != null ? category
                        : AccountCategory.ASSET);
                // The result is the same `account` instance that was edited. Dialog result 0 marks
                // confirmation, compared with -1 for Cancel.
                setResult(account);
                setDialogResult(0);
                new EDTrunner() {
                    public void edtCode() {
                        try {
                            setVisible(false);
                        } catch (Exception e) {
                            // force disposal anyway below
                        }
                        dispose();
                    }
                }.run();
            }

        });
        // configure actions
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(okButton.getAction());

        // Makes OK the root pane's default button, so Enter triggers it, subject to the enabled
        // check in its action.
        getRootPane().setDefaultButton(okButton);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        // return finished button panel
        return buttonPanel;
    }

    // Sets the value that `getResult` returns; both button actions call this before the dialog
    // closes.
    public void setResult(AccountValueModel avm) {
        this.dialogResult = avm;
    }

    public AccountValueModel getResult() {
        return dialogResult;
    }

    // Prefers a persisted size when one exists. Otherwise it uses a 480 by 680 base that
    // `UiUtil.adjustSizeByFont` scales to the dialog's font.
    public Dimension getPreferredSize() {
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize()
                : new Dimension(UiUtil.adjustSizeByFont(480, this),
                UiUtil.adjustSizeByFont(680, this));
    }

    /**
     * Create and show dialog to add/edit an account
     *
     * @param owner owner frame
     * @param avm   an account instance or null
     * @return specialized dialog operating on given account instance
     */
    public static AccountEditorDialog createAndShowDialog(Frame owner,
                                                          AccountValueModel avm, boolean exit) {
        // A null model counts as status 0 and goes straight to the regular dialog. Status 1 opens
        // the loan editor, and status 2 asks the user first. Any other status also falls through
        // to the regular dialog.
        int loanStatus = avm != null ? avm.isValidLoanAccount() : 0;
        if (loanStatus == 1) { // valid loan account
            EditLoanAccountDialog dialog = new EditLoanAccountDialog(owner,
                    avm);
            // show dialog - blocking
            dialog.showDialog(owner, exit);
            return dialog;
        } else if (loanStatus == 2) { // loan account with missing information - ask users
            // For status 2, Cancel returns null and Yes opens the loan wizard and returns null. No
            // falls through, so the account is edited as a regular account without loan data.
            int result = MessageBox
                    .showConfirmYNCDialog(I18n.getString(
                            "dialog.account.loanmissing",
                            "This loan account is missing associated loan information\n"
                                    + "Would you like to setup a loan now?"));
            if (result == JOptionPane.CANCEL_OPTION)
                return null;
            else if (result == JOptionPane.YES_OPTION) {
                // setup loan wizard dialog to correct this
                LoanWizard.showWizard(owner, avm, false);
                return null; // return right away
            }
        }

        // regular account
        AddAccountDialog dialog = new AddAccountDialog(owner, avm);
        // show dialog - blocking
        dialog.showDialog(owner, exit);
        return dialog;
    }

    /**
     * For debugging only
     */
    public static void main(String[] args) {
        // Sets up the licence, look and feel, system colours, translations, cached test data and
        // the debug flag before any dialog is built. It then opens the dialog with no account, so
        // it shows a new account.
        try {
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Money.reRegisterSystemColors("HomeStead");
            I18n.maybeLoad();
            TestDBConnector.initializeCachedData();
            Environment.setTransientProperty("_debug_flag", true);
            AccountEditorDialog d = AddAccountDialog.createAndShowDialog(null,
                    null, true);
            // Prints null when the user cancelled, or the edited account model when OK succeeded.
            System.out.println("Dialog returned result: " + d.getResult());
        } catch (Exception e) {
            // Any failure during setup or while the dialog is shown is reported through the
            // exception dialog instead of being thrown out of `main`.
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }

}
