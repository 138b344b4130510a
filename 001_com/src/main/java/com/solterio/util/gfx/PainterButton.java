/*
 * A Swing button drawn entirely by ScaleableImage painters, choosing one from its enabled, pressed
 * and hover state. It registers itself as its own mouse listener, so mouse events set the pressed
 * and mouseOver flags and repaint, and both painting and preferred size then ask currentPainter
 * for the image. Preferred size is the painter's icon size plus insets and margin unless an
 * explicit size was set, and minimum and maximum size follow it.
 */
package com.solterio.util.gfx;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

public class PainterButton extends JButton implements MouseListener
{
	private ScaleableImage normalPainter;
	private ScaleableImage mouseOverPainter;
	private ScaleableImage pressedPainter;
	private ScaleableImage disabledPainter;

	/**
	 * Shift added to the painted image; pressOffset replaces it only while pressed with the
	 * pointer still over the button.
	 */
	private Point normalOffset = new Point(0, 0);
	private Point pressOffset = new Point(1, 1);

	private transient boolean pressed = false;
	private transient boolean mouseOver = false;

	private Dimension preferredSizeOverride = null;


	public PainterButton()
	{
		this(null, null, null);
	}

	public PainterButton(int thickness, int leftRight, Color shadowColor, Color highlightColor)
	{
		this(new ArrowPainter(thickness, leftRight, shadowColor, highlightColor), null, null);
	}

	public PainterButton(ScaleableImage normalPainter)
	{
		this(normalPainter, null, null);
	}

	public PainterButton(ScaleableImage normalPainter, ScaleableImage mouseOverPainter, ScaleableImage pressedPainter)
	{
		this.normalPainter = normalPainter;
		this.mouseOverPainter = mouseOverPainter;
		this.pressedPainter = pressedPainter;
		// Without this self-registration the state flags never change and the button never shows
		// hover or press.
		addMouseListener(this);
	}

	public void paintComponent(Graphics g)
	{
		if (isOpaque())
			super.paintComponent(g);

		// Works on a clone of the insets so adding the margin leaves the object from getInsets
		// untouched.
		Insets ins = (Insets) getInsets().clone();
		GfxUtil.addInsets(ins, getMargin());

		Point offset = pressed && mouseOver ? pressOffset : normalOffset;

		ScaleableImage painter = currentPainter();
		if (painter != null)
			painter.drawImage((Graphics2D) g, offset.x + ins.left, offset.y + ins.top,
					getWidth() - ins.left - ins.right, getHeight() - ins.top - ins.bottom);
	}

	/**
	 * Disabled wins over pressed, pressed over hover; a null painter for the chosen state falls
	 * back to normalPainter. Example: pressed, then dragged outside gives mouseOver false, so
	 * normalPainter is used.
	 */
	private ScaleableImage currentPainter()
	{
		ScaleableImage painter = null;

		if (!isEnabled()) {
			painter = disabledPainter;
		} else if (pressed && mouseOver) {
			painter = pressedPainter;
		} else if (mouseOver) {
			painter = mouseOverPainter;
		}

		if (painter != null)
			return painter;

		return normalPainter;
	}

	public Dimension getPreferredSize()
	{
		if (preferredSizeOverride != null)
			return new Dimension(preferredSizeOverride);

		Insets ins = (Insets) getInsets().clone();
		GfxUtil.addInsets(ins, getMargin());

		ScaleableImage painter = currentPainter();
		// Depends on the current painter, so the preferred size can change as hover or press state
		// changes.
		if (painter != null)
			return new Dimension(painter.getIconWidth() + ins.left + ins.right, painter.getIconHeight() + ins.top + ins.bottom);

		return new Dimension();
	}

	/**
	 * Set the preferredSize of this button.
	 *
	 * @param preferredSize The new preferred size.
	 */
	public void setPreferredSize(Dimension preferredSize)
	{
		// Kept separately because getPreferredSize is overridden; passing null returns to the
		// painter-based size.
		this.preferredSizeOverride = preferredSize;
		super.setPreferredSize(preferredSize);
	}

	public Dimension getMinimumSize()
	{
		// Minimum and maximum equal the preferred size, so layouts keep the button at one size.
		return getPreferredSize();
	}

	public Dimension getMaximumSize()
	{
		return getPreferredSize();
	}

	public Point getNormalOffset()
	{
		return normalOffset;
	}

	public void setNormalOffset(Point normalOffset)
	{
		this.normalOffset = normalOffset;
	}

	public Point getPressOffset()
	{
		return pressOffset;
	}

	public void setPressOffset(Point pressOffset)
	{
		this.pressOffset = pressOffset;
	}

	public ScaleableImage getNormalPainter()
	{
		return normalPainter;
	}

	public void setNormalPainter(ScaleableImage normalPainter)
	{
		this.normalPainter = normalPainter;
	}

	public ScaleableImage getMouseOverPainter()
	{
		return mouseOverPainter;
	}

	public void setMouseOverPainter(ScaleableImage mouseOverPainter)
	{
		this.mouseOverPainter = mouseOverPainter;
	}

	public ScaleableImage getPressedPainter()
	{
		return pressedPainter;
	}

	public void setPressedPainter(ScaleableImage pressedPainter)
	{
		this.pressedPainter = pressedPainter;
	}

	public ScaleableImage getDisabledPainter()
	{
		return disabledPainter;
	}

	public void setDisabledPainter(ScaleableImage disabledPainter)
	{
		this.disabledPainter = disabledPainter;
	}

	public void mouseEntered(MouseEvent e)
	{
		mouseOver = true;
		repaint();
	}

	public void mouseExited(MouseEvent e)
	{
		mouseOver = false;
		repaint();
	}

	public void mousePressed(MouseEvent e)
	{
		// Only the left button sets pressed; other buttons leave the state alone.
		if (SwingUtilities.isLeftMouseButton(e)) {
			pressed = true;
			repaint();
		}
	}

	public void mouseReleased(MouseEvent e)
	{
		if (SwingUtilities.isLeftMouseButton(e)) {
			pressed = false;
			repaint();
		}
	}

	public void mouseClicked(MouseEvent e)
	{
	}
}
