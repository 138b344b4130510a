/*
 * Connects the application to the calendar library by registering colour and visibility overrides,
 * building a recurrence icon, and turning DateFrequency values into recurrence rules and concrete
 * dates. Overrides go into the global CategoryDepository and ActivityInteractor tables, so they
 * affect every activity drawn afterwards. configureSelectedActivityChanges installs filters that
 * call isSelected and isInteracting each time a shape is painted. The nextDate overloads all reach
 * the five-argument version. It converts the frequency with convertToRFC2445RecurrenceRule, asks
 * the resulting CompositeRecurrence for occurrences between a start and an end date, and keeps the
 * start times that fall after the start date.
 */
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

public class MigCalendarUtil {
	
	// Default Category IDs	
	public static final Integer CALENDARS_ROOT_CATEGORY_ID = Integer.valueOf(1);
	/**
	 * Fixed IDs for the default calendar categories; the root is 1 and the three transaction kinds
	 * follow it.
	 */
	public static final Integer CALENDARS_WITHDRAWAL_CATEGORY_ID = Integer.valueOf(2);
	public static final Integer CALENDARS_DEPOSIT_CATEGORY_ID = Integer.valueOf(3);
	public static final Integer CALENDARS_TRANSFERS_CATEGORY_ID = Integer.valueOf(4);
	// Account ID property
	public static final PropertyKey accountIdProperty = PropertyKey.getKey("accountid");
	// Transaction ID property
	public static final PropertyKey transactionIdProperty = PropertyKey.getKey("tranid");
	// Memorized ID property
	public static final PropertyKey memorizedIdProperty = PropertyKey.getKey("memid");
	// Name of the programmatically generated icon
	public static final String AutoEntryIcon = "auto_entry_icon";
	// Auto Entry Icon property
	public static final PropertyKey AutoEntryIconProperty = PropertyKey.getKey(AutoEntryIcon);
	
	/**
	 * For a category ID, the check box background gets a gradient and its outline the plain
	 * colour. Then the activity shapes for the plain, "top_" and "month_" prefixes are overridden,
	 * and the month ones get a more opaque background (alpha 120 instead of 90).
	 */
	public static void setCategoryOverride(Object id, Color baseColor) {
		String bgCatTreeName = "ctChkBb_l";
		String outlineCatTreeName = "ctChkOl_l";
		CategoryDepository.setOverride(id, bgCatTreeName, AShape.A_PAINT, new ShapeGradientPaint(baseColor, 0.7f, 115, false));
		CategoryDepository.setOverride(id, outlineCatTreeName, AShape.A_PAINT, baseColor);
		setActivityCategoryOverride(id, baseColor, "", 90);
		setActivityCategoryOverride(id, baseColor, "top_", 90);
		setActivityCategoryOverride(id, baseColor, "month_", 120);
	}
	
	/**
	 * Builds four shape names from the prefix, e.g. "top_" gives "top_defaultBackground" through
	 * "top_defaultTitleText". Only the background takes the given alpha; outline and both texts
	 * use the colour unchanged.
	 */
	public static void setActivityCategoryOverride(Object id, Color baseColor, String namePrefix, int alpha) {
		String bgName = namePrefix + "defaultBackground";
		String outlineName = namePrefix + "defaultOutline";
		String textName = namePrefix + "defaultMainText";
		String titleName = namePrefix + "defaultTitleText";
		
		CategoryDepository.setOverride(id, bgName, AShape.A_PAINT, GfxUtil.alphaColor(baseColor, alpha));
		CategoryDepository.setOverride(id, outlineName, AShape.A_PAINT, baseColor);
		CategoryDepository.setOverride(id, textName, AShape.A_PAINT, baseColor);
		CategoryDepository.setOverride(id, titleName, AShape.A_PAINT, baseColor);
	}
	
	/**
	 * Asks the activity's own state flags; the answer depends only on the model, not on the view.
	 */
	public static boolean isInteracting(ActivityView subject) {
		StatesI states = subject.getModel().getStates();
		return states.areStatesSet(28, false);
	}

	
	/**
	 * Returns true if the activity has state 2 set or if any of its categories carries
	 * LABEL_SELECTED_KEY as Boolean true. The scan stops with false at the first category ID the
	 * depository does not know and does not look at later IDs.
	 */
	public static boolean isSelected(ActivityView subject) {
		Activity act = subject.getModel();
		if (act.getStates().isStateSet(2))
			return true;

		Object[] catIDs = act.getCategoryIDs();
		for (int i = 0; i < catIDs.length; i++) {
			Object sel = CategoryDepository.getCategory(catIDs[i]);
			if (sel == null)
				return false;
			
			sel = ((Category)sel).getProperty(CategoryTreeBean.LABEL_SELECTED_KEY);
			// A missing or non-Boolean label property counts as not selected, and the loop moves
			// on to the next category.
			if (sel instanceof Boolean && (Boolean)sel)
				return true;
		}
		return false;
	}

