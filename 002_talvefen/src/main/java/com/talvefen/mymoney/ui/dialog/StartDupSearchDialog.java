/*
 * Collects the options for a duplicate-transaction search, runs the search off the event thread,
 * and hands the result to a results dialog. The constructor loads an ImportSettings object from
 * properties and builds the day-window spinner. createContentPanel wires that spinner to write
 * into the same settings object, so the settings passed to SearchDAO reflect the spinner's latest
 * change. Pressing Next starts a SwingWorker that stores the found account model in a shared
 * field. Its done() then either shows the error or opens SearchResultsDialog. If that dialog is
 * affirmed, this one closes as affirmed too.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.mymoney.components.list.DateRangesList;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.dao.SearchDAO;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.ImportSettingsUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingworker.SwingWorker;

public class StartDupSearchDialog extends Dialog {
    /**
     * Settings handed to SearchDAO.duplicateTransactionSearch; the spinner's change listener
     * updates its date window, so only edits made after createContentPanel runs reach it.
     */
    ImportSettings is; //for properties
    /**
     * Written by the worker's background thread and read in done() on the event thread after get()
     * has returned normally.
     */
    AccountValueModel avm = null;
    JButton startButton = ToolboxButton.createPlatformButton();
    JButton cancelButton = ToolboxButton.createPlatformButton();

    DateRangesList dateRangeList = new DateRangesList();
    JPanel content = new JPanel();
    JSpinner spDuplicateDateWindow;
    /**
     * The search in flight, if any; Next and Cancel both cancel a running one before clearing this
     * reference.
     */
    SwingWorker worker;

    public String getDialogOptionsName() {
        return "StartDupSearchDialog";
    }

    /**
     * The spinner allows 0 to 7 days in steps of 1. The value from the properties is applied here,
     * before any listener is attached, so it does not call setDateWindowLookup on the settings
     * object.
     */
    public StartDupSearchDialog(MoneyView owner) throws HeadlessException {
        super(owner, I18n.getString("dialog.find.dup.title", "Find Duplicate Transactions"), true);
        is = new ImportSettings();
        ImportSettingsUtil.initializeFromProperties(is);

        /* Spinner bounds for the duplicate detection window in days */
        Integer value = new Integer(1);
        Integer min = new Integer(0);
        Integer max = new Integer(7);
        Integer step = new Integer(1);

        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(value, min, max, step);
        spDuplicateDateWindow = new JSpinner(spinnerModel);
        // The environment key takes priority and falls back to the date window already loaded into
        // the settings; 4 is passed to parseInt as its fallback.
        spDuplicateDateWindow.setValue(StringUtils.parseInt(Environment.getProperty("Catalina-DupWindow", "" + is.getDateWindowLookup()), 4));
    }

    private void initComponentAnnotations() {
    }

    public JComponent createBannerPanel() {
        BannerPanel headerPanel = new BannerPanel(
                I18n.getString("dialog.find.dup.title", "Find Duplicate Transactions"),
                I18n.getString("dialog.find.dup.title.desc",
                        "My Money identifies duplicate transactions within specified time window, for example if there are 2 transactions with an exact same amount but slightly different payee names and they are posted on the same day then My Money will consider them as potentially duplicate."),
                MIconsFactory.getImageIcon("resources/icons/appicons/64x64/search.png"));
        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
        return Office2kPanel.wrap(headerPanel);
    }

    public JComponent createContentPanel() {
        initComponentAnnotations();
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.find.general", "Search Payees, Memos, Amounts, Categories, Dates"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/find.png"), "pageSearchDuplicates");

        pane1.getContentPane().add(UiUtil.createLabeledComponent(spDuplicateDateWindow, I18n.getString("dialog.options.catalina.datewindow", "Duplicate detection days:"), true));
        // Each spinner change copies the new day count into the settings object that the next
        // search reads.
        spDuplicateDateWindow.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                is.setDateWindowLookup((Integer) ((JSpinner) e.getSource()).getValue());
            }
        });
        pane1.getContentPane().add(UiUtil.createLabeledComboBox(dateRangeList, I18n.getString("dialog.find.daterange", "Date Range:"), DateRange.ALL));

        // The spinner receives the initial focus because it is the first field a user is expected
        // to change.
        setInitFocusedComponent(this.spDuplicateDateWindow);

        content.add(pane1, BorderLayout.CENTER);
        content.add(Box.createVerticalGlue(), "vary");

        FormUtils fu = new FormUtils(content);
        // Must run after every field has been added to content, because it walks the component
        // tree that exists at that moment.
        fu.updateComponentTreeMandatoryAndSeverity();

        return UiUtil.createSimpleScrollableForm(content);
    }

    public ButtonPanel createButtonPanel() {

        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.addButton(startButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
            public void actionPerformed(ActionEvent e) {
                // cancel(true) may interrupt the background search; done() then sees isCancelled()
                // and shows nothing.
                if (worker != null && !worker.isDone()) {
                    worker.cancel(true);
                }
                worker = null;
                onCancel();
            }
        });

        startButton.setAction(new AbstractAction(I18n.getString("button.next", "Next >>")) {
            public void actionPerformed(ActionEvent e) {
                // This action is also the dialog's default action, so Enter can call it directly;
                // the check ignores it while a running search has the button disabled.
                if (!startButton.isEnabled()) return;
                // Do we have open database?
                if (!moneyView.getDBView().isDBOpened()) {
                    MessageBox.showError(
                            I18n.getString("error.closeddb", "Database is closed"), moneyView);
                    return;
                }

                // The waiting state is cleared in done() once a search has run to completion or
                // failed.
                UiUtil.setWaiting(content, true);

                if (worker != null && !worker.isDone()) {
                    worker.cancel(true);
                }
                worker = null;
                worker = new SwingWorker() {
                    @Override
                    protected Object doInBackground() {
                        startButton.setEnabled(false);
                        // avm is a field, so a failed search leaves any value from a previous
                        // run in place, and get() in done() throws the failure again.
                        avm = SearchDAO.duplicateTransactionSearch(moneyView, is, (DateRange) dateRangeList.getSelectedItem());
                        return avm;
                    }

                    @Override
                    protected void done() {
                        // A search cancelled by Cancel or by a new search shows no results.
                        if (isCancelled()) {
                            return;
                        }
                        UiUtil.setWaiting(content, false);
                        startButton.setEnabled(true);
                        // A failed search shows its error and opens no results, leaving this
                        // dialog open.
                        try {
                            get();
                        } catch (Exception e) {
                            ExceptionDialog.showException(e instanceof ExecutionException ? e.getCause() : e);
                            return;
                        }

                        // When the search returned null, a new AccountValueModel built with -1 is
                        // passed instead. A null entry keeps the results dialog out of history
                        // mode, so it shows Finish and Cancel, and the final false is the exit
                        // flag. The criteria text reads the spinner and the date range again at
                        // this point, not their values when the search started.
                        SearchResultsDialog dlg = SearchResultsDialog.createAndShowDialog(moneyView, (avm != null ? avm : new AccountValueModel(-1L)), //Account param
                                I18n.getFormattedString("dialog.find.dup.criteria", "Potential duplicates posted within: {0} days of each other, searched on: {1}", spDuplicateDateWindow.getValue(), ((DateRange) dateRangeList.getSelectedItem()).getText()),
                                null, //Ambiguous param
                                false);
                        // The result is read straight after createAndShowDialog returns; an
                        // affirmed results dialog closes this dialog with the same result.
                        if (dlg.getDialogResult() == RESULT_AFFIRMED) {
                            setDialogResult(RESULT_AFFIRMED);
                            setVisible(false);
                            dispose();
                        }

                    }
                };
                worker.execute();
            }
        });

        // Escape runs the Cancel action and Enter runs Next, so keyboard use follows the same
        // worker-cancelling paths as the buttons.
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(startButton.getAction());
        getRootPane().setDefaultButton(startButton);

        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }

    /**
     * A persisted size takes precedence; otherwise 450 by 270 is scaled to the current font.
     */
    public Dimension getPreferredSize() {
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize()
                : new Dimension(UiUtil.adjustSizeByFont(450, this),
                UiUtil.adjustSizeByFont(270, this)
        );
    }

    /**
     * Builds the dialog and shows it with the given exit flag; the options come from properties
     * every time.
     */
    public static StartDupSearchDialog createAndShowDialog(MoneyView owner, boolean exit) {
        StartDupSearchDialog dialog = new StartDupSearchDialog(owner);
        dialog.showDialog(owner, exit);
        return dialog;
    }

    /**
     * Runs the dialog with test cached data and no owner frame, passing true as the exit flag.
     */
    public static void main(String[] args) {
        try {
            I18n.maybeLoad();
            TestDBConnector.initializeCachedData();

            LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
            LookAndFeelFactory.installJideExtension(3);
            Environment.setTransientProperty("_debug_flag", false);

            createAndShowDialog(null, true);
        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }
}
