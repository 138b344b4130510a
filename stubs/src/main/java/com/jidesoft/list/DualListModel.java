// Stand-in for the commercial JIDE list package's DualListModel: a list model that also keeps which of its items are chosen, in the order chosen.
package com.jidesoft.list;

import javax.swing.ListModel;
import javax.swing.event.ChangeListener;

public interface DualListModel extends ListModel {
    void addSelectionInterval(int index0, int index1);

    void removeSelectionInterval(int index0, int index1);

    boolean isSelectedIndex(int index);

    /** The chosen indices in their chosen order. */
    int[] getSelectedIndices();

    /** Puts the chosen index at a new place in the chosen order. */
    void moveSelection(int from, int to);

    void addChangeListener(ChangeListener l);
}
