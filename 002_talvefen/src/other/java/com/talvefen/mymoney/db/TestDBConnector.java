/*
 * Fills the application's singleton caches with random test data: categories, payees, financial
 * institutions, accounts with generated transactions, memorized transactions, tags and two
 * investment portfolios. initializeCachedData does the work in a fixed order, because later steps
 * read earlier ones: accounts take their institution from the FI cache, and memorized items and
 * portfolios look up accounts and their transactions. getDummyAccount and generateTestTransactions
 * build single accounts and their transactions, drawing names from the static tables at the end of
 * the class. The static counter is shared by all calls, so transaction ids keep growing for the
 * life of the JVM and are never reset.
 */
package com.talvefen.mymoney.db;

import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.db.cache.CachedFI;
import com.talvefen.mymoney.db.cache.CachedMemorizedObjects;
import com.talvefen.mymoney.db.cache.CachedPayees;
import com.talvefen.mymoney.db.cache.CachedTags;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.AmortizationData;
import com.talvefen.mymoney.shared.datatypes.DateFrequency;
import com.talvefen.mymoney.shared.datatypes.FIAccountType;
import com.talvefen.mymoney.shared.datatypes.OnlineConnectivityType;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.LoanFeesDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.util.ColorUtil;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * DBConnector class to represent a fake DB for Accounts, Transactions,
 * investment Portfolios, etc. This class returns fake/random data to the client
 * as opposed to a real DB..
 * 
 */
public class TestDBConnector {
    /**
     * Next transaction id; it is bumped once per generated transaction across every account, so
     * ids stay unique even though each account numbers its checks from 1000.
     */
    static int counter = 1;

    /**
     * Builds ten transactions for one account, one day apart, with check numbers 1000 to 1009 and
     * random state, type, amount, payee and category. At most one of them is flagged as the first
     * future check: the first, in loop order, whose date compares after the instant held in today.
     */
    public static Vector<TransactionValueModel> generateTestTransactions(long accountId) {
        Vector<TransactionValueModel> checks = new Vector<>();
        TransactionValueModel check = null;

        boolean firstFutureCheckMarked = false;

        // Captured once before the loop, so every date is compared with the same instant.
        Date today = new Date();

        for (int i = 0; i < 10; i++) {
            // Dates relative to today, one day apart
            Date d = DateUtil.getRelativeDay(new Date(), i - 1);

            check = new TransactionValueModel(counter++, accountId);
            check.setCheckNumber(new Integer(1000 + i).toString());
            check.setDate(d);
            check.setTransactionState(TransactionState._testGetRandomState());
            check.setAmount(MathUtil.nextRandomDouble(-1000, 1000));
            check.setMemo("Transaction #" + i);
            check.setRecurring(false);
            check.setTransactionType(TransactionType._testGetRandomType());
            check.setPayee(new PayeeDomainModel(i, false, MathUtil.nextRandomString(_dummyPayeeData)));
            check.setCategory(new CategoryDomainModel(i, TransactionCategory.INVALID._testGetRandomType(), 1, MathUtil
                    .nextRandomString(_dummyCategoryData)));

            // Once a check has been flagged, the later and even more future ones are skipped,
            // which keeps the flag on the earliest one only.
            if (!firstFutureCheckMarked) {
                Date checkDate = check.getDate();
                int res = checkDate.compareTo(today);
                /**
                 * if less than 0 then check in the past if 0 then check today
                 * if greater than 0 then check in the future
                 */
                if (res > 0) {
                    check.setFirstFutureCheck(true);
                    firstFutureCheckMarked = true;
                }

            }

            checks.addElement(check);
        }

        return checks;
    }

