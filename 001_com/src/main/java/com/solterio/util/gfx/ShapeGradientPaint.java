package com.solterio.util.gfx;

import com.solterio.util.MigUtil;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;
import com.solterio.util.io.IOUtil;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

/** Painter for a gradient. Much like GradientPaint and LinearGradienPaint but the new
 *  implementation makes it possible to have the gradient scale to the current shape and get
 *  the benefits of AtRefRangeNumber.
 */
public class ShapeGradientPaint implements Paint, Serializable
{
	/** Mode with angle and size measurements.
	 */
	public static final int MODE_ANGLE = 0;

	/** Mode with coordinates. Measurements are implicitly bound to the component/panel/... that are
	 *  to be painted upon. Coordinates will be calculated from the bounds of the shape.
	 */
	public static final int MODE_COORD = 1;

	private transient int mode;

	/* Angle mode: */

	private transient float angle		= 0f;
	private transient float length		= 1f;
	private transient float alignment	= 0.5f;

	/* Mode coord: */
	private transient AtRefRangeNumber x1;
	private transient AtRefRangeNumber y1;
	private transient AtRefRangeNumber x2;
	private transient AtRefRangeNumber y2;

	private transient boolean cyclic = false;

	private final transient Color color1;
	private final transient Color color2;

	/* Points in device space of gradient: */

	private transient float p1x;
	private transient float p1y;
	private transient float p2x;
	private transient float p2y;

	private transient GradientPaint gradientPaint = null;

	/** The last size/bounds that the gradient was scaled to.
	 */
	private transient Rectangle2D lastBounds = null;

	private final transient int transparency;

	private static final long serialVersionUID = 1L;

	public ShapeGradientPaint(Color col1, Color col2, float angle, float length, float alignment,
							  boolean cyclic)
	{
		color1			= col1;
		color2			= col2;
		this.angle		= angle;
		this.length		= length;
		this.alignment	= alignment;
		this.cyclic		= cyclic;

		transparency = (col1.getAlpha() == 0xff && col2.getAlpha() == 0xff) ?
				Transparency.OPAQUE	: Transparency.TRANSLUCENT;

		mode = MODE_ANGLE;
	}

	/** Constructor for the Coordinate mode.
	 * @param x1 If null the gradient starts at the left component/panel/... bound
	 * @param y1 If null the gradient starts at the top component/panel/... bound
	 * @param col1 The color for the start bound of the gradient
	 * @param x2 If null the gradient ends at the right component/panel/... bound
	 * @param y2 If null the gradient ends at the bottom component/panel/... bound
	 * @param col2 The color for the end bound of the gradient
	 * @param cyclic
	 */
	public ShapeGradientPaint(AtRefRangeNumber x1, AtRefRangeNumber y1, Color col1,
							  AtRefRangeNumber x2, AtRefRangeNumber y2, Color col2,
							  boolean cyclic)
	{
		this.x1 = x1 != null ? x1 : AtStart.START0;
		this.y1 = y1 != null ? y1 : AtStart.START0;

		color1 = col1;

		this.x2 = x2 != null ? x2 : AtEnd.END0;
		this.y2 = y2 != null ? y2 : AtEnd.END0;

		color2 = col2;

		this.cyclic	= cyclic;

		transparency = (col1.getAlpha() == 0xff && col2.getAlpha() == 0xff) ?
				Transparency.OPAQUE	: Transparency.TRANSLUCENT;

		mode = MODE_COORD;
	}

	/** As the other, but gradient length is 1
	 */
	public ShapeGradientPaint(Color baseCol, float tint, float angle, boolean cyclic)
	{
		this(baseCol, tint, angle, 1f, 0.5f, cyclic);
	}

	/** Same as the other but it is easier to use for common uses.
	 */
	public ShapeGradientPaint(Color baseCol, float tint, float angle, float length,
							  float alignment, boolean cyclic)
	{
		this(baseCol, GfxUtil.tintColor(baseCol, tint), angle, length, alignment, cyclic);
	}

	/** No tinting. straight constructor.
	 */
	public ShapeGradientPaint(Color col1, Color col2, float angle, boolean cyclic)
	{
		this(col1, col2, angle, 1f, 0.5f, cyclic);
	}

	public void scaleToBounds(Rectangle bounds)
	{
		if(mode == MODE_ANGLE) {
			gradientPaint = scaleToBoundsAngleMode(bounds);
		} else {
			gradientPaint = scaleToBoundsCoordMode(bounds);
		}
	}

