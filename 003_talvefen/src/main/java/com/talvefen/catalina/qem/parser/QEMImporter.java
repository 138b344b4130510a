/*
 * Reads account types, payees, accounts, categories, split entries and transactions from a
 * database reached through a JDBC connection, and turns them into account and transaction value
 * models tied to a MoneyView. Each import method fills a protected map keyed by the row's Z_PK,
 * except splits, which are keyed by their quickenId. Later steps read those maps, so account types
 * must be loaded before accounts, and accounts, payees and categories before transactions.
 * importTransactions loads splits and cash flow action names itself, groups splits under each
 * transaction row, resolves categories, transfers and tags, and attaches the result to the source
 * account. Subclasses supply the compatibility check, split tag loading, the entity type that
 * marks reminder rows, and budget import, while getAccounts hands back the accounts with their
 * transactions sorted by date.
 */
package com.talvefen.catalina.qem.parser;

import com.talvefen.catalina.exception.CatalinaQEMException;
import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.CurrencyUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * The maps below are only ever added to, never cleared, so one instance holds the state of one
 * import run and each step reads what earlier steps stored.
 */
public abstract class QEMImporter {
    /**
     * ZACCOUNTTYPE Z_PK mapped to its account category and type pair; importAccounts looks rows up
     * here by ZTYPE.
     */
    protected Map<Long, PairHolder<AccountCategory, AccountTypeEnum>> _accountTypeMap = new HashMap<Long, PairHolder<AccountCategory, AccountTypeEnum>>();
    /**
     * ZUSERPAYEE Z_PK mapped to the payee name, stored as an empty string when the column is NULL.
     */
    protected Map<Integer, String> _payeeMap = new HashMap<Integer, String>();
    /**
     * Imported accounts keyed by ZACCOUNT Z_PK. Transactions find their source account here,
     * transfers find their target account here, and getAccounts returns these values.
     */
    protected Map<Integer, AccountValueModel> _accounts = new HashMap<Integer, AccountValueModel>();
    /**
     * Every non-deleted ZTAG row keyed by Z_PK. Split categories are looked up by categoryId and
     * split tags by the ids in tagList, both in this one map.
     */
    protected Map<Integer, QemTag> _tagList = new HashMap<Integer, QemTag>();
    /**
     * Split rows keyed by quickenId rather than Z_PK, so two rows sharing a quickenId leave only
     * the one read last.
     */
    protected Map<Long, QemSplit> _splits = new HashMap<Long, QemSplit>();
    /**
     * ZCASHFLOWACTION Z_PK mapped to its name, used as the check number when a transaction's check
     * number is blank.
     */
    protected Map<Integer, String> _cashflowActionMap = new HashMap<Integer, String>();
    protected MoneyView moneyView;
    /**
     * Transfer subcategories cached by account name, so every transfer to an account with a given
     * name shares one subcategory object.
     */
    protected Map<String, CategoryDomainModel> _transferCategories = new HashMap<String, CategoryDomainModel>();

    /**
     * Lets a caller test whether the database matches this subclass's schema before running any
     * import step.
     */
    public abstract boolean isCompatible(Connection connection) throws CatalinaQEMException;
    /**
     * Receives the split map after loadSplits has read every entry row; importTransactions later
     * reads each split's tagList and turns those ids into transaction tags.
     */
    public abstract void loadTagsForSplits(Connection connection, Map<Long, QemSplit> splits) throws SQLException;
    /**
     * ZTRANSACTION rows whose Z_ENT equals this value are treated as reminders and skipped by
     * importTransactions.
     */
    public abstract int getReminderTransactionType();
    public abstract void importBudgets(Connection connection) throws CatalinaQEMException;

    /**
     *
     * @param moneyView The money domain model final output
     */
    public QEMImporter(MoneyView moneyView) {
        // Every AccountValueModel is built with this view, and it is also used to resolve the
        // transfer category and the double-entry check.
        this.moneyView = moneyView;
    }

    /**
     * One ZCASHFLOWTRANSACTIONENTRY row. parentTxnId matches a ZTRANSACTION Z_PK, while categoryId
     * and transferId hold -1 when their columns are NULL.
     */
    protected static class QemSplit {
        long                    id;
        long                    parentTxnId;
        String                  note;
        int                     categoryId;
        int                     sequenceNumber;
        long                    quickenId;
        double                  amount;
        long                    transferId;
        /**
         * Tag ids for this split, empty until loadTagsForSplits adds to them.
         */
        List<Integer>           tagList = new ArrayList<Integer>();

        /**
         * The private constructor still lets the enclosing class create instances, which
         * loadSplits does for each row.
         */
        private QemSplit() {}
    }

