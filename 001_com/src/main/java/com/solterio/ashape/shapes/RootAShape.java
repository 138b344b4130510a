package com.solterio.ashape.shapes;

import com.solterio.ashape.interaction.Interaction;
import com.solterio.ashape.interaction.Interactor;
import com.solterio.ashape.interaction.MouseInteractionListener;
import com.solterio.util.ListenerSet;
import com.solterio.util.MigUtil;
import com.solterio.util.gfx.GfxUtil;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * The root for all shapes and shape trees.
 */
public class RootAShape extends AbstractAShape{

	private final static Interactor[] NO_INTERACTORS = new Interactor[0];

	// The interactions that are set in this RootAShape.
	private ArrayList interactions = null;

	// All interactors installed in this RootAShape.
	private transient Interactor[] interactors = NO_INTERACTORS;

	private Insets repaintPadding = null;

	/**
	 * The listener class is looked up once by name and kept in a static field for later instances.
	 */
	private ListenerSet mouseInteractionListeners = new ListenerSet((mouseListenerClass != null) ? mouseListenerClass : (mouseListenerClass = loadClass("com.solterio.ashape.interaction.MouseInteractionListener")));

	public RootAShape()
	{
		super("root");
	}

	public RootAShape(AShape shape)
	{
		super("root");
		addSubShape(shape);
	}

	public RootAShape(String id)
	{
		super(id);
	}

	public final void paint(Graphics2D g, Rectangle visibleBounds)
	{
		Rectangle clipBounds = g.getClipBounds();
		// Padding changes only the local copy of the clip bounds, which is then used as the clip
		// for the sub trees.
		GfxUtil.resizeRect(clipBounds, repaintPadding, false);
		if (clipBounds == null)
			clipBounds = visibleBounds;

		// Layout runs before layers are gathered so every shape has current bounds.
		layout();

		// Paint each paint layer of the tree in ascending order.
		TreeSet layers = new TreeSet();
		collectPaintLayers(layers, this);

		for (Iterator it = layers.iterator(); it.hasNext();) {
			Integer layer = (Integer) it.next();
			// The padded clip bounds are passed as the clip.
			paintSubTree(g, clipBounds, visibleBounds, layer);
		}
	}

	public Shape paintShape(Graphics2D g, Shape clipShape, Rectangle visibleBounds)
	{
		Rectangle bounds = new Rectangle(getReferenceBounds());
		setHitShape(null, bounds);
		return bounds;
	}

	public Shape getHitBounds(boolean forCurTransforms)
	{
		// Return same as paintShape when the graphics is null.
		return new Rectangle(getReferenceBounds());
	}

	public final RootAShape getRoot()
	{
		return this;
	}

	public final boolean isRoot()
	{
		return true;
	}

	public Insets getRepaintPadding()
	{
		return repaintPadding;
	}

	public void setRepaintPadding(Insets repaintPadding)
	{
		this.repaintPadding = repaintPadding;
		increaseModCount();
	}

	public Dimension getNaturalSize()
	{
		return null;
	}

	private static void collectPaintLayers(Set layers, AShape shape)
	{
		// Layer values are boxed Integers, which is what the loop in paint casts them to.
		layers.add(shape.getPaintLayer());
		AShape[] subShapes = shape.getSubShapes();
		for (int i = 0; i < subShapes.length; i++) {
			AShape subShape = subShapes[i];
			collectPaintLayers(layers, subShape);
		}
	}

	// ---------------------------------------------
	// Interaction related methods
	// ---------------------------------------------

	/**
	 * Sets the <code>Interactor</code>s for this shape.
	 * @param interactors An array of <code>Interactor</code>s. <code>null</code> sets an empty array.
	 */
	public void setInteractors(Interactor[] interactors)
	{
		// The array is kept as given, not copied, so later changes by the caller show up here.
		this.interactors = interactors == null ? NO_INTERACTORS : interactors;
		increaseModCount();
	}

	/**
	 * Returns the currently installed interactors
	 * @return An array of the currently installed interactors or an empty array. Never <code>null</code>.
	 */
	public Interactor[] getInstalledInteractors()
	{
		return interactors;
	}

