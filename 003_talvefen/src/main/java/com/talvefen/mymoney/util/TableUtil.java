package com.talvefen.mymoney.util;

import com.explodingpixels.macwidgets.IAppWidgetFactory;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.swing.JideScrollPane;
import com.jidesoft.swing.SearchableBar;
import com.jidesoft.swing.TableSearchable;
import com.talvefen.invest.model.PositionTableModel;
import com.talvefen.invest.model.PositionTableModelSortable;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.ui.components.PortfolioTable;
import com.talvefen.invest.ui.components.PositionTable;
import com.talvefen.mymoney.components.table.AccountsTable;
import com.talvefen.mymoney.components.table.ListsTable;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.model.RegisterTableModel;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.model.VariableColumnTreeTableModel;
import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * TableUtil
 *
 * A helper class to make life easier when interacting
 * with SortableTables
 *
 */
public class TableUtil
{

    /**
     * Let us install some Quick Search fields.
     */
        @Deprecated
    public static void installQuickSearchBar(final JPanel panel, final JideTable table) {

        // Make sure that only the rows are selected, and cell editing is disabled
        table.setColumnSelectionAllowed(false);
        table.setCellSelectionEnabled(false);
        table.setRowSelectionAllowed(true);

        // Create a TableSearchable for this table        
        final TableSearchable searchable = new TableSearchable(table);

        // Set our search label and begin listening for new Searches
        searchable.setSearchLabel(I18n.getString("search.popup", "Searching for:"));
        searchable.setMainIndex(0);

        // Create the SearchableBar and install it. We also override some search behavior options.
        final SearchableBar tableSearchableBar = SearchableBar.install(searchable,
                KeyStroke.getKeyStroke(KeyEvent.VK_F, Event.CTRL_MASK), new SearchableBar.Installer() {

            // We use the TableSearchable ability to show and hide cell and row highlighting when we
            // show/hide the contorl bar
            public void openSearchBar(final SearchableBar searchableBar) {
                // While the bar is open, single cells can be selected and the main index is
                // cleared with -1; on close, row selection comes back and the main index is set to
                // 2.
                table.setCellSelectionEnabled(true);
                searchable.setMainIndex(-1);
                panel.add(searchableBar, BorderLayout.PAGE_END);
                // this will trigger layout change
                panel.invalidate();
                panel.revalidate();
            }

            public void closeSearchBar(final SearchableBar searchableBar) {
                table.setCellSelectionEnabled(false);
                table.setRowSelectionAllowed(true);
                searchable.setMainIndex(2);
                panel.remove(searchableBar);
                // this will trigger layout change
                panel.invalidate();
                panel.revalidate();
            }
        });

        // More SearchableBar customizations: set this to false to stick with the 
        // default JPanel.
        tableSearchableBar.setCompact(false);

        // Set which buttons are shown on the TableSearch Bar
        tableSearchableBar.setVisibleButtons(35);
    }



    /**
     * Wraps a JTablein a JScrollPanel and returns that scroller for
     * easy addition into another parent.  If we are on OSX, we use the
     * simple scroll mode. In any case, we add a gray LineBorder.
     *
     * @param table
     * @return
     */
    public static JScrollPane wrapTable(JTable table) {
        // Wrap the table in a scroll pane
        JideScrollPane tableScrollPanel = new JideScrollPane(table);
        tableScrollPanel.setVerticalScrollBarCoversWholeHeight(true);

        // On OSX, we'll want to use the non-optimized scroll mode.
        if (SystemUtil.isMacOs()) {
            tableScrollPanel.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
        }

        IAppWidgetFactory.makeIAppScrollPane(tableScrollPanel);
        
        // Add a gray line border around the scroll pane
        tableScrollPanel.setBorder(new LineBorder(Color.gray));
        return tableScrollPanel;
    }



    /**
     * Constructs a basard panel for a Table.
     *
     * @return
     */
    public static JPanel createTablePanel() {
        final JPanel tablePanel = new JPanel(new BorderLayout(0, 0));
        tablePanel.setBackground(Color.WHITE);
        tablePanel.setBorder(LineBorder.createBlackLineBorder());
        return tablePanel;
    }



