package com.solterio.util.gfx;

import com.solterio.util.Base64;
import com.solterio.util.MigUtil;
import com.solterio.util.StringProvider;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.io.IOUtil;

import java.awt.AWTException;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.VolatileImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.AttributedString;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Miscellaneous static graphics utility functions.
 */

public class GfxUtil
{
	/**
	 * This is read once at class load from the current look and feel. It is null if the key is not
	 * defined there, and later look and feel changes do not update it.
	 */
	public static final Font DEFAULT_FONT = UIManager.getFont("label.font");

	// Hold the available aa hints for use by the confAntiAliasingHint() method.
	private static final Object[] ALIAS_HINTS = {
				null,
				RenderingHints.VALUE_ANTIALIAS_OFF,
				RenderingHints.VALUE_ANTIALIAS_DEFAULT,
				RenderingHints.VALUE_ANTIALIAS_ON,
				RenderingHints.VALUE_ANTIALIAS_ON,
				RenderingHints.VALUE_ANTIALIAS_ON,
				RenderingHints.VALUE_ANTIALIAS_ON,
				RenderingHints.VALUE_ANTIALIAS_ON,
				RenderingHints.VALUE_ANTIALIAS_ON,
				RenderingHints.VALUE_ANTIALIAS_ON
			};

	private static RenderingHints.Key lcdContrastKey = null;
	private static Object lcdContrastValue = null;

	private static Class reHintsClass;

	// Hold the available text aa hints for use by the confAntiAliasingHint() method.
	private static final Object[] TEXT_ALIAS_HINTS;
	/**
	 * The order must match AA_HINT_LCD_GASP..AA_HINT_LCD_VBGR. Entry i fills TEXT_ALIAS_HINTS[i +
	 * 4].
	 */
	private static final String[] LCD_NAMES = {"GASP", "LCD_HRGB", "LCD_HBGR", "LCD_VRGB", "LCD_VBGR"};

