// Stand-in for the commercial JIDE combobox package's FontExComboBox: the font combo box the program extends.
package com.jidesoft.combobox;

public class FontExComboBox extends FontComboBox {
    public FontExComboBox() {
        super();
    }
}
