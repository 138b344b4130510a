/*
 * Builds a single shared split-button menu that filters the lists table to show either all entries
 * or favorites only, and that sets the table's sort column and direction. The constructor reads
 * the saved filter choice from the properties, installs a JIDE table filter on column 0 and
 * creates the button. updateMenu rebuilds the dropdown items and the button caption from the
 * current filter and sort state. Each menu item changes filteredBy or the sortable model and then
 * calls applyFilters and/or updateMenu, so the check marks and the caption follow every change.
 * The filter choice is written back to the properties only after a menu click, through the
 * saveOrder flag.
 */
package com.talvefen.mymoney.menu;

import com.jidesoft.grid.AbstractFilter;
import com.jidesoft.grid.AbstractTableFilter;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.swing.JideSplitButton;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.table.ListsTable;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.model.ListsTableModel;
import com.talvefen.mymoney.model.ListsTableModelSortable;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.ListsTableActions;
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

public class ListsFiltertMenu extends ListsTableActions {
	/** Current filter state. */
	private int filteredBy;
	/** Description of the current filter. */
	private String filteredByString;
	/**
	 * The split button returned by getMenu; its popup items are cleared and rebuilt on every
	 * updateMenu call.
	 */
	private JideSplitButton menuButton;
	/** Filter used by this menu. */
	private AbstractFilter listsStateFilter;
	
	/** No filter applied. */
	final static private int FILTER_NOFILTER = 0;
	/** Show favorite accounts only. */
	final static private int FILTER_FAVORITEACCOUNTS = 1;
	
	/** True while the data tips are unregistered because the popup is visible. */
	private boolean redoDataTips = false;
	
	/** True if we need to save the order in the properties. */
	private boolean saveOrder = false;
	
	/** Singleton instance. */
	private static ListsFiltertMenu instance;
	
	/** Get the singleton instance. */
	public static ListsFiltertMenu getInstance(final ActionEvent event) {
		if (instance == null) {
			synchronized (ListsFiltertMenu.class) {
				// The first call's event is used to resolve the table entries; later calls return
				// the same instance and ignore their event.
				instance = new ListsFiltertMenu(event);
			}
		}
		return instance;
	}
	
