/*
 * Paints a RootAShape and routes the component's input through the interactors installed on that
 * shape. setShape stores the shape and can install a MouseKeyInteractor whose broker is tied to
 * this component. processEvent then offers every input event to the shape's interactors before
 * normal Swing dispatch. interactionOccured forwards the resulting InteractionEvents to the
 * listeners registered here. Each paint recomputes the shape's reference bounds from the component
 * size and insets, then refreshes the interactors' hit areas, so hit testing follows the last
 * painted layout.
 */
package com.solterio.ashape;

import com.solterio.ashape.interaction.AShapeAnimatorBroker;
import com.solterio.ashape.interaction.CompositeBroker;
import com.solterio.ashape.interaction.DefaultInteractionBroker;
import com.solterio.ashape.interaction.InteractionBroker;
import com.solterio.ashape.interaction.InteractionEvent;
import com.solterio.ashape.interaction.InteractionListener;
import com.solterio.ashape.interaction.Interactor;
import com.solterio.ashape.interaction.MouseKeyInteractor;
import com.solterio.ashape.shapes.AShape;
import com.solterio.ashape.shapes.RootAShape;
import com.solterio.util.ListenerSet;
import com.solterio.util.gfx.GfxUtil;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * A component controlling the painting of a <code>RootAShape</code>. The shape will be
 * painted so that the top-left corner of it's bounds correspond to the
 * origo of  the  component.
 *
 */
public class AShapeComponent extends JComponent implements InteractionListener
{

	/**
	 * Null until setShape; while null, painting draws nothing, event routing skips the interactors
	 * and the preferred size comes from the superclass.
	 */
	private RootAShape shape = null;
	/**
	 * When set, the shape is laid out in this component's coordinate space instead of at (0,0);
	 * see paintComponent.
	 */
	private JComponent relativeToComponent = null;
	/**
	 * Explicit size from setPreferredSize; when null and a shape is set, the size is asked of the
	 * shape on every call and not cached.
	 */
	private Dimension prefSize = null;
	private final transient ListenerSet interactionListeners;

	public AShapeComponent()
	{
		super();
		// The listener type is resolved by name once and kept in the static field, so later
		// instances reuse it.
		interactionListeners = new ListenerSet(interactionListenerClass != null ? interactionListenerClass : (interactionListenerClass = loadClass("com.solterio.ashape.interaction.InteractionListener")));
		// Enabling these masks makes processEvent receive mouse, wheel and key events even when no
		// Swing listeners are registered; focusability is needed for key events to reach this
		// component.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
		setFocusable(true);
		setFocusCycleRoot(true);
	}

	protected void paintComponent(Graphics g)
	{
		// Nothing is painted until a shape is set.
		if (this.shape == null) return;

		// Offset of this component's origin inside the relative-to component, or (0,0) without
		// one; e.g. placed at (10,20) it gives p = (10,20), the graphics move by (-10,-20) and the
		// bounds start at (10,20), so the shape still lands on this component's top-left corner.
		final Point p = relativeToComponent != null ? SwingUtilities.convertPoint(this, 0, 0, relativeToComponent) : new Point();

		g.translate(-p.x, -p.y); // Paint in the coordinate space of the relative-to component

		final Rectangle b = new Rectangle(p.x, p.y, getWidth(), getHeight());
		final Insets ins = getInsets();
		final Rectangle shapeBounds = GfxUtil.getResizedRect(b, ins, true);

		this.shape.setReferenceBounds(shapeBounds);

		this.shape.paint((Graphics2D) g, shapeBounds);
		// Undoes the earlier translation so the Graphics is handed back to Swing unchanged.
		g.translate(p.x, p.y);

		// Mouse/key interactors get the shape's current hit shapes and mouse listeners after every
		// paint; other interactor types are left alone.
		Interactor[] inters = this.shape.getInstalledInteractors();
		for (int i = 0; i < inters.length; i++)
		{
			Interactor inter = inters[i];
			if (inter instanceof MouseKeyInteractor)
			{
				((MouseKeyInteractor) inter).setHitAreas(this.shape.getHitShapes(),  this.shape.getMouseInteractionListeners());
			}
		}
	}

