/*
 * Reads an iCalendar text file, joins folded lines, collects the lines between each BEGIN:VEVENT
 * and END:VEVENT, and turns each block into a DefaultActivity tagged with the configured category
 * IDs. pollUpdates re-imports only when the file's modification time differs from the stored
 * lastMod and passes the result to ActivityDepository. tranActivity sends each property line to
 * parseDateTime, parseDuration or addRecurrenceInfo. addRecurrenceInfo builds a
 * CompositeRecurrence from RDATE/EXDATE lists and from RRULE/EXRULE rules parsed by
 * parseRecurrenceRule. Static tables map iCalendar names to Calendar constants. Most parse errors
 * are printed to System.out and become null results.
 */
package com.solterio.calendar.activity.iofilter;

import com.solterio.calendar.activity.AbstractActivity;
import com.solterio.calendar.activity.Activity;
import com.solterio.calendar.activity.ActivityDepository;
import com.solterio.calendar.activity.DefaultActivity;
import com.solterio.calendar.activity.recurrence.ByXXXRuleData;
import com.solterio.calendar.activity.recurrence.CompositeRecurrence;
import com.solterio.calendar.activity.recurrence.Recurrence;
import com.solterio.calendar.activity.recurrence.RecurrenceRule;
import com.solterio.util.dates.DateRange;
import com.solterio.util.dates.DateUtil;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.dates.MutableDateRange;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * A plugin that allows activities to be imported using the iCalendar format.
 */
public class ICalendarImport extends AbstractActivityIOPlugin {

  //-------------------------------------------------------------------------
  //     Fields
  //-------------------------------------------------------------------------

  protected String fileName;
  /**
   * Category IDs that importICal sets on every activity it produces; the same array is shared by
   * all of them.
   */
  protected Object[] catIDs;
  /**
   * Modification time of the last imported file; -1 means nothing has been imported yet, so the
   * first poll of an existing file always imports.
   */
  protected long lastMod= -1;

  private static HashMap freqByName;
  private static HashMap byRuleByName;
  private static HashMap dayByName;

  static {
    // RRULE FREQ names mapped to the Calendar field that RecurrenceRule.setFrequency receives.
    freqByName= new HashMap(16);
    freqByName.put("YEARLY", new Integer(Calendar.YEAR));
    freqByName.put("MONTHLY", new Integer(Calendar.MONTH));
    freqByName.put("WEEKLY", new Integer(Calendar.WEEK_OF_YEAR));
    freqByName.put("DAILY", new Integer(Calendar.DAY_OF_YEAR));
    freqByName.put("HOURLY", new Integer(Calendar.HOUR_OF_DAY));
    freqByName.put("MINUTELY", new Integer(Calendar.MINUTE));
    freqByName.put("SECONDLY", new Integer(Calendar.SECOND));

    // Only keys found here are treated as BYxxx rules; each maps to the Calendar field the rule
    // restricts.
    byRuleByName= new HashMap(16);
    byRuleByName.put("BYMONTH", new Integer(Calendar.MONTH));
    byRuleByName.put("BYWEEKNO", new Integer(Calendar.WEEK_OF_YEAR));
    byRuleByName.put("BYYEARDAY", new Integer(Calendar.DAY_OF_YEAR));
    byRuleByName.put("BYMONTHDAY", new Integer(Calendar.DAY_OF_MONTH));
    byRuleByName.put("BYDAY", new Integer(Calendar.DAY_OF_WEEK));
    byRuleByName.put("BYHOUR", new Integer(Calendar.HOUR_OF_DAY));
    byRuleByName.put("BYMINUTE", new Integer(Calendar.MINUTE));
    byRuleByName.put("BYSECOND", new Integer(Calendar.SECOND));

    // Two-letter BYDAY weekday codes mapped to Calendar day-of-week constants.
    dayByName= new HashMap(16);
    dayByName.put("SU", new Integer(Calendar.SUNDAY));
    dayByName.put("MO", new Integer(Calendar.MONDAY));
    dayByName.put("TU", new Integer(Calendar.TUESDAY));
    dayByName.put("WE", new Integer(Calendar.WEDNESDAY));
    dayByName.put("TH", new Integer(Calendar.THURSDAY));
    dayByName.put("FR", new Integer(Calendar.FRIDAY));
    dayByName.put("SA", new Integer(Calendar.SATURDAY));
  }

