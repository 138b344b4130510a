/*
 * Collects print options for a JTable and then prints it. The constructor picks the dialog title
 * and a caption from the table type: the account name for a RegisterTable, otherwise the portfolio
 * manager title. It also ties each header and footer checkbox to its text field. Checkbox defaults
 * come from the environment properties PrintFitPage, PrintRegisterHeader and PrintRegisterFooter,
 * and the Print action writes them back before printing. Print builds MessageFormat header and
 * footer objects and runs JTable.print behind a wait spinner. It closes with an affirmed result
 * only when the user confirms the output; Close cancels.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.components.wait.rabbit.SpinningDialWaitIndicator;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.model.RegisterTableModel;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Dialog used to enter print options before printing a JTable
 * instance.
 * 
 */
public class PrintTableDialog extends Dialog {
    JButton printButton = ToolboxButton.createPlatformButton();

    JButton cancelButton = ToolboxButton.createPlatformButton();

    JTextField editorHeader = new JTextField();

    JTextField editorFooter = new JTextField();

    JCheckBox printHeader = new JCheckBox();

    JCheckBox printFooter = new JCheckBox();

    JCheckBox printFitToPage = new JCheckBox();

    /**
     * Table that is printed; the Print action calls its print method directly.
     */
    JTable table;

    /**
     * Default header text and part of the pane title; it stays N/A when the table is null.
     */
    String caption = "N/A";

    /**
     * Held in a field so the Print action can show its wait spinner over this panel.
     */
    Office2kPanel content = new Office2kPanel();

    @Override
    public String getDialogOptionsName() {
        return "PrintTableDialog";
    }

