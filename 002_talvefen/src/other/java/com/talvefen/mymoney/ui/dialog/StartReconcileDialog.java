/*
 * Collects a bank statement's date, ending balance and optional service fee and interest before
 * account reconciliation starts. The constructor decides whether the account is a liability, which
 * changes the labels and the sign of the entered balance. It then builds the editors and
 * preselects default fee and interest categories. createContentPanel wires validation that updates
 * the Next button as the date and ending balance change. Next writes the balance and date into the
 * account, adds fee and interest transactions, and opens ReconcileDialog. The dialog then closes
 * with that dialog's result, or rolls back the added transactions and stays open.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.model.CategoryComboBoxModel;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.FIAccountType;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.CategoryComboBox;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MCalculatorComboBox;
import com.talvefen.mymoney.ui.MDateComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.editor.CategoryComboBoxEditor;
import com.talvefen.mymoney.ui.editor.SubCategoryComboBoxEditor;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The dialog is modal. Its outcome is read afterwards through getResult and getDialogResult: -1
 * after Cancel, and 0 or -3 when ReconcileDialog ends with that value.
 */
public class StartReconcileDialog extends Dialog {

    /**
     * The caller's account object. Next changes it in place, setting its OFX balance, its balance
     * date and any added fee or interest transactions.
     */
    AccountValueModel account = null;    // initialized upon creation
    /**
     * Stays null after Cancel. Otherwise it holds whatever ReconcileDialog returned when its
     * dialog result was 0 or -3.
     */
    AccountValueModel dialogResult = null;

    JButton startButton = ToolboxButton.createPlatformButton();
    JButton cancelButton = ToolboxButton.createPlatformButton();
    MDateComboBox editorReconcileDate = new MDateComboBox();
    StyledLabel viewerStartingBalance = new StyledLabel();
    /**
     * All three amount editors are built with the account's locale, so amounts are parsed and
     * shown in that locale's number format.
     */
    MCalculatorComboBox editorEndingBalance, editorServiceFee, editorInterestEarned;
    CategoryComboBox editorFeeCategory, editorFeeSubCategory;
    CategoryComboBox editorInterestCategory, editorInterestSubCategory;
    /**
     * Start as the categories loaded by id in populateCachedData. They are replaced by the user's
     * choice when a fee or interest transaction is built.
     */
    CategoryDomainModel feeCategory, interestCategory;
    /**
     * Resolved on the first fee or interest transaction and reused by the other one while it stays
     * valid, so both share one payee.
     */
    PayeeDomainModel bankPayee = null;
    StyledLabelBuilder labelBuilder;
    String textStartingBalance;
    String textEndingBalance;
    /**
     * Drives both the label texts and the sign applied to the ending balance in the Next action.
     */
    boolean liabilityAccount = false;

    @Override
    public String getDialogOptionsName() {
        return "StartReconciledDialog";
    }

