/*
 * Pairs a SystemFont report style with a concrete AWT Font and a style name, and builds lists of
 * these pairs either from the built-in report fonts or from a jasperTemplate XML string. getState,
 * getCategoryString, getDisplayText and toReportStyleFont all delegate to the held SystemFont.
 * Both static builders fill each instance through setStyleName, setFont and setSystemFont, so
 * every instance they return carries a SystemFont. The Font may differ from the SystemFont's own
 * when it was parsed from XML.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.exception.XMLException;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import java.awt.Font;
import java.util.Collection;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helper class relating to Report Fonts.
 */
public class ReportStyledFont implements OptionedFont {
    private int state;
    private String styleName;
    /** The SystemFont enum value represented by this configurable font*/
    private SystemFont systemFont;
    /**
     * The Font actually used for this style; when loaded from XML it reflects that template's
     * family, size and styles rather than the SystemFont default.
     */
    private Font font;

    @Override
    public int getState() {
        // Requires setSystemFont to have been called; unlike getDisplayText, there is no null
        // check here.
        return systemFont.getState();
    }

    public SystemFont getSystemFont() {
        return systemFont;
    }

    public void setSystemFont(SystemFont systemFont) {
        this.systemFont = systemFont;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    @Override
    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    @Override
    public Font getFont() {
        return font;
    }

    @Override
    public String getCategoryString() {
        // Same precondition as getState: systemFont must already be set.
        return systemFont.getCategoryString();
    }

    @Override
    public String getDisplayText() {
        if (systemFont != null) {
            return systemFont.getDisplayText();
        } else {
            return "";
        }
    }

    @Override
    public String toReportStyleFont(OptionedFont font) {
        // Formatting is left to the mapped SystemFont, with the given font passed through; an
        // unmapped instance yields an empty string.
        if (systemFont != null) {
            return systemFont.toReportStyleFont(font);
        } else {
            return "";
        }
    }

    /**
     * Helper method, to get all available system Fonts, mapped against the internal list of styles that we use for reports.
     * @return a collection with all known Report Styles and their mapping against system fonts
     * @see ReportStyledFont#loadReportStyles(String) that allows loading report styles from an XML definition
     */
    public static Collection<ReportStyledFont> getSystemReportFonts() {
        // Result order follows SystemFont.getReportFonts(), one entry per report font.
        Vector<ReportStyledFont> v = new Vector<ReportStyledFont>();

        for (SystemFont systemFont : SystemFont.getReportFonts()) {
            ReportStyledFont reportFont = new ReportStyledFont();
            reportFont.setStyleName(systemFont.getStyleName());
            // The SystemFont's own font is reused, so these entries hold the built-in defaults.
            reportFont.setFont(systemFont.getFont());
            reportFont.setSystemFont(systemFont);

            v.add(reportFont);
        }

        return v;
    }

    /**
     * Helper method, to look into the provided xml String and parse out the SystemFont objects available
     * @param xmlContent XML String holding a jasperTemplate with the style definitions
     * @return a vector with all the Report Styles available and their mapping against internal styles
     * @see #getSystemReportFonts() that loads in default mapping for the report styles
     */
    public static Vector<ReportStyledFont> loadReportStyles(String xmlContent) throws XMLException {
        Vector<ReportStyledFont> v = new Vector<ReportStyledFont>();

        // parse the style definitions
        Document xmlDoc = XMLUtil.parseString(xmlContent);
        // Only the document's top-level children are examined, so the style elements must sit
        // directly under a jasperTemplate root.
        NodeList childNodes = xmlDoc.getChildNodes();
        for (int k = 0; k < childNodes.getLength(); k++) {
            if (childNodes.item(k) != null) {
                String sNodeName = childNodes.item(k).getNodeName();
                if (sNodeName.equals("jasperTemplate")) {
                    // each child element is a style definition
                    NodeList styles = childNodes.item(k).getChildNodes();

                    for (int i = 0; i < styles.getLength(); i++) {
                        Node style = styles.item(i);

                        // Whitespace between elements shows up as #text nodes and is skipped.
                        if (style == null || style.getNodeName().equals("#text") /* text nodes, skip 'em */
                                ) {
                            continue;
                        }

                        // Only the name attribute selects the SystemFont; the other four
                        // attributes shape the Font built below.
                        String fontName   = StringUtils.makeSafeString(XMLUtil.getNodeAttribute(style, "name"));
                        String fontFamily = StringUtils.makeSafeString(XMLUtil.getNodeAttribute(style, "fontName"));
                        String fontSize   = StringUtils.makeSafeString(XMLUtil.getNodeAttribute(style, "fontSize"));
                        String fontBold   = StringUtils.makeSafeString(XMLUtil.getNodeAttribute(style, "isBold"));
                        String fontItalic = StringUtils.makeSafeString(XMLUtil.getNodeAttribute(style, "isItalic"));

                        SystemFont systemFont = null;
                        // The name is compared against each report style name in turn and the
                        // first match wins; two XML styles with the same name give two entries in
                        // the result.
                        if (SystemFont.REPORT_TITLE.getStyleName().equals(fontName)) {
                            systemFont = SystemFont.REPORT_TITLE;
                        } else if (SystemFont.REPORT_SUB_TITLE.getStyleName().equals(fontName)) {
                            systemFont = SystemFont.REPORT_SUB_TITLE;
                        } else if (SystemFont.REPORT_COLUMN_LABEL.getStyleName().equals(fontName)) {
                            systemFont = SystemFont.REPORT_COLUMN_LABEL;
                        } else if (SystemFont.REPORT_ROW_LABEL.getStyleName().equals(fontName)) {
                            systemFont = SystemFont.REPORT_ROW_LABEL;
                        } else if (SystemFont.REPORT_GROUP_HEADER.getStyleName().equals(fontName)) {
                            systemFont = SystemFont.REPORT_GROUP_HEADER;
                        } else if (SystemFont.REPORT_DATA.getStyleName().equals(fontName)) {
                            systemFont = SystemFont.REPORT_DATA;
                        } else if (SystemFont.REPORT_TOTALS.getStyleName().equals(fontName)) {
                            systemFont = SystemFont.REPORT_TOTALS;
                        } else if (SystemFont.REPORT_DATE.getStyleName().equals(fontName)) {
                            systemFont = SystemFont.REPORT_DATE;
                        } else if (SystemFont.REPORT_NUMERIC.getStyleName().equals(fontName)) {
                            systemFont = SystemFont.REPORT_NUMERIC;
                        } else if (SystemFont.REPORT_HEADER.getStyleName().equals(fontName)) {
                            systemFont = SystemFont.REPORT_HEADER;
                        } else if (SystemFont.REPORT_FOOTER.getStyleName().equals(fontName)) {
                            systemFont = SystemFont.REPORT_FOOTER;
                        }
                        // Elements whose name matches none of the report styles are left out of
                        // the result.
                        if (systemFont == null) {
                            continue;
                        }

                        // 11 is the fallback passed to parseInt when the size attribute is missing
                        // or not a number.
                        int parsedFontSize = StringUtils.parseInt(fontSize, 11);
                        int defaultfontSize = 11;
                        Font font = new Font(fontFamily, Font.PLAIN, parsedFontSize);
                        boolean isBold = StringUtils.parseBoolean(fontBold);
                        boolean isItalic = StringUtils.parseBoolean(fontItalic);

                        // deriveFont(int) replaces the style, so bold is set first and italic is
                        // then ORed onto the current style; with both flags set the style is
                        // BOLD|ITALIC, which is 3.
                        if (isBold) {
                            font = font.deriveFont(Font.BOLD);
                        }
                        if (isItalic) {
                            font = font.deriveFont(font.getStyle() | Font.ITALIC);
                        }
                        // Sizes of 0 or 1 are reset to 11; a Float is passed because
                        // deriveFont(int) would change the style rather than the size.
                        if (font.getSize() <= 1) {
                            font = font.deriveFont(new Float(defaultfontSize));
                        }

                        ReportStyledFont reportFont = new ReportStyledFont();
                        // Styles that matched none of the known report styles were skipped above,
                        // so systemFont is set here.
                        reportFont.setStyleName(systemFont.getStyleName());
                        reportFont.setFont(font);
                        reportFont.setSystemFont(systemFont);

                        v.add(reportFont);

                    }
                }
            }
        }

        // Entries keep the order of the style elements in the XML.
        return v;
    }

    @Override
    public String toString() {
        if (getFont() != null) {
            // Gives family, numeric style and point size, for example "Serif,1,12" for 12-point
            // bold Serif; returns null when no font is set.
            return getFont().getFamily() + "," + getFont().getStyle() + "," + getFont().getSize();
        } else {
            return null;
        }
    }
}