	static {
		// Slots 4 to 9 default to plain ON. The table stays usable when the newer LCD fields
		// cannot be looked up below.
		TEXT_ALIAS_HINTS = new Object[] {
				null,
				RenderingHints.VALUE_TEXT_ANTIALIAS_OFF,
				RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON
			};

		// This makes sure that newer types of text anti aliasing are used if they're available.
		try {
			// The LCD hint fields are read by reflection so the class still loads where they do
			// not exist. Any failure is swallowed by the catch below. If the loop stops partway,
			// earlier slots hold LCD values and later ones keep the ON fallback.
			if (MigUtil.isAtLeastJRE6()) {
				for (int i = 0; i < LCD_NAMES.length; i++) {
					TEXT_ALIAS_HINTS[i + 4] = (reHintsClass != null ? reHintsClass : (reHintsClass = classForName("java.awt.RenderingHints"))).getField("VALUE_TEXT_ANTIALIAS_" + LCD_NAMES[i]).get(null);
				}

				Map desktopHints;
				Object o;
				// This desktop property carries the platform's font smoothing settings. Its text
				// hint becomes the AA_HINT_PLATFORM value. The LCD contrast is only picked up when
				// such a hint exists.
				if ((desktopHints = (Map)Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints")) != null) {
					if ((o = desktopHints.get(RenderingHints.KEY_TEXT_ANTIALIASING)) != null) {
						TEXT_ALIAS_HINTS[9] = o;
						// If this lookup fails, slot 9 keeps the desktop hint but no contrast
						// value is applied later.
						lcdContrastKey = (RenderingHints.Key)(reHintsClass != null ? reHintsClass : (reHintsClass = classForName("java.awt.RenderingHints"))).getField("KEY_TEXT_LCD_CONTRAST").get(null);
						lcdContrastValue = desktopHints.get(lcdContrastKey);
					}
				}
			}
		} catch (Throwable ex) {
		}
	}

	/**
	 * Sets the text aa hint that is used for AA_HINT_PLATFORM.
	 *
	 * @param textAAHint The aa hint to use for text.
	 */
	public static void setTextAntiAliasPlatformDefault(Object textAAHint) {
		// This replaces slot 9 for every later caller, because the table is static. Passing null
		// makes AA_HINT_PLATFORM leave the Graphics2D unchanged.
		TEXT_ALIAS_HINTS[9] = textAAHint;
	}

	/**
	 * Returns the exact anti aliasing hint that corresponds to constatnt aaHint. This to
	 * enable small caching of the hints.
	 * <p>
	 * If the value -1 is given the existing hint on the Graphics2D object will be returned.
	 *
	 * @param g2 The Graphics2D object to conf. Can be null.
	 * @param textAA If the aa is for text
	 * @param aaHint The aa hint to use. One of AA_HINT_* fields or -1.
	 * @return The aa hint value, or null if none.
	 */
	public static Object confAntiAliasingHint(Graphics2D g2, boolean textAA, int aaHint) {
		Object aaName = null;
		if (g2 != null && aaHint == -1) {
			return g2.getRenderingHint(textAA ? RenderingHints.KEY_TEXT_ANTIALIASING : RenderingHints.KEY_ANTIALIASING);
		}
		try {
			if (textAA) {
				if ((aaName = TEXT_ALIAS_HINTS[aaHint]) != null && g2 != null) {
					g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, aaName);
					// The desktop LCD contrast goes with any text hint from the table, not only
					// the platform one.
					if (lcdContrastValue != null)
						g2.setRenderingHint(lcdContrastKey, lcdContrastValue);
				}
			} else {
				if ((aaName = ALIAS_HINTS[aaHint]) != null && g2 != null) {
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aaName);
				}
			}
		} catch (Throwable ex) {
		}
		return aaName;
	}

	/**
	 * This is resolved once on first use and reused afterwards, so later screen changes are not
	 * seen.
	 */
	public static GraphicsConfiguration getDefaultConfiguration() {
		if (defaultConfiguration == null)
			defaultConfiguration = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		return defaultConfiguration;
	}

	/**
	 * Returns a static frameless Graphics2D that can be used for geometry getting.
	 * Often use where only a parameter with a Graphics2D is needed and not for the
	 * actual drawing.
	 *
	 * @return A static dummy Graphics2D.
	 */
	public static Graphics2D getDummyGraphics() {
		// The 1x1 ARGB image only gives a Graphics2D for measuring. The instance is shared and
		// never disposed, so state set on it is seen by all later callers.
		if (dummyGraphics == null)
			dummyGraphics = GraphicsEnvironment.getLocalGraphicsEnvironment().createGraphics(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
		return dummyGraphics;
	}

	/**
	 * Do some simple UI up/down grading.
	 *
	 * @return The UIName that is cahced for use.
	 */
	public static String getUIName() {
		try {
			if (uiName == null) {
				String uiName = UIManager.getLookAndFeel().getName();

				// The version test is a lexical string comparison, so "1.4.2" is below "1.5" and
				// "1.6.0" is above it. Metal on 1.5 or later is reported as Ocean unless the steel
				// theme is selected.
				if (uiName.equals("Metal") && System.getProperty("java.version").compareTo("1.5") >= 0 && !MigUtil.equals(System.getProperty("swing.metalTheme"), "steel")) {
					uiName = "Ocean";
				} else if (uiName.equals("Windows") && MigUtil.isTrue(Toolkit.getDefaultToolkit().getDesktopProperty("win.xpstyle.themeActive"))) {
					uiName = "WindowsXP";
				}

				// The local variable shadows the field, hence the qualified name. The result is
				// cached until setUIName changes it.
				GfxUtil.uiName = uiName;
			}
		} catch (Throwable ex) {
			// Any failure, such as no look and feel being installed yet, caches "Metal".
			uiName = "Metal";
		}

		return uiName;
	}

	/**
	 * Set UIName manually. Normally not needed.
	 *
	 * @param uiName The UI name.
	 */
	public void setUIName(String uiName) {
		// This writes the shared static field even though it is an instance method. Null makes the
		// next getUIName call work out the name again.
		GfxUtil.uiName = uiName;
	}

	/**
	 * Return a showing Frame from the current running Frames or null if non is showing.
	 *
	 * @return The fist Frame that we find that returns true on isShowing().
	 */
	public static Frame getShowingFrame() {
		Frame[] allFrames = Frame.getFrames();
		for (int i = 0; i < allFrames.length; i++) {
			if (allFrames[i].isShowing()) {
				return allFrames[i];
			}
		}
		return null;
	}

	/**
	 * Gets cursor that is decide from the argument. If it already is
	 * a cursor that one will be returned (Cursor -> Cursor).
	 * If the ctrlObj is an Integer the Cursor.getPredefinedCursor() will
	 * be called with the Integer used as argument (Integer -> Cursor).
	 * If it is a String the Cursor.getSystemCustomCursor() method will be
	 * called with it (String -> Cursor).
	 *
	 * @param ctrlObj The obj to try to get a Cursor for.
	 * @return A cursor or null if it couldn't be analyzed.
	 */
	public static Cursor getCursor(Object ctrlObj) {
		if (ctrlObj instanceof Cursor)
			return (Cursor) ctrlObj;
		if (ctrlObj instanceof Integer)
			return Cursor.getPredefinedCursor(((Integer) ctrlObj).intValue());
		if (ctrlObj instanceof String) {
			try {
				// On failure the stack trace is printed and null is returned. An Integer that is
				// not a predefined cursor type makes getPredefinedCursor throw instead.
				return Cursor.getSystemCustomCursor(ctrlObj.toString());
			} catch (AWTException ex) {
				ex.printStackTrace();
			}
			return null;
		}
		return null;
	}

	/**
	 * Returns the size of the longest string in pixels with the given font and anti alias setting.
	 *
	 * @param strings The strings to iterate through.
	 * @param font The font to use.
	 * @param antiAlias If we should allow for anti aliasing.
	 * @param fractionalMetrics If fractional metrics should be used.
	 * @return The length of the longest string.
	 */
	public static int getMaxStringWidth(String[] strings, Font font, boolean antiAlias, boolean fractionalMetrics) {
		FontRenderContext frc = new FontRenderContext(null, antiAlias, fractionalMetrics);

		int maxWidth = 0;
		for (int i = 0; i < strings.length; i++) {
			int w;
			// Widths are rounded half up, so 12.4 becomes 12 and 12.5 becomes 13. An empty array
			// gives 0.
			if ((w = (int) (font.getStringBounds(strings[i], frc).getWidth() + 0.5f)) > maxWidth)
				maxWidth = w;
		}
		return maxWidth;
	}

	/**
	 * Transforms all shapes with getTransformedShape and returns the results.
	 *
	 * @param at The transform to use.
	 * @param res The shapes to apply the transform to.
	 * @return The transformed shape results as an array.
	 */
	public static Shape[] getTransformedShapes(AffineTransform at, Shape[] res) {
		Shape[] localRes = new Shape[res.length];
		for (int i = 0; i < localRes.length; i++) {
			localRes[i] = getTransformedShape(at, res[i]);
		}
		return localRes;
	}

	/**
	 * Transforms the shape, with a faster path for rectangles when there is no shear.
	 *
	 * @param at The transform to use.
	 * @param shape The shape to transform.
	 * @return The transformed shape.
	 */
	public static Shape getTransformedShape(AffineTransform at, Shape shape) {
		// The fast path only applies without shear. A rectangle then stays axis-aligned and can be
		// mapped with scale and translate alone.
		if (shape instanceof Rectangle2D && at.getShearX() == 0.0d && at.getShearY() == 0.0d) {
			double tx = at.getTranslateX();
			double ty = at.getTranslateY();
			double sx = at.getScaleX();
			double sy = at.getScaleY();

			// An integer Rectangle stays an integer Rectangle when scale and translation are whole
			// numbers. For example (2,3,4,5) with scale 2 and translate 10 gives (14,16,8,10).
			if (shape instanceof Rectangle && sx == (int) sx && sy == (int) sy && tx == (int) tx && ty == (int) ty) {
				Rectangle r = (Rectangle) shape;
				int sxi = (int) sx;
				int syi = (int) sy;
				return new Rectangle(r.x * sxi + (int) tx, r.y * syi + (int) ty, r.width * sxi, r.height * syi);
			}

			Rectangle2D r = ((Rectangle2D) shape);
			return new Rectangle2D.Double(r.getX() * sx + tx, r.getY() * sy + ty, r.getWidth() * sx, r.getHeight() * sy);
		}

		return at.createTransformedShape(shape);
	}

	/**
	 * Calculates a brighter or darker color.
	 *
	 * @param color The source color. (not modified)
	 * @param colorLightnessAmount The amount to change. A negative number darkens and a positive number lightens.
	 * @return A new color that is the input color lightened or darkened the specified amount.
	 */
	public static final Color brightColor(Color color, int colorLightnessAmount) {
		// Each channel is clamped to 0..255 and alpha is kept. For example (250,10,128) plus 20
		// gives (255,30,148).
		return new Color(Math.max(0, Math.min(255, color.getRed() + colorLightnessAmount)),
				Math.max(0, Math.min(255, color.getGreen() + colorLightnessAmount)),
				Math.max(0, Math.min(255, color.getBlue() + colorLightnessAmount)),
				color.getAlpha());
	}

	/**
	 * Calculates a brighter or darker color.
	 *
	 * @param color The source color. (not modified)
	 * @param colorLightnessAmount The amount to change as a fraction of 255. A negative number darkens and a positive number lightens.
	 * @return A new color that is the input color lightened or darkened the specified amount.
	 */
	public static final Color tintColor(Color color, float colorLightnessAmount) {
		// The amount is a fraction of 255, added and then rounded. A red of 100 with 0.1 becomes
		// Math.round(125.5) = 126.
		return new Color(Math.max(0, Math.min(255, Math.round(color.getRed() + 255 * colorLightnessAmount))),
				Math.max(0, Math.min(255, Math.round(color.getGreen() + 255 * colorLightnessAmount))),
				Math.max(0, Math.min(255, Math.round(color.getBlue() + 255 * colorLightnessAmount))),
				color.getAlpha());
	}

	/**
	 * Calculates a brighter or darker color.
	 *
	 * @param color The source color. (not modified)
	 * @param colorLightnessAmount The amount to change. A negative number darkens and a positive number lightens.
	 * @return A new color that is the input color lightened or darkened the specified amount.
	 */
	public static final Color tintColor(Color color, int colorLightnessAmount) {
		return new Color(Math.max(0, Math.min(255, color.getRed() + colorLightnessAmount)),
				Math.max(0, Math.min(255, color.getGreen() + colorLightnessAmount)),
				Math.max(0, Math.min(255, color.getBlue() + colorLightnessAmount)),
				color.getAlpha());
	}

	/**
	 * Calculates a color that is the proportion part from c1 to c2.
	 *
	 * @param c1 The start color.
	 * @param c2 The from color.
	 * @param proportion The proportion value between the two colors. 0 is pure c1 and 1 is pure c2.
	 * @return The mixed color.
	 */
	public static Color getCrossColor(Color c1, Color c2, float proportion) {
		// Proportions outside about 0..1 are not extrapolated. The input colour objects themselves
		// are returned at the ends.
		if (proportion < 0.001)
			return c1;
		if (proportion > 0.999)
			return c2;

		int c1Rgb = c1.getRGB();
		int c2Rgb = c2.getRGB();

		int res = 0;
		// The loop blends one byte per pass from the low end: blue, green, red, then alpha. Only
		// the low 8 bits are read, so the sign bits brought in by the shift do not matter. Red 0
		// to 255 at 0.5 gives 0 + 127.5 + 0.5 = 128.
		for (int i = 0; i < 4; i++) {
			int uniVal = c1Rgb & 0xff;
			uniVal = (int) (uniVal + ((c2Rgb & 0xff) - uniVal) * proportion + 0.5f);
			res |= (uniVal << (i << 3));
			c1Rgb >>= 8;
			c2Rgb >>= 8;

		}
		return new Color(res, true);
	}

	/**
	 * Get a new color from a color with a new alpha value.
	 *
	 * @param c Color.
	 * @param alpha New alpha value of the color
	 * @return Alpha color.
	 */
	public static final Color alphaColor(Color c, int alpha) {
		// Alpha must be in 0..255, or the Color constructor throws.
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
	}

	/**
	 * Draws a string in the requested area if not too wide. Else moves on to next.
	 *
	 * @param g2 The Graphics2D context to draw on.
	 * @param valStrProv String.
	 * @param bounds Bounds area.
	 * @param alignX is the fraction where the text should be positioned horizontally.
	 * @param alignY is the fraction where the text should be positioned vertically.
	 * @param underlinePixels Underline width in pixels.
	 * @param paintIt If the text should actually be painted. Only used to see the pref.
	 * @param textAAHint The AA hint to use. One of the AA_HINT_* fields.
	 * @return Bounds of where the string/s was drawn.
	 */
	public static Rectangle drawFittingStringInRect(Graphics2D g2, StringProvider valStrProv, Rectangle bounds, AtRefRangeNumber alignX, AtRefRangeNumber alignY, int underlinePixels, boolean paintIt, int textAAHint) {
		return drawFittingStringInRect(g2, valStrProv, bounds, alignX, alignY, underlinePixels, null, paintIt, textAAHint);
	}

	/**
	 * Draws a string in the requested area if not too wide. Else moves on to next.
	 *
	 * @param g2 The Graphics2D context to draw on.
	 * @param valStrProv String.
	 * @param bounds Bounds area.
	 * @param alignX is the fraction where the text should be positioned horizontally.
	 * @param alignY is the fraction where the text should be positioned vertically.
	 * @param underlinePixels Underline width in pixels.
	 * @param shadowOffset The offset of the shadow (text bg). Can be null.
	 * @param paintIt If the text should actually be painted. Only used to see the pref.
	 * @param textAAHint The AA hint to use. One of the AA_HINT_* fields.
	 * @return Bounds of where the string/s was drawn.
	 */
	public static Rectangle drawFittingStringInRect(Graphics2D g2, StringProvider valStrProv, Rectangle bounds, AtRefRangeNumber alignX, AtRefRangeNumber alignY, int underlinePixels, Point shadowOffset, boolean paintIt, int textAAHint) {
		FontMetrics fm = g2.getFontMetrics();

		int valCount = valStrProv.getStringCount();
		int lastI = valCount - 1;
		String s;

		// Candidates are tried in order, and the first whose plain width fits is drawn. The last
		// candidate is drawn even if too wide. An empty string ends the search with nothing drawn,
		// and so does a provider with no strings.
		for (int i = 0; i <= lastI; i++) {
			if ((s = valStrProv.getString(i)).length() == 0)
				break;
			// The fit test uses the plain string width. The shadow offset is only added inside
			// drawStringInRect.
			if (i == lastI || fm.stringWidth(s) <= bounds.width)
				return drawStringInRect(g2, s, bounds, alignX, alignY, underlinePixels, shadowOffset, paintIt, textAAHint);
		}

		// Nothing to draw, return an empty rect at the bounds origin.
		return new Rectangle(bounds.x, bounds.y, 0, 0);
	}

	/**
	 * @param g2 The graphics context to print on.
	 * @param str The string.
	 * @param bounds The destinamtion bounds of the string.
	 * @param alignX is the fraction where the text should be positioned horizontally.
	 * @param alignY is the fraction where the text should be positioned vertically.
	 * @param underlinePixels Underline width in pixels.
	 * @param doPaint If we should actually paint it or just return the dimension.
	 * @param textAAHint The AA hint to use. One of the AA_HINT_* fields.
	 * @return The dimenstions of the drawn text.
	 */
	public static Rectangle drawStringInRect(Graphics2D g2, String str, Rectangle bounds, AtRefRangeNumber alignX, AtRefRangeNumber alignY, int underlinePixels, boolean doPaint, int textAAHint) {
		return drawStringInRect(g2, str, bounds, alignX, alignY, underlinePixels, null, doPaint, textAAHint);
	}

	/**
	 * @param g2 The graphics context to print on.
	 * @param str The string.
	 * @param bounds The destinamtion bounds of the string.
	 * @param alignX is the fraction where the text should be positioned horizontally.
	 * @param alignY is the fraction where the text should be positioned vertically.
	 * @param underlinePixels Underline width in pixels.
	 * @param shadowOffset The offset of the shadow (text bg). Can be null.
	 * @param doPaint If we should actually paint it or just return the dimension.
	 * @param textAAHint The AA hint to use. One of the AA_HINT_* fields.
	 * @return The dimenstions of the drawn text.
	 */
	public static Rectangle drawStringInRect(Graphics2D g2, String str, Rectangle bounds, AtRefRangeNumber alignX, AtRefRangeNumber alignY, int underlinePixels, Point shadowOffset, boolean doPaint, int textAAHint) {
		Object oldAAName = confAntiAliasingHint(g2, true, textAAHint);

		FontMetrics fm = g2.getFontMetrics();
		int descent = fm.getDescent();
		int width = fm.stringWidth(str);
		// The mask keeps the low 27 bits, so offsets from 0 up to 134217727 are added unchanged.
		if (shadowOffset != null)
			width += shadowOffset.x & 0x7ffffff;

		int height = fm.getAscent() + descent;
		if (shadowOffset != null)
			height += shadowOffset.y & 0x7ffffff;

		// The text never starts left of bounds.x, even when it is wider than the bounds. There is
		// no such floor vertically. Null alignX means left aligned, and null alignY means top.
		int x = alignX != null ? Math.max(bounds.x, bounds.x + alignX.getIntValue(0, (bounds.width - width))) : bounds.x;
		// y is the baseline. With bounds.y 100, ascent 12, descent 3 and no alignment offset, the
		// baseline is 112 and the returned rectangle starts at 112 - 15 + 3 = 100.
		int y = bounds.y + fm.getAscent() + (alignY != null ? alignY.getIntValue(0, (bounds.height - height)) : 0);

		if (doPaint) {
			// The shadow is drawn first in the background colour so the real text paints over it.
			// The previous paint is then restored for the text and underline.
			if (shadowOffset != null) {
				Paint oldPaint = g2.getPaint();
				g2.setColor(g2.getBackground());
				g2.drawString(str, x + shadowOffset.x, y + shadowOffset.y);
				g2.setPaint(oldPaint);
			}

			g2.drawString(str, x, y);

			// The underline starts one pixel below the baseline. Its width includes any horizontal
			// shadow offset.
			if (underlinePixels > 0)
				g2.fillRect(x, y + 1, width, underlinePixels);
		}

		if (oldAAName != null)
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldAAName);

		return new Rectangle(x, y - height + descent, width, height);
	}

	/**
	 * @param g2 The graphics context to print on.
	 * @param clsValStrProv The string.
	 * @param rotCW90 If we should rotatate clockwise with 0 being north.
	 * @param b The destinamtion bounds of the string.
	 * @param alignAlongX is the fraction where the text should be positioned along the x axis (of the destination area).
	 * @param alignAlongY is the fraction where the text should be positioned along the y axis (of the destination area).
	 * @param underlinePixels Underline width in pixels.
	 * @param doPaint If we should actually paint it or just return the dimension.
	 * @param textAAHint The AA hint to use. One of the AA_HINT_* fields.
	 * @return The dimenstions of the drawn text.
	 */
	public static Rectangle drawFittingStringRot90(Graphics2D g2, StringProvider clsValStrProv, boolean rotCW90, Rectangle b, AtRefRangeNumber alignAlongX, AtRefRangeNumber alignAlongY, int underlinePixels, boolean doPaint, int textAAHint) {
		return drawFittingStringRot90(g2, clsValStrProv, rotCW90, b, alignAlongX, alignAlongY, underlinePixels, null, doPaint, textAAHint);
	}

	/**
	 * @param g2 The graphics context to print on.
	 * @param clsValStrProv The string.
	 * @param rotCW90 If we should rotatate clockwise with 0 being north.
	 * @param b The destinamtion bounds of the string.
	 * @param alignAlongX is the fraction where the text should be positioned along the x axis (of the destination area).
	 * @param alignAlongY is the fraction where the text should be positioned along the y axis (of the destination area).
	 * @param underlinePixels Underline width in pixels.
	 * @param shadowOffset The offset of the shadow (text bg). Can be null.
	 * @param doPaint If we should actually paint it or just return the dimension.
	 * @param textAAHint The AA hint to use. One of the AA_HINT_* fields.
	 * @return The dimenstions of the drawn text.
	 */
	public static Rectangle drawFittingStringRot90(Graphics2D g2, StringProvider clsValStrProv, boolean rotCW90, Rectangle b, AtRefRangeNumber alignAlongX, AtRefRangeNumber alignAlongY, int underlinePixels, Point shadowOffset, boolean doPaint, int textAAHint) {
		Object oldAAName = confAntiAliasingHint(g2, true, textAAHint);

		FontMetrics fm = g2.getFontMetrics();

		// The fit test is against the height, since the text runs vertically.
		int valCount = clsValStrProv.getStringCount();
		int lastI = valCount - 1;
		String s;
		for (int i = 0; i <= lastI; i++) {
			if ((s = clsValStrProv.getString(i)).length() == 0)
				break;
			if (i == lastI || fm.stringWidth(s) <= b.height)
				return drawStringRot90(g2, s, rotCW90, b, alignAlongX, alignAlongY, underlinePixels, shadowOffset, doPaint, -1);
		}

		if (oldAAName != null)
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldAAName);

		// Nothing to draw, return an empty rect at the bounds origin.
		return new Rectangle(b.x, b.y, 0, 0);
	}

	/**
	 * @param g2 The graphics context to print on.
	 * @param s The string.
	 * @param rotCW90 If we should rotatate clockwise with 0 being north.
	 * @param b The destinamtion bounds of the string.
	 * @param alignAlongX is the fraction where the text should be positioned along the x axis (of the destination area).
	 * @param alignAlongY is the fraction where the text should be positioned along the y axis (of the destination area).
	 * @param underlinePixels Underline width in pixels.
	 * @param doPaint If we should actually paint it or just return the dimension.
	 * @param textAAHint The AA hint to use. One of the AA_HINT_* fields.
	 * @return The dimenstions of the drawn text.
	 */
	public static Rectangle drawStringRot90(Graphics2D g2, String s, boolean rotCW90, Rectangle b, AtRefRangeNumber alignAlongX, AtRefRangeNumber alignAlongY, int underlinePixels, boolean doPaint, int textAAHint) {
		return drawStringRot90(g2, s, rotCW90, b, alignAlongX, alignAlongY, underlinePixels, null, doPaint, textAAHint);
	}

	/**
	 * @param g2 The graphics context to print on.
	 * @param s The string.
	 * @param rotCW90 If we should rotatate clockwise with 0 being north.
	 * @param b The destinamtion bounds of the string.
	 * @param alignAlongX is the fraction where the text should be positioned along the x axis (of the destination area).
	 * @param alignAlongY is the fraction where the text should be positioned along the y axis (of the destination area).
	 * @param underlinePixels Underline width in pixels.
	 * @param shadowOffset The offset of the shadow (text bg). Can be null.
	 * @param doPaint If we should actually paint it or just return the dimension.
	 * @param textAAHint The AA hint to use. One of the AA_HINT_* fields.
	 * @return The dimenstions of the drawn text.
	 */
	public static Rectangle drawStringRot90(Graphics2D g2, String s, boolean rotCW90, Rectangle b, AtRefRangeNumber alignAlongX, AtRefRangeNumber alignAlongY, int underlinePixels, Point shadowOffset, boolean doPaint, int textAAHint) {
		Object oldAAName = confAntiAliasingHint(g2, true, textAAHint);

		FontMetrics fm = g2.getFontMetrics();
		// One pixel less descent than drawStringInRect pulls the rotated text one pixel closer to
		// the edge it starts from.
		int descent = fm.getDescent() - 1;
		int width = fm.stringWidth(s);
		if (shadowOffset != null)
			width += shadowOffset.x & 0x7ffffff;

		int height = fm.getAscent() + descent;
		if (shadowOffset != null)
			height += shadowOffset.y & 0x7ffffff;

		// After rotation the text runs along the height. The along-X alignment therefore moves it
		// vertically and the along-Y alignment moves it horizontally. Both numbers are required
		// here, with no null fallback.
		int y = alignAlongX.getIntValue(0, (b.height - width));
		int x = alignAlongY.getIntValue(0, (b.width - height));

		// Negative offsets, where text exceeds the area, are pinned to 0. Clockwise text starts
		// near the top-left and runs down. Counter-clockwise text starts near the bottom-right and
		// runs up.
		int newX = rotCW90 ? b.x + (x < 0 ? 0 : x) + descent : b.x + b.width - (x < 0 ? 0 : x) - descent;
		int newY = rotCW90 ? b.y + (y < 0 ? 0 : y) : b.y + b.height - (y < 0 ? 0 : y);

		if (doPaint) {
			// The transform is saved and restored so the translation and rotation do not leak to
			// the caller.
			AffineTransform oldAT = g2.getTransform();
			g2.translate(newX, newY);
			g2.rotate(rotCW90 ? Math.PI / 2 : -Math.PI / 2);

			if (shadowOffset != null) {
				Paint oldPaint = g2.getPaint();
				g2.setColor(g2.getBackground());
				g2.drawString(s, shadowOffset.x, shadowOffset.y);
				g2.setPaint(oldPaint);
			}
			g2.drawString(s, 0, 0);

			if (underlinePixels > 0)
				g2.fillRect(0, 1, width, underlinePixels);

			g2.setTransform(oldAT);
		}

		if (oldAAName != null)
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldAAName);

		// Width and height swap because the text is vertical. With b (0,0,20,100), clockwise, text
		// width 40, ascent 10 and descent 3, this returns (0,0,12,40).
		if (rotCW90) {
			return new Rectangle(newX - descent, newY, height, width);
		} else {
			return new Rectangle(newX - height + descent, newY - width, height, width);
		}
	}

	/**
	 * A multiline align/draw utility that supports moving to the next line if the
	 * text does not fit horizontally. It can handle partial fit vertically and aligns
	 * correctly vertically in the destination area. In other words; it's optimized
	 * for most use cases, it doesn't mean it's definitive solution.
	 *
	 * @param g2 The Graphics2D context to draw with.
	 * @param s The text.
	 * @param b The destination area.
	 * @param underlinePixels The width in pixels of the underline. 0 for no undeline.
	 * @param alignHor The horizontal alignment ranges from 0 to 1f, where 0.5f is "centered". Can be null for left aligned.
	 * @param alignVer The vertical alignment ranges from 0 to 1f, where 0.5f is "centered".
	 * @param wordWrapPixels Extra pixels added to the height of each line.
	 * @param clip If the result should be clipped to the bounds area.
	 * @param doPaint If the text should be drawun.
	 * @param textAAHint The AA hint to use. One of the AA_HINT_* fields.
	 */
	public static Rectangle drawTextLinesInRect(Graphics2D g2, String s, Rectangle b, int underlinePixels, AtRefRangeNumber alignHor, AtRefRangeNumber alignVer, int wordWrapPixels, boolean clip, boolean doPaint, int textAAHint) {
		return drawTextLinesInRect(g2, s, b, underlinePixels, alignHor, alignVer, wordWrapPixels, null, clip, doPaint, textAAHint);
	}

	/**
	 * A multiline align/draw utility that supports moving to the next line if the
	 * text does not fit horizontally. It can handle partial fit vertically and aligns
	 * correctly vertically in the destination area. In other words; it's optimized
	 * for most use cases, it doesn't mean it's definitive solution.
	 *
	 * @param g2 The Graphics2D context to draw with.
	 * @param s The text.
	 * @param b The destination area.
	 * @param underlinePixels The width in pixels of the underline. 0 for no undeline.
	 * @param alignHor The horizontal alignment ranges from 0 to 1f, where 0.5f is "centered". Can be null for left aligned.
	 * @param alignVer The vertical alignment ranges from 0 to 1f, where 0.5f is "centered".
	 * @param wordWrapPixels Extra pixels added to the height of each line.
	 * @param shadowOffset The offset of the shadow (text bg). Can be null.
	 * @param clip If the result should be clipped to the bounds area.
	 * @param doPaint If the text should be drawun.
	 * @param textAAHint The AA hint to use. One of the AA_HINT_* fields.
	 */
	public static Rectangle drawTextLinesInRect(Graphics2D g2, String s, Rectangle b, int underlinePixels, AtRefRangeNumber alignHor, AtRefRangeNumber alignVer, int wordWrapPixels, Point shadowOffset, boolean clip, boolean doPaint, int textAAHint) {
		// A clipped draw into an empty area has nothing to show. The same applies to null or empty
		// text. An empty rectangle at the origin of b is returned.
		if (s == null || s.length() == 0 || (clip && (b.width <= 0 || b.height <= 0))) {
			return new Rectangle(b.x, b.y, 0, 0);
		}

		Object oldAAName = confAntiAliasingHint(g2, true, textAAHint);

		Shape clipShape = null;
		if (clip && doPaint) {
			clipShape = g2.getClip();
			// This intersects with any existing clip. The original clip, possibly null, is put
			// back after the loop.
			g2.clip(b);
		}

		int shadowOffset2 = shadowOffset != null ? (shadowOffset.x & 0x7ffffff) : 0;
		// The wrap width includes the shadow's horizontal offset, matching the width that is
		// returned.
		int wrapPixels = b.width + shadowOffset2;

		FontMetrics fm = g2.getFontMetrics();
		int stdLineHeight = fm.getHeight() + wordWrapPixels;

		// Only lines whose height fits in b.height are created. At least one line is always
		// created.
		ArrayList lineArr = createLayouts(g2, s, wrapPixels, underlinePixels, stdLineHeight, b.height);

		// Calculate the bounds height by multiplying the line count with line height and adding descent
		int tbHeight = (lineArr.size() * stdLineHeight) + fm.getDescent();

		// Calculate the vertical position of the first line
		int lineY = Math.max(b.y + alignVer.getIntValue(0, (b.height - tbHeight)), b.y);

		int maxW = 0;
		// This sentinel marks "no line drawn", and then 0 is returned as x. When not clipping, the
		// same value serves as an effectively unlimited maxY.
		int minX = 0x3ffffff5;

		int lineHeightAscent = lineY + fm.getAscent();

		int maxY = clip ? b.y + b.height : 0x3ffffff5;

		// y advances even for null layouts, so blank lines keep their space. Drawing stops once a
		// baseline reaches the bottom of the area, so a partly visible last line is drawn only if
		// its baseline is inside.
		for (int j = 0, n = lineArr.size(); j < n && lineHeightAscent < maxY; j++, lineHeightAscent += stdLineHeight) {
			TextLayout layout = (TextLayout) lineArr.get(j);

			// Empty lines are represented by null layouts.
			if (layout == null)
				continue;

			// The visible advance leaves out trailing whitespace, so alignment and width ignore
			// spaces at line ends.
			float advance = layout.getVisibleAdvance();

			int lineX = b.x + (alignHor == null ? 0 : alignHor.getIntValue(0, (b.width - advance)));

			if (advance > maxW)
				maxW = (int) (advance + 0.5f);

			if (lineX < minX)
				minX = lineX;

			if (doPaint) {
				if (shadowOffset != null) {
					Paint oldPaint = g2.getPaint();
					g2.setColor(g2.getBackground());
					layout.draw(g2, lineX + shadowOffset.x, lineHeightAscent + shadowOffset.y);
					g2.setPaint(oldPaint);
				}

				layout.draw(g2, lineX, lineHeightAscent);
			}
		}

		if (clip && doPaint)
			g2.setClip(clipShape);

		// This has no practical effect when not clipping, since maxY is then the sentinel.
		tbHeight = Math.min(tbHeight, maxY - b.y);

		if (oldAAName != null)
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldAAName);

		return new Rectangle(minX != 0x3ffffff5 ? minX : 0, lineY, maxW + shadowOffset2, tbHeight);
	}

	/**
	 * The height in pixels for the text. If maxWidth is null the height of a single line
	 * is returned. Otherwise the text is split on newline characters and each part is
	 * wrapped on maxWidth, and the line count times the line height (minus
	 * <code>linesExtraHeight</code>) is returned.
	 *
	 * @param font The font to use. Cannot be null.
	 * @param text The text to lay out.
	 * @param maxWidth The maximum with in pixels for each line. If null the height of one line is returned.
	 * @param linesExtraHeight Pixels subtracted from the height of each line.
	 * @param textAAHint The text AA hint value to use, or null for the default.
	 * @return The height in pixels for the component.
	 */
	public static int getTextLinesHeight(Font font, String text, Integer maxWidth, int linesExtraHeight, Object textAAHint) {
		// A wrap width below 1 cannot hold any text, so 0 is returned.
		if (text == null || text.length() == 0 || (maxWidth != null && maxWidth.intValue() < 1))
			return 0;

		synchronized (TEXT_MEASURE_GRAPHICS) {
			TEXT_MEASURE_GRAPHICS.setFont(font);
			// The hint is set before the metrics are read, because metrics depend on the render
			// context.
			TEXT_MEASURE_GRAPHICS.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, (textAAHint != null ? textAAHint : RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT));

			FontMetrics fm = TEXT_MEASURE_GRAPHICS.getFontMetrics(font);

			int lineHeight = fm.getHeight();

			if (maxWidth == null)
				return lineHeight;

			// The overload with no height limit counts every wrapped line. For example, 3 lines at
			// height 15 with linesExtraHeight 2 give 39.
			ArrayList lineArr = createLayouts(TEXT_MEASURE_GRAPHICS, text, maxWidth.intValue(), 0);

			// Calculate the bounds height by multiplying the line count with line height.
			return lineArr.size() * (lineHeight - linesExtraHeight);
		}
	}

	/**
	 * The width of the specified text. No line handling is done.
	 *
	 * @param font The font to use.
	 * @param text The text to get the width for.
	 * @param textAAHint The AA hint to use.
	 * @return The preffered width of the text.
	 */
	public static int getStringWidth(Font font, String text, Object textAAHint) {
		if (text == null || text.length() == 0)
			return 0;

		synchronized (TEXT_MEASURE_GRAPHICS) {
			TEXT_MEASURE_GRAPHICS.setFont(font);
			TEXT_MEASURE_GRAPHICS.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, (textAAHint != null ? textAAHint : RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT));

			return SwingUtilities.computeStringWidth(TEXT_MEASURE_GRAPHICS.getFontMetrics(font), text);
		}
	}

	public static ArrayList createLayouts(Graphics2D g2, String text, int wrapPixels, int underlinePixels) {
		// A line height of 0 never accumulates, so no line limit applies.
		return createLayouts(g2, text, wrapPixels, underlinePixels, 0, 0x3ffffff5);
	}

	/**
	 * Creates TextLayout objects for the specified String in the given Graphics2D context.
	 * Only as many lines as can fit in maxHeight is created. An empty line will be represented
	 * by a null in the created list.
	 *
	 * @param g2 The Graphics2D used for text measuring.
	 * @param text The text to be rendered.  Cannot be null.
	 * @param wrapPixels The maximum with in pixels for each line.
	 * @param underlinePixels If the lines should be underlined.
	 * @param lineHeight The preffered height of the lines. Needed to calculate how many lines that can fit into maxHeight.
	 * @param maxHeight The maximum total height of the lines.
	 * @return An ArrayList with all created TextLayouts.
	 */
	public static ArrayList createLayouts(Graphics2D g2, String text, int wrapPixels, int underlinePixels, int lineHeight, int maxHeight) {
		FontRenderContext frc = g2.getFontRenderContext();
		BreakIterator bi = BreakIterator.getWordInstance();

		TextLayout layout;
		LineBreakMeasurer lbm;

		Font font = g2.getFont();

		// Crate a list that will hold all resulting layouts
		ArrayList lineArr = new ArrayList(20);

		int heightNow = 0;

		// Split on newlines and break each of them
		for (String nlString : (NEWLINE_PATTERN.split(text, 0))) {
			// If a newline is met a blank row is added with a null layout. Also counts as a line.
			if (nlString.length() <= 0) {
				lineArr.add(null);
				// After a blank line, the segment loop also stops if another line would exceed
				// maxHeight.
				if ((heightNow += lineHeight) + lineHeight > maxHeight)
					break;
				continue;
			}

			AttributedString valText = new AttributedString(nlString);

			valText.addAttribute(TextAttribute.FONT, font);
			if (underlinePixels > 0)
				valText.addAttribute(TextAttribute.UNDERLINE, (underlinePixels < 2 ? TextAttribute.UNDERLINE_LOW_ONE_PIXEL : TextAttribute.UNDERLINE_LOW_TWO_PIXEL));

			lbm = new LineBreakMeasurer(valText.getIterator(), bi, frc);

			while (lbm.getPosition() < text.length()) {
				// nextLayout returns null once this segment is used up, which ends the inner loop.
				if ((layout = lbm.nextLayout(wrapPixels)) == null)
					break;
				lineArr.add(layout);

				heightNow += lineHeight;
				// The check comes after adding, so the first line is always kept. With lineHeight
				// 16 and maxHeight 50, three lines are returned (48 + 16 > 50).
				if (heightNow + lineHeight > maxHeight) {// Stop "fully" if no more lines will fit
					return lineArr;
				}
			}
		}

		return lineArr;
	}

	/**
	 * Increase the smallest insets for all insets larger than current.
	 *
	 * @param currentInsets Current insets. May be modified.
	 * @param insets The insets to add constraint insets from. May be null.
	 */
	public static void unionInsets(Insets currentInsets, Insets insets) {
		// Each side becomes the larger of the two. currentInsets is changed in place and must be
		// non-null.
		if (insets != null) {
			if (insets.top > currentInsets.top)
				currentInsets.top = insets.top;
			if (insets.left > currentInsets.left)
				currentInsets.left = insets.left;
			if (insets.bottom > currentInsets.bottom)
				currentInsets.bottom = insets.bottom;
			if (insets.right > currentInsets.right)
				currentInsets.right = insets.right;
		}
	}

	/**
	 * Adds the insets to the current insets.
	 *
	 * @param currentInsets Current insets. May be modified.
	 * @param insets The insets to add. May be null.
	 */
	public static void addInsets(Insets currentInsets, Insets insets) {
		if (insets != null) {
			// currentInsets is changed in place and must be non-null.
			currentInsets.left += insets.left;
			currentInsets.right += insets.right;
			currentInsets.top += insets.top;
			currentInsets.bottom += insets.bottom;
		}
	}

	/**
	 * @param g2 The Graphics2D context to draw on.
	 * @param b The rect to draw
	 * @param arcWidth The round rect width.
	 * @param arcHeight The round rect height.
	 * @param fillPaint Paint to fill with or null to not fill.
	 * @param borderStroke The BasicStroke for border, null for none.
	 * @param borderPaint The Paint for border, null for none.
	 */
	public static void drawRoundRect(Graphics2D g2, Rectangle b, float arcWidth, float arcHeight, Paint fillPaint, BasicStroke borderStroke, Paint borderPaint) {
		float strokeDelta = 0;
		if (borderStroke != null && borderPaint != null) {
			// Offset by half the stroke width to get the stroke to be on the "pixel block border"
			strokeDelta = borderStroke.getLineWidth() / 2f;
		}

		RoundRectangle2D.Float r = new RoundRectangle2D.Float(
				b.x + strokeDelta, b.y + strokeDelta,
				b.width - strokeDelta, b.height - strokeDelta,
				arcWidth, arcHeight);

		Paint oldPaint = g2.getPaint();

		if (fillPaint != null) {
			g2.setPaint(fillPaint);

			// A square edged rect is filled as a rounded integer rect.
			if (arcWidth == 0 && arcHeight == 0) {
				// With square corners the fill and border are snapped to whole pixels, which keeps
				// the edges crisp.
				g2.fill(getRoundedRect(r, true));
			} else {
				g2.fill(r);
			}
		}

		// The border is drawn after the fill so it covers the fill's outer edge.
		if (borderStroke != null && borderPaint != null) {
			// Shrink the dimensions by the stroke delta before drawing the border.
			r.setRoundRect(r.getX(), r.getY(), r.getWidth() - strokeDelta, r.getHeight() - strokeDelta, arcWidth, arcHeight);

			Stroke oldStroke = g2.getStroke();
			g2.setStroke(borderStroke);

			g2.setPaint(borderPaint);

			// A square edged rect is drawn as a rounded integer rect.
			if (arcWidth == 0 && arcHeight == 0) {
				g2.draw(getRoundedRect(r, true));
			} else {
				g2.draw(r);
			}

			g2.setStroke(oldStroke);
		}

		g2.setPaint(oldPaint);
	}

	/**
	 * Draw a pixel perfect arrow in the specified direction. The arrow is pixel
	 * perfectly centered in the bounds rect (except loss to integer rounding).
	 *
	 * @param g2 The Graphics2D context to draw with.
	 * @param x The x position to do the drawing from.
	 * @param y The y position to do the drawing from.
	 * @param w The destination width. The resulting arrow will try to use what ever is smallest, w or h.
	 * @param h The destination height. The resulting arrow will try to use what ever is smallest, w or h.
	 * @param degDir The direction. 1 is north, 3 is east, 5 is south and 7 is west. Other values draw nothing.
	 * @param fgColor The color of the solid part of the arrow outline. Can not be null.
	 * @param shadeColor The color of the shaded part of the arrow outline. Null for no shade.
	 */
	public static void drawArrow(Graphics2D g2, int x, int y, int w, int h, int degDir, Color fgColor, Color shadeColor) {
		int L;

		if (degDir == 1 || degDir == 5) {
			// L is the arrow depth: half the cross-direction size rounded up, capped by the other
			// dimension. With w 9 and h 20 pointing north, L is 5 and the arrow starts at y (20 -
			// 5) / 2 = 7.
			L = (int) Math.ceil(w * 0.5);
			if (L > h)
				L = h;
		} else {
			L = (int) Math.ceil(h * 0.5);
			if (L > w)
				L = w;
		}

		// The translation is undone at the end. Both translate calls must stay paired, and an
		// unknown direction still passes through both.
		g2.translate(x, y);

		Paint oldPaint = g2.getPaint();
		g2.setPaint(fgColor);

		int cY;
		int cX;

		if (degDir == 1) { // North
			cY = (h - L) / 2;
			cX = (w - 1) / 2;

			// Even sizes get two-pixel-wide rows (2i + 2), so the tip is 2px and the arrow is
			// centred exactly. Odd sizes use 2i + 1 and a 1px tip.
			if (w % 2 == 0) { // If even width
				for (int i = 0; i < L; i++) {
					g2.fillRect(cX - i, cY + i, i * 2 + 2, 1);
				}

				if (shadeColor != null) {
					g2.setPaint(shadeColor);
					g2.fillRect(cX - L + 2, cY + L, L * 2, 1);
				}
			} else {
				for (int i = 0; i < L; i++) {
					g2.fillRect(cX - i, cY + i, i * 2 + 1, 1);
				}

				if (shadeColor != null) {
					g2.setPaint(shadeColor);
					g2.fillRect(cX - L + 2, cY + L, L * 2 - 1, 1);
				}
			}
		} else if (degDir == 5) { // South
			cY = (h + L) / 2 - 1;
			cX = (w - 1) / 2;

			if (w % 2 == 0) { // If even width
				for (int i = 0; i < L; i++) {
					g2.fillRect(cX - i, cY - i, i * 2 + 2, 1);
				}

				if (shadeColor != null) {
					g2.setPaint(shadeColor);

					cX++;
					cY++;
					for (int i = 0; i < L; i++) {
						g2.fillRect(cX + i, cY - i, 2, 1);
					}
				}
			} else {
				for (int i = 0; i < L; i++) {
					g2.fillRect(cX - i, cY - i, i * 2 + 1, 1);
				}

				if (shadeColor != null) {
					g2.setPaint(shadeColor);

					cY++;
					for (int i = 1; i < L; i++) {
						g2.fillRect(cX + i, cY - i, 2, 1);
					}
					g2.fillRect(cX + 1, cY, 1, 1);
				}
			}
		} else if (degDir == 3) { // East
			cY = (h - 1) / 2;
			cX = (w + L) / 2 - 1;

			if (h % 2 == 0) { // If even height
				for (int i = 0; i < L; i++) {
					g2.fillRect(cX - i, cY - i, 1, i * 2 + 2);
				}

				if (shadeColor != null) {
					g2.setPaint(shadeColor);

					cX++;
					cY++;
					for (int i = 0; i < L; i++) {
						g2.fillRect(cX - i, cY + i, 1, 2);
					}
				}
			} else {
				for (int i = 0; i < L; i++) {
					g2.fillRect(cX - i, cY - i, 1, i * 2 + 1);
				}

				if (shadeColor != null) {
					g2.setPaint(shadeColor);

					cY++;
					for (int i = 0; i < L - 1; i++) {
						g2.fillRect(cX - i, cY + i, 1, 2);
					}
					g2.fillRect(cX + 1, cY, 1, 1);
				}
			}
		} else if (degDir == 7) { // West
			cY = (h - 1) / 2;
			cX = (w - L) / 2;

			if (h % 2 == 0) { // If even height
				for (int i = 0; i < L; i++) {
					g2.fillRect(cX + i, cY - i, 1, i * 2 + 2);
				}

				if (shadeColor != null) {
					g2.setPaint(shadeColor);
					g2.fillRect(cX + L, cY - L + 2, 1, L * 2);
				}
			} else {
				for (int i = 0; i < L; i++) {
					g2.fillRect(cX + i, cY - i, 1, i * 2 + 1);
				}

				if (shadeColor != null) {
					g2.setPaint(shadeColor);

					g2.fillRect(cX + L, cY - L + 2, 1, L * 2 - 1);
				}
			}
		}

		g2.setPaint(oldPaint);

		g2.translate(-x, -y);
	}

	/**
	 * Gets a non-clipping intersection between two shapes (usually much faster than Area.intersection).
	 *
	 * @param shape1 The shape to that is cropped.
	 * @param shape2 The cropping shape
	 * @return The cropped shape (or shape2 if non-crop is needed!).
	 */
	public static Shape cropShape(Shape shape1, Shape shape2) {
		// If either shape is null, shape2 is returned unchanged.
		if (shape1 == null || shape2 == null) {
			return shape2;
		}

		// Two rectangles are intersected directly as a new Rectangle2D, which avoids Area.
		if (shape2 instanceof Rectangle2D && shape1 instanceof Rectangle2D) {
			shape2 = ((Rectangle2D) shape1).createIntersection((Rectangle2D) shape2);
		} else {
			Rectangle b1 = shape1 instanceof Rectangle ? (Rectangle) shape1 : shape1.getBounds();
			Rectangle2D b2 = shape2 instanceof Rectangle2D ? (Rectangle2D) shape2 : shape2.getBounds2D();
			// When shape1's bounds contain shape2's bounds, shape2 is returned uncut. Containment
			// is judged on bounds only, which is what keeps this cheaper than a full intersection.
			if (!b1.contains(b2)) {
				Area shapeArea = new Area(shape1);
				// shape3 is the same Area object, intersected in place on the next line.
				Shape shape3 = shapeArea;
				shapeArea.intersect(new Area(shape2));
				shape2 = shape3;
			}
		}
		return shape2;
	}

	/**
	 * Return a Rectangle with integer coordinates (and height/width) that
	 * fit around the specified r. The resulting rectangle will be the
	 * smallest possible that is still fully outside the r (with int
	 * coords).
	 *
	 * @param r The shape to get bounds for.
	 * @return The smallest int rect that still completely encloses r.
	 */
	public static final Rectangle getOutlineRect(RectangularShape r) {
		int x = (int) r.getX();
		int y = (int) r.getY();

		// The far edges are rounded up, so the result covers the whole shape. For example x 1.3
		// and maxX 5.2 give x 1 and width 5.
		int w = (int) Math.ceil(r.getMaxX()) - x;
		int h = (int) Math.ceil(r.getMaxY()) - y;

		return new Rectangle(x, y, w, h);
	}

	/**
	 * Returns the rounded rect bounds of the specified r.
	 *
	 * @param r The rect to generate bounds for.
	 * @param exactCoordinates If the bounds rect values should always be as close to input
	 * as possible. E.g x + y should never differ more than 1 from the r's x + y.
	 * @return Rectangle.
	 */
	public static final Rectangle getRoundedRect(RectangularShape r, boolean exactCoordinates) {
		if (r == null)
			return null;

		// Exact mode rounds both edges and takes the width as their difference. x 0.4 with width
		// 1.2 gives x 0 and width 2. The plain branch gives width 1, because it rounds the size on
		// its own.
		if (exactCoordinates) {
			double x = r.getX();
			double y = r.getY();
			int ix = (int) (x + 0.5);
			int iy = (int) (y + 0.5);
			int iw = (int) (x + r.getWidth() - ix + 0.5);
			int ih = (int) (y + r.getHeight() - iy + 0.5);
			return new Rectangle(ix, iy, iw, ih);
		}

		return new Rectangle((int) (r.getX() + 0.5), (int) (r.getY() + 0.5), (int) (r.getWidth() + 0.5), (int) (r.getHeight() + 0.5));
	}

	/**
	 * Returns the rect that is the proportion prop between startR and endR.
	 */
	public static Rectangle2D getCrossedRect2D(Rectangle2D startR, Rectangle2D endR, double prop) {
		// prop 0 gives startR and 1 gives endR. Other values extrapolate linearly.
		return new Rectangle2D.Double(
				((endR.getX() - startR.getX()) * prop) + startR.getX(),
				((endR.getY() - startR.getY()) * prop) + startR.getY(),
				((endR.getWidth() - startR.getWidth()) * prop) + startR.getWidth(),
				((endR.getHeight() - startR.getHeight()) * prop) + startR.getHeight());
	}

	/**
	 * Grows/shrinks a Rectangle in all directions to be bigger or smaller.
	 *
	 * @param bounds The rect to modify.
	 * @param modifierInsets The modifier. Can be null.
	 * @param invertModifierInsets true for inset, false for outset.
	 */
	public static void resizeRect(Rectangle bounds, Insets modifierInsets, boolean invertModifierInsets) {
		if (modifierInsets != null) {
			// true shrinks bounds by the insets and false grows it, in place.
			if (invertModifierInsets) {
				bounds.x += modifierInsets.left;
				bounds.y += modifierInsets.top;
				bounds.width -= modifierInsets.left + modifierInsets.right;
				bounds.height -= modifierInsets.top + modifierInsets.bottom;
			} else {
				bounds.x -= modifierInsets.left;
				bounds.y -= modifierInsets.top;
				bounds.width += modifierInsets.left + modifierInsets.right;
				bounds.height += modifierInsets.top + modifierInsets.bottom;
			}
		}
	}

	/**
	 * Crops a rect from all sides according to insets size. Negative inset values
	 * are measured from the opposite side.
	 *
	 * @param bounds The bounds to crop. If modifierInsets are null no cropping will be performed.
	 * @param modifierInsets The insets to use in absolute values (not ref).
	 */
	public static void cropRect(Rectangle bounds, Insets modifierInsets) {
		if (modifierInsets != null) {
			int oldXW;

			int oldX = bounds.x;
			// A negative left inset counts from the right edge. With x 10, width 100 and left -30,
			// x becomes 80. Together with right 0, that keeps the rightmost 30.
			bounds.x += modifierInsets.left >= 0 ? modifierInsets.left : (bounds.width + modifierInsets.left);
			if (bounds.x < oldX)
				bounds.x = oldX;// Never move before the original x
			oldXW = oldX - bounds.x;

			// A negative right inset gives the width measured from the original left edge. Width
			// is never widened beyond the original, and oldXW takes off what the left edge moved.
			int w = modifierInsets.right >= 0 ? bounds.width - modifierInsets.right : -modifierInsets.right;

			bounds.width = (w <= bounds.width ? w : bounds.width) + oldXW;

			int oldY = bounds.y;
			bounds.y += (modifierInsets.top >= 0 ? modifierInsets.top : (bounds.height + modifierInsets.top));
			if (bounds.y < oldY)
				bounds.y = oldY;// Never move before the original y

			int h = modifierInsets.bottom >= 0 ? bounds.height - modifierInsets.bottom : -modifierInsets.bottom;

			bounds.height = (h <= bounds.height ? h : bounds.height) + (oldY - bounds.y);
		}
	}

	/**
	 * Returns the old bounds but changed with the specified Insets.
	 *
	 * @param bounds The bounds to modify
	 * @param modifierInsets The insets to use in absolut values (not ref).
	 * @param invertScaleInsets If insets sign should be inverted.
	 * @return The insetted/outseted rect.
	 */
	public static final Rectangle getResizedRect(Rectangle bounds, Insets modifierInsets, boolean invertScaleInsets) {
		Rectangle returnRect = new Rectangle(bounds.x, bounds.y, bounds.width, bounds.height);
		resizeRect(returnRect, modifierInsets, invertScaleInsets);
		return returnRect;
	}

	/**
	 * Returns a cloned Rectangle with the width and height scaled. The percentX and percentY are
	 * absolute values ranging from 0 to 1f.
	 *
	 * @param bounds The rect to modify.
	 * @param percentX The percent in the range <0, 1> to resize in the width dimension.
	 * @param percentY The percent in the range <0, 1> to resize in the height dimension.
	 * @param alignX The alignment of the added/substracted width. 0 keeps the left side, 1 keeps the right side and 0.5 keeps the center.
	 * @param alignY The alignment of the added/substracted height. 0 keeps the top side, 1 keeps the bottom side and 0.5 keeps the center.
	 * @return The resized rect copy.
	 */
	public static final Rectangle getResizedRect(Rectangle bounds, float percentX, float percentY, float alignX, float alignY) {
		Rectangle bb = (Rectangle) bounds.clone();
		if (percentX != 1f) {
			// The removed or added space is shared by align. Width 100 at 0.5 with alignX 0.5
			// gives width 50 and x plus 25.
			bb.width = (int) (bb.width * percentX);
			bb.x += Math.round((bounds.width - bb.width) * alignX);
		}

		if (percentY != 1f) {
			bb.height = (int) (bb.height * percentY);
			bb.y += Math.round((bounds.height - bb.height) * alignY);
		}

		return bb;
	}

	/**
	 * Returns the Rectangle that is spanned by the two points.
	 *
	 * @param p1 One of the two points.
	 * @param p2 One of the two points.
	 * @return The rect for the two sides points.
	 */
	public static Rectangle getRect(Point p1, Point p2) {
		int x = (p1.x < p2.x ? p1.x : p2.x);
		int y = (p1.y < p2.y ? p1.y : p2.y);
		int width = (p1.x > p2.x ? p1.x : p2.x) - x;
		int height = (p1.y > p2.y ? p1.y : p2.y) - y;

		return new Rectangle(x, y, width, height);
	}

	public static final void reduceRectXXX(Rectangle2D bounds, Number randX, Number randY) {
		// Reduce b to only contain the area
		if (randX != null) {
			// Float and Double are fractions of the size, removed in total and split over both
			// sides. Other types are pixels per side. Width 100 with 0.2 removes 20 and moves x by
			// 10. An Integer 5 removes 10 and moves x by 5.
			double randSizeW = (randX instanceof Float || randX instanceof Double) ? bounds.getWidth() * randX.doubleValue() : randX.intValue() << 1;
			bounds.setRect(bounds.getX() + (randSizeW / 2.0d), bounds.getY(), bounds.getWidth() - randSizeW, bounds.getHeight());
		}

		if (randY != null) {
			double randSizeH = (randY instanceof Float || randY instanceof Double) ? bounds.getHeight() * randY.doubleValue() : randY.intValue() << 1;
			bounds.setRect(bounds.getX(), bounds.getY() + (randSizeH / 2.0d), bounds.getWidth(), bounds.getHeight() - randSizeH);
		}
	}

	/**
	 * Cuts a rect at a specified edge. The edge is to the North (top) edge, West (left) edge,
	 * South (bottom) edge or East (right) edge of the cut rect (to be cut)
	 *
	 * @param rectToCut The rect to be cut. Changed when method returns.
	 * @param rectToCutInto The rect to cut into rectToCut. This is a reference and is never changed and can be added directly to a List.
	 * @param cutEdge One of 0 - MIN, 1 - N, 2 - W, 3 - S or 4 - E. If cutEdge is 0 the "nicest" cut with max resulting area will be performed.
	 * @return The direction that the edge was cut or -1 if it failed.
	 */
	public static final int cutRectEdge(Rectangle rectToCut, Rectangle rectToCutInto, int cutEdge) {
		switch (cutEdge) {
			case 0: {
				// Find nicest standard cut
				int bestDir = 0;
				int bestSize = 0;
				// Each candidate is the area left after cutting at that edge. Ties keep the
				// earlier direction, since only a strictly larger area wins. Rect (0,0,100,100)
				// cut by (0,30,100,20) leaves 5000 below and 3000 above, so direction 1 is chosen.
				int area = rectToCut.width * (rectToCut.height - ((rectToCutInto.y + rectToCutInto.height) - rectToCut.y));
				if (area > bestSize) {
					bestSize = area;
					bestDir = 1;
				}

				area = rectToCut.height * (rectToCut.width - ((rectToCutInto.x + rectToCutInto.width) - rectToCut.x));
				if (area > bestSize) {
					bestSize = area;
					bestDir = 2;
				}

				area = rectToCut.width * (rectToCutInto.y - rectToCut.y);
				if (area > bestSize) {
					bestSize = area;
					bestDir = 3;
				}

				area = rectToCut.height * (rectToCutInto.x - rectToCut.x);
				if (area > bestSize) {
					bestSize = area;
					bestDir = 4;
				}

				if (bestSize > 0) {
					return cutRectEdge(rectToCut, rectToCutInto, bestDir);
				} else {
					// It is totally cut away
					rectToCut.width = 0;
					rectToCut.height = 0;

					// When no cut leaves any area, the size is zeroed but x and y are kept.
					return -1;
				}
			}

			case 1: {// 1 Set top Edge (y) ignoring x and w.
				int bestEnd = rectToCutInto.y + rectToCutInto.height;
				int start = bestEnd - rectToCut.y;

				rectToCut.y = rectToCut.y + start;
				rectToCut.height = rectToCut.height - start;

				// Directions 1 to 4 change rectToCut even when the result is empty or negative and
				// -1 is returned.
				return rectToCut.height > 0 ? 1 : -1;
			}

			case 2: {// 2 Set left Edge (x) ignoring y and h.
				int bestEnd = rectToCutInto.x + rectToCutInto.width;
				int start = bestEnd - rectToCut.x;
				rectToCut.x = rectToCut.x + start;
				rectToCut.width = rectToCut.width - start;

				return rectToCut.width > 0 ? 2 : -1;
			}

			case 3: {// 3 Set bottom Edge (h + y) ignoring x, y and w.
				rectToCut.height = rectToCutInto.y - rectToCut.y;
				return rectToCut.height > 0 ? 3 : -1;
			}

			case 4: {// 4 Set right Edge (x + w) ignoring x, y and h.
				rectToCut.width = rectToCutInto.x - rectToCut.x;
				return rectToCut.width > 0 ? 4 : -1;
			}
		}

		throw new IllegalArgumentException("Illegal side: " + cutEdge);
	}

	/**
	 * Cuts <code>rectToCut</code> with every rect in <code>cutAt</code> that intersects it,
	 * at the edge <code>dir</code> (see cutRectEdge).
	 *
	 * @param rectToCut The rect to cut/modify
	 * @param cutAt The Rectangles that will be used to cut into rectToCut. Not modified.
	 * @param dir The edge to cut at.
	 * @return <code>dir</code>, or <strong>-1</strong> if <code>rectToCut</code> is completely cut away.
	 */
	public static int cutRect(Rectangle rectToCut, List cutAt, int dir) {
		// Cuts are applied in list order, and rectangles that do not intersect are skipped. On the
		// first cut that removes everything, the rest are skipped and the rectangle is left as cut
		// so far. With dir 0 each cut picks its own best edge.
		for (ListIterator cutIter = cutAt.listIterator(0); cutIter.hasNext(); ) {
			Rectangle cutRect = (Rectangle) cutIter.next();
			if (rectToCut.intersects(cutRect)) {
				if (cutRectEdge(rectToCut, cutRect, dir) == -1)
					return -1;
			}
		}

		return dir;
	}

	public static final double getRelativeSizeXXX(Number bouszSize, double relVal) {
		// Integer is an absolute size that ignores relVal. Long is added to relVal. Other numbers
		// scale it. Null gives 0.
		if (bouszSize instanceof Integer)
			return bouszSize.intValue();
		if (bouszSize instanceof Long)
			return bouszSize.longValue() + relVal;
		if (bouszSize == null)
			return 0;
		return bouszSize.doubleValue() * relVal;
	}

	/**
	 * @param valAtRef Input size to constrain.
	 * @param minAtRef Minimum size or lower value to accept. Can be null.
	 * @param maxAtRef Maximum size or higher value to accept. Can be null.
	 * @param refVal The reference value
	 * @return The value constrained accoring to specified parameters. won't be returned outside min and max values.
	 */
	public static final float getConstrainedSize(AtRefNumber valAtRef, AtRefNumber minAtRef, AtRefNumber maxAtRef, float refVal) {
		float val = valAtRef != null ? valAtRef.getValue(refVal) : refVal;

		// The minimum is tested first, so it wins when min exceeds max. A value equal to a bound
		// returns that bound. A null value starts from refVal.
		if (minAtRef != null) {
			float min = minAtRef.getValue(refVal);
			if (val <= min)
				return min;
		}

		if (maxAtRef != null) {
			float max = maxAtRef.getValue(refVal);
			if (val >= max)
				return max;
		}

		return val;
	}

	/**
	 * Returns the angle between the 0 direction and the direction of the
	 * specified relative coordinates in degrees. The returned angle
	 * will be normalized to be less than 180 degrees. And 160 degrees
	 * is the same as 200 degrees since it is in 0 based system and 200
	 * degrees is as far from the 0 vector as 160 degrees.
	 *
	 * @param x X of relative coordinates.
	 * @param y Y of relative coordinates.
	 * @param deg The direction to compare to in degrees. Reference direction where 0 is east, 90 is south etc.
	 * @return The absolute angle, bounded to 0-180 degrees that the vectors differ. The result will always be positive.
	 */
	public static final double getVectorAngle(double x, double y, double deg) {
		// With y pointing down, 0 degrees is east and 90 is south. deg should be within 0..360 for
		// the folded result to stay within 0..180. For example x 0, y -1 is 270 degrees, which is
		// 90 away from deg 0.
		double ang = StrictMath.toDegrees(StrictMath.atan2(y, x));

		if (ang < 0)
			ang += 360d;

		double diff = Math.abs(deg - ang);
		if (diff > 180d) {
			diff = 360d - diff;
		}

		return diff;
	}

	/**
	 * Returns the angle between two vectors that go from the origin to the start coords and end coords.
	 *
	 * @param startX X of the start coordinates.
	 * @param startY Y of the start coordinates.
	 * @param endX X of the end coordinates.
	 * @param endY Y of the end coordinates.
	 * @return The absolute angle that the vectors differ. The result will always be positive.
	 */
	public static final double getAngleBetweenCords(double startX, double startY, double endX, double endY) {
		// A vector at the origin has angle 0, since atan2(0, 0) is 0.
		double degFrom = Math.toDegrees(Math.atan2(startY, startX));
		if (degFrom < 0)
			degFrom += 360d;
		double degTo = Math.toDegrees(Math.atan2(endY, endX));
		if (degTo < 0)
			degTo += 360d;

		double diff = Math.abs(degTo - degFrom);

		if (diff > 180d) {
			diff = 360d - diff;
		}

		return diff;
	}

	/**
	 * aniProc 0 gives the start and 1 the end. Other values extrapolate linearly.
	 */
	public static double getCrossDouble(double startD, double endD, double aniProc) {
		return ((endD - startD) * aniProc) + startD;
	}

	public static float getCrossFloat(float startF, float endF, float aniProc) {
		return ((endF - startF) * aniProc) + startF;
	}

	public static TexturePaint getCrossTexturePaint(TexturePaint startTP, TexturePaint endTP, float aniProc, int imageType, boolean blendAlpha) {
		BufferedImage b1 = startTP != null ? startTP.getImage() : null;
		BufferedImage b2 = endTP != null ? endTP.getImage() : null;

		// The same image instance on both sides is reused unblended. At least one paint must be
		// non-null for the anchor rectangle. imageType is passed on as a Transparency value.
		BufferedImage b = (b1 == b2) ? b1 : getCrossImage(b1, b2, null, imageType, aniProc, blendAlpha);
		Rectangle2D r = getCrossedRect2D(startTP != null ? startTP.getAnchorRect() : endTP.getAnchorRect(), endTP != null ? endTP.getAnchorRect() : startTP.getAnchorRect(), aniProc);

		return new TexturePaint(b, r);
	}

	public static BufferedImage getCrossImage(Image startImg, Image endImg, BufferedImage sameOutImg, int imgTransparency, float aniProc, boolean crossAlpha) {
		int w, h;
		if (sameOutImg == null) {
			// The output takes the larger of the two sizes in each direction, and each image is
			// centred in it.
			w = Math.max(startImg != null ? startImg.getWidth(null) : 0, endImg != null ? endImg.getWidth(null) : 0);
			h = Math.max(startImg != null ? startImg.getHeight(null) : 0, endImg != null ? endImg.getHeight(null) : 0);

			sameOutImg = getDefaultConfiguration().createCompatibleImage(w, h, imgTransparency);
		} else {
			w = sameOutImg.getWidth();
			h = sameOutImg.getHeight();
		}

		// A passed sameOutImg is drawn over as is, without clearing, and then returned.
		Graphics2D g2 = (Graphics2D) sameOutImg.getGraphics();

		// aniProc must lie in 0..1, or AlphaComposite throws. The start image fades out at 1 -
		// aniProc only when crossAlpha is set, and otherwise is drawn opaque. The end image is
		// drawn on top at aniProc. Near 1 the start image is skipped, and near 0 the end image.
		if (aniProc < 0.99999) {
			if (startImg != null) {
				if (crossAlpha) {
					g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1 - aniProc));
				}

				g2.drawImage(startImg, (w - startImg.getWidth(null)) >> 1, (h - startImg.getHeight(null)) >> 1, null);
			}

			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, aniProc));
		}

		if (aniProc > 0.00001 && endImg != null) {
			g2.drawImage(endImg, (w - endImg.getWidth(null)) >> 1, (h - endImg.getHeight(null)) >> 1, null);
		}

		g2.dispose();

		return sameOutImg;
	}

	/**
	 * Returns a BufferedImage from the specified string. The string can specify Base64
	 * image data, an URL, a class resource or a file. Several comma separated specs can
	 * be given and the first one that loads is used. Images will always be returned
	 * compatible with the host.
	 *
	 * @param imgSpec The image spec. If null or empty null is returned.
	 * @param forceTransparency The transparency of the returned image, or null to use the image's own.
	 * @return The loaded and host compatible image, or null if it could not be loaded.
	 */
	public static BufferedImage getImageFromString(String imgSpec, Integer forceTransparency) {
		return getImageFromString(imgSpec, null, forceTransparency);
	}

	public static BufferedImage getImageFromString(String imgSpec, StringBuffer logOut, Integer forceTransparency) {
		if (imgSpec == null || imgSpec.trim().length() == 0) {
			if (logOut != null)
				logOut.append("No Image to Load!");
			return null;
		}

		BufferedImage img = null;

		long timeNow = System.currentTimeMillis();

		// Commas separate alternatives, tried in order until one loads. Blank entries are skipped.
		String[] imgSpecA = imgSpec.indexOf(',') != -1 ? imgSpec.split(",") : new String[]{imgSpec};

		for (int j = 0; img == null && j < imgSpecA.length; j++) {
			String s = imgSpecA[j].trim();
			if (s.length() == 0)
				continue;

			try {
				// The Base64 test runs first, so a spec it accepts is never tried as a URL,
				// resource or file.
				if (IOUtil.isProbableBase64(s)) {

					byte[] imgData = Base64.decode(s);
					if (imgData != null) {
						// ImageIO.read returns null when no reader fits, so the next alternative
						// is tried.
						img = ImageIO.read(new ByteArrayInputStream(imgData));
					}
					if (logOut != null)
						logOut.append("Base64: ");

				} else if (IOUtil.isProbableURL(s)) {
					img = ImageIO.read(new URL(s));
					if (logOut != null)
						logOut.append("URL: ").append(s).append(" - ");

				} else {

					// The class is looked up once and cached. Class.getResource resolves names
					// relative to this package unless they start with '/'. When no resource is
					// found, the spec is read as a file path.
					URL imgIconURL = (gfxUtilClass != null ? gfxUtilClass : (gfxUtilClass = classForName("com.solterio.util.gfx.GfxUtil"))).getResource(s);

					if (imgIconURL == null) {
						if (logOut != null)
							logOut.append("File: ");

						img = ImageIO.read(new File(s));
					} else {
						if (logOut != null)
							logOut.append("Resource: ");

						img = ImageIO.read(imgIconURL);
					}

					if (logOut != null)
						logOut.append(s).append(" - ");

				}
			} catch (IOException ex) {
				if (logOut != null)
					logOut.append(" - ").append(ex.getLocalizedMessage()).append('\n');
			}
		}

		if (img != null) {
			// The loaded image is converted to a screen-compatible one, with the forced
			// transparency or the image's own.
			img = getBufferedImage(img, (forceTransparency != null ? forceTransparency.intValue() : getTransparency(img)));
		}

		if (logOut != null) {
			logOut.append(img != null ? "OK" : "Failed");
			logOut.append("\nLoading took " + (System.currentTimeMillis() - timeNow) + " milliseconds.");
			logOut.append("\nEstimated transparency: ").append(getTransparency(img));
		}

		return img;
	}

	/**
	 * Waits for a Image to be loaded or throws a IOException.
	 *
	 * @param image The image to wait for. Can not be null.
	 * @param timeoutMS Max time to wait for image in millisecuinds.
	 * @return If the image was fully loaded. Can for example be false if the thread returned because the <code>timeoutMS</code> expired.
	 * @throws IOException If there was a problem reading the Image or it contained wrong format.
	 */
	public static synchronized boolean waitForImage(Image image, long timeoutMS) throws IOException {
		// All images share ID 0 on one tracker, which is why the method is synchronized. The image
		// is removed on both exits so the next call tracks only its own.
		MEDIA_TRACKER.addImage(image, 0);

		try {
			// Non-positive timeouts become 1 ms so the wait is always bounded. An interrupt ends
			// the wait early and is swallowed.
			MEDIA_TRACKER.waitForID(0, (timeoutMS > 0 ? timeoutMS : 1));
		} catch (InterruptedException ex) {
		}

		if (MEDIA_TRACKER.isErrorID(0)) {
			MEDIA_TRACKER.removeImage(image, 0);
			throw new IOException("Image loading error.");
		}

		boolean res = MEDIA_TRACKER.checkID(0);

		MEDIA_TRACKER.removeImage(image, 0);

		return res;
	}

	/**
	 * Gets a base64 of the specified image (not null).
	 * @param formatName PNG, JPG etc.
	 * @return The base64, null if failed.
	 */
	public static String imageToBase64(Image image, String formatName)
	{
		// A non-rendered image is first drawn into an opaque BufferedImage, so any alpha is lost.
		if (!(image instanceof RenderedImage))
			image = getBufferedImage(image, 1);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ImageIO.write((RenderedImage) image, formatName, baos);
		} catch (IOException ex) {
			return null;
		}
		return Base64.encodeToString(baos.toByteArray(), false);
	}

	/**
	 * Returns a BufferedImage from an Image or an Icon.
	 *
	 * @param paintable The icon or image to get buffered image from. If the image has already been buffered the existing buffered image may be returned.
	 * @param transparencyType The requested transparency property type.
	 * @return Buffered image, or null if paintable is neither an Image nor an Icon.
	 */
	public static BufferedImage getBufferedImage(Object paintable, int transparencyType) {
		if (paintable instanceof Image)
			return getBufferedImage((Image) paintable, transparencyType);
		if (paintable instanceof Icon)
			return getBufferedImage((Icon) paintable, transparencyType);
		return null;
	}

	/**
	 * Gets a image that is as compatible with the current graphics device
	 * as possible. If it is not already a buffered image with the requested
	 * transparency it will be drawn onto a created BufferedImage.<p>
	 *
	 * The original image might be returned as is.
	 * So don't modify the original image after this!
	 *
	 * @param image The Image to make compatible.
	 * @param transparencyType as defined by Transparency.
	 * @return A BufferedImage as compatible with the current configuration as possible.
	 */
	public static BufferedImage getBufferedImage(Image image, int transparencyType) {
		// The same instance is returned when its transparency already matches. Otherwise the image
		// must be loaded, because unknown sizes are reported as -1.
		if (image instanceof BufferedImage) {
			if (((BufferedImage) image).getColorModel().getTransparency() == transparencyType)
				return (BufferedImage) image;
		}

		BufferedImage compatibleBI =
				getDefaultConfiguration().createCompatibleImage(image.getWidth(null), image.getHeight(null), transparencyType);

		Graphics g = compatibleBI.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();

		return compatibleBI;
	}

	/**
	 * Returns an Image as a BufferedImage for the specified Extended Icon. In the case of
	 * Extended Icons no unneccesarry buffered images will be created if the image
	 * already has the same transparency.
	 *
	 * @param icon The icon to get image for.
	 * @param transparencyType The requested transparency property type.
	 * @return icon in the requested image type and transparency. Never null.
	 */
	public static BufferedImage getBufferedImage(Icon icon, int transparencyType) {
		// An XtdImage that already has the requested transparency supplies its own buffered image,
		// and no copy is made.
		if (icon instanceof XtdImage) {
			if (((XtdImage) icon).getTransparency() == transparencyType)
				return ((XtdImage) icon).getBufferedImage();
		}

		BufferedImage compatibleBI =
				getDefaultConfiguration().createCompatibleImage(icon.getIconWidth(), icon.getIconHeight(), transparencyType);

		Graphics g = compatibleBI.createGraphics();
		// The icon is painted with no component, so icons that need one cannot be used here.
		icon.paintIcon(null, g, 0, 0);
		g.dispose();

		return compatibleBI;
	}

	/**
	 * A VolatileImage can lose its contents at any time. Callers must check it before relying on
	 * what was drawn.
	 */
	public static VolatileImage getVolatileImage(Image image) {
		if (image instanceof VolatileImage)
			return (VolatileImage) image;

		VolatileImage compatibleVI =
				getDefaultConfiguration().createCompatibleVolatileImage(image.getWidth(null), image.getHeight(null));

		Graphics g = compatibleVI.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();

		return compatibleVI;
	}

	/**
	 * Tries to estimate the transparency for the specified paintable. If paintable
	 * implements java.awt.Transparency it's return value will be used directly.
	 * A RenderedImage has a color model that describes its transparency and it
	 * will be used otherwise. Transparency.OPAQUE is default for failures.
	 *
	 * @param paintable The paintable supply to find transparency for.
	 * @return The estimated transparency of the specified paintable.
	 */
	public static int getTransparency(Object paintable) {
		return getTransparency(paintable, Transparency.OPAQUE);
	}

	/**
	 * Tries to estimate the transparency for the specified paintable. If paintable
	 * implements java.awt.Transparency it's return value will be used directly.
	 * A RenderedImage has a color model that describes its transparency and it
	 * will be used otherwise.
	 *
	 * @param paintable The paintable supply to find transparency for.
	 * @param defaultTransparency The transparency returned if none could be found.
	 * @return The estimated transparency of the specified paintable.
	 */
	public static int getTransparency(Object paintable, int defaultTransparency) {
		// BufferedImage implements Transparency, so the colour model branch only serves other
		// RenderedImages. Null gives the default.
		if (paintable instanceof Transparency) {
			return ((Transparency) paintable).getTransparency();
		}

		ColorModel cm = null;
		if (paintable instanceof RenderedImage) {
			cm = ((RenderedImage) paintable).getColorModel();
		}

		if (cm != null) {
			return cm.getTransparency();
		}

		return defaultTransparency;
	}

	/**
	 * Repaints all current frames.
	 */
	public static void repaintAllFrames() {
		// Any failure while repainting is ignored.
		try {
			Frame[] frames = Frame.getFrames();
			for (int i = 0; i < frames.length; i++) {
				frames[i].repaint();
			}
		} catch (Throwable ex) {
		}
	}

	/**
	 * Returns a float array consisting of 3 values, representing the HSL equivalent
	 * of the specified RGB input.
	 *
	 * @param r Red component
	 * @param g Green component
	 * @param b Blue component
	 * @return A 3xfloat[] array consisting of HSL values in the [0..1] range.
	 */
	public static float[] RGBtoHSL(int r, int g, int b) {
		// Inputs are expected in 0..255. Lightness is the mean of the largest and smallest
		// channel, scaled to 0..1. For example (200,100,50) gives l = 125/255.
		float[] result = new float[3];
		float cMax;
		float cMin;        /* max and min RGB values */
		float cRng;            /* cMax - cMin */

		float h = 0f, s = 0f, l;

		cMax = (float) (r >= g ? r : g);
		cMax = cMax >= b ? cMax : b;

		cMin = (float) (r < g ? r : g);
		cMin = cMin < b ? cMin : b;

		l = ((cMax + cMin) / 2) / 255f;

		// Only black has l == 0, so this early return also avoids dividing by cMax + cMin below.
		if (l == 0) {
			result[0] = 0;
			result[1] = 0;
			result[2] = 0;
			return result;
		} else
			cRng = cMax - cMin;

		// A zero range means r == g == b, so the colour is grey. Hue and saturation are 0 and only
		// lightness carries information.
		if (cRng > 0) {
			if (l <= 0.5f)
				s = cRng / (cMax + cMin);
			else
				s = cRng / (510f - cMax - cMin);

			// Hue is built in sextant units 0..6 and divided by 6 below. Pure red (255,0,0) takes
			// the g == cMin branch, 5 + 255/255 = 6, so it is reported as hue 1.0, not 0. Pure
			// green gives 2/6, and pure blue gives 4/6.
			if (r == cMax) {
				if (g == cMin) {
					h = 5f + ((cMax - b) / cRng);
				} else {
					h = 1f - ((cMax - g) / cRng);
				}
			} else {
				if (g == cMax) {
					if (b == cMin)
						h = 1f + ((cMax - r) / cRng);
					else
						h = 3f - ((cMax - b) / cRng);
				} else {
					if (r == cMin)
						h = 3f + ((cMax - g) / cRng);
					else
						h = 5f - ((cMax - r) / cRng);
				}
			}

			h = h / 6f;
			result[0] = h;
			result[1] = s;
			result[2] = l;

			return result;
		} else {
			result[0] = 0;
			result[1] = 0;
			result[2] = l; /* its either black, gray, or white */

			return result;
		}
	}

	/**
	 * Converts the HSL values to their RGB equivalents. All values assumed to be in
	 * the range 0..1. Returns an int containing packed RGB.
	 *
	 * @param h Hue.
	 * @param s Saturation
	 * @param l Lightness
	 * @return A packed RGB.
	 */
	public static int HSLtoRGB(float h, float s, float l) {
		float k1, k2;
		float p, p1, q, q1;
		float hk, tr, tg, tb;
		int r, g, b;

		// Channels are truncated, not rounded. With h=0, s=1 and l=0.5, k2=1 and k1=0, giving
		// r=255, g=0 and b=0. With l=0.25, red is (int)(127.5) = 127.
		if (l <= 0.5)
			k2 = l * (1.0f + s);
		else
			k2 = l + s - (l * s);

		k1 = 2f * l - k2;
		// A non-positive k2 happens when l is 0 or l and s make the upper bound vanish. Opaque
		// black is returned before any division by k2.
		if (k2 <= 0) {
			return 0xff << (3 << 3);
		}

		p1 = k2 - k1;
		q1 = p1 / k2;
		hk = h * 6;
		// Hue 1.0 is treated like 0 here, so the pure red that RGBtoHSL reports as 1.0 converts
		// back to red.
		if (hk == 6)
			hk = 0;

		// p is the hue sextant 0..5. Values of h outside 0..1 give another p, which falls to the
		// default case and yields opaque black.
		p = (float) ((int) (hk));
		q = k2 * q1 * (hk - p);

		tb = k1 + q;
		tr = k2 - q;
		tg = k1;
		switch ((int) (p)) {
			case 0:
				r = (int) (255 * k2);
				g = (int) (255 * tb);
				b = (int) (255 * tg);
				break;
			case 1:
				r = (int) (255 * tr);
				g = (int) (255 * k2);
				b = (int) (255 * tg);
				break;
			case 2:
				r = (int) (255 * tg);
				g = (int) (255 * k2);
				b = (int) (255 * tb);
				break;
			case 3:
				r = (int) (255 * tg);
				g = (int) (255 * tr);
				b = (int) (255 * k2);
				break;
			case 4:
				r = (int) (255 * tb);
				g = (int) (255 * tg);
				b = (int) (255 * k2);
				break;
			case 5:
				r = (int) (255 * k2);
				g = (int) (255 * tg);
				b = (int) (255 * tr);
				break;
			default:
				r = 0;
				g = 0;
				b = 0;
				break;
		}

		// The result is always opaque. Each channel is masked to 8 bits and placed as 0xAARRGGBB,
		// with the alpha byte always 0xff.
		return ((0xff << (3 << 3)) | ((r << (2 << 3)) & (0xff << (2 << 3))) | ((g << (1 << 3)) & (0xff << (1 << 3))) | (b & 0xff));
	}

	/**
	 * A missing class is turned into a NoClassDefFoundError with the lookup failure attached as
	 * its cause.
	 */
	static Class classForName(String name)
	{
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			Error error = new NoClassDefFoundError();
			error.initCause(e);
			throw error;
		}
	}

	/**
	 * These explicit initializers run in textual order after the static block at the top. Anything
	 * that block assigned to the fields below would be reset here, so the block must only use
	 * fields declared above it.
	 */
	private static GraphicsConfiguration defaultConfiguration = null;
	private static Graphics2D dummyGraphics = null;
	private static String uiName = null;
	/**
	 * A "\r\n" line ending therefore leaves a trailing '\r' on each segment passed to
	 * createLayouts.
	 */
	private static final Pattern NEWLINE_PATTERN = Pattern.compile("\n"); // Without "\r"
	/**
	 * This is shared by getTextLinesHeight and getStringWidth. Both change its font and hints, so
	 * every user must synchronize on this object while using it.
	 */
	private static final Graphics2D TEXT_MEASURE_GRAPHICS =
										GraphicsEnvironment.getLocalGraphicsEnvironment().createGraphics(
												new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
	/**
	 * MediaTracker needs a component. This container is never shown and only serves as the
	 * tracker's owner. All images are tracked under ID 0, which is why waitForImage is
	 * synchronized.
	 */
	private static final MediaTracker MEDIA_TRACKER = new MediaTracker(new Container());

	private static Class gfxUtilClass = null;

	/**
	 * These are indices into ALIAS_HINTS and TEXT_ALIAS_HINTS. Their order must match the table
	 * slots and LCD_NAMES, which fills slots 4 to 8.
	 */
	public static final int AA_HINT_INHERIT = 0;
	public static final int AA_HINT_OFF = 1;
	public static final int AA_HINT_DEFAULT = 2;
	public static final int AA_HINT_ON = 3;
	public static final int AA_HINT_LCD_GASP = 4;
	public static final int AA_HINT_LCD_HRGB = 5;
	public static final int AA_HINT_LCD_HBGR = 6;
	public static final int AA_HINT_LCD_VRGB = 7;
	public static final int AA_HINT_LCD_VBGR = 8;
	public static final int AA_HINT_PLATFORM = 9;

	/**
	 * This has the same numeric value as Transparency.OPAQUE.
	 */
	public static final int defaultImageTransparency = 1;
}
