package com.solterio.util.gfx.geometry.links;

import com.solterio.ashape.PolygonShape;
import com.solterio.util.gfx.geometry.numbers.AtNumber;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * Link number that aligns within a polygon's reference extent instead of its bounding rectangle.
 */
public class PolyLinkNumber extends ShapeLinkNumber {

	public PolyLinkNumber(PolygonShape polygon, AtRefRangeNumber align, int dim) {
		super(polygon, align, dim);
	}

	/**
	 * This method takes AtRefRangeNumber, so it overrides the inherited value method;
	 * getValue dispatches here instead of to ShapeLinkNumber's bounds-based method.
	 */
	protected float getHorizontalValue(AtRefRangeNumber atNumsFilter) {
		// The cast relies on the constructor having been given a PolygonShape.
		PolygonShape pShape = (PolygonShape)getShape();
		return atNumsFilter.getValue(pShape.getRefX(), pShape.getRefMaxX());
	}

	protected float getVerticalValue(AtRefRangeNumber atNumsFilter) {
		PolygonShape pShape = (PolygonShape)getShape();
		return atNumsFilter.getValue(pShape.getRefY(), pShape.getRefMaxY());
	}

	public boolean equals(Object o) {
		return o instanceof PolyLinkNumber && super.equals(o);
	}

	/**
	 * IO Operations
	 */
	private Object readResolve() throws ObjectStreamException {
		return IOUtil.getSerializedObject(this);
	}

	/**
	 * Stores information for this PolyLinkNumber when serialized, in XML format.
	 *
	 * @param oos to serialize into.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
		if (getClass() == PolyLinkNumber.class) {
			IOUtil.writeAsXML(oos, this);
		}
	}

	/**
	 * Reads information for this PolyLinkNumber when serialized, in XML format.
	 *
	 * @param ois to serialize from.
	 */
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(ois));
	}

	private static final long serialVersionUID = 1L;

	static {
		// The delegate rebuilds through the three-argument constructor using these property names.
		IOUtil.setDelegate(PolyLinkNumber.class, new DefaultPersistenceDelegate(new String[] {"shape", "align", "dimension"}));
	}

}
