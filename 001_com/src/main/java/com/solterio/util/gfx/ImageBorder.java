package com.solterio.util.gfx;

import com.solterio.util.io.IOUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Transparency;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

import javax.swing.border.Border;

/**
 * A SlicedImage based border.
 */
public class ImageBorder extends com.solterio.util.gfx.SlicedImage implements Border
{
	private static final long serialVersionUID = 1L;

	/**
	 * Cached class reference.
	 */
	private static Class cachedClass;

	static {
		Class cl = cachedClass != null ? cachedClass
				: (cachedClass = classForName("com.solterio.util.gfx.ImageBorder"));

		// Registers the constructor argument properties that the XML persistence uses to recreate
		// an ImageBorder, before any instance is written.
		IOUtil.setDelegate(cl,
				new DefaultPersistenceDelegate(new String[] { "sliceSpec", "xtdImage" }));
	}

	public ImageBorder(SliceSpec sliceSpec)
	{
		super(sliceSpec);
	}

	public ImageBorder(SliceSpec sliceSpec, XtdImage image)
	{
		super(sliceSpec, image);
	}

	public Insets getBorderInsets(Component c)
	{
		// A new Insets is returned so that callers changing it cannot alter the slice
		// specification.
		Insets i = getSliceSpec().getSliceCuts();
		return new Insets(i.top, i.left, i.bottom, i.right);
	}

	public boolean isBorderOpaque()
	{
		return getTransparency() == Transparency.OPAQUE;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		// The Graphics is cast to Graphics2D, so a painter given a plain Graphics throws
		// ClassCastException.
		drawImage((Graphics2D) g, x, y, width, height);
	}

	// -- Serialization / Persistentce delegate stuff BEGIN --

	private Object readResolve() throws ObjectStreamException
	{
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		Class cl = cachedClass != null ? cachedClass
				: (cachedClass = classForName("com.solterio.util.gfx.ImageBorder"));
		// Only an exact ImageBorder is written as XML; subclasses write nothing here.
		if (this.getClass() == cl) {
			IOUtil.writeAsXML(out, this);
		}
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException
	{
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}

	/**
	 * Get the Class object that represents the class with this name. A missing class is
	 * rethrown as a <code>NoClassDefFoundError</code>.
	 *
	 * @param name
	 *            Name of the class to look up.
	 * @return Class instance.
	 */
	static Class classForName(String name)
	{
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException cnfe) {
			throw ((NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe));
		}
	}

	// -- Serialization / Persistentce delegate stuff END --
}
