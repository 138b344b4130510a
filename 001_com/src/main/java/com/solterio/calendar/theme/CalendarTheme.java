/*
 * Builds the calendar's theme schema on top of the generic Theme store. The constructor registers
 * the value kinds (capabilities) that each key or key family accepts, then registers a default for
 * each key, and ends with transferDefaultsToTheme(). Capabilities for library classes use classes
 * loaded by name through classForName and cached in static fields. Keys ending in '/' are prefixes
 * that are combined with the sub-key tables, and keys holding '#' take numbered lists. The
 * accessors at the end read the locale, time zone and first-week setting to build Calendar objects
 * and date formats, falling back to JVM defaults when a key holds null.
 */
package com.solterio.calendar.theme;

import com.solterio.calendar.grid.GridLineRepetition;
import com.solterio.calendar.grid.GridSegment;
import com.solterio.calendar.layout.FlexGridLayout;
import com.solterio.calendar.layout.HideLayout;
import com.solterio.calendar.layout.TimeBoundsLayout;
import com.solterio.theme.PropertyCapability;
import com.solterio.theme.Theme;
import com.solterio.theme.ThemeKeyLink;
import com.solterio.theme.Themes;
import com.solterio.util.KeySequence;
import com.solterio.util.NameValuePair;
import com.solterio.util.dates.DateFormatList;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.DateUtil;
import com.solterio.util.dates.MutableDateRange;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtStart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A single theme.
 * <p>
 * Themes contains all the colors, fonts etc. used by the calendar and the capabilities of all properties in it.
 * <p>
 * All properties that a theme can contain has be set some key or mask. The "#" symbol indicates a numbered key containing many values.
 */
public class CalendarTheme extends Theme
{
	// Classes looked up by name on first use, cached here.
	private static Class KEY_SEQUENCE_CLASS;
	/**
	 * Like the other cache fields here, this has no initializer, so the class stored by the first
	 * lookup during static initialization is not reset when later field declarations run.
	 */
	private static Class XTD_IMAGE_CLASS;
	private static Class DATE_FORMAT_LIST_CLASS;
	private static Class SHAPE_GRADIENT_PAINT_CLASS;
	private static Class XTD_TEXTURE_PAINT_CLASS;
	private static Class GRID_SEGMENT_CLASS;
	private static Class GRID_LINE_REP_CLASS;
	private static Class CELL_DECORATION_ROW_CLASS;
	private static Class ABS_RECT_CLASS;
	private static Class UI_COLOR_CLASS;
	private static Class AT_START_CLASS;
	/**
	 * Read twice during static initialization, once for CAP_REF_RANGE_NUMBER_CLASSES and once for
	 * CAP_REF_NUMBER_CLASSES. The second read finds the cached class and skips the lookup.
	 */
	private static Class AT_FRACTION_CLASS;
	private static Class AT_END_CLASS;
	private static Class AT_REF_RANGE_NUMBER_CLASS;
	private static Class AT_FIXED_CLASS;
	private static Class AT_REF_NUMBER_CLASS;
	/**
	 * This field and the ones below it are filled inside the constructor rather than by a static
	 * initializer. The first CalendarTheme built pays for the lookups, and every later instance
	 * reuses the cached classes.
	 */
	private static Class LOCALE_CLASS;
	private static Class TIME_ZONE_CLASS;
	private static Class ACTIVITY_LAYOUT_BROKER_CLASS;
	private static Class HIDE_LAYOUT_CLASS;
	private static Class TIME_BOUNDS_LAYOUT_CLASS;
	private static Class FLEX_GRID_LAYOUT_CLASS;
	private static Class ACTIVITY_LAYOUT_CLASS;

	// Define dependencies on subfeatures between this class and the themes.
	protected static final PropertyCapability CAP_KEY_SEQUENCE = new PropertyCapability(KEY_SEQUENCE_CLASS == null ? (KEY_SEQUENCE_CLASS = classForName("com.solterio.util.KeySequence")) : KEY_SEQUENCE_CLASS);
	/**
	 * If any class named in these capability constants cannot be loaded, classForName throws
	 * NoClassDefFoundError out of static initialization, and CalendarTheme itself becomes
	 * unusable.
	 */
	protected static final PropertyCapability CAP_XTD_IMAGE = new PropertyCapability(XTD_IMAGE_CLASS == null ? (XTD_IMAGE_CLASS = classForName("com.solterio.util.gfx.XtdImage")) : XTD_IMAGE_CLASS);
	protected static final PropertyCapability CAP_DATE_FORMAT_LIST = new PropertyCapability(DATE_FORMAT_LIST_CLASS == null ? (DATE_FORMAT_LIST_CLASS = classForName("com.solterio.util.dates.DateFormatList")) : DATE_FORMAT_LIST_CLASS);
	protected static final PropertyCapability CAP_SHAPE_GRADIENT_PAINT = new PropertyCapability(SHAPE_GRADIENT_PAINT_CLASS == null ? (SHAPE_GRADIENT_PAINT_CLASS = classForName("com.solterio.util.gfx.ShapeGradientPaint")) : SHAPE_GRADIENT_PAINT_CLASS);
	protected static final PropertyCapability CAP_XTD_TEXTURE_PAINT = new PropertyCapability(XTD_TEXTURE_PAINT_CLASS == null ? (XTD_TEXTURE_PAINT_CLASS = classForName("com.solterio.util.gfx.XtdTexturePaint")) : XTD_TEXTURE_PAINT_CLASS);
	protected static final PropertyCapability CAP_GRID_SEGMENT = new PropertyCapability(GRID_SEGMENT_CLASS == null ? (GRID_SEGMENT_CLASS = classForName("com.solterio.calendar.grid.GridSegment")) : GRID_SEGMENT_CLASS);
	protected static final PropertyCapability CAP_GRID_LINE_REP = new PropertyCapability(GRID_LINE_REP_CLASS == null ? (GRID_LINE_REP_CLASS = classForName("com.solterio.calendar.grid.GridLineRepetition")) : GRID_LINE_REP_CLASS);
	protected static final PropertyCapability CAP_CELL_DECORATION_ROW = new PropertyCapability(CELL_DECORATION_ROW_CLASS == null ? (CELL_DECORATION_ROW_CLASS = classForName("com.solterio.calendar.header.CellDecorationRow")) : CELL_DECORATION_ROW_CLASS);
	protected static final PropertyCapability CAP_ABS_RECT = new PropertyCapability(ABS_RECT_CLASS == null ? (ABS_RECT_CLASS = classForName("com.solterio.util.gfx.geometry.AbsRect")) : ABS_RECT_CLASS);
	protected static final PropertyCapability CAP_UI_COLOR = new PropertyCapability(UI_COLOR_CLASS == null ? (UI_COLOR_CLASS = classForName("com.solterio.util.gfx.UIColor")) : UI_COLOR_CLASS);
	/**
	 * Shared capability set for every key that accepts a paint: null, UIColor, Color, the two
	 * custom paints, or any Paint. Each key registered with this array picks up a change made
	 * here.
	 */
	protected static final PropertyCapability[] CAP_PAINT_ALL = new PropertyCapability[]{CAP_NULL, CAP_UI_COLOR, CAP_COLOR, CAP_SHAPE_GRADIENT_PAINT, CAP_XTD_TEXTURE_PAINT, CAP_PAINT};

	/**
	 * Maps the display names offered for the combo add-field keys to java.util.Calendar field
	 * constants. "Week" stores WEEK_OF_YEAR and "Day" stores DAY_OF_YEAR, which are valid fields
	 * for Calendar.add stepping.
	 */
	private static final NameValuePair[] ADD_FIELD_NVPS = new NameValuePair[] {
		new NameValuePair("Year",		new Integer(Calendar.YEAR)),
		new NameValuePair("Month",		new Integer(Calendar.MONTH)),
		new NameValuePair("Week",		new Integer(Calendar.WEEK_OF_YEAR)),
		new NameValuePair("Day",		new Integer(Calendar.DAY_OF_YEAR)),
		new NameValuePair("Hour",		new Integer(Calendar.HOUR_OF_DAY)),
		new NameValuePair("Minute",		new Integer(Calendar.MINUTE)),
		new NameValuePair("Second",		new Integer(Calendar.SECOND)),
		new NameValuePair("Millisecond",new Integer(Calendar.MILLISECOND)),
	};

	/**
	 * A subset of the date range name/value pairs, limited to minute, hour, day and week. Only the
	 * secondary-dimension wrap boundary uses it, so that key accepts a narrower set of values than
	 * the other date range keys.
	 */
	protected static final NameValuePair[] WRAP_TYPE_DATE_RANGES = new NameValuePair[] {
		DateRangeI.MINUTE_NVP,
		DateRangeI.HOUR_NVP,
		DateRangeI.DAY_NVP,
		DateRangeI.WEEK_NVP,
	};

	// AtRefRangeNumber capability dependencies
	protected static final NameValuePair[] CAP_REF_RANGE_NUMBER_CLASSES = new NameValuePair[] {
		new NameValuePair("Start", 			AT_START_CLASS == null ? (AT_START_CLASS = classForName("com.solterio.util.gfx.geometry.numbers.AtStart")) : AT_START_CLASS),
		new NameValuePair("Fraction", 		AT_FRACTION_CLASS == null ? (AT_FRACTION_CLASS = classForName("com.solterio.util.gfx.geometry.numbers.AtFraction")) : AT_FRACTION_CLASS),
		new NameValuePair("End", 			AT_END_CLASS == null ? (AT_END_CLASS = classForName("com.solterio.util.gfx.geometry.numbers.AtEnd")) : AT_END_CLASS),
	};

	/**
	 * Accepts an AtRefRangeNumber; the table passed with it names the Start, Fraction and End
	 * variants a value may use. The visual range alignment key and the cell label text alignment
	 * prefix both use it.
	 */
	protected static final PropertyCapability CAP_REF_RANGE_NUMBER = new PropertyCapability(AT_REF_RANGE_NUMBER_CLASS == null ? (AT_REF_RANGE_NUMBER_CLASS = classForName("com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber")) : AT_REF_RANGE_NUMBER_CLASS, CAP_REF_RANGE_NUMBER_CLASSES);

	// AtRefNumber capability dependencies
	protected static final NameValuePair[] CAP_REF_NUMBER_CLASSES = new NameValuePair[] {
		new NameValuePair("Fixed", 			AT_FIXED_CLASS == null ? (AT_FIXED_CLASS = classForName("com.solterio.util.gfx.geometry.numbers.AtFixed")) : AT_FIXED_CLASS),
		new NameValuePair("Fraction", 		AT_FRACTION_CLASS == null ? (AT_FRACTION_CLASS = classForName("com.solterio.util.gfx.geometry.numbers.AtFraction")) : AT_FRACTION_CLASS),
	};

	/**
	 * Works like CAP_REF_RANGE_NUMBER but offers only the Fixed and Fraction variants.
	 */
	protected static final PropertyCapability CAP_REF_NUMBER = new PropertyCapability(AT_REF_NUMBER_CLASS == null ? (AT_REF_NUMBER_CLASS = classForName("com.solterio.util.gfx.geometry.numbers.AtRefNumber")) : AT_REF_NUMBER_CLASS, CAP_REF_NUMBER_CLASSES);

