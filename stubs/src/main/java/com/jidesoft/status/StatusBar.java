// Stand-in for the commercial JIDE status package's StatusBar: a row of status items along the bottom of a frame, sized by JideBoxLayout constraints.
package com.jidesoft.status;

import com.jidesoft.swing.JideBoxLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class StatusBar extends JPanel {
    public StatusBar() {
        setLayout(new JideBoxLayout(this, JideBoxLayout.X_AXIS, 2));
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    }
}
