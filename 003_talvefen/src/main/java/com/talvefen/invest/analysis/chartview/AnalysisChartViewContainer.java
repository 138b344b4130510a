package com.talvefen.invest.analysis.chartview;

import com.talvefen.invest.analysis.descriptor.IndicatorDescriptor;
import com.talvefen.invest.indicator.Indicator;
import com.talvefen.invest.math.timeseries.TimeSeriesChangeEvent;
import com.talvefen.invest.shared.timeseries.TimeSeriesChangeListener;
import com.talvefen.invest.shared.timeseries.descriptor.AnalysisContents;

import java.awt.GridBagConstraints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

/**
 * The views of an analysis: the quote chart as master view, and the active indicators of the
 * contents for the series' frequency, each on the quote chart or in a view of its own. The
 * indicators are computed again whenever the series changes.
 */
public class AnalysisChartViewContainer extends ChartViewContainer {

	private static final long serialVersionUID = -1772063373419566425L;

	@Override
	protected void initComponents() {
		final AnalysisQuoteChartView quoteView = new AnalysisQuoteChartView(controller);
		setMasterView(quoteView);

		AnalysisContents contents = controller.getContents();
		if (contents != null) {
			for (IndicatorDescriptor descriptor : contents.lookupDescriptors(IndicatorDescriptor.class,
					controller.getMasterSeries().getFrequency())) {
				// Inactive descriptors get no view, and neither do descriptors that give no
				// indicator.
				if (!descriptor.isActive()) {
					continue;
				}
				Indicator indicator = descriptor.getServiceInstance(controller.getMasterSeries());
				if (indicator == null) {
					continue;
				}
				// Computed over the whole series before plotting, so the axes fit its values.
				indicator.computeFrom(0);
				if (indicator.isOverlapping()) {
					quoteView.addOverlappingCharts(indicator);
					// Registered with the quote view, where its variables are drawn, and with no
					// constraints.
					addSlaveView(descriptor, quoteView, null);
				} else {
					// Views of their own stack in one column and stretch both ways.
					GridBagConstraints gbc = new GridBagConstraints();
					gbc.fill = GridBagConstraints.BOTH;
					gbc.gridx = 0;
					addSlaveView(descriptor, new IndicatorChartView(controller, indicator), gbc);
				}
			}
		}

		controller.getMasterSeries().addSeriesChangeListener(new TimeSeriesChangeListener() {
			@Override
			public void seriesChanged(TimeSeriesChangeEvent event) {
				// Iterates over a copy, so the map may change while the indicators recompute.
				for (IndicatorDescriptor descriptor : new ArrayList<IndicatorDescriptor>(descriptorViews.keySet())) {
					descriptor.getServiceInstance(controller.getMasterSeries()).computeFrom(0);
				}
				controller.updateViews();
			}
		});

		// a click on a view selects it and gives the keys to the focusable parent
		MouseAdapter select = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				for (ChartView view : getAllViews()) {
					if (view.getChartPanel() == e.getSource()) {
						setSelectedView(view);
					}
				}
				if (focusableParent != null) {
					focusableParent.requestFocusInWindow();
				}
			}
		};
		// One listener serves every panel, and the event source tells which view was clicked.
		for (ChartView view : getAllViews()) {
			view.getChartPanel().addMouseListener(select);
		}
		adjustViewsHeight(0);
	}

	private java.util.List<ChartView> getAllViews() {
		java.util.List<ChartView> views = new ArrayList<ChartView>();
		views.add(masterView);
		views.addAll(slaveViews);
		return views;
	}
}
