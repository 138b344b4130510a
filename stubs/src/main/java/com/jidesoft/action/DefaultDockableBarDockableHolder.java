// Stand-in for the commercial JIDE action package's DefaultDockableBarDockableHolder: a frame whose tool bars sit around its workspace and whose layout can be saved.
package com.jidesoft.action;

import com.jidesoft.docking.DefaultDockableHolder;
import com.jidesoft.docking.LayoutPersistence;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class DefaultDockableBarDockableHolder extends DefaultDockableHolder {
    private final DockableBarManager dockableBarManager;
    private final LayoutPersistence layoutPersistence;

    public DefaultDockableBarDockableHolder() {
        this(null);
    }

    public DefaultDockableBarDockableHolder(String title) {
        super(title);
        JPanel host = new JPanel();
        getContentPane().remove(getDockingManager().getWorkspace());
        getContentPane().add(host, BorderLayout.CENTER);
        dockableBarManager = new DockableBarManager(this, host);
        dockableBarManager.getMainContainer().add(getDockingManager().getWorkspace(), BorderLayout.CENTER);
        layoutPersistence = new LayoutPersistence(this, dockableBarManager);
    }

    public DockableBarManager getDockableBarManager() {
        return dockableBarManager;
    }

    public LayoutPersistence getLayoutPersistence() {
        return layoutPersistence;
    }
}
