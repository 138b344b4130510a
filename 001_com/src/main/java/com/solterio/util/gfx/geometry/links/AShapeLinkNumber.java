package com.solterio.util.gfx.geometry.links;

import com.solterio.ashape.shapes.AShape;
import com.solterio.util.MigUtil;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.io.IOUtil;

import java.awt.Rectangle;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * Link number whose value is a position within an AShape's reference bounds or shape bounds along
 * the X or Y dimension.
 */
public class AShapeLinkNumber extends BoundsLinkNumber {

	private final transient AShape shape;
	private final transient boolean toRefBounds;

	/**
	 *
	 * @param aShape the AShape that this link links to.
	 * @param align the alignment within the AShape's bounds.
	 * @param dim the dimension, {@link #X} or {@link #Y}.
	 * @param toRefBounds true if towards reference bounds, otherwise false for shape bounds
	 */
	public AShapeLinkNumber(AShape aShape, AtRefRangeNumber align, int dim, boolean toRefBounds) {
		super(align, dim);

		if (aShape == null)
			throw new IllegalArgumentException("aShape null!");

		this.shape = aShape;
		this.toRefBounds = toRefBounds;
	}

	protected float getHorizontalValue(AtRefRangeNumber range) {
		// The bounds are read again on every call, so the value follows the shape as it moves or
		// resizes.
		Rectangle bounds = toRefBounds ? shape.getReferenceBounds() : shape.getShapeBounds();
		int x = bounds.x;
		// The alignment maps onto the span from the left edge to the right edge; for example x 20
		// and width 80 give the span 20 to 100.
		return range.getValue(x, x + bounds.width);
	}

	protected float getVerticalValue(AtRefRangeNumber range) {
		Rectangle bounds = toRefBounds ? shape.getReferenceBounds() : shape.getShapeBounds();
		int y = bounds.y;
		return range.getValue(y, y + bounds.height);
	}

	/**
	 * Returns the AShape that this link links to.
	 *
	 * @return The AShape that this link links to.
	 */
	public AShape getAShape() {
	    return shape;
	}

	public boolean getToRefBounds() {
	    return toRefBounds;
	}

	public String toString() {
		return MigUtil.getSimpleClassName(getClass()) + " align: " + getAlign() + ", dimension: " + getDimension() + "\naShape: " + getAShape();
	}

	public boolean equals(Object o) {
		// toRefBounds takes no part in equality; links to different shapes are never equal.
		if (!(o instanceof AShapeLinkNumber) || !super.equals(o))
			return false;

		AShapeLinkNumber ln = (AShapeLinkNumber)o;
		return getDimension() == ln.getDimension() && MigUtil.equals(getAlign(), ln.getAlign()) && MigUtil.equals(getAShape(), ln.getAShape());
	}


	/**
	 * IO Operations
	 */
	private Object readResolve() throws ObjectStreamException {
		return IOUtil.getSerializedObject(this);
	}

	/**
	 * Stores information for this AShapeLinkNumber when serialized, in XML format.
	 *
	 * @param oos to serialize into.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
		if (getClass() == AShapeLinkNumber.class) {
			IOUtil.writeAsXML(oos, this);
		}
	}

	/**
	 * Reads information for this AShapeLinkNumber when serialized, in XML format.
	 *
	 * @param ois to serialize from.
	 */
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(ois));
	}

	private static final long serialVersionUID = 1L;

	static {
		// These property names must resolve to readable properties for the persistence delegate;
		// they are used as constructor arguments in this order.
		IOUtil.setDelegate(AShapeLinkNumber.class, new DefaultPersistenceDelegate(new String[] {"aShape", "align", "dimension" , "toRefBounds"}));
	}

}
