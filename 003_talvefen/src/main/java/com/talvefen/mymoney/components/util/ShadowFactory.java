package com.talvefen.mymoney.components.util;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Makes the soft drop shadow of an image: the image's shape in the shadow color, blurred over
 * <code>size</code> pixels and given the shadow opacity.
 */
public class ShadowFactory {
    private final int size;
    private final float opacity;
    private final Color color;

    public ShadowFactory(int size, float opacity, Color color) {
        this.size = size;
        this.opacity = opacity;
        this.color = color;
    }

    public int getSize() {
        return size;
    }

    /**
     * @return an image larger than the given one by twice the shadow size, holding its shadow.
     */
    public BufferedImage createShadow(BufferedImage image) {
        // The image sits size pixels in from every edge so the blur has room to spread: a 100x50
        // image with size 10 gives a 120x70 shadow.
        int w = image.getWidth() + 2 * size;
        int h = image.getHeight() + 2 * size;
        float[] alpha = new float[w * h];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // Only each pixel's alpha is kept, scaled to 0..1; its color is dropped.
                alpha[(y + size) * w + x + size] = (image.getRGB(x, y) >>> 24) / 255f;
            }
        }
        // A box blur across and then down spreads the shape over the shadow size.
        alpha = blur(alpha, w, h, true);
        alpha = blur(alpha, w, h, false);
        BufferedImage shadow = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        // The color's own alpha is dropped; each pixel gets its alpha from the blurred shape.
        int rgb = color.getRGB() & 0xFFFFFF;
        for (int i = 0; i < alpha.length; i++) {
            // The clamp keeps the alpha within one byte before it is shifted into the top byte.
            int a = Math.min(255, Math.round(alpha[i] * opacity * 255));
            shadow.setRGB(i % w, i / w, (a << 24) | rgb);
        }
        return shadow;
    }

    private float[] blur(float[] in, int w, int h, boolean horizontal) {
        float[] out = new float[in.length];
        // Each sample averages 2 * radius + 1 neighbors: size 10 gives radius 5, an 11-pixel
        // window. Sizes 0 and 1 still blur with radius 1.
        int radius = Math.max(1, size / 2);
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                float sum = 0;
                int count = 0;
                for (int k = i - radius; k <= i + radius; k++) {
                    if (k >= 0 && k < length) {
                        sum += horizontal ? in[l * w + k] : in[k * w + l];
                    }
                    // Samples past the edge are counted as zero, so the shape fades toward the
                    // border.
                    count++;
                }
                out[horizontal ? l * w + i : i * w + l] = sum / count;
            }
        }
        return out;
    }
}