    /**
     * One ZTAG row. parentId is -1 when ZPARENTCATEGORY is NULL, and type holds the row's Z_ENT
     * value.
     */
    protected static class QemTag {
        int             id;
        int             parentId;
        int             depth = -1;
        int             type;
        String          name;
        String          description;
        boolean         isTaxRelated;
        int             numIncomeTransactions = 0;
        int             numExpenseTransactions = 0;

        private QemTag() {}
    }

    /**
     * Reads the column as a string only so that wasNull reports whether it was SQL NULL; callers
     * then read it again with a typed getter. Example: a NULL ZTRANSFER returns true, so
     * loadSplits stores -1 instead of the 0 that getLong would give.
     */
    protected static boolean isNull(ResultSet rs, String field) throws SQLException {
        rs.getString(field);
        return (rs.wasNull());
    }

    /**
     * Upper-cases each type name so matching ignores case, then picks a category and type pair
     * from the fixed name list below.
     */
    public void importAccountTypes(Connection connection, LongTask longTask) throws SQLException {
        if(longTask != null) longTask.setStatMessage("Importing Account Types");
        ResultSet rs = null;
        try {
            Statement stat = connection.createStatement();
            rs = stat.executeQuery("select * from ZACCOUNTTYPE where ZDELETIONCOUNT=0;");
            while (rs.next()) {
                Long key = rs.getLong("Z_PK");
                String name = rs.getString("ZNAME");
                name = name.toUpperCase();
                // Default pair for any name not in the list below, so unknown types import as
                // asset checking accounts.
                PairHolder<AccountCategory, AccountTypeEnum> value = new PairHolder<AccountCategory, AccountTypeEnum>(AccountCategory.ASSET, AccountTypeEnum.CHECKING);
                if("ASSET".equals(name)) {
                    value = new PairHolder<AccountCategory, AccountTypeEnum>(AccountCategory.EQUITY, AccountTypeEnum.CHECKING);
                } else if("BROKERAGE".equals(name)) {
                    value = new PairHolder<AccountCategory, AccountTypeEnum>(AccountCategory.ASSET, AccountTypeEnum.INVESTMENT);
                } else if("BROKERAGEEDUCATIONSAVINGS".equals(name)) {
                    value = new PairHolder<AccountCategory, AccountTypeEnum>(AccountCategory.ASSET, AccountTypeEnum.INVESTMENT);
                } else if("BROKERAGENORMAL".equals(name)) {
                    value = new PairHolder<AccountCategory, AccountTypeEnum>(AccountCategory.ASSET, AccountTypeEnum.INVESTMENT);
                } else if("BROKERAGEOTHER".equals(name)) {
                    value = new PairHolder<AccountCategory, AccountTypeEnum>(AccountCategory.ASSET, AccountTypeEnum.INVESTMENT);
                } else if("BROKERAGETRUST".equals(name)) {
                    value = new PairHolder<AccountCategory, AccountTypeEnum>(AccountCategory.ASSET, AccountTypeEnum.INVESTMENT);
                } else if("BROKERAGEUGMA".equals(name)) {
                    value = new PairHolder<AccountCategory, AccountTypeEnum>(AccountCategory.ASSET, AccountTypeEnum.INVESTMENT);
                } else if("CASH".equals(name)) {
                    value = new PairHolder<AccountCategory, AccountTypeEnum>(AccountCategory.ASSET, AccountTypeEnum.CHECKING);
                } else if("CHECKING".equals(name)) {
                    value = new PairHolder<AccountCategory, AccountTypeEnum>(AccountCategory.ASSET, AccountTypeEnum.CHECKING);
                } else if("CREDITCARD".equals(name)) {
                    value = new PairHolder<AccountCategory, AccountTypeEnum>(AccountCategory.LIABILITY, AccountTypeEnum.CREDITCARD);
                } else if("CREDITLINE".equals(name)) {
                    value = new PairHolder<AccountCategory, AccountTypeEnum>(AccountCategory.LIABILITY, AccountTypeEnum.CREDITLINE);
                } else if("DEFERREDCOMPRETIREMENT401K".equals(name)) {
                    value = new PairHolder<AccountCategory, AccountTypeEnum>(AccountCategory.EQUITY, AccountTypeEnum.INVESTMENT);
                } else if("DEFERREDCOMPRETIREMENT403B".equals(name)) {
                    value = new PairHolder<AccountCategory, AccountTypeEnum>(AccountCategory.EQUITY, AccountTypeEnum.INVESTMENT);
                } else if("LIABILITY".equals(name)) {
                    value = new PairHolder<AccountCategory, AccountTypeEnum>(AccountCategory.LIABILITY, AccountTypeEnum.LOAN);
                } else if("LOAN".equals(name)) {
                    value = new PairHolder<AccountCategory, AccountTypeEnum>(AccountCategory.LIABILITY, AccountTypeEnum.LOAN);
                } else if("MONEYMRKT".equals(name)) {
                    value = new PairHolder<AccountCategory, AccountTypeEnum>(AccountCategory.ASSET, AccountTypeEnum.MONEYMRKT);
                } else if("RETIREMENT".equals(name)) {
                    value = new PairHolder<AccountCategory, AccountTypeEnum>(AccountCategory.ASSET, AccountTypeEnum.SAVINGS);
                } else if("RETIREMENTIRA".equals(name)) {
                    value = new PairHolder<AccountCategory, AccountTypeEnum>(AccountCategory.ASSET, AccountTypeEnum.INVESTMENT);
                } else if("RETIREMENTKEOGH".equals(name)) {
                    value = new PairHolder<AccountCategory, AccountTypeEnum>(AccountCategory.ASSET, AccountTypeEnum.INVESTMENT);
                } else if("RETIREMENTSEP".equals(name)) {
                    value = new PairHolder<AccountCategory, AccountTypeEnum>(AccountCategory.ASSET, AccountTypeEnum.INVESTMENT);
                } else if("RETIREMENTSIMPLE".equals(name)) {
                    value = new PairHolder<AccountCategory, AccountTypeEnum>(AccountCategory.ASSET, AccountTypeEnum.INVESTMENT);
                } else if("SAVINGS".equals(name)) {
                    value = new PairHolder<AccountCategory, AccountTypeEnum>(AccountCategory.ASSET, AccountTypeEnum.CHECKING);
                }

                // A later row with the same Z_PK replaces the earlier entry.
                _accountTypeMap .put(key, value);
            }
        } finally {
            if(rs != null) {
                rs.close();
            }
        }
    }

