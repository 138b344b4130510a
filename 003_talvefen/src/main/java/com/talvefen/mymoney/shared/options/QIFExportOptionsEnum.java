/*
 * Lists the QIF export formats, each with a numeric state and display text localized when the
 * constant is created; INVALID has state -1. map turns a stored state back into a constant: 0
 * gives LEGACY, while 1, any larger number, or anything at or below -1 gives QUICKEN. INVALID is
 * therefore never returned. getAllTypes maps states 0 through QUICKEN's state, yielding LEGACY
 * then QUICKEN for choice lists.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

public enum QIFExportOptionsEnum {
   INVALID(-1), LEGACY(0), QUICKEN(1);
   
   private final int state;
   private transient String displayText;
   
   private QIFExportOptionsEnum(int state) {
      this.state = state;

      switch(state) {
         case -1:
            this.displayText = "";
            break;
         case 0:
            this.displayText = I18n.getString("dialog.options.catalina.export.qif.legacy", "Legacy QIF");
            break;
         case 1:
            this.displayText = I18n.getString("dialog.options.catalina.export.qif.normal", "Regular QIF");
            break;
         }
   }
   
   final public int getState() {
      return state;
   }
   
   
   public String getText() {
      return displayText;
   }
   
   
   public String toString() {
      return displayText;
   }
   
   
   public static QIFExportOptionsEnum map(String plateID) {
      return map(StringUtils.parseInt(plateID));
   }
      
   
   public static QIFExportOptionsEnum map(int plateID) {
      if(plateID <= INVALID.getState())
         return QUICKEN;
      
      switch(plateID) {
         case 0:
            return LEGACY;
         case 1:
            return QUICKEN;
         default: 
            return QUICKEN;
      }   
   }
   
   
   public static Vector<QIFExportOptionsEnum> getAllTypes(){
      Vector<QIFExportOptionsEnum> allTypes = new Vector<QIFExportOptionsEnum>();
      
      // Bounding the loop by QUICKEN's state keeps INVALID out. A new constant is listed only if
      // its state falls in this range and map returns it.
      for(int i = 0; i <= QUICKEN.getState(); i++)
         allTypes.add(map(i));
      
      return allTypes;
   }
}
