/*
 * Builds the portfolio table's quick-analytics and download-quotes popup submenus from actions
 * looked up by key in the environment's action context. A key with no registered action adds no
 * item. The two inner action classes are the entry points: each calls the inherited
 * resolveTableEntries with its event, then shows its submenu at the origin of the event source.
 * The analytics submenu is rebuilt on every call and its items are enabled according to the
 * currently selected position. The download-quotes submenu is built once and reused.
 */
package com.talvefen.invest.ui.menu;

import com.jidesoft.swing.JidePopupMenu;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.ui.actions.PortfolioTableActions;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.menu.EnhancedMenuItem;
import com.talvefen.mymoney.menu.MenuSelectionBuilder;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.actions.AbstractMoneyAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class PortfolioTablePopupMenu extends PortfolioTableActions {

  /**
   * Null until the first analytics popup, so getQuickAnalyticsSubMenu returns null before then;
   * afterwards it is replaced by a fresh menu on each popup.
   */
  JidePopupMenu quickAnalyticsSubMenu;
  JidePopupMenu downloadQuotesSubMenu;

  public PortfolioTablePopupMenu() {
    resolveTableEntries(null);
  }

  public void createAvailaibleColumnsMenu(JMenu menu) {

    // Refreshes the inherited table state before portfolioTable is read; null is passed because no
    // event is at hand here.
    resolveTableEntries(null);

    if (portfolioTable!=null) {
      portfolioTable.getActualModel().createAvailaibleColumnsMenu(menu, 84);
    }
  }

  public JidePopupMenu createQuickAnalyticsSubmenu() {
    JidePopupMenu subMenu = new JidePopupMenu();

    // InvestmentCashFlow
    AbstractMoneyAction analyticsInvCashFlow = Environment.getActionContext().getAction("analyticsInvCashflow");
    if (analyticsInvCashFlow != null) {
      // The third argument repeats the action key, which is the string the enabling rule in
      // rebuildQuickAnalyticsSubMenuSelections compares item names against.
      EnhancedMenuItem menuItem = new EnhancedMenuItem(analyticsInvCashFlow.getLabel(), analyticsInvCashFlow,
              "analyticsInvCashflow");
      subMenu.add(menuItem);
    }
    // AssetAllocation
    AbstractMoneyAction analyticsInvComposition = Environment.getActionContext().getAction("analyticsInvComposition");
    if (analyticsInvComposition != null) {
      subMenu.add(new EnhancedMenuItem(analyticsInvComposition.getLabel(), analyticsInvComposition,
              "analyticsInvComposition"));
    }
    // The separator is added unconditionally, so it appears even if neither the cash flow nor the
    // composition action is registered.
    subMenu.addSeparator();

    // Security Charting
    AbstractMoneyAction analyticsSecurityCharts = Environment.getActionContext().getAction("analyticsInvSecurity");
    if (analyticsSecurityCharts != null) {
      EnhancedMenuItem menuItem = new EnhancedMenuItem(analyticsSecurityCharts.getLabel(), analyticsSecurityCharts,
              "analyticsInvSecurity");
      subMenu.add(menuItem);
      menuItem.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/chart_curve.png"));
    }
    return subMenu;
  }

  /**
   * Cash flow and composition items are always enabled, all others only for a selected position
   * with a resolved security.
   */
  private void rebuildQuickAnalyticsSubMenuSelections(final PositionValueModel currentlySelectedPosition) {

    // Selection is always false, so only the enabled state varies. For example, with no selected
    // position, cash flow and composition stay enabled and security charting is disabled.
    new MenuSelectionBuilder() {
      @Override
      public boolean isMenuItemSelected(JMenuItem menuitem) {

        return false;
      }

      @Override
      public boolean isMenuItemEnabled(JMenuItem menuitem) {

        if (menuitem.getName() != null &&
                (menuitem.getName().equals("analyticsInvCashflow") || menuitem.getName().equals("analyticsInvComposition"))) {
          return true;
        }
        else if (currentlySelectedPosition != null && currentlySelectedPosition.getSecurity().isResolved()) {
          return true;
        }
        return false;
      }
    }.rebuildPopupMenuSelections(quickAnalyticsSubMenu);
  }

  public class actionPopupQuickAnalyticsMenu extends AbstractAction {

    public void actionPerformed(ActionEvent ae) {

      resolveTableEntries(ae);

      if (quickAnalyticsSubMenu == null) {
        quickAnalyticsSubMenu = createQuickAnalyticsSubmenu();
      }
      else {

        // The old menu is emptied and dropped so the new one reflects the actions registered now.
        quickAnalyticsSubMenu.removeAll();
        quickAnalyticsSubMenu = null;
        quickAnalyticsSubMenu = createQuickAnalyticsSubmenu();
      }

      // Must run after the submenu exists, because it works on the quickAnalyticsSubMenu field
      // rather than on a parameter.
      rebuildQuickAnalyticsSubMenuSelections(currentlySelectedPosition);

      // The event source is cast to Component, so this action only works when fired by a
      // component; the menu opens at that component's top-left corner.
      quickAnalyticsSubMenu.show((Component) ae.getSource(), 0, 0);
    }
  }

  public JidePopupMenu createDownloadQuotesSubmenu() {

    JidePopupMenu subMenu = new JidePopupMenu();

    // Download quotes
    AbstractMoneyAction dowloadQuotes = Environment.getActionContext().getAction("downloadQuote");
    if (dowloadQuotes != null) {
      EnhancedMenuItem menuItem = new EnhancedMenuItem(dowloadQuotes.getLabel(), dowloadQuotes, "downloadQuote");
      menuItem.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/downloadquotes.png"));
      subMenu.add(menuItem);
    }

    // Update quotes
    AbstractMoneyAction updatePrices = Environment.getActionContext().getAction("updateQuote");
    if (updatePrices != null) {
      subMenu.add(new EnhancedMenuItem(updatePrices.getLabel(), updatePrices, "updateQuote"));
    }
    return subMenu;
  }

  public class actionPopupDownloadQuotesMenu extends AbstractAction {

    public void actionPerformed(ActionEvent ae) {

      resolveTableEntries(ae);
      // Built only on first use, so an action registered under downloadQuote or updateQuote after
      // that never shows up in this menu.
      if (downloadQuotesSubMenu == null) {
        downloadQuotesSubMenu = createDownloadQuotesSubmenu();
      }

      downloadQuotesSubMenu.show((Component) ae.getSource(), 0, 0);

    }
  }

  public JidePopupMenu getQuickAnalyticsSubMenu() {
    return quickAnalyticsSubMenu;
  }

}
