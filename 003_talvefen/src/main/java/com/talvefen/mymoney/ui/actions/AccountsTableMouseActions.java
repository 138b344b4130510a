/*
 * Listens for mouse events on the accounts table's header. A right-button click or release that is
 * a popup trigger shows the column popup for the column under the pointer. Checking both events
 * covers platforms that raise the trigger on either one. Every click on the header also fires a
 * column-moved event and then refreshes the filter menu later on the event thread; the constructor
 * refreshes it at once with the given event.
 */
package com.talvefen.mymoney.ui.actions;

import com.jidesoft.grid.SortableTableHeader;
import com.talvefen.mymoney.menu.AccountsFilterMenu;
import com.talvefen.mymoney.menu.AccountsTablePopupMenu;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;

/**
 * Handles important Accounts Table mouse events like header clicks
 *
 */
public class AccountsTableMouseActions implements MouseListener {
/**
 * Created once and reused for every popup.
 */
private AccountsTablePopupMenu popupMenu = new AccountsTablePopupMenu();
private AccountsFilterMenu filterMenu;

public AccountsTableMouseActions(ActionEvent event, AccountsFilterMenu filterMenu) {
	this.filterMenu = filterMenu;
	filterMenu.updateMenu(event);
}

public void mouseClicked(MouseEvent e) {
	// The modifiers must equal BUTTON3_MASK exactly, so a right click with a key held down is
	// ignored.
	if ((e.getModifiers() == InputEvent.BUTTON3_MASK) && 
			(e.getSource() instanceof SortableTableHeader)) {
		SortableTableHeader sth = (SortableTableHeader)e.getSource();
		DefaultTableColumnModel tcm = (DefaultTableColumnModel)sth.getColumnModel();
		int column = tcm.getColumnIndexAtX(e.getPoint().x);
		if (e.isPopupTrigger()) showPopup(column, e);
	}
	if (e.getSource() instanceof SortableTableHeader) {
		SortableTableHeader sth = (SortableTableHeader)e.getSource();
		DefaultTableColumnModel tcm = (DefaultTableColumnModel)sth.getColumnModel();
		tcm.moveColumn(0, 0); // fires a column moved event so listeners refresh
		// Deferred with invokeLater so the filter menu is rebuilt after events raised by the
		// column move have been handled.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				filterMenu.updateMenu(null);
			}});
		
	}
}

public void mouseEntered(MouseEvent e) {
}

public void mouseExited(MouseEvent e) {
}

public void mousePressed(MouseEvent e) {
}

public void mouseReleased(MouseEvent e) {
	if ((e.getModifiers() == InputEvent.BUTTON3_MASK) && 
			(e.getSource() instanceof SortableTableHeader)) {
		SortableTableHeader sth = (SortableTableHeader)e.getSource();
		DefaultTableColumnModel tcm = (DefaultTableColumnModel)sth.getColumnModel();
		int column = tcm.getColumnIndexAtX(e.getPoint().x);
		if (e.isPopupTrigger()) showPopup(column, e);
	}
}

/**
 * Passes the column index along with the click point so the menu can act on that column.
 */
private void showPopup(int column, MouseEvent e) {
	popupMenu.show((Component)e.getSource(), column, e.getPoint().x, e.getPoint().y);
}
}
