/*
 * Defines the status codes a transaction can carry, each with a persisted integer code and a short
 * display mark used as its text. map(int) and map(String) turn stored codes or marks back into
 * constants, giving INVALID for anything unknown. calculatableTransaction,
 * reconcilePendingTransaction and getUserEditableTypes sort the constants into groups for callers.
 * UNRECONCILED shares code 0 and the empty mark with ENTERED, so both mapping methods return
 * ENTERED for it. The editable list is built lazily in a static vector shared by every caller.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.util.VectorUtils;

import java.util.Vector;

public enum TransactionState
   implements Comparable<TransactionState>, PersistedEnum 
{
   INVALID(-1),
   ENTERED(0),
   /**
    * Alias of ENTERED: a separate constant with the same code 0 and empty mark, so neither map
    * method ever returns it.
    */
   UNRECONCILED(ENTERED.getState()),
   CLEARED(1),
   RECONCILED(2),
   ELECTRONIC(3),
   IMPORTED(4),
   VOID(5),
   PENDING(6),
   TEMPLATE(7),
   PRINTING(8),
   WARNING(9),
   FRESHBOOKS(10),
   INVESTMENT_LEDGER_ENTRY(11),
   RECONCILED_PENDING(12);

   static Vector<TransactionState> allTypes = new Vector<TransactionState>();
   static Vector<TransactionState> userEditableTypes = new Vector<TransactionState>();
   private int state;
   private String displayText;

   /**
    * Every code from -1 to 12 has a case, so each constant gets a mark; INVALID and the code-0
    * constants get the empty string.
    */
   private TransactionState(int state) {
      this.state = state;
      switch (state) {
         case -1:
         case 0:
            this.displayText = "";
            break;
         case 1:
            this.displayText = "C";
            break;
         case 2:
            this.displayText = "R";
            break;
         case 3:
            this.displayText = "E";
            break;
         case 4:
            this.displayText = "I";
            break;
         case 5:
            this.displayText = "V";
            break;
         case 6:
            this.displayText = "P";
            break;
         case 7:
            this.displayText = "T";
            break;
         case 8:
            this.displayText = "TP";
            break;
         case 9:
            this.displayText = "!";
            break;
         case 10:
            this.displayText = "fB";
            break;
         case 11:
            this.displayText = "inv";
            break;
         case 12:
            this.displayText = "pR";
      }
      
   }

   public final int getState() {
      return this.state; }
   public String getText() { return this.displayText; }


   /**
    * Yields the display mark passed through StringUtils.makeSafeString rather than the constant
    * name, so CLEARED prints as C.
    */
   public String toString()
   {
      return StringUtils.makeSafeString(this.displayText);
   }
   
   public static TransactionState map(int state) {
      // Codes at or below INVALID's -1 and above 12 are rejected first: -1, -5 or 13 give INVALID,
      // and 0 gives ENTERED rather than UNRECONCILED.
      if ((state <= INVALID.getState()) || (state > RECONCILED_PENDING.getState()))
         return INVALID;
      switch (state) {
         case 0:
            return ENTERED;
         case 1:
            return CLEARED;
         case 2:
            return RECONCILED;
         case 3:
            return ELECTRONIC;
         case 4:
            return IMPORTED;
         case 5:
            return VOID;
         case 6:
            return PENDING;
         case 7:
            return TEMPLATE;
         case 8:
            return PRINTING;
         case 9:
            return WARNING;
         case 10:
            return FRESHBOOKS;
         case 11:
            return INVESTMENT_LEDGER_ENTRY;
         case 12:
            return RECONCILED_PENDING;
      }
      return INVALID;
   }

   /**
    * Reverse of getText, with "" giving ENTERED; unknown text comes back as INVALID. A null text
    * throws NullPointerException.
    */
   public static TransactionState map(String text)
   {
      if (text.equals("C")) {
         return CLEARED;
      }
      if (text.equals("")) {
         return ENTERED;
      }
      if (text.equals("R")) {
         return RECONCILED;
      }
      if (text.equals("E")) {
         return ELECTRONIC;
      }
      if (text.equals("I")) {
         return IMPORTED;
      }
      if (text.equals("V")) {
         return VOID;
      }
      if (text.equals("P")) {
         return PENDING;
      }
      if (text.equals("T")) {
         return TEMPLATE;
      }
      if (text.equals("TP")) {
         return PRINTING;
      }
      if (text.equals("!")) {
         return WARNING;
      }
      if (text.equals("fB")) {
         return FRESHBOOKS;
      }
      if (text.equals("inv")) {
         return INVESTMENT_LEDGER_ENTRY;
      }
      if (text.equals("pR")) {
         return RECONCILED_PENDING;
      }
      return INVALID;
   }

   public static boolean calculatableTransaction(TransactionState ts)
   {
      // A null argument matches none of the three and so counts as calculatable, as does
      // UNRECONCILED, being a distinct constant.
      if ((ts == INVALID) || (ts == VOID) || (ts == TEMPLATE)) {
         return false;
      }
      return true;
   }

   public static boolean reconcilePendingTransaction(TransactionState ts)
   {
      if ((ts == RECONCILED_PENDING) || (ts == CLEARED) || (ts == ELECTRONIC)) {
         return true;
      }
      return false;
   }

   public static Vector<TransactionState> getUserEditableTypes()
   {
      // Built once from values() minus eight constants, leaving the seven ENTERED, CLEARED,
      // RECONCILED, VOID, PENDING, PRINTING and FRESHBOOKS. The cached vector itself is returned,
      // so changes a caller makes to it are seen by later callers.
      if (userEditableTypes.size() == 0) {
         userEditableTypes.addAll(VectorUtils.arrayToVector(values()));
         userEditableTypes.remove(INVALID);
         userEditableTypes.remove(UNRECONCILED);
         userEditableTypes.remove(ELECTRONIC);
         userEditableTypes.remove(IMPORTED);
         userEditableTypes.remove(TEMPLATE);
         userEditableTypes.remove(WARNING);
         userEditableTypes.remove(INVESTMENT_LEDGER_ENTRY);
         userEditableTypes.remove(RECONCILED_PENDING);
      }
      return userEditableTypes;
   }
   
   public static TransactionState _testGetRandomState()
   {
      // Whatever MathUtil.nextRandomInt(7) returns goes through map(int), so a value outside 0 to
      // 12 becomes INVALID.
      return map(MathUtil.nextRandomInt(7));
   }

}
