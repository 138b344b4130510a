// Stand-in for the commercial JIDE combobox package's DateModel: the date format a date combo box and its chooser panel share.
package com.jidesoft.combobox;

import java.text.DateFormat;

public class DateModel {
    private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

    public DateFormat getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }
}
