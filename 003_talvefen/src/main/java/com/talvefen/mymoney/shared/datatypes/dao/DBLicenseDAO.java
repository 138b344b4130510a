package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.shared.datatypes.OfxUser;
import com.talvefen.mymoney.shared.datatypes.domain.DBLicenseDomainModel;
import com.talvefen.mymoney.shared.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * DAO (Data Access Object) Class for licenses stored in the database
 */
public class DBLicenseDAO extends IdentifiableDAO{

	/**
	 * Domain object for DBLicenseDAO
	 */
	DBLicenseDomainModel license;

	/**
	 * table name this DBLicenseDAO pertains to.
	 */
	static String TABLENAME = "MMY_LICENSE";
	
	/**
	 * Table columns names
	 */
	static Hashtable<Integer, String> columns = new Hashtable<Integer, String>();
	
	/**
	 * Encryption and decryption of the password stored in the DB
	 */
	OfxUser ofxUser;

	/**
	 * The columns map is static and shared by all instances; each construction rewrites the same
	 * seven keys, so repeated puts overwrite rather than grow it.
	 */
	public DBLicenseDAO(MoneyView moneyView) {
		super(moneyView);
		columns.put(0, "ID");
		columns.put(1, "PRODUCTID");
		columns.put(2, "CDATE");
		columns.put(3, "MDATE");
		columns.put(4, "HOLDER");
		columns.put(5, "PASSWORD");
		columns.put(6, "CONTENT");
		ofxUser = new OfxUser("");
	}

	public DBLicenseDAO(MoneyView moneyView, DBLicenseDomainModel license) {	
		this(moneyView);
		this.license = license;
	}

	/**
	 * Returns table columns names
	 */
	@Override
	public Hashtable<Integer, String> getTableColumns() {
		return columns;
	}


	/**
	 * Returns table name
	 */
	@Override
	public String getTableName() {
		return TABLENAME;
	}

	
	/**
	 * Deletes all licenses
	 * @throws Exception Exception
	 */
	public void deleteAll() throws Exception {
		Vector<DBLicenseDomainModel> loaded = loadAll();
		for(DBLicenseDomainModel license: loaded) {
			deleteRecord(license);
		}
	}

	/**
	 * Deletes a license
	 * @param license
	 * @throws Exception
	 */
	public void delete(DBLicenseDomainModel license) throws Exception {
		deleteRecord(license);
	}
	
	/**
	 * Persists the license, inserting it or updating the existing record
	 * @throws SQLException
	 */
	public DBLicenseDomainModel persist() throws SQLException {
		if(!moneyView.getDBView().isDBOpened()) {
			return null;
		}
		if(license == null) {
			return null;
		}
		recordExistsByProductId(license.getProductId());
		// A new license (id -1) is inserted only when no row has its product id; otherwise an
		// existing row is updated.
		if( (license.getId() == -1) && !recordExistsByProductId(license.getProductId())){
			insert();
		}
		else if( recordExistsById(license.getId()) || recordExistsByProductId(license.getProductId())){
			// The id comes from the first loaded row, not from the product id match, so this
			// assumes the table holds a single license row.
			int id = 0;
			try {
				// If no row loads, get(0) throws and the error surfaces as an SQLException
				// carrying only its message.
				id = (int)loadAll().get(0).getId();
			} catch (Exception e) {
				throw new SQLException(e.getMessage());
			}
			license.setId(id);
			update();
		}
		else {
			insert();
		}

		return license;
	}

