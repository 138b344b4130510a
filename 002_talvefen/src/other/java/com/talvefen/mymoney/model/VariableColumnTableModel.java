package com.talvefen.mymoney.model;

import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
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
import javax.swing.table.AbstractTableModel;

/**
 * 
 * VariableColumnTableModel: Abstract model class containing support methods for use in implementing an enableable column TableModel
 *
 */
public abstract class VariableColumnTableModel extends AbstractTableModel {
  //The current displayed columns
  public Vector<TableColumnType>      tableCurrentColumns;
  //A pre-populated vector containing all available columns
  public Vector<TableColumnType>      tableAllAvailableColumns;
  //the key to the users persisted preferences
  String                              persistentDatatKey;

  /**
   * Return the default column set
   */
  protected abstract Vector<TableColumnType> getDefaultColumns();

  /**
   * Prepopulate all possible columns
   */
  protected abstract Vector<TableColumnType> preCreateAllColumns();

  /**
   * @param key the preferences key under which the displayed columns are persisted
   */
  public VariableColumnTableModel(String key) {
    persistentDatatKey = key;
    // Order matters: preCreateColumns reconciles against tableAllAvailableColumns, so the full set
    // must exist first. Both abstract methods run from this constructor, before any subclass
    // fields are initialised.
    tableAllAvailableColumns = preCreateAllColumns();
    tableCurrentColumns = preCreateColumns();
  }

  /**
   * Force a column rebuild
   */
  public void rebuildDisplayedColumns() {
    tableCurrentColumns = preCreateColumns();
    fireTableStructureChanged();
  }

  /**
   * Sets up the table columns from the user prefererences
   */
  protected Vector<TableColumnType> preCreateColumns() {
    String value = Environment.getProperty(persistentDatatKey);
    Vector<TableColumnType> columns;
    try {
      // A missing or invalid preference, or any failure parsing it, falls back to the default
      // columns.
      if (!StringUtils.isValid(value)) {
        columns = getDefaultColumns();
      } else {
        // Now load the persisted saved user preferences
        columns = loadSavedColumns(value);
      }
    } catch (Exception e) {
      columns = getDefaultColumns();
    }
    // Runs on both the saved and default paths so the full column set matches what is shown.
    TableUtil.rebuildAllAvailableColumns(tableAllAvailableColumns, columns);
    return columns;
  }

  /**
   * Calls the TableColumnType.loadEnabledColumns() method and returns the resultant loaded vector of TableColumnsTypes
   */
  protected Vector<TableColumnType> loadSavedColumns(String savedColumns) {
    Vector<TableColumnType> loadedColumns = TableColumnType.loadEnabledColumns(savedColumns);
    TableUtil.rebuildLoadedColumns(tableAllAvailableColumns, loadedColumns);
    return loadedColumns;
  }

  /**
   * Saves the given columns to the user preferences, showing an error dialog on failure
   */
  public void persistColumnsPreferences(Vector<TableColumnType> columns) {
    try {
      // The true flag is passed through to Environment.setProperty with the serialised column
      // list.
      Environment.setProperty(persistentDatatKey, TableColumnType.persist(columns), true);
    } catch (Exception e) {
      ExceptionDialog.showException(I18n.getString("error.unabletosavepreferences", "Unable to save user preferences"), e);
    }
  }

  @Override
  public int getColumnCount() {
    return tableCurrentColumns.size();
  }

  @Override
  public Class<?> getColumnClass(int column) {
    if (column >= 0 && column <= getColumnCount() - 1) {
      return tableCurrentColumns.get(column).getColumnClass();
    } else {
      return null;
    }
  }

  @Override
  public String getColumnName(int column) {
    if (column >= 0 && column <= getColumnCount() - 1) {
      return tableCurrentColumns.get(column).getName();
    } else {
      return "";
    }
  }

  /**
   * @return the tableAllAvailableColumns
   */
  public Vector<TableColumnType> getTableAllAvailableColumns() {
    return tableAllAvailableColumns;
  }

  /**
   * @param tableAllAvailableColumns the tableAllAvailableColumns to set
   */
  public void setTableAllAvailableColumns(Vector<TableColumnType> tableAllAvailableColumns) {
    this.tableAllAvailableColumns = tableAllAvailableColumns;
  }

