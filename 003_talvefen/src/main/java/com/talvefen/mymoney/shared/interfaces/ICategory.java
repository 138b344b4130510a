package com.talvefen.mymoney.shared.interfaces;

import java.util.Vector;

/**
 * Base category interface for use with DOEnum's. All Dual-Owner and Single-Owner
 * categories are complex entities and must implement this independent of their
 * DOEnum. Each ICategory holds a Vector of itself to be easily accessed during
 * serialization and displays. 
 * 
 *
 */
public interface ICategory<T>
{
   /**
    * Gets the state of the class
    * @return int
    */
   public int getState();
   
   /**
    * Gets the generic (base class) display name of the object, not the name
    * from the property list. For example, "Saving". 
    * @return String
    */
   public String getText();
   
   /**
    * Get a list of all categories that are of the enum type.
    * For example, if the implemented class is 'AccountSubCategoryType',
    * this is going to get all AccountSubCategoryType's. This is used
    * to populate various controls that need to show all items.
    * @return Vector<T> 
    */
   public Vector<T> getAllTypes();
}
