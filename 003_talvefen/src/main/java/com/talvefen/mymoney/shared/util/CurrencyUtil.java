/*
 * Maps between countries and their currencies using one in-memory table whose rows hold country
 * code, country name, currency name, currency code and numeric code, in that column order. Each
 * lookup scans the rows from first to last and returns the first match as the table's own
 * five-element row, or null when the input fails its checks or nothing matches. The locale methods
 * pass the locale's country to the country-code lookup, and lookupCurrencyByLocale reduces the
 * found row to its currency-code column. Callers receive the table's actual row arrays rather than
 * copies, so writing into a returned row changes what every later lookup sees. The US row must
 * stay at index 0 because the USD and 840 shortcuts return row 0 directly.
 */
package com.talvefen.mymoney.shared.util;

import java.util.Locale;

/**
 * Has only static members; the table is built once when the class loads and is read, never
 * modified, by each lookup method here.
 */
public class CurrencyUtil {

	/**
	 * Demonstrates each lookup once; every result is indexed straight away, so a lookup that
	 * returned null would throw NullPointerException here instead of printing.
	 */
	public static void main(String[] args) {
		// Column 1 is the country name, so this prints the name from the row that the USD shortcut
		// returns.
		System.out.println(CurrencyUtil.lookupByCurrencySymbol("USD")[1]);//UNITED STATES
		// The numeric code is passed as text without leading zeros, matching how the table stores
		// it.
		System.out.println(CurrencyUtil.lookupByCurrencyCode("32")[1]);//ARGENTINA
		System.out.println(CurrencyUtil.lookupByCountryCode("FR")[1]);//FRANCE
		// Goes through the locale's country "US", not its language, so any language paired with US
		// would print the same name.
		System.out.println(CurrencyUtil.lookupByLocale(new Locale("en", "US"))[1]);//UNITED STATES
		// France is in the table, so the "USD" default is never used and column 3 of the FRANCE
		// row is returned.
		System.out.println(CurrencyUtil.lookupCurrencyByLocale(new Locale("fr", "FR"), "USD"));//EUR
	}
	
