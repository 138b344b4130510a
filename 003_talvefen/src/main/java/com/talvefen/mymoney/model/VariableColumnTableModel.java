/*
 * Keeps a table's displayed columns as a user-selectable subset of all available TableColumnType
 * columns, stored in the environment under the key given at construction. Subclasses supply the
 * full and default lists; the constructor builds the full list first, then picks the current
 * columns from the saved property or the defaults. A check-box menu toggles variable columns
 * through addColumn and removeColumn, which renumber and save at once. Static helpers unwrap
 * filterable and sortable wrappers to reach the column lists.
 */
package com.talvefen.mymoney.model;

import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.table.AbstractTableModel;

public abstract class VariableColumnTableModel extends AbstractTableModel {
	// info for current tables
	public  Vector<TableColumnType> tableCurrentColumns;
	public  Vector<TableColumnType> tableAllAvailableColumns;
	
	protected MoneyView moneyView;
	/**
	 * Environment property key under which the current columns are read and saved.
	 */
	String persistentDatatKey;

	protected abstract Vector<TableColumnType> getDefaultColumns();
	protected abstract Vector<TableColumnType> preCreateAllColumns();
	
	public VariableColumnTableModel(String key, MoneyView moneyView) {
		super();
		this.moneyView = moneyView;
		persistentDatatKey = key;

		// Order matters: preCreateColumns and loadSavedColumns both use tableAllAvailableColumns,
		// so it is set first. Both abstract methods run from this superclass constructor, before a
		// subclass's own field initializers, so their implementations cannot rely on subclass
		// instance fields.
		tableAllAvailableColumns = preCreateAllColumns();
		tableCurrentColumns = preCreateColumns();
	
	}
	

	/**
	 * Re-reads the saved property and fires a structure change so the table rebuilds its columns
	 * from the new list.
	 */
	public void rebuildDisplayedColumns() {
		tableCurrentColumns = preCreateColumns();
		fireTableStructureChanged();
	}

	protected Vector<TableColumnType> preCreateColumns() {
		Vector<TableColumnType> columns;
		String value = moneyView.getEnvironment().getProperty(persistentDatatKey);
		try {
			// An invalid saved value, or any exception while loading it, falls back to
			// getDefaultColumns. A corrupt preference therefore yields the default columns and no
			// error reaches the caller.
			if (!StringUtils.isValid(value)) {
				columns = getDefaultColumns();
			} else {
				columns = loadSavedColumns(value);

			}
		} catch (Exception e) {
			columns = getDefaultColumns();
		}

		TableUtil.rebuildAllAvailableColumns(tableAllAvailableColumns, columns);
		
		return columns;
	}
	
	
	protected Vector<TableColumnType> loadSavedColumns(String savedColumns) {
		Vector<TableColumnType> loadedColumns = TableColumnType.loadEnabledColumns(savedColumns);
		TableUtil.rebuildLoadedColumns(tableAllAvailableColumns, loadedColumns);
		return loadedColumns;
	}


	/**
	 * Serialises the list with TableColumnType.persist and stores it under the key. A failure is
	 * shown in an exception dialog and not rethrown, so the in-memory columns stay as they are.
	 */
	public void persistColumnsPreferences(Vector<TableColumnType> v) {
		try {
			moneyView.getEnvironment().setProperty(persistentDatatKey, TableColumnType.persist(v),true);

		} catch (Exception e) {
			ExceptionDialog.showException(I18n.getString("error.unabletosavepreferences", "Unable to save user preferences"), e);
		}
	}

	
	// ====================================
	// Standard Overrides for Abstract Table
	// ====================================
	public int getColumnCount() {
		return tableCurrentColumns.size();
	}
	
	/**
	 * Out-of-range indexes give null here and an empty name in getColumnName, instead of throwing.
	 */
	public Class<?> getColumnClass(int column) {
		if(column < 0 || column > getColumnCount() -1)
			return null;
		return tableCurrentColumns.get(column).getColumnClass();
	}

	public String getColumnName(int column) {
		if(column < 0 || column > getColumnCount() -1)
			return "";
		return tableCurrentColumns.get(column).getName();
	}

	
	
	// ============================================================
	// Methods to assist in toggling the display of alternate columns
	// ============================================================

	public  Vector<TableColumnType> getTableAllAvailableColumns() {
		return this.tableAllAvailableColumns;
	}
	public void setTableAllAvailableColumns(Vector<TableColumnType> c) {
		this.tableAllAvailableColumns = c;
	}

	public  Vector<TableColumnType> getTableCurrentColumns() {
		return this.tableCurrentColumns;
	}

