/*
 * Stand-alone launcher that shows an analysis chart for one stock in a 600×600 window. It builds
 * an empty application view, registers the look and feel and colours, loads i18n and cached test
 * data, and marks the run with the debug flag. It then loads the stock's series and wraps the
 * chart component in a panel. Any exception during setup is reported through an exception dialog.
 */
package com.talvefen.invest.ui;

import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.invest.core.InvestmentsOptionsManager;
import com.talvefen.invest.dataserver.MTHTickerServer;
import com.talvefen.invest.shared.dataserver.contract.CachedCsvDataContract;
import com.talvefen.invest.shared.datatypes.vo.StockValueModel;
import com.talvefen.invest.shared.timeseries.descriptor.AnalysisContents;
import com.talvefen.invest.ui.windows.AnalysisChartTabbedComponent;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class ChartTest {
    public static void main(String[] args) {
        try {                
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
            Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());
            Money.reRegisterSystemColors("HomeStead");
                
            I18n.maybeLoad();
            TestDBConnector.initializeCachedData(moneyView);
            // PortfolioManager checks this flag to skip registering its resize and divider
            // listeners.
            moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
                
            JPanel previewPanel = new JPanel();
                
            CachedCsvDataContract quoteContract = new CachedCsvDataContract("", moneyView);

            AnalysisContents contents = InvestmentsOptionsManager.getDefaultContents();

            // The stock takes its symbol from the quote contract, and -1L is passed as its id.
            StockValueModel stock = new StockValueModel(moneyView, -1L, quoteContract.getSymbol(), quoteContract);
            // The series is loaded before the chart component is constructed, so the component
            // starts with data.
            MTHTickerServer.loadSeries(moneyView, stock);
                
            AnalysisChartTabbedComponent previewContainer =
                new AnalysisChartTabbedComponent(moneyView,
                                                 stock,
                                                 contents);

            previewPanel.setLayout(new BorderLayout());
            previewPanel.add(previewContainer, BorderLayout.CENTER);
                    
            JFrame frame = new JFrame();
            frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
            // pack() sizes the frame from its preferred size, so setting the preferred size keeps
            // the window at 600×600 after packing.
            frame.setSize(new Dimension(600,600));
            frame.setPreferredSize(new Dimension(600,600));
            frame.add(previewPanel);
            frame.pack();
            JideSwingUtilities.centerWindow(frame);
            frame.setVisible(true);
        }
        catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }
}
