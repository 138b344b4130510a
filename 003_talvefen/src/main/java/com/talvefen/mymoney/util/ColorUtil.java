package com.talvefen.mymoney.util;

import com.jidesoft.plaf.office2003.Office2003Painter;
import com.jidesoft.plaf.office2003.Office2003Theme;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * The program's named colours, the HTML colour table, colour text forms ("r,g,b" as stored in the
 * database, "#RRGGBB" as in HTML) and lighter or darker shades.
 */
public class ColorUtil {

	public static final Color POSTIT_YELLOW = new Color(255, 255, 136);
	public static final Color POSTIT_BLUE = new Color(170, 214, 255);
	public static final Color POSTIT_RED = new Color(255, 136, 136);
	public static final Color POSTIT_GREEN = new Color(170, 238, 136);

	public static final Color ONENOTE_COLOR_BLUE = new Color(138, 168, 228);
	public static final Color ONENOTE_COLOR_YELLOW = new Color(255, 216, 105);
	public static final Color ONENOTE_COLOR_PINK = new Color(240, 158, 193);
	public static final Color ONENOTE_COLOR_GOLD = new Color(246, 176, 120);
	public static final Color ONENOTE_COLOR_PURPLE = new Color(183, 156, 221);
	public static final Color ONENOTE_COLOR_CYAN = new Color(145, 186, 174);

	public static final Color MigCalendarBlue = new Color(82, 130, 204);
	public static final Color MigCalendarRed = new Color(204, 82, 82);
	public static final Color MigCalendarGreen = new Color(92, 168, 92);
	public static final Color MigCalendarYellow = new Color(240, 200, 80);
	public static final Color MigCalendarDarkGrey = new Color(96, 96, 96);
	public static final Color MigCalendarDateGrey = new Color(150, 150, 150);

	public static final Color DarkOliveGreen = new Color(0x55, 0x6B, 0x2F);
	public static final Color RoyalBlue = new Color(0x41, 0x69, 0xE1);
	public static final Color PLUM = new Color(0xDD, 0xA0, 0xDD);
	public static final Color BURLY_WOOD = new Color(0xDE, 0xB8, 0x87);
	public static final Color ORANGE_RED = new Color(0xFF, 0x45, 0x00);

	/**
	 * Packed 0xRRGGBB values, as new Color(int) takes them. The X11 greys: grayN has N percent of
	 * full brightness in each channel.
	 */
	public static final int RGB_GRAY = 0x808080;
	/**
	 * Each channel is N percent of 255, rounded. gray18 is 0.18 * 255 = 45.9, so 46 = 0x2E; gray80
	 * is 204 = 0xCC.
	 */
	public static final int RGB_GRAY18 = 0x2E2E2E;
	public static final int RGB_GRAY27 = 0x454545;
	public static final int RGB_GRAY28 = 0x474747;
	public static final int RGB_GRAY32 = 0x525252;
	public static final int RGB_GRAY46 = 0x757575;
	public static final int RGB_GRAY47 = 0x787878;
	public static final int RGB_GRAY80 = 0xCCCCCC;
	public static final int RGB_PURPLE = 0x800080;
	public static final int RGB_MEDIUMBLUE = 0x0000CD;

	/** Background of a form field whose text does not pass its check. */
	public static final Color INVALID_FORM_FIELD_COLOR = new Color(255, 204, 204);
	/**
	 * Alpha 0 makes this fully transparent.
	 */
	public static final Color transparentColor = new Color(0, 0, 0, 0);

	/** Grid lines and selection of the striped tables, with and without the keyboard focus. */
	public static final Color FOCUSED_SELECTED_CELL_HORIZONTAL_LINE_COLOR = new Color(125, 170, 234);
	public static final Color FOCUSED_SELECTED_VERTICAL_LINE_COLOR = new Color(61, 128, 223);
	public static final Color FOCUSED_UNSELECTED_VERTICAL_LINE_COLOR = new Color(217, 217, 217);
	public static final Color UNFOCUSED_SELECTED_CELL_HORIZONTAL_LINE_COLOR = new Color(224, 224, 224);
	public static final Color UNFOCUSED_SELECTED_CELL_BACKGROUND_COLOR = new Color(212, 212, 212);
	public static final Color UNFOCUSED_SELECTED_VERTICAL_LINE_COLOR = new Color(187, 187, 187);
	public static final Color UNFOCUSED_UNSELECTED_VERTICAL_LINE_COLOR = new Color(217, 217, 217);