	public void setTableCurrentColumns(Vector<TableColumnType> c) {
		this.tableCurrentColumns = c;
	}


	/**
	 * Searches only the displayed columns. On a miss it returns the first one, and with no
	 * displayed columns Vector.get(0) throws.
	 */
	public TableColumnType findColumnById(int id) {
		for(TableColumnType column : tableCurrentColumns)
			if(column.getId() == id)
				return column;
		// if not found, return first column
		return tableCurrentColumns.get(0);
	}
	
	/**
	 * Builds one check box per available column. Fixed columns are shown checked and disabled, so
	 * they cannot be hidden. Variable ones start from isLoaded; when toggled they add or remove
	 * the column, then route commandId with the column as event source.
	 */
	public void createAvailaibleColumnsMenu(JMenu menu, int commandId) {
		Vector<TableColumnType> columns = getTableAllAvailableColumns();
		for (int i = 0; i < columns.size(); i++) {
			final TableColumnType column = columns.get(i);
			JCheckBoxMenuItem menuitem = new JCheckBoxMenuItem(column.getName());
			if (!column.isVariable()) {
				menuitem.setSelected(true);
				menuitem.setEnabled(false);
			} else {
				menuitem.setSelected(column.isLoaded());
				menuitem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if (column.isVariable()) {
							JCheckBoxMenuItem item = (JCheckBoxMenuItem) e
							.getSource();
							if (item.isSelected()) {
								VariableColumnTableModel.this.addColumn(column);
								// The event id tells the handler which case occurred: -1 after an
								// add, or the column's order value after a removal.
								SystemActionHub.routeCommand(commandId, new ActionEvent(column, -1, null));
							} else {
								VariableColumnTableModel.this.removeColumn(column);
								SystemActionHub.routeCommand(commandId, new ActionEvent(column, column.getOrder(), null));
							}
						}
					}
				});
			}
			menu.add(menuitem);
		}
	}

	/**
	 * Clears the loaded flag, removes the column from the displayed list, renumbers the rest and
	 * saves at once. No table event is fired here, so the view update has to come from the caller.
	 */
	public void removeColumn(TableColumnType col) {
		col.setLoaded(false);
		tableCurrentColumns=TableUtil.safeRemove(tableCurrentColumns, col);
		TableUtil.rebalanceColumnOrder(tableCurrentColumns);
		persistColumnsPreferences(tableCurrentColumns);
	}

	/**
	 * The new column is appended at the end before renumbering and saving; like removeColumn, this
	 * fires no table event.
	 */
	public void addColumn(TableColumnType col) {
		col.setLoaded(true);
		tableCurrentColumns.add(col);
		TableUtil.rebalanceColumnOrder(tableCurrentColumns);
		persistColumnsPreferences(tableCurrentColumns);
	}
	
	/**
	 * These are a series of static utility methods that ease use of this class.  The routines take in a sortable or filterable sortable 
	 * model and are able to find the right model.  
	 */
	

	public static Vector<TableColumnType> getTableCurrentColumns(SortableTable table) {
		if(table.getModel() == null)
			return null;
		// A filterable model must wrap a sortable model that wraps this class; any other nesting
		// throws ClassCastException. Models of unrelated types give null.
		if(table.getModel() instanceof FilterableTableModel)
			return ((VariableColumnTableModel)((SortableTableModel)((FilterableTableModel)table.getModel()).getActualModel()).getActualModel()).getTableCurrentColumns();

		if(table.getModel() instanceof SortableTableModel)
			return ((VariableColumnTableModel)((SortableTableModel)table.getModel()).getActualModel()).getTableCurrentColumns();

		if(table.getModel() instanceof VariableColumnTableModel)
			return ((VariableColumnTableModel)table.getModel()).getTableCurrentColumns();
		
		return null;
	}

	public static Vector<TableColumnType> getTableAllAvailableColumns(SortableTable table) {
		if(table.getModel() == null)
			return null;

		if(table.getModel() instanceof FilterableTableModel)
			return ((VariableColumnTableModel)((SortableTableModel)((FilterableTableModel)table.getModel()).getActualModel()).getActualModel()).getTableAllAvailableColumns();
		
		if(table.getModel() instanceof SortableTableModel)
			return ((VariableColumnTableModel)((SortableTableModel)table.getModel()).getActualModel()).getTableAllAvailableColumns();

		if(table.getModel() instanceof VariableColumnTableModel)
			return ((VariableColumnTableModel)table.getModel()).getTableAllAvailableColumns();
		
		return null;
	}

}
