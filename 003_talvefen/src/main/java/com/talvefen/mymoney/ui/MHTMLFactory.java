package com.talvefen.mymoney.ui;

import java.io.InputStream;

/**
 * <p>
 * A simple HTML factory to store filenames and return their content.
 * Texts are stored in HTML files packaged under app resources.
 * </p>
 */
public class MHTMLFactory {

    /**
     * These paths are resolved relative to this class's package by getHTMLAsStream.
     */
    public static final String WELCOMEPAGE = "resources/html/welcome.html";
    public static final String LICENSEPAGE = "resources/html/license.html";
    public static final String RELEASENOTESPAGE = "resources/html/releasenotes.html";
    public static final String ABOUTPAGE = "resources/html/about.html";

    /**
     * Return the html data from the application's resources
     *
     * @param filePath
     * @return
     */
    public static InputStream getHTMLAsStream(final String filePath) {
        // Returns null if no resource exists at the path; the caller must close the stream.
        return MHTMLFactory.class.getResourceAsStream(filePath);
    }
}
