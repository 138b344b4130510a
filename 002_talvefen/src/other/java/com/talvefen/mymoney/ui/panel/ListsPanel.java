package com.talvefen.mymoney.ui.panel;

import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.swing.JideBorderLayout;
import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.panel.HeaderPanel;
import com.talvefen.mymoney.components.table.ListsTable;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.menu.CustomizeTableViewMenu;
import com.talvefen.mymoney.menu.ListsFilterMenu;
import com.talvefen.mymoney.model.ListsTableModel;
import com.talvefen.mymoney.model.ListsTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.Category;
import com.talvefen.mymoney.shared.datatypes.FICategory;
import com.talvefen.mymoney.shared.datatypes.InplaceSelectableType;
import com.talvefen.mymoney.shared.datatypes.MemorizedCategory;
import com.talvefen.mymoney.shared.datatypes.PayeeCategory;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.TagCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.ListsTableMouseActions;
import com.talvefen.mymoney.ui.editor.ListsTableCellEditor;
import com.talvefen.mymoney.ui.filter.CategorizedTableQuickFilter;
import com.talvefen.mymoney.ui.renderer.ListsCategoryCellRenderer;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.table.TableColumn;

/**
 * Factory component for list type management panels.
 * HeaderPanel'ed, hosting a tree table with a quick filter bar.
 *
 */

public class ListsPanel extends HeaderPanel {
    /**
     * Created in createPanel and replaced only through setListsTable; the filter bar and rebuilds
     * read it directly.
     */
    ListsTable listsTable;
    CategorizedTableQuickFilter filterField;
    /**
     * Per panel: header, editor and data tip listeners are added by this panel's first setup only.
     */
    boolean listenersInitialized = false;

    /**
     * Category currently shown in the table
     */
    Category currentCategory = PayeeCategory.GENERAL;

    Vector<InplaceSelectableType> tableSelectionListeners;

    public ListsPanel (Vector<InplaceSelectableType> aTableSelectionListeners) {
        super( new JideBorderLayout(0, 0) );
        setName( "ListsPanel" );//$NON-NLS-1$
        tableSelectionListeners = aTableSelectionListeners;
    }

    /**
     * {@inheritDoc}
     */
    public Component createPanel () {

        final JPanel tablePanel = TableUtil.createTablePanel();
        // The panel always opens on the payee list; rebuildListsTable switches categories later.
        Category startCategory = PayeeCategory.GENERAL;
        listsTable = createListsTable( startCategory );
        // Unlike AccountsPanel, registration happens here rather than in createListsTable, so
        // tables made later by createListsTable are not registered.
        UiUtil.registerRunningComponent( "ListManagerTable", listsTable );//$NON-NLS-1$

        // add the quick filter bar to this tab
        tablePanel.add( installFilterBar(), BorderLayout.NORTH );
        // installFilterBar must run first, because it casts the table model to
        // ListsTableModelSortable before it is replaced by the display model.
        tablePanel.add( TableUtil.wrapTable( listsTable ), BorderLayout.CENTER );

        // init lists table visual attributes (and other settings) for displaying
        // the contents of this panel
        setupListsTable( startCategory );

        String sort_order = Environment.getProperty( "ListsSortOrder" );//$NON-NLS-1$
        if (StringUtils.isValid( sort_order )){
            TableUtil.setSortableTablePreference( listsTable, sort_order );
        }


        // initialize the banner with filter's contents
        ListsFilterMenu filterMenu = ListsFilterMenu.getInstance(null);
        // The filter menu is a shared instance fetched through getInstance; null is passed here
        // and the table event is supplied through updateMenu.
        filterMenu.updateMenu(new ActionEvent(listsTable, -1, null));

        // pack the header panel content and the full filter panel
        add( createHeaderPanel( MIconsFactory.getImageIcon("resources/icons/appicons/32x32/folder_users.png") ), BorderLayout.NORTH ); //$NON-NLS-1$
        add( tablePanel, BorderLayout.CENTER );

        return this;
    }

