package com.solterio.util.gfx.geometry.links;

import com.solterio.util.MigUtil;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.io.IOUtil;

import java.awt.Rectangle;
import java.awt.Shape;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * Link number that aligns within a java.awt.Shape's integer bounding rectangle.
 */
public class ShapeLinkNumber extends BoundsLinkNumber {

	private final transient Shape shape;

	/**
	 *
	 * @param shapeBounds the shape that this link links to.
	 * @param atNumsFilter the alignment within the shape's bounds.
	 * @param dim the dimension, {@link #X} or {@link #Y}.
	 */
	public ShapeLinkNumber(Shape shapeBounds, AtRefRangeNumber atNumsFilter, int dim) {
		super(atNumsFilter, dim);

		if (shapeBounds == null)
			throw new IllegalArgumentException("Shape null!");

		this.shape = shapeBounds;
	}

	protected float getHorizontalValue(AtRefRangeNumber atNumsFilter) {
		// getBounds returns an integer rectangle, so fractional shape coordinates are enlarged to
		// whole pixels before alignment.
		Rectangle bounds = shape.getBounds();
		int x = bounds.x;
		// Example: bounds x 5 width 10 give the span 5 to 15 for the alignment.
		return atNumsFilter.getValue(x, x + bounds.width);
	}

	protected float getVerticalValue(AtRefRangeNumber atNumsFilter) {
		Rectangle bounds = shape.getBounds();
		int y = bounds.y;
		return atNumsFilter.getValue(y, y + bounds.height);
	}

	/**
	 * Returns the Shape that this link links to.
	 *
	 * @return The Shape that this link links to.
	 */
	public Shape getShape() {
	    return shape;
	}

	public String toString() {
		return MigUtil.getSimpleClassName(getClass()) + " align: " + getAlign() + ", dimension: " + getDimension() + "\nshape: " + getShape();
	}

	public boolean equals(Object o) {
		// Links are equal only when they share the shape, dimension and alignment.
		if (!(o instanceof ShapeLinkNumber) || !super.equals(o))
			return false;

		ShapeLinkNumber ln = (ShapeLinkNumber)o;
		return getDimension() == ln.getDimension() && MigUtil.equals(getAlign(), ln.getAlign()) && MigUtil.equals(getShape(), ln.getShape());
	}


	/**
	 * IO Operations
	 */
	private Object readResolve() throws ObjectStreamException {
		return IOUtil.getSerializedObject(this);
	}

	/**
	 * Stores information for this ShapeLinkNumber when serialized, in XML format.
	 *
	 * @param oos to serialize into.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
		if (getClass() == ShapeLinkNumber.class) {
			IOUtil.writeAsXML(oos, this);
		}
	}

	/**
	 * Reads information for this ShapeLinkNumber when serialized, in XML format.
	 *
	 * @param ois to serialize from.
	 */
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(ois));
	}

	private static final long serialVersionUID = 1L;

	static {
		// Property names must match the getters for the delegate to rebuild through the
		// constructor.
		IOUtil.setDelegate(ShapeLinkNumber.class, new DefaultPersistenceDelegate(new String[] {"shape", "align", "dimension"}));
	}

}
