/*
 * Builds the split button over the accounts table that picks a status filter (all, open, closed,
 * favorite or online accounts) and a sort column and direction, and labels the button with both
 * choices. The filter index lives in filteredBy. It is loaded from the "AccountsFilterOrder"
 * environment property in initFilters and read by the single table filter each time rows are
 * refreshed. It is written back by saveOrder only after a menu click. Each click applies the
 * change and then calls updateMenu, which rebuilds every entry and the label, so the ticks are
 * always recomputed from filteredBy and the sortable model. Data tips on the table are switched
 * off while the popup is open.
 */
package com.talvefen.mymoney.menu;

import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.grid.AbstractTableFilter;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.table.AccountsTable;
import com.talvefen.mymoney.components.toolboxbutton.MSplitButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.model.AccountsTableModel;
import com.talvefen.mymoney.model.AccountsTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.actions.AccountsTableActions;
import com.talvefen.mymoney.util.SoundUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AccountsFilterMenu extends AccountsTableActions {
	private final MSplitButton menuButton;
	/**
	 * Holds one of the FILTER_* values. A stored property may hold any int: an unknown value hides
	 * no rows, and mapFilteredByString returns null for it.
	 */
	private int filteredBy;
	private String filteredByString;
	private AbstractFilter accountStateFilter;
	/**
	 * Set only when this listener unregistered the data tips, so the later register call happens
	 * once, on the first change after the popup closes.
	 */
	private boolean redoDataTips = false;
	/**
	 * Gate for saveOrder(). Only the menu items set it, so calling applyFilters from elsewhere
	 * leaves the stored property untouched.
	 */
	private boolean saveOrder = false;
	
	// filter
    public static final int FILTER_NOFILTER = 0;
    /**
     * The FILTER_* values are stored as decimal strings in the environment property, and
     * buildMenuEntries passes the same numbers 0 to 4 as literals to mapFilteredByString.
     */
    public static final int FILTER_OPENACCOUNTS = 1;
    public static final int FILTER_CLOSEDACCOUNTS = 2;
    public static final int FILTER_FAVORITEACCOUNTS = 3;
    public static final int FILTER_ONLINEACCOUNTS = 4;

	/**
	 * The constructor creates the button but no entries; updateMenu must run before the button
	 * shows any items.
	 */
	public AccountsFilterMenu(ActionEvent event) {
		super(SwingMoneyView.singleInstance);
		resolveTableEntries(event);
		initFilters();
		// contains the filter popup menu
		menuButton = new MSplitButton(
				I18n.getString("menu.filter.view", "View:"),
				MIconsFactory
						.getImageIcon("resources/icons/appicons/16x16/sort.png"));
		// A popup that becomes visible unregisters the table from DataTipManager, and the next
		// change with the popup hidden registers it again.
		menuButton.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				if (menuButton.isPopupMenuVisible()) {
					redoDataTips = true;
					DataTipManager.get().unregister(accountsTable);
				} else {
					if (redoDataTips) {
						redoDataTips = false;
						DataTipManager.get().register(accountsTable);
					}
				}
			}
		});
	}
	
	/**
	 * Initialize filters.
	 */
	private void initFilters() {
		// initialize the account status filter order
		filteredBy = StringUtils.parseInt(SwingMoneyView.singleInstance
				.getEnvironment().getProperty("AccountsFilterOrder"),
				FILTER_NOFILTER);
		// initialize the Ordered By string
		filteredByString = mapFilteredByString(filteredBy);
		// Handles the open, closed, favorite, online and all filters.
		accountStateFilter = new AbstractTableFilter() {

			// Returns true to hide the row. For example, with filteredBy at FILTER_OPENACCOUNTS a
			// closed account gives isClosed() true and is hidden, while an open one gives false
			// and stays.
			public boolean isValueFiltered(Object value) {
				boolean retValue = false;
				// No filter applied
				if (filteredBy == FILTER_NOFILTER) {
					return false;
				}
				// get the rewrapped sortable model
				AccountsTableModelSortable ats = AccountsTable
						.rewrapFilteredModel(accountsTable);
				// use the status row index.
				int row = ats.getActualRowAt(getRowIndex());
				AccountValueModel avm = ats.getSortedAccountAt(row);
				// Rows with no account behind them are never hidden.
				if (avm == null) {
					return retValue;
				}
				if (filteredBy == FILTER_OPENACCOUNTS) {
					retValue = avm.isClosed();
				} else if (filteredBy == FILTER_CLOSEDACCOUNTS) {
					retValue = !avm.isClosed();
				} else if (filteredBy == FILTER_FAVORITEACCOUNTS) {
					retValue = !avm.isFavorite();
				} else if (filteredBy == FILTER_ONLINEACCOUNTS) {
					retValue = !avm.isOnline();
				}
				return retValue;
			}
		};
	}

	/**
	 * Apply the filters to the accounts table.
	 */
	public void applyFilters() {
		// The cast requires the table's model to be a FilterableTreeTableModel.
		FilterableTreeTableModel ftm = (FilterableTreeTableModel) accountsTable
				.getModel();
		// Make sure we don't keep any children if their
		// parents don't match the filter
		ftm.setKeepAllChildren(false);
		// Clears the filters of column 0 before the state filter is added again, then refresh
		// re-evaluates every row.
		ftm.removeAllFilters(0);
		ftm.addFilter(accountStateFilter);
		ftm.setAndMode(true);
		// tell the model and table whether we have active filters
		ftm.setFiltersApplied(true);
		ftm.refresh();
		// save the filter order 
		saveOrder();
	}

	/**
	 * Build the View menu list and add to the Menu button.
	 * @param event the event used to resolve the table entries
	 */
	private void buildMenuEntries(ActionEvent event) {
		// The entries are rebuilt from scratch on each call, so each item's tick reflects the
		// current filteredBy.
		resolveTableEntries(event);
		menuButton.removeAll();
		JCheckBoxMenuItem menuitem = new JCheckBoxMenuItem(
				mapFilteredByString(0));
		menuitem.setSelected(filteredBy == FILTER_NOFILTER);
		// Each filter item follows the same steps: set filteredBy and its label, mark the order
		// for saving, apply the filters, then rebuild the menu and label through updateMenu(null),
		// which also plays the click sound.
		menuitem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				filteredBy = FILTER_NOFILTER;
				filteredByString = mapFilteredByString(filteredBy);
				saveOrder = true;
				applyFilters();
				updateMenu(null);
			}
		});
		menuButton.add(menuitem);
		menuitem = new JCheckBoxMenuItem(mapFilteredByString(1));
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
		menuitem = new JCheckBoxMenuItem(mapFilteredByString(2));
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
		menuitem = new JCheckBoxMenuItem(mapFilteredByString(3));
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
		menuitem = new JCheckBoxMenuItem(mapFilteredByString(4));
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
		
		menuButton.add(createSortingSubmenu());
	}
	
	private JMenu createSortingSubmenu() {
		// determine the primary sorted column, if any
		int primarySortedColumn = accountsTableModelSortable
				.getPrimarySortedColumn();
		// Stays null when no column is the primary sort, so neither the Increasing nor the
		// Decreasing item is ticked.
		Boolean ascending = null;
		if (primarySortedColumn != -1) {
			ascending = accountsTableModelSortable
					.isSortedAscending(primarySortedColumn);
		}
		// create the menu
		JMenu subMenu = new JMenu(I18n.getString("menu.filter.sortby",
				"Sorted by"));
		// get the current columns
		Vector<TableColumnType> columns = AccountsTableModel
				.getTableCurrentColumns(accountsTable);
		// With no current columns, the submenu is returned holding only its title.
		if (columns == null) {
			return subMenu;
		}
		// entry order
		JCheckBoxMenuItem menuitem = new JCheckBoxMenuItem(
				I18n.getString("menu.filter.sortbyEntry", "Sort by Entry order"));
		menuitem.setSelected(!accountsTableModelSortable.isSorted());
		menuitem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// reset() returns the model to entry order, the state in which isSorted() is
				// false.
				accountsTableModelSortable.reset();
				updateMenu(null);
			}
		});
		subMenu.add(menuitem);
		// add an item for each column
		for (int i = 0; i < columns.size(); i++) {
			final TableColumnType column = columns.get(i);
			menuitem = new JCheckBoxMenuItem(column.getName());
			menuitem.setSelected(accountsTableModelSortable
					.isSortedByColumn(column.getOrder()));
			menuitem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					accountsTableModelSortable.sortColumn(column.getOrder(),
							true);
					updateMenu(null);
				}
			});
			subMenu.add(menuitem);
		}
		subMenu.addSeparator();
		// ascending order
		menuitem = new JCheckBoxMenuItem(I18n.getString(
				"menu.filter.sortIncreasing", "Increasing"));
		menuitem.setSelected(ascending != null && ascending.booleanValue());
		menuitem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The direction items do nothing unless the model is sorted, since otherwise there
				// is no primary column to re-sort.
				if (accountsTableModelSortable.isSorted()) {
					accountsTableModelSortable.sortColumn(
							accountsTableModelSortable
									.getPrimarySortedColumn(), true, true);
					updateMenu(null);
				}
			}
		});
		subMenu.add(menuitem);
		// descending order
		menuitem = new JCheckBoxMenuItem(I18n.getString(
				"menu.filter.sortDecreasing", "Decreasing"));
		menuitem.setSelected(ascending != null && !ascending.booleanValue());
		menuitem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (accountsTableModelSortable.isSorted()) {
					accountsTableModelSortable.sortColumn(
							accountsTableModelSortable
									.getPrimarySortedColumn(), true, false);
					updateMenu(null);
				}
			}
		});
		subMenu.add(menuitem);
		return subMenu;
	}

	/**
	 * @return gets the filter menu.
	 */
	public Component getMenu() {
		return menuButton;
	}
	
	public void updateMenu(ActionEvent event) {
		// A click sound plays for a null event or any event whose id is not -1, so events with id
		// -1 rebuild the menu silently.
		if (event != null && event.getID() != -1) {
			SoundUtil.soundClick();
		} else if (event == null) {
			SoundUtil.soundClick();
		}
		// Build the menu entries
		buildMenuEntries(event);
		// set the label of the menu button to describe the
		// current order and filter
		String menuText = "";
		String sortedStatus = "";
		String sortedOrder = "";
		boolean notSorted = false;
		if (accountsTableModelSortable.isSorted()) {
			// determine the primary sorted column, if any
			int primarySortedColumn = accountsTableModelSortable
					.getPrimarySortedColumn();
			Boolean ascending = null;
			if (primarySortedColumn != -1) {
				sortedStatus = I18n.getString("menu.filter.sortby", "Sorted by");
				sortedStatus += " ";
				Vector<TableColumnType> columns = AccountsTableModel
				.getTableCurrentColumns(accountsTable);
				// The name is added only for an index below the last column. With 5 columns and
				// primary column 4, 4 < 4 fails and the text stays "Sorted by " with no name.
				if (primarySortedColumn < columns.size() - 1) {// do not use the
					// last column
					TableColumnType column = columns
							.get(primarySortedColumn);
					sortedStatus += column.getName();
				}
			}
			ascending = accountsTableModelSortable.isSortedAscending(primarySortedColumn);
			// sortedOrder stays empty when the model reports no direction, so the label shows " ()
			// ".
			if (ascending != null) {
				sortedOrder = ascending.booleanValue() ? I18n.getString(
						"menu.filter.sortIncreasing", "Increasing")
						: I18n.getString("menu.filter.sortDecreasing",
								"Decreasing");
			}
		} else {
			sortedStatus = I18n.getString("menu.filter.sortbyEntry",
					"Sort by Entry order");
			// When unsorted, no direction parenthesis is added to the label.
			notSorted = true;

		}
		// Left-to-right example: "View: Show Open Accounts,Sorted by Name (Increasing) ". There is
		// no space after the comma. Right-to-left layouts build the same parts in reverse order.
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
	 * Save the filter order to the environment properties.
	 */
	private void saveOrder() {
		if (saveOrder) {
			// If setProperty throws, the exception is dropped and saveOrder stays true, so the
			// next applyFilters tries to write again.
			try {
				SwingMoneyView.singleInstance.getEnvironment().setProperty(
						"AccountsFilterOrder", "" + filteredBy, true);
				saveOrder = false;
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Map the Filter string based on order.
	 * @param i index of the filter order.
	 * @return the filter order string.
	 */
	private String mapFilteredByString(int i) {
	    // Maps the FILTER_* values to localized labels, with English defaults when a key is
	    // missing.
	    switch (i) {
	    case FILTER_NOFILTER:
	        return I18n.getString("menu.filter.showAllAccounts",
	                "Show All Accounts");
	    case FILTER_OPENACCOUNTS:
	        return I18n.getString("menu.filter.showOpenAccounts",
	                "Show Open Accounts");
	    case FILTER_CLOSEDACCOUNTS:
	        return I18n.getString("menu.filter.showClosedAccounts",
	                "Show Closed Accounts");
	    case FILTER_FAVORITEACCOUNTS:
	        return I18n.getString("menu.filter.showFavoriteAccounts",
	                "Show Favorite Accounts");
	    case FILTER_ONLINEACCOUNTS:
	        return I18n.getString("menu.filter.showOnlineAccounts",
	                "Show Online Accounts");
	    }
	    // Reached for any index outside 0 to 4.
	    return null;
	}

}
