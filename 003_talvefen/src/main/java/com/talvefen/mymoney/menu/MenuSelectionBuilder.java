/*
 * Lets a subclass decide, item by item, whether each EnhancedMenuItem is enabled and ticked, and
 * rebuildPopupMenuSelections applies those answers to the popup's direct children.
 */
package com.talvefen.mymoney.menu;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Refreshes the selected and enabled state of the enhanced items of a popup menu.
 */
public abstract class MenuSelectionBuilder {
 
	public abstract boolean isMenuItemSelected(JMenuItem item);
	public abstract boolean isMenuItemEnabled (JMenuItem item);
	
	public void rebuildPopupMenuSelections(JPopupMenu popupMenu) {
    	for (int i=0; i<popupMenu.getComponentCount(); i++) {
		    if (popupMenu.getComponent(i) instanceof EnhancedMenuItem) {
		    	EnhancedMenuItem menuitem = (EnhancedMenuItem)popupMenu.getComponent(i);		    	
		    	// Unticks first, so only items the subclass reports as selected end up ticked;
		    	// other component types are left untouched.
		    	menuitem.setSelected (false);
		    	if (isMenuItemEnabled(menuitem)) menuitem.setEnabled(true);
				else menuitem.setEnabled(false);
		    	if (isMenuItemSelected(menuitem)) menuitem.setSelected (true );
		    }
    	}
	}
}
