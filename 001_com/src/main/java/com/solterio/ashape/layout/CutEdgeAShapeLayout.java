package com.solterio.ashape.layout;

import com.solterio.ashape.shapes.AShape;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.io.IOUtil;

import java.awt.Rectangle;
import java.io.ObjectStreamException;

public class CutEdgeAShapeLayout extends AbstractAShapeLayout
{
	private static final long serialVersionUID = 1L;

	public void layoutShapes(AShape parent)
	{
		final AShape[] subs = parent.getSubShapes();

		if (subs.length == 0)
			return;

		final Rectangle pBounds = parent.getShapeBounds();
		// This is the parent's own Rectangle, not a copy, so cutting it below also changes the
		// bounds held by the parent.
		final Rectangle remBounds = pBounds;

		for (int i = 0; i < subs.length; i++) {
			final AShape sub = subs[i];

			// Each sub shape is laid out against what remains after the earlier ones cut their
			// edges, so sub shape order decides placement.
			sub.setReferenceBounds(remBounds);
			sub.layout();

			// Once the remaining area is empty, later sub shapes still get laid out against the
			// zero-size rectangle, but nothing more is cut.
			if (remBounds.width != 0 && remBounds.height != 0) {
				final int side = GfxUtil.cutRectEdge(remBounds, sub.getShapeBounds(), 0);

				// When no edge could be cut, the whole remaining area is taken as used up.
				if (side == -1)
					remBounds.width = remBounds.height = 0;
			}
		}
	}

	private Object readResolve() throws ObjectStreamException
	{
		return IOUtil.getSerializedObject(this);
	}


	private static Class thisClass;

	/** Writes this object to a stream as XML, but only if it is exactly of this class and not a subclass.
	*
	* @param s The stream to write data to.
	* @throws java.io.IOException if an error occurs.
	*/
	private void writeObject(java.io.ObjectOutputStream s) throws java.io.IOException
	{
		// Subclasses are written with no data at all, because the check is against this exact
		// class and not against instanceof.
		if (getClass() == (thisClass == null ? (thisClass = CutEdgeAShapeLayout.loadClass ("com.solterio.ashape.layout.CutEdgeAShapeLayout")) : thisClass))
			com.solterio.util.io.IOUtil.writeAsXML(s, this);
	}

	/** Reads this class from a stream. If an XML representation of this class is in the
	* stream it's read and the object is registered for serialization replacement.
	*
	* @param s The stream to read data from.
	* @throws java.io.IOException if an error occurs.
	* @throws ClassNotFoundException if a class associated with the object could not be found.
	*/
	private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, ClassNotFoundException
	{
		// readResolve later swaps this instance for the object read here.
		com.solterio.util.io.IOUtil.setSerializedObject(this, com.solterio.util.io.IOUtil.readAsXML(s));
	}

	static Class loadClass(java.lang.String name) {
		try {
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError().initCause(e);
			}
		} catch (Throwable $ex) {
			throw rethrow($ex);
		}
	}

	/**
	 * Through the unchecked cast, a checked Throwable escapes without being declared. The return
	 * type only lets callers write "throw rethrow(e)".
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable $ex) throws T {
		throw (T)$ex;
	}
}
