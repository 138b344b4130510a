package com.solterio.calendar.activity.recurrence;

import com.solterio.util.dates.DateRange;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.DateUtil;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.dates.MutableDateRange;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * This class can be used to create a group of Recurrencies considered as one single logical recurrence.<br>
 * This class can for example be used to describe the dutyhours of a group of people. ie PersonA on duty at weekdays
 * but PersonB at weekends and PersonC on call Mondays and Thursdays and so on.<br>
 * <br>
 * This class also allows you to exclude Recurrencies or ImmutableDateRanges. Do not exluce the base daterange, that's
 * not supported.<br>
 * <br>
 *
 *
 */
public class CompositeRecurrence implements Recurrence {

  private ArrayList<Recurrence> includingRecurrencies  = null;
  private ArrayList<Recurrence> excludingRecurrencies  = null;
  private ArrayList<ImmutableDateRange> includingRanges  = null;
  private ArrayList<ImmutableDateRange> excludingRanges  = null;

  private boolean includeBaseDateRange = false;

  /**
   * Created a CompositeRecurrence with no subrecurrencies or ranges
   */
  public CompositeRecurrence() {
  }

  /**
   * Returns an ArrayList of DateRanges that represents the current recurrence. Ranges overlapping any excluded
   * recurrence or range are removed.<br>
   * <br>
   * @param anchorRange You must supply an anchor incarnation of the range to recur. This has to be possitoned
   * manually for every expanded date
   * @param searchRange Range that holds the valid range, that we whant to find
   * ranges within. Note that baseRange normally is not within this range unless specified using isIncludeBaseDateRange().<br>
   * @param clipRange Passed on to the included and excluded recurrencies.
   * @return  An ArrayList that contains DateRangeI for all dates of the current recurrence.
   */

  public ArrayList<MutableDateRange> getDateRanges(DateRangeI anchorRange, DateRangeI searchRange, boolean clipRange) {
    // Each included recurrence or range is merged into this list, so overlapping occurrences from
    // different sources come back as one unioned range.
    ArrayList<MutableDateRange> dateList = new ArrayList<MutableDateRange>(16);

    if (includeBaseDateRange) {
      // The anchor is only added when it overlaps the search range, even if includeBaseDateRange
      // is set.
      if (searchRange.isOverlapping(anchorRange))
        dateList.add(new DateRange(anchorRange));
    }
    
    if (includingRecurrencies != null) {
      for (int i=0; i<includingRecurrencies.size(); i++) {
          ArrayList<? extends DateRangeI> dr = includingRecurrencies.get(i).getDateRanges(anchorRange, searchRange, clipRange);
          if (dr.size() > 0)
              mergeRanges(anchorRange, dr, dateList);
      }
    }

    if (includingRanges != null)
      mergeRanges(anchorRange, includingRanges, dateList);

    // Exclusions are gathered into their own merged list first, then applied once, so overlapping
    // exclusions do not need separate passes.
    if (excludingRecurrencies != null || excludingRanges != null) {
      ArrayList<MutableDateRange> excludedRanges = new ArrayList<MutableDateRange>(16);

      if (excludingRecurrencies != null) {
        for (int i=0; i<excludingRecurrencies.size(); i++) {
          ArrayList<? extends DateRangeI> dr = excludingRecurrencies.get(i).getDateRanges(anchorRange, searchRange, clipRange);
          if (dr.size() > 0)
            mergeRanges(anchorRange, dr, excludedRanges);
        }
      }

      if (excludingRanges != null)
        mergeRanges(anchorRange, excludingRanges, excludedRanges);


      // Any included range that touches an excluded range is dropped whole, not trimmed, so a long
      // range with a one-hour exclusion disappears entirely.
      if (excludedRanges.size() > 0)
        dateList = removeOverlappingRanges(excludedRanges, dateList);
    }

    return dateList;
  }

