/*
 * Keeps one lazily created instance that holds a registry of named groups of prototype objects: 19
 * indicators under "Indicators" and 13 handled chart tools under "HandledCharts". Lookups return
 * the stored Vector objects themselves, in insertion order, so any change a caller makes to a
 * returned list shows up for everyone. It also restores the default analysis layout by parsing an
 * XML file under the application root with a ContentsParseHandler.
 */
package com.talvefen.invest.core;

import com.talvefen.invest.analysis.chart.handledchart.FibonacciArcsHandledChart;
import com.talvefen.invest.analysis.chart.handledchart.FibonacciFanLinesHandledChart;
import com.talvefen.invest.analysis.chart.handledchart.FibonacciRetracementsHandledChart;
import com.talvefen.invest.analysis.chart.handledchart.FibonacciTimeZonesHandledChart;
import com.talvefen.invest.analysis.chart.handledchart.FibonacciVerticalRetracementsHandledChart;
import com.talvefen.invest.analysis.chart.handledchart.GannAngleHandledChart;
import com.talvefen.invest.analysis.chart.handledchart.GannPeriodsHandledChart;
import com.talvefen.invest.analysis.chart.handledchart.HandledChart;
import com.talvefen.invest.analysis.chart.handledchart.ParallelLinesHandledChart;
import com.talvefen.invest.analysis.chart.handledchart.PercentHandledChart;
import com.talvefen.invest.analysis.chart.handledchart.PeriodsHandledChart;
import com.talvefen.invest.analysis.chart.handledchart.PolyStraightLineSegmentHandledChart;
import com.talvefen.invest.analysis.chart.handledchart.StraightLineHandledChart;
import com.talvefen.invest.analysis.chart.handledchart.StraightLineSegmentHandledChart;
import com.talvefen.invest.analysis.descriptor.ContentsParseHandler;
import com.talvefen.invest.indicator.Indicator;
import com.talvefen.invest.indicator.basic.BIASIndicator;
import com.talvefen.invest.indicator.basic.BOLLIndicator;
import com.talvefen.invest.indicator.basic.CCIIndicator;
import com.talvefen.invest.indicator.basic.DMIIndicator;
import com.talvefen.invest.indicator.basic.EMAIndicator;
import com.talvefen.invest.indicator.basic.GMMAIndicator;
import com.talvefen.invest.indicator.basic.HVDIndicator;
import com.talvefen.invest.indicator.basic.KDIndicator;
import com.talvefen.invest.indicator.basic.MACDIndicator;
import com.talvefen.invest.indicator.basic.MAIndicator;
import com.talvefen.invest.indicator.basic.MFIIndicator;
import com.talvefen.invest.indicator.basic.MTMIndicator;
import com.talvefen.invest.indicator.basic.OBVIndicator;
import com.talvefen.invest.indicator.basic.ROCIndicator;
import com.talvefen.invest.indicator.basic.RSIIndicator;
import com.talvefen.invest.indicator.basic.SARIndicator;
import com.talvefen.invest.indicator.basic.VOLIndicator;
import com.talvefen.invest.indicator.basic.WMSIndicator;
import com.talvefen.invest.indicator.basic.ZIGZAGIndicator;
import com.talvefen.invest.shared.timeseries.descriptor.AnalysisContents;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.XMLUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class PersistenceManager {
    private static PersistenceManager instance;
    /**
     * Keys are the group name constants. Values are raw Vectors, so element types are fixed only
     * by what the constructor inserts.
     */
    private final HashMap<String, Vector> registeredServices = new HashMap<String, Vector>();

    public static final String HANDLED_CHART_GROUP = "HandledCharts";
    public static final String INDICATORS_GROUP = "Indicators";

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static PersistenceManager getInstance() {
        if (instance == null) {
            instance = new PersistenceManager();
        }
        return instance;
    }
    private PersistenceManager() {
        // Each group is an anonymous Vector subclass filled in its instance initializer. The order
        // of the add calls is the order callers see.
        registeredServices.put(INDICATORS_GROUP, new Vector<Indicator>() {
            {
                add(new MAIndicator());
                add(new HVDIndicator());
                add(new EMAIndicator());
                add(new BOLLIndicator());
                add(new BIASIndicator());
                add(new DMIIndicator());
                add(new KDIndicator());
                add(new MACDIndicator());
                add(new MTMIndicator());
                add(new OBVIndicator());
                add(new ROCIndicator());
                add(new RSIIndicator());
                add(new WMSIndicator());
                add(new SARIndicator());
                add(new CCIIndicator());
                add(new MFIIndicator());
                add(new GMMAIndicator());
                add(new VOLIndicator());
                add(new ZIGZAGIndicator());
            }
        });
        // Handled chart prototypes are registered the same way. The Fibonacci tools come first,
        // then Gann, then the line and period tools.
        registeredServices.put(HANDLED_CHART_GROUP, new Vector<HandledChart>() {
            {
                add(new FibonacciArcsHandledChart());
                add(new FibonacciFanLinesHandledChart());
                add(new FibonacciRetracementsHandledChart());
                add(new FibonacciTimeZonesHandledChart());
                add(new FibonacciVerticalRetracementsHandledChart());
                add(new GannAngleHandledChart());
                add(new GannPeriodsHandledChart());
                add(new ParallelLinesHandledChart());
                add(new PercentHandledChart());
                add(new PeriodsHandledChart());
                add(new PolyStraightLineSegmentHandledChart());
                add(new StraightLineHandledChart());
                add(new StraightLineSegmentHandledChart());
            }
        });
    }

    /**
     * Returns the registry's own Vector, not a copy.
     */
    public Vector<HandledChart> getAllAvailableHandledCharts() {
        return registeredServices.get(HANDLED_CHART_GROUP);
    }

    public Vector<Indicator> getAllAvailableIndicators() {
        return registeredServices.get(INDICATORS_GROUP);
    }

    /**
     * An unknown folder name yields null from the HashMap. T is unchecked, so it must match the
     * element type registered under that name.
     */
    public <T extends Comparable> Vector<T> lookupAllRegisteredServices(String folderName) {
        return instance.registeredServices.get(folderName);
    }

    public AnalysisContents restoreDefaultContents() throws SAXException, IOException {
        AnalysisContents contents = null;
        
        // The layout path is the environment's application root joined with the invest layout
        // cache name using the platform separator.
        String defaultQuoteContents = SwingMoneyView.singleInstance.getEnvironment().getApplicationRoot() +
                File.separator + Constants.SYS_FI_CACHE_INVEST_LAYOUT;
        // If no file exists, nothing is parsed and null is returned, so callers must handle a null
        // result.
        if (FileUtil.exists(defaultQuoteContents)) {
            InputStream is = new FileInputStream(defaultQuoteContents);

            XMLReader xmlReader = XMLUtil.createXMLReader();
            ContentsParseHandler handler = new ContentsParseHandler();
            xmlReader.setContentHandler(handler);
            // The SAX parse drives the handler, which assembles the AnalysisContents read next.
            // Parse errors surface as SAXException to the caller.
            xmlReader.parse(new InputSource(is));
            contents = handler.getContents();
            is.close();
        }
        return contents;
    }

    public void restoreProperties() {

    }

    public void saveContents(AnalysisContents contents) {

    }

    public void saveProperties() {

    }
}
