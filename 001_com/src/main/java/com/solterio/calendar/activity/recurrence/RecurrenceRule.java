package com.solterio.calendar.activity.recurrence;

import com.solterio.util.dates.DateRange;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.DateUtil;
import com.solterio.util.dates.MutableDateRange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The recurrence rule implementation in this class is more or less a direct mapping of the original RFC2445 rules.
 */

public class RecurrenceRule implements Recurrence {

  private int frequency;
  private transient int frequencyRangeType;
  private Calendar untilDate;
  private Integer repetitionCount;
  private int interval;

  private int[] bySetPos = null;
  private ByXXXRuleData[] byXXXRules = null;

  private Integer weekStart = null;

  private static final Comparator BY_FIELD_COMPARATOR = new Comparator() {
    public final int compare(Object o1, Object o2) {
      return ((ByXXXRuleData)o1).getCalendarField() - ((ByXXXRuleData)o2).getCalendarField();
    }
  };

  /**
   * Creates a recurrence rule with frequency = DAILY, interval = 1
   */
  public RecurrenceRule() {
    this(Calendar.DAY_OF_YEAR, 1);
  }

  public RecurrenceRule(int frequency) {
    this(frequency, 1);
  }

  public RecurrenceRule(int frequency, int interval) {
    setFrequency(frequency);
    setInterval(interval);
  }

  /**
   * Returns an ArrayList of DateRanges that represents the current recurrence. Only ranges overlapping the
   * search range are returned.<br>
   * <br>
   * @param baseDateRange You must supply an anchor incarnation of the range to recur. This has to be possitoned
   * manually for every expanded date
   * @param searchDateRange The range that holds the floating valid rangw, that we whant to find
   * dateranges for.<br>
   * @param cutRange If true and neither repetition count nor bySetPos is set, expansion starts close to the
   * search range instead of at the base date.
   * @return  A sorted ArrayList that contains DateRangeI for all dates of the current recurrence.
   */

  public ArrayList getDateRanges(DateRangeI baseDateRange, DateRangeI searchDateRange, boolean cutRange) {
      TimeZone tz = baseDateRange.getTimeZone();
      Locale locale = baseDateRange.getLocale();
      DateRange searchRange = new DateRange(searchDateRange);

      // Occurrences before the base date never exist, so the search start is clamped to it.
      if (searchRange.getStartMillis() < baseDateRange.getStartMillis())
          searchRange.setStartMillis(baseDateRange.getStartMillis());

      // BYSETPOS picks positions within a whole frequency period, so the search range is widened
      // to full periods to count positions correctly.
      if (bySetPos != null)
          searchRange.roundExpand(DateUtil.convertCalFieldToRangeType(frequency));

      // Long.MAX_VALUE stands for no end date, so until never limits spanEnd.
      long until = (untilDate != null ? untilDate.getTimeInMillis() : Long.MAX_VALUE);

      long spanStart = searchRange.getStartMillis();
      if (until < spanStart)
          return new ArrayList(0); // Nothing maches range!

      long spanEnd = searchRange.getEndMillis();
      if (until < spanEnd)
          spanEnd = until;

      long spanMillis = baseDateRange.getMillisSpanned(false, true);

      // With no COUNT, expansion stops after 10000 occurrences as a hard cap.
      int numLeft = (repetitionCount != null ? repetitionCount.intValue() : 10000);

      Calendar date = baseDateRange.getStart();

      // Skipping ahead is only done when nothing depends on counting from the base date: no COUNT
      // and no BYSETPOS.
      if (cutRange && repetitionCount == null && bySetPos == null && date.getTimeInMillis() < searchRange.getStartMillis()) {
          // Non-expanding rule without count, so the base date can be moved forward close to the search range.
          int rngType = DateUtil.convertCalFieldToRangeType(frequency);
          Calendar rangeCal = searchRange.getStart();
          // One millisecond is taken off the search start so the span count stops before the
          // period holding it.
          rangeCal.setTimeInMillis(rangeCal.getTimeInMillis()-1);

          // Count the number of ranges between dates
          int fieldCount = DateUtil.getSpanCount(date, rangeCal, rngType, false)-1;

          // Adjust count to be multiples of interval
          if (interval > 1)
            fieldCount -= fieldCount % interval;

          date.add(frequency, fieldCount);
      }


      long j = date.getTimeInMillis(); // baseDate millis
      ArrayList res = new ArrayList(Math.min(32, numLeft));
      int incrJ = 0; // Number of frequency fields added to the base date

      // With a COUNT, expansion must not be cut to the search range, because earlier occurrences
      // still use up the count.
      DateRange sd = (repetitionCount == null ? searchRange : null);

      for (int i=0; i<numLeft; ) {
          // Each period is computed from the base millis plus a total offset instead of stepping
          // one period at a time, so month-end days do not drift.
          date.setTimeInMillis(j);
          date.add(frequency, incrJ);

          if (byXXXRules != null) {
              DateRange tmpDateRange = new DateRange(date.getTimeInMillis(), tz, locale);

              // The first period starts at the base date itself rather than the period start, so
              // no occurrence comes before the base.
              if (incrJ == 0) tmpDateRange.setEndToBoundaryExpand(frequencyRangeType);
              else            tmpDateRange.roundExpand(frequencyRangeType);

              if (tmpDateRange.getStartMillis() >= spanEnd) {
                  break;
              }

              ArrayList al = expandRange(date, tmpDateRange, sd);

              if (al.size() > 0) {

                  if (bySetPos != null)
                      al = filterBySetPos(al);

                  res.addAll(al);
                  // COUNT is used up by every expanded occurrence, including ones that fall
                  // outside the search range.
                  i += al.size();
              }

          } else {

              if (date.getTimeInMillis() >= spanEnd)
                  break;

              // We still have to overlap within requested time
              if (date.getTimeInMillis() + spanMillis > spanStart)
                  res.add(date.clone());

              i++;
          }

          incrJ += interval;
      }

      // Keep at most numLeft occurrences
      int n = Math.min(res.size(), numLeft);

      ArrayList returnRes = new ArrayList(n);
      Object o = null;

      for (int i=0; i<n; i++) {
          o = res.get(i);

          MutableDateRange tmpDateRange;
          if (o instanceof Calendar) {
              long millis = ((Calendar)o).getTimeInMillis();

              // Plain occurrences are stored as Calendar clones; expanded ones are already ranges
              // and only get their end reset to the base span.
              tmpDateRange = new DateRange(millis, millis+spanMillis, true, tz, locale);
          } else {
              tmpDateRange = (MutableDateRange)o;
            tmpDateRange.setEndMillis(tmpDateRange.getStartMillis()+spanMillis, true);
          }

          // The final overlap test uses the original search range, not the clamped or widened one.
          if (searchDateRange.isOverlapping(tmpDateRange))
              returnRes.add(tmpDateRange);
      }

    return returnRes;
  }