    public PrintTableDialog(MoneyView owner, JTable table)
            throws HeadlessException {
        // The title is chosen before the null check below, so a null table gets the portfolios
        // title.
        super(
                owner,
                table instanceof RegisterTable ? I18n.getString(
                        "dialog.printregister.title", "Print register")
                        : I18n.getString("dialog.printportfolios",
                                "Print Portfolios View"), true);
        this.table = table;
        if (table == null) {
            table = new RegisterTable(null, false);
        } else if (table instanceof RegisterTable) {
            // A register prints under its account name, which also becomes the default header
            // text.
            caption = ((RegisterTable) table).getAccount().getName();
        } else {
            caption = I18n.getString("frame.portfoliomanager.title",
                    "Portfolio Manager");
        }
        // These listeners keep each text field enabled only while its checkbox is ticked.
        printHeader.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                editorHeader.setEnabled(printHeader.isSelected());
            }
        });
        printFooter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                editorFooter.setEnabled(printFooter.isSelected());
            }
        });
        UiUtil.setDialogFormComponentBorder(editorHeader);
        UiUtil.setDialogFormComponentBorder(editorFooter);
    }

    public JComponent createBannerPanel() {
        // no banner panel for this dialog box;
        return null;
    }

    public JComponent createContentPanel() {
        // Vertical box with a 2-pixel gap; the glue added at the end takes spare height so the
        // options stay at the top.
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
        // A register gets a title with its account name filled in; any other table gets the plain
        // portfolio manager title.
        CollapsiblePane parametersPane = UiUtil.createPersistedCollpasiblePane(
                table instanceof RegisterTable ? I18n.getFormattedString(
                        "dialog.printregister.account",
                        "Printing register for: {0}", caption) : I18n
                        .getString("frame.portfoliomanager.title",
                                "Portfolio Manager"), MIconsFactory
                        .getImageIcon("resources/icons/appicons/32x32/print.png"),
                "pageTablePrintParameters");
        // Each checkbox starts from a stored environment flag that defaults to true, and the Print
        // action saves the flag back as Y or N.
        parametersPane.getContentPane().add(
                UiUtil.createLabeledCheckbox(printFitToPage, I18n.getString(
                        "dialog.printregister.fit", "Fit to page:"), moneyView
                        .getEnvironment().getBooleanProperty("PrintFitPage",
                                true)));
        parametersPane.getContentPane().add(
                UiUtil.createLabeledCheckbox(printHeader, I18n.getString(
                        "dialog.printregister.header", "Print Header:"),
                        moneyView.getEnvironment().getBooleanProperty(
                                "PrintRegisterHeader", true)));
        // The header text starts as the caption, and the Print action escapes it so it prints
        // literally.
        parametersPane.getContentPane().add(UiUtil.createLabeledTextField(editorHeader, I18n
                .getString("dialog.printregister.headertext", "Header Text:"),
                caption, 20));
        parametersPane.getContentPane().add(
                UiUtil.createLabeledCheckbox(printFooter, I18n.getString(
                        "dialog.printregister.footer", "Print Footer:"),
                        moneyView.getEnvironment().getBooleanProperty(
                                "PrintRegisterFooter", true)));
        // The footer default is Page {0}; the footer is not escaped, so JTable.print fills {0}
        // with the page number, e.g. Page 3.
        parametersPane.getContentPane().add(UiUtil.createLabeledTextField(editorFooter, I18n
                .getString("dialog.printregister.footertext", "Footer Text:"),
                I18n.getString("dialog.printregister.footerdefaulttext",
                        "Page {0}"), 20));
        // A checkbox ActionListener fires only on user clicks, so the enabled state is synced here
        // once from the initial selection.
        editorHeader.setEnabled(printHeader.isSelected());
        editorFooter.setEnabled(printFooter.isSelected());
        content.add(parametersPane, "Center");
        content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);
        return content;
    }

    public ButtonPanel createButtonPanel() {
        Office2KButtonPanel buttonPanel = new com.talvefen.mymoney.components.panel.Office2KButtonPanel(
                4);
        buttonPanel.addButton(printButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
        // Close records a cancelled result and disposes without printing or saving the options.
        cancelButton.setAction(new AbstractAction(I18n.getString("button.close",
                "Close")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                setDialogResult(RESULT_CANCELLED);
                dispose();
            }
        });
        printButton.setAction(new AbstractAction(I18n.getString("button.print",
                "Print")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                MessageFormat header = null;
                // Apostrophes are doubled first and braces quoted after, so the quotes added
                // around braces are not doubled again. For example, Joe's {A} becomes Joe''s
                // '{'A'}' and prints as Joe's {A}. A null header or footer prints nothing in that
                // area.
                if (printHeader.isSelected())
                    header = new MessageFormat(editorHeader.getText().replace("'", "''").replace("{", "'{'").replace("}", "'}'"));
                MessageFormat footer = null;
                if (printFooter.isSelected())
                    footer = new MessageFormat(editorFooter.getText());
                // The three option flags are saved before printing, so they persist even if the
                // print fails; errors while saving are ignored.
                try {
                    moneyView.getEnvironment().setProperty(
                            "PrintFitPage",
                            StringUtils.convertBooleanToYN(printFitToPage
                                    .isSelected()));
                    moneyView.getEnvironment().setProperty(
                            "PrintRegisterHeader",
                            StringUtils.convertBooleanToYN(printHeader
                                    .isSelected()));
                    moneyView.getEnvironment().setProperty(
                            "PrintRegisterFooter",
                            StringUtils.convertBooleanToYN(printFooter
                                    .isSelected()));
                } catch (Exception ignored) {
                }
                // Starts as null so the finally block can run even if startWaiting throws.
                SpinningDialWaitIndicator spinner = null;
                try {
                    spinner = UiUtil.startWaiting(content);
                    // FIT_WIDTH scales the columns to the page width. The true argument shows the
                    // print dialog, and interactive false makes printing run on this thread until
                    // it ends.
                    table.print(printFitToPage.isSelected() ? JTable.PrintMode.FIT_WIDTH
                            : JTable.PrintMode.NORMAL, header, footer, true,
                            (PrintRequestAttributeSet) null, false);
                    // Only a YES answer closes the dialog as affirmed; any other answer leaves it
                    // open so the user can print again.
                    if (MessageBox.showConfirmPrintCheck(I18n.getFormattedString(
                            "dialog.printcheck.printmsg", "If printing was satisfactory click the \"{0}\" button; if you need to reprint please click on \"{1}\" ", 
                            I18n.getString("button.finish","Finish"), 
                            I18n.getString("button.back","<< Back")),moneyView) == JOptionPane.YES_OPTION) {
                        setDialogResult(RESULT_AFFIRMED);
                        dispose();
                    }
                } catch (Exception pe) {
                    // Any exception from printing or the confirmation is shown as a warning, and
                    // the dialog stays open.
                    MessageBox.showWarning(I18n.getFormattedString(
                            "error.printfailed", "Printing Failed:{0}", pe
                                    .getMessage()), moneyView);
                } finally {
                    // Runs on success and on failure, so the spinner is always stopped.
                    UiUtil.stopWaiting(spinner);
                }
            }
        });
        // Escape triggers Close, and Enter triggers Print through the default action and default
        // button.
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(printButton.getAction());
        getRootPane().setDefaultButton(printButton);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }

    @Override
    public Dimension getPreferredSize() {
        // Uses the persisted size when one exists; otherwise it uses 460 by 320, scaled by the
        // dialog's font.
        return (getPersistedPreferredSize() != null) ? this
                .getPersistedPreferredSize() : new Dimension(UiUtil
                .adjustSizeByFont(460, this), UiUtil.adjustSizeByFont(320,
                this));
    }

    public static PrintTableDialog showDialog(MoneyView owner, JTable table,
            boolean closeOnExit) {
        // Returns the dialog so the caller can read its result after it is shown.
        PrintTableDialog dialog = new PrintTableDialog(owner, table);
        dialog.showDialog(owner, closeOnExit);
        return dialog;
    }

    public static void main(String[] args) {
        try {
            // Test launcher: builds an empty application view, sets up the look and feel and
            // colors, and loads cached test data and the default configuration.
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
            Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());
            Money.reRegisterSystemColors("HomeStead");
            TestDBConnector.initializeCachedData(moneyView);
            moneyView.getEnvironment().LoadConfigurationFile(
                    Constants.Config.DEFAULT_CONFIG);
            moneyView.getEnvironment().setTransientProperty("_debug_flag",
                    Boolean.TRUE);
            moneyView.getEnvironment().getBooleanProperty(
                    "DisableDialogValidation", true);
            // Prints the register of the first cached account; an empty account list throws here,
            // and ExceptionDialog reports it.
            RegisterTable table = new RegisterTable(
                    new RegisterTableModelSortable(new RegisterTableModel(
                            CachedAccounts.getInstance(
                                    moneyView).getCachedData().get(0))), false);
            table.setAccount(CachedAccounts.getInstance(
                    moneyView).getCachedData().get(0));

            PrintTableDialog.showDialog(moneyView, table, true);
        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e);
        }
    }
}
