// Stand-in for the commercial JIDE action package's CommandBar: a dockable tool bar of command buttons.
package com.jidesoft.action;

public class CommandBar extends DockableBar {
    public CommandBar(String key) {
        super(key);
        setRollover(true);
    }
}