    /**
     * Creates an account with a random name from the account table, random closed, favorite and
     * online flags, ten generated transactions and a random locale. It then recalculates balances,
     * so the balances reflect those transactions.
     */
    public static AccountValueModel getDummyAccount(Long id) {
        String name = MathUtil.nextRandomString(_dummyAccountData);
        System.out.println("Adding [" + name + "]");
        AccountValueModel avm = new AccountValueModel(id.longValue(), name, AccountCategory._testGetRandomType());
        // nextRandomInt(2) is passed to StringUtils.parseBoolean to choose each of the three
        // flags.
        avm.setClosed(StringUtils.parseBoolean(MathUtil.nextRandomInt(2)));
        avm.setFavorite(StringUtils.parseBoolean(MathUtil.nextRandomInt(2)));
        avm.setOnline(StringUtils.parseBoolean(MathUtil.nextRandomInt(2)));
        // The account's own id is passed on, so every generated transaction carries the account it
        // belongs to.
        avm.setTransactions(TestDBConnector.generateTestTransactions(avm.getId()));

        Locale randomLocale = Locale.getAvailableLocales()[MathUtil.nextRandomInt(100)];
        avm.setAccountLocale(randomLocale);

        avm.recalculateBalances();
        return avm;
    }

    /**
     * The suppression covers the anonymous SecurityValueModel and PortfolioValueModel subclasses
     * made with instance initializers further down.
     */
    @SuppressWarnings("serial")
    public static void initializeCachedData() throws SQLException {
        /*
         * Create Categories
         */
        CachedCategories cc = CachedCategories.getInstance();

        // Makes ten top-level categories with ids 0 to 9 and ten subcategories with ids 10000 to
        // 10009. Each subcategory's parent id comes from nextRandomInt(10), the same two-long
        // constructor form used for 901 under 900.
        for (int i = 0; i < 10; i++) {
            cc.add(new CategoryDomainModel(i, TransactionCategory.INVALID._testGetRandomType(), 1, MathUtil
                    .nextRandomString(_dummyCategoryData)));

            cc.add(new CategoryDomainModel(i + 10000, MathUtil.nextRandomInt(10), MathUtil
                    .nextRandomString(_dummySubCategoryData)));
        }

        // Add a static Bank charge and bank fee (and sub cat)

        cc.add(new CategoryDomainModel(900L, TransactionCategory.EXPENSE, 1, I18n.getString("data.category.bankcharges",
                "Bank Charges")));
        cc
                .add(new CategoryDomainModel(901L, 900L, I18n
                        .getString("data.category.bankfees", "Banking Fees")));

        //
        // Add a static Income and Interest category
        cc.add(new CategoryDomainModel(902L, TransactionCategory.INCOME, 1, I18n.getString("data.category.investmentincome", "Investment Income")));
        cc
                .add(new CategoryDomainModel(903L, 902L, I18n
                        .getString("data.category.interest", "Interest")));


        /*
         * Now add core categories
         */
        cc.add(new CategoryDomainModel(904L, TransactionCategory.INCOME, 0, TransactionCategory.INCOME.getText()));
        cc.add(new CategoryDomainModel(905L, TransactionCategory.EXPENSE, 0, TransactionCategory.EXPENSE.getText()));
        cc.add(new CategoryDomainModel(906L, TransactionCategory.SPECIAL, 0, TransactionCategory.SPECIAL.getText()));

        // Each cache is resorted after its adds; the same step follows the payees, institutions
        // and accounts.
        cc.resort();

        /**
         * Create Payees
         */
        CachedPayees cp = CachedPayees.getInstance();
        // Fifty payees with ids 0 to 49; the boolean is true when nextRandomInt(10) returns an
        // even number.
        for (int i = 0; i < 50; i++) {
            cp.add(new PayeeDomainModel(i, (MathUtil.nextRandomInt(10) % 2 == 0), MathUtil
                    .nextRandomString(_dummyPayeeData)));
        }

        cp.resort();

        /**
         * Create Financial Institutions
         */
        CachedFI cf = CachedFI.getInstance();
        // Ten institutions with ids 0 to 9. Accounts below pick one of them with
        // cf.get(nextRandomInt(10)), so this step has to come first.
        for (int i = 0; i < 10; i++) {
            FIDomainModel fi = new FIDomainModel(i, StringUtils.parseBoolean(MathUtil.nextRandomInt(2)), MathUtil
                    .nextRandomString(_dummyAccountData));
            fi.setOnlineType(OnlineConnectivityType.map(MathUtil.nextRandomInt(4)));
            cf.add(fi);
        }

        cf.resort();

        /**
         * Create Accounts
         */
        CachedAccounts ca = CachedAccounts.getInstance();
        // Account ids run 0 to 9. Accounts 5, 6 and 7 get fixed numbers and types, and accounts 8
        // and 9 later receive the two portfolios.
        for (int i = 0; i < 10; i++) {
            AccountValueModel avm = getDummyAccount(new Long(i));
            avm.setHeldAt(cf.get(MathUtil.nextRandomInt(10)));

            if (i == 5) {
                avm.setAccountNumber("402154272");
                avm.setType(FIAccountType.CHECKING);
            }

            if (i == 6) {
                // Add credit card account
                avm.setAccountNumber("371276514951000");
                avm.setType(FIAccountType.CREDITCARD);
            }
            if (i == 7) {
                avm.setAccountNumber("371552297841000");
                avm.setType(FIAccountType.CREDITCARD);
            }
            ca.add(avm);
        }

        ca.resort();

        // These calls come after ca.resort(), so the account cache is already filled when the
        // transfer category is added and its subcategories are rebuilt.
        CategoryDAO catDAO = new CategoryDAO();
        cc.add(catDAO.createTransferCategory());
        catDAO.rebuildTransferSubCategories();

        // Make account 1 and 2 open
        ca.getCachedData().get(0).setClosed(false);
        ca.getCachedData().get(1).setClosed(false);

        /**
         * Create memorized items
         */
        CachedMemorizedObjects cm = CachedMemorizedObjects.getInstance();
        // Memorized items 1 to 4 point at the first two transactions of the first two cached
        // accounts. Each account holds ten, so these indexes are in range.
        cm.add(new MemorizedObjectDomainModel(1L, ca.getCachedData().get(0).getTransactions().get(0).getId(),
                "1- Memorized Transaction 1"));
        cm.add(new MemorizedObjectDomainModel(2L, ca.getCachedData().get(0).getTransactions().get(1).getId(),
                "2- Memorized Transaction 2"));
        cm.add(new MemorizedObjectDomainModel(3L, ca.getCachedData().get(1).getTransactions().get(0).getId(),
                "3- Memorized Transaction 3"));
        cm.add(new MemorizedObjectDomainModel(4L, ca.getCachedData().get(1).getTransactions().get(1).getId(),
                "4- Memorized Transaction 4"));

        // get(1L) and get(3) here pick the account and a transaction for the two recurring
        // memorized items. These have ids 5 and 6, one repeating every two weeks and one
        // bimonthly.
        long memorizedId = ((TransactionValueModel) CachedAccounts.getInstance().get(1L).getTransactions().get(2))
                .getId();
        MemorizedObjectDomainModel m1 = new MemorizedObjectDomainModel(5L, memorizedId, "Some Transaction - two weekly");
        m1.setSeriesFrequency(DateFrequency.TWOWEEKLY);
        try {
            // A ParseException is swallowed, and refreshDateStatus still runs on the next step
            // whether the start date was set or not.
            m1.setSeriesStartPaymentDate(DateUtil.convertExcelDate("20080501"));
        } catch (ParseException e) {
        }
        m1.refreshDateStatus();
        cm.add(m1);

        MemorizedObjectDomainModel m2 = new MemorizedObjectDomainModel(6L, CachedAccounts.getInstance().get(1L)
                .getTransactions().get(3).getId(), "Some Transaction");
        m2.setSeriesFrequency(DateFrequency.BIMONTHLY);
        try {
            m2.setSeriesStartPaymentDate(DateUtil.convertExcelDate("20080501"));
        } catch (ParseException e) {
        }
        m2.refreshDateStatus();
        cm.add(m2);

        /** Initialize Tags **/
        CachedTags ct = CachedTags.getInstance();
        // The last argument runs 1, 2, 3 for the colored tags; the fourth tag has a null color and
        // -1.
        ct.add(new TagDomainModel(1L, "Personal", ColorUtil.ONENOTE_COLOR_GOLD, 1));
        ct.add(new TagDomainModel(2L, "Business", ColorUtil.ONENOTE_COLOR_CYAN, 2));
        ct.add(new TagDomainModel(3L, "Other", ColorUtil.ONENOTE_COLOR_PINK, 3));
        ct.add(new TagDomainModel(4L, "OtherOther", null, -1));
        
        
        /* Initialize Stocks and Portfolio */
        
        SecurityValueModel goog = new SecurityValueModel (1L) {{
                // Double-brace form: an anonymous subclass whose instance initializer sets the
                // name and ticker right after the SecurityValueModel(1L) constructor runs.
                setName("Google");
                setTicker("GOOG");
            }
        };
        
        SecurityValueModel msft = new SecurityValueModel (2L) {{
                setName("Microsoft");
                setTicker("MSFT");
            }
        };
        
        SecurityValueModel apl = new SecurityValueModel (3L) {{
                setName("Apple, Inc");
                setTicker("APPL");
            }
        };
        
        SecurityValueModel sun = new SecurityValueModel (4L) {{
                setName("Sun Microsystems");
                setTicker("JAVA");
            }
        };
        
        // The portfolio and the account are linked in both directions: the initializer sets
        // account 8 as parent, and addPortfolio below registers the portfolio on that account. ca
        // can be read inside the initializer because it is never reassigned.
        PortfolioValueModel pvm1 = new PortfolioValueModel(5L) {{
                setName("Portfolio1");
                setComments("Some comments");
                setParentAccount(ca.get(8L));
            }};
        // Each position gets its portfolio, its own id (1 to 4 across both portfolios) and one of
        // the securities above.
        pvm1.addPosition(new PositionValueModel(pvm1, 1L, goog));
        pvm1.addPosition(new PositionValueModel(pvm1, 2L, msft));
        ca.get(8L).addPortfolio(pvm1);    
        
        PortfolioValueModel pvm2 = new PortfolioValueModel(6L) {{
                setName("Another Tech Portfolio");
                setParentAccount(ca.get(9L));
            }};
        pvm2.addPosition(new PositionValueModel(pvm2, 3L, apl));
        pvm2.addPosition(new PositionValueModel(pvm2, 4L, sun));                          
        ca.get(9L).addPortfolio(pvm2);
    }

