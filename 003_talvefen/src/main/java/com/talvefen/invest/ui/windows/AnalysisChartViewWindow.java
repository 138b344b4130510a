/*
 * Shows an analysis chart for one security inside a dockable-bar panel, with a toolbar docked
 * above a bordered preview area. A ChartingController holds the time series and analysis contents
 * and builds the chart view container that fills the preview area. Construction first creates a
 * controller over an empty daily series. Each refresh then replaces the controller, the chart
 * container and the preview's key adapter with new ones for the given security. The main method
 * runs the window alone in a frame for a stock loaded through the ticker server.
 */
package com.talvefen.invest.ui.windows;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.invest.analysis.chartview.AnalysisChartViewContainer;
import com.talvefen.invest.analysis.chartview.ChartingController;
import com.talvefen.invest.analysis.descriptor.IndicatorDescriptor;
import com.talvefen.invest.core.InvestmentsOptionsManager;
import com.talvefen.invest.dataserver.MTHTickerServer;
import com.talvefen.invest.math.timeseries.MasterSeries;
import com.talvefen.invest.shared.dataserver.contract.CachedCsvDataContract;
import com.talvefen.invest.shared.dataserver.contract.QuoteDataContract;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.shared.datatypes.vo.StockValueModel;
import com.talvefen.invest.shared.quoteseries.QuoteTimeSeries;
import com.talvefen.invest.shared.timeseries.TimeSeriesFrequency;
import com.talvefen.invest.shared.timeseries.descriptor.AnalysisContents;
import com.talvefen.invest.ui.menu.InvestAnalysisToolbar;
import com.talvefen.invest.ui.panel.PositionsChartingPanel;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The analysis chart view window.
 */
public class AnalysisChartViewWindow extends DockableBarDockableHolderPanel {

  /** The preview container. */
  protected JPanel previewContainer;

  /** The charts view container. */
  protected AnalysisChartViewContainer chartsViewContainer;

  /** The controller. */
  protected ChartingController controller;

  /** The tool bar. */
  protected InvestAnalysisToolbar toolBar;

  /**
   * Charting panel passed in by the creator. The standalone main passes null, and nothing in this
   * class reads it except its accessor.
   */
  protected PositionsChartingPanel positionsAnalyticsPanel;

  /**
   * Contents taken from the options manager on the first refresh. Its being non-null marks that
   * later refreshes reuse the current controller's contents instead.
   */
  protected AnalysisContents defaultContents;

  /**
   * Instantiates a new analysis chart view window.
   *
   * @param frame the frame
   * @param positionsAnalyticsPanel the positions charting panel
   */
  public AnalysisChartViewWindow(JFrame frame, PositionsChartingPanel positionsAnalyticsPanel) {
    super(frame);
    initComponents();
    // Runs after initComponents, so the toolbar layout is loaded before this profile key is set.
    this.getDockableBarManager().setProfileKey("InvestAnalysisWin");
    this.positionsAnalyticsPanel = positionsAnalyticsPanel;
  }

  /**
   * Inits the components.
   */
  private void initComponents() {

    toolBar = new InvestAnalysisToolbar(this);

    // The command bar must be added between beginLoadLayoutData and loadLayoutData so that any
    // stored layout can be applied to it.
    this.getDockableBarManager().beginLoadLayoutData();
    this.getDockableBarManager().addDockableBar(new CommandBar("InvestAnalysisToolbar"));
    this.getDockableBarManager().loadLayoutData();

    // Looked up by the same name it was registered under, so the toolbar fills the bar the manager
    // actually docked.
    toolBar.createToolBar((CommandBar) this.getDockableBarManager().getDockableBar("InvestAnalysisToolbar"));

    // Starting controller over an empty daily series, so the window can show before any security
    // is loaded.
    controller = new ChartingController(new QuoteTimeSeries(TimeSeriesFrequency.DAILY),
        InvestmentsOptionsManager.getDefaultContents());
    chartsViewContainer = controller.createChartViewContainer(AnalysisChartViewContainer.class, previewContainer);
    this.previewContainer = new JPanel(new BorderLayout(0, 0));
    this.previewContainer.setPreferredSize(new Dimension(600, 600));
    this.previewContainer.setBorder(BorderFactory.createLineBorder(ColorUtil.ONENOTE_COLOR_BLUE));
    this.previewContainer.add(chartsViewContainer);
    this.add(previewContainer, BorderLayout.CENTER);

    // The panel has to be focusable, or key events never reach the controller's key adapter.
    previewContainer.setFocusable(true);
    previewContainer.addKeyListener(controller.new ViewKeyAdapter());
  }

