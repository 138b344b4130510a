package com.talvefen.invest.shared.datatypes.domain.dao;

import com.talvefen.invest.shared.datatypes.domain.QuoteDomainModel;
import com.talvefen.invest.shared.datatypes.visitor.QuoteVisitor;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedSecurities;
import com.talvefen.mymoney.shared.datatypes.dao.IdentifiableDAO;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IBaseDAO;
import com.talvefen.mymoney.shared.interfaces.IFindable;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * DAO for the MMY_QUOTE table
 **/
public class QuoteDAO extends IdentifiableDAO implements IBaseDAO, IFindable
{
	/**
	 * Underlying DOMAIN object
	 */
	QuoteDomainModel quote;
	
	/**
	 * Visitor to this DAO
	 */
	static QuoteVisitor visitor = new QuoteVisitor();
	
	/**
	 * Default table name
	 */
	static String TABLENAME = "MMY_QUOTE";
			
	/**
	 * Default table columns
	 */
	static Hashtable<Integer, String> columns = new Hashtable<Integer, String>();
	
	/**
	 * Constructor
	 * @param moneyView
	 * @param quote
	 */
	public QuoteDAO(	MoneyView moneyView,
											QuoteDomainModel	quote )
	{
		this(moneyView);
		this.quote = quote;
	}
	
	/**
	 * Constructor
	 * @param moneyView
	 */
	public QuoteDAO( MoneyView moneyView )
	{
		super(moneyView);
		// The column map is static and shared by all instances; each constructor call rewrites the
		// same ten entries with the same values.
		columns.put(Integer.valueOf(0), "ID");
		columns.put(Integer.valueOf(1), "CDATE");
		columns.put(Integer.valueOf(2), "MDATE");
		columns.put(Integer.valueOf(3), "DATEQUOTEOF");
		columns.put(Integer.valueOf(4), "SECID");
		columns.put(Integer.valueOf(5), "DAYOPEN");
		columns.put(Integer.valueOf(6), "DAYHIGH");
		columns.put(Integer.valueOf(7), "DAYLOW");
		columns.put(Integer.valueOf(8), "DAYCLOSE");
		columns.put(Integer.valueOf(9), "DAYVOLUME");
	}
	
	public String getTableName()
	{
		return TABLENAME;
	}
	
	public Hashtable<Integer, String> getTableColumns()
	{
		return columns;
	}

	/** 
	 * Persists this QuoteDomainModel
	 * @return the quote-domain-model;
	 */
	public QuoteDomainModel persist() throws SQLException
	{
		return persist( false );
	}

	/**
	 * Persists the Quote, returning the Quote back upon success. It also will flush any related dependents and views.
	 * @param updateDependencies true if need to update (cache) dependents, false otherwise
	 * @return the persisted Quote
	 * @throws SQLException
	 */
	public QuoteDomainModel persist( boolean updateDependencies  ) throws SQLException
	{
		if ( !moneyView.getDBView().isDBOpened() )
		{
			throw new DatabaseClosedException();
		}
		if ( quote == null )
		{
			throw new SQLException( I18n.getString( "error.internalerror",	"Internal Error") );
		}
		
		// the security fro the quote must first be saved!
		if ( quote.getSecurity() == null || !quote.getSecurity().isValid() )
		{
			throw new SQLException( I18n.getString( "error.invalidsecurity",	"Invalid Financial Instrument (Security)" ) );
		}
		
		// An id of -1 marks a quote never saved; a positive id whose row no longer exists is
		// re-inserted and gets a new generated id rather than keeping the old one.
		if ( quote.getId() == -1 )
		{
			insert();
		}
		else
		{
			// see if the record currently exists
			if ( recordExistsById( quote.getId() ) )
			{
				update();
			}
			else
			{
				insert();
			}
		}
		
		// update the caches for dependents
		if ( updateDependencies )
		{
			// update the local Quote linked to the security as well
			quote.getSecurity().updateQuote( quote, false );
			
			// account cached security information might have changed (it's data embedded in the accounts managed by the Portfolio
			for ( AccountValueModel avm : CachedAccounts.getInstance( moneyView ).getCachedData() )
			{
				if ( avm.getPortfolios() != null )
				{
					for ( PortfolioValueModel p : avm.getPortfolios() )
					{
						if ( p != null && p.getPositions() != null )
						{
							for ( PositionValueModel pp : p.getPositions() )
							{
								// Every cached position holding the quote's security is pointed at
								// the quote's security object, so positions see the newly updated
								// quote.
								if ( pp.getSecurity().getId() == quote.getSecurity().getId() )
								{
									pp.setSecurity( quote.getSecurity() );
								}
							}
						}
					}
				}
			}
			
			// update the cached security in-memory
			CachedSecurities.getInstance( moneyView ).set( quote.getSecurity() );
		}
				
		// end success
		return quote;
	}

