// Stand-in for the commercial JIDE grid's Property: a named, typed value shown as a row of a PropertyTable, grouped by category.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

import java.util.List;

public abstract class Property extends AbstractExpandableRow {
    private final String name;
    private final String description;
    private final Class type;
    private final String category;

    /**
     * The converter context is ignored in this stub, unlike JIDE's Property, which keeps it for
     * getConverterContext.
     */
    public Property(String name, String description, Class type, String category, ConverterContext converterContext, List childProperties) {
        this.name = name;
        this.description = description;
        this.type = type == null ? String.class : type;
        this.category = category;
        if (childProperties != null) {
            setChildren(childProperties);
        }
    }

    public Property(String name, String description, Class type, String category, ConverterContext converterContext) {
        this(name, description, type, category, converterContext, null);
    }

    public Property(String name, String description, Class type, String category) {
        this(name, description, type, category, null, null);
    }

    public Property(String name, String description, Class type) {
        this(name, description, type, null, null, null);
    }

    public Property(String name, String description) {
        this(name, description, String.class, null, null, null);
    }

    public Property(String name) {
        this(name, null, String.class, null, null, null);
    }

    public abstract Object getValue();

    public abstract void setValue(Object value);

    public String getName() {
        return name;
    }

    /** The name preceded by the full names of the parent properties, joined by dots. */
    public String getFullName() {
        return getParent() instanceof Property ? ((Property) getParent()).getFullName() + "." + name : name;
    }

    public String getDescription() {
        return description;
    }

    public Class getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    /** Column 0 shows the name, column 1 the value. */
    public Object getValueAt(int column) {
        return column == 0 ? name : column == 1 ? getValue() : null;
    }
}
