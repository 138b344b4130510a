// Stand-in for the commercial JIDE grid's SortableTreeTableModel: sorts the rows of a tree table model among their siblings, children staying under their parent.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

public class SortableTreeTableModel extends SortableTableModel {

    public SortableTreeTableModel(TableModel model) {
        super(model);
    }

    @Override
    protected int[] buildRows() {
        TreeTableModel tree = (TreeTableModel) TableModelWrapperUtils.getActualTableModel(getActualModel(), TreeTableModel.class);
        if (tree == null || getSortingColumns().isEmpty()) {
            return super.buildRows();
        }
        // the shown rows of the actual model, grouped under their parent row in their given order
        int count = getActualModel().getRowCount();
        Map<Row, Integer> index = new IdentityHashMap<Row, Integer>();
        for (int i = 0; i < count; i++) {
            index.put(rowOf(tree, i), i);
        }
        Map<Row, List<Integer>> children = new IdentityHashMap<Row, List<Integer>>();
        List<Integer> top = new ArrayList<Integer>();
        for (int i = 0; i < count; i++) {
            Row parent = rowOf(tree, i) == null ? null : rowOf(tree, i).getParent();
            if (parent == null || !index.containsKey(parent)) {
                top.add(i);
            } else {
                List<Integer> list = children.get(parent);
                if (list == null) {
                    list = new ArrayList<Integer>();
                    children.put(parent, list);
                }
                list.add(i);
            }
        }
        int[] r = new int[count];
        int n = add(top, children, tree, rowComparator(), r, 0);
        return n == count ? r : super.buildRows();
    }

    private Row rowOf(TreeTableModel tree, int actualRow) {
        return tree.getRowAt(TableModelWrapperUtils.getActualRowAt(getActualModel(), actualRow, TreeTableModel.class));
    }

    private int add(List<Integer> siblings, Map<Row, List<Integer>> children, TreeTableModel tree,
                    Comparator<Integer> comparator, int[] out, int n) {
        Collections.sort(siblings, comparator);
        for (Integer i : siblings) {
            out[n++] = i;
            List<Integer> below = children.get(rowOf(tree, i));
            if (below != null) {
                n = add(below, children, tree, comparator, out, n);
            }
        }
        return n;
    }
}
