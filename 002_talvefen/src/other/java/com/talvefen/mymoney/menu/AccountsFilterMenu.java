/*
 * Builds and drives the split button under the accounts tree, where the user picks one of five
 * account filters and a sort column and direction. The filter mode lives in filteredBy and starts
 * from the environment property AccountsFilterOrder. A single table filter reads that mode row by
 * row, and applyFilters installs it on the model. Each menu pick changes the mode or the sort
 * model, then calls updateMenu, which rebuilds every entry from the current state and rewrites the
 * button caption. Datatips on the accounts table are paused while the popup is open, and the
 * filter mode is stored only after a user pick, through the saveOrder flag.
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

/**
 * The AccountsFilterMenu class represents the Accounts filter menu
 * button located at the bottom of the accounts tree.
 * The user can set how to "sort" / "filter" accounts.
 */
public class AccountsFilterMenu extends AccountsTableActions {

    /**
     * Split button handed out by getMenu; its popup entries are cleared and rebuilt on each
     * updateMenu call.
     */
    private final MSplitButton menuButton;
    /**
     * Current filter mode, one of the FILTER_ constants. The filter reads it on every row, so a
     * new value takes effect at the next applyFilters refresh.
     */
    private int filteredBy;
    /**
     * Localised label of filteredBy, cached for the caption; every place that assigns filteredBy
     * also recomputes this.
     */
    private String filteredByString;

    /**
     * Created once in initFilters and reused on each applyFilters call rather than rebuilt.
     */
    private AbstractFilter accountStateFilter;

    /**
     * The numeric value of the chosen mode is what gets written to AccountsFilterOrder, so
     * renumbering these would change how stored settings are read back.
     */
    private static final int FILTER_NOFILTER = 0;
    private static final int FILTER_OPENACCOUNTS = 1;
    private static final int FILTER_CLOSEDACCOUNTS = 2;
    private static final int FILTER_FAVORITEACCOUNTS = 3;
    private static final int FILTER_ONLINEACCOUNTS = 4;
    /**
     * Set only when this listener switched datatips off for the open popup, so they are registered
     * again only if it was this listener that removed them.
     */
    private boolean redoDataTips = false;
    /**
     * Set by a filter menu pick and cleared once the mode is stored, so applyFilters persists the
     * mode for user choices and not for other calls.
     */
    private boolean saveOrder = false;