    /**
     * Loads every non-deleted user payee so getTxnPayee can resolve names from memory instead of
     * querying once per transaction.
     */
    public void importPayees(Connection connection, LongTask longTask) throws SQLException {
        if(longTask != null) longTask.setStatMessage("Importing Payees");
        ResultSet rs = null;
        try {
            Statement stat = connection.createStatement();
            rs = stat.executeQuery("select * from ZUSERPAYEE where ZDELETIONCOUNT=0;");
            while (rs.next()) {
                Integer  key = rs.getInt("Z_PK");
                String name = rs.getString("ZNAME");
                if(name == null) name = "";
                _payeeMap.put(key, name);
            }
        } finally {
            if(rs != null) {
                rs.close();
            }
        }
    }

    /**
     * Builds one account model per non-deleted ZACCOUNT row. Its type comes from _accountTypeMap,
     * so importAccountTypes must run first.
     */
    public void importAccounts(Connection connection, LongTask longTask) throws SQLException {
        if(longTask != null) longTask.setStatMessage("Importing Accounts");
        Statement stat = connection.createStatement();
        ResultSet rs = stat.executeQuery("select * from ZACCOUNT  where ZDELETIONCOUNT=0;");
        try {
            while (rs.next()) {
                // ZTYPE is widened to a Long so the boxed key equals the Long keys in
                // _accountTypeMap. A boxed Integer would never match them.
                Long typeKey = (long) rs.getInt("ZTYPE");
                String name = rs.getString("ZNAME");
                int importId = rs.getInt("Z_PK");
                // Converts the row's currency code to a locale through getAccountCurrency.
                Locale locale = getAccountCurrency(rs.getString("ZCURRENCY"));
                int createDateInt = QEMDate.convertDateInt(rs.getDouble("ZCREATIONDATE"));

                // import the account
                AccountValueModel avm = new AccountValueModel(-1l, moneyView);
                avm.setName(name);
                avm.setAccountLocale(locale);
                // A type id missing from the map gets the same asset and checking default as an
                // unknown type name.
                PairHolder<AccountCategory, AccountTypeEnum> accountType = _accountTypeMap.get(typeKey);
                if(accountType != null) {
                    avm.setCategory(accountType.getPrimary());
                    avm.setType(accountType.getSecondary());
                } else {
                    // default
                    avm.setCategory(AccountCategory.ASSET);
                    avm.setType(AccountTypeEnum.CHECKING);
                }
                avm.setCreatedDate(QEMDate.convertDate(createDateInt));

                // set any attributes that are common to all accounts
                setGenericAccountProperties(connection, rs, avm);

                // The key is the Z_PK as a string, and the map uses the same int, which is how a
                // transaction's ZACCOUNT finds this account.
                avm.setAccountKey(importId + "");
                _accounts.put(importId, avm);
            }
        } finally {
            if(rs != null) {
                rs.close();
            }
        }
    }

