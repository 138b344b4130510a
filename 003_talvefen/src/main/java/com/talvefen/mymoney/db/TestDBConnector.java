/*
 * Generates random test data: transactions, accounts, amortization entries and loan fees, and
 * fills the view's cached categories, payees, financial institutions, accounts, memorized objects
 * and tags, plus securities and portfolios. Random names come from MathUtil picking from the
 * static arrays at the end. initializeCachedData depends on its order: FIs are cached before
 * accounts reference them, and accounts with transactions are cached before memorized objects and
 * portfolios look them up by position or id.
 */
package com.talvefen.mymoney.db;

import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.db.cache.CachedFI;
import com.talvefen.mymoney.db.cache.CachedMemorizedObjects;
import com.talvefen.mymoney.db.cache.CachedPayees;
import com.talvefen.mymoney.db.cache.CachedTags;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.AmortizationData;
import com.talvefen.mymoney.shared.datatypes.DateFrequency;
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
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.util.ColorUtil;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * The purpose of this class is to generate dummy transaction objects for
 * testing purposes only.
 */
public class TestDBConnector {
	/**
	 * Next transaction id, shared by every call, so ids keep rising across all generated accounts
	 * starting from 1.
	 */
	static int counter = 1;

	/**
	 * Generate test transactions for use within swing gui testing.
	 * 
	 * @param accountId
	 * @return a populated {@link Vector} of {@link TransactionValueModel}
	 */
	public static Vector<TransactionValueModel> generateTestTransactions( long accountId ) {
		Vector<TransactionValueModel> checks = new Vector<TransactionValueModel>();
		TransactionValueModel check = null;

		boolean firstFutureCheckMarked = false;
		Date today = new Date();

		for (int i = 0; i < 10; i++) {
			// Offsets run from i-1, so dates go from yesterday (i=0) to eight days ahead (i=9).
			Date d = DateUtil.getRelativeDay( new Date(), i-1 );

			check = new TransactionValueModel( counter++, accountId );
			// Check numbers run 1000 through 1009.
			check.setCheckNumber(new Integer(1000 + i).toString());
			check.setDate( d );
			check.setTransactionState(TransactionState._testGetRandomState());
			check.setAmount(MathUtil.nextRandomDouble(-1000, 1000));
			check.setMemo("Transaction #" + i);
			check.setRecurring( false );
			check.setTransactionType(TransactionType._testGetRandomType());
			// Payee ids equal the loop index, so the same ids 0–9 recur in every account's
			// transactions.
			check.setPayee(new PayeeDomainModel(i,false, MathUtil.nextRandomString(_dummyPayeeData)));

			// this is a test category, random
			check.setCategory( new CategoryDomainModel( i, TransactionCategory.INVALID._testGetRandomType(), 1, MathUtil.nextRandomString( _dummyCategoryData ) ));

			// see if this is the first check dated in the future
			if ( !firstFutureCheckMarked ) {
				Date checkDate = check.getDate();
				int res = checkDate.compareTo( today );
				if ( res > 0 ) {
					// this is the first future date
					check.setFirstFutureCheck( true );
					firstFutureCheckMarked = true;
				}
			}

			checks.addElement( check );
		}

		// The second call is the one left in place, so the first transaction ends in the CLEARED
		// state.
		checks.get( 0 ).setTransactionState( TransactionState.ELECTRONIC );
		checks.get( 0 ).setTransactionState( TransactionState.CLEARED );
		return checks;
	}

	/**
	 * create a dummy account with contents
	 * 
	 * @param id
	 * @param view
	 * @return a test/dummy one populated {@link AccountValueModel}
	 */
	public static AccountValueModel getDummyAccount( Long id, MoneyView view ) {
		// Delegates with transaction detail included, so the account gets ten generated
		// transactions.
		return getDummyAccount( id,true, view );
	}

