/*
 * Pairs a count with a range type code limited to 40 through 48, with equality on both fields. The
 * fields are transient, so the state passes through IOUtil XML calls, and the persistence delegate
 * rebuilds an instance through the constructor from count and type.
 */
package com.solterio.util.dates;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

public class RangeCount implements Serializable
{
  private final transient int count;
  private final transient int type;


  /**
   * @param a_count the number of ranges to represent.
   * @param a_type  the type of the ranges to represent, must be one of the range types defined in
   *                {@link DateRange} (40 to 48).
   */
  public RangeCount(int a_count, int a_type)
  {
    // Only the type is checked; zero or negative counts pass unchanged.
    if (a_type < 40 || a_type > 48)
      throw new IllegalArgumentException("Illegal type: " + a_type);

    count = a_count;
    type = a_type;
  }

  public final int getCount()
  {
    return count;
  }

  public final int getType()
  {
    return type;
  }

  public boolean equals(Object o)
  {
    if (this == o) return true;
    if (!(o instanceof RangeCount)) return false;

    final RangeCount rangeCount = (RangeCount)o;

    if (count != rangeCount.count) return false;
    if (type != rangeCount.type) return false;

    return true;
  }

  public int hashCode()
  {
    // Example: count 2 with type 40 gives 31*2+40 = 102; equal objects hash alike because both
    // methods use the same two fields.
    return 31 * count + type;
  }

  private Object readResolve() throws ObjectStreamException
  {
    return IOUtil.getSerializedObject(this);
  }

  static
  {
    IOUtil.setDelegate(RangeCount.class,
      new DefaultPersistenceDelegate(new String[]{"count", "type"}));
  }

  private static final long serialVersionUID = 0x1;

  private void writeObject(ObjectOutputStream out)
      throws IOException {
    if (getClass().equals(RangeCount.class))
      IOUtil.writeAsXML(out, this);
  }

  private void readObject(ObjectInputStream in)
      throws IOException,ClassNotFoundException {
    // Subclasses skip the XML read, matching the class check in writeObject.
    if (getClass().equals(RangeCount.class))
      IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
  }
}
