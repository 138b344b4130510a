package com.talvefen.mymoney.shared.interfaces;

import java.util.Vector;

/**
 * Base interface for defining the model to be used for all Double Entry Storage type
 * transactions. All Double Entry Transactions  are complex entities and must implement this 
 * ICategory no matter if it has or doesn't have an Enum classification.
 * DoubleEntries are always negative in the left-hand entry and position entries
 * on the right hand side.
 * Depending on the object, the characteristics of the objects in the right and
 * left are different and must define. For example, the transactions 
 * 'Amex $5 Bathroom', it could be $5 from the Amex account to a payee/category Bathroom, or $5
 * by cash to payee/category Bathroom.
 *
 */

public interface IDoubleEntry extends Identifiable
{
   /**
    * Set the left hand side of the double entry storage data
    * @param e ID of AccountCatalina entity
    * @param v The amount of money to hold 
    */
	public void setLeftEntry(final long e, final long v);
   /**
    * Sets the right-hand side of the storage data, used for payee/category assignment
    * @param ac is it new entry?
    * @param e The right hand side element record ID (a ICategory<T> object(s))
    * @param altAmount : hold some other amount for the category right-slide (such as of a transfer)
    * @param costPerUnit
    * @param units
    * @param objId
    */

	public void setRightEntry(final boolean ac, final int e, final long altAmount, final long costPerUnit, final long units, final long objId);

   /**
    * Gets the left-hand side of the double entry
    * @return long array = [deID,value]
    */
   public long[] getLeftEntry();
   
   /**
    * Gets the right-hand side of the entry
    * @return Vector<long[]>
    */
   public Vector<long[]> getRightEntry();
   
}
