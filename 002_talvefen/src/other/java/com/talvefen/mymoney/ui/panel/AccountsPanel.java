package com.talvefen.mymoney.ui.panel;

import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.swing.JideBorderLayout;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.panel.HeaderPanel;
import com.talvefen.mymoney.components.table.AccountsTable;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.menu.AccountsFilterMenu;
import com.talvefen.mymoney.menu.CustomizeTableViewMenu;
import com.talvefen.mymoney.model.AccountsTableModel;
import com.talvefen.mymoney.model.AccountsTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.InplaceSelectableType;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.AccountsTableMouseActions;
import com.talvefen.mymoney.ui.editor.AccountsTableCellEditor;
import com.talvefen.mymoney.ui.filter.CategorizedTableQuickFilter;
import com.talvefen.mymoney.ui.renderer.AccountsCategoryCellRenderer;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.table.TableColumn;

/**
 * Creates the default accounts panel, with default menu, tree table and filter
 * bar, and the accounts info panel.
 * 
 */
public class AccountsPanel extends HeaderPanel {
    /**
     * Per panel: header mouse actions, cell editor and data tips are attached only by the first
     * setupAccountTable call of this panel, so its rebuilds never add them again.
     */
    boolean listenersInitialized = false;

    AccountsTable accountsTable;
    CategorizedTableQuickFilter filterField;
    AccountsFilterMenu filterSplitButton;
    Vector<InplaceSelectableType> tableSelectionListeners;
    AccountsSummaryInfoPanel infoPanel;

    public AccountsPanel(Vector<InplaceSelectableType> aTableSelectionListeners) {
        super(new JideBorderLayout(0, 0));
        setName("AccountsPanel");
        tableSelectionListeners = aTableSelectionListeners;
        infoPanel = new AccountsSummaryInfoPanel();
    }

    /**
     * {@inheritDoc}
     */
    public Component createPanel() {
        setHeaderText(I18n.getString("frame.navigator.coa", "Chart of Accounts"));//$NON-NLS-1$ //$NON-NLS-2$

        final JPanel tablePanel = TableUtil.createTablePanel();
        accountsTable = createAccountTable();

        // Needs accountsTable to exist already, because the table is the event source the menu
        // works against; installFilterBar, called below, also reads filterSplitButton.
        filterSplitButton = new AccountsFilterMenu(new ActionEvent(accountsTable, -1, null));

        // add the quick filter bar
        tablePanel.add(installFilterBar(), BorderLayout.NORTH);
        // installFilterBar must run before this line, because it swaps the table model for the
        // filter's display model and creates filterField.
        tablePanel.add(TableUtil.wrapTable(accountsTable), BorderLayout.CENTER);

        // init accountsTable visual attributes (and other settings)
        setupAccountTable();

        // A saved sort order is applied only when the property holds a valid string; otherwise the
        // table keeps the sort of its model.
        String sort_order = Environment.getProperty("AccountsSortOrder");//$NON-NLS-1$
        if (StringUtils.isValid(sort_order)) {
            TableUtil.setSortableTablePreference(accountsTable, sort_order);
        }

        // initialize the banner with filter's status
        filterSplitButton.applyFilters();
        // Runs after the saved sort and applyFilters, so the banner shows the filter state that is
        // actually in effect.
        filterSplitButton.updateMenu(new ActionEvent(accountsTable, -1, null));

        // pack the header panel content and the full filter panel
        add(createHeaderPanel(MIconsFactory.getImageIcon("resources/icons/appicons/32x32/compass.png")), BorderLayout.NORTH); //$NON-NLS-1$
        add(tablePanel, BorderLayout.CENTER);

        return this;
    }

    /**
     * Build the info panel part.
     */
    public JComponent createInfoPanel() {
        return infoPanel.createAccountInfoPanel();
    }

    /**
     * Creates a new Instance of AccountsTable, sets the name for the table and
     * registers it as a running component.
     * 
     * @return AccountsTable the table instance, with defaults, for the
     * application's account manager
     */
    private AccountsTable createAccountTable() {
        // The sortable model wraps the plain model, and installFilterBar later wraps this sortable
        // model in the quick filter's display model.
        AccountsTable table = new AccountsTable(new AccountsTableModelSortable(new AccountsTableModel()));
        table.setName("AccountManagerTable");//$NON-NLS-1$
        // Registered under the same name given to the table, so both lookups refer to one
        // component.
        UiUtil.registerRunningComponent("AccountManagerTable", table);//$NON-NLS-1$
        return table;
    }

