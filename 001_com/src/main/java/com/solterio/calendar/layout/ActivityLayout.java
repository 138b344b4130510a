package com.solterio.calendar.layout;

import com.solterio.calendar.activity.view.ActivityView;
import com.solterio.calendar.grid.DateGrid;
import com.solterio.util.dates.TimeSpanList;
import com.solterio.util.dates.ImmutableDateRange;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Lays out activity views in a date grid, i.e. sets their bounds. Which layout lays out a view is
 * decided by the layout priorities; a layout gives a high priority to the views whose activity has
 * one of its layout contexts.
 */
public abstract class ActivityLayout implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Null means the defaults from getDefaultContexts are used.
	 */
	private String[] layoutContexts = null;

	/**
	 * @return The layout contexts used when none are set.
	 */
	public abstract String[] getDefaultContexts();

	/**
	 * @param view The view.
	 * @return How much this layout wants to lay out the view. The layout with the highest wins.
	 */
	public abstract int getLayoutPriority(ActivityView view);

	/**
	 * Sets the bounds of the views.
	 *
	 * @param grid The grid to lay out in.
	 * @param views The views to lay out.
	 * @param occupiedRects The rectangles taken so far. Layouts may add to it.
	 * @param maxExtent The range to lay out within or <code>null</code>.
	 * @return The views that were laid out.
	 */
	public abstract TimeSpanList layout(DateGrid grid, TimeSpanList views, ArrayList occupiedRects, ImmutableDateRange maxExtent);

	/**
	 * @return The layout contexts, or the default ones if none are set. Never <code>null</code>.
	 */
	public String[] getLayoutContexts()
	{
		// The defaults are asked for again on every call, never stored in the field.
		return layoutContexts != null ? layoutContexts : getDefaultContexts();
	}

	/**
	 * @param layoutContexts The contexts or <code>null</code> for the default ones.
	 */
	public void setLayoutContexts(String[] layoutContexts)
	{
		// The array is kept as passed, so later changes to it by the caller change the contexts.
		this.layoutContexts = layoutContexts;
	}

	/**
	 * @param context The layout context of an activity. May be <code>null</code>.
	 * @return If the context is one of this layout's contexts.
	 */
	public boolean isInContexts(String context)
	{
		// A null context never matches, even if the contexts hold null.
		if (context == null)
			return false;

		String[] contexts = getLayoutContexts();
		for (int i = 0; i < contexts.length; i++) {
			// Equals is called on the context, so null elements in the contexts are passed over.
			if (context.equals(contexts[i]))
				return true;
		}
		return false;
	}
}
