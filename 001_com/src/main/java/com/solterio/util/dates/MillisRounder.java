package com.solterio.util.dates;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * A rounder that rounds the start (if {@link #getRoundStart()} is true) and/or the end (if {@link #getRoundEnd()} is true)
 * of a range to the closest millis-interval set by {@link #getMillis()}. If {@link #getKeepSameLength()} is true, the
 * opposite side will be moved to keep a constant length.
 */

public class MillisRounder implements DateRangeRounder
{
  private final transient long millis;
  private final transient boolean roundStart;
  private final transient boolean roundEnd;
  private final transient boolean keepSameLength;

  public MillisRounder(long a_millis, boolean a_roundStart, boolean a_roundEnd, boolean a_keepSameLength)
  {
    millis = a_millis;
    roundStart = a_roundStart;
    roundEnd = a_roundEnd;
    keepSameLength = a_keepSameLength;
  }

  /**
   * Ensures the {@link com.solterio.util.dates.DateRangeRounder} rules is applied to the specified range.
   */
  public MutableDateRange round(MutableDateRange a_range)
  {
    // With both ends rounded, there is no free side left to move to keep the length, so this is
    // rejected on each call.
    if (keepSameLength && roundStart && roundEnd)
      throw new IllegalArgumentException("keepSameLength can't be true if both ends of a DateRange are rounded!");

    // Events are held back while start and end change, so listeners see one change instead of a
    // partly updated range.
    a_range.postponeEvents();
    // The length is taken before any rounding, so it is the original span that gets restored.
    long length = keepSameLength ? a_range.getMillisSpanned(false, true) : 0;

    if (roundStart)
      a_range.setStartMillis(roundMillis(a_range.getStartMillis()));

    if (roundEnd)
      a_range.setEndMillis(roundMillis(a_range.getEndMillis(true)), true);

    if (keepSameLength) {
      if (roundStart) {
        // The end follows the rounded start; otherwise the start follows the rounded end.
        a_range.setEndMillis(a_range.getStartMillis() + length, true);
      } else {
        a_range.setStartMillis(a_range.getEndMillis(true) - length);
      }
    }

    a_range.allowEvents();
    return a_range;
  }

  public long getMillis()
  {
    return millis;
  }

  public boolean getRoundStart()
  {
    return roundStart;
  }

  public boolean getRoundEnd()
  {
    return roundEnd;
  }

  public boolean getKeepSameLength()
  {
    return keepSameLength;
  }

  private final long roundMillis(long a_value)
  {
    // A zero interval turns rounding off and avoids division by zero.
    if (millis == 0)
      return a_value;

    // Adding half the interval before truncating rounds to the nearest multiple. Example: with
    // millis 1000, 1499 becomes 1000 and 1500 becomes 2000.
    a_value += (millis >> 1);

    // For negative values, % gives a non-positive remainder, so those values are moved toward zero
    // instead of rounded to the nearest multiple.
    long r = a_value % millis;

    return a_value - r;
  }

  private Object readResolve() throws ObjectStreamException
  {
    return IOUtil.getSerializedObject(this);
  }

  static
  {
    IOUtil.setDelegate(MillisRounder.class,
      new DefaultPersistenceDelegate(new String[]{"millis", "roundStart", "roundEnd", "keepSameLength"}));
  }

  private static final long serialVersionUID = 0x1;

  private void writeObject(ObjectOutputStream out)
      throws IOException {
    if (getClass().equals(MillisRounder.class))
      IOUtil.writeAsXML(out, this);
  }

  private void readObject(ObjectInputStream in)
      throws IOException,ClassNotFoundException {
    IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
  }
}
