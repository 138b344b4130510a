/*
 * Builds the portfolio table's popup menus: a quick analytics popup, a download quotes popup, and
 * a menu of available columns. Items wrap actions looked up by key in the environment's action
 * context. Both builders return early if that context does not exist yet, and they skip any key
 * that is not registered. The quick analytics popup is cleared, refilled and re-enabled on each
 * show, based on the selected position. The download quotes popup is built on first show and
 * reused afterwards. resolveTableEntries runs before each use so portfolioTable and
 * currentlySelectedPosition match the event's context.
 */
package com.talvefen.invest.ui.menu;

import com.jidesoft.swing.JidePopupMenu;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.ui.actions.PortfolioTableActions;
import com.talvefen.mymoney.menu.EnhancedMenuItem;
import com.talvefen.mymoney.menu.MenuSelectionBuilder;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.actions.AbstractMoneyAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class PortfolioTablePopupMenu extends PortfolioTableActions
{
    /**
     * Created on the first quick analytics popup and kept afterwards. Until then it is null, and
     * getQuickAnalyticsSubMenu returns null.
     */
    JidePopupMenu quickAnalyticsSubMenu;
    /**
     * Built once on first show and reused, so actions registered after that point do not appear in
     * it.
     */
    JidePopupMenu downloadQuotesSubMenu;

    

    public PortfolioTablePopupMenu(MoneyView moneyView)
    {
        super(moneyView);
        
        resolveTableEntries(null);
    }

    public void createAvailaibleColumnsMenu(JMenu menu)
    {
    	resolveTableEntries(null);
    	// The column menu is skipped when no table could be resolved.
    	if (portfolioTable!=null)
    		portfolioTable.getActualModel().createAvailaibleColumnsMenu(menu, 84);
    }


    /**
     * Populate the quick analytics submenu with the available analytics actions
     * 
     * @param subMenu
     */
    public void populateQuickAnalyticsSubmenu(JPopupMenu subMenu)
    {
    	// these actions may not be ready yet
    	if (moneyView.getEnvironment().getActionContext() == null) return;
    	
    	// The lookup key is also passed as the item's third argument. isMenuItemEnabled compares
    	// item names against these same keys.
    	AbstractMoneyAction analyticsRecalc = moneyView.getEnvironment().getActionContext().getAction("analyticsRecalc");
        if (analyticsRecalc!=null)
        {
            EnhancedMenuItem menuItem = new EnhancedMenuItem(analyticsRecalc.getLabel(), analyticsRecalc, "analyticsRecalc");
            menuItem.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/formula.png"));
            subMenu.add( menuItem );
        }
        
        AbstractMoneyAction analyticsInvCashFlow = moneyView.getEnvironment().getActionContext().getAction("analyticsInvCashflow");
        if (analyticsInvCashFlow!=null)
        {
            EnhancedMenuItem menuItem = new EnhancedMenuItem(analyticsInvCashFlow.getLabel(), analyticsInvCashFlow, "analyticsInvCashflow");
            menuItem.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"));
            subMenu.add( menuItem );
        }
           
        AbstractMoneyAction analyticsInvComposition = moneyView.getEnvironment().getActionContext().getAction("analyticsInvComposition");
        if (analyticsInvComposition!=null)
        {
            EnhancedMenuItem menuItem = new EnhancedMenuItem(analyticsInvComposition.getLabel(), analyticsInvComposition, "analyticsInvComposition");
            menuItem.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"));
            subMenu.add( menuItem );
        }
        
        // The separator is added even when the security charts action is missing, so it can end up
        // as the last entry.
        subMenu.addSeparator();
        AbstractMoneyAction analyticsSecurityCharts = moneyView.getEnvironment().getActionContext().getAction("analyticsInvSecurity");
        if (analyticsSecurityCharts!=null)
        {
            EnhancedMenuItem menuItem = new EnhancedMenuItem(analyticsSecurityCharts.getLabel(), analyticsSecurityCharts, "analyticsInvSecurity");
            menuItem.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"));
            subMenu.add( menuItem );
        }
        
   	}

    /**
     *  Rebuild the selection status of the quick analytics menuitems
     */
    private void rebuildQuickAnalyticsSubMenuSelections(final PositionValueModel currentlySelectedPosition)
    {
    	rebuildQuickAnalyticsSubMenuSelections(currentlySelectedPosition, quickAnalyticsSubMenu);
    }
    
    /**
     * No item is ever marked selected. Recalc, cash flow and composition items are always enabled.
     * Any other item, such as security charts, is enabled only when a position is selected and its
     * security is resolved. Example: with no position selected, only the security charts item is
     * disabled.
     */
    public void rebuildQuickAnalyticsSubMenuSelections(final PositionValueModel currentlySelectedPosition, JPopupMenu menu)
    {
    	new MenuSelectionBuilder() {
			@Override
			public boolean isMenuItemSelected(JMenuItem menuitem)
			{
				return false;
			}

			@Override
			public boolean isMenuItemEnabled(JMenuItem menuitem)
			{
				if (menuitem.getName()!=null && ( menuitem.getName().equals("analyticsInvCashflow") || menuitem.getName().equals("analyticsInvComposition") || menuitem.getName().equals("analyticsRecalc")) )
					return true;
				else 
					if (currentlySelectedPosition!=null  
						&& currentlySelectedPosition.getSecurity().isResolved())
						return true;
				return false;
			}
		}.rebuildPopupMenuSelections(menu);
    }

    
    /**
     * Build and show the quick analytics popup menu
     */
    public class actionPopupQuickAnalyticsMenu extends AbstractAction
    {

        @Override
        public void actionPerformed(ActionEvent ae)
        {
            resolveTableEntries(ae); // be sure to be in the right context
            // The popup is reused but cleared and refilled each time, so its items match the
            // current action context and selection.
            if (quickAnalyticsSubMenu==null )
                quickAnalyticsSubMenu = new JidePopupMenu();
            else
                quickAnalyticsSubMenu.removeAll();
            populateQuickAnalyticsSubmenu(quickAnalyticsSubMenu);
            rebuildQuickAnalyticsSubMenuSelections(currentlySelectedPosition);
            // The event source must be a Component. The popup opens at that component's top-left
            // corner.
            quickAnalyticsSubMenu.show((Component) ae.getSource(), 0,0);
        }
    }
    
    
    /**
     * Create the download quotes popup menu
     * 
     * @return the popup menu
     */
    public JidePopupMenu createDownloadQuotesSubmenu()
    {
        // Returns an empty popup when the action context is missing. Because
        // actionPopupDownloadQuotesMenu caches its result, an empty popup built that early stays
        // empty.
        JidePopupMenu subMenu = new JidePopupMenu();
        
        // these actions may not be ready yet
    	if (moneyView.getEnvironment().getActionContext() == null) return subMenu;
    	
    	AbstractMoneyAction dowloadQuotes = moneyView.getEnvironment().getActionContext().getAction("downloadQuote");
    	if (dowloadQuotes != null)
    	{
    		EnhancedMenuItem menuItem = new EnhancedMenuItem(dowloadQuotes.getLabel(), dowloadQuotes, "downloadQuote");
    		menuItem.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/downloadquotes.png"));
            subMenu.add(menuItem);
    	}

    	AbstractMoneyAction updatePrices = moneyView.getEnvironment().getActionContext().getAction("updateQuote");
    	if (updatePrices != null)
    	{
    		EnhancedMenuItem menuItem = new EnhancedMenuItem(updatePrices.getLabel(), updatePrices, "updateQuote");
    		menuItem.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"));
            subMenu.add(menuItem);
    	}
    	
    	return subMenu;
    }

    /**
     * Show the download quotes popup menu, creating it on first use
     */
    public class actionPopupDownloadQuotesMenu extends AbstractAction
    {

        @Override
        public void actionPerformed(ActionEvent ae)
        {
            resolveTableEntries(ae); // be sure to be in the right context
            if (downloadQuotesSubMenu == null)
            {
                // Later shows reuse this popup without rebuilding it or changing its enabled
                // state.
                downloadQuotesSubMenu = createDownloadQuotesSubmenu();
            }

            downloadQuotesSubMenu.show((Component) ae.getSource(), 0,0);
        }
    }


	/**
	 * Returns null until the quick analytics popup has been shown once.
	 */
	public JidePopupMenu getQuickAnalyticsSubMenu()
	{
		return quickAnalyticsSubMenu;
	}

}