	/**
	 * create a dummy account with contents
	 * 
	 * @param id
	 * @param includeTxnDetail
	 * @param view
	 * @return a test/dummy one populated {@link AccountValueModel}
	 */
	public static AccountValueModel getDummyAccount( Long id, boolean includeTxnDetail, MoneyView view ) {
		String name = MathUtil.nextRandomString( _dummyAccountData );
		System.out.println( "Adding [" + name + "]" );
		AccountValueModel avm = new AccountValueModel( id, name, AccountCategory._testGetRandomType(), view );
		// Each flag comes from a random int below 2, converted to a boolean by StringUtils.
		avm.setClosed( StringUtils.parseBoolean( MathUtil.nextRandomInt( 2 ) ) );
		avm.setFavorite( StringUtils.parseBoolean( MathUtil.nextRandomInt( 2 ) ) );
		avm.setOnline( StringUtils.parseBoolean( MathUtil.nextRandomInt( 2 ) ) );

		if (includeTxnDetail) {
			// The transactions carry this account's id and take fresh ids from the shared counter.
			avm.setTransactions(TestDBConnector.generateTestTransactions( avm.getId() ));
		}

		// set locale
		Locale randomLocale = Locale.getAvailableLocales()[MathUtil.nextRandomInt( 100 )];
		avm.setAccountLocale(randomLocale);
		
		// Balances are recomputed only after the transactions and locale are in place.
		avm.recalculateBalances();
		return avm;
	}



	/**
	 * Sets up the initial testing data in the caches of the running view
	 * @throws SQLException
	 */
	public static void initializeCachedData() throws SQLException {
		// Targets the Swing view's singleInstance.
		initializeCachedData(SwingMoneyView.singleInstance);
	}

