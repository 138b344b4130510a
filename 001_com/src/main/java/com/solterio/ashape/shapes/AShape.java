package com.solterio.ashape.shapes;

import com.solterio.util.PropertyKey;
import com.solterio.util.PropertyProvider;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.io.Serializable;
import java.util.Map;

/**
 * An attributed shape. A shape is part of a tree of shapes with a {@link RootAShape} at the top. Its
 * look is set with attributes, e.g. <code>A_PAINT</code>, that interactors can override.
 * <p>
 * Size types are 0 for the minimum, 1 for the preferred and 2 for the maximum size. Axis 0 is the
 * width and 1 the height.
 */
public interface AShape extends PropertyProvider, Serializable
{
	/** An attribute value that means that the value of the parent is used. */
	public static final Object A_INHERIT = PropertyKey.getKey("Inherit");

	/** An {@link com.solterio.ashape.layout.AShapeLayout} for the sub shapes. */
	public static final PropertyKey A_LAYOUT = PropertyKey.getKey("Layout");
	/** A {@link com.solterio.ashape.Visibility}. */
	public static final PropertyKey A_VISIBILITY = PropertyKey.getKey("Visibility");
	/** A <code>Composite</code> to paint with. */
	public static final PropertyKey A_COMPOSITE = PropertyKey.getKey("Composite");
	/** An <code>Integer</code> paint layer. */
	public static final PropertyKey A_PAINT_LAYER = PropertyKey.getKey("PaintLayer");
	/** "ParentBounds" or "ParentShape". */
	public static final PropertyKey A_CLIP_TYPE = PropertyKey.getKey("ClipType");
	/** A <code>Border</code> painted around the shape bounds. */
	public static final PropertyKey A_BORDER = PropertyKey.getKey("Border");
	/** A <code>Boolean</code>, if the shape reports its hit area. */
	public static final PropertyKey A_REPORT_HIT_AREA = PropertyKey.getKey("ReportHitArea");
	/** A <code>Cursor</code> for when the mouse is over the shape. */
	public static final PropertyKey A_MOUSE_CURSOR = PropertyKey.getKey("MouseCursor");
	/** A <code>Comparator</code> that sorts the sub shapes for painting. */
	public static final PropertyKey A_SUB_SHAPE_SORTER = PropertyKey.getKey("SubShapeSorter");

	/**
	 * There is one attribute for each size type and axis, matching the 0, 1 and 2 size types and
	 * the 0 and 1 axes of getLayoutSize.
	 */
	public static final PropertyKey A_MINIMUM_WIDTH = PropertyKey.getKey("MinimumWidth");
	public static final PropertyKey A_MINIMUM_HEIGHT = PropertyKey.getKey("MinimumHeight");
	public static final PropertyKey A_PREFERRED_WIDTH = PropertyKey.getKey("PreferredWidth");
	public static final PropertyKey A_PREFERRED_HEIGHT = PropertyKey.getKey("PreferredHeight");
	public static final PropertyKey A_MAXIMUM_WIDTH = PropertyKey.getKey("MaximumWidth");
	public static final PropertyKey A_MAXIMUM_HEIGHT = PropertyKey.getKey("MaximumHeight");

	/** A {@link com.solterio.util.gfx.geometry.PlaceRect} that places the shape in its reference bounds. */
	public static final PropertyKey A_PLACE_RECT = PropertyKey.getKey("PlaceRect");
	/** <code>Insets</code> that crop the painted area. */
	public static final PropertyKey A_CROP = PropertyKey.getKey("Crop");
	/** A <code>Boolean</code>, if painting is cropped to the visible bounds. */
	public static final PropertyKey A_CROP_TO_VISIBILITY_BOUNDS = PropertyKey.getKey("CropToVisibilityBounds");
	public static final PropertyKey A_PAINT = PropertyKey.getKey("Paint");
	public static final PropertyKey A_STROKE = PropertyKey.getKey("Stroke");
	/** An <code>Integer</code> antialias hint. */
	public static final PropertyKey A_ANTI_ALIAS = PropertyKey.getKey("AntiAlias");
	public static final PropertyKey A_SHAPE = PropertyKey.getKey("Shape");
	public static final PropertyKey A_SHAPES = PropertyKey.getKey("Shapes");
	/** A {@link com.solterio.util.gfx.geometry.PlaceRect} that anchors a texture paint. */
	public static final PropertyKey A_TEXTURE_PAINT_ANCHOR = PropertyKey.getKey("TexturePaintAnchor");
	public static final PropertyKey A_TEXT = PropertyKey.getKey("Text");
	public static final PropertyKey A_FONT = PropertyKey.getKey("Font");
	public static final PropertyKey A_ALIGN_X = PropertyKey.getKey("AlignX");
	public static final PropertyKey A_ALIGN_Y = PropertyKey.getKey("AlignY");
	public static final PropertyKey A_UNDERLINE_HEIGHT = PropertyKey.getKey("UnderlineHeight");
	public static final PropertyKey A_IMAGE = PropertyKey.getKey("Image");
	public static final PropertyKey A_ICON = PropertyKey.getKey("Icon");
	/** The shape that a filter shape wraps. */
	public static final PropertyKey A_WRAPPED_ASHAPE = PropertyKey.getKey("WrappedAShape");
	public static final PropertyKey A_SHADOW_TARGET_PAINT = PropertyKey.getKey("ShadowTargetPaint");

