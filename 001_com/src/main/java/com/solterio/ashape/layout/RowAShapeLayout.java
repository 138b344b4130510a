/*
 * Lays sub-shapes out one after another along dim, horizontally for 0 and vertically otherwise.
 * Along dim, the parent's size is the sum of the per-index specs or of the children's own sizes;
 * across dim, the superclass treats the children as overlapping. layoutShapes builds min,
 * preferred and max entries for each child, lets Distributor turn them into offsets and sizes,
 * clips them to the parent and lays each child out.
 */
package com.solterio.ashape.layout;

import com.solterio.ashape.shapes.AShape;
import com.solterio.calendar.layout.Distributor;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;
import com.solterio.util.io.IOUtil;

import java.awt.Rectangle;
import java.beans.DefaultPersistenceDelegate;
import java.io.ObjectStreamException;

public class RowAShapeLayout extends AbstractAShapeLayout
{
	/**
	 * The last spec is reused for every later sub-shape, so passing this array as sizes gives each
	 * sub-shape AtFraction(1.0f).
	 */
	public final static AtRefNumber[] EVEN_DISTR = {new AtFraction(1.0f)};

	protected final transient int dim;
	protected final transient AtRefNumber[] minSizes;
	protected final transient AtRefNumber[] prefSizes;
	protected final transient AtRefNumber[] maxSizes;

	/**
	 * Indexed by size type: 0 is min, 1 is preferred and 2 is max. getLayoutSize and buildSizes
	 * index it directly, so any other size type is out of range.
	 */
	private final transient AtRefNumber[][] allSizes;
	/**
	 * Holds the last usable index of each spec array, or 0 when the array is null. Later children
	 * reuse that entry, so two specs serve four children as 0, 1, 1, 1.
	 */
	private final transient int[] lastIndices;

	private static final long serialVersionUID = 1L;

	private static Class thisClass;

	static {
		// The names must follow the 4-argument constructor's parameter order and match the getters
		// below, because the XML encoder rebuilds the object through that constructor.
		com.solterio.util.io.IOUtil.setDelegate(thisClass == null ? (thisClass = RowAShapeLayout.loadClass("com.solterio.ashape.layout.RowAShapeLayout")) : thisClass,
				new DefaultPersistenceDelegate(new String[]{"dimension", "preferredSizes", "minimumSizes", "maximumSizes"}));
	}

	public RowAShapeLayout(int dim)
	{
		this(dim, (AtRefNumber[]) null, null, null);
	}

	public RowAShapeLayout(int dim, int prefSize)
	{
		this(dim, new AtRefNumber[]{new AtFixed(prefSize)}, null, null);
	}

	public RowAShapeLayout(int dim, AtRefNumber[] prefSizes)
	{
		this(dim, prefSizes, null, null);
	}

	public RowAShapeLayout(int dim, AtRefNumber[] prefSizes, AtRefNumber[] minSizes, AtRefNumber[] maxSizes)
	{
		this.dim = dim;
		this.prefSizes = prefSizes;
		this.minSizes = minSizes;
		this.maxSizes = maxSizes;

		allSizes = new AtRefNumber[][]{minSizes, prefSizes, maxSizes};
		lastIndices = new int[]{minSizes != null ? minSizes.length - 1 : 0,
				prefSizes != null ? prefSizes.length - 1 : 0,
				maxSizes != null ? maxSizes.length - 1 : 0};
	}

	public Integer getLayoutSize(AShape parent, int sizeType, int dim, Integer refSize)
	{
		// Children overlap across the row, so the superclass's parallel sizing applies in that
		// dimension.
		if (dim != this.dim)
			return super.getLayoutSize(parent, sizeType, dim, refSize);

		final AShape[] subs = parent.getSubShapes();
		if (subs.length == 0)
			return null;

		final Rectangle pBounds = parent.getShapeBounds();
		// Fractional specs resolve against the parent's own extent along the row.
		final float refSpan = dim == 0 ? pBounds.width : pBounds.height;

		return LayoutUtil.getLayoutSizeSerial(subs, 0, subs.length - 1, sizeType, dim,
				refSize, allSizes[sizeType], refSpan);
	}

