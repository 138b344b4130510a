package com.talvefen.mymoney.components.visualization;

import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.list.DateRangesList;
import com.talvefen.mymoney.components.swing.MultilineToolTip;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.derby.DBView;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.TimeSeriesSQLHolder;
import com.talvefen.mymoney.shared.datatypes.dao.HistoryRangedDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.SearchResultsDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;
import javax.swing.border.LineBorder;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.jdbc.JDBCCategoryDataset;
import org.jfree.text.G2TextMeasurer;
import org.jfree.text.TextBlock;
import org.jfree.text.TextUtilities;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

/**
 * The HistoryBarChart is the historical Bar Chart for the object it is
 * constructed with, built from a history SQL query over the selected date range.
 * 
 * The X axis shows the month and year in MMM-yy format (eg. Jan-05), and the Y
 * axis shows the negative and positive totals.
 */
public class HistoryBarChart {

	ChartPanel chartPanel;
	
	Vector<TimeSeriesSQLHolder> timeSeries = new Vector<TimeSeriesSQLHolder>();
	DateRange chartRange = DateRange.ALL;
	DateRangesList dateRangeList;
    
	JPanel content;
	
	IAmbiguous entry;
	
	/**
	 * @param entry an Account, Payee, Category, or Schedule for constructing the search
	 * @throws SQLException
	 */
	public HistoryBarChart(IAmbiguous entry) throws SQLException {
		this.entry = entry;

		content = new JPanel();
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		
		chartPanel = new ChartPanel(createChart(entry, createDataset(entry))) {
			public JToolTip createToolTip() {
                return new MultilineToolTip();
            }
		};
		// These tooltip settings change the shared ToolTipManager, so they affect every component
		// in the application.
		ToolTipManager.sharedInstance().setEnabled(true);
		ToolTipManager.sharedInstance().setInitialDelay(10);
		
		// Zoom is allowed on the horizontal axis only.
		chartPanel.setMouseZoomable(true, false);
		chartPanel.setBorder(LineBorder.createBlackLineBorder());
        dateRangeList = new DateRangesList();
        dateRangeList.setSelectedItem(chartRange);
        content.add(chartPanel);
        content.add(UiUtil.createLabeledComboBox(dateRangeList, I18n.getString("dialog.find.daterange", "Date Range:"), DateRange.ALL));
		
		dateRangeList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Stores the new range first, because createDataset and the chart title read the
                // field, not the argument.
                chartRange = (DateRange) dateRangeList.getSelectedItem();
                rebuildChart();
            }
        });

		//We mirror the same border as other dialog components
		UiUtil.setDialogFormComponentBorder(dateRangeList);
	}

	/**
	 * Rebuild chart with latest data
	 */
	public void rebuildChart(){
		// Rebuilds from the current entry and stored range, for example after setChartRange.
		rebuildChart(entry, chartRange);
	}
	
	/**
	 * Rebuilds the chart
	 * 
	 * @param entry
	 * @param chartRange
	 */
	private void rebuildChart(IAmbiguous entry, DateRange chartRange) {
		try {
			// A whole new chart and dataset replace the old ones, re-querying the database. Zoom
			// and tooltip settings are reapplied because they belong to the panel's chart setup.
			chartPanel.setChart(createChart(entry, createDataset(entry)));
			chartPanel.setMouseZoomable(true, false);
			chartPanel.setDisplayToolTips(true);
		} catch (SQLException e) {
			ExceptionDialog.showException(e);
		}
	}

	/**
	 * Creates a category dataset (JDBCCategoryDataSet) 
	 * ready for JFreeChart
	 * 
	 * @param entry
	 * @return CategoryDataset
	 * @throws SQLException
	 */
	private CategoryDataset createDataset(IAmbiguous entry) throws SQLException {

		// Uses the field chartRange, not a parameter, so the range must be set before this call.
		// timeSeries is passed in with the query and may be filled there.
		String historySQLQuery = HistoryRangedDAO.createHistoryQuery(
				SwingMoneyView.singleInstance, entry, chartRange, timeSeries);
		
		// The query text is built by HistoryRangedDAO and executed at once on the shared
		// connection. The dataset is a snapshot, so new data needs rebuildChart.
		return new JDBCCategoryDataset(SwingMoneyView.singleInstance.getDBView().getConnection(), historySQLQuery);
	}

	/**
	 * Creates a bar JFreeChart from the CategoryDataset
	 * 
	 * @param entry
	 * @param dataset
	 * @return Chart
	 */
	private JFreeChart createChart(IAmbiguous entry, CategoryDataset dataset) {
		
		// create the chart
		JFreeChart chart = ChartFactory.createBarChart(entry.toString() + " - " + chartRange.getText(),	
				null, // x axis label
				null, // y axis label
				dataset, // data
				PlotOrientation.VERTICAL,
				false, // include legend?
				true, // tooltips?
				false // URLs?
				);

		// Formatting
		CategoryPlot plot = chart.getCategoryPlot();
		
        CategoryAxis xAxis = new CategoryAxis()
		{
            protected TextBlock createLabel(Comparable category, float width, RectangleEdge edge, Graphics2D g2 )
            {
            	
            	String text = "";
            	//If a valid date
            	if(category != null && StringUtils.isValid(category.toString())){
            		// Category keys are expected as "year-month", with a 1-based month. For
            		// example, "2005-1" becomes "Jan-05". Any other shape, or an unparsable part
            		// (-1), gives an empty label rather than an exception.
            		String[] parts = StringUtils.splitStr(category.toString(),'-');
            		if(parts != null && parts.length == 2){
            			int year = StringUtils.parseInt(parts[0]);
            			int month = StringUtils.parseInt(parts[1]);
            			if(year != -1 && month != -1){
            				// The day of month is set to the 1st, so a shorter month cannot
            				// roll into the next month and mislabel the bar.
            				Calendar now = Calendar.getInstance();
            				now.set(Calendar.DAY_OF_MONTH, 1);
            				now.set(Calendar.YEAR, year);
            				// Calendar months are 0-based, hence the minus one.
            				now.set(Calendar.MONTH, month -1);
            				text = new SimpleDateFormat("MMM-yy").format(now.getTime());
            			}
            		}
            	}else{
            		text = "";
            	}
            	
                // Single-line label (one line maximum), wrapped to the category width.
                return TextUtilities.createTextBlock(text, getTickLabelFont(category), getTickLabelPaint(category), width, 1, new G2TextMeasurer( g2 ) );
            }
        };
    	
		xAxis.setLowerMargin(0.15); // percentage of space before first bar
		xAxis.setUpperMargin(0.15); // percentage of space after last bar
		xAxis.setCategoryMargin(0.06); // percentage of space between categories
		plot.setDomainAxis(xAxis);
		
		ValueAxis yAxis = plot.getRangeAxis();
		// Integer tick units keep the axis free of fractional amounts.
		yAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		yAxis.setLowerMargin(0.15); // percentage of space below the lowest value
		yAxis.setUpperMargin(0.15); // percentage of space above the highest value
		
        plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
        
        //set a single marker at zero
        ValueMarker baseline = new ValueMarker(0.0);
        baseline.setPaint(ColorUtil.POSTIT_BLUE);
        baseline.setStroke(new BasicStroke(1.2f));
        plot.addRangeMarker(baseline, Layer.FOREGROUND);
		
        chart.setBackgroundPaint(java.awt.Color.white);
        plot.setBackgroundPaint(java.awt.Color.white);
		plot.setDomainGridlinePaint(ColorUtil.POSTIT_BLUE);
		plot.setRangeGridlinePaint(ColorUtil.POSTIT_BLUE);
		plot.setForegroundAlpha(0.7f);
		
		BarRenderer renderer = new NegativePositiveBarRenderer();
        // Only series 0 gets labels and tooltips, so the dataset is treated as a single series.
        renderer.setSeriesItemLabelsVisible(0, true);
        renderer.setSeriesItemLabelGenerator(0, new StandardCategoryItemLabelGenerator());
        // The tooltip shows the category on one line and the amount, formatted in the system
        // currency, on the next; MultilineToolTip renders the line break.
        renderer.setSeriesToolTipGenerator(0, new StandardCategoryToolTipGenerator("{1}\n{2}",NumberFormat.getCurrencyInstance( I18n.getSystemSwingLocale()) ) );
        renderer.setDrawBarOutline(true);
     // set the maximum bar width
        renderer.setMaximumBarWidth(0.15); 
        
        renderer.setSeriesPositiveItemLabelPosition(0, new ItemLabelPosition(ItemLabelAnchor.CENTER, TextAnchor.CENTER, TextAnchor.CENTER, 0.0));
        renderer.setSeriesNegativeItemLabelPosition(0, new ItemLabelPosition(ItemLabelAnchor.CENTER, TextAnchor.CENTER, TextAnchor.CENTER, 0.0));
        
        renderer.setBarPainter(new StandardBarPainter());
        renderer.setShadowVisible(true);
        
        plot.setRenderer(renderer);
		return chart;
	}

	/**
	 * Gets the complete time series list
	 * 
	 * @return Vector<TimeSeriesSQLHolder>
	 */
	public Vector<TimeSeriesSQLHolder> getTimeSeries() {
		return timeSeries;
	}
	
	/**
	 * Sets the time series list
	 * 
	 * @param timeSeries
	 */
	public void setTimeSeries(Vector<TimeSeriesSQLHolder> timeSeries) {
		// Replaces the list given to the next history query.
		this.timeSeries = timeSeries;
	}

	/**
	 * Returns the selected date range for the chart
	 * 
	 * @return DateRange
	 */
	public DateRange getChartRange() {
		return chartRange;
	}
	
	/**
	 * Set the date range for the search
	 * 
	 * @param chartRange
	 */
	public void setChartRange(DateRange chartRange) {
		// Does not redraw the chart or update the combo box; call rebuildChart afterwards.
		this.chartRange = chartRange;
	}
	
	/**
     * A custom renderer that returns a different color for positive values and negative values in
     * a plot.
     */
    class NegativePositiveBarRenderer extends BarRenderer {

        /**
         * Returns the paint for an item. Negative values are painted red,
         * all other values green.
         * 
         * @param row the series.
         * @param column the item.
         * 
         * @return The item color.
         */
        public Paint getItemPaint(int row, int column) { 

        	CategoryDataset dataset = getPlot().getDataset();
            String rowKey = (String) dataset.getRowKey(row);
            String colKey = (String) dataset.getColumnKey(column);
            // Assumes string row and column keys with a non-null value for every cell. A missing
            // value would throw here.
            double value = dataset.getValue(rowKey, colKey).doubleValue();

            if (value < 0.0) {
                // Both gradient points and colours are the same, so the bar is painted in a flat
                // colour. Negatives are red and zero or above is green.
                return  new GradientPaint( 0, 0, ColorUtil.POSTIT_RED, 0, 0, ColorUtil.POSTIT_RED);
            }
            else {
            	return  new GradientPaint( 0, 0, ColorUtil.POSTIT_GREEN, 0, 0, ColorUtil.POSTIT_GREEN);
            }
        } 

	}
	
	/**
	 * Returns the content (that is what needs to be added)
	 * to the application tab or frame.
	 * 
	 * @return JPanel 
	 */
	public JPanel getContent() {
		return content;
	}

	/**
	 * Sets the chart content
	 * 
	 * @param content
	 */
	public void setContent(JPanel content) {
		// Only replaces the reference. The chart panel already added to the old content is not
		// moved.
		this.content = content;
	}

	/**
	 * Gets the current chart panel
	 * 
	 * @return ChartPanel
	 */
	public ChartPanel getChartPanel() {
		return chartPanel;
	}

	/**
	 * Sets a chart panel
	 * 
	 * @param chartPanel
	 */
	public void setChartPanel(ChartPanel chartPanel) {
		// Does not add the new panel to content, and later rebuilds use this reference.
		this.chartPanel = chartPanel;
	}
	
	/**
	 * 
	 * @param args
	 */
	public static void main(String[] args) {

		try {
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
			I18n.maybeLoad();
			
			SwingMoneyView.singleInstance.getEnvironment().LoadConfigurationFile(
					SwingMoneyView.singleInstance.getEnvironment().getUserConfigurationFile());

			Money.unlockJideLicense();
			Money.registerLookAndFeel(SwingMoneyView.singleInstance.getEnvironment());
			Money.reRegisterSystemColors("HomeStead");// NON-NLS
			
			SwingMoneyView.singleInstance.getEnvironment().setTransientProperty("_debug_flag", true);
			
			DBView db = SwingMoneyView.singleInstance.getDBView();
			
			// Opens the most recently used file before charting, because createDataset needs a
			// live connection.
			db.openConnection(false, null, true, SwingMoneyView.singleInstance.getEnvironment().getMostRecentFile(), null);
			System.out.println("Opened " + SwingMoneyView.singleInstance.getEnvironment().getMostRecentFile());// NON-NLS
			SearchResultsDialog.createAndShowDialog(moneyView, CachedAccounts.getInstance(moneyView).get(1L), "Some text",
					new CategoryDomainModel(1002L,-1L,"Payroll"), true);

			// The frame holds only the chart panel, not content, so the date range combo box is
			// left out here.
			HistoryBarChart barChart = new HistoryBarChart(new PayeeDomainModel(7L));
			JFrame frame = new JFrame("Debug");// NON-NLS
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setSize(400, 400);
			frame.getContentPane().add(barChart.getChartPanel(),BorderLayout.CENTER);
			frame.pack();
			frame.setVisible(true);
		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}	
}
