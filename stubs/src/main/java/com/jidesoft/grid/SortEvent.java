// Stand-in for the commercial JIDE grid's SortEvent: a sort change of a sortable table model, the model as source.
package com.jidesoft.grid;

import java.util.EventObject;

public class SortEvent extends EventObject {
    public SortEvent(Object source) {
        super(source);
    }
}