	// List of deprecated keys
	static
	{
		// These paths are registered as deprecated in the inherited deprecatedKeys collection.
		// Their current counterparts sit one folder deeper: Combo/Buttons/showHome,
		// Combo/Buttons/showArrows, Combo/Editor/border, Combo/Popup/Size/ and
		// Combo/Buttons/opaque.
		deprecatedKeys.add("Combo/showHome");
		deprecatedKeys.add("Combo/showArrows");
		deprecatedKeys.add("Combo/editorBorder");
		deprecatedKeys.add("Combo/PopupSize/min");
		deprecatedKeys.add("Combo/PopupSize/preferred");
		deprecatedKeys.add("Combo/PopupSize/max");
		deprecatedKeys.add("Combo/Buttons/opaqe");
	}

	//==============================================================================================
	/*----------------------------------------------- KEYS -----------------------------------------------*/
	//==============================================================================================

	public static final String KEY_NAME								= "Name";

	/**
	 * Keys are slash-separated paths. Each "_prefix" constant is the folder that the keys after it
	 * build on, so renaming a folder here moves every key beneath it.
	 */
	public static final String KEY_GENERIC_prefix					= "Generic/";
	public static final String KEY_GENERIC_AUTO_RELOAD_FROM_THEME	= KEY_GENERIC_prefix + "autoReloadFromTheme";
	public static final String KEY_GENERIC_BACKGROUND				= KEY_GENERIC_prefix + "background";
	/**
	 * Read by createCalendar and passed to Calendar.setMinimalDaysInFirstWeek. The constructor
	 * restricts it to null or an integer from 1 to 7.
	 */
	public static final String KEY_GENERIC_MINIMAL_DAYS_IN_FIRST_WEEK = KEY_GENERIC_prefix + "minimalDaysInFirstWeek";
	/**
	 * Read by getLocale and getTimeZone, the next key. Both may hold null, and the accessors then
	 * fall back to the JVM defaults.
	 */
	public static final String KEY_GENERIC_LOCALE					= KEY_GENERIC_prefix + "locale";
	public static final String KEY_GENERIC_TIME_ZONE				= KEY_GENERIC_prefix +"timeZone";
	public static final String KEY_GENERIC_CRYPTO_KEY				= KEY_GENERIC_prefix + "cryptoKey";
	public static final String KEY_GENERIC_INFO_AUTHOR				= KEY_GENERIC_prefix + "Info/author";
	public static final String KEY_GENERIC_INFO_THEME				= KEY_GENERIC_prefix + "Info/theme";
	public static final String KEY_GENERIC_INFO_VERSION				= KEY_GENERIC_prefix + "Info/version";
	public static final String KEY_GENERIC_INFO_DATE				= KEY_GENERIC_prefix + "Info/date";
	public static final String KEY_GENERIC_CELL_REPAINT_PADDING		= KEY_GENERIC_prefix + "cellRepaintPadding";
	public static final String KEY_GENERIC_DEBUG_REPAINT_ALL		= KEY_GENERIC_prefix + "Debug/repaintAll";
	public static final String KEY_GENERIC_DEBUG_OUTLINE_CLIP_BOUNDS_DEBUG = KEY_GENERIC_prefix + "Debug/outlineClipBounds";

	public static final String KEY_GENERIC_ACTIVITIES_SUPPORTED		= KEY_GENERIC_prefix + "activitiesSupported";

	/**
	 * The startup keys have no prefix constant and are written out as full paths. A rename of the
	 * "Startup/" folder has to touch each of them.
	 */
	public static final String KEY_STARTUP_PRIMARY_DIM_DIRECTION		= "Startup/PrimaryDim/direction";
	public static final String KEY_STARTUP_PRIMARY_DIM_CELL_TYPE		= "Startup/PrimaryDim/cellType";
	public static final String KEY_STARTUP_PRIMARY_DIM_TYPE_COUNT		= "Startup/PrimaryDim/typeCount";
	public static final String KEY_STARTUP_SECONDARY_DIM_WRAP_BOUNDARY	= "Startup/SecondaryDim/wrapBoundary";
	public static final String KEY_STARTUP_SECONDARY_DIM_WRAP_BOUNDARY_COUNT = "Startup/SecondaryDim/wrapBoundaryCount";
	public static final String KEY_STARTUP_VISUAL_RANGE_TYPE			= "Startup/VisualRange/rangeType";
	public static final String KEY_STARTUP_VISUAL_RANGE_COUNT			= "Startup/VisualRange/count";
	public static final String KEY_STARTUP_VISUAL_RANGE_ALIGN			= "Startup/VisualRange/align";

	/**
	 * The feel keys hold the interaction settings: selection behaviour, key sequences for range
	 * selection and multi-select, and the millisecond snapping used when activities are moved.
	 */
	public static final String KEY_FEEL_prefix							= "Feel/";
	public static final String KEY_FEEL_SELECTION_SHOW_SELECTED_WHEN_SELECTING	= KEY_FEEL_prefix + "Selection/showSelectedWhenSelecting";
	public static final String KEY_FEEL_SELECTION_HIDE_WHEN_NOT_EXACT_CELL_DATE_RANGE	= KEY_FEEL_prefix + "Selection/hideWhenNotExactCellDateRange";
	public static final String KEY_FEEL_SELECTION_TYPE_KEY				= KEY_FEEL_prefix + "Selection/type";
	public static final String KEY_FEEL_SELECTION_EXPAND_RANGE_KEY		= KEY_FEEL_prefix + "Selection/expandRangeKey";
	public static final String KEY_FEEL_SELECTION_SELECT_RANGE_KEY		= KEY_FEEL_prefix + "Selection/selectRangeKey";
	public static final String KEY_FEEL_SELECTION_BOUNDARY				= KEY_FEEL_prefix + "Selection/boundary";
	public static final String KEY_FEEL_SELECTION_MIN_COUNT				= KEY_FEEL_prefix + "Selection/minCount";
	public static final String KEY_FEEL_SELECTION_MAX_COUNT				= KEY_FEEL_prefix + "Selection/maxCount";
	public static final String KEY_FEEL_SELECTION_CUT_ALIGNMENT			= KEY_FEEL_prefix + "Selection/cutAlignment";
	public static final String KEY_FEEL_ACTIVITY_MULTI_SELECT_KEY		= KEY_FEEL_prefix + "Activity/multiSelectKey";
	public static final String KEY_FEEL_ACTIVITY_MULTI_SELECT_LIVE		= KEY_FEEL_prefix + "Activity/multiSelectLive";
	public static final String KEY_FEEL_ACTIVITY_SNAP_TO_MILLIS			= KEY_FEEL_prefix + "Activity/snapToMillis";
	public static final String KEY_FEEL_ACTIVITY_FALLBACK_SNAP_TO_MILLIS= KEY_FEEL_prefix + "Activity/fallbackSnapToMillis";
	public static final String KEY_FEEL_ACTIVITY_NO_SNAP_KEY			= KEY_FEEL_prefix + "Activity/noSnapKey";
	/**
	 * Ends in '/' and is never set on its own. It is combined with ORDER_BOOST_KEYS and
	 * ORDER_AUTO_INSTALL_KEYS, whose first level adds "Layout/", "Painting/" or "Events/".
	 */
	public static final String KEY_FEEL_ACTIVITY_ORDER_					= KEY_FEEL_prefix + "Activity/Order/";

	public static final String KEY_DECORATORS_prefix								= "Decorators/";
	public static final String KEY_DECORATORS_IMAGE_IMAGE							= KEY_DECORATORS_prefix + "Image/image";
	public static final String KEY_DECORATORS_IMAGE_BOUNDS							= KEY_DECORATORS_prefix + "Image/bounds";
	public static final String KEY_DECORATORS_IMAGE_REPEAT							= KEY_DECORATORS_prefix + "Image/repeat";
	public static final String KEY_DECORATORS_IMAGE_INSTALL_IN_LAYER				= KEY_DECORATORS_prefix + "Image/installInLayer";
	public static final String KEY_DECORATORS_DIVIDERS_FOREGROUND					= KEY_DECORATORS_prefix + "Dividers/foreground";
	public static final String KEY_DECORATORS_DIVIDERS_RANGE_TYPE					= KEY_DECORATORS_prefix + "Dividers/rangeType";
	public static final String KEY_DECORATORS_DIVIDERS_MAX_PAINT_WIDTH				= KEY_DECORATORS_prefix + "Dividers/maxPaintWidth";
	public static final String KEY_DECORATORS_DIVIDERS_INSTALL_IN_LAYER				= KEY_DECORATORS_prefix + "Dividers/installInLayer";
	/**
	 * The stroke, stroke paint and paint prefixes below are each combined with ALL_SEL_SUB_KEYS,
	 * giving one value per state: mouseOver, pressed, selected and selectable.
	 */
	public static final String KEY_DECORATORS_SELECTION_prefix						= KEY_DECORATORS_prefix + "Selection/";
	public static final String KEY_DECORATORS_SELECTION_STROKE_						= KEY_DECORATORS_SELECTION_prefix + "Stroke/";
	public static final String KEY_DECORATORS_SELECTION_STROKE_PAINT_				= KEY_DECORATORS_SELECTION_prefix + "StrokePaint/";
	public static final String KEY_DECORATORS_SELECTION_PAINT_						= KEY_DECORATORS_SELECTION_prefix + "Paint/";
	public static final String KEY_DECORATORS_SELECTION_INSTALL_IN_LAYER			= KEY_DECORATORS_SELECTION_prefix + "installInLayer";
	public static final String KEY_DECORATORS_GRIDLINES_MAX_PAINT_WIDTH				= KEY_DECORATORS_prefix + "GridLines/maxPaintWidth";
	public static final String KEY_DECORATORS_GRIDLINES_INSTALL_IN_LAYER			= KEY_DECORATORS_prefix + "GridLines/installInLayer";


	/**
	 * Most decorator groups have an installInLayer key. The constructor limits each one to null or
	 * an integer between -1000 and 1000.
	 */
	public static final String KEY_DECORATORS_ACTIVITY_VIEWS_INSTALL_IN_LAYER		= KEY_DECORATORS_prefix + "ActivityViews/installInLayer";
	public static final String KEY_DECORATORS_MULTI_SELECT_RECTANGLE_INSTALL_IN_LAYER = KEY_DECORATORS_prefix + "MultiSelectRectangleDecorator/installInLayer";

