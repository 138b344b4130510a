/*
 * Reads and writes securities in the MMY_SECURITY table and keeps the shared securities cache and
 * the cached account positions in step with the database. Each DAO instance works on the one
 * security held in its field. persist chooses insert or update by id, refreshes the cache entry,
 * and can optionally merge payee names and repoint cached positions. loadAll rebuilds the whole
 * cache from the table and attaches each security's quotes. Deleting happens only when no position
 * row still references the security, and merging moves quotes and positions to a destination
 * security before the source is deleted.
 */
package com.talvefen.invest.shared.datatypes.domain.dao;

import com.talvefen.invest.dataserver.MTHTickerServer;
import com.talvefen.invest.shared.datatypes.InvestmentBondCallType;
import com.talvefen.invest.shared.datatypes.InvestmentBondCouponType;
import com.talvefen.invest.shared.datatypes.InvestmentBondType;
import com.talvefen.invest.shared.datatypes.InvestmentOptionType;
import com.talvefen.invest.shared.datatypes.MutualFundType;
import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.invest.shared.datatypes.StockType;
import com.talvefen.invest.shared.datatypes.domain.QuoteDomainModel;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.visitor.SecurityVisitor;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedSecurities;
import com.talvefen.mymoney.shared.datatypes.DateFrequency;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.dao.IdentifiableDAO;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.interfaces.IBaseDAO;
import com.talvefen.mymoney.shared.interfaces.IFindable;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.util.ColorUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Currency;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Most instance methods act on the security field, so setSecurity or the two-argument constructor
 * must supply it before calling persist, delete or the quote methods. persist throws SQLException
 * when it is null, while delete and persistSecurityQuotes return quietly.
 */
public class SecurityDAO extends IdentifiableDAO implements IBaseDAO, IFindable
{
	/**
	 * The security this DAO reads and writes. insert and update change it in place, for example by
	 * setting its generated id, and return the same object.
	 */
	SecurityValueModel security;
	
	/**
	 * Shared cache for this view, fetched in the constructor. findById and findByName read only
	 * from it, and persist, delete and loadAll write to it.
	 */
	CachedSecurities cs;
	QuoteDAO quoteDAO;
	PayeeDAO payeeDAO;
	
	/**
	 * Runs on the security just before each insert and update, so the stored values reflect its
	 * latest classification.
	 */
	SecurityVisitor visitor = new SecurityVisitor();

	
	/**
	 * Column names keyed by position, starting at 0 for ID. The keys line up with the result-set
	 * positions that loadAll reads, shifted by one: key 3 is SNAME, which loadAll reads as column
	 * 4.
	 */
	static String TABLENAME = "MMY_SECURITY";
	static Hashtable<Integer,String> columns = new Hashtable<Integer,String>(); // static is ok here. this is a filler
	
	public SecurityDAO(MoneyView moneyView)
	{
		super(moneyView); 
		// Every constructor call refills the shared static map with the same keys and names, so
		// repeated construction only overwrites identical entries.
		columns.put(0,"ID");
		columns.put(1,"CDATE");
		columns.put(2,"MDATE");
		columns.put(3,"SNAME");
		columns.put(4,"SYNONYMS");
		columns.put(5,"COMMENTS");
		columns.put(6,"CATEGORY");
		columns.put(7,"FAVORITE");
		columns.put(8,"TAXP");
		columns.put(9,"TAXB");
		columns.put(10,"TAXVAT");
		columns.put(11,"SLOCALE");
		columns.put(12,"BGCOLOR");
		columns.put(13,"FGCOLOR");
		columns.put(14,"TICKER");
		columns.put(15,"CUSIP");
		columns.put(16,"SEDOL");
		columns.put(17,"RIC");
		columns.put(18,"OPTIONSTICKER");
		columns.put(19,"BBID");
		columns.put(20,"VALOREN");
		columns.put(21,"WPK");
		columns.put(22,"STOCKEXCHANGE");
		columns.put(23,"CURRENCY");
		columns.put(24,"ORIGCURRENCY");		
		columns.put(25,"MARKETSECTOR");
		columns.put(26,"FIID");
		columns.put(27,"RATING");		
		columns.put(28,"OPTIONTYPE");		
		columns.put(29,"OPTIONSTIKEPRICE");
		columns.put(30,"OPTIONEXPIRATIONDATE");
		columns.put(31,"OPTIONSHARESPERCONTRACT");		
		columns.put(32,"MUTUALFUNDTYPE");
		columns.put(33,"STOCKTYPE");		
		columns.put(34,"YIELD");
		columns.put(35,"BONDTYPE");
		columns.put(36,"BONDCOUPONTYPE");
		columns.put(37,"BONDCALLTYPE");
		columns.put(38,"BONDCOUPONFREQUENCY");
		
		columns.put(39,"BONDPARVALUE");
		columns.put(40,"BONDCOUPONRATE");
		columns.put(41,"BONDCALLPRICE");
		columns.put(42,"BONDYIELDTOCALL");
		columns.put(43,"BONDYIELDTOMATURITY");
		
		columns.put(44,"BONDCOUPONMATURITYDATE");
		columns.put(45,"BONDNEXTCALLDATE");
		columns.put(46,"BONDMATURITYDATE");
		
		columns.put(47,"QUANTITY");
		columns.put(48,"CHANGE");
		columns.put(49,"GAIN");
		columns.put(50,"LASTPRICE");
		columns.put(51,"MARKETVALUE");
		columns.put(52,"RESOLVED");
		columns.put(53,"QUOTENORMALIZERFACTOR");
		columns.put(54,"DATASOURCEID");
		// The cache comes from getInstance for this view, while the quote and payee DAOs are
		// created fresh for each SecurityDAO.
		cs = CachedSecurities.getInstance(moneyView);
		quoteDAO = new QuoteDAO(moneyView);
		payeeDAO = new PayeeDAO(moneyView);
	}
	
	
	/**
	 * Convenience constructor for acting on one security, as mergeSecurities does for both its
	 * source and its destination.
	 */
	public SecurityDAO(MoneyView moneyView, SecurityValueModel security)
	{
		this(moneyView); 
		this.security = security;
	}
	