    public StartReconcileDialog(Frame owner, AccountValueModel selectedAccount) throws HeadlessException {
        super(owner, true);
        account = selectedAccount;
        // Any single condition is enough. For example, a LOAN account counts as a liability even
        // when its category is not LIABILITY.
        liabilityAccount =
                account.getType() == FIAccountType.CREDITCARD
                        || account.getType() == FIAccountType.CREDITLINE
                        || account.getCategory() == AccountCategory.LIABILITY
                        || account.getType() == FIAccountType.LOAN;
        
        editorEndingBalance = new MCalculatorComboBox(account.getAccountLocale());
        editorServiceFee = new MCalculatorComboBox(account.getAccountLocale());
        editorInterestEarned = new MCalculatorComboBox(account.getAccountLocale());
        editorEndingBalance.setDelegateFocusProcessing(true);
        editorServiceFee.setDelegateFocusProcessing(true);
        editorInterestEarned.setDelegateFocusProcessing(true);

        labelBuilder = new StyledLabelBuilder();
        // Computed once here because textEndingBalance is also reused as the heading of the
        // invalid-amount error in the Next action.
        textStartingBalance = liabilityAccount?
                I18n.getString("dialog.reconcile.start.liability", "Amount you owed previosly:")
                :
                I18n.getString("dialog.reconcile.start", "Beginning Balance:");
        textEndingBalance = liabilityAccount?
                I18n.getString("dialog.reconcile.end.liability", "Amount you owe now::")
                :
                I18n.getString("dialog.reconcile.end", "Ending Balance:");

        // Subcategory combos do nothing on selection change, since no other editor depends on the
        // chosen subcategory.
        editorInterestSubCategory = new CategoryComboBox(CategoryComboBox.SUBCATEGORY, true) {
            @Override
            public void onCategorySelectionChanged(CategoryDomainModel newSelection) {
            }
        };
        editorFeeSubCategory = new CategoryComboBox(CategoryComboBox.SUBCATEGORY, true) {
            @Override
            public void onCategorySelectionChanged(CategoryDomainModel newSelection) {
            }
        };
        // Picking a fee category swaps the subcategory combo's model for the cached subcategories
        // of the new choice, so the list always belongs to the current parent.
        editorFeeCategory = new CategoryComboBox() {
            @Override
            public void onCategorySelectionChanged(CategoryDomainModel newSelection) {
                editorFeeSubCategory.setModel(new CategoryComboBoxModel(
                        CachedCategories.getInstance().getCachedSubCategories(newSelection)));
            }
        };
        // Same parent-to-child wiring as the fee pair, applied to the interest category and
        // subcategory.
        editorInterestCategory = new CategoryComboBox() {
            @Override
            public void onCategorySelectionChanged(CategoryDomainModel newSelection) {
                editorInterestSubCategory.setModel(new CategoryComboBoxModel(
                        CachedCategories.getInstance().getCachedSubCategories(newSelection)));
            }
        };

        // Gives all eight editors the same border parameters so they line up in the form.
        UiUtil.setDialogFormComponentBorder(editorReconcileDate, 1, 4);
        UiUtil.setDialogFormComponentBorder(editorEndingBalance, 1, 4);
        UiUtil.setDialogFormComponentBorder(editorServiceFee, 1, 4);
        UiUtil.setDialogFormComponentBorder(editorInterestEarned, 1, 4);
        UiUtil.setDialogFormComponentBorder(editorFeeCategory, 1, 4);
        UiUtil.setDialogFormComponentBorder(editorFeeSubCategory, 1, 4);
        UiUtil.setDialogFormComponentBorder(editorInterestCategory, 1, 4);
        UiUtil.setDialogFormComponentBorder(editorInterestSubCategory, 1, 4);

        // Has to run after every combo above exists, because it sets their models and selections.
        populateCachedData();
    }

    /**
     * Loads the categories straight from CategoryDAO using fixed ids. It fills each parent combo
     * with all categories, and each child combo with the subcategories of the default parent.
     */
    private void populateCachedData() {
        CategoryDAO dao = new CategoryDAO();
        feeCategory = dao.findById(900L);
        interestCategory = dao.findById(902L);
        // fee category and subcategory
        editorFeeCategory.setModel(new CategoryComboBoxModel(dao.getAllCategories()));
        editorFeeCategory.setSelectedItem(feeCategory);
        // Sets the subcategory model directly instead of relying on the parent's selection
        // callback. It then selects the default subcategory by id under that parent.
        editorFeeSubCategory.setModel(new CategoryComboBoxModel(dao.getAllSubCategories(feeCategory)));
        editorFeeSubCategory.setSelectedItem(dao.findSubCategoryById(feeCategory, 901L));
        // interest category and subcategory
        editorInterestCategory.setModel(new CategoryComboBoxModel(dao.getAllCategories()));
        editorInterestCategory.setSelectedItem(interestCategory);
        editorInterestSubCategory.setModel(new CategoryComboBoxModel(dao.getAllSubCategories(interestCategory)));
        editorInterestSubCategory.setSelectedItem(dao.findSubCategoryById(interestCategory, 903L));
    }

