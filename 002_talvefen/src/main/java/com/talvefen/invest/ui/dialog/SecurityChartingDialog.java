package com.talvefen.invest.ui.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.talvefen.invest.model.PortfolioTableExpandableRow;
import com.talvefen.invest.model.PortfolioTableModelSortable;
import com.talvefen.invest.shared.dataserver.contract.YahooQuoteDataContract;
import com.talvefen.invest.shared.datatypes.SecurityDataContractInterface;
import com.talvefen.invest.shared.datatypes.domain.InvestmentDataSourceDomainModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.shared.datatypes.vo.StockValueModel;
import com.talvefen.invest.ui.SecurityComboBox;
import com.talvefen.invest.ui.components.InvestmentDataSourceList;
import com.talvefen.invest.ui.components.PortfolioTable;
import com.talvefen.invest.ui.panel.PositionsChartingPanel;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.list.DateRangesList;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

import org.jdesktop.swingworker.SwingWorker;

import prefuse.util.ui.UILib;

/**
 * Dialog showing charting and analytics tools for a single security.
 */
@SuppressWarnings("serial")
public class SecurityChartingDialog extends Dialog {
  
  SecurityValueModel security;
  PositionsChartingPanel analyticsPanel;
  DateRangesList dateRangeList;
  SecurityComboBox editorSecurity;
  DateRange dateRangeSelection = DateRange.LAST_24MTH;
  InvestmentDataSourceList dataSourceViewer;
  InvestmentDataSourceDomainModel dataSource;
  private static boolean threadAlreadyRunning = false;
  

  @Override
  public String getDialogOptionsName()
  {
    return "SecurityChartingDialog";
  }

  /**
   * Constructor.
   *
   * @param owner   the owner frame
   */
  public SecurityChartingDialog(MoneyView owner, SecurityValueModel _security)
  {
    super(owner, I18n.getString("action.analyticsInvSecurity", "Analytics: Security Charting Tools"), true);
    
    // If a security could not be found, look in the portfolio table for 
    //  any selected position, then use that positions security.
    if (_security == null) {
      security = findPortfolioManagersSelectedSecurity();
    } else {
      this.security = _security;
    }

    dateRangeList = new DateRangesList();
    dateRangeList.setSelectedItem(dateRangeSelection);

    // Left null when any link is missing; the data source combo box then starts with no selection.
    if (security != null
        && security.getDataContract() != null
        && security.getDataContract().getDataSource() != null) {
      dataSource = security.getDataContract().getDataSource();
    }
    
    dataSourceViewer = new InvestmentDataSourceList(owner) {
      public void onSelectionChanged(InvestmentDataSourceDomainModel idsm)
      {
        if (security != null) {
          SecurityDataContractInterface quoteContract = security.getDataContract();
          if (quoteContract !=  null
              && security.isSeriesLoaded(quoteContract.getFrequency()))
          {
            // Cached series for the current frequency are dropped so the reload fetches from the
            // newly chosen source instead of reusing data from the old one.
            security.clearSeries(quoteContract.getFrequency());
          }
          security.loadDataSourceContract(idsm);
          // Forced because neither security nor date range changes when only the data source does.
          loadSelectedSecurity(security, (DateRange)dateRangeList.getSelectedItem(), true);
        }
      }
    };

    UiUtil.setDialogFormComponentBorder(dateRangeList);
    UiUtil.setDialogFormComponentBorder(dataSourceViewer);
  }