	/**
	 *  This function will set up initial testing data for JUnit 
	 * 
	 * @param view
	 * @throws SQLException
	 */
	public static void initializeCachedData(MoneyView view) throws SQLException {
		CachedCategories cc = CachedCategories.getInstance(view);
		// Each pass adds a top-level category with id i and a subcategory with id i+10000. The
		// second argument of the subcategory constructor is its parent id, as with 901 under 900
		// below, picked at random.
		for (int i = 0; i < 10; i++) {
			cc.add(new CategoryDomainModel( i,TransactionCategory.INVALID._testGetRandomType(), 1, MathUtil.nextRandomString( _dummyCategoryData ) ));
			cc.add(new CategoryDomainModel( i + 10000,MathUtil.nextRandomInt( 10 ), MathUtil.nextRandomString( _dummySubCategoryData ) ));
		}

		// Fixed ids 900–903 form two parent/child pairs whose names are localized with English
		// fallbacks.
		cc.add(new CategoryDomainModel( 900L, TransactionCategory.EXPENSE, 1, I18n.getString( "data.category.bankcharges", "Bank Charges" ) ));
		cc.add(new CategoryDomainModel( 901L, 900L, I18n.getString( "data.category.bankfees", "Banking Fees" ) ));
		cc.add(new CategoryDomainModel( 902L, TransactionCategory.INCOME, 1, I18n.getString( "data.category.investmentincome", "Investment Income" ) ));
		cc.add(new CategoryDomainModel( 903L, 902L, I18n.getString( "data.category.interest", "Interest" ) ) );

		// internal categories
		cc.add(new CategoryDomainModel( 904L, TransactionCategory.INCOME, 0, TransactionCategory.INCOME.getText() ));
		cc.add(new CategoryDomainModel( 905L, TransactionCategory.EXPENSE, 0, TransactionCategory.EXPENSE.getText() ));
		cc.add(new CategoryDomainModel( 906L, TransactionCategory.SPECIAL, 0, TransactionCategory.SPECIAL.getText() ));
		// Resorted once after the bulk adds rather than after each add.
		cc.resort();

		CachedPayees cp = CachedPayees.getInstance(view);
		for (int i = 0; i < 50; i++ ) {
			cp.add(new PayeeDomainModel(
					i,
					MathUtil.nextRandomInt( 10 ) % 2 == 0 ? true : false,
					MathUtil.nextRandomString(_dummyPayeeData)));
		}

		cp.resort();

		CachedFI cf = CachedFI.getInstance(view);
		for (int i = 0; i < 10; i++) {
			FIDomainModel fi = new FIDomainModel(
					i,
					StringUtils.parseBoolean(MathUtil.nextRandomInt(2)),
					MathUtil.nextRandomString(_dummyAccountData) );
			// The online connectivity type is mapped from a random int below 4.
			fi.setOnlineType( OnlineConnectivityType.map(MathUtil.nextRandomInt(4)));
			cf.add(fi);
		}
		cf.resort();

		CachedAccounts ca = CachedAccounts.getInstance(view);
		for (int i = 0; i < 10; i++) {
			AccountValueModel avm = getDummyAccount( new Long(i), view );
			// Picks a cached FI by random index below 10, which relies on the ten FIs added above.
			avm.setHeldAt(cf.get(MathUtil.nextRandomInt(10)));

			// Accounts 5, 6 and 7 get fixed account numbers and types, replacing the random
			// account data for those ids.
			if ( i == 5 ) {
				avm.setAccountNumber("402154272");
				avm.setType( AccountTypeEnum.CHECKING);
			}
			if ( i == 6 ) {
				avm.setAccountNumber("371276514951000");
				avm.setType( AccountTypeEnum.CREDITCARD );
			}
			if ( i == 7 ) {
				avm.setAccountNumber("371552297841000");
				avm.setType( AccountTypeEnum.CREDITCARD );
			}

			ca.add(avm);
		}

		ca.resort();

		// rebuild the transfer category after all other categories are loaded
		CategoryDAO catDAO = new CategoryDAO( view );
		cc.add( catDAO.createTransferCategory() );
		catDAO.rebuildTransferSubCategories( view );

		// make sure the first two accounts are open
		ca.getCachedData().get( 0 ).setClosed( false );
		ca.getCachedData().get( 1 ).setClosed( false );

		// set up some memorized objects
		CachedMemorizedObjects cm = CachedMemorizedObjects.getInstance(view);
		cm.add(new MemorizedObjectDomainModel( 1L, ca.getCachedData().get( 0 ).getTransactions().get( 0 ).getId(), "1- Memorized Transaction 1" ));
		cm.add(new MemorizedObjectDomainModel( 2L, ca.getCachedData().get( 0 ).getTransactions().get( 1 ).getId(), "2- Memorized Transaction 2" ));
		cm.add(new MemorizedObjectDomainModel( 3L, ca.getCachedData().get( 1 ).getTransactions().get( 0 ).getId(), "3- Memorized Transaction 3" ));
		cm.add(new MemorizedObjectDomainModel( 4L, ca.getCachedData().get( 1 ).getTransactions().get( 1 ).getId(), "4- Memorized Transaction 4" ));

		// define a memorized object that is a series
		long memorizedId = CachedAccounts.getInstance(view).get(1L).getTransactions().get( 2 ).getId();
		MemorizedObjectDomainModel m1 = new MemorizedObjectDomainModel( 5L, memorizedId, "Some Transaction - two weekly" );
		m1.setSeriesFrequency( DateFrequency.TWOWEEKLY );

		try {
			// On a ParseException the start date is left unset, and refreshDateStatus still runs
			// afterwards.
			m1.setSeriesStartPaymentDate( DateUtil.convertFromExcelString( "20080501" ) );
		}
		catch ( ParseException e ) {
		}

		m1.refreshDateStatus();
		cm.add(m1);

		MemorizedObjectDomainModel m2 = new MemorizedObjectDomainModel( 6L, CachedAccounts.getInstance(view).get(1L).getTransactions().get( 3 ).getId(), "Some Transaction" );
		m2.setSeriesFrequency( DateFrequency.BIMONTHLY );

		try {
			m2.setSeriesStartPaymentDate( DateUtil.convertFromExcelString( "20080501" ) );
		}
		catch ( ParseException e ) {
		}

		m2.refreshDateStatus();
		cm.add(m2);

		// load some tags
		CachedTags ct = CachedTags.getInstance(view);
		ct.add(new TagDomainModel( 1L, "Personal", ColorUtil.ONENOTE_COLOR_GOLD, 1 ));
		ct.add(new TagDomainModel( 2L, "Business", ColorUtil.ONENOTE_COLOR_CYAN, 2 ));
		ct.add(new TagDomainModel( 3L, "Other", ColorUtil.ONENOTE_COLOR_PINK, 3 ));

		// a tag without a color
		ct.add(new TagDomainModel( 4L, "OtherOther", null, -1 ));


		// Each security is an anonymous subclass whose instance initializer sets the name and
		// ticker.
		final SecurityValueModel goog = new SecurityValueModel(view,1L) {{
			this.setName( "Google" );
			this.setTicker( "GOOG" );
		}};


		SecurityValueModel msft = new SecurityValueModel(view,2L) {{
			this.setName( "Microsoft" );
			this.setTicker( "MSFT" );
		}};


		SecurityValueModel apl = new SecurityValueModel(view,3L) {{
			this.setName( "Apple, Inc" );
			this.setTicker( "APPL" );
		}};


		SecurityValueModel sun = new SecurityValueModel(view,4L) {{
			this.setName( "Sun Microsystems" );
			this.setTicker( "JAVA" );
		}};


		// The portfolio's parent is account id 8, which the loop of ids 0–9 above supplies, and
		// the account is then given the portfolio in turn.
		final PortfolioValueModel pvm1 = new PortfolioValueModel(5L) {{
			this.setName( "Portfolio1" );
			this.setComments( "Some comments" );
			this.setParentAccount( ca.get( 8L ) );
		}};


		// Each position refers back to its portfolio and to one of the securities above.
		pvm1.addPosition(new PositionValueModel(pvm1, 1L, goog));
		pvm1.addPosition(new PositionValueModel(pvm1, 2L, msft));

		ca.get( 8L ).addPortfolio( pvm1 );

		PortfolioValueModel pvm2 = new PortfolioValueModel(6L) {{
			this.setName( "Another Tech Portfolio" );
			this.setParentAccount( ca.get( 9L ) );
		}};


		pvm2.addPosition(new PositionValueModel(pvm2, 3L, apl));
		pvm2.addPosition(new PositionValueModel(pvm2, 4L, sun));

		ca.get( 9L ).addPortfolio( pvm2 );
	}