    /**
     * sets UI properties of the table.
     * 
     */
    public void setupAccountTable() {
        // Each call here also serves rebuildAccountsTable, so every step must stay safe to repeat
        // on the same table.
        accountsTable.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        accountsTable.setExpandAllAllowed(true);
        accountsTable.setShowTreeLines(true);
        accountsTable.setShowGrid(false);
        accountsTable.setIntercellSpacing(new Dimension(0, 0));
        accountsTable.getTableHeader().setReorderingAllowed(false);

        TableColumn column = null;
        for (int i = 0; i < (accountsTable.getColumnCount()); i++) {
            column = accountsTable.getColumnModel().getColumn(i);
            column.setCellRenderer(new AccountsCategoryCellRenderer());
            // Column i of the view is matched to entry i of the current column list; the two must
            // stay in the same order and have the same length.
            TableColumnType columnType = (TableColumnType) AccountsTableModel.getTableCurrentColumns(accountsTable).get(i);
            int id = new Long(columnType.getId()).intValue();
            // Columns with ids 10, 11 and 12 are capped at 60 pixels wide with a preferred width
            // of 40; every other column gets its width from the auto resize below.
            if (id == 10 || id == 12 || id == 11) {
                column.setMaxWidth(60);
                column.setPreferredWidth(40);
            }
        }
        TableUtils.autoResizeAllColumns(accountsTable, true);

        // internal listeners...
        accountsTable.expandAll();

        // Clears existing table listeners before the external ones are added again, so repeated
        // setup calls do not register duplicates.
        TableUtil.safeCleanTableListeners(accountsTable);

        // register any listeners external to this instance/context
        // for availability on this table's events
        for (InplaceSelectableType button : tableSelectionListeners) {
            // Only listeners whose action event id has bit 0x80 set are hooked to selection and
            // model changes; an id of 0x81 qualifies, 0x01 does not.
            if (((button.getButtonActionEvent().getID() & 0x80) != 0)) {
                accountsTable.getSelectionModel().addListSelectionListener(button);
                // register on any updates to process on account balances
                accountsTable.getModel().addTableModelListener(button);
            }
        }

        // Guarded by the flag, so this block runs once per panel.
        if (!listenersInitialized) {
            listenersInitialized = true;
            accountsTable.getTableHeader().addMouseListener(new AccountsTableMouseActions(new ActionEvent(accountsTable, -1, null), filterSplitButton));
            accountsTable.addCellEditorListener(new AccountsTableCellEditor());

            DataTipManager.get().register(accountsTable);
        }

        // refresh the info panel whenever the cached accounts change
        CachedAccounts.getInstance().addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                infoPanel.updateAccountInfoPanel();
            }
        });
        infoPanel.updateAccountInfoPanel();
    }

    /**
     * re-sets UI properties of the table and rebuild the associated filter bar.
     * 
     */
    public void rebuildAccountsTable() {
        // The current sort is read and written back before the columns are rebuilt, so the user's
        // sort survives the rebuild.
        String sortOrder = TableUtils.getSortableTablePreference(accountsTable);
        TableUtil.setSortableTablePreference(accountsTable, sortOrder);
        // filterField must already exist, so this method is valid only after createPanel.
        accountsTable.getActualModel().rebuildDisplayedColumns();

        // reset the quick filter bar indices...
        filterField.setColumnIndices(null);

        // select the table model, for the quick filter bar
        accountsTable.setModel(filterField.getDisplayTableModel());

        // re-sets UI properties of the table...
        setupAccountTable();

        // ...and the tree table tool tip
        DataTipManager.get().hideTips(accountsTable);

        // ...and the quick filter bar
        filterField.applyFilter();

        // ...and the filter menu
        filterSplitButton.applyFilters();

        // ...and to process any changes on how the balances should be computed
        infoPanel.updateAccountInfoPanel();
    }

    /**
     * returns a component ready to be inserted in the account panel quick
     * filter part
     * 
     * @return JPanel with embedded Quickfilter field
     */
    private JPanel installFilterBar() {
        JPanel viewOptionsPanel = new JPanel(new BorderLayout(0, 0));
        UiUtil.setThemedLightBorder(viewOptionsPanel);

        Dimension filler = new Dimension(1, 0);

        // Wraps the table's current model, which is the sortable model created in
        // createAccountTable.
        filterField = new CategorizedTableQuickFilter(accountsTable.getModel(), null);

        // Null column indices are passed here and again on rebuild, both times after the columns
        // can change.
        filterField.setColumnIndices(null);

        filterField.setEnabled(true);
        filterField.setTable(accountsTable);
        // Selection is kept when filtering changes the table data, so typing in the filter does
        // not drop the rows the user selected.
        accountsTable.setClearSelectionOnTableDataChanges(false);
        // From here on the table shows the filter's display model, so getModel returns that model
        // rather than the sortable one.
        accountsTable.setModel(filterField.getDisplayTableModel());

        viewOptionsPanel.add(Box.createRigidArea(filler), BorderLayout.NORTH);
        viewOptionsPanel.add(filterField, BorderLayout.CENTER);
        viewOptionsPanel.add(filterSplitButton.getMenu(), BorderLayout.BEFORE_LINE_BEGINS);

        CustomizeTableViewMenu customizeMenu = new CustomizeTableViewMenu(new ActionEvent(accountsTable, -1, null));
        viewOptionsPanel.add(customizeMenu.getMenu(), BorderLayout.AFTER_LINE_ENDS);

        return viewOptionsPanel;
    }

    public TreeTable getAccountsTable() {
        return accountsTable;
    }

    public void setAccountsTable(AccountsTable accountsTable) {
        this.accountsTable = accountsTable;
    }

    public CategorizedTableQuickFilter getFilterField() {
        return filterField;
    }

    public void setFilterField(CategorizedTableQuickFilter filterField) {
        this.filterField = filterField;
    }

}