	/**
	 * Builds a white circle whose box is placed by end and start offsets, -13 to -4 and 2 to 11,
	 * which makes it 9 units in each direction. Two white triangles are attached to it as
	 * sub-shapes.
	 */
	public static AShape createRecurrenceShape() {
		PlaceRect r;	
		
		r = new AbsRect(new AtEnd(-13), new AtStart(2), new AtEnd(-4), new AtStart(11));
		DrawAShape circle = new DrawAShape("recur_circle", new Ellipse2D.Float(0, 0, 1, 1), r, Color.WHITE, new BasicStroke(1), 3);
		
		// Points (0,0), (100,-141) and (200,0) make a triangle with its apex up; p1 below mirrors
		// it with the apex down.
		Polygon p2 = new Polygon();
		p2.addPoint(0, 0);
		p2.addPoint(100, -141);
		p2.addPoint(200, 0);
		
		r = new AbsRect(new AtFraction(-0.2f), new AtFraction(0.2f), new AtFraction(0.45f), new AtFraction(0.7f));
		FillAShape arrowUp = new FillAShape("recur_arr_up", p2, r, Color.WHITE, 3);

		Polygon p1 = new Polygon();
		p1.addPoint(0, -141);
		p1.addPoint(100, 0);
		p1.addPoint(200, -141);

		r = new AbsRect(new AtFraction(0.55f), new AtFraction(0.3f), new AtFraction(1.2f), new AtFraction(0.8f));
		FillAShape arrowDown = new FillAShape("recur_arr_down", p1, r, Color.WHITE, 3);

		// As sub-shapes, the arrows are drawn and placed together with the circle, and only the
		// circle is returned.
		circle.addSubShape(arrowUp);
		circle.addSubShape(arrowDown);
		return circle;
	}

	/**
	 * Registers global overrides for the shape names that start with the prefix. The filters run
	 * for each activity at paint time, so selection changes show without re-registering. Selected
	 * activities get a gradient background, white title and main text, and a visible shadow. The
	 * end time is shown only while the activity is being interacted with.
	 */
	public static void configureSelectedActivityChanges(String prefix) {
		ActivityInteractor.setStaticOverride(prefix + "defaultBackground", AShape.A_PAINT, new OverrideFilter() {

			public Object getOverride(Object subject, Object defaultObject) {
				if (MigCalendarUtil.isSelected((ActivityView) subject)) {
					// Forcing alpha to 255 makes the translucent background opaque before it is
					// blended with white at 0.15 and 0.4, which gives the two gradient stops.
					Color baseColor = GfxUtil.alphaColor((Color) defaultObject, 255);
					Color c1 = GfxUtil.getCrossColor(baseColor, Color.WHITE, 0.15f);
					Color c2 = GfxUtil.getCrossColor(baseColor, Color.WHITE, 0.4f);
					return new ShapeGradientPaint(c1, c2, 0, 1, 0.5f, false);
				}
				
				return defaultObject;
			}
		});
		
		ActivityInteractor.setStaticOverride(prefix + "defaultTitleText", AShape.A_PAINT, new OverrideFilter() {
			public Object getOverride(Object subject, Object defaultObject) {
				return MigCalendarUtil.isSelected((ActivityView) subject) ? Color.WHITE : defaultObject;
			}
		});
		
		ActivityInteractor.setStaticOverride(prefix + "defaultMainText", AShape.A_PAINT, new OverrideFilter() {
			public Object getOverride(Object subject, Object defaultObject) {
				return MigCalendarUtil.isSelected((ActivityView) subject) ? Color.WHITE : defaultObject;
			}
		});
		
		// The default visibility is ignored here: unselected activities always hide their shadow.
		ActivityInteractor.setStaticOverride(prefix + "defaultShadow", AShape.A_VISIBILITY, new OverrideFilter() {

			public Object getOverride(Object subject, Object defaultObject) {
				return MigCalendarUtil.isSelected((ActivityView) subject) ? Visibility.TRUE : Visibility.FALSE;
			}
		});
		
		ActivityInteractor.setStaticOverride(prefix + "end_time", AShape.A_VISIBILITY, new OverrideFilter() {

			public Object getOverride(Object subject, Object defaultObject) {
				return MigCalendarUtil.isInteracting((ActivityView) subject) ? Visibility.TRUE : Visibility.FALSE;
			}
		});
	}
	
