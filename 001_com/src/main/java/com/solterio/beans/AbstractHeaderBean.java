package com.solterio.beans;

import com.solterio.calendar.header.Header;

import java.awt.Paint;

/**
 * The base of the beans that wrap a header of a {@link DateAreaBean}. The bean creates its header
 * when asked and creates it again when a property changes.
 */
public abstract class AbstractHeaderBean extends AbstractBean
{
	private static final long serialVersionUID = 1L;

	/**
	 * Not serialized. After reading, the bean has no container until setDateAreaContainer is
	 * called.
	 */
	private transient DateAreaBean container = null;

	/** 1 = NORTH, 2 = WEST, 3 = SOUTH, 4 = EAST. */
	private int edge = 1;
	/** 0 none, 1 the top/left corner, 2 the bottom/right corner, 3 both. */
	private int expandToCorner = 0;
	private boolean visible = true;
	/**
	 * Not serialized, so after reading, the background paint is null.
	 */
	protected transient Paint bgPaint = null;

	/**
	 * @return The header of this bean, created if needed. May be <code>null</code>.
	 */
	public abstract Header getHeader();

	/**
	 * Drops the header so that the next {@link #getHeader()} creates it with the current properties.
	 */
	protected abstract void recreateHeader();

	public DateAreaBean getContainer()
	{
		return container;
	}

	/**
	 * @param container The container the header is shown in, or <code>null</code>.
	 * @return If the container changed.
	 */
	public boolean setDateAreaContainer(DateAreaBean container)
	{
		if (this.container == container)
			return false;

		this.container = container;
		// Drops the header, so that the next getHeader builds it for the new container.
		recreateHeader();
		return true;
	}

	public int getEdge()
	{
		return edge;
	}

	public void setEdge(int edge)
	{
		int old = this.edge;
		// The header is dropped before the event is fired, so listeners that call getHeader get
		// one with the new value.
		if (old != edge) {
			this.edge = edge;
			recreateHeader();
			firePropertyChange("edge", old, edge);
		}
	}

	public int getExpandToCorner()
	{
		return expandToCorner;
	}

	public void setExpandToCorner(int expandToCorner)
	{
		int old = this.expandToCorner;
		if (old != expandToCorner) {
			this.expandToCorner = expandToCorner;
			recreateHeader();
			firePropertyChange("expandToCorner", old, expandToCorner);
		}
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		boolean old = this.visible;
		if (old != visible) {
			this.visible = visible;
			recreateHeader();
			firePropertyChange("visible", old, visible);
		}
	}

	public Paint getBackgroundPaint()
	{
		return bgPaint;
	}

	public void setBackgroundPaint(Paint bgPaint)
	{
		// Unlike the other setters, this one recreates the header and fires even when the paint is
		// the same.
		Paint old = this.bgPaint;
		this.bgPaint = bgPaint;
		recreateHeader();
		firePropertyChange("backgroundPaint", old, bgPaint);
	}

	/**
	 * Lays out and repaints the container, which then shows the current header.
	 */
	protected void revalidateRepaintContainer()
	{
		// Without a container there is nothing to lay out or repaint.
		if (container != null) {
			container.revalidate();
			container.repaint();
		}
	}
}
