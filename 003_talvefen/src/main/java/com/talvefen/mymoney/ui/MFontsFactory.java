package com.talvefen.mymoney.ui;

import java.io.InputStream;

/**
 * <p>
 * A fonts factory
 * </p>
 */
public class MFontsFactory {

    public static class Fonts {

        public static final String LCDFONT = "resources/fonts/led.ttf";

    }

    /**
     * Return the font data from the application's resources
     *
     * @param filePath
     * @return
     */
    public static InputStream getFontFile(final String filePath) {
        // The path is relative to this class's package; returns null if the resource is missing.
        return MFontsFactory.class.getResourceAsStream(filePath);
    }
}
