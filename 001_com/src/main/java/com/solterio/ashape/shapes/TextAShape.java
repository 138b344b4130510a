package com.solterio.ashape.shapes;

import com.solterio.util.MigUtil;
import com.solterio.util.PropertyKey;
import com.solterio.util.StringProvider;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/** An AShape representing a text.
 */
public class TextAShape extends AbstractAShape implements StringProvider
{
	/** The text type, one of the TYPE_ constants. Integer */
	public static final PropertyKey A_TEXT_TYPE = PropertyKey.getKey("TextType");

	public static final PropertyKey A_TEXT_SHADOW_OFFSET = PropertyKey.getKey("TextShadowOffset");

	public static final PropertyKey A_TEXT_SHADOW_COLOR = PropertyKey.getKey("TextShadowPaint");

	/** Used to manually correct the width/height of the text if there is a mismatch between a specific platform/font
	 * and the calculation of width/height in the platform's graphics wrapper. */
	public static final PropertyKey A_TEXT_LAYOUT_PADDING = PropertyKey.getKey("TextLayoutPadding");

	/** No rendering optimize clip flag. Boolean. */
	public static final PropertyKey A_TEXT_NO_OPTIMIZE_CLIP = PropertyKey.getKey("TextOptimizeClip");

	/** Correction of the space between text lines. Integer. */
	public static final PropertyKey A_TEXT_LINE_SPACE_CORRECTION = PropertyKey.getKey("LineSpaceCorrection");

	public static final char TEMPLATE_CHAR = '$';

	private int expandedHash = -1;

	/**
	 * Literal parts are Strings and template keys are PropertyKeys, in text order. Null means the
	 * text is null.
	 */
	private Object[] expandedParts = null;

	public static final int TYPE_WRAP_TEXT = 0;
	public static final int TYPE_SINGLE_LINE = 1;
	public static final int TYPE_SINGLE_LINE_ROT_CW = 2;
	public static final int TYPE_SINGLE_LINE_ROT_CCW = 3;

	/**
	 * Same values as the TYPE_SINGLE_ constants.
	 */
	public static final int TYPE_SINGE_LINE = 1;
	public static final int TYPE_SINGE_LINE_ROT_CW = 2;
	public static final int TYPE_SINGE_LINE_ROT_CCW = 3;

	/** Creates an instance without setting any attributes.
	 */
	public TextAShape()
	{
	}

	/** Creates an instance.
	 */
	public TextAShape(String name, String text, PlaceRect placeRect, int type, Font font, Paint paint)
	{
		// 9 is the value the Boolean constructors use for null or true.
		this(name, text, placeRect, type, font, paint, AtFraction.CENTER, AtFraction.CENTER, 9);
	}

	/** Creates an instance.
	 */
	public TextAShape(String name, String text, PlaceRect placeRect, int type, Font font, Paint paint, AtRefRangeNumber alignX, AtRefRangeNumber alignY, Boolean antiAliasedText)
	{
		// Null or true becomes 9, false becomes 1.
		this(name, text, placeRect, type, font, paint, alignX, alignY, antiAliasedText == null || antiAliasedText.booleanValue() ? 9 : 1, null, null);
	}

	/** Creates an instance.
	 */
	public TextAShape(String name, String text, PlaceRect placeRect, int type, Font font, Paint paint, AtRefRangeNumber alignX, AtRefRangeNumber alignY, Boolean antiAliasedText, Point shadowOffset, Color shadowPaint)
	{
		this(name, text, placeRect, type, font, paint, alignX, alignY, antiAliasedText == null || antiAliasedText.booleanValue() ? 9 : 1, shadowOffset, shadowPaint);
	}

	/** Creates an instance.
	 */
	public TextAShape(String name, String text, PlaceRect placeRect, int type, Font font, Paint paint, AtRefRangeNumber alignX, AtRefRangeNumber alignY, int antiAliasedText)
	{
		this(name, text, placeRect, type, font, paint, alignX, alignY, antiAliasedText, null, null);
	}

