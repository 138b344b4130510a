// Stand-in for the commercial JIDE pane package's CollapsiblePaneEvent: a collapsible pane opening or closing, the pane as source.
package com.jidesoft.pane.event;

import java.util.EventObject;

public class CollapsiblePaneEvent extends EventObject {
    public CollapsiblePaneEvent(Object source) {
        super(source);
    }
}