  //-------------------------------------------------------------------------
  //     Constructor
  //-------------------------------------------------------------------------


  public ICalendarImport()
  {}

  public ICalendarImport(String aFileName, Object[] aCatIDs)
  {
    this.fileName= aFileName;
    this.catIDs= aCatIDs;
  }

  //-------------------------------------------------------------------------
  //     Interface methods implementation
  //-------------------------------------------------------------------------

  public synchronized void pollUpdates() {
    File f= new File(fileName);
    long mod= f.lastModified();
    // File.lastModified returns 0 for a missing or unreadable file, so nothing is imported and
    // lastMod stays as it was.
    if (mod == 0) // File was not found
      return;
    // Any difference triggers a re-import, whether the file became newer or older.
    if (lastMod != mod) {
      ArrayList activities= importICal();
      ActivityDepository.getInstance().addBrokedActivities(activities, this, 3);
      // Stored only after the hand-off, so the same file version is not imported again on later
      // polls.
      lastMod= mod;
    }
  }

  public long getDefaultPollInterval() {
    // 30 seconds, in milliseconds.
    return 30 *  1000;
  }

  public Object getID() {
    return "MiGCalendar-iCalendar-import";
  }

  public String getName() {
    return "MiG Calendar iCalendar Import";
  }

  public boolean isReadSupported() {
    return true;
  }

  public boolean isWriteSupported() {
    return false;
  }

  public Object[] getCatIDs() {
    return catIDs;
  }

  public void setCatIDs(Object[] aCatIDs) {
    this.catIDs= aCatIDs;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String aFileName) {
    this.fileName= aFileName;
    // 0 never equals the time of an existing file (that case returns early in pollUpdates), so the
    // next poll re-imports from the new file.
    lastMod= 0;
  }

  //-------------------------------------------------------------------------
  //     Methods
  //-------------------------------------------------------------------------


  public ArrayList importICal() {

    ArrayList activities= new ArrayList();

    // ----- Read lines
    LinkedList vals= new LinkedList();
    BufferedReader br= null;
    try {
      br= new BufferedReader(new FileReader(fileName));

      String line= null;
      while ((line= br.readLine()) != null) {
        // Empty lines and lines starting with ";" or "COMMENT" are dropped before unfolding.
        if (line.length() == 0 || line.startsWith(";") || line.startsWith("COMMENT")) // Skip empty and comment lines
          continue;
        // A line starting with whitespace continues the previous one; it is trimmed and appended,
        // so "DESCRIPTION:Hello" followed by " world" becomes "DESCRIPTION:Helloworld". A
        // whitespace-led first line has nothing to join and is kept on its own.
        if (vals.size() > 0 && Character.isWhitespace(line.charAt(0))) { // Line with continuation, strip whitespace
          String s= (String)vals.removeLast();
          vals.add(s + line.trim());
        } else {
          vals.add(line.trim());
        }
      }
    } catch (IOException e) {
      e.printStackTrace(System.out);
      // A read failure makes the whole import return null rather than a partial list.
      return null;
    } finally {
      if (br != null) {
        try {
          br.close();
        } catch (IOException e) {
          e.printStackTrace(System.out);
        }
      }
    }

	ArrayList tmp= new ArrayList(40);
    for (ListIterator it= vals.listIterator(0); it.hasNext();) {
      String line= (String)it.next();
      if (line.equals("BEGIN:VEVENT")) {
        tmp.clear();
        // The inner loop advances the same iterator, so the outer loop resumes after END:VEVENT.
        // Lines outside events (calendar headers, VTIMEZONE blocks) are skipped. An event with no
        // END:VEVENT before end of file is dropped.
        for (; it.hasNext();) {
          line= (String)it.next();
	      if (line.equals("END:VEVENT")) {
			Activity a= tranActivity(tmp);
			if (a != null) {
			  a.setCategoryIDs(catIDs);
			  activities.add(a);
			}
			break;
		  }
		  // Nested component lines, such as a VALARM inside the event, are collected too and
		  // handled by tranActivity's prefix matching.
		  tmp.add(line);
        }
      }
    }
    return activities;
  }

