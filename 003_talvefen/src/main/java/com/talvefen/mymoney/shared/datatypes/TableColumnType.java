/*
 * Describes one table column by id, position, loaded flag and display details, and stores a column
 * set as a compact string. persist() encodes one column as "id|order|loaded", and the static
 * persist joins columns with commas. load and loadEnabledColumns split that string back into
 * columns. Comparison and hashing use only the id, and order is carried as plain data.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.interfaces.Identifiable;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Comparator;
import java.util.Vector;

public class TableColumnType implements Identifiable, Comparator<TableColumnType>,
        Comparable<TableColumnType> {

    public TableColumnType(long _id, int _order, String _name, boolean _loaded,
            Class _columnClass, boolean variable) {
        super();
        id = _id;
        name = _name;
        order = _order;
        loaded = _loaded;
        columnClass = _columnClass;
        this.variable = variable;
    }

    /**
     * Used by load. name and columnClass stay null, and variable keeps its default of true.
     */
    public TableColumnType(long _id, int _oder, boolean _loaded) {
        id = _id;
        order = _oder;
        loaded = _loaded;
    }

    public String getName() {
        return (name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return (order);
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public Class getColumnClass() {
        return (columnClass);
    }

    public void setColumnClass(Class columnClass) {
        this.columnClass = columnClass;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long _id) {
        id = _id;
    }

    public boolean isLoaded() {
        return (loaded);
    }

    public void setLoaded(boolean _loaded) {
        loaded = _loaded;
    }

    // ---------------------------------------------------------------
    // Static methods.
    // ---------------------------------------------------------------
    public static TableColumnType findById(Vector<TableColumnType> _vect, long _id) {
        // A linear scan that returns the first column with a matching id, or null when none
        // matches or the vector is empty.
        for (int i = 0; i < _vect.size(); i++) {
            if (_id == _vect.get(i).getId()) {
                return _vect.get(i);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------
    // Persistence.
    // ---------------------------------------------------------------
    public String persist() {
        // For id 3, order 1 and loaded true the result is "3|1|true". Name, column class and the
        // variable flag are not saved.
        String value = id + "|" + order + "|" + loaded;
        return (value);
    }

    // Persists an array of column, returns a string that can be persisted.
    public static String persist(Vector<TableColumnType> _columns) {
        // Translate the vector into a string of persisted column type.
        String columnsStr = "";

        // Sort columns first.
        new GenericComparator().sortIncreasingly(_columns);

        for (TableColumnType col : _columns) {
            // A comma goes only before the second and later entries, so two columns give
            // "3|1|true,5|0|false" and an empty vector gives "".
            if (StringUtils.isValid(columnsStr)) {
                columnsStr += ",";
            }
            columnsStr += col.persist();
        }
        return (columnsStr);
    }

    // Loads a column with state from a serialzed string.
    public static TableColumnType load(String _clmnSrzdState) {
        // Needs at least three '|'-separated fields. With fewer, indexing into vect throws
        // ArrayIndexOutOfBoundsException.
        String[] vect = StringUtils.splitStr(_clmnSrzdState, '|');
        return new TableColumnType(StringUtils.parseLong(vect[0]), StringUtils.parseInt(vect[1]),
                StringUtils.parseBoolean(vect[2]));
    }

    public static Vector<TableColumnType> loadEnabledColumns(String _enabledColumnsSrzdVect) {
        Vector<TableColumnType> currentColumns = new Vector<TableColumnType>();
        // Each comma-separated piece becomes one column, which reverses what the static persist
        // produces.
        String[] columns = StringUtils.splitStr(_enabledColumnsSrzdVect, ',');

        for (int j = 0; j < columns.length; j++) {
            TableColumnType column = TableColumnType.load(columns[j]);
            currentColumns.add(column);
        }

        // Sort the columns.
        new GenericComparator().sortIncreasingly(currentColumns);

        return (currentColumns);
    }

    @Override
    public boolean isValid() {
        // The field starts at -1, but both constructors assign id, so a column is invalid only
        // when -1 is passed in or set later.
        return id != -1;
    }

    public boolean isVariable() {
        return variable;
    }

    public void setVariable(boolean variable) {
        this.variable = variable;
    }

    @Override
    public int compare(TableColumnType o1, TableColumnType o2) {
        // Compares ids only, so two columns with the same id but different orders compare as
        // equal.
        return new Long(o1.getId()).compareTo(o2.getId());
    }

    @Override
    public int compareTo(TableColumnType o) {
        return compare(this, o);
    }

    @Override
    public int hashCode() {
        // Casting to int keeps only the low 32 bits of the id.
        return (int) id;
    }

    // ---------------------------------------------------------------
    // Members data.
    // ---------------------------------------------------------------
    protected long id = -1;
    protected String name;
    protected int order;
    protected boolean loaded;
    protected Class columnClass;
    /**
     * Defaults to true, and columns built by load keep that value.
     */
    protected boolean variable = true;
}
