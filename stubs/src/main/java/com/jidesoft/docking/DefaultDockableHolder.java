// Stand-in for the commercial JIDE docking package's DefaultDockableHolder: a frame with a docking manager whose workspace holds its content.
package com.jidesoft.docking;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class DefaultDockableHolder extends JFrame {
    private final DockingManager dockingManager;

    public DefaultDockableHolder() {
        this(null);
    }

    public DefaultDockableHolder(String title) {
        super(title);
        dockingManager = new DockingManager(this);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(dockingManager.getWorkspace(), BorderLayout.CENTER);
    }

    public DockingManager getDockingManager() {
        return dockingManager;
    }
}
