package com.solterio.util.gfx;

import com.solterio.util.io.IOUtil;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.RoundRectangle2D;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * An extension to RoundRectangle2D that keeps the size of the corners
 * unaffected by the scale of the transform the shape is iterated with.
 * <p>
 * When a path iterator is requested with a transform, the arc width and
 * height are set to the source arc width and height divided by the scale
 * of that transform.
 */
public class RoundRectangle extends RoundRectangle2D.Double implements Serializable 
{
    /**
     * The arcs as given at construction. They are transient, so they are not part of default
     * serialization.
     */
    private final transient double sourceArcWidth;
    private final transient double sourceArcHeight;

	private static final long serialVersionUID = 1L;

	/**
	 * Cached class reference.
	 */
	private static Class cachedClass;

    static {
		Class cl = cachedClass != null ? cachedClass
				: (cachedClass = classForName("com.solterio.util.gfx.RoundRectangle"));

		IOUtil.setDelegate(cl,
				new DefaultPersistenceDelegate(new String[] {"x", "y", "width", "height", "sourceOrgArcWidth", "sourceArcHeight"}));
    }

    public RoundRectangle(double x, double y, double w, double h, double arcw, double arch) {
        super(x, y, w, h, arcw, arch);
        sourceArcWidth = arcw;
        sourceArcHeight = arch;
    }

    public PathIterator getPathIterator(AffineTransform at) {
        if(at != null)
            updateArcSize(at);
        else
            updateArcSize(new AffineTransform());
        return super.getPathIterator(at);
    }

    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        if(at != null)
            updateArcSize(at);
        else
            updateArcSize(new AffineTransform());
        return super.getPathIterator(at, flatness);
    }

    private final void updateArcSize(AffineTransform at) 
    {
        // Dividing by the transform's scale keeps the drawn corner size fixed. With a source arc
        // of 10 and scale 2 the arc becomes 5, drawn as 10. A scale of 0 gives an infinite arc.
        arcwidth = sourceArcWidth / at.getScaleX();
        archeight = sourceArcHeight / at.getScaleY();
    }

    public double getSourceOrgArcWidth() {
        return sourceArcWidth;
    }

    public double getSourceArcHeight() {
        return sourceArcHeight;
    }

    // -- Serialization / Persistentce delegate stuff BEGIN --

	private Object readResolve() throws ObjectStreamException
	{
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		Class cl = cachedClass != null ? cachedClass
				: (cachedClass = classForName("com.solterio.util.gfx.RoundRectangle"));
		// Only an exact RoundRectangle is written as XML; subclasses write nothing here.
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
