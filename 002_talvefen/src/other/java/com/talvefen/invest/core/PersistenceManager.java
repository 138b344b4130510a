/*
 * Singleton registry that maps a group name to a Vector of prototype service objects, plus a
 * reader for the default analysis layout file. The private constructor fills two groups,
 * indicators and handled charts, in a fixed order. The typed getters and
 * lookupAllRegisteredServices return those stored vectors themselves, so any change a caller makes
 * is seen by every later caller. restoreDefaultContents parses the XML layout under the
 * application root into AnalysisContents, and InvestmentsOptionsManager caches the result.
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
import com.talvefen.mymoney.config.Environment;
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
     * Group name to service list. Only the two group constants are put here, and only in the
     * constructor.
     */
    final private HashMap<String, Vector> registeredServices = new HashMap<String, Vector>();
    final public static String HANDLED_CHART_GROUP = "HandledCharts";
    final public static String INDICATORS_GROUP = "Indicators";

    public static PersistenceManager getInstance() {
        // The single instance is created on the first call and reused after that.
        if (instance == null) {
            instance = new PersistenceManager();
        }
        return instance;
    }

    private PersistenceManager() {
        // register indicator services
        registeredServices.put(INDICATORS_GROUP, new Vector() {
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
        // register analysis services
        registeredServices.put(HANDLED_CHART_GROUP, new Vector() {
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

    public Vector<HandledChart> getAllAvailableHandledCharts() {
        // Unchecked cast from the raw Vector stored for this group.
        return (Vector<HandledChart>)registeredServices.get(HANDLED_CHART_GROUP);
    }

    public Vector<Indicator> getAllAvailableIndicators() {
        return (Vector<Indicator>)registeredServices.get(INDICATORS_GROUP);
    }

    /**
     * Use this method to lookup all registered services independently from type.
     * Use of this method means that caller know what he is asking for.
     * 
     * @param folderName name of the folder to lookup all services from registry.
     * @return vector with services found, or null if the group is not registered.
     */
    public <T extends Comparable> Vector<T> lookupAllRegisteredServices(String folderName) {
        // Reads through the static instance. An unregistered name returns null, and the element
        // type T is not checked.
        return instance.registeredServices.get(folderName);
    }

    /**
     * Restore default contents.
     * 
     * @return AnalysisContents parsed from the layout file, or null if the file does not exist
     * @throws SAXException
     * @throws IOException
     */
    public AnalysisContents restoreDefaultContents() throws SAXException, IOException {
        AnalysisContents contents = null;
        // The path is the application root, the platform separator, then the layout file constant.
        String defaultQuoteContents = Environment.getApplicationRoot() + File.separator + Constants.SYS_FI_CACHE_INVEST_LAYOUT;
        // When the file does not exist, no parsing happens and null is returned.
        if (FileUtil.exists(defaultQuoteContents)) {
            InputStream is = new FileInputStream(defaultQuoteContents);
            XMLReader xmlReader = XMLUtil.createXMLReader();
            ContentsParseHandler handler = new ContentsParseHandler();
            xmlReader.setContentHandler(handler);
            // The SAX reader drives the handler over the whole stream, and the handler builds the
            // contents as it goes.
            xmlReader.parse(new InputSource(is));
            contents = handler.getContents();
            is.close();
        }
        return contents;
    }

    public void saveContents(AnalysisContents contents) {
        // not supported yet
    }

    public void restoreProperties() {
        // not supported yet
    }

    public void saveProperties() {
        // not supported yet
    }

}
