/*
 * Shows a split button that filters the portfolio tree table by portfolio state and offers sort
 * choices, and keeps the button label in step with both. The filter choice is read from the
 * environment property "PortfolioFilterOrder" when the menu is built and kept in filteredBy. The
 * table filter reads filteredBy for every row. Each filter item's action sets filteredBy, calls
 * applyFilters (which saves the choice) and then updateMenu, which rebuilds every entry and
 * recomputes the label. While the popup is open, data tips are taken off the table and put back
 * once it closes.
 */
package com.talvefen.invest.ui.menu;

import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.grid.AbstractTableFilter;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.talvefen.invest.model.PortfolioTableExpandableRow;
import com.talvefen.invest.model.PortfolioTableModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.ui.actions.PortfolioManagerActions;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.toolboxbutton.MSplitButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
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

public class PortfolioFilterMenu extends PortfolioManagerActions
{
	private final MSplitButton menuButton;
	/**
	 * Holds one of the FILTER_ constants. The filter reads it on every evaluation, so a change
	 * shows only after the next applyFilters refresh.
	 */
	private int filteredBy;
	private String filteredByString;
	private AbstractFilter portfoliosStateFilter;
	private static final int FILTER_NOFILTER = 0;
	private static final int FILTER_OPENPORTFOLIOS = 1;
	private static final int FILTER_CLOSEDPORTFOLIOS = 2;
	private static final int FILTER_FAVORITEPORTFOLIOS = 3;
	/**
	 * Set when the popup opens, so the later close notification knows the tips were removed and
	 * must be registered again.
	 */
	private boolean redoDataTips = false;
	/**
	 * Only the filter menu actions set this, so applyFilters saves the choice only after a user
	 * pick and not on other calls.
	 */
	private boolean saveOrder = false;
	