  public Long getLastRecurrenceMillis(DateRangeI baseRange, Calendar ignoreIfLaterThan) {
    return DateUtil.getLastRecurrenceMillis(this, baseRange, ignoreIfLaterThan);
  }

  public boolean isRepeatingForever() {
      if (untilDate == null && repetitionCount == null)
        return true;
    return false;
  }

  /**
   * Sets the frequency type of this recurrence rule. Must be a
   * Calendar constant
   * @param calendarField frequency field, Must be a Calendar constant
   */
  public void setFrequency(int calendarField) {
    if (calendarField == Calendar.YEAR || calendarField == Calendar.MONTH || calendarField == Calendar.WEEK_OF_YEAR ||
            calendarField == Calendar.DAY_OF_YEAR || calendarField == Calendar.HOUR_OF_DAY || calendarField == Calendar.MINUTE ||
            calendarField == Calendar.SECOND) {
      this.frequency = calendarField;
        this.frequencyRangeType = DateUtil.convertCalFieldToRangeType(frequency);
    } else {
        throw new IllegalArgumentException("Unknown frequency field: "+calendarField);
    }
  }

  public int getFrequency() {
    return this.frequency;
  }


  /**
   * Sets the number of laps for the frequency. For example: for a yearly frequency and an interval of 2 the
   * recurrecnce will occure every 2nd year.
   * @param interval number of frequencyfield laps (years/months/days, etc), between occurences. The same as field
   * INTERVAL in the icalendar-specification.
   */
  public void setInterval(int interval) {
      this.interval = interval;
  }

  public int getInterval() {
    return interval;
  }

  /**
   * Returns the date to recur until, or null if not set.
   */
  public Calendar getUntilDate() {
    return untilDate;
  }

  /**
   * Sets the date to recur until
   * @param untilDate
   */
  public void setUntilDate(Calendar untilDate) {
      this.untilDate = untilDate;
  }