  /**
   * Refresh.
   *
   * @param security the security
   */
  public void refresh(SecurityValueModel security) {

    // Cast fails with ClassCastException if the security's quote contract is not a
    // QuoteDataContract.
    QuoteDataContract quoteContract = (QuoteDataContract) security.getQuoteContract();
    // The series is fetched at the contract's own frequency, so the chart follows whatever
    // frequency the quote source supplies.
    MasterSeries masterSeries = security.getTimeSeries(quoteContract.getFrequency());

    AnalysisContents contents = null;
    // On the first call, the options default is stored and used. Later calls keep the user's
    // current contents from the outgoing controller.
    if (defaultContents == null) {
      defaultContents = InvestmentsOptionsManager.getDefaultContents();
      contents = defaultContents;
    } else {
      contents = controller.getContents();
    }
    if (contents != null) {
      // Indicator descriptors are rebuilt on every refresh, so indicators computed for the old
      // series are not carried over to the new one.
      contents.clearDescriptors(IndicatorDescriptor.class);
      contents.recreateDefaultIndicators();
    }

    // A new controller is built for each security rather than feeding the new series to the old
    // one.
    controller = new ChartingController(masterSeries, contents);
    chartsViewContainer = controller.createChartViewContainer(AnalysisChartViewContainer.class, previewContainer);
    this.previewContainer.removeAll();
    this.previewContainer.add(chartsViewContainer, BorderLayout.CENTER);
    // Removes adapters tied to earlier controllers, so each key press reaches only the new
    // controller.
    for (KeyListener l : previewContainer.getKeyListeners()) {
      if (l instanceof ChartingController.ViewKeyAdapter) {
        previewContainer.removeKeyListener(l);
      }
    }
    previewContainer.addKeyListener(controller.new ViewKeyAdapter());
    // The preview's children changed after it may already be showing, so it is laid out and
    // painted again.
    this.previewContainer.revalidate();
    this.previewContainer.repaint();
    // Toolbar menus are rebuilt from the same contents the new controller uses.
    toolBar.refreshMenus(contents);
  }

  /**
   * Gets the charts view container.
   *
   * @return the charts view container
   */
  public AnalysisChartViewContainer getChartsViewContainer() {
    return chartsViewContainer;
  }

  /**
   * Sets the charts view container.
   *
   * @param chartsViewContainer the new charts view container
   */
  public void setChartsViewContainer(AnalysisChartViewContainer chartsViewContainer) {
    this.chartsViewContainer = chartsViewContainer;
  }

  /**
   * Gets the controller.
   *
   * @return the controller
   */
  public ChartingController getController() {
    return controller;
  }

  /**
   * Sets the controller.
   *
   * @param controller the new controller
   */
  public void setController(ChartingController controller) {
    this.controller = controller;
  }

  /**
   * The main method.
   *
   * @param args the arguments
   */
  public static void main(String[] args) {
    try {
      // Application view, look and feel, translations and cached data are set up before any Swing
      // component is created.
      MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
      Money.unlockJideLicense();
      Money.registerLookAndFeel(moneyView.getEnvironment());
      Money.reRegisterSystemColors("HomeStead");
      I18n.maybeLoad();
      TestDBConnector.initializeCachedData(moneyView);
      JFrame frame = new JFrame();
      moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
      // The window is built without a charting panel, and its chart starts empty until the refresh
      // below.
      final AnalysisChartViewWindow analysisWindow = new AnalysisChartViewWindow(frame, null);
      JPanel previewPanel = new JPanel();
      previewPanel.setLayout(new BorderLayout());
      previewPanel.add(analysisWindow, BorderLayout.CENTER);
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.setSize(new Dimension(600, 600));
      frame.setPreferredSize(new Dimension(600, 600));
      frame.add(previewPanel);
      frame.pack();
      JideSwingUtilities.centerWindow(frame);
      frame.setVisible(true);
      frame.addWindowListener(new WindowAdapter() {
        @Override
        public void windowClosing(WindowEvent evt) {
          System.exit(0);
        }
      });

      // The series is loaded into the stock before refresh reads it with getTimeSeries.
      CachedCsvDataContract quoteContract = new CachedCsvDataContract("", moneyView);
      StockValueModel stock = new StockValueModel(moneyView, -1L, quoteContract.getSymbol(), quoteContract);
      MTHTickerServer.loadSeries(moneyView, stock);
      analysisWindow.refresh(stock);
    } catch (Exception e) {
      // Any failure during setup or loading is shown in a dialog instead of ending the program.
      ExceptionDialog.showException(e.getMessage(), e, false);
    }
  }

  public PositionsChartingPanel getPositionsAnalyticsPanel() {
    return positionsAnalyticsPanel;
  }

  public void setPositionsAnalyticsPanel(PositionsChartingPanel positionsAnalyticsPanel) {
    this.positionsAnalyticsPanel = positionsAnalyticsPanel;
  }
}