	public String getTableName()
	{
		return TABLENAME;
	}
	public Hashtable<Integer,String> getTableColumns()
	{
		return columns;
	}
	
	/**
	 * Writes the security and refreshes its cache entry, but skips the payee merge and the cached
	 * position update. Call persist(true) when the name may have changed.
	 */
	public IdentifierType persist() throws SQLException
	{
		return persist(false);
	}

	/**
	 * Saves every quote attached to the security. A security that is not yet valid is persisted
	 * first, with dependencies, so it exists in the database before its quotes are saved against
	 * it.
	 */
	public void persistSecurityQuotes() throws SQLException
	{
		if(security == null)
			return;

		if(!security.isValid())
			security = (SecurityValueModel)persist(true);

			// Iterates over a copy, so updateQuote can change the security's live quote list while
			// the loop runs.
			for(QuoteDomainModel qdm:((Vector<QuoteDomainModel>)security.getQuotes().clone()))
			{
				qdm.setSecurity(security);
				quoteDAO.setQuote(qdm);
				quoteDAO.setImportSettings(getImportSettings());
				// Each quote is saved and the returned object is written back into the security.
				// The single recalcAndResort after the loop then works over all the saved quotes
				// at once.
				qdm = quoteDAO.persist(true);
				security.updateQuote(qdm,false);
			}
			security.recalcAndResort();
			// Re-totals the cached positions and portfolios that hold this security, now that its
			// quote values have changed.
			recalculatePositionsTotal();
		
	}

	/**
	 * Persists with dependencies, then asks the ticker server to update the security. Only when
	 * that call returns true are the cached positions and the cache entry refreshed a second time.
	 */
	public IdentifierType persistAndLoadLatestQuotes() throws SQLException
	{
		persist(true);
		if(MTHTickerServer.updateSecurity(moneyView, security))
			updateCachedDependencies(moneyView, security,security);
		return security;
	}

	/**
	 * Uses update only when the id is set and a row with that id exists. An id of -1, or an id
	 * with no row behind it, goes to insert, which assigns a new generated id.
	 */
	public IdentifierType persist(boolean updateDependencies) throws SQLException
	{
		if(!moneyView.getDBView().isDBOpened())
		{
			throw new DatabaseClosedException(); 
		}
	
		if(security == null)
		{
			throw new SQLException(I18n.getString("error.internalerror","Internal Error"));
		}
	
		// The previous name is read and then cleared before saving. This means only the first
		// persist after a rename can trigger the payee merge below, because later calls see null.
		String previousName = security.getPreviousName();
		security.setPreviousName(null);

		security.setDirty(false);
	
		if(security.getId()==-1)
		{
			insert();
		}
		else if(recordExistsById(security.getId()))
		{
			update();
		}		
		else
		{
			insert();
		}
		
		// Loads the data source contract for the saved security, the same step loadAll performs
		// for each row it reads.
		security.loadDataSourceContract();
		
		// regardless of whether insert or update is called, we need to make sure that
		// the cached securities revision is updated.
		if(findById(security.getId())==null)
		{
			// A security that is not yet cached is added. An existing entry with the same id is
			// replaced, so the cache holds this instance.
			cs.add(security);
		}
		else
		{
			cs.set(security);
		}
		
		if(updateDependencies)
		{
			// this is the first time persist is being called for a security that 
			// originally had a different name. it is this case where we need to
			// update all of the references, otherwise nothing changes.
			if(StringUtils.isValid(previousName) && !security.getName().equals(previousName))
			{
				// Moves payee references from the old name to this security. A blank previous
				// name, or one equal to the current name, skips this step.
				payeeDAO.mergeSecurityPayees(previousName,security);
			}
			
			// also update cached portfolio positions
			updateCachedDependencies(moneyView, security, security);		

		}
		return security;
			
	}