    /**
     * Fills comments, bank and account numbers, the favorite flag and the institution from the
     * current ZACCOUNT row. Example: description "Joint" and notes "Opened at branch" become
     * "Joint", a dashed separator line, then "Opened at branch".
     */
    protected void setGenericAccountProperties(Connection connection, ResultSet rs,
                                               AccountValueModel account) throws SQLException {
        // account notes
        String description = rs.getString("ZUSERDESCRIPTION");
        if(StringUtils.isValid(description)) account.setComments(description);
        String additionalNotes = rs.getString("ZNOTES");
        if(StringUtils.isValid(additionalNotes)) {
            if(StringUtils.isValid(account.getComments())) {
                account.setComments(account.getComments() + "\n--------------------\n" + additionalNotes);
            } else {
                account.setComments(additionalNotes);
            }
        }

        // check for routing and account numbers
        String routingNbr = rs.getString("ZONLINEBANKINGROUTINGNUMBER");
        if(StringUtils.isValid(routingNbr)) account.setBankId(routingNbr);
        String accountNbr = rs.getString("ZONLINEBANKINGACCOUNTNUMBER");
        if(StringUtils.isValid(accountNbr)) account.setAccountNumber(accountNbr);

        // set the account as favorite
        account.setFavorite(rs.getInt("ZACTIVE") == 1);

        // check for FI values for the account
        int instId = rs.getInt("ZFINANCIALINSTITUTION");
        if(!rs.wasNull() && instId > 0) {
            setDownloadedAccountProperties(connection, instId, account);
        }
    }

    /**
     * Queries one institution row by id and sets heldAt only when that row exists and has a
     * non-blank name; otherwise the account is left unchanged.
     */
    protected void setDownloadedAccountProperties(Connection connection, int instId,
                                                  AccountValueModel account) throws SQLException {
        ResultSet rs = null;
        StringBuilder sql = new StringBuilder("select * from ZFINANCIALINSTITUTION where Z_PK=");
        // instId is an int read from the database, so it is appended as a plain number.
        sql.append(instId);
        sql.append(";");
        Statement stat = connection.createStatement();
        try {
            rs = stat.executeQuery(sql.toString());
            if(rs.next()) {
                FIDomainModel fiModel = new FIDomainModel(-1l);
                String name = rs.getString("ZNAME");
                if(!StringUtils.isBlank(name)) {
                    fiModel.setName(name);
                    account.setHeldAt(fiModel);
                }
            }
        } finally {
            if(rs != null) {
                rs.close();
            }
        }
    }

    /**
     * Maps a currency code to a locale. "USD", a blank or invalid code, and a code that
     * lookupByCurrencySymbol does not find all give the default US locale. A found code gives a
     * locale with an empty language and the first element of the lookup result as its country.
     */
    private Locale getAccountCurrency(String currencyId) {
        if(StringUtils.isValid(currencyId)) {
            if("USD".equals(currencyId)) {
                return I18n.getDefaultUSLocale();
            } else {
                String[] currencyInfo = CurrencyUtil.lookupByCurrencySymbol(currencyId);
                if(currencyInfo != null) return new Locale("", currencyInfo[0]);
            }
        }
        return I18n.getDefaultUSLocale();
    }

    /**
     * Reads every non-deleted ZTAG row into _tagList, categories and tags alike, so
     * importTransactions can resolve both.
     */
    public void importCategories(Connection connection, LongTask longTask) throws SQLException {
        if(longTask != null) longTask.setStatMessage("Importing Categories");
        ResultSet rs = null;
        try {
            Statement stat = connection.createStatement();
            rs = stat.executeQuery("select * from ZTAG  where ZDELETIONCOUNT=0;");
            while (rs.next()) {
                QemTag tag = new QemTag();
                tag.id = rs.getInt("Z_PK");
                tag.type = rs.getInt("Z_ENT");
                tag.parentId = rs.getInt("ZPARENTCATEGORY");
                // A NULL parent becomes -1. importTransactions treats any parentId not above 0 as
                // a top-level category, so 0 acts the same way.
                if(rs.wasNull()) tag.parentId = -1;
                tag.name = rs.getString("ZNAME");
                tag.description = rs.getString("ZUSERDESCRIPTION");
                // Any nonzero ZTAXRELATED value counts as tax related.
                tag.isTaxRelated = rs.getInt("ZTAXRELATED") != 0;
                _tagList.put(tag.id, tag);
            }
        } finally {
            if(rs != null) {
                rs.close();
            }
        }
    }

