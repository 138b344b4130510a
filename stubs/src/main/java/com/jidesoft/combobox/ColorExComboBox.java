// Stand-in for the commercial JIDE combobox package's ColorExComboBox: the colour combo box the program extends.
package com.jidesoft.combobox;

public class ColorExComboBox extends ColorComboBox {
    public ColorExComboBox() {
        super();
    }
}
