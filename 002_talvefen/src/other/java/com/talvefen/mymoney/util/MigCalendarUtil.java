package com.talvefen.mymoney.util;

import com.solterio.ashape.Visibility;
import com.solterio.ashape.interaction.OverrideFilter;
import com.solterio.ashape.shapes.AShape;
import com.solterio.ashape.shapes.DrawAShape;
import com.solterio.ashape.shapes.FillAShape;
import com.solterio.beans.CategoryTreeBean;
import com.solterio.calendar.activity.Activity;
import com.solterio.calendar.activity.ActivityInteractor;
import com.solterio.calendar.activity.recurrence.ByXXXRuleData;
import com.solterio.calendar.activity.recurrence.CompositeRecurrence;
import com.solterio.calendar.activity.recurrence.RecurrenceRule;
import com.solterio.calendar.activity.view.ActivityView;
import com.solterio.calendar.category.Category;
import com.solterio.calendar.category.CategoryDepository;
import com.solterio.util.PropertyKey;
import com.solterio.util.dates.DateRange;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.ShapeGradientPaint;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtStart;
import com.solterio.util.states.StatesI;
import com.talvefen.mymoney.shared.datatypes.DateFrequency;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Polygon;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * 
 * Utility functions used to modify the appearance or behavior of mig-calendar.
 *
 */
public class MigCalendarUtil {

	public final static Integer CALENDARS_ROOT_CATEGORY_ID = Integer.valueOf(1);
	public final static Integer CALENDARS_WITHDRAWAL_CATEGORY_ID = Integer.valueOf(2);
	public final static Integer CALENDARS_DEPOSIT_CATEGORY_ID = Integer.valueOf(3);
	public final static Integer CALENDARS_TRANSFERS_CATEGORY_ID = Integer.valueOf(4);

	final public static PropertyKey accountIdProperty = PropertyKey.getKey("accountid");
	final public static PropertyKey transactionIdProperty = PropertyKey.getKey("tranid");
	final public static PropertyKey memorizedIdProperty = PropertyKey.getKey("memid");
	final public static String AutoEntryIcon = "auto_entry_icon";
	final public static PropertyKey AutoEntryIconProperty = PropertyKey.getKey(AutoEntryIcon);

	/**
	 * Create category overrides based on the provided color.<br>
	 * The general category will get a little tint and outline color of the given
	 * color.<br>
	 * Additionally all color variations of the activity will be given a tint color.
	 * 
	 * @param id
	 *            The id of the category to set override on.
	 * @param baseColor
	 *            The color to base all overrides on.
	 */
	public static void setCategoryOverride(Object id, Color baseColor) {
		String bgCatTreeName = "ctChkBb_l";
		String outlineCatTreeName = "ctChkOl_l";

		// The category tree checkbox background gets a gradient of the base color, and its outline
		// gets the plain color.
		CategoryDepository.setOverride(id, bgCatTreeName, AShape.A_PAINT, new ShapeGradientPaint(baseColor, 0.7f, 115, false));
		CategoryDepository.setOverride(id, outlineCatTreeName, AShape.A_PAINT, baseColor);

		// The three prefixes cover the day/week activity, the top-row activity and the month view;
		// month uses a stronger background alpha (120 against 90).
		setActivityCategoryOverride(id, baseColor, "", 90);
		setActivityCategoryOverride(id, baseColor, "top_", 90);
		setActivityCategoryOverride(id, baseColor, "month_", 120);
	}

