/*
 * Decides a shape's visibility from its current width or height. The first stored range that
 * contains the measured size flips the default value; otherwise the default applies. Instances are
 * persisted as XML through IOUtil. The static block registers a DefaultPersistenceDelegate that
 * rebuilds them from the defaultVisibility and visibilityRanges properties through the
 * two-argument constructor.
 */
package com.solterio.ashape;

import com.solterio.ashape.shapes.AShape;
import com.solterio.util.BooleanRange;
import com.solterio.util.io.IOUtil;

import java.awt.Rectangle;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

public class SizeRangeVisibility implements Visibility
{
    private static Class sizeRangeVisibilityClass;

    static
    {
        IOUtil.setDelegate(sizeRangeVisibilityClass != null ? sizeRangeVisibilityClass : (sizeRangeVisibilityClass = loadClass("com.solterio.ashape.SizeRangeVisibility")), new DefaultPersistenceDelegate(new String[] { "defaultVisibility", "visibilityRanges" }));
    }

	private final transient boolean defaultVisibility;
	/**
	 * Transient, so default serialization skips both fields and writeObject stores the state as
	 * XML instead.
	 */
	private final transient List visibilityRanges;
	private static final long serialVersionUID = 1L;

	public SizeRangeVisibility(boolean defaultVisibility)
	{
		this(defaultVisibility, new ArrayList(4));
	}

	public SizeRangeVisibility(boolean defaultVisibility, List visibilityRanges)
	{
		if(visibilityRanges == null)
			throw new IllegalArgumentException("visibilityRanges == null!");

		this.defaultVisibility = defaultVisibility;
		// The list is kept, not copied, so the caller and getVisibilityRanges share it and changes
		// to it alter later results.
		this.visibilityRanges = visibilityRanges;
	}

	public SizeRangeVisibility getInverted()
	{
		SizeRangeVisibility vis = new SizeRangeVisibility(!defaultVisibility);
		// The list is new, but the range objects are shared with this instance.
		vis.visibilityRanges.addAll(visibilityRanges);
		return vis;
	}

    public boolean getVisiblity(AShape shape)
    {
        Rectangle r = shape.getShapeBounds();
		for (int i = 0; i < visibilityRanges.size(); i++) {
			BooleanRange br = (BooleanRange) visibilityRanges.get(i);
			// Horizontal ranges test the width and vertical ones the height, with both ends
			// inclusive; e.g. default false with a horizontal range 50..100 gives true for widths
			// 80 and 100 and false for 120.
			int size = br.getHorizontal() ? r.width : r.height;
			if (br.getRangeStart() <= size && br.getRangeEnd() >= size) {
				// Only the first matching range counts; later overlapping ranges change nothing.
				if (defaultVisibility == false) return true;
				return false;
			}
		}

        return this.defaultVisibility;
    }

    public boolean getDefaultVisibility()
    {
        return defaultVisibility;
    }

    public void addHorizontalVisibilityRange(int min, int max)
    {
		visibilityRanges.add(new BooleanRange(min, max, true));
    }

    public void addVerticalVisibilityRange(int min, int max)
    {
		visibilityRanges.add(new BooleanRange(min, max, false));
    }

    public List getVisibilityRanges() {
        return visibilityRanges;
    }

	private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Only the exact class writes XML here; subclasses write nothing in this method.
        if (getClass() == (sizeRangeVisibilityClass != null ? sizeRangeVisibilityClass : (sizeRangeVisibilityClass = loadClass("com.solterio.ashape.SizeRangeVisibility")))) {
            IOUtil.writeAsXML(out, this);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The decoded object is passed to IOUtil with this instance, and readResolve later asks
        // IOUtil for the object to use in place of this one.
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }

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
