/*
 * Builds a toolbar split button for a transaction register that lets the user pick one of nine row
 * filters and a sort column and direction, and keeps the button's title in step with both. A
 * single JIDE filter object reads the current filteredBy mode each time it judges a row, so
 * changing the mode and calling applyFilters re-filters the table without creating a new filter. A
 * filter click sets the mode, marks it for saving, rebuilds the menu through updateMenu so check
 * marks and title follow, then applies the filter. The mode is written to the
 * "RegisterFilterOrder" property only when the menu was created on the startup path. While the
 * popup is open, data tips on the register table are suspended and then restored.
 */
package com.talvefen.mymoney.menu;

import com.jidesoft.grid.AbstractFilter;
import com.jidesoft.grid.AbstractTableFilter;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.swing.JideSplitButton;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.components.toolboxbutton.MSplitButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.actions.RegisterTableActions;
import com.talvefen.mymoney.util.SoundUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * View > (drop down button with) filters: show all, show unreconciled,
 * show electronics, by type, by State, and sorting options.
 */
@SuppressWarnings("serial")
public class RegisterFilterMenu extends RegisterTableActions {

    /**
     * Filter modes numbered 0 to 8 in sequence; the number is what saveOrder stores in
     * "RegisterFilterOrder", so inserting or reordering constants changes what already-saved
     * values select.
     */
    private static final int FILTER_NOFILTER = 0;
    private static final int FILTER_UNRECONCILED = FILTER_NOFILTER + 1;
    private static final int FILTER_ELECTRONIC = FILTER_UNRECONCILED + 1;
    private static final int FILTER_VOIDED = FILTER_ELECTRONIC + 1;
    private static final int FILTER_DEPOSITS = FILTER_VOIDED + 1;
    private static final int FILTER_CHECKS = FILTER_DEPOSITS + 1;
    private static final int FILTER_WITHDRAWALS = FILTER_CHECKS + 1;
    private static final int FILTER_TRANSFERS = FILTER_WITHDRAWALS + 1;
    private static final int FILTER_ATM = FILTER_TRANSFERS + 1;
    
    /**
     * Holds the menu items and shows the composed title; buildMenuEntries empties and refills it
     * on every updateMenu call.
     */
    private final MSplitButton menuButton;
    
    /**
     * Current mode, read live by the filter's isValueFiltered, so it must be assigned before
     * applyFilters for the new mode to take effect.
     */
    private int filteredBy;
    /**
     * Cached label for filteredBy; every place that assigns filteredBy also refreshes it, and
     * updateMenu puts it in the button title.
     */
    private String filteredByString;
    private AbstractFilter transactionFilter;
    /**
     * Set when opening the popup unregistered the data tips, so the closing change event
     * re-registers them once and later change events do nothing.
     */
    private boolean redoDataTips = false;
    private boolean manageDataTips = true;
    /**
     * Pending-save flag: set by every filter click and cleared by saveOrder after a successful
     * write; sorting clicks never set it, so the sort choice is not saved here.
     */
    private boolean saveOrder = false;
    /**
     * Whether saveOrder may write at all; decided once in initFilters from the creating event.
     */
    private boolean persistanceEnabled = true;