	/**
	 * Create category overrides base on the provided color for all specified color
	 * variants of this activity.<br>
	 * <code>baseColor</code> and alpha value <code>alpha</code> will be set for the
	 * background and <code>baseColor</code> will be set for the outline, main text
	 * and title text.
	 * 
	 * @param id
	 *            The id of the category to set override on.
	 * @param baseColor
	 *            The color to for all overrides.
	 * @param namePrefix
	 *            Prefix to specify which activity to set override for, eg "" for
	 *            week view and "month_" for the month view.
	 * @param alpha
	 *            The alpha value on the background color of the activity. Set to
	 *            <code>0</code> for no background color.
	 */
	public static void setActivityCategoryOverride(Object id, Color baseColor, String namePrefix, int alpha) {
		String bgName = namePrefix + "defaultBackground";
		String outlineName = namePrefix + "defaultOutline";
		String textName = namePrefix + "defaultMainText";
		String titleName = namePrefix + "defaultTitleText";

		// Alpha is on a 0-255 scale; 90 gives roughly 35% opacity, and 0 leaves no visible
		// background.
		CategoryDepository.setOverride(id, bgName, AShape.A_PAINT, GfxUtil.alphaColor(baseColor, alpha));
		CategoryDepository.setOverride(id, outlineName, AShape.A_PAINT, baseColor);
		CategoryDepository.setOverride(id, textName, AShape.A_PAINT, baseColor);
		CategoryDepository.setOverride(id, titleName, AShape.A_PAINT, baseColor);
	}

	/**
	 * Returns <code>true</code> if the activity is a whole day activity. This means
	 * that the dates/times of the activity should not be drawn since the taken have
	 * been in whole days.
	 * 
	 * @param subject
	 *            The activity viewer.
	 * @return <code>boolean</code>
	 */
	public static boolean isWholeDay(ActivityView subject) {
		return !subject.getDateRangeForReading().getHasTime();
	}

	/**
	 * Returns <code>true</code> if the specified <code>ActivityView</code> is
	 * selected.
	 * 
	 * @param subject
	 *            The activity viewer.
	 * @return <code>boolean</code>
	 */
	public static boolean isSelected(ActivityView subject) {
		Activity act = subject.getModel();
		// State bit 2 set on the activity counts as selected regardless of its categories.
		if (act.getStates().isStateSet(2))
			return true;

		Object[] catIDs = act.getCategoryIDs();
		// An activity with no category IDs is not selected. A category ID that is not found in the
		// depository ends the search with false, even if later categories are selected.
		for (int i = 0; i < catIDs.length; i++) {
			Object sel = CategoryDepository.getCategory(catIDs[i]);
			if (sel == null)
				return false;
			sel = ((Category) sel).getProperty(CategoryTreeBean.LABEL_SELECTED_KEY);
			if ((sel instanceof Boolean) && (Boolean) sel)
				return true;
		}
		return false;
	}

	/**
	 * Returns <code>true</code> if the specified <code>ActivityView</code> is being
	 * interacted with.
	 * 
	 * @param subject
	 *            The activity viewer.
	 * @return <code>boolean</code>
	 */
	public static boolean isInteracting(ActivityView subject) {
		StatesI states = subject.getModel().getStates();
		// True when any of the states in mask 28 is set (bits 4, 8 and 16).
		return states.areStatesSet(28, false);
	}

	public static AShape createRecurrenceShape() {
		// The circle sits in an 9x9 box near the top-right corner: from 13 to 4 pixels left of the
		// right edge and 2 to 11 pixels down from the top.
		PlaceRect r = new AbsRect(new AtEnd(-13), new AtStart(2), new AtEnd(-4), new AtStart(11));
		DrawAShape circle = new DrawAShape("recur_circle", new Ellipse2D.Float(0, 0, 1, 1), r, Color.WHITE, new BasicStroke(1f), 3);

		Polygon polyUp = new Polygon();
		// The points 0,0 to 100,-141 to 200,0 give a triangle of base 200 and height 141, so its
		// height is 0.705 of its width, close to 1/sqrt(2).
		polyUp.addPoint(0, 0);
		polyUp.addPoint(100, -141);
		polyUp.addPoint(200, 0);
		// Arrow boxes are fractions of the circle's box and may reach beyond it (-0.2 and 1.2), so
		// the arrows overlap the ring.
		r = new AbsRect(new AtFraction(-0.2f), new AtFraction(0.2f), new AtFraction(0.45f), new AtFraction(0.7f));
		FillAShape arrowUp = new FillAShape("recur_arr_up", polyUp, r, Color.WHITE, 3);

		Polygon polyDown = new Polygon();
		polyDown.addPoint(0, -141);
		polyDown.addPoint(100, 0);
		polyDown.addPoint(200, -141);
		r = new AbsRect(new AtFraction(0.55f), new AtFraction(0.3f), new AtFraction(1.2f), new AtFraction(0.8f));
		FillAShape arrowDown = new FillAShape("recur_arr_down", polyDown, r, Color.WHITE, 3);

		circle.addSubShape(arrowUp);
		circle.addSubShape(arrowDown);

		return circle;
	}