  public Long getLastRecurrenceMillis(DateRangeI baseRange, Calendar ignoreIfLaterThan) {
    return DateUtil.getLastRecurrenceMillis(this, baseRange, ignoreIfLaterThan);
  }

  public boolean isRepeatingForever() {
    // Only included recurrences count; exclusions and static ranges never make this repeat
    // forever.
    if (includingRecurrencies != null) {
      for (int i=0, n=includingRecurrencies.size(); i<n; i++) {
        if (includingRecurrencies.get(i).isRepeatingForever())
          return true;
      }
    }

    return false;
  }

  /**
   * Adds the source ranges to destRanges. If a source range overlaps an existing range,
   * the existing range is unioned with it instead.
   * @param sourceRanges Ranges to add.
   * @param destRanges List the ranges are merged into.
   */

  protected void mergeRanges(DateRangeI anchorRange, ArrayList<? extends DateRangeI> sourceRanges, ArrayList<MutableDateRange> destRanges) {

    // -1 marks that there is no anchor, which keeps the span adjustment below from running.
    long msToSpan = (anchorRange != null ? anchorRange.getMillisSpanned(false, false) : -1);
    
    for (int i=0, sizeSR=sourceRanges.size(); i<sizeSR; i++) {
      MutableDateRange origDateRange = new DateRange(sourceRanges.get(i));
      boolean hasTime = origDateRange.getHasTime();
      // Ranges without time are widened before the overlap test, so date-only ranges touching the
      // same boundary get merged.
      if (!hasTime)
          origDateRange.roundExpand(44);

      boolean unionedWithExisting = false;

      // A source range is unioned into at most the first overlapping destination; the union may
      // then overlap later destinations, which are not joined to it.
      for (int j=0, sizeDR=destRanges.size(); j<sizeDR && !unionedWithExisting; j++) {
        MutableDateRange destRange = destRanges.get(j);

        if (destRange.isOverlapping(origDateRange)) {
          destRange.union(origDateRange);
          unionedWithExisting = true;
        }
      }

      if (!unionedWithExisting) {

        if (hasTime) {
          // A timed range that spans no time gets the anchor's length, for example a point
          // occurrence with a 90-minute anchor becomes 90 minutes long.
          if (msToSpan >= 0 && !origDateRange.isSpanningTime())
            origDateRange.setMillisSpanned(msToSpan, false, false);
        } else if (anchorRange != null) {
            // A date-only range gets the anchor's time of day so it lines up with timed
            // occurrences; the anchor is copied into a DateRange first.
            origDateRange.setTimeFromRange(new DateRange(anchorRange));
            origDateRange.setHasTime(true);
        }

        destRanges.add(origDateRange);
      }

    }
  }

  /**
   * Removes all ranges from dateList that overlap any of the excluded ranges.
   *
   * @param excludedRanges List of ranges that is excluded from the dateList. This list will not be changed by the method.
   * @param dateList List of ranges to filter.
   * @return dateList itself if nothing was removed, otherwise a new list with the remaining ranges.
   */

  protected ArrayList removeOverlappingRanges(ArrayList excludedRanges, ArrayList dateList) {
    int nullsFound = 0;

    for (int i=0, n=dateList.size(); i<n; i++) {
      DateRangeI origRange = (DateRangeI)dateList.get(i);

      if (origRange != null) {
        for (int j=0, m=excludedRanges.size(); j<m; j++) {
          DateRangeI compareRange = (DateRangeI)excludedRanges.get(j);

          if (compareRange.isOverlapping(origRange)) {
            // Matches are nulled in place, so the caller's dateList is changed even when a new
            // list is returned.
            dateList.set(i, null);
            nullsFound++;
            break;
          }
        }
      }
    }

    if (nullsFound == 0) {
      return dateList;
    } else {
      // The new list is sized exactly to the number of ranges left after removing the nulled
      // entries.
      ArrayList list2 = new ArrayList(dateList.size()-nullsFound);

      for (int i = 0, n=dateList.size(); i<n; i++) {
        Object o = dateList.get(i);
        if (o != null)
          list2.add(o);
      }
      return list2;
    }
  }

