package com.solterio.calendar.activity.recurrence;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;

/**
 * ByXXXRuleData holds the data for one ByXXXRule in a recurrence rule. The
 * calendarField defines which rule is represented.<br>
 * <br>
 * relWeekDayInYearOrMonth can only be used when the calendarField is Calendar.DAY_OF_WEEK.
 */

public class ByXXXRuleData implements Serializable {
    /**
     * All three fields are transient because the whole object is written as XML through
     * writeObject and rebuilt in readResolve, so default field serialization never carries them.
     */
    private final transient int calendarField;
    private final transient int[] values;
    private final transient int[] relativeWeekDayInYearOrMonth;

    private static final long serialVersionUID = 1L;

    public ByXXXRuleData(int calendarField, int[] values) {
        this(calendarField, values, null);
    }

    public ByXXXRuleData(int calendarField, int[] values, int[] relativeWeekDayInYearOrMonth) {
        // The DAY_OF_WEEK and length checks run before the null check on values, so a non-null
        // relative array with null values throws NullPointerException rather than
        // IllegalArgumentException.
        if (relativeWeekDayInYearOrMonth != null) {
            if (calendarField != Calendar.DAY_OF_WEEK)
                throw new IllegalArgumentException("relWeekDayInYearOrMonth can only be set if field is DAY_OF_WEEK");

            if (relativeWeekDayInYearOrMonth.length != values.length)
                throw new IllegalArgumentException("int[] relWeekDayInYearOrMonth must be of same length as int[] values");
        }

        if (values == null || values.length == 0)
            throw new IllegalArgumentException("No values!");
        
        this.calendarField						= calendarField;
        // The arrays are stored as given, so a caller changing them later also changes this rule
        // and its equals result.
        this.values										= values;
        this.relativeWeekDayInYearOrMonth = relativeWeekDayInYearOrMonth;
    }

    /**
     * Returns the CalendarField for which the ByXXX rule works on. ie: BYMONTH -> CalendarField.MONTH
     * @return  The rules CalendarField.
     */
    public int getCalendarField() {
        return calendarField;
    }

    /**
     * The DAY_OF_WEEK number (-n to +n) to expand by ie. last friday of the month, second friday of year etc.
     * Has the same number of ints as values[].
     *
     * @return DAY_OF_WEEK number (-n to +n) to expand by
     */
    public int[] getRelativeWeekDayInYearOrMonth() {
        return relativeWeekDayInYearOrMonth;
    }

    /**
     * Gets int[] containing the values to use for this ByXXXRule. ie: FREQ=YEARLY;WKST=SU;BYWEEKNO=-1,20,51,4 ->
     *                int[]{-1,20,51,4}
     */
    public int[] getValues() {
        return values;
    }

    /**
     * Returns the calendar field, values and relative week days of this rule as text.
     */
    public String toString() {
        // Arrays are concatenated directly, so this prints array identities rather than their
        // contents.
        return "ByXXXRuleData:  calField: " + calendarField + ", values: "+ values +
            ", relativeWeekDayInYearOrMonth: "+ relativeWeekDayInYearOrMonth;
    }

    /**
     * Compares this ByXXXRuleData against the specified Object o.
     * @param o Object to compare this ByXXXRule c against.
     * @return  <code>true</code> if and only if the specified Object is a ByXXXRuleData object whose ByXXXRule and whose
     *          value list match this ByXXXRule and value list. Otherwise <code>false</code> is returned.
     */
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof ByXXXRuleData))
            return false;

        ByXXXRuleData data = (ByXXXRuleData)o;

        // Arrays.equals treats two null relative arrays as equal, so rules without relative week
        // days compare equal when field and values match.
        if (data.calendarField != calendarField || !Arrays.equals(data.values, values)
                || !Arrays.equals(data.relativeWeekDayInYearOrMonth, relativeWeekDayInYearOrMonth)) {
            return false;
        }
        return true;
    }

  private void writeObject(ObjectOutputStream os) throws IOException {
    // Only an exact ByXXXRuleData is written as XML here; for a subclass nothing is written by
    // this method.
    if (getClass() == (CACHED_CLASS != null ? CACHED_CLASS : (CACHED_CLASS =
        classForName("com.solterio.calendar.activity.recurrence.ByXXXRuleData"))))
      IOUtil.writeAsXML(os, this);
  }

  private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException {
    IOUtil.setSerializedObject(this, IOUtil.readAsXML(is));
}

  /**
   * The object read here is a shell; the instance rebuilt from XML in readObject is what
   * deserialization hands back.
   */
  private Object readResolve() throws ObjectStreamException {
    return com.solterio.util.io.IOUtil.getSerializedObject(this);
  }

  private static Class CACHED_CLASS;

  /**
   * Loads the named class, turning a ClassNotFoundException into a NoClassDefFoundError.
   */
  static Class classForName(String name) {
    try {
            return (Class) Class.forName(name);
    } catch (ClassNotFoundException exception) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exception);
    }
  }

    static {
      // The persistence delegate rebuilds instances through the three-argument constructor, so
      // these property names must stay in constructor order and match the getters.
      CACHED_CLASS = classForName("com.solterio.calendar.activity.recurrence.ByXXXRuleData");
      com.solterio.util.io.IOUtil.setDelegate(CACHED_CLASS, 
        new DefaultPersistenceDelegate(
          new String[] { "calendarField", "values", "relativeWeekDayInYearOrMonth" }));
    }
}
