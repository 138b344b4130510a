/*
 * Lists the two OFX date choices, each holding a numeric state and display text localized once
 * when the constant is created. map turns a stored state back into a constant: 0 gives
 * DATE_BANKPOSTED, 1 gives DATE_USERPOSTED, and any other number also gives DATE_BANKPOSTED. The
 * String form parses with StringUtils.parseInt first.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

public enum OFXDatesOptionsEnum {
   DATE_BANKPOSTED(0), DATE_USERPOSTED(1);
   
   private final int state;
   private transient String displayText;
   
   private OFXDatesOptionsEnum(int state) {
      this.state = state;

      switch(state) {
         case 0:
            this.displayText = I18n.getString("dialog.options.catalina.ofxdates.bankposted", "Date as Posted by a Bank");
            break;
         case 1:
            this.displayText = I18n.getString("dialog.options.catalina.ofxdates.userposted", "Date as Inititated by User");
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
   
   
   public static OFXDatesOptionsEnum map(String plateID) {
      return map(StringUtils.parseInt(plateID));
   }
      
   
   public static OFXDatesOptionsEnum map(int plateID) {
      switch(plateID) {
         case 0:
            return DATE_BANKPOSTED;
         case 1:
            return DATE_USERPOSTED;
         default:
            return DATE_BANKPOSTED;
      }   
   }
   
   
}
