package com.talvefen.mymoney.components.html;

import com.talvefen.mymoney.ui.MIconsFactory;

import java.net.URL;

import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.ImageView;

/**
 * Image view of the program's own HTML pages. The pages are read from streams and have no base
 * address, so an image given by a relative path is looked up among the pages' resources
 * ("resources/html/" + path, next to the icons).
 */
public class HTMLImageView extends ImageView {
    static final String PAGES_FOLDER = "resources/html/";

    public HTMLImageView(Element elem) {
        super(elem);
    }

    @Override
    public URL getImageURL() {
        URL url = super.getImageURL();
        // An address the standard view resolves is kept; only a null result falls back to the
        // pages' resources.
        if (url != null) {
            return url;
        }
        String src = (String) getElement().getAttributes().getAttribute(HTML.Attribute.SRC);
        // The name has no leading slash, so it resolves relative to MIconsFactory's package. A
        // missing resource gives null.
        return src == null ? null : MIconsFactory.class.getResource(PAGES_FOLDER + src);
    }
}
