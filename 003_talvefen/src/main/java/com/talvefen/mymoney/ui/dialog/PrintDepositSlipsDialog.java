/*
 * Lets the user print deposit slips for the pending deposits of one account, then records them as
 * printed once the user confirms the printout. The account, barcode and date-format choices go
 * into a JasperReportParameters object. The Print action checks the input, picks the account's
 * transactions that are marked for printing, and refuses the whole batch if any amount is not
 * positive. Each remaining transaction is filled into the compiled deposit-slip template and sent
 * to the printer one at a time. getAvailablePrintChecksFiles finds that template and rebuilds the
 * compiled templates when none exist or a source file is newer.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.IntegerFormatter;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.adapter.StringFormatter;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.components.util.EnglishNumberSpeller;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedPayees;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.options.JasperReportParameters;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.AccountComboBox;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.ConsoleUtil;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Modal dialog that is built through the banner, content and button panel hooks; its Print action
 * drives the whole selection, printing and merge sequence.
 */
public class PrintDepositSlipsDialog extends Dialog {
    JButton printButton = ToolboxButton.createPlatformButton();
    JButton cancelButton = ToolboxButton.createPlatformButton();

    JFormattedTextField editorReportDateFormat = new JFormattedTextField();
    JFormattedTextField editorStartingCheckNumber = new JFormattedTextField();
    JCheckBox boxGenerateBarcode = new JCheckBox();
    /**
     * Picks the account to print for; its listener copies the selection into the account field and
     * refreshes the Print button state.
     */
    AccountComboBox listAccounts;
    /**
     * Account whose transactions are printed; it starts as the constructor argument and is
     * replaced whenever the combo selection changes.
     */
    AccountValueModel account;
    File reportFile;
    /**
     * Turns each printable amount into words while getPrintableTransactions builds its copies.
     */
    EnglishNumberSpeller numberSpeller = new EnglishNumberSpeller();


    /**
     * Shared by every slip in a batch: printChecks stores the current transaction in it before
     * each fill, so the other settings are made once per Print click.
     */
    JasperReportParameters reportParameters;
    Office2kPanel content = new Office2kPanel();

    @Override
    public String getDialogOptionsName() {
        return "PrintDepositSlipsDialog";
    }

