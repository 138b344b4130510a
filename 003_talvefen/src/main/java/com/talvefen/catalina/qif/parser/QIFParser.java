/*
 * Turns QIF text into account models that carry their parsed transactions. parse splits the text
 * into records on '^' and decides how to treat it. A recognised header means one account, an
 * "!Account" marker means several, and an amount line with no header means a header-less checking
 * account. Account lines are read by parseAccountInfo, and each record becomes a transaction via
 * parseTransaction. Investment accounts go to QIFInvestmentsParser instead. The static flags
 * needToReparse and usDateFormat are shared by every instance. They let parseQIFDate switch from
 * month-first to day-first dates, after which the account loops restart and read every record
 * again.
 */
package com.talvefen.catalina.qif.parser;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.common.ParseUtil;
import com.talvefen.catalina.exception.CatalinaQIFException;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QIFParser {
  /**
   * Set by parseQIFDate when a date cannot be month-first; the account loops stop and restart when
   * they see it. The next date read in day-first mode clears it, so a restarted pass does not
   * restart again.
   */
  static boolean needToReparse = false;
  /**
   * True means dates are read month first. Once a day-first date is seen it stays false for later
   * dates, unless that date's first two fields fail to parse as numbers.
   */
  static boolean usDateFormat = true;
  /**
   * Chosen in parse before any record is read; a payee equal to it, ignoring case, marks that
   * transaction VOID.
   */
  String voidCheckString;
  protected MoneyView moneyView;
  
  /**
   * The flags are static, so they are reset here so that each new parser starts in month-first
   * mode.
   */
  public QIFParser(MoneyView moneyView) {
    this.moneyView = moneyView;
    needToReparse = false;
    usDateFormat = true;
  }  
  
  /**
   * Parses QIF line transactions one by one in order to find out if QIF item is valid
   * AccountValue object always should be valid and nonnull after calling this method
   * @param content QIF input data
   * @param is ImportSettings object 
   * @return Vector<AccountValueModel>
   * @throws com.talvefen.catalina.exception.CatalinaQIFException
   */
  public Vector<AccountValueModel> parse(String content, ImportSettings is) throws CatalinaQIFException {
    if (!StringUtils.isValid(content))
        throw new CatalinaQIFException("Unable to process QIF import: No transactions found");
    boolean multiAccountQif = false;
    Vector<AccountValueModel> parsedAccounts = new Vector<AccountValueModel>();
    AccountValueModel avm = new AccountValueModel(-1, moneyView);
    // '^' ends each QIF record, so element 0 holds any account lines, the "!Type" header and the
    // first transaction.
    String parsedContent[] = StringUtils.splitStr(content, '^');
    if (parsedContent == null || parsedContent.length == 0)
      throw new CatalinaQIFException("Unable to process QIF import: No transactions found");
    try {
      // The checks run in this order. A header in the first record wins over "!Account" markers.
      // The header-less check runs last, and on a match it also sets the account to CHECKING and
      // ASSET.
      if (isValidQIFHeader(avm, parsedContent[0], is)) { //Normal Account
        multiAccountQif = false;
      } else if (isMultiAccountQIF(content)) { //Multi-Account
        multiAccountQif = true;
      } else if (isHeaderlessQIF(avm, content, is)) { //header-less QIF
      } else { //FAILURE
        throw new CatalinaQIFException("Unable to process QIF import: Invalid header " + StringUtils.toString(parsedContent));
      }
      // A void string from the settings overrides the default one.
      voidCheckString = (StringUtils.isValid(is.getVoidCheckString())) ? is.getVoidCheckString() : is.getDefaultVoidCheckString();
      if (!multiAccountQif) { //Normal QIF Account
        // Finds the first line that starts, after optional spaces, with '!'. Text before it is the
        // account section. For "NChecking\n!Type:Bank\n..." that section is "NChecking\n". With no
        // such line the substring is empty, and account parsing is skipped.
        Matcher headerMatcher = Pattern.compile("(?m)^\\s*!").matcher(parsedContent[0]);
        String accountInfo = parsedContent[0].substring(0, headerMatcher.find() ? headerMatcher.start() : 0);
        if (StringUtils.isValid(accountInfo))
          avm = parseAccountInfo(avm, accountInfo, is);
        // The whole content is passed here, header lines included; parseTransaction ignores lines
        // starting with '!' because no field code matches them.
        avm = parseSingleAccount(avm, content, is);
        parsedAccounts.add(avm);
      } else { //Multiple QIF Account
          parsedAccounts = parseMultipleAccounts(content, is);
      }
      return parsedAccounts;
    } catch (Exception e) {
      if (e instanceof CatalinaQIFException) {
        throw (CatalinaQIFException) e;
      } else {
          CatalinaQIFException qe = new CatalinaQIFException("Detailed Message: " + e.getMessage() + "\nContent: " + content, e);
          throw qe;
      }
    }
  }

  private Vector<AccountValueModel> parseMultipleAccounts(String content, ImportSettings is) throws CatalinaQIFException {
    Vector<AccountValueModel> parsedAccounts = new Vector<AccountValueModel>();
    if (!StringUtils.isValid(content))
      return parsedAccounts;
    // Splits case-insensitively at each "!Account" marker. Text before the first marker gives an
    // invalid token, or a block that parseAccountBlock rejects, and is skipped.
    String[] tokens = content.split("(?i)!Account");
    for (String accountBlock : tokens) {
      if (!StringUtils.isValid(accountBlock))
        continue;
      AccountValueModel avm = parseAccountBlock(accountBlock, is);
      if (avm != null) {
        // parseAccountBlock returned non-null, so this block has at least two records: the account
        // record, then the record holding the "!Type" header.
        String[] parsedAccountBlock = StringUtils.splitStr(accountBlock, '^');
        if (parsedAccountBlock.length < 1)
            throw new CatalinaQIFException("Unable to process QIF import: No transactions found in");
        if (isValidQIFHeader(avm, parsedAccountBlock[1], is)) {
          // An account is kept only with three or more records. The records from the header onward
          // are joined again with '^' terminators and parsed as one account, and the account
          // record itself is left out.
          if (parsedAccountBlock.length > 2) {
            StringBuffer sb = new StringBuffer();
            for (int i = 1; i < parsedAccountBlock.length; i++) {
                sb.append(parsedAccountBlock[i]).append('^');
            }
            String accountContent = sb.toString();
            // The return value is ignored, so the avm already added to the list must be the object
            // that gets filled.
            parseSingleAccount(avm, accountContent, is);
            parsedAccounts.add(avm);
          }
        }
      }
    }
    // If a date switch is still flagged after every block, all accounts are dropped and every
    // block is parsed again in day-first mode.
    if (needToReparse) {
      parsedAccounts.clear();
      parsedAccounts = parseMultipleAccounts(content, is);
    }
    return parsedAccounts;
  }
  
  private AccountValueModel parseAccountBlock(String content, ImportSettings is) throws CatalinaQIFException {
    if (!StringUtils.isValid(content))
      return null;
    String parsedContent[] = StringUtils.splitStr(content, '^');
    // A block needs an account record plus at least one more record to be an account.
    if (parsedContent.length < 2)
      return null;
    AccountValueModel avm = new AccountValueModel(-1, moneyView);
    avm  = parseAccountInfo(avm, parsedContent[0], is);
    // Blocks with no 'N' name line are not treated as accounts.
    if (!StringUtils.isValid(avm.getName()))
      return null;
    return avm;
  }
  
  private AccountValueModel parseAccountInfo(AccountValueModel avm, String accountString, ImportSettings is) {
    if (!StringUtils.isValid(accountString))
      return null;
    // Each line's first character is a QIF field code, and the rest of the line is its value.
    String[] accountContent = StringUtils.splitStr(accountString, '\n');
    for (String element : accountContent) {
      if (!StringUtils.isValid(element))
          continue;
      char firstChar = element.charAt(0);
      switch (firstChar) {
      case 'N': 
        avm.setName(element.substring(1));
        break;
      // '$' and 'B' both give a balance. Only the first nonzero one is kept, because each is
      // stored only while the balance is still 0.00. For example, "$100" then "B200" leaves 100.
      case '$': 
        if (avm.getOfxBalance() == 0.00)
          avm.setOfxBalance(ParseUtil.parseOfxNumeric(element.substring(1), is));
        break;
      case 'B': 
        if (avm.getOfxBalance() == 0.00)
          avm.setOfxBalance(ParseUtil.parseOfxNumeric(element.substring(1), is));
        break;
      // A balance date is read like a transaction date, so it can also switch the shared date
      // mode.
      case '/': 
        avm.setOfxBalanceDate(parseQIFDate(element.substring(1), is));
        break;
      case 'T':
        String category = element.substring(1);
        // The QIF account type is matched ignoring case. A type not listed here leaves the
        // account's type and category as they were.
        if (category.equalsIgnoreCase("Bank")) {
          avm.setCategory(AccountCategory.ASSET);
          avm.setType(AccountTypeEnum.CHECKING);
        } else if (category.equalsIgnoreCase("Port")) {
          avm.setCategory(AccountCategory.ASSET);
          avm.setType(AccountTypeEnum.CHECKING);
        } else if (category.equalsIgnoreCase("Cash")) {
          avm.setCategory(AccountCategory.ASSET);
          avm.setType(AccountTypeEnum.CMA);
        } else if (category.equalsIgnoreCase("CCard")) {
          avm.setCategory(AccountCategory.LIABILITY);
          avm.setType(AccountTypeEnum.CREDITCARD);
        } else if (category.equalsIgnoreCase("Invst")) {
          avm.setCategory(AccountCategory.ASSET);
          avm.setType(AccountTypeEnum.INVESTMENT);
        } else if (category.equalsIgnoreCase("Oth A")) {
          avm.setCategory(AccountCategory.ASSET);
          avm.setType(AccountTypeEnum.CHECKING);
        } else if (category.equalsIgnoreCase("Oth L")) {
          avm.setCategory(AccountCategory.LIABILITY);
          avm.setType(AccountTypeEnum.CREDITCARD);
        } else if (category.equalsIgnoreCase("Mutual")) {
          avm.setCategory(AccountCategory.ASSET);
          avm.setType(AccountTypeEnum.INVESTMENT);
        }
        break;
      case 'D':
        avm.setComments(element.substring(1));
        break;
      case 'L':
        // 'L' here is the account's maximum balance, unlike in transactions, where 'L' is a
        // category.
        avm.setMaximumBalance(ParseUtil.parseOfxNumeric(element.substring(1), is));
        break;
      }
    }
    return avm;
  }
  
  /**
   * Parses a Single QIF account information
   * @param avm AccountValueModel 
   * @param content String
   * @param is ImportSettings 
   * @throws com.talvefen.catalina.exception.CatalinaQIFException
   * @return AccountValueModel
   */
  private AccountValueModel parseSingleAccount(AccountValueModel avm, String content, ImportSettings is) throws CatalinaQIFException {
    if (!StringUtils.isValid(content))
        return avm;
    String parsedContent[] = StringUtils.splitStr(content, '^');
    if (parsedContent.length < 1)
      throw new CatalinaQIFException("Unable to process QIF import: No transactions found");
    // Cleared so that the restarted pass in the recursive call does not add transactions twice.
    avm.getTransactions().clear();
    // Investment accounts are handed to QIFInvestmentsParser whole, and this method's own
    // transaction loop and reparse handling are skipped.
    if (avm.getType() == AccountTypeEnum.INVESTMENT) {
        avm = QIFInvestmentsParser.parseInvestmentAccount(moneyView, avm, parsedContent, is);
        return avm;
    }
    for (int i = 0; i < parsedContent.length; i++) {
      TransactionValueModel tvm = parseTransaction(parsedContent[i], voidCheckString, is);
      // Records already read used month-first dates, so the loop stops at the first switch. The
      // call below then reads every record again in day-first mode.
      if (needToReparse)
        break;
      if (tvm == null)
        continue;
      // A record with the payee "Opening Balance" sets the opening balance and is not added as a
      // transaction. If the account has no name, its category names it with the brackets removed,
      // so "[Savings]" gives "Savings".
      if (tvm.getPayee() != null && tvm.getPayee().getName() != null && tvm.getPayee().getName().equals("Opening Balance")) {
        avm.setOpeningBalance(tvm.getAmount());
        if (tvm.getCategory() != null && tvm.getCategory().getName() != null && !StringUtils.isValid(avm.getName())) {
          String accountName = tvm.getCategory().getName();
          accountName = StringUtils.strip(accountName, "[");
          accountName = StringUtils.strip(accountName, "]");
          avm.setName(accountName);
        }
      } else if (tvm.getAmount() == 0) {
        continue;
      } else if (tvm.getDate() == null) {
        continue;
      } else if (tvm.getPayee() == null) {
        continue;
      } else {
        avm.addTransaction(tvm);
      }
    }
    if (needToReparse)
      avm = parseSingleAccount(avm, content, is);
    return avm;
  }

  /**
   * Parses a single transaction.
   * @param QIFtransaction input string
   * @param voidCheckString payee name that marks a void transaction
   * @param is ImportSettings 
   * @return TransactionValueModel
   */
  public static TransactionValueModel parseTransaction(String QIFtransaction, String voidCheckString, ImportSettings is) {
    if (!StringUtils.isValid(QIFtransaction))
      return null;
    // The 'L' case reads split 0 without adding one, so a new transaction must already hold one
    // split.
    TransactionValueModel tvm = new TransactionValueModel(-1, -1);
    String[] transactionContent = StringUtils.splitStr(QIFtransaction, '\n');
    String emptyCategory;
    // Index of the split that the next '$' line fills. Only '$' moves it forward, so 'S' and 'E'
    // lines before a '$' apply to the same split.
    int splitCounter = 0;
    for (String element : transactionContent) {
      if (!StringUtils.isValid(element))
        continue;
      char firstChar = element.charAt(0);
      switch (firstChar) {
      case 'D':
        // An empty date or amount value makes the whole record be discarded.
        if (!StringUtils.isValid(element.substring(1)))
          return null;
        tvm.setDate(parseQIFDate(element.substring(1), is));
        break;
      case 'T':
        if (!StringUtils.isValid(element.substring(1)))
          return null;
        tvm.setAmount(ParseUtil.parseOfxNumeric(element.substring(1), is));
        break;
      case 'P':
        String payeeName = element.substring(1);
        if (!StringUtils.isValid(payeeName))
          continue;
        PayeeDomainModel pvm = new PayeeDomainModel(-1, false, StringUtils.xmlUnescape(payeeName));
        // With a single split the payee goes on the transaction; with more, it is copied to every
        // split.
        if (tvm.getSplits().size() == 1) {
          tvm.setPayee(pvm);
        } else {
          for(SplitEntryDomainModel split : tvm.getSplits()) {
            split.setPayee(pvm);
          }
        }
        if (StringUtils.isValid(voidCheckString) && StringUtils.isValid(tvm.getPayee().getName())
            && voidCheckString.equalsIgnoreCase(tvm.getPayee().getName())) {
          tvm.setTransactionState(TransactionState.VOID);
        }
        break;
      case 'C':
        if (!StringUtils.isValid(element.substring(1)))
          continue;
        tvm.setTransactionState(ParseUtil.parseTransactionState(element.substring(1)));
        break;
      case 'M':
        if (!StringUtils.isValid(element.substring(1)))
          continue;
        tvm.setMemo(StringUtils.xmlUnescape(element.substring(1)));
        break;
      case 'N':
        if (!StringUtils.isValid(element.substring(1)))
          continue;
        tvm.setCheckNumber(element.substring(1));
        break;
      case 'L':
        // An empty category value becomes "Empty Category", and it always goes to the first split.
        emptyCategory = StringUtils.makeSafeString(element.substring(1), "Empty Category");
        ParseUtil.parseSplitCategory(tvm.getSplits().get(0), emptyCategory, is);
        break;
      case '$':
        if (!StringUtils.isValid(element.substring(1)))
          continue;
        double amount = ParseUtil.parseOfxNumeric(element.substring(1), is);
        // Zero amounts are skipped, as are amounts with no split at the current index, and in both
        // cases the counter does not move. Example: "SFood", "$-20", "SRent", "$-500". Food goes
        // to split 0 and takes -20, and the counter becomes 1. Then "SRent" adds split 1, which
        // takes -500.
        if (amount == 0 || tvm.getSplits().size() - 1 < splitCounter)
          continue;
        tvm.getSplits().get(splitCounter).setAmount(amount);
        // The split amount's sign decides whether its category is EXPENSE or INCOME.
        if (tvm.getSplits().get(splitCounter).getAmount() < 0) {
          if (tvm.getSplits().get(splitCounter).getCategory() != null) {
            tvm.getSplits().get(splitCounter).getCategory().setCategory(TransactionCategory.EXPENSE);
            tvm.getSplits().get(splitCounter).setTransactionType(TransactionType.SPLIT);
          }
        }
        else {
          if (tvm.getSplits().get(splitCounter).getCategory() != null) {
            tvm.getSplits().get(splitCounter).getCategory().setCategory(TransactionCategory.INCOME);
            tvm.getSplits().get(splitCounter).setTransactionType(TransactionType.SPLIT);
          }
        }
        splitCounter++;
        break;
      case 'S':
        emptyCategory = StringUtils.makeSafeString(element.substring(1), "Empty Category");
        // A category line past the last split adds an empty split to hold it.
        if (splitCounter > tvm.getSplits().size() - 1) {
          tvm.addEmptySplit();
        }
        ParseUtil.parseSplitCategory(tvm.getSplits().get(splitCounter), emptyCategory, is);
        break;
      case 'E':
        if (!StringUtils.isValid(element.substring(1)))
          continue;
        if (splitCounter > tvm.getSplits().size() - 1) {
          tvm.addEmptySplit();
        }
        tvm.getSplits().get(splitCounter).setMemo(element.substring(1));
        break;
        // Any 'K' line makes the whole record be discarded.
        case 'K':
          return null;
      }
    }
    // The transaction's category follows the sign of its total amount, with zero counting as
    // INCOME.
    if (tvm.getCategory() != null) {
      if (tvm.getAmount() < 0)
          tvm.getCategory().setCategory(TransactionCategory.EXPENSE);
      else
          tvm.getCategory().setCategory(TransactionCategory.INCOME);
    }
    // More than one split means SPLIT; otherwise a negative amount means WITHDRAWAL, and zero or
    // positive means DEPOSIT.
    if (tvm.getSplits().size() > 1) {
      tvm.setTransactionType(TransactionType.SPLIT);
    } else if (tvm.getAmount() < 0) {
      tvm.setTransactionType(TransactionType.WITHDRAWAL);
    } else
      tvm.setTransactionType(TransactionType.DEPOSIT);
    Vector<SplitEntryDomainModel> tobeKept = new Vector<SplitEntryDomainModel>();
    // Every split ends up with a payee. A split with no payee and no category gets "Missing
    // Payee", and one with a category but no payee gets the category name. All splits are kept, in
    // their original order.
    for (SplitEntryDomainModel split : tvm.getSplits()) {
      if (split.getPayee() == null && split.getCategory() == null)
        split.setPayee(new PayeeDomainModel(-1, false, "Missing Payee"));
      if (split.getPayee() == null) {
        split.setPayee(new PayeeDomainModel(-1, false, split.getCategory().getName()));
      }
      tobeKept.add(split);
    }
    tvm.getSplits().clear();
    for (SplitEntryDomainModel split : tobeKept) {
        tvm.getSplits().add(split);
    }
    // A transaction left with no splits is discarded.
    if (tvm.getSplits().size() <= 0)
        return null;
    tvm.recalcTransactionAmount();
    return tvm;
  }
  
  public boolean isMultiAccountQIF(String content) {
    if (!StringUtils.isValid(content)) {
      return false;
    } else if (content.indexOf("!Account") > -1) {
      return true;
    } else
        return content.toUpperCase().contains("!Account".toUpperCase());
  }
  
  public boolean isValidQIFHeader(AccountValueModel avm, String header, ImportSettings is) {
    if (!StringUtils.isValid(header))
      return false;
    // Headers are matched as substrings in the order listed, and the first match sets the type and
    // category. Spanish-labelled headers are accepted next to the English ones.
    if (StringUtils.contains(header, "!Type:Bank", true) || StringUtils.contains(header, "!Tipo:Banco", true)) {
        avm.setType(AccountTypeEnum.CHECKING);
        avm.setCategory(AccountCategory.ASSET);
    } else if (StringUtils.contains(header, "!Type:Cash", true) || StringUtils.contains(header, "!Tipo:Efec", true)) {
        avm.setType(AccountTypeEnum.CHECKING);
        avm.setCategory(AccountCategory.ASSET);
    } else if (StringUtils.contains(header, "!Type:Bar", true)) {
        avm.setType(AccountTypeEnum.CHECKING);
        avm.setCategory(AccountCategory.ASSET);
    } else if (StringUtils.contains(header, "!Type:CCard", true) || StringUtils.contains(header, "!Tipo:TCred", true)) {
        avm.setType(AccountTypeEnum.CREDITCARD);
        avm.setCategory(AccountCategory.LIABILITY);
    } else if (StringUtils.contains(header, "!Type:Oth A", true)) {
        avm.setType(AccountTypeEnum.CHECKING);
        avm.setCategory(AccountCategory.ASSET);
    } else if (StringUtils.contains(header, "!Type:Oth L", true)) {
        avm.setType(AccountTypeEnum.CHECKING);
        avm.setCategory(AccountCategory.LIABILITY);
     } else if (StringUtils.contains(header, "!Type:Invst")) {
        avm.setType(AccountTypeEnum.INVESTMENT);
        avm.setCategory(AccountCategory.ASSET);
    } else
      return false;
    return true;
  }
  
  public boolean isHeaderlessQIF(AccountValueModel avm, String content, ImportSettings is) {
    // Matches a 'T' amount with exactly two decimals, an optional minus sign and optional
    // thousands commas, such as "T-1,234.56" or "T12.00". A value like "T1234.5" does not match.
    // One match anywhere in the text is enough.
    Pattern capitalSequencePattern = Pattern.compile("(T(-)?(((\\d{1,3},)+\\d{3})|\\d+)\\.\\d{2})");
    Matcher matcher = capitalSequencePattern.matcher(content);
    if (matcher.find()) {
        avm.setType(AccountTypeEnum.CHECKING);
        avm.setCategory(AccountCategory.ASSET);
        return true;
    } else {
      return false;
    }
  }
  
  /**
   * Parses a date with the configured CSV date pattern, falling back to QIF date parsing.
   * @param date date string
   * @param is ImportSettings
   * @return Date object
   */
  public static Date parseQIFDate(String date, ImportSettings is) {
    // The custom pattern is used only when it differs from the default. An invalid pattern resets
    // the setting to the default, which persists in the settings object.
    if (!is.getCSVDatePattern().equals(is.getDefaultCSVDatePattern())) {
      Date d;
      DateFormat formatter;
      try {
          formatter = new SimpleDateFormat(is.getCSVDatePattern());
      } catch(IllegalArgumentException e) {
          is.setCSVDatePattern(is.getDefaultCSVDatePattern());
          formatter = new SimpleDateFormat(is.getCSVDatePattern());  
      }
      try {
        d = formatter.parse(date);
        // Dates before 1970, or text the pattern cannot parse, fall back to QIF date parsing.
        if (DateUtil.getYearOfDate(d) >= 1970)
          return d;
        else
          return parseQIFDate(date);
      } catch(Exception e) {
        return parseQIFDate(date);
      }
    } else {
      return parseQIFDate(date);
    }
  }
  
  /**
   * Parse a QIF-formatted date string
   * @param date String, ex: 11/05'2003
   * @return Date object, null if day or month is not numeric
   */
  public static Date parseQIFDate(String date) {
    int day = 1, month = 1, year;
    Calendar calendar = Calendar.getInstance();
    // Fields may be separated by '-', '/' or an apostrophe; day and month default to 1.
    StringTokenizer st = new StringTokenizer(date, "-/'");
    if (usDateFormat) {
      // The first date that does not look month-first switches every later date to day-first and
      // flags the account for a full restart.
      if (ParseUtil.isUSDateFormat(date)) {
        month = Integer.parseInt(st.nextToken().trim());
        day = Integer.parseInt(st.nextToken().trim());
      } else {
        needToReparse = true;
        usDateFormat = false;
        try {
          day = Integer.parseInt(st.nextToken().trim());
          month = Integer.parseInt(st.nextToken().trim());
        } catch (NumberFormatException e) {
          needToReparse = false;
          usDateFormat = true;
          return null;
        } catch (NoSuchElementException e1) {
          needToReparse = false;
          usDateFormat = false;
          return maybeGermanQIFDate(date);
        }
      }
    } else {
      //Try the rest of QIF file in European format
      needToReparse = false;
      // Clearing the flag here lets the restarted pass finish instead of restarting again.
      usDateFormat = false;
      try {
        day = Integer.parseInt(st.nextToken().trim());
        month = Integer.parseInt(st.nextToken().trim());
      } catch (NumberFormatException e) {
          return null;
      } catch (NoSuchElementException e1) {
          needToReparse = false;
          usDateFormat = false;
          return maybeGermanQIFDate(date);
      }
    }
    try {
      year = Integer.parseInt(st.nextToken().trim());
      // Two-digit years below 70 become 20xx. Years from 70 to 99 become 19xx, or 20xx if the date
      // has an apostrophe. So "11/05'03" gives 2003, "11/05/98" gives 1998 and "11/05'98" gives
      // 2098. A missing year becomes the current year.
      if (year < 70) {
        year += 2000;
      } else if (year < 100) {
        if (date.indexOf("'") < 0) {
          year += 1900;
        } else {
          year += 2000;
        }
      }
    } catch(java.util.NoSuchElementException nsee) {
      year = DateUtil.getYearOfDate(new Date());
    }
    calendar.clear();
    // Lenient mode makes out-of-range fields roll over, so day 32 of January becomes February 1.
    calendar.setLenient(true);
    // Calendar months start at zero.
    calendar.set(year, month - 1, day);
    return calendar.getTime();
    
  }

  /**
   * Reads compact eight-digit dates such as "11052003". Empty or unparsable input returns the
   * current date rather than null.
   */
  private static Date maybeGermanQIFDate(String date) {
    if (!StringUtils.isValid(date))
      return new Date();
    DateFormat formatter = new SimpleDateFormat("ddMMyyyy");
    try {
      return formatter.parse(date);
    } catch (Exception ex) {
        // Cannot parse date format, return current date
        return new Date();
    }
  }
}