	/**
	 * These overrides are static, so they apply to every activity whose shape names carry this
	 * prefix; calling again with the same prefix replaces the filters.
	 */
	public static void configureSelectedActivityChanges(String prefix) {
		// Set a filter on the "defaultBackground" AShape to change the background
		// when the activity is selected.
		ActivityInteractor.setStaticOverride(prefix + "defaultBackground", AShape.A_PAINT, new OverrideFilter() { // anonymous
																													// OverrideFilter
																													// that
																													// decides
																													// the
																													// new
																													// variable
																													// value
																													// depending
																													// on
																													// if
																													// the
																													// activity
																													// is
																													// selected
																													// or
																													// not.

			public Object getOverride(Object subject, Object defaultObject) { // The override method, returns a new
																				// value depending on the interactor
																				// state.

				if (isSelected((ActivityView) subject)) { // If activivity is selected, return a gradient from 15% to
															// 40% cross color.

					Color baseColor = GfxUtil.alphaColor((Color) defaultObject, 255);
					// The selected gradient runs from the base color mixed 15% toward white to the
					// base color mixed 40% toward white. The base color first has its alpha forced
					// to 255, so the translucent category background shows as opaque when
					// selected.
					Color c1 = GfxUtil.getCrossColor(baseColor, Color.WHITE, 0.15f);
					Color c2 = GfxUtil.getCrossColor(baseColor, Color.WHITE, 0.4f);
					return new ShapeGradientPaint(c1, c2, 0f, 1f, 0.5f, false);
				}

				// The override is only cast to Color when the activity is selected, so unselected
				// paints that are not Colors pass through untouched.
				return defaultObject;
			}
		});

		// Set a filter on the "defaultTitleText" AShape to change the date color when
		// the activity is selected.
		ActivityInteractor.setStaticOverride(prefix + "defaultTitleText", AShape.A_PAINT, new OverrideFilter() { // anonymous
																														// OverrideFilter
																														// that
																														// decides
																														// the
																														// new
																														// variable
																														// value
																														// depending
																														// on
																														// the
																														// interactor
																														// state.

			public Object getOverride(Object subject, Object defaultObject) { // The override method, returns a new
																				// value depending on the interactor
																				// state.
				return isSelected((ActivityView) subject) ? Color.WHITE : defaultObject;
			}
		});

		// Set a filter on the "defaultMainText" AShape to change the caption color when
		// the activity is selected.
		ActivityInteractor.setStaticOverride(prefix + "defaultMainText", AShape.A_PAINT, new OverrideFilter() { // anonymous
																													// OverrideFilter
																													// that
																													// decides
																													// the
																													// new
																													// variable
																													// value
																													// depending
																													// on
																													// the
																													// interactor
																													// state.

			public Object getOverride(Object subject, Object defaultObject) { // The override method, returns a new
																				// value depending on the interactor
																				// state.
				return isSelected((ActivityView) subject) ? Color.WHITE : defaultObject;
			}
		});

		// Set a filter on the "defaultShadow" AShape to make it visible when the
		// activity is selected, else hidden.
		ActivityInteractor.setStaticOverride(prefix + "defaultShadow", AShape.A_VISIBILITY, new OverrideFilter() { // anonymous
																													// OverrideFilter
																													// that
																													// decides
																													// the
																													// new
																													// variable
																													// value
																													// depending
																													// on
																													// the
																													// interactor
																													// state.

			public Object getOverride(Object subject, Object defaultObject) { // The override method, returns a new
																				// value depending on the interactor
																				// state.
				return isSelected((ActivityView) subject) ? Visibility.TRUE : Visibility.FALSE;
			}
		});

		// Set a filter on an AShape that should only be visible during interaction.
		ActivityInteractor.setStaticOverride(prefix + "end_time", AShape.A_VISIBILITY, new OverrideFilter() { // anonymous
																												// OverrideFilter
																												// that
																												// decides
																												// the
																												// new
																												// variable
																												// value
																												// depending
																												// on
																												// the
																												// interactor
																												// state.

			public Object getOverride(Object subject, Object defaultObject) { // The override method, returns a new
																				// value depending on the interactor
																				// state.
				return isInteracting((ActivityView) subject) ? Visibility.TRUE : Visibility.FALSE;
			}
		});

	}