	/**
	 * Neither the entries nor the label are built here, so the button stays empty until updateMenu
	 * is first called.
	 */
	public PortfolioFilterMenu(final ActionEvent event)
	{
		super(SwingMoneyView.singleInstance);

		resolveTableEntries(event); // Get the right context for the actions first
		initFilters();

		menuButton = new MSplitButton(I18n.getString("menu.filter.view", "View:"), 
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/sort.png"));
		
		// The listener reacts to every button state change, but only the popup opening and the
		// first change after it closes do anything.
		menuButton.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e)
			{
				if (menuButton.isPopupMenuVisible())
				{
					redoDataTips = true;
					DataTipManager.get().unregister(portfolioTable);
				}
				else if (redoDataTips)
				{
					redoDataTips = false;
					DataTipManager.get().register(portfolioTable); // tooltips
				}
			}
		});		
	}
	
	
	private void initFilters()
	{
		filteredBy = StringUtils.parseInt(SwingMoneyView.singleInstance.getEnvironment().getProperty("PortfolioFilterOrder"), FILTER_NOFILTER);
		filteredByString = mapFilteredByString(filteredBy);
		
		// Returning true hides the row being evaluated. Example: with FILTER_OPENPORTFOLIOS, a
		// closed portfolio gives isClosed() true and is hidden, while an open one stays visible.
		portfoliosStateFilter = new AbstractTableFilter() {
			
			@Override
			public boolean isValueFiltered(Object value)
			{
				boolean retValue = false;
				
				if (filteredBy == FILTER_NOFILTER)
				{
					return false;
				}
				
				// getRowIndex() is the row under evaluation. It is turned into an expandable row,
				// and a row with no portfolio behind it is hidden whenever any filter other than
				// FILTER_NOFILTER is active.
				PortfolioTableExpandableRow row = (PortfolioTableExpandableRow)TableUtil.translateTreeTableSelectedRow(portfolioTable, getRowIndex()); 
				if (row == null)
				{
					return true;
				}
				
				PortfolioValueModel pvm = row.getPortfolio();
				if (pvm == null)
				{
					return true;
				}
				
				if (pvm != null)
				{
					if (filteredBy == FILTER_OPENPORTFOLIOS)
					{
						retValue = pvm.isClosed();
					}
					else if (filteredBy == FILTER_CLOSEDPORTFOLIOS)
					{
						retValue = !pvm.isClosed();
					}
					else if (filteredBy == FILTER_FAVORITEPORTFOLIOS)
					{
						// Favorites mode hides every portfolio not marked favorite, whether it is
						// open or closed.
						retValue = !pvm.isFavorite();
					}
				}
				
				return retValue;
			}
		};				
	}

	/**
	 * Re-runs the state filter against the current filteredBy with AND mode, so it combines with
	 * any other filters on the model.
	 */
	public void applyFilters()
	{
		FilterableTreeTableModel ftm = (FilterableTreeTableModel)portfolioTable.getModel();
		ftm.setKeepAllChildren(false); // don't include children if parent doesn't match filters
		ftm.removeAllFilters(0);
		ftm.addFilter(portfoliosStateFilter);
		ftm.setAndMode(true);
		ftm.setFiltersApplied(true);
		// saveOrder runs after the refresh and writes the property only when a menu pick set the
		// flag.
		ftm.refresh();
		saveOrder();
	}

	/**
	 * Rebuilds all entries from scratch on each call. Each check mark is derived from filteredBy,
	 * so exactly one filter item is checked at a time.
	 */
	private void buildMenuEntries(ActionEvent event)
	{
		resolveTableEntries(event); // Get the right context for the actions first
		
		menuButton.removeAll();
		
		JCheckBoxMenuItem menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_NOFILTER));
		menuitem.setSelected(filteredBy == FILTER_NOFILTER);
		menuitem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				filteredBy = FILTER_NOFILTER;
				filteredByString = mapFilteredByString(filteredBy);
				saveOrder = true;
				applyFilters();
				// updateMenu rebuilds the entries, which moves the check mark to this item and
				// refreshes the label text.
				updateMenu(null);
			}
		});
		menuButton.add(menuitem);

		menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_OPENPORTFOLIOS));
		menuitem.setSelected(filteredBy == FILTER_OPENPORTFOLIOS);
		menuitem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				filteredBy = FILTER_OPENPORTFOLIOS;
				filteredByString = mapFilteredByString(filteredBy);
				saveOrder = true;
				applyFilters();
				updateMenu(null);
			}
		});
		menuButton.add(menuitem);

		menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_CLOSEDPORTFOLIOS));
		menuitem.setSelected(filteredBy == FILTER_CLOSEDPORTFOLIOS);
		menuitem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				filteredBy = FILTER_CLOSEDPORTFOLIOS;
				filteredByString = mapFilteredByString(filteredBy);
				saveOrder = true;
				applyFilters();
				updateMenu(null);
			}
		});
		menuButton.add(menuitem);

		menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_FAVORITEPORTFOLIOS));
		menuitem.setSelected(filteredBy == FILTER_FAVORITEPORTFOLIOS);
		menuitem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				filteredBy = FILTER_FAVORITEPORTFOLIOS;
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

	/**
	 * When the table is unsorted, getPrimarySortedColumn gives -1 and ascending stays null, so
	 * neither Increasing nor Decreasing is checked.
	 */
	private JMenu createSortingSubmenu()
	{
		int primarySortedColumn = portfolioTableModelSortable.getPrimarySortedColumn(); // -1 means not sorted
		Boolean ascending = null;
		if (primarySortedColumn != -1)
		{
			ascending = portfolioTableModelSortable.isSortedAscending(primarySortedColumn);
		}
		
		JMenu subMenu = new JMenu(I18n.getString("menu.filter.sortby", "Sorted by")); 
		final Vector<TableColumnType> columns = PortfolioTableModel.getTableCurrentColumns(portfolioTable);
		// With no current column list, the submenu is returned empty, without even the entry-order
		// item.
		if (columns == null)
		{
			return subMenu;
		}
		
		JCheckBoxMenuItem menuitem;
		
		menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyEntry", "Sort by Entry order"));
		menuitem.setSelected(!portfolioTableModelSortable.isSorted());
		menuitem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				portfolioTableModelSortable.reset();	
				updateMenu(null);
			}
		});
		subMenu.add(menuitem);
		
		// A column item always sorts its column ascending. The direction items below re-sort
		// whatever column is currently primary.
		for (int i = 0; i < columns.size() ; i++)
		{
			final TableColumnType column = PortfolioTableModel.getTableCurrentColumns(portfolioTable).get(i);
			menuitem = new JCheckBoxMenuItem(column.getName());
			menuitem.setSelected(portfolioTableModelSortable.isSortedByColumn(column.getOrder()));
			menuitem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					portfolioTableModelSortable.sortColumn(column.getOrder(), true);
					updateMenu(null);
				}
			});
			subMenu.add(menuitem);
		}
		subMenu.addSeparator();
		
		menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortIncreasing", "Increasing"));
		menuitem.setSelected(ascending != null && ascending == true);
		menuitem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The direction items do nothing while the table is unsorted, so they cannot start
				// a sort on their own.
				if (portfolioTableModelSortable.isSorted())
				{ 
					portfolioTableModelSortable.sortColumn(portfolioTableModelSortable.getPrimarySortedColumn(), true, true);
					updateMenu(null);
				}
			}
		});
		subMenu.add(menuitem);
		menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortDecreasing", "Decreasing"));
		menuitem.setSelected(ascending != null && ascending == false);
		menuitem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (portfolioTableModelSortable.isSorted())
				{ 
					portfolioTableModelSortable.sortColumn(portfolioTableModelSortable.getPrimarySortedColumn(), true, false);
					updateMenu(null);
				}
			}
		});
		subMenu.add(menuitem);
		
		return subMenu;
	}

	public Component getMenu()
	{
		return menuButton;
	}
	
	/**
	 * Update the menu just after performing a sort (PortfolioTableModelSortable)
	 * 
	 * @param event actionEvent
	 */
	public void updateMenu(ActionEvent event)
	{
		// A click sounds for a null event or any event whose ID is not -1. An event with ID -1
		// updates the menu silently.
		if (event != null && event.getID() != -1 )
		{
			SoundUtil.soundClick();
		}
		else if (event == null)
		{
			SoundUtil.soundClick();
		}
		
		// Rebuild the entries so they reflect the current filter and sort state
		buildMenuEntries(event);
		
		String menuText = "";
		
		String sortedStatus = "";
		String sortedOrder = "";
		boolean notSorted = false;
		
		if (portfolioTableModelSortable.isSorted())
		{
			int primarySortedColumn = portfolioTableModelSortable.getPrimarySortedColumn(); // -1 means not sorted
			Boolean ascending = null;
			if (primarySortedColumn != -1)
			{
				sortedStatus = I18n.getString("menu.filter.sortby", "Sorted by");
				sortedStatus += " ";
				// The primary sorted column index is used as a position in the current column list
				// to get its display name.
				TableColumnType column = PortfolioTableModel.getTableCurrentColumns(portfolioTable).get(primarySortedColumn);
				sortedStatus += column.getName();
			}
			ascending = portfolioTableModelSortable.isSortedAscending(primarySortedColumn);
			if (ascending != null)
			{
				sortedOrder = ascending ? I18n.getString("menu.filter.sortIncreasing", "Increasing")
				                        : I18n.getString("menu.filter.sortDecreasing", "Decreasing");
			}
		}
		else
		{
			sortedStatus =  I18n.getString("menu.filter.sortbyEntry", "Sort by Entry order");
			notSorted = true;
		}
		
		// Left to right, the label reads "View: Show Open Portfolios,Sorted by <column>
		// (Increasing) ". Right to left, the same parts appear in reverse order, with the colon
		// placed before "View".
		if (I18n.isLeftToRight())
		{
			menuText += I18n.getString("menu.filter.view", "View");
			menuText += ": ";
			menuText += filteredByString;
			menuText += ",";
			menuText += sortedStatus;
			if (!notSorted)
			{
				menuText += " (";
				menuText += sortedOrder;
				menuText += ") ";
			}
		}
		else
		{
			if (!notSorted)
			{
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
	 * The flag is cleared only after a successful write. If the write throws, the flag stays set
	 * and the next applyFilters tries again.
	 */
	private void saveOrder()
	{
		if (saveOrder)
		{
			try
			{
				SwingMoneyView.singleInstance.getEnvironment().setProperty("PortfolioFilterOrder", "" + filteredBy, true);
				saveOrder = false;
			}
			catch (Exception e)
			{
				
			}
		}				
	}
	
	/**
	 * Any value outside the four FILTER_ constants maps to null.
	 */
	private String mapFilteredByString(int filterValue)
	{
		switch (filterValue)
		{
			case FILTER_NOFILTER:
				return I18n.getString("menu.filter.showAllPortfolios", "Show All Portfolios");
				
			case FILTER_OPENPORTFOLIOS:
				return I18n.getString("menu.filter.showOpenPortfolios", "Show Open Portfolios");

			case FILTER_CLOSEDPORTFOLIOS:
				return I18n.getString("menu.filter.showClosedPortfolios", "Show Closed Portfolios");

			case FILTER_FAVORITEPORTFOLIOS:
				return I18n.getString("menu.filter.showFavoritePortfolios", "Show Favorites");
				
			default:
				return null;
		}
	}

}