	/**
	 * Shapes are addressed by this name. getSubShapeDeep and the overrides of interactors both
	 * look shapes up by name.
	 */
	public String getName();

	public void setName(String name);

	public AShape getParent();

	public void setParent(AShape parent);

	/**
	 * @return The root of the tree or <code>null</code> if the tree has no root shape.
	 */
	public RootAShape getRoot();

	public boolean isRoot();

	public int getModCount();

	/**
	 * Paints this shape and its sub shapes.
	 *
	 * @param g2 The graphics.
	 * @param parentShape The shape the parent painted. May be <code>null</code>.
	 * @param parentBounds The visible bounds.
	 * @param paintLayer The layer to paint or <code>null</code> for all.
	 */
	public void paintSubTree(Graphics2D g2, Shape parentShape, Rectangle parentBounds, Integer paintLayer);

	/**
	 * Paints only this shape.
	 *
	 * @return The painted shape, handed to the sub shapes.
	 */
	public Shape paintShape(Graphics2D g2, Shape clipShape, Rectangle visibleBounds);

	/**
	 * @return The area that is hit by the mouse.
	 */
	public Shape getHitBounds(boolean forCurTransforms);

	/**
	 * In ContainerAShape the hit shape is set in paintShape from the clip and the shape bounds, so
	 * there it follows the last paint.
	 */
	public Shape getHitShape();

	/**
	 * @return The size the shape has from its content, or <code>null</code>.
	 */
	public Dimension getNaturalSize();

	/**
	 * Compared with the paintLayer given to paintSubTree. A null layer there paints all layers.
	 */
	public Integer getPaintLayer();

	/**
	 * The shape is placed within these bounds by its A_PLACE_RECT. getShapeBounds gives the placed
	 * result.
	 */
	public void setReferenceBounds(Rectangle r);

	public void setReferenceBounds(int x, int y, int w, int h);

	/**
	 * @return The bounds the shape is placed within.
	 */
	public Rectangle getReferenceBounds();

	/**
	 * @return The bounds of the shape within its reference bounds.
	 */
	public Rectangle getShapeBounds();

	/**
	 * The size types and axes are as in the type comment. sizeSuggestion is a size in the other
	 * axis, or null, as in AShapeLayout.
	 */
	public Integer getLayoutSize(int sizeType, int axis, Integer sizeSuggestion);

	/**
	 * Lays out the sub shapes.
	 */
	public void layout();

	/**
	 * Depends on the Visibility that is set with A_VISIBILITY.
	 */
	public boolean isVisible();

	public void addSubShape(AShape subShape);

	public void addSubShape(AShape subShape, int index);

	public void removeSubShape(AShape subShape);

	public AShape[] getSubShapes();

	public void setSubShapes(AShape[] subShapes);

	/**
	 * @return This shape or the first sub shape in the tree with the name, or <code>null</code>.
	 */
	public AShape getSubShapeDeep(String name);

	/**
	 * @return The attribute value, overridden by the installed interactors.
	 */
	public Object getAttribute(PropertyKey key);

	public int getIntAttribute(PropertyKey key, int defaultVal);

	public float getFloatAttribute(PropertyKey key, float defaultVal);

	public double getDoubleAttribute(PropertyKey key, double defaultVal);

	public long getLongAttribute(PropertyKey key, long defaultVal);

	/**
	 * Sets the value itself. getAttribute still returns an interactor override when one is set for
	 * this shape's name and key.
	 */
	public void setAttribute(PropertyKey key, Object value);

	/**
	 * Sets the attribute on this shape and on the sub shapes <code>depth</code> levels down.
	 */
	public void setAttributeDeep(PropertyKey key, Object value, int depth);

	public void removeAttribute(PropertyKey key);

	public boolean hasAttribute(PropertyKey key);

	public void addAttributes(Map attributes);

	public Map getAttributes();

	public void setAttributes(Map attributes);
}
