/*
 * A singleton split button for the lists table that offers two filter choices, showing all entries
 * or only favorites, plus a sorting submenu, and whose caption summarises the current filter and
 * sort. The filter choice is read from the "ListsFilterOrder" environment property when the
 * instance is built. It is held in filteredBy, which the installed table filter reads each time
 * rows are evaluated, and it is written back through saveOrder only after the user picks a filter.
 * Each updateMenu call rebuilds the items and then the caption, and data tips are switched off
 * while the popup is open.
 */
package com.talvefen.mymoney.menu;

import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.grid.AbstractTableFilter;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.toolboxbutton.MSplitButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.model.ListsTableExpandableRow;
import com.talvefen.mymoney.model.ListsTableModel;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.actions.ListsTableActions;
import com.talvefen.mymoney.util.SoundUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Filter and sorting menu button for the lists table.
 */
public class  ListsFilterMenu extends ListsTableActions {
	/**
	 * Returned by getMenu; buildMenuEntries clears its items and adds them again on every
	 * updateMenu call.
	 */
	private final MSplitButton 	menuButton;
	/**
	 * Holds one of the FILTER_ constants; changing it and then calling applyFilters changes which
	 * rows are shown.
	 */
	private int 				filteredBy;
	/**
	 * Localised label for filteredBy, used in the button caption.
	 */
	private String 				filteredByString;
	/**
	 * Installed by applyFilters as filter slot 0 of the table's FilterableTreeTableModel.
	 */
	private AbstractFilter 		listsStateFilter;
	
	// lists filters
	private static final int FILTER_NOFILTER 			= 0;
	/**
	 * Hides every row whose entry is not a favorite.
	 */
	private static final int FILTER_FAVORITEACCOUNTS 	= 1;
	
	/**
	 * Set when the popup opens, so that data tips are registered again only after they were
	 * actually removed.
	 */
	private boolean 			redoDataTips	= false;
	/**
	 * One-shot flag: the filter items set it before applyFilters, so the constructor's
	 * applyFilters call does not write the property.
	 */
	private boolean 			saveOrder    	= false;
	private static ListsFilterMenu instance = null;
    
    /**
     * The event is used only by the first call; later calls return the existing instance and
     * ignore it.
     */
    public static ListsFilterMenu getInstance(ActionEvent event) {
    	if (instance==null) {
    		synchronized (ListsFilterMenu.class) {
    			instance = new ListsFilterMenu(event);
			}
    	}
		return instance;
	}
    