  public JComponent createBannerPanel()
  {
    return null;
  }

  
  /**
   * Overridden to add Close button that is always in the default position.
   *
   * @return ButtonPanel the button panel.
   */
  public ButtonPanel createButtonPanel()
  {
    // On macOS the button sits on the right; elsewhere it is centred.
    ButtonPanel buttonPanel = new ButtonPanel(SystemUtil.isMacOs() ? SwingConstants.RIGHT : SwingConstants.CENTER);
    JButton okButton = ToolboxButton.createPlatformButton();
    okButton.setHorizontalAlignment(SwingConstants.CENTER);
    buttonPanel.addButton(okButton, "AFFIRMATIVE");
    okButton.setAction(new AbstractAction(I18n.getString("button.close", "Close")) {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // Result 0 is reported whether the dialog is closed by the button, Enter or the cancel
        // key, since all three share this action.
        setDialogResult(RESULT_AFFIRMED);
        setVisible(false);
        dispose();
      }
    });
    setDefaultCancelAction(okButton.getAction());
    setDefaultAction(okButton.getAction());
    getRootPane().setDefaultButton(okButton);
    UiUtil.setFormComponentBorder(okButton); // helps make consistant border
    buttonPanel.setBorder(BorderFactory.createCompoundBorder(UiUtil.getDialogContentBorder(SwingConstants.NORTH),
                                                             BorderFactory.createEmptyBorder(10, 10, 10, 10)));
    buttonPanel.setSizeConstraint(1);
    return buttonPanel;
  }

  /**
   * Returns a panel holding the analytics panel above the analysis configuration panel.
   *
   * @return the content panel
   */
  public JComponent createContentPanel()
  {
    analyticsPanel = new PositionsChartingPanel(moneyView);
    
    // Three columns with the voyager panel in the centre one and growing fill columns on each side
    // keep it centred under the full-width analytics panel.
    PanelBuilder builder = UiUtil.getFormBuilder(
        "FILL:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0)",
        "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE"
    );
    CellConstraints cc = new CellConstraints();
    builder.add(analyticsPanel, cc.xywh(1, 1, 3, 1));
    builder.add(createVoyagerPanel(), cc.xy(2, 2));
    // insert blank rows/cols
    UiUtil.addFillComponents(builder.getPanel(),
                             new int[]{2, 3},
                             new int[]{2});
    return builder.getPanel();
  }

  /**
   * Creates panel containing security picker, date range and data source selectors
   */
  public JComponent createVoyagerPanel()
  {
    // Load the current security for the default date range into the analysis window.
    loadSelectedSecurity(security, DateRange.LAST_24MTH, true);
    
    // Show a combobox with a list of securities
    editorSecurity = new SecurityComboBox(true) {
      public void onSecuritySelectionChanged(SecurityValueModel newSelection)
      {
        // A different security is loaded with force, since the load itself skips a change from
        // no security; loadSelectedSecurity assigns the field only when it does load.
        if (newSelection != null
            && (security == null || security.getId() != newSelection.getId())) {
          loadSelectedSecurity(newSelection, (DateRange)dateRangeList.getSelectedItem(), true);
        }
      }
    };
    UiUtil.setDialogFormComponentBorder(editorSecurity, SwingConstants.NORTH, 4);
      
    // Reload the security whenever a different named date range is picked
    dateRangeList.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // Only selection changes trigger a reload; other combo box action commands are ignored.
        if ("comboBoxChanged".equalsIgnoreCase(e.getActionCommand())) {
          DateRangesList cb = (DateRangesList)e.getSource();
          DateRange newDateRange = (DateRange)cb.getSelectedItem();
          // Reference comparison of DateRange values; selecting the range already shown does
          // nothing.
          if (newDateRange != dateRangeSelection) {
            loadSelectedSecurity(security, newDateRange, false);
            dateRangeSelection = newDateRange;
          }
        }
      }
    });
    // Set after the listener is attached, but since the range already equals LAST_24MTH the
    // listener's identity check skips a second load.
    dateRangeList.setSelectedItem(DateRange.LAST_24MTH);
    
    ///////////////////////////////////////////////////////////////////////////
    // Analysis configuration panel.
    ///////////////////////////////////////////////////////////////////////////
    Box box = UILib.getBox(
        new JComponent[]{
            UiUtil.createLabeledComboBox(editorSecurity, I18n.getString("table.invest.position.investment", "Investment"), security, 30, false),
            UiUtil.createLabeledComboBox(dateRangeList, I18n.getString("dialog.find.daterange", "Date Range:"), DateRange.LAST_24MTH, 40, false),
            UiUtil.createLabeledComboBox(dataSourceViewer, I18n.getString("dialog.addsecurity.datasource", "Data Source:"), dataSource, 40, false),
            },
        true,
        10,
        50,
        10
        );
    return box;
  }
  
  /**
   * Trys to find the security for the position selected in the portfolio tree table.  Returns
   * null if nothing is selected.
   * 
   * @return the selected position's security, or null
   */
  public SecurityValueModel findPortfolioManagersSelectedSecurity() {
    PortfolioTable portfolioTable = UiUtil.findPortfolioTable();
    if (portfolioTable == null) {
      return null;
    }
    PortfolioTableModelSortable tm = PortfolioTable.rewrapFilteredModel(portfolioTable);
    PositionValueModel position = null;
    // When the rewrapped model is null, position stays null and the method returns null.
    if (tm != null) {
      // The view row index is translated through the tree table, so sorting or filtering does not
      // map to the wrong position.
      PortfolioTableExpandableRow row = (PortfolioTableExpandableRow) TableUtil.translateTreeTableSelectedRow(portfolioTable, portfolioTable.getSelectedRow());
      if (row == null) {
        return null;
      }
      position = row.getPosition();
    }
    if (position != null) {
      return position.getSecurity();
    }
    return null;
  }

  /**
   * Loads the given security for the given date range into the analytics panel in the
   * background, unless a load is already running or nothing changed.
   * 
   * @param newSecurity   the security to show
   * @param newDateRange  the date range to show
   * @param forceLoad     load even if security and date range are unchanged
   */
  public void loadSelectedSecurity(SecurityValueModel newSecurity, DateRange newDateRange, boolean forceLoad)
  {
    // The flag is static, so a load running in any instance of this dialog makes every other load
    // request return here without doing anything; the request is dropped, not queued.
    if (threadAlreadyRunning) {
      return;
    }
    // A load happens when forced, when both the current and new securities are non-null with
    // different ids, or when the date range object differs by identity. A change from a null
    // current security to a non-null one is only loaded when forced or when the range also
    // changes.
    if (forceLoad
        || (security != null
          && newSecurity != null
          && security.getId() != newSecurity.getId())
        || dateRangeSelection != newDateRange) {
      // The fields are updated before the worker starts so the background call reads the new
      // values; a later change to these fields before it runs would be picked up instead.
      security = newSecurity;
      dateRangeSelection = newDateRange;
      // The flag is set on the event thread before execute(), so any later request sees it.
      threadAlreadyRunning = true;
      UiUtil.setWaiting(analyticsPanel, true);
      SwingWorker worker = new SwingWorker() {
        @Override
        protected Object doInBackground()
        {
          try {
            analyticsPanel.setSelectedSecurity(security, dateRangeSelection);
          } catch (Exception e) {
            // On failure the exception is swallowed; done() still runs afterwards, clears the
            // waiting state and resets the flag.
          }
          return 0;
        }
        @Override
        protected void done() {
          UiUtil.setWaiting(analyticsPanel, false);
          // Cleared only in done(), which runs on the event thread after doInBackground finishes,
          // whether or not it threw; this is what lets the next load through.
          threadAlreadyRunning = false;  
          pack();
        }
      };
      worker.execute();
    }
  }

  @Override 
  public Dimension getPreferredSize() {
    // A stored size wins; 820 by 600 is used only when none was persisted.
    return getPersistedPreferredSize() != null
        ? getPersistedPreferredSize() : new Dimension(820, 600);
  }

    
  public static SecurityChartingDialog createAndShowDialog(MoneyView owner, SecurityValueModel security, boolean exit) {
    SecurityChartingDialog dialog = new SecurityChartingDialog(owner, security);
    dialog.showDialog(owner, exit);
    return dialog;
  }
  
  public static void main(String[] args)
  {
    try {
      MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
      Money.unlockJideLicense();
      I18n.maybeLoad();
      LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
      LookAndFeelFactory.installJideExtension(3);
      moneyView.getEnvironment().setTransientProperty("_debug_flag", true);  
      
      // create a fake stock just so we can get the dialog to show up
      YahooQuoteDataContract quoteContract = new YahooQuoteDataContract("TLAB");
      StockValueModel stock = new StockValueModel(moneyView, -1L, "TLAB", quoteContract);
      
      // Make sure a data source contract exists - for "loadSelectedSecurity" method to func correctly.
      // Also load the defaults into the data source list
      InvestmentDataSourceList.getInvestmentDataSourceList(moneyView);
      // Data source id 10 must exist in the default list loaded above, or a null source is passed
      // on.
      InvestmentDataSourceDomainModel idsm = InvestmentDataSourceList.findById(moneyView, 10);
      stock.loadDataSourceContract(idsm);
      // Test mode is set on the contract the stock holds before it is replaced by quoteContract
      // below.
      stock.getQuoteContract().setTestMode(true);
      quoteContract.setDataSource(idsm);
      stock.setQuoteContract(quoteContract);
      stock.setResolved(true);
      
      SecurityChartingDialog.createAndShowDialog(moneyView, stock, true);
      
    } catch (Exception e) {
      ExceptionDialog.showException(e.getMessage(), e, false);
    }
  }

}
