/*
 * Identifiable record with one left entry as a long array and a Vector of right entries, each also
 * a long array.
 */
package com.talvefen.mymoney.shared.datatypes;

import java.util.Vector;

public interface DoubleEntry extends Identifiable
{

    public void setLeftEntry(long entryType, long amount);

    public void setRightEntry(boolean credit, int entryType, long id, long origId, long balance, long amount);

    public long[] getLeftEntry();

    public Vector<long[]> getRightEntry();

}