	/**
	 * Table entries are resolved before the filter is built and applied; the button has no items
	 * until updateMenu calls buildMenuEntries.
	 */
	private ListsFilterMenu(ActionEvent event) {
		super(SwingMoneyView.singleInstance);
		resolveTableEntries(event);
		initFilters();
		applyFilters();
		menuButton = new MSplitButton(I18n.getString("menu.filter.view", "View:"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/sort.png"));
        // data tips are switched off while the popup is open
        menuButton.addChangeListener(new ChangeListener() {
            @Override
			public void stateChanged(ChangeEvent e) {
                // Opening the popup removes data tips and sets the flag; the next closed-state
                // change registers them once, and later changes while closed do nothing.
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
	
	
	private void initFilters() {
    	// FILTER_NOFILTER is passed as the fallback value for parsing the stored property.
    	filteredBy 		= StringUtils.parseInt(SwingMoneyView.singleInstance.getEnvironment().getProperty("ListsFilterOrder"), FILTER_NOFILTER);
    	filteredByString = mapFilteredByString(filteredBy);
    	// Returning true from isValueFiltered removes the row from the view, so the method answers
    	// "hide this row?".
    	listsStateFilter = new AbstractTableFilter() {
    		  public boolean isValueFiltered(Object value) {
  			    // With no filter set, every row stays visible and the row lookup is skipped.
  			    if (filteredBy==FILTER_NOFILTER) return false;
  			    // Translates the filter's current row index into the tree table's expandable row.
  			    ListsTableExpandableRow expandableRow = (ListsTableExpandableRow)TableUtil.translateTreeTableSelectedRow(listsTable, getRowIndex());
  			    if (expandableRow!=null) {
  			    	IAmbiguous avm = expandableRow.getEntry();
	  			    if (avm!=null) {		  			    
	  			    	if (filteredBy==FILTER_FAVORITEACCOUNTS) { 
		  			    	// In favorites mode, entries not marked favorite are hidden; rows with
		  			    	// no row object or no entry stay visible.
		  			    	return !avm.isFavorite();  
	  			    	}
	  			    }
  			    }
    		      return false;
    		  }
    	};
	}
	
	
	/** Filters are applied to ListTable as ListTableModel:filter[0] **/
	public void applyFilters() {
		// Slot 0 is cleared and the same filter object is added again, so a changed filteredBy
		// takes effect on refresh; with AND mode on, a row must pass every filter, and with
		// keepAllChildren off, children are filtered one by one.
		FilterableTreeTableModel ftm = (FilterableTreeTableModel)listsTable.getModel();
		ftm.setKeepAllChildren(false);
		ftm.removeAllFilters(0);
		ftm.addFilter       (0, listsStateFilter);
		ftm.setAndMode      (true);
		ftm.setFiltersApplied(true);
		ftm.refresh			();
		// Writes the property only if a menu action set the saveOrder flag.
		saveOrder			();
	}
	
	
	/**
	 * Rebuilds the filter entries and the sorting submenu
	 */
	private void buildMenuEntries(ActionEvent event) {
		// Removing all items first stops repeated updateMenu calls from piling up duplicate
		// entries.
		resolveTableEntries(event);
		menuButton.removeAll();

    	JCheckBoxMenuItem menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_NOFILTER));
		menuitem.setSelected((filteredBy==FILTER_NOFILTER)?true:false);
		menuitem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Sequence: set the filter, mark it for saving, apply it (which persists it), then
			// rebuild the menu and caption.
			filteredBy = FILTER_NOFILTER;
			filteredByString = mapFilteredByString(filteredBy);
			
			saveOrder = true;
			applyFilters();	
    		updateMenu(null);
			}
		} );
        menuButton.add(menuitem);
        
                // --- filter -----------------------------------------
		menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_FAVORITEACCOUNTS));
		menuitem.setSelected((filteredBy==FILTER_FAVORITEACCOUNTS)?true:false);
		menuitem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			filteredBy = FILTER_FAVORITEACCOUNTS;
			filteredByString = mapFilteredByString(filteredBy);