	public Dimension getPreferredSize()
	{
		if (prefSize == null && shape != null)
		{
			// The second argument picks the axis, 0 for width and 1 for height here; null means
			// the shape gives no size for that axis.
			final Integer width = shape.getLayoutSize(1, 0, null);
			final Integer height = shape.getLayoutSize(1, 1, null);

			// The superclass size is fetched only when an axis is missing and fills just that
			// axis; e.g. width 120 with a null height gives (120, superclass height).
			Dimension insuffSize = ((width == null || height == null) ? super.getPreferredSize() : null);

			return new Dimension(width != null ? width.intValue() : insuffSize.width, height != null ? height.intValue() : insuffSize.height);
		}
		return prefSize != null ? prefSize : super.getPreferredSize();
	}

	public void setPreferredSize(Dimension preferredSize)
	{
		// Passing null goes back to the size computed from the shape.
		this.prefSize = preferredSize;
	}

	public AShape getShape()
	{
		return shape;
	}

	/**
	 * Replaces the shape without touching the previous shape's interactors. With installInteractor
	 * true the shape must not be null, and its interactors are set to a single MouseKeyInteractor
	 * built from the shape's interactions; with false the shape keeps whatever interactors it
	 * already carries.
	 */
	public void setShape(RootAShape shape, boolean installInteractor)
	{
		this.shape = shape;

		if (installInteractor) {
			// The default broker is given this component as both target and listener, so
			// interactions can come back through interactionOccured, alongside the shared animator
			// broker.
			final CompositeBroker cbroker = new CompositeBroker(new InteractionBroker[] {new DefaultInteractionBroker(this, this), AShapeAnimatorBroker.getInstance()});
			final Interactor defaultInt = new MouseKeyInteractor(this, cbroker, shape.getInteractions());
			shape.setInteractors(new Interactor[] {defaultInt});
		}
	}

	public void setRelativeToComponent(JComponent comp)
	{
		this.relativeToComponent = comp;
	}

	public JComponent getRelativeToComponent()
	{
		return this.relativeToComponent;
	}

	protected void processEvent(AWTEvent e)
	{
		if (e instanceof InputEvent && shape != null)
		{
			InputEvent ie = (InputEvent) e;
			// Interactors see every input event before normal dispatch; without a shape the event
			// goes straight to the superclass.
			final Interactor[] interactors = shape.getInstalledInteractors();
			for (int i = 0; i < interactors.length; i++)
			{
				Interactor inter = interactors[i];
				inter.processEvent(ie);
			}

			// A consuming interactor keeps the event from the superclass, so Swing listeners never
			// see it.
			if (ie.isConsumed()) return;
		}
		super.processEvent(e);
	}

	public void interactionOccured(InteractionEvent ev)
	{
		interactionListeners.fireEvent(ev);
	}


	public void addInteractionListener(InteractionListener listener)
	{
		addInteractionListener(listener, false);
	}

	public void addInteractionListener(InteractionListener listener, boolean asWeakRef)
	{
		interactionListeners.add(listener, asWeakRef);
	}

	public void removeInteractionListener(InteractionListener listener)
	{
		interactionListeners.remove(listener);
	}

	public boolean isIgnoreInteractionEvents()
	{
		return interactionListeners.isIgnoreEvents();
	}

	public boolean setIgnoreInteractionEvents(boolean val)
	{
		return interactionListeners.setIgnoreEvents(val);
	}


	private static Class interactionListenerClass;
	/**
	 * A missing class surfaces as NoClassDefFoundError instead of the checked
	 * ClassNotFoundException.
	 */
	static Class loadClass( String name )
	{
		try {
			try {
				return Class.forName( name );
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError().initCause(e);
			}
		} catch( Throwable t ) {
			throw rethrow(t);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow( Throwable t ) throws T {
		throw (T)t;
	}
}
