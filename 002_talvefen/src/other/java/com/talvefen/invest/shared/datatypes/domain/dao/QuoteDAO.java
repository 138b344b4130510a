/*
 * Stores daily security quotes in the MMY_QUOTE table and keeps the cached securities and accounts
 * in step with those rows. An instance wraps one quote: persist chooses between insert and update,
 * and these bind the quote's fields to prepared statements. The statements are built on first use
 * and kept in a static table under integer keys: 2 insert, 3 update, 43 select by security, 44
 * merge. Rows are mapped back to quotes by loadRS, which resolves each quote's security through
 * SecurityDAO. Every write commits at once, and most database methods first check that the
 * database is open.
 */
package com.talvefen.invest.shared.datatypes.domain.dao;

import com.talvefen.invest.shared.datatypes.domain.QuoteDomainModel;
import com.talvefen.invest.shared.datatypes.visitor.QuoteVisitor;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedSecurities;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.datatypes.Findable;
import com.talvefen.mymoney.shared.datatypes.dao.BaseDao;
import com.talvefen.mymoney.shared.datatypes.dao.IdentifiableDAO;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SQLUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class QuoteDAO extends IdentifiableDAO implements BaseDao, Findable {
	/**
	 *	Quote represent DailyQuote of security
	 */
	QuoteDomainModel quote;
	/**
	 * Shared by all instances; insert and update run it on the quote before binding any parameter.
	 */
	static QuoteVisitor visitor 							= new QuoteVisitor();
	static String TABLENAME 								= "MMY_QUOTE";
	/**
	 * Maps a position to a column name in table order; loadRS reads a row by the same positions,
	 * so entry i sits at result column offset+i+1.
	 */
	static Hashtable<Integer,String> columns 				= new Hashtable<Integer,String>();
	/**
	 * Static, so every instance and the static mergeSecurityQuotes reuse the same statements until
	 * clearCachedPrecompiledStatements empties the table.
	 */
	static Hashtable<Integer,LoggableStatement> precompiledStatements 	= new Hashtable<Integer,LoggableStatement>();
	/**
	 * Each constructor writes the same ten entries into the shared static map; put replaces
	 * existing keys, so building many instances leaves it unchanged.
	 */
	public QuoteDAO(QuoteDomainModel quote){		
		columns.put(0,"ID");
		columns.put(1,"CDATE");
		columns.put(2,"MDATE");
		columns.put(3,"DATEQUOTEOF");
		columns.put(4,"SECID");	
		columns.put(5,"DAYOPEN");
		columns.put(6,"DAYHIGH");
		columns.put(7,"DAYLOW");
		columns.put(8,"DAYCLOSE");
		columns.put(9,"DAYVOLUME");
		this.quote=quote;
	}

	/**
	 * Leaves quote null, so persist throws an internal error and delete does nothing until
	 * setQuote supplies one.
	 */
	public QuoteDAO() {
		columns.put(0,"ID");
		columns.put(1,"CDATE");
		columns.put(2,"MDATE");
		columns.put(3,"DATEQUOTEOF");
		columns.put(4,"SECID");		
		columns.put(5,"DAYOPEN");
		columns.put(6,"DAYHIGH");
		columns.put(7,"DAYLOW");
		columns.put(8,"DAYCLOSE");
		columns.put(9,"DAYVOLUME");
	}
	@Override
	public String getTableName() {
		return TABLENAME;
	}

	@Override
	public Hashtable<Integer, String> getTableColumns() {
		return columns;
	}

	@Override
	public Hashtable<Integer, LoggableStatement> getPrecompiledStatements() {
		return precompiledStatements;
	}

	@Override
	public QuoteDomainModel persist() throws SQLException {
		// Saves the quote without touching the cached securities or accounts.
		return persist(false);
	}

	@Override
	public QuoteDomainModel persist(boolean updateDependencies)
			throws SQLException {
		if (!DBConnector.getInstance().isDBOpened())
			throw new DatabaseClosedException();
		if(quote==null){
			throw new SQLException(I18n.getString("error.internalerror", "Internal Error"));
		}
		// A quote is saved only if its security is set and valid. An id of -1 marks an unsaved
		// quote, and an id with no row in the table is also inserted, so the new generated id
		// replaces it.
		if(quote.getSecurity()!=null&&quote.getSecurity().isValid()){
			if(quote.getId()==-1)//non persisted object
				insert();
			else if(recordExistsById(quote.getId()))//persisted object
				update();
			else//id not found in the database
				insert();//do insert to generate new ID..
			// The security takes the quote first; then each position in the cached accounts whose
			// security has the same id is pointed at this security object, and the security cache
			// entry is replaced with it.
			if(updateDependencies==true){
				
				//update sequrity quotes
				quote.getSecurity().updateQuote(quote,false);
				for(AccountValueModel avm:(Vector<AccountValueModel>)CachedAccounts.getInstance().getCachedData()){
					if(avm.getPortfolios()!=null){
						for(PortfolioValueModel p:avm.getPortfolios()){
							for(PositionValueModel pp:p.getPositions()){
								if(pp.getSecurity().getId()==quote.getSecurity().getId()){
									pp.setSecurity(quote.getSecurity());
								}
							}
						}
					}					
				}
				CachedSecurities.getInstance().set(quote.getSecurity());
			}
		}else
			throw new SQLException(I18n.getString("error.invalidsecurity", "Invalid Financial Instrument (Security)"));
		return quote;
	}

	public QuoteDomainModel insert() throws SQLException {
		if (!DBConnector.getInstance().isDBOpened())
			throw new DatabaseClosedException();
		int rowsInserted=0;
		LoggableStatement ps=null;
		try{	
			// Key 2 is the insert statement, prepared with RETURN_GENERATED_KEYS so the ID the
			// database assigns can be read back.
			ps = precompiledStatements.get(2);
			if(ps==null){ //no precompiled statement found for current operation..
				String stmnt="INSERT INTO "+this.getTableName();
				stmnt+=" (DATEQUOTEOF,SECID,DAYOPEN,DAYHIGH,DAYLOW,DAYCLOSE,DAYVOLUME,CDATE,MDATE)";
				// CDATE and MDATE come from the database clock, not from the model.
				stmnt+=" values (?,?,?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";//current date
				ps = new LoggableStatement(DBConnector.getInstance().getConnection(),stmnt,Statement.RETURN_GENERATED_KEYS);		
				precompiledStatements.put(2,ps);
			}
			//let the visitor visit the model before filling the precompiled statement
			visitor.visit(quote);
			// Parameter order follows the column list above: 1 quote date, 2 security id, 3 to 7
			// open, high, low, close and volume.
			SQLUtil.safeDateSet(ps,1,quote.getDate());
			SQLUtil.safeIDSet(ps, 2, quote.getSecurity());
			ps.setFloat(3, quote.getDayOpen());
			ps.setFloat(4,quote.getDayHigh());
			ps.setFloat(5,quote.getDayLow());
			ps.setFloat(6,quote.getDayClose());
			ps.setFloat(7,quote.getDayVolume());
			//execute
			rowsInserted=ps.executeUpdate();
			// The commit runs before the row count is checked, so a count other than one is
			// reported after the commit has already happened.
			DBConnector.getInstance().getConnection().commit();
			if(rowsInserted!=1)
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
			// Stays -1 when no generated key row comes back, which is handled like a failed save.
			long id=-1;
			ResultSet rs=ps.getGeneratedKeys();
			if(rs!=null&&rs.next()){
				id=rs.getLong(1);
			}
			if(id==-1)
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
			// With a real id set, a later persist takes the update path.
			quote.setId(id);
		}catch(SQLException e){
			rethrowException(e);			
		}
		return quote;
	}

	public QuoteDomainModel update() throws SQLException {
		if (!DBConnector.getInstance().isDBOpened())
			throw new DatabaseClosedException();
		LoggableStatement ps=null;
		try{	
			// Key 3 is the update statement; it renews MDATE but leaves CDATE as first written.
			ps = precompiledStatements.get(3);
			if(ps==null){ //no precompiled statement found for current operation..
				String stmnt="UPDATE "+this.getTableName();
				stmnt+=" SET DATEQUOTEOF=?,SECID=?,DAYOPEN=?,DAYHIGH=?,DAYLOW=?,DAYCLOSE=?,DAYVOLUME=?,MDATE=CURRENT_TIMESTAMP";
				stmnt+=" WHERE id=?";
				ps = new LoggableStatement(DBConnector.getInstance().getConnection(),stmnt);
				precompiledStatements.put(3,ps);
			}
			
			//let the visitor visit the domain model before filling the precompiled statement
			visitor.visit(quote);
			
			SQLUtil.safeDateSet(ps,1,quote.getDate());
			SQLUtil.safeIDSet(ps, 2, quote.getSecurity());
			ps.setFloat(3, quote.getDayOpen());
			ps.setFloat(4,quote.getDayHigh());
			ps.setFloat(5,quote.getDayLow());
			ps.setFloat(6,quote.getDayClose());
			ps.setFloat(7,quote.getDayVolume());
			// Parameter 8 fills the WHERE clause, so only the row with the quote's own id changes.
			ps.setLong(8, quote.getId());
			
			//execute
			long rowsInserted=ps.executeUpdate();
			DBConnector.getInstance().getConnection().commit();
			// Exactly one row must match; zero means no row has this id.
			if(rowsInserted!=1)
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
		}catch(SQLException e){
			rethrowException(e);			
		}
		return quote;
	}

	public void loadAll() throws SQLException {
		if (!DBConnector.getInstance().isDBOpened())
			throw new DatabaseClosedException();
		ResultSet rs=null;
		LoggableStatement ls=null;
		try{
			// Each row is mapped by loadRS, and only quotes that pass isValid are added to their
			// security with the flag true; the rest are skipped.
			rs=loadAllRecords(precompiledStatements, false,0);
			if(rs!=null){				
				while(rs.next()){
					QuoteDomainModel qdm=(QuoteDomainModel)QuoteDAO.loadRS(0,rs);
					if(qdm!=null&&qdm.isValid()){
						qdm.getSecurity().addQuote(qdm, true);
					}
				}
			}
		}catch(SQLException e){
			rethrowException(e);			
		}finally{
			if(rs!=null)
				try {
					rs.close();
				} catch (SQLException e) {
				}
			if(ls!=null){
				ls.close();
			}
				
		}
	}

	/**
	 * Reads the ten quote columns that start after offset. For example, offset 0 reads ID from
	 * column 1 and DAYVOLUME from column 10, while offset 5 reads them from columns 6 and 15.
	 * Returns null only when the result set is null.
	 */
	public static QuoteDomainModel loadRS(int offset,ResultSet rs) throws SQLException{
		if(rs==null)
			return null;
		QuoteDomainModel qdm=new QuoteDomainModel(rs.getLong(offset+1));
		qdm.setCreatedDate(rs.getDate(offset+2));
		qdm.setModifiedDate(rs.getDate(offset+3));
		qdm.setDate(SQLUtil.toJavaDate(rs.getDate(offset+4)));
		// Each row costs one SecurityDAO.findById call, using the SECID value converted by
		// SQLUtil.RSResultToID.
		SecurityValueModel svm=(SecurityValueModel)new SecurityDAO().findById(SQLUtil.RSResultToID(rs.getLong(offset+5)));
		qdm.setSecurity(svm);
		qdm.setDayOpen(rs.getFloat(offset+6));
		qdm.setDayHigh(rs.getFloat(offset+7));
		qdm.setDayLow(rs.getFloat(offset+8));
		qdm.setDayClose(rs.getFloat(offset+9));
		qdm.setDayVolume(rs.getFloat(offset+10));
		return qdm;				
	}

	@Override
	public void delete() throws SQLException {
		if (!DBConnector.getInstance().isDBOpened())
			throw new DatabaseClosedException();
		// A null quote makes delete do nothing; a quote that fails isValid raises an internal
		// error.
		if(quote!=null){
			if(!quote.isValid()){
				throw new SQLException(
						I18n.getString("error.internalerror", "Internal Error")
						);
			}else{
				// deleteConstrained returns 0 here, so the row is deleted whenever the quote is
				// valid.
				if(deleteConstrained()==0){
					deleteRecord(quote);
					//delete quote from cached object
					for(SecurityValueModel security:(Vector<SecurityValueModel>)CachedSecurities.getInstance().getCachedData()){							
						if(security.getQuotes()!=null)
						for(QuoteDomainModel q:(Vector<QuoteDomainModel>)security.getQuotes().clone()){								
								if(q.getId()==quote.getId()){
									security.getQuotes().remove(quote);
									CachedSecurities.getInstance().set(security);
								}							
						}
					}
				}				
			}
		}		
	}

	@Override
	public int deleteConstrained() throws SQLException {
		if (!DBConnector.getInstance().isDBOpened())
			throw new DatabaseClosedException();
		// No dependent records are checked; zero means nothing blocks the delete.
		return 0;
	}

	/**
	 * Merge all quotes from one security to another
	 * @param src
	 * @param dest
	 * @return number of updated quotes
	 * @throws SQLException
	 */
	public static int mergeSecurityQuotes(SecurityValueModel src, SecurityValueModel dest) throws SQLException {
		// Moves quotes by rewriting SECID. For example, with src id 7 and dest id 9, every row
		// with SECID 7 gets SECID 9 and a new MDATE, and the count of changed rows is returned.
		// The cached securities are not updated here.
		if (!DBConnector.getInstance().isDBOpened())
			throw new DatabaseClosedException();
		int rowsInserted=0;
		LoggableStatement ps=null;
		ps=precompiledStatements.get(44);
		if(ps==null){ //no precompiled statement found for current operation..
			// A throwaway instance only supplies the table name; building it also rewrites the
			// shared column map.
			String stmnt="UPDATE "+(new QuoteDAO()).getTableName();
			stmnt+=" SET secid=?, MDATE=CURRENT_TIMESTAMP";
			stmnt+=" WHERE secid=?";
			ps = new LoggableStatement(DBConnector.getInstance().getConnection(),stmnt);
			precompiledStatements.put(44,ps);
		}
		
		ps.setLong(1,dest.getId());
		ps.setLong(2,src.getId());		
		//execute
		rowsInserted=ps.executeUpdate();
		DBConnector.getInstance().getConnection().commit();
		return rowsInserted;
	}
	public QuoteDomainModel getQuote() {
		return quote;
	}

	public void setQuote(QuoteDomainModel quote) {
		this.quote = quote;
	}

	/**
	 * Looks up a quote by id in the cached securities.
	 * @param id
	 */
	@Override
	public QuoteDomainModel findById(long id) {
		// Searches the cached securities only, not the database, and returns the first quote whose
		// id matches, or null. It does not check whether the database is open.
		for(SecurityValueModel security:(Vector<SecurityValueModel>)CachedSecurities.getInstance().getCachedData()){
			if(security.getQuotes()!=null)
				for(QuoteDomainModel q:(Vector<QuoteDomainModel>)security.getQuotes()){							
				if(q.getId()==id){
					return q;
				}
			}					
		}
		return null;		
	}
	
	@Override
	public QuoteDomainModel findByName(String name) {
		// Quotes have no name, so this lookup always returns null.
		return null;
	}
	@Override
	public void clearCachedPrecompiledStatements() {
		// Closes each cached statement that is still open and ignores close errors, then clears
		// the table so the next operation prepares fresh statements.
		Enumeration<Integer> keys=precompiledStatements.keys();
		while(keys.hasMoreElements()){
			Integer key=keys.nextElement();
			LoggableStatement ls=precompiledStatements.get(key);
			try{
				if(ls!=null&&!ls.isClosed()){ls.close();}//make sure if it's opened!
			}catch (SQLException e) {
			}
			ls=null;
		}
		precompiledStatements.clear();
	}

	/**
	 * Throws invalidsecurity unless the security is set and valid. When loadIntoSecurity is true,
	 * each loaded quote is added to the security with the flag false after the result set is
	 * closed.
	 */
	public Vector<QuoteDomainModel> loadSequrityQuotes(SecurityValueModel security,boolean loadIntoSecurity) throws SQLException {
		if (!DBConnector.getInstance().isDBOpened())
			throw new DatabaseClosedException();
		if(security!=null&&security.isValid()){
			String stmt=null;
			ResultSet rs = null;
			LoggableStatement ps=null;
			Vector<QuoteDomainModel> quotes=new Vector<QuoteDomainModel>();
			try {
				ps=precompiledStatements.get(43);
				if(ps==null){
					stmt="SELECT "+this.getAllColumnNames()+" FROM "+this.getTableName();
					// Only a placeholder goes into the SQL; the security id is bound later with
					// setLong.
					stmt+=" WHERE SECID="+("?");//we have only one parameter in this sql so is safe							
					ps = new LoggableStatement(DBConnector.getInstance().getConnection(),stmt);
					precompiledStatements.put(43,ps);					
				}
				ps.setLong(1, security.getId());
				// The value executeQuery returns is not used; rows are read through getResultSet
				// instead.
				ps.executeQuery();
				rs = ps.getResultSet();
				while (rs.next()) {					
					QuoteDomainModel qdm=(QuoteDomainModel)QuoteDAO.loadRS(0,rs);
					if(qdm!=null&&qdm.isValid()){
						quotes.add(qdm);
					}					
				}				
			} catch (SQLException sqe) {
				// The SQLUtil variant gets the statement as well as the exception.
				SQLUtil.rethrowException(sqe,ps);
			} finally {
				if (rs != null){
					try {
						rs.close();
					} catch (SQLException ignore) {
					}					
				}
			}
			if(loadIntoSecurity){
				//load quotes in secruity
				for(QuoteDomainModel qdm:quotes){
					security.addQuote(qdm,false);
				}
			}			
			return quotes;
		}else{
			throw new SQLException(
					I18n.getString("error.invalidsecurity", "Invalid Financial Instrument (Security)")
					);
		}
	}

	@Override
	public void clearInMemoryCaches() {
		
	}
}//end class