    		saveOrder = true;
			applyFilters();	
    		updateMenu(null);
			}
		} );
        menuButton.add(menuitem);
        menuButton.addSeparator();
        
        // Sorting submenu
		menuButton.add(createSortingSubmenu());
	}

	
	/**
	 * Creates a submenu to sort by entry order or by one of the current columns,
	 * increasing or decreasing
	 */
	private JMenu createSortingSubmenu() {
		// A value of -1 means no sort column, so ascending stays null and neither direction item
		// is ticked.
		int primarySortedColumn 	= listsTableModelSortable.getPrimarySortedColumn();
		Boolean ascending 			= null;
		if (primarySortedColumn != -1) 
			ascending = listsTableModelSortable.isSortedAscending(primarySortedColumn);

		JMenu subMenu = new JMenu(I18n.getString("menu.filter.sortby","Sorted by"));
	
		Vector<TableColumnType> columns = ListsTableModel.getTableCurrentColumns(listsTable); 
		// With no column list, the submenu holds only its title and no items.
		if (columns == null) return subMenu;
		
		JCheckBoxMenuItem menuitem;
		
		// Sort by Entry order
		menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyEntry","Sort by Entry order"));
		menuitem.setSelected(!listsTableModelSortable.isSorted());
		menuitem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				listsTableModelSortable.reset();
				updateMenu(null);
			}
		} );
		subMenu.add(menuitem);	
		
		for (int i=0; i<columns.size();i++) {				
			// Captured final per iteration, so each item's listener sorts its own column,
			// identified by getOrder().
			final TableColumnType column = ListsTableModel.getTableCurrentColumns(listsTable).get(i);

			menuitem = new JCheckBoxMenuItem(column.getName());
			menuitem.setSelected(listsTableModelSortable.isSortedByColumn(column.getOrder()));
			menuitem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					listsTableModelSortable.sortColumn(column.getOrder(), true);
					updateMenu(null);
				}
			} );
			subMenu.add(menuitem);
		}
	
		subMenu.addSeparator();
		
		menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortIncreasing","Increasing"));
		// Ticked only for a known ascending sort; a null ascending leaves both direction items
		// unticked.
		menuitem.setSelected(ascending!=null && ascending==true);
		menuitem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Acts only when sorted, and re-sorts the current primary column in the chosen
				// direction.
				if (listsTableModelSortable.isSorted())	{
					listsTableModelSortable.sortColumn(listsTableModelSortable.getPrimarySortedColumn(), true, true);	
					updateMenu(null);
				}
			}
		} );
		subMenu.add(menuitem);
		
		menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortDecreasing","Decreasing"));
		menuitem.setSelected(ascending!=null && ascending==false);
		menuitem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (listsTableModelSortable.isSorted())	{
					listsTableModelSortable.sortColumn(listsTableModelSortable.getPrimarySortedColumn(), true, false);
					updateMenu(null);
				}
			}
		} );
		subMenu.add(menuitem);	
		
		return subMenu;
	}
	
	public Component getMenu() {
		return menuButton;
	}
	
	
	/**
	 * Update main menu entry with descr. mapping to sort ascending/descending
	 */
	public void updateMenu(ActionEvent event) {
		// A null event or one whose ID is not -1 plays the click; an event with ID -1 rebuilds
		// silently.
		if (event!=null && event.getID()!=-1) SoundUtil.soundClick();
		else if (event==null) SoundUtil.soundClick();
		buildMenuEntries(event);
		
		String menuText = "";
		String sortedStatus ="";
		String sortedOrder = "";
		boolean notSorted = false;
		
		if (listsTableModelSortable.isSorted()) {
			int primarySortedColumn = listsTableModelSortable.getPrimarySortedColumn();
			Boolean ascending 		= null;
			
			if (primarySortedColumn != -1)  {
				sortedStatus = I18n.getString("menu.filter.sortby","Sorted by");
				sortedStatus = sortedStatus + " ";
				// Note that primarySortedColumn is a column order value, as used by the sorting
				// submenu, so the column is looked up by its order in the current column list.
				Vector<TableColumnType> columns = ListsTableModel.getTableCurrentColumns(listsTable);
				// If no current column has that order value, the status stays "Sorted by " with no
				// name.
				for (int i=0; i<columns.size(); i++) {
					TableColumnType column = columns.get(i);
					if (column.getOrder() == primarySortedColumn) {
						sortedStatus = sortedStatus + column.getName();
						break;
					}
				}
			}
			// A null result leaves sortedOrder empty, so the caption shows "()".
			ascending = listsTableModelSortable.isSortedAscending(primarySortedColumn);
			if (ascending != null) 	{
				sortedOrder = (ascending) ? I18n.getString("menu.filter.sortIncreasing","Increasing") : I18n.getString("menu.filter.sortDecreasing","Decreasing");
			}	
		} else {
			sortedStatus = I18n.getString("menu.filter.sortbyEntry","Sort by Entry order");
			notSorted    = true;
		}
		
		// With default strings, a name sort reads left to right as "View: Show Favorites,Sorted by
		// Name (Increasing) ".
		if (I18n.isLeftToRight()) {
			menuText +=I18n.getString("menu.filter.view","View");
			menuText +=": ";
			menuText +=filteredByString;
			menuText +=",";
			menuText +=sortedStatus;
			if (!notSorted) {
				menuText +=" (";
				menuText +=sortedOrder;
				menuText +=") ";
			}
		} else {
			// Right-to-left puts the pieces in reverse order, ending with " :View".
			if (!notSorted) {
				menuText +=" (";
				menuText +=sortedOrder;
				menuText +=") ";
			}
			menuText +=sortedStatus;
			menuText +=",";
			menuText +=filteredByString;
			menuText +=" :";
			menuText += I18n.getString("menu.filter.view","View");
		}
		
		menuButton.setText(menuText);
	}

	
    /**
     * The flag is cleared only after setProperty returns; if it throws, the flag stays set and the
     * next applyFilters tries again.
     */
    private void saveOrder() {
     	if (saveOrder) {
     		try {
     			SwingMoneyView.singleInstance.getEnvironment().setProperty("ListsFilterOrder", "" + filteredBy, true);
	            saveOrder = false;
     		} catch (Exception e) {	}
     	}
     }
	 
    
    /**
     * Any value other than the two FILTER_ constants maps to null.
     */
    private String mapFilteredByString(int filterType) {
    	switch(filterType) {
	    	case FILTER_FAVORITEACCOUNTS 	: return I18n.getString("menu.filter.showFavoriteEntries","Show Favorites");
	    	case FILTER_NOFILTER 			: return I18n.getString("menu.filter.showAllEntries","Show All Entries");
    	}
    	return null;
    }

}
