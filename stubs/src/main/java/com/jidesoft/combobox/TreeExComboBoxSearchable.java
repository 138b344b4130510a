// Stand-in for the commercial JIDE combobox package's TreeExComboBoxSearchable: type-to-search in the popup tree of a tree combo box.
package com.jidesoft.combobox;

import com.jidesoft.swing.TreeSearchable;

public class TreeExComboBoxSearchable extends TreeSearchable {
    public TreeExComboBoxSearchable(TreeExComboBox comboBox) {
        super(comboBox.getTree());
    }
}