	/** The 140 HTML colours, lightest first, each name followed by its "#RRGGBB" value. */
	public static final String[] colorsSortedByLightness = {
		"White", "#FFFFFF", "Snow", "#FFFAFA", "GhostWhite", "#F8F8FF", "MintCream", "#F5FFFA",
		"AliceBlue", "#F0F8FF", "Azure", "#F0FFFF", "FloralWhite", "#FFFAF0", "HoneyDew", "#F0FFF0",
		"Ivory", "#FFFFF0", "LavenderBlush", "#FFF0F5", "SeaShell", "#FFF5EE", "WhiteSmoke", "#F5F5F5",
		"OldLace", "#FDF5E6", "Lavender", "#E6E6FA", "Linen", "#FAF0E6", "MistyRose", "#FFE4E1",
		"LightCyan", "#E0FFFF", "LightYellow", "#FFFFE0", "Cornsilk", "#FFF8DC", "PapayaWhip", "#FFEFD5",
		"Beige", "#F5F5DC", "AntiqueWhite", "#FAEBD7", "BlanchedAlmond", "#FFEBCD",
		"LemonChiffon", "#FFFACD", "LightGoldenRodYellow", "#FAFAD2", "Bisque", "#FFE4C4",
		"Pink", "#FFC0CB", "Gainsboro", "#DCDCDC", "PeachPuff", "#FFDAB9", "LightPink", "#FFB6C1",
		"Moccasin", "#FFE4B5", "NavajoWhite", "#FFDEAD", "Wheat", "#F5DEB3", "LightGray", "#D3D3D3",
		"PaleTurquoise", "#AFEEEE", "PaleGoldenRod", "#EEE8AA", "Thistle", "#D8BFD8",
		"PowderBlue", "#B0E0E6", "LightBlue", "#ADD8E6", "PaleGreen", "#98FB98",
		"LightSteelBlue", "#B0C4DE", "LightSkyBlue", "#87CEFA", "Silver", "#C0C0C0",
		"Aquamarine", "#7FFFD4", "LightGreen", "#90EE90", "Plum", "#DDA0DD", "Khaki", "#F0E68C",
		"LightSalmon", "#FFA07A", "SkyBlue", "#87CEEB", "LightCoral", "#F08080", "Violet", "#EE82EE",
		"Salmon", "#FA8072", "HotPink", "#FF69B4", "BurlyWood", "#DEB887", "DarkSalmon", "#E9967A",
		"Tan", "#D2B48C", "MediumSlateBlue", "#7B68EE", "SandyBrown", "#F4A460", "DarkGray", "#A9A9A9",
		"CornflowerBlue", "#6495ED", "Coral", "#FF7F50", "DarkSeaGreen", "#8FBC8F",
		"RosyBrown", "#BC8F8F", "MediumPurple", "#9370DB", "PaleVioletRed", "#DB7093",
		"Orchid", "#DA70D6", "Tomato", "#FF6347", "MediumAquaMarine", "#66CDAA",
		"GreenYellow", "#ADFF2F", "IndianRed", "#CD5C5C", "DarkKhaki", "#BDB76B",
		"MediumOrchid", "#BA55D3", "SlateBlue", "#6A5ACD", "RoyalBlue", "#4169E1",
		"Turquoise", "#40E0D0", "DodgerBlue", "#1E90FF", "MediumTurquoise", "#48D1CC",
		"DeepPink", "#FF1493", "LightSlateGray", "#778899", "BlueViolet", "#8A2BE2", "Peru", "#CD853F",
		"Gray", "#808080", "SlateGray", "#708090", "Aqua", "#00FFFF", "Blue", "#0000FF",
		"CadetBlue", "#5F9EA0", "Chartreuse", "#7FFF00", "Cyan", "#00FFFF", "DarkOrange", "#FF8C00",
		"DeepSkyBlue", "#00BFFF", "Fuchsia", "#FF00FF", "Gold", "#FFD700", "Lime", "#00FF00",
		"LimeGreen", "#32CD32", "Magenta", "#FF00FF", "Orange", "#FFA500", "OrangeRed", "#FF4500",
		"Red", "#FF0000", "SpringGreen", "#00FF7F", "Yellow", "#FFFF00", "YellowGreen", "#9ACD32",
		"DarkOrchid", "#9932CC", "LawnGreen", "#7CFC00", "SteelBlue", "#4682B4", "GoldenRod", "#DAA520",
		"MediumSpringGreen", "#00FA9A", "Chocolate", "#D2691E", "Crimson", "#DC143C",
		"MediumSeaGreen", "#3CB371", "MediumVioletRed", "#C71585", "FireBrick", "#B22222",
		"DarkViolet", "#9400D3", "DimGray", "#696969", "LightSeaGreen", "#20B2AA",
		"DarkTurquoise", "#00CED1", "Brown", "#A52A2A", "MediumBlue", "#0000CD", "Sienna", "#A0522D",
		"DarkSlateBlue", "#483D8B", "DarkGoldenRod", "#B8860B", "SeaGreen", "#2E8B57",
		"OliveDrab", "#6B8E23", "ForestGreen", "#228B22", "SaddleBrown", "#8B4513",
		"DarkOliveGreen", "#556B2F", "DarkBlue", "#00008B", "DarkCyan", "#008B8B",
		"DarkMagenta", "#8B008B", "DarkRed", "#8B0000", "MidnightBlue", "#191970", "Indigo", "#4B0082",
		"Green", "#008000", "Maroon", "#800000", "Navy", "#000080", "Olive", "#808000",
		"Purple", "#800080", "Teal", "#008080", "DarkSlateGray", "#2F4F4F", "DarkGreen", "#006400",
		"Black", "#000000"
	};

