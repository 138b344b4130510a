package com.talvefen.mymoney.model;

import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

/**
 * This table supports the ability to create/destroy columns
 */
public abstract class VariableColumnTreeTableModel extends TreeTableModel {

	//Current columns in the table
	public Vector<TableColumnType> tableCurrentColumns;
	
	public abstract Vector<TableColumnType> getDefaultColumns();
	public abstract Vector<TableColumnType> preCreateAllColumns();
	//All columns potentially able to be rendered
	public Vector<TableColumnType> tableAllAvailableColumns;
	String persistentDatatKey;
	
	/**
	 * Model persists its column selection under the given key
	 * @param key
	 */
	public VariableColumnTreeTableModel(String key){
		this.persistentDatatKey = key;
		// The abstract methods run here before any subclass field initialisers, so overrides must
		// not depend on subclass state; the available list is built first because preCreateColumns
		// reconciles against it.
		tableAllAvailableColumns =  preCreateAllColumns();
		// Needs the persistence key already set, since the saved selection is looked up by it.
		tableCurrentColumns = preCreateColumns();
	}
	/**
	 * Call this when a column is added or removed from view
	 */
	public void rebuildDisplayedColumns(){
		// Replaces the current list from preferences rather than the in-memory list, so changes
		// not yet persisted are dropped.
		tableCurrentColumns = preCreateColumns();
		fireTableStructureChanged();
	}
	
	/**
	 * TreeTable method override to also refresh the Table
	 */
	public void expandRow(ExpandableRow expandableRow, boolean expand) {
		super.expandRow(expandableRow, expand);
		// A full data-changed event follows the expand or collapse so rows that appear or vanish
		// are repainted.
		fireTableDataChanged();
	}

	/**
	 * Restore user state of columns from the saved preferences
	 * @return
	 */
	protected Vector<TableColumnType> preCreateColumns(){
		
		Vector<TableColumnType> columns;
		
		//Read columns/visibility with sizes from preferences
		String savedColumns = Environment.getProperty(this.persistentDatatKey);
		// Any failure while parsing saved preferences falls back to the defaults rather than
		// leaving the table without columns.
		try {
			
			if (!StringUtils.isValid(savedColumns)){
				//No persisted info, return default columns
				columns  = getDefaultColumns();
				
			} else {
				columns =  loadSavedColumns(savedColumns);
				
			}
		} catch (Exception ex){
			columns  = getDefaultColumns();
		}
		
		//Keep all available columns in line with the selected ones
		TableUtil.rebuildAllAvailableColumns(this.tableAllAvailableColumns, columns);
		
		//Return according to user prefs
		return columns;
		
	}
	
	/**
	 * Load and restore columns and spacing for default colum
	 * @param savedColumns
	 * @return
	 */
	protected Vector<TableColumnType> loadSavedColumns(String savedColumns){
		
		// Loaded entries are then reconciled with the available list so loaded flags stay
		// consistent with the menu.
		Vector<TableColumnType> loadedColumns = TableColumnType.loadEnabledColumns(savedColumns);
		
		//Update all available columns against this info
		TableUtil.rebuildLoadedColumns(this.tableAllAvailableColumns, loadedColumns);
		
		return loadedColumns;
	}
	
	
	/**
	 * Writes displaying columns and column-width information to the preferences
	 * @param currentColumns
	 */
	public void persistColumnsPreferences(Vector<TableColumnType> currentColumns){
		try {
			// Failures are reported in a dialog and not rethrown, so the in-memory column change
			// still stands when saving fails.
			Environment.setProperty(persistentDatatKey , TableColumnType.persist(currentColumns), true);
		} catch (Exception ex){
			ExceptionDialog.showException(I18n.getString("error.unabletosavepreferences", "Unable to save user preferences"), ex);
		}
	}
	
	
	/**
	 * TableModel core methods
	 */
	public int getColumnCount() {
		return tableCurrentColumns.size();
	}

	
	/**
	 * TableModel core methods
	 */
	public Class<?> getColumnClass(int column) {
		// Out-of-range indexes return null instead of throwing, matching getColumnName.
		if (column>=0 && column <= (this.getColumnCount()-1)){
			return tableCurrentColumns.get(column).getColumnClass();
		} else {
			return null;
		}
	}
	
	 /** 
	  * Method to allow custom column names 
	  */
	public String getColumnName(final int col) {
		if (col>=0 && col <= (this.getColumnCount()-1)){
			return tableCurrentColumns.get(col).getName();
		} else {
			return null;
		}
	}
	