	/**
	 * Adds the interactor to the end of the interactor array maintained in this root shape.
	 * @param interactor The interactor to add.
	 */
	public void addInteractor(Interactor interactor)
	{
		// Returns a new array with the interactor appended, so arrays handed out earlier stay as
		// they were.
		interactors = (Interactor[]) MigUtil.addToArray(interactors, interactor, 99999);
		increaseModCount();
	}

	/**
	 * Removes the interactor from the interactor array maintained in this root shape.
	 * @param interactor The interactor to remove.
	 */
	public void removeInteractor(Interactor interactor)
	{
		interactors = (Interactor[]) MigUtil.removeFromArray(interactors, interactor, true);
		increaseModCount();
	}

	/**
	 * Adds the <code>Interaction</code> to the array of <code>Interaction</code>s maintained here.
	 * @param interaction The <code>Interaction</code>.
	 */
	public void addInteraction(Interaction interaction)
	{
		if (interactions == null)
			interactions = new ArrayList(4);

		interactions.add(interaction);
		increaseModCount();
	}

	/**
	 * Adds a <code>Collection</code> of <code>Interaction</code> objects to the <code>Interaction</code> list
	 * maintained here.
	 * @param interactions A <code>Collection</code> of <code>Interaction</code> objects.
	 */
	public void addInteractions(Collection interactions)
	{
		for (Iterator it = interactions.iterator(); it.hasNext();) {
			Interaction interaction = (Interaction) it.next();
			addInteraction(interaction);
		}
		// The count is raised once per added item and then once more at the end.
		increaseModCount();
	}

	/**
	 * Gets the <code>Interaction</code>s stored in this container.
	 * @return A <code>Collection</code> (typed <code>Interaction</code>) of set of <code>Interaction</code>s or <code>null</code> if none.
	 * The <code>List</code> should not be modified by the caller. Use {@link #addInteraction(Interaction) addInteraction(Interaction)},
	 * {@link #removeInteractions(Collection) removeInteractions(Collection)} or {@link #setInteractions(Collection) setInteractions(Collection)}
	 * to modify the internal <code>Collection</code> of <code>Interaction</code>s.
	 */
	public Collection getInteractions()
	{
		return interactions;
	}

	/**
	 * Removes the interactions from the array of interactions maintained here.
	 * @param interactions A <code>Collection</code> of Interactions.
	 */
	public void removeInteractions(Collection interactions)
	{
		if (this.interactions == null)
			return;

		// Unlike the other modifiers this does not raise the mod count.
		this.interactions.removeAll(interactions);
	}

	/**
	 * Removes the interaction from the array of interactions maintained here.
	 */
	public boolean removeInteraction(Interaction interaction)
	{
		if (interactions == null)
			return false;

		return interactions.remove(interaction);
	}

	/**
	 * Sets a new <code>Collection</code> of <code>Interaction</code> objects to this container.
	 * @param interactions A <code>Collection</code> of <code>Interaction</code> objects. May be <code>null</code>.
	 */
	public void setInteractions(Collection interactions)
	{
		if (interactions != null) {
			// Copies the collection so later changes by the caller do not affect this list.
			this.interactions = new ArrayList(interactions.size());
			this.interactions.addAll(interactions);
		} else {
			this.interactions = null;
		}
		increaseModCount();
	}

	public ArrayList getHitShapes()
	{
		ArrayList al = new ArrayList(20);
		addToHitShapeList(al);
		return al;
	}

	public void addMouseInteractionListener(MouseInteractionListener l)
	{
		addMouseInteractionListener(l, false);
	}

	public void addMouseInteractionListener(MouseInteractionListener l, boolean copyDuplicate)
	{
		// Throws if the component version check fails, before anything is registered.
		MigUtil.checkComponentVersion(600);
		mouseInteractionListeners.add(l, copyDuplicate);
	}

	public void removeMouseInteractionListener(MouseInteractionListener l)
	{
		mouseInteractionListeners.remove(l);
	}

	public ListenerSet getMouseInteractionListeners()
	{
		return mouseInteractionListeners;
	}

	public void setMouseInteractionListeners(ListenerSet mouseInteractionListeners)
	{
		this.mouseInteractionListeners = mouseInteractionListeners;
	}



	private static Class mouseListenerClass = null;
	static Class loadClass(String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			// A missing listener class is rethrown as an Error with the original exception as its
			// cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}
}
