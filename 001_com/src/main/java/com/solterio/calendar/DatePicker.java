/*
 * Implements a combo-box-style Swing panel whose formatted text field shows the range selected in
 * a DefaultDateArea; that area sits in a DateAreaContainer which is shown inside a JPopupMenu. The
 * date area holds the selection: setSelectedRange writes to it, getSelectedRange reads from it,
 * and the panel listens for its change events to close the popup and rebuild the editor text
 * through refreshEditor. Typed text flows back when the editor loses focus, through
 * applyEditorText, which cuts the text at the character offsets refreshEditor last recorded.
 * Optional drop-down, left/right and home buttons share one GridBagLayout row with the editor.
 * Most appearance setters either rebuild those buttons or discard the popup so that the next open
 * recreates it with the new settings.
 */
package com.solterio.calendar;

import com.solterio.ashape.interaction.InteractionListener;
import com.solterio.calendar.datearea.ActivityDragResizeListener;
import com.solterio.calendar.datearea.ActivityMoveListener;
import com.solterio.calendar.datearea.DateAreaContainer;
import com.solterio.calendar.datearea.DefaultDateArea;
import com.solterio.util.MigUtil;
import com.solterio.util.dates.DateChangeEvent;
import com.solterio.util.dates.DateChangeListener;
import com.solterio.util.dates.DateFormatList;
import com.solterio.util.dates.DateRange;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.DateUtil;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.dates.MutableDateRange;
import com.solterio.util.gfx.ArrowPainter;
import com.solterio.util.gfx.ComboFormattedTextField;
import com.solterio.util.gfx.DualArrowPainter;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.PainterButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

/**
 * A combo box like component with a formatted text editor for a date or date range and
 * a popup that shows a DateAreaContainer for selecting the date or range.
 * <p>
 * Optional buttons can move the selected range backwards/forwards or select the range
 * of the current time.
 */
public class DatePicker extends JPanel implements DateChangeListener, ActionListener, FocusListener, KeyListener, MouseListener, PopupMenuListener
{
	/**
	 * Lower bound that createPopup uses for the computed preferred popup size when no minimum
	 * popup size is set.
	 */
	private static final Dimension ZERO_SIZE = new Dimension(0,0);
	/**
	 * Upper bound that createPopup uses when no maximum popup size is set, large enough that
	 * Math.min leaves the computed width and height unchanged.
	 */
	private static final Dimension UNBOUNDED_SIZE = new Dimension(1073741813, 1073741813);
	/**
	 * Shared by every GridBagConstraints in this panel, so no cell gets extra padding.
	 */
	private static final Insets NO_INSETS = new Insets(0, 0, 0, 0);

	/**
	 * Built lazily by createPopup and reset to null by destroyPopup; while it is null, the next
	 * setPopupVisible(true) builds a fresh popup from the current border and size settings.
	 */
	private JPopupMenu popup = null;

	/**
	 * Filled lazily by getDateAreaContainer; while it is null, getSelectedRange returns null
	 * instead of creating a default container.
	 */
	private DateAreaContainer dateAreaContainer = null;

	private PainterButton homeButton = null;
	private PainterButton leftButton = null;
	private PainterButton rightButton = null;
	private JButton dropDownButton = null;
	private JComponent dropDownDivider = null;
	private JComponent homeDivider = null;
	private JComponent leftDivider = null;
	private JComponent rightDivider = null;
	/**
	 * Set both by setPopupVisible(false) and by popupMenuWillBecomeInvisible, so closes that
	 * bypass setPopupVisible are also recorded for the 300 ms reopen guard.
	 */
	private long lastPopupClosedTime = 0;
	/**
	 * Passed as the minimum type when applyEditorText builds a start/end range from typed text.
	 */
	private int customRangeMinType = 44;
	private Dimension minimumPopupSize = new Dimension(50, 50);
	private Dimension preferredPopupSize = null;
	private Dimension maximumPopupSize = null;
	/**
	 * Indexed by range type minus 40, so only types 40 through 49 fit; the default false means
	 * that type is shown as one string.
	 */
	private boolean[] oneStringDisabled = new boolean[10];
	/**
	 * Maps an Integer range type to a DateFormatList; a mapping wins over the default date and
	 * time styles, both for display and for parsing.
	 */
	private final HashMap rangeFormats = new HashMap();
	/**
	 * Null means the style is not used; getDisplayFormat combines the two styles to choose a date,
	 * time or date-time format.
	 */
	private Integer defaultTimeStyle = null;
	private Integer defaultDateStyle = null;
	private String noDateSelectedText = "<Select Date>";
	private String customRangeStartPrefix = "";
	private String customRangeEndPrefix = " to ";
	private int customRangeAddField = 6;
	/**
	 * When null, addDate falls back to customRangeAddField for type 48 and to the range type's own
	 * calendar field for other types.
	 */
	private Integer rangeAddField = null;
	/**
	 * Kept at 1 or more by setRangeAddAmount; callers supply the sign, with left and Up negative
	 * and right and Down positive.
	 */
	private int rangeAddAmount = 1;
	private boolean hideEndDate = false;
	/**
	 * Text that last parsed or was last shown; focusLost puts it back into the editor when
	 * applyEditorText fails.
	 */
	private String lastValidText = null;
	private boolean editorParsingLenient = true;
	/**
	 * True until setDateAreaContainer receives a non-null container; refreshEditor uses it to
	 * choose between the not-connected placeholder and noDateSelectedText.
	 */
	private boolean noContainerConnected = true;

	private final ComboFormattedTextField editor;
	/**
	 * Offsets of the start date inside the editor text; refreshEditor writes them for start/end
	 * display and applyEditorText reads them to cut the typed text apart.
	 */
	private int startTextStart = -1;
	private int startTextEnd = -1;
	/**
	 * The end date offsets are -1 when the end date is hidden, which tells applyEditorText to
	 * derive the end from hiddenEndSpan instead.
	 */
	private int endTextStart = -1;
	private int endTextEnd = -1;
	/**
	 * Span in milliseconds of the range last shown with a hidden end date; null whenever the end
	 * date is shown.
	 */
	private Long hiddenEndSpan = null;

	// UI delegate stuff
	private Border popupBorder = null;
	/**
	 * Each of these borders is null until set; the matching get...UI method then supplies a
	 * default chosen from the look-and-feel name.
	 */
	private Border buttonsBorder = null;
	private Border comboBorder = null;
	private Border editorBorder = null;

	// UI Flags
	private Boolean buttonContentAreaFilled = null;
	private Boolean buttonsOpaque = null;

	// UI Ints
	private Integer buttonsDividerWidth = null;

	private Color buttonsDividerColor = null;
	private Color arrowColor = null;
	private Color arrowShadowColor = null;

	private Insets bigButtonsInsets = null;
	private Insets leftRightButtonInsets = null;

	private Integer dropDownArrowSize = null;
	private Integer leftRightArrowSize = null;
	private Integer homeArrowSize = null;
	private Integer homeArrowGap = null;

	/**
	 * A scroll request saved by scrollToShowRange while the popup is hidden; setPopupVisible(true)
	 * replays it once and then clears it.
	 */
	private transient DateRangeI pendingScrollRange = null;
	private transient float pendingStartOffset = 0;
	private transient float pendingEndOffset = 0;

	/**
	 * Creates the component with default layout.
	 */
	public DatePicker()
	{
		// The editor takes column 0 with weight 1, so it gets all spare width; the buttons and
		// dividers use columns 1 to 8 with zero weight.
		setLayout(new GridBagLayout());

		setBorder(getComboBorderUI());

		editor = createEditor();
		add(editor, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, NO_INSETS, 0, 0));

		// At this point no container exists, so getSelectedRange returns null and the editor shows
		// the not-connected placeholder.
		refreshEditor();

