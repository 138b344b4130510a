package com.talvefen.mymoney.menu;

import com.jidesoft.swing.JidePopupMenu;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.ui.actions.ListsTableActions;

import java.awt.Component;

import javax.swing.JMenu;

/**
 * Popup menu holder for the lists table
 */
public class ListsTablePopupMenu extends ListsTableActions {
	private JidePopupMenu  popupMenu;
	
	/**
	 * Constructor
	 */
	public ListsTablePopupMenu() {
		super(SwingMoneyView.singleInstance);
		popupMenu = new JidePopupMenu();	
		resolveTableEntries(null);
	}

	/**
	 * @return the popupMenu
	 */
	public JidePopupMenu getPopupMenu() {
		return popupMenu;
	}
	
	public void createAvailaibleColumnsMenu(JMenu menu) {
		// The 27 is passed through unchanged to the table model's column menu builder.
		listsTableModel.createAvailaibleColumnsMenu(menu, 27);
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
	 * @param popupMenu the popupMenu to set
	 */
	public void setPopupMenu(JidePopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}
	

}
