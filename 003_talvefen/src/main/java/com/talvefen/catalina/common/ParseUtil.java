package com.talvefen.catalina.common;

import com.talvefen.catalina.ofx.generated.FinancialInstitution;
import com.talvefen.catalina.ofx.generated.SecurityId;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionType;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.shared.datatypes.PayeeCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class ParseUtil {

    /**
     * Parse transaction cleared state.
     *
     * @param state state string
     * @return CLEARED if 'C', 'X' or '*', RECONCILED if 'R', ELECTRONIC if 'E',
     *         VOID if 'V' and ENTERED otherwise
     */
    public static TransactionState parseTransactionState(String state) {
        if(!StringUtils.isValid(state)) {
            return TransactionState.ENTERED;
        } else {
            // Title-casing the first character lets lowercase codes such as "c" or "r" map the
            // same as uppercase ones.
            char c = Character.toTitleCase(state.charAt(0));
            if (c == 'X') {
                return TransactionState.CLEARED;
            } else if (c == 'C'){
                return TransactionState.CLEARED;
            } else if (c == '*') {
                return TransactionState.CLEARED;
            } else if (c == 'R') {
                return TransactionState.RECONCILED;
            } else if (c == 'E') {
                return TransactionState.ELECTRONIC;
            } else if (c == 'V') {
                return TransactionState.VOID;
            } else {
                return TransactionState.ENTERED;
            }
        }
    }

    /**
     *
     * @param split split model
     * @param s memo
     * @param settings settings to use (normalized etc.)
     */
    public static void parseMemo(
            SplitEntryDomainModel split,
            String s,
            ImportSettings settings
    ) {
        if(split != null) {
            // Settings are read only when a split is given. The memo is XML-unescaped in both
            // branches.
            if(settings.isNormalizeDownloadedStrings()) {
                split.setMemo(StringUtils.xmlUnescape(StringUtils.toPhrase(s)));
            } else {
                split.setMemo(StringUtils.xmlUnescape(s));
            }
        }
    }

    /**
     *
     * @param itvm transaction models
     * @param s memo
     * @param settings settings to use (normalized etc.)
     */
    public static void parseMemo(
        InvestmentTransactionValueModel itvm,
        String s,
        ImportSettings settings
    ) {
        if(itvm != null && StringUtils.isValid(s)) {
            // Unlike the split version, this one skips blank memos and unescapes only in the
            // normalized branch.
            if(settings.isNormalizeDownloadedStrings()) {
                itvm.setComments(StringUtils.xmlUnescape(StringUtils.toPhrase(s)));
            } else {
                itvm.setComments(s);
            }
        }
    }

    /**
     *
     * @param split target transaction model with amount set
     * @param s category:subcategory string
     * @param settings settings to use (normalized etc.)
     */
    public static void parseSplitCategory(
            SplitEntryDomainModel split,
            String s,
            ImportSettings settings
    ) {
        // Only the first two tokens are used, as category and subcategory. Deeper levels are
        // ignored.
        StringTokenizer tokenizer = new StringTokenizer(s, settings.getCategorySeparatorPattern());
        if (tokenizer.hasMoreTokens()) {
            String categoryName = tokenizer.nextToken().trim();
            if (StringUtils.isValid(categoryName)) {
                // The amount must already be set, because its sign picks the type: a negative
                // amount is EXPENSE, and zero or positive is INCOME.
                split.setCategory(new CategoryDomainModel(
                        -1,
                        split.getAmount() < 0 ?
                        TransactionCategory.EXPENSE :
                        TransactionCategory.INCOME,
                        1,
                        categoryName
                ));
                if (tokenizer.hasMoreTokens()) {
                    String subCategoryName = tokenizer.nextToken().trim();
                    // A subcategory is only set when a valid category was set first.
                    if (StringUtils.isValid(subCategoryName)) {
                        split.setSubCategory(new CategoryDomainModel(
                                -1,
                                split.getAmount() < 0 ?
                                TransactionCategory.EXPENSE :
                                TransactionCategory.INCOME,
                                1,
                                subCategoryName
                        ));
                    }
                }
            }
        }
    }

    /**
     * Parse OFX numeric to double using the locale from the settings.
     *
     * @param s string representing numeric to be parsed
     * @param settings settings to use (locale)
     * @return double value represented by string
     */
    public static double parseOfxNumeric(String s, ImportSettings settings) {
        return parseOFXNumeric(s, settings.getLocale());
    }

    /**
     * Parse OFX numeric to double.
     * <p/>
     * Keeps only digits, '-', ',' and '.' and parses the result as a double. If that yields zero,
     * parses it again with the locale specific NumberFormat.
     *
     * @param s string representing numeric to be parsed
     * @param locale locale for the fallback parsing, default locale if null
     * @return double value represented by string, 0 if it cannot be parsed
     */
    public static double parseOFXNumeric(String s, Locale locale) {
        if (!StringUtils.isValid(s)) {
            return 0;
        }

        // Keeps only digits, '-', ',' and '.', so "$1,234.56" becomes "1,234.56".
        StringBuffer amount = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (StringUtils.isDigit(c) ||
                    (c == '-') ||
                    (c == ',') ||
                    (c == '.')) {
                amount.append(s.charAt(i));
            }
        }
        double value = StringUtils.parseDouble(amount.toString(), 0);
        // A result of 0 can mean either a real zero or a failed first parse, so both cases go on
        // to the locale parse.
        if (value != 0) {
            return value;
        } else {
            NumberFormat number = NumberFormat.getNumberInstance(locale == null? Locale.getDefault() : locale);
            number.setMaximumFractionDigits(2);
            number.setMinimumFractionDigits(2);
            number.setGroupingUsed(true);
            try {
                // The locale decides which of ',' and '.' is the decimal mark, for example
                // "1.234,56" under Locale.GERMANY gives 1234.56.
                Number parsed = number.parse(amount.toString());
                return parsed.doubleValue();
            } catch (ParseException e) {
                return 0;
            }
        }
    }

    /**
     * Does the date string has US formatted date inside
     *
     * @param s string possibly containing date
     * @return true if US format (m/d/y) and false otherwise
     */
    public static boolean isUSDateFormat(String s) {
        int lastDateUS = 0;
        int lastDateEU = 0;
        boolean validDateUS = true;
        boolean validDateEU = true;

        // The separators cover "/", "-", the "'" used before QIF short years, and "D", so for
        // example "03/04'21" and "03-04-2021" both split into three number groups.
        StringTokenizer tokenizer = new StringTokenizer(s, "D-/'");
        int i1 = 0;

        // A first group that is not a number means the string is not a date, so it is reported as
        // non-US.
        try {
            i1 = Integer.parseInt(tokenizer.nextToken().trim());
        } catch (NumberFormatException e) {
            // integer groups are unparseable
            // it's not a date at all
            return false;
        }

        // if group number > 12 it is definetly EU format
        if (i1 > 12) {
            return false;
        }

        // if first group number was not > 12 but second was
        // then it's definetely a US format
        int i2 = Integer.parseInt(tokenizer.nextToken().trim());
        if (i2 > 12) {
            return true;
        }

        // if both numbers were < 12 there is no way to distinguish the format
        // either US or EU
        // search in dates for order, if dates are not in chronology order
        // then we discard one format
        int day = 0;
        int month = 0;
        int year = 0;
        String sYear = null;
        try {
            sYear = tokenizer.nextToken();
            year = Integer.parseInt(sYear.trim());
        } catch (NoSuchElementException ex) {
            // ex - swallowed, can be thrown when year is not present in the string
            // use current year
            year = DateUtil.getYearOfDate(new Date());
        }

        // test for us
        day = i2;
        month = i1;
        // Packs the date as yyyymmdd for ordering, for example month 3, day 4, year 2021 gives
        // 20210304.
        int nextDateUS = month * 100 + day + year * 10000;
        // The last value starts at 0, so for any non-negative packed date this test does not fire
        // and an ambiguous date resolves to US format.
        if (nextDateUS < lastDateUS) {
            // dates not in filed chronology - discard us format
            validDateUS = false;
        }
        lastDateUS = nextDateUS;

        // test for eu
        day = i2;
        month = i1;
        int nextDateEU = month * 100 + day + year * 10000;
        if (nextDateEU < lastDateEU) {
            // dates not in filed chronology - discard eu format
            validDateEU = false;
        }
        lastDateEU = nextDateEU;

        // it is possible that we can determine both formats, in this case choose US
        return validDateUS || !validDateEU;
    }

    public static Date parseQIFDate(String s) throws java.text.ParseException, NumberFormatException {
        Calendar cal = Calendar.getInstance();
        // Unlike the format check, only "/" and "'" split here, so a "-" separated date fails to
        // parse in this method.
        StringTokenizer tokenizer = new StringTokenizer(s, "/'");
        int day = 0, month=0, year = 0;
        if (ParseUtil.isUSDateFormat(s)) {
            month = Integer.parseInt(tokenizer.nextToken().trim());
            day = Integer.parseInt(tokenizer.nextToken().trim());
        } else {
            day = Integer.parseInt(tokenizer.nextToken().trim());
            month = Integer.parseInt(tokenizer.nextToken().trim());            
        }
        year = Integer.parseInt(tokenizer.nextToken().trim());
        // A two-digit year is taken as 19xx unless the QIF "'" marker is present, for example
        // "1/2/99" gives 1999 and "1/2'05" gives 2005.
        if (year < 100){
            if(s.indexOf("'") < 0) {
                year += 1900;
            } else {
                year += 2000;
            }
        }
        // Clearing first drops the current time fields, so the result is midnight of that day.
        cal.clear();
        // With lenient mode off, an impossible date such as 31/02 throws IllegalArgumentException
        // from getTime instead of rolling over into the next month.
        cal.setLenient(false);
        // Calendar months start at 0, hence month - 1.
        cal.set(year, month - 1, day);
        return cal.getTime();
    }

    public static SecurityDomainModel parseOFXSecurity(SecurityId secId) {
        SecurityDomainModel sdm = new SecurityDomainModel(-1);
        ParseUtil.parseOFXSecurity(sdm, secId);
        return sdm;
    }

    public static void parseOFXSecurity(SecurityDomainModel sdm, SecurityId secId) {
        if (sdm != null) {
            // The id type is matched without regard to case. "NON-CUSIP:" is matched with its
            // trailing colon included.
            if (secId.getUNIQUEIDTYPE().equalsIgnoreCase("CUSIP")) {
                sdm.setCUSIP(secId.getUNIQUEID());
            } else if (secId.getUNIQUEIDTYPE().equalsIgnoreCase("ISIN")) {
                sdm.setISIN(secId.getUNIQUEID());
            } else if (secId.getUNIQUEIDTYPE().equalsIgnoreCase("CANMFID")) {
                // Canadian CUSIP/Fund ID
                sdm.setTicker(secId.getUNIQUEID());
            } else if (secId.getUNIQUEIDTYPE().equalsIgnoreCase("OTHER")) {
                // use ticker for OTHER
                sdm.setTicker(secId.getUNIQUEID());
            } else if (secId.getUNIQUEIDTYPE().equalsIgnoreCase("NON-CUSIP:")) {
                sdm.setTicker(secId.getUNIQUEID());
            }
            // CUSIP/Fund Id is unique, Ticker is not, but for Canadian Fund ID
            // we use Ticker
            // set name only if none is set yet
            if (!StringUtils.isValid(sdm.getName()) && (secId.getUNIQUEIDTYPE() != null) && (secId.getUNIQUEID() != null)) {
                sdm.setName("@" + secId.getUNIQUEIDTYPE() + ":" + secId.getUNIQUEID());
            }
        }
    }

    public static boolean postProcessInvestmentTransaction(PositionValueModel position, InvestmentTransactionValueModel itvm) {
        if (itvm != null) {
            // if unitPrice = 0 and total !=0 assume the transaction
            // is a either a transfer to cash transaction or other cash transaction
            // in this case build corresponding cash transaction and link it
            if ((itvm.getUnits() == 0.0) &&
                    (itvm.getUnitPrice() == 0.0)) {
                if (itvm.getTotal() != 0) {
                    // For these income and expense types the amount is kept on the investment
                    // transaction itself as accrued interest, and no cash entry is created.
                    if ((itvm.getTransactionType() != null) &&
                            ((itvm.getTransactionType() == InvestmentTransactionType.REINVEST) ||
                            (itvm.getTransactionType() == InvestmentTransactionType.RETOFCAP) ||
                            (itvm.getTransactionType() == InvestmentTransactionType.INCOME) ||
                            (itvm.getTransactionType() == InvestmentTransactionType.INVEXPENSE) ||
                            (itvm.getTransactionType() == InvestmentTransactionType.MARGININTEREST))) {
                        // some reinvestments have total but no other values (they put them into accruedInterest tag instead of INCOME tag
                        // recalc total since it has accruedinterest specified
                        itvm.setAccruedInterest(itvm.getTotal());
                        itvm.recalcTotal();
                    } else {

                        // Needs the position, portfolio and account chain to be set, because the
                        // cash entry is added to the owning account.
                        AccountValueModel avm = itvm.getParentPosition().getParentPortfolio().getParentAccount();
                        TransactionValueModel cashTransaction = new TransactionValueModel(
                                avm.getId(),
                                -1
                        );
                        // The payee becomes "<security name>@<type text>", with an empty security
                        // name when the position has no security.
                        String payeeName = (position.getSecurity() != null ? position.getSecurity().getName() : "") + "@" + itvm.getTransactionType().getText();
                        cashTransaction.setPayee(new PayeeDomainModel(
                                -1,
                                PayeeCategory.INVESTMENTS,
                                payeeName
                        ));
                        cashTransaction.setDate(itvm.getDateTrade());
                        cashTransaction.setAmount(itvm.getTotal());
                        cashTransaction.setMemo(itvm.getComments());
                        if (itvm.getTransferAccount() != null) {
                            String transferName = itvm.getTransferAccount().getName();
                            // A transfer name such as "A:B" becomes category A and subcategory B.
                            // Parts after the second are not used.
                            String[] parts = StringUtils.splitStr(transferName, ':');
                            if (parts.length > 1) {
                                cashTransaction.setCategory(new CategoryDomainModel(
                                        -1,
                                        -1,
                                        parts[0]
                                ));
                                cashTransaction.setSubCategory(new CategoryDomainModel(
                                        -1,
                                        -1,
                                        parts[1]
                                ));
                            } else {
                                cashTransaction.setCategory(new CategoryDomainModel(
                                        -1,
                                        -1,
                                        transferName
                                ));
                            }
                        }
                        avm.addTransaction(cashTransaction);
                        itvm.recalcTotal();
                    }
                }
            } else {
                // adjust unit price when the calculated total differs from the imported one
                itvm.recalcTotal();
                // Rescales the unit price so the total matches the imported total in absolute
                // value, since the imported sign may differ from the computed one.
                if ((itvm.getTotal() != 0) &&
                        (Math.abs(itvm.getTotal()) != Math.abs(itvm.getImportedTotal()))) {
                    itvm.setUnitPrice(itvm.recalcUnitPrice(itvm.getImportedTotal()));
                    itvm.recalcTotal();
                }
            }
        }
        // This method always returns true.
        return true;
    }

    public static boolean isValidInvestmentTransaction(InvestmentTransactionValueModel itvm) {
        if (itvm == null) return false;
        if ((itvm.getTransactionType() == InvestmentTransactionType.REMOVE) ||
                (itvm.getTransactionType() == InvestmentTransactionType.ADD)) {
            // ADD and REMOVE are share moves with no cash, so only a non-zero unit count is
            // required.
            return itvm.getUnits() != 0;
        }
        // Any other type is invalid when its total is zero, or when units, price and accrued
        // interest are all zero.
        return !(((itvm.getUnits() == 0) && (itvm.getUnitPrice() == 0) && (itvm.getAccruedInterest() == 0)) || (itvm.getTotal() == 0));
    }

    /**
     * Format a date for OFX.
     *
     * @param d date to format, null gives "TODAY"
     * @param useFullDateString true to include the time of day
     * @return formatted date
     */
    public static String toOFXDate(Date d, boolean useFullDateString) {
        if (d == null) {
            return "TODAY";
        }
        if (useFullDateString) {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
            // formats in the default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            return sdf.format(d);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            return sdf.format(d);
        }
    }

    public static String toOFXDate(Date d) {
        return toOFXDate(d, true);
    }

    public static String toOFXDate(Date d, FinancialInstitution fi) {
        // For this FID only, dates are sent without the time of day.
        if ((fi != null) &&
                StringUtils.isValid(fi.getFID()) &&
                fi.getFID().equals("5207")
                ) {
            return toOFXDate(d, false);
        } else {
            return toOFXDate(d);
        }
    }

    public static String normalizeString(String s) {
        if(!StringUtils.isValid(s)) {
            return null;
        }
        // Only newlines and tabs become spaces before trimming. A blank or invalid input returns
        // null, not an empty string.
        s = s.replace("\n", " ");
        s = s.replace("\t", " ");
        return s.trim();
    }

}