	/**
	 * Binds 52 parameters in the order of the column list, lets the database set CDATE and MDATE,
	 * commits, and stores the generated key as the security's id. Adding or removing a column
	 * means renumbering every later parameter and changing the placeholder count to match.
	 */
	public SecurityValueModel insert() throws SQLException
	{
		if(!moneyView.getDBView().isDBOpened())
		{
			throw new DatabaseClosedException(); 
		}
	    LoggableStatement ps = null;

	    try
	    {
		    String stmnt = "INSERT INTO "+getTableName();
			stmnt += " (SNAME,SYNONYMS,COMMENTS,CATEGORY,FAVORITE,TAXP,TAXB,TAXVAT,SLOCALE,BGCOLOR,FGCOLOR,TICKER,CUSIP,SEDOL,RIC,OPTIONSTICKER,BBID,VALOREN,WPK,STOCKEXCHANGE,CURRENCY,ORIGCURRENCY,MARKETSECTOR,FIID,RATING,OPTIONTYPE,OPTIONSTIKEPRICE,OPTIONEXPIRATIONDATE,OPTIONSHARESPERCONTRACT,MUTUALFUNDTYPE,STOCKTYPE,YIELD,BONDTYPE,BONDCOUPONTYPE,BONDCALLTYPE,BONDCOUPONFREQUENCY,BONDPARVALUE,BONDCOUPONRATE,BONDCALLPRICE,BONDYIELDTOCALL,BONDYIELDTOMATURITY,BONDCOUPONMATURITYDATE,BONDNEXTCALLDATE,BONDMATURITYDATE,QUANTITY,CHANGE,GAIN,LASTPRICE,MARKETVALUE,RESOLVED,QUOTENORMALIZERFACTOR,DATASOURCEID,CDATE,MDATE)";
		    stmnt += " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";
	
		    // RETURN_GENERATED_KEYS is needed so that getGeneratedKeys below can return the
		    // auto-increment id.
		    ps = new LoggableStatement(this.moneyView,stmnt,Statement.RETURN_GENERATED_KEYS);
	
			visitor.visit(moneyView, security); // reclassify security before persisting
			
			ps.setString(1,security.getName());
			ps.setString(2,security.getSynonyms());
			ps.setString(3,security.getComments());
			// The category is stored as its int state, which loadAll turns back into a category
			// with SecurityCategory.map.
			ps.setInt(4,security.getCategory().getState());	
			// Booleans are stored as strings by convertBooleanToYN, and loadAll reads them back
			// with StringUtils.parseBoolean.
			ps.setString(5,StringUtils.convertBooleanToYN(security.isFavorite()));
			ps.setString(6,StringUtils.convertBooleanToYN(security.isTaxP()));
			ps.setString(7,StringUtils.convertBooleanToYN(security.isTaxB()));
			ps.setString(8,StringUtils.convertBooleanToYN(security.isTaxVAT()));
			// The locale is stored as its toString form, and loadAll rebuilds it through
			// LocaleItem.
			ps.setString(9,security.getLocale().toString());
			// Colors, currencies, enums and dates are bound through SQLUtil helpers. loadAll reads
			// them back with ColorUtil.fromRGBString, Currency.getInstance, each type's map method
			// and SQLUtil.toJavaDate.
			SQLUtil.safeColorSet(ps,10,security.getBackgroundColor());
			SQLUtil.safeColorSet(ps,11,security.getForegroundColor());
			ps.setString(12,security.getTicker());
			ps.setString(13,security.getCUSIP());
			ps.setString(14,security.getSEDOL());
			ps.setString(15,security.getRIC());
			ps.setString(16,security.getOptionsTicker());
			ps.setString(17,security.getBBID());
			ps.setString(18,security.getVALOREN());
			ps.setString(19,security.getWPK());
			ps.setString(20,security.getStockExchange());
			SQLUtil.safeCurrencySet(ps,21,security.getCurrency());
			SQLUtil.safeCurrencySet(ps,22,security.getOrigCurrency());
			ps.setString(23,security.getMarketSector());
			ps.setString(24,security.getFIID());
			ps.setString(25,security.getRating());
						
			SQLUtil.safePersistEnumSet(ps,26,security.getOptionType());	
	
			ps.setDouble(27,security.getOptionStikePrice());
			SQLUtil.safeDateSet(ps,28,security.getOptionExpirationDate());	
			ps.setDouble(29,security.getOptionSharesPerContract());
	
			SQLUtil.safePersistEnumSet(ps,30,security.getMutualFundType());
			SQLUtil.safePersistEnumSet(ps,31,security.getStockType());
	
			ps.setDouble(32,security.getYield());
	
			SQLUtil.safePersistEnumSet(ps,33,security.getBondType());
			SQLUtil.safePersistEnumSet(ps,34,security.getBondCouponType());
			SQLUtil.safePersistEnumSet(ps,35,security.getBondCallType());
			SQLUtil.safePersistEnumSet(ps,36,security.getBondCouponFrequency());
							
			ps.setDouble(37,security.getBondParValue());
			ps.setDouble(38,security.getBondCouponRate());
			ps.setDouble(39,security.getBondCallPrice());
			ps.setDouble(40,security.getBondYieldToCall());;
			ps.setDouble(41,security.getBondYieldToMaturity());
	
			SQLUtil.safeDateSet(ps,42,security.getBondCouponMaturityDate());
			SQLUtil.safeDateSet(ps,43,security.getBondNextCallDate());
			SQLUtil.safeDateSet(ps,44,security.getBondMaturityDate());
	
			ps.setDouble(45,security.getQuantity());
			ps.setDouble(46,security.getChange());
			ps.setDouble(47,security.getGain());
			ps.setDouble(48,security.getLastPrice());
			ps.setDouble(49,security.getMarketValue());
	
			ps.setString(50,StringUtils.convertBooleanToYN(security.isResolved()));
			ps.setInt(51,security.getQuoteNormalizerFactor());
			ps.setInt(52,security.getDataContractId());

		    // make the insert and grab the key.
		    int rowsInserted = ps.executeUpdate();
	
		    // The commit happens before the row count is checked, so it runs even when the count
		    // turns out not to be 1.
		    moneyView.getDBView().getConnection().commit();
						
	    	if(rowsInserted!=1)
	    	{
	    		throw new SQLException(I18n.getString("error.unabletosave","Unable to save data"));
	    	}
	
	    	// The value stays -1 when the driver returns no key row. That case is treated as a
	    	// failed save even though one row was inserted.
	    	long id = -1;
	    	    	
	    	ResultSet rs = ps.getGeneratedKeys();
	    	if(rs!=null && rs.next())
	    	{
	           id = rs.getLong(1);
	    	}
	    	if(id==-1)
	    	{
	    		throw new SQLException(I18n.getString("error.unabletosave","Unable to save data"));
	    	}
	    	security.setId(id); // remember the newly created id from auto increment
		}
	    catch(SQLException e)
	    {
	    	// SQL errors go through the inherited rethrowException, and any other throwable
	    	// propagates unchanged.
	    	rethrowException(e);
	    }
	    catch(Throwable e)
	    {
	    	throw e; //rethrow
	    }
	    
	    return security;
	}
	