    /**
     * Creates a new Instance of ListsTable and sets the name for the table.
     *
     * @param category the category (entity list) to be listed
     * @return ListsTable the table instance, with defaults, for the application's financial entity list
     */
    public ListsTable createListsTable (Category category) {
        ListsTableModel model = new ListsTableModel( category );
        ListsTable table = new ListsTable( new ListsTableModelSortable(model) );
        table.setName( "ListManagerTable" );//$NON-NLS-1$
        return table;
    }


    /**
        * re-sets UI properties of the table.
     *
     * @param category the category (entity list) to be listed
    */
    public void setupListsTable (Category category) {
        listsTable.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        listsTable.setExpandAllAllowed( true );
        listsTable.setShowTreeLines( true );
        listsTable.setShowGrid( false );
        // Double click is turned off on the tree table, so double click can be handled by the
        // header and mouse actions instead of expanding nodes.
        listsTable.setDoubleClickEnabled (false);
        listsTable.setIntercellSpacing( new Dimension( 0, 0 ) );
        listsTable.getTableHeader().setReorderingAllowed( false );
        listsTable.setSelectRowWhenToggling( false );
        listsTable.setPreferredScrollableViewportSize( new Dimension( 600, 400 ) );
        TableColumn column = null;
        for (int i = 0; i < (listsTable.getColumnCount()); i++) {
            column = listsTable.getColumnModel().getColumn( i );
            column.setCellRenderer( new ListsCategoryCellRenderer() );
            // Column i is matched by position to entry i of the current column list; the two must
            // stay aligned.
            TableColumnType columnType = (TableColumnType) ListsTableModel.getTableCurrentColumns( listsTable ).get( i );
            int id = new Long( columnType.getId() ).intValue();
            // Only the column with id 2 is capped at 60 pixels wide with a preferred width of 40.
            if ((id == 2)) {
                column.setMaxWidth( 60 );
                column.setPreferredWidth( 40 );
            }
        }
        TableUtils.autoResizeAllColumns( listsTable, true );

        // internal listeners...
        listsTable.expandAll();

        TableUtil.safeCleanTableListeners(listsTable);


        // register any listeners external to this instance/context
        // for availability on this table's events
        if (tableSelectionListeners != null) {
            for (InplaceSelectableType button: tableSelectionListeners) {
                // A listener is attached only if its id has bit 0x80 set and category is an
                // instance of the runtime class of its event source, so each button follows only
                // its own list type. A null category never matches.
                if (((button.getButtonActionEvent().getID() & 0x80) != 0 &&
                        button.getButtonActionEvent().getSource().getClass().isInstance(category))) {
                    listsTable.getSelectionModel().addListSelectionListener( button );
                    listsTable.getModel().addTableModelListener( button );
                }
            }
        }

        if (!listenersInitialized) {
            listenersInitialized = true;
            listsTable.getTableHeader().addMouseListener( new ListsTableMouseActions(new ActionEvent(listsTable, -1, null)));
            listsTable.addCellEditorListener( new ListsTableCellEditor() );

            DataTipManager.get().register( listsTable );
        }

        // No branch matches a null or unlisted category, so the header keeps its previous text and
        // icon.
        if (category instanceof PayeeCategory) {
            setHeaderText(I18n.getString("frame.navigator.payees", "List of Payees"));//$NON-NLS-1$ //$NON-NLS-2$
            setHeaderIcon(MIconsFactory.getImageIcon("resources/icons/appicons/32x32/folder_users.png"));//$NON-NLS-1$
        } else if (category instanceof FICategory) {
            setHeaderText(I18n.getString("frame.navigator.fi", "Financial Institutions"));//$NON-NLS-1$ //$NON-NLS-2$
            setHeaderIcon(MIconsFactory.getImageIcon("resources/icons/appicons/32x32/folder_fi.png"));//$NON-NLS-1$
        }  else if (category instanceof TransactionCategory) {
            setHeaderText(I18n.getString("frame.navigator.categories", "Transaction Categories"));//$NON-NLS-1$ //$NON-NLS-2$
            setHeaderIcon(MIconsFactory.getImageIcon("resources/icons/appicons/32x32/categories.png"));//$NON-NLS-1$
        } else if (category instanceof MemorizedCategory) {
            setHeaderText(I18n.getString("frame.navigator.memorized", "Memorized Transactions"));//$NON-NLS-1$ //$NON-NLS-2$
            setHeaderIcon(MIconsFactory.getImageIcon("resources/icons/appicons/32x32/memorized.png"));//$NON-NLS-1$
        } else if (category instanceof TagCategory) {
            setHeaderText(I18n.getString("frame.navigator.tags", "List of Tags"));//$NON-NLS-1$ //$NON-NLS-2$
            setHeaderIcon(MIconsFactory.getImageIcon("resources/icons/appicons/32x32/tags.png"));//$NON-NLS-1$
        } else if (category instanceof SecurityCategory) {
            setHeaderText(I18n.getString("frame.navigator.securities", "List of Securities"));//$NON-NLS-1$ //$NON-NLS-2$
            setHeaderIcon(MIconsFactory.getImageIcon("resources/icons/appicons/32x32/shares.png"));//$NON-NLS-1$
        }
    }