	public static CompositeRecurrence convertToRFC2445RecurrenceRule(DateFrequency dateFrequency) {
		// Any frequency not listed here, including INVALID, leaves the rule null and a null rule
		// is still added to the composite.
		RecurrenceRule includingRecurrence = null;
		CompositeRecurrence cr = new CompositeRecurrence();

		if (dateFrequency == DateFrequency.DAILY) {
			includingRecurrence = new RecurrenceRule(6, 1);
		} else if (dateFrequency == DateFrequency.WEEKLY) {
			includingRecurrence = new RecurrenceRule(3, 1);
		} else if (dateFrequency == DateFrequency.TWOWEEKLY) {
			includingRecurrence = new RecurrenceRule(3, 2);
		} else if (dateFrequency == DateFrequency.FOURWEEKLY) {
			includingRecurrence = new RecurrenceRule(3, 4);
		} else if (dateFrequency == DateFrequency.BIMONTHLY) {
			// Business day around the middle of the month and last business day of the month
			includingRecurrence = new RecurrenceRule(2, 1);
			includingRecurrence.addByXXXRule(new ByXXXRuleData(7, new int[] {
					Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
					Calendar.THURSDAY, Calendar.FRIDAY }));
			// Positions -12 and -1 among the month's weekdays select the 12th-from-last weekday,
			// near mid-month, and the last weekday.
			includingRecurrence.setBySetPos(new int[] { -12, -1 });
		} else if (dateFrequency == DateFrequency.EOM_BUSINESS) {
			//Last business day of the month
			includingRecurrence = new RecurrenceRule(2, 1);
			includingRecurrence.addByXXXRule(new ByXXXRuleData(7, new int[] {
					Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
					Calendar.THURSDAY, Calendar.FRIDAY }));
			includingRecurrence.setBySetPos(new int[] { -1 });
		} else if (dateFrequency == DateFrequency.EOM_CALENDAR) {
			//Last calendar day of the month
			includingRecurrence = new RecurrenceRule(2, 1);
			// Listing all seven days with set position -1 picks the month's last calendar day.
			includingRecurrence.addByXXXRule(new ByXXXRuleData(7, new int[] {
					Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
					Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY}));
			includingRecurrence.setBySetPos(new int[] { -1 });
		} else if (dateFrequency == DateFrequency.MONTHLY) {
			includingRecurrence = new RecurrenceRule(2, 1);
		} else if (dateFrequency == DateFrequency.THREEMONTH) {
			includingRecurrence = new RecurrenceRule(2, 3);
		} else if (dateFrequency == DateFrequency.TWOMONTHLY) {
			includingRecurrence = new RecurrenceRule(2, 2);
		} else if (dateFrequency == DateFrequency.QUARTERLY) {
			includingRecurrence = new RecurrenceRule(1, 1);
			// A yearly rule limited to four months gives one occurrence per quarter: January,
			// April, July and October.
			includingRecurrence.addByXXXRule(new ByXXXRuleData(2, new int[] {
					Calendar.JANUARY, Calendar.APRIL, Calendar.JULY, Calendar.OCTOBER }));
		} else if (dateFrequency == DateFrequency.BIANNUALLY) {
			includingRecurrence = new RecurrenceRule(2, 6);
		} else if (dateFrequency == DateFrequency.ANNUALY) {
			includingRecurrence = new RecurrenceRule(1, 1);
		} else if (dateFrequency == DateFrequency.SEMESTER) {
			// A yearly rule limited to January, May and September gives three occurrences a year,
			// four months apart.
			includingRecurrence = new RecurrenceRule(1, 1);
			// Add recurrence rule by XXX (month)
			includingRecurrence.addByXXXRule(new ByXXXRuleData(2, new int[] {
					Calendar.JANUARY, Calendar.MAY, Calendar.SEPTEMBER }));
		}
		cr.addIncludingRecurrence(includingRecurrence);
		return cr;
	}

