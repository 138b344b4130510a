/*
 * Saves one loan to the MMY_LOAN table and reads one back by id. The constructor fills a static
 * table that maps indexes to column names. The insert and update statements are prepared once and
 * cached in a static table that all instances share, under keys 2 and 3, until
 * clearCachedPrecompiledStatements closes them. persist picks insert or update from the model's id
 * and whether a row with that id exists. findById rebuilds a model from a row and looks up the
 * account and the linked asset through AccountDAO. Each write and delete first checks that the
 * database is open.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.datatypes.Findable;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.domain.LoanDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SQLUtil;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

public class LoanDAO extends IdentifiableDAO implements BaseDao,Findable {

	/**
	 * The model that persist, insert, update and delete work on; it is set by the two-argument
	 * constructor or by setLoanDomainModel.
	 */
	LoanDomainModel loanDomainModel;
	
	static String TABLENAME="MMY_LOAN";
	/**
	 * Maps positions 0 to 15 to column names; findById reads each field by the name found here, so
	 * each index must keep naming its matching column.
	 */
	static Hashtable<Integer, String> columns= new Hashtable<Integer, String>();
	/**
	 * Static, so every LoanDAO instance shares the one cached statement per key, bound to
	 * whichever connection was open when it was prepared.
	 */
	static Hashtable<Integer, LoggableStatement> precompiledStatements = new Hashtable<Integer, LoggableStatement>();
	
	/**
	 * Refills the static column table on every construction; put replaces existing keys, so
	 * repeated construction leaves the same 16 mappings.
	 */
	public LoanDAO(){
		columns.put(0, "ID");
		columns.put(1, "CDATE");
		columns.put(2, "MDATE");
		columns.put(3, "ACCOUNTID");
		columns.put(4, "ORIGINALPRINCIPLE");
		columns.put(5, "CURRENTFACE");
		columns.put(6, "APR");
		columns.put(7, "TOTALNUMBERPAYMENTS");
		columns.put(8, "REMAININGPAYMENTS");
		columns.put(9, "PAYMENTPERIODTYPE");
		columns.put(10, "COMPOUNDINGTYPE");
		columns.put(11, "BALLONPAYMENT");
		columns.put(12, "MATURITYDATE");
		columns.put(13, "LINKEDASSETID");
		columns.put(14, "PAYMENTPERPERIODTYPE");
		columns.put(15, "NUMPAYMENTSMADE");
	}
	
	public LoanDAO(LoanDomainModel ldm,AccountValueModel avm){
		this();
		this.loanDomainModel = ldm;
		// Attaches the account to the given model, because persist rejects a model that has no
		// account.
		this.loanDomainModel.setAccount(avm);
		
	}
	
	@Override
	public void clearCachedPrecompiledStatements() {
		// Closes each cached statement and ignores close failures so the rest still get closed,
		// then empties the cache so the next insert or update prepares a fresh statement.
		Enumeration<Integer> keys = precompiledStatements.keys();
		while(keys.hasMoreElements()){
			Integer key = keys.nextElement();
			LoggableStatement ls = precompiledStatements.get(key);
			try{
				if(null!=ls && !ls.isClosed()){
					ls.close();
				}
			}catch(SQLException ex){
			}
			ls=null;
		}
		precompiledStatements.clear();

	}

	@Override
	public Hashtable<Integer, LoggableStatement> getPrecompiledStatements() {
		return precompiledStatements;
	}

	@Override
	public Hashtable<Integer, String> getTableColumns() {
		return columns;
	}

	@Override
	public String getTableName() {
		return TABLENAME;
	}

	@Override
	public void clearInMemoryCaches() {}

	@Override
	public void delete() throws SQLException {
		if(!DBConnector.getInstance().isDBOpened()){
			throw new DatabaseClosedException();
		}
		this.deleteRecord(loanDomainModel);

	}

	@Override
	public IdentifierType persist() throws SQLException {
		return this.persist(false);
	}

	@Override
	public IdentifierType persist(boolean updateDependencies)throws SQLException {
		if(!DBConnector.getInstance().isDBOpened()){
			throw new DatabaseClosedException();
		}
		// A model that is missing or has no account is refused before any SQL runs.
		if(this.loanDomainModel==null || loanDomainModel.getAccount()==null){
			throw new SQLException(I18n.getString("error.internalerror", "Internal Error"));
		}
		// An id of -1 marks a loan that was never saved, so it is inserted without a lookup. An id
		// that is set but has no matching row is also inserted, and the row gets a newly generated
		// id, not the old one.
		if(loanDomainModel.getId() == -1){
			this.insert();
		}
		else if(this.recordExistsById(loanDomainModel.getId())){
			this.update();
		}
		else{
			this.insert();
		}
		
		// Returns the model itself; after an insert its id holds the generated key.
		return this.loanDomainModel;
	}

	@Override
	public LoanDomainModel findById(long id) {
		// Stays null when the database is closed or no row matches; if an SQLException comes after
		// the model is built, the partly filled model is returned.
		LoanDomainModel ldm = null;
		AccountDAO acctDAO = new AccountDAO();
		AccountDAO linkedAcctDAO = new AccountDAO();

		if(!DBConnector.getInstance().isDBOpened()){
			return ldm;
		}
		ResultSet rs = null;
		try{
			rs = this.loadRecordById(false, id);
			if(null!=rs && rs.next()){
				ldm= new LoanDomainModel(rs.getLong(columns.get(0)));
				ldm.setCreatedDate(rs.getDate(columns.get(1)));
				ldm.setModifiedDate(rs.getDate(columns.get(2)));
				long acctid = rs.getLong(columns.get(3));
				// getLong returns 0 for a SQL NULL, so an empty ACCOUNTID is passed to
				// AccountDAO.findById as 0.
				ldm.setAccount(acctDAO.findById(acctid));
				
				ldm.setOriginalPrinciple(rs.getDouble(columns.get(4)));
				ldm.setCurrentFace(rs.getDouble(columns.get(5)));
				ldm.setApr(rs.getDouble(columns.get(6)));
				ldm.setTotalNumberPayments(rs.getInt(columns.get(7)));
				ldm.setRemainingPayments(rs.getInt(columns.get(8)));
				ldm.setPaymentPeriodType(rs.getInt(columns.get(9)));
				ldm.setCompoundingType(rs.getInt(columns.get(10)));
				ldm.setBallonPayment(rs.getDouble(columns.get(11)));
				ldm.setMaturityDate(rs.getDate(columns.get(12)));
				long linkedAssetId = rs.getLong(columns.get(13));
				// An empty LINKEDASSETID also reaches AccountDAO.findById as 0, the same as the
				// account id.
				ldm.setLinkedAsset(linkedAcctDAO.findById(linkedAssetId));
				ldm.setPaymentPerPeriodType(rs.getInt(columns.get(14)));
				ldm.setNumPaymentsMade(rs.getInt(columns.get(15)));
			}
		}catch(SQLException ex){
			return ldm;
		}finally{
			// Closes the result set on every path, including the early return from the catch.
			if(null!=rs){
				try{
					rs.close();
				}catch(SQLException e){}
			}
		}
		
		return ldm;
	}

	@Override
	public LoanDomainModel findByName(String name) {
		return null;
	}

	public LoanDomainModel insert() throws SQLException {
		if(!DBConnector.getInstance().isDBOpened()){
			throw new DatabaseClosedException();
		}
		LoggableStatement ps = null;
		try {
			// Key 2 holds the cached insert statement.
			ps = precompiledStatements.get(2);
			if(ps == null){
				String stmnt = "INSERT INTO "+this.getTableName();
				stmnt+= " (ACCOUNTID, ORIGINALPRINCIPLE,CURRENTFACE, APR, TOTALNUMBERPAYMENTS, REMAININGPAYMENTS, PAYMENTPERIODTYPE, COMPOUNDINGTYPE, BALLONPAYMENT, MATURITYDATE, LINKEDASSETID,PAYMENTPERPERIODTYPE,NUMPAYMENTSMADE,CDATE,MDATE)";
				// CDATE and MDATE come from the database clock, so the model's own dates are not
				// written.
				stmnt+=" values (?,?,?,?,?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";
				
				// RETURN_GENERATED_KEYS lets getGeneratedKeys below return the new ID.
				ps = new LoggableStatement(DBConnector.getInstance().getConnection(),stmnt, Statement.RETURN_GENERATED_KEYS);
				
				precompiledStatements.put(2, ps);
			}
			
			// Parameter numbers follow the column list above: 1 is ACCOUNTID, 11 is LINKEDASSETID
			// and 13 is NUMPAYMENTSMADE.
			SQLUtil.safeIDSet(ps, 1, this.loanDomainModel.getAccount());
			ps.setDouble(2, this.loanDomainModel.getOriginalPrinciple());
			ps.setDouble(3, this.loanDomainModel.getCurrentFace());
			ps.setDouble(4, this.loanDomainModel.getApr());
			ps.setInt(5, this.loanDomainModel.getTotalNumberPayments());
			ps.setInt(6, this.loanDomainModel.getRemainingPayments());
			ps.setInt(7, this.loanDomainModel.getPaymentPeriodType());
			ps.setInt(8, this.loanDomainModel.getCompoundingType());
			ps.setDouble(9, this.loanDomainModel.getBallonPayment());
			ps.setDate(10, new Date(this.loanDomainModel.getMaturityDate().getTime()));
			SQLUtil.safeIDSet(ps, 11, this.loanDomainModel.getLinkedAsset());
			ps.setInt(12,this.loanDomainModel.getPaymentPerPeriodType());
			ps.setInt(13,this.loanDomainModel.getNumPaymentsMade());
			
			int rowsInserted = ps.executeUpdate();
			// The commit runs before the row count is checked, so a failure reported below comes
			// after the data has been committed.
			DBConnector.getInstance().getConnection().commit();
			if(rowsInserted!=1){
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
			}
			// -1 means no key came back. If the generated-keys result has no row, the id stays -1
			// and the save is reported as failed.
			long id=-1;
			ResultSet rs = ps.getGeneratedKeys();
			if(rs!=null && rs.next()){
				id=rs.getLong(1);
			}
			if(id==-1){
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
			}
			
			this.loanDomainModel.setId(id);
			
			
		}catch(SQLException sqle){
			this.rethrowException(sqle);
		}finally{
			
		}
		
		return this.loanDomainModel;
		
	}
	
	public LoanDomainModel update() throws SQLException {
		if(!DBConnector.getInstance().isDBOpened()){
			throw new DatabaseClosedException();
		}
		LoggableStatement ps = null;
		try {
			// Key 3 holds the cached update statement, which is kept apart from the insert
			// statement.
			ps = precompiledStatements.get(3);
			if(ps == null){
				String stmnt = "UPDATE "+this.getTableName();
				stmnt+= " SET ACCOUNTID=?, ORIGINALPRINCIPLE=?,CURRENTFACE=?, APR=?, TOTALNUMBERPAYMENTS=?, REMAININGPAYMENTS=?, PAYMENTPERIODTYPE=?, COMPOUNDINGTYPE=?, BALLONPAYMENT=?, MATURITYDATE=?, LINKEDASSETID=?,PAYMENTPERPERIODTYPE=?, NUMPAYMENTSMADE=?,MDATE=CURRENT_TIMESTAMP";
				// The id is bound last, as parameter 14, after the 13 SET values.
				stmnt+=" WHERE id=?";
				
				ps = new LoggableStatement(DBConnector.getInstance().getConnection(),stmnt);
				
				precompiledStatements.put(3, ps);
			}
			
			SQLUtil.safeIDSet(ps, 1, this.loanDomainModel.getAccount());
			ps.setDouble(2, this.loanDomainModel.getOriginalPrinciple());
			ps.setDouble(3, this.loanDomainModel.getCurrentFace());
			ps.setDouble(4, this.loanDomainModel.getApr());
			ps.setInt(5, this.loanDomainModel.getTotalNumberPayments());
			ps.setInt(6, this.loanDomainModel.getRemainingPayments());
			ps.setInt(7, this.loanDomainModel.getPaymentPeriodType());
			ps.setInt(8, this.loanDomainModel.getCompoundingType());
			ps.setDouble(9, this.loanDomainModel.getBallonPayment());
			ps.setDate(10, new Date(this.loanDomainModel.getMaturityDate().getTime()));
			SQLUtil.safeIDSet(ps, 11, this.loanDomainModel.getLinkedAsset());
			ps.setInt(12,this.loanDomainModel.getPaymentPerPeriodType());
			ps.setInt(13,this.loanDomainModel.getNumPaymentsMade());
			ps.setLong(14, this.loanDomainModel.getId());
			
			long rowsInserted = ps.executeUpdate();
			DBConnector.getInstance().getConnection().commit();
			// Exactly one row must change; a model whose id matches no row changes zero rows and
			// ends here.
			if(rowsInserted!=1){
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
			}
		}catch(SQLException sqle){
			this.rethrowException(sqle);
		}finally{

		}
		return this.loanDomainModel;
	}

	public LoanDomainModel getLoanDomainModel() {
		return loanDomainModel;
	}

	/**
	 * Replaces the model without attaching an account, so the new model must already have one
	 * before persist is called.
	 */
	public void setLoanDomainModel(LoanDomainModel loanDomainModel) {
		this.loanDomainModel = loanDomainModel;
	}

}