	/** The UIManager keys that the Office 2000 style panels read their colours from. */
	private static final String[] OFFICE2K_COLOR_KEYS = { "control", "controlLt", "controlDk", "controlShadow",
			"backgroundLt", "backgroundDk", "selection.SelectedLt", "selection.SelectedDk", "selection.border",
			"Gripper.foreground", "Gripper.foregroundLt", "Separator.foreground", "Separator.foregroundLt",
			"CollapsiblePane.contentBackground", "CollapsiblePaneTitlePane.foreground",
			"CollapsiblePaneTitlePane.foreground.focus", "CollapsiblePaneTitlePane.foreground.emphasized",
			"CollapsiblePaneTitlePane.foreground.focus.emphasized", "MenuItem.background",
			"CommandBar.titleBarBackground", "DockableFrameTitlePane.activeForeground",
			"DockableFrameTitlePane.inactiveForeground", "OptionPane.bannerForeground", "TabbedPane.selectDk",
			"TabbedPane.selectLt" };

	/** The title bar colours of the current look and feel, read when the instance is made. */
	public final Color activeCaptionBackgroundColor;
	/**
	 * Both are read once in the constructor; a new instance picks up the colours after a look and
	 * feel change.
	 */
	public final Color activeCaptionForegroundColor;

	public ColorUtil() {
		// These fallbacks apply when the look and feel lacks the key.
		activeCaptionBackgroundColor = uiColor("activeCaption", new Color(153, 180, 209));
		activeCaptionForegroundColor = uiColor("activeCaptionText", Color.black);
	}

	private static Color uiColor(String key, Color fallback) {
		Color c = UIManager.getColor(key);
		return c == null ? fallback : c;
	}

	public static Color getTextFieldBackgroundColor() {
		return uiColor("TextField.background", Color.white);
	}