	/**
	 * Inserts the license
	 * @throws SQLException
	 */
	public DBLicenseDomainModel insert() throws SQLException{

		if(!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		LoggableStatement ps = null;
		try{
			String stmnt = "INSERT INTO " + getTableName();
			stmnt += " (PRODUCTID,HOLDER,PASSWORD,CONTENT,CDATE,MDATE)";
			stmnt += " values (?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP)";

			ps = new LoggableStatement(moneyView, stmnt, PreparedStatement.RETURN_GENERATED_KEYS);
			ps.setInt(1, license.getProductId());
			ps.setString(2, license.getHolder());
			// The password is written encrypted; loadAll decrypts it when reading back.
			ps.setString(3, ofxUser.encryptPassword(license.getPassword()));
			ps.setString(4, license.getContent());
			int rowsInserted = ps.executeUpdate();
			// The commit happens before the row count and generated key are checked, so a failure
			// below still leaves the committed insert in place.
			moneyView.getDBView().getConnection().commit();
			if(rowsInserted != 1){
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
			}
			// -1 marks "no key returned"; the license id is set only after a generated key is
			// read.
			long id = -1;
			ResultSet rs = ps.getGeneratedKeys();
			if(rs!= null ){
				if(rs.next()){
					id = rs.getLong(1);
				}
			}
			if(id == -1) {
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
			}
			license.setId(id);

			return license;
		}
		catch(SQLException e){
			rethrowException(e, ps);
		}
		return license;
	}

	/**
	 * Updates the license
	 */
	public DBLicenseDomainModel update()throws SQLException{

		if(!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		LoggableStatement ps = null;
		try{
			String stmnt = "UPDATE " + getTableName();
			stmnt += " SET PRODUCTID=?,HOLDER=?,PASSWORD=?,CONTENT=?,MDATE=CURRENT_TIMESTAMP";
			stmnt += " WHERE id=?";
			ps = new LoggableStatement(moneyView, stmnt);
			ps.setInt(1, license.getProductId());
			ps.setString(2, license.getHolder());
			ps.setString(3, ofxUser.encryptPassword(license.getPassword()));
			ps.setString(4, license.getContent());
			ps.setLong(5, license.getId());
			long rowsInserted = ps.executeUpdate();
			moneyView.getDBView().getConnection().commit();
			// Only a count of -1 is treated as a failure; zero updated rows, as for an id with no
			// row, passes silently.
			if(rowsInserted == -1){
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
			}

			return license;
		}
		catch(SQLException e){
			rethrowException(e, ps);
		}
		return license;
	}
	
	/**
	 * Finds a DBLicenseDomainModel by id; always returns null
	 * @param id
	 * @return null
	 */
	public DBLicenseDomainModel findById(long id){
		return null;
	}

	/**
	 * @return the license
	 */
	public DBLicenseDomainModel getLicense() {
		return license;
	}

	/**
	 * @param license the license to set
	 */
	public void setLicense(DBLicenseDomainModel license) {
		this.license = license;
	}

	/**
	 * Loads all licenses, decrypting their passwords
	 */
	public Vector<DBLicenseDomainModel> loadAll() throws Exception {

		Vector<DBLicenseDomainModel> l = new Vector<DBLicenseDomainModel>();
		if(!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		ResultSet rs = null;
		LoggableStatement ls = null;
		try{
			
			// The columns are read by position 1 to 7: ID, PRODUCTID, CDATE, MDATE, HOLDER,
			// PASSWORD, CONTENT.
			rs = loadAllRecords(false);
			if(rs != null){
				while(rs.next()){
					DBLicenseDomainModel ldm = new DBLicenseDomainModel(rs.getLong(1));
					ldm.setProductId(rs.getInt(2));
					ldm.setCreatedDate(rs.getTimestamp(3));
					ldm.setModifiedDate(rs.getTimestamp(4));
					ldm.setHolder(rs.getString(5));
					// The shared ofxUser is reused to decrypt each row's password. A null PASSWORD
					// makes toCharArray throw.
					ofxUser.setPassword(rs.getString(6).toCharArray());
					ldm.setPassword(ofxUser.getDecryptedPassword());
					ldm.setContent(rs.getString(7));
					
					l.add(ldm);
				}
			}
		}
		catch(SQLException e){
			rethrowException(e);
		}

		catch(Exception e) {
			throw e;
		}
		finally {
			if (rs != null){
				try {
					rs.close();
				}
				catch (SQLException ex){
					// Do nothing
				}
			}
			if(ls != null){
				ls.close();
			}
		}
		return l;
	}
	
	/**
	 * Loads a row of the license table
	 */
	public DBLicenseDomainModel loadRow(int row) throws Exception {

		DBLicenseDomainModel ldm = null;
		if(!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		ResultSet rs = null;
		LoggableStatement ls = null;
		try{
			
			rs = loadAllRecords(false);
			if(rs != null){
				// The cursor advances row times, so row 1 is the first record. With row 0 the
				// cursor is never moved and the reads below fail. A row past the end stops the
				// loop and the reads likewise raise SQLException.
				for(int i = 0; i < row; i++){
					if(!rs.next()){
						break;
					}
				}
				
				ldm = new DBLicenseDomainModel(rs.getLong(1));
				ldm.setProductId(rs.getInt(2));
				ldm.setCreatedDate(rs.getTimestamp(3));
				ldm.setModifiedDate(rs.getTimestamp(4));
				ldm.setHolder(rs.getString(5));
				// Unlike loadAll, the password is kept as stored, without decryption.
				ldm.setPassword(rs.getString(6));
				ldm.setContent(rs.getString(7));
				
			}
		}
		catch(SQLException e){
			rethrowException(e);
		}

		catch(Exception e) {
			throw e;
		}
		finally {
			if (rs != null){
				try {
					rs.close();
				}
				catch (SQLException ex){
					// Do nothing
				}
			}
			if(ls != null){
				ls.close();
			}
		}
		return ldm;
	}
	
	/**
	 * Checks if a record exists by ProductId
	 * @param productId
	 * @return boolean Exists result 
	 */
	public boolean recordExistsByProductId(int productId){
		
		String stmt = null;
		ResultSet rs = null;
		LoggableStatement ls = null;
		// foundId holds the matched PRODUCTID, so a product id of -1 reads as not found even if
		// such a row exists.
		int foundId = -1;
		
		try{
			stmt = "SELECT PRODUCTID FROM " + getTableName() + " WHERE PRODUCTID=?";
			ls = new LoggableStatement(moneyView, stmt);
			ls.setInt(1, productId);
			ls.executeQuery();
			rs = ls.getResultSet();
			
			if(rs.next()) {
				foundId = rs.getInt(1);
			}
		}
		catch(SQLException e){
			// Do nothing
		}
		finally{
			if(rs != null){
				try {
					rs.close();
				} catch (SQLException e) {
				}
			}
		}
		return foundId != -1;		
	}

	/**
	 * Checks if database table exists
	 *	Loads all the rows; loading throws an exception if the table is not found in db
	 * @return false if table doesn't exist in db. True if it does exist
	 */
	public boolean dbTableExists() throws Exception{

		// Check if Database is connected to DB
		if(!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		
		ResultSet rs = null;
		boolean exists = false;
		
		try{
			// Any SQLException from the load, not only a missing table, makes this return false.
			// Other exceptions propagate.
			rs = loadAllRecords(false);
			
			// If the query returned a result set, we consider the table to exist 
			if(rs != null){
				exists = true;
			}
		}
		catch(SQLException e){
			// Table not found
			exists = false;
			
		}
		catch(Exception e) {
			throw e;
		}
		finally {
			if (rs != null){
				rs.close();
			}
		}
		return exists;		
	}

	@Override
	public void clearInMemoryCaches() {
	}
	
}
