/*
 * SAX callbacks that build one AnalysisContents from saved XML: the contents element creates it,
 * each indicator element starts a descriptor that opt elements fill and the matching end tag adds,
 * and each drawing element creates a drawing descriptor at once. The pending indicator descriptor
 * is the only state kept between callbacks, so opt elements outside an indicator are dropped, as
 * are indicators and drawings before a contents element.
 */
package com.talvefen.invest.analysis.descriptor;

import com.talvefen.invest.math.timeseries.computable.Option;
import com.talvefen.invest.shared.timeseries.TimeSeriesFrequency;
import com.talvefen.invest.shared.timeseries.descriptor.AnalysisContents;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads saved analysis contents:
 * 
 * <pre>
 * &lt;contents symbol="..."&gt;
 *   &lt;indicator class="...MAIndicator" active="true" unit="DAY" nunits="1"&gt;
 *     &lt;opt name="Period 1" value="5"/&gt;
 *   &lt;/indicator&gt;
 *   &lt;drawing layer="Layer 1" unit="DAY" nunits="1"/&gt;
 * &lt;/contents&gt;
 * </pre>
 * 
 * A missing frequency means daily.
 */
public class ContentsParseHandler extends DefaultHandler {

	private AnalysisContents contents;
	private IndicatorDescriptor indicatorDescriptor;

	public AnalysisContents getContents() {
		return contents;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs) {
		if ("contents".equals(qName)) {
			contents = new AnalysisContents(attrs.getValue("symbol"));
		} else if ("indicator".equals(qName) && contents != null) {
			indicatorDescriptor = new IndicatorDescriptor();
			indicatorDescriptor.set(attrs.getValue("class"), frequency(attrs));
			indicatorDescriptor.setActive(Boolean.parseBoolean(attrs.getValue("active")));
		} else if ("opt".equals(qName) && indicatorDescriptor != null) {
			// The value is parsed as a double, so a missing or non-numeric value throws from
			// Double.valueOf; only the name and value are kept, and the other three arguments are
			// null.
			indicatorDescriptor.getOpts().add(new Option(attrs.getValue("name"), Double.valueOf(attrs.getValue("value")), null, null, null));
		} else if ("drawing".equals(qName) && contents != null) {
			contents.createDescriptor(DrawingDescriptor.class, attrs.getValue("layer"), frequency(attrs));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if ("indicator".equals(qName) && indicatorDescriptor != null) {
			contents.addDescriptor(indicatorDescriptor);
			indicatorDescriptor = null;
		}
	}

	/**
	 * Without a unit the result is daily, whatever nunits says; a unit without nunits counts one
	 * unit, e.g. unit="DAY" nunits="5" gives five days, and an unknown unit name throws from
	 * valueOf.
	 */
	private static TimeSeriesFrequency frequency(Attributes attrs) {
		String unit = attrs.getValue("unit");
		if (unit == null) {
			return TimeSeriesFrequency.DAILY;
		}
		String nUnits = attrs.getValue("nunits");
		return new TimeSeriesFrequency(TimeSeriesFrequency.Unit.valueOf(unit), nUnits != null ? Integer.parseInt(nUnits) : 1);
	}
}
