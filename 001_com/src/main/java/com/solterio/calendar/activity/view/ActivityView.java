package com.solterio.calendar.activity.view;

import com.solterio.ashape.interaction.InteractionListener;
import com.solterio.ashape.interaction.Interactor;
import com.solterio.calendar.activity.Activity;
import com.solterio.calendar.category.Categorizable;
import com.solterio.util.PropertyProvider;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.dates.TimeSpan;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * The view of an activity in a container, e.g. one view for each recurrence of the activity
 * in a date area. The view has the bounds it is painted within and the interactors for its shapes.
 */
public interface ActivityView extends TimeSpan, Categorizable, PropertyProvider, Comparable
{
	/**
	 * @return The activity that is viewed.
	 */
	public Activity getModel();

	/**
	 * @return The date range that the view shows, e.g. one recurrence of the activity.
	 */
	public ImmutableDateRange getViewDateRange();

	/**
	 * @return The component the view is shown in.
	 */
	public JComponent getContainer();

	/**
	 * Receives the interaction events that are fired for the interactors of this view.
	 */
	public InteractionListener getInteractionListener();

	public void setInteractionListener(InteractionListener listener);

	public Interactor[] getInteractors();

	/**
	 * These interactors override the attributes of the named shapes in the paint object of this
	 * view.
	 */
	public void setInteractors(Interactor[] interactors);

	/**
	 * @return The object the renderer paints the view with, e.g. a shape.
	 */
	public Object getPaintObject();

	public void setPaintObject(Object obj);

	/**
	 * @return The bounds of the view, e.g. one for each row it spans. May be <code>null</code>.
	 */
	public Rectangle[] getBounds();

	/**
	 * @param bounds The new bounds or <code>null</code> if the view is not shown.
	 */
	public void setBounds(Rectangle[] bounds);

	/**
	 * The union of getBounds. getPaddedBoundsUnion adds getPadding around it.
	 */
	public Rectangle getBoundsUnion();

	/**
	 * @return The union of the bounds with the padding added.
	 */
	public Rectangle getPaddedBoundsUnion();

	/**
	 * Added around the bounds union, e.g. so that painting outside the bounds is repainted too.
	 */
	public Insets getPadding();

	public void setPadding(Insets padding);

	/**
	 * Repaints the view in its container.
	 */
	public void repaint();

	/**
	 * Repaints only the given area of the container.
	 */
	public void repaint(Rectangle rect);

	/**
	 * Marks the view for new layout and painting.
	 */
	public void invalidate();

	/**
	 * Releases the listeners of the view.
	 */
	public void dispose();
}