	/** Private constructor. */
	private ListsFiltertMenu(final ActionEvent event) {
		// Resolve entries.
		resolveTableEntries(event);
		
		// Init filter.
		initFilters();
		// Applied while saveOrder is still false, so loading the stored value does not write it
		// back to the properties.
		applyFilters();
		
		// Create menu button.
		menuButton = new JideSplitButton(I18n.getString("menu.filter.view", "View:"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/sort.png"));
		
		menuButton.setOpaque(true);
		menuButton.setBorder(UiUtil.getFormComponentBorder());
		
		if (I18n.isLeftToRight())
			menuButton.setHorizontalAlignment(SwingConstants.LEFT);
		else
			menuButton.setHorizontalAlignment(SwingConstants.RIGHT);
		
		menuButton.setButtonStyle(JideSplitButton.TOOLBOX_STYLE);
		menuButton.setFocusPainted(false);
		menuButton.setAlwaysDropdown(true);
		menuButton.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// While the popup is visible, data tips on the table are unregistered; the flag
				// makes the listener re-register them once, and only after it has removed them
				// itself, because change events fire repeatedly.
				if (menuButton.isPopupMenuVisible()) {
					redoDataTips = true;
					DataTipManager.get().unregister(listsTable);
				} else if (redoDataTips) {
					redoDataTips = false;
					DataTipManager.get().register(listsTable);
				}
			}
		});
	}
	
	/** Initialize filter. */
	private void initFilters() {
		// Read configuration from the MyMoney properties.
		filteredBy = StringUtils.parseInt(Environment.getProperty("ListsFilterOrder"), FILTER_NOFILTER);
		// FILTER_NOFILTER is passed as the fallback for the stored property, and the description
		// is kept in step with filteredBy; a stored number other than 0 or 1 maps to a null
		// description.
		filteredByString = mapFilteredByString(filteredBy);
		
		// In JIDE, returning true from isValueFiltered hides the row. The filter reads filteredBy
		// on each call, so changing the field and refreshing the model switches filters without
		// creating a new filter object.
		listsStateFilter = new AbstractTableFilter() {
			@Override
			public boolean isValueFiltered(final Object value) {
				if (filteredBy == FILTER_NOFILTER) return false;
				
				final ListsTableModelSortable sortedModel = ListsTable.rewrapFilteredModel(listsTable);
				
				// getRowIndex gives the row being tested; mapping it through the sortable model
				// yields the row's entry, so the favorite check uses the entry rather than the
				// cell value.
				final int row = sortedModel.getActualRowAt(getRowIndex());
				final IAmbiguous entry = sortedModel.getSortedEntryAt(row);
				if (entry != null) {
					switch (filteredBy) {
						case FILTER_FAVORITEACCOUNTS:
							// A non-favorite entry returns true and is hidden, e.g. with filter 1
							// an entry whose isFavorite is false disappears; null entries stay
							// visible.
							return !entry.isFavorite();
					}
				}
				
				// Do not filter the entry by default.
				return false;
			}
		};
	}
	
	public void applyFilters() {
		final FilterableTableModel filterableModel = (FilterableTableModel) listsTable.getModel();
		// All column-0 filters are removed before one is added, so repeated calls keep exactly one
		// copy of listsStateFilter instead of stacking duplicates.
		filterableModel.removeAllFilters(0);
		filterableModel.addFilter(0, listsStateFilter);
		filterableModel.setAndMode(true);
		filterableModel.setFiltersApplied(true);
		// refresh re-runs the filter over the rows so that the current filteredBy takes effect.
		filterableModel.refresh();
		
		saveOrder();
	}
	
	/** Rebuild the filter's menu. */
	private void buildMenuEntries(final ActionEvent event) {
		// Resolve entries.
		resolveTableEntries(event);
		
		// Clears the old items so each rebuild starts from an empty popup whose check marks show
		// the state at rebuild time.
		menuButton.removeAll();
		
		// Create control menu items.
		JCheckBoxMenuItem menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_NOFILTER));
		menuitem.setSelected(filteredBy == FILTER_NOFILTER);
		menuitem.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				filteredBy = FILTER_NOFILTER;
				filteredByString = mapFilteredByString(filteredBy);
				
				// Setting saveOrder before applyFilters makes it persist the new choice;
				// updateMenu(null) then plays the click, redraws the check marks and updates the
				// caption.
				saveOrder = true;
				applyFilters();
				updateMenu(null);
			}
		});
		menuButton.add(menuitem);
		
		menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_FAVORITEACCOUNTS));
		menuitem.setSelected(filteredBy == FILTER_FAVORITEACCOUNTS);
		menuitem.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				filteredBy = FILTER_FAVORITEACCOUNTS;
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
	
	/** Sorting submenu. */
	private JMenu createSortingSubmenu() {
		// The column currently used to sorted the table.
		final int primarySortedColumn = listsTableModelSortable.getPrimarySortedColumn();
		
		// ascending stays null when no column is the primary sort, which leaves both Increasing
		// and Decreasing unchecked.
		Boolean ascending = null;
		if (primarySortedColumn != -1) {
			// Check if sorted by increasing or decreasing.
			ascending = listsTableModelSortable.isSortedAscending(primarySortedColumn);
		}
		
		JCheckBoxMenuItem menuitem;
		JMenu subMenu = new JMenu(I18n.getString("menu.filter.sortby", "Sorted by"));
		
		final Vector<TableColumnType> columns = ListsTableModel.getTableCurrentColumns(listsTable);
		// When column information is unavailable, the submenu is returned with no items.
		if (columns == null) {
			return subMenu;
		}
		
		// Entry order item entry.
		menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyEntry", "Sort by Entry order"));
		// Entry order is checked whenever the model is unsorted; clicking it resets the sorting.
		menuitem.setSelected(!listsTableModelSortable.isSorted());
		menuitem.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				listsTableModelSortable.reset();
				updateMenu(null);
			}
		});
		subMenu.add(menuitem);
		
		// Create control menu items.
		for (int i = 0; i < columns.size(); i++) {
			final TableColumnType column = ListsTableModel.getTableCurrentColumns(listsTable).get(i);
			
			menuitem = new JCheckBoxMenuItem(column.getName());
			// The sortable model is addressed by the column's order value, not by the loop index
			// i.
			menuitem.setSelected(listsTableModelSortable.isSortedByColumn(column.getOrder()));
			menuitem.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					listsTableModelSortable.sortColumn(column.getOrder(), true);
					updateMenu(null);
				}
			});
			subMenu.add(menuitem);
		}
		
		subMenu.addSeparator();
		
		menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortIncreasing", "Increasing"));
		menuitem.setSelected(ascending != null && ascending.booleanValue() == true);
		menuitem.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// The direction items do nothing while the table is unsorted, because there is no
				// primary column to re-sort.
				if (listsTableModelSortable.isSorted()) {
					listsTableModelSortable.sortColumn(
							listsTableModelSortable.getPrimarySortedColumn(), true, true);
					updateMenu(null);
				}
			}
		});
		subMenu.add(menuitem);
		
		menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortDecreasing", "Decreasing"));
		menuitem.setSelected(ascending != null && ascending.booleanValue() == false);
		menuitem.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				if (listsTableModelSortable.isSorted()) {
					listsTableModelSortable.sortColumn(
							listsTableModelSortable.getPrimarySortedColumn(), true, false);
					updateMenu(null);
				}
			}
		});
		subMenu.add(menuitem);
		
		return subMenu;
	}
	
	/** Get the menu component. */
	public Component getMenu() {
		return menuButton;
	}
	
	/** Update the menu widget. */
	public void updateMenu(final ActionEvent event) {
		// The click sound plays for a null event or for an event whose ID is not -1; an event with
		// ID -1 rebuilds the menu silently.
		if (event != null && event.getID() != -1) {
			SoundUtil.soundClick();
		}
		else if (event == null) {
			SoundUtil.soundClick();
		}
		buildMenuEntries(event);
		
		String menuText = "";
		String sortedStatus = "";
		String sortedOrder = "";
		boolean notSorted = false;
		
		if (listsTableModelSortable.isSorted()) {
			// The column currently used to sorted the table.
			final int primarySortedColumn = listsTableModelSortable.getPrimarySortedColumn();
			
			Boolean ascending = null;
			// If no primary column is reported, sortedStatus stays empty; if no current column has
			// a matching order, it stays "Sorted by " with no name.
			if (primarySortedColumn != -1) {
				// Describe the sorted column.
				sortedStatus = I18n.getString("menu.filter.sortby", "Sorted by");
				sortedStatus = sortedStatus + " ";
				
				// Looks up the current column whose order matches the primary sorted index.
				final Vector<TableColumnType> columns = ListsTableModel.getTableCurrentColumns(listsTable);
				if (columns != null) {
					for (final TableColumnType column : columns) {
						if (column.getOrder() == primarySortedColumn) {
							sortedStatus = sortedStatus + column.getName();
							break;
						}
					}
				}
			}
			
			ascending = listsTableModelSortable.isSortedAscending(primarySortedColumn);
			if (ascending != null) {
				sortedOrder = ((ascending.booleanValue()) ?
						I18n.getString("menu.filter.sortIncreasing", "Increasing")
						:
						I18n.getString("menu.filter.sortDecreasing", "Decreasing"));
			}
		} else {
			sortedStatus = I18n.getString("menu.filter.sortbyEntry", "Sort by Entry order");
			notSorted = true;
		}
		
		// Build menu text.
		if (I18n.isLeftToRight()) {
			// For left to right languages.
			menuText = menuText + I18n.getString("menu.filter.view", "View");
			menuText = menuText + ": ";
			menuText = menuText + filteredByString;
			menuText = menuText + ",";
			// With the fallback strings, filter 1 and an ascending sort on a column named Name,
			// the caption becomes "View: Show Favorites,Sorted by Name (Increasing) ".
			menuText = menuText + sortedStatus;
			if (!notSorted) {
				menuText = menuText + " ("; 
				menuText = menuText + sortedOrder;
				menuText = menuText + ") ";
			}
		} else {
			// For right to left languages.
			if (!notSorted) {
				// Right-to-left builds the same pieces in reverse order, e.g. " (Increasing)
				// Sorted by Name,Show Favorites :View".
				menuText = menuText + " ("; 
				menuText = menuText + sortedOrder;
				menuText = menuText + ") ";
			}
			menuText = menuText + sortedStatus;
			menuText = menuText + ",";
			menuText = menuText + filteredByString;
			menuText = menuText + " :";
			menuText = menuText + I18n.getString("menu.filter.view", "View");
		}
		
		menuButton.setText(menuText);
	}
	
	/** Save order to the properties. */
	private void saveOrder() {
		// The flag is cleared only after a successful write, so if setProperty throws, the flag
		// stays true and the next applyFilters tries again.
		if (saveOrder) {
			try {
				Environment.setProperty("ListsFilterOrder", "" + filteredBy, true);
				saveOrder = false;
			} catch (Exception e) {
				/* Errors are ignored. */
			}
		}
		
	}
	
	/** Map filter state to a string description. */
	private String mapFilteredByString(final int filterType) {
		// Any value other than the two filter constants returns null.
		switch (filterType) {
			case FILTER_NOFILTER: return I18n.getString("menu.filter.showAllEntries", "Show All Entries");
			case FILTER_FAVORITEACCOUNTS: return I18n.getString("menu.filter.showFavoriteEntries", "Show Favorites");
		}
		
		return null;
	}
}
