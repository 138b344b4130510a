package com.solterio.util;

import com.solterio.calendar.activity.DefaultActivity;
import com.solterio.util.dates.DateRange;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.MillisRounder;
import com.solterio.util.dates.MutableDateRange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class ActivityHelper
{
	/** Creates random activities
	 * @param dateRange Time range. Mandatory!
	 * @param summaries Summary of the Activities. Can be null
	 * @param descriptions Descriptions of the Activities. Can be null
	 * @param categoryIds CategoryIDs Optional. Each ID will be assigned to all activities one time before starting over
	 * @param categoryIdGroups CategoryID groups. A random ID from each group is added to every activity. Can be null
	 * @param roundingMillis How the time should be rounded. See MillisRounder
	 * @param minStepMillis Minimum time between two Activities
	 * @param maxStepMillis Maximum time between two Activities
	 * @param minDurationMillis Minimum length of an Activity
	 * @param maxDurationMillis Maximum length of an Activity
	 * @param minNumOfActivities Creation stops when this many activities have been created
	 * @param hasTime Whether the date ranges of the activities have time
	 * @param layoutContext The layout context to set on the activities. Can be null
	 * @return The created activities
	 */
	public static ArrayList createActivities(DateRangeI dateRange, String[] summaries, String[] descriptions,
										  Object[] categoryIds, Object[][] categoryIdGroups, int roundingMillis, int minStepMillis,
										  int maxStepMillis, int minDurationMillis, int maxDurationMillis, int minNumOfActivities,
										  boolean hasTime, String layoutContext) {

		Random r = new Random();
		ArrayList activities = new ArrayList();
		MillisRounder millisRounder = new MillisRounder(roundingMillis, true, true, false);

		// With categoryIds, the whole date range is filled once per ID, each pass tagging its
		// activities with that ID only. Without them, one pass is made. Creation stops as soon as
		// minNumOfActivities is reached.
		for(int i = 0; (categoryIds == null || i < categoryIds.length) && activities.size() < minNumOfActivities; i++) {
			Calendar cal = dateRange.getStart();
			while(cal.before(dateRange.getEnd()) && activities.size() < minNumOfActivities) {
				// The gap is min plus a random fraction of (max - min), so it lies in [min, max).
				// For example, 3600000 and 7200000 give one to two hours.
				cal.add(Calendar.MILLISECOND, minStepMillis + (int)(r.nextDouble() * (maxStepMillis - minStepMillis)));

				Calendar cal2 = (Calendar)cal.clone();
				cal2.add(Calendar.MILLISECOND, minDurationMillis + (int)(r.nextDouble() * (maxDurationMillis - minDurationMillis)));

				MutableDateRange range = new DateRange(cal.getTimeInMillis(), cal2.getTimeInMillis(), true, null, null);
				millisRounder.round(range);
				range.setHasTime(hasTime);
				// Sorted only if rounding left the ends out of order, before the immutable copy is
				// taken.
				if(!range.isSorted())
					range.sort(true);

				// A random non-negative Long in [0, Long.MAX_VALUE], not checked for uniqueness.
				DefaultActivity activity = new DefaultActivity(range.getImmutable(), new Long(Math.round(r.nextDouble() * Long.MAX_VALUE)));

				String txt = summaries != null ? (summaries[r.nextInt(summaries.length)]) : "Summary";
				String desc = descriptions != null ? descriptions[r.nextInt(descriptions.length)] : "Description";

				activity.setSummary(txt);
				activity.setDescription(desc);

				if(layoutContext != null)
					activity.setLayoutContext(layoutContext);
				if(categoryIds != null)
					activity.setCategoryIDs(new Object[] {categoryIds[i]});

				if(categoryIdGroups != null) {
					for(int j = 0; j < categoryIdGroups.length; j++) {
						Object[] categoriesI = categoryIdGroups[j];
						// Null or empty groups and null entries are skipped.
						if(categoriesI != null && categoriesI.length > 0) {
							Object category = categoriesI[r.nextInt(categoriesI.length)];
							if(category != null)
								activity.addCategoryID(category, 99999);
						}
					}
				}

				activities.add(activity);

				// The next step starts from this activity's unrounded end, so with non-negative
				// steps and durations activities follow one another.
				cal.setTimeInMillis(cal2.getTimeInMillis());

			}
			if(categoryIds == null)
				break;
		}

		return activities;
	}


}
