package com.solterio.util.print;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;

/**
 * Paints extra content on printed pages, e.g. a page header. Painters are sorted by their natural
 * order, so implementations are <code>Comparable</code>.
 */
public interface PrintPainter extends Comparable
{
	/**
	 * @return The layer. Painters below 100 are painted under the printed component, the others over it.
	 */
	public int getLayerIndex();

	/**
	 * @param g2d The graphics of the page.
	 * @param pf The page format.
	 * @param printRect The printable bounds of the page.
	 * @param pageIndex The column and row of the page.
	 * @param pageCount The number of page columns and rows.
	 */
	public void paint(Graphics2D g2d, PageFormat pf, Rectangle2D printRect, Point pageIndex, Dimension pageCount);
}