	/**
	 * insert statement
	 * @return the inserted quote
	 * @throws SQLException
	 */
	public QuoteDomainModel insert() throws SQLException
	{
		if ( !moneyView.getDBView().isDBOpened() )
		{
			throw new DatabaseClosedException();
		}		LoggableStatement		ps				= null;

		try
		{
			// insert the quote
			String	stmnt	=  "INSERT INTO " + getTableName();
							stmnt += " (DATEQUOTEOF,SECID,DAYOPEN,DAYHIGH,DAYLOW,DAYCLOSE,DAYVOLUME,CDATE,MDATE)" ;
							stmnt += " values (?,?,?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";							
			// The trailing 1 asks for generated keys; without it getGeneratedKeys below returns
			// nothing and the insert is reported as a failure even though the row was written.
			ps = new LoggableStatement( moneyView, stmnt, 1 );	// NOTE: We want our generated ID back
			// The visitor runs on the quote before any value is bound, so every bound value is
			// read after the visit.
			visitor.visit(moneyView, quote);

			SQLUtil.safeDateSet(ps, 1, quote.getDate());
			SQLUtil.safeIDSet( ps, 2, quote.getSecurity()  );
			// Prices and volume are bound as float, so values beyond float precision are rounded
			// on the way to the database.
			ps.setFloat( 3, quote.getDayOpen() );
			ps.setFloat( 4, quote.getDayHigh() );
			ps.setFloat( 5, quote.getDayLow() );
			ps.setFloat( 6, quote.getDayClose() );
			ps.setFloat( 7, quote.getDayVolume() );

			
			int rowsInserted = ps.executeUpdate();
			// The commit happens before the row count is checked, so a count other than 1 still
			// leaves whatever was written committed.
			moneyView.getDBView().getConnection().commit();
			if ( rowsInserted != 1 )
			{
				throw new SQLException( I18n.getString( "error.unabletosave",	"Unable to save data") );
			}
			long id = -1;
			ResultSet rs = ps.getGeneratedKeys();	
			if ( rs != null && rs.next() )
			{
				id = rs.getLong( 1 );
			}
			if ( rs != null ) { rs.close(); }
			// An id of -1 means no generated key came back, which is treated as a failed save even
			// though the insert itself is already committed.
			if ( id == -1 )
			{
				throw new SQLException( I18n.getString( "error.unabletosave",	"Unable to save data") );				
			}
			
			// now set our new quote-id (DOMAIN)
			quote.setId( id );
		}
		catch ( SQLException se )
		{
			// SQL errors go through rethrowException; the catch for Throwable passes every other
			// error on unchanged.
			rethrowException( se );
		}
		catch ( Throwable t )
		{
			throw t;
		}
		finally
		{
			if ( ps != null ) { ps.close(); }
		}
		
		// return the newly inserted quote
		return quote;
	}
	
