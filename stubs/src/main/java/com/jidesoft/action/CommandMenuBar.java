// Stand-in for the commercial JIDE action package's CommandMenuBar: a dockable bar holding menus, stretched over its row.
package com.jidesoft.action;

import javax.swing.BorderFactory;

public class CommandMenuBar extends CommandBar {
    public CommandMenuBar(String key) {
        super(key);
        setStretch(true);
        setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
    }
}
