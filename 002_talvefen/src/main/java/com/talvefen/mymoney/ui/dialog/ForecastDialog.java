/*
 * Shows a modal balance forecast for one account: its register extended with projected future
 * transactions, a chart of balance history and forecast, and labels with the current and forecast
 * running balances. The constructor sets default date ranges and runs recalculateForecast, so the
 * shared fields account and forecastAccount hold values before the table, chart and labels read
 * them. createContentPanel builds the register table, its filter bar, the chart and a row of three
 * selectors. Changing the account or either date range calls recalculateAndUpdateCharts, which
 * rebuilds both account copies and then refreshes the table, labels, chart and pane title from
 * forecastAccount.
 */
package com.talvefen.mymoney.ui.dialog;

import com.explodingpixels.macwidgets.IAppWidgetFactory;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.list.DateRangesList;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.shared.visualization.AccountForecastChart;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.core.calculator.LoanCalculator;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedMemorizedObjects;
import com.talvefen.mymoney.menu.RegisterFilterMenu;
import com.talvefen.mymoney.model.RegisterTableModel;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.AmortizationData;
import com.talvefen.mymoney.shared.datatypes.DateFrequency;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.DateRangeHolder;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.MemorizedObjectDAO;
import com.talvefen.mymoney.shared.datatypes.dao.SearchDAO;
import com.talvefen.mymoney.shared.datatypes.domain.DoubleEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.AccountComboBox;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.RegisterTableMouseActions;
import com.talvefen.mymoney.ui.filter.RegisterTableQuickFilter;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class ForecastDialog extends Dialog {
    /**
     * Working copy of the selected account, replaced on every recalculation; its id is matched
     * against recurring entries, and its running balance and locale feed the balance labels.
     */
    AccountValueModel account;
    /**
     * Second copy of the selected account that recalculateForecast fills with projected
     * transactions; it backs the register table, the chart and the forecast balance label.
     */
    AccountValueModel forecastAccount;

    AccountForecastChart accountChart;

    RegisterTable registerTable;
    RegisterTableModelSortable registerTableModelSortable;
    RegisterTableQuickFilter filterField;
    RegisterFilterMenu filterSplitButton;
    CollapsiblePane accountRegisterPane;

    DateRangesList listDatesFuture;
    DateRangesList listDatesPast;
    AccountComboBox listAccounts;
    StyledLabel accountCurrentBalance;
    StyledLabel accountForecastBalance;
    /**
     * One builder reused for both balance labels; it turns the "{text:font:colour,bold}" markup
     * into styled text.
     */
    StyledLabelBuilder labelBuilder = new StyledLabelBuilder();
    /**
     * Shared cell constraints object reused by every form builder in the dialog.
     */
    CellConstraints cc;

    @Override
    public String getDialogOptionsName() {
        return "ForecastDialog";
    }

    public ForecastDialog(MoneyView owner, AccountValueModel initialAccount) throws HeadlessException {
        super(owner, I18n.getString("dialog.forecast.title", "Balance Forecast"), true);

        accountForecastBalance = new StyledLabel();
        accountCurrentBalance = new StyledLabel();
        cc = new CellConstraints();

        // The defaults chosen here match the fallbacks in recalculateForecast and
        // getSelectedFromDate, so an invalid selection behaves like the default one.
        listDatesFuture = new DateRangesList(DateRangesList.DATES_FUTURE);
        listDatesFuture.setSelectedItem(DateRange.NEXT_MONTH);

        listDatesPast = new DateRangesList(DateRangesList.DATES_CURRENT_HISTORIC);
        listDatesPast.setSelectedItem(DateRange.CRNT_YEAR);

        listAccounts = new AccountComboBox();
        // The selectors get their initial values before any listener is attached in
        // createContentPanel, so these calls do not trigger a rebuild.
        listAccounts.setSelectedItem(initialAccount);

        // A null account is replaced by a placeholder with id -1 named "Not Available", so the
        // rest of the dialog always has a non-null account to copy and label.
        account = initialAccount == null ? new AccountValueModel(-1L) : initialAccount;
        if (account.getId() == -1L) {
            account.setName(I18n.getString("info.notavailable", "Not Available"));
        }

        // The forecast is computed once here because the chart and table built later read
        // forecastAccount directly.
        recalculateForecast(account);

        UiUtil.setDialogFormComponentBorder(listAccounts);
        UiUtil.setDialogFormComponentBorder(listDatesFuture);
        UiUtil.setDialogFormComponentBorder(listDatesPast);
    }

    @Override
    public JComponent createBannerPanel() {
        BannerPanel headerPanel = new BannerPanel(I18n.getString("dialog.forecast.title", "Balance Forecast"),
                I18n.getString("dialog.forecast.title.description", "Balance Forecast is calculated by combining your current account balances with future transactions, such as recurring bills and deposits that are scheduled for a specified time period."),
                MIconsFactory.getImageIcon("resources/icons/appicons/64x64/chart.png"));
        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
        return Office2kPanel.wrap(headerPanel);
    }

    @Override
    public JComponent createContentPanel() {
        JPanel content = new JPanel();
        // Children are stacked vertically with a 2 pixel gap: register pane, chart pane, balance
        // panel, then the selector row.
        content.setLayout(new JideBoxLayout(content, BoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        // The pane title starts as the account name; recalculateAndUpdateCharts replaces it with
        // the forecast account's name after each rebuild.
        accountRegisterPane = UiUtil.createPersistedCollpasiblePane(account.getName(),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/date_magnify.png"),
                "pageForecastInfo");

        @SuppressWarnings("static-access")
        JPanel tablePanel = TableUtil.createTablePanel();
        // createEmptyTable must run first because it assigns registerTable, which installFilterBar
        // then wraps in a filter model.
        tablePanel.add(createEmptyTable(), BorderLayout.CENTER);
        tablePanel.add(installFilterBar((RegisterTableModelSortable) registerTable.getModel()), BorderLayout.NORTH);
        // Runs after installFilterBar so that column setup applies to the table once its model has
        // been swapped for the filter's display model.
        adjustTableColumns();

        accountRegisterPane.getContentPane().add(tablePanel);
        // All three selectors trigger the same full recompute, always using the account currently
        // chosen in the combo box, so a date range change keeps the current account.
        listDatesFuture.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                recalculateAndUpdateCharts(listAccounts.getSelectedAccount());
            }
        });

        listDatesPast.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                recalculateAndUpdateCharts(listAccounts.getSelectedAccount());
            }
        });

        listAccounts.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                recalculateAndUpdateCharts(listAccounts.getSelectedAccount());
            }
        });

        content.add(accountRegisterPane);
        CollapsiblePane pane2 = UiUtil.createPersistedCollpasiblePane(
                I18n.getString("dialog.forecast.chart.title", "Balances history and forecast"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/chart_curve.png"),
                "pageForecastChart");

        // The chart starts from the beginning of the selected past range and runs through the
        // forecast transactions held in forecastAccount.
        accountChart = new AccountForecastChart(forecastAccount, getSelectedFromDate());
        pane2.getContentPane().add(accountChart.getContent());
        content.add(pane2);
        content.add(createAccountInfoPanel());

        // Columns 2, 4 and 6 hold the account, past range and future range selectors; the account
        // column is at least 140 dlu wide and the others take their preferred size.
        PanelBuilder controlBuilder = UiUtil.getFormBuilder("10dlu,fill:max(p;140dlu),12dlu,p,12dlu,p,10dlu", "2dlu, fill:pref, 2dlu");

        controlBuilder.add(listAccounts, cc.xy(2, 2));
        controlBuilder.add(listDatesPast, cc.xy(4, 2));
        controlBuilder.add(listDatesFuture, cc.xy(6, 2));

        // "vary" is a JideBoxLayout constraint for the selector row; the panes above keep their
        // own constraints.
        content.add(controlBuilder.getPanel(), "vary");
        // Relies on installFilterBar having already created filterField.
        setInitFocusedComponent(filterField.getTextField());
        // Fills the balance labels from the forecast computed in the constructor.
        updateAccountInfoPanel();

        // set mandatory and background according to initial data
        FormUtils fu = new FormUtils(content);
        fu.updateComponentTreeMandatoryAndSeverity();

        return content;
    }

    public JComponent createEmptyTable() {
        // The model is built over forecastAccount, so the table lists real and projected
        // transactions together.
        RegisterTableModelSortable tModel = new RegisterTableModelSortable(new RegisterTableModel(forecastAccount));

        registerTable = new RegisterTable(tModel, false);
        ((RegisterTableModelSortable) registerTable.getModel()).sortColumn(1, true, true);
        // Reads the saved sort preference and applies it straight back, so a user's stored
        // ordering replaces the default date sort.
        String sortOrder = TableUtils.getSortableTablePreference(registerTable);
        TableUtils.setSortableTablePreference(registerTable, sortOrder);
        JScrollPane jp = new JScrollPane(registerTable);
        IAppWidgetFactory.makeIAppScrollPane(jp);
        jp.setBorder(new LineBorder(Color.gray));
        return jp;
    }

    public void adjustTableColumns() {
        // The table is first bound to the working copy; rebuildForecastRegisterTable later rebinds
        // it to forecastAccount.
        registerTable.setAccount(account);
        registerTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Anchor and lead are set to row 0 so that keyboard and shift-click selection start from
        // the first row.
        registerTable.getSelectionModel().setAnchorSelectionIndex(0);
        registerTable.getSelectionModel().setLeadSelectionIndex(0);
        registerTable.setComponentFactory(null);
        // Column formats here use the system locale, whereas rebuildForecastRegisterTable uses the
        // forecast account's locale.
        registerTable.adjustColumns(I18n.getSystemLocale());
        registerTable.setOptimized(true);
    }

    private JPanel installFilterBar(RegisterTableModelSortable tableModel) {
        JPanel viewOptionsPanel = new JPanel(new BorderLayout(0, 0));

        UiUtil.setThemedLightBorder(viewOptionsPanel);
        Dimension filler = new Dimension(1, 0);

        // The quick filter wraps the sortable model; the table then shows the filter's display
        // model, so typed text narrows the visible rows without altering the underlying model.
        filterField = new RegisterTableQuickFilter(tableModel, null);
        filterField.setTable(registerTable);
        // Keeps the current selection when the filtered data changes, for example while the user
        // types in the filter field.
        registerTable.setClearSelectionOnTableDataChanges(false);
        registerTable.setModel(filterField.getDisplayTableModel());

        // The filter menu and the header mouse handler receive the table as the event source,
        // which links them to this table.
        filterSplitButton = new RegisterFilterMenu(moneyView, new ActionEvent(registerTable, 0, null), false);
        registerTable.getTableHeader().addMouseListener(new RegisterTableMouseActions(new ActionEvent(registerTable, -1, null), filterSplitButton));

        // Filters are applied before the menu is refreshed, so the menu reflects the filters
        // already in effect.
        filterSplitButton.applyFilters();
        filterSplitButton.updateMenu(new ActionEvent(registerTable, -1, null));

        // The 1 pixel wide rigid areas pad the north and trailing edges of the bar; the filter
        // menu sits at the leading edge and the text field fills the center.
        viewOptionsPanel.add(Box.createRigidArea(filler), BorderLayout.NORTH);
        viewOptionsPanel.add(filterField, BorderLayout.CENTER);
        viewOptionsPanel.add(filterSplitButton.getMenu(), BorderLayout.LINE_START);
        viewOptionsPanel.add(Box.createRigidArea(filler), BorderLayout.AFTER_LINE_ENDS);

        return viewOptionsPanel;

    }

    @Override
    public ButtonPanel createButtonPanel() {
        JButton finishButton = ToolboxButton.createPlatformButton();
        // On macOS the button sits on the right; on other systems it is centered.
        ButtonPanel buttonPanel = new ButtonPanel(SystemUtil.isMacOs() ? SwingConstants.RIGHT : SwingConstants.CENTER);

        // The only button closes the dialog with an affirmed result, because the dialog only views
        // data and has nothing to cancel.
        finishButton.setAction(new AbstractAction(I18n.getString("button.close", "Close")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                setDialogResult(RESULT_AFFIRMED);
                setVisible(false);
                ForecastDialog.this.dispose();
            }
        });

        buttonPanel.addButton(finishButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        finishButton.setHorizontalAlignment(SwingConstants.CENTER);

        // The same action is registered as both the default and the default cancel action, and as
        // the root pane default button, so every close route gives the same result.
        setDefaultCancelAction(finishButton.getAction());
        setDefaultAction(finishButton.getAction());
        getRootPane().setDefaultButton(finishButton);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());

        return buttonPanel;
    }

    @Override
    public Dimension getPreferredSize() {
        // A persisted size wins; otherwise the base size of 620 by 520 is scaled by
        // UiUtil.adjustSizeByFont to suit the dialog's font.
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(620, this), UiUtil.adjustSizeByFont(520, this));
    }

    public Component createAccountInfoPanel() {
        // The middle column grows (10dlu:grow), which pushes the balance block in column 3 to the
        // right edge.
        PanelBuilder mainPanel = UiUtil.getFormBuilder("left:p,10dlu:grow(1.0),p", "center:max(14;d),4dlu");
        PanelBuilder infoPanel = UiUtil.getFormBuilder("p,10dlu:grow(1.0),right:p", "fill:p,fill:p");

        // Current running balance goes in row 1 and forecast balance in row 2, both right-aligned
        // in column 3 of the inner form.
        infoPanel.add(UiUtil.createLabeledLabel(accountCurrentBalance,
                I18n.getString("frame.register.header.runningbalance", "Running balance:"), 40, false), cc.xy(3, 1));

        infoPanel.add(UiUtil.createLabeledLabel(accountForecastBalance,
                I18n.getString("dialog.forecast.balance", "Forecast balance:"), 40, false), cc.xy(3, 2));
        // The labels are made transparent so that the dialog background shows through behind them.
        JideSwingUtilities.setOpaqueRecursively(infoPanel.getPanel(), false);

        mainPanel.add(infoPanel.getPanel(), cc.xy(3, 1));
        return mainPanel.getPanel();
    }

    public void recalculateAndUpdateCharts(AccountValueModel avm) {
        // The order matters: recalculateForecast replaces forecastAccount first, and every later
        // step reads the new object. If avm is null, recalculateForecast changes nothing and the
        // later steps redraw the previous forecast.
        recalculateForecast(avm);
        rebuildForecastRegisterTable();
        updateAccountInfoPanel();
        accountChart.rebuildChart(forecastAccount, getSelectedFromDate());
        accountRegisterPane.setTitle(forecastAccount.getName());
    }

    protected Date getSelectedFromDate() {
        // An unset or INVALID selection falls back to the current year, matching the constructor's
        // default.
        DateRange dateRange = (DateRange) listDatesPast.getSelectedItem();
        if (dateRange == null || !(dateRange instanceof DateRange) || dateRange == DateRange.INVALID) {
            dateRange = DateRange.CRNT_YEAR;
        }

        // ALL is mapped to a fixed early date rather than to a computed range. If parsing fails,
        // the code falls through to convertDateRange with ALL.
        if (dateRange == DateRange.ALL) {
            try {
                return DateUtil.convertFromExcelString("19010101");
            } catch (ParseException e2) {
                // ignore
            }
        }

        // For other ranges the start (primary) date is resolved relative to today. For example,
        // the current year gives the first day of this year.
        DateRangeHolder rangeHolder = DateUtil.convertDateRange(new Date(), dateRange);
        return rangeHolder.getPrimary();
    }

    public void recalculateForecast(AccountValueModel avm) {
        // A null account leaves both account copies from the previous run unchanged.
        if (avm == null) {
            return;
        }

        // Fresh copies are made on each run, so projected transactions from an earlier range or
        // account never accumulate. Only forecastAccount receives the generated entries.
        account = new AccountValueModel(avm, false);
        forecastAccount = new AccountValueModel(avm, true);
        DateRange dateRange = (DateRange) listDatesFuture.getSelectedItem();
        if (dateRange == null || !(dateRange instanceof DateRange) || dateRange == DateRange.INVALID) {
            dateRange = DateRange.NEXT_MONTH;
        }

        CachedMemorizedObjects cm = CachedMemorizedObjects.getInstance(moneyView);
        Vector<MemorizedObjectDomainModel> memorizedTransactions = new Vector<>();
        // The future range is resolved relative to today. Its secondary date is the end of the
        // forecast window used by every loop below.
        DateRangeHolder rangeHolder = DateUtil.convertDateRange(new Date(), dateRange);

        // Keeps only recurring series with a valid frequency and a start date. A series qualifies
        // if its next payment falls before the window end, so overdue payments dated before today
        // are projected as well.
        for (MemorizedObjectDomainModel memorized : cm.getCachedData()) {
            if (memorized.getSeriesFrequency() == DateFrequency.SINGLE
                    || (memorized.getSeriesFrequency() == DateFrequency.INVALID)
                    || (memorized.getSeriesStartPaymentDate() == null)) {
                continue;
            }

            if (memorized.getSeriesStartPaymentDate().before(rangeHolder.getSecondary())) {
                memorizedTransactions.add(memorized);
            }
        }

        // Each generated transaction gets its own id, counting down from 20000 across all series
        // and the loan branch. For example, three projected payments get ids 20000, 19999 and
        // 19998.
        long tempRecurringId = 20000;
        boolean needToRecalc = false;

        for (MemorizedObjectDomainModel memorizedTransaction : memorizedTransactions) {
            // A copy is iterated so that rollToNextDate advances only the copy and never the
            // cached series.
            MemorizedObjectDomainModel clonedMemorized = new MemorizedObjectDomainModel(memorizedTransaction);

            // The series is expanded from its stored original transaction. A series whose
            // transaction cannot be found is skipped.
            TransactionValueModel originalTransaction = SearchDAO.fastTransactionSearch(moneyView, clonedMemorized.getMemorizedObjectId());

            if (originalTransaction == null) {
                continue; // something wrong
            }

            AccountValueModel leftAccount = LedgerEntry.resolveLeftEntryAccount(moneyView, originalTransaction);
            // we're forecasting a loan account, so replicate it's transaction
            AccountValueModel loanAccount = MemorizedObjectDAO.getUnderlyingLoanAccount(moneyView, clonedMemorized);
            // Loan branch: when the series pays into the loan account being forecast, projections
            // come from the amortization schedule instead of repeating the payment, and the
            // continue below skips the ordinary branches.
            if (loanAccount != null && loanAccount.isValid() && loanAccount.getId() == account.getId()) {
                LoanCalculator loanCalculator = loanAccount.getLoanCalculator();
                Vector<AmortizationData> amortizationTxns = loanCalculator.getAmortizationVector();
                for (AmortizationData aRow : amortizationTxns) {
                    // Only amortization rows strictly between the window start and end are used;
                    // unlike the branches below, this branch also applies the lower bound.
                    if ((aRow.getPeriodDate().after(rangeHolder.getPrimary()) && (aRow.getPeriodDate().before(rangeHolder.getSecondary())))) {
                        TransactionValueModel principalTransferTransaction = new TransactionValueModel(TransactionType.TRANSFER, loanAccount.getId());
                        principalTransferTransaction.setId(tempRecurringId--);
                        principalTransferTransaction.setDate(aRow.getPeriodDate());
                        // The projected amount is the principal part of the row only, rounded with
                        // MathUtil.fastMoneyRound.
                        principalTransferTransaction.setAmount(MathUtil.fastMoneyRound(aRow.getPrinciple()));

                        // add entries
                        DoubleEntryDomainModel de = principalTransferTransaction.getDoubleEntries().get(0);
                        de.setId(principalTransferTransaction.getId());
                        de.setLeftAccountId(loanAccount.getId());
                        de.setLeftEntryId(principalTransferTransaction.getId());
                        de.setRightAccountId(leftAccount.getId());
                        de.setRightEntryId(principalTransferTransaction.getId());

                        principalTransferTransaction.setTransactionState(TransactionState.ENTERED);
                        principalTransferTransaction.setTransactionStatus(Constants.TSTATUS_NOSTATUS);
                        principalTransferTransaction.setCheckNumber(null);
                        // The amount is recalculated after the fields above are set, so the stored
                        // total matches the new entries.
                        principalTransferTransaction.recalcTransactionAmount();

                        forecastAccount.addTransaction(principalTransferTransaction);
                        needToRecalc = true;
                    }
                }
                continue;
            }

            // Left-side branch: the forecast account is the one the original transaction was
            // entered in, so each occurrence is copied unchanged apart from date, id, state,
            // status and check number.
            if (leftAccount.getId() == account.getId()) {
                Date savedMemorizedDate = clonedMemorized.getSeriesStartPaymentDate();

                while (clonedMemorized.getSeriesStartPaymentDate().before(rangeHolder.getSecondary())) {
                    // A finite series stops once its remaining payment count reaches 0; an
                    // open-ended series runs until its next date passes the window end.
                    if (!clonedMemorized.isSeriesFinite() || (clonedMemorized.isSeriesFinite() && (clonedMemorized.getSeriesRemainingPayments() > 0))) {
                        TransactionValueModel recurringTransaction = new TransactionValueModel(originalTransaction);
                        recurringTransaction.setDate(clonedMemorized.getSeriesStartPaymentDate());
                        recurringTransaction.recalcTransactionAmount();
                        recurringTransaction.setId(tempRecurringId--);
                        recurringTransaction.setTransactionState(TransactionState.ENTERED);
                        recurringTransaction.setTransactionStatus(Constants.TSTATUS_NOSTATUS);
                        recurringTransaction.setCheckNumber(null);
                        // Advancing the copy's date before the next loop test is what ends the
                        // while loop.
                        clonedMemorized.rollToNextDate();

                        forecastAccount.addTransaction(recurringTransaction);
                        needToRecalc = true;
                    } else {
                        break; // no payments left
                    }

                    // Stops after one occurrence if the frequency reads SINGLE.
                    if (clonedMemorized.getSeriesFrequency().equals(DateFrequency.SINGLE)) {
                        break; // one time only
                    }
                }

                // The copy's date is restored after expansion. The cached series was never touched
                // because only the copy was rolled.
                clonedMemorized.setSeriesStartPaymentDate(savedMemorizedDate);
                clonedMemorized.refreshDateStatus();
            }

            // Right-side branch: the forecast account appears only as the other side of a
            // double-entry transaction, so projected copies must be viewed from that side.
            if (DoubleEntryHelper.isDoubleEntryTransaction(moneyView, originalTransaction)) {
                boolean accountFound = false;
                for (AccountValueModel rightAccount : DoubleEntryHelper.resolveRightEntryAccount(moneyView, originalTransaction)) {
                    if (rightAccount.getId() == account.getId()) {
                        accountFound = true;
                        break;
                    }
                }

                if (accountFound) {
                    Date savedMemorizedDate = clonedMemorized.getSeriesStartPaymentDate();
                    while (clonedMemorized.getSeriesStartPaymentDate().before(rangeHolder.getSecondary())) {
                        if (!clonedMemorized.isSeriesFinite() || (clonedMemorized.isSeriesFinite() && (clonedMemorized.getSeriesRemainingPayments() > 0))) {
                            TransactionValueModel recurringTransaction = new TransactionValueModel(originalTransaction);
                            recurringTransaction.setDate(clonedMemorized.getSeriesStartPaymentDate());
                            recurringTransaction.recalcTransactionAmount();
                            recurringTransaction.setId(tempRecurringId--);
                            recurringTransaction.setTransactionState(TransactionState.ENTERED);
                            recurringTransaction.setTransactionStatus(Constants.TSTATUS_NOSTATUS);
                            recurringTransaction.setCheckNumber(null);

                            // For a plain transfer the sign flips. For example, an original amount
                            // of -100 appears as 100 in this account's forecast.
                            if (DoubleEntryHelper.isTransferTransaction(originalTransaction)) {
                                // need to go from left side to right side
                                recurringTransaction.setAmount(-1.0 * originalTransaction.getAmount());
                            } else if (DoubleEntryHelper.isLeftEntrySplitTransfer(moneyView, originalTransaction)) {
                                // For a split transfer, only splits whose category resolves to
                                // this account are kept. The amount becomes the negated amount of
                                // each matching split in turn, then recalcTransactionAmount runs.
                                recurringTransaction.getSplits().clear();
                                for (SplitEntryDomainModel split : originalTransaction.getSplits()) {
                                    if (DoubleEntryHelper.isDoubleEntrySplitTransaction(moneyView, split)) {
                                        AccountValueModel rightAccount = DoubleEntryHelper.resolveRightAccountBySplitCategory(moneyView, split);
                                        if (rightAccount != null && rightAccount.getId() == account.getId()) {
                                            recurringTransaction.getSplits().add(new SplitEntryDomainModel(split));
                                            recurringTransaction.setAmount(-1.0 * split.getAmount());
                                            recurringTransaction.recalcTransactionAmount();
                                        }
                                    }
                                }
                            }

                            // Cross-references the copy's entries between the original left
                            // account and this account, so it registers as the right-hand entry.
                            DoubleEntryHelper.crossReferenceEntries(false, 0, leftAccount, account, recurringTransaction, recurringTransaction);
                            forecastAccount.addTransaction(recurringTransaction);
                            clonedMemorized.rollToNextDate();
                            needToRecalc = true;
                        } else {
                            break; // no payments left
                        }

                        if (clonedMemorized.getSeriesFrequency().equals(DateFrequency.SINGLE)) {
                            break; // one time only
                        }
                    }

                    clonedMemorized.setSeriesStartPaymentDate(savedMemorizedDate);
                    clonedMemorized.refreshDateStatus();
                }
            }
        }

        // Sorting and balance recalculation run only when at least one transaction was added.
        if (needToRecalc) {
            int sortOrder = 1; // 1 is by date
            // While the constructor runs, filterField is still null, so the date column is used;
            // later runs keep whatever column the user sorted by.
            if (filterField != null && filterField.getTableModel() != null) {
                sortOrder = ((RegisterTableModelSortable) filterField.getTableModel()).getPrimarySortedColumn();
            }
            forecastAccount.setSortedBy(sortOrder);
            forecastAccount.recalculateBalances();
        }

    }

    public void updateAccountInfoPanel() {
        // Old style ranges are cleared so that a colour from a previous balance does not carry
        // over.
        accountCurrentBalance.clearStyleRanges();
        accountForecastBalance.clearStyleRanges();

        // Red is used only when the HighlightNegatives setting is on and the rounded balance is
        // below zero. For example, -0.004 rounds to 0 and is shown in blue.
        if (Environment.getBooleanProperty("HighlightNegatives") && (MathUtil.fastMoneyRound(account.getRunningBalance()) < 0)) {
            // labelEscape protects the formatted amount so that its characters cannot break the
            // styled-label markup around it.
            labelBuilder.configure(accountCurrentBalance, " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(MathUtil.fastMoneyRound(account.getRunningBalance()), 2, account.getAccountLocale(), moneyView)) + ":font:red,bold" + "}");
        } else {
            labelBuilder.configure(accountCurrentBalance, " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(MathUtil.fastMoneyRound(account.getRunningBalance()), 2, account.getAccountLocale(), moneyView)) + ":font:blue,bold" + "}");
        }

        // The forecast balance is formatted with the working account's locale, so both labels use
        // the same number format.
        if (Environment.getBooleanProperty("HighlightNegatives") && (forecastAccount.getRunningBalance() < 0)) {
            labelBuilder.configure(accountForecastBalance, " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(MathUtil.fastMoneyRound(forecastAccount.getRunningBalance()), 2, account.getAccountLocale(), moneyView)) + ":font:red,bold" + "}");
        } else {
            labelBuilder.configure(accountForecastBalance, " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(MathUtil.fastMoneyRound(forecastAccount.getRunningBalance()), 2, account.getAccountLocale(), moneyView)) + ":font:blue,bold" + "}");
        }
    }

    public void rebuildForecastRegisterTable() {
        // Normal path: the table gets a new model over the rebuilt forecastAccount. The saved sort
        // preference is captured first and restored last, because swapping models resets the sort.
        if (forecastAccount != null && filterField != null) {
            String sortOrder = TableUtils.getSortableTablePreference(registerTable);
            filterField.setTableModel(new RegisterTableModelSortable(new RegisterTableModel(forecastAccount)));
            registerTable.setModel(filterField.getDisplayTableModel());
            registerTable.adjustColumns(forecastAccount.getAccountLocale());
            registerTable.setAccount(forecastAccount);
            // The quick filter text and the menu filters are reapplied, so the new rows are
            // narrowed just as the old ones were.
            filterField.applyFilter();
            filterSplitButton.applyFilters();
            // The account's sort order is kept in step with the table's primary sorted column,
            // which recalculateForecast reads on the next run.
            forecastAccount.setSortedBy(((RegisterTableModelSortable) filterField.getTableModel()).getPrimarySortedColumn());
            TableUtils.setSortableTablePreference(registerTable, sortOrder);
            updateAccountInfoPanel();

            // Selects the first row only when the filtered model has rows.
            if (registerTable.getModel().getRowCount() > 0) {
                registerTable.setRowSelectionInterval(0, 0);
            }

        } else {
            // Fallback path: the selection is cleared and the table shows an empty register for a
            // placeholder account.
            TableUtil.resetSelection(registerTable);
            filterField.setTableModel(createInitialTableModel());
            registerTable.setModel(filterField.getDisplayTableModel());
            updateAccountInfoPanel();
        }
    }

    private RegisterTableModelSortable createInitialTableModel() {
        // Placeholder account with id -1, the same marker the constructor uses for "Not
        // Available".
        AccountValueModel avm = new AccountValueModel(-1L);
        registerTable.setAccount(avm);
        return (new RegisterTableModelSortable(new RegisterTableModel(avm)));
    }

    /**
     * showDialog with this argument will exit the application upon closing
     *
     * @param localAccount - account to pick up
     */
    public static ForecastDialog createAndShowDialog(MoneyView owner, AccountValueModel localAccount, boolean exit) {
        // The dialog is built, with its first forecast computed, before showDialog is called with
        // the exit flag.
        ForecastDialog dialog = new ForecastDialog(owner, localAccount);
        dialog.showDialog(owner, exit);
        return dialog;
    }

    /**
     * Standalone launcher: it sets up the licence, look and feel, colours, translations and
     * settings, loads cached data through TestDBConnector, and then opens the forecast for the
     * first cached account with exit enabled.
     */
    public static void main(String[] args) {
        try {
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Money.reRegisterSystemColors("HomeStead");

            I18n.maybeLoad();
            Environment.maybeLoad();
            // Sets a transient debug flag for this run only.
            Environment.setTransientProperty("_debug_flag", true);

            MoneyView view = SwingMoneyView.createEmptyApplicationView();
            TestDBConnector.initializeCachedData(view);

            LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
            LookAndFeelFactory.installJideExtension(LookAndFeelFactory.OFFICE2003_STYLE);

            ForecastDialog.createAndShowDialog(view, CachedAccounts.getInstance(view).getCachedData().get(0), true);
        } catch (Exception e) {
            // Any setup or display failure is reported in an exception dialog instead of ending
            // with a stack trace.
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }

}