    /**
     * Obtains the selected visual row for the given table
     *
     * @param table
     * @return
     */
    @Deprecated public static int getSelectedRow(SortableTable table) {
        if (table == null ||  table.getModel() == null) {
            return -1;
        }

        return table.getSelectedRow();
    }




    /**
     * Obtains all of the selected visual row for the given table
     *
     * @param table
     * @return
     */
    public static int[] getSelectedRows(SortableTable table) {
        // Returns null instead of an empty array for a null table or model, so callers must check
        // for null.
        if (table == null ||  table.getModel() == null) {
            return null;
        }

        return table.getSelectedRows();
    }


    /**
     * Obtains the actual row (model row) for the given visual row
     *
     * @param table
     * @return
     */
    public static int translateSelectedRow(SortableTable table) {
        if (table == null ||  table.getModel() == null) {
            return -1;
        }

        return translateRow(table, table.getSelectedRow());
    }



    /**
     * Translates a visual row into a object row for a TreeTableModel
     * @param table
     * @param row
     * @return
     */
    public static Row translateTreeTableSelectedRow(TreeTable table, int row) {
        if (table == null ||  table.getModel() == null) {
            return null;
        }
        
        // We have to do a little more work to be able to return the Row from the underlying TreeTableModel.
        final TableModel tableModel = TableModelWrapperUtils.getActualTableModel(table.getModel(), TreeTableModel.class);
        // Returns null when no TreeTableModel sits anywhere in the wrapper chain.
        if (tableModel instanceof TreeTableModel) {
            TreeTableModel treeTableModel = (TreeTableModel)tableModel;
            int actualRowAt = TableModelWrapperUtils.getActualRowAt(table.getModel(), row, TreeTableModel.class);
            return treeTableModel.getRowAt(actualRowAt);
        } else {
            return null;
        }
    }



    /**
     * Obtains the actual row (model row) for the given visual row
     *
     * @param table
     * @return
     */
    public static int translateRow(SortableTable table, int visualRow) {
        if (table == null ||  table.getModel() == null) {
            return -1;
        }

        // When the table's own model is sortable it maps the row directly, -1 included. Otherwise
        // -1 returns early, and the model must be a FilterableTableModel or the cast throws
        // ClassCastException.
        if (table.getModel() instanceof SortableTableModel) {
            // If we have a SortableTableModel, then contact it.
            SortableTableModel sModel = (SortableTableModel)table.getModel();
            return sModel.getActualRowAt(visualRow);
        } else if (visualRow == -1) {
            return -1;
        } else {
            // Otherwise, all of our table models will have a defined ActualTableModel that
            // we contact.
            FilterableTableModel model = (FilterableTableModel)table.getModel();

            // A filter wrapped around a sort needs two steps: visual row to filtered row, then
            // filtered row to the sorted model's row.
            if (model.getActualModel() instanceof SortableTableModel) {
                SortableTableModel sModel = (SortableTableModel)model.getActualModel();
                int r = model.getActualRowAt(visualRow);
                return sModel.getActualRowAt(r);

            } else  {

                return model.getActualRowAt(visualRow);
            }
        }
    }


    /**
     * Obtains the actual row (model row) for the given visual row
     *
     * @param table
     * @return
     */
    public static int translateTreeTableRow(TreeTable table, int visualRow) {
        if (table == null ||  table.getModel() == null) {
            return -1;
        }

        return visualRow;
    }

    /**
     * Obtains the actual row (model row) for the given visual row
     *
     * @param table
     * @return
     */
    public static int translateRow(SortableTableModel sortedModel, int visualRow) {
        return sortedModel.getActualRowAt(visualRow);
    }



