// Stand-in for the commercial JIDE pane package's CollapsiblePanes: stacks collapsible panes from the top down.
package com.jidesoft.pane;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class CollapsiblePanes extends JPanel {

    public CollapsiblePanes() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    /** Adds the space under the last pane, so the panes keep to the top. */
    public void addExpansion() {
        add(Box.createVerticalGlue());
    }
}
