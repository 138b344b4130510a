package com.solterio.calendar.activity.view;

import com.solterio.ashape.interaction.InteractionListener;
import com.solterio.ashape.interaction.Interactor;
import com.solterio.calendar.activity.Activity;
import com.solterio.util.PropertyKey;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.dates.MutableDateRange;

import java.lang.ref.WeakReference;

import javax.swing.JComponent;

/**
 * Holds the container and listener weakly so a view never keeps a discarded component or listener
 * alive; the activity model is held strongly.
 */
public abstract class AbstractActivityView implements ActivityView
{
    private final WeakReference containerRef;
    private WeakReference listenerRef;
    private Activity model;

	private final ImmutableDateRange dateRange;
    private Interactor[] interactors = null;
    private Object paintObject;

	/**
	 * Creates a new instance that covers the same date range as its model (i.e. {@link #getViewDateRange()}
	 * will return {@link #getModel()}'s {@link Activity#getBaseDateRange()}).
	 *
	 * @param container The component that handles repaints for this view. May not be <code>null</code> but will
	 *		be kept as a WeakReference.
	 * @param activity The model for this view. May not be <code>null</code>. The hard reference will be
	 *		kept.
	 * @param listener An instance to be notified of interactions. May be <code>null</code>. The WeakReference
	 *		of this instance will be used. Inform the broker to handle the case of it not existing.
	 */
    protected AbstractActivityView(JComponent container, Activity activity, InteractionListener listener)
    {
		// A null date range makes the view follow the model's base date range.
		this(container, activity, listener, null);
    }

    /**
     *
	 * @param container The component that handles repaints for this view. May not be <code>null</code> but will
	 *     be kept as a WeakReference.
     * @param activity The model for this view. May not be <code>null</code>. The hard reference will be
	 *     kept.
     * @param listener An instance to be notified of interactions. May be <code>null</code>. The WeakReference
	 *     of this instance will be used. Inform the broker to handle the case of it not existing.
     * @param dateRange The date range of this view, or <code>null</code> to use the model's base date range.
     */
    protected AbstractActivityView(JComponent container, Activity activity, InteractionListener listener, ImmutableDateRange dateRange)
    {
        containerRef = new WeakReference(container);
        this.model = activity;
        listenerRef = new WeakReference(listener);
		this.dateRange = dateRange;
    }

	public void dispose()
	{
		// Clearing the references and cached painters makes a disposed view unusable for painting
		// or interaction.
		containerRef.clear();
        listenerRef.clear();
        setInteractors(null);
        setPaintObject(null);
	}

	/**
	 * Invoked to remove pre-processed visual information (interactors and the painters) from this activity
	 * view. Implementors may use this to indicate that the activity has changed so that new paint and interaction
	 * values are generated or that this activity view is to be reused by a new activity. The container of this
	 * activity view may however not change.
	 * <p>
	 * In other words, the view or the model (or the link between them) may have changed and visual information
	 * has to be regenerated. <code>Interactor</code>s are allowed to have data stored until the composition has
	 * changed; there is no fixed point of when this is.
	 * <p>
	 * No model change should however occur. If that is to be done then the {@link #dispose()} method should be
	 * called on this view and a new that has been configured with the new model should be obtained instead.
	 */
	public void invalidate()
	{
		// Forces the renderer to rebuild the paint object and interactors on the next paint.
		setPaintObject(null);
		setInteractors(null);
	}

    public ImmutableDateRange getViewDateRange()
    {
    	// Evaluated on every call, so a view without its own range tracks later changes of the
    	// model's range.
    	return dateRange == null ? model.getBaseDateRange() : dateRange;
    }

	public Activity getModel()
	{
    	return model;
	}

	public MutableDateRange getDateRangeClone()
	{
		return getViewDateRange().getDateRangeClone();
	}

	public DateRangeI getDateRangeForReading()
	{
		return getViewDateRange();
	}

	public MutableDateRange getWritableDateRange()
	{
		// The view's range is read-only; changes have to go through the model.
		throw new UnsupportedOperationException("Activity view's date range not directly writeable!");
	}

	public JComponent getContainer()
    {
        // May return null once the container has been garbage collected.
        return (JComponent) containerRef.get();
    }

    public Object getProperty(PropertyKey key)
    {
        return model.getProperty(key);
    }

    public boolean containsProperty(PropertyKey key)
    {
        return model.containsProperty(key);
    }

    public InteractionListener getInteractionListener()
    {
        return (InteractionListener) listenerRef.get();
    }

    public void setInteractionListener(InteractionListener listener)
    {                                   
        // Only replaced when a different listener is given, avoiding a new WeakReference per call.
        if (listenerRef.get() != listener)
            listenerRef = new WeakReference(listener);
    }

    public void setInteractors(Interactor[] interactors)
    {
        this.interactors = interactors;
    }

    public Interactor[] getInteractors()
    {
        return this.interactors;
    }

    public void setPaintObject(Object obj)
    {
        this.paintObject = obj;
    }

    public Object getPaintObject()
    {
    	return paintObject;
    }

	public int compareTo(Object o)
	{
		DateRangeI dr2 = ((ActivityView) o).getViewDateRange();
		DateRangeI dr1 = getViewDateRange();

		long l;
		// Longs are compared by sign instead of being cast to int, which could overflow for
		// far-apart dates.
		if ((l = (dr1.getStartMillis() - dr2.getStartMillis())) < 0)
		{
			return -1;
		}
		else if (l > 0)
		{
			return 1;
		}
		else
		{
			if ((l = (dr1.getEndMillis() - dr2.getEndMillis())) != 0)
			{
				return l < 0 ? -1 : 1;
			}
			else
			{
				// Views with identical ranges are ordered by model identity; equal only for the
				// same model, although distinct models can share an identity hash.
				return System.identityHashCode(getModel()) - System.identityHashCode(((ActivityView)o).getModel());
			}
		}
	}



	// ************************************************************************************************
	//                                       Category management
	// ************************************************************************************************

	public Object[] getCategoryIDs()
	{
		return model.getCategoryIDs();
	}

	public void setCategoryIDs(Object[] categoryIDs)
	{
		model.setCategoryIDs(categoryIDs);
	}

	public boolean isCategory(Object category)
	{
		return model.isCategory(category);
	}

	public void addCategoryID(Object categoryID, int index)
	{
		model.addCategoryID(categoryID, index);
	}

	public void removeCategoryID(Object categoryID)
	{
		model.removeCategoryID(categoryID);
	}
}