    /**
     * Walks every non-deleted ZTRANSACTION row and builds a transaction from its splits. It
     * depends on _accounts, _payeeMap and _tagList already being filled. Rows that are reminders,
     * have no known account, have no splits, fail a transfer lookup or are an opening balance are
     * skipped and never added.
     */
    public void importTransactions(Connection connection, LongTask longTask) throws SQLException {
        if(longTask != null) longTask.setStatMessage("Importing Transactions");
        int i = 0;
        Statement stat = connection.createStatement();
        // Both loads must finish before the loop, because it reads _splits and _cashflowActionMap
        // for every row.
        loadSplits(connection);
        loadCashFlowActions(connection);
        ResultSet rs = null;
        try {
            // The count covers the same rows as the query below, and i is incremented before any
            // skip, so the meter reaches the full length.
            if(longTask != null) longTask.setLengthOfTask(getTransactionsCount(connection));
            rs = stat.executeQuery("select * from ZTRANSACTION where ZDELETIONCOUNT=0;");
            while (rs.next()) {
                // update the progress meter
                i++;
                if(longTask != null) longTask.setCurrent(i);

                // get the transaction's date
                Date date = QEMDate.convertIntDateToLong(QEMDate.convertDateInt(rs.getFloat("ZENTEREDDATE")));
                long  key = rs.getLong("Z_PK");
                // Z_ENT is compared with getReminderTransactionType just below.
                int txnType = rs.getInt("Z_ENT");
                String memo = StringUtils.makeSafeString(rs.getString("ZNOTE"));
                int sourceAccount = rs.getInt("ZACCOUNT");

                // repetitive (reminder) transactions are not imported
                boolean isReminderTransaction = (txnType == getReminderTransactionType());
                if(isReminderTransaction) {
                    continue;
                }

                // get the account to import this transaction for
                AccountValueModel source = (sourceAccount != 0) ? _accounts.get(sourceAccount) : null;
                if(source == null) {
                    logImportError("No account found for transaction id: " + key + " missing account id: " +
                            sourceAccount);
                    continue;
                }
                if(longTask != null) longTask.setStatMessage("Importing: " + source.getName());

                // resolve the payee for this transaction
                String payeeName = getTxnPayee(connection, rs);
                // The row amount is read as a float and widened. It is used only as the opening
                // balance; split amounts come from the split rows.
                double amount = rs.getFloat("ZAMOUNT");
                int reconcileStatus = rs.getInt("ZRECONCILESTATUS");
                int actionId = rs.getInt("ZACTION");

                // get the check number, falling back to the cash flow action name
                String checkNumber = rs.getString("ZCHECKNUMBER");
                // The wasNull here refers to ZCHECKNUMBER, so the cash flow action name is used
                // only when the check number is non-NULL but blank and ZACTION is above 0.
                // Example: ZCHECKNUMBER "" with ZACTION 3 mapped to "ATM" gives "ATM", while a
                // NULL check number stays null.
                if(StringUtils.isBlank(checkNumber) && !rs.wasNull()) {
                    if(!rs.wasNull() && actionId > 0) {
                        checkNumber = StringUtils.makeSafeString(_cashflowActionMap.get(actionId));
                    }
                }

                // find this transactions line items
                List<QemSplit> splitList = findSplits(key);
                if(splitList.isEmpty()) {
                    logImportError("***** No splits found! :" + key);
                    continue;
                }

                // skip import on "Opening Balance" and set the account property
                boolean skipThisTxn = false;

                // create a new transaction model to hold the transaction
                TransactionValueModel tvm = new TransactionValueModel(-1l, -1l);
                tvm.setDate(date);
                if(reconcileStatus == 1) tvm.setTransactionState(TransactionState.RECONCILED);

                // for transaction to be marked as a split there must be at least one split created
                tvm.getSplits().clear();

                // loop through the splits on the transaction and resolve the category names
                for(QemSplit qemSplit : splitList) {
                    // the account which the split may have credited to
                    AccountValueModel splitAccount = null;

                    // is the category a transfer?
                    boolean isTransfer = (qemSplit.transferId > 0);

                    // A split with a category or a transfer goes on to be built, and a transfer
                    // whose target account cannot be found drops the transaction. A split with
                    // neither whose payee is "Opening Balance", in any case, sets the source
                    // account's opening balance to the row amount and drops the transaction. Any
                    // other such split is built with no category.
                    if (qemSplit.categoryId > 0 || isTransfer) {
                        // if the transaction is a transfer we need to get the other account
                        if (isTransfer) {
                            long parentQuickenId = rs.getLong("ZQUICKENID");
                            splitAccount = getTransferAccountId(qemSplit, parentQuickenId, connection);
                            skipThisTxn = (splitAccount == null);
                        }
                    } else {
                        if (!StringUtils.isBlank(payeeName) && ("Opening Balance".compareToIgnoreCase(payeeName) == 0)) {
                            // set the open balance
                            source.setOpeningBalance(amount);
                            // skip this transaction
                            skipThisTxn = true;
                        }
                    }

                    // should we abort this transaction
                    if(skipThisTxn) break;

                    // create a split entry for this transaction
                    SplitEntryDomainModel split = new SplitEntryDomainModel(-1l, -1l);
                    // Transfer splits get no payee; every other split gets the transaction's payee
                    // name.
                    if (!isTransfer) {
                        split.setPayee(new PayeeDomainModel(-1l, false, payeeName));
                    }
                    split.setAmount(qemSplit.amount);
                    split.setMemo(qemSplit.note);
                    // A categoryId of -1 finds no tag here, so the split keeps no category.
                    QemTag qemTag = _tagList.get(qemSplit.categoryId);

                    // if this is not a transfer transaction and the category model exists then set the category
                    if (!isTransfer) {
                        CategoryDomainModel category;
                        CategoryDomainModel subCategory;

                        // A child tag whose parent exists becomes a level 1 parent category plus a
                        // level 2 subcategory. If the parent is missing, no category is set at
                        // all. A negative split amount gives EXPENSE, and zero or positive gives
                        // INCOME.
                        if (qemTag != null) {
                            // test to see if the category is a parent and child relationship
                            if (qemTag.parentId > 0) {
                                QemTag qemParentCategory = _tagList.get(qemTag.parentId);
                                if (qemParentCategory != null) {
                                    category = new CategoryDomainModel(-1l, (split.getAmount() < 0) ? TransactionCategory.EXPENSE : TransactionCategory.INCOME, 1, qemParentCategory.name);
                                    split.setCategory(category);

                                    subCategory = new CategoryDomainModel(-1l, (split.getAmount() < 0) ? TransactionCategory.EXPENSE : TransactionCategory.INCOME, 2, qemTag.name);
                                    split.setSubCategory(subCategory);
                                }
                            } else {
                                // this is a top level category, not a child category
                                category = new CategoryDomainModel(-1l, (split.getAmount() < 0) ? TransactionCategory.EXPENSE : TransactionCategory.INCOME, 1, qemTag.name);
                                split.setCategory(category);
                            }
                        }
                    } else {
                        // Transfers use the shared transfer category, a subcategory per target
                        // account name, and a cross pair of this split's quickenId and transferId
                        // that links the two sides.
                        split.setCategory(CategoryDAO.resolveTransferCategory(moneyView));
                        split.setSubCategory(getTransferSubcategory(split.getCategory(), splitAccount));
                        split.setTransferCross(new PairHolder<Long, Long>(qemSplit.quickenId, qemSplit.transferId));
                    }

                    // does the split have any tags that need to be resolved
                    if(qemSplit.tagList.size() > 0) {
                        for (Integer tagId : qemSplit.tagList) {
                            QemTag splitTag = _tagList.get(tagId);
                            if(splitTag != null && StringUtils.isValid(splitTag.name)) {
                                tvm.addTag(new TagDomainModel(-1l, splitTag.name));
                            }
                        }
                    }

                    // set the OFX ID
                    tvm.setOfxFITID(qemSplit.quickenId+"-");

                    // add this split to the transaction value model
                    tvm.getSplits().add(split);
                }

                // if this transaction should be skipped do so
                if(skipThisTxn) continue;

                // set the default memo of not split
                if(StringUtils.isValid(memo)) {
                    tvm.setMemo(memo);
                }

                if(StringUtils.isValid(checkNumber)) {
                    tvm.setCheckNumber(checkNumber);
                }
                
                // fix the amount
                tvm.recalcTransactionAmount();

                // populate the transaction
                if(tvm.getCategory() != null && !tvm.isSplit() &&
                        !DoubleEntryHelper.isDoubleEntryTransaction(moneyView, tvm)) {
                    if(tvm.getAmount() < 0) {
                        tvm.getCategory().setCategory(TransactionCategory.EXPENSE);
                    } else {
                        tvm.getCategory().setCategory(TransactionCategory.INCOME);
                    }
                }

                // if this is a split save the split if not resolve the type
                if (tvm.getSplits().size() > 1) {
                    tvm.setTransactionType(TransactionType.SPLIT);
                } else {
                    if(tvm.getAmount() < 0) {
                        tvm.setTransactionType(TransactionType.WITHDRAWAL);
                    } else {
                        tvm.setTransactionType(TransactionType.DEPOSIT);
                    }
                }

                // check for zero dollar transaction, set as void
                if(tvm.getAmount() == 0 && !tvm.isSplit()) {
                    tvm.setTransactionState(TransactionState.VOID);
                }

                // save the transaction
                if(tvm != null && tvm.getDate() != null && tvm.getSplits() != null && tvm.getSplits().size() > 0) {
                    source.addTransaction(tvm);
                }
            }
        } finally {
            if(rs != null) {
                rs.close();
            }
        }
    }

