/*
 * Pairs an integer option key with display text looked up through I18n.getString with a default,
 * so options are shown by text but compared by key. Equality looks only at the key. convert builds
 * a holder from a stored code, using -1 when the code is not valid.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

public class LocalizedOptionHolder extends PairHolder<Integer, String> {
   public LocalizedOptionHolder(Integer key, String text, String defaultText) {
      super(key, I18n.getString(text, defaultText));
   }


   public Integer getOptionKey() {
      return getPrimary();
   }


   public String getOptionString() {
      return getSecondary();
   }


   public boolean equals(Object obj) {
      if (obj instanceof LocalizedOptionHolder) {
         return this.getOptionKey().equals(
               (((LocalizedOptionHolder) obj).getOptionKey()));
      }

      return false;
   }


   public String toString() {
      return getOptionString();
   }


   public static LocalizedOptionHolder convert(String code) {
      if (!StringUtils.isValid(code))
         return new LocalizedOptionHolder(new Integer(-1), null, null);
      else
         return new LocalizedOptionHolder(new Integer(code), null, null);
   }
}