		setDropDownButtonVisible(true);
	}

	/**
	 * Returns the background color of this component. <p>
	 * Returns the editor's background color if there is an editor.
	 *
	 * @return the background color
	 * @see java.awt.Component#getBackground
	 */
	public Color getBackground()
	{
		// The final editor field is still null during calls made from the JPanel constructor, so
		// the panel's own color is returned then.
		if (editor != null)
			return editor.getBackground();
		return super.getBackground();
	}

	/**
	 * Returns the editor of this component.
	 *
	 * @return the text field used in the combo
	 */
	public JTextField getEditor()
	{
		return editor;
	}

	/**
	 * Returns whether the popup is showing
	 *
	 * @return <code>true</code> if the popup is visible (currently opened), <code>false</code> otherwise
	 * @see #setPopupVisible
	 */
	public boolean isPopupVisible()
	{
		if (popup != null && popup.isVisible())
			return true;
		return false;
	}

	/**
	 * Displays or hides the popup of this combo box depending on <code>visible</code>.
	 *
	 * @param visible true shows the popup, false hides it
	 * @see #isPopupVisible
	 */
	public boolean setPopupVisible(boolean visible)
	{
		// Clears the date area's type 0 selection on every call, whether opening or closing; the
		// picked range lives under type 2, which these methods do not touch here.
		getDateAreaContainer().getDateArea().setDateRangeSelection(null, 0, true);

		if (visible)
		{
			// Prevent reopening right after the popup was closed
			if (System.currentTimeMillis() - lastPopupClosedTime < 300)
				return false;

			if (popup == null)
				createPopup();

			// Places the popup's top-left corner at the panel's bottom-left corner, directly under
			// the combo.
			popup.show(this, 0, getSize().height);
			popup.requestFocusInWindow();
			getDateAreaContainer().revalidate();
			getDateAreaContainer().repaint();

			// The saved scroll is replayed only after the popup has been shown and the container
			// revalidated; it is then cleared so that it runs once.
			if (pendingScrollRange != null)
			{
				getDateAreaContainer().scrollToShowRange(pendingScrollRange, pendingStartOffset, pendingEndOffset);

				pendingScrollRange = null;
			}
		}
		else
		{
			if (popup != null)
			{
				popup.setVisible(false);
				lastPopupClosedTime = System.currentTimeMillis();
			}
		}

		// The result reflects the real showing state, so it is also false when the popup was
		// hidden or never built.
		if (popup != null && popup.isShowing())
			return true;
		return false;
	}

	/**
	 * Scrolls the DateArea to show the specified date range. If the popup
	 * is not already visible, the request will be stored until it is displayed.
	 *
	 * @param range       The range that should be made visible by scrolling.
	 * @param startOffset Passed on to the DateAreaContainer.
	 * @param endOffset   Passed on to the DateAreaContainer.
	 */
	public void scrollToShowRange(DateRangeI range, float startOffset, float endOffset)
	{
		// When the popup is visible, scrolls at once and drops any stale saved request; otherwise
		// it overwrites any earlier saved request, so only the latest one is replayed.
		if (isPopupVisible())
		{
			getDateAreaContainer().scrollToShowRange(range, startOffset, endOffset);
			pendingScrollRange = null;
		}
		else
		{
			pendingScrollRange = range;
			pendingStartOffset = startOffset;
			pendingEndOffset = endOffset;
		}
	}

	protected void createPopup()
	{
		// Any existing popup is discarded first, so each call yields one popup with the listener
		// registered once.
		if (popup != null)
			destroyPopup();

		popup = new JPopupMenu();

		Border l_popupBorder;
		if ((l_popupBorder = getPopupBorder()) != null)
			popup.setBorder(l_popupBorder);

		Dimension l_minDim;
		if ((l_minDim = getMinimumPopupSize()) != null)
			popup.setMinimumSize(l_minDim);

		Dimension l_maxDim;
		if ((l_maxDim = getMaximumPopupSize()) != null)
			popup.setMaximumSize(l_maxDim);

		Dimension l_prefDim;
		// Without an explicit preferred size, the container's preferred size plus the popup insets
		// is clamped between the minimum and maximum sizes; for example, a 300x200 container with
		// 1-pixel insets, a 50x50 minimum and no maximum gives 302x202.
		if ((l_prefDim = getPreferredPopupSize()) == null)
		{
			Dimension l_dim = getDateAreaContainer().getPreferredSize();
			Insets insets = popup.getInsets();
			Dimension min = l_minDim != null ? l_minDim : ZERO_SIZE;
			Dimension max = l_maxDim != null ? l_maxDim : UNBOUNDED_SIZE;
			int prefW = Math.min(Math.max(l_dim.width + insets.left + insets.right, min.width), max.width);
			int prefH = Math.min(Math.max(l_dim.height + insets.top + insets.bottom, min.height), max.height);
			l_prefDim = new Dimension(prefW, prefH);
		}
		popup.setPreferredSize(l_prefDim);

		// The same container instance is added to each newly built popup; Swing removes it from
		// any previous parent when it is added.
		popup.add(getDateAreaContainer());

		// Lets popupMenuWillBecomeInvisible stamp lastPopupClosedTime when the popup closes on its
		// own, for example on a click outside it.
		popup.addPopupMenuListener(this);
	}

	protected void destroyPopup()
	{
		if (popup != null)
		{
			// Callers invoke this whenever a setting read by createPopup changes, which forces a
			// rebuild on the next open; the listener is detached so the discarded popup no longer
			// reports to this panel.
			popup.removePopupMenuListener(this);
			if (isPopupVisible())
				setPopupVisible(false);
			popup = null;
		}
	}

	private boolean applyEditorText()
	{
		// Parses the editor text back into a range and selects it; it returns false, leaving the
		// selection unchanged, when pre-parsing yields null, nothing is selected, or parsing
		// fails.
		String lastEditorText = editor.getText();
		if (editor.getText().trim().length() < 0 || lastEditorText == null)
			return false;

		String nowText;

		// preParseEditorValue is an overridable hook; a null result aborts the apply, and
		// focusLost then restores lastValidText.
		if ((nowText = preParseEditorValue(lastEditorText)) == null)
			return false;

		DateRangeI currentRange;
		if ((currentRange = getSelectedRange()) == null)
			return false;

		int oldType = currentRange.getRangeType();
		TimeZone tz = currentRange.getTimeZone();

		// Must mirror the same test in refreshEditor, because the text layout (whole string or
		// start/end parts) depends on which branch was used to display it.
		if (oldType != 48 && getShowOneStringForRangeType(oldType))
		{
			try
			{
				// The whole text is parsed against the current start time as reference date, and a
				// new DateRange of the old type with count 1 is built in the old range's time
				// zone.
				Date date = parseRangeText(nowText, currentRange.getStartTime(), oldType, tz);
				DateRangeI newRange = new DateRange(date.getTime(), oldType, 1, currentRange.getTimeZone(), getLocale());
				setSelectedRange(newRange);
			}
			catch (ParseException pe)
			{
				// A failed parse returns false, so focusLost puts the last valid text back into
				// the editor.
				pe.printStackTrace();
				return false;
			}
		}
		else
		{
			// Cuts at the offsets recorded by refreshEditor; the mask formatter accepts only
			// digits and refuses invalid edits, which keeps each literal character in place so the
			// offsets still line up.
			String start = nowText.substring(startTextStart, startTextEnd);
			String end = this.endTextStart != -1 && endTextEnd != -1 ? nowText.substring(this.endTextStart, endTextEnd) : null;

			long statTime;
			long endTime;

			try
			{
				// Both halves are parsed with the format of type 48, each against the matching
				// bound of the old range as its reference date.
				Date date = parseRangeText(start, currentRange.getStartTime(), 48, tz);
				statTime = date.getTime();

				// With the end date hidden, end = parsed start + hiddenEndSpan, so the previous
				// duration is kept; for example, with a span of 3,600,000 ms and a start parsed as
				// T, the end becomes T + 3,600,000.
				endTime = end != null ? parseRangeText(end, currentRange.getEndTime(), 48, tz).getTime() : statTime + hiddenEndSpan.longValue();
			}
			catch (ParseException pe)
			{
				return false;
			}

			DateRangeI newRange = new ImmutableDateRange(statTime, endTime, false, customRangeMinType, currentRange.getTimeZone(), getLocale());
			setSelectedRange(newRange);
		}

		// Reached only on success; every failure path returns earlier and leaves the previous
		// value for focusLost to restore.
		lastValidText = nowText;
		return true;
	}

	/**
	 * Hook for subclasses to rewrite the editor text before applyEditorText parses it; returning
	 * null makes the apply fail. The default returns the text unchanged.
	 */
	protected String preParseEditorValue(String editorValue)
	{
		return editorValue;
	}

	private void refreshEditor()
	{
		// Rebuilds the editor text and its mask from the selected range; the constructor,
		// setDateAreaContainer, the display setters and dateRangeChanged call it.
		DateRangeI currentRange = getSelectedRange();

		String dateString;
		DateFormat format;
		if (currentRange == null)
		{
			// With no range, the formatter is removed so the placeholder text can be shown without
			// a digit mask.
			editor.setFormatterFactory(null);
			editor.setText(noContainerConnected ? "No DateAreaContainer Connected!" : getNoDateSelectedText());
			return;
		}
		else
		{
			int type = currentRange.getRangeType();
			format = getDisplayFormat(type, currentRange.getTimeZone());

			if (type != 48 && getShowOneStringForRangeType(type))
			{
				// In one-string mode only the start time is formatted, and the offset fields are
				// left unchanged because applyEditorText does not read them on that path.
				dateString = format.format(currentRange.getStartTime());
			}
			else
			{
				Date start = currentRange.getStartTime();
				Date end = currentRange.getEndTime();

				String startPrefix = getCustomRangeStartPrefix();
				String endPrefix = getCustomRangeEndPrefix();

				String startDate = format.format(start);
				String endDate = format.format(end);

				// For example, with an empty start prefix, the end prefix " to " and two
				// 11-character dates, the start spans 0 to 11, the end spans 15 to 26, and the
				// full text is 26 characters long.
				startTextStart = startPrefix.length();
				startTextEnd = startTextStart + startDate.length();

				if (isHideEndDate())
				{
					endTextStart = -1;
					endTextEnd = -1;
					// Stores the span that applyEditorText adds to a newly typed start, because
					// the end date no longer appears in the text.
					hiddenEndSpan = new Long(currentRange.getMillisSpanned(false, false));
					dateString = startPrefix + startDate;
				}
				else
				{
					endTextStart = startTextEnd + endPrefix.length();
					endTextEnd = endTextStart + endDate.length();
					hiddenEndSpan = null;
					dateString = startPrefix + startDate + endPrefix + endDate;
				}
			}
		}

		// Escape the mask characters and turn digits into editable positions
		char[] chars = dateString.toCharArray();
		StringBuffer maskSB = new StringBuffer(chars.length + 5);
		for (int i = 0; i < chars.length; i++)
		{
			char c = chars[i];
			// MaskFormatter reads these characters as mask codes, so each one is quoted to stay
			// literal, while each digit becomes an editable # slot; for example, "10:30 AM"
			// becomes the mask "##:## 'AM".
			if (c == 'A' || c == 'U' || c == 'L' || c == '?' || c == '*')
				maskSB.append('\'').append(c);
			else if (Character.isDigit(c))
				maskSB.append('#');
			else
				maskSB.append(c);
		}

		try
		{
			MaskFormatter maskFormatter = new MaskFormatter(maskSB.toString());
			// Using the current text as placeholder fills every slot with the current digits; with
			// only digits valid and invalid edits refused, the length and separators cannot
			// change.
			maskFormatter.setPlaceholderCharacter('_');
			maskFormatter.setPlaceholder(dateString);
			maskFormatter.setValidCharacters("0123456789");
			maskFormatter.setAllowsInvalid(false);

			editor.setFormatterFactory(new DefaultFormatterFactory(maskFormatter));

		}
		catch (ParseException pe)
		{
			// A text the MaskFormatter rejects is reported as an IllegalArgumentException that
			// names the display format.
			throw new IllegalArgumentException("Wrong format: " + format);
		}

		editor.setValue(dateString);
		lastValidText = dateString;
	}

	/**
	 * A DateFormatList set for the type is used only when a reference date exists. Otherwise the
	 * display format's pattern is wrapped in a DateFormatList, and a non-pattern DateFormat parses
	 * directly with the leniency setting.
	 */
	private Date parseRangeText(String dateString, Date refDate, int atType, TimeZone tz) throws ParseException
	{
		DateFormatList rangeFormat;

		if (refDate != null && (rangeFormat = getRangeFormat(atType)) != null)
		{
			return rangeFormat.parse(dateString, refDate, isEditorParsingLenient());
		}
		else
		{
			DateFormat displayFormat = getDisplayFormat(atType, tz);

			if (displayFormat instanceof SimpleDateFormat)
				return new DateFormatList(((SimpleDateFormat) displayFormat).toPattern(), getLocale()).parse(dateString, refDate, isEditorParsingLenient());

			displayFormat.setLenient(isEditorParsingLenient());
			return displayFormat.parse(dateString);
		}
	}

	private DateFormat getDisplayFormat(int atType, TimeZone tz)
	{
		DateFormatList rangeFormat;
		// A configured range format is returned as is, without the time zone applied; only the
		// style-based formats below get the zone.
		if ((rangeFormat = getRangeFormat(atType)) != null)
			return rangeFormat.toSimpleDateFormat(null);

		Integer defaultTimeStyle = getDefaultTimeStyle();
		Integer defaultDateStyle = getDefaultDateStyle();

		DateFormat displayFormat;
		// Both styles null gives a MEDIUM date format, a time style alone gives a time-only
		// format, and both styles give a date-time format; a date style alone gives a date format
		// in that style.
		if (defaultTimeStyle == null)
			displayFormat = DateFormat.getDateInstance(defaultDateStyle != null ? defaultDateStyle.intValue() : DateFormat.MEDIUM, getLocale());
		else
			if (defaultDateStyle == null)
				displayFormat = DateFormat.getTimeInstance(defaultTimeStyle.intValue(), getLocale());
			else
				displayFormat = DateFormat.getDateTimeInstance(defaultDateStyle.intValue(), defaultTimeStyle.intValue(), getLocale());

		if (tz != null)
			displayFormat.setTimeZone(tz);

		return displayFormat;
	}

	/**
	 * The calendar field will be used to move the selected range if the left or right buttons or
	 * the arrow keys are used to add dates.
	 *
	 * @return The field that will changed when changing the date
	 */
	public Integer getRangeAddField()
	{
		return rangeAddField;
	}

	/**
	 * The calendar field will be used to move the selected range if the left or right buttons or
	 * the arrow keys are used to add dates.
	 *
	 * @param rangeAddField The field that will changed when changing the date
	 */
	public void setRangeAddField(Integer rangeAddField)
	{
		this.rangeAddField = rangeAddField;
	}

	/**
	 * Returns how many units will be added (+/-) by the add
	 * functionalities.
	 *
	 * @return Amount of time  that will be add
	 */
	public int getRangeAddAmount()
	{
		return rangeAddAmount;
	}

	/**
	 * Sets how many units will be added (+/-) by the add
	 * functionalities.
	 *
	 * @param rangeAddAmount Amount of time  that will be add
	 */
	public void setRangeAddAmount(int rangeAddAmount)
	{
		// Zero or a negative amount is rejected; the direction comes from the sign the caller
		// passes to addDate.
		if (rangeAddAmount < 1)
			throw new IllegalArgumentException("amount must be greater than 1!  :" + rangeAddAmount);
		this.rangeAddAmount = rangeAddAmount;
	}

	/**
	 * The calendar field used to move a custom range when dates are added and
	 * no range add field is set.
	 *
	 * @return The calendar field
	 * @see #getRangeAddField()
	 */
	public int getCustomRangeAddField()
	{
		return customRangeAddField;
	}

	/**
	 * The calendar field used to move a custom range when dates are added and
	 * no range add field is set.
	 *
	 * @param customRangeAddField The calendar field
	 * @see #setRangeAddField(Integer)
	 */
	public void setCustomRangeAddField(int customRangeAddField)
	{
		this.customRangeAddField = customRangeAddField;
	}

	/**
	 * For custom date ranges only the start date can be displayed to the user making it easier to
	 * type in a selection. The end date will then be calculated from the span of the previous range.
	 *
	 * @return True if the end date is hidden in custom date ranges
	 */
	public boolean isHideEndDate()
	{
		return hideEndDate;
	}

	/**
	 * For custom date ranges only the start date can be displayed to the user making it easier to
	 * type in a selection. The end date will then be calculated from the span of the previous range.
	 *
	 * @param hideEndDate True if the end date should be hidden in custom date ranges
	 */
	public void setHideEndDate(boolean hideEndDate)
	{
		this.hideEndDate = hideEndDate;
	}

	/**
	 * Moves the selected range depending on what range type the
	 * selected range is of. Custom ranges are moved with the custom range
	 * add field unless a range add field is set.
	 *
	 * @param amount The amount that the date (depending on DateType) should move
	 */
	public void addDate(int amount)
	{
		// Closes an open popup first, so the change is not made while the user is picking in it.
		if (isPopupVisible())
			setPopupVisible(false);

		DateRangeI range = getSelectedRange();
		if (range == null)
			return;
		int rangeType = range.getRangeType();

		// Works on a mutable clone, and the result is selected through setSelectedRange, so the
		// date area registers it as a new selection rather than an in-place edit.
		MutableDateRange nowRange = range.getDateRangeClone();

		// Type 48 is shifted with add using the add field or customRangeAddField; other types move
		// by their own calendar field from DateUtil unless rangeAddField overrides it. For
		// example, the left button with amount 1 calls addDate(-1), moving the range one unit
		// back.
		if (rangeType == 48)
			nowRange.add(rangeAddField != null ? rangeAddField.intValue() : customRangeAddField, amount, false, true);
		else
			nowRange.move(rangeAddField != null ? rangeAddField.intValue() : DateUtil.convertRangeTypeToCalField(rangeType), amount, rangeType);

		setSelectedRange(nowRange);
	}

	/**
	 * Selects the range around the current time, keeping the range type of the
	 * current selection unless it is a custom range.
	 */
	public void gotoHomeDate()
	{
		DateRangeI newRange = getSelectedRange();
		int selectType = 44;
		int type;
		// An empty selection or a type 48 selection falls back to type 44; any other type is kept,
		// and a count-1 range is built from the current time with null time zone and locale.
		if (newRange != null && (type = newRange.getRangeType()) != 48)
			selectType = type;

		setSelectedRange(new ImmutableDateRange(System.currentTimeMillis(), selectType, 1, null, null));
	}

	public void setEditable(boolean editable)
	{
		// Only the editor's flag changes; a non-editable editor makes the arrow keys move the
		// date, a mouse press toggle the popup, and focus select all the text.
		if (editor != null)
			editor.setEditable(editable);
	}

	public boolean isEditable()
	{
		// Reports true when there is no editor, which can happen only during superclass
		// construction.
		if (editor != null && !editor.isEditable())
			return false;
		return true;
	}

	public void setFocusable(boolean focusable)
	{
		if (editor != null)
			editor.setFocusable(focusable);
	}

	public boolean isFocusable()
	{
		if (editor != null && editor.isFocusable())
			return true;
		return false;
	}

	public void setEnabled(boolean enabled)
	{
		// Every child is included, so the editor, buttons and divider panels all follow the
		// panel's enabled state.
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			comps[i].setEnabled(enabled);
		}
		super.setEnabled(enabled);
	}

	/**
	 * When the date is parsed from the text-editor, it could be done using a lenient algorithm.
	 *
	 * @return Whether the date is parsed using a lenient algorithm
	 */
	public boolean isEditorParsingLenient()
	{
		return editorParsingLenient;
	}

	/**
	 * When the date is parsed from the text-editor, it could be done using a lenient algorithm.
	 *
	 * @param editorParsingLenient Whether the date is parsed using a lenient algorithm
	 */
	public void setEditorParsingLenient(boolean editorParsingLenient)
	{
		this.editorParsingLenient = editorParsingLenient;
	}

	/**
	 * Sets the visible date range of the date area in the popup.
	 *
	 * @param range The visible date range.
	 */
	public void setVisibleDateRange(DateRangeI range)
	{
		// Discards the popup so that the next open recomputes its preferred size from the
		// container.
		destroyPopup();
		getDateAreaContainer().getDateArea().setVisibleDateRange(range);
	}

	protected DateAreaContainer createDateAreaContainer()
	{
		// Fallback used by getDateAreaContainer; setDateAreaContainer, which receives this
		// container, resets noContainerConnected to false right afterwards.
		DefaultDateArea area = new DefaultDateArea();
		area.setDebugMessage("You need to create and set a new DateAreaContainer and configure it to your needs. This is a default created empty one.");
		noContainerConnected = true;
		return new DateAreaContainer(area);
	}

	protected ComboFormattedTextField createEditor()
	{
		ComboFormattedTextField newEditor = new ComboFormattedTextField(new Dimension(4, 0));

		// The picker listens to its own editor; each handler checks the event source, because the
		// buttons share the same action handler.
		newEditor.addMouseListener(this);
		newEditor.addActionListener(this);
		newEditor.addFocusListener(this);

		newEditor.setHorizontalAlignment(SwingConstants.LEFT);

		newEditor.setFont(UIManager.getFont("ComboBox.font"));

		newEditor.setBorder(getEditorBorderUI());
		newEditor.addKeyListener(this);
		return newEditor;
	}

	public void updateUI()
	{
		// JPanel's constructor also calls this, before the final editor field is assigned, hence
		// the null check below; the buttons are not rebuilt here.
		destroyPopup();

		super.updateUI();

		if (editor != null)
			editor.setBorder(getEditorBorderUI());
		setBorder(getComboBorderUI());
	}

	/**
	 * Returns the container shown in the popup. A default one is created if none is set.
	 *
	 * @return The date area container
	 */
	public DateAreaContainer getDateAreaContainer()
	{
		// Creating the default container goes through setDateAreaContainer, so the picker is
		// registered as its date change listener.
		if (dateAreaContainer == null)
			setDateAreaContainer(createDateAreaContainer());
		return dateAreaContainer;
	}

	/**
	 * Sets the container shown in the popup.
	 *
	 * @param dateAreaContainer The date area container
	 */
	public void setDateAreaContainer(DateAreaContainer dateAreaContainer)
	{
		// Only the picker's own listener moves to the new area; listeners added through
		// addDateChangeListener and the other pass-through methods stay on the old area.
		if (this.dateAreaContainer != null)
			this.dateAreaContainer.getDateArea().removeDateChangeListener(this);

		this.dateAreaContainer = dateAreaContainer;

		destroyPopup();

		// When null is passed, the field stays null and noContainerConnected keeps its old value;
		// getSelectedRange then returns null until the next getDateAreaContainer call creates a
		// default.
		if (this.dateAreaContainer != null)
		{
			noContainerConnected = false;
			this.dateAreaContainer.getDateArea().addDateChangeListener(this, true);
		}

		refreshEditor();
	}

	public void setHomeButtonTooltipText(String toolTipText)
	{
		// Has no effect while the button is hidden, and refreshButtons rebuilds buttons without
		// carrying tooltips over, so set tooltips after showing or restyling; this applies to the
		// left and right arrow buttons too.
		if (homeButton != null)
			homeButton.setToolTipText(toolTipText);
	}

	public String getHomeButtonTooltipText()
	{
		// Returns an empty string, not null, when the button is hidden; the same holds for the
		// other tooltip getters.
		if (homeButton != null)
			return homeButton.getToolTipText();
		return "";
	}

	public void setArrowRightTooltipText(String toolTipText)
	{
		if (rightButton != null)
			rightButton.setToolTipText(toolTipText);
	}

	public String getArrowRightTooltipText()
	{
		if (rightButton != null)
			return rightButton.getToolTipText();
		return "";
	}

	public void setArrowLeftTooltipText(String toolTipText)
	{
		if (leftButton != null)
			leftButton.setToolTipText(toolTipText);
	}

	public String getArrowLeftTooltipText()
	{
		if (leftButton != null)
			return leftButton.getToolTipText();
		return "";
	}

	/**
	 * Sets the currently selected range in the date area.
	 *
	 * @param range The range to select.
	 */
	public void setSelectedRange(DateRangeI range)
	{
		// Writes the selection under type 2, the same type that getSelectedRange reads.
		getDateAreaContainer().getDateArea().setDateRangeSelection(range, 2, true);
	}

	/**
	 * Returns the currently selected range. Returns null if no date area container is set.
	 *
	 * @return The currently selected range according to the date area.
	 */
	public DateRangeI getSelectedRange()
	{
		// Checks the field directly instead of calling getDateAreaContainer, so reading the
		// selection never creates a default container; the constructor's refreshEditor relies on
		// this.
		if (dateAreaContainer == null)
			return null;
		return getDateAreaContainer().getDateArea().getDateRangeSelection(2);
	}

	/**
	 * Returns the visible date range of the date area as a string.
	 *
	 * @return A String representation of the visible date range.
	 */
	public String getVisibleDateRangeString()
	{
		return getDateArea().getVisibleDateRangeString();
	}

	/**
	 * Sets the visible date range of the date area from a string, if it differs from the current one.
	 *
	 * @param visibleRangeStr A string representation of the visible date range
	 */
	public void setVisibleDateRangeString(String visibleRangeStr)
	{
		// Passes the string on only when it differs from the current one, which skips redundant
		// updates; a null argument never equals the current string and is always passed on.
		if (!getVisibleDateRangeString().equals(visibleRangeStr))
			getDateArea().setVisibleDateRangeString(visibleRangeStr);
	}

	public DefaultDateArea getDateArea()
	{
		return getDateAreaContainer().getDateArea();
	}

	/**
	 * Returns if the little left and right arrow buttons should be visible
	 */
	public boolean isLeftRightButtonsVisible()
	{
		// The left button's presence stands for both arrow buttons, because they are always
		// created and removed together.
		if (leftButton != null)
			return true;
		return false;
	}

	/**
	 * Sets if the little left and right arrow buttons should be visible.
	 */
	public void setLeftRightButtonsVisible(boolean leftRightButtonsVisible)
	{
		if (isLeftRightButtonsVisible() == leftRightButtonsVisible)
			return;

		if (leftRightButtonsVisible == false)
		{
			// Listeners are removed before the references are dropped, so actionPerformed no
			// longer receives events from the discarded buttons.
			leftButton.removeActionListener(this);
			rightButton.removeActionListener(this);
			remove(leftButton);
			remove(rightButton);

			leftButton = null;
			rightButton = null;

			// The divider components are removed from the panel, but the fields keep their old
			// references until the next show replaces them.
			if (rightDivider != null)
				remove(rightDivider);
			if (leftDivider != null)
				remove(leftDivider);
		}
		else
		{
			Color arrowC = getArrowColorUI();
			Color arrowShadowColor = getArrowShadowColorUI();
			Insets l_insets = getSmallButtonInsetsUI();
			int arrowSize = getLeftRightArrowSizeUI();

			// Row order is editor (0), drop-down divider and button (1-2), left divider and button
			// (3-4), home divider and button (5-6), then right divider and button (7-8).
			leftButton = new PainterButton(new ArrowPainter(arrowSize, 7, arrowC, arrowShadowColor));
			leftButton.setMargin((Insets) l_insets.clone());
			leftButton.setBorder(getButtonBorderUI());
			leftButton.setFocusable(false);
			leftButton.setOpaque(isButtonsOpaqueUI());
			leftButton.setContentAreaFilled(getButtonsContentAreaFilledUI());

			rightButton = new PainterButton(new ArrowPainter(arrowSize, 3, arrowC, arrowShadowColor));
			rightButton.setMargin(l_insets);
			rightButton.setBorder(getButtonBorderUI());
			rightButton.setFocusable(false);
			rightButton.setOpaque(isButtonsOpaqueUI());
			rightButton.setContentAreaFilled(getButtonsContentAreaFilledUI());

			// A new divider is requested for each slot, because one Swing component can only have
			// one parent.
			leftDivider = getButtonDividerUI();
			if (leftDivider != null)
				add(leftDivider, new GridBagConstraints(3, 0, 1, 1, 0, 1, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, NO_INSETS, 0, 0));

			add(leftButton, new GridBagConstraints(4, 0, 1, 1, 0, 1, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, NO_INSETS, 0, 0));

			rightDivider = getButtonDividerUI();
			if (rightDivider != null)
				add(rightDivider, new GridBagConstraints(7, 0, 1, 1, 0, 1, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, NO_INSETS, 0, 0));

			add(rightButton, new GridBagConstraints(8, 0, 1, 1, 0, 1, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, NO_INSETS, 0, 0));

			leftButton.addActionListener(this);
			rightButton.addActionListener(this);
		}
	}

	/**
	 * Returns if the drop-down button that opens the popup is visible.
	 */
	public boolean isDropDownButtonVisible()
	{
		if (dropDownButton != null)
			return true;
		return false;
	}

	public void setDropDownButtonVisible(boolean dropDownButtonVisible)
	{
		// Returns early when the state already matches, which also keeps repeated calls from
		// adding a second button.
		if (isDropDownButtonVisible() == dropDownButtonVisible)
			return;

		if (dropDownButton != null)
		{
			remove(dropDownButton);
			dropDownButton.removeActionListener(this);
			dropDownButton = null;
			if (dropDownDivider != null)
				remove(dropDownDivider);
		}

		if (dropDownButtonVisible)
		{
			int arrowSize = getDropDownArrowSizeUI();
			dropDownButton = new PainterButton(new ArrowPainter(arrowSize, 5, getArrowColorUI(), getArrowShadowColorUI()));
			dropDownButton.setMargin(getButtonInsetsUI());
			dropDownButton.setFocusable(false);
			dropDownButton.setOpaque(isButtonsOpaqueUI());
			dropDownButton.setBorder(getButtonBorderUI());
			dropDownButton.setContentAreaFilled(getButtonsContentAreaFilledUI());

			dropDownDivider = getButtonDividerUI();
			if (dropDownDivider != null)
				add(dropDownDivider, new GridBagConstraints(1, 0, 1, 1, 0, 1, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, NO_INSETS, 0, 0));

			add(dropDownButton, new GridBagConstraints(2, 0, 1, 1, 0, 1, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, NO_INSETS, 0, 0));

			dropDownButton.addActionListener(this);
		}
	}

	public boolean isHomeButtonVisible()
	{
		if (homeButton != null)
			return true;
		return false;
	}

	public void setHomeButtonVisible(boolean homeButtonVisible)
	{
		if (isHomeButtonVisible() == homeButtonVisible)
			return;

		if (homeButton != null)
		{
			homeButton.removeActionListener(this);
			remove(homeButton);
			homeButton = null;
			if (homeDivider != null)
				remove(homeDivider);
		}

		if (homeButtonVisible)
		{
			int arrowSize = getHomeArrowsSizeUI();
			int arrowGap = getHomeArrowsGapUI();

			homeButton = new PainterButton(new DualArrowPainter(arrowSize, arrowGap, 5, 1, getArrowColorUI(), getArrowShadowColorUI()));
			homeButton.setMargin(getButtonInsetsUI());
			homeButton.addActionListener(this);
			homeButton.setBorder(getButtonBorderUI());
			homeButton.setFocusable(false);
			homeButton.setOpaque(isButtonsOpaqueUI());
			homeButton.setContentAreaFilled(getButtonsContentAreaFilledUI());

			homeDivider = getButtonDividerUI();
			if (homeDivider != null)
				add(homeDivider, new GridBagConstraints(5, 0, 1, 1, 0, 1, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, NO_INSETS, 0, 0));

			add(homeButton, new GridBagConstraints(6, 0, 1, 1, 0, 1, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, NO_INSETS, 0, 0));
		}
	}

	public int getCustomRangeMinType()
	{
		return customRangeMinType;
	}

	public void setCustomRangeMinType(int customRangeMinType)
	{
		this.customRangeMinType = customRangeMinType;
	}

	/**
	 * Sets if a type of date range should be shown with one string
	 * or as a start and end string. Custom ranges are always shown
	 * with a start and end string.
	 *
	 * @param atType A range type
	 * @param use    If this range type should be shown using one string
	 */
	public void setShowOneStringForRangeType(int atType, boolean use)
	{
		// Only types 40 to 49 are accepted; any other type throws ArrayIndexOutOfBoundsException.
		// Type 48 is always shown as start and end, because both refreshEditor and applyEditorText
		// check for it before consulting this flag.
		oneStringDisabled[atType - 40] = !use;
		refreshEditor();
	}

	/**
	 * Returns if a range type should be shown as one
	 * string. See setShowOneStringForRangeType(...)
	 *
	 * @param atType A range type
	 * @return If the range should be shown as one string
	 */
	public boolean getShowOneStringForRangeType(int atType)
	{
		if (oneStringDisabled[atType - 40] == false)
			return true;
		else
			return false;
	}

	public DateFormatList getRangeFormat(int type)
	{
		// Integer keys compare by value, so a fresh Integer still finds the entry; a null format,
		// or no entry, falls back to the style-based formats.
		return (DateFormatList) rangeFormats.get(new Integer(type));
	}

	public void setRangeFormat(int type, DateFormatList rangeFormat)
	{
		rangeFormats.put(new Integer(type), rangeFormat);
		refreshEditor();
	}

	public String getNoDateSelectedText()
	{
		return noDateSelectedText;
	}

	public void setNoDateSelectedText(String noDateSelectedText)
	{
		this.noDateSelectedText = noDateSelectedText;
		refreshEditor();
	}

	public Integer getDefaultTimeStyle()
	{
		return defaultTimeStyle;
	}

	public void setDefaultTimeStyle(Integer defaultTimeStyle)
	{
		this.defaultTimeStyle = defaultTimeStyle;
		refreshEditor();
	}

	public Integer getDefaultDateStyle()
	{
		return defaultDateStyle;
	}

	public void setDefaultDateStyle(Integer defaultDateStyle)
	{
		this.defaultDateStyle = defaultDateStyle;
		refreshEditor();
	}

	public String getCustomRangeStartPrefix()
	{
		return customRangeStartPrefix;
	}

	public void setCustomRangeStartPrefix(String customRangeStartPrefix)
	{
		this.customRangeStartPrefix = customRangeStartPrefix;
		refreshEditor();
	}

	public String getCustomRangeEndPrefix()
	{
		return customRangeEndPrefix;
	}

	public void setCustomRangeEndPrefix(String customRangeEndPrefix)
	{
		this.customRangeEndPrefix = customRangeEndPrefix;
		refreshEditor();
	}

	public Dimension getMinimumPopupSize()
	{
		// Copies are returned and stored so that callers cannot change the picker's sizes without
		// calling a setter, which is needed because the setters also discard the popup.
		return minimumPopupSize != null ? new Dimension(minimumPopupSize.width, minimumPopupSize.height) : null;
	}

	public void setMinimumPopupSize(Dimension minSize)
	{
		this.minimumPopupSize = minSize != null ? new Dimension(minSize.width, minSize.height) : null;
		destroyPopup();
	}

	public Dimension getPreferredPopupSize()
	{
		return preferredPopupSize != null ? new Dimension(preferredPopupSize.width, preferredPopupSize.height) : null;
	}

	public void setPreferredPopupSize(Dimension preferredSize)
	{
		this.preferredPopupSize = preferredSize != null ? new Dimension(preferredSize.width, preferredSize.height) : null;
		destroyPopup();
	}

	public Dimension getMaximumPopupSize()
	{
		return maximumPopupSize != null ? new Dimension(maximumPopupSize.width, maximumPopupSize.height) : null;
	}

	public void setMaximumPopupSize(Dimension maxSize)
	{
		this.maximumPopupSize = maxSize != null ? new Dimension(maxSize.width, maxSize.height) : null;
		destroyPopup();
	}

	public void setFont(Font f)
	{
		// getEditor can return null during superclass construction, so the editor is only updated
		// once it exists.
		super.setFont(f);

		JComponent editorComp = getEditor();
		if (editorComp != null)
			editorComp.setFont(f);
	}

	public Border getPopupBorder()
	{
		return popupBorder;
	}

	public void setPopupBorder(Border popupBorder)
	{
		this.popupBorder = popupBorder;
		destroyPopup();
	}

	public Boolean getButtonsOpaque()
	{
		return buttonsOpaque;
	}

	public void setButtonsOpaque(Boolean buttonsOpaque)
	{
		this.buttonsOpaque = buttonsOpaque;
		refreshButtons(true, true, true);
	}

	public Insets getBigButtonsInsets()
	{
		return bigButtonsInsets;
	}

	public void setBigButtonsInsets(Insets bigButtonsInsets)
	{
		this.bigButtonsInsets = bigButtonsInsets;
		refreshButtons(true, false, true);
	}

	public Insets getLeftRightButtonInsets()
	{
		return leftRightButtonInsets;
	}

	public void setLeftRightButtonInsets(Insets leftRightButtonInsets)
	{
		this.leftRightButtonInsets = leftRightButtonInsets;
		refreshButtons(false, true, false);
	}

	public Color getArrowColor()
	{
		return arrowColor;
	}

	public void setArrowColor(Color arrowColor)
	{
		this.arrowColor = arrowColor;
		refreshButtons(true, true, true);
	}

	public Color getArrowShadowColor()
	{
		return arrowShadowColor;
	}

	public void setArrowShadowColor(Color arrowShadowColor)
	{
		this.arrowShadowColor = arrowShadowColor;
		refreshButtons(true, true, true);
	}

	public Border getButtonsBorder()
	{
		return buttonsBorder;
	}

	public void setButtonsBorder(Border buttonsBorder)
	{
		this.buttonsBorder = buttonsBorder;
		refreshButtons(true, true, true);
	}

	public Boolean getButtonContentAreaFilled()
	{
		return buttonContentAreaFilled;
	}

	public void setButtonsContentAreaFilled(Boolean buttonsContentAreaFilled)
	{
		this.buttonContentAreaFilled = buttonsContentAreaFilled;
		refreshButtons(true, true, true);
	}

	public Color getButtonsDividerColor()
	{
		return buttonsDividerColor;
	}

	public void setButtonsDividerColor(Color buttonsDividerColor)
	{
		this.buttonsDividerColor = buttonsDividerColor;
		refreshButtons(true, true, true);
	}

	public Integer getButtonsDividerWidth()
	{
		return buttonsDividerWidth;
	}

	public void setButtonsDividerWidth(Integer buttonsDividerWidth)
	{
		this.buttonsDividerWidth = buttonsDividerWidth;
		refreshButtons(true, true, true);
	}

	public Border getComboBorder()
	{
		return comboBorder;
	}

	public void setComboBorder(Border comboBorder)
	{
		this.comboBorder = comboBorder;
		// A null border falls back to the look-and-feel default from getComboBorderUI.
		setBorder(comboBorder != null ? comboBorder : getComboBorderUI());
	}

	public Integer getDropDownArrowSize()
	{
		return dropDownArrowSize;
	}

	public void setDropDownArrowSize(Integer dropDownArrowSize)
	{
		this.dropDownArrowSize = dropDownArrowSize;
		refreshButtons(true, false, false);
	}

	public Integer getHomeArrowSize()
	{
		return homeArrowSize;
	}

	public void setHomeArrowSize(Integer homeArrowSize)
	{
		this.homeArrowSize = homeArrowSize;
		refreshButtons(false, false, true);
	}

	public Integer getHomeArrowGap()
	{
		return homeArrowGap;
	}

	public void setHomeArrowGap(Integer homeArrowGap)
	{
		this.homeArrowGap = homeArrowGap;
		refreshButtons(false, false, true);
	}

	public Integer getLeftRightArrowSize()
	{
		return leftRightArrowSize;
	}

	public void setLeftRightArrowSize(Integer leftRightArrowSize)
	{
		this.leftRightArrowSize = leftRightArrowSize;
		refreshButtons(false, true, false);
	}

	public Border getEditorBorder()
	{
		return editorBorder;
	}

	public void setEditorBorder(Border editorBorder)
	{
		this.editorBorder = editorBorder;
		// A null border falls back to the look-and-feel default from getEditorBorderUI.
		getEditor().setBorder(editorBorder != null ? editorBorder : getEditorBorderUI());
	}

	public Boolean getEditorTextAntiAlias()
	{
		return null;
	}

	public void setEditorTextAntiAlias(Boolean antiAlias)
	{
	}

	public int getEditorTextAntiAliasHint()
	{
		return editor.getAntiAliasHint();
	}

	public void setEditorTextAntiAliasHint(int hint)
	{
		editor.setAntiAliasHint(hint);
	}

	/**
	 * Recreates each visible button of the chosen kinds by hiding and showing it again, so it
	 * reads the new settings; hidden buttons are left alone because they read the settings when
	 * they are shown.
	 */
	private void refreshButtons(boolean showDropDown, boolean showLeftRight, boolean showHome)
	{
		if (showDropDown && isDropDownButtonVisible())
		{
			setDropDownButtonVisible(false);
			setDropDownButtonVisible(true);
		}
		if (showLeftRight && isLeftRightButtonsVisible())
		{
			setLeftRightButtonsVisible(false);
			setLeftRightButtonsVisible(true);
		}
		if (showHome && isHomeButtonVisible())
		{
			setHomeButtonVisible(false);
			setHomeButtonVisible(true);
		}
	}

	//************************************
	// ** UI methods **
	//************************************

	protected int getLeftRightArrowSizeUI()
	{
		// These size getters return the explicit value when one is set, and otherwise a fixed
		// default: 8 for the arrows, 7 for the home arrows and 2 for the home arrow gap.
		if (leftRightArrowSize != null)
			return leftRightArrowSize;

		return 8;
	}

	protected int getHomeArrowsSizeUI()
	{
		if (homeArrowSize != null)
			return homeArrowSize;

		return 7;
	}

	protected int getHomeArrowsGapUI()
	{
		if (homeArrowGap != null)
			return homeArrowGap;

		return 2;
	}

	protected int getDropDownArrowSizeUI()
	{
		if (dropDownArrowSize != null)
			return dropDownArrowSize;

		String uiName;
		// The default drop-down arrow size depends on the look-and-feel name: 8 for the first
		// group of names, 7 for one other name, and 9 for all the rest.
		if ((uiName = GfxUtil.getUIName()).equals("Alloy") || uiName.equals("CDE/Motif") ||
				uiName.equals("JGoodies Plastic 3D") || uiName.equals("JGoodies Plastic") || uiName.equals("JGoodies Plastic XP"))
		{
			return 8;
		}

		if (uiName.equals("Windows"))
			return 7;

		return 9;
	}

	protected boolean getButtonsContentAreaFilledUI()
	{
		if (buttonContentAreaFilled != null)
			return buttonContentAreaFilled.booleanValue();

		return true;
	}

	protected boolean isButtonsOpaqueUI()
	{
		if (buttonsOpaque != null)
			return buttonsOpaque.booleanValue();

		String uiName;
		// Buttons are drawn non-opaque for the listed look-and-feel names and opaque for all
		// others, unless buttonsOpaque is set.
		if ((uiName = GfxUtil.getUIName()).equals("WindowsXP") || uiName.equals("JGoodies Windows") ||
				uiName.equals("Alloy") || uiName.equals("WinLAF"))
		{
			return false;
		}

		return true;
	}

	protected Color getArrowColorUI()
	{
		if (arrowColor != null)
			return arrowColor;

		String uiName;
		if ((uiName = GfxUtil.getUIName()).equals("Alloy"))
			return UIManager.getColor("ArrowButton.arrowColor");

		if (uiName.equals("Windows"))
			return UIManager.getColor("ComboBox.buttonDarkShadow");

		return UIManager.getColor("ComboBox.foreground");
	}

	protected Color getArrowShadowColorUI()
	{
		if (arrowShadowColor != null)
			return arrowShadowColor;

		String uiName;
		if ((uiName = GfxUtil.getUIName()).equals("Alloy"))
			return UIManager.getColor("ArrowButton.arrowShadow");

		// A null shadow color is passed to ArrowPainter for every look-and-feel except one.
		return null;
	}

	protected Insets getSmallButtonInsetsUI()
	{
		if (leftRightButtonInsets != null)
			return leftRightButtonInsets;

		String uiName;
		if ((uiName = GfxUtil.getUIName()).equals("Windows"))
			return new Insets(0, 0, 0, 1);

		if (uiName.equals("JGoodies Plastic XP"))
			return new Insets(0, 1, 0, 1);

		// MigUtil.isAtLeastJRE6 chooses a wider left inset on newer runtimes for these
		// look-and-feel names.
		if (uiName.equals("WinLAF") || uiName.equals("WindowsXP"))
			return MigUtil.isAtLeastJRE6() ? new Insets(0, 2, 0, 1) : new Insets(0, 1, 0, 1);

		if (uiName.equals("Ocean") || uiName.equals("Metal"))
			return new Insets(0, 3, 0, 3);

		if (uiName.equals("JGoodies Windows"))
			return MigUtil.isAtLeastJRE6() ? new Insets(0, 5, 0, 5) : new Insets(0, 4, 0, 4);

		return new Insets(0, 2, 0, 2);
	}

	protected Insets getButtonInsetsUI()
	{
		if (bigButtonsInsets != null)
			return bigButtonsInsets;

		String uiName;
		if ((uiName = GfxUtil.getUIName()).equals("JGoodies Plastic XP") || uiName.equals("WinLAF") || uiName.equals("Windows") || uiName.equals("WindowsXP"))
			return new Insets(0, 2, 0, 2);

		if (uiName.equals("Alloy"))
			return new Insets(0, 4, 0, 4);

		if (uiName.equals("Ocean"))
			return new Insets(0, 5, 0, 5);

		if (uiName.equals("JGoodies Windows"))
			return MigUtil.isAtLeastJRE6() ? new Insets(0, 6, 0, 6) : new Insets(0, 5, 0, 5);

		if (uiName.equals("Metal"))
			return new Insets(0, 5, 0, 5);

		return new Insets(0, 3, 0, 3);
	}

	protected JComponent getButtonDividerUI()
	{
		// An explicit divider width overrides the look-and-feel choice; the panel is opaque only
		// when a divider color is set. This method may return null, in which case callers add no
		// divider.
		if (buttonsDividerWidth != null)
		{
			JPanel panel = new JPanel();
			panel.setPreferredSize(new Dimension(buttonsDividerWidth.intValue(), 1));
			panel.setBackground(buttonsDividerColor);
			panel.setOpaque(buttonsDividerColor != null);
			return panel;
		}

		JComponent divider = null;

		String uiName = GfxUtil.getUIName();
		if (uiName.equals("Metal") || uiName.equals("Kunststoff") || uiName.equals("JGoodies Plastic 3D") || uiName.equals("JGoodies Plastic"))
		{
			divider = new JSeparator(SwingConstants.VERTICAL);
		}
		else if (uiName.equals("Ocean"))
		{
			JPanel panel = new JPanel();
			panel.setBackground(UIManager.getColor("Button.darkShadow"));
			panel.setPreferredSize(new Dimension(1, 1));
			divider = panel;
		}
		else if (uiName.equals("CDE/Motif"))
		{
			// No divider
		}
		else if (uiName.equals("Alloy"))
		{
			JPanel panel = new JPanel();
			panel.setOpaque(false);
			panel.setPreferredSize(new Dimension(1, 1));
			divider = panel;
		}
		return divider;
	}

	protected Border getButtonBorderUI()
	{
		if (buttonsBorder != null)
			return buttonsBorder;

		String uiName;
		if ((uiName = GfxUtil.getUIName()).equals("Metal") || uiName.equals("Kunststoff") || uiName.equals("JGoodies Plastic 3D") ||
				uiName.equals("JGoodies Plastic") || uiName.equals("JGoodies Windows"))
		{
			return null;
		}

		if (uiName.equals("Ocean"))
			return null;

		if (uiName.equals("CDE/Motif"))
			return new CompoundBorder(new MatteBorder(0, 1, 0, 0, UIManager.getColor("Button.highlight")),
					new MatteBorder(0, 0, 0, 1, UIManager.getColor("Button.shadow")));

		if (uiName.equals("Alloy"))
		{
			try
			{
				// The border factory is looked up by reflection; any exception, such as the class
				// being absent, is swallowed and the UIManager button border is used instead.
				return (Border) Class.forName("com.incors.plaf.alloy.AlloyCommonBorderFactory").getMethod("createSmallButtonBorder", (Class[]) null).invoke(null, (Object[]) null);
			}
			catch (Exception ignored)
			{
			}
		}

		return UIManager.getBorder("Button.border");
	}

	protected Border getComboBorderUI()
	{
		if (comboBorder != null)
			return comboBorder;

		String uiName = GfxUtil.getUIName();
		if (uiName.equals("Metal") || uiName.equals("Kunststoff") || uiName.equals("JGoodies Plastic 3D") || uiName.equals("JGoodies Plastic"))
			return UIManager.getBorder("TextField.border");

		if (uiName.equals("Ocean"))
			return new MatteBorder(1, 1, 1, 1, UIManager.getColor("Button.darkShadow"));

		if (uiName.equals("CDE/Motif"))
			return new CompoundBorder(
					new MatteBorder(1, 1, 0, 0, UIManager.getColor("Button.highlight")),
					new MatteBorder(0, 0, 1, 0, UIManager.getColor("Button.shadow")));

		if (uiName.equals("Alloy"))
		{
			try
			{
				// The combo border is looked up by reflection in the same way; on any failure, the
				// UIManager combo border is returned.
				return (Border) Class.forName("com.incors.plaf.alloy.AlloyBorders").getMethod("getComboBoxBorder", (Class[]) null).invoke(null, (Object[]) null);
			}
			catch (Exception ignored)
			{
			}
		}

		return UIManager.getBorder("ComboBox.border");
	}

	protected Border getEditorBorderUI()
	{
		if (editorBorder != null)
			return editorBorder;

		String uiName;
		if ((uiName = GfxUtil.getUIName()).equals("Kunststoff"))
			return new CompoundBorder(new EmptyBorder(2, 0, 2, 0), new BasicBorders.MarginBorder());

		if (uiName.equals("Metal"))
			return new CompoundBorder(new EmptyBorder(3, 0, 3, 0), new BasicBorders.MarginBorder());

		if (uiName.equals("WindowsXP") || uiName.equals("WinLAF") || uiName.equals("JGoodies Windows"))
			return new CompoundBorder(new EmptyBorder(2, 0, 1, 0), new BasicBorders.MarginBorder());

		if (uiName.equals("JGoodies Plastic 3D") || uiName.equals("JGoodies Plastic") || uiName.equals("WindowsXP") || uiName.equals("Alloy") || uiName.equals("Windows"))
			return new BasicBorders.MarginBorder();

		if (uiName.equals("Ocean"))
			return new CompoundBorder(
					new LineBorder(UIManager.getColor("Button.shadow")),
					new CompoundBorder(new EmptyBorder(3, 0, 3, 0), new BasicBorders.MarginBorder()));

		if (uiName.equals("CDE/Motif"))
			return new CompoundBorder(
					new MatteBorder(0, 0, 0, 1, UIManager.getColor("Button.shadow")),
					new CompoundBorder(new EmptyBorder(2, 1, 1, 1), new BasicBorders.MarginBorder()));

		if (uiName.equals("JGoodies Plastic XP"))
			return new CompoundBorder(new MatteBorder(1, 1, 1, 0, UIManager.getColor("Button.darkShadow")),
					new BasicBorders.MarginBorder());

		return UIManager.getBorder("ComboBox.border");
	}

	//************************************
	// ** Listeners **
	//************************************

	public void actionPerformed(ActionEvent e)
	{
		// Dispatches on the event source, because the editor and all buttons share this single
		// handler.
		Object src = e.getSource();

		if (src == homeButton)
		{
			gotoHomeDate();
		}
		else
			if (src == leftButton)
			{
				addDate(-rangeAddAmount);
			}
			else
				if (src == rightButton)
				{
					addDate(rangeAddAmount);
				}
				else
					if (src == editor)
					{
						// Enter in the editor clears the focus owner, so focusLost runs and
						// applies the typed text.
						FocusManager.getCurrentManager().clearGlobalFocusOwner();
					}
					else
						if (src == dropDownButton)
						{
							setPopupVisible(true);
						}
	}

	public void keyPressed(KeyEvent e)
	{
		int keyCode = e.getKeyCode();
		if (keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_UP)
		{
			// In a non-editable editor, Down adds the amount and Up subtracts it, then the text is
			// reselected; in an editable one, Down opens the popup and Up closes it.
			if (isEditable() == false)
			{
				addDate(keyCode == KeyEvent.VK_DOWN ? rangeAddAmount : -rangeAddAmount);
				selectEditorText();
			}
			else
			{
				setPopupVisible(keyCode == KeyEvent.VK_DOWN);
			}
		}
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}

	public void dateRangeChanged(DateChangeEvent changeEvents)
	{
		// Only type 2 events are handled; the popup closes, the editor text is rebuilt, and the
		// layout is refreshed for the new text width.
		if (changeEvents.getType() == 2)
		{
			setPopupVisible(false);
			refreshEditor();
			revalidate();
		}
	}

	public void focusGained(FocusEvent e)
	{
		if (editor.isEditable() == false)
		{
			selectEditorText();
		}
	}

	private void selectEditorText()
	{
		// Runs on a later event-queue turn, after the current key or focus event has been
		// processed.
		SwingUtilities.invokeLater(new Runnable()
		{
			public final void run()
			{
				editor.selectAll();
			}
		});
	}

	public void focusLost(FocusEvent e)
	{
		if (e.getSource() == editor)
		{
			// A failed apply puts the last valid text back, so the editor never keeps text that
			// does not match the selection.
			if (applyEditorText() == false)
				editor.setValue(lastValidText);
		}
	}

	public void popupMenuCanceled(PopupMenuEvent e)
	{
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
	{
		// Also records closes that bypass setPopupVisible, such as a click outside the popup, for
		// the 300 ms reopen guard.
		lastPopupClosedTime = System.currentTimeMillis();
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mousePressed(final MouseEvent e)
	{
		// A non-editable editor toggles the popup on each press; an editable one instead moves the
		// caret to the clicked character on a later event-queue turn.
		if (e.getSource() == editor && isEnabled())
		{
			if (editor.isEditable() == false)
			{
				setPopupVisible(isPopupVisible() == false);
			}
			else
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public final void run()
					{
						editor.setCaretPosition(editor.viewToModel(e.getPoint()));
					}
				});
			}
		}
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	// ************************************
	// ** Pass on to DateArea methods ***/
	// ************************************

	public void addInteractionListener(InteractionListener interactionListener)
	{
		// The overloads without a doFirst flag pass false; every listener goes straight to the
		// current date area, so replacing the container later leaves it on the old area.
		addInteractionListener(interactionListener, false);
	}

	public void addInteractionListener(InteractionListener interactionListener, boolean doFirst)
	{
		getDateArea().addInteractionListener(interactionListener, doFirst);
	}

	public void removeInteractionListener(InteractionListener interactionListener)
	{
		getDateArea().removeInteractionListener(interactionListener);
	}

	public void addDateChangeListener(DateChangeListener changeListener)
	{
		addDateChangeListener(changeListener, false);
	}

	public void addDateChangeListener(DateChangeListener changeListener, boolean doFirst)
	{
		getDateArea().addDateChangeListener(changeListener, doFirst);
	}

	public void removeDateChangeListener(DateChangeListener changeListener)
	{
		getDateArea().removeDateChangeListener(changeListener);
	}

	public void addActivityDragResizeListener(ActivityDragResizeListener dndListener)
	{
		addActivityDragResizeListener(dndListener, false);
	}

	public void addActivityDragResizeListener(ActivityDragResizeListener dndListener, boolean doFirst)
	{
		getDateArea().addActivityDragResizeListener(dndListener, doFirst);
	}

	public void removeActivityDragResizeListener(ActivityDragResizeListener dndListener)
	{
		getDateArea().removeActivityDragResizeListener(dndListener);
	}

	public void addActivityMoveListener(ActivityMoveListener clickListener)
	{
		addActivityMoveListener(clickListener, false);
	}

	public void addActivityMoveListener(ActivityMoveListener clickListener, boolean doFirst)
	{
		getDateArea().addActivityMoveListener(clickListener, doFirst);
	}

	public void removeActivityMoveListener(ActivityMoveListener clickListener)
	{
		getDateArea().removeActivityMoveListener(clickListener);
	}
}
