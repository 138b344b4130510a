package com.solterio.ashape;

import com.solterio.ashape.shapes.RootAShape;
import com.solterio.util.ListenerSet;

import java.util.HashMap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A simple shape provider with shapes that are global for the VM
 * and shapes that are specific to an instance. If a shape is set for
 * a key in this instance, while there is a global shape with the same
 * key, then this instance returns it's shape instead.
 */
public class DefaultAShapeProvider implements AShapeProvider
{
	/**
	 * Global shapes are shared by every instance in the VM.
	 */
	private final static HashMap globalShapes = new HashMap(8, 0.5f);
	private HashMap shapesByKey = null;
	private transient ListenerSet listeners;
	private static ListenerSet staticListeners;

	public DefaultAShapeProvider()
	{
		listeners = new ListenerSet(changeListenerClass != null ? changeListenerClass : (changeListenerClass = loadClass("javax.swing.event.ChangeListener")));
	}


	// ---------------------------------------
	// ---------------- AShapeProvider Impl --


	public RootAShape getShape(Object key)
	{
		RootAShape shape = null;

		// Check if shape instance specific
		if (shapesByKey != null && (shape = (RootAShape) shapesByKey.get(key)) != null)
		{
			return shape;
		}

		// Check if global shapes
		if ((shape = (RootAShape) globalShapes.get(key)) != null) return shape;

		// Return default shape, if we got no key
		if (key == null)
		{
			shape = AShapeUtil.createDefault(1);
			globalShapes.put(null, shape);
		}

		return shape;
	}

	/**
	 * This method will only affect this instance.
	 * If the code calling this method has a reference to the instance then
	 * (normally the case)use this one.
	 *
	 * @param shape The shape
	 * @param forKey The component id
	 * @see #setShapeGlobally(com.solterio.ashape.shapes.RootAShape, Object)
	 */
	public void setShape(RootAShape shape, Object forKey)
	{
		if (shapesByKey == null)
		{
			shapesByKey = new HashMap(4, 0.5f);
		}
		shapesByKey.put(forKey, shape);
		fireChanged();
	}

	/**
	 * This will affect all instances. Listeners of all instances will
	 * be notified.
	 *
	 * @param shape The shape
	 * @param forKey The component id
	 */
	public static void setShapeGlobally(RootAShape shape, Object forKey)
	{
		globalShapes.put(forKey, shape);
		fireStaticChanged();
	}

	public void addChangeListener(ChangeListener listener)
	{
		addChangeListener(listener, false);
	}

	public void addChangeListener(ChangeListener listener, boolean weak)
	{
		listeners.add(listener, weak);
		// Each instance listener is also registered statically, so it is told about global changes
		// too.
		addStaticChangeListener(listener, weak);
	}

	public void removeChangeListener(ChangeListener listener)
	{
		listeners.remove(listener);
		// Removes the listener from the static set as well, which undoes the static registration
		// made when it was added.
		staticListeners.remove(listener);
	}

	/**
	 * Call this if you want a listener to re-paint/update size
	 * @return true if there still exists change listeners
	 */
	public boolean fireChanged()
	{
		// The event source is the provider class, not this instance.
		boolean fired = listeners.fireEvent(new ChangeEvent(ownClass != null ? ownClass : (ownClass = loadClass("com.solterio.ashape.DefaultAShapeProvider"))));
		// Static listeners are always fired too, even when the instance listeners reported
		// nothing.
		boolean staticFired = fireStaticChanged();
		return fired || staticFired;
	}

	public static void addStaticChangeListener(ChangeListener listener)
	{
		addStaticChangeListener(listener, false);
	}

	public static void addStaticChangeListener(ChangeListener listener, boolean weak)
	{
		staticListeners.add(listener, weak);
	}

	public static void removeStaticChangeListener(ChangeListener listener)
	{
		staticListeners.remove(listener);
	}

	/**
	 * Call this if you want a listener to re-paint/update size
	 * @return true if there are more static change listeners
	 */
	protected static boolean fireStaticChanged()
	{
		return staticListeners.fireEvent(new ChangeEvent(ownClass != null ? ownClass : (ownClass = loadClass("com.solterio.ashape.DefaultAShapeProvider"))));
	}

	private static Class changeListenerClass;
	private static Class ownClass;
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

    static
    {
        staticListeners = new ListenerSet(changeListenerClass != null ? changeListenerClass : (changeListenerClass = loadClass("javax.swing.event.ChangeListener")));
    }
}