	/**
	 * Builds a composite holding one including rule chosen by the frequency; each branch sets that
	 * rule's frequency and interval and, for some cases, a day or month filter.
	 */
	public static CompositeRecurrence convertToRFC2445RecurrenceRule(DateFrequency dateFrequency) {
		RecurrenceRule includingRecurrence = null;
		
		// RFC 2445 compliant rule
		CompositeRecurrence cr = new CompositeRecurrence();
		if(dateFrequency == DateFrequency.DAILY) {
			//"FREQ=DAILY"
			includingRecurrence = new RecurrenceRule(6, 1);

		} else if(dateFrequency == DateFrequency.WEEKLY) {
			//"FREQ=WEEKLY"
			includingRecurrence = new RecurrenceRule(3, 1);

		} else if(dateFrequency == DateFrequency.TWOWEEKLY) {
			// an interval of 2 week
			//"FREQ=WEEKLY"
			includingRecurrence = new RecurrenceRule(3, 2);

		} else if(dateFrequency == DateFrequency.FOURWEEKLY) {
			// an interval of 4 weeks
			//"FREQ=WEEKLY"
			includingRecurrence = new RecurrenceRule(3, 4);

		} else if(dateFrequency == DateFrequency.BIMONTHLY) {
			//twice a month
			//"FREQ=MONTHLY"
			includingRecurrence = new RecurrenceRule(2, 1);
			// With BYSETPOS -12 and -1, a month that has 22 weekdays yields its 11th and 22nd
			// weekday, about the middle and the end of the month.
			includingRecurrence.addByXXXRule(new ByXXXRuleData(7, new int[]{ Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY })); // Week days only
			//"BYSETPOS=-12, -1"
			includingRecurrence.setBySetPos(new int[] { -12, -1 });
			
		} else if(dateFrequency == DateFrequency.EOM_BUSINESS) {
			//end of month
			//"FREQ=MONTHLY"
			includingRecurrence = new RecurrenceRule(2, 1);
			// Weekdays plus BYSETPOS -1 give the last weekday; a month ending on a Saturday yields
			// the Friday before.
			includingRecurrence.addByXXXRule(new ByXXXRuleData(7, new int[]{ Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY })); // Week days only
			//"BYSETPOS=-1"
			includingRecurrence.setBySetPos(new int[] { -1 }); 
			
		} else if(dateFrequency == DateFrequency.EOM_CALENDAR) {
			//end of month
			//"FREQ=MONTHLY"
			includingRecurrence = new RecurrenceRule(2, 1);
			// With all seven days allowed, BYSETPOS -1 is simply the last calendar day of the
			// month.
			includingRecurrence.addByXXXRule(new ByXXXRuleData(7, new int[]{ Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY })); // All days of the week
			//"BYSETPOS=-1"
			includingRecurrence.setBySetPos(new int[] { -1 }); 
			
		} else if(dateFrequency == DateFrequency.MONTHLY) {
			//once a month
			//"FREQ=MONTHLY"
			includingRecurrence = new RecurrenceRule(2, 1);

		} else if(dateFrequency == DateFrequency.THREEMONTH) {
			// a 3 months interval
			//"FREQ=MONTHLY;INTERVAL=3"
			includingRecurrence = new RecurrenceRule(2, 3);

		} else if(dateFrequency == DateFrequency.TWOMONTHLY) {
			// every 2 months
			//"FREQ=MONTHLY;INTERVAL=2"
			includingRecurrence = new RecurrenceRule(2, 2);

		} else if(dateFrequency == DateFrequency.QUARTERLY) {
			// quarterly. Months is a January based array.
			//"FREQ=YEARLY"
			includingRecurrence = new RecurrenceRule(1, 1);
			// Months are zero-based like Calendar.JANUARY, so 0, 3, 6 and 9 are January, April,
			// July and October.
			includingRecurrence.addByXXXRule(new ByXXXRuleData(2, new int[] { 0, 3, 6, 9 })); // Quarterly months. January based

		} else if(dateFrequency == DateFrequency.BIANNUALLY) {
			// every 6 months
			// "FREQ=MONTHLY;INTERVAL=6"
			includingRecurrence = new RecurrenceRule(2, 6);

		} else if(dateFrequency == DateFrequency.ANNUALY) {
			// every year
			// "FREQ=YEARLY"
			includingRecurrence = new RecurrenceRule(1, 1);

						
		}	else if(dateFrequency == DateFrequency.SEMESTER) {
				//"FREQ=YEARLY"
				includingRecurrence = new RecurrenceRule(1, 1);
				// Zero-based months 0, 4 and 8 are January, May and September.
				includingRecurrence.addByXXXRule(new ByXXXRuleData(2, new int[] { 0, 4, 8 })); // Semester months. January based

		} 

		// Only an including rule is added; no exclusions are placed on the composite.
		cr.addIncludingRecurrence(includingRecurrence);
		return cr;
	}

