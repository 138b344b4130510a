/*
 * Colors the stacked-area polygons by the sign of each item's TOTAL, with the saturation scaled
 * against the largest total of that sign among visible items; subclasses pick the two base colors.
 */
package com.talvefen.mymoney.components.visualization;

import java.awt.Color;
import java.util.Iterator;

import prefuse.action.assignment.ColorAction;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;

public abstract class VoyagerColorFunctionByName extends ColorAction {

	private double peakPositive = 0;

	private double peakNegative = 0;

	public VoyagerColorFunctionByName(String group, String[] columns) {
		super(group, VisualItem.FILLCOLOR);
	}

	/**
	 * Before coloring, it finds the largest absolute total of each sign among visible items, so
	 * getColor can divide by it.
	 */
	@Override
	public void run(double frac) {
		Iterator iter = m_vis.visibleItems(m_group);
		while (iter.hasNext()) {
			VisualItem item = (VisualItem) iter.next();
			double total = getTotal(item);
			if (total < 0) {
				peakNegative = Math.max(Math.abs(total), peakNegative);
			} else {
				peakPositive = Math.max(Math.abs(total), peakPositive);
			}
		}
		super.run(frac);
	}

	/**
	 * Hovered items get full saturation. Otherwise saturation is total/peak, and ratios below 0.4
	 * are turned into 0.65 minus the ratio. Example: 30 of peak 100 gives 0.35, and 80 of 100
	 * gives 0.8.
	 */
	@Override
	public int getColor(VisualItem item) {

		double total = item.getDouble("TOTAL");

		// select the correct color to use, based on the item's total
		boolean positive = total >= 0;
		Color color = positive ? this.getPositiveColor() : this.getNegativeColor();

		// highlight color
		if (item.isHover()) {
			return ColorLib.saturate(color.getRGB(), 1);
		}

		// saturation relative to the peak total of the same sign
		double peakvalue = positive ? peakPositive : peakNegative;
		double itemtotal = Math.abs(getTotal(item));
		double diff = itemtotal / peakvalue;
		float saturation = new Float(diff);

		if (saturation < .4) {
			saturation = .65f - saturation;
		}

		return ColorLib.saturate(color.getRGB(), saturation);
	}

	public abstract Color getPositiveColor();

	public abstract Color getNegativeColor();

	public static double getTotal(VisualItem item) {
		return item.getDouble("TOTAL");
	}
}
