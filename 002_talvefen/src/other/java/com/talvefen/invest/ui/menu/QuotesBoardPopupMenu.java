/*
 * Builds a popup for one quotes board entry, whose event's action command carries a security id.
 * The popup offers adding a new security, editing that one, and charting it when the cached
 * security is resolved and has a data contract. The add and edit dialogs pass a confirmed result
 * to saveSecurity, which persists it and shows an error dialog on SQLException. The inner action
 * class builds a new popup for every event, stores it in popupMenu, and shows it offset from the
 * source component.
 */
package com.talvefen.invest.ui.menu;

import com.jidesoft.swing.JidePopupMenu;
import com.talvefen.invest.shared.datatypes.domain.dao.SecurityDAO;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.ui.dialog.AddSecurityInstrumentDialog;
import com.talvefen.invest.ui.dialog.SecurityChartingDialog;
import com.talvefen.mymoney.db.cache.CachedSecurities;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

/**
 * The popupmenu used in the ChartOfAccounts-Quotes-Boards so we have some (quick) editings directly
 * from the quotes board
 */
public class QuotesBoardPopupMenu {

  /**
   * Replaced on every quick-edit action, so this initial empty menu is only what getPopupMenu
   * returns before the first one.
   */
  private JidePopupMenu popupMenu = new JidePopupMenu();

  public JidePopupMenu getPopupMenu() {
    return popupMenu;
  }

  public void setPopupMenu(JidePopupMenu popupMenu) {
    this.popupMenu = popupMenu;
  }

  public JidePopupMenu createQuickSecurityEditSubmenu(ActionEvent ae) {
    JidePopupMenu subMenu = new JidePopupMenu();

    String secId = ae.getActionCommand();
    // An invalid id yields an empty submenu with neither the add nor the edit item.
    if (!StringUtils.isValid(secId)) return subMenu;

    // If the cache has no entry for the id, security is null and the charting item is not added.
    final SecurityValueModel security = CachedSecurities.
              getInstance().get(StringUtils.parseLong(secId));

    JMenuItem addNewSecurity = new JMenuItem(I18n.getString("navigator.tools.addnew", "Add new"));
    addNewSecurity.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"));
    addNewSecurity.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Pass null upon SecurityId -> add new mode
        AddSecurityInstrumentDialog dialog = AddSecurityInstrumentDialog.createAndShowDialog(
                MoneyView.getAppFrame(), null, false);

        // A dialog result of 0 is treated as confirmation; a null result is ignored by
        // saveSecurity.
        if (dialog.getDialogResult() == 0) {
          saveSecurity(dialog.getResult());
        }
      }
    });
    subMenu.add(addNewSecurity);

    // Edit Security
    JMenuItem editSecurityInfo = new JMenuItem(I18n.getString("navigator.tools.edit", "Edit"));
    editSecurityInfo.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"));
    editSecurityInfo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The id string is parsed again on each click from the captured action command.
        AddSecurityInstrumentDialog dialog = AddSecurityInstrumentDialog.createAndShowDialog(
                MoneyView.getAppFrame(), StringUtils.parseLong(secId), false);
        if (dialog != null && dialog.getDialogResult() == 0) {
          saveSecurity(dialog.getResult());
        }
      }
    });

    subMenu.add(editSecurityInfo);

    // Security Charting
    if (security != null && security.isResolved() && security.getDataContract() != null) {
    JMenuItem securityCharts = new JMenuItem(
            I18n.getString("action.analyticsInvSecurity", "Analytics: Security Charting Tools"));
    securityCharts.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/chart_curve.png"));
    securityCharts.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        SecurityChartingDialog.createAndShowDialog(MoneyView.getAppFrame(), security, false);
      }
    });

    // The separator is only added together with the chart item, so the menu never ends with a
    // stray separator.
    subMenu.addSeparator();
    subMenu.add(securityCharts);
    }

    return subMenu;
  }

  protected void saveSecurity(SecurityValueModel svm) {
    if (svm != null) {
      // Nothing is done for a null model, such as a cancelled or empty dialog result.
      SecurityDAO dao = new SecurityDAO(svm);

      try {
        dao.persist(true);

      }
      catch (SQLException ex) {
        ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), ex);
      }
    }
  }

  public class actionPopupQuickSecurityEditMenu extends AbstractAction {

    public void actionPerformed(ActionEvent ae) {
      popupMenu = createQuickSecurityEditSubmenu(ae);

      // Opens 5 pixels right of and 15 pixels below the source component's top-left corner.
      popupMenu.show((Component) ae.getSource(), 5, 15);
    }
  }

}
