package com.talvefen.mymoney.ui.panel;

import com.jidesoft.grid.TableUtils;
import com.jidesoft.swing.JideBorderLayout;
import com.talvefen.mymoney.adapter.RegisterTableSelectionAdapter;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.panel.HeaderPanel;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.menu.CustomizeTableViewMenu;
import com.talvefen.mymoney.menu.RegisterFilterMenu;
import com.talvefen.mymoney.model.RegisterTableModel;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.InplaceSelectableType;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.RegisterTableMouseActions;
import com.talvefen.mymoney.ui.filter.RegisterTableQuickFilter;
import com.talvefen.mymoney.ui.quickpanel.QuickTransactionPanel;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class RegisterPanel extends HeaderPanel {

    /**
     * In this panel, the first row is occupied by the header panel which
     * displays the current Account Name as the header.
     */
    // the register table
    RegisterTable registerTable;
    RegisterTableQuickFilter filterField;

    AccountValueModel account;

    RegisterFilterMenu filterSplitButton;

    /**
     * Buttons listening to the register table's selection and model changes.
     */
    Vector<InplaceSelectableType> tableSelectionListeners;

    AccountRegisterInfoPanel infoPanel;

    @Override
    public JComponent createInfoPanel() {
        return infoPanel.createAccountInfoPanel();
    }


    /**
     * Creates the register panel for the given view.
     */
    public RegisterPanel(MoneyView moneyView) {
        super(new JideBorderLayout(0, 0),moneyView);
       infoPanel = new AccountRegisterInfoPanel(moneyView);
       setName("RegisterPanel");
       UiUtil.registerRunningComponent("RegisterPanel", this);
        setOpaque(true);
    }


    /**
     * Build the layout with all widgets.
     */

    @Override
    public Component createPanel() {
        // panel to contain Quick Filter, Register Table, Table Scrollbar
        JPanel tablePanel = TableUtil.createTablePanel();
        // The table must exist before the filter menu and the filter bar, which both reference it.
        registerTable = createEmptyTable();
        // create a filter field for this register
        // add the filter menu button
        filterSplitButton = new RegisterFilterMenu(moneyView,new ActionEvent(registerTable, -1,null));
        // install the filter widgets into the Table Column Space.
        tablePanel.add(installFilterBar(filterSplitButton), BorderLayout.NORTH);
        tablePanel.add(TableUtil.wrapTable(registerTable), BorderLayout.CENTER);
        // adjust column widths
        registerTable.adjustColumns();
        // set sort preferences
        String sort_order = moneyView.getEnvironment().getProperty("RegisterSortOrder");
        // The stored sort order is applied only when the property holds a usable string.
        if (StringUtils.isValid(sort_order)) {
            TableUtils.setSortableTablePreference(registerTable, sort_order);
        }
        //apply filter to table
        filterSplitButton.applyFilters();
        // Update the filter menu and the register table menu
        filterSplitButton.updateMenu(new ActionEvent(registerTable, -1,null));
        // Listeners are added after the filter bar has set the final display model, since the
        // mouse actions and selection adapter act on that table.
        registerTable.getSelectionModel().addListSelectionListener(new RegisterTableSelectionAdapter());
        registerTable.addMouseListener(new RegisterTableMouseActions(new ActionEvent(registerTable, -1,null),filterSplitButton));
        registerTable.getTableHeader().addMouseListener(new RegisterTableMouseActions(new ActionEvent(registerTable,-1,null),filterSplitButton));

        add(createHeaderPanel(MIconsFactory.getImageIcon("resources/icons/appicons/32x32/check.png")), BorderLayout.NORTH);
        add(tablePanel, BorderLayout.CENTER);
        return this;
    }

    @Override
    public Dimension getMinimumSize(){
        return new Dimension(250, 250);
    }

    /**
     * Create the register table. No need to save a reference to this table's
     * model in {@code this}, as it is saved in the quick filter. Add a property change listener on the account
     * cache, so we can update balances, when the current account changes.
     * 
     * @return a register table with empty data model
     */
    private RegisterTable createEmptyTable() {
        // The table starts on a placeholder account with id -1; installFilterBar replaces this
        // model with the quick filter's display model.
        RegisterTable table = new RegisterTable(new RegisterTableModelSortable(new RegisterTableModel(new AccountValueModel(-1L,moneyView))), true);
        table.setName("RegisterTable");
        UiUtil.registerRunningComponent("RegisterTable", table);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setSingleExpansion(true); // Only one Sub Detail row is
        // allowed to be Expanded at a time
        // preferred viewport size of the table
        table.setPreferredScrollableViewportSize(new Dimension(600, 400));
        // add a property change listener to the CachedAccounts class
        CachedAccounts.getInstance(moneyView).addPropertyChangeListener(
                new PropertyChangeListener() {

                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                        // Refreshes the header only when the changed cached account has the same
                        // id as the one shown; events carrying other value types are ignored.
                        if(account!=null && account.isValid()) {
                            if (evt.getNewValue() instanceof AccountValueModel) {
                                if(account.getId()==((AccountValueModel) evt.getNewValue()).getId()) {
                                    // The header update is handed to the event dispatch thread,
                                    // since the cache may fire from another thread.
                                    new EDTrunner() {
                                        @Override
                                        public void edtCode() {
                                            setRegisterHeaderText(account.getName(), account.getOfxBalanceDate(), account.getReconciledBalance(), account.getTodaysBalance(),
                                                    new Date(),account.getRunningBalance(), account.getAccountLocale());
                                        }
                                    }.run();
                                }
                            }
                        }

                    }
                });
        return table;
    }

    /**
     * Get an empty register table model to start with.
     * 
     * @return an empty register table model, so we have something to show at
     *         start-up
     */
    private RegisterTableModelSortable createInitialTableModel() {
        AccountValueModel avm = new AccountValueModel(-1L,moneyView);
        registerTable.setAccount(avm);
        return new RegisterTableModelSortable(new RegisterTableModel(avm));
    }

    private JPanel installFilterBar(RegisterFilterMenu filterSplitButton) {
        JPanel viewOptionsPanel = new JPanel(new BorderLayout(0, 0));
        UiUtil.setThemedLightBorder(viewOptionsPanel);
        // thin spacer above the quick filter
        Dimension filler = new Dimension(1, 0);
        // createInitialTableModel also sets the placeholder account on registerTable, so
        // registerTable must already exist.
        filterField = new RegisterTableQuickFilter(createInitialTableModel(), null);
        filterField.setTable(registerTable);
        // Selection is kept across data changes so filtering or cache updates do not drop the
        // user's row.
        registerTable.setClearSelectionOnTableDataChanges(false);
        registerTable.setModel(filterField.getDisplayTableModel());
        viewOptionsPanel.add(Box.createRigidArea(filler), BorderLayout.NORTH);
        viewOptionsPanel.add(filterField, BorderLayout.CENTER);
        viewOptionsPanel.add(filterSplitButton.getMenu(), BorderLayout.LINE_START);
        CustomizeTableViewMenu customizeMenu = new CustomizeTableViewMenu(new ActionEvent(registerTable, -1,null));
        viewOptionsPanel.add(customizeMenu.getMenu(moneyView), BorderLayout.LINE_END);
        return viewOptionsPanel;
    }

    /**
     * Shows the given account in the register table.
     * 
     * Since we are using an "inflated" table model, we have to set up the model
     * to the new AccountValueModel, then re-apply any filtering based on the
     * user's account selection.
     * 
     * @param avm the account to show
     */
    public void rebuildRegisterTable(AccountValueModel avm) {
        // Only a real account (id other than -1) is loaded, and only once createPanel has built
        // the filter field; a null account, the -1 placeholder or a call before createPanel falls
        // to the else branch, which resets the table only once createPanel has built it.
        if (avm != null && avm.getId() != -1L && filterField != null) {
            this.account = avm;
            // get the Sort order for the table, if it exists
            String sortOrder = TableUtils.getSortableTablePreference(registerTable);
            filterField.setTableModel(new RegisterTableModelSortable(new RegisterTableModel(account)));
            // The table must show the quick filter's display model, not the raw sortable model, or
            // filtering and sorting would be bypassed.
            registerTable.setModel(filterField.getDisplayTableModel());
            registerTable.adjustColumns(account.getAccountLocale());
            registerTable.setAccount(account);
            filterField.applyFilter();
            // apply the status bar menu filters, too
            filterSplitButton.applyFilters();
            // reapply sort order
            account.setSortedBy(((RegisterTableModelSortable)filterField.getTableModel()).getPrimarySortedColumn());
            TableUtils.setSortableTablePreference(registerTable, sortOrder);
            setRegisterHeaderText(account.getName(), account.getOfxBalanceDate(), account.getReconciledBalance(),
                    account.getTodaysBalance(), new Date(), account.getRunningBalance(), account.getAccountLocale());
            DataTipManager.get().hideTips(registerTable);
            // Selecting row 0 is guarded because setRowSelectionInterval throws on an empty table.
            if(registerTable.getModel().getRowCount()>0) {
                registerTable.setRowSelectionInterval(0, 0);
            }
        } else {
            // no valid account: show an empty register
            this.account = avm;
            if (filterField != null) {
                TableUtil.resetSelection(registerTable);
                filterField.setTableModel(createInitialTableModel());
                registerTable.setModel(filterField.getDisplayTableModel());
            }
            // With no account the header falls back to zero balances and the system Swing locale.
            setRegisterHeaderText(null, null, 0.0, 0.0, null, 0.0, I18n.getSystemSwingLocale());
        }
        QuickTransactionPanel qtp=UiUtil.findQuickTransactionPanel();
        if(qtp!=null) {
            // Any pending edit in the quick transaction tab is committed before the account is
            // switched.
            qtp.getSelectedTab().maybeCommit();
            // When the selected tab's transaction status is 4 the method returns here, leaving the
            // quick panel on the old account and skipping the scroll step below.
            if(qtp.getSelectedTab().getModel()!=null && qtp.getSelectedTab().getModel().getTransactionStatus()== Constants.TSTATUS_CANCEL) {
                return;
            }
            qtp.setAccount(account);
            qtp.setSelectedTab(null);
        }
        // scroll to last item on table
        if (registerTable != null && registerTable.getRowCount() > 0) {
            int lastSelectedRow = -1;
            if (account != null) {
                // The cached copy of the account is read because it holds the last selected row,
                // not the passed instance.
                AccountValueModel cashedAccount = CachedAccounts.getInstance(moneyView).get(account.getId());
                lastSelectedRow = cashedAccount.getLastSelectedTableRow();
            }
            // A saved row of 0 or less counts as none and, if AutoScrollToLastEntry is on (default
            // true), scrolls to the last row; for 50 rows that is index 49.
            if (lastSelectedRow <= 0) {
                if (moneyView.getEnvironment().getBooleanProperty("AutoScrollToLastEntry", true)) {
                    TableUtil.scrollToVisible(registerTable, registerTable.getRowCount() - 1, 0);
                }
            } else if (lastSelectedRow <= registerTable.getRowCount()) {
                TableUtil.scrollToVisible(registerTable, lastSelectedRow, 0);
            }
        }
    }


    public void setRegisterHeaderText(String s, Date reconcileDate,Double reconciledBalance, Double todaysBalance, Date todaysBalanceDate,
            Double currentBalance, Locale locale) {
        String newText;
        // Word order follows text direction: account name first for left-to-right locales, label
        // first otherwise; a null name goes through makeSafeString.
        if (I18n.isLeftToRight()) {
            newText = StringUtils.makeSafeString(s) + " "
                    + I18n.getString("frame.register.header.transactions", "transactions");
        } else {
            newText = I18n.getString("frame.register.header.transactions", "transactions") + " "
                    + StringUtils.makeSafeString(s);
        }

        setHeaderText(newText);
        // Uses the account field, not the name argument, so the info panel reflects whatever
        // account was last assigned.
        infoPanel.updateAccountInfoPanel(account,reconcileDate,reconciledBalance,todaysBalance,todaysBalanceDate,currentBalance,locale);
    }

    @Override
    public void doLayout(){
        // StringIndexOutOfBoundsException from the superclass layout is swallowed so one bad pass
        // does not abort painting.
        try{
            super.doLayout();
        } catch(StringIndexOutOfBoundsException e){
            // ignored
        }
    }
    
    public AccountValueModel getAccount() {
        return account;
    }

    public void setAccount(AccountValueModel selectedAccount) {
        this.account = selectedAccount;
    }

    public Vector<InplaceSelectableType> getTableSelectionListeners() {
        return tableSelectionListeners;
    }

    public void setTableSelectionListeners(Vector<InplaceSelectableType> tableSelectionListeners) {
        this.tableSelectionListeners = tableSelectionListeners;
        // A null vector here throws; null entries inside it are skipped.
        for (InplaceSelectableType button:tableSelectionListeners) {
            // Only listeners whose action event id has bit 0x80 set are wired to the table's
            // selection and model; the rest are kept in the vector but not attached. They attach
            // to the model current at this call, so a later setModel in rebuildRegisterTable does
            // not carry them over.
            if(button!=null && (button.getButtonActionEvent().getID() & 0x00000080)!=0) {// table listener only
                registerTable.getSelectionModel().addListSelectionListener(button);
                registerTable.getModel().addTableModelListener(button);
            }
        }

    }

}
