/*
 * Shows a modal dialog that memorizes a ledger transaction as a reusable template, or edits an
 * existing memorized entry, together with its recurrence settings. The static showDialog factories
 * build the dialog; each constructor sets the transaction and result model, then init resolves the
 * account and makes sure a template transaction exists before building the embedded
 * QuickTransactionPanel. If init cannot get a template it returns early with qtp still null, and
 * the factories then dispose the dialog and return null. createContentPanel first wires the
 * listeners, then lays out three collapsible panes. The OK action copies every widget value into
 * dialogResult, and inplaceValidateData keeps the OK button enabled only while the name, template
 * and date are acceptable.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.adapter.StringFormatter;
import com.talvefen.mymoney.components.list.DateFrequencyList;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.DateFrequency;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.MemorizedObjectDAO;
import com.talvefen.mymoney.shared.datatypes.dao.SearchDAO;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.visitor.MemorizedModelVisitor;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.exception.OperationNotSupported;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.AccountComboBox;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MDateComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.quickpanel.QuickTransactionPanel;
import com.talvefen.mymoney.ui.transactionpanel.TransactionPanel;
import com.talvefen.mymoney.util.MigCalendarUtil;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;

public class MemorizedTransactionDialog extends Dialog {
    /**
     * Model handed back to the caller. The OK action fills it from the form, Cancel sets it to
     * null through setResult, and init may replace it with a fresh model when no transaction was
     * supplied.
     */
    MemorizedObjectDomainModel dialogResult = null;
    JButton okButton = ToolboxButton.createPlatformButton();
    JButton cancelButton = ToolboxButton.createPlatformButton();

    JFormattedTextField editorName = new JFormattedTextField();
    TransactionValueModel transaction;
    /**
     * Computed once at construction and used as the default series start date whenever none is
     * stored or given.
     */
    Date tomorrow = DateUtil.getRelativeDay(new Date(), 1);
    /**
     * Only the editing constructor sets this; init reads it only when no transaction was supplied,
     * to date the new template.
     */
    Date initialDate;
    DateFrequencyList listDateFrequency;

    JCheckBox cbTimeSeriesWillEnd;
    JSpinner spRemainingTransactions;

    MDateComboBox cbNextPaymentDate;
    StyledLabel viewerTransactionDates;
    StyledLabelBuilder labelBuilder;

    QuickTransactionPanel qtp;

    AccountComboBox listAccounts;
    JCheckBox cbAutoEntry;
    JSpinner spAutoEntryDays;
    AccountValueModel account;
    /**
     * Built from the account resolved in init. On OK the transaction is removed from it when the
     * user picked a different account and this one is valid.
     */
    AccountValueModel oldAccount;
    /**
     * Set only by the account combo listener. The initial setSelectedItem in init runs before that
     * listener is added, so opening the dialog never sets this flag.
     */
    boolean accountChanged = false;
    /**
     * Created at the end of createContentPanel; its callback runs this dialog's own
     * inplaceValidateData.
     */
    FormUtils.FocusChangeHandler focusHandler;

    @Override
    public String getDialogOptionsName() {
        return "MemorizedTransactionDialog";
    }

    /**
     * Creates new dialog based on specified parameter.
     * @param owner MoneyView
     */
    private MemorizedTransactionDialog(MoneyView owner, TransactionValueModel tvm)
            throws HeadlessException {
        super(owner, I18n.getString("dialog.memorized.title", "Memorized Transactions"), true);
        //new transaction, initialize necessarries:
        dialogResult = new MemorizedObjectDomainModel(-1L, tvm.getId());
        transaction = tvm;
        init();
    }

    /**
     * Creates new dialog based on specified parameters.
     * @param owner MoneyView
     */
    private MemorizedTransactionDialog(MoneyView owner, TransactionValueModel tvm,
                                       MemorizedObjectDomainModel mdm, Date d) {
        super(owner, I18n.getString("dialog.memorized.title", "Memorized Transactions"), true);
        transaction = tvm;
        dialogResult = mdm;
        initialDate = d;
        init();
    }

    /**
     * Has three exits: success, which leaves qtp built, and two early returns after an error
     * message, which leave qtp null so the static factories can detect the failure.
     */
    private void init() {
        //set defaults:
        listDateFrequency = new DateFrequencyList(moneyView);
        cbTimeSeriesWillEnd = new JCheckBox();
        cbAutoEntry = new JCheckBox();
        viewerTransactionDates = new StyledLabel();
        labelBuilder = new StyledLabelBuilder();
        cbNextPaymentDate = new MDateComboBox(moneyView);
        Integer value = new Integer(1);
        Integer min = new Integer(1);
        Integer max = new Integer(9999);
        Integer step = new Integer(1);
        // The remaining-payments spinner runs from 1 to 9999 in steps of 1, starting at 1.
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(value, min, max, step);
        spRemainingTransactions = new JSpinner(spinnerModel);
        // Auto-entry lead time runs from 1 to 60 days, with a default of 3.
        spAutoEntryDays = new JSpinner(new SpinnerNumberModel(3, 1, 60, 1));
        //pick account
        AccountValueModel postedAccount = LedgerEntry.resolveLeftEntryAccount(moneyView, transaction);
        // When no posting account can be resolved, a placeholder with id -1 is used. Its name is
        // then replaced by a prompt so the combo box asks the user to choose.
        account = postedAccount == null ? new AccountValueModel(-1L, moneyView) : postedAccount;
        if (!account.isValid()) {
            account.setName(I18n.getString("dialog.memorized.account.desc", "Please select an account"));
        }
        oldAccount = new AccountValueModel(account, false);
        //pick the account and put the tab at the correct place
        listAccounts = new AccountComboBox();
        listAccounts.setSelectedItem(account);
        //pick the transaction that was selected in the ledger view
        if (transaction == null) {
            //no transaction was pre-selected, so assume default:
            transaction = new TransactionValueModel(TransactionType.WITHDRAWAL, account.getId());
            transaction.setTransactionState(TransactionState.TEMPLATE);
            transaction.setTransactionStatus(Constants.TSTATUS_NEW);
            dialogResult = new MemorizedObjectDomainModel(-1L);
            // A date passed by the caller wins; otherwise both the series start and the template
            // date default to tomorrow.
            if (initialDate != null) {
                dialogResult.setSeriesStartPaymentDate(initialDate);
                transaction.setDate(initialDate);
            } else {
                dialogResult.setSeriesStartPaymentDate(tomorrow);
                transaction.setDate(tomorrow);
            }
        } else if (transaction.getTransactionState() != TransactionState.TEMPLATE) {
            try {
                // The converted template replaces the ledger transaction, so the rest of the
                // dialog edits the copy rather than the posted entry.
                transaction = MemorizedObjectDAO.convertToTemplateTransaction(moneyView, transaction);
            } catch (OperationNotSupported e) {
                //it is split transfer transaction
                MessageBox.showError(I18n.getString("error.splitxfernotsupported",
                        "Copying/Moving Split Transfer Transactions between accounts is not supported in this version"),
                        moneyView);
                // Returning here leaves qtp null, which makes the calling factory dispose the
                // dialog and return null.
                return;
            } catch (SQLException e) {
                ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
                return;
            }
        } else {
            //make sure you have the stored user date for this template transaction:
            if (dialogResult != null && dialogResult.getSeriesStartPaymentDate() != null) {
                transaction.setDate(dialogResult.getSeriesStartPaymentDate());
            }
        }
        //load other properties:
        if (transaction != null && transaction.getTransactionState() == TransactionState.TEMPLATE) {
            //set common properties to look uniform
            UiUtil.setDialogFormComponentBorder(listAccounts);
            qtp = new QuickTransactionPanel(moneyView) {
                @Override
                public void callbackExpandAccountsList() {
                    // Deferred with invokeLater so the popup opens after the current event has
                    // been fully handled on the Swing event thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            listAccounts.showPopup();
                        }
                    });
                }
            };
            qtp.setAccount(account);
            qtp.setSelectedTab(transaction);
            // Puts the quick panel into template mode before the user starts editing the template.
            qtp.setTemplateMode(true);
            //set properties etc
            listAccounts.addActionListener(new ActionListener() {
                // On each selection the panel and the model's left account follow the new account,
                // and the model is marked dirty so the change is kept. A null selection still
                // updates the panel but leaves the left account unchanged.
                public void actionPerformed(ActionEvent e) {
                    accountChanged = true;
                    account = listAccounts.getSelectedAccount();
                    qtp.setAccount(account);
                    if (account != null) {
                        qtp.getSelectedTab().getModel().setLeftAccount(account.getId());
                    }
                    qtp.getSelectedTab().getModel().setDirty(true);
                    qtp.getSelectedTab().revalidate();
                }
            });
        } else {
            MessageBox.showError(I18n.getString("error.unabletosave", "Unable to save data"), moneyView);
            return;
        }
    }

    /**
     * Header banner with title, explanatory text and a 64px icon, wrapped in the application's
     * panel style.
     */
    public JComponent createBannerPanel() {
        BannerPanel headerPanel = new BannerPanel(I18n.getString("dialog.memorized.title", "Memorized Transactions"),
                I18n.getString("dialog.memorized.title.description", "You may memorize any transaction in any " +
                        "account and reuse it later. There are no limitations other than if you delete the " +
                        "original transaction or close the account then the memorized transaction will become " +
                        "unavailable."),
                MIconsFactory.getImageIcon("resources/icons/appicons/64x64/memorize.png"));
        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
        return Office2kPanel.wrap(headerPanel);
    }

    /**
     * Must run before the layout is built, because the components placed by createContentPanel
     * rely on these formatters and listeners being in place. createContentPanel calls it first.
     */
    private void initComponentAnnotations() {
        editorName.setFormatterFactory(new DefaultFormatterFactory(new StringFormatter(editorName)));
        // The verifier limits the name to MAX_NAME_LTH characters, the same limit
        // inplaceValidateData checks.
        editorName.setInputVerifier(new StringFormatter(editorName).new fieldVerifier(MemorizedModelVisitor.MAX_NAME_LTH));
        // The remaining-payments spinner is usable only while the series-end box is ticked.
        cbTimeSeriesWillEnd.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    spRemainingTransactions.setEnabled(true);
                } else {
                    spRemainingTransactions.setEnabled(false);
                }
            }
        });
        cbAutoEntry.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    spAutoEntryDays.setEnabled(true);
                } else {
                    spAutoEntryDays.setEnabled(false);
                }
            }
        });
        //make sure data are loaded prior to displaying the UI
        cbNextPaymentDate.setValue(dialogResult.getSeriesStartPaymentDate() != null
                ? dialogResult.getSeriesStartPaymentDate() : tomorrow);
        listDateFrequency.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The instanceof test skips any selection that is not a DateFrequency, including
                // null.
                if (listDateFrequency.getSelectedItem() instanceof DateFrequency) {
                    DateFrequency selected = (DateFrequency) listDateFrequency.getSelectedItem();
                    // A single occurrence has no recurrence, so the series controls are disabled
                    // and auto-entry is cleared.
                    if (selected == DateFrequency.SINGLE) {
                        switchRecurringOptionsState(false);
                        cbAutoEntry.setSelected(false);
                    } else {
                        switchRecurringOptionsState(true);
                    }
                    try {
                        refreshTransactionDateInformation(selected, cbNextPaymentDate.getComittedValue());
                    } catch (ParseException ignored) {}
                }
            }
        });
        cbNextPaymentDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try { //also refresh the information date on the date change event:
                    // A new start date is pushed through the same refresh, so the preview and the
                    // template date follow it.
                    refreshTransactionDateInformation((DateFrequency) listDateFrequency.getSelectedItem(),
                            cbNextPaymentDate.getComittedValue());
                } catch (ParseException ignored) {}
            }
        });
        //set more useful defaults:
        cbTimeSeriesWillEnd.setEnabled(false);
        cbAutoEntry.setEnabled(true);
        // Leaves the date, the series-end box, both spinners and auto-entry disabled until a
        // non-single frequency reaches the listener above.
        switchRecurringOptionsState(false);
    }

    @Override
    public JComponent createContentPanel() {
        initComponentAnnotations();
        //define the rigid area:
        JPanel content = new JPanel();
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.account.geninfo",
                "General Information"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"),
                "pageMemorizedInfo");
        // Rows 2 and 4 hold the content, separated by dialog-unit gaps; column 2 is the only
        // content column.
        PanelBuilder builder = UiUtil.getFormBuilder("4dlu, pref, 4dlu", "10dlu, pref, 4dlu, pref, 4dlu");
        CellConstraints cc = new CellConstraints();
        // An id of -1 means a new memorization. It shows the source transaction's info, when its
        // account is valid, and an empty name field; an existing entry shows its old name and
        // prefills the field with it.
        if (dialogResult.getId() == -1) {
            AccountValueModel postedAccount = LedgerEntry.resolveLeftEntryAccount(moneyView, transaction);
            if (postedAccount != null && postedAccount.isValid()) {
                builder.add(new TransactionInfoPanel(postedAccount, transaction, moneyView),
                        cc.xy(2, 2));
            }
            builder.add(UiUtil.createLabeledTextField(editorName,
                    I18n.getString("dialog.memorized.newname", "Memorize Transaction as:"),
                    null, 18, null, false), cc.xy(2, 4));
        } else {
            builder.add(new JLabel(I18n.getFormattedString("dialog.memorized.oldname", "Old Name: {0}",
                    dialogResult.getName())), cc.xy(2, 2));
            builder.add(UiUtil.createLabeledTextField(editorName,
                    I18n.getString("dialog.memorized.newname", "Memorize Transaction as:"),
                    dialogResult.getName(), 18, null, false), cc.xy(2, 4));
        }
        JideSwingUtilities.setOpaqueRecursively(builder.getPanel(), false);
        pane1.getContentPane().add(builder.getPanel());

        CollapsiblePane pane2 = UiUtil.createPersistedCollpasiblePane(
                I18n.getString("dialog.memorized.recurring.title", "Recurring Options"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/date.png"), "pageMemorizedRecurringInfo");
        pane2.getContentPane().add(UiUtil.createLabeledComboBox(listDateFrequency,
                I18n.getString("dialog.memorized.recurring.frequency", "Transaction Frequency:"),
                dialogResult.getSeriesFrequency()));
        pane2.getContentPane().add(UiUtil.createLabeledDateField(cbNextPaymentDate,
                I18n.getString("dialog.memorized.recurring.startdate", "Series Start Date:"),
                dialogResult.getSeriesStartPaymentDate() != null
                        ? dialogResult.getSeriesStartPaymentDate() : tomorrow));
        pane2.getContentPane().add(UiUtil.createLabeledCheckbox(cbTimeSeriesWillEnd, I18n.getString("dialog.memorized.recurring.seriesend",
                "These series will end at some point in time:"), dialogResult.isSeriesFinite()));
        pane2.getContentPane().add(UiUtil.createLabeledComponent(spRemainingTransactions,
                I18n.getString("dialog.memorized.recurring.seriesend.remainder",
                        "Please enter number of transactions remaining:"), true));
        pane2.getContentPane().add(UiUtil.createRigidArea());
        pane2.getContentPane().add(viewerTransactionDates);
        //add auto-entry checkbox with spinner:
        PanelBuilder autoEntry = UiUtil.getFormBuilder("left:p,fill:p,fill:p", "center:pref");
        autoEntry.add(cbAutoEntry, cc.xy(1, 1));
        autoEntry.add(new JLabel(I18n.getString("dialog.memorized.recurring.autoentry",
                "Automatically enter transaction following number of days before the next due date:")), cc.xy(2, 1));
        autoEntry.add(spAutoEntryDays, cc.xy(3, 1));
        JideSwingUtilities.setOpaqueRecursively(autoEntry.getPanel(), false);
        pane2.getContentPane().add(autoEntry.getPanel());
        // Runs after the item listeners are attached, so ticking the box here goes through them
        // and enables the spinner before the stored day count is restored.
        if (dialogResult.isAutoEntry()) {
            cbAutoEntry.setSelected(true);
            spAutoEntryDays.setValue(dialogResult.getAutoEntryDaysBefore());
        }
        // The stored remaining count is restored only for finite series, so open-ended series keep
        // the spinner default of 1.
        if (dialogResult.isSeriesFinite()) {
            spRemainingTransactions.setValue(dialogResult.getSeriesRemainingPayments());
        }

        CollapsiblePane pane3 = UiUtil.createPersistedCollpasiblePane(
                I18n.getString("frame.navigator.calendar.editseries", "Edit TimeSeries"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/application_form_edit.png"),
                "pageMemorizedEditTransaction");
        // The account combo takes the first column; the second, growing column keeps it from
        // stretching across the pane.
        PanelBuilder p = UiUtil.getFormBuilder("fill:p:grow(0.5), 10dlu:GROW(1.0)", "fill:pref");
        p.add(listAccounts, cc.xy(1, 1));
        pane3.getContentPane().add(UiUtil.createLabeledComponent(p.getPanel(),
                I18n.getString("dialog.memorized.account", "Select Account:"), false));
        pane3.getContentPane().add(UiUtil.createRigidArea());
        pane3.getContentPane().add(qtp);

        //init taskpane
        content.add(pane1, "Center");
        content.add(pane2, "Center");
        content.add(pane3, "Center");
        // Vertical glue absorbs spare height so the panes stay packed at the top.
        content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

        setInitFocusedComponent(editorName);
        // Sets the initial OK state and attaches a name-field document listener. Each call adds
        // another listener, so it is called only here.
        inplaceValidateData(okButton);
        FormUtils fu = new FormUtils(content);
        fu.updateComponentTreeMandatoryAndSeverity();
        // Routes focus-change validation back into this dialog.
        focusHandler = fu.new FocusChangeHandler() {
            public void inplaceValidateData() {
                MemorizedTransactionDialog.this.inplaceValidateData();
            }
        };
        return UiUtil.createSimpleScrollableDialogForm(content);
    }

    public ButtonPanel createButtonPanel() {
        Office2KButtonPanel buttonPanel = new Office2KButtonPanel();
        okButton.setName("OK");
        cancelButton.setName("CANCEL");
        buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

        // Cancel clears the result, so getResult returns null afterwards.
        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
            public void actionPerformed(ActionEvent e) {
                setResult(null);
                setDialogResult(RESULT_CANCELLED);
                dispose();
            }
        });
        // Each failed check returns without closing, so the dialog stays open for correction.
        okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
            public void actionPerformed(ActionEvent e) {
                //now perform any input validation. The button should be disabled anyway.
                if (!okButton.isEnabled()) {
                    return;
                }
                //check the data as well:
                TransactionPanel transactionPanel = qtp.getSelectedTab();
                if (transactionPanel.getModel() == null) {
                    return;
                }
                // Commits pending edits into the model before its status and validity are read;
                // otherwise unsaved field text would be ignored.
                transactionPanel.maybeCommit();
                if (transactionPanel.getModel().getTransactionStatus() == Constants.TSTATUS_CANCEL ||
                        !transactionPanel.getModel().isValid()) {
                    return;
                }
                //validate the name:
                String strippedName = StringUtils.stripToEmpty(editorName.getText());
                if (!StringUtils.isValid(strippedName)) {
                    return;
                }
                //set the text back to strippedName value:
                dialogResult.setName(strippedName);
                dialogResult.setSeriesFrequency((DateFrequency) listDateFrequency.getSelectedItem());
                try {
                    // If the date text cannot be parsed, the previously stored start date is kept.
                    dialogResult.setSeriesStartPaymentDate(cbNextPaymentDate.getComittedValue());
                } catch (ParseException e1) {}
                dialogResult.setSeriesFinite(cbTimeSeriesWillEnd.isSelected());
                // -1 marks an open-ended series; for example, an unticked series-end box with the
                // spinner at 5 stores -1, not 5.
                dialogResult.setSeriesRemainingPayments(
                        cbTimeSeriesWillEnd.isSelected() ?
                                ((Integer) spRemainingTransactions.getValue()).intValue() : -1);
                dialogResult.setAutoEntry(cbAutoEntry.isSelected());
                // Same rule: without auto-entry the days-before value is stored as -1, whatever
                // the spinner shows.
                dialogResult.setAutoEntryDaysBefore(cbAutoEntry.isSelected() ?
                        ((Integer) spAutoEntryDays.getValue()).intValue() : -1);
                // Links the memorized entry to the template model's id, which may differ from the
                // original ledger transaction after conversion in init.
                dialogResult.setMemorizedObjectId(transactionPanel.getModel().getId());
                //remove this transaction from old account if the user changed the account
                if (accountChanged && oldAccount.isValid()) {
                    oldAccount.removeTransaction(transactionPanel.getModel().getId());
                }
                setResult(dialogResult);
                setDialogResult(RESULT_AFFIRMED);
                dispose();
            }
        });
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(okButton.getAction());
        // Enter triggers the OK action through the root pane's default button.
        getRootPane().setDefaultButton(okButton);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }

    @Override
    public void onAffirmativeClose(Object o) {
        //make sure you update the date componenet on the same place as the transaction model
        inplaceValidateData();
        // The date combo is overwritten from the model only when the model is valid. The refresh
        // then writes that committed date back into the model, keeping the two in step.
        if (qtp.getSelectedTab().getModel().isValid()) {
            cbNextPaymentDate.setValue(qtp.getSelectedTab().getModel().getDate());
            try {
                refreshTransactionDateInformation(((DateFrequency) listDateFrequency.getSelectedItem()),
                        cbNextPaymentDate.getComittedValue());
            } catch (ParseException e) {}
        }
    }

    @Override
    public void onCancel() {
        // Recomputes the button state even when cancelling.
        inplaceValidateData();
    }

    /**
     * The enabled state of co is recomputed on every insert, removal or attribute change in the
     * name field.
     */
    public void inplaceValidateData(final JComponent co) {
        co.setEnabled(inplaceValidateData());
        editorName.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                co.setEnabled(inplaceValidateData());
            }

            public void insertUpdate(DocumentEvent e) {
                co.setEnabled(inplaceValidateData());
            }

            public void removeUpdate(DocumentEvent e) {
                co.setEnabled(inplaceValidateData());
            }
        });
    }

    /**
     * Returns true if the data has enabled the OK button.
     */
    public boolean inplaceValidateData() {
        String s = editorName.getText();
        boolean validName = StringUtils.isValid(StringUtils.stripToNull(s)) &&
                s.length() <= MemorizedModelVisitor.MAX_NAME_LTH;
        //either as single date or valid date combobox
        boolean validDate = true;
        if (listDateFrequency.getSelectedItem() != DateFrequency.SINGLE) {
            validDate = cbNextPaymentDate.getDate() != null;
        }
        boolean valid = FormUtils.inplaceValidateData(okButton, validName,
                qtp.getSelectedTab().getModel().isValid(), validDate);
        return valid;
    }

    /**
     * Shows the upcoming dates of the series and moves the edited transaction to the start date.
     * @param dateFrequency
     * @param startDate
     */
    public void refreshTransactionDateInformation(DateFrequency dateFrequency, Date startDate) {
        viewerTransactionDates.clearStyleRanges();
        if (dateFrequency == DateFrequency.SINGLE) {
            labelBuilder.configure(viewerTransactionDates, "");
        } else {
            // MigCalendarUtil.nextDate is asked for four dates starting at startDate for this
            // frequency.
            Vector<Date> recurringDates = MigCalendarUtil.nextDate(startDate, dateFrequency, 4);
            labelBuilder.configure(viewerTransactionDates,
                    "{" + StringUtils.labelEscape(dateFrequency.getText()) + ":font:blue,bold }: " +
                            getFormattedDateStrings(recurringDates));
        }
        if (qtp.getSelectedTab().getModel() != null) {
            qtp.getSelectedTab().getModel().setDate(startDate);
        }
    }

    /**
     * Builds StyledLabelBuilder markup: each date is escaped with labelEscape and wrapped in
     * braces with a blue style, the first one using ":font:blue,w ". For example, two dates give
     * "{d1:font:blue,w },{d2:font:blue}". A null or empty vector gives an empty string.
     */
    protected String getFormattedDateStrings(Vector<Date> dates) {
        StringBuffer sb = new StringBuffer();
        if (dates != null && dates.size() > 0) {
            for (int i = 0; i < dates.size(); i++) {
                sb.append("{").append(
                        StringUtils.labelEscape(LocalizedDataFormatter.dateToShortDateString(dates.get(i))))
                        .append(i == 0 ? ":font:blue,w }" : ":font:blue}");
                if (i < dates.size() - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Each spinner is enabled only when its checkbox is both enabled and ticked. So switching on
     * with the series-end box unticked still leaves the remaining-payments spinner disabled.
     */
    protected void switchRecurringOptionsState(boolean state) {
        cbNextPaymentDate.setEnabled(state);
        cbTimeSeriesWillEnd.setEnabled(state);
        spRemainingTransactions.setEnabled(cbTimeSeriesWillEnd.isEnabled() && cbTimeSeriesWillEnd.isSelected());
        cbAutoEntry.setEnabled(state);
        spAutoEntryDays.setEnabled(cbAutoEntry.isEnabled() && cbAutoEntry.isSelected());
    }

    /**
     * Also used by Cancel to clear the result to null.
     */
    public void setResult(MemorizedObjectDomainModel s) {
        dialogResult = s;
    }

    public MemorizedObjectDomainModel getResult() {
        return dialogResult;
    }

    @Override
    public Dimension getPreferredSize() {
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize() :
                new Dimension(UiUtil.adjustSizeByFont(760, this),
                        UiUtil.adjustSizeByFont(640, this));
    }

    //-------------------------------------------------------------------------
    //---------------------------------------------STATIC METHODS--------------
    //-------------------------------------------------------------------------

    /**
     * Shows the dialog for memorizing the given transaction, unless it has been memorized already.
     * @return the dialog, or null if the transaction is already memorized or no template is available
     */
    public static MemorizedTransactionDialog showDialog(MoneyView owner, TransactionValueModel tvm) {
        MemorizedObjectDomainModel foundMemorized = MemorizedObjectDAO.
                findByMemorizedObjectId(owner, tvm.getId());
        if (foundMemorized != null) { //time series found, tell that much to the user
            MessageBox.showMessage(I18n.getFormattedString("error.memorizedalready",
                    "This transaction has been already memorized under the name - {0}", foundMemorized.getName()), owner);
            return null;
        } else {
            //create new one!
            MemorizedTransactionDialog dialog = new MemorizedTransactionDialog(owner, tvm);
            if (dialog.qtp == null) {
                dialog.dispose();
                return null;
            }
            dialog.showDialog(owner, false);
            return dialog;
        }
    }

    /**
     * Shows the dialog for editing the given memorized object, or for creating a new one.
     * @return the dialog, or null if the memorized transaction cannot be found or no template is available
     */
    public static MemorizedTransactionDialog showDialog(MoneyView owner, MemorizedObjectDomainModel mdm, Date date) {
        boolean addNew = false;
        // A null model, an invalid model or a memorized id of -1 all mean creating a new entry, in
        // which case no transaction is looked up and init builds a fresh template.
        if (mdm == null || !mdm.isValid() || mdm.getMemorizedObjectId() == -1) {
            addNew = true;
        }
        TransactionValueModel tvm = null;
        if (!addNew) {
            //you need to prepare the dialog
            tvm = SearchDAO.fastTransactionSearch(owner, mdm.getMemorizedObjectId());
            if (tvm == null) {
                //inform user that the transaction does not exists:
                MessageBox.showError(I18n.getString("error.invalidmemorizedtran", "Invalid Memorized Transaction"), owner);
                return null;
            }
        }
        MemorizedTransactionDialog dialog = new MemorizedTransactionDialog(owner, tvm, mdm, date);
        // A null qtp means init stopped on an error, so the half-built dialog is disposed.
        if (dialog.qtp == null) {
            dialog.dispose();
            return null;
        }
        dialog.showDialog(owner, false);
        return dialog;
    }

    /**
     * Standalone harness: it sets up an empty application view with test data, opens the dialog in
     * new-entry mode and prints the result when a dialog was shown.
     */
    public static void main(String[] args) {
        try {
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
            Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());
            Money.reRegisterSystemColors("HomeStead");
            TestDBConnector.initializeCachedData(moneyView);
            moneyView.getEnvironment().maybeLoad();
            moneyView.getEnvironment().setTransientProperty("_debug_flag", Boolean.FALSE);
            MemorizedTransactionDialog d = MemorizedTransactionDialog.showDialog(moneyView,
                    (MemorizedObjectDomainModel) null,
                    null);
            if (d != null) {
                System.out.println("Dialog returned result: " + d.getResult());
            }
        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e);
        }
    }
}