  /**
   * Builds one activity from an event's unfolded lines, or returns null when it has no UID or no
   * parsable DTSTART.
   */
  protected Activity tranActivity(ArrayList tmp) {

    String uid= null;
    Calendar startCal= null;
    Calendar endCal= null;
    Calendar lastModified= null;
    Calendar created= null;
    String summaryStr= null;
    String desc= null;
    String location= null;
    Integer duration= null;
    CompositeRecurrence rec= null;

    for (int i= 0; i < tmp.size(); i++) {
      String line= (String)tmp.get(i);
      if (line.startsWith("UID")) {
        // Each substring skips the property name plus one separator character, so "UID:abc" yields
        // "abc". For text fields with parameters, such as "SUMMARY;LANGUAGE=x:Hi", the parameters
        // remain in the value. Date fields keep them on purpose for parseDateTime. A repeated
        // property overwrites the earlier one.
        uid= line.substring(4);
      } else if (line.startsWith("DTSTART")) {
        startCal= parseDateTime(line.substring(8));
      } else if (line.startsWith("DTEND")) {
        endCal= parseDateTime(line.substring(6));
      } else if (line.startsWith("SUMMARY")) {
        summaryStr= line.substring(8);
      } else if (line.startsWith("DESCRIPTION")) {
        desc= line.substring(12);
      } else if (line.startsWith("LOCATION")) {
        location= line.substring(9);
      } else if (line.startsWith("LAST-MODIFIED")) {
        lastModified= parseDateTime(line.substring(14));
      } else if (line.startsWith("DTSTAMP")) {
        created= parseDateTime(line.substring(8));
      } else if (line.startsWith("DURATION")) {
        duration= parseDuration(line.substring(9));
      } else if (line.startsWith("EXDATE") || line.startsWith("RDATE") || line.startsWith("RRULE") || line.startsWith("EXRULE")) {
        // All recurrence lines accumulate into one CompositeRecurrence, created on first use.
        rec= addRecurrenceInfo(line, rec);
      }
    }
    if (uid == null || startCal == null) {
      return null;
    }
    // Without DTEND the end is start plus DURATION seconds, for example "PT1H" gives one hour.
    // With no duration the activity has zero length.
    if (endCal == null) {
      endCal= (Calendar)startCal.clone();
      if (duration != null)
        endCal.add(Calendar.SECOND, duration.intValue());
    } else if (endCal.getTimeInMillis() < startCal.getTimeInMillis()) {
      // A DTEND earlier than DTSTART is clamped to the start.
      endCal.setTimeInMillis(startCal.getTimeInMillis());
    }

    DefaultActivity a= new DefaultActivity(new ImmutableDateRange(startCal.getTimeInMillis(), endCal.getTimeInMillis(), true, null, null), uid);
    // Property events stay suppressed while the new activity is filled in, and are switched back
    // on before it is returned.
    a.setIgnorePropertyEvents(true);
    if (summaryStr  != null)
      a.setSummary(summaryStr);
    if (desc != null)
      a.setDescription(desc);
    if (location != null)
      a.setLocation(location);
    if (created != null)
      a.setPropertySilent(AbstractActivity.PROP_STORAGE_CREATED_MILLIS, created, Boolean.FALSE);
    if (rec != null)
      a.setRecurrence(rec);
    if (lastModified != null) {
      a.setLastModified(lastModified.getTimeInMillis());
    }
    a.setIgnorePropertyEvents(false);
    return a;
  }

  /**
   * Adds one RDATE, EXDATE, RRULE or EXRULE line to rec and returns rec. Any exception is printed
   * and rec is returned with whatever it held before the failing step.
   */
  public CompositeRecurrence addRecurrenceInfo(String line, CompositeRecurrence rec) {

    try {
      rec= (rec != null ? rec : new CompositeRecurrence());
      // Upper-casing also affects TZID values, which is why parseDateTimes resolves zone names
      // case-insensitively.
      line= line.toUpperCase();
      if (line.startsWith("RDATE")) {
        LinkedList rdates= parseDateTimes(line.substring(6), false);
        if (rdates != null) {
          for (ListIterator it= rdates.listIterator(0); it.hasNext();) {
            rec.addIncludingRange((ImmutableDateRange)it.next());
          }
        }
      } else if (line.startsWith("EXDATE")) {
        // exDate=true makes date-only exclusion entries expand to cover the whole day range in
        // parseDateTimes.
        LinkedList exdates= parseDateTimes(line.substring(7), true);
        if (exdates != null) {
          for (ListIterator it= exdates.listIterator(0); it.hasNext();) {
            rec.addExcludingRange((ImmutableDateRange)it.next());
          }
        }
      } else if (line.startsWith("RRULE")) {
        Recurrence rr= parseRecurrenceRule(line.substring(6));
        rec.addIncludingRecurrence(rr);
      } else if (line.startsWith("EXRULE")) {
        Recurrence rr= parseRecurrenceRule(line.substring(7));
        rec.addExcludingRecurrence(rr);
      }
    } catch (Exception e) {
      e.printStackTrace(System.out);
    }
    return rec;
  }

