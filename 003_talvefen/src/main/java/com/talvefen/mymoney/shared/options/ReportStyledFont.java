/*
 * Represents one report style font: a named style paired with an AWT Font and the SystemFontEnum
 * constant it corresponds to, and several IOptionedFont queries are answered by that constant.
 * Instances come from two static factories. getSystemReportFonts copies each report constant's own
 * font, while loadReportStyles parses a jasperTemplate XML string and builds fonts from its style
 * attributes. Both factories fill a new object through setStyleName, setFont and setSystemFont,
 * and take the style name from the matched constant rather than from the XML.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.exception.XMLException;
import com.talvefen.mymoney.shared.interfaces.IOptionedFont;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import java.awt.Font;
import java.util.Collection;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ReportStyledFonts are fonts from the styles of report templates
 *
 * @see com.talvefen.mymoney.shared.interfaces.IOptionedFont
 */
public class ReportStyledFont implements IOptionedFont {

	private int state;

	private String styleName;

	private SystemFontEnum systemFont;

	private Font font;

	@Override
	public int getState() {
		// State and category string come from the linked constant, so setSystemFont must have been
		// called before these are used.
		return systemFont.getState();
	}

	public SystemFontEnum getSystemFont() {
		return systemFont;
	}

	public void setSystemFont(SystemFontEnum systemFont) {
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
		return systemFont.getCategoryString();
	}

	@Override
	public String getDisplayText() {
		// Without a linked constant, the display text and the report style string both fall back
		// to an empty string.
		if (systemFont != null) {
			return systemFont.getDisplayText();
		}
		return "";
	}

	@Override
	public String toReportStyleFont(IOptionedFont font) {
		if (systemFont != null) {
			return systemFont.toReportStyleFont(font);
		}
		return "";
	}

	/**
	 * Builds one entry per constant returned by SystemFontEnum.getReportFonts, in that order, each
	 * with the constant's own style name and font; no template is read.
	 */
	public static Collection<ReportStyledFont> getSystemReportFonts() {
		Vector<ReportStyledFont> reportFonts = new Vector<ReportStyledFont>();
		for (SystemFontEnum systemFont : SystemFontEnum.getReportFonts()) {
			ReportStyledFont reportFont = new ReportStyledFont();
			reportFont.setStyleName(systemFont.getStyleName());
			reportFont.setFont(systemFont.getFont());
			reportFont.setSystemFont(systemFont);
			reportFonts.add(reportFont);
		}
		return reportFonts;
	}

