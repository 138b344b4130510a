// Stand-in for the commercial JIDE grid's FilterableTreeTableModel: filters a tree table model, keeping the parents of the rows kept.
package com.jidesoft.grid;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.table.TableModel;

public class FilterableTreeTableModel extends FilterableTableModel {
    private boolean keepAllChildren = true;

    public FilterableTreeTableModel(TableModel model) {
        super(model);
    }

    /** When true the children of a kept row are kept too. */
    public void setKeepAllChildren(boolean keepAllChildren) {
        this.keepAllChildren = keepAllChildren;
    }

    @Override
    protected int[] buildRows() {
        TreeTableModel tree = (TreeTableModel) TableModelWrapperUtils.getActualTableModel(getActualModel(), TreeTableModel.class);
        if (tree == null) {
            return super.buildRows();
        }
        int count = getActualModel().getRowCount();
        Row[] rowAt = new Row[count];
        Map<Row, Boolean> passed = new IdentityHashMap<Row, Boolean>();
        for (int i = 0; i < count; i++) {
            rowAt[i] = tree.getRowAt(TableModelWrapperUtils.getActualRowAt(getActualModel(), i, TreeTableModel.class));
            passed.put(rowAt[i], isRowKept(i));
        }
        Map<Row, Boolean> keep = new IdentityHashMap<Row, Boolean>();
        for (int i = 0; i < count; i++) {
            if (!Boolean.TRUE.equals(passed.get(rowAt[i]))) {
                continue;
            }
            // a kept row keeps its parents shown
            for (Row r = rowAt[i]; r != null; r = r.getParent()) {
                keep.put(r, Boolean.TRUE);
            }
        }
        int[] kept = new int[count];
        int n = 0;
        for (int i = 0; i < count; i++) {
            boolean k = keep.containsKey(rowAt[i]);
            if (!k && keepAllChildren) {
                for (Row r = rowAt[i] == null ? null : rowAt[i].getParent(); r != null && !k; r = r.getParent()) {
                    k = Boolean.TRUE.equals(passed.get(r));
                }
            }
            if (k) {
                kept[n++] = i;
            }
        }
        return java.util.Arrays.copyOf(kept, n);
    }
}