	/** Creates an instance.
	 */
	public TextAShape(String name, String text, PlaceRect placeRect, int type, Font font, Paint paint, AtRefRangeNumber alignX, AtRefRangeNumber alignY, int antiAliasedText, Point shadowOffset, Color shadowPaint)
	{
		super(name);

		setAttribute(A_TEXT_TYPE, new Integer(type));
		setAttribute(A_PLACE_RECT, placeRect);

		setAttribute(A_TEXT, text);
		setAttribute(A_FONT, font);
		setAttribute(A_PAINT, paint);
		setAttribute(A_ANTI_ALIAS, new Integer(antiAliasedText));
		setAttribute(A_ALIGN_X, alignX);
		setAttribute(A_ALIGN_Y, alignY);
		setAttribute(A_TEXT_SHADOW_OFFSET, shadowOffset);
		setAttribute(A_TEXT_SHADOW_COLOR, shadowPaint);
	}

		// AbstractAShape

	/** Paints the text. If g is null nothing is painted but the bounds of the text are still calculated and returned.
	 * If the drawing failed, for instance due to a missing parameter, it will return null.
	 *
	 * @param g The graphics context to draw to. Can be null if there is no intention of actually painting.
	 * @param components If not null the bounds and the painting are clipped to this shape.
	 * @param visibilityBounds The bounds that are visible. If null, the complete shape should be drawn (not considering
	 * the clip passed in separately).
	 * @return The bounds of the drawn text or null.
	 */
	public Shape paintShape(Graphics2D g, Shape components, Rectangle visibilityBounds)
	{
		return g == null ? paintInternal(GfxUtil.getDummyGraphics(), components, visibilityBounds, true) : paintInternal(g, components, visibilityBounds, false);
	}

	private Shape paintInternal(Graphics2D g, Shape components, Rectangle visibilityBounds, boolean dummy)
	{
		Paint paint = (Paint) getAttribute(A_PAINT);
		Font font = (Font) getAttribute(A_FONT);
		if (font == null || paint == null)
			return null;

		Rectangle bounds = getShapeBounds();
		if (bounds.width <= 0 || bounds.height <= 0)
			return null;

		// The copy keeps hint, paint, font and clip changes away from the caller's context. The
		// dummy context is neither copied nor disposed.
		if (!dummy)
			g = (Graphics2D) g.create();

		Object aaHint = getAttribute(TextAShape.A_ANTI_ALIAS);
		AtRefRangeNumber alignX = (AtRefRangeNumber) getAttribute(A_ALIGN_X);
		AtRefRangeNumber alignY = (AtRefRangeNumber) getAttribute(A_ALIGN_Y);
		Integer underlineHeight = (Integer) getAttribute(AbstractAShape.A_UNDERLINE_HEIGHT);
		Insets cropInsets = (Insets) getAttribute(AbstractAShape.A_CROP);
		int type = getIntAttribute(A_TEXT_TYPE, TYPE_SINGLE_LINE);
		int lineSpaceCorrection = getIntAttribute(A_TEXT_LINE_SPACE_CORRECTION, -2);
		Point shadowOffset = (Point) getAttribute(TextAShape.A_TEXT_SHADOW_OFFSET);
		// A shadow colour is ignored unless an offset is set.
		Color shadowPaint = shadowOffset != null ? (Color) getAttribute(A_TEXT_SHADOW_COLOR) : null;
		if (shadowPaint != null)
			g.setBackground(shadowPaint);

		Boolean noOptDraw = (Boolean) getAttribute(TextAShape.A_TEXT_NO_OPTIMIZE_CLIP);
		// Clip optimization is on unless the attribute is Boolean.TRUE.
		boolean optDraw = noOptDraw == null || noOptDraw.booleanValue() == false;

		if (visibilityBounds != null && MigUtil.isTrue(getAttribute(AbstractAShape.A_CROP_TO_VISIBILITY_BOUNDS)))
			Rectangle.intersect(bounds, visibilityBounds, bounds);

		if (components != null)
		{
			Rectangle.intersect(bounds, components instanceof Rectangle2D ? (Rectangle2D)components : components.getBounds(), bounds);
		}

		Shape clip = g.getClip();
		// With clip optimization off, a real context always draws. Otherwise drawing happens only
		// when there is no clip, or the bounds meet both the clip and the components. When drawing
		// is skipped, the text is still measured so hitBounds is returned.
		boolean draw = (!dummy && optDraw == false) || clip == null || (clip.intersects(bounds) && (components == null || components.intersects(bounds)));

		if (draw)
		{

			// A Boolean maps to 9 or 1 as in the constructors. Any other non-Integer value is used
			// directly as the text anti-alias hint.
			if (aaHint != null)
			{
				if (aaHint instanceof Boolean)
					aaHint = new Integer(((Boolean) aaHint).booleanValue() ? 9 : 1);

				if (aaHint instanceof Integer)
				{
					GfxUtil.confAntiAliasingHint(g, true, (Integer) aaHint);
				} else
				{
					g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, aaHint);
				}
			}

			g.setPaint(paint);

			if (cropInsets != null)
			{
				GfxUtil.cropRect(bounds, cropInsets);
				g.clip(bounds);
			}

			if (components != null)
				g.clip(components);

		}

