package com.solterio.ashape.layout;

import com.solterio.ashape.shapes.AShape;
import com.solterio.util.io.IOUtil;

import java.awt.Rectangle;
import java.io.ObjectStreamException;

public class DefaultAShapeLayout extends AbstractAShapeLayout
{
	private static final long serialVersionUID = 1L;

	/**
	 * Sub shapes are laid out in array order, and an empty array does nothing.
	 */
	public void layoutShapes(AShape parent)
	{
		final Rectangle pBounds = parent.getShapeBounds();
		final AShape[] subs = parent.getSubShapes();

		for (int i = 0; i < subs.length; i++) {
			final AShape sub = subs[i];

			// Every sub shape gets the same parent bounds, so they overlap instead of sharing the
			// space.
			sub.setReferenceBounds(pBounds);
			sub.layout();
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
		if (getClass() == (thisClass == null ? (thisClass = DefaultAShapeLayout.loadClass ("com.solterio.ashape.layout.DefaultAShapeLayout")) : thisClass))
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

	private static <T extends Throwable> RuntimeException rethrow(Throwable $ex) throws T {
		throw (T)$ex;
	}
}