	public static final String KEY_DECORATORS_CELL_LABEL_prefix						= KEY_DECORATORS_prefix + "CellLabel/";
	/**
	 * Each "_" constant in this group is a folder. The matching "_DEFAULT" key sits inside the
	 * folder under the leaf name "default", and the per-state keys inside the same folder are
	 * linked to it.
	 */
	public static final String KEY_DECORATORS_CELL_LABEL_BACKGROUND_				= KEY_DECORATORS_CELL_LABEL_prefix + "Background/";
	public static final String KEY_DECORATORS_CELL_LABEL_BACKGROUND_DEFAULT			= KEY_DECORATORS_CELL_LABEL_BACKGROUND_ + "default";
	public static final String KEY_DECORATORS_CELL_LABEL_FOREGROUND_				= KEY_DECORATORS_CELL_LABEL_prefix + "Foreground/";
	public static final String KEY_DECORATORS_CELL_LABEL_FOREGROUND_DEFAULT			= KEY_DECORATORS_CELL_LABEL_FOREGROUND_ + "default";
	public static final String KEY_DECORATORS_CELL_LABEL_FONT_						= KEY_DECORATORS_CELL_LABEL_prefix + "Font/";
	public static final String KEY_DECORATORS_CELL_LABEL_FONT_DEFAULT				= KEY_DECORATORS_CELL_LABEL_FONT_ + "default";
	public static final String KEY_DECORATORS_CELL_LABEL_UNDERLINE_					= KEY_DECORATORS_CELL_LABEL_prefix + "Underline/";
	public static final String KEY_DECORATORS_CELL_LABEL_UNDERLINE_DEFAULT			= KEY_DECORATORS_CELL_LABEL_UNDERLINE_ + "default";
	public static final String KEY_DECORATORS_CELL_LABEL_DATE_FORMAT_				= KEY_DECORATORS_CELL_LABEL_prefix + "DateFormat/";
	public static final String KEY_DECORATORS_CELL_LABEL_DATE_FORMAT_DEFAULT		= KEY_DECORATORS_CELL_LABEL_DATE_FORMAT_ + "default";
	/**
	 * Combined with X_Y_SUB_KEYS, so it holds separate x and y alignment values.
	 */
	public static final String KEY_DECORATORS_CELL_LABEL_TEXT_ALIGNMENT_ 			= KEY_DECORATORS_CELL_LABEL_prefix + "TextAlignment/";
	public static final String KEY_DECORATORS_CELL_LABEL_ANTI_ALIAS					= KEY_DECORATORS_CELL_LABEL_prefix + "antiAlias";
	public static final String KEY_DECORATORS_CELL_LABEL_BOUNDS						= KEY_DECORATORS_CELL_LABEL_prefix + "bounds";
	public static final String KEY_DECORATORS_CELL_LABEL_INSTALL_IN_LAYER			= KEY_DECORATORS_CELL_LABEL_prefix + "installInLayer";

	/**
	 * Settings for the occupied decorator, which paints a fill, an alternative fill and an
	 * outline. It can also round to a date range and merge overlapping areas.
	 */
	public static final String KEY_DECORATORS_OCCUPIED_prefix						= KEY_DECORATORS_prefix + "Occupied/";
	public static final String KEY_DECORATORS_OCCUPIED_ROUND_TO_RANGE				= KEY_DECORATORS_OCCUPIED_prefix + "roundToRange";
	public static final String KEY_DECORATORS_OCCUPIED_FILL							= KEY_DECORATORS_OCCUPIED_prefix + "fill";
	public static final String KEY_DECORATORS_OCCUPIED_NOT_FILL						= KEY_DECORATORS_OCCUPIED_prefix + "notFill";
	public static final String KEY_DECORATORS_OCCUPIED_OUTLINE						= KEY_DECORATORS_OCCUPIED_prefix + "outline";
	public static final String KEY_DECORATORS_OCCUPIED_BOUNDS						= KEY_DECORATORS_OCCUPIED_prefix + "bounds";
	public static final String KEY_DECORATORS_OCCUPIED_MERGE_OVERLAPPING			= KEY_DECORATORS_OCCUPIED_prefix + "mergeOverlapping";
	public static final String KEY_DECORATORS_OCCUPIED_INSTALL_IN_LAYER				= KEY_DECORATORS_OCCUPIED_prefix + "installInLayer";

	public static final String KEY_DECORATORS_NO_FIT_INSTALL_IN_LAYER				= KEY_DECORATORS_prefix + "NoFit/installInLayer";

	public static final String KEY_DECORATORS_EVEN_FILL_RANGE_TYPE					= KEY_DECORATORS_prefix + "EvenFill/rangeType";
	public static final String KEY_DECORATORS_EVEN_FILL_PAINT						= KEY_DECORATORS_prefix + "EvenFill/paint";
	public static final String KEY_DECORATORS_EVEN_FILL_INSTALL_IN_LAYER			= KEY_DECORATORS_prefix + "EvenFill/installInLayer";

	public static final String KEY_GRID_prefix										= "Grid/";
	public static final String KEY_GRID_GRIDLINES_									= KEY_GRID_prefix + "GridLines/";
	/**
	 * The two expand flags live inside the Segments/ folder, next to the numbered
	 * PrimaryDim#/SecondaryDim# segment lists. Segment list defaults must therefore not take the
	 * names expandPrimaryDim or expandSecondaryDim.
	 */
	public static final String KEY_GRID_SEGMENTS_									= KEY_GRID_prefix + "Segments/";
	public static final String KEY_GRID_EXPAND_PRIMARY_DIM							= KEY_GRID_SEGMENTS_ + "expandPrimaryDim";
	public static final String KEY_GRID_EXPAND_SECONDARY_DIM						= KEY_GRID_SEGMENTS_ + "expandSecondaryDim";

	public static final String KEY_HEADER_prefix									= "Headers/";
	/**
	 * Same path as KEY_HEADER_prefix. Header settings are set only through the two-level sub-key
	 * tables, where the first level picks North/, West/, South/ or East/.
	 */
	public static final String KEY_HEADER_											= KEY_HEADER_prefix;
	public static final String KEY_HEADER_CORNERS_									= KEY_HEADER_ + "Corners/";

	public static final String KEY_COMBO_prefix										= "Combo/";
	public static final String KEY_COMBO_DATEFORMAT_								= KEY_COMBO_prefix + "DateFormat/";
	public static final String KEY_COMBO_DATEFORMAT_DEFAULT_TIME_STYLE				= KEY_COMBO_DATEFORMAT_ + "defaultTimeStyle";
	public static final String KEY_COMBO_DATEFORMAT_DEFAULT_DATE_STYLE				= KEY_COMBO_DATEFORMAT_ + "defaultDateStyle";
	/**
	 * CustomPrefix/ sits inside the DateFormat/ folder and is combined in the constructor with the
	 * leaves "start" and "end".
	 */
	public static final String KEY_COMBO_CUSTOM_PREFIX_								= KEY_COMBO_DATEFORMAT_ + "CustomPrefix/";
	public static final String KEY_COMBO_BUTTONS_SHOW_ARROWS						= KEY_COMBO_prefix + "Buttons/showArrows";
	public static final String KEY_COMBO_BUTTONS_SHOW_HOME							= KEY_COMBO_prefix + "Buttons/showHome";
	public static final String KEY_COMBO_BUTTONS_BORDER								= KEY_COMBO_prefix + "Buttons/border";
	public static final String KEY_COMBO_BUTTONS_CONTENT_AREA_FILLED				= KEY_COMBO_prefix + "Buttons/contentAreaFilled";
	/**
	 * Its value matches the last entry added to deprecatedKeys. Only KEY_COMBO_BUTTONS_OPAQUE is
	 * given capabilities and a default in the constructor.
	 */
	public static final String KEY_COMBO_BUTTONS_OPAQE								= KEY_COMBO_prefix + "Buttons/opaqe";
	public static final String KEY_COMBO_BUTTONS_OPAQUE								= KEY_COMBO_prefix + "Buttons/opaque";
	public static final String KEY_COMBO_BUTTONS_DIVIDER_WIDTH						= KEY_COMBO_prefix + "Buttons/dividerWidth";			// int
	public static final String KEY_COMBO_BUTTONS_DIVIDER_COLOR						= KEY_COMBO_prefix + "Buttons/dividerColor";
	public static final String KEY_COMBO_BUTTONS_ARROW_COLOR						= KEY_COMBO_prefix + "Buttons/arrowColor";
	public static final String KEY_COMBO_BUTTONS_ARROW_SHADOW_COLOR					= KEY_COMBO_prefix + "Buttons/arrowShadowColor";
	public static final String KEY_COMBO_BUTTONS_BIG_INSETS							= KEY_COMBO_prefix + "Buttons/bigInsets";
	public static final String KEY_COMBO_BUTTONS_SMALL_INSETS						= KEY_COMBO_prefix + "Buttons/smallInsets";
	public static final String KEY_COMBO_BUTTONS_DROP_ARROW_SIZE					= KEY_COMBO_prefix + "Buttons/dropArrowSize";				// int
	public static final String KEY_COMBO_BUTTONS_LEFT_RIGHT_ARROW_SIZE				= KEY_COMBO_prefix + "Buttons/leftRightArrowSize";			// int
	public static final String KEY_COMBO_BUTTONS_HOME_ARROW_SIZE					= KEY_COMBO_prefix + "Buttons/homeArrowSize";				// int
	public static final String KEY_COMBO_BUTTONS_HOME_ARROW_GAP						= KEY_COMBO_prefix + "Buttons/homeArrowGap";				// int
	/**
	 * Combined with M_P_M_SUB_KEYS to give the min, preferred and max popup sizes.
	 */
	public static final String KEY_COMBO_POPUP_SIZE_								= KEY_COMBO_prefix + "Popup/Size/";
	public static final String KEY_COMBO_POPUP_BORDER								= KEY_COMBO_prefix + "Popup/border";
	public static final String KEY_COMBO_EDITOR_BORDER								= KEY_COMBO_prefix + "Editor/border";
	public static final String KEY_COMBO_EDITOR_FONT								= KEY_COMBO_prefix + "Editor/font";
	public static final String KEY_COMBO_EDITOR_ANTI_ALIAS							= KEY_COMBO_prefix + "Editor/antiAlias";
	public static final String KEY_COMBO_EDITOR_PARSE_LENIENT						= KEY_COMBO_prefix + "Editor/parseLenient";
	public static final String KEY_COMBO_EDITOR_FOREGROUND							= KEY_COMBO_prefix + "Editor/foreground";
	public static final String KEY_COMBO_EDITOR_HIDE_END_DATE						= KEY_COMBO_prefix + "Editor/hideEndDate";
	public static final String KEY_COMBO_BORDER										= KEY_COMBO_prefix + "border";
	public static final String KEY_COMBO_NO_DATE_TEXT								= KEY_COMBO_prefix + "noDateText";
	/**
	 * Holds a Calendar field constant chosen from ADD_FIELD_NVPS. The constructor allows null,
	 * while the custom range field key below does not.
	 */
	public static final String KEY_COMBO_ADD_FIELD									= KEY_COMBO_prefix + "addField";
	public static final String KEY_COMBO_ADD_AMOUNT									= KEY_COMBO_prefix + "addAmount";
	public static final String KEY_COMBO_CUSTOM_RANGE_ADD_FIELD						= KEY_COMBO_prefix + "customRangeAddField";
	public static final String KEY_COMBO_CUSTOM_RANGE_MIN_TYPE						= KEY_COMBO_prefix + "customRangeMinType";

	public static final String KEY_LAYOUTS_prefix									= "Layouts/";
	public static final String KEY_LAYOUTS_BROKER									= KEY_LAYOUTS_prefix + "layoutBroker";
	/**
	 * The '#' marks a numbered list. Its default is set with setDefaultValueAsList, and each entry
	 * must be one of the layout classes allowed in the constructor.
	 */
	public static final String KEY_LAYOUTS_AUTO_INSTALL								= KEY_LAYOUTS_prefix + "AutoInstall#";