	public static DateRange getCurrentMonthRange() {
		Date now = new Date();
		// The range runs 42 days from the start of the current month, which covers a six-week
		// month grid.
		DateRange range = new DateRange(DateUtil.getBeginOfMonth(now, DateUtil.getMonthOfTheYear(now)).getTime(), 42, 0, null, I18n.getDefaultUSLocale());
		return range;
	}

	public static DateRange createSingleDayRange(long time) {
		// A one-day range with the time part cleared, so it reads as an all-day range.
		return new DateRange(time, 44, 1, null, I18n.getDefaultUSLocale()) {
			{
				setHasTime(false);
			}
		};
	}

	public static Vector<Date> nextDate(Date date, DateFrequency dateFrequency, int numberOfPeriods) {
		Vector<Date> recurringDates = new Vector<Date>();
		
		// An INVALID frequency or a null date returns an empty vector rather than reaching the
		// null rule that INVALID would produce.
		if(dateFrequency == DateFrequency.INVALID || date == null) {
			return recurringDates;
		}
		
		CompositeRecurrence crr = convertToRFC2445RecurrenceRule(dateFrequency);
		// The start range is based on the start date of the date range and set end to false.
		DateRangeI startRange = new DateRange(date.getTime(), 44, 1, null, I18n.getDefaultUSLocale());
		// Set the end range is for a few cycles of the next date. 
		// The start will begin the next day(tomorrow).
		DateRangeI endRange = new DateRange(DateUtil.getTomorow(date).getTime(), DateUtil.getRelativeMonth(date, 
				dateFrequency.getState() <= DateFrequency.FOURWEEKLY.getState() ? 4:60).getTime(), false, null, I18n.getDefaultUSLocale());
		// The search window runs from tomorrow to 4 months ahead for frequencies up to
		// four-weekly, otherwise 60 months, so slower frequencies still yield several dates.
		ArrayList<DateRangeI> recurringDateRanges = crr.getDateRanges(startRange, endRange, false);
		if(recurringDateRanges != null && recurringDateRanges.size() > 0) {
			for (int i = 0; i < recurringDateRanges.size(); i++) {
				// Anything after the specified date is a future transaction.
				if(DateUtil.compareBusinessDate(recurringDateRanges.get(i).getStartTime(), date) > 0) {
					recurringDates.add(recurringDateRanges.get(i).getStartTime());		
					// The limit counts only the dates added; with numberOfPeriods of 0 or 1, only
					// the first future date is kept.
					if(recurringDates.size() >= numberOfPeriods) {
						break;
					}
				}
			}
		}			
		return recurringDates;
	}

}
