package com.talvefen.invest.ui.windows;

import com.talvefen.invest.analysis.chartview.AnalysisChartViewContainer;
import com.talvefen.invest.analysis.chartview.ChartingController;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.shared.quoteseries.QuoteTimeSeries;
import com.talvefen.invest.shared.timeseries.TimeSeriesFrequency;
import com.talvefen.invest.shared.timeseries.descriptor.AnalysisContents;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The analysis charts of one security, a tab for each frequency its quotes are held at. The
 * component last made or last given the focus is the selected one, that the chart actions work
 * on.
 */
public class AnalysisChartTabbedComponent extends JPanel {

	private static final long serialVersionUID = 8650196730386927371L;

	/**
	 * Static, so all instances share one selection, and the last selected component stays
	 * referenced.
	 */
	private static AnalysisChartTabbedComponent selected;

	protected final MoneyView moneyView;
	protected final SecurityValueModel security;
	protected final JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);

	public AnalysisChartTabbedComponent(MoneyView moneyView, SecurityValueModel security, AnalysisContents contents) {
		super(new BorderLayout(0, 0));
		this.moneyView = moneyView;
		this.security = security;
		// Null contents leaves the security's descriptor as it is; the controllers still receive
		// null.
		if (contents != null) {
			contents.updateDescriptor(security);
		}
		// One tab per frequency, in the map's iteration order.
		for (Map.Entry<TimeSeriesFrequency, QuoteTimeSeries> entry : security.getQuoteTimeSeriesMap().entrySet()) {
			ChartingController controller = new ChartingController(entry.getValue(), contents);
			AnalysisChartViewContainer container = controller.createChartViewContainer(AnalysisChartViewContainer.class, this);
			tabbedPane.addTab(entry.getKey().toString(), container);
		}
		add(tabbedPane, BorderLayout.CENTER);
		// Made focusable so the component can take focus, and with it the selection.
		setFocusable(true);
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				selected = AnalysisChartTabbedComponent.this;
			}
		});
		// A newly made component is selected without waiting for focus.
		selected = this;
	}

	/**
	 * The selected component, or null when none was made.
	 */
	public static AnalysisChartTabbedComponent getSelected() {
		return selected;
	}

	/**
	 * The view container of the selected tab, or null when there is no tab.
	 */
	public AnalysisChartViewContainer getSelectedViewContainer() {
		// The cast holds because every tab is added as an AnalysisChartViewContainer.
		return (AnalysisChartViewContainer) tabbedPane.getSelectedComponent();
	}
}
