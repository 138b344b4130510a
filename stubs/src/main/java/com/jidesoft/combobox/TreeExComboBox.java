// Stand-in for the commercial JIDE combobox package's TreeExComboBox: the tree combo box the program extends.
package com.jidesoft.combobox;

public class TreeExComboBox extends TreeComboBox {
    public TreeExComboBox() {
        super();
    }
}