    /**
     * Initialize and return a SampleRegisterTable for the RegistersList view.
     *
     * @param avm
     * @return
     */
    public static RegisterTable createSampleRegisterTable(AccountValueModel avm) {
        final RegisterTableModelSortable tModel = new RegisterTableModelSortable(new RegisterTableModel(avm));
        final RegisterTable table = new RegisterTable(tModel, false);
        // Two blank rows are always kept under the data.
        int mandatoryEmptyRows = 2;
        table.setExtraEmptyRows(mandatoryEmptyRows);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setSingleExpansion(true);
        table.getSelectionModel().setAnchorSelectionIndex(0);
        table.getSelectionModel().setLeadSelectionIndex(0);
        table.setComponentFactory(null);

        // We need to explicitly set that we want the table to fill the height of its viewport, but to also
        // take the PreferredSize's with of the found columns. This isn't possible...so as a compromise,
        // we figure out preferred size of the table, but us the max size of the viewport used to create it.
        Dimension size = table.getPreferredScrollableViewportSize();
        int prefHeight = Math.min(table.getPreferredSize().height, size.height);
        int minHeight = 160;
        if (prefHeight > minHeight)
            minHeight = prefHeight;

        table.setPreferredScrollableViewportSize(new Dimension(Math.min(table.getPreferredSize().width, size.width), minHeight));

        // Adjust all columns to prefered size
        table.adjustColumns(I18n.getSystemSwingLocale());

        // Set the initial sort: column 1, ascending
        ((RegisterTableModelSortable)table.getModel()).sortColumn(1, true);

        return table;
    }





    /**
     * Constructs a PositionTable based on the given Position
     *
     * @param pvm
     * @return
     */
    public static PositionTable createEmptyPositionTable(PositionValueModel pvm) {
        final PositionTableModelSortable tModel = new PositionTableModelSortable(new PositionTableModel(pvm));
        final PositionTable table = new PositionTable(tModel, false);
        int mandatoryEmptyRows = 6;
        table.setExtraEmptyRows(mandatoryEmptyRows);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setSingleExpansion(true);
        table.getSelectionModel().setAnchorSelectionIndex(0);
        table.getSelectionModel().setLeadSelectionIndex(0);
        table.setComponentFactory(null);

        // We need to explicitly set that we want the table to fill the height of its viewport, but to also
        // take the PreferredSize's with of the found columns. This isn't possible...so as a compromise,
        // we figure out preferred size of the table, but us the max size of the viewport used to create it.
        Dimension size = table.getPreferredScrollableViewportSize();
        int prefHeight = Math.min(table.getPreferredSize().height, size.height);
        int minHeight = 160;
        if (prefHeight > minHeight)
            minHeight = prefHeight;

        table.setPreferredScrollableViewportSize(new Dimension(Math.min(table.getPreferredSize().width, size.width), minHeight));

        // Adjust all columns to prefered size
        table.adjustColumns(I18n.getSystemSwingLocale());

        // If we do have a Positions Table Sort Order, well, set it!
        String sort_order = SwingMoneyView.singleInstance.getEnvironment().getProperty("PositionsSortOrder");
        if (StringUtils.isValid(sort_order)) {
            TableUtils.setSortableTablePreference(table, sort_order);
        }
        return table;
    }

    /**
     * Removes the ToolboxButton listeners from the table's model and selection model.
     *
     * @param table
     */
    public static void safeCleanTableListeners(SortableTable table) {
        // Both casts assume an AbstractTableModel and a DefaultListSelectionModel; any other model
        // type throws ClassCastException. Only listeners that are ToolboxButtons are removed.
        for (TableModelListener listener : ((AbstractTableModel)table.getModel()).getTableModelListeners()) {
            if (listener instanceof ToolboxButton) {
                table.getModel().removeTableModelListener(listener);
            }
        }



        for(ListSelectionListener listener : ((DefaultListSelectionModel)table.getSelectionModel()).getListSelectionListeners()) {
            if(listener instanceof ToolboxButton) {
                table.getSelectionModel().removeListSelectionListener(listener);
            }
        }
    }

