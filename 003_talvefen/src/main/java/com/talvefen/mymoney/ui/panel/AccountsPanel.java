/*
 * Builds the chart-of-accounts view: a header, a quick-filter bar with filter and customize menus,
 * a tree table of accounts, and a side panel with the total balance. createPanel runs its steps in
 * a fixed order. It creates the table, then the filter bar wraps the table's model in the filter's
 * display model, and then setupAccountTable styles the columns and attaches listeners.
 * rebuildAccountsTable repeats the model swap and setup after the displayed columns change. Setup
 * also registers a listener on the cached accounts that refreshes the balance side panel.
 */
package com.talvefen.mymoney.ui.panel;

import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.swing.JideBorderLayout;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.panel.HeaderPanel;
import com.talvefen.mymoney.components.table.AccountsTable;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.menu.AccountsFilterMenu;
import com.talvefen.mymoney.menu.CustomizeTableViewMenu;
import com.talvefen.mymoney.model.AccountsTableModel;
import com.talvefen.mymoney.model.AccountsTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.InplaceSelectableType;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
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
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public class AccountsPanel extends HeaderPanel {
	/**
	 * After installFilterBar, this table's model is the filter's display model, so getModel
	 * returns the filtered view rather than the sortable accounts model.
	 */
	AccountsTable accountsTable;
	CategorizedTableQuickFilter filterField;
	/**
	 * Created in createPanel before installFilterBar, which places this menu in the bar; it is
	 * also handed to the header mouse actions.
	 */
	AccountsFilterMenu filterSplitButton;

	/**
	 * Defines if table listener are initialized
	 */
	boolean listenersInitialized = false;

	/**
	 * View widgets selection listeners
	 */
	Vector<InplaceSelectableType> tableSelectionListeners;
	
	/**
	 * Created in the constructor so the balance can be refreshed before createInfoPanel builds its
	 * component.
	 */
	AccountsSummaryInfoPanel infoPanel;

	/**
	 * The listener vector is kept by reference; setupAccountTable reads it again on each run.
	 */
	public AccountsPanel(Vector<InplaceSelectableType> tableSelectionListeners, MoneyView moneyView) {
		super(new JideBorderLayout(0, 0), moneyView);
		setName("AccountsPanel");
		// passed widgets
		this.tableSelectionListeners = tableSelectionListeners;
		infoPanel = new AccountsSummaryInfoPanel(moneyView);
	}

	@Override
	public Component createPanel() {
		// Header
		setHeaderText(I18n.getString("frame.navigator.coa", "Chart of Accounts"));
		
		// Create table section
		JPanel tablePanel = TableUtil.createTablePanel();
		// create main table
		accountsTable = createAccountTable();
		// Must exist before installFilterBar, which adds this menu's component to the bar.
		filterSplitButton = new AccountsFilterMenu(new ActionEvent(accountsTable, -1, null));
		// installFilterBar also swaps the table's model for the filter's display model, so the
		// setup that follows works on the filtered view.
		tablePanel.add(installFilterBar(), BorderLayout.NORTH);
		tablePanel.add(TableUtil.wrapTable(accountsTable), BorderLayout.CENTER);
		// do main tables setup
		setupAccountTable();
		// restore sortable preference
		String sort_order = moneyView.getEnvironment().getProperty("AccountsSortOrder");
		// The saved order is applied only when the stored property passes StringUtils.isValid;
		// otherwise the table keeps its default order.
		if (StringUtils.isValid(sort_order)) {
			TableUtil.setSortableTablePreference(accountsTable, sort_order);
		}
		// The menu's filters are applied to the fully set-up table, and then the menu state is
		// refreshed against it.
		filterSplitButton.applyFilters();
		filterSplitButton.updateMenu(new ActionEvent(accountsTable, -1, null));
		// deploy panel sections
		add(createHeaderPanel(MIconsFactory.getImageIcon("resources/icons/appicons/32x32/compass.png")),BorderLayout.NORTH);
		add(tablePanel, BorderLayout.CENTER);
		// finish creating panel
		return this;
	}

	@Override
	public JComponent createInfoPanel() {
		// Delegates to the summary panel, which builds a new collapsible pane on each call.
		return infoPanel.createAccountInfoPanel();
	}

	/**
	 * Create a new account table and registers it as running component
	 *
	 * @return created table
	 */
	private AccountsTable createAccountTable() {
		// The sortable model wraps the base accounts model; installFilterBar later wraps it again
		// in the filter's display model.
		AccountsTable table = new AccountsTable(new AccountsTableModelSortable(new AccountsTableModel()));
		table.setName("AccountManagerTable");
		UiUtil.registerRunningComponent("AccountManagerTable", table);
		return table;
	}

	/**
	 * Initializes the AccountTable
	 */
	public void setupAccountTable() {
		// other setup
		accountsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		accountsTable.setExpandAllAllowed(true);
		accountsTable.setShowTreeLines(true);
		accountsTable.setShowGrid(false);
		accountsTable.setIntercellSpacing(new Dimension(0, 0));
		// Column order stays fixed because the width loop below pairs view column i with entry i
		// of the current-column list.
		accountsTable.getTableHeader().setReorderingAllowed(false);

		// Setup column widths
		int id;
		TableColumn column = null;
		for (int i = 0; i < accountsTable.getColumnCount(); i++) {
			column = accountsTable.getColumnModel().getColumn(i);
			column.setCellRenderer(new AccountsCategoryCellRenderer());
			TableColumnType columnType = AccountsTableModel.getTableCurrentColumns(accountsTable).get(i);
			id = new Long(columnType.getId()).intValue();
			// Columns whose type id is 10, 11 or 12 get a 40-pixel preferred width and a 60-pixel
			// maximum; other widths come from the auto-resize that follows.
			if (id == 10 || id == 12 || id == 11) {
				column.setMaxWidth(60);
				column.setPreferredWidth(40);
			}
		}
		TableUtils.autoResizeAllColumns(accountsTable, true);
		// expand all tree node
		accountsTable.expandAll();

		// Setup runs again on every rebuild, and this cleanup call comes before the selection
		// listeners are attached again.
		TableUtil.safeCleanTableListeners(accountsTable);
		// setup listeners which are able to works with this panel
		for (InplaceSelectableType button : tableSelectionListeners) {
			// Only buttons whose action event ID has bit 0x80 set are attached, both to the
			// selection model and to the table model.
			if ((button.getButtonActionEvent().getID() & 0x80) != 0) {
				accountsTable.getSelectionModel().addListSelectionListener(button);
				accountsTable.getModel().addTableModelListener(button);
			}
		}

		// do not instate listeners twice
		if (!listenersInitialized) {
			listenersInitialized = true;
			// These go on during the first setup only. Rebuilds keep the same table object, so the
			// header actions, the cell editor listener and the data-tip registration stay
			// attached.
			accountsTable.getTableHeader().addMouseListener(new AccountsTableMouseActions(
				new ActionEvent(	accountsTable, -1, null), filterSplitButton));
			accountsTable.addCellEditorListener(new AccountsTableCellEditor());
			DataTipManager.get().register(accountsTable);
		}

		// Any property change on the cached accounts refreshes the balance summary.
		CachedAccounts.getInstance(moneyView).addPropertyChangeListener(
										new PropertyChangeListener() {
											@Override
											public void propertyChange(PropertyChangeEvent evt) {
												infoPanel.updateAccountInfoPanel();
											}
										});

		// Refreshes once now so the balance shows without waiting for a change event.
		infoPanel.updateAccountInfoPanel();
	}

	/**
	 * Rebuilds existing account table
	 */
	@SuppressWarnings("unchecked")
	public void rebuildAccountsTable() {
		// The current sort order is read and written back through TableUtil before the columns are
		// rebuilt.
		String sortOrder = TableUtils.getSortableTablePreference(accountsTable);
		TableUtil.setSortableTablePreference(accountsTable, sortOrder);
		// The displayed columns are recomputed on the underlying model. Then the filter's column
		// indices are reset to null and its display model is installed again, so the table picks
		// up the new column set.
		accountsTable.getActualModel().rebuildDisplayedColumns();
		filterField.setColumnIndices(null);
		accountsTable.setModel(filterField.getDisplayTableModel());

		setupAccountTable();

		// Open data tips are hidden, then the text filter and the menu filters are reapplied to
		// the rebuilt view.
		DataTipManager.get().hideTips(accountsTable);
		filterField.applyFilter();
		filterSplitButton.applyFilters();

		infoPanel.updateAccountInfoPanel();
	}

	/**
	 * Creates filter field
	 * @return Component with implemented filter functionality
	 */
	private JPanel installFilterBar() {
		JPanel viewOptionsPanel = new JPanel(new BorderLayout(0, 0));
		UiUtil.setThemedLightBorder(viewOptionsPanel);

		Dimension filler = new Dimension(1,0);
		// The filter is built on the table's model as it is at this point, which is the sortable
		// model from createAccountTable.
		filterField = new CategorizedTableQuickFilter(accountsTable.getModel(),null);
		filterField.setColumnIndices(null);
		filterField.setEnabled(true);
		filterField.setTable(accountsTable);
		// Keeps the row selection when filtering changes the table data.
		accountsTable.setClearSelectionOnTableDataChanges(false);
		// From here on, accountsTable.getModel() returns the filter's display model.
		accountsTable.setModel(filterField.getDisplayTableModel());
		viewOptionsPanel.add(Box.createRigidArea(filler), BorderLayout.NORTH);
		viewOptionsPanel.add(filterField, BorderLayout.CENTER);
		// The filter menu sits before the field and the customize menu after it, with a 1x0 rigid
		// area above.
		viewOptionsPanel.add(filterSplitButton.getMenu(), BorderLayout.BEFORE_LINE_BEGINS);
		CustomizeTableViewMenu customizeMenu = new CustomizeTableViewMenu(new ActionEvent(accountsTable, -1, null));
		viewOptionsPanel.add(customizeMenu.getMenu(moneyView), BorderLayout.AFTER_LINE_ENDS);
		return viewOptionsPanel;
	}

	/**
	 * Returned as the TreeTable supertype; callers that need AccountsTable members must cast.
	 */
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
