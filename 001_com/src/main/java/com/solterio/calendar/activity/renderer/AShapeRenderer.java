package com.solterio.calendar.activity.renderer;

import com.solterio.ashape.DefaultAShapeProvider;
import com.solterio.ashape.interaction.AShapeAnimatorBroker;
import com.solterio.ashape.interaction.CompositeBroker;
import com.solterio.ashape.interaction.DefaultInteractionBroker;
import com.solterio.ashape.interaction.InteractionBroker;
import com.solterio.ashape.interaction.Interactor;
import com.solterio.ashape.interaction.MouseKeyInteractor;
import com.solterio.ashape.interaction.TimerInteractor;
import com.solterio.ashape.shapes.RootAShape;
import com.solterio.calendar.activity.Activity;
import com.solterio.calendar.activity.ActivityInteractor;
import com.solterio.calendar.activity.view.ActivityView;
import com.solterio.calendar.activity.view.ActivityViewInteractionBroker;
import com.solterio.util.MigUtil;
import com.solterio.util.dates.TimeSpanList;
import com.solterio.util.gfx.GfxUtil;

import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

/**
 * An ASgSpanRenderer (that is a rather confusing name as it does not renderer *spans* but individual activities) that
 * delegates all the work to an RootAShape instance.
 *
 */
public class AShapeRenderer implements ActivityViewRenderer
{
	/**
	 * Grown by the paint loop to the union of every shape's repaint padding painted so far, so it
	 * only ever widens; the same instance is returned by getRepaintMargin().
	 */
	private final Insets repaintMargin = new Insets(1, 1, 1, 1);

	private final DefaultAShapeProvider shapeProvider;
	private String defaultPaintContext = null;

	/**
	 * Creates a new instance and installs a new DefaultAShapeProvider.
	 */
	public AShapeRenderer()
	{
		this(new DefaultAShapeProvider());
	}

	/**
	 * Creates a new instance that uses the specified DefaultAShapeProvider. That provider does not necessarily have to be used by
	 * this instance only and the shapes that it holds do not have to be in use by this instance.
	 *
	 * @param shapeProvider What AShapes that will be used depends on the activity's
	 *		paint context combined with this shapeProvider's content. Cannot be <code>null</code>
	 */
	public AShapeRenderer(DefaultAShapeProvider shapeProvider)
	{
		if (shapeProvider == null)
			throw new IllegalArgumentException("shapeProvider == null!");

		this.shapeProvider = shapeProvider;
	}

	/**
	 * Returns the shape provider. That provider does not necessarily have to be used by this instance only!
	 * @return The shape provider. Never null.
	 */
	public DefaultAShapeProvider getShapeProvider()
	{
		return shapeProvider;
	}

	public Insets getRepaintMargin()
	{
		return repaintMargin;
	}







