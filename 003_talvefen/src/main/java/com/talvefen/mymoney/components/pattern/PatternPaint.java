package com.talvefen.mymoney.components.pattern;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

/**
 * A paint that tiles an 8 by 8 bit pattern: set bits in the foreground color, clear bits in the
 * background color. Each row of the pattern is one int, its highest of 8 bits on the left.
 */
public class PatternPaint implements Paint {
    private static final int SIZE = 8;
    private final int[] rows;
    private final Color foreground;
    private final Color background;
    /**
     * Built on first use and kept. The rows and colors never change, so the cached texture never
     * goes stale.
     */
    private transient TexturePaint texture;

    public PatternPaint(int[] rows, Color foreground, Color background) {
        // Copied so that a later change to the caller's array cannot change this pattern.
        this.rows = rows.clone();
        this.foreground = foreground;
        this.background = background;
    }

    /**
     * The pattern of another paint in other colors.
     */
    public PatternPaint(PatternPaint pattern, Color foreground, Color background) {
        this(pattern.rows, foreground, background);
    }

    /**
     * Whether the other paint draws the same pattern, whatever its colors.
     */
    public boolean hasSamePattern(PatternPaint other) {
        // Only the rows are compared, so {0xFF, 0x00} and {0xFF, 0x00, 0xFF, 0x00} count as
        // different even though they tile the same.
        return other != null && java.util.Arrays.equals(rows, other.rows);
    }

    public Color getForeground() {
        return foreground;
    }

    public Color getBackground() {
        return background;
    }

    private TexturePaint getTexture() {
        if (texture == null) {
            BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setColor(background);
            g.fillRect(0, 0, SIZE, SIZE);
            g.dispose();
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // Fewer than 8 rows repeat downward, and an empty array throws an
                    // ArithmeticException here. Only the low 8 bits are read: 0x80 sets x = 0 and
                    // 0x01 sets x = 7.
                    if ((rows[y % rows.length] & (0x80 >> x)) != 0) {
                        img.setRGB(x, y, foreground.getRGB());
                    }
                }
            }
            // The anchor is at the user-space origin, so shapes filled side by side continue one
            // seamless pattern.
            texture = new TexturePaint(img, new Rectangle(0, 0, SIZE, SIZE));
        }
        return texture;
    }

    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
        return getTexture().createContext(cm, deviceBounds, userBounds, xform, hints);
    }

    public int getTransparency() {
        // OPAQUE only when both colors are fully opaque.
        return (foreground.getAlpha() == 255 && background.getAlpha() == 255) ? OPAQUE : TRANSLUCENT;
    }
}
