/*
 * Builds the lists view: one tree table that shows a single category at a time, such as payees,
 * financial institutions, transaction categories, memorized transactions, tags or securities,
 * under a header and a quick-filter bar. createPanel starts with the general payee category.
 * rebuildListsTable switches categories by giving the filter a new sortable model and then running
 * setupListsTable again. Setup styles the columns, attaches the selection listeners that match the
 * category and sets the header text and icon. currentCategory remembers which category is shown,
 * so a rebuild with null reuses it.
 */
package com.talvefen.mymoney.ui.panel;

import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.swing.JideBorderLayout;
import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.panel.HeaderPanel;
import com.talvefen.mymoney.components.table.ListsTable;
import com.talvefen.mymoney.menu.CustomizeTableViewMenu;
import com.talvefen.mymoney.menu.ListsFilterMenu;
import com.talvefen.mymoney.model.ListsTableModel;
import com.talvefen.mymoney.model.ListsTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.AccountCategoryEnum;
import com.talvefen.mymoney.shared.datatypes.MemorizedCategory;
import com.talvefen.mymoney.shared.datatypes.PayeeCategory;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.TagCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.ICategory;
import com.talvefen.mymoney.shared.interfaces.InplaceSelectableType;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.ListsTableMouseActions;
import com.talvefen.mymoney.ui.editor.ListsTableCellEditor;
import com.talvefen.mymoney.ui.filter.CategorizedTableQuickFilter;
import com.talvefen.mymoney.ui.renderer.ListsCategoryCellRenderer;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public class ListsPanel  extends HeaderPanel {

	/**
	 * Its model becomes the filter's display model in installFilterBar; rebuilds keep this table
	 * object and only swap its model.
	 */
	ListsTable listsTable;
	/**
	 * Holds the category's sortable model; rebuildListsTable replaces that model through
	 * setTableModel.
	 */
	CategorizedTableQuickFilter filterField;

	/**
	 * Category currently shown in the table
	 */
	ICategory currentCategory = PayeeCategory.GENERAL;

	/**
	 * Defines if table listener are initialized
	 */
	boolean listenersInitialized = false;

	/**
	 * View widgets selection listeners
	 */
	Vector<InplaceSelectableType> tableSelectionListeners;

	/**
	 * tableSelectionListeners may be null; setupListsTable checks for this before attaching
	 * anything.
	 */
	public ListsPanel(Vector<InplaceSelectableType> tableSelectionListeners, MoneyView moneyView) {
		super(new JideBorderLayout(0, 0), moneyView);
		setName("ListsPanel");
		// passed widgets
		this.tableSelectionListeners = tableSelectionListeners;
	}

	@Override
	public Component createPanel() {

		// Create table section
		JPanel tablePanel = TableUtil.createTablePanel();
		// create main table
		ICategory startCategory = PayeeCategory.GENERAL;
		listsTable = createListsTable(startCategory);
		// createListsTable does not register the table, so registration happens here.
		UiUtil.registerRunningComponent("ListManagerTable", listsTable);
		// Must run before setup, since installFilterBar casts the table's model to
		// ListsTableModelSortable, a cast that only holds before it installs the filter's display
		// model.
		tablePanel.add(installFilterBar(), BorderLayout.NORTH);
		tablePanel.add(TableUtil.wrapTable(listsTable), BorderLayout.CENTER);
		// do main tables setup
		setupListsTable(startCategory);
		// restore sortable preference
		String sort_order = moneyView.getEnvironment().getProperty("ListsSortOrder");
		// The stored order is applied only when it passes StringUtils.isValid.
		if (StringUtils.isValid(sort_order)) {
			TableUtil.setSortableTablePreference(listsTable, sort_order);
		}
		// The filter menu is obtained through getInstance with no event and then refreshed against
		// the lists table.
		ListsFilterMenu filterMenu = ListsFilterMenu.getInstance(null);
		filterMenu.updateMenu(new ActionEvent(listsTable, -1, null));

		// deploy panel sections
		add(createHeaderPanel(MIconsFactory.getImageIcon("resources/icons/appicons/32x32/folder_users.png")), BorderLayout.NORTH);
		add(tablePanel, BorderLayout.CENTER);
		// finish creating panel
		return this;
	}

	/**
	 * Create a new list table for the given category
	 *
	 * @return the table
	 */
	public ListsTable createListsTable(ICategory category) {
		// The model is built for the given category and wrapped in a sortable model; no filter is
		// attached here.
		ListsTableModel model = new ListsTableModel(category);
		ListsTable table = new ListsTable(new ListsTableModelSortable(model));
		table.setName("ListManagerTable");
		return table;
	}

	/**
	 * Initializes the ListsTable for the given category
	 */
	public void setupListsTable(ICategory category) {
		// other setup
		listsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		listsTable.setExpandAllAllowed(true);
		listsTable.setShowTreeLines(true);
		listsTable.setShowGrid(false);
		// Double-click is off, and toggling a tree node does not select its row.
		listsTable.setDoubleClickEnabled(false);
		listsTable.setIntercellSpacing(new Dimension(0, 0));
		listsTable.getTableHeader().setReorderingAllowed(false);
		listsTable.setSelectRowWhenToggling(false);

		listsTable.setPreferredScrollableViewportSize(new Dimension(600, 400));
		// Setup column widths
		int id;
		TableColumn column = null;
		for (int i = 0; i < listsTable.getColumnCount(); i++) {
			column = listsTable.getColumnModel().getColumn(i);
			column.setCellRenderer(new ListsCategoryCellRenderer());
			TableColumnType columnType = ListsTableModel.getTableCurrentColumns(listsTable).get(i);
			id = new Long(columnType.getId()).intValue();
			// Only columns whose type id is 2 get a 40-pixel preferred width and a 60-pixel
			// maximum; other widths come from the auto-resize that follows.
			if (id == 2) {
				column.setMaxWidth(60);
				column.setPreferredWidth(40);
			}
		}
		TableUtils.autoResizeAllColumns(listsTable, true);
		// expand all tree node
		listsTable.expandAll();

		// Runs on every setup, because rebuildListsTable calls this method again before the
		// listeners below are attached.
		TableUtil.safeCleanTableListeners(listsTable);
		// setup listeners which are able to works with this panel
		if (tableSelectionListeners != null) {
			for (InplaceSelectableType button : tableSelectionListeners) {
				// Only buttons whose action event ID has bit 0x80 set are considered.
				if ((button.getButtonActionEvent().getID() & 0x80) != 0) {
					// A button is attached only when the shown category is an instance of the
					// runtime class of the button's event source. For example, a source of class
					// PayeeCategory is attached while payees are shown, but not while tags are.
					if (button.getButtonActionEvent().getSource().getClass().isInstance(category)) {
						listsTable.getSelectionModel().addListSelectionListener(button);
						listsTable.getModel().addTableModelListener(button);
					}
				}
			}
		}
		// do not instate listeners twice
		if (!listenersInitialized) {
			// These go on once; the table object survives rebuilds, so the header actions, the
			// cell editor listener and the data-tip registration stay in place.
			listenersInitialized = true;
			listsTable.getTableHeader().addMouseListener(new ListsTableMouseActions(new ActionEvent(listsTable,
							-1, null)));
			listsTable.addCellEditorListener(new ListsTableCellEditor());
			DataTipManager.get().register(listsTable);
		}

		// The header follows the category's type; a category that matches none of these branches
		// keeps the previous header text and icon.
		if (category instanceof PayeeCategory) {
			setHeaderText(I18n.getString("frame.navigator.payees", "List of Payees"));
			setHeaderIcon(MIconsFactory.getImageIcon("resources/icons/appicons/32x32/folder_users.png"));
		} else if (category instanceof AccountCategoryEnum) {
			setHeaderText(I18n.getString("frame.navigator.fi", "Financial Institutions"));
			setHeaderIcon(MIconsFactory.getImageIcon("resources/icons/appicons/32x32/folder_fi.png"));
		} else if (category instanceof TransactionCategory) {
			setHeaderText(I18n.getString("frame.navigator.categories", "Transaction Categories"));
			setHeaderIcon(MIconsFactory.getImageIcon("resources/icons/appicons/32x32/categories.png"));
		} else if (category instanceof MemorizedCategory) {
			setHeaderText(I18n.getString("frame.navigator.memorized", "Memorized Transactions"));
			setHeaderIcon(MIconsFactory.getImageIcon("resources/icons/appicons/32x32/memorized.png"));
		} else if (category instanceof TagCategory) {
			setHeaderText(I18n.getString("frame.navigator.tags", "List of Tags"));
			setHeaderIcon(MIconsFactory.getImageIcon("resources/icons/appicons/32x32/tags.png"));
		} else if (category instanceof SecurityCategory) {
			setHeaderText(I18n.getString("frame.navigator.securities", "List of Securities"));
			setHeaderIcon(MIconsFactory.getImageIcon("resources/icons/appicons/32x32/shares.png"));
		}
	}

	/**
	 * Rebuild the ListTable
	 * @param category category to show, or null to keep the current table model
	 */
	@SuppressWarnings("unchecked")
	public void rebuildListsTable(ICategory category) {
		// The sort order is captured before the model swap and written back after setup, so
		// switching categories keeps the current sorting.
		String sortOrder = TableUtils.getSortableTablePreference(listsTable);
		// With null the filter keeps its model and setup uses the category currently shown.
		if (category != null) {
			currentCategory = category;
			// A new sortable model for the new category goes to the filter, whose display model is
			// installed on the table below.
			filterField.setTableModel(new ListsTableModelSortable(new ListsTableModel(category)));
		} else {
			category = currentCategory;
		}
		// The displayed columns are recomputed, the filter's column indices are reset to null, and
		// the filter's display model is installed on the table.
		listsTable.getActualModel().rebuildDisplayedColumns();
		filterField.setColumnIndices(null);
		listsTable.setModel(filterField.getDisplayTableModel());

		setupListsTable(category);

		// set preference; 
		TableUtil.setSortableTablePreference(listsTable, sortOrder);

		// The filter menu is fetched with an event of ID 0 for the lists table; its filters are
		// reapplied after the text filter.
		ListsFilterMenu filterMenu = ListsFilterMenu.getInstance(new ActionEvent(listsTable, 0, null));

		// Open data tips are hidden before the filters are reapplied.
		DataTipManager.get().hideTips(listsTable);
		filterField.applyFilter();
		filterMenu.applyFilters();

	}

	/**
	 * Creates filter field; 
	 *
	 * @return Component with implemented filter functionality
	 */
	private JPanel installFilterBar() {
		JPanel viewOptionsPanel = new JPanel(new BorderLayout(0, 0));
		UiUtil.setThemedLightBorder(viewOptionsPanel);

		Dimension filler = new Dimension(1, 0);

		// The cast holds only while the table still carries the sortable model from
		// createListsTable, which is why this method runs once, before the model swap below.
		ListsTableModelSortable tableModel = ((ListsTableModelSortable) listsTable.getModel());
		filterField = new CategorizedTableQuickFilter(tableModel, null);
		filterField.setTable(listsTable);
		// keep row selection when table content changes
		listsTable.setClearSelectionOnTableDataChanges(false);

		// From here on, the table's model is the filter's display model.
		listsTable.setModel(filterField.getDisplayTableModel());

		// create filter split button menu
		ListsFilterMenu splitButton = ListsFilterMenu.getInstance(new ActionEvent(listsTable, -1, null));

		viewOptionsPanel.add(Box.createRigidArea(filler), BorderLayout.NORTH);
		viewOptionsPanel.add(filterField, BorderLayout.CENTER);
		// The filter menu sits before the field and the customize menu after it, with a 1x0 rigid
		// area above.
		viewOptionsPanel.add(splitButton.getMenu(), BorderLayout.BEFORE_LINE_BEGINS);

		CustomizeTableViewMenu customizeMenu = new CustomizeTableViewMenu(new ActionEvent(listsTable, -1, null));
		viewOptionsPanel.add(customizeMenu.getMenu(moneyView), BorderLayout.AFTER_LINE_ENDS);

		return viewOptionsPanel;
	}

	/**
	 * Returned as the TreeTable supertype; callers that need ListsTable members must cast.
	 */
	public TreeTable getListsTable() {
		return listsTable;
	}

	public void setListsTable(ListsTable listsTable) {
		this.listsTable = listsTable;
	}

	public CategorizedTableQuickFilter getFilterField() {
		return filterField;
	}

	public void setFilterField(CategorizedTableQuickFilter filterField) {
		this.filterField = filterField;
	}

}
