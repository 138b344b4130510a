/*
 * Builds a closed GeneralPath through an ordered list of AtPoint vertices and answers the
 * java.awt.Shape queries from it. Mutating methods drop the cached path, and the next contains or
 * intersects call rebuilds it. Bounds come from a separate referential rectangle, defaulting to
 * (0,0,100,100), not from the points. getPathIterator builds a fresh path each time, with those
 * bounds moved by the given transform only while it is built.
 */
package com.solterio.ashape;

import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.geometry.AtPoint;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class PolygonShape implements Shape
{
	/**
	 * Elements must be AtPoint; the cast happens only when the path is built.
	 */
	private final ArrayList points;

	/**
	 * Cached path; null means stale, and validate rebuilds it on the next query.
	 */
	private transient GeneralPath path = null;
	private transient Rectangle2D.Float referentialBounds = new Rectangle2D.Float(0, 0, 100, 100);

	public PolygonShape()
	{
		this(10);
	}

	public PolygonShape(int initialCapacity)
	{
		points = new ArrayList(initialCapacity);
	}

	public void addPoint(AtPoint p)
	{
		points.add(p);
		invalidate();
	}

	public void addPoint(float x, float y)
	{
		points.add(new AtPoint(x, y));
		invalidate();
	}

	/**
	 * Adds all points in the provided list to this object's list
	 * @param pList The List to add
	 */
	public void addPoints(List pList)
	{
		points.addAll(pList);
		invalidate();
	}

	/**
	 * Clears before copying, so the result holds only the given points.
	 */
	public void setPoints(List points)
	{
		this.points.clear();
		addPoints(points);
	}

    /**
     * Returns a clone of the list.
     *
     * @return Cloned points
     */
	public List getPoints()
	{
		// Shallow copy: the list is new but the AtPoint objects are shared, so if they change, the
		// cached path does not follow until another mutating call invalidates it.
		return (List) points.clone();
	}

	public void setReferentialBounds(Rectangle2D.Float bounds)
	{
		// Values are copied, so later changes to the argument do not affect this shape.
		referentialBounds.setRect(bounds.x, bounds.y, bounds.width, bounds.height);
		invalidate();
	}

	public Rectangle2D.Float getReferentialBounds()
	{
		return new Rectangle2D.Float(referentialBounds.x, referentialBounds.y, referentialBounds.width, referentialBounds.height);
	}

	public float getRefX()
	{
		return referentialBounds.x;
	}

	public float getRefMaxX()
	{
		return referentialBounds.x + referentialBounds.width;
	}

	public float getRefY()
	{
		return referentialBounds.y;
	}

	public float getRefMaxY()
	{
		return referentialBounds.y + referentialBounds.height;
	}

	public float getRefWidth()
	{
		return referentialBounds.width;
	}

	public float getRefHeight()
	{
		return referentialBounds.height;
	}

	public boolean contains(Point2D p)
	{
		// Rebuilds only when a mutation has cleared the path; an empty point list still yields a
		// non-null, empty path.
		if (!isValid()) validate();
		return path.contains(p);
	}

	public boolean contains(Rectangle2D r)
	{
		if (!isValid()) validate();
		return path.contains(r);
	}

	public boolean contains(double x, double y)
	{
		if (!isValid()) validate();
		return path.contains(x, y);
	}

	public boolean contains(double x, double y, double w, double h)
	{
		if (!isValid()) validate();
		return path.contains(x, y, w, h);
	}

	/**
	 * Derived from the referential bounds alone, so it can differ from the area the points
	 * actually cover.
	 */
	public Rectangle getBounds()
	{
		return GfxUtil.getOutlineRect(referentialBounds);
	}

	public Rectangle2D getBounds2D()
	{
		return new Rectangle2D.Float(referentialBounds.x, referentialBounds.y, referentialBounds.width, referentialBounds.height);
	}

	public PathIterator getPathIterator(AffineTransform at)
	{
		return getTransformedGeneralPath(at).getPathIterator(toIdentity(at));
	}

	public PathIterator getPathIterator(AffineTransform at, double flatness)
	{
		return getTransformedGeneralPath(at).getPathIterator(toIdentity(at), flatness);
	}

	/**
	 * Null stays null; otherwise the copy ends as identity, because setToTranslation(0,0) replaces
	 * the whole matrix, so the iterator applies no further transform.
	 */
	private static AffineTransform toIdentity(AffineTransform t)
	{
		if (t == null) return null;
		AffineTransform tCopy = (AffineTransform) t.clone();
		tCopy.setToScale(1d, 1d);
		tCopy.setToTranslation(0, 0);
		return tCopy;
	}


	public boolean intersects(Rectangle2D r)
	{
		if (!isValid()) validate();
		return path.intersects(r);
	}

	public boolean intersects(double x, double y, double w, double h)
	{
		if (!isValid()) validate();
		return path.intersects(x, y, w, h);
	}

	protected void invalidate()
	{
		path = null;
	}

	protected boolean isValid()
	{
		if (path != null) return true;
		return false;
	}

	protected void validate()
	{
		path = getGeneralPath();
	}

	protected GeneralPath getGeneralPath()
	{
		return getTransformedGeneralPath(null);
	}

	/**
	 * Equality depends only on the points, not on the referential bounds.
	 */
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof PolygonShape)) return false;
		return points.equals((((PolygonShape) o).points));
	}

	protected GeneralPath getTransformedGeneralPath(AffineTransform t)
	{
		// The bounds are swapped only while building and restored before returning; e.g. scale 2
		// with translation 10 turns (0,0,100,100) into (10,10,200,200) for that build.
		Rectangle2D.Float oldBounds = referentialBounds;
		if (t != null)
		{
			referentialBounds = new Rectangle2D.Float((float)(t.getTranslateX()+t.getScaleX()*referentialBounds.x), (float)(t.getTranslateY()+t.getScaleY()*referentialBounds.y), (float)t.getScaleX()*referentialBounds.width, (float)t.getScaleY()*referentialBounds.height);
		}

		GeneralPath p = new GeneralPath(GeneralPath.WIND_NON_ZERO, points.size());

		if (points.size() > 0)
		{
			float prevx = 0;
			float prevy = 0;
			float[] coords = new float[6];
			boolean hasOutCtrl = false;

			// Iterates one step past the end so the path returns to the first point
			for (int i = 0, s = points.size(), len = s + 1; i < len; i++)
			{
				// Index s wraps to 0, so the first point's incoming control shapes the closing
				// segment.
				AtPoint pp = (AtPoint) points.get(i < s ? i : 0);
				// As read here, coords holds the point at [0,1], its incoming control at [2,3] and
				// its outgoing control at [4,5].
				pp.calculate(coords);

				float x = coords[0];
				float y = coords[1];
				float cx = coords[2];
				float cy = coords[3];

				boolean hasInCtrl = pp.hasInCtrlPoint();
				// Segment type depends on the previous point's outgoing control and this point's
				// incoming one: both give a cubic, outgoing only a cubic whose second control sits
				// on the end point, incoming only a quadratic, neither a line; three plain points
				// give moveTo p0, lineTo p1, lineTo p2, lineTo p0.
				if (i > 0)
				{
					if (hasOutCtrl)
					{
						if (hasInCtrl)
						{
							p.curveTo(prevx, prevy, cx, cy, x, y);
						} else
						{
							p.curveTo(prevx, prevy, x, y, x, y);
						}
					} else
					{
						if (hasInCtrl)
						{
							p.quadTo(cx, cy, x, y);
						} else
						{
							p.lineTo(x, y);
						}
					}
				} else
				{
					p.moveTo(x, y);
				}
				// Kept for the next segment, which starts from this point's outgoing control.
				prevx = coords[4];
				prevy = coords[5];
				hasOutCtrl = pp.hasOutCtrlPoint();
			}
		}
		referentialBounds = oldBounds;

		return p;
	}

}