    public static void scrollToVisible(JTable table, int row, int col) {
        if(!(table.getParent() instanceof JViewport)){
            return;
        }

        JViewport viewport = (JViewport)table.getParent();

        // This rectangle is relative to the table where the
        // northwest corner of cell (0,0) is always (0,0).
        Rectangle rect = table.getCellRect(row, col, true);

        // The location of the view relative to the table
        Point pt = viewport.getViewPosition();

        // Translate the cell location so that it is relative
        // to the view, assuming the northwest corner of the
        // view is (0,0)
        rect.setLocation(rect.x-pt.x, rect.y-pt.y);

        // Scroll the area into view
        viewport.scrollRectToVisible(rect);

        // Selection only changes for a row inside 0..rowCount-1; for any other row the scroll
        // still happens but the current selection stays as it is.
        if (row >=0 && row < table.getRowCount()) {
          table.clearSelection();
          table.setRowSelectionInterval(row, row);
        }
        return;
    }

    public  static Vector convertToVector(Object[] anArray) {
        if (anArray==null)
        {
            return null;
        }
        Vector v = new Vector(anArray.length);
        for (int i=0; i<anArray.length; i++)
        {
            v.addElement(anArray[i]);
        }
        return v;
    }

    public  static Vector convertToVector(Object[][] anArray)
    {
        if (anArray==null)
        {
            return null;
        }
        Vector v = new Vector(anArray.length);
        for (int i=0; i<anArray.length; i++)
        {
            v.addElement(convertToVector(anArray[i]));
        }
        return v;
    }

    public static void scrollRectToVisible(Component component, Rectangle aRect)
    {
        int dx = component.getX();
        int dy = component.getY();
        Container parent = component.getParent();
        // Walks up the parents, adding each one's offset, until it reaches a JViewport tagged with
        // "HierarchicalTable.mainViewport"; other viewports on the way are stepped over as plain
        // containers.
        while(parent != null && (!(parent instanceof JViewport) || ((JViewport) parent).getClientProperty("HierarchicalTable.mainViewport") == null))
        {
            Rectangle bounds = parent.getBounds();
            dx += bounds.x;
            dy += bounds.y;
            parent = parent.getParent();
        }

        if(parent != null)
        {
            // aRect is shifted into the viewport's coordinates only for the scroll call and
            // shifted back afterwards, so the caller's rectangle is left unchanged.
            aRect.x += dx;
            aRect.y += dy;

            ((JComponent)parent).scrollRectToVisible(aRect);
            aRect.x -= dx;
            aRect.y -= dy;
        }
    }

    public static int[] columnTypetoInt(Vector v)
    {
        if (v==null)
            return null;
        int[] a =new int[v.size()];
        for (int i=0; i<v.size(); i++)
        {
            TableColumnType t = (TableColumnType)v.get(i);
            a[i]=t.getOrder();
        }
        return a;
    }

    public static void printActionMap(Object[] objs, ActionMap am)
    {
        if (objs==null)
        {
            return;
        }
        System.out.println(" ---------------------------- ");
        for (int i=0; i<objs.length; i++)
        {
            System.out.print(objs[i]);
            System.out.print("----");
            System.out.println(am.get(objs[i]));
        }
        System.out.println(" ---------------------------- ");
    }

    /**
     * Passes the mouse event on to the editor component, in its own coordinates, only while the
     * table is editing.
     */
    public static boolean repostMouseEvent(Component dispatchComponent, JTable table, MouseEvent e)
    {
        if (dispatchComponent != null && table.isEditing())
        {
            MouseEvent e2 = SwingUtilities.convertMouseEvent(table, e, dispatchComponent);
            dispatchComponent.dispatchEvent(e2);
            return true;
        }
        return false;
    }


    public static void main(String[] args) {
        JTable table = new JTable();
        Object[] allKeys = table.getActionMap().allKeys();
        printActionMap(allKeys, table.getActionMap());
        Object[] keys = table.getActionMap().keys();
        printActionMap(keys, null);
    }

    public static void resetSelection(JTable table) {
        table.getSelectionModel().clearSelection();
    }

    /**
     * Check if the table fills the viewport
     * @param table
     * @return If true, the table fills the viewport
     */
    public static boolean setFillsViewportHeight(JTable table) {
        Container viewport = table.getParent();

        if (!(viewport instanceof JViewport)){
            return false;
        }

        int preferredHeight = table.getPreferredSize().height;
        int viewportHeight = viewport.getHeight();

        return (preferredHeight < viewportHeight);
    }
    