	/**
	 * Range anchored at the first day of the current month, in the default US locale.
	 */
	public static DateRange getCurrentMonthRange() {

		// create a new DateRange starting at the first day of current month
		Date now = new Date();
		return new DateRange(DateUtil.getBeginOfMonth(now, DateUtil.getMonthOfTheYear(now)).getTime(), 42, 0, null, I18n.getDefaultUSLocale());
		}
	
	/**
	 * The instance initializer of the anonymous subclass calls setHasTime(false) as soon as it is
	 * built, so callers get a date-only range.
	 */
	public static DateRange createSingleDayRange(long time) {
		return new DateRange(time, 44, 1, null, I18n.getDefaultUSLocale()) {
			{
				setHasTime(false);
			}
		};
	}
	/**
	 * The overloads fill in defaults: -1 periods means no limit, and the first occurrence is left
	 * out unless asked for.
	 */
	public static Vector<Date> nextDate(Date startDate, DateFrequency dateFrequency){
		return nextDate(startDate, dateFrequency, -1);
	}
	public static Vector<Date> nextDate(Date startDate, DateFrequency dateFrequency, boolean includeFirstReccuringDate){
		return nextDate(startDate, dateFrequency, -1, includeFirstReccuringDate);
	}
	public static Vector<Date> nextDate(Date startDate, DateFrequency dateFrequency, int numberOfPeriods){
		return nextDate(startDate, dateFrequency, numberOfPeriods, false);
	}
	public static Vector<Date> nextDate(Date startDate, DateFrequency dateFrequency, int numberOfPeriods, boolean includeFirstReccuringDate){
		Vector<Date> recurringDates = new Vector<Date>();
		
		// An INVALID frequency or a null start returns an empty vector without computing anything.
		if (dateFrequency != DateFrequency.INVALID && startDate!=null) {

			// The search window is 4 months for frequencies whose state is at most FOURWEEKLY's,
			// and 60 months for all others; e.g. QUARTERLY from a given date looks five years
			// ahead.
			Date endDate = DateUtil.getRelativeMonth(
					startDate, 
					dateFrequency.getState() <= DateFrequency.FOURWEEKLY.getState() ? 4 : 60
					);

			return nextDate(startDate, endDate, dateFrequency, numberOfPeriods, includeFirstReccuringDate);
		}
		
		return recurringDates;
	}
	public static Vector<Date> nextDate(Date startDate, Date endDate, DateFrequency dateFrequency, int numberOfPeriods, boolean includeFirstReccuringDate){
		Vector<Date> recurringDates = new Vector<Date>();

		// check if we have the data we need to calculate
		if (dateFrequency != DateFrequency.INVALID && startDate!=null && endDate!=null) {
			
			// A new composite is built on every call, so results never depend on earlier calls.
			CompositeRecurrence cr = convertToRFC2445RecurrenceRule(dateFrequency);
			
			// Occurrences come back as ranges; only their start times are used below, in list
			// order.
			ArrayList<? extends DateRangeI> recurringDateRanges = cr.getDateRanges(
					new DateRange(startDate.getTime(), 44, 1, null, I18n.getDefaultUSLocale()),
					new DateRange(startDate, endDate, false, null, I18n.getDefaultUSLocale()),
					false);
			
			if (recurringDateRanges!=null && recurringDateRanges.size()>0) {
				// skip days from the past
				for (int i=0; i<recurringDateRanges.size(); i++) {
					// Unless includeFirstReccuringDate is set, occurrences on or before the
					// start's business date are dropped, so a WEEKLY rule whose first occurrence
					// falls on the start day returns the next week first.
					if (includeFirstReccuringDate || DateUtil.compareBusinessDate(recurringDateRanges.get(i).getStartTime(), startDate) > 0 ) {
						recurringDates.add(recurringDateRanges.get(i).getStartTime());
						// The limit counts only the dates added, so skipped ranges do not use it
						// up; -1 means no limit.
						if (numberOfPeriods!=-1 && recurringDates.size() >= numberOfPeriods) {
							break;
						}
					}
				}
			}
		}
		// Empty when inputs are missing or no occurrence falls after the start.
		return recurringDates;
	}
}