  /**
   * Parses "KEY=VALUE;KEY=VALUE" pairs. A pair without '=' makes substring throw. That exception,
   * like the one for an unknown FREQ, reaches addRecurrenceInfo's catch, and no rule is added.
   */
  public Recurrence parseRecurrenceRule(String rule){

    RecurrenceRule rr= new RecurrenceRule(2);
    StringTokenizer st= new StringTokenizer(rule, ";", false);
    while (st.hasMoreTokens()) {
      String pair= st.nextToken();
      int p= pair.indexOf('=');
      String key= pair.substring(0, p);
      String value= pair.substring(p + 1);
      Integer byRule;
      if (key.equals("FREQ")) {
        Integer freq= (Integer)freqByName.get(value);
        if (freq != null)
          rr.setFrequency(freq.intValue());
        else {
          throw new IllegalArgumentException("Unknown freqency: " + value);
        }
      } else if (key.equals("UNTIL")) {
        // An unparsable UNTIL becomes null, because parseDateTime returns null on error.
        rr.setUntilDate(parseDateTime(value));
      } else if (key.equals("INTERVAL")) {
        rr.setInterval(Integer.parseInt(value));
      } else if (key.equals("COUNT")) {
        rr.setRepetitionCount(new Integer(value));
      } else if (key.equals("BYSETPOS")) {
        ArrayList tmp= splitCS(value);
        int[] setPos= new int[tmp.size()];
        for (int i= 0; i < tmp.size(); i++) {
          try {
            setPos[i]= Integer.parseInt((String)tmp.get(i));
          } catch (NumberFormatException e) {
            setPos[i]= 1073741813;
          }
        }
        rr.setBySetPos(setPos);
      }
      // ---- By rules: (BYXXX)
      else if ((byRule= (Integer)byRuleByName.get(key)) != null) {
        ArrayList pairs= new ArrayList(20);
        ArrayList offsets= new ArrayList(20);
        boolean hasOffset= false;
        for (StringTokenizer st2= new StringTokenizer(value, ",", false); st2.hasMoreTokens();) {
          String v= st2.nextToken();
          if (key.equals("BYDAY")) {
            Integer off= null;
            // An ordinal prefix is split from the day code: "-1SU" gives offset -1 and "SU", while
            // "MO" has no offset.
            if (v.length() > 2) {
              String tmp= v.substring(0, v.length() - 2);
              off= new Integer(tmp);
              v= v.substring(tmp.length());
              hasOffset= true;
            }
            Integer day= (Integer)dayByName.get(v);
            pairs.add(day);
            offsets.add(off);
          } else if (key.equals("BYMONTH")) {
            // BYMONTH is 1-based in iCalendar but 0-based in Calendar, so "3" becomes 2.
            pairs.add(new Integer(Integer.parseInt(v) -1));
            offsets.add(null);
          } else {
            pairs.add(new Integer(v));
            offsets.add(null);
          }
        }
        // Convert lists
        int[] values= new int[pairs.size()];
        // Positions exist only if some BYDAY entry had an ordinal, and entries without one get 0.
        // "1MO,FR" gives values {MONDAY, FRIDAY} and positions {1, 0}.
        int[] positions= (hasOffset ? new int[pairs.size()] : null);
        for (int i= 0; i < values.length; i++) {
          values[i]= ((Integer)pairs.get(i)).intValue();
          if (hasOffset) {
            Integer off= (Integer)offsets.get(i);
            positions[i]= (off != null ? off.intValue() : 0);
          }
        }
        rr.addByXXXRule(new ByXXXRuleData(byRule.intValue(), values, positions));
      }
    }
    return rr;
  }

  /**
   * Splits on commas. StringTokenizer drops empty items, so "1,,2" gives two entries.
   */
  protected ArrayList splitCS(String str) {
    ArrayList ret= new ArrayList(10);
    for (StringTokenizer st= new StringTokenizer(str, ",", false); st.hasMoreTokens();) {
      ret.add(st.nextToken());
    }
    return ret;
  }