	/**
	 * Binds the same 52 parameters as insert, with the id as parameter 53 in the WHERE clause.
	 * CDATE is left as it is and MDATE is set by the database. After the commit, the update must
	 * have changed exactly one row, or an SQLException is thrown.
	 */
	public SecurityValueModel update() throws SQLException
	{
		if(!moneyView.getDBView().isDBOpened())
		{
			throw new DatabaseClosedException(); 
		}
	    LoggableStatement ps = null;

	    try
	    {
		    String stmnt = "UPDATE "+getTableName();
			stmnt += " SET SNAME=?,SYNONYMS=?,COMMENTS=?,CATEGORY=?,FAVORITE=?,TAXP=?,TAXB=?,TAXVAT=?,SLOCALE=?,BGCOLOR=?,FGCOLOR=?,TICKER=?,CUSIP=?,SEDOL=?,RIC=?,OPTIONSTICKER=?,BBID=?,VALOREN=?,WPK=?,STOCKEXCHANGE=?,CURRENCY=?,ORIGCURRENCY=?,MARKETSECTOR=?,FIID=?,RATING=?,OPTIONTYPE=?,OPTIONSTIKEPRICE=?,OPTIONEXPIRATIONDATE=?,OPTIONSHARESPERCONTRACT=?,MUTUALFUNDTYPE=?,STOCKTYPE=?,YIELD=?,BONDTYPE=?,BONDCOUPONTYPE=?,BONDCALLTYPE=?,BONDCOUPONFREQUENCY=?,BONDPARVALUE=?,BONDCOUPONRATE=?,BONDCALLPRICE=?,BONDYIELDTOCALL=?,BONDYIELDTOMATURITY=?,BONDCOUPONMATURITYDATE=?,BONDNEXTCALLDATE=?,BONDMATURITYDATE=?,QUANTITY=?,CHANGE=?,GAIN=?,LASTPRICE=?,MARKETVALUE=?,RESOLVED=?,QUOTENORMALIZERFACTOR=?,DATASOURCEID=?,MDATE=CURRENT_TIMESTAMP";
			stmnt += " WHERE id=?";
			
		    ps = new LoggableStatement(moneyView, stmnt);
	
			visitor.visit(moneyView, security); // reclassify security before persisting
			ps.setString(1,security.getName());
			ps.setString(2,security.getSynonyms());
			ps.setString(3,security.getComments());
			ps.setInt(4,security.getCategory().getState());	
			ps.setString(5,StringUtils.convertBooleanToYN(security.isFavorite()));
			ps.setString(6,StringUtils.convertBooleanToYN(security.isTaxP()));
			ps.setString(7,StringUtils.convertBooleanToYN(security.isTaxB()));
			ps.setString(8,StringUtils.convertBooleanToYN(security.isTaxVAT()));
			ps.setString(9,security.getLocale().toString());
			SQLUtil.safeColorSet(ps,10,security.getBackgroundColor());
			SQLUtil.safeColorSet(ps,11,security.getForegroundColor());
			ps.setString(12,security.getTicker());
			ps.setString(13,security.getCUSIP());
			ps.setString(14,security.getSEDOL());
			ps.setString(15,security.getRIC());
			ps.setString(16,security.getOptionsTicker());
			ps.setString(17,security.getBBID());
			ps.setString(18,security.getVALOREN());
			ps.setString(19,security.getWPK());
			ps.setString(20,security.getStockExchange());
			SQLUtil.safeCurrencySet(ps,21,security.getCurrency());
			SQLUtil.safeCurrencySet(ps,22,security.getOrigCurrency());
			ps.setString(23,security.getMarketSector());
			ps.setString(24,security.getFIID());
			ps.setString(25,security.getRating());
	
			SQLUtil.safePersistEnumSet(ps,26,security.getOptionType());
			
			ps.setDouble(27,security.getOptionStikePrice());
			SQLUtil.safeDateSet(ps,28,security.getOptionExpirationDate());	
			ps.setDouble(29,security.getOptionSharesPerContract()); 
	
			SQLUtil.safePersistEnumSet(ps,30,security.getMutualFundType());	
			SQLUtil.safePersistEnumSet(ps,31,security.getStockType());	
			
			ps.setDouble(32,security.getYield());
	
			SQLUtil.safePersistEnumSet(ps,33,security.getBondType());	
			SQLUtil.safePersistEnumSet(ps,34,security.getBondCouponType());
			SQLUtil.safePersistEnumSet(ps,35,security.getBondCallType());
			SQLUtil.safePersistEnumSet(ps,36,security.getBondCouponFrequency());
							
			ps.setDouble(37,security.getBondParValue());
			ps.setDouble(38,security.getBondCouponRate());
			ps.setDouble(39,security.getBondCallPrice());
			ps.setDouble(40,security.getBondYieldToCall());;
			ps.setDouble(41,security.getBondYieldToMaturity());
	
			SQLUtil.safeDateSet(ps,42,security.getBondCouponMaturityDate());
			SQLUtil.safeDateSet(ps,43,security.getBondNextCallDate());
			SQLUtil.safeDateSet(ps,44,security.getBondMaturityDate());
	
			ps.setDouble(45,security.getQuantity());
			ps.setDouble(46,security.getChange());
			ps.setDouble(47,security.getGain());
			ps.setDouble(48,security.getLastPrice());
			ps.setDouble(49,security.getMarketValue());
	
			ps.setString(50,StringUtils.convertBooleanToYN(security.isResolved()));
			ps.setInt(51,security.getQuoteNormalizerFactor());
			ps.setInt(52,security.getDataContractId());
			ps.setLong(53,security.getId());
		    long rowsUpdated = ps.executeUpdate();

		    moneyView.getDBView().getConnection().commit();
	
		   	if(rowsUpdated!=1)
	    	{
	    		throw new SQLException(I18n.getString("error.unabletosave","Unable to save data"));
	    	}
		}
 	 	catch(SQLException e)
	    {
 	 		rethrowException(e);
	    }
 	 	catch(Throwable e)
	    {
	    	throw e; //rethrow
	    }
	   
	    return security;
	}
		