		Rectangle hitBounds = null;

		// The font is set even when not drawing, because the measuring calls below use it.
		g.setFont(font);

		int underlineHeightVal = underlineHeight != null ? underlineHeight.intValue() : 0;
		// An unknown type leaves hitBounds null, so null is returned.
		switch (type)
		{
			case TYPE_WRAP_TEXT:
				hitBounds = GfxUtil.drawTextLinesInRect(g, getString(0), bounds, underlineHeightVal, alignX, alignY, lineSpaceCorrection, shadowOffset, true, draw, -1);
				break;

			case TYPE_SINGLE_LINE:
				hitBounds = GfxUtil.drawFittingStringInRect(g, this, bounds, alignX, alignY, underlineHeightVal, shadowOffset, draw, -1);
				break;

			case TYPE_SINGLE_LINE_ROT_CW:
			case TYPE_SINGLE_LINE_ROT_CCW:
				hitBounds = GfxUtil.drawFittingStringRot90(g, this, type == TYPE_SINGLE_LINE_ROT_CW, bounds, alignX, alignY, underlineHeightVal, shadowOffset, draw, -1);
				break;
		}

		// The hit shape is only updated when painting to a real context. Measuring through
		// getHitBounds leaves it unchanged.
		if (!dummy)
		{
			g.dispose();

			setHitShape(components, hitBounds);
		}