  //-------------------------------------------------------------------------
  //     Parse methods
  //-------------------------------------------------------------------------

  public static Calendar parseDateTime(String str) {
    try {
      TimeZone tz;
      if (str.startsWith("TZID")) {
        int p= str.indexOf('=', 4);
        // The zone name runs from '=' to the first colon. TimeZone.getTimeZone falls back to GMT
        // for unknown IDs.
        String tzName= str.substring(p + 1, str.indexOf(':', 5));
        tz= TimeZone.getTimeZone(tzName);
      } else {
        tz= TimeZone.getDefault();
      }
      int p= str.lastIndexOf(':');
      str= str.substring(p + 1).trim();

      return parseDateTimeFields(str, tz);
    } catch (Exception e) {
      e.printStackTrace(System.out);
      return null;
    }
  }

  /**
   * Parses a comma-separated RDATE or EXDATE value list into immutable ranges in one shared time
   * zone. Returns null if any entry throws.
   */
  public static LinkedList parseDateTimes(String str, boolean exDate) {
    try {
      int p;
      TimeZone tz;
      if ((p= str.indexOf("TZID")) != -1) {
        int cp= str.indexOf('=', p + 4);
        int colp= str.indexOf(':', p + 5);
        int sep= str.indexOf(';', p + 5);
        // The TZID name ends at whichever of ':' or ';' comes first. A delimiter that is not found
        // is replaced by a large value so Math.min picks the other one.
        String tzName= str.substring(cp + 1, Math.min(colp != -1 ? colp : 0x3ffffff5, sep != -1 ? sep : 0x3ffffff5));
        tz= lookupTimeZone(tzName);
      } else {
        tz= TimeZone.getDefault();
      }

      int cp= str.lastIndexOf(':');
      String dates= str.substring(cp + 1).trim();

      // A PERIOD value type anywhere in the parameters makes every entry a "start/end" or
      // "start/duration" period.
      boolean isPeriod= (str.indexOf("PERIOD") != -1);

      LinkedList ret= new LinkedList();
      for (StringTokenizer st= new StringTokenizer(dates, ",", false); st.hasMoreTokens();) {
        String tmp= st.nextToken();
        if (isPeriod) {
          ret.add(parsePeriod(tmp, tz).getImmutable());
        } else {
          Calendar c= parseDateTimeFields(tmp, tz);
          if (c != null) {
            MutableDateRange mc= new DateRange(c.getTimeInMillis(), tz, null);
            // Date-only entries ("YYYYMMDD", 8 characters) are shorter than date-times (15 or 16
            // characters). They become ranges without a time, and exclusions are widened by
            // roundExpand.
            if (tmp.length() < 10) {
              mc.setHasTime(false);
              if (exDate) {
                mc.roundExpand(44);
              }
            }
            ret.add(mc.getImmutable());
          }
        }
      }
      return ret;
    } catch (Exception e) {
      e.printStackTrace(System.out);
      return null;
    }
  }

  /**
   * Case-insensitive search, because addRecurrenceInfo upper-cases the whole line before the name
   * reaches here. Without a match it falls back to TimeZone.getTimeZone.
   */
  private static TimeZone lookupTimeZone(String tzName) {
    String[] ids= TimeZone.getAvailableIDs();
    for (int i= 0; i < ids.length; i++) {
      if (ids[i].equalsIgnoreCase(tzName))
        return TimeZone.getTimeZone(ids[i]);
    }
    return TimeZone.getTimeZone(tzName);
  }

  /**
   * The part after '/' is a duration if it starts with "P", otherwise an end date-time. Every
   * failure throws, and parseDateTimes catches it for the whole list.
   */
  public static MutableDateRange parsePeriod(String str, TimeZone tz) {
    int p= str.indexOf('/');
    if (p != -1) {
      MutableDateRange cr= new DateRange(parseDateTimeFields(str.substring(0, p).trim(), tz).getTimeInMillis(), tz, null);
      String tmp= str.substring(p + 1).trim();
      if (tmp.startsWith("P")) {
        Integer dur= parseDuration(tmp);
        if (dur != null)
          cr.setMillisSpanned(1000l * dur.intValue(), false, true);
        else {
          throw new IllegalArgumentException("Period is erratic! " + str);
        }
      } else {
        Calendar end= parseDateTimeFields(tmp, tz);
        if (end != null)
          cr.setEndMillis(end.getTimeInMillis(), true);
        else {
          throw new IllegalArgumentException("AtEnd is erratic! " + str);
        }
      }
      return cr;
    } else {
      throw new IllegalArgumentException("No slash in period! " + str);
    }
  }