	/**
	 * update statement
	 * @return the updated quote
	 * @throws SQLException
	 */
	public QuoteDomainModel update() throws SQLException
	{
		if ( !moneyView.getDBView().isDBOpened() )
		{
			throw new DatabaseClosedException();
		}
		LoggableStatement	ps	= null;

		try
		{
			// update statement
			String	stmnt	=  "UPDATE " + getTableName();
							stmnt += " SET DATEQUOTEOF=?,SECID=?,DAYOPEN=?,DAYHIGH=?,DAYLOW=?,DAYCLOSE=?,DAYVOLUME=?,MDATE=CURRENT_TIMESTAMP";
							stmnt += " WHERE id=?";
							
			ps = new LoggableStatement( moneyView, stmnt );
			visitor.visit(moneyView, quote);
			
			SQLUtil.safeDateSet(ps, 1, quote.getDate());
			SQLUtil.safeIDSet( ps, 2, quote.getSecurity()  );
			ps.setFloat( 3, quote.getDayOpen() );
			ps.setFloat( 4, quote.getDayHigh() );
			ps.setFloat( 5, quote.getDayLow() );
			ps.setFloat( 6, quote.getDayClose() );
			ps.setFloat( 7, quote.getDayVolume() );
			// Parameter 8 is the WHERE id; a quote whose row is gone matches no rows and fails the
			// count check below.
			ps.setLong( 8, quote.getId() );
			
			long rowsInserted = ps.executeUpdate();
			moneyView.getDBView().getConnection().commit();
			if ( rowsInserted != 1 )
			{
				throw new SQLException( I18n.getString( "error.unabletosave",	"Unable to save data") );
			}
		}
		catch ( SQLException se )
		{
			rethrowException( se );
		}
		catch ( Throwable t )
		{
			throw t;
		}
		finally
		{
			if ( ps != null ) { ps.close(); }
		}
		
		// return the quote
		return quote;
	}
	
	
	/**
	 * Builds the QuoteDomainModel collection
	 * 
	 * @throws SQLException
	 */
	public void loadAll( 	 ) 
	throws SQLException
	{
		if ( !moneyView.getDBView().isDBOpened() )
		{
			throw new DatabaseClosedException();
		}
		ResultSet rs = null;
		LoggableStatement ls = null;

		try
		{
			// read the quotes
			rs =  loadAllRecords( false );
			
			// now create each QuoteDomainModel and add it to its security
			if ( rs != null )
			{
				while ( rs.next() )
				{
					QuoteDomainModel qdm = loadRS( moneyView, 0, rs );
					// Rows that fail to build a valid quote are skipped silently rather than
					// stopping the load.
					if ( qdm != null && qdm.isValid() )
					{
						// set in the security
						qdm.getSecurity().addQuote( qdm, true );
					}
				}
			}
		}
		catch ( SQLException se )
		{
			super.rethrowException( se );
		}
		finally
		{
			
			if ( rs != null ) { try { rs.close(); } catch ( SQLException sqle ) { } }
			if ( ls != null ) { ls.close(); }
		}
	}
	
	public static QuoteDomainModel loadRS( 	MoneyView moneyView, 
																int offset, ResultSet rs ) 
	throws SQLException
	{
		if ( rs == null )
		{
			return null;
		}
		// create the quote model
		QuoteDomainModel qdm	= new QuoteDomainModel( rs.getLong( offset+1 ) );

		// setup the quote 			
		qdm.setCreatedDate( rs.getDate( offset+2 ) );								// create date
		qdm.setModifiedDate( rs.getDate( offset+3 ) );								// modified date
		qdm.setDate( SQLUtil.toJavaDate( rs.getDate( offset+4 ) ) );	// quote of date
		
		// fetch the security
		SecurityDAO 		dao = new SecurityDAO( moneyView );
		// Each row triggers its own security lookup through a new SecurityDAO.
		SecurityValueModel	svm	= dao.findById( SQLUtil.RSResultToID( rs.getLong( offset+5 ) ) );
		qdm.setSecurity( svm );							// security id
		
		qdm.setDayOpen( rs.getFloat( offset+6 ) );							// day open
		qdm.setDayHigh( rs.getFloat( offset+7 ) );							// day high
		qdm.setDayLow( rs.getFloat( offset+8 ) );	// day low
		qdm.setDayClose( rs.getFloat( offset+9 ) );	// day close
		qdm.setDayVolume( rs.getFloat( offset+10 ) );											// day volume
		
		return qdm;
	}


	/**
	 * Drops (deletes) from the database, use with caution
	 * @throws SQLException
	 */
	public void delete() throws SQLException
	{
		delete( true );
	}
	
	/**
	 * Drops (deletes) from the database, use with caution
	 * @param updateDependents true to update views, dependencies (cached), false if not
	 * @throws SQLException
	 */
	public void delete( boolean updateDependents ) throws SQLException
	{
		if ( !moneyView.getDBView().isDBOpened() )
		{
			throw new DatabaseClosedException();
		}		if ( quote != null )
		{
			// A null quote makes delete do nothing, while an invalid quote throws.
			if ( !quote.isValid() )
			{
				throw new SQLException( I18n.getString( "error.internalerror",	"Internal Error" ) );	
			}
	
			// We can delete if there are NO constraints
			if ( deleteConstrained() == 0 )	// if no constraints
			{
				// remove the quote
				deleteRecord( quote );
		
				// update the in-memory views/caches after the delete
				if ( updateDependents )
				{
					// remove the quote from local security
					for ( SecurityValueModel security : CachedSecurities.getInstance( moneyView ).getCachedData() )
					{
						if ( security.getQuotes() != null )
						{
							// The loop walks a clone so that removing from the security's own
							// quote list does not disturb the iteration.
							for ( QuoteDomainModel q : (Vector<QuoteDomainModel>) security.getQuotes().clone() )
							{
								// Matching is done by id, but the removal is of this DAO's quote
								// object, so it relies on how the quote list compares entries.
								if ( q.getId() == quote.getId() )
								{
									security.getQuotes().remove( quote );
									CachedSecurities.getInstance( moneyView ).set( security );
								}
							}
						}
					}					
				}
			}
		}
	}
	
