package com.solterio.calendar.activity.view;

import com.solterio.ashape.interaction.InteractionListener;
import com.solterio.ashape.interaction.Interactor;
import com.solterio.calendar.activity.Activity;
import com.solterio.calendar.activity.DefaultActivity;
import com.solterio.util.MigUtil;
import com.solterio.util.dates.ImmutableDateRange;

import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * A self contained implementation of the ActivityView that may be used directly or serve as a base for other specific implementations. In either case, this implementation waits with generating an and caching an interactor until needed (no interaction has occurred or a shapes paint method gets called) to store less data for activities that have not received interactions.
 */
public class DefaultActivityView extends AbstractActivityView implements PropertyChangeListener
{
    /**
     * Shared default; setPadding compares against this instance by identity.
     */
    private static final Insets DEFAULT_PADDING = new Insets(1, 1, 1, 1);

    private Rectangle[] bounds = null;
    private Rectangle boundsUnion = null;
    private Rectangle paddedBoundsUnion = null;
    private Insets padding = DEFAULT_PADDING;

    public DefaultActivityView(JComponent container, Activity activity, InteractionListener listener)
    {
		this(container, activity, listener, null);
    }

    public DefaultActivityView(JComponent container, Activity activity, InteractionListener listener, ImmutableDateRange dateRange)
    {
	    super(container, activity, listener, dateRange);
    }


	public void dispose()
	{
		if (getModel() instanceof DefaultActivity)
		{
			((DefaultActivity) getModel()).clearCachedViews(getContainer());
		}

		super.dispose();
	}

	public void setBounds(Rectangle[] bArr)
    {
        // A null difference means nothing changed or the container is gone, so the bounds are then
        // also not stored.
        Rectangle dirty = getDifference(bArr, bounds);
        if (dirty == null)
            return;

        bounds = bArr;

        boundsUnion = bounds != null ? getUnion(bounds) : null;
        // A copy is padded because addPadding changes the rectangle it is given.
        paddedBoundsUnion = boundsUnion != null ? addPadding(new Rectangle(boundsUnion)) : null;

        // The dirty area is padded so overdraw from both old and new bounds is repainted.
        repaint(addPadding(dirty));
    }

    public Rectangle[] getBounds()
    {
        return bounds;
    }

    public Rectangle getBoundsUnion()
    {
        return boundsUnion;
    }

    public Rectangle getPaddedBoundsUnion()
    {
        return paddedBoundsUnion;
    }

    public void setPadding(Insets padding)
    {
        if (padding == null)
        {
            // Null resets to the default padding; nothing happens if the default is already in
            // use.
            if (this.padding == DEFAULT_PADDING)
                return;
            padding = DEFAULT_PADDING;
        }
        else
        {
            if (padding.equals(this.padding))
                return;
        }

        this.padding = padding;
        // The padded union depends on the padding, so it is rebuilt here.
        paddedBoundsUnion = boundsUnion != null ? addPadding(new Rectangle(boundsUnion)) : null;
    }

    protected Rectangle addPadding(Rectangle r)
    {
        // Works in place; for padding 1 on all sides, (10,10,20,20) becomes (9,9,22,22).
        r.x -= padding.left;
        r.y -= padding.top;
        r.width += (padding.left + padding.right);
        r.height += (padding.top + padding.bottom);

        return r;
    }

    public void setInteractors(Interactor[] interactors)
    {
        // Stop listening to the old interactors' overrides and start listening to the new ones'
        //
        Interactor[] oldInteractors = getInteractors();
        // Old interactors are detached before the new set is installed so this view never gets
        // override events twice or from stale interactors.
        if (oldInteractors != null) {
            for (int i = 0; i < oldInteractors.length; i++)
                oldInteractors[i].removeOverrideListener(this);
        }
        super.setInteractors(interactors);

        interactors = this.getInteractors();
        if (interactors != null) {
            for (int i = 0; i < interactors.length; i++)
                interactors[i].addOverrideListener(this);
        }
    }