    /**
     * Marks the date and ending balance as mandatory. It also listens to their text editors'
     * documents so validation reruns on every keystroke, not only when a value is committed. The
     * casts assume both editor components are JTextFields.
     */
    private void initComponentAnnotations() {
        // annotate components
        ValidationComponentUtils.setMandatory(editorReconcileDate, true);
        ValidationComponentUtils.setMandatory(editorEndingBalance, true);
        // bind model changes to validation processing
        ((JTextField) editorReconcileDate.getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentListener() {

            public void changedUpdate(DocumentEvent e) {
                inplaceValidateData();
            }

            public void insertUpdate(DocumentEvent e) {
                inplaceValidateData();
            }

            public void removeUpdate(DocumentEvent e) {
                inplaceValidateData();
            }
        });
        ((JTextField) editorEndingBalance.getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentListener() {

            public void changedUpdate(DocumentEvent e) {
                inplaceValidateData();
            }

            public void insertUpdate(DocumentEvent e) {
                inplaceValidateData();
            }

            public void removeUpdate(DocumentEvent e) {
                inplaceValidateData();
            }
        });
    }

    /**
     * Must return component to be displayed in the Dialog's banner area.
     *
     * @return component to display at the banner area.
     */
    public JComponent createBannerPanel() {
        // The formatted title, which includes the account name, also becomes the window title.
        String title = I18n.getFormattedString("dialog.reconcile.title", "Reconcile {0} account", account.getName());
        setTitle(title);

        BannerPanel headerPanel = new BannerPanel(
                title,
                I18n.getString("dialog.reconcile.title.description",
                "Please enter as much information from the bank as you have. The bank balances could be obtained online or from mailed monthly statements."),
                MIconsFactory.getImageIcon("resources/icons/appicons/64x64/reconcile.png"));

        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));

        return Office2kPanel.wrap(headerPanel);
    }

    /**
     * Must return component to be displayed in the Dialog's content area.
     *
     * @return component to display at the main content area.
     */
    public JComponent createContentPanel() {
        // Must run before the form is built, so that updateComponentTreeMandatoryAndSeverity
        // further down sees the mandatory flags.
        initComponentAnnotations();

        JPanel content = new JPanel();
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(
                I18n.getString("dialog.reconcile.general", "General information from your bank statement"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"), "pageSartReconcile");
        // The default statement date comes from DateUtil.getNextBankStatementDate applied to the
        // last reconciled date, or to today if the account has never been reconciled.
        pane1.getContentPane().add(UiUtil.createLabeledDateField(editorReconcileDate,
                I18n.getString("dialog.reconcile.date","Statement Date:"),
                DateUtil.getNextBankStatementDate(account.getReconciledDate() == null ? new Date() : account.getReconciledDate()), null, true));
        pane1.getContentPane().add(UiUtil.createLabeledLabel(viewerStartingBalance, textStartingBalance, null));
        // StyledLabel markup of the form " {text:font:blue,bold}" shows the reconciled balance,
        // formatted to 2 decimals in the account's locale, in blue bold. labelEscape keeps
        // characters of the formatted number from being read as markup.
        labelBuilder.configure(viewerStartingBalance, new StringBuilder()
                .append(" {")
                .append(StringUtils.labelEscape(LocalizedDataFormatter.format(Double.valueOf(account.getReconciledBalance()), 2, account.getAccountLocale())))
                .append(":font:blue,bold")
                .append("}").toString());
        pane1.getContentPane().add(UiUtil.createLabeledComboBox(editorEndingBalance, textEndingBalance, null));

        CollapsiblePane pane2 = UiUtil.createPersistedCollpasiblePane(
                I18n.getString("dialog.reconcile.fees", "Service charges, monthly fees, interest accrued"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/money.png"), "pageReconcileFees");
        pane2.getContentPane().add(UiUtil.createLabeledComboBox(editorServiceFee,
                I18n.getString("dialog.reconcile.servicefee","Service fee:"), null));
        // One row with two columns: the category combo (at most 90dlu), a 4dlu gap, then the
        // subcategory combo (at most 60dlu).
        PanelBuilder panelBuilder = UiUtil.getFormBuilder("min(p;90dlu),4dlu,min(p;60dlu)", "d");
        CellConstraints cc = new CellConstraints();
        panelBuilder.add(editorFeeCategory, cc.xy(1, 1));
        panelBuilder.add(editorFeeSubCategory, cc.xy(3, 1));
        pane2.getContentPane().add(UiUtil.createLabeledComponent(panelBuilder.getPanel(),
                I18n.getString("dialog.reconcile.servicefeecat","Service Fee Category:"), true));
        // A fresh builder for the interest row with a 2dlu gap. The same CellConstraints instance
        // is reused because it only supplies positions.
        panelBuilder = UiUtil.getFormBuilder("min(p;90dlu),2dlu,min(p;60dlu)", "d");
        pane2.getContentPane().add(UiUtil.createLabeledComboBox(editorInterestEarned,
                I18n.getString("dialog.reconcile.interestearned","Interest earned:"), null));
        panelBuilder.add(editorInterestCategory, cc.xy(1, 1));
        panelBuilder.add(editorInterestSubCategory, cc.xy(3, 1));
        pane2.getContentPane().add(UiUtil.createLabeledComponent(panelBuilder.getPanel(),
                I18n.getString("dialog.reconcile.interestcat","Interest Category: "), true));

        // validation support
        setInitFocusedComponent(editorEndingBalance);

        // The VARY glue below takes the leftover vertical space, keeping both collapsible panes at
        // the top.
        content.add(pane1, "Center");
        content.add(pane2, "Center");
        content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);
        FormUtils fu = new FormUtils(content);
        fu.updateComponentTreeMandatoryAndSeverity();
        // Registers on the global KeyboardFocusManager, so every focus change reruns this dialog's
        // validation through the overridden hook.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(fu.new FocusChangeHandler() {
            public void inplaceValidateData() {
                StartReconcileDialog.this.inplaceValidateData();
            }
        });
        // Runs validation once up front, so the Next button's state reflects the default date and
        // empty balance before the user types.
        inplaceValidateData();

        return UiUtil.createSimpleScrollableForm(content);
    }

    /**
     * The date is checked with its committed value, but the ending balance with its uncommitted
     * value, so typed text counts before it is committed. If the date read throws, the balance is
     * never read and both flags stay false.
     */
    public void inplaceValidateData() {
        // inspect overall result and update buttons and component colors
        boolean validReconcileDate = false, validEndingBalance = false;

        try {
            validReconcileDate = editorReconcileDate.getComittedValue() != null;
            validEndingBalance = editorEndingBalance.getUncommittedValue() != null;
        } catch (ParseException ex) {/*ignore*/

        }
        // Hands the Next button and both flags to FormUtils to update the button and the component
        // colors.
        FormUtils.inplaceValidateData(startButton, validReconcileDate, validEndingBalance);
    }

    /**
     * Must return the button panel to be displayed at the bottom.
     *
     * @return button panel to display at the bottom of the main dialog area.
     */
    public ButtonPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel();

        buttonPanel.addButton(startButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

        // Cancel clears the result, sets the dialog result to -1, then hides and disposes the
        // dialog.
        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {

            public void actionPerformed(ActionEvent e) {
                setResult(null);
                setDialogResult(-1);
                setVisible(false);
                dispose();
            }
        });

        // Works in stages: ending balance, statement date, optional fee and interest, then
        // ReconcileDialog. Each failing stage shows an error and returns, leaving the dialog open.
        startButton.setAction(new AbstractAction(I18n.getString("button.next", "Next >>")) {

            public void actionPerformed(ActionEvent e) {
                // This action is also installed as the default action further down, so it can fire
                // without a click. The check keeps it inert while validation has disabled the
                // button.
                if (!startButton.isEnabled()) {
                    return;
                }

                try {
                    // grab ending balance 
                    if (editorEndingBalance.getComittedValue() == null) {
                        // A missing committed value is turned into a ParseException so that empty
                        // and unparsable input share one error path.
                        throw new ParseException(null, 0);
                    }
                    // Liabilities are stored negated. For example, 500 typed on a credit card
                    // becomes an OFX balance of -500, while on a checking account it stays 500.
                    double endBalance = liabilityAccount ? (-1d) * (editorEndingBalance.getComittedValue().doubleValue()) : editorEndingBalance.getComittedValue().doubleValue();
                    account.setOfxBalance(endBalance);
                    // Writes the entered value back into the editor, so a liability account's field
                    // keeps showing the amount as typed.
                    editorEndingBalance.setValue(liabilityAccount ? (-1d) * endBalance : endBalance, true);
                } catch (ParseException pex) {
                    // The error names the field by its label, then focus returns to the ending
                    // balance.
                    MessageBox.showError(textEndingBalance + "\n" + I18n.getString("error.invalidamount", "Invalid amount, please reenter"));
                    editorEndingBalance.requestFocus();
                    return;
                }

                try {
                    // grab reconcile date
                    account.setOfxBalanceDate(editorReconcileDate.getComittedValue());
                } catch (ParseException pex) {
                    // Reached only when the date editor's committed value cannot be parsed. The
                    // ending balance has already been written to the account by then.
                    MessageBox.showError(I18n.getString("dialog.reconcile.date","Statement Date:") + "\n" + I18n.getString("error.invaliddate", "Invalid date, please reenter"));
                    editorReconcileDate.requestFocus();
                    return;
                }

                // Each of fee and interest is handled only when its value is present and non-zero.
                // A blank or 0 field adds no transaction.
                try {
                    // create banking fee and interest transactions
                    Double feeAmount,interestAmount;
                    feeAmount = editorServiceFee.getComittedValue();
                    interestAmount = editorInterestEarned.getComittedValue();
                    TransactionValueModel fee, interest;
                    if(feeAmount != null && feeAmount != 0d){
                        fee = createBankingFeeTransaction(feeAmount);
                        // A null here means the category is invalid, or no payee
                        // could be saved. Next then does nothing, but the ending balance and date
                        // are already written to the account.
                        if(fee == null){
                            return;
                        }
                        // split transactions -- add fee
                        account.addTransaction(fee);
                        // Balances are recalculated right after each addition, so the account's
                        // running totals include the new transaction before the next step.
                        account.recalculateBalances();
                    }
                    if(interestAmount!= null && interestAmount != 0){
                        // Built after the fee, so an existing bankPayee from the fee step is
                        // reused here.
                        interest = createBankingInterestTransaction(interestAmount);
                        if(interest == null){
                            // Rolls back through removeTransaction(-1L) and recalculates before
                            // returning, the same step used when ReconcileDialog ends with an
                            // unaccepted result.
                            account.removeTransaction(-1L);
                            account.recalculateBalances();
                            return;
                        }
                        // split transactions -- add interest
                        account.addTransaction(interest);
                        account.recalculateBalances();
                    }
                } catch (ParseException pex) {
                    // Reached when either amount editor fails to parse. Any earlier fee addition
                    // stays on the account.
                    MessageBox.showError(I18n.getString("error.invalidamount","Invalid amount, please reenter"));
                    return;
                }
                // show reconcile dialog and close
                ReconcileDialog reconcileDlg = ReconcileDialog.createAndShowDialog(StartReconcileDialog.this.getOwner(), account,false);
                // A result of 0 or -3 closes this dialog and passes ReconcileDialog's result
                // through. Any other value rolls back and returns, so this dialog stays open for
                // another try.
                if (reconcileDlg.getDialogResult() == 0) {
                    // no cancel, start reconcile
                    setDialogResult(0);
                    setResult(reconcileDlg.getResult());
                }
                else if(reconcileDlg.getDialogResult() != -3){
                    // keep start reconcile dialog being displayed.
                    // any other value useless
                    account.removeTransaction(-1L);
                    account.recalculateBalances();
                    return;
                }
                else{
                    // Copies the -3 code onto this dialog so the caller can tell this ending from
                    // a normal 0.
                    setDialogResult(-3);
                    setResult(reconcileDlg.getResult());
                }
                setVisible(false);
                dispose();
            }
        });

        // Escape triggers Cancel and Enter triggers Next, because startButton is the root pane's
        // default button.
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(startButton.getAction());
        getRootPane().setDefaultButton(startButton);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }

    /**
     * Also called by Cancel with null, which is how a cancelled dialog reports no account.
     */
    public void setResult(AccountValueModel avm) {
        dialogResult = avm;
    }

    public AccountValueModel getResult() {
        return dialogResult;
    }

    /**
     * Returns the component's preferred size.
     *
     * @return the dialog's preferred size.
     */
    @Override
    public Dimension getPreferredSize() {
        // Uses the size stored for this dialog when there is one. Otherwise it uses 476 by 430,
        // scaled by UiUtil.adjustSizeByFont for the current font.
        return getPersistedPreferredSize() != null
                ? getPersistedPreferredSize()
                : new Dimension(UiUtil.adjustSizeByFont(476, this), UiUtil.adjustSizeByFont(430, this));
    }

    /**
     * Builds and shows the dialog, then returns the instance so the caller can read getResult and
     * getDialogResult. The exit flag is passed straight to showDialog.
     */
    public static StartReconcileDialog createAndShowDialog(Frame owner, AccountValueModel selectedAccount, boolean exit) {
        StartReconcileDialog dialog = new StartReconcileDialog(owner, selectedAccount);
        dialog.showDialog(owner, exit);
        return dialog;
    }

    /**
     * Reads the category from the combo editor's item rather than the selected item, so typed text
     * is honoured. Returns null when that category is missing or invalid, or when no payee can be
     * resolved. Otherwise it returns a cleared direct debit.
     */
    private TransactionValueModel createBankingFeeTransaction(Double amount){
        TransactionValueModel fee = null;
        CategoryDomainModel newFeeCategory = (CategoryDomainModel) ((CategoryComboBoxEditor) editorFeeCategory.getEditor()).getItem();
        if (    newFeeCategory == null || !newFeeCategory.isValid()) {
            return null;
        }
        // If the user changed the fee category, the new choice is recorded and the transaction
        // built with it at once. The comparison is by reference, not equals().
        if(feeCategory != newFeeCategory){
            feeCategory = newFeeCategory;
        }
        SubCategoryComboBoxEditor subCategoryEditor = (SubCategoryComboBoxEditor) editorFeeSubCategory.getEditor();
        // Points the subcategory editor at the current parent and drops its cached value before
        // getItem. This resolves the subcategory against the fee category just read, not a stale
        // one.
        subCategoryEditor.setParentCategory(newFeeCategory);
        subCategoryEditor.invalidateOldValue();
        CategoryDomainModel newFeeSubCategory = (CategoryDomainModel) subCategoryEditor.getItem();
        fee = new TransactionValueModel(TransactionType.DIRECTDEBIT, account.getId());
        // Fees are always stored negative. For example, 12.50 becomes -12.50, while -3 stays -3.
        if(amount > 0)
            amount = (-1d) * amount;
        fee.setTransactionState(TransactionState.CLEARED);
        fee.setCategory(newFeeCategory);
        fee.setSubCategory(newFeeSubCategory);
        fee.setAmount(amount);
        try {
            // If the date editor cannot parse, the fee falls back to the account's OFX balance
            // date, which the Next action has already set.
            fee.setDate(editorReconcileDate.getComittedValue());
        } catch (ParseException pex) {
            fee.setDate(account.getOfxBalanceDate());
        }
        // The payee is the name of the institution holding the account when it has a valid name.
        // Otherwise it is the localized "Banking Fees" text.
        if(bankPayee == null || !bankPayee.isValid()){
            if(account.getHeldAt() != null && StringUtils.isValid(account.getHeldAt().getName()))
                bankPayee = resolvePayee(account.getHeldAt().getName());
            else
                bankPayee = resolvePayee(I18n.getString("data.category.bankfees", "Banking Fees"));
        }
        if(bankPayee != null){
            fee.setPayee(bankPayee);
        }
        else{
            return null;
        }
        return fee;
    }

    /**
     * Mirrors the fee builder with two differences: it builds a cleared direct deposit, and it
     * forces the amount positive. It also returns null on an invalid category or an unresolved
     * payee.
     */
    private TransactionValueModel createBankingInterestTransaction(Double amount){
        TransactionValueModel interest = null;
        CategoryDomainModel newInterestCategory = (CategoryDomainModel) ((CategoryComboBoxEditor) editorInterestCategory.getEditor()).getItem();
        if (newInterestCategory == null || !newInterestCategory.isValid()) {
            return null;
        }
        // Same rule as for fees: a changed interest category is stored and used at once.
        if(interestCategory != newInterestCategory){
            interestCategory = newInterestCategory;
        }
        SubCategoryComboBoxEditor subCategoryEditor = (SubCategoryComboBoxEditor) editorInterestSubCategory.getEditor();
        subCategoryEditor.setParentCategory(newInterestCategory);
        subCategoryEditor.invalidateOldValue();
        CategoryDomainModel newInterestSubCategory = (CategoryDomainModel) subCategoryEditor.getItem();
        interest = new TransactionValueModel(TransactionType.DIRECTDEPOSIT, account.getId());
        // Interest is always stored positive. For example, -4 becomes 4, while 4 stays 4.
        if(amount < 0)
            amount = (-1d) * amount;
        interest.setTransactionState(TransactionState.CLEARED);
        interest.setCategory(newInterestCategory);
        interest.setSubCategory(newInterestSubCategory);
        interest.setAmount(amount);
        try {
            interest.setDate(editorReconcileDate.getComittedValue());
        } catch (ParseException pex) {
            interest.setDate(account.getOfxBalanceDate());
        }
        // This block is skipped when the fee step already resolved a valid bankPayee, so both
        // transactions share the same payee.
        if(bankPayee == null || !bankPayee.isValid()){
            if(account.getHeldAt() != null && StringUtils.isValid(account.getHeldAt().getName()))
                bankPayee = resolvePayee(account.getHeldAt().getName());
            else
                bankPayee = resolvePayee(I18n.getString("data.category.bankfees", "Banking Fees"));
        }
        if(bankPayee != null){
            interest.setPayee(bankPayee);
        }
        else{
            return null;
        }
        return interest;
    }

    /**
     * Looks the payee up by name, or creates a new one with id -1 if none exists, and persists it
     * in either case. On SQLException it shows an error dialog and returns null, which callers
     * treat as failure.
     */
    public static PayeeDomainModel resolvePayee(String payeeName) {
        try {
            PayeeDomainModel payee = new PayeeDAO().findByName(payeeName);
            if (payee == null) {
                payee = new PayeeDomainModel(-1L, false, payeeName);
            }
            PayeeDAO payeeDAO = new PayeeDAO(payee);
            payeeDAO.persist();
            return payee;
        } catch (SQLException s2) {
            ExceptionDialog.showException(I18n.getString("error.unabletosave","Unable to save data"), s2);
        }
        return null;
    }

    /**
     * Standalone launcher. It sets up the look and feel, strings, cached test data, a debug flag
     * and the es_AR locale, then opens the dialog for the cached account with id 0 with exit set
     * to true. It prints the balances beforehand and the result afterwards.
     */
    public static void main(String[] args) {
        try {
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Money.reRegisterSystemColors("HomeStead");
            I18n.maybeLoad();
            TestDBConnector.initializeCachedData();
            Environment.setTransientProperty("_debug_flag", true); // flag as debug mode
            I18n.setSystemLocale(new LocaleItem(new Locale("es", "AR"))); // set Locale to es_AR
            // simulate user selection
            AccountValueModel avm = CachedAccounts.getInstance().get(0L);
            System.out.println("Account reconciled balance: " + avm.getReconciledBalance() + " running balance " + avm.getRunningBalance());
            StartReconcileDialog d = StartReconcileDialog.createAndShowDialog(null, avm, true);
            System.out.println("Dialog returned result: " + d.getResult() + "---" + d.getDialogResult());
        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }
}