	public static Color getTextFieldForegroundColor() {
		return uiColor("TextField.foreground", Color.black);
	}

	public static Color getMenuBackgroundColor() {
		return uiColor("Menu.background", new Color(240, 240, 240));
	}

	public static Color getDefaultTabPanelBackgroundColor() {
		return uiColor("TabbedPane.background", new Color(238, 238, 238));
	}

	/**
	 * Moves each channel the given percentage of the way to white, e.g. 50 turns (100, 0, 200)
	 * into (178, 128, 228). The alpha value is kept.
	 */
	public static Color brighter(Color c, double percent) {
		// The percentage is clamped to 0..100: 150 gives white, and a negative value leaves the
		// colour unchanged.
		double f = Math.max(0, Math.min(100, percent)) / 100d;
		// Each channel moves by (255 - value) * f, e.g. 100 + 155 * 0.5 = 177.5, which rounds to
		// 178.
		return new Color(channel(c.getRed() + (255 - c.getRed()) * f), channel(c.getGreen() + (255 - c.getGreen()) * f),
				channel(c.getBlue() + (255 - c.getBlue()) * f), c.getAlpha());
	}

	/** Moves each channel the given percentage of the way to black. The alpha value is kept. */
	public static Color darker(Color c, double percent) {
		// With 50, (100, 0, 200) becomes (50, 0, 100).
		double f = 1d - Math.max(0, Math.min(100, percent)) / 100d;
		return new Color(channel(c.getRed() * f), channel(c.getGreen() * f), channel(c.getBlue() * f), c.getAlpha());
	}

	private static int channel(double value) {
		// Values are clamped to 0..255 and then rounded half up, so 127.5 gives 128.
		return (int) Math.round(Math.max(0, Math.min(255, value)));
	}

	/** "r,g,b", e.g. "255,128,0", as stored in the colour columns. */
	public static String toRGBString(Color c) {
		// Alpha is not written, so a colour read back with fromRGBString is opaque.
		return c.getRed() + "," + c.getGreen() + "," + c.getBlue();
	}

	/** The colour of an "r,g,b" text; null for null or malformed text. */
	public static Color fromRGBString(String s) {
		if (s == null)
			return null;
		// Trailing empty parts are dropped by split. "255,128," has 2 parts and "1,2,3,4" has 4,
		// so both give null. Spaces around a part are allowed.
		String[] parts = s.split(",");
		if (parts.length != 3)
			return null;
		try {
			return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
					Integer.parseInt(parts[2].trim()));
		} catch (IllegalArgumentException e) {
			// A non-numeric part (NumberFormatException is an IllegalArgumentException) and a
			// value outside 0..255, which Color rejects, both end here.
			return null;
		}
	}

	/** The colour of an HTML "#RRGGBB" value; the '#' may be left out. */
	public static Color parseHtmlColor(String s) {
		// Unlike fromRGBString, this does not return null: null text throws NullPointerException
		// and bad hex throws NumberFormatException.
		String hex = s.trim().startsWith("#") ? s.trim().substring(1) : s.trim();
		// new Color(int) is opaque and reads only the low 24 bits.
		return new Color(Integer.parseInt(hex, 16));
	}

	/**
	 * Selects the Office 2003 style theme by name and copies its panel colours into the UIManager,
	 * so that the panels find them where no theme is painted.
	 */
	public static void registerOffice2KColors(String themeName) {
		Office2003Painter painter = (Office2003Painter) Office2003Painter.getInstance();
		// The name must be set first so that getCurrentTheme returns the named theme.
		painter.setColorName(themeName);
		Office2003Theme theme = painter.getCurrentTheme();
		// Without a theme the UIManager is left unchanged.
		if (theme == null)
			return;
		for (String key : OFFICE2K_COLOR_KEYS) {
			Color c = theme.getColor(key);
			// A key the theme lacks keeps its earlier UIManager value.
			if (c != null)
				UIManager.put(key, c);
		}
	}
}