    /**
        * re-sets UI properties of the table and rebuild the associated filter bar.
     *
     * @param category the category (entity list) to be listed
    */
    public void rebuildListsTable (Category category) {
        String sortOrder = TableUtils.getSortableTablePreference( listsTable );
        TableUtil.setSortableTablePreference( listsTable, sortOrder );
        // A null category keeps the current model and setup uses the category currently shown.
        if (category != null) {
            currentCategory = category;
            filterField.setTableModel( new ListsTableModelSortable(new ListsTableModel( category )) );
        } else {
            category = currentCategory;
        }
        listsTable.getActualModel().rebuildDisplayedColumns();

        // reset the quick filter bar indices...
        filterField.setColumnIndices( null );

        // select the table model
        listsTable.setModel( filterField.getDisplayTableModel() );

        // re-sets UI properties of the table...
        setupListsTable( category );
        // Event id 0, unlike the -1 used elsewhere, is passed when the shared menu instance is
        // fetched here.
        ListsFilterMenu filterMenu = ListsFilterMenu.getInstance(new ActionEvent(listsTable, 0, null));

        // ...and the tree table tool tip
        DataTipManager.get().hideTips( listsTable );
        // ...and the quick filter bar
        filterField.applyFilter();
        // ...and the filter menu
        filterMenu.applyFilters();
    }

    /**
     * returns a component ready to be inserted in the lists panel quick filter part
     *
     * @return JPanel with embedded Quickfilter field
     */
    private JPanel installFilterBar () {
        JPanel viewOptionsPanel  = new JPanel(new BorderLayout(0, 0));
        UiUtil.setThemedLightBorder(viewOptionsPanel);

        Dimension filler = new Dimension(1, 0);

        // The cast holds only while installFilterBar runs before the model is swapped; after line
        // 591 getModel returns the display model.
        ListsTableModelSortable tableModel=(ListsTableModelSortable)listsTable.getModel();
         filterField = new CategorizedTableQuickFilter(tableModel, null);
        filterField.setTable(listsTable);

        // Selection is kept when filtering changes the table data.
        listsTable.setClearSelectionOnTableDataChanges(false);
        listsTable.setModel(filterField.getDisplayTableModel());

        // setup the filter menu for the lists filter banner panel:
        ListsFilterMenu splitButton=ListsFilterMenu.getInstance(new ActionEvent(listsTable, -1, null));
        viewOptionsPanel.add(Box.createRigidArea(filler), BorderLayout.NORTH);
        viewOptionsPanel.add(filterField, BorderLayout.CENTER);
        viewOptionsPanel.add(splitButton.getMenu(), BorderLayout.BEFORE_LINE_BEGINS);

        CustomizeTableViewMenu customizeMenu=new CustomizeTableViewMenu(new ActionEvent(listsTable, -1, null));
        viewOptionsPanel.add(customizeMenu.getMenu(), BorderLayout.AFTER_LINE_ENDS);

        return  viewOptionsPanel;
    }

    public TreeTable getListsTable() {
        return listsTable;
    }

    public void setListsTable(ListsTable listsTable) {
        this.listsTable = listsTable;
    }

    public CategorizedTableQuickFilter getFilterField() {
        return filterField;
    }

    public void setFilterField(CategorizedTableQuickFilter filterField) {
        this.filterField = filterField;
    }


}
