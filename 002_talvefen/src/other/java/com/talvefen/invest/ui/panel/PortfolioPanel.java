/*
 * Builds the portfolio manager view: a header with an icon above a table panel that holds a filter
 * bar and a tree-style portfolio table. createPanel creates the table, the filter menu and the
 * quick filter, whose display model becomes the table's model. It then configures columns and
 * listeners, restores any saved sort order and applies the filters. rebuildPortfolioTable repeats
 * the model and setup steps, so it needs createPanel to have run first to create the table,
 * filterField and filterSplitButton.
 */
package com.talvefen.invest.ui.panel;

import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.swing.JideBorderLayout;
import com.talvefen.invest.adapter.PortfolioTableSelectionAdapter;
import com.talvefen.invest.model.PortfolioTableModel;
import com.talvefen.invest.model.PortfolioTableModelSortable;
import com.talvefen.invest.ui.actions.PortfolioTableMouseActions;
import com.talvefen.invest.ui.components.PortfolioTable;
import com.talvefen.invest.ui.editor.PortfolioTableCellEditor;
import com.talvefen.invest.ui.filter.PortfolioTableQuickFilter;
import com.talvefen.invest.ui.menu.PortfolioFilterMenu;
import com.talvefen.invest.ui.renderer.InvestmentTableCellRenderer;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.panel.HeaderPanel;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.menu.CustomizeTableViewMenu;
import com.talvefen.mymoney.shared.datatypes.InplaceSelectableType;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public class PortfolioPanel extends HeaderPanel {

    /**
     * Static, so it is shared by every instance. Once any panel has run setupPortfoliosTable,
     * later panels and later rebuilds skip the header mouse listener, the cell editor listener and
     * the data tip registration.
     */
    static boolean listenersInitialized = false;
    PortfolioTable portfolioTable;
    PortfolioTableQuickFilter filterField;
    PortfolioFilterMenu filterSplitButton;
    /**
     * Supplied by the caller and read on each setupPortfoliosTable call; only entries that pass
     * the event ID check there are attached.
     */
    Vector<InplaceSelectableType> tableSelectionListeners;

    public PortfolioPanel(Vector<InplaceSelectableType> tableSelectionListeners) {
        super(new JideBorderLayout(0, 0));
        this.setName("PortfolioPanel");
        this.tableSelectionListeners = tableSelectionListeners;
    }

    @Override
    public Component createPanel() {

        this.setHeaderText(I18n.getString("frame.portfoliomanager.title", "Portfolio Manager"));

        final JPanel tablePanel = TableUtil.createTablePanel();
        portfolioTable = createPortfolioTable();

        portfolioTable.getSelectionModel().addListSelectionListener(new PortfolioTableSelectionAdapter());
        // Must exist before installFilterBar runs, because that method places this menu's
        // component in the filter bar.
        filterSplitButton = new PortfolioFilterMenu(new ActionEvent(portfolioTable, -1, null));
        // installFilterBar also replaces the table's model with the quick filter's display model,
        // so setupPortfoliosTable configures the filtered model.
        tablePanel.add(installFilterBar(), BorderLayout.NORTH);
        tablePanel.add(TableUtil.wrapTable(portfolioTable), BorderLayout.CENTER);
        setupPortfoliosTable();

        String sort_order = Environment.getProperty("PortfolioSortOrder");
        if (StringUtils.isValid(sort_order)) {
            TableUtil.setSortableTablePreference(portfolioTable, sort_order);
        }
        filterSplitButton.applyFilters();
        filterSplitButton.updateMenu(new ActionEvent(portfolioTable, -1, null));

        add(createHeaderPanel(MIconsFactory.getImageIcon("resources/icons/appicons/32x32/invest.png")), BorderLayout.NORTH);
        add(tablePanel, BorderLayout.CENTER);
        return this;
    }

    private PortfolioTable createPortfolioTable() {

        // The plain model is wrapped in the sortable model before the table gets it. Registering
        // by name lets other code look up the running table.
        PortfolioTable table = new PortfolioTable(new PortfolioTableModelSortable(new PortfolioTableModel()));
        table.setName("PortfolioManagerTable");

        UiUtil.registerRunningComponent(table.getName(), table);
        return table;
    }

    public void setupPortfoliosTable() {
        //TODO - maybe sort table too?
        portfolioTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        portfolioTable.setExpandAllAllowed(true);
        portfolioTable.setShowTreeLines(false);
        portfolioTable.setShowGrid(false);
        portfolioTable.setIntercellSpacing(new Dimension(0, 0));
        portfolioTable.getTableHeader().setReorderingAllowed(false);

        TableColumn column = null;
        for (int i = 0; i < portfolioTable.getColumnCount(); i++) {
            column = portfolioTable.getColumnModel().getColumn(i);
            column.setCellRenderer((new InvestmentTableCellRenderer()).new PortfolioRenderer());

            //now, set the width of some columns
            TableColumnType columnType = (TableColumnType) PortfolioTableModel.getTableCurrentColumns(portfolioTable).get(i);

            int id = new Long(columnType.getId()).intValue();

            //ranged columns
            if (id == 5) {
                // Columns whose type id is 5 or 6 get the same limits: at most 60 wide, 40
                // preferred.
                column.setMaxWidth(60);
                column.setPreferredWidth(40);
            } else if (id == 6) {
                column.setMaxWidth(60);
                column.setPreferredWidth(40);
            }

        }//end for

        TableUtils.autoResizeAllColumns(portfolioTable, true);
        portfolioTable.expandAll();

        //this deletes any existing listener
        TableUtil.safeCleanTableListeners(portfolioTable);

        // Only entries with a non-null action event whose ID has bit 0x80 set are added. They are
        // added as both selection and model listeners, so they hear row changes and data changes.
        // The cleanup just above stops repeated setups from adding them twice.
        for (InplaceSelectableType button : tableSelectionListeners) {
            if (button.getButtonActionEvent() != null && ((button.getButtonActionEvent().getID() & 0x80) != 0)) {
                portfolioTable.getSelectionModel().addListSelectionListener(button);
                portfolioTable.getModel().addTableModelListener(button);
            }
        }//end foreach

        //these listeners can be initialized only once
        if (!listenersInitialized) {
            listenersInitialized = true;
            portfolioTable.getTableHeader().addMouseListener(new PortfolioTableMouseActions(
                    new ActionEvent(portfolioTable, -1, null)
                , filterSplitButton));
            portfolioTable.addCellEditorListener(new PortfolioTableCellEditor());
            DataTipManager.get().register(portfolioTable);
        }
    }

    public void rebuildPortfolioTable() {

        String sortOrder = TableUtils.getSortableTablePreference(portfolioTable);
        TableUtil.setSortableTablePreference(portfolioTable, sortOrder);
        portfolioTable.getActualModel().rebuildDisplayedColumns();

        // Unwraps the filter and sort layers to reach the underlying PortfolioTableModel, whose
        // top rows are rebuilt in place.
        PortfolioTableModel tableModel =(PortfolioTableModel) TableModelWrapperUtils.getActualTableModel(portfolioTable.getModel(), PortfolioTableModel.class);
        tableModel.rebuildTopRows(true);

        //this is a hack to rebuild the table model
        filterField.setTableModel(new PortfolioTableModelSortable(tableModel));

        // The rebuilt model, wrapped in a new sortable model, now feeds the quick filter. The
        // filter's new display model then replaces the table's model.
        filterField.setColumnIndices(null);
        portfolioTable.setModel(filterField.getDisplayTableModel());

        // Rerun so the new model gets renderers, column widths and listeners. The one-time
        // listeners are not added again because of the static flag.
        setupPortfoliosTable();

        //when we rebuild table model, tips must be hiden
        DataTipManager.get().hideTips(portfolioTable);
        // The quick filter and the menu filters are both reapplied last, against the new model.
        filterField.applyFilter();
        filterSplitButton.applyFilters();
    }

    private JPanel installFilterBar() {

        JPanel viewOptionsPanel = new JPanel(new BorderLayout(0, 0));
        UiUtil.setThemedLightBorder(viewOptionsPanel);

        Dimension filler = new Dimension(1, 0);
        
        // The filter is built on the table's current model and then becomes the source of the
        // model the table displays.
        filterField = new PortfolioTableQuickFilter(portfolioTable.getModel(), null);

        filterField.setColumnIndices(null);
        filterField.setEnabled(true);
        filterField.setTable(portfolioTable);

        portfolioTable.setClearSelectionOnTableDataChanges(false);
        portfolioTable.setModel(filterField.getDisplayTableModel());

        viewOptionsPanel.add(Box.createRigidArea(filler), BorderLayout.NORTH);
        viewOptionsPanel.add(filterField, BorderLayout.CENTER);
        viewOptionsPanel.add(filterSplitButton.getMenu(), BorderLayout.BEFORE_LINE_BEGINS);
        
        final CustomizeTableViewMenu customizeMenu = new CustomizeTableViewMenu(new ActionEvent(portfolioTable, -1, null));
        viewOptionsPanel.add(customizeMenu.getMenu(), BorderLayout.AFTER_LINE_ENDS);
        
        return viewOptionsPanel;
    }

    public PortfolioTable getPortfolioTable() {
        return portfolioTable;
    }

    public void setPortfolioTable(PortfolioTable portfolioTable) {
        this.portfolioTable = portfolioTable;
    }

    public PortfolioTableQuickFilter getFilterField() {
        return filterField;
    }

    public void setFilterField(PortfolioTableQuickFilter filterField) {
        this.filterField = filterField;
    }
    
}
