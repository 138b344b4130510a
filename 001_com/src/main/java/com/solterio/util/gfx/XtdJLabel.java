/*
 * A JLabel whose text antialiasing can be forced on or off, or left to the Graphics it is painted
 * with.
 */
package com.solterio.util.gfx;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;

/** A JLabel that allows setting the antialiased drawing of text
 *
 */
public class XtdJLabel extends JLabel
{
	private Boolean antiAliased = null;  // null means the current rendering hint is left as is

	public XtdJLabel()
	{
		super();
	}

	public XtdJLabel(Icon image)
	{
		super(image);
	}

	public XtdJLabel(Icon image, int horizontalAlignment)
	{
		super(image, horizontalAlignment);
	}

	public XtdJLabel(String text)
	{
		super(text);
	}

	public XtdJLabel(String text, int horizontalAlignment)
	{
		super(text, horizontalAlignment);
	}

	public XtdJLabel(String text, Icon icon, int horizontalAlignment)
	{
		super(text, icon, horizontalAlignment);
	}

	public void setAntiAlias(Boolean antialias)
	{
		antiAliased = antialias;
		// Repaints so the new setting shows at once.
		repaint();
	}

	public Boolean getAntiAliased()
	{
		return antiAliased;
	}

	public void paintComponent(Graphics g)
	{
		if (antiAliased != null) {
			// Requires a Graphics2D whenever the setting is non-null.
			Graphics2D g2 = (Graphics2D) g;
			// Saved here and restored after painting, so the shared Graphics keeps its previous
			// hint for later painting.
			Object hint = g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, antiAliased.booleanValue() ?
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

			super.paintComponent(g);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, hint);
		} else {
			super.paintComponent(g);
		}
	}
}
