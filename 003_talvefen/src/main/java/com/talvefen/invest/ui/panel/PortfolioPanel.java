package com.talvefen.invest.ui.panel;

import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.swing.JideBorderLayout;
import com.talvefen.invest.adapter.PortfolioTableSelectionAdapter;
import com.talvefen.invest.model.PortfolioTableExpandableRow;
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
import com.talvefen.mymoney.menu.CustomizeTableViewMenu;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.InplaceSelectableType;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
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
     * Per panel: once this instance has run setupPortfoliosTable, the header, editor and data tip
     * listeners are not attached to its table again.
     */
    boolean listenersInitialized = false;
	
	PortfolioTable portfolioTable;
	PortfolioTableQuickFilter filterField;
	PortfolioFilterMenu filterSplitButton;
    Vector<InplaceSelectableType> tableSelectionListeners;

	public PortfolioPanel(Vector<InplaceSelectableType> tableSelectionListeners, MoneyView moneyView) {
		super(new JideBorderLayout(0, 0), moneyView);
		this.setName("PortfolioPanel");
        this.tableSelectionListeners = tableSelectionListeners;
	}
	
    @Override
    public Component createPanel() {
    	// Builds the table first because the filter menu, the filter bar and the column setup all
    	// take portfolioTable as their event source or target.
    	this.setHeaderText(I18n.getString("frame.portfoliomanager.title", "Portfolio Manager"));

		JPanel tablePanel = TableUtil.createTablePanel();

		// create portfolio table
		portfolioTable = createPortfolioTable();
		ListSelectionModel selectionModel = portfolioTable.getSelectionModel();
		selectionModel.addListSelectionListener(new PortfolioTableSelectionAdapter());

		// determine filtering and grouping view mode
		filterSplitButton = new PortfolioFilterMenu(new ActionEvent(portfolioTable, -1, null));

		// create view option panel
		tablePanel.add(installFilterBar(), BorderLayout.NORTH);

		// assemble the combined panel and give the complete assembly back to the calling method
		tablePanel.add(TableUtil.wrapTable(portfolioTable), BorderLayout.CENTER);

		// setup table columns: renderers, widths, listeners
		setupPortfoliosTable();

		// restore last table sort order from the environment properties
		String sort_order = moneyView.getEnvironment().getProperty("PortfolioSortOrder");
		// Only a valid stored sort string is applied; with none saved the table keeps its default
		// order.
		if(StringUtils.isValid(sort_order)) {
			TableUtil.setSortableTablePreference(portfolioTable, sort_order);
		}

        // apply quick filter to the table
        filterSplitButton.applyFilters();

		// update the filter menu
        filterSplitButton.updateMenu(new ActionEvent(portfolioTable, -1, null));

        this.add(createHeaderPanel(MIconsFactory.getImageIcon("resources/icons/appicons/32x32/invest.png")), BorderLayout.NORTH);
        this.add(tablePanel, BorderLayout.CENTER);

		return this;
    }

    /**
     * Creates the portfolio table.
     *
     * @return the portfolio table
     */
    private PortfolioTable createPortfolioTable() {

        // The sortable wrapper sits over the raw model; installFilterBar later replaces the
        // table's model with the quick filter's display model built on top of this one.
        PortfolioTable table = new PortfolioTable(new PortfolioTableModelSortable(new PortfolioTableModel()));
        table.setName("PortfolioManagerTable");
        UiUtil.registerRunningComponent("PortfolioManagerTable", table);

        return table;
    }

  	/**
     * Configures the portfolio table: selection, grid, column renderers, widths and listeners.
     */
    public void setupPortfoliosTable() {
        // Configures the table on its current model, so it must run after installFilterBar has set
        // the filter display model and is run again by rebuildPortfolioTable after each model
        // swap.
        portfolioTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        portfolioTable.setExpandAllAllowed(true);
        portfolioTable.setShowTreeLines(false);
		portfolioTable.setShowGrid(false);
		portfolioTable.setIntercellSpacing(new Dimension(0, 0));
        portfolioTable.getTableHeader().setReorderingAllowed(false);

    	// set renderer and widths per column
    	TableColumn column = null;
		// The columns are matched to getTableCurrentColumns by position i, so both lists must be
		// in the same order and of the same length.
		for(int i = 0; i < portfolioTable.getColumnCount(); i ++ ) {	
			column = portfolioTable.getColumnModel().getColumn(i);
			column.setCellRenderer((new InvestmentTableCellRenderer()).new PortfolioRenderer());

			TableColumnType columnType = PortfolioTableModel.getTableCurrentColumns(portfolioTable).get(i);
		    int id = new Long(columnType.getId()).intValue();
			// Columns whose type id is 5 or 6 are capped at 60 px with a 40 px preferred width;
			// every other column is sized by the auto-resize below.
			if (id == 5 || id == 6) {
				column.setMaxWidth(60);
				column.setPreferredWidth(40);
			}
		}

		// Auto-resize runs after the renderers are set so widths are measured with the rendered
		// content, and the rows are then expanded.
		TableUtils.autoResizeAllColumns(portfolioTable, true);		
		portfolioTable.expandAll();

    	// remove ALL listeners and add them again
		TableUtil.safeCleanTableListeners(portfolioTable);

        for(InplaceSelectableType button : this.tableSelectionListeners) {
	        // Only listeners whose action event ID has bit 0x80 set are attached; a null event
	        // skips the listener. For example, ID 0x81 qualifies and 0x01 does not.
	        if(button.getButtonActionEvent() != null && (button.getButtonActionEvent().getID() & 0x80) != 0) {
		        portfolioTable.getSelectionModel().addListSelectionListener(button);
		        portfolioTable.getModel().addTableModelListener(button);
	        }
        }

        // add header mouse listener, cell editor listener and data tips only once
        if(!listenersInitialized) {
	        // Set before registering so the block runs once per panel. The selection and model
	        // listeners above are re-added on every call because safeCleanTableListeners removed
	        // them.
	        listenersInitialized = true;
	        portfolioTable.getTableHeader().addMouseListener(new PortfolioTableMouseActions(new ActionEvent(portfolioTable, -1, null), filterSplitButton));
	        portfolioTable.addCellEditorListener(new PortfolioTableCellEditor());
	        DataTipManager.get().register(portfolioTable); //register a table for datatips
        }        
  	}    

    /**
     * Rebuilds the portfolio table.
     */
    public void rebuildPortfolioTable() {
        // reapply current table sort order
        String sortOrder = TableUtils.getSortableTablePreference(portfolioTable);
        // Reads the current sort preference before the rebuild and applies it again so the rebuild
        // does not lose the user's sort.

        portfolioTable.getActualModel().rebuildDisplayedColumns();
        PortfolioTableModel tableModel = (PortfolioTableModel)TableModelWrapperUtils.getActualTableModel(portfolioTable.getModel(), PortfolioTableModel.class);
        tableModel.rebuildTopRows(true);
        // The quick filter must be pointed at a new sortable wrapper over the rebuilt model,
        // otherwise it keeps filtering the old rows.
        filterField.setTableModel(new PortfolioTableModelSortable(tableModel));  //new direct table model requires rerunning quickfilter setup
        filterField.setColumnIndices(null);
        // The table must take the filter's new display model, then setupPortfoliosTable reattaches
        // the renderers and listeners to it.
        portfolioTable.setModel(filterField.getDisplayTableModel()); //new quick filtering models require resetting in table component
        this.setupPortfoliosTable();
        TableUtil.setSortableTablePreference(portfolioTable, sortOrder);

        //hide data tips for refresh
        DataTipManager.get().hideTips(portfolioTable);

        // Filters are applied again last, after the model swap, so the previous quick search and
        // menu settings still take effect.
        filterField.applyFilter(); //restore existing quicksearch filter setting
        filterSplitButton.applyFilters(); //reapply filter menu settings
    }

    /**
     * Default selection on investments (first investment)
     */
    public void preselectPortfolioAccount() {
        // On an empty table nothing is selected, and getSelectedRow then yields no row, so no
        // account is chosen.
        if (portfolioTable.getModel().getRowCount() > 0) {
            portfolioTable.setRowSelectionInterval(0, 0);
        }

        PortfolioTableExpandableRow row = (PortfolioTableExpandableRow)TableUtil.translateTreeTableSelectedRow(portfolioTable, portfolioTable.getSelectedRow());
        AccountValueModel selectedAccount = null;
        if (row != null && row.getParentAccount() != null) {
            selectedAccount = row.getParentAccount();
            // An account already selected in the view is never overwritten; the first row's parent
            // account is only a default.
            if (moneyView.getSelectedAccount() == null) {
                moneyView.setSelectedAccount(selectedAccount);
            }
        }
    }
  
    
    /**
     * Creates the filter bar with the quick filter field, the filter menu and the customize menu.
     *
     * @return the filter bar panel
     */
    private JPanel installFilterBar() {
    	JPanel viewOptionsPanel = new JPanel(new BorderLayout(0, 0));
    	UiUtil.setThemedLightBorder(viewOptionsPanel);
    	Dimension filler = new Dimension(1, 0);

    	// filter field
		filterField = new PortfolioTableQuickFilter(portfolioTable.getModel(), null);
		filterField.setColumnIndices(null);
        filterField.setEnabled(true);
		filterField.setTable(portfolioTable);

		// Keeps the selection when filtering changes the table data.
		portfolioTable.setClearSelectionOnTableDataChanges(false);
		portfolioTable.setModel(filterField.getDisplayTableModel());

    	// add buttons to view options panel
		viewOptionsPanel.add(Box.createRigidArea(filler), BorderLayout.NORTH);
		viewOptionsPanel.add(filterField, BorderLayout.CENTER);
		viewOptionsPanel.add(filterSplitButton.getMenu(), BorderLayout.BEFORE_LINE_BEGINS);
		CustomizeTableViewMenu customizeMenu = new CustomizeTableViewMenu(new ActionEvent(portfolioTable, -1, null)); 
		viewOptionsPanel.add(customizeMenu.getMenu(moneyView), BorderLayout.AFTER_LINE_ENDS);
		
		return viewOptionsPanel;
    }

    /**
     * @return the portfolioTable
     */
    public PortfolioTable getPortfolioTable() {
        return portfolioTable;
    }

    /**
     * @param portfolioTable the portfolioTable to set
     */
    public void setPortfolioTable(PortfolioTable portfolioTable) {
        this.portfolioTable = portfolioTable;
    }

    /**
     * @return the filterField
     */
    public PortfolioTableQuickFilter getFilterField() {
        return filterField;
    }

    /**
     * @param filterField the filterField to set
     */
    public void setFilterField(PortfolioTableQuickFilter filterField) {
        this.filterField = filterField;
    }

}
