// Stand-in for the commercial JIDE grid's CellRendererManager: the cell renderers registered for value types.
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableCellRenderer;

public class CellRendererManager {
    private static final Map<Class, TableCellRenderer> renderers = new HashMap<Class, TableCellRenderer>();

    public static synchronized void registerRenderer(Class type, TableCellRenderer renderer) {
        renderers.put(type, renderer);
    }

    /** The renderer for the type or its nearest registered super type, or null. */
    public static synchronized TableCellRenderer getRenderer(Class type) {
        for (Class c = type; c != null; c = c.getSuperclass()) {
            if (renderers.containsKey(c)) {
                return renderers.get(c);
            }
        }
        return null;
    }
}
