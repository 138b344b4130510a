/*
 * A modal dialog that shows an InvestmentsCashFlowVoyager visualisation, with a details area
 * listing the SQL query behind the current view. createContentPanel builds the voyager's data
 * table and initializes the voyager with it. It then writes the formatted query into the details
 * area and returns the voyager's panel. Whenever the voyager reports a new query, onVoyagerUpdated
 * rewrites that text. A single Close button serves as both the default and the cancel action.
 */
package com.talvefen.invest.ui.dialog;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.talvefen.invest.ui.visualization.InvestmentsCashFlowVoyager;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.derby.DBView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.DetailsDialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;

import prefuse.data.Table;

@SuppressWarnings({ "serial"})
public class InvestmentsCashFlowVoyagerDialog extends DetailsDialog {

  // Created with the dialog; its callback reaches the details viewer that DetailsDialog supplies.
  private final InvestmentsCashFlowVoyager voyager = new InvestmentsCashFlowVoyager() {

    @Override
    public void onVoyagerUpdated(String voyagerSQLQuery) {
      // show the updated SQL query in the details viewer
      InvestmentsCashFlowVoyagerDialog.this.getViewerDetails().setText("[SQL Query]\n" + StringUtils.formatSQLString(voyagerSQLQuery));
      // Setting the caret to 0 after replacing the text scrolls the viewer back to the start of
      // the query.
      UiUtil.safeSetCaretPosition(InvestmentsCashFlowVoyagerDialog.this.getViewerDetails(), 0);
    }

  };

  @Override
  public String getDialogOptionsName() {
    return "InvestmentsCashFlowVoyagerDialog";
  }

  public InvestmentsCashFlowVoyagerDialog(MoneyView owner) {
    super(owner, I18n.getString("dialog.voyager.title", "Visualisation"), true);
  }

  @Override
  public JComponent createBannerPanel() {
    BannerPanel headerPanel = new BannerPanel(I18n.getString("dialog.voyager.title", "Visualisation"), I18n.getString(
        "dialog.voyager.title.description",
        "Visualisation allows you to quickly identify trends within specified time periods. Clicking on the chart will further "
            + "drill down into the data."
            + "You may also enter search terms into the search box."),
            MIconsFactory.getImageIcon("resources/icons/appicons/64x64/chart.png"));
    headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
    return Office2kPanel.wrap(headerPanel);
  }

  @Override
  public ButtonPanel createButtonPanel() {
    // The details button has to be initialized before getDetailButton hands it to the panel.
    initDetailButton();
    Office2KButtonPanel buttonPanel = new Office2KButtonPanel(SystemUtil.isMacOs() ? 4 : 0);
    JButton okButton = ToolboxButton.createPlatformButton();
    buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
    buttonPanel.addButton(getDetailButton(), ButtonPanel.OTHER_BUTTON);
    okButton.setAction(new AbstractAction(I18n.getString("button.close", "Close")) {

      public void actionPerformed(ActionEvent e) {
        InvestmentsCashFlowVoyagerDialog.this.setDialogResult(RESULT_AFFIRMED);
        InvestmentsCashFlowVoyagerDialog.this.setVisible(false);
        InvestmentsCashFlowVoyagerDialog.this.dispose();
      }
    });
    // Close is both the cancel and the default action, so every way of closing records
    // RESULT_AFFIRMED; this dialog has no cancelled result.
    setDefaultCancelAction(okButton.getAction());
    setDefaultAction(okButton.getAction());
    getRootPane().setDefaultButton(okButton);
    UiUtil.setFormComponentBorder(okButton);
    buttonPanel.setBorder(BorderFactory.createCompoundBorder(UiUtil.getDialogContentBorder(1),
        BorderFactory.createEmptyBorder(10, 10, 10, 10)));
    buttonPanel.setSizeConstraint(1);
    return buttonPanel;
  }

  @Override
  public JComponent createContentPanel() {
    try {
      // If building the table, initializing the voyager or creating the panel throws, an exception
      // dialog appears and the method returns null instead of a content panel.
      Table voyagerDataTable = voyager.createVoyagerDataTable();
      voyager.initVoyagerTable(voyagerDataTable);
      // Shows the query used for the first view; onVoyagerUpdated replaces this text when the
      // voyager reports a new query.
      getViewerDetails().setText("[SQL Query]\n" + StringUtils.formatSQLString(voyager.getVoyagerSQLQuery()));
      return voyager.createVoyagerPanel();
    } catch (Exception e) {
      ExceptionDialog.showException(e);
    }
    return null;
  }

  // Unlike the position dialog, this one needs no portfolio, so it always builds and shows the
  // dialog and returns it.
  public static InvestmentsCashFlowVoyagerDialog createAndShowDialog(MoneyView owner, boolean exit) {
    InvestmentsCashFlowVoyagerDialog dialog = new InvestmentsCashFlowVoyagerDialog(owner);
    dialog.showDialog(owner, exit);
    return dialog;
  }

  /**
   * Used for testing the Dialog
   */
  public static void main(String[] args) {
    try {
      MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
      Money.unlockJideLicense();
      Money.registerLookAndFeel(moneyView.getEnvironment());
      Money.reRegisterSystemColors("HomeStead");
      I18n.maybeLoad();
      // Workflow: load configuration file to get the most recent open application file, then open
      // the specified the most recently opened file
      moneyView.getEnvironment().LoadConfigurationFile(moneyView.getEnvironment().getUserConfigurationFile());
      TestDBConnector.initializeCachedData(moneyView);
      moneyView.getEnvironment().setTransientProperty("_debug_flag", false);
      String recentFileName = moneyView.getEnvironment().getMostRecentFile();
      DBView db = moneyView.getDBView();
      // The most recently used file is opened before the dialog is shown, so the voyager has a
      // database to query.
      db.openConnection(false, null, true, recentFileName, null);
      System.out.println("Opened " + moneyView.getEnvironment().getMostRecentFile());
      createAndShowDialog(moneyView, true);
    } catch (Exception e) {
      ExceptionDialog.showException(e.getMessage(), e, false);
    }
  }
}