  /**
   * Returns the repetition count for the Activity. Calling this method will return the amount of laps for the
   * recurrence. If this method returns null and no untilDate are specified, the recurrence rule wiull last forever.
   * @return Amount of recurrence laps.
   */
  public Integer getRepetitionCount() {
    return repetitionCount;
  }

  /**
   * Sets the repetition count for the Activity. Defined by the same rules as icalendar-specification property COUNT.
   * @param repetitionCount
   */
  public void setRepetitionCount(Integer repetitionCount) {
    this.repetitionCount = repetitionCount;
  }

  /**
   * The day the week begins on.
   * @return The weekstart as an Integer or null if not set.
   */
  public Integer getWeekStart() {
    return weekStart;
  }

  /**
   * Sets the weekstart to use for this object.
   * @param weekStart The day the week begins on, or null.
   */
  public void setWeekStart(Integer weekStart) {
    this.weekStart = weekStart;
  }

  /**
   * Adds a ByXXXRuleData object to this Recurrence.
   * @param rule      ByXXXRuleData rule to add.
   */
  public void addByXXXRule(ByXXXRuleData rule) {

    // This only prints a warning; the rule is still added.
    if (rule.getRelativeWeekDayInYearOrMonth() != null && frequency != Calendar.MONTH && frequency != Calendar.YEAR)
      System.out.println("Warning: relWeekDayInYearOrMonth specified in recurrence ByXXXRule for non MONTH/YEAR frequency!");

    if (byXXXRules == null) {
      byXXXRules = new ByXXXRuleData[] { rule };
    } else {
      ByXXXRuleData[] tmpRules = new ByXXXRuleData[byXXXRules.length+1];

      for (int i=0, n=byXXXRules.length; i<n; i++)
        tmpRules[i] = byXXXRules[i];

      tmpRules[byXXXRules.length] = rule;
      byXXXRules = tmpRules;
      // Rules are kept sorted by calendar field so expandRange can test smaller fields first;
      // sorting by subtraction is fine because Calendar fields are small positive ints.
      Arrays.sort(byXXXRules, BY_FIELD_COMPARATOR);
    }
  }

  /**
   * A list of ByXXX rules by which the recurrence cycle can be limited or expanded.<br>
   * <br>
   * Note that ByXXXRuleData-object will always be sorted with the smallest calendarFields first
   */
  public ByXXXRuleData[] getByXXXRules() {
    return byXXXRules;
  }

  /**
   * Sets the ByXXXRulesData to use for this RecurrenceRule.<br>
   * Also see addByXXXRule().
   * @param byXXXRules. The class will be held by the Recurrence itself, and will be sorted with the smallest fields first
   */
  public void setByXXXRules(ByXXXRuleData[] byXXXRules) {
    this.byXXXRules = byXXXRules;
    // A null array makes Arrays.sort throw, so rules cannot be cleared through this setter.
    Arrays.sort(byXXXRules, BY_FIELD_COMPARATOR);
  }

  /**
   * The BYSETPOS rule used to limit the total set of dates or times generated
   * by the recurrence rule to those specified index positions.
   * Equivalent to BYSETPOS in RFC2445.
   * @param bySetPos An int array with the positions or null.
   */
  public void setBySetPos(int[] bySetPos) {
    this.bySetPos = bySetPos;
  }

  /**
   * An int array with the positions or null.
   */
  public int[] getBySetPos() {
    return bySetPos;
  }

  /**
   * Returns an ArrayList that contains the entries of dateList at the bySetPos positions. Negative
   * positions count from the end.
   * @param dateList List to filter.
   * @return Filtered ArrayList.
   */
  private ArrayList filterBySetPos(List dateList) {
      ArrayList returnList = new ArrayList(dateList.size());

      int n = dateList.size();

      for (int i=0; i<bySetPos.length; i++) {
          int pos = bySetPos[i];

          // Positions out of range for this list are skipped; 1 is the first entry and -1 the
          // last.
          if (pos > n || pos < -(n))
              continue;

          if (pos >= 0) {

              for (Iterator iterator = dateList.iterator(); iterator.hasNext();) {
                  Object o = iterator.next();

                  if (pos-- == 1) {
                      returnList.add(o);
                      break;
                  }
              }

          } else {

              for (ListIterator iterator = dateList.listIterator(dateList.size()); iterator.hasPrevious();) {
                  Object o = iterator.previous();

                  if (pos++ == -1) {
                      returnList.add(o);
                      break;
                  }
              }
          }
      }

      return returnList;
  }