	/**
	 * Returns non-zero if this quote has constraints which prevent it from deletion (table and foreign key constraints)
	 * @return non-zero if constraint active
	 * @throws SQLException
	 */
	public int deleteConstrained() throws SQLException
	{
		if ( !moneyView.getDBView().isDBOpened() )
		{
			throw new DatabaseClosedException();
		}
		return 0; // no constraints
	}
	
	/**
	 * Merge Source Security Quotes into destination secuirty
	 * @param src
	 * @param dest
	 * @return number of updated rows
	 * @throws SQLException
	 */
	public int mergeSecurityQuotes( 	SecurityValueModel src, 
																						SecurityValueModel dest ) 
	throws SQLException
	{
		if ( !moneyView.getDBView().isDBOpened() )
		{
			throw new DatabaseClosedException();
		}
		
		int	rowsInserted	= 0;
		LoggableStatement		ps				= null;
		// Every quote row of src is moved to dest in one statement; the returned count is the
		// number of rows moved, which is zero when src has no quotes.
		String	stmnt	=  "UPDATE " + new QuoteDAO( moneyView).getTableName();
						stmnt += " SET secid=?, MDATE=CURRENT_TIMESTAMP";
						stmnt += " WHERE secid=?" ;
						
		ps = 	new LoggableStatement( moneyView, stmnt );
		ps.setLong( 1, dest.getId() );
		ps.setLong( 2, src.getId() );
		rowsInserted = ps.executeUpdate();
		moneyView.getDBView().getConnection().commit();
		return rowsInserted;
	}

	public QuoteDomainModel getQuote()
	{
		return quote;
	}

	public void setQuote(QuoteDomainModel quote)
	{
		this.quote = quote;
	}

	@Override
	public void clearInMemoryCaches() 
	{
	}
	
	@Override
	public QuoteDomainModel findById( long id ) 
	{
		// The lookup searches only the quotes already held by cached securities and never queries
		// the table; it returns null when nothing matches.
		for ( SecurityValueModel security : CachedSecurities.getInstance( moneyView).getCachedData() )
		{
			if ( security.getQuotes() != null )
			{
				for ( QuoteDomainModel q : security.getQuotes() )
				{
					if ( q.getId() == id )
					{
						return q;
					}
				}
			}
		}
		return null;
	}

	@Override
	public QuoteDomainModel findByName( String name ) 
	{
		// do nothing!
		return null;
	}
	
	/**
	 * Loads the quotes for a given security
	 * @param security
	 * @throws SQLException
	 * @return quotes
	 */
	public Vector<QuoteDomainModel> loadSequrityQuotes( SecurityValueModel security, boolean loadIntoSecurity )
	throws SQLException
	{
		if ( !moneyView.getDBView().isDBOpened() )
		{
			throw new DatabaseClosedException();
		}
		if ( security == null || !security.isValid() )
		{
			throw new SQLException( I18n.getString( "error.invalidsecurity",	"Invalid Financial Instrument (Security)" ) );	
		}
		String					stmt				= null;
		ResultSet				rs					= null;
		LoggableStatement		ps					= null;
		Vector<QuoteDomainModel>	quotes		=	new Vector<QuoteDomainModel>();
		try
		{	
			// getAllColumnNames must list columns in the order loadRS reads them.
			stmt = "SELECT " + getAllColumnNames() + " FROM " + getTableName() + " WHERE SECID=?";
			ps = new LoggableStatement( moneyView, stmt );
			ps.setLong(1,  security.getId() );
			ps.executeQuery();
			rs = ps.getResultSet();
			// Invalid rows are left out of the returned list.
			while ( rs.next() )
			{
				QuoteDomainModel qdm = loadRS( moneyView, 0, rs );
				if ( qdm != null && qdm.isValid() )
				{
					// collect the quote
					quotes.add( qdm );
				}
			}
		}
		catch ( SQLException sqe )
		{
			SQLUtil.rethrowException( sqe, ps );
		}
		finally
		{
			if ( rs != null )
			{
				try { rs.close(); }
				catch ( SQLException se ) {}
			}
			if ( ps != null ) { ps.close(); }
		}

		// now set the quotes in the memory object
		if ( loadIntoSecurity )
		{
			for ( QuoteDomainModel qdm : quotes )
			{
				security.addQuote(qdm, false );
			}
		}
		return quotes;
	}

}
