/*
 * Builds a split-button menu for a register table that picks one row filter (all, unreconciled,
 * electronic, voided, deposits, checks, withdrawals, transfers, ATM/cash) and a sort column and
 * direction, and keeps the button text describing the current view. A single table filter is
 * created once and reads the shared filteredBy mode on every row check, so a menu click only has
 * to change the mode, rebuild the menu and call applyFilters to refresh the model. The menu is
 * rebuilt from scratch by updateMenu after every choice so that exactly the current filter and
 * sort items show as checked. The chosen filter is written to the environment property
 * RegisterFilterOrder only when persistence is enabled and a menu click has set the saveOrder
 * flag. While the popup is open, table data tips are unregistered and are registered again when it
 * closes.
 */
package com.talvefen.mymoney.menu;

import com.jidesoft.grid.AbstractFilter;
import com.jidesoft.grid.AbstractTableFilter;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.swing.JideSplitButton;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.RegisterTableActions;
import com.talvefen.mymoney.util.SoundUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RegisterFiltertMenu extends RegisterTableActions
{
    /**
     * Filter modes 0 to 8; the number itself is what gets stored in RegisterFilterOrder and read
     * back in initFilters, so changing a value alters what saved settings mean.
     */
    private static final int FILTER_NOFILTER = 0;

    private static final int FILTER_UNRECONCILED = 1;

    private static final int FILTER_ELECTRONIC = 2;

    private static final int FILTER_VOIDED = 3;

    private static final int FILTER_DEPOSITS = 4;

    private static final int FILTER_CHECKS = 5;

    private static final int FILTER_WITHDRAWALS = 6;

    private static final int FILTER_TRANSFERS = 7;

    private static final int FILTER_ATM = 8;

    /**
     * The component returned by getMenu; its items are cleared and recreated on each updateMenu.
     */
    private JideSplitButton menuButton;

    /** current filter mode */
    private int filteredBy;

    /**
     * Cached label for filteredBy from mapFilteredByString, used in the button text; each place
     * that changes filteredBy also refreshes it.
     */
    private String filteredByString;

    /**
     * Created once in initFilters and installed on column 0 by applyFilters; it reads filteredBy
     * at each call, so no new filter is needed when the mode changes.
     */
    private AbstractFilter transactionFilter;

    /**
     * Set only when the change listener unregisters data tips, so the tips are registered again
     * only if this class removed them.
     */
    private boolean redoDataTips = false;

    /** when this class manages the tool tips during filtering */
    private boolean manageDataTips = true;

    /**
     * Set by each filter menu item and cleared by saveOrder after a successful write; a failed
     * write leaves it set so the next applyFilters tries again.
     */
    private boolean saveOrder = false;

    /** off when the menu is created for a specific action event; the filter choice is then not persisted */
    private boolean persistanceEnabled = true;

    /**
     * The manageDataTips flag is assigned after the delegated constructor has added the change
     * listener; this still works because the listener reads the field on every state change.
     */
    public RegisterFiltertMenu(ActionEvent event,
                               boolean manageDataTips)
    {
        this(event);
        this.manageDataTips = manageDataTips;
    }

    public RegisterFiltertMenu(ActionEvent event)
    {
        super();
        // Runs before initFilters and before any menu is built, both of which use the inherited
        // registerTable and registerTableModelSortable fields.
        resolveTableEntries(event);
        initFilters(event);

        menuButton = new JideSplitButton(I18n.getString("menu.filter.view", "View:"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/sort.png"));
        menuButton.setOpaque(true);
        menuButton.setBorder(UiUtil.getFormComponentBorder());

        if (I18n.isLeftToRight()) {
            menuButton.setHorizontalAlignment(JideSplitButton.LEFT);
        } else {
            menuButton.setHorizontalAlignment(JideSplitButton.RIGHT);
        }
        menuButton.setButtonStyle(JideSplitButton.TOOLBOX_STYLE);
        menuButton.setFocusPainted(false);
        menuButton.setAlwaysDropdown(true);
        // The split button reports popup visibility through change events; each event is checked
        // again, so repeated events while open just keep redoDataTips true and unregister again.
        menuButton.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) 
            {
                if(manageDataTips) {
                    if(menuButton.isPopupMenuVisible()) {
                        redoDataTips = true;
                        DataTipManager.get().unregister(registerTable);
                    } else {
                        if(redoDataTips) {
                            redoDataTips = false;
                            DataTipManager.get().register(registerTable);
                        }
                    }
                }
            }
           
         } );
    }

    /**
     * Just init the filters, do not apply them
     *
     * @param event
     */
    private void initFilters(ActionEvent event)
    {
        // An event with an ID other than -1 marks a menu created for a specific action: it starts
        // unfiltered and never persists. A null event or one with ID -1 loads the saved mode, with
        // FILTER_NOFILTER given as the fallback for parsing.
        if ((event != null) && (event.getID() != -1)) {
            persistanceEnabled = false;
            filteredBy = FILTER_NOFILTER;
        } else {
            // coming from normal program, use the saved order
            persistanceEnabled = true;
            filteredBy = StringUtils.parseInt(Environment.getProperty("RegisterFilterOrder"), FILTER_NOFILTER);
        }

        // A stored number outside 0 to 8 maps to null here; for such a mode the filter below
        // reaches its final branch and keeps every row that has a transaction.
        filteredByString = mapFilteredByString(filteredBy);
        // Returning true from isValueFiltered hides the row and false keeps it, so each branch
        // below returns false for the transactions its mode shows.
        transactionFilter = new AbstractTableFilter() {

            @Override
            public boolean isValueFiltered(Object value)
            {
                if (filteredBy == FILTER_NOFILTER) {
                    return false;
                }
                // Converts the row index the filter is evaluating into the row of the sortable
                // model, then fetches that row's transaction, so the test follows the current sort
                // order.
                RegisterTableModelSortable tms = RegisterTable.rewrapFilteredModel(registerTable);
                int row = tms.getActualRowAt(getRowIndex());
                TransactionValueModel check = tms.getSortedCheckAt(row);
                // rows without a transaction are hidden
                if (check == null) {
                    return true;
                }

                // Unreconciled keeps every state except RECONCILED and VOID; for example an
                // ELECTRONIC row is kept and a VOID row is hidden.
                if (filteredBy == FILTER_UNRECONCILED) {
                    if ((check.getTransactionState() != TransactionState.RECONCILED)
                            && (check.getTransactionState() != TransactionState.VOID)) {
                        return false;
                    } else {
                        return true;
                    }
                }

                if (filteredBy == FILTER_ELECTRONIC) {
                    if (check.getTransactionState() == TransactionState.ELECTRONIC) {
                        return false;
                    } else {
                        return true;
                    }
                }

                if (filteredBy == FILTER_VOIDED) {
                    if (check.getTransactionState() == TransactionState.VOID) {
                        return false;
                    } else {
                        return true;
                    }
                }

                // Deposits keeps DEPOSIT, CREDIT and DIRECTDEPOSIT types and hides all others.
                if (filteredBy == FILTER_DEPOSITS) {
                    if ((check.getTransactionType() != TransactionType.DEPOSIT)
                        && (check.getTransactionType() != TransactionType.CREDIT)
                        && (check.getTransactionType() != TransactionType.DIRECTDEPOSIT)) {
                        return true;
                    } else {
                        return false;
                    }
                }

                // Withdrawals keeps WITHDRAWAL, DEBIT and DIRECTDEBIT types and hides all others.
                if (filteredBy == FILTER_WITHDRAWALS) {
                    if ((check.getTransactionType() != TransactionType.WITHDRAWAL)
                        && (check.getTransactionType() != TransactionType.DEBIT)
                        && (check.getTransactionType() != TransactionType.DIRECTDEBIT)) {
                        return true;
                    } else {
                        return false;
                    }
                }

                if (filteredBy == FILTER_TRANSFERS) {
                    if (check.getTransactionType() == TransactionType.TRANSFER) {
                        return false;
                    } else {
                        return true;
                    }
                }

                // ATM/cash keeps CASH and ATM types and hides all others.
                if (filteredBy == FILTER_ATM) {
                    if ((check.getTransactionType() != TransactionType.CASH)
                        && (check.getTransactionType() != TransactionType.ATM)) {
                        return true;
                    } else {
                        return false;
                    }
                }

                // Checks mode tests the check number rather than the transaction type: rows whose
                // number passes StringUtils.isValid are kept.
                if (filteredBy == FILTER_CHECKS) {
                    if (!StringUtils.isValid(check.getCheckNumber())) {
                        return true;
                    } else {
                        return false;
                    }
                }

                return false;
            }
        };
    }

    /**
     * Synchronized entry used by the menu items; it applies the filter to the table held by this
     * instance.
     */
    public synchronized void applyFilters()
    {
        applyFilters(registerTable);
    }

    public void applyFilters(RegisterTable table)
    {
        // The cast requires the table's model to be a FilterableTableModel; any other model type
        // throws ClassCastException.
        FilterableTableModel ftm = (FilterableTableModel) table.getModel();
        if ((ftm == null) || (ftm.getRowCount() < 0)) {
            return;
        }

        // Removing column 0's filters before adding keeps exactly one copy of transactionFilter
        // installed however often this is called; AND mode means a row must pass every filter on
        // the model.
        ftm.removeAllFilters(0);
        ftm.addFilter(0, transactionFilter);
        ftm.setAndMode(true);
        ftm.setFiltersApplied(true);
        // refresh reruns isValueFiltered for each row against the current filteredBy; only after
        // that is the mode persisted.
        ftm.refresh();
        // Writes nothing unless a menu click set saveOrder and persistence is enabled, so applying
        // a loaded mode does not rewrite the property.
        saveOrder();
    }

    private void buildMenuEntries(ActionEvent e)
    {
        // Resolves the table fields from the event again before the items read the sort and filter
        // state; updateMenu passes its own event, which is null when called from a menu item.
        resolveTableEntries(e);

        // Every item is recreated so its checked state comes from the current filteredBy and sort,
        // leaving exactly one filter item checked.
        menuButton.removeAll();

        // no filter order
        JCheckBoxMenuItem menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_NOFILTER));
        menuitem.setSelected(filteredBy == FILTER_NOFILTER);
        // Each filter item follows the same order: set the mode and its label, mark it for saving,
        // rebuild the menu so the new choice shows as checked and the text updates, then apply,
        // which refreshes the rows and persists the mode.
        menuitem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                filteredBy = FILTER_NOFILTER;
                filteredByString = mapFilteredByString(filteredBy);
                saveOrder = true;
                updateMenu(null);
                applyFilters();
            }
        });
        menuButton.add(menuitem);

        // filtered by UNRECONCILED order
        menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_UNRECONCILED));
        menuitem.setSelected(filteredBy == FILTER_UNRECONCILED);
        menuitem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                filteredBy = FILTER_UNRECONCILED;
                filteredByString = mapFilteredByString(filteredBy);
                saveOrder = true;
                updateMenu(null);
                applyFilters();
            }
        });
        menuButton.add(menuitem);

        // filtered by ELECTRONIC order
        menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_ELECTRONIC));
        menuitem.setSelected(filteredBy == FILTER_ELECTRONIC);
        menuitem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                filteredBy = FILTER_ELECTRONIC;
                filteredByString = mapFilteredByString(filteredBy);
                saveOrder = true;
                updateMenu(null);
                applyFilters();
            }
        });
        menuButton.add(menuitem);

        // filtered by VOIDED order
        menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_VOIDED));
        menuitem.setSelected(filteredBy == FILTER_VOIDED);
        menuitem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                filteredBy = FILTER_VOIDED;
                filteredByString = mapFilteredByString(filteredBy);
                saveOrder = true;
                updateMenu(null);
                applyFilters();
            }
        });
        menuButton.add(menuitem);

        // filtered by transaction type
        menuButton.addSeparator();

        menuitem = new JCheckBoxMenuItem(mapFilteredByString(FILTER_DEPOSITS));
        menuitem.setSelected(filteredBy == FILTER_DEPOSITS);
        menuitem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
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
            @Override
            public void actionPerformed(ActionEvent e)
            {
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
            @Override
            public void actionPerformed(ActionEvent e)
            {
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
            @Override
            public void actionPerformed(ActionEvent e)
            {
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
            @Override
            public void actionPerformed(ActionEvent e)
            {
                filteredBy = FILTER_ATM;
                filteredByString = mapFilteredByString(filteredBy);
                saveOrder = true;
                updateMenu(null);
                applyFilters();
            }
        });
        menuButton.add(menuitem);

        // The sort submenu is rebuilt with the rest, so its checks follow the model's current
        // sort.
        menuButton.addSeparator();
        // sorted by -> by entry, by date, by number, by payee, by payment, by deposit, by balance, by state
        menuButton.add(createSortingSubmenu());

    }

    private JMenu createSortingSubmenu()
    {
        // Direction stays null when no column is primary, which leaves both Increasing and
        // Decreasing unchecked.
        int primarySortedColumn = registerTableModelSortable.getPrimarySortedColumn();
        Boolean ascending = null;
        if (primarySortedColumn != -1) {
            ascending = registerTableModelSortable.isSortedAscending(primarySortedColumn);
        }
        JMenu subMenu = new JMenu(I18n.getString("menu.filter.sortby", "Sorted by"));
        JCheckBoxMenuItem menuitem;

        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyEntry", "Sort by Entry order"));
        // Entry order is checked only when the model reports no sorting at all; choosing it calls
        // reset on the model.
        menuitem.setSelected(!registerTableModelSortable.isSorted());
        menuitem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                registerTableModelSortable.reset();
                updateMenu(null);
            }
        });
        subMenu.add(menuitem);

        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyDate", "Sort by Date"));
        // Column indices are fixed per item: 0 check number, 1 date, 2 payee, 3 state, 4 payment,
        // 5 deposit, 6 balance; updateMenu uses the same indices to name the sorted column.
        menuitem.setSelected(registerTableModelSortable.isSortedByColumn(1));
        menuitem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                registerTableModelSortable.sortColumn(1, true);
                updateMenu(null);
            }
        });
        subMenu.add(menuitem);

        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyCheckNumber", "Sort by Check Number"));
        menuitem.setSelected(registerTableModelSortable.isSortedByColumn(0));
        menuitem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                registerTableModelSortable.sortColumn(0, true);
                updateMenu(null);
            }
        });
        subMenu.add(menuitem);

        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyPayee", "Sort by Payee"));
        menuitem.setSelected(registerTableModelSortable.isSortedByColumn(2));
        menuitem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                registerTableModelSortable.sortColumn(2, true);
                updateMenu(null);
            }
        });
        subMenu.add(menuitem);

        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyPayment", "Sort by Payment"));
        menuitem.setSelected(registerTableModelSortable.isSortedByColumn(4));
        menuitem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                registerTableModelSortable.sortColumn(4, true);
                updateMenu(null);
            }
        });
        subMenu.add(menuitem);

        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyDeposit", "Sort by Deposit"));
        menuitem.setSelected(registerTableModelSortable.isSortedByColumn(5));
        menuitem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                registerTableModelSortable.sortColumn(5, true);
                updateMenu(null);
            }
        });
        subMenu.add(menuitem);

        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyBalance", "Sort by Balance"));
        menuitem.setSelected(registerTableModelSortable.isSortedByColumn(6));
        menuitem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                registerTableModelSortable.sortColumn(6, true);
                updateMenu(null);
            }
        });
        subMenu.add(menuitem);

        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyState", "Sort by State"));
        menuitem.setSelected(registerTableModelSortable.isSortedByColumn(3));
        menuitem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                registerTableModelSortable.sortColumn(3, true);
                updateMenu(null);
            }
        });
        subMenu.add(menuitem);

        subMenu.addSeparator();

        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortIncreasing", "Increasing"));
        menuitem.setSelected((ascending != null) && (ascending == true));
        menuitem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The direction items act only when some column is sorted and re-sort the current
                // primary column; in entry order they do nothing.
                if (registerTableModelSortable.isSorted()) {
                    registerTableModelSortable.sortColumn(registerTableModelSortable.getPrimarySortedColumn(), true, true);
                    updateMenu(null);
                }
            }
        });
        subMenu.add(menuitem);

        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortDecreasing", "Decreasing"));
        menuitem.setSelected((ascending != null) && (ascending == false));
        menuitem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (registerTableModelSortable.isSorted()) {
                    registerTableModelSortable.sortColumn(registerTableModelSortable.getPrimarySortedColumn(), true, false);
                    updateMenu(null);
                }
            }
        });
        subMenu.add(menuitem);

        return subMenu;
    }

    /**
     * Returns the split button for placement in a toolbar or panel; it is the same instance across
     * rebuilds.
     */
    public Component getMenu()
    {
        return menuButton;
    }

    public void updateMenu(ActionEvent event)
    {
        // A click sound plays for a null event or any ID other than -1, so only a non-null event
        // with ID -1 updates silently.
        if ((event != null) && (event.getID() != -1)) {
            SoundUtil.soundClick();
        } else if (event == null) {
            SoundUtil.soundClick();
        }

        buildMenuEntries(event);

        String menuText = "";
        String sortedStatus = "";
        String sortedOrder = "";
        boolean notSorted = false;

        // The label is built from three parts: the filter label, a sort description and a
        // direction word; in entry order the direction part is left out.
        if (registerTableModelSortable.isSorted()) {
            int primarySortedColumn = registerTableModelSortable.getPrimarySortedColumn();
            Boolean ascending = null;
            if (primarySortedColumn != -1) {
                sortedStatus = I18n.getString("menu.filter.sortby", "Sorted by");
                sortedStatus += " ";
                // Each case appends the model's name for that column; a primary column outside 0
                // to 6 leaves the text as the bare sort prefix followed by a space.
                switch (primarySortedColumn) {
                    case 0:
                        sortedStatus += registerTableModelSortable.getColumnName(0);
                        break;
                    case 1:
                        sortedStatus += registerTableModelSortable.getColumnName(1);
                        break;
                    case 2:
                        sortedStatus += registerTableModelSortable.getColumnName(2);
                        break;
                    case 3:
                        sortedStatus += registerTableModelSortable.getColumnName(3);
                        break;
                    case 4:
                        sortedStatus += registerTableModelSortable.getColumnName(4);
                        break;
                    case 5:
                        sortedStatus += registerTableModelSortable.getColumnName(5);
                        break;
                    case 6:
                        sortedStatus += registerTableModelSortable.getColumnName(6);
                        break;
                    default:
                        break;
                }
            }
            // Asked even when the primary column is -1; a null answer leaves sortedOrder empty,
            // giving empty parentheses in the label.
            ascending = registerTableModelSortable.isSortedAscending(primarySortedColumn);
            if (ascending != null) {
                sortedOrder = (ascending == true) ? I18n.getString("menu.filter.sortIncreasing", "Increasing")
                                                  : I18n.getString("menu.filter.sortDecreasing", "Decreasing");
            }
        } else {
            sortedStatus = I18n.getString("menu.filter.sortbyEntry", "Sort by Entry order");
            notSorted = true;
        }

        // Left to right, a checks filter sorted ascending gives "View: Show Checks,Sorted by "
        // plus the column name and " (Increasing) "; unsorted, it ends with ",Sort by Entry
        // order". Right to left the same parts are joined in reverse order with " :View" at the
        // end.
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

    private void saveOrder()
    {
        // Both conditions are needed: saveOrder is set only by a menu click, and
        // persistanceEnabled is false for menus created for a specific action event.
        if (saveOrder && persistanceEnabled) {
            try {
                // The third argument is passed as true on each write; the mode is stored as its
                // decimal string, for example "5" for checks.
                Environment.setProperty("RegisterFilterOrder", ""+filteredBy, true);
                saveOrder = false;
            } catch (Exception e1) {
                // try next time
            }
        }
    }

    /**
     * Maps a mode to its localized label with an English default; any value outside the nine
     * constants returns null.
     */
    private String mapFilteredByString(int i)
    {
        switch (i) {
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
        default:
            return null;
        }
    }
}
