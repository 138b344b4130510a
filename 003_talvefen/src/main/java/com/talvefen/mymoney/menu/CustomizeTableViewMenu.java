package com.talvefen.mymoney.menu;

import com.talvefen.invest.ui.components.PortfolioTable;
import com.talvefen.invest.ui.menu.PortfolioTablePopupMenu;
import com.talvefen.mymoney.components.table.AccountsTable;
import com.talvefen.mymoney.components.table.ListsTable;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.components.toolboxbutton.MSplitButton;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Determines which table we are configuring, creates a popup menu based on the
 * table, and then adds that to the menu button contained in this class.
 */
public class CustomizeTableViewMenu {
	/**
	 * A settings icon button with no label; its entries are rebuilt on every getMenu call.
	 */
	protected MSplitButton menuButton = new MSplitButton(null,
			MIconsFactory.getImageIcon("resources/icons/appicons/13x13/settings.png"));
	private final ActionEvent event;

	public CustomizeTableViewMenu(ActionEvent event) {
		this.event = event;
	}

	/**
	 * Builds the view menu entries and returns the menu button.
	 */
	public Component getMenu(MoneyView moneyView) {
		// Rebuilt on each call, so the columns shown are current for the table in the event.
		buildMenuEntries(moneyView, event);
		return menuButton;
	}

	/**
	 * Build the view menu entries.
	 * 
	 * @param event whose source determines the table being configured.
	 */
	private void buildMenuEntries(MoneyView moneyView, ActionEvent event) {
		// Cleared first so a repeat call does not duplicate entries.
		menuButton.removeAll();

		// The event source picks the table type; a source of none of these types leaves the button
		// empty.
		if (event.getSource() instanceof AccountsTable) {
			AccountsTablePopupMenu popupMenu = new AccountsTablePopupMenu();
			popupMenu.createAvailaibleColumnsMenu(menuButton);
		} 
		
		else if (event.getSource() instanceof ListsTable) {
			// add the menu from the lists table popup menu.
			ListsTablePopupMenu popupMenu = new ListsTablePopupMenu();
			popupMenu.createAvailaibleColumnsMenu (menuButton);
		} 
		// Register view
		else if (event.getSource() instanceof RegisterTable) {
			RegisterPopupMenu popupMenu = new RegisterPopupMenu(moneyView);
			popupMenu.createAvailaibleColumnsMenu(menuButton);
		}
		// Portfolio view
		else if (event.getSource() instanceof PortfolioTable) {
			PortfolioTablePopupMenu popupMenu = new PortfolioTablePopupMenu(moneyView);
			popupMenu.createAvailaibleColumnsMenu(menuButton);
		}
	}

}
