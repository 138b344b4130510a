/*
 * Lets the user save a transaction as a named template, optionally recurring, or edit or add such
 * a memorized record, and returns the result through getResult. The two static showDialog methods
 * check the request, then call a private constructor whose init step turns the transaction into a
 * template and builds a QuickTransactionPanel; when no panel can be built, they dispose the dialog
 * and return null. The banner, content and button panel builders lay out name, recurrence and
 * account sections over shared widget fields. Listeners on frequency, start date, account and name
 * keep the date preview, enabled states and OK button in step. The OK action copies the fields
 * into dialogResult.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.adapter.StringFormatter;
import com.talvefen.mymoney.components.list.DateFrequencyList;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.exception.OperationNotSupported;
import com.talvefen.mymoney.shared.datatypes.DateFrequency;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.MemorizedObjectDAO;
import com.talvefen.mymoney.shared.datatypes.dao.SearchDAO;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.visitor.MemorizedModelVisitor;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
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
import java.awt.Frame;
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

/**
 * PURPOSE: Memorized Transactions - one-time or recurring. Be able to reproduce
 * it in any account (time series on multiple accounts).
 */
public class MemorizedTransactionDialog extends Dialog {
    /** Result of the dialog. */
    MemorizedObjectDomainModel dialogResult = null;

    /**
     * Both buttons are created with the dialog rather than in createButtonPanel, because
     * createContentPanel already passes okButton to inplaceValidateData to enable or disable it
     * before the button panel exists.
     */
    JButton okButton = ToolboxButton.createPlatformButton();
    JButton cancelButton = ToolboxButton.createPlatformButton();

    /** Name of the transaction. */
    JFormattedTextField editorName = new JFormattedTextField();

    /** Data for the transaction panels. */
    TransactionValueModel transaction;

    /** Date information. */
    Date tomorrow = DateUtil.getRelativeDay(new Date(), 1);
    /**
     * Set only by the second constructor and read only in init when a brand-new memorized
     * transaction is created; when it is null, the series starts tomorrow instead.
     */
    Date initialDate;

    /**
     * Recurrence widgets, created in init and wired in initComponentAnnotations;
     * switchRecurringOptionsState enables or disables the dependent ones together, and the OK
     * action reads them all into dialogResult.
     */
    DateFrequencyList listDateFrequency;
    JCheckBox cbTimeSeriesWillEnd;
    JSpinner spRemainingTransactions;
    MDateComboBox cbNextPaymentDate;
    StyledLabel viewerTransactionDates;
    StyledLabelBuilder labelBuilder;

    /**
     * Stays null when init cannot produce a template transaction; both showDialog methods test
     * this field to decide between showing the dialog and disposing it.
     */
    QuickTransactionPanel qtp;
    AccountComboBox listAccounts;

    JCheckBox cbAutoEntry;
    JSpinner spAutoEntryDays;
    
    /** Default account. */
    AccountValueModel account;

    /** In case of account switches during modal session. */
    AccountValueModel oldAccount;

    /** Has account changed? */
    boolean accountChanged = false;
    /**
     * Built in createContentPanel; its validation hook calls back into this dialog's no-argument
     * inplaceValidateData.
     */
    FormUtils.FocusChangeHandler focusHandler;

    /**
     * Get this dialog option name.
     *
     * @return The dialog option name
     */
    @Override
    public String getDialogOptionsName() {
        return "MemorizedTransactionDialog";
    }

    /** Constructor creating a new memorized transaction. */
    private MemorizedTransactionDialog(Frame owner, TransactionValueModel tvm)
            throws HeadlessException {
        // The id of -1 marks a record not yet stored, which createContentPanel uses to choose the
        // new-transaction layout. tvm must be non-null here because its id is read before init
        // runs.
        super(owner, I18n.getString("dialog.memorized.title", "Memorized Transactions"), true);
        dialogResult = new MemorizedObjectDomainModel(-1L, tvm.getId());
        transaction = tvm;
        init();
    }