		return hitBounds;
	}

	public Shape getHitBounds(boolean expensive)
	{
		// This object always calculates the hit area during paint.
		return paintShape(null, null, null);
	}

	public Dimension getNaturalSize()
	{
		return null;
	}

		// StringProvider

	public String getString(int index)
	{
		String template = (String) getAttribute(A_TEXT);
		return expand(template);
	}

	public int getStringCount()
	{
		// There is always one string; getString ignores its index.
		return 1;
	}

	public Integer getLayoutSize(int sizeType, int axis, Integer sizeConstraint)
	{
		// Two map entries per size type, indexed as (sizeType << 1) + axis; for example, sizeType
		// 1 with axis 1 reads entry 3. An explicit attribute always wins, and sizeType 2 is never
		// measured.
		Integer size = (Integer) getAttribute(SIZE_CONV_MAP[(sizeType << 1) + axis]);

		if (size != null || sizeType == 2)
			return size;

		int type = getIntAttribute(A_TEXT_TYPE, TYPE_SINGLE_LINE);
		// Only TYPE_SINGLE_LINE gets a measured width. The other types return null for width but
		// still reach the height measurement below.
		if (type != TYPE_SINGLE_LINE && axis == 0)
			return null;

		Font font = (Font) getAttribute(AbstractAShape.A_FONT);
		String text = (String) getAttribute(A_TEXT);
		int lineHeightCorrection = getIntAttribute(A_TEXT_LINE_SPACE_CORRECTION, 0);

		if (font == null || text == null || text.length() == 0)
			return null;

		Integer textWidth = null;
		if (type == TYPE_WRAP_TEXT)
			textWidth = sizeConstraint != null ? sizeConstraint : new Integer(getReferenceBounds().width);

		String txt = expand(text);
		Object aaHint = getAttribute(TextAShape.A_ANTI_ALIAS);
		if (aaHint instanceof Boolean)
			aaHint = new Integer(((Boolean) aaHint).booleanValue() ? 9 : 1);
		if (aaHint instanceof Integer)
		{
			aaHint = GfxUtil.confAntiAliasingHint(null, true, (Integer) aaHint);
		}

		Dimension space = (Dimension) getAttribute(A_TEXT_LAYOUT_PADDING);
		// Padding uses its height for axis 1 and its width for axis 0.
		int xtraWidth = space != null ? (axis == 1 ? space.height : space.width) : 0;

		if (axis == 1)
			return new Integer(GfxUtil.getTextLinesHeight(font, txt, textWidth, lineHeightCorrection, aaHint) + xtraWidth);

		return new Integer(GfxUtil.getStringWidth(font, txt, aaHint) + xtraWidth);
	}

	/** Replaces every template key, e.g. "$key$", in the text with the value of the attribute with that key.
	 * The text is split into parts that are cached until the text changes.
	 */
	protected String expand(String property)
	{
		// The text is split again only when its hash differs from the cached one. Null text is
		// recorded as hash 0 with no parts.
		if (expandedHash != (property != null ? property.hashCode() : 0))
		{
			if (property == null)
			{
				expandedParts = null;
				expandedHash = 0;
			} else
			{
				expandedHash = property.hashCode();

				if (property.indexOf(TEMPLATE_CHAR) == -1)
				{
					expandedParts = new Object[] { property };
				} else
				{
					List<Object> parts = new ArrayList<Object>(4);
					List<Boolean> property2 = new ArrayList<Boolean>(4);
					char[] chars = property.toCharArray();

					int s = 0;
					for(int i = 0, length = chars.length; i < length; i++)
					{
						if (chars[i] == TEMPLATE_CHAR)
						{
							for (int j = i + 1; j < length; j++)
							{
								char c = chars[j];
								// A candidate key ends at whitespace or at a second '$' right
								// after the first, so "$ x" and "$$" stay literal text.
								if (Character.isWhitespace(c) || (c == TEMPLATE_CHAR && j == i + 1))
								{
									break;
								}
								if (c == TEMPLATE_CHAR)
								{
									if (i - s > 0)
									{
										parts.add(property.substring(s, i));
										property2.add(Boolean.FALSE);
									}
									// The key keeps both delimiters, so "Hi $name$!" splits into
									// "Hi ", the key "$name$" and "!", and the attribute must be
									// stored under "$name$".
									parts.add(PropertyKey.getKey(property.substring(i, j + 1)));
									property2.add(Boolean.TRUE);
									i = s = j + 1;
									break;
								}
							}
						}
					}

					// Text after the last key, or all of it when no key closed, is kept as a
					// literal part.
					if (s != chars.length)
					{
						parts.add(property.substring(s, chars.length));
						property2.add(Boolean.FALSE);
					}

					expandedParts = parts.toArray(new Object[parts.size()]);
				}
			}
		}

		if (expandedParts == null)
			return null;

		// A single part needs no buffer.
		if (expandedParts.length == 1)
		{
			if (expandedParts[0] instanceof String)
				return (String) expandedParts[0];

			return propertyText((PropertyKey) expandedParts[0]);
		}

		// Capacity is twice the text length plus 32; for example, a 10-character text gets 52.
		StringBuffer sb = new StringBuffer((property.length() << 1) + 32);

		for (int i = 0; i < expandedParts.length; i++)
		{
			sb.append(expandedParts[i] instanceof String ? (String) expandedParts[i] : propertyText((PropertyKey)expandedParts[i]));
		}

		return sb.toString();
	}

	/**
	 * A missing attribute expands to an empty string, so its key vanishes from the output.
	 */
	private String propertyText(PropertyKey key)
	{
		Object val = getAttribute(key);
		if (val != null)
			return val.toString();

		return "";
	}

	/** Sets the flag that controls clip optimization for this shape.
	 * @param enable If true, the optimization flag is removed.
	 */
	public void setUseClipOptimize(boolean enable)
	{
		setAttribute(A_TEXT_NO_OPTIMIZE_CLIP, !enable ? Boolean.TRUE : null);
	}
}