	/**
	 * Searches the currency-code column, ignoring case, so "usd" and "USD" both match; null or any
	 * string not exactly three characters long returns null without scanning. Many countries share
	 * one code and the first row in table order wins: "EUR" returns the ANDORRA row and "XCD"
	 * returns the ANGUILLA row, not the row of the largest user of that currency.
	 */
	public static String[] lookupByCurrencySymbol(String currencySymbol) {
		if (currencySymbol != null && currencySymbol.length() == 3){
			// Returns row 0 without scanning so that USD resolves to UNITED STATES rather than one
			// of the other USD rows such as AMERICAN SAMOA; this holds only while the US row stays
			// first in the table.
			if (currencySymbol.equalsIgnoreCase("USD")) return currency_country_table[0];
			for (int i = 0; i < currency_country_table.length; i++) {
				// Column 3 is the three-letter currency code; the comparison ignores case, so the
				// stored upper-case codes match input in any case.
				if (currency_country_table[i][3].equalsIgnoreCase(currencySymbol))
					return currency_country_table[i];
			}
		}
		// Reached both for input of the wrong length and for a well-formed code that no row holds,
		// so callers cannot tell the two cases apart.
		return null;
	}
	/**
	 * Searches the numeric-code column as plain text, with no length or digit check. Because the
	 * table stores codes without leading zeros, "32" finds ARGENTINA but "032" finds nothing; an
	 * empty string also returns null because no row has an empty code. Shared codes resolve to the
	 * first row, so "978" returns the ANDORRA row.
	 */
	public static String[] lookupByCurrencyCode(String numericCode) {
		if (numericCode == null) return null;
		// Same shortcut as for "USD": 840 is shared by many rows, and this pins the answer to the
		// US row at index 0.
		if (numericCode.equalsIgnoreCase("840")) return currency_country_table[0];
		for (int i = 0; i < currency_country_table.length; i++) {
			// Column 4 holds digits only, so ignoring case has no effect here; it behaves like a
			// plain equality test.
			if (currency_country_table[i][4].equalsIgnoreCase(numericCode))
				return currency_country_table[i];
		}
		// No row matched the numeric code.
		return null;
	}
	/**
	 * Requires exactly two characters and compares them with column 0, ignoring case, so "fr" and
	 * "FR" both return the FRANCE row; null or a longer code such as "FRA" returns null at once.
	 */
	public static String[] lookupByCountryCode(String countryCode) {
		if (countryCode != null && countryCode.length() == 2){
			for (int i = 0; i < currency_country_table.length; i++) {
				// Stops at the first row whose country code matches, so if the same code were
				// added twice, the later row could never be returned.
				if (currency_country_table[i][0].equalsIgnoreCase(countryCode))
					return currency_country_table[i];
			}
		}
		// Reached for rejected input and for a two-letter code that is not in the table.
		return null;
	}
	/**
	 * Uses only the locale's country; the language and any variant are ignored.
	 */
	public static String[] lookupByLocale(Locale locale) {
		if (locale == null) return null;
		// Locale.getCountry returns an empty string for a locale built without a country, such as
		// new Locale("en"), and that fails the two-character check, so such locales give null.
		return lookupByCountryCode(locale.getCountry());
	}
	/**
	 * Returns a currency code string rather than a whole row. A null locale gives null, not the
	 * default; a locale whose country is missing or not in the table gives the default unchanged,
	 * so new Locale("en") with "USD" returns "USD", and a null default is returned as null.
	 */
	public static String lookupCurrencyByLocale(Locale locale, String defaultCurrencySymbol) {
		if (locale == null) return null;
		// Delegates to the same country-code search as lookupByLocale, so the same length and case
		// rules apply.
		String[] result = lookupByCountryCode(locale.getCountry());
		// Covers both an empty country from the locale and a country code absent from the table.
		if (result == null) return defaultCurrencySymbol;
		// Column 3 holds the three-letter currency code, for example "EUR" for the FRANCE row.
		return result[3];
	}
	