	protected GradientPaint scaleToBoundsAngleMode(Rectangle bounds)
	{
		// The bounds are shrunk by one pixel so the gradient ends on the last painted pixel rather
		// than one past it. The caller's rectangle is not modified.
		bounds = new Rectangle(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);

		float angle1 = angle;
		// Java's % keeps the sign, so a negative angle is shifted up by 360 here. For example, -90
		// becomes 270 and is then classed the same way as 270.
		angle1 = angle1 % 360f;
		if(angle1 < 0f)
			angle1 += 360f;

		// xPos and yPos flip the width and height vector so that it points into the quadrant of
		// the angle before the side angle is measured against it.
		boolean xPos = !(angle1 > 90f && angle1 <= 270f);
		boolean yPos = angle1 < 180f;

		int width	= xPos ?  bounds.width : -bounds.width;
		int height	= yPos ? bounds.height : -bounds.height;

		double sideAngle = GfxUtil.getVectorAngle(width, height, angle1);

		double rectDiag = Math.sqrt((bounds.width * bounds.width) + (bounds.height * bounds.height));
		rectDiag /= 2.0;

		// A length of at most 1 gives a half-distance that is a fraction of the half diagonal
		// projected on the gradient direction. For a 100x100 bounds at 0 degrees (width and height
		// 99 after the shrink), the half diagonal is about 70, so a length of 1 gives a dDist of
		// about 70 times the cosine of the side angle.
		double dDist;
		// A length above 1 is taken as an absolute pixel span: 11 gives a dDist of 5, so the two
		// points are 10 pixels apart however large the shape is.
		if(length <= 1f)
			dDist = rectDiag * Math.cos(StrictMath.toRadians(sideAngle)) * length;
		else
			dDist = (length - 1f) / 2f;

		double rad = Math.toRadians(angle1);

		p1x = (float)(-(Math.cos(rad) * dDist));
		// Screen y grows downward, so the sine is negated and a positive angle points the gradient
		// upward.
		p1y = (float)(-(-Math.sin(rad) * dDist));

		// The two points are mirrored around the origin and then shifted together to the alignment
		// point, so the gradient is always centred on that point.
		p2x = -p1x;
		p2y = -p1y;

		// The same alignment fraction is used on both axes, so an alignment of 0.5 always places
		// the centre at the middle of the bounds.
		double align_x = (bounds.width * alignment) + bounds.x;
		double align_y = (bounds.height * alignment) + bounds.y;

		p1x += align_x;
		p1y += align_y;

		p2x += align_x;
		p2y += align_y;

		return new GradientPaint(p1x, p1y, color1, p2x, p2y, color2, cyclic);
	}

	protected GradientPaint scaleToBoundsCoordMode(Rectangle bounds)
	{
		float minX	= (float)bounds.getX();
		// The maximum is inclusive: bounds at x=10 with width 50 give a range of 10 to 59.
		float maxX	= (float)bounds.getMaxX() - 1;

		p1x = x1.getValue(minX, maxX);
		p2x = x2.getValue(minX, maxX);

		// minX and maxX are reused for the vertical range, which runs from the top to the bottom
		// edge minus one.
		minX	= (float)bounds.getY();
		maxX	= (float)bounds.getMaxY() - 1;

		p1y = y1.getValue(minX, maxX);
		p2y = y2.getValue(minX, maxX);

		return new GradientPaint(p1x, p1y, color1, p2x, p2y, color2, cyclic);
	}

	/**
	 * The points are only meaningful after scaleToBounds has run. Before that they are all 0.
	 */
	public Point2D getPoint1()
	{
		return new Point2D.Float(p1x, p1y);
	}

	public Point2D getPoint2()
	{
		return new Point2D.Float(p2x, p2y);
	}

	public Color getColor1()
	{
		return color1;
	}

	public Color getColor2()
	{
		return color2;
	}

	/** Returns the angle in degrees.
	 * */
	public float getAngle()
	{
		return angle;
	}

	/** 1 is the 'normal' length. This is the same as saying '100%' length on CSS2.
	 * If 0 then all will be same color, the color1 will differ by the border path, not
	 * a blend between the colors.
	 * @return Returns the length.
	 */
	public float getLength()
	{
		return length;
	}

	/** Alignment along the major axes.
	 * OBSERVE that alignemnt along the minor axes will replicate the colors.
	 * The alignment will be somewhat confusing:
	 * 45 deg: align: 0=top, 0.5=center and 1=bottom
	 * 0 deg: align: 0=left, 0.5=center and 1=right
	 * @return Returns the alignment.
	 */
	public float getAlignment()
	{
		return alignment;
	}

	public AtRefRangeNumber getX1()
	{
		return x1;
	}

	public AtRefRangeNumber getY1()
	{
		return y1;
	}

	public AtRefRangeNumber getX2()
	{
		return x2;
	}

	public AtRefRangeNumber getY2()
	{
		return y2;
	}