	/**
	 * Order matters wherever these tables are paired with arrays of values. A value array is
	 * matched to these entries by position.
	 */
	public static final String[] ALL_SEL_SUB_KEYS = new String[] {"mouseOver", "pressed", "selected", "selectable"};
	public static final String[] X_Y_SUB_KEYS = new String[] {"x", "y"};
	public static final String[] ORDER_MAIN_KEYS = new String[] {"Layout/", "Painting/", "Events/"};
	/**
	 * Nine leaves: today, firstDayOfMonth, then the seven weekday names from sunday to saturday.
	 * Combined with the five label folders, they give 5 × 9 = 45 cell label keys per prefix.
	 */
	public static final String[] WEEK_DAYS_SUB_KEYS = new String[] {"today", "firstDayOfMonth", "sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
	public static final String[] M_P_M_SUB_KEYS = new String[] {"min", "preferred", "max"};
	public static final String[] LABEL_TYPE_SUB_FOLDER_KEYS = new String[] {"NotSelectable/", "MouseOver/", "Pressed/", "Selected/", "Normal/"};
	public static final String[] N_W_S_E_SUB_FOLDER_KEYS	= new String[] {"North/", "West/", "South/", "East/"};
	public static final String[] CORNER_SUB_FOLDER_KEYS		= new String[] {"TopLeft/", "TopRight/", "BottomLeft/", "BottomRight/"};
	public static final String[] SEGMENT_SUB_LIST_KEYS		= new String[] {"PrimaryDim#", "SecondaryDim#"};
	/**
	 * The defaults index this array at 0, 1 and 2. Reordering it would swap which grid line list
	 * receives which default repetition.
	 */
	public static final String[] GRIDLINE_DIM_SUB_LIST_KEYS = new String[] {"PrimaryDim#", "SecondaryDim#", "SubDim#"};
	/**
	 * Each two-level table lists folder names first and leaf names second. Here the four sides
	 * times one leaf give four keys such as a North/expandToCorner setting.
	 */
	public static final String[][] CORNER_EXPAND_SUB_KEYS = new String[][] {N_W_S_E_SUB_FOLDER_KEYS, new String[] {"expandToCorner"}};
	public static final String[][] CELL_DEC_SUB_KEYS = new String[][] {N_W_S_E_SUB_FOLDER_KEYS, new String[] {"CellDecorationRows#"}};
	public static final String[][] BG_SUB_KEYS = new String[][] {N_W_S_E_SUB_FOLDER_KEYS, new String[] {"background"}};
	public static final String[][] AA_SUB_KEYS = new String[][] {N_W_S_E_SUB_FOLDER_KEYS, new String[] {"antiAlias"}};
	public static final String[][] LAB_ROT_SUB_KEYS = new String[][] {N_W_S_E_SUB_FOLDER_KEYS, new String[] {"labelRotation"}};
	/**
	 * Four sides times two list leaves give eight numbered header grid line lists. All of them are
	 * registered with CAP_GRID_LINE_REP and default to a null list.
	 */
	public static final String[][] HEADER_LINES_SUB_KEYS = new String[][] {N_W_S_E_SUB_FOLDER_KEYS, new String[] {"GridLines/PrimaryDim#", "GridLines/SecondaryDim#"}};
	public static final String[][] CELL_LABEL_SUB_KEYS = new String[][] {LABEL_TYPE_SUB_FOLDER_KEYS, WEEK_DAYS_SUB_KEYS};
	/**
	 * Pairs the four corner folders with a single "background" leaf under KEY_HEADER_CORNERS_.
	 */
	public static final String[][] CORNER_SUB_KEYS = new String[][] {CORNER_SUB_FOLDER_KEYS, {"background"}};

	/**
	 * Three main folders times two boost leaves give six keys. This is why the matching default
	 * array in the constructor holds exactly six values.
	 */
	public static final String[][] ORDER_BOOST_KEYS = new String[][] {ORDER_MAIN_KEYS, {"mouseOverBoost", "selectedBoost"}};
	public static final String[][] ORDER_AUTO_INSTALL_KEYS = new String[][] {ORDER_MAIN_KEYS, {"autoInstall"}};


//==============================================================================================
/*----------------------------------------------- Value Constants -----------------------------------------------*/
//==============================================================================================


	private static final NameValuePair[] DATE_STYLE_NVPS = new NameValuePair[] {
		new NameValuePair("Short",		new Integer(DateFormat.SHORT)),
		new NameValuePair("Medium",		new Integer(DateFormat.MEDIUM)),
		new NameValuePair("Long",		new Integer(DateFormat.LONG)),
		new NameValuePair("Full",		new Integer(DateFormat.FULL)),
	};

	/**
	 * The stored integers are not in display order: "Left 90" stores 3 and "Right 90" stores 2.
	 * Keep the values unchanged when reordering the entries.
	 */
	private static final NameValuePair[] LABEL_ROTATION_NVPS = new NameValuePair[] {
		new NameValuePair("Normal",		new Integer(1)),
		new NameValuePair("Left 90",	new Integer(3)),
		new NameValuePair("Right 90",	new Integer(2)),
	};

	/**
	 * "Both Corners" stores 3, the sum of the two single-corner values 1 and 2.
	 */
	private static final NameValuePair[] CORNER_NVPS = new NameValuePair[] {
		new NameValuePair("None",		new Integer(0)),
		new NameValuePair("Top/Left Corner",		new Integer(1)),
		new NameValuePair("Bottom/Right Corner",	new Integer(2)),
		new NameValuePair("Both Corners",	new Integer(3)),
	};

	/**
	 * Only the stored integers 0 and 1 are valid for the primary dimension direction. The default
	 * of 1 selects the "Vertical" entry.
	 */
	private static final NameValuePair[] DIRECTION_NVPS = new NameValuePair[] {
		new NameValuePair("Horizontal",	new Integer(0)),
		new NameValuePair("Vertical",	new Integer(1)),
	};

	/**
	 * Only 0 and 1 are offered; the default of 0 selects "None (disabled)".
	 */
	private static final NameValuePair[] SELECTION_TYPE_NVPS = new NameValuePair[] {
		new NameValuePair("None (disabled)",	new Integer(0)),
		new NameValuePair("Normal",				new Integer(1)),
	};


	//==============================================================================================
	// Construction
	//==============================================================================================

	public CalendarTheme ()
	{
		// Local alias for this. The registration calls below go through it, while the calls on the
		// KEY_NAME lines use this implicitly.
		CalendarTheme theme = this;

		// Capabilities are registered before any default. Every key or prefix that later gets a
		// default also appears in this capabilities block.
		setPropertyCapabilities(KEY_NAME,	CAP_NULL, CAP_STRING);

		//==============================================================================================
		/*----------------------------------------------- PropertyCapabilities -----------------------------------------------*/
		//==============================================================================================

		theme.setPropertyCapabilities(KEY_GENERIC_AUTO_RELOAD_FROM_THEME, CAP_BOOLEAN);
		// The generic background accepts any member of CAP_PAINT_ALL and defaults to white further
		// down.
		theme.setPropertyCapabilities(KEY_GENERIC_BACKGROUND, CAP_PAINT_ALL);
		// The range 1 to 7 matches the values Calendar.setMinimalDaysInFirstWeek is given in
		// createCalendar. CAP_NULL lets the key stay unset so the calendar keeps its locale's own
		// rule.
		theme.setPropertyCapabilities(KEY_GENERIC_MINIMAL_DAYS_IN_FIRST_WEEK, CAP_NULL, getIntegerCap(1, 7, 1));
		// The Locale and TimeZone classes are loaded and cached here on first construction,
		// through the same null-check-then-cache pattern as the static capabilities.
		theme.setPropertyCapabilities(KEY_GENERIC_LOCALE,	CAP_NULL, new PropertyCapability(LOCALE_CLASS == null ? (LOCALE_CLASS = classForName("java.util.Locale")) : LOCALE_CLASS));
		theme.setPropertyCapabilities(KEY_GENERIC_TIME_ZONE,	CAP_NULL, new PropertyCapability(TIME_ZONE_CLASS == null ? (TIME_ZONE_CLASS = classForName("java.util.TimeZone")) : TIME_ZONE_CLASS));
		theme.setPropertyCapabilities(KEY_GENERIC_CRYPTO_KEY, CAP_NULL, CAP_STRING);
		theme.setPropertyCapabilities(KEY_GENERIC_INFO_AUTHOR, CAP_STRING);
		theme.setPropertyCapabilities(KEY_GENERIC_INFO_THEME, CAP_STRING);
		theme.setPropertyCapabilities(KEY_GENERIC_INFO_VERSION, CAP_STRING);
		theme.setPropertyCapabilities(KEY_GENERIC_INFO_DATE, CAP_STRING);
		theme.setPropertyCapabilities(KEY_GENERIC_CELL_REPAINT_PADDING, CAP_NULL, CAP_INSETS);
		theme.setPropertyCapabilities(KEY_GENERIC_DEBUG_REPAINT_ALL, CAP_BOOLEAN);
		theme.setPropertyCapabilities(KEY_GENERIC_DEBUG_OUTLINE_CLIP_BOUNDS_DEBUG, CAP_BOOLEAN);
		theme.setPropertyCapabilities(KEY_GENERIC_ACTIVITIES_SUPPORTED, CAP_BOOLEAN);

		theme.setPropertyCapabilities(KEY_STARTUP_PRIMARY_DIM_DIRECTION, new PropertyCapability(DIRECTION_NVPS));
		// The cell type, visual range type, selection boundary, occupied rounding and custom range
		// minimum type all draw from DateRangeI.DATE_RANGES. The wrap boundary uses the shorter
		// WRAP_TYPE_DATE_RANGES.
		theme.setPropertyCapabilities(KEY_STARTUP_PRIMARY_DIM_CELL_TYPE, new PropertyCapability(DateRangeI.DATE_RANGES));
		theme.setPropertyCapabilities(KEY_STARTUP_PRIMARY_DIM_TYPE_COUNT, getIntegerCap(1, 10000, 1));
		theme.setPropertyCapabilities(KEY_STARTUP_SECONDARY_DIM_WRAP_BOUNDARY, CAP_NULL, new PropertyCapability(WRAP_TYPE_DATE_RANGES));
		theme.setPropertyCapabilities(KEY_STARTUP_SECONDARY_DIM_WRAP_BOUNDARY_COUNT, getIntegerCap(1, 10000, 1));
		theme.setPropertyCapabilities(KEY_STARTUP_VISUAL_RANGE_TYPE, new PropertyCapability(DateRangeI.DATE_RANGES));
		theme.setPropertyCapabilities(KEY_STARTUP_VISUAL_RANGE_COUNT, getIntegerCap(1, 10000, 1));
		// An AtRefRangeNumber or null. The default further down is null.
		theme.setPropertyCapabilities(KEY_STARTUP_VISUAL_RANGE_ALIGN, CAP_NULL, CAP_REF_RANGE_NUMBER);

		theme.setPropertyCapabilities(KEY_FEEL_SELECTION_SHOW_SELECTED_WHEN_SELECTING, CAP_NULL, CAP_BOOLEAN);
		theme.setPropertyCapabilities(KEY_FEEL_SELECTION_HIDE_WHEN_NOT_EXACT_CELL_DATE_RANGE, CAP_NULL, CAP_BOOLEAN);
		theme.setPropertyCapabilities(KEY_FEEL_SELECTION_TYPE_KEY,	new PropertyCapability(SELECTION_TYPE_NVPS));
		theme.setPropertyCapabilities(KEY_FEEL_SELECTION_EXPAND_RANGE_KEY,	CAP_NULL, CAP_KEY_SEQUENCE);
		theme.setPropertyCapabilities(KEY_FEEL_SELECTION_SELECT_RANGE_KEY,	CAP_NULL, CAP_KEY_SEQUENCE);
		theme.setPropertyCapabilities(KEY_FEEL_SELECTION_BOUNDARY,	CAP_NULL, new PropertyCapability(DateRangeI.DATE_RANGES));
		// Both selection counts allow null or 1 to 1000, and both default to null.
		theme.setPropertyCapabilities(KEY_FEEL_SELECTION_MIN_COUNT, CAP_NULL, getIntegerCap(1, 1000, 1));
		theme.setPropertyCapabilities(KEY_FEEL_SELECTION_MAX_COUNT, CAP_NULL, getIntegerCap(1, 1000, 1));
		theme.setPropertyCapabilities(KEY_FEEL_SELECTION_CUT_ALIGNMENT, CAP_NULL, new PropertyCapability(MutableDateRange.ALIGN_VNPS));
		theme.setPropertyCapabilities(KEY_FEEL_ACTIVITY_MULTI_SELECT_KEY, CAP_NULL, CAP_KEY_SEQUENCE);
		theme.setPropertyCapabilities(KEY_FEEL_ACTIVITY_MULTI_SELECT_LIVE, CAP_BOOLEAN);
		// The snap defaults, 60 * 5 * 1000 = 300000 ms and 60 * 1000 = 60000 ms, lie within this
		// range and are multiples of 1000.
		theme.setPropertyCapabilities(KEY_FEEL_ACTIVITY_SNAP_TO_MILLIS, getLongCap(0, 4611686018427387893L, 1000));
		theme.setPropertyCapabilities(KEY_FEEL_ACTIVITY_FALLBACK_SNAP_TO_MILLIS, getLongCap(0, 4611686018427387893L, 1000));
		theme.setPropertyCapabilities(KEY_FEEL_ACTIVITY_NO_SNAP_KEY, CAP_NULL, CAP_KEY_SEQUENCE);
		// Registers capabilities on all six Order/<main>/<boost> keys at once. The array's
		// CAP_NULL and integer capability from -128 to 128 apply to each combination.
		theme.setPropertyCapabilities(KEY_FEEL_ACTIVITY_ORDER_, ORDER_BOOST_KEYS, new PropertyCapability[] {CAP_NULL, getIntegerCap(-128, 128, 1)});
		// The same prefix is registered a second time with a different leaf table. The autoInstall
		// flags get a boolean-only capability while the boost keys keep theirs.
		theme.setPropertyCapabilities(KEY_FEEL_ACTIVITY_ORDER_, ORDER_AUTO_INSTALL_KEYS, new PropertyCapability[] {CAP_BOOLEAN});

		theme.setPropertyCapabilities(KEY_DECORATORS_DIVIDERS_FOREGROUND, CAP_PAINT_ALL);
		// Dividers and even fill use DATE_RANGES_FROM_DAY, a different date range table from the
		// other range keys.
		theme.setPropertyCapabilities(KEY_DECORATORS_DIVIDERS_RANGE_TYPE, CAP_NULL, new PropertyCapability(DateRangeI.DATE_RANGES_FROM_DAY));
		theme.setPropertyCapabilities(KEY_DECORATORS_DIVIDERS_MAX_PAINT_WIDTH, CAP_NULL, getIntegerCap(1, 9999, 1));
		theme.setPropertyCapabilities(KEY_DECORATORS_DIVIDERS_INSTALL_IN_LAYER, CAP_NULL, getIntegerCap(-1000, 1000, 1));

		theme.setPropertyCapabilities(KEY_DECORATORS_IMAGE_IMAGE, CAP_NULL, CAP_XTD_IMAGE);
		theme.setPropertyCapabilities(KEY_DECORATORS_IMAGE_BOUNDS, CAP_NULL, CAP_ABS_RECT);
		theme.setPropertyCapabilities(KEY_DECORATORS_IMAGE_REPEAT, CAP_BOOLEAN);
		theme.setPropertyCapabilities(KEY_DECORATORS_IMAGE_INSTALL_IN_LAYER, CAP_NULL, getIntegerCap(-1000, 1000, 1));

		// Registered on the folder prefix, so these capabilities cover the "default" key and the
		// 45 state keys set under the same folder.
		theme.setPropertyCapabilities(KEY_DECORATORS_CELL_LABEL_BACKGROUND_, CAP_PAINT_ALL);
		theme.setPropertyCapabilities(KEY_DECORATORS_CELL_LABEL_FOREGROUND_, CAP_PAINT_ALL);
		theme.setPropertyCapabilities(KEY_DECORATORS_CELL_LABEL_FONT_, new PropertyCapability[] {CAP_NULL, CAP_FONT});
		theme.setPropertyCapabilities(KEY_DECORATORS_CELL_LABEL_UNDERLINE_, new PropertyCapability[] {CAP_NULL, getIntegerCap(0, 100, 1)});
		// A cell label date format is a DateFormatList, which getSimpleDateFormat turns into a
		// SimpleDateFormat for the theme locale.
		theme.setPropertyCapabilities(KEY_DECORATORS_CELL_LABEL_DATE_FORMAT_, new PropertyCapability[] {CAP_NULL, CAP_DATE_FORMAT_LIST});

		// Stroke, stroke paint and paint are registered on their folder prefixes and cover the
		// four state leaves that get null defaults later.
		theme.setPropertyCapabilities(KEY_DECORATORS_SELECTION_STROKE_, CAP_NULL, CAP_BASIC_STROKE);
		theme.setPropertyCapabilities(KEY_DECORATORS_SELECTION_STROKE_PAINT_, CAP_PAINT_ALL);
		theme.setPropertyCapabilities(KEY_DECORATORS_SELECTION_PAINT_, CAP_PAINT_ALL);
		theme.setPropertyCapabilities(KEY_DECORATORS_SELECTION_INSTALL_IN_LAYER, CAP_NULL, getIntegerCap(-1000, 1000, 1));

		theme.setPropertyCapabilities(KEY_DECORATORS_GRIDLINES_MAX_PAINT_WIDTH, CAP_NULL, getIntegerCap(1, 9999, 1));
		theme.setPropertyCapabilities(KEY_DECORATORS_GRIDLINES_INSTALL_IN_LAYER, CAP_NULL, getIntegerCap(-1000, 1000, 1));

		theme.setPropertyCapabilities(KEY_DECORATORS_ACTIVITY_VIEWS_INSTALL_IN_LAYER, CAP_NULL, getIntegerCap(-1000, 1000, 1));

		theme.setPropertyCapabilities(KEY_DECORATORS_MULTI_SELECT_RECTANGLE_INSTALL_IN_LAYER, CAP_NULL, getIntegerCap(-1000, 1000, 1));

		// The cell label text alignment shares CAP_REF_RANGE_NUMBER with the startup alignment.
		// The x and y defaults later are AtFraction values, one of its listed variants.
		theme.setPropertyCapabilities(KEY_DECORATORS_CELL_LABEL_TEXT_ALIGNMENT_, CAP_NULL, CAP_REF_RANGE_NUMBER);
		theme.setPropertyCapabilities(KEY_DECORATORS_CELL_LABEL_BOUNDS, CAP_NULL, CAP_ABS_RECT);
		theme.setPropertyCapabilities(KEY_DECORATORS_CELL_LABEL_INSTALL_IN_LAYER, CAP_NULL, getIntegerCap(-1000, 1000, 1));
		// Registers the label foreground prefix again, this time with null, Color and UIColor
		// capabilities.
		theme.setPropertyCapabilities(KEY_DECORATORS_CELL_LABEL_FOREGROUND_, CAP_NULL, CAP_COLOR, CAP_UI_COLOR);
		theme.setPropertyCapabilities(KEY_DECORATORS_CELL_LABEL_ANTI_ALIAS, CAP_BOOLEAN);

		theme.setPropertyCapabilities(KEY_DECORATORS_OCCUPIED_ROUND_TO_RANGE, CAP_NULL, new PropertyCapability(DateRangeI.DATE_RANGES));
		theme.setPropertyCapabilities(KEY_DECORATORS_OCCUPIED_FILL, CAP_PAINT_ALL);
		theme.setPropertyCapabilities(KEY_DECORATORS_OCCUPIED_NOT_FILL, CAP_PAINT_ALL);
		theme.setPropertyCapabilities(KEY_DECORATORS_OCCUPIED_OUTLINE, CAP_PAINT_ALL);
		theme.setPropertyCapabilities(KEY_DECORATORS_OCCUPIED_BOUNDS, CAP_NULL, CAP_ABS_RECT);
		theme.setPropertyCapabilities(KEY_DECORATORS_OCCUPIED_MERGE_OVERLAPPING, CAP_BOOLEAN);
		theme.setPropertyCapabilities(KEY_DECORATORS_OCCUPIED_INSTALL_IN_LAYER, CAP_NULL, getIntegerCap(-1000, 1000, 1));

		theme.setPropertyCapabilities(KEY_DECORATORS_NO_FIT_INSTALL_IN_LAYER, CAP_NULL, getIntegerCap(-1000, 1000, 1));

		theme.setPropertyCapabilities(KEY_DECORATORS_EVEN_FILL_RANGE_TYPE, CAP_NULL, new PropertyCapability(DateRangeI.DATE_RANGES_FROM_DAY));
		theme.setPropertyCapabilities(KEY_DECORATORS_EVEN_FILL_PAINT, CAP_PAINT_ALL);
		theme.setPropertyCapabilities(KEY_DECORATORS_EVEN_FILL_INSTALL_IN_LAYER, CAP_NULL, getIntegerCap(-1000, 1000, 1));

		// The segment and grid line folders accept null or the matching grid classes, which covers
		// each numbered entry of their lists.
		theme.setPropertyCapabilities(KEY_GRID_SEGMENTS_, new PropertyCapability[] {CAP_NULL, CAP_GRID_SEGMENT});
		theme.setPropertyCapabilities(KEY_GRID_GRIDLINES_, new PropertyCapability[] {CAP_NULL, CAP_GRID_LINE_REP});
		theme.setPropertyCapabilities(KEY_GRID_EXPAND_PRIMARY_DIM, CAP_BOOLEAN);
		theme.setPropertyCapabilities(KEY_GRID_EXPAND_SECONDARY_DIM, CAP_BOOLEAN);

		// Each header registration below pairs KEY_HEADER_ with a two-level sub-key table. The
		// four sides share one capability array per setting.
		theme.setPropertyCapabilities(KEY_HEADER_, CORNER_EXPAND_SUB_KEYS, new PropertyCapability[] {CAP_NULL, new PropertyCapability(CORNER_NVPS)});
		// Header side backgrounds accept the full paint set. Their defaults are null, and null is
		// allowed because CAP_PAINT_ALL includes CAP_NULL.
		theme.setPropertyCapabilities(KEY_HEADER_, BG_SUB_KEYS, CAP_PAINT_ALL);
		theme.setPropertyCapabilities(KEY_HEADER_, CELL_DEC_SUB_KEYS, new PropertyCapability[] {CAP_NULL, CAP_CELL_DECORATION_ROW});
		theme.setPropertyCapabilities(KEY_HEADER_, AA_SUB_KEYS, new PropertyCapability[] {CAP_NULL, CAP_BOOLEAN});
		theme.setPropertyCapabilities(KEY_HEADER_, LAB_ROT_SUB_KEYS, new PropertyCapability[] {CAP_NULL, new PropertyCapability(LABEL_ROTATION_NVPS)});
		theme.setPropertyCapabilities(KEY_HEADER_, HEADER_LINES_SUB_KEYS, new PropertyCapability[] {CAP_NULL, CAP_GRID_LINE_REP});
		theme.setPropertyCapabilities(KEY_HEADER_CORNERS_, CAP_PAINT_ALL);

		// A capability on the DateFormat/ folder, matching the day, week, month, year and custom
		// format defaults set under it later.
		theme.setPropertyCapabilities(KEY_COMBO_DATEFORMAT_, CAP_NULL, CAP_DATE_FORMAT_LIST);
		// Date and time styles store DateFormat style constants from DATE_STYLE_NVPS. The default
		// date style is DateFormat.MEDIUM and the time style defaults to null.
		theme.setPropertyCapabilities(KEY_COMBO_DATEFORMAT_DEFAULT_DATE_STYLE, CAP_NULL, new PropertyCapability(DATE_STYLE_NVPS));
		theme.setPropertyCapabilities(KEY_COMBO_DATEFORMAT_DEFAULT_TIME_STYLE, CAP_NULL, new PropertyCapability(DATE_STYLE_NVPS));
		theme.setPropertyCapabilities(KEY_COMBO_CUSTOM_PREFIX_, CAP_STRING);
		theme.setPropertyCapabilities(KEY_COMBO_BUTTONS_SHOW_ARROWS, CAP_BOOLEAN);
		theme.setPropertyCapabilities(KEY_COMBO_BUTTONS_SHOW_HOME, CAP_BOOLEAN);

		theme.setPropertyCapabilities(KEY_COMBO_POPUP_SIZE_, CAP_NULL, CAP_DIMENSION);
		theme.setPropertyCapabilities(KEY_COMBO_POPUP_BORDER, CAP_NULL, CAP_BORDER);
		theme.setPropertyCapabilities(KEY_COMBO_NO_DATE_TEXT, CAP_STRING);
		theme.setPropertyCapabilities(KEY_COMBO_BORDER, CAP_NULL, CAP_BORDER);
		// The add field allows null and the custom range add field does not. Their defaults, null
		// and Calendar.DAY_OF_YEAR, follow that difference.
		theme.setPropertyCapabilities(KEY_COMBO_ADD_FIELD, CAP_NULL, new PropertyCapability(ADD_FIELD_NVPS));
		theme.setPropertyCapabilities(KEY_COMBO_ADD_AMOUNT, getIntegerCap(1, 400, 1));
		theme.setPropertyCapabilities(KEY_COMBO_CUSTOM_RANGE_ADD_FIELD, new PropertyCapability(ADD_FIELD_NVPS));
		theme.setPropertyCapabilities(KEY_COMBO_CUSTOM_RANGE_MIN_TYPE, new PropertyCapability(DateRangeI.DATE_RANGES));

		theme.setPropertyCapabilities(KEY_COMBO_EDITOR_BORDER, CAP_NULL, CAP_BORDER);
		theme.setPropertyCapabilities(KEY_COMBO_EDITOR_FONT, CAP_NULL, CAP_FONT);
		theme.setPropertyCapabilities(KEY_COMBO_EDITOR_FOREGROUND, CAP_NULL, CAP_COLOR);
		theme.setPropertyCapabilities(KEY_COMBO_EDITOR_ANTI_ALIAS, CAP_NULL, CAP_BOOLEAN);
		theme.setPropertyCapabilities(KEY_COMBO_EDITOR_PARSE_LENIENT, CAP_NULL, CAP_BOOLEAN);
		theme.setPropertyCapabilities(KEY_COMBO_EDITOR_HIDE_END_DATE, CAP_NULL, CAP_BOOLEAN);

		theme.setPropertyCapabilities(KEY_COMBO_BUTTONS_BORDER, CAP_NULL, CAP_BORDER);
		theme.setPropertyCapabilities(KEY_COMBO_BUTTONS_CONTENT_AREA_FILLED, CAP_NULL, CAP_BOOLEAN);
		theme.setPropertyCapabilities(KEY_COMBO_BUTTONS_OPAQUE, CAP_NULL, CAP_BOOLEAN);
		// Divider width is limited to 0..20. The four arrow sizes and gaps below are limited to
		// 0..50, and all of them default to null.
		theme.setPropertyCapabilities(KEY_COMBO_BUTTONS_DIVIDER_WIDTH, CAP_NULL, getIntegerCap(0, 20, 1));
		theme.setPropertyCapabilities(KEY_COMBO_BUTTONS_DIVIDER_COLOR, CAP_NULL, CAP_COLOR);
		theme.setPropertyCapabilities(KEY_COMBO_BUTTONS_ARROW_COLOR, CAP_NULL, CAP_COLOR);
		theme.setPropertyCapabilities(KEY_COMBO_BUTTONS_ARROW_SHADOW_COLOR, CAP_NULL, CAP_COLOR);
		theme.setPropertyCapabilities(KEY_COMBO_BUTTONS_BIG_INSETS, CAP_NULL, CAP_INSETS);
		theme.setPropertyCapabilities(KEY_COMBO_BUTTONS_SMALL_INSETS, CAP_NULL, CAP_INSETS);
		theme.setPropertyCapabilities(KEY_COMBO_BUTTONS_DROP_ARROW_SIZE, CAP_NULL, getIntegerCap(0, 50, 1));
		theme.setPropertyCapabilities(KEY_COMBO_BUTTONS_LEFT_RIGHT_ARROW_SIZE, CAP_NULL, getIntegerCap(0, 50, 1));
		theme.setPropertyCapabilities(KEY_COMBO_BUTTONS_HOME_ARROW_SIZE, CAP_NULL, getIntegerCap(0, 50, 1));
		theme.setPropertyCapabilities(KEY_COMBO_BUTTONS_HOME_ARROW_GAP, CAP_NULL, getIntegerCap(0, 50, 1));

		// The layout broker and the auto-install layout classes are loaded by name here. Each
		// theme accepts exactly one of the four layout classes per auto-install list entry, or
		// null.
		theme.setPropertyCapabilities(KEY_LAYOUTS_BROKER, CAP_NULL, new PropertyCapability(ACTIVITY_LAYOUT_BROKER_CLASS == null ? (ACTIVITY_LAYOUT_BROKER_CLASS = classForName("com.solterio.calendar.layout.ActivityLayoutBroker")) : ACTIVITY_LAYOUT_BROKER_CLASS));
		theme.setPropertyCapabilities(KEY_LAYOUTS_AUTO_INSTALL, new PropertyCapability[] {CAP_NULL, new PropertyCapability(HIDE_LAYOUT_CLASS == null ? (HIDE_LAYOUT_CLASS = classForName("com.solterio.calendar.layout.HideLayout")) : HIDE_LAYOUT_CLASS), new PropertyCapability(TIME_BOUNDS_LAYOUT_CLASS == null ? (TIME_BOUNDS_LAYOUT_CLASS = classForName("com.solterio.calendar.layout.TimeBoundsLayout")) : TIME_BOUNDS_LAYOUT_CLASS), new PropertyCapability(FLEX_GRID_LAYOUT_CLASS == null ? (FLEX_GRID_LAYOUT_CLASS = classForName("com.solterio.calendar.layout.FlexGridLayout")) : FLEX_GRID_LAYOUT_CLASS), new PropertyCapability(ACTIVITY_LAYOUT_CLASS == null ? (ACTIVITY_LAYOUT_CLASS = classForName("com.solterio.calendar.layout.ActivityLayout")) : ACTIVITY_LAYOUT_CLASS)});


		//==============================================================================================
		/*----------------------------------------------- Default Values -----------------------------------------------*/
		//==============================================================================================

		setDefaultValue(KEY_NAME, "NO_NAME");
		// From here on, every key registered above is given a default. Each null default goes to a
		// key whose capabilities include CAP_NULL, directly or through CAP_PAINT_ALL.
		theme.setDefaultValue(KEY_GENERIC_AUTO_RELOAD_FROM_THEME, Boolean.TRUE);

		theme.setDefaultValue(KEY_GENERIC_BACKGROUND, Color.WHITE);
		// A null default for the locale, time zone and first-week keys makes getLocale,
		// getTimeZone and createCalendar use the JVM and locale defaults until a theme sets them.
		theme.setDefaultValue(KEY_GENERIC_MINIMAL_DAYS_IN_FIRST_WEEK, null);
		theme.setDefaultValue(KEY_GENERIC_LOCALE, null);
		theme.setDefaultValue(KEY_GENERIC_TIME_ZONE, null);
		theme.setDefaultValue(KEY_GENERIC_CRYPTO_KEY, null);
		theme.setDefaultValue(KEY_GENERIC_INFO_AUTHOR, "Example Vendor");
		theme.setDefaultValue(KEY_GENERIC_INFO_THEME, "Default Theme");
		theme.setDefaultValue(KEY_GENERIC_INFO_VERSION, "1.0");
		theme.setDefaultValue(KEY_GENERIC_INFO_DATE, "2005-01-10 21:05");
		theme.setDefaultValue(KEY_GENERIC_CELL_REPAINT_PADDING, null);
		theme.setDefaultValue(KEY_GENERIC_DEBUG_REPAINT_ALL, Boolean.FALSE);
		theme.setDefaultValue(KEY_GENERIC_DEBUG_OUTLINE_CLIP_BOUNDS_DEBUG, Boolean.FALSE);

		theme.setDefaultValue(KEY_GENERIC_ACTIVITIES_SUPPORTED, Boolean.FALSE);

		// The integer defaults in this block must be values listed by each key's capability. For
		// example, 1 is "Vertical" in DIRECTION_NVPS and 30 lies within the 1..10000 count range.
		theme.setDefaultValue(KEY_STARTUP_PRIMARY_DIM_DIRECTION, new Integer(1));
		theme.setDefaultValue(KEY_STARTUP_PRIMARY_DIM_CELL_TYPE, new Integer(46));
		theme.setDefaultValue(KEY_STARTUP_PRIMARY_DIM_TYPE_COUNT, new Integer(30));
		theme.setDefaultValue(KEY_STARTUP_SECONDARY_DIM_WRAP_BOUNDARY, new Integer(44));
		theme.setDefaultValue(KEY_STARTUP_SECONDARY_DIM_WRAP_BOUNDARY_COUNT, new Integer(1));
		theme.setDefaultValue(KEY_STARTUP_VISUAL_RANGE_TYPE, new Integer(43));
		theme.setDefaultValue(KEY_STARTUP_VISUAL_RANGE_COUNT, new Integer(1));
		theme.setDefaultValue(KEY_STARTUP_VISUAL_RANGE_ALIGN, null);

		theme.setDefaultValue(KEY_FEEL_SELECTION_SHOW_SELECTED_WHEN_SELECTING, null);
		theme.setDefaultValue(KEY_FEEL_SELECTION_HIDE_WHEN_NOT_EXACT_CELL_DATE_RANGE, null);
		theme.setDefaultValue(KEY_FEEL_SELECTION_TYPE_KEY, new Integer(0));
		// Empty KeySequence objects rather than null, because these two keys also allow null but
		// default to a sequence with no keys.
		theme.setDefaultValue(KEY_FEEL_SELECTION_EXPAND_RANGE_KEY, new KeySequence());
		theme.setDefaultValue(KEY_FEEL_SELECTION_SELECT_RANGE_KEY, new KeySequence());
		theme.setDefaultValue(KEY_FEEL_SELECTION_BOUNDARY, null);
		theme.setDefaultValue(KEY_FEEL_SELECTION_MIN_COUNT, null);
		theme.setDefaultValue(KEY_FEEL_SELECTION_MAX_COUNT, null);
		theme.setDefaultValue(KEY_FEEL_SELECTION_CUT_ALIGNMENT, null);
		// Holding Shift is the default multi-select sequence and holding Control the default
		// no-snap sequence. Both are built from KeyEvent virtual key codes.
		theme.setDefaultValue(KEY_FEEL_ACTIVITY_MULTI_SELECT_KEY, new KeySequence(KeyEvent.VK_SHIFT));
		theme.setDefaultValue(KEY_FEEL_ACTIVITY_MULTI_SELECT_LIVE, Boolean.TRUE);
		// 60 * 5 * 1000L is 300000 ms, five minutes, and the fallback 60 * 1000L is 60000 ms, one
		// minute. The long literal keeps the arithmetic in long.
		theme.setDefaultValue(KEY_FEEL_ACTIVITY_SNAP_TO_MILLIS, new Long(60 * 5 * 1000L));
		theme.setDefaultValue(KEY_FEEL_ACTIVITY_FALLBACK_SNAP_TO_MILLIS, new Long(60 * 1000L));
		theme.setDefaultValue(KEY_FEEL_ACTIVITY_NO_SNAP_KEY, new KeySequence(KeyEvent.VK_CONTROL));
		// Six values for the six combinations of ORDER_BOOST_KEYS, given in the order the Theme
		// method pairs folder and leaf entries. Changing the table's length requires changing this
		// array to match.
		theme.setDefaultValue(KEY_FEEL_ACTIVITY_ORDER_, ORDER_BOOST_KEYS, new Object[] {null, null, new Integer(2), new Integer(1), new Integer(2), new Integer(1)});
		// Three flags, one for each of the Layout/, Painting/ and Events/ autoInstall keys.
		theme.setDefaultValue(KEY_FEEL_ACTIVITY_ORDER_, ORDER_AUTO_INSTALL_KEYS, new Object[] {Boolean.FALSE, Boolean.TRUE, Boolean.TRUE});

		theme.setDefaultValue(KEY_DECORATORS_IMAGE_IMAGE, null);
		theme.setDefaultValue(KEY_DECORATORS_IMAGE_BOUNDS, null);
		theme.setDefaultValue(KEY_DECORATORS_IMAGE_REPEAT, Boolean.FALSE);
		// The layer defaults in this constructor (10, 30, 50, 70, 100, 110, 120) are distinct and
		// lie inside the -1000..1000 capability range. Keys left at null have no layer set.
		theme.setDefaultValue(KEY_DECORATORS_IMAGE_INSTALL_IN_LAYER, new Integer(10));

		theme.setDefaultValue(KEY_DECORATORS_DIVIDERS_FOREGROUND, new Color(100, 100, 100));
		theme.setDefaultValue(KEY_DECORATORS_DIVIDERS_RANGE_TYPE, new Integer(42));
		theme.setDefaultValue(KEY_DECORATORS_DIVIDERS_MAX_PAINT_WIDTH, null);
		theme.setDefaultValue(KEY_DECORATORS_DIVIDERS_INSTALL_IN_LAYER, new Integer(70));

		// A single null is passed for all four selection states of each prefix, so no selection
		// stroke or paint is set by default.
		theme.setDefaultValue(KEY_DECORATORS_SELECTION_STROKE_, ALL_SEL_SUB_KEYS, null);
		theme.setDefaultValue(KEY_DECORATORS_SELECTION_STROKE_PAINT_, ALL_SEL_SUB_KEYS, null);
		theme.setDefaultValue(KEY_DECORATORS_SELECTION_PAINT_, ALL_SEL_SUB_KEYS, null);
		theme.setDefaultValue(KEY_DECORATORS_SELECTION_INSTALL_IN_LAYER, new Integer(30));

		theme.setDefaultValue(KEY_DECORATORS_GRIDLINES_MAX_PAINT_WIDTH, null);
		theme.setDefaultValue(KEY_DECORATORS_GRIDLINES_INSTALL_IN_LAYER, new Integer(50));

		theme.setDefaultValue(KEY_DECORATORS_ACTIVITY_VIEWS_INSTALL_IN_LAYER, new Integer(100));

		theme.setDefaultValue(KEY_DECORATORS_MULTI_SELECT_RECTANGLE_INSTALL_IN_LAYER, new Integer(110));

		// The default key is given its value before the 45 state keys under the same folder are
		// pointed at it through a ThemeKeyLink. The state keys therefore follow the default key
		// instead of holding their own copy.
		theme.setDefaultValue(KEY_DECORATORS_CELL_LABEL_BACKGROUND_DEFAULT, null);
		theme.setDefaultValue(KEY_DECORATORS_CELL_LABEL_BACKGROUND_, CELL_LABEL_SUB_KEYS, new Object[] {new ThemeKeyLink(KEY_DECORATORS_CELL_LABEL_BACKGROUND_DEFAULT)});
		// The label foreground, font, underline and date format follow the same default-then-link
		// pattern as the background. Here the default keys hold black, a plain 11-point SansSerif
		// font, 0 and the pattern "d".
		theme.setDefaultValue(KEY_DECORATORS_CELL_LABEL_FOREGROUND_DEFAULT, Color.BLACK);
		theme.setDefaultValue(KEY_DECORATORS_CELL_LABEL_FOREGROUND_, CELL_LABEL_SUB_KEYS, new Object[] {new ThemeKeyLink(KEY_DECORATORS_CELL_LABEL_FOREGROUND_DEFAULT)});
		theme.setDefaultValue(KEY_DECORATORS_CELL_LABEL_FONT_DEFAULT, new Font("SansSerif", Font.PLAIN, 11));
		theme.setDefaultValue(KEY_DECORATORS_CELL_LABEL_FONT_, CELL_LABEL_SUB_KEYS, new Object[] {new ThemeKeyLink(KEY_DECORATORS_CELL_LABEL_FONT_DEFAULT)});
		theme.setDefaultValue(KEY_DECORATORS_CELL_LABEL_UNDERLINE_DEFAULT, new Integer(0));
		theme.setDefaultValue(KEY_DECORATORS_CELL_LABEL_UNDERLINE_, CELL_LABEL_SUB_KEYS, new Object[] {new ThemeKeyLink(KEY_DECORATORS_CELL_LABEL_UNDERLINE_DEFAULT)});
		// "d" is the SimpleDateFormat pattern for the day of the month without padding, so 5
		// prints as "5", not "05".
		theme.setDefaultValue(KEY_DECORATORS_CELL_LABEL_DATE_FORMAT_DEFAULT, new DateFormatList("d"));
		theme.setDefaultValue(KEY_DECORATORS_CELL_LABEL_DATE_FORMAT_, CELL_LABEL_SUB_KEYS, new Object[] {new ThemeKeyLink(KEY_DECORATORS_CELL_LABEL_DATE_FORMAT_DEFAULT)});
		// One AtFraction(0.5f) is supplied for both the x and y leaves.
		theme.setDefaultValue(KEY_DECORATORS_CELL_LABEL_TEXT_ALIGNMENT_, X_Y_SUB_KEYS, new Object[] {new AtFraction(0.5f)});
		// The bounds are built from anchored numbers: three offsets of 0 and an AtStart of 14 for
		// the last coordinate.
		theme.setDefaultValue(KEY_DECORATORS_CELL_LABEL_BOUNDS, new AbsRect(new AtStart(0), new AtStart(0), new AtEnd(0), new AtStart(14)));
		theme.setDefaultValue(KEY_DECORATORS_CELL_LABEL_INSTALL_IN_LAYER, null);
		theme.setDefaultValue(KEY_DECORATORS_CELL_LABEL_ANTI_ALIAS, Boolean.FALSE);

		theme.setDefaultValue(KEY_DECORATORS_OCCUPIED_ROUND_TO_RANGE, null);
		theme.setDefaultValue(KEY_DECORATORS_OCCUPIED_FILL, Color.LIGHT_GRAY);
		theme.setDefaultValue(KEY_DECORATORS_OCCUPIED_NOT_FILL, Color.WHITE);
		theme.setDefaultValue(KEY_DECORATORS_OCCUPIED_OUTLINE, Color.GRAY);
		theme.setDefaultValue(KEY_DECORATORS_OCCUPIED_BOUNDS, null);
		theme.setDefaultValue(KEY_DECORATORS_OCCUPIED_MERGE_OVERLAPPING, Boolean.TRUE);
		theme.setDefaultValue(KEY_DECORATORS_OCCUPIED_INSTALL_IN_LAYER, null);

		theme.setDefaultValue(KEY_DECORATORS_NO_FIT_INSTALL_IN_LAYER, new Integer(120));

		theme.setDefaultValue(KEY_DECORATORS_EVEN_FILL_RANGE_TYPE, null);
		theme.setDefaultValue(KEY_DECORATORS_EVEN_FILL_PAINT, null);
		theme.setDefaultValue(KEY_DECORATORS_EVEN_FILL_INSTALL_IN_LAYER, null);

		// The segment folder gets one list default, a single GridSegment built with an AtFixed(1),
		// across the PrimaryDim# and SecondaryDim# list keys.
		theme.setDefaultValueAsList(KEY_GRID_SEGMENTS_, SEGMENT_SUB_LIST_KEYS, new Object[] {new GridSegment(1, new AtFixed(1), null, null)});
		theme.setDefaultValue(KEY_GRID_EXPAND_PRIMARY_DIM, Boolean.TRUE);
		theme.setDefaultValue(KEY_GRID_EXPAND_SECONDARY_DIM, Boolean.TRUE);
		// Each grid line list key is built by appending one GRIDLINE_DIM_SUB_LIST_KEYS entry to
		// the folder. Each list holds one GridLineRepetition with its own colour: the first two
		// use (230, 230, 230) and the SubDim# list uses (240, 240, 255).
		theme.setDefaultValueAsList(KEY_GRID_GRIDLINES_ + GRIDLINE_DIM_SUB_LIST_KEYS[0], new Object[] {new GridLineRepetition(0, 1, 1, new Color(230, 230, 230))});
		theme.setDefaultValueAsList(KEY_GRID_GRIDLINES_ + GRIDLINE_DIM_SUB_LIST_KEYS[1], new Object[] {new GridLineRepetition(0, 1, 1, new Color(230, 230, 230))});
		theme.setDefaultValueAsList(KEY_GRID_GRIDLINES_ + GRIDLINE_DIM_SUB_LIST_KEYS[2], new Object[] {new GridLineRepetition(0, 1, new AtStart(1), new AtEnd(-2), 1, new Color(240, 240, 255))});

		theme.setDefaultValue(KEY_HEADER_, CORNER_EXPAND_SUB_KEYS, null);
		theme.setDefaultValue(KEY_HEADER_, BG_SUB_KEYS, null);
		theme.setDefaultValue(KEY_HEADER_, AA_SUB_KEYS, null);
		theme.setDefaultValue(KEY_HEADER_, LAB_ROT_SUB_KEYS, null);
		// The numbered header lists default to a null list, unlike the grid lists above, which
		// start with one entry.
		theme.setDefaultValueAsList(KEY_HEADER_, CELL_DEC_SUB_KEYS, null);
		theme.setDefaultValueAsList(KEY_HEADER_, HEADER_LINES_SUB_KEYS, null);
		theme.setDefaultValue(KEY_HEADER_CORNERS_, CORNER_SUB_KEYS, null);

		// Min, preferred and max are matched by position to M_P_M_SUB_KEYS. The popup starts at
		// 100 × 100 and is capped at 200 × 500, with no preferred size.
		theme.setDefaultValue(KEY_COMBO_POPUP_SIZE_, M_P_M_SUB_KEYS, new Object[] {new Dimension(100, 100), null, new Dimension(200, 500)});
		// The day and custom formats default to null. getSimpleDateFormat then returns null for
		// them, and callers must handle that case.
		theme.setDefaultValue(KEY_COMBO_DATEFORMAT_ + "day", null);
		// The quotes mark literal text in SimpleDateFormat. This pattern prints "Week " and the
		// two-digit week of year, then " of " and the four-digit year.
		theme.setDefaultValue(KEY_COMBO_DATEFORMAT_ + "week", new DateFormatList("'Week 'ww' of 'yyyy"));
		// Prints the full month name, a literal " -", then the two-digit year.
		theme.setDefaultValue(KEY_COMBO_DATEFORMAT_ + "month", new DateFormatList("MMMM' -'yy"));
		theme.setDefaultValue(KEY_COMBO_DATEFORMAT_ + "yearMonths", new DateFormatList("'Year' yyyy"));
		theme.setDefaultValue(KEY_COMBO_DATEFORMAT_ + "yearWeeks", new DateFormatList("'Year' yyyy '(weeks)'"));
		theme.setDefaultValue(KEY_COMBO_DATEFORMAT_ + "custom", null);
		theme.setDefaultValue(KEY_COMBO_DATEFORMAT_DEFAULT_TIME_STYLE, null);
		theme.setDefaultValue(KEY_COMBO_DATEFORMAT_DEFAULT_DATE_STYLE, new Integer(DateFormat.MEDIUM));
		// The leaf names are given inline instead of through a sub-key constant. The two values
		// are matched to "start" and "end" by position, and the end prefix is a dash with two
		// spaces on each side.
		theme.setDefaultValue(KEY_COMBO_CUSTOM_PREFIX_, new String[] {"start", "end"}, new Object[] {"", "  -  "});
		theme.setDefaultValue(KEY_COMBO_BUTTONS_SHOW_ARROWS, Boolean.TRUE);
		theme.setDefaultValue(KEY_COMBO_BUTTONS_SHOW_HOME, Boolean.TRUE);
		theme.setDefaultValue(KEY_COMBO_NO_DATE_TEXT, "<Select Date>");
		theme.setDefaultValue(KEY_COMBO_POPUP_BORDER, null);
		theme.setDefaultValue(KEY_COMBO_BORDER, null);
		theme.setDefaultValue(KEY_COMBO_ADD_FIELD, null);
		theme.setDefaultValue(KEY_COMBO_ADD_AMOUNT, new Integer(1));
		// Calendar.DAY_OF_YEAR is the value of the "Day" entry in ADD_FIELD_NVPS, so the custom
		// range steps one day at a time by default.
		theme.setDefaultValue(KEY_COMBO_CUSTOM_RANGE_ADD_FIELD, new Integer(Calendar.DAY_OF_YEAR));
		theme.setDefaultValue(KEY_COMBO_CUSTOM_RANGE_MIN_TYPE, new Integer(44));

		theme.setDefaultValue(KEY_COMBO_EDITOR_BORDER, null);
		theme.setDefaultValue(KEY_COMBO_EDITOR_FONT, null);
		theme.setDefaultValue(KEY_COMBO_EDITOR_FOREGROUND, null);
		theme.setDefaultValue(KEY_COMBO_EDITOR_HIDE_END_DATE, null);
		theme.setDefaultValue(KEY_COMBO_EDITOR_ANTI_ALIAS, null);
		// Lenient parsing is the only editor setting with a non-null default.
		theme.setDefaultValue(KEY_COMBO_EDITOR_PARSE_LENIENT, Boolean.TRUE);

		theme.setDefaultValue(KEY_COMBO_BUTTONS_BORDER, null);
		theme.setDefaultValue(KEY_COMBO_BUTTONS_CONTENT_AREA_FILLED, null);
		theme.setDefaultValue(KEY_COMBO_BUTTONS_OPAQUE, null);
		theme.setDefaultValue(KEY_COMBO_BUTTONS_DIVIDER_WIDTH, null);
		theme.setDefaultValue(KEY_COMBO_BUTTONS_DIVIDER_COLOR, null);
		theme.setDefaultValue(KEY_COMBO_BUTTONS_ARROW_COLOR, null);
		theme.setDefaultValue(KEY_COMBO_BUTTONS_ARROW_SHADOW_COLOR, null);
		theme.setDefaultValue(KEY_COMBO_BUTTONS_BIG_INSETS, null);
		theme.setDefaultValue(KEY_COMBO_BUTTONS_SMALL_INSETS, null);
		theme.setDefaultValue(KEY_COMBO_BUTTONS_DROP_ARROW_SIZE, null);
		theme.setDefaultValue(KEY_COMBO_BUTTONS_LEFT_RIGHT_ARROW_SIZE, null);
		theme.setDefaultValue(KEY_COMBO_BUTTONS_HOME_ARROW_SIZE, null);
		theme.setDefaultValue(KEY_COMBO_BUTTONS_HOME_ARROW_GAP, null);


		theme.setDefaultValue(KEY_LAYOUTS_BROKER, null);
		// The default auto-install list holds three of the four allowed layout classes:
		// HideLayout, FlexGridLayout and TimeBoundsLayout, in that order. ActivityLayout is
		// allowed but not installed by default.
		theme.setDefaultValueAsList(KEY_LAYOUTS_AUTO_INSTALL, new Object[] {new HideLayout(), new FlexGridLayout(), new TimeBoundsLayout()});

		// Called last, after every capability and default above is registered, so it works with
		// the complete set. Defaults added below this call would come too late for it.
		transferDefaultsToTheme();
	}

	/**
	 * Builds the full default theme through this() and then registers it with Themes under the
	 * given name. The instance is therefore registered only once construction has finished.
	 */
	public CalendarTheme(String themeName)
	{
		this();
		Themes.setTheme(themeName, this);
	}

	/**
	 * Looks up the locale stored under <code>KEY_GENERIC_LOCALE</code> and returns it. If there is no locale
	 * in the theme <code>Locale.getDefault()</code> is returned.
	 * @return The theme locale. Never null.
	 */
	public Locale getLocale()
	{
		Object value;
		// The value is read once into a local variable, so the null test and the cast use the same
		// lookup.
		if ((value = getValue(KEY_GENERIC_LOCALE)) == null)
			return Locale.getDefault();

		// The cast assumes the stored value is a Locale, which is the only non-null class the
		// constructor registers for this key.
		return (Locale)value;
	}

	/**
	 * Looks up the time zone stored under <code>KEY_GENERIC_TIME_ZONE</code> and returns it. If there is no time zone
	 * in the theme <code>TimeZone.getDefault()</code> is returned.
	 * @return The theme time zone. Never null.
	 */
	public TimeZone getTimeZone()
	{
		Object value;
		if ((value = getValue(KEY_GENERIC_TIME_ZONE)) == null)
			return TimeZone.getDefault();

		// As in getLocale, a non-null value is cast directly to TimeZone, the class registered for
		// this key.
		return (TimeZone)value;
	}

	/**
	 * Creates a java.util.Calendar with locale, timezone and minimal days in first week set according to theme settings.
	 * @return A new calendar
	 */
	public Calendar createCalendar()
	{
		Calendar calendar;
		// Time zone and locale come from the two accessors above, so a theme that leaves them null
		// gets a calendar for the JVM default zone and locale.
		calendar = DateUtil.createCalendar(getTimeZone(), getLocale());

		Integer value;
		// The first-week setting is applied only when the theme holds a value. With 4, for
		// example, week one is the first week with at least four days in the new year; with null,
		// the locale's own rule stays in place.
		if ((value = (Integer)getValue(KEY_GENERIC_MINIMAL_DAYS_IN_FIRST_WEEK)) != null)
			calendar.setMinimalDaysInFirstWeek(value.intValue());

		return calendar;
	}

	public PlaceRect getPlaceRect(String key)
	{
		// The value is cast with no check. A key holding some other type throws ClassCastException
		// here.
		return (PlaceRect)getValue(key);
	}

	public SimpleDateFormat getSimpleDateFormat(String key)
	{
		DateFormatList value;
		// The value is converted only when present. The theme locale is passed in, so month and
		// day names come out in that locale.
		if ((value = (DateFormatList)getValue(key)) != null)
			return value.toSimpleDateFormat(getLocale());

		return null;
	}

	public boolean equals(Object obj)
	{
		// Both conditions are needed: the object must be a CalendarTheme, and the inherited
		// comparison must also succeed.
		if (obj instanceof CalendarTheme && super.equals(obj))
			return true;

		return false;
	}

	public String toString()
	{
		// String.valueOf turns a null name into the text "null". The constructor's default name is
		// "NO_NAME".
		return String.valueOf(getValue(KEY_NAME));
	}

	// Loads a class by name, turning a missing class into a NoClassDefFoundError.
	static Class classForName(String className)
	{
		try {
			// Class.forName also initializes the loaded class, so a failure in that class's static
			// setup surfaces here as well.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// initCause returns Throwable, hence the cast. It keeps the original
			// ClassNotFoundException as the cause of the error thrown from static initialization
			// or the constructor.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