    /**
     * @param event the triggering event from which to get the register information
     * @param manageDataTips if true, the data-tip management is enabled. See the {@link DataTipManager} documentation for details.
     */
    public RegisterFilterMenu(ActionEvent event, boolean manageDataTips) {
        // Assigned after this(event) has already added the change listener; it still takes effect
        // because the listener reads the field on each event.
        this(event);
        this.manageDataTips = manageDataTips;
    }
    /**
     * @param event the triggering event from which to get the register information 
     */
    public RegisterFilterMenu(ActionEvent event) {
        resolveTableEntries(event);
        initFilters(event);

        // Initial label only; the first updateMenu call replaces it with the composed "View: ..."
        // title.
        menuButton = new MSplitButton(I18n.getString("menu.filter.view", "View:"), 
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/sort.png"));
        
        // The listener uses isPopupMenuVisible to tell an opening from a closing; data tips are
        // registered again only if this listener unregistered them, so a change event without a
        // prior opening does not register them a second time.
        menuButton.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // disable data tips while the popup is shown
                if (manageDataTips) {
                    if (menuButton.isPopupMenuVisible()) {
                        redoDataTips = true;
                        DataTipManager.get().unregister(registerTable);
                    }
                    else if (redoDataTips) {
                        redoDataTips = false;
                        DataTipManager.get().register(registerTable);
                    }
                }
            }
        });
    }

    /**
     * Picks the starting mode and whether it may be saved. An event with an ID other than -1
     * resets to no filter and turns persistence off. A null event or ID -1 reads the stored mode
     * and turns persistence on. The same -1 test decides in updateMenu whether a click sound
     * plays.
     */
    private void initFilters(ActionEvent event) {
        // on startup, get filter setting from properties... otherwise, reset to default
        if (event != null && event.getID() != -1) {
            persistanceEnabled = false;
            // default order
            filteredBy = FILTER_NOFILTER;
        }
        else {
            // Only menus created on this path ever write the mode back. FILTER_NOFILTER is passed
            // to parseInt as the fallback; a stored "3", for example, gives FILTER_VOIDED,
            // labelled "Show Voided Transactions".
            persistanceEnabled = true;
            // tries to read it from properties
            filteredBy = StringUtils.parseInt(Environment.getProperty("RegisterFilterOrder"), FILTER_NOFILTER);
        }
        // retrieve the user-friendly filter name
        filteredByString = mapFilteredByString(filteredBy);
        // init the internal object for filtering
        transactionFilter = new AbstractTableFilter() {  
            // Returning true hides the row and returning false keeps it. The value argument is
            // ignored: the decision uses the row index and the transaction at that row, so the
            // column the filter is attached to has no effect on it.
            @Override
                public boolean isValueFiltered(Object value) {
                // The sortable model is fetched on every call rather than captured when the filter
                // is built.
                RegisterTableModelSortable tms = RegisterTable.rewrapFilteredModel(registerTable);
                // Maps the index of the row under evaluation to the model's actual row before
                // looking up its transaction.
                int row = tms.getActualRowAt(getRowIndex());
                TransactionValueModel check = tms.getSortedCheckAt(row);

                if (check == null) { // no transaction at this row
                    return true;
                }

                // should we show all the view?
                if (filteredBy == FILTER_NOFILTER) {
                    // In show-all mode only templates are hidden; any other state or type is kept.
                    if (check.getTransactionState() == TransactionState.TEMPLATE) {
                        return true;
                    }
                    else {
                        return false;
                    }
                }
                else {
                    // unreconciled? show all except reconciled, void & templates
                    if (filteredBy == FILTER_UNRECONCILED) {
                        // hide templates
                        if (check.getTransactionState() == TransactionState.TEMPLATE) {
                            return true;
                        }
                        // hide RECONCILED & VOID
                        if (check.getTransactionState() == TransactionState.RECONCILED || 
                                check.getTransactionState() == TransactionState.VOID) {
                            return true;
                        }
                        // accept unreconciled or others
                        return false;
                    }

                    // electronic only
                    if (filteredBy == FILTER_ELECTRONIC) {
                        // hide templates
                        if (check.getTransactionState() == TransactionState.TEMPLATE) {
                            return true;
                        }
                        // hide non-electronic
                        if (check.getTransactionState() != TransactionState.ELECTRONIC) {
                            // A state test, not a type test: only transactions in the ELECTRONIC
                            // state pass.
                            return true;
                        }
                        return false;
                    }

                    // voided only
                    if (filteredBy == FILTER_VOIDED) {
                        // hide templates
                        if (check.getTransactionState() == TransactionState.TEMPLATE) {
                            return true;
                        }
                        // show void only
                        if (check.getTransactionState() != TransactionState.VOID) {
                            return true;
                        }
                        return false;
                    }

                    // deposits only
                    if (filteredBy == FILTER_DEPOSITS) {
                        // hide templates
                        if (check.getTransactionState() == TransactionState.TEMPLATE) {
                            return true;
                        }
                        // Deposit, withdrawal, transfer and ATM modes test the type only, so state
                        // does not matter apart from templates. For example, a VOID transaction of
                        // type DEPOSIT passes the template check, matches DEPOSIT and is shown.
                        if (check.getTransactionType() == TransactionType.DEPOSIT || 
                                check.getTransactionType() == TransactionType.CREDIT || 
                                check.getTransactionType() == TransactionType.DIRECTDEPOSIT) {
                            return false;
                        }
                        return true;
                    }

                    // withdrawals only
                    if (filteredBy == FILTER_WITHDRAWALS) {
                        // hide templates
                        if (check.getTransactionState() == TransactionState.TEMPLATE) {
                            return true;
                        }
                        if (check.getTransactionType() == TransactionType.WITHDRAWAL || 
                                check.getTransactionType() == TransactionType.DEBIT || 
                                check.getTransactionType() == TransactionType.DIRECTDEBIT) {
                            return false;
                        }
                        return true;
                    }

                    // transfers only
                    if (filteredBy == FILTER_TRANSFERS) {
                        // hide templates
                        if (check.getTransactionState() == TransactionState.TEMPLATE) {
                            return true;
                        }
                        if (check.getTransactionType() == TransactionType.TRANSFER) {
                            return false;
                        }
                        return true;
                    }

                    // ATM/cash only
                    if (filteredBy == FILTER_ATM) {
                        // hide templates
                        if (check.getTransactionState() == TransactionState.TEMPLATE) {
                            return true;
                        }
                        if (check.getTransactionType() == TransactionType.CASH || 
                                check.getTransactionType() == TransactionType.ATM) {
                            return false;
                        }
                        return true;
                    }

                    // checks only
                    if (filteredBy == FILTER_CHECKS) {
                        // hide templates
                        if (check.getTransactionState() == TransactionState.TEMPLATE) {
                            return true;
                        }
                        // Checks are recognised by a check number that StringUtils.isValid
                        // accepts, not by transaction type, so a withdrawal that carries a check
                        // number is shown here too.
                        if (StringUtils.isValid(check.getCheckNumber())) {
                            return false;
                        }
                        return true;
                    }
                }
                // Reached only when filteredBy is outside 0 to 8, such as an out-of-range stored
                // value; the row is kept, templates included.
                return false;
                }
        };
    }

    /**
     * Synchronized overload that applies the filter to the inherited registerTable; the overload
     * that takes a table is not synchronized.
     */
    public synchronized void applyFilters() {
        applyFilters(registerTable);
    }

    /**
     * @param table the register table whose model gets the transaction filter
     */
    public void applyFilters(RegisterTable table) {
        // Assumes the table's model is a FilterableTableModel; any other model throws
        // ClassCastException here.
        FilterableTableModel ftm = (FilterableTableModel) table.getModel();
        // An empty table (zero rows) still passes this guard. Below, all filters on column 0 are
        // removed before transactionFilter is added, so repeated calls leave exactly one filter
        // there instead of stacking copies.
        if (ftm == null || ftm.getRowCount() < 0) {
            return;
        }
        // remove previous filters
        ftm.removeAllFilters(0);
        // add filter
        ftm.addFilter(0, transactionFilter);
        // set AND mode
        ftm.setAndMode(true);
        // set filters applied
        ftm.setFiltersApplied(true);
        // refresh the table model
        ftm.refresh();
        // Runs after every apply, but it writes only if a filter click set the flag and
        // persistence is on, so re-applying from other callers does not rewrite the property.
        saveOrder();
    }

    /**
     * Starts with removeAll so rebuilding does not duplicate items. Check marks are computed from
     * filteredBy and the sort state at rebuild time, which is why every click handler calls
     * updateMenu.
     */
    private void buildMenuEntries(ActionEvent event) {
        resolveTableEntries(event);
        menuButton.removeAll();

        // The items behave like a radio group only because each rebuild checks just the item equal
        // to filteredBy; no ButtonGroup is used.
        JCheckBoxMenuItem menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_NOFILTER));
        menuitem.setSelected(filteredBy == FILTER_NOFILTER);
        menuitem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                filteredBy = FILTER_NOFILTER;
                filteredByString = mapFilteredByString(filteredBy);
                // The flag must be set before applyFilters, whose closing saveOrder call consumes
                // it; updateMenu(null) also plays the click sound and moves the check mark.
                saveOrder = true;
                // triggers showing selection
                updateMenu(null);
                // applies filters
                applyFilters();
            }
        });
        menuButton.add(menuitem);

        menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_UNRECONCILED));
        menuitem.setSelected(filteredBy == FILTER_UNRECONCILED);
        menuitem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                filteredBy = FILTER_UNRECONCILED;
                filteredByString = mapFilteredByString(filteredBy);
                saveOrder = true;
                updateMenu(null);
                applyFilters();
            }
        });
        menuButton.add(menuitem);

        menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_ELECTRONIC));
        menuitem.setSelected(filteredBy == FILTER_ELECTRONIC);
        menuitem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                filteredBy = FILTER_ELECTRONIC;
                filteredByString = mapFilteredByString(filteredBy);
                saveOrder = true;
                updateMenu(null);
                applyFilters();
            }
        });
        menuButton.add(menuitem);

        menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_VOIDED));
        menuitem.setSelected(filteredBy == FILTER_VOIDED);
        menuitem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                filteredBy = FILTER_VOIDED;
                filteredByString = mapFilteredByString(filteredBy);
                saveOrder = true;
                updateMenu(null);
                applyFilters();
            }
        });
        menuButton.add(menuitem);

        // Separates the state-based modes above from the type-based modes below.
        menuButton.addSeparator();

        // filter by type
        menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_DEPOSITS));
        menuitem.setSelected(filteredBy == FILTER_DEPOSITS);
        menuitem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                filteredBy = FILTER_DEPOSITS;
                filteredByString = mapFilteredByString(filteredBy);
                saveOrder = true;
                updateMenu(null);
                applyFilters();
            }
        });
        menuButton.add(menuitem);

        menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_CHECKS));
        menuitem.setSelected(filteredBy == FILTER_CHECKS);
        menuitem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                filteredBy = FILTER_CHECKS;
                filteredByString = mapFilteredByString(filteredBy);
                saveOrder = true;
                updateMenu(null);
                applyFilters();
            }
        });
        menuButton.add(menuitem);

        menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_WITHDRAWALS));
        menuitem.setSelected(filteredBy == FILTER_WITHDRAWALS);
        menuitem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                filteredBy = FILTER_WITHDRAWALS;
                filteredByString = mapFilteredByString(filteredBy);
                saveOrder = true;
                updateMenu(null);
                applyFilters();
            }
        });
        menuButton.add(menuitem);

        menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_TRANSFERS));
        menuitem.setSelected(filteredBy == FILTER_TRANSFERS);
        menuitem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                filteredBy = FILTER_TRANSFERS;
                filteredByString = mapFilteredByString(filteredBy);
                saveOrder = true;
                updateMenu(null);
                applyFilters();
            }
        });
        menuButton.add(menuitem);

        menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_ATM));
        menuitem.setSelected(filteredBy == FILTER_ATM);
        menuitem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                filteredBy = FILTER_ATM;
                filteredByString = mapFilteredByString(filteredBy);
                saveOrder = true;
                updateMenu(null);
                applyFilters();
            }
        });
        menuButton.add(menuitem);
        
        menuButton.addSeparator();
        // The sorting submenu is rebuilt together with the filter items, so its check marks follow
        // the current sort.
        menuButton.add(createSortingSubmenu());
    }

    /**
     * Builds sort-column and direction items from the model's current sort. ascending stays null
     * when there is no primary sorted column (-1), so neither direction item is checked.
     */
    private JMenu createSortingSubmenu() {
        int primarySortedColumn = registerTableModelSortable.getPrimarySortedColumn();
        Boolean ascending = null;
        if (primarySortedColumn != -1) {
            ascending = registerTableModelSortable.isSortedAscending(primarySortedColumn);
        }
        
        JMenu subMenu = new JMenu(I18n.getString("menu.filter.sortby", "Sorted by"));
        
        JCheckBoxMenuItem menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyEntry", "Sort by Entry order"));
        // Checked exactly when the model reports no sort; clicking it calls reset to clear the
        // sort.
        menuitem.setSelected(!registerTableModelSortable.isSorted());
        menuitem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                registerTableModelSortable.reset();
                updateMenu(null);
            }
        });
        subMenu.add(menuitem);
        
        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyDate", "Sort by Date"));
        // The numbers are model column indexes paired with labels: 1 Date, 0 Check Number, 2
        // Payee, 5 Payment, 6 Deposit, 8 Balance, 4 State. updateMenu's switch names the same
        // seven indexes, so adding a sort column means changing both places.
        menuitem.setSelected(registerTableModelSortable.isSortedByColumn(1));
        menuitem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                registerTableModelSortable.sortColumn(1, true);
                updateMenu(null);
            }
        });
        subMenu.add(menuitem);

        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyCheckNumber", "Sort by Check Number"));
        menuitem.setSelected(registerTableModelSortable.isSortedByColumn(0));
        menuitem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                registerTableModelSortable.sortColumn(0, true);
                updateMenu(null);
            }
        });
        subMenu.add(menuitem);

        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyPayee", "Sort by Payee"));
        menuitem.setSelected(registerTableModelSortable.isSortedByColumn(2));
        menuitem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                registerTableModelSortable.sortColumn(2, true);
                updateMenu(null);
            }
        });
        subMenu.add(menuitem);

        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyPayment", "Sort by Payment"));
        menuitem.setSelected(registerTableModelSortable.isSortedByColumn(5));
        menuitem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                registerTableModelSortable.sortColumn(5, true);
                updateMenu(null);
            }
        });
        subMenu.add(menuitem);

        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyDeposit", "Sort by Deposit"));
        menuitem.setSelected(registerTableModelSortable.isSortedByColumn(6));
        menuitem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                registerTableModelSortable.sortColumn(6, true);
                updateMenu(null);
            }
        });
        subMenu.add(menuitem);

        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyBalance", "Sort by Balance"));
        menuitem.setSelected(registerTableModelSortable.isSortedByColumn(8));
        menuitem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                registerTableModelSortable.sortColumn(8, true);
                updateMenu(null);
            }
        });
        subMenu.add(menuitem);

        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyState", "Sort by State"));
        menuitem.setSelected(registerTableModelSortable.isSortedByColumn(4));
        menuitem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                registerTableModelSortable.sortColumn(4, true);
                updateMenu(null);
            }
        });
        subMenu.add(menuitem);

        
        subMenu.addSeparator();

        
        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortIncreasing", "Increasing"));
        // Direction check marks come from the ascending value read at the top of this method.
        menuitem.setSelected(ascending != null && ascending);
        menuitem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // With no sort active, a click does nothing and the menu is not rebuilt. Otherwise
                // it re-sorts the current primary column, passing true as the third argument here
                // and false for Decreasing.
                if (registerTableModelSortable.isSorted()) {
                    // change state
                    registerTableModelSortable.sortColumn(registerTableModelSortable.getPrimarySortedColumn(), true, true);
                    updateMenu(null);
                }
            }
        });
        subMenu.add(menuitem);

        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortDecreasing", "Decreasing"));
        menuitem.setSelected(ascending != null && !ascending);
        menuitem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (registerTableModelSortable.isSorted()) {
                    // change state
                    registerTableModelSortable.sortColumn(registerTableModelSortable.getPrimarySortedColumn(), true, false); 
                    updateMenu(null);
                }
            }
        });
        subMenu.add(menuitem);
        
        return subMenu;
    }

    /**
     * @return the drop-down menu button component
     */
    public Component getMenu() {
        // Returns the same button as getMenuButton, typed as a plain Component.
        return menuButton;
    }

    /**
     * Rebuilds the menu entries and updates the button title.
     * @param event the triggering event, or null
     */
    public void updateMenu(ActionEvent event) {
        // A null event or one with an ID other than -1 plays a click, so updateMenu(null) from a
        // menu click is audible. An event with ID -1, the startup case in initFilters, stays
        // silent.
        if (event != null && event.getID() != -1) {
            SoundUtil.soundClick();
        }
        else if (event == null) {
            SoundUtil.soundClick();
        }
        // Entries are rebuilt before the title is composed, and the title uses the same filter and
        // sort state.
        buildMenuEntries(event);
        // update menu title
        String menuText = "";

        String sortedStatus = "";
        String sortedOrder  = "";
        boolean notSorted = false;
        if (registerTableModelSortable.isSorted()) {
            int primarySortedColumn = registerTableModelSortable.getPrimarySortedColumn();
            Boolean ascending = null;
            if (primarySortedColumn != -1) {
                sortedStatus = I18n.getString("menu.filter.sortby", "Sorted by");
                sortedStatus += " ";
                // Only these seven columns get a name appended; any other primary column leaves
                // just "Sorted by " with its trailing space.
                switch(primarySortedColumn) {
                case 0:
                    sortedStatus += registerTableModelSortable.getColumnName(0);
                    break;
                case 1:
                    sortedStatus += registerTableModelSortable.getColumnName(1);
                    break;
                case 2:
                    sortedStatus += registerTableModelSortable.getColumnName(2);
                    break;
                case 5:
                    sortedStatus += registerTableModelSortable.getColumnName(5);
                    break;
                case 6:
                    sortedStatus += registerTableModelSortable.getColumnName(6);
                    break;
                case 8:
                    sortedStatus += registerTableModelSortable.getColumnName(8);
                    break;
                case 4:
                    sortedStatus += registerTableModelSortable.getColumnName(4);
                    break;
                }
            }
            // sortedOrder stays empty when the model returns null for the direction.
            ascending = registerTableModelSortable.isSortedAscending(primarySortedColumn);
            if (ascending != null) {
                sortedOrder  = ascending ? 
                        I18n.getString("menu.filter.sortIncreasing", "Increasing") : 
                            I18n.getString("menu.filter.sortDecreasing", "Decreasing");
            }
        }
        else {
            sortedStatus = I18n.getString("menu.filter.sortbyEntry", "Sort by Entry order");
            notSorted = true;
        }
        
        // reuse existing string
        if (I18n.isLeftToRight()) {
            // Left-to-right order is view, filter, comma, sort. With the default strings and no
            // sort, for example: "View: Show Unreconciled Transactions,Sort by Entry order", with
            // no space after the comma.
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
        }
        else {
            // Right-to-left order reverses the pieces. With the default strings, no sort and no
            // filter, for example: "Sort by Entry order,Show All Transactions :View".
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

    private void saveOrder() {
        // Stores filteredBy as a decimal string, for example "4" for deposits. The flag is cleared
        // only after a successful write, so a failure keeps it set and the next applyFilters tries
        // again. The exception is swallowed so filtering goes on.
        if (saveOrder && persistanceEnabled) {
            try {
                Environment.setProperty("RegisterFilterOrder", ""+filteredBy, true);
                saveOrder = false;
            }
            catch (Exception e1) { // ignore
            }
        }
    }

    /**
     * Gives the localized label for a mode, with English defaults; returns null for an index
     * outside 0 to 8.
     */
    private String mapFilteredByString(int filterIndex) {
        switch(filterIndex) {
        case FILTER_NOFILTER:
            return I18n.getString("menu.filter.showAll", "Show All Transactions");
        case FILTER_UNRECONCILED:
            return I18n.getString("menu.filter.showUnreconciled", "Show Unreconciled Transactions");
        case FILTER_ELECTRONIC:
            return I18n.getString("menu.filter.showElectronic", "Show Electronic Transactions");
        case FILTER_VOIDED:
            return I18n.getString("menu.filter.showVoided", "Show Voided Transactions");
        case FILTER_DEPOSITS:
            return I18n.getString("menu.filter.showdeposits", "Show Deposits and Credits");
        case FILTER_CHECKS:
            return I18n.getString("menu.filter.showchecks", "Show Checks");
        case FILTER_WITHDRAWALS:
            return I18n.getString("menu.filter.showwithdrawals", "Show Withdrawals and Debits");
        case FILTER_TRANSFERS:
            return I18n.getString("menu.filter.showxfer", "Show Transfers");
        case FILTER_ATM:
            return I18n.getString("menu.filter.showatmxfer", "Show ATM/Cash transactions");
        }
        return null;
    }

    /**
     * @return the main drop-down menu button. To be inserted in a toolbar.
     */
    public JideSplitButton getMenuButton() {
        // Returns the same instance as getMenu, typed as JideSplitButton for toolbar use.
        return menuButton;
    }
}
