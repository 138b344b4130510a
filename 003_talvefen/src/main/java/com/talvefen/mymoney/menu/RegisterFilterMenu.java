/*
 * Builds a split button that lets the user choose one of nine transaction filters and a sort
 * column and direction for a register table, and keeps the button's text in line with both. The
 * constructor resolves the table entries and picks the starting filter. That filter is restored
 * from the environment property RegisterFilterOrder unless the triggering event has an id other
 * than -1. It also creates one table filter that reads the current filter index each time it tests
 * a row. Each menu choice updates that shared state and calls updateMenu to rebuild the entries
 * and relabel the button; filter choices then call applyFilters, which reinstalls the filter,
 * refreshes the model and saves the choice. While the popup is open, the table's data tips are
 * unregistered, and they are registered again when it closes.
 */
package com.talvefen.mymoney.menu;

import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.grid.AbstractTableFilter;
import com.jidesoft.grid.FilterableTableModel;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.components.toolboxbutton.MSplitButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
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
 * Relies on the inherited registerTable, registerTableModel and registerTableModelSortable, which
 * resolveTableEntries fills in; the constructor and buildMenuEntries call it first, so the items
 * act on the current table models.
 */
public class RegisterFilterMenu extends RegisterTableActions
{
    /**
     * Split button whose popup holds the filter items and the sort submenu; updateMenu rewrites
     * its text, and getMenu hands it to callers.
     */
    private final MSplitButton menuButton;
    //
    // Variables used for transaction filtering and sorting only
    //
    private int filteredBy;
    /**
     * Cached label for filteredBy from mapFilteredByString; each place that changes filteredBy
     * reassigns it so the button text matches. It is null when filteredBy lies outside 0 to 8.
     */
    private String filteredByString;
    /**
     * Created once in initFilters and reinstalled on column 0 by each applyFilters call; because
     * it reads filteredBy at test time, changing the index and refreshing the model is enough to
     * change which rows show.
     */
    private AbstractFilter transactionFilter;

    /**
     * Set when the popup opens while data tips are managed, so the close event knows to register
     * the table again; it is cleared once that is done.
     */
    private boolean redoDataTips = false;
    /**
     * When false, the change listener leaves data tips alone. The three-argument constructor sets
     * it after the listener is attached, which works because the listener reads the field on each
     * event.
     */
    private boolean manageDataTips = true;
    /**
     * Set by a filter item's action so the next applyFilters writes the choice; saveOrder clears
     * it only after a successful write.
     */
    private boolean saveOrder = false;
    // Whether the chosen filter is read from and saved to the environment
    private boolean persistanceEnabled = true;

    /**
     * Same as the two-argument constructor, but lets the caller switch off data tip handling while
     * the popup is open.
     */
    public RegisterFilterMenu(MoneyView mv, ActionEvent e, boolean manageDataTips)
    {
        this(mv, e);
        this.manageDataTips = manageDataTips;
    }