    /**
     * Counts the same non-deleted rows that importTransactions iterates over, returning 0 if the
     * query yields no row.
     */
    public int getTransactionsCount(Connection connection) throws SQLException {
        Statement stat = connection.createStatement();
        ResultSet rs = stat.executeQuery("select count(*) as count from ZTRANSACTION where ZDELETIONCOUNT=0;");
        if(rs.next()) {
            return rs.getInt("count");
        }
        return 0;
    }

    /**
     * Returns null for a missing or nameless account. Otherwise it returns the cached subcategory
     * for that name, creating it on first use with the transfer category as parent, indent 2 and
     * the SPECIAL type. Example: two transfers to "Savings" get the same object.
     */
    protected CategoryDomainModel getTransferSubcategory(CategoryDomainModel transferCategory, AccountValueModel avm) {
        if(avm == null || !StringUtils.isValid(avm.getName())) return null;

        CategoryDomainModel transferAccountCategory = _transferCategories.get(avm.getName());
        if(transferAccountCategory == null) {
            transferAccountCategory = new CategoryDomainModel(-1l);
            transferAccountCategory.setParentId(transferCategory.getId());
            transferAccountCategory.setIndent(2);
            transferAccountCategory.setCategory(TransactionCategory.SPECIAL);
            transferAccountCategory.setName(avm.getName());
            _transferCategories.put(avm.getName(), transferAccountCategory);
        }

        return transferAccountCategory;
    }