    /**
     * Reacts to change in overrides in the array of interactors by repainting this view.
     * @param e The event. Not used.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
        repaint();
    }

    public Insets getPadding()
    {
        return padding;
    }

    public void repaint()
    {
        if (paddedBoundsUnion != null)
            repaint(paddedBoundsUnion);
    }

    public void repaint(Rectangle rect)
    {
        JComponent container;
        if ((container = getContainer()) != null)
            container.repaint(rect);
    }

    /**
     * Returns the area that must be repainted between two bound arrays, or null when nothing needs
     * repainting.
     */
    protected Rectangle getDifference(Rectangle[] bArr1, Rectangle[] bArr2)
    {
        if (bArr1 == bArr2)
            return null;

        JComponent container = getContainer();
        if (container == null)
            return null;

        // If any of them are null, simply return the union of the other (which could be null too)
        //
        if (bArr1 == null || bArr1.length == 0)
        {
            // When one side is empty the whole other side is dirty.
            return getUnion(bArr2);
        }
        else if (bArr2 == null || bArr2.length == 0)
        {
            return getUnion(bArr1);
        }

        // If both bArr1 and bArr2 only consist of one bound, just check the difference form these two
        //
        if (bArr1.length == 1 && bArr2.length == 1)
        {
            Rectangle r1 = bArr1[0];
            Rectangle r2 = bArr2[0];

            if (MigUtil.equals(r1, r2))
                return null;
            else if (r1 == null)
                return r2 != null ? new Rectangle(r2) : r1;
            else if (r2 == null)
                return new Rectangle(r1);
            else
                return r1.union(r2);
        }

        // If bArr1 and bArr2 have different length, there is obviously some differences and it is easiest to just
        // generate and return a union of both of them
        //
        if (bArr1.length != bArr2.length)
        {
            // Lengths differ, so the union of all rectangles of both is returned.
            Rectangle r1 = getUnion(bArr1);
            Rectangle r2 = getUnion(bArr2);

            if (r1 == null)
                return r2;
            if (r2 == null)
                return r1;
            r1.add(r2);
            return r1;
        }

        // Compare each individual area in bArr1 to the matching area in bArr2. Union the difference fro all of them
        //
        Rectangle dirty = null;
        Rectangle visibleRect = null;
        for (int i = 0, iSz = bArr1.length; i < iSz; i++)
        {
            Rectangle r1 = bArr1[i];
            Rectangle r2 = bArr2[i];

            if (r1 == r2)
                continue;

            Rectangle r = null;
            if (r1 == null || r2 == null)
            {
                r = r1 != null ? r1 : r2;
            }
            else
            {
                // Rectangles are clipped to the container's size, so changes wholly outside it
                // cause no repaint.
                if (visibleRect == null)
                    visibleRect = new Rectangle(0, 0, container.getWidth(), container.getHeight());

                Rectangle v1 = visibleRect.intersection(r1);
                Rectangle v2 = visibleRect.intersection(r2);

                // For example (0,0,10,10) and (0,0,10,20) on a container 15 high clip to heights
                // 10 and 15, giving dirty (0,0,10,15).
                if (!v1.equals(v2))
                    r = v1.union(v2);
            }

            if (r != null)
            {
                if (dirty != null)
                    dirty.add(r);
                else
                    dirty = new Rectangle(r);
            }
        }

        return dirty;
    }

    protected Rectangle getUnion(Rectangle[] bArr)
    {
        // Null entries are skipped; an array of nulls gives null.
        if (bArr == null || bArr.length == 0)
            return null;

        Rectangle r = null;
        for (int i = 0, iSz = bArr.length; i < iSz; i++)
        {
            Rectangle currRect;
            if ((currRect = bArr[i]) == null)
                continue;

            if (r != null)
                r.add(currRect);
            else
                r = new Rectangle(currRect);
        }
        return r;
    }
}