	/**
	 * Menu driven rendering
	 * @return
	 */
	public  Vector<TableColumnType> getTableAllAvailableColumns() {
		return tableAllAvailableColumns;
	}
	public void setTableAllAvailableColumns(Vector<TableColumnType> tableAllAvailableColumns) {
		this.tableAllAvailableColumns = tableAllAvailableColumns;
	}
	public Vector<TableColumnType> getTableCurrentColumns() {
		return tableCurrentColumns;
	}
	/**
	 * Added to adjust current columns to match my selection
	 * @param tableCurrentColumns
	 */
	public void setTableCurrentColumns(Vector<TableColumnType> tableCurrentColumns) {
		this.tableCurrentColumns = tableCurrentColumns;
	}

	
	/**
	 * Menu convenience method to add columns to menubar
	 * @param jmenu
	 * @param commandId
	 */
	public void createAvailaibleColumnsMenu(JMenu jmenu, final int commandId){
				
		final Vector<TableColumnType> columns = this.getTableAllAvailableColumns();

		for (int i = 0; i < columns.size(); i++){
			
			final TableColumnType column =  columns.get(i);
			JCheckBoxMenuItem menuitem = new JCheckBoxMenuItem(column.getName());
			
			//If unseen non-restoreable turn check-box on and freeze it
			if (!column.isVariable()){
				menuitem.setSelected(true);
				menuitem.setEnabled(false);
				
			//Otherwise listen for user added column
			} else {
				//Manually Select if loaded
				menuitem.setSelected(column.isLoaded());
				
				//***********************************************************
				// Listen for menu 'clicks'
				//***********************************************************
				menuitem.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						
						//Belt and braces - check for only variable columns
						if (column.isVariable()){
							
							JCheckBoxMenuItem menuitem = (JCheckBoxMenuItem)e.getSource();
							
							if (menuitem.isSelected()) {
								addColumn(column);
								
								// An id of -1 marks an added column; on removal the column's order
								// is passed as the id instead.
								SystemActionHub.routeCommand(commandId, new ActionEvent(column,  -1, null));
								
							} else {
								removeColumn(column);
								
								//Major event used to kick the table to re-render
								SystemActionHub.routeCommand(commandId, new ActionEvent(column,  column.getOrder(), null));
							}
						} 
					}	
				});
			}		
			jmenu.add(menuitem);
		}
	
	}
	
	

	/**
	 * Remove a customer defined column from view -assumes menu enable/disable check is togglin this
	 * @param col
	 */
	public void removeColumn(TableColumnType col){
		col.setLoaded(false);
		// The list may be replaced by a new instance here, so callers holding the old reference
		// would not see the removal.
		this.tableCurrentColumns = TableUtil.safeRemove(this.tableCurrentColumns,col);
		// Orders are renumbered after removal and addition so they stay contiguous before being
		// persisted.
		TableUtil.rebalanceColumnOrder(this.tableCurrentColumns);
		persistColumnsPreferences(this.tableCurrentColumns);
	}
	
	/**
	 * Add a customer defined column to the view.
	 * @param col
	 */
	public void addColumn(TableColumnType col){
		col.setLoaded(true);
		// New columns are appended at the end before orders are rebalanced.
		this.tableCurrentColumns.add(col);
		TableUtil.rebalanceColumnOrder(this.tableCurrentColumns);
		persistColumnsPreferences(this.tableCurrentColumns);
	}
	
	

	/**
	 * Resolve an in-play table of columns of an underlying model type
	 * @param table
	 * @return
	 */
	public static Vector<TableColumnType> getTableCurrentColumns(TreeTable table){
		
		// Unwraps the model that sits under a table; returns null for an absent model or one of
		// another type.
		if (table.getModel()==null){
			return null;
		
		//Filterable model wrapping a sortable model
		}else if (table.getModel() instanceof FilterableTreeTableModel){
			// Assumes a filterable model always wraps a sortable model around this model; any
			// other nesting fails the casts with ClassCastException.
			return ((VariableColumnTreeTableModel)((SortableTreeTableModel)((FilterableTreeTableModel) table.getModel()).getActualModel()).getActualModel()).getTableCurrentColumns();
		
		} else if (table.getModel() instanceof VariableColumnTreeTableModel){
			return ((VariableColumnTreeTableModel)table.getModel()).getTableCurrentColumns();
		
		} else {
			return null;
		}
	}
	
	
	/**
	 * Resolve an in-play table of columns of an underlying model type
	 * @param table
	 * @return
	 */
	public static Vector<TableColumnType> getTableAllAvailableColumns(TreeTable table){
		
		if (table.getModel()==null){
			return null;
		
		//Filterable model wrapping a sortable model
		}else if (table.getModel() instanceof FilterableTreeTableModel){
			return ((VariableColumnTreeTableModel)((SortableTreeTableModel)((FilterableTreeTableModel) table.getModel()).getActualModel()).getActualModel()).getTableAllAvailableColumns();
		
		} else if (table.getModel() instanceof VariableColumnTreeTableModel){
			return ((VariableColumnTreeTableModel)table.getModel()).getTableAllAvailableColumns();
		
		} else {
			return null;
		}
	}
	
	
	
	
}