    /**
     * Only AccountsTable, ListsTable and PortfolioTable have their saved order checked against the
     * current column count, and each is cast to TreeTable; every other table gets sortOrder passed
     * through unchanged.
     */
    public static boolean setSortableTablePreference(SortableTable sortableTable, String sortOrder) {

        // AccountsTable, ListsTable are fixed-columns vs. possibly lossy-columns...
        if (sortableTable instanceof AccountsTable || sortableTable instanceof ListsTable || sortableTable instanceof PortfolioTable) {
            Vector<TableColumnType> currentColumns = VariableColumnTreeTableModel.getTableCurrentColumns((TreeTable)sortableTable);

            // For AccountsTable and ListsTable, we have to make sure that the sort order does not get confused (or error)
            // when we have a varying number of columns
            final String[] a = StringUtils.splitStr(sortOrder, ':');
            int lastSortedColumn = 0;
            int totalSortedColumns = 1;     // one has to sort!            
            for (int i=0; i<a.length;i++) {
                String savedColumn = a[i];

                if (!savedColumn.equals("0")) {
                    lastSortedColumn = i;
                    totalSortedColumns++;
                }
            }

            // That's it: they lost columns!
            if (lastSortedColumn > currentColumns.size()-1 || totalSortedColumns > currentColumns.size()-1){
                return TableUtils.setSortableTablePreference(sortableTable, "0"); // well, go unsorted...sorry!
            }
        }

        return TableUtils.setSortableTablePreference(sortableTable, sortOrder);
    }

    /**
     * Marks each column in all that is also present in toBeLoaded as loaded,
     * then sorts all.
     * @param all
     * @param toBeLoaded
     */
    public static void rebuildAllAvailableColumns(Vector<TableColumnType> all, Vector<TableColumnType>toBeLoaded) {
        for (int i = 0; i < all.size(); i++) {
            for (int j = 0; j < toBeLoaded.size(); j++) {
                if (all.get(i).getId() == toBeLoaded.get(j).getId()) {
                    all.get(i).setLoaded(true);
                }
            }
        }

        // A last safe sort before storing...
        GenericComparator gc = new GenericComparator();
        gc.sortIncreasingly(all);
    }

    /**
     * After sorting, the order values are renumbered to 0..n-1, so gaps or duplicates in them
     * disappear.
     */
    public static void rebalanceColumnOrder(Vector<TableColumnType> orderedColumns) {
        GenericComparator gc = new GenericComparator();
        gc.sortIncreasingly(orderedColumns);

        for (int i = 0; i < orderedColumns.size(); i++) {
            orderedColumns.get(i).setOrder(i);
        }


    }

    /**
     * Builds a new vector without every column whose id matches; the vector passed in is left
     * unchanged.
     */
    public static Vector<TableColumnType> safeRemove(Vector<TableColumnType> v, TableColumnType id) {
        Vector<TableColumnType> newV = new Vector<TableColumnType>();
        for (TableColumnType i:v) {
            if (i.getId() != id.getId())
                newV.add(i);
        }

        return newV;
    }

    public static void rebuildLoadedColumns(Vector<TableColumnType> all, Vector<TableColumnType> loaded) {
        for (int i = 0; i < loaded.size(); i++ ) {
            final TableColumnType loadedColumn = loaded.get(i);
            final TableColumnType cachedColumn = TableColumnType.findById(all, loadedColumn.getId());        

            // Within reason, we will need to load our cachedColumn data...
            if (cachedColumn != null) {
                loaded.get(i).setName(cachedColumn.getName());
                loaded.get(i).setColumnClass(cachedColumn.getColumnClass());
                loaded.get(i).setOrder(cachedColumn.getOrder());
                loaded.get(i).setVariable(cachedColumn.isVariable());
            }
        }

        // Safety sort
        rebalanceColumnOrder(loaded);
    }    
}
