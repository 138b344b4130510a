package com.talvefen.mymoney.menu;

import com.jidesoft.swing.JidePopupMenu;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.ui.actions.AccountsTableActions;

import java.awt.Component;

import javax.swing.JMenu;

/**
 * Holds the popup menu for the All Accounts table pane and adds the table's
 * available columns to a given menu.
 */
public class AccountsTablePopupMenu extends AccountsTableActions {
	/**
	 * Replaceable through setPopupMenu.
	 */
	private JidePopupMenu popupMenu = new JidePopupMenu();
	
	public AccountsTablePopupMenu() {
		super(SwingMoneyView.singleInstance);
		// A null event resolves the table entries without a triggering source.
		resolveTableEntries(null);
	}

	/**
	 * @return gets the Accounts table popup menu.
	 */
	public JidePopupMenu getPopupMenu() {
		return popupMenu;
	}
	
	/**
	 * Add the available columns to the menu.
	 * @param menu to add the menu entries to.
	 */
	public void createAvailaibleColumnsMenu(JMenu menu) {
		// The column entries are added straight into the given menu.
		accountsTableModel.createAvailaibleColumnsMenu(menu, 17);
	}

	/**
	 * Shows the popup of the table header: one entry per column, ticked when the column shows.
	 * 
	 * @param invoker the table header clicked
	 * @param column the column under the click; the menu lists every column
	 * @param x where to show the menu, in the invoker's coordinates
	 * @param y where to show the menu, in the invoker's coordinates
	 */
	public void show(Component invoker, int column, int x, int y) {
		JMenu columns = new JMenu();
		createAvailaibleColumnsMenu(columns);
		popupMenu.removeAll();
		for (Component item : columns.getMenuComponents()) {
			popupMenu.add(item);
		}
		popupMenu.show(invoker, x, y);
	}

	/**
	 * @param popupMenu the Accounts table popup menu.
	 */
	public void setPopupMenu(JidePopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}
	
}