	/**
	 * Rebuilds the securities cache from every row of the table. The cache is cleared only after a
	 * non-null result set is obtained, so a null result leaves the old cache in place. Each row is
	 * read by position, and the security is cached only after its quotes are loaded and sorted by
	 * day and its ticker values are recalculated.
	 */
	public void loadAll() throws SQLException
	{
		if(!moneyView.getDBView().isDBOpened())
		{
			throw new DatabaseClosedException(); 
		}
		
		ResultSet rs = null;
		LoggableStatement ls = null;

		try
		{
			rs = loadAllRecords(false);

			if(rs != null)
		    {
				cs.clear(); // clear cache before loading data into it
					
		    	while (rs.next())
			    {
		    		SecurityValueModel svm = new SecurityValueModel(moneyView,rs.getLong(1));
		 
		    		svm.setCreatedDate(rs.getDate(2));
		    		svm.setModifiedDate(rs.getDate(3));
		    		
		    		svm.setName(StringUtils.makeSafeString(rs.getString(4)));
		    		svm.setSynonyms( StringUtils.makeSafeString(rs.getString(5)));
		    		
		    		svm.setComments(StringUtils.makeSafeString(rs.getString(6)));
		    		svm.setCategory(SecurityCategory.map(rs.getInt(7)));
		    		
		    		svm.setFavorite(StringUtils.parseBoolean(rs.getString(8)));
		    		svm.setTaxP(StringUtils.parseBoolean(rs.getString(9)));
		    		svm.setTaxB(StringUtils.parseBoolean(rs.getString(10)));
		    		svm.setTaxVAT(StringUtils.parseBoolean(rs.getString(11)));
		    		svm.setLocale(new LocaleItem(StringUtils.makeSafeString(rs.getString(12))).getLocale());
		    		
		    		svm.setBackgroundColor(ColorUtil.fromRGBString(rs.getString(13)));
		    		svm.setForegroundColor(ColorUtil.fromRGBString(rs.getString(14)));
		    		
		    		svm.setTicker(StringUtils.makeSafeString(rs.getString(15)));
		    		svm.setCUSIP(StringUtils.makeSafeString(rs.getString(16)));
		    		svm.setSEDOL(StringUtils.makeSafeString(rs.getString(17)));
		    		svm.setRIC(StringUtils.makeSafeString(rs.getString(18)));
		    		svm.setOptionsTicker(StringUtils.makeSafeString(rs.getString(19)));
		    		svm.setBBID(StringUtils.makeSafeString(rs.getString(20)));
		    		svm.setVALOREN(StringUtils.makeSafeString(rs.getString(21)));
		    		svm.setWPK(StringUtils.makeSafeString(rs.getString(22)));
		    		svm.setStockExchange(StringUtils.makeSafeString(rs.getString(23)));
		    		// A blank currency falls back to the currency of the default US locale, while
		    		// a blank original currency leaves that field unset. Currency.getInstance
		    		// throws IllegalArgumentException for a code it does not know.
		    		String currency = rs.getString(24);
		    		if(StringUtils.isValid(currency))
		    			svm.setCurrency(Currency.getInstance(currency));
		    		else
		    			svm.setCurrency(Currency.getInstance(I18n.getDefaultUSLocale()));
		    		String origCurrency = rs.getString(25);
		    		if(StringUtils.isValid(origCurrency))
		    			svm.setOrigCurrency(Currency.getInstance(origCurrency));
		    		svm.setMarketSector(StringUtils.makeSafeString(rs.getString(26)));
		    		svm.setFIID(StringUtils.makeSafeString(rs.getString(27)));
		    		svm.setRating(StringUtils.makeSafeString(rs.getString(28)));
		    		
		    		svm.setOptionType(InvestmentOptionType.map(rs.getInt(29)));
		    		svm.setOptionStikePrice(rs.getDouble(30));
		    		svm.setOptionExpirationDate(SQLUtil.toJavaDate(rs.getDate(31)));
		    		svm.setOptionSharesPerContract(rs.getDouble(32));
		    		
		    		svm.setMutualFundType(MutualFundType.map(rs.getInt(33)));
		    		svm.setStockType(StockType.map(rs.getInt(34)));
		    		svm.setYield(rs.getDouble(35));
		    		
		    		svm.setBondType(InvestmentBondType.map(rs.getInt(36)));
		    		svm.setBondCouponType(InvestmentBondCouponType.map(rs.getInt(37)));
		    		svm.setBondCallType(InvestmentBondCallType.map(rs.getInt(38)));
		    		svm.setBondCouponFrequency(DateFrequency.map(rs.getInt(39)));
		    		svm.setBondParValue(rs.getDouble(40));
		    		svm.setBondCouponRate(rs.getDouble(41));
		    		svm.setBondCallPrice(rs.getDouble(42));
		    		svm.setBondYieldToCall(rs.getDouble(43));
		    		svm.setBondYieldToMaturity(rs.getDouble(44));
		    		
		    		svm.setBondCouponMaturityDate(SQLUtil.toJavaDate(rs.getDate(45)));
		    		svm.setBondNextCallDate(SQLUtil.toJavaDate(rs.getDate(46)));
					svm.setBondMaturityDate(SQLUtil.toJavaDate(rs.getDate(47)));
					
		    		svm.setQuantity(rs.getDouble(48));
		    		svm.setChange(rs.getDouble(49));
		    		svm.setGain(rs.getDouble(50));
		    		svm.setLastPrice(rs.getDouble(51));
		    		svm.setMarketValue(rs.getDouble(52));

		    		svm.setResolved(StringUtils.parseBoolean(rs.getString(53)));
		    		svm.setQuoteNormalizerFactor(rs.getInt(54));
		    		svm.setDataContractId(rs.getInt(55));
		    		
		    		// The data source contract is loaded once DATASOURCEID has been set on the
		    		// row's security.
		    		svm.loadDataSourceContract();
		    		    		    		
		    		// The order matters here: quotes are loaded first, then sorted by day, then
		    		// ticker values are recalculated, and only then is the security added to the
		    		// cache.
		    		quoteDAO.loadSequrityQuotes(svm,true);
		    		svm.resortQuotesByDay();
		    		svm.recalculateTickerValues();
			    	cs.add(svm); // Add to the cachedSecurities
			    }
		    }
		}
		catch(SQLException e)
		{
			rethrowException(e);
		}
		finally
		{
			// Errors while closing the result set are ignored, so that an exception already being
			// thrown from the load is not replaced by one from close.
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException sqle)
				{
					// do nothing
				}
			}
			if(ls != null)
			{
				ls.close();
			}
		}
	}
	
	/**
	 * An invalid security throws, but a security still referenced by any position row is left in
	 * place and the method returns without error. Otherwise its quotes are deleted and committed
	 * first, and the cache entry is removed only when deleteRecord reports success.
	 */
	public void delete() throws SQLException
	{
		if(!moneyView.getDBView().isDBOpened())
		{
			throw new DatabaseClosedException(); 
		}
		
		if(security != null)
		{
			if(!security.isValid())
			{
				throw new SQLException(I18n.getString("error.internalerror","Internal Error"));
			}
			
			// only delete when no positions reference this security
			int constrainedRecords = deleteConstrained();
			if(constrainedRecords == 0)
			{
				deleteQuotes();
				if(deleteRecord(security))
					cs.remove(security); 
			}
		}
	}
	
	/**
	 * Counts, without deleting anything, the position rows whose secId matches this security's id.
	 * It returns 0 when the query yields no row.
	 */
	public int deleteConstrained() throws SQLException
	{
		if(!moneyView.getDBView().isDBOpened())
		{
			throw new DatabaseClosedException(); 
		}
    	String stmt = null;
		ResultSet rs = null;
		LoggableStatement ps = null;
		int dependentRecords = 0;
		try 
		{
			// count the positions that reference this security
			stmt = "SELECT COUNT(ID) FROM " + new PositionDAO(moneyView).getTableName();
			stmt += " WHERE secId=?";
		
			ps = new LoggableStatement(moneyView, stmt);
			ps.setLong(1, this.security.getId());
			ps.executeQuery();
			rs = ps.getResultSet(); 

			if(rs.next())
			{
				dependentRecords = rs.getInt(1);
			}
		} 
		catch(SQLException sqe) 
		{
			rethrowException(sqe, ps);
		} 
		finally 
		{
			if (rs != null) 
			{
				try 
				{
					rs.close();
				} catch (SQLException sqle) 
				{
					// do nothing
				}
			}
		}
		return dependentRecords;
	}


	/**
	 * Removes every quote row for this security in one statement, commits, and returns the number
	 * of rows deleted, which is 0 for a security with no quotes.
	 */
	public int deleteQuotes() throws SQLException
	{
		if(!moneyView.getDBView().isDBOpened())
		{
			throw new DatabaseClosedException(); 
		}
    	String stmt = null;
		ResultSet rs = null;
		LoggableStatement ps = null;
		int rowsDeleted = 0;
		try 
		{
			stmt = "DELETE FROM " + new QuoteDAO(moneyView).getTableName();
			stmt += " WHERE secId=?";
		
			ps = new LoggableStatement(moneyView, stmt);
			ps.setLong(1, this.security.getId());
			
		    rowsDeleted = ps.executeUpdate();
	
		    moneyView.getDBView().getConnection().commit();	
		} 
		catch(SQLException sqe) 
		{
			rethrowException(sqe, ps);
		} 
		finally 
		{
			if (rs != null) 
			{
				try 
				{
					rs.close();
				} catch (SQLException sqle) 
				{
					// do nothing
				}
			}
		}
		return rowsDeleted;
	}
	
	/**
	 * Looks only in the cache and never queries the table, so a saved security that is not cached
	 * yields null.
	 */
	public SecurityValueModel findById(long id)
	{
		return cs.get(id);
	}

	/**
	 * Finds a security in the cache, reloading the securities from the database when it is not
	 * cached yet.
	 * @param id
	 * @return the security, null if the id is unset or not stored
	 * @throws SQLException
	 */
	public SecurityValueModel findAndLoadById(Long id) throws SQLException
	{
		// A null id or -1 (unsaved) returns null without touching the cache.
		if (id == null || id == -1L)
		{
			return null;
		}
		SecurityValueModel svm = findById(id);
		if (svm == null)
		{
			// A cache miss reloads the whole table through loadAll, which clears and refills the
			// cache. An id that is still missing afterwards yields null.
			loadAll();
			svm = findById(id);
		}
		return svm;
	}

	/**
	 * A cache lookup by name after StringUtils.stripToEmpty normalizes the argument. It never
	 * queries the table.
	 */
	public SecurityValueModel findByName(String name)
	{
	    return cs.get(StringUtils.stripToEmpty(name));
	}
	
	
	public SecurityValueModel getSecurity()
	{
		return security;
	}
	public void setSecurity(SecurityValueModel security)
	{
		this.security = security;
	}

	// uses dest as the base security and merges every other entry into it,
	// which deletes the other securities afterwards.
	public int mergeSecurities(SecurityValueModel dest, Vector<IAmbiguous> entries) throws SQLException 
	{		
		// Returns 0 and changes nothing when dest is null or unsaved, or when fewer than two
		// entries are given. Each entry must be a SecurityValueModel, because the loop casts it.
		if(dest == null || dest.getId()==-1L || entries == null || entries.size()<2)
			return 0;
		int recordsUpdated = 0;		
		for (IAmbiguous src : entries) 
		{ 
			// Skipping dest's own id lets the caller pass dest inside the list. With dest id 5 and
			// entries 5, 7 and 9, securities 7 and 9 are merged into 5, and the counts returned
			// for each are summed.
			if(dest.getId() == ((SecurityDomainModel)src).getId())
				continue;
			
			recordsUpdated += mergeSecurities((SecurityValueModel)src, dest);
		}
		return recordsUpdated;			
	}
	
	/**
	 * Moves quotes, then position rows, from src to dest, saves dest, deletes src, and repoints
	 * cached positions. Returns the count reported by PositionDAO.mergeSecurities.
	 */
	public int mergeSecurities(SecurityValueModel src, SecurityValueModel dest) throws SQLException 
	{		
		if(!moneyView.getDBView().isDBOpened())
		{
			throw new DatabaseClosedException(); 
		}
		
		// move all of the quotes to the dest security
		quoteDAO.mergeSecurityQuotes(src, dest);
		// Reloads dest's quotes so the dest object carries the merged quotes before it is
		// persisted below.
		quoteDAO.loadSequrityQuotes(dest,true);
		
	    // Positions must move before src is deleted, because delete leaves the security in place
	    // while any position row still references it.
	    int rowsInserted = new PositionDAO(moneyView).mergeSecurities(src,dest);  // this handles position and portfolio
        
        SecurityDAO destDAO;		
		destDAO = new SecurityDAO(moneyView,dest);
		// Plain persist is used here, and the cached positions are repointed separately by
		// updateCachedDependencies after src is deleted.
		destDAO.persist();
		SecurityDAO srcDAO = new SecurityDAO(moneyView,src);	    
	    srcDAO.delete(); // order is important here, we update the dest security before deleting the src
	    
	    updateCachedDependencies(moneyView, src, dest);	    

	    return rowsInserted;			
	}
	
	/**
	 * Walks every cached account, portfolio and position, and points each position whose security
	 * id equals src's id at dest, then refreshes dest's cache entry. persist passes the same
	 * security as both src and dest, which swaps matching positions over to that instance.
	 */
	public static void updateCachedDependencies(MoneyView moneyView, SecurityValueModel src, SecurityValueModel dest)
	{
	    CachedAccounts ca = CachedAccounts.getInstance(moneyView);
	    if(ca.getCachedData()!=null && ca.getCachedData().size()>0)
	    {
	    	for(AccountValueModel avm:ca.getCachedData()) 
			{
				if(avm.getPortfolios()!=null && avm.getPortfolios().size()>0)
				{
					// loop through each position in the portfolio
					for (PortfolioValueModel portfolio:avm.getPortfolios())
					{
						if(portfolio!=null && portfolio.getPositions()!=null)
						{
							// modify all of the positions in the cached portfolios and accounts
							for(PositionValueModel position:portfolio.getPositions())
							{
								// Matches by id, not by reference, so a position holding an older
								// copy of the same security also gets the new instance.
								if(position.getSecurity().getId() == src.getId())
								{
									position.setSecurity(dest);
								}
							}
						}
					}
				}
			}
	    }
		
	    CachedSecurities cs = CachedSecurities.getInstance(moneyView);
	    // This loop only checks whether dest's id is already cached. If it is, set replaces that
	    // entry with dest. If not, nothing is added.
	    for(SecurityValueModel svm : CachedSecurities.getInstance(moneyView).getCachedData())
	    {
	    	if(svm.getId()==dest.getId())
	    	{
		    	cs.set(dest); // refresh the cached dest security
	    	}
		}
	}
	

	/**
	 * Re-totals each cached position that holds this security, then re-totals each portfolio that
	 * had at least one such position. Resetting the flag after each portfolio means a portfolio
	 * with no matching position is skipped even if an earlier one matched.
	 */
	public void recalculatePositionsTotal()
	{
	    CachedAccounts ca = CachedAccounts.getInstance(moneyView);
	    if( security!=null && ca.getCachedData()!=null && ca.getCachedData().size()>0)
	    {		
	    	boolean needToRecalcPortfolio = false;
	    	for(AccountValueModel avm:ca.getCachedData()) 
			{
				if(avm.getPortfolios()!=null && avm.getPortfolios().size()>0)
				{
					// loop through each position in the portfolio
					for (PortfolioValueModel portfolio:avm.getPortfolios())
					{
						// re-calculate all of the relevant positions in only the affected portfolios
						for(PositionValueModel position:portfolio.getPositions())
						{
							if(position.getSecurity().getId() == security.getId())
							{
								position.recalcTotal();
								needToRecalcPortfolio = true;
							}
						}
						if(needToRecalcPortfolio)
						{
							portfolio.recalcTotal();
							needToRecalcPortfolio = false;
						}
							
					}
				}
			}
	    }
	}

	/**
	 * Empties the shared securities cache, so findById and findByName return null until loadAll,
	 * persist or findAndLoadById fills it again.
	 */
	public void clearInMemoryCaches() 
	{
		cs.clear();
	}	
}