    /**
     * Basic Constructor
     */
    public PrintDepositSlipsDialog(MoneyView owner, AccountValueModel account) throws HeadlessException {
        // The title key is shared with the banner so both show the same text.
        super(owner, I18n.getString("dialog.printdeposit.title", "Print Deposit Slips"), true);
        reportParameters = new JasperReportParameters(moneyView);
        // The date-format field and the check-number field each get one formatter for display and
        // another for input verification, so a bad entry is caught when focus leaves the field.
        editorReportDateFormat.setFormatterFactory(new DefaultFormatterFactory(new StringFormatter(editorReportDateFormat)));
        editorReportDateFormat.setInputVerifier(new StringFormatter(editorReportDateFormat).new fieldVerifier());
        editorStartingCheckNumber.setFormatterFactory(new DefaultFormatterFactory(new IntegerFormatter(editorStartingCheckNumber, moneyView)));
        editorStartingCheckNumber.setInputVerifier(new IntegerFormatter(editorStartingCheckNumber, moneyView).new fieldVerifier());

        this.account = account;
        listAccounts = new AccountComboBox();
        // The initial selection is set before the listener is added, so it does not trigger a
        // revalidation before the dialog is laid out.
        listAccounts.setSelectedItem(account);
        listAccounts.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                PrintDepositSlipsDialog.this.account = listAccounts.getSelectedAccount();
                inplaceValidateData(printButton);
            }
        });

        UiUtil.setDialogFormComponentBorder(listAccounts);
        UiUtil.setDialogFormComponentBorder(editorReportDateFormat);
        UiUtil.setDialogFormComponentBorder(editorStartingCheckNumber);
    }


    public JComponent createBannerPanel() {
        BannerPanel headerPanel = new BannerPanel(
                I18n.getString("dialog.printdeposit.title", "Print Deposit Slips"),
                I18n.getString("dialog.printcheck.desc", "My Money can print checks on pre-printed check blanks that already contain MICR LINE, typically your bank routing number and your account number. For tamper proofing and tracking reasons My Money can place a barcode identification tracker containing account number and a check number to your final printed check."),
                MIconsFactory.getImageIcon("resources/icons/appicons/64x64/printcheck.png"));
        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
        return Office2kPanel.wrap(headerPanel);
    }

    public JComponent createContentPanel() {
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        // The pane's expanded or collapsed state is persisted under the given key.
        CollapsiblePane customPane = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.printdeposit.custom", "Customize Deposit printing"),
                MIconsFactory.getImageIcon("resources/icons/appicons/32x32/check.png"),
                "pageCheckPrintParameters");
        customPane.getContentPane().add(
                UiUtil.createLabeledComponent(listAccounts, I18n.getString("dialog.printcheck.account", "Select Working Account:"), false));
        customPane.getContentPane().add(
                UiUtil.createLabeledCheckbox(boxGenerateBarcode,
                        I18n.getString("dialog.printcheck.barcode", "Generate Barcode trackers:"),
                        moneyView.getEnvironment().getBooleanProperty("PrintCheckBarcode", true)));
        // The date-format default is the stored PrintCheckDateFormat value if there is one;
        // otherwise it is the localized pattern of the register date format for the system Swing
        // locale.
        customPane.add(
                UiUtil.createLabeledTextField(editorReportDateFormat,
                        I18n.getString("dialog.printcheck.checkdateformat", "Check Date Format:"),
                        moneyView.getEnvironment().getProperty("PrintCheckDateFormat", ((SimpleDateFormat) DateFormat.getDateInstance(LocalizedDataFormatter.stringToDateFormat(moneyView.getEnvironment().getProperty("RegisterDateFormat")), I18n.getSystemSwingLocale())).toLocalizedPattern()),
                        20));
        content.add(customPane, "Center");
        content.add(Box.createVerticalGlue(), "vary");
        // Sets the Print button's initial enabled state from the account passed to the
        // constructor.
        inplaceValidateData(printButton);

        FormUtils fu = new FormUtils(content);
        fu.updateComponentTreeMandatoryAndSeverity();
        // The handler calls back into this dialog's own validation, so the Print button follows
        // every focus move.
        focusHandler = fu.new FocusChangeHandler() {
            @Override
            public void inplaceValidateData() {
                PrintDepositSlipsDialog.this.inplaceValidateData(printButton);
            }
        };
        //registering focus listener so the dialog revalidates on focus changes
        FormUtils.keyboardFocusManager.addPropertyChangeListener(focusHandler);
        return content;
    }

    /**
     * Kept in a field because it is created during content setup and is tied to the shared
     * keyboard focus manager.
     */
    FormUtils.FocusChangeHandler focusHandler;

    public ButtonPanel createButtonPanel() {
        Office2KButtonPanel buttonPanel = new Office2KButtonPanel(4);
        buttonPanel.addButton(printButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
        cancelButton.setAction(new AbstractAction(I18n.getString("button.close", "Close")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancelling clears the result, so getResult returns null after Close.
                setResult(null);
                setDialogResult(RESULT_CANCELLED);
                dispose();
            }
        });

        printButton.setAction(new AbstractAction(I18n.getString("button.print", "Print")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Run again at click time because the button could have been pressed before a
                // focus change revalidated the form.
                if (!inplaceValidateData(printButton)) {
                    return;
                }
                // A test format of the current date checks the pattern; a pattern that
                // SimpleDateFormat rejects throws here, shows the error and leaves the dialog open
                // for re-entry.
                try {
                    DateFormat df = new SimpleDateFormat(editorReportDateFormat.getText());
                    df.format(new Date());
                } catch (Exception dateEx) {
                    MessageBox.showError(I18n.getFormattedString("error.invaliddatepattern", "Invalid date pattern:{0}, please reenter\nYou may use yyyy for years, MM for month, dd for days and HH:mm for hours and minutes", editorReportDateFormat.getText(), PrintDepositSlipsDialog.this.moneyView),
                            PrintDepositSlipsDialog.this.moneyView);
                    return;
                }

                reportParameters.setReportDateFormat(editorReportDateFormat.getText());

                reportParameters.setReportPrintBarCode(boxGenerateBarcode.isSelected());

                String styleFileName = "";
                // The styles file lives beside the compiled check templates and is rebuilt through
                // PrintCheckDialog when absent. If the home folder cannot be resolved,
                // styleFileName keeps its initial value.
                try {
                    String precompiledChecksRoot = moneyView.getEnvironment().getUserCheckCompiledHome();
                    File styleFile = PrintCheckDialog.getReportStylesSystemFile(precompiledChecksRoot);
                    if (!styleFile.exists())
                        styleFile = PrintCheckDialog.rebuildCheckStylesFile(precompiledChecksRoot);
                    styleFileName = styleFile.getAbsolutePath();
                } catch (IOException ioEx) {
                    //swallow
                }
                reportParameters.setReportStylesFile(styleFileName);

                // The barcode choice (stored as Y/N) and the date pattern are saved so the next
                // opening starts with them as defaults.
                try {
                    moneyView.getEnvironment().setProperty("PrintCheckBarcode", StringUtils.convertBooleanToYN(boxGenerateBarcode.isSelected()));
                    moneyView.getEnvironment().setProperty("PrintCheckDateFormat", reportParameters.getReportDateFormat());
                } catch (Exception ignored) {
                }
                // The validation-bypass flag also makes the full parameter set go to the console
                // for debugging.
                if (moneyView.getEnvironment().getBooleanProperty("DisableDialogValidation", false))
                    ConsoleUtil.out(reportParameters.toString());

                // Works on copies built by getPrintableTransactions; the cast relies on that
                // method returning an ArrayList.
                ArrayList<TransactionValueModel> printableTransactions = (ArrayList<TransactionValueModel>) getPrintableTransactions(account);
                if (printableTransactions == null || printableTransactions.size() <= 0) {
                    MessageBox.showMessage(I18n.getFormattedString("dialog.printdeposit.nocheckspending", "{0} does not have deposits to be printed", account.getName()), moneyView);
                    return;
                }

                // All amounts are checked before anything prints, so one bad amount stops the
                // whole batch. Splits are checked only when a transaction has more than one; for
                // example, splits of 20.12, 134.12 and 20.0 all pass, while a single split of -5
                // would already fail on the transaction amount.
                for (TransactionValueModel tvm : printableTransactions) {
                    if (tvm.getAmount() <= 0) {
                        MessageBox.showMessage(I18n.getFormattedString("dialog.printdeposit.negativeamout", "Unable to print deposit slip for negative amount {0}", tvm.getAmount()), moneyView);
                        return;
                    }
                    if (tvm.getSplits().size() > 1) {
                        for (SplitEntryDomainModel split : tvm.getSplits()) {
                            if (split.getAmount() <= 0) {
                                MessageBox.showMessage(I18n.getFormattedString("dialog.printdeposit.negativeamout", "Unable to print deposit slip for negative amount {0}", split.getAmount()), moneyView);
                                return;
                            }
                        }
                    }
                }

                // Printing stops at the first slip that fails, and no merge happens then; slips
                // printed before it stay printed.
                for (TransactionValueModel tvm : printableTransactions) {
                    if (!printChecks(tvm)) {
                        return;
                    }
                    //clearing the check number after printing
                    tvm.setCheckNumber("");
                }
                // Only a confirmation result of 0 merges the printed transactions into the account
                // and closes the dialog; any other answer keeps the dialog open so the user can
                // print again.
                if (MessageBox.showConfirmPrintCheck(I18n.getFormattedString("dialog.printcheck.printmsg", "If printing was satisfactory click the \"{0}\" button; if you need to reprint please click on \"{1}\" ", I18n.getString("button.finish", "Finish"), I18n.getString("button.back", "<< Back")), moneyView) == 0) {
                    AccountDAO.mergePrintedChecks(moneyView, account, printableTransactions);
                    setDialogResult(RESULT_AFFIRMED);
                    dispose();
                }
            }
        });
        // The keyboard cancel and default actions reuse the button actions, and the root pane
        // default button makes Enter press Print.
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(printButton.getAction());
        getRootPane().setDefaultButton(printButton);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }

    /**
     * Returns true without touching the component when the DisableDialogValidation property is
     * set. Otherwise the component is enabled only for a non-null account whose isValid is true,
     * and the same value is returned.
     */
    public boolean inplaceValidateData(JComponent component) {
        if (moneyView.getEnvironment().getBooleanProperty("DisableDialogValidation", false))
            return true;
        boolean valid = account != null && account.isValid();
        component.setEnabled(valid);
        return valid;
    }

    /**
     * Cancel calls this with null; otherwise it holds the parameters filled in by the Print
     * action.
     */
    public void setResult(JasperReportParameters params) {
        this.reportParameters = params;
    }

    public JasperReportParameters getResult() {
        return this.reportParameters;
    }

    @Override
    public Dimension getPreferredSize() {
        // A persisted size from an earlier session wins; otherwise 500 by 420 is scaled by the
        // dialog's font.
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(500, this), UiUtil.adjustSizeByFont(420, this));
    }

    /**
     * Prints one slip and returns false when the batch should stop. A missing or unreadable
     * template shows an install error. A JRException caused by a StreamCorruptedException shows an
     * alert, rebuilds the compiled templates and still returns true, so the batch goes on with the
     * next transaction.
     */
    public boolean printChecks(final TransactionValueModel tvm) {
        File usDepositTemplate = getAvailablePrintChecksFiles("depositslip.");
        if (usDepositTemplate == null || !usDepositTemplate.canRead()) {
            MessageBox.showMessage(I18n.getString("error.installerror", "Required system component is not found or corrupted\nPlease reinstall the application"), moneyView);
            return false;
        }

        try {
            // The filled report goes through a temp file that is removed when the JVM exits.
            File tempReport = FileUtil.createTempFile();
            tempReport.deleteOnExit();
            // The transaction is set as a report parameter and is also the single bean in the data
            // source, so the template can reach it either way.
            reportParameters.setReportTransaction(tvm);
            JasperFillManager.fillReportToFile(usDepositTemplate.getAbsolutePath(), tempReport.getAbsolutePath(), reportParameters
                    , new JRBeanCollectionDataSource(new ArrayList<TransactionValueModel>() {{
                add(tvm);
            }}));
            JasperPrint printout = (JasperPrint) JRLoader.loadObject(tempReport.getAbsolutePath());
            if (printout != null) {
                // The false argument prints straight to the default printer, with no print dialog.
                JasperPrintManager.printReport(printout, false);
            }
        } catch (JRException e) {
            if (e.getCause() instanceof StreamCorruptedException) {
                new SimpleAlert().show(I18n.getFormattedString("button.rebuilding", "Rebuilding {0} ..", usDepositTemplate.getName()), AlertTypeOptionsEnum.CRITICAL);
                PrintCheckDialog.rebuildJasperChecks(moneyView);
            } else {
                ExceptionDialog.showException(e);
                return false;
            }
        } catch (Exception e) {
            ExceptionDialog.showException(e);
            return false;
        }
        return true;
    }

    /**
     * Returns the first compiled template whose name contains checkType and ends with "jasper", or
     * null. If none exist, all templates are rebuilt and the folder is listed again. The compiled
     * files are then compared with their sources, so a stale template is not used; for example,
     * depositslip.jasper is checked against depositslip.jrxml in the application's print-checks
     * folder.
     */
    protected File getAvailablePrintChecksFiles(final String checkType) {
        String precompiledChecksRoot = "";
        try {
            // If the user's compiled-check folder cannot be resolved, the error is shown and null
            // is returned, which printChecks reports as an install error.
            precompiledChecksRoot = moneyView.getEnvironment().getUserCheckCompiledHome();
        } catch (IOException e) {
            MessageBox.showError(e.getMessage(), moneyView);
            return null;
        }
        File[] roots = FileUtil.listFiles(new File(precompiledChecksRoot).getAbsolutePath(), new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return StringUtils.isValid(name) && ((name.contains(checkType)) && name.endsWith("jasper"));
            }
        }
        );
        if (roots == null || roots.length < 1) {
            if (PrintCheckDialog.rebuildJasperChecks(moneyView)) {
                roots = FileUtil.listFiles(new File(precompiledChecksRoot).getAbsolutePath(), new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return StringUtils.isValid(name) && ((name.contains(checkType)) && name.endsWith("jasper"));
                    }
                }
                );
            } else {
                return null;
            }
        }
        // Covers both a rebuild that still produced no matching file and a folder that could not
        // be listed.
        if (roots == null || roots.length < 1) {
            return null;
        }
        //Now compare versions present with original XMLs to make sure we have no outdated prints
        String checksSrcRoot = FileUtil.terminatePath(moneyView.getEnvironment().getApplicationRoot()) + Constants.SYS_PRINTCHECKS_FOLDER;
        // Each compiled file needs a readable source with the same base name; if a source is
        // missing, the method returns null even when a compiled file exists.
        for (File compiledFile : roots) {
            File jrxmlFile = new File(checksSrcRoot + File.separator + FileUtil.replaceExtension(compiledFile.getName(), "jrxml"));
            if (jrxmlFile.exists() && jrxmlFile.canRead()) {
                // A source with a newer modification time than its compiled file starts a full
                // rebuild and relisting. The loop then stops, since one rebuild refreshes every
                // template.
                if (new Date(jrxmlFile.lastModified()).after(new Date(compiledFile.lastModified()))) {
                    //we have newer version, need rebuild
                    if (PrintCheckDialog.rebuildJasperChecks(moneyView)) {
                        //now getting new versions after rebuild
                        roots = FileUtil.listFiles(new File(precompiledChecksRoot).getAbsolutePath(), new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String name) {
                                return StringUtils.isValid(name) && (name.contains(checkType) && name.endsWith("jasper"));
                            }
                        });
                    } else {
                        return null;
                    }
                    break;
                } else {
                    //compiled version is up to date
                    continue;
                }
            } else {
                //source not found
                return null;
            }
        }
        // When several files match, the first entry of the listing is used, in whatever order
        // FileUtil.listFiles returns them.
        return roots == null || roots.length < 1 ? null : roots[0];
    }

    /**
     * Selects the account's transactions in PRINTING state that are deposits, or splits with a
     * positive total. Each one is wrapped in a new TransactionValueModel that carries the
     * spelled-out amount. An account with no such transactions gives an empty list, never null.
     */
    public java.util.List<TransactionValueModel> getPrintableTransactions(AccountValueModel avm) {
        ArrayList<TransactionValueModel> printableTransactions = new ArrayList<TransactionValueModel>();
        // Iterating over a clone of the transaction vector means a change to the account's list
        // during the loop does not disturb the iteration.
        for (TransactionValueModel tvm : (Vector<TransactionValueModel>) avm.getTransactions().clone()) {
            if (tvm.getTransactionState() == TransactionState.PRINTING &&
                    (tvm.getTransactionType() == TransactionType.DEPOSIT || (tvm.getTransactionType() == TransactionType.SPLIT && tvm.getAmount() > 0.0))) {
                TransactionValueModel tobePrinted = new TransactionValueModel(tvm);
                tobePrinted.setSpelledAmount(numberSpeller.convert(tobePrinted.getAmount(), false));
                printableTransactions.add(tobePrinted);
            }
        }
        return printableTransactions;
    }

    /**
     * Builds the dialog for the given account and shows it; the returned dialog gives the caller
     * its dialog result and its parameters.
     */
    public static PrintDepositSlipsDialog showDialog(MoneyView owner, AccountValueModel avm, boolean closeOnExit) {
        PrintDepositSlipsDialog dialog = new PrintDepositSlipsDialog(owner, avm);
        dialog.showDialog(owner, closeOnExit);
        return dialog;
    }

    /**
     * Test entry point, prepares sample deposit data and displays the dialog
     */
    public static void main(String[] args) {
        try {
            // The view, license, look and feel, colors and cached test data must all be set up
            // before any dialog component is created.
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
            Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());
            Money.reRegisterSystemColors("HomeStead");
            TestDBConnector.initializeCachedData(moneyView);
            // The first transaction of the first cached account becomes a printable SPLIT with
            // three positive splits, so the Print path has at least one slip to produce.
            TransactionValueModel tvm = CachedAccounts.getInstance(moneyView).getCachedData().get(0).getTransactions().get(0);
            tvm.setTransactionState(TransactionState.PRINTING);
            tvm.setTransactionType(TransactionType.SPLIT);
            SplitEntryDomainModel split1 = tvm.getSplits().get(0);
            split1.setAmount(20.12);
            split1.setPayee(CachedPayees.getInstance(moneyView).get(MathUtil.nextRandomInt(8)));
            tvm.addSplit(new SplitEntryDomainModel(-1L, -1L) {{
                setAmount(134.12);
                setPayee(CachedPayees.getInstance(SwingMoneyView.singleInstance).get(MathUtil.nextRandomInt(8)));
            }});
            tvm.addSplit(new SplitEntryDomainModel(-1L, -1L) {{
                setAmount(20.0);
                setPayee(CachedPayees.getInstance(SwingMoneyView.singleInstance).get(MathUtil.nextRandomInt(8)));
            }});
            // Brings the transaction amount in line with the splits just changed, so the printable
            // filter and the amount checks see the new values.
            tvm.recalcTransactionAmount();
            moneyView.getEnvironment().LoadConfigurationFile(Constants.Config.DEFAULT_CONFIG);
            moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
            moneyView.getEnvironment().getBooleanProperty("DisableDialogValidation", true);
            PrintDepositSlipsDialog dialog = showDialog(moneyView, CachedAccounts.getInstance(moneyView).getCachedData().get(0), true);
            // Printed only after a confirmed print; the values come from the shared report
            // parameters object.
            if (dialog.getDialogResult() == RESULT_AFFIRMED) {
                System.out.println("Dialog returned payees: " + dialog.getResult().getReportPayees());
                System.out.println("Dialog returned accounts: " + dialog.getResult().getReportAccounts());
                System.out.println("Dialog returned categories: " + dialog.getResult().getReportCategories());
                System.out.println("Dialog returned subcategories: " + dialog.getResult().getReportSubCategories());
                System.out.println("Report Dates are: " + dialog.getResult().getReportDateFrom() + " to " + dialog.getResult().getReportDateTo());

                Double amt = 0.12;
                MathUtil.fastMoneyRound(Math.abs(amt.doubleValue()));
            }
        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e);
        }
    }
}