	public void layoutShapes(AShape parent)
	{
		final int numShapes;

		final AShape[] subs = parent.getSubShapes();

		if ((numShapes = subs.length) == 0)
			return;

		final Rectangle pBounds = parent.getShapeBounds();

		// Each child's hint is the parent's extent across the row, which is the height when dim is
		// 0.
		final AtRefNumber[][] allNums = buildSizes(subs, new Integer(dim == 0 ? pBounds.height : pBounds.width));

		final int pSize = dim == 0 ? pBounds.width : pBounds.height;
		// The first call yields one float per child; the second turns those floats into an offset
		// [0] and a size [1] for each child.
		final float[] dist = Distributor.distribute(allNums, pSize, true);
		final int[][] bounds = Distributor.distribute(dist, 0.0f, false, false);

		final Rectangle remBounds = new Rectangle(pBounds);

		for (int i = 0; i < numShapes; i++) {
			final AShape sub = subs[i];

			int min = bounds[i][0];
			int size = bounds[i][1];

			// Clip to the parent's span
			if (min + size > pSize) {
				// With pSize 100, offset 90 and size 20 give size 10; offset 120 gives offset 100
				// and size 0.
				if (min > pSize)
					min = pSize;
				size = pSize - min;
			}

			if (dim == 0) {
				remBounds.x = pBounds.x + min;
				remBounds.width = size;
			} else {
				remBounds.y = pBounds.y + min;
				remBounds.height = size;
			}

			sub.setReferenceBounds(remBounds);

			sub.layout();
		}
	}

	/**
	 * A missing spec array or a null entry falls back to the child's own size of that type; if the
	 * child has none, the entry stays null.
	 */
	private AtRefNumber[][] buildSizes(AShape[] subs, Integer sizeHintForSubs)
	{
		final AtRefNumber[][] boundss = new AtRefNumber[subs.length][];

		for (int i = 0; i < subs.length; i++) {

			final AtRefNumber[] bounds = new AtRefNumber[3];
			boundss[i] = bounds;

			final AShape sub = subs[i];
			for (int j = 0; j < 3; j++) {
				final AtRefNumber[] nums = allSizes[j];

				final int lastIx = lastIndices[j];

				AtRefNumber rNum = nums != null ? nums[i < lastIx ? i : lastIx] : null;
				if (rNum == null) {
					Integer pSize = sub.getLayoutSize(j, dim, sizeHintForSubs);
					rNum = pSize != null ? new AtFixed(pSize.floatValue()) : null;
				}

				bounds[j] = rNum;
			}
		}
		return boundss;
	}

	public int getDimension()
	{
		return dim;
	}

	public AtRefNumber[] getPreferredSizes()
	{
		return prefSizes;
	}

	public AtRefNumber[] getMaximumSizes()
	{
		return maxSizes;
	}

	public AtRefNumber[] getMinimumSizes()
	{
		return minSizes;
	}

	/**
	 * Returns what readObject registered from the XML, because this instance's final transient
	 * fields were never set.
	 */
	private Object readResolve() throws ObjectStreamException
	{
		return IOUtil.getSerializedObject(this);
	}


	/** Writes this object to a stream as XML, but only if it is exactly of this class and not a subclass.
	 *
	 * @param s The stream to write data to.
	 * @throws java.io.IOException if an error occurs.
	 */
	private void writeObject(java.io.ObjectOutputStream s) throws java.io.IOException
	{
		if (getClass() == (RowAShapeLayout.thisClass == null ? (RowAShapeLayout.thisClass = RowAShapeLayout.loadClass("com.solterio.ashape.layout.RowAShapeLayout")) : RowAShapeLayout.thisClass))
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
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(s));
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
	 * T is erased, so the unchecked cast lets any Throwable escape without being declared; the
	 * return type lets callers write throw rethrow(...).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable $ex) throws T {
		throw (T)$ex;
	}
}
