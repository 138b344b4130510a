package com.solterio.calendar.activity.renderer;

import com.solterio.util.dates.TimeSpanList;

import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.event.ChangeListener;

/**
 * Paints activity views.
 */
public interface ActivityViewRenderer
{
	/**
	 * Paints the views in the list that are within the clip.
	 *
	 * @param spanList The activity views.
	 */
	public void paint(Graphics2D g2d, Rectangle clipRect, TimeSpanList spanList);

	/**
	 * @return How much outside the bounds of a view that is painted.
	 */
	public Insets getRepaintMargin();

	/**
	 * Adds a listener that is told when the renderer paints differently.
	 */
	public void addChangeListener(ChangeListener listener, boolean weak);

	/**
	 * Takes a listener that was added with addChangeListener. Afterwards it is not told when the
	 * renderer paints differently.
	 */
	public void removeChangeListener(ChangeListener listener);
}
