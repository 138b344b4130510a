/*
 * Stand-alone launcher that opens a window showing an AnalysisChartTabbedComponent for one stock.
 * main first prepares the look and feel, translations and cached test data. It then builds a
 * StockValueModel from a CachedCsvDataContract, loads its series through MTHTickerServer and hands
 * it, with the default analysis contents, to the chart component. Any exception thrown along the
 * way is reported in an ExceptionDialog.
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
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class ChartTest {
    public static void main(String[] args) {
        try {
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Money.reRegisterSystemColors("HomeStead");

            I18n.maybeLoad();
            TestDBConnector.initializeCachedData();

            // This is the same _debug_flag that PortfolioManager checks before adding its resize
            // and divider listeners.
            Environment.setTransientProperty("_debug_flag", true);

            JPanel previewPanel = new JPanel();
            CachedCsvDataContract quoteContract = new CachedCsvDataContract("");
            AnalysisContents contents = InvestmentsOptionsManager.getDefaultContents();
            // Id -1 and the contract's own symbol; loadSeries fills s before the chart component
            // is created from it.
            StockValueModel s = new StockValueModel(-1L, quoteContract.getSymbol(), quoteContract);
            MTHTickerServer.loadSeries(s);
            AnalysisChartTabbedComponent previewContainer = new AnalysisChartTabbedComponent(s, contents);

            previewPanel.setLayout(new BorderLayout());
            previewPanel.add(previewContainer, BorderLayout.CENTER);
            JFrame frame = new JFrame();
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            // Both size and preferred size are set, so pack keeps the window at 600 by 600 instead
            // of shrinking it to its content.
            frame.setSize(new Dimension(600, 600));
            frame.setPreferredSize(new Dimension(600, 600));
            frame.add(previewPanel);
            frame.pack();
            JideSwingUtilities.centerWindow(frame);
            frame.setVisible(true);
        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }

}