    /**
     * Reads every non-deleted split row into _splits and then calls the subclass hook to attach
     * tag ids. importTransactions calls it before its loop.
     */
    protected void loadSplits(Connection connection) throws SQLException {
        Statement stat = connection.createStatement();
        ResultSet rs = stat.executeQuery("select * from ZCASHFLOWTRANSACTIONENTRY where ZDELETIONCOUNT=0;");
        try {
            while (rs.next()) {
                long parentId = rs.getLong("ZPARENT");
                long key = rs.getLong("Z_PK");
    
                // build the split, keyed by its quicken id
                QemSplit split = new QemSplit();
                split.parentTxnId = parentId;
                split.id = key;
                split.amount = rs.getDouble("ZAMOUNT");
                // A NULL amount becomes 0 instead of leaving the value from getDouble.
                if(rs.wasNull()) split.amount = 0;
                // NULL becomes -1, so the categoryId > 0 test in importTransactions fails for it.
                split.categoryId = ((isNull(rs, "ZCATEGORYTAG")) ? -1 : rs.getInt("ZCATEGORYTAG"));
                split.note = rs.getString("ZNOTE");
                // An empty note replaces NULL, so setMemo on the split never receives null from
                // this field.
                if(split.note == null) split.note = "";
                split.quickenId = rs.getLong("ZQUICKENID");
                split.sequenceNumber = rs.getInt("ZSEQUENCENUMBER");
                // NULL becomes -1, so isTransfer (transferId > 0) is false for splits with no
                // transfer.
                split.transferId = ((isNull(rs, "ZTRANSFER")) ? -1 : rs.getLong("ZTRANSFER"));
                _splits.put(split.quickenId, split);
            }
        } finally {
            if(rs != null) {
                rs.close();
            }
        }

        // import the splits tag list
        loadTagsForSplits(connection, _splits);
    }

    /**
     * Loads the action names used as the check number fallback, passing each through
     * makeSafeString before storing it.
     */
    private void loadCashFlowActions(Connection connection) throws SQLException {
        Statement stat = connection.createStatement();
        ResultSet rs = stat.executeQuery("select * from ZCASHFLOWACTION  where ZDELETIONCOUNT=0;");
        try {
            while (rs.next()) {
                _cashflowActionMap.put(rs.getInt("Z_PK"), StringUtils.makeSafeString(rs.getString("ZNAME")));
            }
        } finally {
            if(rs != null) {
                rs.close();
            }
        }
    }

