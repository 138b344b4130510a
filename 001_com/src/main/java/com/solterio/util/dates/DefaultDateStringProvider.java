/*
 * Turns a held format object into display strings, choosing by its runtime type: a DateFormat or
 * DateFormatList formats an instant taken from the optional date range at dateAlign, or the
 * current time when no range is set; a StringProvider is delegated to; anything else gives
 * toString(). getStringCount follows the same type order, so callers can loop indices from zero up
 * to the count over getString.
 */
package com.solterio.util.dates;

import com.solterio.util.StringProvider;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

/**
 *  Keeps a reference to a format object ({@link DateFormat}, {@link DateFormatList}, {@link StringProvider} or any
 *  other object) and produces the strings from it. Other objects are converted with <code>toString()</code>.
 */

public class DefaultDateStringProvider implements DateStringProvider, Serializable
{
  /**
   * Not persisted: the delegate records only format and dateAlign, so a deserialized instance has
   * no range until setDateRange is called.
   */
  private transient DateRangeI dateRange = null;
  private final transient Object format;
  private transient double dateAlign = .5;



  public DefaultDateStringProvider(Object a_format)
  {
    this(a_format, .5);
  }

  public DefaultDateStringProvider(Object a_format, double a_dateAlign)
  {
    // Null is rejected because both getString and getStringCount end in format.toString() for
    // unknown types.
    if (a_format == null)
      throw new IllegalArgumentException("object is null!");

    format = a_format;
    dateAlign = a_dateAlign;
  }

  public DateRangeI getDateRange()
  {
    return dateRange;
  }

  public void setDateRange(DateRangeI a_dateRange)
  {
    dateRange = a_dateRange;
  }

  public String getString(int a_idx)
  {
    if (format instanceof DateFormat) {
      // The index is ignored here; a plain DateFormat gives one string, matching the count of 1.
      return ((DateFormat)format).format(new Date(dateRange != null ? dateRange.getRelativeMillis(dateAlign) : System.currentTimeMillis()));
    } else if (format instanceof DateFormatList) {
      if (dateRange != null)
        return ((DateFormatList)format).format(dateRange.getLocale(), dateRange.getTimeZone(), new Date(dateRange.getRelativeMillis(dateAlign)))[a_idx];
      else
        return ((DateFormatList)format).format(new Date(System.currentTimeMillis()))[a_idx];
    } else if (format instanceof StringProvider) {
      return ((StringProvider)format).getString(a_idx);
    }

    return format.toString();
  }

  public int getStringCount()
  {
    if (format instanceof DateFormatList)
      return ((DateFormatList)format).getFormatCount();
    else if (format instanceof StringProvider)
      return ((StringProvider)format).getStringCount();

    return 1;
  }

  public Object getFormat()
  {
    return format;
  }

  // Used by XML persistence
  public double getDateAlign()
  {
    return dateAlign;
  }

  private Object readResolve() throws ObjectStreamException
  {
    return IOUtil.getSerializedObject(this);
  }

  static
  {
    // The delegate rebuilds instances through the two-argument constructor from the format and
    // dateAlign properties, so getFormat and getDateAlign must stay public.
    IOUtil.setDelegate(DefaultDateStringProvider.class,
      new DefaultPersistenceDelegate(new String[]{"format", "dateAlign"}));
  }

  private static final long serialVersionUID = 0x1;

  private void writeObject(ObjectOutputStream out)
      throws IOException {
    // The class check makes subclasses write nothing here, since every field is transient.
    if (getClass().equals(DefaultDateStringProvider.class))
      IOUtil.writeAsXML(out, this);
  }

  private void readObject(ObjectInputStream in)
      throws IOException,ClassNotFoundException {
    if (getClass().equals(DefaultDateStringProvider.class))
      IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
  }
}