	/**
	 * Keeps only styles whose name attribute matches a known report constant, in document order;
	 * the result is empty when the document's root is not a jasperTemplate element.
	 */
	public static Vector<ReportStyledFont> loadReportStyles(String xmlContent)
			throws XMLException {

		Vector<ReportStyledFont> styledFonts = new Vector<ReportStyledFont>();

		Document xmlDoc = XMLUtil.parseString(xmlContent);

		NodeList childNodes = xmlDoc.getChildNodes();
		int xLen = childNodes.getLength();
		for (int nodeIndex = 0; nodeIndex < xLen; nodeIndex++) {

			if (childNodes.item(nodeIndex) != null) {

				String sNodeName = childNodes.item(nodeIndex).getNodeName();
				if (sNodeName.equals("jasperTemplate")) {

					NodeList styles = childNodes.item(nodeIndex)
							.getChildNodes();
					for (int i = 0; i < styles.getLength(); i++) {
						Node style = styles.item(i);
						// Whitespace between elements appears as #text nodes and is skipped; every
						// other child is read as a style whatever its element name.
						if (style != null
								&& !style.getNodeName().equals("#text")) {

							String fontName = StringUtils.makeSafeString(XMLUtil
									.getNodeAttribute(style, "name"));
							String fontFamily = StringUtils.makeSafeString(XMLUtil
									.getNodeAttribute(style, "fontName"));
							String fontSize = StringUtils.makeSafeString(XMLUtil
									.getNodeAttribute(style, "fontSize"));
							String fontBold = StringUtils.makeSafeString(XMLUtil
									.getNodeAttribute(style, "isBold"));
							String fontItalic = StringUtils.makeSafeString(XMLUtil
									.getNodeAttribute(style, "isItalic"));

							// The name attribute is compared with each report constant's style
							// name in turn, and the first match decides the constant.
							SystemFontEnum systemFont = null;

							if (SystemFontEnum.REPORT_TITLE.getStyleName()
									.equals(fontName)) {
								systemFont = SystemFontEnum.REPORT_TITLE;
							} else if (SystemFontEnum.REPORT_SUB_TITLE
									.getStyleName().equals(fontName)) {
								systemFont = SystemFontEnum.REPORT_SUB_TITLE;
							} else if (SystemFontEnum.REPORT_COLUMN_LABEL
									.getStyleName().equals(fontName)) {
								systemFont = SystemFontEnum.REPORT_COLUMN_LABEL;
							} else if (SystemFontEnum.REPORT_ROW_LABEL
									.getStyleName().equals(fontName)) {
								systemFont = SystemFontEnum.REPORT_ROW_LABEL;
							} else if (SystemFontEnum.REPORT_GROUP_HEADER
									.getStyleName().equals(fontName)) {
								systemFont = SystemFontEnum.REPORT_GROUP_HEADER;
							} else if (SystemFontEnum.REPORT_DATA.getStyleName()
									.equals(fontName)) {
								systemFont = SystemFontEnum.REPORT_DATA;
							} else if (SystemFontEnum.REPORT_TOTALS
									.getStyleName().equals(fontName)) {
								systemFont = SystemFontEnum.REPORT_TOTALS;
							} else if (SystemFontEnum.REPORT_DATE.getStyleName()
									.equals(fontName)) {
								systemFont = SystemFontEnum.REPORT_DATE;
							} else if (SystemFontEnum.REPORT_NUMERIC
									.getStyleName().equals(fontName)) {
								systemFont = SystemFontEnum.REPORT_NUMERIC;
							} else if (SystemFontEnum.REPORT_HEADER
									.getStyleName().equals(fontName)) {
								systemFont = SystemFontEnum.REPORT_HEADER;
							} else if (SystemFontEnum.REPORT_FOOTER
									.getStyleName().equals(fontName)) {
								systemFont = SystemFontEnum.REPORT_FOOTER;
							}

							// styles with unknown names are skipped
							if (systemFont == null) {
								continue;
							}

							// 11 is passed to StringUtils.parseInt as the default for fontSize;
							// the font starts plain, and style bits are added afterwards.
							int fontSizeValue = StringUtils.parseInt(fontSize, 11);
							int defaultfontSize = 11;

							Font font = new Font(fontFamily, Font.PLAIN,
									fontSizeValue);

							boolean isBold = StringUtils.parseBoolean(fontBold);
							boolean isItalic = StringUtils.parseBoolean(fontItalic);

							if (isBold) {
								font = font.deriveFont(Font.BOLD);
							}

							// Italic is ORed onto the current style so that bold is kept: with
							// isBold and isItalic both true the style becomes BOLD|ITALIC (3),
							// while italic alone gives 2.
							if (isItalic) {
								font = font.deriveFont(font.getStyle() | Font.ITALIC);
							}

							// A size of 1 or less, such as a template fontSize of 0, is replaced
							// with 11 points; the Float unboxes so that the size overload of
							// deriveFont is used.
							if (font.getSize() <= 1) {
								font = font.deriveFont(new Float(
										defaultfontSize));
							}

							ReportStyledFont reportFont = new ReportStyledFont();
							reportFont.setStyleName(systemFont.getStyleName());
							reportFont.setFont(font);
							reportFont.setSystemFont(systemFont);
							styledFonts.add(reportFont);

						}
					}
				}
			}
		}

		return styledFonts;
	}

	@Override
	public String toString() {
		// Formats the font as family, numeric style and point size, so a bold 12-point Serif gives
		// "Serif,1,12"; returns null when no font is set.
		if (getFont() != null) {
			return getFont().getFamily() + "," + getFont().getStyle() + ","
					+ getFont().getSize();
		}
		return null;
	}
}