    public AccountsFilterMenu(ActionEvent e) {
        super(SwingMoneyView.singleInstance);
        resolveTableEntries(e);
        initFilters();

        this.menuButton = new MSplitButton(I18n.getString("menu.filter.view", "View:"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/sort.png"));
        this.menuButton.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Datatips are unregistered from the accounts table while the popup is showing and
                // registered again once it hides.
                if (menuButton.isPopupMenuVisible()) {
                    // turn off datatips
                    redoDataTips = true;
                    // unregister accountsTable until popup not visible
                    DataTipManager.get().unregister(accountsTable);
                } else if (redoDataTips) {
                    redoDataTips = false;
                    DataTipManager.get().register(accountsTable);
                }
            }
        });
    }

    /**
     *  initialises the filter objects
     */
    private void initFilters() {
        // get saved order if any
        filteredBy = StringUtils.parseInt(SwingMoneyView.singleInstance.getEnvironment().getProperty("AccountsFilterOrder"), FILTER_NOFILTER);
        // A stored value outside the five modes gets a null label, and the filter below hides
        // nothing for it, because no branch matches.
        filteredByString = mapFilteredByString(filteredBy);

        // Returning true hides the row. Each branch returns the opposite of what the mode wants
        // shown: for example, in FILTER_OPENACCOUNTS a closed account returns true and is hidden.
        accountStateFilter = new AbstractTableFilter() {
            @Override
            public boolean isValueFiltered(Object value) {
                boolean retValue = false;
                if (filteredBy == FILTER_NOFILTER) {
                    return false; // no filter
                }
                AccountsTableModelSortable ats = AccountsTable.rewrapFilteredModel(accountsTable);
                int row = ats.getActualRowAt(getRowIndex());
                AccountValueModel avm = ats.getSortedAccountAt(row);
                // Rows with no account model are kept in every mode.
                if (avm != null) {
                    if (filteredBy == FILTER_OPENACCOUNTS) {
                        retValue = avm.isClosed(); // is closed ?
                    } else if (filteredBy == FILTER_CLOSEDACCOUNTS) {
                        retValue = !avm.isClosed(); // is open ?
                    } else if (filteredBy == FILTER_FAVORITEACCOUNTS) {
                        retValue = !avm.isFavorite(); // is NOT favorite ?
                    } else if (filteredBy == FILTER_ONLINEACCOUNTS) {
                        retValue = !avm.isOnline(); // is NOT online ?
                    }
                }
                return retValue;
            }
        };
    }

    /**
     * build the Account filters to appy to the model
     */
    public void applyFilters() {
        // add to list of filters of the model
        FilterableTreeTableModel ftm = ((FilterableTreeTableModel) accountsTable.getModel());
        // With keep-all-children off, child rows are judged by the filter on their own instead of
        // being kept because their parent matched.
        ftm.setKeepAllChildren(false);
        // Clearing before adding means repeated calls leave one copy of the account filter in
        // place.
        ftm.removeAllFilters(0);
        ftm.addFilter(this.accountStateFilter);
        // In AND mode a row stays only if every installed filter accepts it.
        ftm.setAndMode(true);
        ftm.setFiltersApplied(true);
        ftm.refresh();
        // Persists the mode only when a menu pick has set the saveOrder flag.
        saveOrder();
    }

    /**
     * internal method: create / refresh the entries of the menue showing the available choices
     * (of vs all variants, sorting etc).
     */
    private void buildMenuEntries(ActionEvent e) {
        // Entries are rebuilt from scratch on every updateMenu, so the check marks follow
        // filteredBy and the current sort.
        resolveTableEntries(e);
        //Enlever les entrees existantes
        menuButton.removeAll();

        // show all
        JCheckBoxMenuItem menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_NOFILTER));
        // An item is checked only when it matches the current mode, so at most one of the five
        // filter items shows a mark.
        menuitem.setSelected(filteredBy == FILTER_NOFILTER);
        menuitem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Each filter item runs the same steps: set the mode and label, flag it for
                // saving, reapply the filter (which also saves), then rebuild the menu and
                // caption. saveOrder must be true before applyFilters runs, or the choice is not
                // stored.
                filteredBy = FILTER_NOFILTER;
                filteredByString = mapFilteredByString(filteredBy);
                saveOrder = true;
                applyFilters();
                updateMenu(null);
            }
        });
        menuButton.add(menuitem);
        // show open only
        menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_OPENACCOUNTS));
        menuitem.setSelected(filteredBy == FILTER_OPENACCOUNTS);
        menuitem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                filteredBy = FILTER_OPENACCOUNTS;
                filteredByString = mapFilteredByString(filteredBy);
                saveOrder = true;
                applyFilters();
                updateMenu(null);
            }
        });
        menuButton.add(menuitem);
        // show closed only
        menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_CLOSEDACCOUNTS));
        menuitem.setSelected(filteredBy == FILTER_CLOSEDACCOUNTS);
        menuitem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                filteredBy = FILTER_CLOSEDACCOUNTS;
                filteredByString = mapFilteredByString(filteredBy);
                saveOrder = true;
                applyFilters();
                updateMenu(null);
            }
        });
        menuButton.add(menuitem);
        // show favorites only
        menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_FAVORITEACCOUNTS));
        menuitem.setSelected(filteredBy == FILTER_FAVORITEACCOUNTS);
        menuitem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                filteredBy = FILTER_FAVORITEACCOUNTS;
                filteredByString = mapFilteredByString(filteredBy);
                saveOrder = true;
                applyFilters();
                updateMenu(null);
            }
        });
        menuButton.add(menuitem);
        // show online linked accounts
        menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_ONLINEACCOUNTS));
        menuitem.setSelected(filteredBy == FILTER_ONLINEACCOUNTS);
        menuitem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                filteredBy = FILTER_ONLINEACCOUNTS;
                filteredByString = mapFilteredByString(filteredBy);
                saveOrder = true;
                applyFilters();
                updateMenu(null);
            }
        });
        menuButton.add(menuitem);

        // separator
        menuButton.addSeparator();

        // create the sub-menu for the columns sorting
        menuButton.add(createSortingSubmenu());
    }

    /**
     * @return JMenu
     */
    private JMenu createSortingSubmenu() {
        JCheckBoxMenuItem menuitem;
        // get sort order
        int primarySortedColumn = accountsTableModelSortable.getPrimarySortedColumn();
        // Stays null when no column is sorted, which leaves both Increasing and Decreasing
        // unchecked.
        Boolean ascending = null;
        if (primarySortedColumn != -1) {
            ascending = accountsTableModelSortable.isSortedAscending(primarySortedColumn);
        }

        // create the sub-menu for the columns sorting
        final JMenu subMenu = new JMenu(I18n.getString("menu.filter.sortby", "Sorted by"));
        Vector<TableColumnType> columns = AccountsTableModel.getTableCurrentColumns(accountsTable);
        // With no column list, the submenu is returned empty, without the entry-order, column or
        // direction items.
        if (columns == null) {
            return subMenu;
        }
        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyEntry", "Sort by Entry order"));
        menuitem.setSelected(!accountsTableModelSortable.isSorted());
        menuitem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Returns the sortable model to entry order; the menu is then rebuilt so the check
                // mark moves.
                accountsTableModelSortable.reset();
                updateMenu(null);
            }
        });
        subMenu.add(menuitem);

        // column sorters
        for (int i = 0; i < columns.size(); i++) {
            final TableColumnType column = columns.get(i);
            menuitem = new JCheckBoxMenuItem(column.getName());
            // Columns are matched by getOrder(), not by their position in the list.
            menuitem.setSelected(accountsTableModelSortable.isSortedByColumn(column.getOrder()));
            menuitem.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    accountsTableModelSortable.sortColumn(column.getOrder(), true);
                    updateMenu(null);
                }
            });
            subMenu.add(menuitem);
        }
        // separator
        subMenu.addSeparator();

        // sort ascending
        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortIncreasing", "Increasing"));
        menuitem.setSelected(ascending != null && ascending);
        menuitem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The direction items do nothing when the model is not sorted, since there is then
                // no primary column to re-sort.
                if (accountsTableModelSortable.isSorted()) {
                    accountsTableModelSortable.sortColumn(accountsTableModelSortable.getPrimarySortedColumn(), true, true); // ascending
                    updateMenu(null);
                }
            }
        });
        subMenu.add(menuitem);
        // sort descending
        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortDecreasing", "Decreasing"));
        menuitem.setSelected(((ascending != null) && !ascending));
        menuitem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (accountsTableModelSortable.isSorted()) {
                    accountsTableModelSortable.sortColumn(accountsTableModelSortable.getPrimarySortedColumn(), true, false); // descending
                    updateMenu(null);
                }
            }
        });
        subMenu.add(menuitem);
        return subMenu;
    }

    /**
     * a reference to the swing component
     *
     * @return reference
     */
    public Component getMenu() {
        return menuButton;
    }

    /**
     * update the menu caption after the user has made a choice.
     *
     * @param e
     */
    public void updateMenu(ActionEvent e) {
        // A click sound plays for a null event or for any event whose ID is not -1; an event with
        // ID -1 rebuilds the menu silently.
        if ((e != null) && (e.getID() != -1)) {
            SoundUtil.soundClick();
        } else if (e == null) {
            SoundUtil.soundClick();
        }
        buildMenuEntries(e);
        // update the menu title
        String menuText = "";
        String sortedStatus = ""; // the status "sorted by column" or "sort by entry order"
        String sortedOrder = ""; // the status "increasing" or "decreasing"
        boolean notSorted = false;
        if (accountsTableModelSortable.isSorted()) {
            // == sorted
            int primarySortedColumn = accountsTableModelSortable.getPrimarySortedColumn();
            Boolean ascending = null;
            if (primarySortedColumn != -1) {
                sortedStatus = I18n.getString("menu.filter.sortby", "Sorted by");
                sortedStatus += " ";
                Vector<TableColumnType> columns = AccountsTableModel.getTableCurrentColumns(accountsTable);
                if (primarySortedColumn < (columns.size() - 1)) {
                    TableColumnType column = columns.get(primarySortedColumn);
                    sortedStatus += column.getName();
                }
            }
            ascending = accountsTableModelSortable.isSortedAscending(primarySortedColumn);
            if (ascending != null) {
                sortedOrder = ascending ? I18n.getString(
                        "menu.filter.sortIncreasing", "Increasing") : I18n.getString("menu.filter.sortDecreasing",
                                "Decreasing");
            }
        } else {
            // == NOT sorted
            sortedStatus = I18n.getString("menu.filter.sortbyEntry", "Sort by Entry order");
            notSorted = true;
        }

        // Caption pieces are joined left to right, or reversed for right-to-left locales. For
        // example, left to right, with the open filter, sorted ascending by Name: "View: Show Open
        // Accounts,Sorted by Name (Increasing) ". Unsorted, it becomes "View: Show Open
        // Accounts,Sort by Entry order", with no parentheses.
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
            // Right to left puts the same pieces in reverse order and ends with " :View".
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
     * attempt to save the selected filter mode.
     */
    private void saveOrder() {
        // The flag is cleared only after a successful write. If setProperty throws, the flag stays
        // set and the next applyFilters tries again.
        if (saveOrder) {
            try {
                SwingMoneyView.singleInstance.getEnvironment().setProperty("AccountsFilterOrder", "" + filteredBy, true);
                saveOrder = false;
            } catch (Exception e) {
            }
        }
    }

    /**
     * returns the label linked to a sort/filter mode
     *
     * @param mode
     */
    private String mapFilteredByString(int mode) {
        // Returns null for any mode outside the five constants, such as an unknown stored value.
        switch (mode) {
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
