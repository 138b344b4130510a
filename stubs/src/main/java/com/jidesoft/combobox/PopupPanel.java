// Stand-in for the commercial JIDE combobox package's PopupPanel: the panel a popup combo box shows, holding the value picked in it.
package com.jidesoft.combobox;

import javax.swing.JPanel;

public class PopupPanel extends JPanel {
    public static final String SELECTED_PROPERTY = "selectedObject";

    private Object selectedObject;

    public PopupPanel() {
        super(new java.awt.BorderLayout());
    }

    public Object getSelectedObject() {
        return selectedObject;
    }

    /** Picks the value; the combo box showing the panel takes it over. */
    public void setSelectedObject(Object selectedObject) {
        Object old = this.selectedObject;
        this.selectedObject = selectedObject;
        firePropertyChange(SELECTED_PROPERTY, old, selectedObject);
    }
}