  /**
   * @return the tableCurrentColumns
   */
  public Vector<TableColumnType> getTableCurrentColumns() {
    return tableCurrentColumns;
  }

  /**
   * @param tableCurrentColumns the tableCurrentColumns to set
   */
  public void setTableCurrentColumns(Vector<TableColumnType> tableCurrentColumns) {
    this.tableCurrentColumns = tableCurrentColumns;
  }

  /**
   * Creates a menu of check items for all available columns; the variable ones can be toggled
   */
  public void createAvailaibleColumnsMenu(JMenu menu, int commandId) {
    Vector<TableColumnType> columns = getTableAllAvailableColumns();
    for (int i = 0; i < columns.size(); i++) {
      final TableColumnType column = columns.get(i);
      JCheckBoxMenuItem menuitem = new JCheckBoxMenuItem(column.getName());
      // Fixed columns appear checked and disabled so they cannot be removed.
      if (column.isVariable() == false) {
        menuitem.setSelected(true);
        menuitem.setEnabled(false);
      } else {
        menuitem.setSelected(column.isLoaded());
        menuitem.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            if (column.isVariable()) {
              JCheckBoxMenuItem item = (JCheckBoxMenuItem) e.getSource();
              if (item.isSelected()) {
                addColumn(column);
                // Routed as a command with id -1 on add and the column's order on remove, so the
                // handler can tell the two apart.
                SystemActionHub.routeCommand(commandId, new ActionEvent(column, -1, null));
              } else {
                removeColumn(column);
                SystemActionHub.routeCommand(commandId, new ActionEvent(column, column.getOrder(), null));
              }
            }
          }
        });
      }
      menu.add(menuitem);
    }
  }

  //Remove the requested column
  public void removeColumn(TableColumnType col) {
    col.setLoaded(false);
    // The reference is replaced, so anyone holding the old vector from getTableCurrentColumns
    // keeps the stale list.
    tableCurrentColumns = TableUtil.safeRemove(tableCurrentColumns, col);
    TableUtil.rebalanceColumnOrder(tableCurrentColumns);
    persistColumnsPreferences(tableCurrentColumns);
  }

  //Add a column
  public void addColumn(TableColumnType col) {
    col.setLoaded(true);
    // No duplicate check; adding a column already shown puts it in the list twice.
    tableCurrentColumns.add(col);
    // Orders are renumbered after each add or remove, then saved at once.
    TableUtil.rebalanceColumnOrder(tableCurrentColumns);
    persistColumnsPreferences(tableCurrentColumns);
  }

  public static Vector<TableColumnType> getTableCurrentColumns(SortableTable table) {
    if (table.getModel() == null) {
      return null;
    } else if (table.getModel() instanceof FilterableTableModel) {
      // Expects a filter wrapping a sortable model wrapping this model; any other nesting fails
      // the casts.
      return ((VariableColumnTableModel) ((SortableTableModel) ((FilterableTableModel) table.getModel()).getActualModel()).getActualModel()).getTableCurrentColumns();
    } else if (table.getModel() instanceof SortableTableModel) {
      return ((VariableColumnTableModel) ((SortableTableModel) table.getModel()).getActualModel()).getTableCurrentColumns();
    } else if (table.getModel() instanceof VariableColumnTableModel) {
      return ((VariableColumnTableModel) table.getModel()).getTableCurrentColumns();
    } else {
      return null;
    }
  }

  public static Vector<TableColumnType> getTableAllAvailableColumns(SortableTable table) {
    if (table.getModel() == null) {
      return null;
    } else if (table.getModel() instanceof FilterableTableModel) {
      // Expects a filter wrapping a sortable model wrapping this model, as in getTableCurrentColumns.
      return ((VariableColumnTableModel) ((SortableTableModel) ((FilterableTableModel) table.getModel()).getActualModel()).getActualModel()).getTableAllAvailableColumns();
    } else if (table.getModel() instanceof SortableTableModel) {
      return ((VariableColumnTableModel) ((SortableTableModel) table.getModel()).getActualModel()).getTableAllAvailableColumns();
    } else if (table.getModel() instanceof VariableColumnTableModel) {
      return ((VariableColumnTableModel) table.getModel()).getTableAllAvailableColumns();
    } else {
      return null;
    }
  }
}
