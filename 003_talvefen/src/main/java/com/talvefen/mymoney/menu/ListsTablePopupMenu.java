package com.talvefen.mymoney.menu;

import com.jidesoft.swing.JidePopupMenu;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.ui.actions.ListsTableActions;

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
	 * @param popupMenu the popupMenu to set
	 */
	public void setPopupMenu(JidePopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}
	

}
