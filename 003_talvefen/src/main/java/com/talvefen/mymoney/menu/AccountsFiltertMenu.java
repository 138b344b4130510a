/*
 * Builds a drop-down split button that chooses which accounts the accounts table shows (all, open,
 * closed, favorite or online) and how the table is sorted, and labels the button with the current
 * choice. The filter code is read from the Environment property "AccountsFilterOrder" when the
 * object is built. It is applied through one table filter on the table's filterable model and
 * written back only after the user picks a filter. Each pick sets filteredBy, reapplies the
 * filters and calls updateMenu, which rebuilds every menu entry so the check marks match the
 * current state, then recomputes the button text. The menu has no entries until updateMenu is
 * first called.
 */
package com.talvefen.mymoney.menu;

import com.jidesoft.grid.AbstractFilter;
import com.jidesoft.grid.AbstractTableFilter;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.swing.JideSplitButton;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.table.AccountsTable;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.model.AccountsTableModel;
import com.talvefen.mymoney.model.AccountsTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.AccountsTableActions;
import com.talvefen.mymoney.util.SoundUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AccountsFiltertMenu extends AccountsTableActions {

	/**
	 * Returned by getMenu; its items are removed and rebuilt on every updateMenu.
	 */
	private JideSplitButton	menuButton;

	/**
	 * One of the FILTER_ codes; the filter reads it on every row test, so a change shows up on the
	 * next refresh in applyFilters.
	 */
	private int							filteredBy;
	/**
	 * Label shown in the button text; null when filteredBy holds a code outside 0 to 4.
	 */
	private String					filteredByString;
	/**
	 * Created once in initFilters and added again to the model on each applyFilters.
	 */
	private AbstractFilter	accountStateFilter;

	/**
	 * These codes are what gets stored in the property, and the menu lists them in this order.
	 */
	private final static int	FILTER_NOFILTER					= 0;
	private final static int	FILTER_OPENACCOUNTS			= 1;
	private final static int	FILTER_CLOSEDACCOUNTS		= 2;
	private final static int	FILTER_FAVORITEACCOUNTS	= 3;
	private final static int	FILTER_ONLINEACCOUNTS		= 4;

	/**
	 * Set only while the drop-down is open, so data tips are registered again only if this
	 * listener unregistered them.
	 */
	private boolean					redoDataTips						= false;

	/**
	 * Set by a menu pick and cleared after a successful write, so applyFilters calls that do not
	 * come from a pick do not persist the filter.
	 */
	private boolean					saveOrder								= false;

	/**
	 * Table references are resolved first, so the filter and the change listener find
	 * accountsTable set when they run later.
	 */
	public AccountsFiltertMenu(ActionEvent event) {

		resolveTableEntries(event);

		initFilters();

		// build a split button
		menuButton = new JideSplitButton(I18n.getString("menu.filter.view", "View:"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/sort.png"));
		menuButton.setOpaque(true);
		menuButton.setBorder(UiUtil.getFormComponentBorder());

		if (I18n.isLeftToRight())
			menuButton.setHorizontalAlignment(SwingConstants.LEFT);
		else
			menuButton.setHorizontalAlignment(SwingConstants.RIGHT);

		menuButton.setButtonStyle(JideSplitButton.TOOLBOX_STYLE);
		menuButton.setFocusPainted(false);
		menuButton.setAlwaysDropdown(true);
		// data tips are suspended while the drop-down is open
		menuButton.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {

				if (menuButton.isPopupMenuVisible()) {

					redoDataTips = true;
					DataTipManager.get().unregister(accountsTable);

				} else if (redoDataTips) {

					redoDataTips = false;
					DataTipManager.get().register(accountsTable);

				}
			}
		});

	}

	private void initFilters() {

		// The 0 passed here serves as the fallback, so a missing or unreadable property shows all
		// accounts.
		filteredBy = StringUtils.parseInt(Environment.getProperty("AccountsFilterOrder"), 0);
		filteredByString = mapFilteredByString(filteredBy);

		// build the filters
		accountStateFilter = new AbstractTableFilter() {

			// Returning true hides the row. The passed value is ignored; the account is found from
			// the row under test, whose index is mapped through the sortable model to its actual
			// row. Example: with FILTER_CLOSEDACCOUNTS an open account gives !false, which is
			// true, so it is hidden. A row with no account model is kept.
			public boolean isValueFiltered(Object value) {
				boolean retValue = false;

				// With no filter every row is kept without touching the model.
				if (filteredBy == 0)
					return false;
				
				AccountsTableModelSortable ats = AccountsTable.rewrapFilteredModel(accountsTable);
				int row = ats.getActualRowAt(getRowIndex());
				AccountValueModel avm = ats.getSortedAccountAt(row);

				if (avm != null) {

					if (filteredBy == FILTER_OPENACCOUNTS)
						retValue = avm.isClosed();

					else if (filteredBy == FILTER_CLOSEDACCOUNTS)
						retValue = !avm.isClosed();

					else if (filteredBy == FILTER_FAVORITEACCOUNTS)
						retValue = !avm.isFavorite();

					else if (filteredBy == FILTER_ONLINEACCOUNTS)
						retValue = !avm.isOnline();
				}

				return retValue;

			}
		};

	}

	/**
	 * Filters on column 0 are cleared, the state filter is added in AND mode, filtering is
	 * switched on and the model refreshes so every row is tested against filteredBy. The table
	 * model must be a FilterableTreeTableModel, or the cast throws.
	 */
	public void applyFilters() {

		FilterableTreeTableModel ftm = (FilterableTreeTableModel) accountsTable.getModel();
		ftm.removeAllFilters(0);
		ftm.addFilter(accountStateFilter);
		ftm.setAndMode(true);
		ftm.setFiltersApplied(true);
		ftm.refresh();

		// save state
		saveOrder();

	}

	/**
	 * Adds five filter items, each checked when it matches filteredBy, then a separator and the
	 * sort submenu. Each item's listener follows the same path: set the code, mark it for saving,
	 * reapply the filters, then rebuild the menu.
	 */
	private void buildMenuEntries(ActionEvent event) {

		resolveTableEntries(event);

		// Old items are cleared so a rebuild does not add the same entries twice.
		menuButton.removeAll();

		JCheckBoxMenuItem menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_NOFILTER));
		menuitem.setSelected(filteredBy == FILTER_NOFILTER);
		menuitem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				filteredBy = FILTER_NOFILTER;
				filteredByString = mapFilteredByString(filteredBy);
				// Must be set before applyFilters, whose saveOrder call checks this flag.
				saveOrder = true;

				applyFilters();
				updateMenu(null);

			}
		});
		menuButton.add(menuitem);

		menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_OPENACCOUNTS));
		menuitem.setSelected(filteredBy == FILTER_OPENACCOUNTS);
		menuitem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				filteredBy = FILTER_OPENACCOUNTS;
				filteredByString = mapFilteredByString(filteredBy);
				saveOrder = true;

				applyFilters();
				updateMenu(null);
			}
		});
		menuButton.add(menuitem);

		menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_CLOSEDACCOUNTS));
		menuitem.setSelected(filteredBy == FILTER_CLOSEDACCOUNTS);
		menuitem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				filteredBy = FILTER_CLOSEDACCOUNTS;
				filteredByString = mapFilteredByString(filteredBy);
				saveOrder = true;

				applyFilters();
				updateMenu(null);

			}
		});
		menuButton.add(menuitem);

		menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_FAVORITEACCOUNTS));
		menuitem.setSelected(filteredBy == FILTER_FAVORITEACCOUNTS);
		menuitem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				filteredBy = FILTER_FAVORITEACCOUNTS;
				filteredByString = mapFilteredByString(filteredBy);
				saveOrder = true;

				applyFilters();
				updateMenu(null);

			}
		});
		menuButton.add(menuitem);

		menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_ONLINEACCOUNTS));
		menuitem.setSelected(filteredBy == FILTER_ONLINEACCOUNTS);
		menuitem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				filteredBy = FILTER_ONLINEACCOUNTS;
				filteredByString = mapFilteredByString(filteredBy);
				saveOrder = true;

				applyFilters();
				updateMenu(null);

			}
		});
		menuButton.add(menuitem);

		menuButton.addSeparator();

		// Add the Sorting list to the menu
		menuButton.add(createSortingSubmenu());

	}

	/**
	 * Builds the sort submenu with an entry-order item, one item per current column and the two
	 * direction items. A column item is checked when the model is sorted by that column's order
	 * value. Picking a column sorts by that order value. The direction items re-sort the primary
	 * sorted column and do nothing while the model is unsorted.
	 */
	private JMenu createSortingSubmenu() {

		int primarySortedColumn = accountsTableModelSortable.getPrimarySortedColumn();
		Boolean ascending = null;
		// A value of -1 means there is no primary sorted column; ascending then stays null and
		// neither direction item is checked.
		if (primarySortedColumn != -1)
			ascending = accountsTableModelSortable.isSortedAscending(primarySortedColumn);

		JMenu subMenu = new JMenu(I18n.getString("menu.filter.sortby", "Sorted by"));

		Vector<TableColumnType> columns = AccountsTableModel.getTableCurrentColumns(accountsTable);
		// Without a column list the submenu is returned empty, without even the entry-order item.
		if (columns == null)
			return subMenu;

		JCheckBoxMenuItem menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyEntry", "Sort by Entry order"));
		menuitem.setSelected(!accountsTableModelSortable.isSorted());

		menuitem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				accountsTableModelSortable.reset();
				updateMenu(null);
			}
		});

		subMenu.add(menuitem);

		for (int i = 0; i < columns.size(); i++) {

			// Declared inside the loop, so each listener captures its own column.
			TableColumnType column = AccountsTableModel.getTableCurrentColumns(accountsTable).get(i);
			menuitem = new JCheckBoxMenuItem(column.getName());
			menuitem.setSelected(accountsTableModelSortable.isSortedByColumn(column.getOrder()));

			menuitem.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {

					accountsTableModelSortable.sortColumn(column.getOrder(), true);
					updateMenu(null);
				}
			});

			subMenu.add(menuitem);
		}

		subMenu.addSeparator();

		menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortIncreasing", "Increasing"));
		// Checking for null first keeps the Boolean from being unboxed when nothing is sorted.
		menuitem.setSelected(ascending != null && ascending);
		menuitem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				if (accountsTableModelSortable.isSorted()) {
					accountsTableModelSortable.sortColumn(accountsTableModelSortable.getPrimarySortedColumn(), true, true);
					updateMenu(null);
				}
			}
		});
		subMenu.add(menuitem);

		menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortDecreasing", "Decreasing"));
		menuitem.setSelected(ascending != null && !ascending);
		menuitem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				if (accountsTableModelSortable.isSorted()) {
					accountsTableModelSortable.sortColumn(accountsTableModelSortable.getPrimarySortedColumn(), true, false);
					updateMenu(null);
				}
			}
		});
		subMenu.add(menuitem);

		return subMenu;
	}

	public Component getMenu() {

		return menuButton;
	}

	/**
	 * Plays a click unless the event has ID -1, rebuilds the entries and then sets the button
	 * text. Example for a left-to-right layout, filtered to open accounts and sorted by a column
	 * named Balance in ascending order: "View: Show Open Accounts,Sorted by Balance (Increasing)
	 * ".
	 */
	public void updateMenu(ActionEvent event) {

		// Menu picks pass null and so click; a non-null event with ID -1 stays silent.
		if (event != null && event.getID() != -1)
			SoundUtil.soundClick();
		else if (event == null)
			SoundUtil.soundClick();

		buildMenuEntries(event);

		// update the main menu text
		String menuText = "";
		String sortedStatus = "";
		String sortedOrder = "";
		boolean notSorted = false;
		if (accountsTableModelSortable.isSorted()) {

			int primarySortedColumn = accountsTableModelSortable.getPrimarySortedColumn();
			Boolean ascending = null;
			if (primarySortedColumn != -1) {
				sortedStatus = I18n.getString("menu.filter.sortby", "Sorted by");
				sortedStatus += " ";
				// primarySortedColumn holds a column order value, so the column is looked up by its
				// order among the current columns.
				for (TableColumnType column : AccountsTableModel.getTableCurrentColumns(accountsTable)) {
					// Only the column whose order value matches has its name appended; if none
					// matches, only "Sorted by " remains.
					if (column.getOrder() == primarySortedColumn)
						sortedStatus += column.getName();
				}
			}

			ascending = accountsTableModelSortable.isSortedAscending(primarySortedColumn);
			if (ascending != null) {
				sortedOrder = ascending ? I18n.getString("menu.filter.sortIncreasing", "Increasing") : I18n.getString("menu.filter.sortDecreasing", "Decreasing");
			}
		} else {
			// Unsorted text shows no direction in parentheses.
			sortedStatus = I18n.getString("menu.filter.sortbyEntry", "Sort by Entry order");
			notSorted = true;
		}

		if (I18n.isLeftToRight()) {
			menuText += I18n.getString("menu.filter.view", "View");
			menuText += ": ";
			menuText += filteredByString;
			menuText += ",";
			menuText += sortedStatus;

			if (!notSorted) {
				menuText += " (";
				menuText += sortedOrder;
				menuText += ") ";
			}

		} else {
			// Right-to-left text puts the same pieces in reverse order and ends with " :" and the
			// View label.
			if (!notSorted) {
				menuText += " (";
				menuText += sortedOrder;
				menuText += ") ";
			}
			menuText += sortedStatus;
			menuText += ",";
			menuText += filteredByString;
			menuText += " :";
			menuText += I18n.getString("menu.filter.view", "View");
		}
		
		menuButton.setText(menuText);

	}

	/**
	 * On success the flag is cleared. If the write throws, the exception is ignored and the flag
	 * stays set, so the next applyFilters tries the write again.
	 */
	private void saveOrder() {

		if (saveOrder) {
			try {
				Environment.setProperty("AccountsFilterOrder", "" + filteredBy, true);
				saveOrder = false;
			} catch (Exception e1) {
			}
		}

	}

	/**
	 * Maps a filter code to its localized label, with an English default; any other code gives
	 * null.
	 */
	private String mapFilteredByString(int i) {

		switch (i) {
		case FILTER_NOFILTER:
			return I18n.getString("menu.filter.showAllAccounts", "Show All Accounts");
		case FILTER_OPENACCOUNTS:
			return I18n.getString("menu.filter.showOpenAccounts", "Show Open Accounts");
		case FILTER_CLOSEDACCOUNTS:
			return I18n.getString("menu.filter.showClosedAccounts", "Show Closed Accounts");
		case FILTER_FAVORITEACCOUNTS:
			return I18n.getString("menu.filter.showFavoriteAccounts", "Show Favorite Accounts");
		case FILTER_ONLINEACCOUNTS:
			return I18n.getString("menu.filter.showOnlineAccounts", "Show Online Accounts");
		default:
			return null;
		}

	}

}
