// Stand-in for the commercial JIDE combobox package's DateExComboBox: the date combo box the program extends.
package com.jidesoft.combobox;

public class DateExComboBox extends DateComboBox {
    public DateExComboBox() {
        super();
    }
}