  private ArrayList expandRange(Calendar baseDate, MutableDateRange dr, DateRangeI sd) {

      // The period is cut to the search range only when there is no COUNT.
      if (sd != null)
        dr.cut(sd);

      // All legal occurences in DateRange
      ArrayList dateList = new ArrayList();
      dateList.add(dr);

      // Repetition count limit for the sub date expansion, -1 if none
      int n = repetitionCount != null ? repetitionCount.intValue() : -1;
      int dayCalField = (frequency == Calendar.MONTH ? Calendar.DAY_OF_MONTH : Calendar.DAY_OF_YEAR);

        int bRule;

        // Loop ByRules first (lowest field first) so we can stop loop if
        // occurence test fails for an rule with field <= freq

        for (int i=0; i<byXXXRules.length; i++) {

            bRule = byXXXRules[i].getCalendarField();

          // A rule on a field at or below the frequency filters; one on a field at or above it
          // expands. A rule on the frequency field itself does both.
          if (bRule <= frequency) {
              // If there maches an rule below freq, we have to test if we still see the original occurence
              int fieldPos = dr.getStartField(bRule);
              boolean occurenceMatches = false;

              for (int j=0; j<byXXXRules[i].getValues().length; j++) {
                  if (fieldPos == byXXXRules[i].getValues()[j]) {
                      occurenceMatches = true;
                      break;
                  }
              }

              // Failing any filtering rule drops the whole period.
              if (!occurenceMatches) {
                  dateList.clear();
                  return dateList;
              }
          }

          if (bRule >= frequency) {
              ArrayList dateList2 = new ArrayList(dateList.size()<<1);

              for (int pos=0; pos<dateList.size(); pos++) {
                  DateRangeI tmpRange = (DateRangeI)dateList.get(pos);

                  // The last argument is true for every rule except the last, which tells
                  // getSubDateList more rules follow.
                  ArrayList al = tmpRange.getSubDateList(bRule, byXXXRules[i].getValues(), dayCalField, byXXXRules[i].getRelativeWeekDayInYearOrMonth(), n, i < byXXXRules.length - 1);

                  if (al.size() > 0) {
                      // Only the last rule's results are Calendars, and only they get the base
                      // date's smaller fields copied in.
                      if (i == byXXXRules.length - 1)
                          copyFields(al,baseDate, bRule);

                      dateList2.addAll(al);
                  }
              }
              dateList = dateList2;

            // If we dont get any new dateranges matching the rules, we know we're gone.
            if (dateList2.size() == 0)
              return dateList;
          }
        }

    return dateList;
  }

    private static void copyFields(ArrayList recurrences, Calendar baseCalendar, int byRule) {
        Calendar cl;
        for (int i=recurrences.size()-1; i>=0; i--) {
            cl = (Calendar)recurrences.get(i);
      // The cases fall through on purpose: each coarser field also copies every finer field down
      // to milliseconds.
      switch (byRule) {
        case Calendar.YEAR:
          cl.set(Calendar.DAY_OF_YEAR, baseCalendar.get(Calendar.DAY_OF_YEAR));
          DateUtil.copyTimeOfDay(baseCalendar, cl);
        break;
        case Calendar.MONTH:
          cl.set(Calendar.DAY_OF_MONTH, baseCalendar.get(Calendar.DAY_OF_MONTH));
          DateUtil.copyTimeOfDay(baseCalendar, cl);
        break;
        case Calendar.WEEK_OF_YEAR:
        case Calendar.WEEK_OF_MONTH:
          cl.set(Calendar.DAY_OF_WEEK, baseCalendar.get(Calendar.DAY_OF_WEEK));
        case Calendar.DAY_OF_WEEK:
        case Calendar.DAY_OF_MONTH:
        case Calendar.DAY_OF_YEAR:
        case Calendar.DAY_OF_WEEK_IN_MONTH:
          cl.set(Calendar.HOUR_OF_DAY, baseCalendar.get(Calendar.HOUR_OF_DAY));
            case Calendar.HOUR_OF_DAY:
        case Calendar.HOUR:
          cl.set(Calendar.MINUTE, baseCalendar.get(Calendar.MINUTE));
        case Calendar.MINUTE:
          cl.set(Calendar.SECOND, baseCalendar.get(Calendar.SECOND));
        case Calendar.SECOND:
                    cl.set(Calendar.MILLISECOND, baseCalendar.get(Calendar.MILLISECOND));
        break;
        default: throw new IllegalArgumentException("Wrong Calendar field: " + byRule);
      }
    }
    }
}
