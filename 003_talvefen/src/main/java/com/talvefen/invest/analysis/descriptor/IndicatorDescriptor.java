package com.talvefen.invest.analysis.descriptor;

import com.talvefen.invest.indicator.Indicator;
import com.talvefen.invest.math.timeseries.computable.Option;
import com.talvefen.invest.shared.timeseries.TimeSeries;
import com.talvefen.invest.shared.timeseries.descriptor.AnalysisDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Names an indicator class and the option values it is computed with; its service instance is
 * the indicator bound to the series handed to getServiceInstance.
 */
public class IndicatorDescriptor extends AnalysisDescriptor<Indicator> {

	protected final List<Option> opts = new ArrayList<Option>();

	public IndicatorDescriptor() {
	}

	public IndicatorDescriptor(String serviceName, List<Option> opts, boolean active) {
		setServiceName(serviceName);
		for (Option opt : opts) {
			this.opts.add(opt.clone());
		}
		setActive(active);
	}

	public List<Option> getOpts() {
		return opts;
	}

	/**
	 * Creates the indicator named by the service name over the series given as first parameter,
	 * with this descriptor's option values; null when the class cannot be made.
	 */
	@Override
	protected Indicator createServiceInstance(Object... params) {
		try {
			// Any failure, including a class that is not an Indicator, ends in the catch and gives
			// null.
			Indicator indicator = (Indicator) Class.forName(serviceName).getDeclaredConstructor().newInstance();
			// Without a series as first parameter the indicator gets its options but is not
			// initialized.
			if (params.length > 0 && params[0] instanceof TimeSeries) {
				indicator.init((TimeSeries) params[0]);
			}
			indicator.setOpts(opts);
			return indicator;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public String getDisplayName() {
		Indicator indicator = getCreatedServerInstance();
		// With no created indicator the simple class name is shown: "a.b.MAIndicator" gives
		// "MAIndicator".
		return indicator != null ? indicator.getName() : serviceName.substring(serviceName.lastIndexOf('.') + 1);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof IndicatorDescriptor)) {
			return false;
		}
		IndicatorDescriptor other = (IndicatorDescriptor) o;
		// Option values take no part in equality, so a descriptor with changed options still finds
		// the view kept under it in a map.
		return serviceName != null && other.idEquals(serviceName, frequency);
	}

	@Override
	public int hashCode() {
		// Only the service name is hashed; descriptors differing in frequency share a hash.
		return serviceName != null ? serviceName.hashCode() : 0;
	}
}
