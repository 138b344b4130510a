// Stand-in for the commercial JIDE grid's CellEditorManager: the cell editor factories registered for value types.
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;

import javax.swing.CellEditor;

public class CellEditorManager {
    private static final Map<Class, CellEditorFactory> factories = new HashMap<Class, CellEditorFactory>();

    public static synchronized void registerEditor(Class type, CellEditorFactory factory) {
        factories.put(type, factory);
    }

    /** Registers the editors for text, booleans and numbers. */
    public static void initDefaultEditor() {
        registerEditor(String.class, new CellEditorFactory() {
            public CellEditor create() {
                return new StringCellEditor();
            }
        });
        registerEditor(Boolean.class, new CellEditorFactory() {
            public CellEditor create() {
                return new BooleanCheckBoxCellEditor();
            }
        });
        CellEditorFactory number = new CellEditorFactory() {
            public CellEditor create() {
                return new DoubleCellEditor();
            }
        };
        registerEditor(Double.class, number);
        registerEditor(Float.class, number);
        registerEditor(Number.class, number);
    }

    /** A new editor for the type or its nearest registered super type, or null. */
    public static synchronized CellEditor getEditor(Class type) {
        for (Class c = type; c != null; c = c.getSuperclass()) {
            CellEditorFactory f = factories.get(c);
            if (f != null) {
                return f.create();
            }
        }
        return null;
    }
}