	/**
	 * Creates and returns a populated {@link Vector} of {@link AmortizationData} entries
	 * @return a populated {@link java.util.Vector} of {@link AmortizationData}
	 */
	public static Vector<AmortizationData> createSampleAmortization() {
		// Twelve default AmortizationData entries are created with no fields set.
		Vector<AmortizationData> v = new Vector<AmortizationData>();
		AmortizationData entry;

		for ( int i = 0; i < 12; i++ ) {
			entry = new AmortizationData();
			v.add( entry );
		}

		return v;
	}

	//  This method builds a simple one line loan fee item
 	public static Vector<LoanFeesDomainModel> createSampleLoanFee() {
 		Vector<LoanFeesDomainModel> loanFeeVector = new Vector<LoanFeesDomainModel>();
 		LoanFeesDomainModel tax;

 		// The loop runs once, so the result holds a single fee with id 0 and a random payee,
 		// category and amount.
 		for ( int i = 0; i < 1; i++ ) {
 			tax = new LoanFeesDomainModel(i);

			tax.setPayee(new PayeeDomainModel(i,false, MathUtil.nextRandomString(_dummyPayeeData)));

 			// this is a test category, random
 			tax.setCategory( new CategoryDomainModel( i, TransactionCategory.INVALID._testGetRandomType(), 1, MathUtil.nextRandomString( _dummyCategoryData ) ));
 			tax.setAmount(MathUtil.nextRandomDouble(-1000, 1000));
 			loanFeeVector.add( tax );
 		}


 		return loanFeeVector;
 	}

	/**
	 * Name pools for the random picks above; the same strings can repeat across generated entries.
	 */
	static String[] _dummyPayeeData = new String[] { "Bay Bank", "Stop and Shop", "Wal-Mart", "Dunkin Donuts", "Romanos Pizza", "MBTA", "Verizon", "City of Boston", "Town of Marblehead" };
	static String[] _dummyCategoryData = new String[] { "Bills" , "Auto", "Household", "Misc", "Uncategorized", "Utility", "Travel" };
	static String[] _dummySubCategoryData = new String[] { "Household" , "Uncategorized", "Expense", "Income", "Transfer", "Food Expense" };
	static String[] _dummyAccountData = new String[] { "Bank of America", "Wells Fargo", "CitiBank", "Fidelity Investments", "Bay Bank", "Florida Power and Light (FPL)" };

	/**
	 * stub for persisting to db; only prints the model
	 * @param model
	 * @return always true
	 */
	public static boolean persist(TransactionValueModel model){		 
		// Only prints the model; nothing is written to a database.
		System.out.println("DB> Persisting " + model );
		return true;
	}
}
