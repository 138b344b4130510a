/*
 * Paints cell labels whose background, foreground, font, underline width and date format come from
 * the theme and vary per cell by date and by the date ranges the date area reports.
 * reloadFromTheme fills themeValues, indexed by main key, label type and day slot. updateTypeArray
 * resolves each invalid cell to a label type and day slot and stores the chosen value in
 * cellValues, which paintCell reads before handing over to the superclass. Date range events
 * record per-type ranges in invalidRanges and invalidate the old and new range, while theme
 * property changes reload the table and invalidate every cell.
 */
package com.solterio.calendar.decorators;

import com.solterio.calendar.datearea.DateArea;
import com.solterio.calendar.grid.DateGrid;
import com.solterio.calendar.grid.Grid;
import com.solterio.calendar.theme.CalendarTheme;
import com.solterio.theme.Theme;
import com.solterio.theme.Themes;
import com.solterio.util.MigUtil;
import com.solterio.util.dates.DateChangeEvent;
import com.solterio.util.dates.DateChangeListener;
import com.solterio.util.dates.DateFormatList;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.gfx.RepaintRegion;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class ThemeCellLabelDecorator extends CellLabelDecorator implements DateChangeListener, PropertyChangeListener {

	private final transient ImmutableDateRange[] invalidRanges = new ImmutableDateRange[5];    // This is to keep any old invalid areas so that they can be repainted after change
	// The cached values that is taken from the theme.
	private transient Object[][] cellValues = null; // Main key in one dimension, Cell in the other.
	/** Theme values. Dim 0 = main key, Dim 1 = type, Dim 2 = day index */
	private transient Object[][][] themeValues = null;
	/**
	 * The order fixes the first index of cellValues and themeValues: 0 background, 1 foreground, 2
	 * font, 3 underline, 4 date format, as paintCell reads them.
	 */
	public static final String[] MAIN_KEYS = {"Decorators/CellLabel/Background/", "Decorators/CellLabel/Foreground/", "Decorators/CellLabel/Font/", "Decorators/CellLabel/Underline/", "Decorators/CellLabel/DateFormat/"};
	private static String[][] subKeys = new String[MAIN_KEYS.length][];

	static {
		// reloadFromTheme reads each main key's array at label type times the week-day key count
		// plus the day slot.
		String[] sFlat = MigUtil.flatten(new String[][]{CalendarTheme.LABEL_TYPE_SUB_FOLDER_KEYS, CalendarTheme.WEEK_DAYS_SUB_KEYS});
		for (int i = 0; i < MAIN_KEYS.length; i++) {
			subKeys[i] = new String[sFlat.length * MAIN_KEYS.length];
			for (int k = 0; k < subKeys[i].length; k++)
				subKeys[i] = MigUtil.flatten(new String[][]{{MAIN_KEYS[i]}, sFlat});
		}
	}

	private String themeKey; // The key this Decorator is listening to for changes and reads back-up info from.

	/**
	 * setThemeContext runs while cellValues is still null, so it only registers the listener; the
	 * cells are then allocated, the theme is read once and the visible range is invalidated so the
	 * first paint fills the cache.
	 */
	public ThemeCellLabelDecorator(DateArea dateAreaContainer, int priority, String aTheKey) {
		super(dateAreaContainer, priority);
		setThemeContext(aTheKey);
		initCellValues();
		dateAreaContainer.addDateChangeListener(this, true);
		reloadFromTheme();
		invalidateDateRange(dateAreaContainer.getVisibleDateRangeCorrected());
	}

	protected void paintCell(Graphics2D g, int row, int col, Rectangle pRect) {
		DateGrid grid = getDateGrid();
		if (grid == null) return;
		// Brings invalid cells up to date first, so the cache read below is current.
		updateTypeArray();


		// The cell number indexes the second dimension of cellValues, which initCellValues sized
		// to columns times rows.
		int index = grid.getCellNumber(new Point(col, row));

		setBackground((Paint) cellValues[0][index]);
		setForeground((Paint) cellValues[1][index]);
		setFont((Font) cellValues[2][index]);
		setDateFormat((DateFormatList) cellValues[4][index]);

		Integer ulw = (Integer) cellValues[3][index];
		// A missing underline value means width 0.
		setUlWidth(ulw != null ? ulw.intValue() : 0);

		super.paintCell(g, row, col, pRect);
	}

	protected boolean prePaint() {
		return true;
	}

	public void dispose() {
		super.dispose();
		DateArea dateArea;
		if ((dateArea = getDateArea()) != null)
			dateArea.removeDateChangeListener(this);
		Theme.removePropertyChangeListener(themeKey, this);
	}

	public void reloadFromTheme() {
		CalendarTheme theme = (CalendarTheme) Themes.getTheme(themeKey);
		int subRowCount = CalendarTheme.WEEK_DAYS_SUB_KEYS.length;
		int labelRowCount = CalendarTheme.LABEL_TYPE_SUB_FOLDER_KEYS.length;
		// Day slot 0 is today, 1 the first of the month, and 2 onward the week days, as
		// updateTypeArray picks them.
		themeValues = new Object[MAIN_KEYS.length][labelRowCount][subRowCount];

		for (int i = 0; i < MAIN_KEYS.length; i++) {
			String[] sKeys = subKeys[i];
			themeValues[i] = new Object[labelRowCount][subRowCount];

			for (int r = 0; r < labelRowCount; r++) {
				themeValues[i][r] = new Object[subRowCount];

				for (int c = 0; c < subRowCount; c++) {
					themeValues[i][r][c] = theme.getValue(sKeys[r * subRowCount + c]);
				}
			}
		}

		// Maps the theme's antiAlias flag onto one of two anti-alias settings.
		setTextAntiAlias(theme.getBool("Decorators/CellLabel/antiAlias") ? 9 : 1);
		setPlaceRect(theme.getPlaceRect("Decorators/CellLabel/bounds"));
		setAlignX((AtRefRangeNumber) theme.getValue("Decorators/CellLabel/TextAlignment/x"));
		setAlignY((AtRefRangeNumber) theme.getValue("Decorators/CellLabel/TextAlignment/y"));
	}

	/**
	 * Updates the cached cell values of the invalid cells from the theme values
	 * and repaints the cells whose values changed.
	 */
	protected void updateTypeArray() {
		// Nothing to do before the cache exists or when no cell is invalid.
		if (cellValues == null || !hasInvalidCells())
			return;

		// Collects the bounds of changed cells so that one repaint covers all of them.
		RepaintRegion pr = new RepaintRegion();
		DateGrid grid;
		if ((grid = getDateGrid()) == null) return;

		Locale locale = grid.getDateRange().getLocale();
		TimeZone tZone = grid.getDateRange().getTimeZone();

		int fromIndex = getInvalidStart();
		// Capped at the last cell so an invalid end beyond the current grid cannot run past
		// cellValues.
		int toIndex = Math.min(getInvalidEnd(), grid.getRowCount() * grid.getColumnCount() - 1);

		CalendarTheme theme = (CalendarTheme) Themes.getTheme(themeKey);
		// Today is taken from the theme's calendar, not from the grid.
		Calendar calendar = theme.createCalendar();
		int currentYear = calendar.get(Calendar.YEAR);
		int currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

		for (int i = fromIndex; i <= toIndex; i++) {
			Point p = grid.getCell(i);
			ImmutableDateRange date = grid.getDateRangeForCell(p.y, p.x);
			for (int k = 0; k < MAIN_KEYS.length; k++) {

				int type;
				// The first matching type wins: 0 for a date the date area does not allow
				// selecting, 1 to 3 when the date overlaps invalidRanges 0 to 2, and 4 as the
				// fallback, so type always ends below 5.
				for (type = 0; type < 5; type++) {

					boolean areaUAllow;
					switch (type) {
						case 0:
							DateArea dateArea;
							areaUAllow = (dateArea = getDateArea()) != null && !dateArea.isSelectable(date);
							break;
						case 4:
							areaUAllow = true;
							break;
						default: {
							ImmutableDateRange iaDR = invalidRanges[type - 1];
							areaUAllow = iaDR != null && iaDR.isOverlapping(date);
						}
					}

					if (areaUAllow) break;
				}

				int tIndex;
				// Slot 0 for today and 1 for the first of the month, each only when the theme has
				// a value for it; otherwise DAY_OF_WEEK plus 1, e.g. Sunday (1) gives 2 and
				// Saturday (7) gives 8.
				if (date.getStartField(Calendar.DAY_OF_YEAR) == currentDayOfYear && date.getStartField(Calendar.YEAR) == currentYear && themeValues[k][type][0] != null)    // Is today?
				{
					tIndex = 0;
				} else if (date.getStartField(Calendar.DAY_OF_MONTH) == 1 && themeValues[k][type][1] != null) {
					tIndex = 1;
				} else {
					tIndex = date.getStartField(Calendar.DAY_OF_WEEK) + 1;
				}

				Object oldVal = cellValues[k][i];
				Object newVal = themeValues[k][type][tIndex];

				// A date format lacking a locale or time zone gets the grid range's values filled
				// into a new DateFormatList; the theme's instance is not altered here.
				if (newVal instanceof DateFormatList) {
					DateFormatList dFL = (DateFormatList) newVal;
					Locale fLocal = dFL.getLocale();
					TimeZone fTZone = dFL.getTimeZone();
					if ((fLocal == null && locale != null) || (fTZone == null && tZone != null)) {
						if (fLocal == null) fLocal = locale;
						if (fTZone == null) fTZone = tZone;
						newVal = new DateFormatList(dFL.getPattern(), fLocal, fTZone);
					}
				}

				cellValues[k][i] = newVal;

				// Only cells whose value changed, compared through MigUtil.equals, are added to
				// the repaint region.
				if (!MigUtil.equals(oldVal, newVal))
					pr.add(grid.getBoundingBox(p.y, p.x, p.y, p.x, 2, false));
			}
		}
		// Cells are marked valid even when no value changed.
		setCellsValid();
		if (pr.hasBounds())
			repaint(pr.getBounds());
	}

	private void initCellValues() {
		Grid g;
		// Without a grid the arrays have length 0; gridChanged reallocates them for the new cell
		// count.
		int length = (g = getGrid()) != null ? g.getColumnCount() * g.getRowCount() : 0;
		cellValues = new Object[MAIN_KEYS.length][length];

		for (int i = 0; i < MAIN_KEYS.length; i++) {
			cellValues[i] = new Object[length];
		}
	}

	public void gridChanged(PropertyChangeEvent evt) {
		super.gridChanged(evt);
		initCellValues();
	}

	/**
	 * Method invoked when a DateRange has changed from the DateArea component.
	 *
	 * @param evt An event specifying the type and old and new DateRange
	 */
	public void dateRangeChanged(DateChangeEvent evt) {
		int type = evt.getType();
		// Only event types 0 to 3 are tracked; any other type is ignored.
		if (type < 0 || type > 3) return;
		invalidateOnRangeChange(type, evt.getNewRange());
	}

	private void invalidateOnRangeChange(int type, ImmutableDateRange newRange) {
		DateGrid grid = getDateGrid();
		// Limits the new range to the dates the grid shows before invalidating.
		if (newRange != null && grid != null)
			newRange = newRange.createIntersection(grid.getDateRange());

		// Invalidate both the old and the new range
		if (invalidRanges[type] != null)
			invalidateDateRange(invalidRanges[type]);

		if (newRange != null)
			invalidateDateRange(newRange);

		// Types 0 and 1 exclude each other: storing one clears the other and invalidates its old
		// cells so they lose that label type.
		invalidRanges[type] = newRange;
		if (type == 1) {
			if (invalidRanges[0] != null) {
				invalidateDateRange(invalidRanges[0]);
				invalidRanges[0] = null;
			}
		} else if (type == 0) {
			if (invalidRanges[1] != null) {
				invalidateDateRange(invalidRanges[1]);
				invalidRanges[1] = null;
			}
		}
		// Cells are recomputed right away and the cached label strings are discarded.
		updateTypeArray();
		cleanStringLabelCache();
	}

	public void setThemeContext(String theKey) {
		// Moves the listener from the old theme key to the new one.
		Theme.removePropertyChangeListener(this.themeKey, this);
		this.themeKey = theKey;
		Themes.getTheme(themeKey).addPropertyChangeListener(this, true);
		// The constructor reads the theme itself once the cell values exist.
		Grid grid = getGrid();
		if (cellValues != null && grid != null) {
			reloadFromTheme();
			invalidateCells(0, grid.getColumnCount() * grid.getRowCount() - 1);
			repaint(new Rectangle(0, 0, grid.getWidth(), grid.getHeight()));
		}
	}

	public DateArea getDateArea() {
		return (DateArea) getDateGridContainer();
	}

	protected void repaint(Rectangle r) {
		DateArea dateArea;
		if ((dateArea = getDateArea()) != null)
			dateArea.getComponent().repaint(r);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		Grid grid = getGrid();
		// Any change under the cell-label prefix reloads the whole table and revalidates every
		// cell; other theme properties are ignored.
		if (grid != null && evt.getPropertyName().startsWith("Decorators/CellLabel/")) {
			reloadFromTheme();
			invalidateCells(0, grid.getColumnCount() * grid.getRowCount() - 1);
			repaint(new Rectangle(0, 0, grid.getWidth(), grid.getHeight()));
		}
	}
}