	public void paint(Graphics2D g2d, Rectangle clipRect, TimeSpanList spanList)
	{
		Rectangle r;
		RootAShape rShape;

		for (int i = 0, iSz = spanList.size(); i < iSz; i++) {

			ActivityView sgSpan = (ActivityView) spanList.get(i);
			Rectangle[] bArr = sgSpan.getBounds();
			Interactor[] interactorsArr = sgSpan.getInteractors();

			if (interactorsArr == null || sgSpan.getPaintObject() == null) {
				Activity activity = sgSpan.getModel();

				// Finding the shape
				//
				String paintKey = activity.getPaintContext();
				// An activity without its own paint context falls back to the renderer default; if
				// neither matches a shape the view gets no paint object and is skipped below.
				rShape = shapeProvider.getShape(paintKey != null ? paintKey : defaultPaintContext);
				JComponent container;

				// Shape and interactors are only built when the container is still alive, since
				// the interaction broker needs it for repaints; a collected container leaves the
				// view unpainted this round.
				if (rShape != null && (container = sgSpan.getContainer()) != null) {

					Collection shapeInteractions = rShape.getInteractions();

					// Brokers are consulted in this order: generic container interactions,
					// activity-specific commands, then shape animation.
					CompositeBroker iBroker = new CompositeBroker(new InteractionBroker[] {
							new DefaultInteractionBroker(container, sgSpan.getInteractionListener()),
							new ActivityViewInteractionBroker(sgSpan),
							AShapeAnimatorBroker.getInstance()});
					sgSpan.setPaintObject(rShape);
					sgSpan.setInteractors(new Interactor[] {
							new MouseKeyInteractor(sgSpan, iBroker, shapeInteractions),
							new ActivityInteractor(sgSpan, iBroker, shapeInteractions),
							new TimerInteractor(iBroker, shapeInteractions)});
				}

				// Re-read because the branch above may or may not have installed interactors; this
				// stays null if no shape was found.
				interactorsArr = sgSpan.getInteractors();
			}

			Object paintedObject;
			// A paint object that is not a RootAShape (including null) means nothing can be
			// painted for this view.
			if ((paintedObject = sgSpan.getPaintObject()) instanceof RootAShape) {
				rShape = (RootAShape) paintedObject;
			} else {
				continue;
			}

			// The shared shape is bound to this view's interactors only for the duration of its
			// paint and cleared at the end, because one RootAShape may serve many views.
			rShape.setInteractors(interactorsArr);

			if (bArr != null) {
				Insets shapesPadding = rShape.getRepaintPadding();
				sgSpan.setPadding(shapesPadding);
				// The view's padding follows the shape so its own repaints cover the shape's
				// overdraw.
				GfxUtil.unionInsets(repaintMargin, shapesPadding);
			}

			ArrayList tempAreas = null;

			if (bArr != null) {
				for (int j = 0; j < bArr.length; j++) {
					r = bArr[j];
					if (r == null)
						continue;

					// One activity can span several rectangles (for example one per day column);
					// the same shape is repositioned and painted once for each.
					rShape.setReferenceBounds(r);
					rShape.paint(g2d, clipRect);

					// Hit shapes from every rectangle are collected so the mouse interactor can
					// hit-test all pieces of the activity.
					if (tempAreas == null) tempAreas = rShape.getHitShapes();
					else tempAreas.addAll(rShape.getHitShapes());
				}
			}

			if (interactorsArr != null) {
				for (int j = 0; j < interactorsArr.length; j++) {
					Interactor iter;
					if ((iter = interactorsArr[j]) instanceof MouseKeyInteractor) {
						((MouseKeyInteractor) iter).setHitAreas(tempAreas, rShape.getMouseInteractionListeners());
						// Only the first MouseKeyInteractor receives the hit areas.
						break;
					}
				}
			}
			rShape.setInteractors(null);
		}
	}















	/**
	 * Returns the paintContext that will be used when an activity doesn't provide one itself.
	 * @return The paintContext that will be used when an activity doesn't provide one itself. May be <code>null</code>
	 */
	public String getDefaultPaintContext()
	{
		return defaultPaintContext;
	}

	/**
	 * Sets the paintContext that will be used when an activity doesn't provide one itself.
	 * @param defaultPaintContext The paintParam to set. May be <code>null</code>
	 */
	public void setDefaultPaintContext(String defaultPaintContext)
	{
		// Listeners are only notified on a real change; two nulls count as equal.
		if (!MigUtil.equals(this.defaultPaintContext, defaultPaintContext)) {
			this.defaultPaintContext = defaultPaintContext;
			shapeProvider.fireChanged();
		}
	}

    /**
     * Adds a change listener. It will be notified when the shapes held by the shapeProvider change or the
     * default paint context changes.
	 * The notification state of the listener will be recorded and will be accounted for in future fireChanged calls.
     * @param listener The listener to add. May be <code>null</code>
     */
    public void addChangeListener(ChangeListener listener)
    {
        addChangeListener(listener, false);
    }

    /**
     * Adds a change listener. It will be notified when the shapes held by the shapeProvider change or the
     * default paint context changes.
     * @param listener The listener to add. May be <code>null</code>
	 * @param notifyOnChanges Should the listener be notified (using a ChangeEvent) when the shapes in the provider changes?
     */
    public void addChangeListener(ChangeListener listener, boolean notifyOnChanges)
    {
        shapeProvider.addChangeListener(listener, notifyOnChanges);
    }

    public void removeChangeListener(ChangeListener listener)
    {
        shapeProvider.removeChangeListener(listener);
    }
}
