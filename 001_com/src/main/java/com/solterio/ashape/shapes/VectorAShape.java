/*
 * Fits a stored vector shape into a target rectangle and hands the transformed result to subclass
 * painting hooks. paintShape derives the target from the PlaceRect and reference bounds, then
 * builds a transform from the shape's intrinsic bounds to that target. It applies crop insets and
 * visibility cropping, and paints through a copy of the graphics only when the clip overlaps. With
 * a null graphics the same path only computes geometry, which is how hit bounds are obtained.
 */
package com.solterio.ashape.shapes;

import com.solterio.util.MigUtil;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.geometry.PlaceRect;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/** A base class for shapes that is painted in one way or another as a vector shape.
 */
public abstract class VectorAShape extends AbstractAShape
{
	protected VectorAShape()
	{
	}

	protected VectorAShape(String name, Shape shape, PlaceRect placeRect, Paint paint, int antiAlias)
	{
		this(name, shape, null, placeRect, paint, antiAlias);
	}

	protected VectorAShape(String name, Shape shape, Shape[] multiShapes, PlaceRect placeRect, Paint paint, int antiAlias)
	{
		super(name);

		setAttribute(A_SHAPE, shape);
		setAttribute(A_SHAPES, multiShapes);
		setAttribute(A_PAINT, paint);
		setAttribute(A_ANTI_ALIAS, new Integer(antiAlias));
		setAttribute(A_PLACE_RECT, placeRect);
	}

	// AbstractAShape

	/** Transforms the shape to its bounds and, if g is not null, calls paintShapeImpl() or paintShapesImpl().
	 * The returned shape is never to be modified unless a clone is made of it.
	 */
	public Shape paintShape(Graphics2D g, Shape components, Rectangle visibilityBounds)
	{
		Shape shape = (Shape) getAttribute(A_SHAPE);
		Shape[] multiShapes = (Shape[]) getAttribute(A_SHAPES);
		if (shape == null)
			return null;

		// A copy receives the rendering hints so they never leak into the caller's graphics; it is
		// disposed once painting ends. It is null when only geometry is wanted.
		Graphics2D gg = g != null ? (Graphics2D) g.create() : null;

		PlaceRect placeRect = (PlaceRect) getAttribute(A_PLACE_RECT);
		Object aaHint = getAttribute(AbstractAShape.A_ANTI_ALIAS);
		Insets cropInsets = (Insets) getAttribute(AbstractAShape.A_CROP);

		Rectangle intrinsicBounds = shape instanceof Rectangle ? (Rectangle) shape : shape.getBounds();

		if (gg != null && aaHint != null)
		{
			// Boolean hints become the AWT anti-alias on/off values, Integer hints go through
			// GfxUtil, and any other object is set directly as the KEY_ANTIALIASING value.
			if (aaHint instanceof Boolean)
				aaHint = ((Boolean) aaHint).booleanValue() ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF;

			if (aaHint instanceof Integer)
			{
				GfxUtil.confAntiAliasingHint(gg, false, (Integer) aaHint);
			} else
			{
				gg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aaHint);
			}
		}

		Rectangle xBnds = placeRect != null ? placeRect.getRect(getReferenceBounds(), new Dimension(intrinsicBounds.width, intrinsicBounds.height)) : (Rectangle) getReferenceBounds().clone();

		AffineTransform at = new AffineTransform();
		at.translate(xBnds.x, xBnds.y);
		int flags = isDraw() ? 1 : 0;  // Draw needs one smaller visibleBounds
		// A zero intrinsic width or height is divided as 1. Example: intrinsic 10x20 into a 51x41
		// target with isDraw true gives scale (51-1)/10=5 and (41-1)/20=2.
		at.scale((xBnds.getWidth() - flags) / (intrinsicBounds.width != 0 ? intrinsicBounds.width : 1), (xBnds.getHeight() - flags) / (intrinsicBounds.height != 0 ? intrinsicBounds.height : 1));
		at.translate(-intrinsicBounds.x, -intrinsicBounds.y);

		Shape newShape = GfxUtil.getTransformedShape(at, shape);

		Rectangle2D bounds = newShape instanceof Rectangle2D ? (Rectangle2D) newShape : newShape.getBounds2D();
		if (cropInsets != null)
		{
			if (!(bounds instanceof Rectangle))
				bounds = bounds.getBounds();

			GfxUtil.cropRect((Rectangle) bounds, cropInsets);
			newShape = GfxUtil.cropShape(bounds, newShape);
		}

		if (visibilityBounds != null && MigUtil.isTrue(getAttribute(AbstractAShape.A_CROP_TO_VISIBILITY_BOUNDS)) && visibilityBounds.contains(bounds) == false)
			newShape = GfxUtil.cropShape(visibilityBounds, newShape);

		Rectangle clipBounds = gg != null ? gg.getClipBounds() : null;
		// For outline drawing the clip is widened by one pixel on each side before the overlap
		// test below.
		if (clipBounds != null && flags > 0)
			clipBounds.grow(1, 1);

		if (gg != null)
		{
			// Line2D is always painted because a horizontal or vertical line has empty bounds, and
			// an intersects test with an empty rectangle returns false.
			if (clipBounds == null || clipBounds.intersects(bounds) || shape instanceof Line2D)
			{
				if (multiShapes == null)
				{
					paintShapeImpl(gg, newShape);
				} else
				{
					// The extra shapes are mapped with the same transform as the main shape.
					multiShapes = GfxUtil.getTransformedShapes(at, multiShapes);
					paintShapesImpl(gg, multiShapes);
				}
			}

			gg.dispose();

			setHitShape(components, newShape);
		}

		return newShape;
	}

	public Shape getHitBounds(boolean expensive)
	{
		// A null graphics skips painting and the hit-shape update but still returns the
		// transformed, cropped shape.
		return paintShape(null, null, null);
	}

	public Dimension getNaturalSize()
	{
		Shape shape = (Shape) getAttribute(AbstractAShape.A_SHAPE);
		// The natural size is the untransformed shape's bounds, or 0x0 when no shape is set.
		return shape != null ? shape.getBounds().getSize() : new Dimension(0, 0);
	}

	protected abstract void paintShapeImpl(Graphics2D g, Shape shape);

	protected abstract void paintShapesImpl(Graphics2D g, Shape[] shape);

	protected abstract boolean isDraw();

}