    /**
     * Returns twelve AmortizationData entries built with the no-argument constructor; nothing else
     * is set on them.
     */
    public static Vector<AmortizationData> createSampleAmortization() {
        Vector<AmortizationData> v = new Vector<>();
        for (int i = 0; i < 12; i++) {
            AmortizationData entry = new AmortizationData();
            v.add(entry);
        }
        return v;
    }

    /**
     * The loop runs only for i = 0, so the vector always holds one fee, with id 0 and a random
     * payee, category and amount.
     */
    public static Vector<LoanFeesDomainModel> createSampleLoanFee() {
        Vector<LoanFeesDomainModel> loanFeeVector = new Vector<>();

        for (int i = 0; i < 1; i++) {
            LoanFeesDomainModel tax = new LoanFeesDomainModel(i);
            tax.setPayee(new PayeeDomainModel(i, false, MathUtil.nextRandomString(_dummyPayeeData)));

            tax.setCategory(new CategoryDomainModel(i, TransactionCategory.INVALID._testGetRandomType(), 1, MathUtil
                    .nextRandomString(_dummyCategoryData)));

            tax.setAmount(MathUtil.nextRandomDouble(-1000, 1000));

            loanFeeVector.add(tax);
        }

        return loanFeeVector;
    }

    /**
     * Name tables read by the random generators above. They are static fields, so they are set up
     * when the class is initialized, before any of its static methods can run, even though they
     * are declared after those methods.
     */
    static String[] _dummyPayeeData = { "Bay Bank", "Stop and Shop", "Wal-Mart", "Dunkin Donuts", "Romanos Pizza",
            "MBTA", "Verizon", "City of Boston", "Town of Marblehead" };
    static String[] _dummyCategoryData = { "Bills", "Auto", "Household", "Misc", "Uncategorized", "Utility", "Travel" };
    static String[] _dummySubCategoryData = { "Household", "Uncategorized", "Expense", "Income", "Transfer",
            "Food Expense" };
    static String[] _dummyAccountData = { "Bank of America", "Wells Fargo", "CitiBank", "Fidelity Investments",
            "Bay Bank", "Florida Power and Light (FPL)" };

    // For TEST purposes
    public static boolean persist(TransactionValueModel model) {
        // Nothing is stored; the model is only printed and the call always reports success.
        System.out.println("DB> Persisting " + model);
        return true;
    }
}