	/*
	 * "Country Code", "Country", "Currency Name","Currency Code", "Numeric Code", 
	 */
	private static final String[][] currency_country_table = { 
		{ "US", "UNITED STATES", "US Dollar", "USD", "840" },//must keep this US in index 0
		{ "AF", "AFGHANISTAN", "Afghani", "AFN", "971" },
		{ "AL", "ALBANIA", "Lek", "ALL", "8" },
		{ "DZ", "ALGERIA", "Algerian Dinar", "DZD", "12" },
		{ "AS", "AMERICAN SAMOA", "US Dollar", "USD", "840" },
		{ "AD", "ANDORRA", "Euro", "EUR", "978" },
		{ "AO", "ANGOLA", "Kwanza", "AOA", "973" },
		{ "AI", "ANGUILLA", "East Caribbean Dollar", "XCD", "951" },
		{ "AG", "ANTIGUA AND BARBUDA", "East Caribbean Dollar", "XCD", "951" },
		{ "AR", "ARGENTINA", "Argentine Peso", "ARS", "32" },
		{ "AM", "ARMENIA", "Armenian Dram", "AMD", "51" },
		{ "AW", "ARUBA", "Aruban Guilder", "AWG", "533" },
		{ "AU", "AUSTRALIA", "Australian Dollar", "AUD", "36" },
		{ "AT", "AUSTRIA", "Euro", "EUR", "978" },
		{ "AZ", "AZERBAIJAN", "Azerbaijanian Manat", "AZN", "944" },
		{ "BS", "BAHAMAS", "Bahamian Dollar", "BSD", "44" },
		{ "BH", "BAHRAIN", "Bahraini Dinar", "BHD", "48" },
		{ "BD", "BANGLADESH", "Taka", "BDT", "50" },
		{ "BB", "BARBADOS", "Barbados Dollar", "BBD", "52" },
		{ "BY", "BELARUS", "Belarussian Ruble", "BYR", "974" },
		{ "BE", "BELGIUM", "Euro", "EUR", "978" },
		{ "BZ", "BELIZE", "Belize Dollar", "BZD", "84" },
		{ "BJ", "BENIN", "CFA Franc BCEAO", "XOF", "952" },
		{ "BM", "BERMUDA", "Bermudian Dollar", "BMD", "60" },
		{ "BT", "BHUTAN", "Ngultrum", "BTN", "64" },
		{ "BO", "BOLIVIA", "Boliviano", "BOB", "68" },
		{ "BA", "BOSNIA & HERZEGOVINA", "Convertible Marks", "BAM", "977" },
		{ "BW", "BOTSWANA", "Pula", "BWP", "72" },
		{ "BV", "BOUVET ISLAND", "Norwegian Krone", "NOK", "578" },
		{ "BR", "BRAZIL", "Brazilian Real", "BRL", "986" },
		{ "IO", "BRITISH INDIAN OCEAN TERRITORY", "US Dollar", "USD", "840" },
		{ "BN", "BRUNEI DARUSSALAM", "Brunei Dollar", "BND", "96" },
		{ "BG", "BULGARIA", "Bulgarian Lev", "BGN", "975" },
		{ "BF", "BURKINA FASO", "CFA Franc BCEAO ", "XOF", "952" },
		{ "BI", "BURUNDI", "Burundi Franc", "BIF", "108" },
		{ "KH", "CAMBODIA", "Riel", "KHR", "116" },
		{ "CM", "CAMEROON", "CFA Franc BEAC ", "XAF", "950" },
		{ "CA", "CANADA", "Canadian Dollar", "CAD", "124" },
		{ "CV", "CAPE VERDE", "Cape Verde Escudo", "CVE", "132" },
		{ "KY", "CAYMAN ISLANDS", "Cayman Islands Dollar", "KYD", "136" },
		{ "CF", "CENTRAL AFRICAN REPUBLIC", "CFA Franc BEAC ", "XAF", "950" },
		{ "TD", "CHAD", "CFA Franc BEAC ", "XAF", "950" },
		{ "CL", "CHILE", "Chilean Peso", "CLP", "152" },
		{ "CN", "CHINA", "Yuan Renminbi", "CNY", "156" },
		{ "CX", "CHRISTMAS ISLAND", "Australian Dollar", "AUD", "36" },
		{ "CC", "COCOS (KEELING) ISLANDS", "Australian Dollar", "AUD", "36" },
		{ "CO", "COLOMBIA", "Colombian Peso", "COP", "170" },
		{ "KM", "COMOROS", "Comoro Franc", "KMF", "174" },
		{ "CG", "CONGO", "CFA Franc BEAC ", "XAF", "950" },
		{ "CD", "CONGO (THE DEMOCRATIC REPUBLIC OF)", "Franc Congolais", "CDF", "976" },
		{ "CK", "COOK ISLANDS", "New Zealand Dollar", "NZD", "554" },
		{ "CR", "COSTA RICA", "Costa Rican Colon", "CRC", "188" },
		{ "CI", "COTE D'IVOIRE", "CFA Franc BCEAO ", "XOF", "952" },
		{ "HR", "CROATIA", "Croatian Kuna", "HRK", "191" },
		{ "CU", "CUBA", "Cuban Peso", "CUP", "192" },
		{ "CY", "CYPRUS", "Cyprus Pound", "CYP", "196" },
		{ "CZ", "CZECH REPUBLIC", "Czech Koruna", "CZK", "203" },
		{ "DK", "DENMARK", "Danish Krone", "DKK", "208" },
		{ "DJ", "DJIBOUTI", "Djibouti Franc", "DJF", "262" },
		{ "DM", "DOMINICA", "East Caribbean Dollar", "XCD", "951" },
		{ "DO", "DOMINICAN REPUBLIC", "Dominican Peso", "DOP", "214" },
		{ "EC", "ECUADOR", "US Dollar", "USD", "840" },
		{ "EG", "EGYPT", "Egyptian Pound", "EGP", "818" },
		{ "SV", "EL SALVADOR", "El Salvador Colon", "SVC", "222" },
		{ "GQ", "EQUATORIAL GUINEA", "CFA Franc BEAC ", "XAF", "950" },
		{ "ER", "ERITREA", "Nakfa", "ERN", "232" },
		{ "EE", "ESTONIA", "Kroon", "EEK", "233" },
		{ "ET", "ETHIOPIA", "Ethiopian Birr", "ETB", "230" },
		{ "FK", "FALKLAND ISLANDS (MALVINAS)", "Falkland Islands Pound", "FKP", "238" },
		{ "FO", "FAROE ISLANDS", "Danish Krone", "DKK", "208" },
		{ "FJ", "FIJI", "Fiji Dollar", "FJD", "242" },
		{ "FI", "FINLAND", "Euro", "EUR", "978" },
		{ "FR", "FRANCE", "Euro", "EUR", "978" },
		{ "GF", "FRENCH GUIANA", "Euro", "EUR", "978" },
		{ "PF", "FRENCH POLYNESIA", "CFP Franc", "XPF", "953" },
		{ "TF", "FRENCH SOUTHERN TERRITORIES", "Euro", "EUR", "978" },
		{ "GA", "GABON", "CFA Franc BEAC ", "XAF", "950" },
		{ "GM", "GAMBIA", "Dalasi", "GMD", "270" },
		{ "GE", "GEORGIA", "Lari", "GEL", "981" },
		{ "DE", "GERMANY", "Euro", "EUR", "978" },
		{ "GH", "GHANA", "Cedi", "GHC", "288" },
		{ "GI", "GIBRALTAR", "Gibraltar Pound", "GIP", "292" },
		{ "GR", "GREECE", "Euro", "EUR", "978" },
		{ "GL", "GREENLAND", "Danish Krone", "DKK", "208" },
		{ "GD", "GRENADA", "East Caribbean Dollar", "XCD", "951" },
		{ "GP", "GUADELOUPE", "Euro", "EUR", "978" },
		{ "GU", "GUAM", "US Dollar", "USD", "840" },
		{ "GT", "GUATEMALA", "Quetzal", "GTQ", "320" },
		{ "GN", "GUINEA", "Guinea Franc", "GNF", "324" },
		{ "GW", "GUINEA-BISSAU", "Guinea-Bissau Peso", "GWP", "624" },
		{ "GY", "GUYANA", "Guyana Dollar", "GYD", "328" },
		{ "HT", "HAITI", "Gourde", "HTG", "332" },
		{ "HM", "HEARD ISLAND AND McDONALD ISLANDS", "Australian Dollar", "AUD", "36" },
		{ "VA", "HOLY SEE (VATICAN CITY STATE)", "Euro", "EUR", "978" },
		{ "HN", "HONDURAS", "Lempira", "HNL", "340" },
		{ "HK", "HONG KONG", "Hong Kong Dollar", "HKD", "344" },
		{ "HU", "HUNGARY", "Forint", "HUF", "348" },
		{ "IS", "ICELAND", "Iceland Krona", "ISK", "352" },
		{ "IN", "INDIA", "Indian Rupee", "INR", "356" },
		{ "ID", "INDONESIA", "Rupiah", "IDR", "360" },
		{ "IR", "IRAN (ISLAMIC REPUBLIC OF)", "Iranian Rial", "IRR", "364" },
		{ "IQ", "IRAQ", "Iraqi Dinar", "IQD", "368" },
		{ "IE", "IRELAND", "Euro", "EUR", "978" },
		{ "IL", "ISRAEL", "New Israeli Sheqel", "ILS", "376" },
		{ "IT", "ITALY", "Euro", "EUR", "978" },
		{ "JM", "JAMAICA", "Jamaican Dollar", "JMD", "388" },
		{ "JP", "JAPAN", "Yen", "JPY", "392" },
		{ "JO", "JORDAN", "Jordanian Dinar", "JOD", "400" },
		{ "KZ", "KAZAKHSTAN", "Tenge", "KZT", "398" },
		{ "KE", "KENYA", "Kenyan Shilling", "KES", "404" },
		{ "KI", "KIRIBATI", "Australian Dollar", "AUD", "36" },
		{ "KP", "KOREA (DEMOCRATIC PEOPLE'S REPUBLIC OF)", "North Korean Won", "KPW", "408" },
		{ "KR", "KOREA (REPUBLIC OF)", "Won", "KRW", "410" },
		{ "KW", "KUWAIT", "Kuwaiti Dinar", "KWD", "414" },
		{ "KG", "KYRGYZSTAN", "Som", "KGS", "417" },
		{ "LA", "LAO PEOPLE'S DEMOCRATIC REPUBLIC", "Kip", "LAK", "418" },
		{ "LV", "LATVIA", "Latvian Lats", "LVL", "428" },
		{ "LB", "LEBANON", "Lebanese Pound", "LBP", "422" },
		{ "LS", "LESOTHO", "Loti", "LSL", "426" },
		{ "LR", "LIBERIA", "Liberian Dollar", "LRD", "430" },
		{ "LY", "LIBYAN ARAB JAMAHIRIYA", "Libyan Dinar", "LYD", "434" },
		{ "LI", "LIECHTENSTEIN", "Swiss Franc", "CHF", "756" },
		{ "LT", "LITHUANIA", "Lithuanian Litas", "LTL", "440" },
		{ "LU", "LUXEMBOURG", "Euro", "EUR", "978" },
		{ "MO", "MACAO", "Pataca", "MOP", "446" },
		{ "MK", "MACEDONIA (THE FORMER YUGOSLAV REPUBLIC OF)", "Denar", "MKD", "807" },
		{ "MG", "MADAGASCAR", "Malagascy Ariary", "MGA", "969" },
		{ "MW", "MALAWI", "Kwacha", "MWK", "454" },
		{ "MY", "MALAYSIA", "Malaysian Ringgit", "MYR", "458" },
		{ "MV", "MALDIVES", "Rufiyaa", "MVR", "462" },
		{ "ML", "MALI", "CFA Franc BCEAO ", "XOF", "952" },
		{ "MT", "MALTA", "Maltese Lira", "MTL", "470" },
		{ "MH", "MARSHALL ISLANDS", "US Dollar", "USD", "840" },
		{ "MQ", "MARTINIQUE", "Euro", "EUR", "978" },
		{ "MR", "MAURITANIA", "Ouguiya", "MRO", "478" },
		{ "MU", "MAURITIUS", "Mauritius Rupee", "MUR", "480" },
		{ "YT", "MAYOTTE", "Euro", "EUR", "978" },
		{ "MX", "MEXICO ", "Mexican Peso", "MXN", "484" },
		{ "FM", "MICRONESIA (FEDERATED STATES OF)", "US Dollar", "USD", "840" },
		{ "MD", "MOLDOVA(REPUBLIC OF)", "Moldovan Leu", "MDL", "498" },
		{ "MC", "MONACO", "Euro", "EUR", "978" },
		{ "MN", "MONGOLIA", "Tugrik", "MNT", "496" },
		{ "ME", "MONTENEGRO","Euro", "EUR", "978" },
		{ "MS", "MONTSERRAT", "East Caribbean Dollar", "XCD", "951" },
		{ "MA", "MOROCCO", "Moroccan Dirham", "MAD", "504" },
		{ "MZ", "MOZAMBIQUE", "Metical", "MZN", "943" },
		{ "MM", "MYANMAR", "Kyat", "MMK", "104" },
		{ "NA", "NAMIBIA", "Namibian Dollar", "NAD", "516" },
		{ "NR", "NAURU", "Australian Dollar", "AUD", "36" },
		{ "NP", "NEPAL", "Nepalese Rupee", "NPR", "524" },
		{ "NL", "NETHERLANDS", "Euro", "EUR", "978" },
		{ "AN", "NETHERLANDS ANTILLES", "Netherlands Antillian Guilder", "ANG", "532" },
		{ "NC", "NEW CALEDONIA", "CFP Franc", "XPF", "953" },
		{ "NZ", "NEW ZEALAND", "New Zealand Dollar", "NZD", "554" },
		{ "NI", "NICARAGUA", "Cordoba Oro", "NIO", "558" },
		{ "NE", "NIGER", "CFA Franc BCEAO ", "XOF", "952" },
		{ "NG", "NIGERIA", "Naira", "NGN", "566" },
		{ "NU", "NIUE", "New Zealand Dollar", "NZD", "554" },
		{ "NF", "NORFOLK ISLAND", "Australian Dollar", "AUD", "36" },
		{ "MP", "NORTHERN MARIANA ISLANDS", "US Dollar", "USD", "840" },
		{ "NO", "NORWAY", "Norwegian Krone", "NOK", "578" },
		{ "OM", "OMAN", "Rial Omani", "OMR", "512" },
		{ "PK", "PAKISTAN", "Pakistan Rupee", "PKR", "586" },
		{ "PW", "PALAU", "US Dollar", "USD", "840" },
		{ "PA", "PANAMA", "Balboa", "PAB", "590" },
		{ "PG", "PAPUA NEW GUINEA", "Kina", "PGK", "598" },
		{ "PY", "PARAGUAY", "Guarani", "PYG", "600" },
		{ "PE", "PERU", "Nuevo Sol", "PEN", "604" },
		{ "PH", "PHILIPPINES", "Philippine Peso", "PHP", "608" },
		{ "PN", "PITCAIRN", "New Zealand Dollar", "NZD", "554" },
		{ "PL", "POLAND", "Zloty", "PLN", "985" },
		{ "PT", "PORTUGAL", "Euro", "EUR", "978" },
		{ "PR", "PUERTO RICO", "US Dollar", "USD", "840" },
		{ "QA", "QATAR", "Qatari Rial", "QAR", "634" },
		{ "RE", "REUNION", "Euro", "EUR", "978" },
		{ "RO", "ROMANIA", "New Leu", "RON", "946" },
		{ "RU", "RUSSIAN FEDERATION", "Russian Ruble", "RUB", "643" },
		{ "RW", "RWANDA", "Rwanda Franc", "RWF", "646" },
		{ "SH", "SAINT HELENA", "Saint Helena Pound", "SHP", "654" },
		{ "KN", "SAINT KITTS AND NEVIS", "East Caribbean Dollar", "XCD", "951" },
		{ "LC", "SAINT LUCIA", "East Caribbean Dollar", "XCD", "951" },
		{ "PM", "SAINT PIERRE AND MIQUELON", "Euro", "EUR", "978" },
		{ "VC", "SAINT VINCENT AND THE GRENADINES", "East Caribbean Dollar", "XCD", "951" },
		{ "WS", "SAMOA", "Tala", "WST", "882" },
		{ "SM", "SAN MARINO", "Euro", "EUR", "978" },
		{ "ST", "SAO TOME AND PRINCIPE", "Dobra", "STD", "678" },
		{ "SA", "SAUDI ARABIA", "Saudi Riyal", "SAR", "682" },
		{ "SN", "SENEGAL", "CFA Franc BCEAO ", "XOF", "952" },
		{ "RS", "SERBIA", "Serbian Dinar", "RSD", "941" },
		{ "SC", "SEYCHELLES", "Seychelles Rupee", "SCR", "690" },
		{ "SL", "SIERRA LEONE", "Leone", "SLL", "694" },
		{ "SG", "SINGAPORE", "Singapore Dollar", "SGD", "702" },
		{ "SK", "SLOVAKIA", "Slovak Koruna", "SKK", "703" },
		{ "SI", "SLOVENIA", "Tolar", "SIT", "705" },
		{ "SB", "SOLOMON ISLANDS", "Solomon Islands Dollar", "SBD", "90" },
		{ "SO", "SOMALIA", "Somali Shilling", "SOS", "706" },
		{ "ZA", "SOUTH AFRICA", "Rand", "ZAR", "710" },
		{ "ES", "SPAIN", "Euro", "EUR", "978" },
		{ "LK", "SRI LANKA", "Sri Lanka Rupee", "LKR", "144" },
		{ "SD", "SUDAN", "Sudanese Dinar", "SDG", "938" },
		{ "SR", "SURINAME", "Surinam Dollar", "SRD", "968" },
		{ "SJ", "SVALBARD AND JAN MAYEN", "Norwegian Krone", "NOK", "578" },
		{ "SZ", "SWAZILAND", "Lilangeni", "SZL", "748" },
		{ "SE", "SWEDEN", "Swedish Krona", "SEK", "752" },
		{ "CH", "SWITZERLAND", "Swiss Franc", "CHF", "756" },
		{ "SY", "SYRIAN ARAB REPUBLIC", "Syrian Pound", "SYP", "760" },
		{ "TW", "TAIWAN(PROVINCE OF CHINA)", "New Taiwan Dollar", "TWD", "901" },
		{ "TJ", "TAJIKISTAN", "Somoni", "TJS", "972" },
		{ "TZ", "TANZANIA (UNITED REPUBLIC OF)", "Tanzanian Shilling", "TZS", "834" },
		{ "TH", "THAILAND", "Baht", "THB", "764" },
		{ "TL", "TIMOR-LESTE", "US Dollar", "USD", "840" },
		{ "TG", "TOGO", "CFA Franc BCEAO ", "XOF", "952" },
		{ "TK", "TOKELAU", "New Zealand Dollar", "NZD", "554" },
		{ "TO", "TONGA", "Pa'anga", "TOP", "776" },
		{ "TT", "TRINIDAD AND TOBAGO", "Trinidad and Tobago Dollar", "TTD", "780" },
		{ "TN", "TUNISIA", "Tunisian Dinar", "TND", "788" },
		{ "TR", "TURKEY", "New Turkish Lira", "TRY", "949" },
		{ "TM", "TURKMENISTAN", "Manat", "TMM", "795" },
		{ "TC", "TURKS AND CAICOS ISLANDS", "US Dollar", "USD", "840" },
		{ "TV", "TUVALU", "Australian Dollar", "AUD", "36" },
		{ "UG", "UGANDA", "Uganda Shilling", "UGX", "800" },
		{ "UA", "UKRAINE", "Hryvnia", "UAH", "980" },
		{ "AE", "UNITED ARAB EMIRATES", "UAE Dirham", "AED", "784" },
		{ "GB", "UNITED KINGDOM", "Pound Sterling", "GBP", "826" },
		{ "UM", "UNITED STATES MINOR OUTLYING ISLANDS", "US Dollar", "USD", "840" },
		{ "UY", "URUGUAY", "Peso Uruguayo", "UYU", "858" },
		{ "UZ", "UZBEKISTAN", "Uzbekistan Sum", "UZS", "860" },
		{ "VU", "VANUATU", "Vatu", "VUV", "548" },
		{ "VE", "VENEZUELA", "Bolivar", "VEB", "862" },
		{ "VN", "VIET NAM", "Dong", "VND", "704" },
		{ "VG", "VIRGIN ISLANDS (BRITISH)", "US Dollar", "USD", "840" },
		{ "VI", "VIRGIN ISLANDS (US)", "US Dollar", "USD", "840" },
		{ "WF", "WALLIS AND FUTUNA ", "CFP Franc", "XPF", "953" },
		{ "EH", "WESTERN SAHARA", "Moroccan Dirham", "MAD", "504" },
		{ "YE", "YEMEN", "Yemeni Rial", "YER", "886" },
		{ "ZM", "ZAMBIA", "Kwacha", "ZMK", "894" },
		{ "ZW", "ZIMBABWE", "Zimbabwe Dollar", "ZWD", "716" } };
}