	public int getMode()
	{
		return mode;
	}

	/** This should be set to true when the gradient is repeating, i.e. in polka colors.
	 * The gradient will be set up in cycles of the length instead of just use the same
	 * end color infinitely.
	 * @return Returns the cyclic.
	 */
	public boolean isCyclic()
	{
		return cyclic;
	}

	public int getTransparency()
	{
		return transparency;
	}

	/**
	 * The scaled GradientPaint is cached and rebuilt only when the shape bounds differ from the
	 * last call. Because of this cache and the mutable point fields, one instance should not be
	 * painted from several threads at once.
	 */
	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D shape,
									  AffineTransform xform, RenderingHints hints)
	{
		if(gradientPaint == null || lastBounds == null ||
				(lastBounds != null && lastBounds.equals(shape) == false)) {

			scaleToBounds(GfxUtil.getRoundedRect(shape, true));
			// The shape is cloned so that later changes by the caller to its rectangle cannot make
			// the cache look valid.
			lastBounds = (Rectangle2D)shape.clone();
		}

		return gradientPaint.createContext(cm, deviceBounds, shape, xform, hints);
	}

	public boolean equals(Object o)
	{
		if (o == this)
			return true;

		if(!(o instanceof ShapeGradientPaint))
			return false;

		ShapeGradientPaint sgp = (ShapeGradientPaint)o;

		if(sgp.getMode() != getMode() || sgp.isCyclic() != isCyclic())
			return false;

		// Colors are compared by ARGB value, so equal colors of different Color subclasses still
		// match.
		if(sgp.getColor1().getRGB() != getColor1().getRGB() || sgp.getColor2().getRGB() != getColor2().getRGB())
			return false;

		// Only the fields of the active mode are compared. Fields of the other mode are ignored.
		// No hashCode matching this equals is defined here.
		if(getMode() == MODE_COORD) {
			if ( !getX1().equals(sgp.getX1()) ||
				 !getY1().equals(sgp.getY1()) ||
				 !getX2().equals(sgp.getX2()) ||
				 !getY2().equals(sgp.getY2()) ) {

				return false;
			}
		} else {
			if(getAngle() != sgp.getAngle() || getAlignment() != sgp.getAlignment() || getLength() != sgp.getLength())
				return false;
		}

		return true;
	}

	public String toString()
	{
		if(mode == MODE_ANGLE) {
			return getClass() + ": Angle mode. color1: " + color1 + ", color2: " + color2
					+ ", angle: " + angle + ", align: " + alignment + ", length: " + length;
		} else {
			return getClass() + ": Coord mode. color1: " + color1 + ", color2: " + color2
					+ ", x1: " + x1 + ", y1: " + y1 + ", x2: " + x2 + ", y2: " + y2;
		}
	}

	private static final Class serialClass = classForName("com.solterio.util.gfx.ShapeGradientPaint");
	static {
		IOUtil.setDelegate(serialClass, new PersistenceDelegate()
		{
			protected final Expression instantiate(Object obj, Encoder enc)
			{
				if(((ShapeGradientPaint)obj).getMode() == MODE_ANGLE) {
					ShapeGradientPaint sgp = (ShapeGradientPaint)obj;
					return new Expression(obj, obj.getClass(), "new", new Object[]{sgp.getColor1(), sgp.getColor2(), new Float(sgp.getAngle()), new Float(sgp.getLength()), new Float(sgp.getAlignment()), Boolean.valueOf(sgp.isCyclic())});
				} else {
					ShapeGradientPaint sgp = (ShapeGradientPaint)obj;
					// The default ends are written as null because the coordinate constructor maps
					// null back to START0 or END0. This keeps the encoded form short and still
					// reproduces an identical object.
					return new Expression(obj, obj.getClass(), "new", new Object[]{sgp.getX1() != AtStart.START0 ? sgp.getX1() : null, sgp.getY1() != AtStart.START0 ? sgp.getY1() : null, sgp.getColor1(), sgp.getX2() != AtEnd.END0 ? sgp.getX2() : null,  sgp.getY2() != AtEnd.END0 ? sgp.getY2() : null, sgp.getColor2(), Boolean.valueOf(sgp.isCyclic())});
				}
			}

			protected final boolean mutatesTo(Object o1, Object o2)
			{
				return MigUtil.equals(o1, o2);
	        }
		});
	}

	private Object readResolve() throws ObjectStreamException
	{
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// Only the exact class is written as XML here. A subclass writes nothing through this
		// method.
		if(getClass() == serialClass)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}

	static Class classForName(String name){try{return Class.forName(name);}catch(ClassNotFoundException e){throw(NoClassDefFoundError)new NoClassDefFoundError().initCause(e);}}
}
