/*
 * Shows a modal review of accounts read from an OFX, QIF or CSV file, or handed in already
 * downloaded, one account at a time, and builds an array that pairs each downloaded account with a
 * matched local account for the caller. When the dialog becomes visible, a background worker runs
 * importData. On success, updateContent then fills the labels and the transaction table for the
 * account at downloadedIndex on the event thread. updateContent tries an automatic match against
 * the cached accounts, and the Match button opens an account viewer whose choice comes back as a
 * property change. Next and Previous move downloadedIndex and refresh. Accept closes with the
 * collected pairs and Cancel closes with a null result.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.exception.CatalinaQIFException;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.ImportHelper;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.model.RegisterTableModel;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.viewer.AccountsQuickViewer;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Currency;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdesktop.swingworker.SwingWorker;

public class ImportTransactionsDialog extends Dialog {
    /**
     * Accounts to review, filled by importData from the file or passed in by the second
     * constructor; downloadedIndex points into this vector.
     */
    Vector<AccountValueModel> downloadedAccounts = null;
    /**
     * The account currently shown; updateContent replaces it on each refresh and may copy match
     * data into it.
     */
    AccountValueModel currentDownloadedAccount = null;
    /**
     * One row per downloaded account, created lazily in updateContent with one null slot per row;
     * a row is replaced by a two-element array holding the existing cached account and the
     * downloaded account once that account is matched.
     */
    AccountValueModel[][] dialogResult = null;

    /**
     * Index of the displayed account; the Next and Previous actions keep it within 0 and size
     * minus one.
     */
    int downloadedIndex = 0;

    String importFileName;

    JPanel content = new JPanel();

    ToolboxButton okButton = new ToolboxButton();
    ToolboxButton cancelButton = new ToolboxButton();
    ToolboxButton nextButton = new ToolboxButton();
    ToolboxButton previousButton = new ToolboxButton();

    ToolboxButton matchButton = new ToolboxButton();

    StyledLabel viewerAccountName = new StyledLabel();
    MJLabel viewerDownloadDate = new MJLabel();
    MJLabel viewerAccountType = new MJLabel();
    MJLabel viewerFiList = new MJLabel();
    MJLabel viewerAccountNumber = new MJLabel();
    MJLabel viewerOfxBalance = new MJLabel();
    MJLabel viewerOfxAvailableBalance = new MJLabel();

    MJLabel viewerAccountCurrency = new MJLabel();

    MJLabel viewerTranBeginDate = new MJLabel();
    MJLabel viewerTranEndDate = new MJLabel();

    AccountsQuickViewer accountsViewer;

    RegisterTable downloadedTransactionsTable;

    JComponent sampleTablePanel;

    CachedAccounts cachedAccounts;

    StyledLabelBuilder labelBuilder = new StyledLabelBuilder();

    /**
     * Written by the background worker in doInBackground and read in done, which runs after the
     * worker has finished.
     */
    boolean importSuccessfull = false;
    ImportSettings importSettings;

    String unknown;
    /**
     * Starts at -1 and is set by the constructor; importData compares it with the OFX, QIF and CSV
     * menu command constants to pick the importer.
     */
    int dialogMode = -1;
    FormUtils.FocusChangeHandler focusHandler;

    /**
     * A null file name makes importData skip file reading and only check whether accounts were
     * handed in. The table starts with a placeholder account whose id is -1 until updateContent
     * installs a real model.
     */
    public ImportTransactionsDialog(MoneyView owner, String ofxFileName, int mode) throws HeadlessException {
        super(owner, I18n.getString("dialog.account.download.title", "Download transactions"), true);
        importFileName = ofxFileName;
        dialogMode = mode;
        importSettings = new ImportSettings();
        unknown = I18n.getString("error.unknown", "Unknown");
        accountsViewer = new AccountsQuickViewer();
        downloadedTransactionsTable = TableUtil.createSampleRegisterTable(new AccountValueModel(-1L));
        // Uses the moneyView field, which this class reads but does not assign, so it must be set
        // by the super constructor call above.
        cachedAccounts = CachedAccounts.getInstance(moneyView);
        // The import is tied to componentShown, so it starts only when the dialog is made visible
        // and not when it is constructed; the content panel shows a waiting state until done runs.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                UiUtil.setWaiting(content, true);
                SwingWorker worker = new SwingWorker() {

                    protected Object doInBackground() {
                        try {
                            // On either catch path below, importSuccessfull keeps its previous
                            // value, which is false on the first showing, so done does not render
                            // any content.
                            importSuccessfull = importData();
                        } catch (CatalinaOFXException e) {
                            ExceptionDialog.showException(I18n.getString("error.ofxdownloaderror", "Unable to download OFX data"), e);
                        } catch (CatalinaQIFException e) {
                            ExceptionDialog.showException(I18n.getString("error.qifdownloaderror", "Unable to download Quicken data"), e);
                        }
                        return importSuccessfull;
                    }

                    // Runs on the event thread after doInBackground, so the Swing components are
                    // updated there and not from the worker thread.
                    protected void done() {
                        UiUtil.setWaiting(content, false);
                        if (importSuccessfull) {
                            updateContent();
                        }
                    }
                };
                worker.execute();
            }
        });
    }

    /**
     * For accounts that were downloaded already: showing the dialog only renders them.
     */
    public ImportTransactionsDialog(MoneyView owner, Vector<AccountValueModel> downloadedAccounts, int mode) throws HeadlessException {
        // Delegates with a null file name, so the shown-listener's importData call only reports
        // whether this vector is non-null. The vector is assigned after the listener is
        // registered, which is in time because the listener reads it only when the dialog is
        // shown.
        this(owner, (String) null, mode);
        this.downloadedAccounts = downloadedAccounts;
    }

    /**
     * Gives the Previous and Next buttons the same input hint text, which explains that more than
     * one account was downloaded.
     */
    private void initComponentAnnotations() {
        String s = I18n.getString("dialog.account.download.prev", "There was more than one Account downloaded from your bank. " +
                "Please press this button to preview all of the downloaded data.");

        ValidationComponentUtils.setInputHint(previousButton, s);
        ValidationComponentUtils.setInputHint(nextButton, s);
    }

    /**
     * Header with the dialog title, a description that tells the user to review the data and press
     * Accept, and a download icon, wrapped in an Office2kPanel.
     */
    public JComponent createBannerPanel() {
        BannerPanel headerPanel = new BannerPanel(I18n.getString("dialog.account.download.title", "Download transactions"),
                I18n.getString("dialog.account.download.title.description",
                        "This data has been downloaded and is ready for your review.\n" +
                                "Please examine the results and, if acceptable, click \"Accept\" to add it into your file."),
                MIconsFactory.getImageIcon("resources/icons/appicons/64x64/download.png"));
        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
        return Office2kPanel.wrap(headerPanel);
    }

    /**
     * Lays out the long-lived label and table fields created at construction; their text and the
     * table model are filled later by updateContent, not here.
     */
    public JComponent createContentPanel() {

        initComponentAnnotations();

        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));

        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        CollapsiblePane pane1 = UiUtil.createSubCollpasiblePane(I18n.getString("dialog.account.download.accntinfo",
                "Downloaded Account Information"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/transmit.png"));

        // prepare components
        JPanel nameMatcher = new JPanel();
        nameMatcher.setLayout(new JideBoxLayout(nameMatcher, JideBoxLayout.X_AXIS));
        matchButton.setText(I18n.getString("button.matchaccounts", "Match Accounts"));
        matchButton.setPreferredSize(UiUtil.getDrawnStringDimensions(matchButton.getText()));
        matchButton.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/match.png"));
        matchButton.setEnabled(true);
        // Clicking Match opens or closes the accounts viewer; the choice made in the viewer comes
        // back through the property listener below.
        matchButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toggleAccountViewerState();
            }
        });
        // The viewer reports the chosen account id as a Long in the "MyMoneySelectedAccount"
        // property of matchButton; it is unboxed when passed to onCloseAccountViewer, which takes
        // a primitive long.
        matchButton.addPropertyChangeListener("MyMoneySelectedAccount", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                onCloseAccountViewer((Long) evt.getNewValue());
            }
        });

        // The account name label and the Match button share one row, separated by a fixed 12-pixel
        // strut.
        nameMatcher.add(viewerAccountName, "flexible");
        nameMatcher.add(Box.createHorizontalStrut(12), JideBoxLayout.FIX);
        nameMatcher.add(matchButton, "flexible");
        pane1.getContentPane().add(UiUtil.createLabeledComponent(nameMatcher,
                I18n.getString("dialog.account.name", "Account Name:"), null, true));

        pane1.getContentPane().add(UiUtil.createLabeledLabel(viewerAccountType,
                I18n.getString("dialog.account.type", "Account Type:"), null));
        pane1.getContentPane().add(UiUtil.createLabeledLabel(viewerFiList,
                I18n.getString("dialog.account.heldat", "Account held at:"), null));
        pane1.getContentPane().add(UiUtil.createLabeledLabel(viewerAccountNumber,
                I18n.getString("dialog.account.number", "Account Number:"), null));
        pane1.getContentPane().add(UiUtil.createLabeledLabel(viewerAccountCurrency,
                I18n.getString("dialog.account.downloaded.currency", "Account currency:"), null));
        pane1.getContentPane().add(UiUtil.createLabeledLabel(viewerOfxBalance,
                I18n.getString("dialog.account.ofxbalance", "Bank reported Balance:"), null));
        pane1.getContentPane().add(UiUtil.createLabeledLabel(viewerOfxAvailableBalance,
                I18n.getString("dialog.account.ofxavailablebalance", "Bank reported available funds:"), null));

        CollapsiblePane pane2 = UiUtil.createSubCollpasiblePane(I18n.getString("dialog.account.download.traninfo",
                "Downloaded Transactions"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/state_e.png"));

        pane2.getContentPane().add(UiUtil.createLabeledLabel(viewerTranBeginDate,
                I18n.getString("dialog.account.download.traninfo.start", "Start date:"),
                null, MIconsFactory.getImageIcon("resources/icons/appicons/16x16/date_next.png"), true));
        pane2.getContentPane().add(UiUtil.createLabeledLabel(viewerTranEndDate,
                I18n.getString("dialog.account.download.traninfo.end", "End date:"),
                null, MIconsFactory.getImageIcon("resources/icons/appicons/16x16/date_previous.png"), true));

        // The table is wrapped once here; updateContent later swaps only its model, so the wrapper
        // stays in place.
        sampleTablePanel = TableUtil.wrapTable(downloadedTransactionsTable);

        pane2.getContentPane().add(sampleTablePanel, JideBoxLayout.VARY);

        content.add(UiUtil.createLabeledLabel(viewerDownloadDate,
                I18n.getString("dialog.account.downloadedat", "Downloaded at:"),
                null, MIconsFactory.getImageIcon("resources/icons/appicons/16x16/date.png"), true), "Center");
        content.add(pane1, "Center");
        content.add(pane2, JideBoxLayout.VARY);

        // Runs after every component has been added, so the mandatory and severity pass and the
        // focus handling cover the whole form. The returned handler is kept so that dispose can
        // reset it.
        FormUtils fu = new FormUtils(content);
        fu.updateComponentTreeMandatoryAndSeverity();
        focusHandler = fu.initFocusHandling();

        return UiUtil.createSimpleScrollableForm(content);
    }

    @Override
    public void dispose() {
        // Undoes the focus handling installed in createContentPanel before the base dialog is
        // disposed.
        FormUtils.resetFocusHandling(focusHandler);
        super.dispose();
    }

    /**
     * Builds the Previous, Next, Accept and Cancel buttons. Accept and both navigation buttons
     * start disabled: FormUtils.inplaceValidateData receives okButton, and switchScrollButtonState
     * turns Previous and Next on only when more than one account is present.
     */
    public ButtonPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel();

        okButton.setName("OK");
        cancelButton.setName("CANCEL");

        // In left-to-right locales the navigation buttons are added before Accept and Cancel;
        // otherwise the order is reversed.
        if (I18n.isLeftToRight()) {
            buttonPanel.addButton(previousButton, 0);
            buttonPanel.addButton(nextButton, 1);
            buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
            buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
        } else {
            buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
            buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
            buttonPanel.addButton(previousButton, 0);
            buttonPanel.addButton(nextButton, 1);
        }

        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
            public void actionPerformed(ActionEvent e) {
                // Cancel clears any pairs collected so far, so getResult returns null after a
                // cancelled dialog.
                setResult(null);
                setDialogResult(RESULT_CANCELLED);
                setVisible(false);
                dispose();
            }
        });

        okButton.setAction(new AbstractAction(I18n.getString("button.accept", "Accept")) {
            public void actionPerformed(ActionEvent e) {
                // Accept leaves dialogResult as updateContent built it, so rows for accounts that
                // were never matched or never viewed keep their single null slot.
                setDialogResult(RESULT_AFFIRMED);
                setVisible(false);
                dispose();
            }
        });

        okButton.setEnabled(false);

        nextButton.setAction(new AbstractAction(I18n.getString("button.next", "Next >>")) {
            public void actionPerformed(ActionEvent e) {
                // Clamps at the last account instead of wrapping; with three accounts and index 2,
                // pressing Next leaves the index at 2 and only refreshes.
                if (downloadedIndex >= downloadedAccounts.size() - 1) {
                    downloadedIndex = downloadedAccounts.size() - 1;
                } else {
                    downloadedIndex++;
                }
                updateContent();
            }
        });

        previousButton.setAction(new AbstractAction(I18n.getString("button.previous", "<< Previous")) {
            public void actionPerformed(ActionEvent e) {
                // Clamps at 0; pressing Previous on the first account only refreshes the same
                // account.
                if (downloadedIndex <= 0) {
                    downloadedIndex = 0;
                } else {
                    downloadedIndex--;
                }
                updateContent();
            }
        });

        // The Escape-style default runs the Cancel action, and the default action and default
        // button both run Accept.
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);

        nextButton.setEnabled(false);
        previousButton.setEnabled(false);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }

    /**
     * Replaces the collected pairs; the Cancel action passes null here.
     */
    public void setResult(AccountValueModel[][] results) {
        dialogResult = results;
    }

    public AccountValueModel[][] getResult() {
        return dialogResult;
    }

    /**
     * Returns whether there is data to show. Without a file name it only checks for accounts
     * passed in. Otherwise it replaces downloadedAccounts with the importer result chosen by
     * dialogMode and returns true. If the mode matches none of the three commands, the vector is
     * left unchanged and true is still returned.
     */
    public boolean importData() throws CatalinaOFXException, CatalinaQIFException {
        if (importFileName == null) {
            return downloadedAccounts != null;
        }
        try {
            if (dialogMode == Constants.MenuActions.CMD_DOWNLOAD_OFX) {
                downloadedAccounts = ImportHelper.importOfxData(moneyView, importFileName, importSettings);
            }
            if (dialogMode == Constants.MenuActions.CMD_DOWNLOAD_QIF) {
                downloadedAccounts = ImportHelper.importQifData(moneyView, importFileName, importSettings);
            }
            if (dialogMode == Constants.MenuActions.CMD_DOWNLOAD_CSV) {
                downloadedAccounts = ImportHelper.importCsvData(moneyView, importFileName, importSettings);
            }
            return true;
        } catch (FileNotFoundException e) {
            MessageBox.showError(I18n.getFormattedString("error.filenotfound", "File: {0} is not found", importFileName), moneyView);
            return false;
        } catch (IOException e) {
            MessageBox.showError(I18n.getFormattedString("error.filenotaccessible", "File: {0} is not accesible", importFileName), moneyView);
            return false;
        }
    }

    /**
     * Renders the account at downloadedIndex. If it is not yet marked processed, it tries to match
     * it with a cached account. It then records the matched pair in dialogResult or shows the name
     * as unmatched. Finally it refreshes the Accept state and the scroll buttons.
     */
    public void updateContent() {
        // Clears the styled ranges left by the previous account before the label is configured
        // again below.
        viewerAccountName.clearStyleRanges();
        // With no accounts, a placeholder account with id -1 is rendered so that the labels and
        // table still get values.
        if (downloadedAccounts == null || downloadedAccounts.size() == 0) {
            currentDownloadedAccount = new AccountValueModel(-1L);
        } else {
            currentDownloadedAccount = downloadedAccounts.get(downloadedIndex);
        }

        viewerAccountType.setText(currentDownloadedAccount.getType() != null ? currentDownloadedAccount.getType().getText() : unknown);
        viewerAccountNumber.setText(currentDownloadedAccount.getAccountNumber());
        // Shows the currency code for the account locale, or the localized "Unknown" text when no
        // locale was downloaded.
        viewerAccountCurrency.setText(currentDownloadedAccount.getAccountLocale() != null ? Currency.getInstance(currentDownloadedAccount.getAccountLocale()).getCurrencyCode() : unknown);

        viewerOfxBalance.setText(LocalizedDataFormatter.format(Double.valueOf(currentDownloadedAccount.getOfxBalance()), 2, I18n.getSystemLocale(), moneyView) + " " + I18n.getString("dialog.account.reportedat", "reported at:") + " " + DateUtil.toSafeString(currentDownloadedAccount.getOfxBalanceDate()));

        // A non-positive available balance shows the plain balance; otherwise the smaller of the
        // two is shown. Balance 500 and available 300 show 300; available 0 shows 500; balance 200
        // and available 300 show 200.
        viewerOfxAvailableBalance.setText(LocalizedDataFormatter.format(Double.valueOf(
                currentDownloadedAccount.getOfxAvailableBalance() <= 0 ?
                        currentDownloadedAccount.getOfxBalance() :
                        Math.min(currentDownloadedAccount.getOfxBalance(), currentDownloadedAccount.getOfxAvailableBalance())), 2, I18n.getSystemLocale(), moneyView) + " " + I18n.getString("dialog.account.reportedat", "reported at:") + " " + DateUtil.toSafeString(currentDownloadedAccount.getOfxAvailableBalanceDate()));

        viewerDownloadDate.setText(DateUtil.toSafeString(currentDownloadedAccount.getOfxDownloadDate()));
        viewerTranBeginDate.setText(DateUtil.toSafeString(currentDownloadedAccount.getOfxDownloadStartDate()));
        viewerTranEndDate.setText(DateUtil.toSafeString(currentDownloadedAccount.getOfxDownloadEndDate()));

        // A fresh sortable model is built around the current account on each refresh; it is sorted
        // on column index 1 with the flag set to true after the columns are adjusted.
        downloadedTransactionsTable.setModel(new RegisterTableModelSortable(new RegisterTableModel(currentDownloadedAccount)));
        downloadedTransactionsTable.adjustColumns(I18n.getSystemLocale());
        ((RegisterTableModelSortable) downloadedTransactionsTable.getModel()).sortColumn(1, true);
        downloadedTransactionsTable.setToolTipEnabled(true);

        // Automatic matching runs only for accounts not yet processed, so a match picked in the
        // viewer is not overwritten by the cache match on later refreshes.
        if (!currentDownloadedAccount.isProcessed()) {
            AccountValueModel existingAccount = cachedAccounts.match(currentDownloadedAccount);
            if (existingAccount != null) {
                // Copies the id, name and institution from the cached account into the downloaded
                // one and marks it processed, which sends it down the matched branch below.
                currentDownloadedAccount.setId(existingAccount.getId());
                currentDownloadedAccount.setName(existingAccount.getName());
                currentDownloadedAccount.setHeldAt(existingAccount.getHeldAt());
                currentDownloadedAccount.setProcessed(true);
            }
        }

        if (currentDownloadedAccount.isProcessed()) {
            // The matched name is escaped with labelEscape before it goes into the styled-label
            // markup, which shows it in bold blue.
            labelBuilder.configure(viewerAccountName, "{" + StringUtils.labelEscape(currentDownloadedAccount.getName()) + " :font:blue, b}");
            viewerFiList.setText(currentDownloadedAccount.getHeldAt() != null ? currentDownloadedAccount.getHeldAt().getName() : unknown);
            if (dialogResult == null) {
                // The array gets one row for each downloaded account, each row holding one null
                // slot until its account is matched.
                dialogResult = new AccountValueModel[(int) downloadedAccounts.size()][1];
            }

            AccountValueModel[] matchedAccounts = new AccountValueModel[2];
            // Fetches the local account by the id copied in during matching; the synonyms set on
            // it below come from the downloaded account.
            AccountValueModel existingAccount = cachedAccounts.get(currentDownloadedAccount.getId());
            String matchedAccountSynonyms = "";
            // Synonyms are the account number, then a comma and the account code if one is valid.
            // Number "1234" and code "AB" give "1234,AB"; a code alone gives ",AB"; neither gives
            // an empty string.
            if (StringUtils.isValid(currentDownloadedAccount.getAccountNumber())) {
                matchedAccountSynonyms = currentDownloadedAccount.getAccountNumber();
            }

            if (StringUtils.isValid(currentDownloadedAccount.getAccountCode())) {
                matchedAccountSynonyms = matchedAccountSynonyms + "," + currentDownloadedAccount.getAccountCode();
            }
            existingAccount.setSynonyms(matchedAccountSynonyms);

            matchedAccounts[0] = existingAccount;
            matchedAccounts[1] = currentDownloadedAccount;
            // Slot 0 holds the local account and slot 1 the downloaded account;
            // toggleAccountViewerState reads slot 0 to preselect the account in the viewer.
            dialogResult[downloadedIndex] = matchedAccounts;
        } else {
            String heldAtName = null;
            // Only a valid institution name is escaped and shown, in its own blue markup group
            // after the account name.
            if (currentDownloadedAccount.getHeldAt() != null && StringUtils.isValid(currentDownloadedAccount.getHeldAt().getName())) {
                heldAtName = StringUtils.labelEscape(currentDownloadedAccount.getHeldAt().getName());
            }

            // An unmatched name is shown in bold blue with a red wavy underline, falling back to
            // the localized "Unknown" text when the name is not valid.
            String unknownAccount = "{" +
                    (StringUtils.isValid(currentDownloadedAccount.getName()) ?
                            currentDownloadedAccount.getName() : unknown) +
                    " :font:blue, b, l:red, waved} " +
                    (StringUtils.isValid(heldAtName) ? "{" + heldAtName + " :font:blue, sp }" : "");
            labelBuilder.configure(viewerAccountName, unknownAccount);

            viewerFiList.setText(unknown);
        }

        // Passes the whole account list and the Accept button to the form validation helper after
        // each refresh.
        FormUtils.inplaceValidateData(downloadedAccounts, okButton);
        switchScrollButtonState();
    }

    /**
     * Navigation is offered only for more than one account; with zero or one account the buttons
     * keep the disabled state set in createButtonPanel.
     */
    private boolean isDownloadedResultScrollable() {
        return downloadedAccounts != null && downloadedAccounts.size() > 1;
    }

    /**
     * With three accounts: index 0 enables only Next, index 1 enables both, and index 2 enables
     * only Previous.
     */
    private void switchScrollButtonState() {
        if (isDownloadedResultScrollable()) {
            if (downloadedIndex >= (downloadedAccounts.size() - 1)) {
                nextButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
            }
            if (downloadedIndex > 0) {
                previousButton.setEnabled(true);
            } else {
                previousButton.setEnabled(false);
            }
        }
    }

    /**
     * Opening the viewer anchors it to the Match button and preselects slot 0 of the current row,
     * or nothing when no pairs exist yet. Table data tips are switched off while the viewer is
     * open and registered again when it closes.
     */
    protected void toggleAccountViewerState() {
        if (accountsViewer.isShowing()) {
            accountsViewer.hidePopup(true);
            matchButton.setSelected(false);
            DataTipManager.get().register(downloadedTransactionsTable);
        } else {
            accountsViewer.showViewer(matchButton, dialogResult == null ? null : dialogResult[downloadedIndex][0]);
            matchButton.setSelected(true);
            DataTipManager.get().unregister(downloadedTransactionsTable);
        }
    }

    /**
     * First brings the Match button selection and the table data tips in line with whether the
     * viewer is still showing. An id of -1 means no account was chosen; any other id adopts that
     * cached account, marks it processed and refreshes, so updateContent records the pair.
     */
    protected void onCloseAccountViewer(long selectedAccountId) {
        if (accountsViewer.isShowing()) {
            matchButton.setSelected(true);
            DataTipManager.get().unregister(downloadedTransactionsTable);
        } else {
            matchButton.setSelected(false);
            DataTipManager.get().register(downloadedTransactionsTable);
        }
        if (currentDownloadedAccount != null) {
            if (selectedAccountId != -1) { // user selected valid account
                currentDownloadedAccount.setId(selectedAccountId);
                currentDownloadedAccount.setName(cachedAccounts.get(selectedAccountId).getName());
                currentDownloadedAccount.setHeldAt(cachedAccounts.get(selectedAccountId).getHeldAt());
                currentDownloadedAccount.setProcessed(true);
                updateContent();
            }
        }
    }

    /**
     * Builds the dialog for a file import and shows it at once; the import itself starts when the
     * dialog becomes visible.
     */
    public static ImportTransactionsDialog createAndShowDialog(MoneyView owner, String importFileName, int mode, boolean exit) {
        ImportTransactionsDialog dialog = new ImportTransactionsDialog(owner, importFileName, mode);
        dialog.showDialog(owner, exit);
        return dialog;
    }

    /**
     * Builds the dialog around accounts that were already downloaded and shows it; no file is
     * read.
     */
    public static ImportTransactionsDialog createAndShowDialog(MoneyView owner, Vector<AccountValueModel> downloadedAccounts, int mode, boolean exit) {
        ImportTransactionsDialog dialog = new ImportTransactionsDialog(owner, downloadedAccounts, mode);
        dialog.showDialog(owner, exit);
        return dialog;
    }

    /**
     * The settings object is created in the constructor and passed to whichever importer
     * importData calls.
     */
    public ImportSettings getImportSettings() {
        return importSettings;
    }

    /**
     * Takes effect only if called before the dialog is shown, because importData reads the field
     * when the shown event fires.
     */
    public void setImportSettings(ImportSettings importSettings) {
        this.importSettings = importSettings;
    }

    public Vector<AccountValueModel> getDownloadedAccounts() {
        return downloadedAccounts;
    }

    public void setDownloadedAccounts(Vector<AccountValueModel> downloadedAccounts) {
        this.downloadedAccounts = downloadedAccounts;
    }

    /**
     * Manual run on the event thread: it sets up the look and feel, a debug flag, translations,
     * test cache data and the default configuration, then imports a sample OFX file with no owner.
     * If the user accepts, the collected pairs are routed as the source of an OFX download
     * command.
     */
    public static void main(final String[] args) {

        SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        try {
                            Money.unlockJideLicense();
                            Money.registerLookAndFeel();

                            Environment.setTransientProperty("_debug_flag", true);
                            I18n.maybeLoad();
                            TestDBConnector.initializeCachedData();
                            Environment.LoadConfigurationFile(Constants.Config.DEFAULT_CONFIG);

                            String runTimeDir = FileUtil.getRuntimeDirectory();

                            String testOfxFileName = runTimeDir + "/testdata/ofx/1.0/" + "quicken.ofx";
                            String testQifFileName = runTimeDir + "/testdata/qif/1.qif";

                            ImportTransactionsDialog d = ImportTransactionsDialog.createAndShowDialog(null, testOfxFileName, Constants.MenuActions.CMD_DOWNLOAD_OFX, true);

                            // Reading the dialog result right after createAndShowDialog relies on
                            // the dialog being modal, as the super constructor call requests.
                            int result = d.getDialogResult();
                            if (result == RESULT_AFFIRMED) {
                                SystemActionHub.routeCommand(Constants.MenuActions.CMD_DOWNLOAD_OFX, new ActionEvent(d.getResult(), Constants.MenuActions.CMD_DOWNLOAD_OFX, null));
                            }

                        } catch (Exception e) {
                            ExceptionDialog.showException(e.getMessage(), e, false);
                        }
                    }
                }
        );
    }

    /**
     * Returns a fixed name string that this class reports to the Dialog base class.
     */
    @Override
    public String getDialogOptionsName() {
        return "ImportTransactionsDialog";
    }
}
