// Stand-in for the commercial JIDE action package's DockableBarDockableHolderPanel: a panel whose tool bars sit around its main container.
package com.jidesoft.action;

import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

public class DockableBarDockableHolderPanel extends JPanel {
    private final DockableBarManager dockableBarManager;

    public DockableBarDockableHolderPanel(Window frame) {
        dockableBarManager = new DockableBarManager(frame instanceof RootPaneContainer ? (RootPaneContainer) frame : null, this);
    }

    public DockableBarManager getDockableBarManager() {
        return dockableBarManager;
    }
}