  public static Calendar parseDateTimeFields(String dateStr, TimeZone tz) {

    // A trailing "Z" means UTC and overrides the zone passed in.
    if (dateStr.endsWith("Z")) {
      dateStr= dateStr.substring(0, dateStr.length() - 1);
      tz= TimeZone.getTimeZone("UTC");
    }

    // Accepts exactly two shapes: 15 characters with 'T' at index 8 ("YYYYMMDDTHHMMSS"), or 8
    // characters as a date at midnight in tz. Anything else throws.
    if (dateStr.length() == 15 && dateStr.charAt(8) == 'T') {

      int year=	Integer.parseInt(dateStr.substring(0, 4));
      int month= Integer.parseInt(dateStr.substring(4, 6)) - 1;
      int day= Integer.parseInt(dateStr.substring(6, 8));
      int hour= Integer.parseInt(dateStr.substring(9, 11));
      int min= Integer.parseInt(dateStr.substring(11, 13));
      int sec=	Integer.parseInt(dateStr.substring(13, 15));

      Calendar c= DateUtil.createCalendar(tz, null);
      c.set(year, month, day, hour, min, sec);
      // Calendar.set with six fields leaves MILLISECOND untouched, so it is cleared explicitly.
      c.set(Calendar.MILLISECOND, 0);
      return c;

    } else if (dateStr.length() == 8) {
      int year=	Integer.parseInt(dateStr.substring(0, 4));
      int month= Integer.parseInt(dateStr.substring(4, 6)) - 1;
      int day= Integer.parseInt(dateStr.substring(6, 8));
      Calendar c= DateUtil.createCalendar(tz, null);
      c.set(year, month, day, 0, 0, 0);
      c.set(Calendar.MILLISECOND, 0);
      return c;
    } else {
      throw new IllegalArgumentException("Unknown date or date-time: '"  + dateStr + "'");
    }
  }

  /**
   * Converts an iCalendar duration to seconds. It returns null when there is no 'P', when the
   * total is zero, or when any parse error occurs.
   */
  public static Integer parseDuration(String str) {

    try {
      str= str.trim();
      int p;
      if ((p= str.indexOf('P')) == -1)
        p= str.indexOf('p');
      if (p == -1)
        return null;
      int t;
      if ((t= str.indexOf('T')) == -1)
        t= str.indexOf('t');

      // The text is split at 'T' into a date part and a time part. Both go through the same unit
      // switch.
      String dur_ymd= (p != -1 ? str.substring(p + 1, (t != -1 ? t : str.length())) : "");
      String dur_hms= (t != -1 ? str.substring(t + 1) : "");

      int durTot= 0;
      for (int i= 0; i < 2; i++) {
        String dur= (i == 0 ? dur_ymd : dur_hms);
        // Delimiters are returned as tokens, so "1H30M" yields "1","H","30","M" and totals
        // 3600+1800 = 5400.
        for (StringTokenizer st= new StringTokenizer(dur, "YWDHMSywdhms", true); st.hasMoreTokens();) {
          String valStr= st.nextToken().trim();
          // A trailing number with no unit letter after it is ignored.
          if (!st.hasMoreTokens())
            break;
          int val= Integer.parseInt(valStr);
          char unit= st.nextToken().trim().charAt(0);
          switch (unit) {
            case 'Y':
            case 'y':
              // A year counts as a fixed 365 days.
              durTot+= val * 365 * 24 * 60 * 60; // Yikes!!
              break;
            case 'W':
            case 'w':
              durTot+= val * (7 * 24 * 60 * 60);
              break;
            case 'D':
            case 'd':
              durTot+= val * (24 * 60 * 60);
              break;
            case 'H':
            case 'h':
              durTot+= val * (60 * 60);
              break;
            case 'M':
            case 'm':
              durTot+= val * 60;
              break;
            case 'S':
            case 's':
              durTot+= val;
              break;
          }
        }
      }
      if (durTot != 0) {
        // A '-' anywhere negates the total, so "-P2D" gives -172800.
        return new Integer(str.indexOf('-') == -1 ? durTot : -durTot);
      } else
        return null;
    } catch (Exception e) {
      e.printStackTrace(System.out);
      return null;
    }
  }
}