  /**
   * Indicates if the basedate (/anchorDate) should be included as occurence
   */
  public boolean isIncludeBaseDateRange() {
    return includeBaseDateRange;
  }

  /**
   * Set this property to specify if the basedate (/anchorRange) range
   * should be included in recurrence expansion
   */
  public void setIncludeBaseDateRange(boolean includeBaseDateRange) {
    this.includeBaseDateRange = includeBaseDateRange;
  }

  /**
   * Sets all static DateRanges for the this CompositeRecurrence. Setting the list to null will clear all ranges.
   */
  public void setIncludingRanges(ArrayList includingRanges) {
    this.includingRanges = includingRanges;
  }

  /**
   * Returns an ArrayList of this CompositeRecurrence's DateRangeI, or null if none are set.
   */
  public ArrayList getIncludingRanges() {
    return includingRanges;
  }

  /**
   * Adds a static DateRangeI to this Composite Recurrence.
   * @param range DateRangeI to add.
   */
  public void addIncludingRange(ImmutableDateRange range) {
    if (includingRanges == null)
      includingRanges = new ArrayList<ImmutableDateRange>();

    includingRanges.add(range);
  }

  /**
   * Adds a static DateRangeI to exclude in this Composite Recurrence.
   * @param range DateRangeI to add.
   */
  public void addExcludingRange(ImmutableDateRange range) {
    if (excludingRanges == null)
      excludingRanges = new ArrayList<ImmutableDateRange>();

    excludingRanges.add(range);
  }

  /**
   * Sets all static DateRanges for the this CompositeRecurrence to exclude. Setting the list to null will clear all ranges.
   */
  public void setExcludingRanges(ArrayList excludingRanges) {
    this.excludingRanges = excludingRanges;
  }

  /**
   * Returns an ArrayList of this CompositeRecurrence's DateRangeI that should be exluded, or null if none are set.
   */
  public ArrayList getExcludingRanges() {
    return excludingRanges;
  }

  /**
   * Adds a Recurrence to the list of Recurrencies included by this CompositeRecurrence.
   * @param r Recurrence to add.
   */
  public void addIncludingRecurrence(Recurrence r) {
    if (includingRecurrencies == null)
      includingRecurrencies = new ArrayList<Recurrence>();

    includingRecurrencies.add(r);
  }

  /**
   * Sets all Recurrencies in this CompositeRecurrence. Setting the list to null will clear all Recurrencies.
   */
  public void setIncludingRecurrencies(ArrayList<Recurrence> includingRecurrencies) {
    this.includingRecurrencies = includingRecurrencies;
  }

  /**
   * Returns an ArrayList of all included Recurrencies in this CompositeRecurrence, or null if none are set.
   */
  public ArrayList<Recurrence> getIncludingRecurrencies() {
    return includingRecurrencies;
  }

  /**
   * Adds a Recurrence to the list of Recurrencies to exclude by this CompositeRecurrence (will only have
   * effect if other Recurrencies is also specified in CompositeRecurrence).
   * @param r Recurrence to add.
   */
  public void addExcludingRecurrence(Recurrence r) {
    if (excludingRecurrencies == null)
      excludingRecurrencies = new ArrayList<Recurrence>();
    excludingRecurrencies.add(r);
  }

  /**
   * Sets all Recurrencies to exclude in this CompositeRecurrence. Setting the list to null will clear all Recurrencies.
   */
  public void setExcludingRecurrencies(ArrayList<Recurrence> excludingRecurrencies) {
    this.excludingRecurrencies = excludingRecurrencies;
  }

  /**
   * Returns an ArrayList of all excluded Recurrencies in this Recurrence (see addExcludingRecurrence()), or null if
   * none are set.
   */
  public ArrayList<Recurrence> getExcludingRecurrencies() {
    return excludingRecurrencies;
  }
}