    /**
     * Prefers the user payee when ZUSERPAYEE is non-NULL and above 0, even if the id is missing
     * from _payeeMap. Otherwise it queries the FI payee when ZFIPAYEE is non-NULL and above 0. The
     * result then goes through makeSafeString with "Missing Payee" as its second argument.
     */
    private String getTxnPayee(Connection connection, ResultSet rs) throws SQLException {
        Integer payee = rs.getInt("ZUSERPAYEE");
        String payeeName = null;
        if(!rs.wasNull() && payee > 0) {
            payeeName = _payeeMap.get(payee);
        } else {
            // try to resolve the payee
            Integer fiPayee = rs.getInt("ZFIPAYEE");
            if(!rs.wasNull() && fiPayee > 0) {
                payeeName = loadFIPayee(connection, fiPayee);
            }
        }
        payeeName = StringUtils.makeSafeString(payeeName, "Missing Payee");

        return payeeName;
    }

    /**
     * Runs one query per call with no caching, so each transaction that uses an FI payee costs a
     * round trip. It returns null when there is no matching non-deleted row.
     */
    protected String loadFIPayee(Connection connection, Integer fiPayee) throws SQLException {
        String name = null;
        StringBuilder sql = new StringBuilder("select * from ZFIPAYEE ");
        sql.append("where ZDELETIONCOUNT=0 and Z_PK=");
        sql.append(fiPayee);
        sql.append(";");
        Statement stat = connection.createStatement();
        ResultSet rs = stat.executeQuery(sql.toString());
        try {
            if(rs.next()) {
                name = rs.getString("ZNAME");
            }
        } finally {
            if(rs != null) {
                rs.close();
            }
        }
        return name;
    }

    /**
     * Finds all the splits for the given parent transaction id
     * @param parentId the parent to find splits for
     * @return a list of splits belonging to the given parent
     */
    private List<QemSplit> findSplits(long parentId) {
        List<QemSplit> result = new ArrayList<QemSplit>();
        for(QemSplit split : _splits.values()) {
            if(split.parentTxnId == parentId) {
                result.add(split);
            }
        }
        return result;
    }

    /**
     * Looks up the account that corresponds to the transfer account this split is transferring to or from
     * @param qemSplit the split
     * @param parentQuickenId the quicken id of the transaction owning the split
     * @param connection the connection
     * @return the account or null
     * @throws SQLException
     */
    private AccountValueModel getTransferAccountId(QemSplit qemSplit, long parentQuickenId, Connection connection) throws SQLException {
        int targetAccountId = -1;

        QemSplit other = _splits.get(qemSplit.transferId);
        if(other == null) {
            logImportError("Unable to find other side of transfer transaction split id: " + qemSplit.id);
            return null;
        }

        StringBuilder sql = new StringBuilder("select * from ZTRANSACTION where Z_PK=");
        sql.append(Long.toString(other.parentTxnId));
        sql.append(";");
        Statement stat = connection.createStatement();
        ResultSet rs = null;
        try {
            rs = stat.executeQuery(sql.toString());
            if(rs.next()) {
                Long targetTxnId = rs.getLong("Z_PK");
                int targetAccount = rs.getInt("ZACCOUNT");
                if(rs.wasNull() || targetAccount == 0) {
                    // check the target account
                    targetAccount = rs.getInt("ZTARGETACCOUNT");
                }
                if(targetAccount == 0) {
                    logImportError("Unable to find target account transfer transaction split id: " + qemSplit.id +
                            " target transaction id: " + targetTxnId);
                    return null;
                } else {
                    targetAccountId = targetAccount;
                }
            } else {
                logImportError("Unable to find other parent of transfer split txn id: " + qemSplit.id +
                               "  other parent txn: " + other.parentTxnId);
                return null;
            }
        } finally {
            if(rs != null) {
                rs.close();
            }
        }


        // Returns null when the target id was never imported into _accounts, which
        // importTransactions treats like a failed lookup and drops the transaction.
        return _accounts.get(targetAccountId);
    }

    /**
     * Errors only go to standard error, and the import goes on with the next row.
     */
    protected static void logImportError(String message) {
        System.err.println(message);
    }

    /**
     * Replaces each account's transactions with its date-sorted list before returning. A new
     * Vector is built on every call, and account order follows HashMap iteration.
     */
    public Vector<AccountValueModel> getAccounts() {
        Vector<AccountValueModel> accountList = new Vector<AccountValueModel>();
        for(AccountValueModel account : _accounts.values()) {
            account.setTransactions(account.getDateSortedTransactions());
            accountList.add(account);
        }
        return accountList;
    }
}
