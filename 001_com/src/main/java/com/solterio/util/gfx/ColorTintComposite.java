/*
 * Remaps colour samples while drawing: each of up to four bands is passed through its own
 * AtRefNumber and clamped to 0..255, and the result replaces the destination pixel with no
 * blending. The object is its own CompositeContext, so every createContext call returns this same
 * instance.
 */
package com.solterio.util.gfx;

import com.solterio.util.gfx.geometry.numbers.AtRefNumber;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * A Composite for use in a Graphics2D object that enables the user to make various color corrections to the rendered image.
 *
 */
public final class ColorTintComposite implements Composite, CompositeContext {
    /**
     * One mapping per sample index; a null band copies that sample from the source unchanged.
     */
    private final AtRefNumber band0;
    private final AtRefNumber band1;
    private final AtRefNumber band2;
    private final AtRefNumber band3;

    public ColorTintComposite(AtRefNumber band0, AtRefNumber band1, AtRefNumber band2, AtRefNumber band3) {
        this.band0 = band0;
        this.band1 = band1;
        this.band2 = band2;
        this.band3 = band3;
    }

    @Override
    public final CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
        return this;
    }

    public final void compose(Raster src, Raster dstIn, WritableRaster dst) {
        // One four-element buffer is reused for every pixel, column by column.
        int[] pixel = new int[4];
        int w = dst.getWidth();
        int h = dst.getHeight();

        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                src.getPixel(x, y, pixel);

                if (band0 != null) {
                    int value = band0.getIntValue(pixel[0]);
                    // Clamps the mapped value into a byte range: 300 becomes 255, -5 becomes 0,
                    // and 128 stays 128.
                    pixel[0] = value < 1 ? 0 : value > 254 ? 255 : value;
                }

                if (band1 != null) {
                    int value = band1.getIntValue(pixel[1]);
                    pixel[1] = value < 1 ? 0 : value > 254 ? 255 : value;
                }

                if (band2 != null) {
                    int value = band2.getIntValue(pixel[2]);
                    pixel[2] = value < 1 ? 0 : value > 254 ? 255 : value;
                }

                if (band3 != null) {
                    int value = band3.getIntValue(pixel[3]);
                    pixel[3] = value < 1 ? 0 : value > 254 ? 255 : value;
                }

                // The existing destination (dstIn) is never read, so the source pixel after
                // mapping fully replaces it.
                dst.setPixel(x, y, pixel);
            }
        }
    }

    /**
     * Nothing to release, since the context holds no resources beyond the band mappings.
     */
    @Override
    public final void dispose() {
    }
}
