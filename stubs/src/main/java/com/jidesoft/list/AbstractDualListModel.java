// Stand-in for the commercial JIDE list package's AbstractDualListModel: keeps the chosen items of a list model in order; subclasses give the items.
package com.jidesoft.list;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class AbstractDualListModel extends AbstractListModel implements DualListModel {
    private final List<Integer> selected = new ArrayList<Integer>();
    private final List<ChangeListener> changeListeners = new ArrayList<ChangeListener>();

    public void addSelectionInterval(int index0, int index1) {
        for (int i = Math.min(index0, index1); i <= Math.max(index0, index1); i++) {
            if (i >= 0 && i < getSize() && !selected.contains(i)) {
                selected.add(i);
            }
        }
        fireChanged();
    }

    public void removeSelectionInterval(int index0, int index1) {
        for (int i = Math.min(index0, index1); i <= Math.max(index0, index1); i++) {
            selected.remove(Integer.valueOf(i));
        }
        fireChanged();
    }

    public boolean isSelectedIndex(int index) {
        return selected.contains(index);
    }

    public int[] getSelectedIndices() {
        int[] r = new int[selected.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = selected.get(i);
        }
        return r;
    }

    public void moveSelection(int from, int to) {
        if (from >= 0 && from < selected.size() && to >= 0 && to < selected.size()) {
            selected.add(to, selected.remove(from));
            fireChanged();
        }
    }

    public void addChangeListener(ChangeListener l) {
        changeListeners.add(l);
    }

    private void fireChanged() {
        for (ChangeListener l : new ArrayList<ChangeListener>(changeListeners)) {
            l.stateChanged(new ChangeEvent(this));
        }
    }
}