    /**
     * Resolves the table entries before initFilters so the filter has a table to read, then builds
     * the button; no popup items are added here, so updateMenu must run before the button offers
     * any choices.
     */
    public RegisterFilterMenu(MoneyView mv, ActionEvent e)
    {
        super(mv);
        this.resolveTableEntries(e);
        this.initFilters(e);

        // The label given here is replaced by the composed text from updateMenu; the icon is
        // loaded from the application resources.
        menuButton = new MSplitButton(I18n.getString("menu.filter.view", "View:"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/sort.png"));
        menuButton.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent ce)
            {
                // The button reports many state changes, and popup visibility decides which branch
                // runs; redoDataTips pairs each close with an earlier open, so a close with no
                // prior open registers nothing.
                if (RegisterFilterMenu.this.manageDataTips)
                {
                    if (RegisterFilterMenu.this.menuButton.isPopupMenuVisible())
                    {
                        RegisterFilterMenu.this.redoDataTips = true;
                        DataTipManager.get().unregister(RegisterFilterMenu.this.registerTable);
                    }
                    else if (RegisterFilterMenu.this.redoDataTips)
                    {
                        RegisterFilterMenu.this.redoDataTips = false;
                        DataTipManager.get().register(RegisterFilterMenu.this.registerTable);
                    }
                }
            }
        });
    }

    private void initFilters(ActionEvent actionEvent)
    {
        //
        // An event with an id other than -1 disables persistence;
        // otherwise the saved filter is restored
        //
        if (actionEvent != null && actionEvent.getID() != -1)
        {
            // Caller-driven events start from Show All (0) and never touch the saved property,
            // since saveOrder also checks persistanceEnabled.
            this.persistanceEnabled = false;
            this.filteredBy = 0;
        }
        else
        {
            this.persistanceEnabled = true;
            // The stored value is parsed with 0 given as the default; the result is used as the
            // filter index with no range check here.
            this.filteredBy = StringUtils.parseInt(SwingMoneyView.singleInstance.getEnvironment().getProperty("RegisterFilterOrder"), 0);
        }
        
        this.filteredByString = mapFilteredByString (this.filteredBy);

        // A single filter object serves every filter choice; it holds no index of its own and
        // defers the decision to AccountValueModel.
        this.transactionFilter = new AbstractTableFilter()
        {
            @Override
            public boolean isValueFiltered(Object value)
            {
                // The filter sees row indices of the model it is attached to; rewrapping gets the
                // sortable model so getActualRowAt can turn that index into the sorted row from
                // which the transaction is fetched.
                RegisterTableModelSortable tms = RegisterTable.rewrapFilteredModel(RegisterFilterMenu.this.registerTable);
                int row = tms.getActualRowAt(this.getRowIndex());
                TransactionValueModel check = tms.getSortedCheckAt(row);
                // Returns true for rows to hide; filteredBy is read now rather than captured, so a
                // later menu choice takes effect on the next refresh.
                return AccountValueModel.isTransactionFilteredOut(check, RegisterFilterMenu.this.filteredBy);
            }
        };
    }

    /**
     * Works on the inherited table; unlike the overload taking a table, this entry point is
     * synchronized on this object.
     */
    public synchronized void applyFilters()
    {
        this.applyFilters(this.registerTable);
    }

    public void applyFilters(RegisterTable rt)
    {
        // The table's model must be a FilterableTableModel, because the cast throws
        // ClassCastException otherwise.
        FilterableTableModel ftm = (FilterableTableModel) rt.getModel();

        // A null model skips both the filter change and the save.
        if (ftm != null && ftm.getRowCount() >= 0)
        {
            // JideTableModel stuff here
            ftm.removeAllFilters(0);
            // Clearing column 0 first keeps repeated calls from stacking copies of the same
            // filter; the filter sits on column 0 but judges the whole transaction of the row.
            ftm.addFilter(0, this.transactionFilter);
            // With and-mode and filters applied, a row shows only if every installed filter passes
            // it; refresh makes the table run them again now.
            ftm.setAndMode(true);
            ftm.setFiltersApplied(true);
            ftm.refresh();
            // Saved after the refresh so the stored index is the one now applied; nothing is
            // written unless a menu item has set the saveOrder flag.
            this.saveOrder();
        }
    }

    ////////////////////////////////////////////////
    // Popup menu buttons
    ///////////////////////////////////////////////

    private void buildMenuEntries(ActionEvent actionEvent)
    {
        //
        // Get new registerTableModelSortable
        //
        this.resolveTableEntries(actionEvent);

        // Clean up the button
        this.menuButton.removeAll();
        // Set up the buttons 
        
        JCheckBoxMenuItem menuitem;
        
        // Filter by All
        menuitem = new JCheckBoxMenuItem(mapFilteredByString (0));
        // Each of the nine items repeats one pattern: it is checked when its index equals
        // filteredBy, and its action sets filteredBy and the label, marks the choice for saving,
        // calls updateMenu(null), then calls applyFilters. The order matters, because applyFilters
        // writes the property and needs the flag set already.
        menuitem.setSelected(RegisterFilterMenu.this.filteredBy == 0);
        menuitem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                RegisterFilterMenu.this.filteredBy = 0;
                RegisterFilterMenu.this.filteredByString = mapFilteredByString (RegisterFilterMenu.this.filteredBy);
                RegisterFilterMenu.this.saveOrder = true;
                // A null event makes updateMenu play the click sound and rebuild this popup from
                // scratch, replacing the item whose action is running.
                RegisterFilterMenu.this.updateMenu(null);
                RegisterFilterMenu.this.applyFilters();
            }
        });
        // Items are added in index order, with separators after index 3 and index 8, so each
        // item's position matches the index its action stores.
        this.menuButton.add(menuitem);
        
        // Filter by Unreconciled
        menuitem = new JCheckBoxMenuItem(mapFilteredByString (1));
        menuitem.setSelected(RegisterFilterMenu.this.filteredBy == 1);
        menuitem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                RegisterFilterMenu.this.filteredBy = 1;
                RegisterFilterMenu.this.filteredByString = mapFilteredByString (RegisterFilterMenu.this.filteredBy);
                RegisterFilterMenu.this.saveOrder = true;
                RegisterFilterMenu.this.updateMenu(null);
                RegisterFilterMenu.this.applyFilters();
            }
        });
        this.menuButton.add(menuitem);
        
        // Filter by Electronic
        menuitem = new JCheckBoxMenuItem(mapFilteredByString (2));
        menuitem.setSelected(RegisterFilterMenu.this.filteredBy == 2);
        menuitem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                RegisterFilterMenu.this.filteredBy = 2;
                RegisterFilterMenu.this.filteredByString = mapFilteredByString (RegisterFilterMenu.this.filteredBy);
                RegisterFilterMenu.this.saveOrder = true;
                RegisterFilterMenu.this.updateMenu(null);
                RegisterFilterMenu.this.applyFilters();
            }
        });
        this.menuButton.add(menuitem);
        
        // Filter by Voided
        menuitem = new JCheckBoxMenuItem(mapFilteredByString (3));
        menuitem.setSelected(RegisterFilterMenu.this.filteredBy == 3);
        menuitem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                RegisterFilterMenu.this.filteredBy = 3;
                RegisterFilterMenu.this.filteredByString = mapFilteredByString (RegisterFilterMenu.this.filteredBy);
                RegisterFilterMenu.this.saveOrder = true;
                RegisterFilterMenu.this.updateMenu(null);
                RegisterFilterMenu.this.applyFilters();
            }
        });
        this.menuButton.add(menuitem);
        
        // Separator
        this.menuButton.addSeparator();
        
        // Filter by Deposits
        menuitem = new JCheckBoxMenuItem(mapFilteredByString (4));
        // Indices 4 to 8 follow the separator, and each reaches isTransactionFilteredOut through
        // the same shared filter.
        menuitem.setSelected(RegisterFilterMenu.this.filteredBy == 4);
        menuitem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                RegisterFilterMenu.this.filteredBy = 4;
                RegisterFilterMenu.this.filteredByString = mapFilteredByString (RegisterFilterMenu.this.filteredBy);
                RegisterFilterMenu.this.saveOrder = true;
                RegisterFilterMenu.this.updateMenu(null);
                RegisterFilterMenu.this.applyFilters();
            }
        });
        this.menuButton.add(menuitem);
        
        // Filter by Checks
        menuitem = new JCheckBoxMenuItem(mapFilteredByString (5));
        menuitem.setSelected(RegisterFilterMenu.this.filteredBy == 5);
        menuitem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                RegisterFilterMenu.this.filteredBy = 5;
                RegisterFilterMenu.this.filteredByString = mapFilteredByString (RegisterFilterMenu.this.filteredBy);
                RegisterFilterMenu.this.saveOrder = true;
                RegisterFilterMenu.this.updateMenu(null);
                RegisterFilterMenu.this.applyFilters();
            }
        });
        this.menuButton.add(menuitem);
        
        // Filter by Withdrawals
        menuitem = new JCheckBoxMenuItem(mapFilteredByString (6));
        menuitem.setSelected(RegisterFilterMenu.this.filteredBy == 6);
        menuitem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                RegisterFilterMenu.this.filteredBy = 6;
                RegisterFilterMenu.this.filteredByString = mapFilteredByString (RegisterFilterMenu.this.filteredBy);
                RegisterFilterMenu.this.saveOrder = true;
                RegisterFilterMenu.this.updateMenu(null);
                RegisterFilterMenu.this.applyFilters();
            }
        });
        this.menuButton.add(menuitem);
        
        // Filter by Transfers
        menuitem = new JCheckBoxMenuItem(mapFilteredByString (7));
        menuitem.setSelected(RegisterFilterMenu.this.filteredBy == 7);
        menuitem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                RegisterFilterMenu.this.filteredBy = 7;
                RegisterFilterMenu.this.filteredByString = mapFilteredByString (RegisterFilterMenu.this.filteredBy);
                RegisterFilterMenu.this.saveOrder = true;
                RegisterFilterMenu.this.updateMenu(null);
                RegisterFilterMenu.this.applyFilters();
            }
        });
        this.menuButton.add(menuitem);
        
        // Filter by atmtransactions
        menuitem = new JCheckBoxMenuItem(mapFilteredByString (8));
        menuitem.setSelected(RegisterFilterMenu.this.filteredBy == 8);
        menuitem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                RegisterFilterMenu.this.filteredBy = 8;
                RegisterFilterMenu.this.filteredByString = mapFilteredByString (RegisterFilterMenu.this.filteredBy);
                RegisterFilterMenu.this.saveOrder = true;
                RegisterFilterMenu.this.updateMenu(null);
                RegisterFilterMenu.this.applyFilters();
            }
        });
        this.menuButton.add(menuitem);
        
        // Spacer
        this.menuButton.addSeparator();
        
        // Sorted on submenu
        this.menuButton.add(this.createSortingSubmenu());
    }

    /**
     * Builds a fresh submenu from the current sort state each time the popup is rebuilt; items
     * look columns up by id and pass the column's display order from getOrder to the sortable
     * model.
     */
    private JMenu createSortingSubmenu()
    {
        //
        // -1 when no column is sorted
        //
        int primarySortedColumn = this.registerTableModelSortable.getPrimarySortedColumn();
        // Stays null when nothing is sorted, so neither direction item is checked.
        Boolean ascending = null;
        if (primarySortedColumn != -1)
        {
        	ascending = this.registerTableModelSortable.isSortedAscending(primarySortedColumn);
        }

        // Sort by submenu
        JMenu subMenu = new JMenu(I18n.getString("menu.filter.sortby", "Sorted by"));
        
        JCheckBoxMenuItem menuitem;
        
        // Sort by Entry order
        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyEntry", "Sort by Entry order"));
        // Checked exactly when the sortable model reports no sort; choosing it resets the model to
        // entry order and relabels the button.
        menuitem.setSelected(!this.registerTableModelSortable.isSorted());
        menuitem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                RegisterFilterMenu.this.registerTableModelSortable.reset();
                RegisterFilterMenu.this.updateMenu(null);
            }
        });
        subMenu.add(menuitem);
        
        // Sort by date
        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyDate", "Sort by Date"));
        // Column id 1 is the one labelled Date here; findColumnById runs on the plain table model,
        // while the check and the sort use the sortable model with that display order.
        menuitem.setSelected(this.registerTableModelSortable.isSortedByColumn(RegisterFilterMenu.this.registerTableModel.findColumnById(1).getOrder()));
        menuitem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Picking a sort column always starts ascending; the direction items further down
                // change it afterwards.
                RegisterFilterMenu.this.registerTableModelSortable.sortColumn(RegisterFilterMenu.this.registerTableModel.findColumnById(1).getOrder(), true);
                RegisterFilterMenu.this.updateMenu(null);
            }
        });
        subMenu.add(menuitem);
        
        // Sort by check
        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyCheckNumber", "Sort by Check Number"));
        // The remaining items repeat this with ids 0, 2, 5, 6, 8 and 4 for Check Number, Payee,
        // Payment, Deposit, Balance and State.
        menuitem.setSelected(this.registerTableModelSortable.isSortedByColumn(RegisterFilterMenu.this.registerTableModel.findColumnById(0).getOrder()));
        menuitem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                RegisterFilterMenu.this.registerTableModelSortable.sortColumn(RegisterFilterMenu.this.registerTableModel.findColumnById(0).getOrder(), true);
                RegisterFilterMenu.this.updateMenu(null);
            }
        });
        subMenu.add(menuitem);
        
        // Sort by payee
        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyPayee", "Sort by Payee"));
        menuitem.setSelected(this.registerTableModelSortable.isSortedByColumn(RegisterFilterMenu.this.registerTableModel.findColumnById(2).getOrder()));
        menuitem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                RegisterFilterMenu.this.registerTableModelSortable.sortColumn(RegisterFilterMenu.this.registerTableModel.findColumnById(2).getOrder(), true);
                RegisterFilterMenu.this.updateMenu(null);
            }
        });
        subMenu.add(menuitem);
        
        // Sort by Payment
        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyPayment", "Sort by Payment"));
        menuitem.setSelected(this.registerTableModelSortable.isSortedByColumn(RegisterFilterMenu.this.registerTableModel.findColumnById(5).getOrder()));
        menuitem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                RegisterFilterMenu.this.registerTableModelSortable.sortColumn(RegisterFilterMenu.this.registerTableModel.findColumnById(5).getOrder(), true);
                RegisterFilterMenu.this.updateMenu(null);
            }
        });
        subMenu.add(menuitem);
        
        // Sort by Deposit
        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyDeposit", "Sort by Deposit"));
        menuitem.setSelected(this.registerTableModelSortable.isSortedByColumn(RegisterFilterMenu.this.registerTableModel.findColumnById(6).getOrder()));
        menuitem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                RegisterFilterMenu.this.registerTableModelSortable.sortColumn(RegisterFilterMenu.this.registerTableModel.findColumnById(6).getOrder(), true);
                RegisterFilterMenu.this.updateMenu(null);
            }
        });
        subMenu.add(menuitem);
        
        // Sort by Balance
        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyBalance", "Sort by Balance"));
        menuitem.setSelected(this.registerTableModelSortable.isSortedByColumn(RegisterFilterMenu.this.registerTableModel.findColumnById(8).getOrder()));
        menuitem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                RegisterFilterMenu.this.registerTableModelSortable.sortColumn(RegisterFilterMenu.this.registerTableModel.findColumnById(8).getOrder(), true);
                RegisterFilterMenu.this.updateMenu(null);
            }
        });
        subMenu.add(menuitem);
        
        // Sort by State
        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortbyState", "Sort by State"));
        menuitem.setSelected(this.registerTableModelSortable.isSortedByColumn(RegisterFilterMenu.this.registerTableModel.findColumnById(4).getOrder()));
        menuitem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                RegisterFilterMenu.this.registerTableModelSortable.sortColumn(RegisterFilterMenu.this.registerTableModel.findColumnById(4).getOrder(), true);
                RegisterFilterMenu.this.updateMenu(null);
            }
        });
        subMenu.add(menuitem);
        
        // Separator
        subMenu.addSeparator();
        
        // Increasing
        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortIncreasing", "Increasing"));
        // Testing ascending != null first avoids unboxing a null Boolean when nothing is sorted.
        menuitem.setSelected(ascending != null && ascending == true);
        menuitem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // With no sort there is no primary column to flip, so the click does nothing and
                // the menu is not rebuilt.
                if (RegisterFilterMenu.this.registerTableModelSortable.isSorted())
                {
                    // Re-sorts the current primary column in the chosen direction: true here,
                    // false in the Decreasing item.
                    RegisterFilterMenu.this.registerTableModelSortable.sortColumn(RegisterFilterMenu.this.registerTableModelSortable.getPrimarySortedColumn(), true, true);
                    RegisterFilterMenu.this.updateMenu(null);
                }
            }
        });
        subMenu.add(menuitem);
        
        // Decreasing
        menuitem = new JCheckBoxMenuItem(I18n.getString("menu.filter.sortDecreasing", "Decreasing"));
        menuitem.setSelected(ascending != null && ascending != true);
        menuitem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (RegisterFilterMenu.this.registerTableModelSortable.isSorted())
                {
                    RegisterFilterMenu.this.registerTableModelSortable.sortColumn(RegisterFilterMenu.this.registerTableModelSortable.getPrimarySortedColumn(), true, false);
                    RegisterFilterMenu.this.updateMenu(null);
                }
            }
        });
        subMenu.add(menuitem);

        return subMenu;
    }

    /**
     * Returns the split button for the caller to place; it shows no items until updateMenu has run
     * at least once.
     */
    public Component getMenu()
    {
        return this.menuButton;
    }

    //
    // Update menu button text based on current sorting and filtering parameters
    //
    public void updateMenu(ActionEvent actionEvent)
    {
        // Only a non-null event with id -1 stays silent; a null event and every other id play the
        // click sound.
        if (actionEvent != null && actionEvent.getID() != -1)
        {
            SoundUtil.soundClick();
        }
        else if (actionEvent == null)
        {
            SoundUtil.soundClick();
        }

        //
        // Rebuild the menu contents; resolves table entries as well
        //
        this.buildMenuEntries(actionEvent);
        
        // The parts are assembled separately for each reading direction, and sortedOrder is
        // appended only when a sort is active.
        String menuText = "";
        String sortedStatus = "";
        String sortedOrder = "";
        boolean notSorted = false;

        if (this.registerTableModelSortable.isSorted())
        {
            int primarySortedColumn = this.registerTableModelSortable.getPrimarySortedColumn();
            if (primarySortedColumn != -1)
            {
            	// The primary sorted column is a display order, the same value the menu items pass,
            	// so its name is read from the sortable model at that index.
                sortedStatus = I18n.getString("menu.filter.sortby", "Sorted by");            
                sortedStatus += " " + this.registerTableModelSortable.getColumnName(primarySortedColumn);
            }

            // With a sort active, the direction of the primary column picks the Increasing or
            // Decreasing label.
            Boolean ascending = this.registerTableModelSortable.isSortedAscending(primarySortedColumn);
            sortedOrder = ascending ? I18n.getString("menu.filter.sortIncreasing", "Increasing") : I18n.getString("menu.filter.sortDecreasing", "Decreasing");
        }
        else
        {
            // An unsorted register shows the entry-order label and leaves out the direction part.
            sortedStatus = I18n.getString("menu.filter.sortbyEntry", "Sort by Entry order");
            notSorted = true;
        }

        // With the default strings, Show Unreconciled and an ascending sort on a column named Date
        // give "View: Show Unreconciled Transactions,Sorted by Date (Increasing) ". Unsorted with
        // Show All gives "View: Show All Transactions,Sort by Entry order".
        if (I18n.isLeftToRight())
        {
            menuText += I18n.getString("menu.filter.view", "View");
            menuText += ": ";

            menuText += this.filteredByString;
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
            // Right-to-left puts the same parts in reverse order, starting with the direction, and
            // writes the colon before the View label.
            if (!notSorted)
            {
                menuText += " (";
                menuText += sortedOrder;
                menuText += ") ";
            }

            menuText += sortedStatus;
            menuText += ",";
            menuText += this.filteredByString;
            menuText += " :";
            menuText += I18n.getString("menu.filter.view", "View");
        }

        this.menuButton.setText(menuText);
    }

    /**
     * Writes filteredBy as a decimal string under RegisterFilterOrder, the key initFilters reads
     * on the next restoring start. The flag is cleared only after setProperty returns, so a write
     * that throws leaves it set and the next applyFilters tries again; the exception itself is
     * dropped.
     */
    private void saveOrder()
    {
        if (this.saveOrder && this.persistanceEnabled)
        {
            //
            // Remember our filter choice
            //
            try
            {
                SwingMoneyView.singleInstance.getEnvironment().setProperty("RegisterFilterOrder", "" + this.filteredBy, true);
                this.saveOrder = false;
            }
            catch (Exception e2)
            {
               // ignore
            }
        }
    }

    /**
     * Maps filter indices 0 to 8 to their localized labels, in the same order as the popup items;
     * any other index returns null.
     */
    private String mapFilteredByString (int filterType)
    {
        switch (filterType)
        {
            case 0:
              return I18n.getString("menu.filter.showAll", "Show All Transactions");
            case 1:
              return I18n.getString("menu.filter.showUnreconciled", "Show Unreconciled Transactions");
            case 2:
              return I18n.getString("menu.filter.showElectronic", "Show Electronic Transactions");
            case 3:
              return I18n.getString("menu.filter.showVoided", "Show Voided Transactions");
            case 4:
              return I18n.getString("menu.filter.showdeposits", "Show Deposits and Credits");
            case 5:
              return I18n.getString("menu.filter.showchecks", "Show Checks");
            case 6:
              return I18n.getString("menu.filter.showwithdrawals", "Show Withdrawals and Debits");
            case 7:
              return I18n.getString("menu.filter.showxfer", "Show Transfers");
            case 8:
              return I18n.getString("menu.filter.showatmxfer", "Show ATM/Cash transactions");
        }
        return null;
    }
}
