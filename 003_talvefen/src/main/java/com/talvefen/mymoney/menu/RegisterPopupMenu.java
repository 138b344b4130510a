/*
 * Builds the three popup submenus of a register table (transaction state, quick edit and quick
 * analytics) and sets which of their items are ticked or enabled for the currently selected
 * transaction. Each create method looks up actions by name in the shared action context of
 * SwingMoneyView.singleInstance and adds one EnhancedMenuItem per action found, silently skipping
 * absent ones. Each nested action class first calls the inherited resolveTableEntries, then
 * rebuilds its cached submenu, then applies a MenuSelectionBuilder, then shows the menu on the
 * event's source component. That order matters: the selection rules read the inherited
 * currentlySelectedRegisterCheck and registerTable, which resolveTableEntries refreshes.
 */
package com.talvefen.mymoney.menu;

import com.jidesoft.swing.JidePopupMenu;
import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.actions.AbstractMoneyAction;
import com.talvefen.mymoney.ui.actions.RegisterTableActions;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class RegisterPopupMenu extends RegisterTableActions
{
	/**
	 * Cached submenus, one per popup, held between openings so the getters can return the last one
	 * built; each is null until its action first runs.
	 */
	JidePopupMenu transactionStateSubMenu;
	JidePopupMenu quickEditSubMenu;
	JidePopupMenu quickAnalyticsSubMenu;
	/**
	 * Unlike the other three, this menu is never built in this class and is only reachable through
	 * its getter and setter.
	 */
	JidePopupMenu customizeRegisterTableViewMenu;

	public RegisterPopupMenu(MoneyView moneyView)
    {
		super(moneyView);
    }

	public void createAvailaibleColumnsMenu(JMenu customizeRegisterTableViewMenu)
	{
		// Resolves the table entries with no event so that the inherited registerTableModel is set
		// up before it is asked to fill the menu.
		resolveTableEntries(null);
		// Available columns
		registerTableModel.createAvailaibleColumnsMenu(customizeRegisterTableViewMenu,50);
	}

	/**
	 * Up to four state items in a fixed order; an item whose action is missing from the context is
	 * left out, so the menu can be shorter or empty.
	 */
	public JidePopupMenu createTransactionStateSubmenu() 
	{
		JidePopupMenu subMenu = new JidePopupMenu();

		AbstractMoneyAction markUnreconciled = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("markUnreconciled");
		if (markUnreconciled != null)
		{
			// The third argument is the state's text, which is the same string that the state
			// selection rule below compares with the item's name to tick the current state.
			EnhancedMenuItem markUnreconciledItem = new EnhancedMenuItem(markUnreconciled.getLabel(),markUnreconciled,TransactionState.ENTERED.getText());
			subMenu.add(markUnreconciledItem);
		}
		
		AbstractMoneyAction markCleared = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("markCleared");
		if (markCleared != null)
		{
			EnhancedMenuItem markClearedItem = new EnhancedMenuItem(markCleared.getLabel(),markCleared,TransactionState.CLEARED.getText());
			subMenu.add(markClearedItem);
		}
		
		AbstractMoneyAction markReconciled = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("markReconciled");
		if (markReconciled != null)
		{
			EnhancedMenuItem markReconciledItem = new EnhancedMenuItem(markReconciled.getLabel(),markReconciled,TransactionState.RECONCILED.getText());
			subMenu.add(markReconciledItem);
		}
		
		AbstractMoneyAction markVoid = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("markVoid");
		if (markVoid != null)
		{
			EnhancedMenuItem markVoidItem = new EnhancedMenuItem(markVoid.getLabel(),markVoid,TransactionState.VOID.getText());
			subMenu.add(markVoidItem);
		}

		return subMenu;
	}
	
	/**
	 * Separators are added whether or not the action before them exists, so if the first action is
	 * absent the menu opens with a separator.
	 */
	public JidePopupMenu createQuickAnalyticsSubmenu() 
	{
		JidePopupMenu subMenu = new JidePopupMenu();

		AbstractMoneyAction voyager = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("analyticsVoyager");
		if (voyager != null)
		{
			// The action key is reused as the item's key so that the enable rules below can
			// recognise this item by name.
			EnhancedMenuItem voyagerMenuItem = new EnhancedMenuItem(voyager.getLabel(),voyager,"analyticsVoyager");
			// Only this analytics item gets an icon; the rest show text only.
			voyagerMenuItem.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/chart_curve.png"));
			subMenu.add(voyagerMenuItem);
		}
		subMenu.addSeparator();
		
		AbstractMoneyAction analyticsForecast = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("analyticsForecast");
		if (analyticsForecast != null)
		{
			EnhancedMenuItem analyticsForecastItem = new EnhancedMenuItem(analyticsForecast.getLabel(),analyticsForecast,"analyticsForecast");
			subMenu.add(analyticsForecastItem);
		}
		subMenu.addSeparator();
		
		AbstractMoneyAction analyticsPayee = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("analyticsPayee");
		if (analyticsPayee != null)
		{
			EnhancedMenuItem analyticsPayeeItem = new EnhancedMenuItem(analyticsPayee.getLabel(),analyticsPayee,"analyticsPayee");
			subMenu.add(analyticsPayeeItem);
		}

		AbstractMoneyAction analyticsCategory = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("analyticsCategory");
		if (analyticsCategory != null)
		{
			EnhancedMenuItem analyticsCategoryItem = new EnhancedMenuItem(analyticsCategory.getLabel(),analyticsCategory,"analyticsCategory");
			subMenu.add(analyticsCategoryItem);
		}
		
		AbstractMoneyAction analyticsSubCategory = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("analyticsSubcategory");
		if (analyticsSubCategory != null)
		{
			EnhancedMenuItem analyticsSubCategoryItem = new EnhancedMenuItem(analyticsSubCategory.getLabel(),analyticsSubCategory,"analyticsSubcategory");
			subMenu.add(analyticsSubCategoryItem);
		}

		AbstractMoneyAction analyticsTags = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("analyticsTag");
		if (analyticsTags != null)
		{
			EnhancedMenuItem analyticsTagItem = new EnhancedMenuItem(analyticsTags.getLabel(),analyticsTags,"analyticsTag");
			subMenu.add(analyticsTagItem);
		}

		return subMenu;
	}

	/**
	 * Groups the memorised transaction actions, then the payee and category refactor actions, then
	 * the type changes and the payee and memo tools, with a separator between the first two groups
	 * and the last.
	 */
	public JidePopupMenu createQuickEditSubmenu() 
    {
		JidePopupMenu subMenu = new JidePopupMenu();
		
		AbstractMoneyAction addMemTransaction = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("addMemTransaction");
		if (addMemTransaction != null)
		{
			EnhancedMenuItem addMemTransactionItem = new EnhancedMenuItem(addMemTransaction.getLabel(),addMemTransaction,"addMemTransaction");
			subMenu.add(addMemTransactionItem);
		}

		AbstractMoneyAction listMemTransaction = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("listMemTransaction");
		if (listMemTransaction != null)
		{
			EnhancedMenuItem listMemTransactionItem = new EnhancedMenuItem(listMemTransaction.getLabel(),listMemTransaction,"listMemTransaction");
			subMenu.add(listMemTransactionItem);
		}
		subMenu.addSeparator();
		
		// The refactor action keys keep their exact capitalisation, which the enable rules below
		// compare with case-sensitive equals.
		AbstractMoneyAction editPayee = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("RefactorPayee");
		if (editPayee != null)
		{
			EnhancedMenuItem editPayeeItem = new EnhancedMenuItem(editPayee.getLabel(),editPayee,"RefactorPayee");
			subMenu.add(editPayeeItem);
		}

		AbstractMoneyAction editCategory = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("RefactorCategory");
		if (editCategory != null)
		{
			EnhancedMenuItem editCategoryItem = new EnhancedMenuItem(editCategory.getLabel(),editCategory,"RefactorCategory");
			subMenu.add(editCategoryItem);
		}
		subMenu.addSeparator();
		
		AbstractMoneyAction changeTypeToWithdrawal = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("changeToWithdrawal");
		if (changeTypeToWithdrawal != null)
		{
			EnhancedMenuItem changeTypeToWithdrawalItem = new EnhancedMenuItem(changeTypeToWithdrawal.getLabel(),changeTypeToWithdrawal,"changeToWithdrawal");
			subMenu.add(changeTypeToWithdrawalItem);
		}

		AbstractMoneyAction changeTypeToDeposit = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("changeToDeposit");
		if (changeTypeToDeposit != null)
		{
			EnhancedMenuItem changeTypeToDepositItem = new EnhancedMenuItem(changeTypeToDeposit.getLabel(),changeTypeToDeposit,"changeToDeposit");
			subMenu.add(changeTypeToDepositItem);
		}

		AbstractMoneyAction changeTypeToSplitTransfer = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("changeToSplitTransfer");
		if (changeTypeToSplitTransfer != null)
		{
			EnhancedMenuItem changeTypeToSplitTransferItem = new EnhancedMenuItem(changeTypeToSplitTransfer.getLabel(),changeTypeToSplitTransfer,"changeToSplitTransfer");
			subMenu.add(changeTypeToSplitTransferItem);
		}

		AbstractMoneyAction changeTypeToTransfer = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("changeToTransfer");
		if (changeTypeToTransfer != null)
		{
			EnhancedMenuItem changeTypeToTransferItem = new EnhancedMenuItem(changeTypeToTransfer.getLabel(),changeTypeToTransfer,"changeToTransfer");
			subMenu.add(changeTypeToTransferItem);
		}

		AbstractMoneyAction swapPayeeMemo = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("swapPayeeMemo");
		if (swapPayeeMemo != null)
		{
			EnhancedMenuItem swapPayeeMemoItem = new EnhancedMenuItem(swapPayeeMemo.getLabel(),swapPayeeMemo,"swapPayeeMemo");
			subMenu.add(swapPayeeMemoItem);
		}

		AbstractMoneyAction copyPayeeMemo = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("copyPayeeMemo");
		if (copyPayeeMemo != null)
		{
			EnhancedMenuItem copyPayeeMemoItem = new EnhancedMenuItem(copyPayeeMemo.getLabel(),copyPayeeMemo,"copyPayeeMemo");
			subMenu.add(copyPayeeMemoItem);
		}

		AbstractMoneyAction purgePayees = SwingMoneyView.singleInstance.getEnvironment().getActionContext().getAction("PurgePayees");
		if (purgePayees != null)
		{
			EnhancedMenuItem purgePayeesItem = new EnhancedMenuItem(purgePayees.getLabel(),purgePayees,"PurgePayees");
			subMenu.add(purgePayeesItem);
		}

		return subMenu;
    }
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// PUBLIC ACTION CLASSES
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public class actionPopupChangeStateMenu extends AbstractAction
	{
		/**
		 * Re-reads the selection and rebuilds the state submenu on every invocation, so the ticked
		 * state always matches the row under the cursor.
		 */
		public void actionPerformed(ActionEvent ae)
		{
			resolveTableEntries(ae);

			if (transactionStateSubMenu == null)
			{
				transactionStateSubMenu = createTransactionStateSubmenu();
			}
			else
			{
				// The old menu is emptied before being replaced, and a fresh menu is built so that
				// actions added to or removed from the context since the last opening are picked
				// up.
				transactionStateSubMenu.removeAll();
				transactionStateSubMenu = null;
				transactionStateSubMenu = createTransactionStateSubmenu();
			}

			// Selections must be applied after the rebuild, because a new menu starts with every
			// item in its default state.
			rebuildTransactionStateSubMenuSelections(currentlySelectedRegisterCheck);
			// The source must be a Component, and the menu appears at its top-left corner, offset
			// 0,0.
			transactionStateSubMenu.show((Component) ae.getSource(),0,0);
		}
	}

	public class actionPopupQuickEditMenu extends AbstractAction
	{
		public void actionPerformed(ActionEvent ae)
		{
			// Same sequence as the state popup: resolve the selection, rebuild, apply the enable
			// rules, then show.
			resolveTableEntries(ae);

			if (quickEditSubMenu == null)
			{
				quickEditSubMenu = createQuickEditSubmenu();
			}
			else
			{
				quickEditSubMenu.removeAll();
				quickEditSubMenu = null;
				quickEditSubMenu = createQuickEditSubmenu();
			}

			rebuildQuickEditSubMenuSelections(currentlySelectedRegisterCheck);
			quickEditSubMenu.show((Component) ae.getSource(),0,0);
		}
	}

	public class actionPopupQuickAnalyticsMenu extends AbstractAction
	{
		public void actionPerformed(ActionEvent ae)
		{
			// Same sequence again, for the analytics submenu.
			resolveTableEntries(ae);

			if (quickAnalyticsSubMenu == null)
			{
				quickAnalyticsSubMenu = createQuickAnalyticsSubmenu();
			}
			else
			{
				quickAnalyticsSubMenu.removeAll();
				quickAnalyticsSubMenu = null;
				quickAnalyticsSubMenu = createQuickAnalyticsSubmenu();
			}

			rebuildQuickAnalyticsSubMenuSelections(currentlySelectedRegisterCheck);
			quickAnalyticsSubMenu.show((Component) ae.getSource(),0,0);
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// SELECTION BUILDER
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private void rebuildTransactionStateSubMenuSelections(final TransactionValueModel currentlySelectedRegisterCheck)
	{
		// Ticks only the item whose name equals the selected transaction's state text, for example
		// the cleared item when the row is cleared; every item is disabled when no transaction is
		// selected.
		new MenuSelectionBuilder()
		{

			public boolean isMenuItemSelected(JMenuItem menuitem)
            {
				if (currentlySelectedRegisterCheck == null)
					return false;

				if (menuitem != null && currentlySelectedRegisterCheck != null)
				{
					return menuitem.getName().equals(currentlySelectedRegisterCheck.getTransactionState().getText());
				}
	            return false;
            }
			
			public boolean isMenuItemEnabled(JMenuItem menuitem)
            {
				// Any selected transaction enables all four state items, including the one already
				// ticked.
				if (currentlySelectedRegisterCheck == null)
					return false;
				else 
					return true;
            }
			
		}.rebuildPopupMenuSelections(transactionStateSubMenu);
	}
	
	private void rebuildQuickEditSubMenuSelections(final TransactionValueModel currentlySelectedRegisterCheck)
	{
		new MenuSelectionBuilder()
		{

			public boolean isMenuItemSelected(JMenuItem menuitem)
            {
				// No quick edit item is ever shown as ticked.
				return false;
            }
			
			public boolean isMenuItemEnabled(JMenuItem menuitem)
            {
				// These four items stay enabled even with no selection or several rows selected,
				// since they are checked before the selection is looked at.
				if (menuitem.getName() != null	&& (menuitem.getName().equals("listMemTransaction") 
					|| menuitem.getName().equals("swapPayeeMemo") || menuitem.getName().equals("copyPayeeMemo") || menuitem.getName().equals("PurgePayees")) )
				{
					return true;
				}
				else
				{
					// For every other item a single selected row is required: a null selection, no
					// current transaction or, for example, three selected rows all disable it.
					int selectedRows[] = TableUtil.getSelectedRows(registerTable);

					if (selectedRows == null || currentlySelectedRegisterCheck == null)
						return false;

					if (selectedRows.length > 1)
						return false;

					if (menuitem.getName() != null)
					{
						if (menuitem.getName().equals("RefactorCategory") || menuitem.getName().equals("RefactorPayee"))
						{
							// Payee and category refactoring is refused for split and transfer
							// transactions; a withdrawal or deposit falls through to enabled.
							if (currentlySelectedRegisterCheck.getTransactionType() == TransactionType.SPLIT)
								return false;
							else if (currentlySelectedRegisterCheck.getTransactionType() == TransactionType.TRANSFER)
								return false;
						}
						else if (menuitem.getName().equals("changeToWithdrawal"))
						{
							// Changing to a withdrawal is refused if the transaction already is
							// one, is a split, or is reported as double entry by
							// DoubleEntryHelper; for example a plain deposit that is not double
							// entry leaves the item enabled.
							if (currentlySelectedRegisterCheck.getTransactionType() == TransactionType.WITHDRAWAL)
								return false;
							else if (currentlySelectedRegisterCheck.getTransactionType() == TransactionType.SPLIT)
								return false;
							else if (DoubleEntryHelper.isDoubleEntryTransaction(moneyView,currentlySelectedRegisterCheck))
								return false;
						}
						else if (menuitem.getName().equals("changeToDeposit"))
						{
							// Mirror of the withdrawal rule: refused for deposits, splits and
							// double-entry transactions.
							if (currentlySelectedRegisterCheck.getTransactionType() == TransactionType.DEPOSIT)
								return false;
							else if (currentlySelectedRegisterCheck.getTransactionType() == TransactionType.SPLIT)
								return false;
							else if (DoubleEntryHelper.isDoubleEntryTransaction(moneyView,currentlySelectedRegisterCheck))
								return false;
						}
						else if (menuitem.getName().equals("changeToSplitTransfer"))
						{
							// The split-transfer and transfer changes share one rule: refused for
							// splits and double-entry transactions, while an existing transfer
							// still leaves both enabled.
							if (currentlySelectedRegisterCheck.getTransactionType() == TransactionType.SPLIT)
								return false;
							else if (DoubleEntryHelper.isDoubleEntryTransaction(moneyView,currentlySelectedRegisterCheck))
								return false;
						}
						else if (menuitem.getName().equals("changeToTransfer"))
						{
							if (currentlySelectedRegisterCheck.getTransactionType() == TransactionType.SPLIT)
								return false;
							else if (DoubleEntryHelper.isDoubleEntryTransaction(moneyView,currentlySelectedRegisterCheck))
								return false;
						}
					}
					// Reached by any named item without a specific rule, such as
					// addMemTransaction, and by the listed items when none of their conditions
					// matched, provided exactly one row is selected.
					return true;
				}
            }
			
		}.rebuildPopupMenuSelections(quickEditSubMenu);
	}

	private void rebuildQuickAnalyticsSubMenuSelections(final TransactionValueModel currentlySelectedRegisterCheck)
	{
		new MenuSelectionBuilder()
		{

			public boolean isMenuItemSelected(JMenuItem menuitem)
            {
				// Analytics items are never ticked either.
				return false;
            }
			
			public boolean isMenuItemEnabled(JMenuItem menuitem)
            {
				// The two overall analytics views need no selected transaction and are always
				// enabled.
				if (menuitem.getName() != null	&& (menuitem.getName().equals("analyticsVoyager") || menuitem.getName().equals("analyticsForecast")) )
				{
					return true;
				}
				else
				{
					if (currentlySelectedRegisterCheck == null)
						return false;
					
					// A transfer disables every remaining analytics item except the tag analysis.
					if (currentlySelectedRegisterCheck.getTransactionType() == TransactionType.TRANSFER && !menuitem.getName().equals("analyticsTag"))
					{
						return false;
					}

					if (menuitem.getName() != null)
					{
						if (menuitem.getName().equals("analyticsPayee"))
						{
							// Payee analysis needs a payee, and for a split it is refused when the
							// split lines carry more than one payee.
							if (currentlySelectedRegisterCheck.getPayee() == null)
								return false;
							
							if (currentlySelectedRegisterCheck.isSplit() && currentlySelectedRegisterCheck.isMultipleSplitPayee())
								return false;
						}
						else if (menuitem.getName().equals("analyticsCategory"))
						{
							// Category analysis needs a category that reports itself valid, and
							// for a split it is refused when the lines use more than one category.
							if (currentlySelectedRegisterCheck.getCategory() == null)
								return false;
							else if (!currentlySelectedRegisterCheck.getCategory().isValid())
								return false;
							
							if (currentlySelectedRegisterCheck.isSplit() && currentlySelectedRegisterCheck.isMultipleSplitCategory())
								return false;
						}
						else if (menuitem.getName().equals("analyticsSubcategory"))
						{
							// Subcategory analysis needs a valid subcategory whose id is not below
							// -1000; an id of -1000 itself still enables the item.
							if (currentlySelectedRegisterCheck.getSubCategory() == null)
								return false;
							else if (!currentlySelectedRegisterCheck.getSubCategory().isValid())
								return false;
							else if (currentlySelectedRegisterCheck.getSubCategory().getId() < -1000L)
								return false;
						}
						else if (menuitem.getName().equals("analyticsTag"))
						{
							// Tag analysis needs a non-null, non-empty tag collection.
							if (currentlySelectedRegisterCheck.getTags() == null)
								return false;
							else if (currentlySelectedRegisterCheck.getTags().size() <= 0)
								return false;
						}
					}
					else
						return false;
				}
				// Reached only when the item's specific checks all passed, or when its name had no
				// specific rule.
				return true;
            }
			
		}.rebuildPopupMenuSelections(quickAnalyticsSubMenu);
	}
	
	/**
	 * Returns the submenu built by the last state popup action, or null if that action has not run
	 * and no menu was set.
	 */
	public JidePopupMenu getTransactionStateSubMenu()
    {
    	return transactionStateSubMenu;
    }

	public JidePopupMenu getQuickEditSubMenu()
    {
    	return quickEditSubMenu;
    }

	public JidePopupMenu getQuickAnalyticsSubMenu()
    {
    	return quickAnalyticsSubMenu;
    }

	public JidePopupMenu getCustomizeRegisterTableViewMenu()
    {
    	return customizeRegisterTableViewMenu;
    }

	/**
	 * A menu set here is emptied and replaced the next time the matching popup action runs, so the
	 * setter cannot keep a custom menu in place across openings.
	 */
	public void setTransactionStateSubMenu(JidePopupMenu transactionStateSubMenu)
    {
    	this.transactionStateSubMenu = transactionStateSubMenu;
    }

	public void setQuickEditSubMenu(JidePopupMenu quickEditSubMenu)
    {
    	this.quickEditSubMenu = quickEditSubMenu;
    }

	public void setQuickAnalyticsSubMenu(JidePopupMenu quickAnalyticsSubMenu)
    {
    	this.quickAnalyticsSubMenu = quickAnalyticsSubMenu;
    }

	/**
	 * The only way this class assigns the customize menu, since no method here builds one.
	 */
	public void setCustomizeRegisterTableViewMenu(JidePopupMenu customizeRegisterTableViewMenu)
    {
    	this.customizeRegisterTableViewMenu = customizeRegisterTableViewMenu;
    }

}
