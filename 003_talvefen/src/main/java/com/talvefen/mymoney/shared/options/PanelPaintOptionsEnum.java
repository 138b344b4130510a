/*
 * Lists the panel paint styles, each with a numeric state and display text localized when the
 * constant is created; INVALID has state -1. map turns a stored state back into a constant: 0
 * gives SOLID, while 1, any larger number, or anything at or below -1 gives STRIPED. INVALID is
 * therefore never returned. getAllTypes maps states 0 through STRIPED's state, yielding SOLID then
 * STRIPED for choice lists.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

public enum PanelPaintOptionsEnum {
   INVALID(-1), SOLID(0), STRIPED(1);
   
   private final int state;
   private transient String displayText;
   
   private PanelPaintOptionsEnum(int state) {
      this.state = state;

      switch(state) {
         case -1:
            this.displayText = "";
            break;
         case 0:
            this.displayText = I18n.getString("dialog.options.colors.panelspaint.solid", "Solid colors");
            break;
         case 1:
            this.displayText = I18n.getString("dialog.options.colors.panelspaint.striped", "Striped colors");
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
   
   
   public static PanelPaintOptionsEnum map(String plateID) {
      return map(StringUtils.parseInt(plateID));
   }
      
   
   public static PanelPaintOptionsEnum map(int plateID) {
      if(plateID <= INVALID.getState())
         return STRIPED;
      
      switch(plateID) {
         case 0:
            return SOLID;
         case 1:
            return STRIPED;
         default: 
            return STRIPED;
      }   
   }
   
   
   public static Vector<PanelPaintOptionsEnum> getAllTypes(){
      Vector<PanelPaintOptionsEnum> allTypes = new Vector<PanelPaintOptionsEnum>();
      
      // Bounding the loop by STRIPED's state keeps INVALID out. A new constant is listed only if
      // its state falls in this range and map returns it.
      for(int i = 0; i <= STRIPED.getState(); i++)
         allTypes.add(map(i));
      
      return allTypes;
   }
}
