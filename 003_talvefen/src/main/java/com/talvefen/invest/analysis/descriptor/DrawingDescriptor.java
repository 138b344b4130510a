package com.talvefen.invest.analysis.descriptor;

import com.talvefen.invest.analysis.chartview.ChartView;
import com.talvefen.invest.analysis.chartview.pane.DrawingPane;
import com.talvefen.invest.shared.timeseries.descriptor.AnalysisDescriptor;

/**
 * Names a drawing layer; the service name is the layer name and the service instance the layer
 * over the chart view handed to getServiceInstance.
 */
public class DrawingDescriptor extends AnalysisDescriptor<DrawingPane> {

	public DrawingDescriptor() {
	}

	@Override
	protected DrawingPane createServiceInstance(Object... params) {
		// Without a chart view as first parameter no layer is made and null is returned.
		if (params.length > 0 && params[0] instanceof ChartView) {
			return new DrawingPane((ChartView) params[0], serviceName);
		}
		return null;
	}

	@Override
	public String getDisplayName() {
		// The layer name is shown as it is.
		return serviceName;
	}

	/**
	 * Clears the drawings of the layer, when it was made.
	 */
	public void removeAllHandledCharts() {
		// Clearing does nothing when getCreatedServerInstance gives null.
		if (getCreatedServerInstance() != null) {
			getCreatedServerInstance().removeAllHandledCharts();
		}
	}
}
