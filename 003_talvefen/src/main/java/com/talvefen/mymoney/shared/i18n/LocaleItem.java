/*
 * Wraps a Locale for selection lists and JSON, deriving display, currency and number-format
 * details from it. Items sort by country name in the UI locale, then by language and variant,
 * while equality and hashing use only the Locale. getAllAvalaibleCountryLocales builds a list once
 * per MoneyView from JDK locales plus extra CLDR locales marked extended. findCachedLocaleItem
 * returns entries from that list. The JsonProperty getters form the serialized shape.
 */
package com.talvefen.mymoney.shared.i18n;

import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.i18n.cldr.CLDRLocaleNameProvider;
import com.talvefen.mymoney.shared.i18n.cldr.CLDRUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.util.VectorUtils;

import java.awt.ComponentOrientation;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Currency;
import java.util.Locale;
import java.util.Vector;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Properties whose getter returns null are omitted from the JSON.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class LocaleItem implements Comparable<LocaleItem>, Serializable {
	private static final long serialVersionUID = -5342240728908856869L;

    protected static CLDRLocaleNameProvider cldrLocaleNameProvider = new CLDRLocaleNameProvider();

    @JsonIgnore
    protected final Locale locale;

    /**
     * Set true for items added from the CLDR list; equals and compareTo ignore it.
     */
    @JsonIgnore
    protected boolean extendedLocale;

    public LocaleItem(Locale locale) {
        this(locale, false);
    }

    public LocaleItem(Locale locale, boolean extendedLocale) {
        this.locale = locale;
        this.extendedLocale = extendedLocale;
    }
    
    /**
     * Parses language_country_variant: 'fr_CA' gives fr and CA with no variant, and 'de' gives
     * language only. Each part present goes through makeSafeString, with the US language or
     * country as its fallback. A parsing exception is swallowed, keeping the parts already set.
     */
    public LocaleItem(String localeString){
        extendedLocale = false;
        String arr[] = StringUtils.splitStr(localeString, '_');
        String language = I18n.getDefaultUSLocale().getLanguage();
        String country = "";
        String variant = "";
        
        int length = arr.length;
        
        try {
			if(length >= 1) {
				language = StringUtils.makeSafeString(arr[0], I18n.getDefaultUSLocale().getLanguage());
			}
			
			if(length >= 2) {
				country = StringUtils.makeSafeString(arr[1], I18n.getDefaultUSLocale().getCountry());
			}

			if(length >= 3) {
				variant = StringUtils.makeSafeString(arr[2]);
			}

		} catch (Exception e) {
		}
        
        locale = new Locale(language, country, variant);
    }

    @JsonIgnore
    public Locale getLocale() {
        return locale;
    }

    /**
     * Country name in the UI locale, so a language-only locale shows an empty string.
     */
    public String toString() {
		return locale.getDisplayCountry(I18n.getSystemSwingLocale());
    }

    public String optionString() {
        return locale.toString();
    }

    /**
     * Compares country names in the UI locale, then language, then variant; the country codes
     * themselves are not compared. For example, en_CA and fr_CA both show Canada, so en sorts
     * first. The order shifts when the UI locale changes.
     */
    @Override
    public int compareTo(LocaleItem otherLocale) {
        int result = locale.getDisplayCountry(I18n.getSystemSwingLocale()).compareTo(otherLocale.getLocale().getDisplayCountry(I18n.getSystemSwingLocale()));
        
        if(result == 0) {
            result = locale.getLanguage().compareTo(otherLocale.getLocale().getLanguage());
        
        	if(result == 0) {
        		result = locale.getVariant().compareTo(otherLocale.getLocale().getVariant());
        	}
        }
        return result;
    }

    @JsonIgnore
    public ComponentOrientation getOrientation() {
        return ComponentOrientation.getOrientation(locale);
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof LocaleItem)) {
            return false;
        }

        return locale.equals(((LocaleItem) obj).getLocale());
    }

    @Override
    public int hashCode() {
        return locale.hashCode();
    }

    /**
     * The parameter shadows the field and sets the language the name is written in.
     */
    @JsonIgnore
    public String getDisplayCountry(Locale locale) {
        return getLocale().getDisplayCountry(locale);
    }

    @JsonIgnore
    public String getDisplayLanguage(Locale locale) {
        return getLocale().getDisplayLanguage(locale);
    }

    @JsonIgnore
    public String getLanguageVariant() {
        return getLocale().getVariant();
    }

	/**
	 * Builds the list only when it is null or empty, so it is not re-sorted after a UI locale
	 * change. JDK locales with a two-letter ISO country come first. A CLDR locale is added as
	 * extended when search returns null, its variant is blank or shorter than four characters, and
	 * its name is none of the four excluded.
	 */
	public static java.util.Vector<LocaleItem> getAllAvalaibleCountryLocales(MoneyView moneyView) {
		if(moneyView.getAllAvalaibleCountryLocales() == null) {
			moneyView.setAllAvalaibleCountryLocales(new Vector<LocaleItem>());
		}

		if (moneyView.getAllAvalaibleCountryLocales().size() == 0) {
			Locale[] all = Locale.getAvailableLocales();
			
			for (Locale locale : all) {
				if (locale.getCountry().length() == 2 && Arrays.asList(Locale.getISOCountries()).contains(locale.getCountry())) {
					LocaleItem l = new LocaleItem(locale);
					moneyView.getAllAvalaibleCountryLocales().add(l);
				}
			}

			VectorUtils vu = new VectorUtils() {
				public int compare(Object o1, Object o2) {
					if (o1 != null && o2 != null && o1 instanceof LocaleItem && o2 instanceof LocaleItem) {
						return (((LocaleItem) o1).compareTo(((LocaleItem) o2)));
					} else {
						return 0;
					}
				}
			};

			if (CLDRUtil.getAvailableLocales(moneyView) != null) {
				for (Locale locale : CLDRUtil.getAvailableLocales(moneyView)) {
					if (vu.search(moneyView.getAllAvalaibleCountryLocales(), new LocaleItem(locale)) == null) {
						LocaleItem l = new LocaleItem(locale);

						if (!StringUtils.isValid(l.getLanguageVariant())
								|| l.getLanguageVariant().length() < 4) {
							// getDisplayName uses the JVM default locale, so these English names
							// match only while that default renders English.
							if (!locale.getDisplayName().equals("English (United States Minor Outlying Islands)")
									&& !locale.getDisplayName().equals("English (Northern Mariana Islands)")
									&& !locale.getDisplayName().equals("English (Marshall Islands)")
									&& !locale.getDisplayName().equals("Lingala (The Democratic Republic Of Congo)")) {
								moneyView.getAllAvalaibleCountryLocales().add(new LocaleItem(locale,true));
							}
						}
					}
				}
			}

			// Locale.US is appended after sorting, so it ends the list.
			moneyView.setAllAvalaibleCountryLocales(new GenericComparator().sortIncreasingly(moneyView.getAllAvalaibleCountryLocales()));
			moneyView.getAllAvalaibleCountryLocales().add(new LocaleItem(Locale.US));
		}
		
		return moneyView.getAllAvalaibleCountryLocales();
	}
	
	/***
	 * 
	 * 
	 * For JSON serializing
	 * 
	 * 
	 * 
	 */
	
	@JsonProperty("localeCode")
	public String getLocaleCode(){
		// Joins language and country with an underscore and drops any variant; a language-only
		// locale gives 'fr_'.
		StringBuffer sb = new StringBuffer();
		sb.append(getLocale().getLanguage()).append("_").append(getLocale().getCountry());
		return sb.toString();
	}
	
	/**
	 * Names the country and language in the item's own locale, giving 'Country (language -
	 * variant) - symbol'. Currency.getInstance throws IllegalArgumentException for a locale with
	 * no supported country, so this method and the other currency getters fail for such items.
	 */
	@JsonProperty("displayName")
	public String getDisplayName() {
		String symbol = Currency.getInstance(locale).getSymbol(locale);
		
		StringBuffer sb = new StringBuffer();
		sb.append(StringUtils.convertToJSONUnicode(getDisplayCountry(locale)))
			.append(" (")
			.append(StringUtils.convertToJSONUnicode(getDisplayLanguage(locale)))
			.append((StringUtils.isValid(getLanguageVariant())? " - " + StringUtils.convertToJSONUnicode(getLanguageVariant()) : ""))
			.append(") - ").append(StringUtils.convertToJSONUnicode(symbol));

		return sb.toString();
	}
	
	@JsonProperty("countryFlag")
	public String getCountryFlag() {
		StringBuffer sb = new StringBuffer();
		// For example, 'ux-flag-ca' for fr_CA.
		sb.append("ux-flag-").append(locale.getCountry().toLowerCase());
		return sb.toString();
	}
	
	@JsonProperty("currencySymbol")
	public String getCurrencySymbol() {
		String symbol = Currency.getInstance(locale).getSymbol(locale);
		
		StringBuffer sb = new StringBuffer();
		sb.append(StringUtils.convertToJSONUnicode(symbol));
		
		return sb.toString();
	}
	
	@JsonProperty("currencyPrecision")
	public String getCurrencyPrecision() {
		Currency currency = Currency.getInstance(locale);
		// Default fraction digits as text, such as '2' for US dollars and '0' for yen.
		return "" + currency.getDefaultFractionDigits() ;
	}
	
	@JsonProperty("decimalSeparator")
	public String getDecimalSeparator() {
		DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(locale);
		DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
		return "" + symbols.getDecimalSeparator();
	}
	
	@JsonProperty("thousandSeparator")
	public String getThousandSeparator() {
		DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(locale);
		DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
		return "" + symbols.getGroupingSeparator();
	}

	@JsonProperty("currencyAtEnd")
	public boolean getCurrencyAtEnd() {
		// The result is true when the currency sign follows the number, and also when the pattern
		// has no currency sign at all.
		boolean prefix = true;

		int ndx = 0;

		DecimalFormat cfLocal = (DecimalFormat) NumberFormat.getCurrencyInstance(locale);

		String sLP = cfLocal.toPattern();

		// For example, '¤#,##0.00' has the sign at index 0, before the first '0' at 5, giving
		// false; '#,##0.00 ¤' has it at 9, after the '0' at 4, giving true.
		ndx = sLP.indexOf('\u00A4');

		if (ndx >= 0)
			prefix = ndx > sLP.indexOf('0');
		else
			prefix = true;

		return prefix;
	}
	
	@JsonProperty("currencyCode")
	public String getCurrencyCode() {
		return Currency.getInstance(locale).getCurrencyCode();
	}
	
	/**
	 * Matches by Locale equality; with no match it returns a new non-extended item that is not
	 * added to the list.
	 */
	public static LocaleItem findCachedLocaleItem(Locale locale, MoneyView moneyView) {
		if((moneyView.getAllAvalaibleCountryLocales() == null) || (moneyView.getAllAvalaibleCountryLocales().size() == 0)) {
			getAllAvalaibleCountryLocales(moneyView);
		}
		
		for(LocaleItem cachedItem : moneyView.getAllAvalaibleCountryLocales()) {
			if(cachedItem.getLocale().equals(locale)) {
				return cachedItem;
			}
		}
		
		return new LocaleItem(locale);
	} 
	
	public boolean isExtendedLocale() {
		return extendedLocale;
	}
	
	public void setExtendedLocale(boolean extendedLocale) {
		this.extendedLocale = extendedLocale;
	}


}