    /** Constructor for an existing or new memorized transaction with an optional start date. */
    private MemorizedTransactionDialog(Frame owner, TransactionValueModel tvm,
                                       MemorizedObjectDomainModel mdm, Date date) {
        // mdm and tvm may both be null here, as showDialog does when adding a new entry; init then
        // replaces dialogResult, so the passed mdm is discarded.
        super(owner, I18n.getString("dialog.memorized.title", "Memorized Transactions"), true);
        transaction = tvm;
        dialogResult = mdm;
        initialDate = date;
        init();
    }

    /** Init fields. */
    private void init() {
        // Widgets are created before any early return below, so the fields are non-null even when
        // init gives up and qtp stays null.
        listDateFrequency = new DateFrequencyList();
        cbTimeSeriesWillEnd = new JCheckBox();
        cbAutoEntry = new JCheckBox();

        // initialize dates label viewer
        viewerTransactionDates = new StyledLabel();
        labelBuilder = new StyledLabelBuilder();

        cbNextPaymentDate = new MDateComboBox();

        // Remaining-payments spinner: starts at 1, allows 1 to 9999, and steps by 1.
        Integer value = new Integer(1);
        Integer min = new Integer(1);
        Integer max = new Integer(9999);
        Integer step = new Integer(1);

        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(value, min, max, step);
        spRemainingTransactions = new JSpinner(spinnerModel);

        // Auto-entry lead time in days, defaulting to 3, within 1 to 60.
        spAutoEntryDays = new JSpinner(new SpinnerNumberModel(3, // initial value
                1,  // min
                60, // max
                1)); // step

        // resolve selected account
        AccountValueModel postedAccount = LedgerEntry.resolveLeftEntryAccount(transaction);

        // With no left-side account, a placeholder with id -1 stands in. When the account is not
        // valid, it gets the prompt text as its name, so the combo box shows "Please select an
        // account" as its selection.
        account = (postedAccount == null) ? new AccountValueModel(-1L) : postedAccount;

        if (!account.isValid()) {
            account.setName(I18n.getString("dialog.memorized.account.desc", "Please select an account"));
        }

        // save account
        oldAccount = new AccountValueModel(account, false);
        // oldAccount was copied just above, before the combo box can change account. The OK action
        // uses that copy to remove the transaction from the account it started in.
        listAccounts = new AccountComboBox();
        listAccounts.setSelectedItem(account);
        // check if newly created memorized transaction
        if (transaction == null) {
            // new memorized transactions start as a template withdrawal
            transaction = new TransactionValueModel(TransactionType.WITHDRAWAL, account.getId());
            // A new memorized transaction is a template withdrawal on the resolved account with
            // status code 2; the same start date goes into both the record and the transaction so
            // the form and the recurrence fields agree.
            transaction.setTransactionState(TransactionState.TEMPLATE);
            transaction.setTransactionStatus(2);

            // A fresh record with id -1 replaces whatever came in, so even a null or invalid mdm
            // leaves a non-null dialogResult for createContentPanel and the OK action.
            dialogResult = new MemorizedObjectDomainModel(-1L);

            if (initialDate != null) {
                dialogResult.setSeriesStartPaymentDate(initialDate);
                // copy to qtp data model
                transaction.setDate(initialDate);
            } else {
                dialogResult.setSeriesStartPaymentDate(tomorrow);
                transaction.setDate(tomorrow);
            }
        }
        else if (transaction.getTransactionState() != TransactionState.TEMPLATE) {
            // turn the regular transaction into a template copy
            try {
                // A regular transaction is replaced by a template copy. On either failure an error
                // is shown and init returns before building qtp, so showDialog disposes the
                // dialog.
                transaction = MemorizedObjectDAO.convertToTemplateTransaction(transaction);
            } catch (OperationNotSupported e) {
                MessageBox.showError(I18n.getString("error.splitxfernotsupported",
                                                    "Copying/Moving Split Transfer Transactions between accounts is not supported in this version"));
                return;
            } catch (SQLException e) {
                ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
                return;
            }
        } else {
            // For an existing template, the stored series start date overrides the transaction's
            // own date so the form opens on the recurrence start.
            if ((dialogResult != null) && (dialogResult.getSeriesStartPaymentDate() != null)) {
                transaction.setDate(dialogResult.getSeriesStartPaymentDate());
            }
        }

        // The panel is built only for a template transaction; otherwise an error is shown and qtp
        // stays null.
        if ((transaction != null) && (transaction.getTransactionState() == TransactionState.TEMPLATE)) {
            // initialize panels
            UiUtil.setDialogFormComponentBorder(listAccounts);

            // When the panel asks for the account list, the popup is opened through invokeLater,
            // so it appears after the current event has been handled.
            qtp = new QuickTransactionPanel() {
                @Override
                public void callbackExpandAccountsList() {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            listAccounts.showPopup();
                        }
                    });
                }
            };

            // The panel gets the account before the tab is chosen from the transaction, and
            // template mode is switched on last.
            qtp.setAccount(account);
            qtp.setSelectedTab(transaction);
            qtp.setTemplateMode(true);

            // add action listener for handling changes of the Accounts combo box
            listAccounts.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // accountChanged tells the OK action to detach the transaction from
                    // oldAccount. The new account becomes the model's left side, and the model is
                    // marked dirty so the change is kept.
                    accountChanged = true;
                    account = listAccounts.getSelectedAccount();
                    qtp.setAccount(account);
                    // make the selected account the left side
                    if (account != null) {
                        // getSelectedAccount may give null, in which case the left account is left
                        // unchanged while the panel still receives the null account.
                        qtp.getSelectedTab().getModel().setLeftAccount(account.getId());
                    }

                    qtp.getSelectedTab().getModel().setDirty(true);
                    qtp.getSelectedTab().revalidate();
                }
            });
        } else {
            // no template transaction available
            MessageBox.showError(I18n.getString("error.unabletosave", "Unable to save data"));
        }
    }

    /**
     * Return the banner panel.
     *
     * @return The banner panel
     */
    public JComponent createBannerPanel() {
        // The header carries the title, an explanation of memorizing and a 64-pixel icon; it is
        // wrapped in an Office2kPanel for display.
        BannerPanel headerPanel = new BannerPanel(I18n.getString("dialog.memorized.title", "Memorized Transactions"),
                                                  I18n.getString("dialog.memorized.title.description",
                                                                 "You may memorize any transaction in any account and reuse it later. " +
                                                                 "There are no limitations other than if you delete the original transaction " +
                                                                 "or close the account then the memorized transaction will become unavailable."),
                                                  MIconsFactory.getImageIcon("resources/icons/appicons/64x64/memorize.png"));
        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));

        return Office2kPanel.wrap(headerPanel);
    }

    /** Init static annot components. */
    private void initComponentAnnotations() {
        // The formatter and the input verifier both come from StringFormatter; the verifier caps
        // the name at MemorizedModelVisitor.MAX_NAME_LTH characters, the same limit
        // inplaceValidateData checks.
        editorName.setFormatterFactory(new DefaultFormatterFactory(new StringFormatter(editorName)));
        editorName.setInputVerifier((new StringFormatter(editorName)).
                                    new fieldVerifier(MemorizedModelVisitor.MAX_NAME_LTH));

        // action listeners for various fields
        cbTimeSeriesWillEnd.addItemListener(new ItemListener() {
            // The remaining-count spinner is usable only while "series will end" is checked.
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    spRemainingTransactions.setEnabled(true);
                } else {
                    spRemainingTransactions.setEnabled(false);
                }
            }
        });

        // Likewise, the days spinner follows the auto-entry check box.
        cbAutoEntry.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    spAutoEntryDays.setEnabled(true);
                } else {
                    spAutoEntryDays.setEnabled(false);
                }
            }
        });

        // The start date combo shows the stored series start, or tomorrow when the record has
        // none.
        cbNextPaymentDate.setValue(((dialogResult.getSeriesStartPaymentDate() != null)
                                    ? dialogResult.getSeriesStartPaymentDate() : tomorrow));

        listDateFrequency.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The instanceof test skips selections that are not a DateFrequency, such as a
                // null selection.
                if (listDateFrequency.getSelectedItem() instanceof DateFrequency) {
                    DateFrequency selected = (DateFrequency) listDateFrequency.getSelectedItem();

                    // Choosing SINGLE disables the recurrence options and clears auto entry. Any
                    // other frequency enables them, and then the four-date preview is rebuilt.
                    if (selected == DateFrequency.SINGLE) {
                        switchRecurringOptionsState(false);
                        cbAutoEntry.setSelected(false);
                    } else {
                        switchRecurringOptionsState(true);
                    }

                    // getComittedValue throws ParseException when the typed date cannot be parsed;
                    // the preview and model date are then left as they were.
                    try {
                        refreshTransactionDateInformation(selected, cbNextPaymentDate.getComittedValue());
                    } catch (ParseException ignored) {
                    }
                }
            }
        });

        // refresh dates info as the date changes...
        cbNextPaymentDate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    refreshTransactionDateInformation((DateFrequency) listDateFrequency.getSelectedItem(),
                                                      cbNextPaymentDate.getComittedValue());
                } catch (ParseException ignored) {
                }
            }
        });

        // default object state: all recurring options disabled
        cbTimeSeriesWillEnd.setEnabled(false);
        // Auto entry is enabled here, but the next call disables it again along with the other
        // options. The net start state is everything disabled until a recurring frequency is
        // selected.
        cbAutoEntry.setEnabled(true);
        switchRecurringOptionsState(false);
    }

    /**
     * Create the content panel.
     *
     * @return The content panel
     */
    public JComponent createContentPanel() {
        // Listeners and the start date must be set on the fields before the layout below places
        // them.
        initComponentAnnotations();
        // create all panels needed
        JPanel content = new JPanel();

        content.setLayout(new JideBoxLayout(content, 1, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.account.geninfo", "General Information"),
                                                                      MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"),
                                                                      "pageMemorizedInfo");
        // Form layout: content sits in column 2 on rows 2 and 4, and the other columns and rows
        // are spacing.
        PanelBuilder builder = UiUtil.getFormBuilder("4dlu, pref, 4dlu", "10dlu, pref, 4dlu, pref, 4dlu");
        CellConstraints cc = new CellConstraints();

        // An id of -1 means a new record. The name field starts empty, and the transaction summary
        // is shown only when its left account resolves and is valid. An existing record shows its
        // old name and pre-fills the field with it.
        if (dialogResult.getId() == -1L) {
            // new memorized transaction: show the transaction info if its account is known
            AccountValueModel postedAccount = LedgerEntry.resolveLeftEntryAccount(transaction);

            if ((postedAccount != null) && postedAccount.isValid()) {
                builder.add(new TransactionInfoPanel(postedAccount, transaction), cc.xy(2, 2));
            }

            builder.add(UiUtil.createLabeledTextField(editorName,
                                                      I18n.getString("dialog.memorized.newname", "Memorize Transaction as:"),
                                                      null, 18,
                                                      null, false),
                        cc.xy(2, 4));
        } else {
            // just display name labels and new name input
            builder.add(new JLabel(I18n.getFormattedString("dialog.memorized.oldname", "Old Name: {0}", dialogResult.getName())),
                        cc.xy(2, 2));
            builder.add(UiUtil.createLabeledTextField(editorName,
                                                      I18n.getString("dialog.memorized.newname", "Memorize Transaction as:"),
                                                      dialogResult.getName(), 18,
                                                      null, false),
                        cc.xy(2, 4));
        }

        pane1.getContentPane().add(builder.getPanel());

        CollapsiblePane pane2 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.memorized.recurring.title", "Recurring Options"),
                                                                      MIconsFactory.getImageIcon("resources/icons/appicons/16x16/date.png"),
                                                                      "pageMemorizedRecurringInfo");

        // The frequency combo is pre-selected with the record's stored frequency.
        pane2.getContentPane().add(UiUtil.createLabeledComboBox(listDateFrequency,
                                               I18n.getString("dialog.memorized.recurring.frequency", "Transaction TimeSeriesFrequency:"),
                                               dialogResult.getSeriesFrequency()));
        pane2.getContentPane().add(UiUtil.createLabeledDateField(cbNextPaymentDate,
                                                                 I18n.getString("dialog.memorized.recurring.startdate", "TimeSeries Start Date:"),
                                                                 (dialogResult.getSeriesStartPaymentDate() != null)
                                                                 ? dialogResult.getSeriesStartPaymentDate() : tomorrow));
        // The "series will end" box starts checked when the record is finite.
        pane2.getContentPane().add(UiUtil.createLabeledCheckbox(cbTimeSeriesWillEnd,
                                                                I18n.getString("dialog.memorized.recurring.seriesend",
                                                                               "These series will end at some point in time:"),
                                                                dialogResult.isSeriesFinite()));
        pane2.getContentPane().add(UiUtil.createLabeledComponent(spRemainingTransactions,
                                                                 I18n.getString("dialog.memorized.recurring.seriesend.remainder",
                                                                                "Please enter number of transactions remaining:"),
                                                                 true));

        pane2.getContentPane().add(UiUtil.createRigidArea());
        pane2.getContentPane().add(viewerTransactionDates);

        // One row with three columns: the check box, the explanation and the day spinner.
        PanelBuilder autoEntry = UiUtil.getFormBuilder("left:p,fill:p,fill:p", "center:pref");

        autoEntry.add(cbAutoEntry, cc.xy(1, 1));
        autoEntry.add(new JLabel(I18n.getString("dialog.memorized.recurring.autoentry",
                                                "Automatically enter transaction following " +
                                                "number of days before the next due date:")), cc.xy(2, 1));
        autoEntry.add(spAutoEntryDays, cc.xy(3, 1));

        pane2.getContentPane().add(autoEntry.getPanel());

        // Saved auto-entry and remaining-payment values are restored only when the record uses
        // them; otherwise the spinners keep their defaults from init.
        if (dialogResult.isAutoEntry()) {
            cbAutoEntry.setSelected(true);
            spAutoEntryDays.setValue(dialogResult.getAutoEntryDaysBefore());
        }

        if (dialogResult.isSeriesFinite()) {
            spRemainingTransactions.setValue(dialogResult.getSeriesRemainingPayments());
        }

        CollapsiblePane pane3 = UiUtil.createPersistedCollpasiblePane(I18n.getString("frame.navigator.calendar.editseries",
                                                                                     "Edit TimeSeries"),
                                                                      MIconsFactory.getImageIcon("resources/icons/appicons/16x16/application_form_edit.png"),
                                                                      "pageMemorizedEditTransaction");
        // The account combo takes the first column and the second column soaks up spare width.
        PanelBuilder p = UiUtil.getFormBuilder("fill:p:grow(0.5), 10dlu:GROW(1.0)", "fill:pref");

        p.add(listAccounts, cc.xy(1, 1));
        pane3.getContentPane().add(UiUtil.createLabeledComponent(p.getPanel(),
                                                                 I18n.getString("dialog.memorized.account", "Select Account:"),
                                                                 false));
        pane3.getContentPane().add(UiUtil.createRigidArea()); // fill

        // qtp is non-null here, because showDialog only shows a dialog whose init built it.
        pane3.getContentPane().add(qtp);

        content.add(pane1, "Center");
        content.add(pane2, "Center");
        content.add(pane3, "Center");

        // vertical glue takes up the remaining space
        content.add(Box.createVerticalGlue(), "vary");

        // Focus starts on the name field, the first mandatory input.
        setInitFocusedComponent(editorName);

        // This sets the first OK state and registers the name listener; it needs editorName and
        // qtp ready.
        inplaceValidateData(okButton);

        // create FocusChangeHandler
        FormUtils fu = new FormUtils(content);
        fu.updateComponentTreeMandatoryAndSeverity();
        // The focus handler reuses the dialog's own validity check rather than a separate rule
        // set.
        focusHandler = fu.new FocusChangeHandler() {
            @Override
            public void inplaceValidateData() {
                MemorizedTransactionDialog.this.inplaceValidateData();
            }
        };

        // The whole content is returned inside a scrollable form so the panes stay reachable in a
        // small window.
        return UiUtil.createSimpleScrollableForm(content);
    }

    /**
     * Create the button panel.
     *
     * @return The button panel
     */
    public ButtonPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel();
        okButton.setName("OK");
        cancelButton.setName("CANCEL");
        buttonPanel.addButton(okButton, "AFFIRMATIVE");
        buttonPanel.addButton(cancelButton, "CANCEL");

        // Cancel clears the result to null, so getResult gives null afterwards, and sets the
        // dialog result to -1.
        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                setResult(null);
                setDialogResult(-1);
                dispose();
            }
        });

        // Enter runs this same action through setDefaultAction, so it checks okButton.isEnabled
        // itself rather than relying on the disabled button.
        okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // ignore default action while the button is disabled
                if (!okButton.isEnabled()) {
                    return;
                }

                TransactionPanel transactionPanel = qtp.getSelectedTab();
                // process only valid data
                if (transactionPanel.getModel() == null) {
                    return;
                }

                // maybeCommit pushes pending form edits into the model before its status and
                // validity are read.
                transactionPanel.maybeCommit();

                // Status code 4 or an invalid model keeps the dialog open with nothing written to
                // dialogResult.
                if ((transactionPanel.getModel().getTransactionStatus() == 4) ||
                    !transactionPanel.getModel().isValid()) {
                    return;
                }

                // Leading and trailing blanks are stripped, and a name that is empty after
                // stripping stops the close.
                String strippedName = StringUtils.stripToEmpty(editorName.getText());

                if (!StringUtils.isValid(strippedName)) {
                    return;
                }

                dialogResult.setName(strippedName);
                dialogResult.setSeriesFrequency((DateFrequency) listDateFrequency.getSelectedItem());

                // When the date text does not parse, the record keeps its previous start date.
                try {
                    dialogResult.setSeriesStartPaymentDate(cbNextPaymentDate.getComittedValue());
                } catch (ParseException ignored) {
                }

                dialogResult.setSeriesFinite(cbTimeSeriesWillEnd.isSelected());
                // -1 stands for "not used". With the box unchecked, the record stores -1; checked
                // with the spinner at 12, it stores 12. Auto-entry days follow the same rule
                // below.
                dialogResult.setSeriesRemainingPayments(cbTimeSeriesWillEnd.isSelected()
                                                        ? ((Integer) spRemainingTransactions.getValue()).intValue() : -1);

                dialogResult.setAutoEntry(cbAutoEntry.isSelected());
                dialogResult.setAutoEntryDaysBefore(cbAutoEntry.isSelected()
                                                    ? ((Integer) spAutoEntryDays.getValue()).intValue() : -1);

                // The record is linked to the template transaction by the id of the panel's model,
                // which may differ from the id given at construction after the template
                // conversion.
                dialogResult.setMemorizedObjectId(transactionPanel.getModel().getId());

                // The transaction is removed from the starting account only when the user switched
                // accounts and the start account was real; a placeholder with id -1 is skipped.
                if (accountChanged && oldAccount.isValid()) {
                    oldAccount.removeTransaction(transactionPanel.getModel().getId());
                }

                // A dialog result of 0 marks the affirmative close, where cancel uses -1.
                setResult(dialogResult);
                setDialogResult(0);

                dispose();
            }
        });

        // The default actions are the same Action objects as the buttons, so Escape and Enter pass
        // through the same steps and guards.
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton); // assign the OK button as default
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());

        return buttonPanel;
    }

    /** Validate input data upon affirmative closing of the dialog. */
    @Override
    public void onAffirmativeClose(Object result) {
        // final check: update all components if needed
        inplaceValidateData();

        // When the form is valid, the date combo takes the model's date and the preview is
        // rebuilt; refreshTransactionDateInformation then writes that date back into the model.
        if (qtp.getSelectedTab().getModel().isValid()) {
            // update date field
            cbNextPaymentDate.setValue(qtp.getSelectedTab().getModel().getDate());

            try {
                refreshTransactionDateInformation((DateFrequency) listDateFrequency.getSelectedItem(),
                                                  cbNextPaymentDate.getComittedValue());
            } catch (ParseException ignored) {
            }
        }
    }

    @Override
    public void onCancel() {
        // Only re-runs validation, which updates the OK button; no fields are changed.
        inplaceValidateData();
    }

    public void inplaceValidateData(final JComponent co) {
        // Sets the component's enabled state now and on every edit of the name. Each call
        // registers one more document listener on the same document.
        co.setEnabled(inplaceValidateData());

        // revalidate whenever the name changes
        editorName.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                co.setEnabled(inplaceValidateData());
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                co.setEnabled(inplaceValidateData());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                co.setEnabled(inplaceValidateData());
            }
        });
    }

    public boolean inplaceValidateData() {
        String s = editorName.getText();
        // The name must be non-blank after stripping, and the raw text, blanks included, must fit
        // MAX_NAME_LTH. For example, "  Rent" counts as six characters.
        boolean validName = (StringUtils.isValid(StringUtils.stripToNull(s)) && (s.length() <= MemorizedModelVisitor.MAX_NAME_LTH));

        // The date check matters only for recurring series. Any selection other than SINGLE,
        // including no selection, needs a start date.
        boolean validDate = true;

        // recurring transactions need a start date
        if (listDateFrequency.getSelectedItem() != DateFrequency.SINGLE) {validDate = (cbNextPaymentDate.getDate() != null);}

        // FormUtils combines the name, model and date flags and applies them to okButton as well
        // as returning the result.
        boolean valid = FormUtils.inplaceValidateData(okButton, validName, qtp.getSelectedTab().getModel().isValid(), validDate);

        return valid;
    }

    /**
     * Update information about the next four transaction dates and demonstrate it
     * on the editor field. Changing the value of the date combo box should
     * trigger it.
     */
    public void refreshTransactionDateInformation(DateFrequency dateFrequency, Date startDate) {
        // Old style ranges are cleared first so the new text does not inherit styling from the
        // previous one.
        viewerTransactionDates.clearStyleRanges();

        // SINGLE shows an empty preview. Any other frequency shows its name in blue bold, then the
        // next four dates from MigCalendarUtil.nextDate starting at startDate.
        if (dateFrequency == DateFrequency.SINGLE) {
            labelBuilder.configure(viewerTransactionDates, "");
        } else {
            java.util.Vector<Date> recurringDates = MigCalendarUtil.nextDate(startDate, dateFrequency, 4);
            labelBuilder.configure(viewerTransactionDates,
                                   "{" + StringUtils.labelEscape(dateFrequency.getText()) + ":font:blue,bold }: " +
                                   getFormattedDateStrings(recurringDates));
        }

        // The start date is also written into the transaction model for every frequency, SINGLE
        // included, so changing the date combo moves the template's date.
        qtp.getSelectedTab().getModel().setDate(startDate);
    }

    /**
     * Formats the given dates as a comma separated styled label text,
     * the first date highlighted.
     */
    protected String getFormattedDateStrings(Vector<Date> dates) {
        StringBuffer sb = new StringBuffer();

        // A null or empty vector gives an empty string.
        if ((dates != null) && (dates.size() > 0)) {
            for (int i = 0; i < dates.size(); i++) {
                // Each date is escaped and wrapped as a styled run, and the first gets an extra
                // style token. For three dates the text is "{d1:font:blue,w
                // },{d2:font:blue},{d3:font:blue}", with commas between runs but none after the
                // last.
                sb.append("{").append(StringUtils.labelEscape(LocalizedDataFormatter.dateToShortDateString(dates.get(i))))
                        .append((i == 0) ? ":font:blue,w }" : ":font:blue}");

                if (i < (dates.size() - 1)) {
                    sb.append(",");
                }
            }
        }

        return sb.toString();
    }

    /**
     * We switch whether time series will end, the number of remaining transactions,
     * whether we will do auto entry and number of days before that, etc.
     *
     * @param state transaction series is variable or recurring...
     */
    protected void switchRecurringOptionsState(boolean state) {
        // Each spinner is enabled only when its check box is both enabled and selected, so a
        // ticked box keeps its spinner off while the options are disabled.
        cbNextPaymentDate.setEnabled(state);
        cbTimeSeriesWillEnd.setEnabled(state);
        spRemainingTransactions.setEnabled(cbTimeSeriesWillEnd.isEnabled() && cbTimeSeriesWillEnd.isSelected());
        cbAutoEntry.setEnabled(state);
        spAutoEntryDays.setEnabled(cbAutoEntry.isEnabled() && cbAutoEntry.isSelected());
    }

    /** set result. */
    public void setResult(MemorizedObjectDomainModel s) {
        // Cancel passes null here, so callers must allow a null result.
        dialogResult = s;
    }

    /** get result. */
    public MemorizedObjectDomainModel getResult() {
        return dialogResult;
    }

    /**
     * Shows the dialog for memorizing the given transaction.
     *
     * @param owner the owner frame
     * @param tvm the transaction to memorize
     * @return the dialog, or null if the transaction is already memorized or no template is available
     */
    public static MemorizedTransactionDialog showDialog(Frame owner, TransactionValueModel tvm) {
        // test here for existing memorized transaction
        MemorizedObjectDomainModel foundMemorized = MemorizedObjectDAO.findByMemorizedObjectId(tvm.getId());

        // A transaction can be memorized once. An existing entry yields a message naming it and a
        // null return without creating a dialog.
        if (foundMemorized != null) {
            MessageBox.showMessage(I18n.getFormattedString("error.memorizedalready",
                                                           "This transaction has been already memorized under the name - {0}",
                                                           foundMemorized.getName()));
            return null;
        }

        // The constructor runs init, which may leave qtp null after a failed template conversion.
        final MemorizedTransactionDialog dialog = new MemorizedTransactionDialog(owner, tvm);

        // With no panel there is nothing to edit, so the dialog is disposed unseen and null is
        // returned.
        if (dialog.qtp == null) {
            dialog.dispose();
            return null;
        }

        // The dialog itself is returned so the caller can read getResult afterwards.
        dialog.showDialog(owner, false);

        return dialog;
    }

    /**
     * Shows the dialog for editing a memorized transaction, or for adding a new one.
     *
     * @param owner the owner frame
     * @param mdm the memorized transaction, or null to add a new one
     * @param date the start date for a new memorized transaction
     * @return the dialog, or null if the memorized transaction is invalid or no template is available
     */
    public static MemorizedTransactionDialog showDialog(Frame owner, MemorizedObjectDomainModel mdm, Date date) {
        boolean addNew = false;

        // A null, invalid or unlinked record (object id -1) is treated as adding a new memorized
        // transaction.
        if ((mdm == null) || !mdm.isValid() || (mdm.getMemorizedObjectId() == -1L)) {
            addNew = true;
        }

        TransactionValueModel tvm = null;

        if (!addNew) {
            // An existing record must still find its template transaction by object id; otherwise
            // an error is shown and null is returned.
            tvm = SearchDAO.fastTransactionSearch(mdm.getMemorizedObjectId());

            if (tvm == null) {
                MessageBox.showError(I18n.getString("error.invalidmemorizedtran", "Invalid Memorized Transaction"));
                return null;
            }
        }

        // For a new entry tvm is null, so init builds a fresh template withdrawal and replaces mdm
        // with a new record.
        final MemorizedTransactionDialog dialog =
                new MemorizedTransactionDialog(owner, tvm, mdm, date);

        if (dialog.qtp == null) {
            dialog.dispose();
            return null;
        }

        dialog.showDialog(owner, false);

        return dialog;
    }

    /** Testing entry point. */
    public static void main(String[] args) {
        try {
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Money.reRegisterSystemColors("HomeStead");
            TestDBConnector.initializeCachedData();
            Environment.maybeLoad();
            Environment.setTransientProperty("_debug_flag", true);

            // The cast on null selects the overload taking a MemorizedObjectDomainModel, which
            // opens the add-new path.
            final MemorizedTransactionDialog d = MemorizedTransactionDialog.showDialog(null, (MemorizedObjectDomainModel) null, null);

            if (d != null) {
                // The result is null after cancel, or the filled record after OK.
                System.out.println("Dialog returned result: " +
                                   ((MemorizedObjectDomainModel) d.getResult()));
            }
        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        // A stored size wins; otherwise a default of 760 by 640, scaled to the dialog's font, is
        // used.
        return ((getPersistedPreferredSize() != null) ? getPersistedPreferredSize()
                                                      : new Dimension(UiUtil.adjustSizeByFont(760, this), UiUtil.adjustSizeByFont(640, this)));
    }
}
