/*
 * Stores financial institution records in the MMY_FI table and keeps the CachedFI in-memory cache
 * in step with them. The instance methods act on the model given to the constructor or to setFi:
 * persist picks insert or update, writes the linked address first, then adds or replaces the cache
 * entry. SQL statements are built on first use and kept in a static map keyed by small integers,
 * which all instances and the static merge helpers share. The merge helpers move accounts from one
 * institution to another, delete the source, save the destination and repoint cached accounts.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedFI;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.datatypes.Ambiguous;
import com.talvefen.mymoney.shared.datatypes.FICategory;
import com.talvefen.mymoney.shared.datatypes.Findable;
import com.talvefen.mymoney.shared.datatypes.OfxUser;
import com.talvefen.mymoney.shared.datatypes.OnlineConnectivityType;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.visitor.FiModelVisitor;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class fiDAO extends IdentifiableDAO implements BaseDao, Findable {
	/**
	 * Record that persist, insert, update and delete act on. A null value makes persist return
	 * null, but insert, update and delete read it without a check.
	 */
	FIDomainModel fi;
	CachedFI fis;
	/**
	 * The address is persisted through this DAO before the institution row, so that its id can be
	 * bound to ADDRESSID.
	 */
	AddressDAO addressDao;
	/**
	 * Shared by every instance; it visits the model just before its fields are bound.
	 */
	static FiModelVisitor visitor = new FiModelVisitor();

	static String TABLENAME = "MMY_FI";
	/**
	 * Column positions 0 to 19 in table order; RStoModel reads the same columns at index plus one
	 * (1 to 20).
	 */
	static Hashtable<Integer, String> columns = new Hashtable<Integer, String>();
	/**
	 * Keys in use here: 2 insert, 3 update by id, 12 update by name, 14 account count, 8 name
	 * lookup, 27 account repointing. The map is static, so one cached statement serves every
	 * instance.
	 */
	static Hashtable<Integer, LoggableStatement> precompiledStatements = new Hashtable<Integer, LoggableStatement>();
	
	/**
	 * resolveFreshBooksServiceModel finds or creates the institution record by this name.
	 */
	public static final String freshBooksServiceName = "FreshBooks.com"; 
	
	public fiDAO(FIDomainModel account) {
		this();
		fi = account;
	}

	/**
	 * Each construction puts the same 20 keys again, so the shared map stays at 20 entries.
	 */
	public fiDAO() {
		columns.put(0, "ID");
		columns.put(1, "CDATE");
		columns.put(2, "MDATE");
		columns.put(3, "FINAME");
		columns.put(4, "SYNONYMS");
		columns.put(5, "FICATEGORY");
		columns.put(6, "FAVORITE");
		columns.put(7, "TAXP");
		columns.put(8, "TAXB");
		columns.put(9, "TAXVAT");
		columns.put(10, "ADDRESSID");
		columns.put(11, "OTYPE");
		columns.put(12, "WCRYPTED");
		columns.put(13, "WENABLED");
		columns.put(14, "MSGUID");
		columns.put(15, "OFXUSER");
		columns.put(16, "OFXPWD");
		columns.put(17, "OFXORG");
		columns.put(18, "OFXFID");
		columns.put(19, "OFXURL");

		fis = CachedFI.getInstance();
		addressDao = new AddressDAO();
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
	public FIDomainModel persist() throws SQLException {
		return persist(true);
	}

	@Override
	public FIDomainModel persist(boolean updateDependencies) throws SQLException {
		if (!DBConnector.getInstance().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		if (fi == null) {
			return null;
		}

		if (fi.getId() <= -1) {
			long existingFiId = recordExistsByName("FINAME", fi.getName());
			if (existingFiId != -1) {
				// then we're editing a previous FI
				fi.setId(existingFiId);
				update(true);
			} else {
				insert();
			}
		} else {
			if (recordExistsById(fi.getId())) {
				update(true);
			} else {
				insert();
			}
		}

		// findById reads only the cache, so this chooses between adding a new entry and replacing
		// the cached one. Resorting keeps the cache in order after either case.
		if (findById(fi.getId()) == null) {
			fis.add(fi);
		} else {
			fis.set(fi);
		}
		fis.resort();

		return fi;
	}

	/**
	 * Binds 17 parameters, while CDATE and MDATE come from CURRENT_TIMESTAMP. The new key is read
	 * back into the model's id.
	 */
	public FIDomainModel insert() throws SQLException {
		if (!DBConnector.getInstance().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		LoggableStatement ps = null;
		try {
			if (fi.getAddress() != null) {
				addressDao.setAddress(fi.getAddress());
				addressDao.persist();
			}

			ps = precompiledStatements.get(2);
			if (ps == null) {
				String stmnt = "INSERT INTO " + getTableName();
				stmnt += " (" + "FINAME,SYNONYMS,FICATEGORY,FAVORITE,TAXP,TAXB,TAXVAT,"
						+ "ADDRESSID,OTYPE,WCRYPTED,WENABLED,MSGUID,OFXUSER,OFXPWD,OFXORG,OFXFID,OFXURL,CDATE,MDATE)";
				stmnt += " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";
				// Only this statement gets the extra argument 1, and it is the one whose generated
				// keys are read after execution.
				ps = new LoggableStatement(DBConnector.getInstance().getConnection(), stmnt, 1);
				precompiledStatements.put(2, ps);
			}
			visitor.visit(fi);

			// The password is bound as the text of OfxUser.getPassword(). RStoModel reverses this
			// through getDecryptedPassword. A null password stores SQL null.
			OfxUser user = null;
			if (fi.getOfxPassword()!= null) {
				user = new OfxUser(fi.getOfxUser(), fi.getOfxPassword().toCharArray());
			}

			ps.setString(1, fi.getName());
			ps.setString(2, fi.getSynonyms());
			ps.setInt(3, fi.getCategory().getState());
			ps.setString(4, StringUtils.convertBooleanToYN(fi.isFavorite()));
			ps.setString(5, StringUtils.convertBooleanToYN(fi.isTaxP()));
			ps.setString(6, StringUtils.convertBooleanToYN(fi.isTaxB()));
			ps.setString(7, StringUtils.convertBooleanToYN(fi.isTaxVAT()));
			SQLUtil.safeIDSet(ps, 8, addressDao.getAddress());
			ps.setInt(9, fi.getOnlineType().getState());
			ps.setString(10, StringUtils.convertBooleanToYN(fi.isWebCrypted()));
			ps.setString(11, StringUtils.convertBooleanToYN(fi.isWebEnabled()));
			ps.setString(12, fi.getGuid());
			ps.setString(13, fi.getOfxUser());
			ps.setString(14, user != null ? new String(user.getPassword()) : null);
			ps.setString(15, fi.getOfxOrg());
			ps.setString(16, fi.getOfxFID());
			ps.setString(17, fi.getOfxURL());

			// The commit runs before the row count is checked, so an unexpected count raises an
			// error after the commit.
			int rowsInserted = ps.executeUpdate();
			DBConnector.getInstance().getConnection().commit();
			if (rowsInserted != 1) {
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
			}

			// If no generated key comes back, the id stays -1 and the insert is reported as
			// failed.
			long id = -1;
			ResultSet rs = ps.getGeneratedKeys();
			if (rs != null) {
				if (rs.next()) {
					id = rs.getLong(1);
				}
			}

			if (id == -1) {
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
			}
			fi.setId(id);
		} catch (SQLException e) {
			rethrowException(e);
		}

		return fi;
	}

	/**
	 * updatebyId true matches the row by id (statement 3); false matches it by FINAME (statement
	 * 12). Parameter 18 is bound to match. Any count other than exactly one row, for example a
	 * name shared by two rows, raises an error.
	 */
	public FIDomainModel update(boolean updatebyId) throws SQLException {
		if (!DBConnector.getInstance().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		LoggableStatement ps = null;
		try {
			if (fi.getAddress() != null) {
				addressDao.setAddress(fi.getAddress());
				addressDao.persist();
			}

			if (updatebyId) {
				ps = precompiledStatements.get(3);
				if (ps == null) {
					String stmnt = "UPDATE " + getTableName();
					stmnt += " SET " + "FINAME=?,SYNONYMS=?,FICATEGORY=?,FAVORITE=?,TAXP=?,TAXB=?,TAXVAT=?,"
							+ "ADDRESSID=?,OTYPE=?,WCRYPTED=?,WENABLED=?,MSGUID=?,OFXUSER=?,OFXPWD=?,OFXORG=?,OFXFID=?,OFXURL=?,MDATE=CURRENT_TIMESTAMP";
					stmnt += " WHERE id=?";

					ps = new LoggableStatement(DBConnector.getInstance().getConnection(), stmnt);
					precompiledStatements.put(3, ps);
				}
			} else {
				ps = precompiledStatements.get(12);
				if (ps == null) {
					String stmnt = "UPDATE " + getTableName();
					stmnt += " SET " + "FINAME=?,SYNONYMS=?,FICATEGORY=?,FAVORITE=?,TAXP=?,TAXB=?,TAXVAT=?,"
							+ "ADDRESSID=?,OTYPE=?,WCRYPTED=?,WENABLED=?,MSGUID=?,OFXUSER=?,OFXPWD=?,OFXORG=?,OFXFID=?,OFXURL=?,MDATE=CURRENT_TIMESTAMP";
					stmnt += " WHERE FINAME=?";

					ps = new LoggableStatement(DBConnector.getInstance().getConnection(), stmnt);
					precompiledStatements.put(12, ps);
				}
			}

			visitor.visit(fi);
			
			OfxUser user = null;
			if(fi.getOfxPassword() != null){
				user = new OfxUser(fi.getOfxUser(), fi.getOfxPassword().toCharArray());
			}

			ps.setString(1, fi.getName());
			ps.setString(2, fi.getSynonyms());
			ps.setInt(3, fi.getCategory().getState());
			ps.setString(4, StringUtils.convertBooleanToYN(fi.isFavorite()));
			ps.setString(5, StringUtils.convertBooleanToYN(fi.isTaxP()));
			ps.setString(6, StringUtils.convertBooleanToYN(fi.isTaxB()));
			ps.setString(7, StringUtils.convertBooleanToYN(fi.isTaxVAT()));
			SQLUtil.safeIDSet(ps, 8, addressDao.getAddress());
			ps.setInt(9, fi.getOnlineType().getState());
			ps.setString(10, StringUtils.convertBooleanToYN(fi.isWebCrypted()));
			ps.setString(11, StringUtils.convertBooleanToYN(fi.isWebEnabled()));
			ps.setString(12, fi.getGuid());
			ps.setString(13, fi.getOfxUser());
			ps.setString(14, user != null ? new String(user.getPassword()) : null);
			ps.setString(15, fi.getOfxOrg());
			ps.setString(16, fi.getOfxFID());
			ps.setString(17, fi.getOfxURL());

			if (updatebyId) {
				ps.setLong(18, fi.getId());
			} else {
				ps.setString(18, fi.getName());
			}

			long rowsInserted = ps.executeUpdate();
			DBConnector.getInstance().getConnection().commit();
			if (rowsInserted != 1) {
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
			}
		} catch (SQLException e) {
			rethrowException(e);
		}

		return fi;
	}

	/**
	 * The cache is cleared only when a result set comes back, and is then rebuilt from every row.
	 * Rows that map to null are skipped.
	 */
	public void loadAll() throws SQLException {
		if (!DBConnector.getInstance().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		FIDomainModel fdm;
		ResultSet rs = null;
		try {
			rs = loadAllRecords(precompiledStatements, false, 0);
            if (rs != null) {
            	fis.clear();
            	while (rs.next()) {
            		fdm = RStoModel(rs);
            		if (fdm != null) {
                		fis.add(fdm);
            		}
            	}
            }
		} catch (SQLException e) {
			rethrowException(e);
		}
		finally{
			if (rs != null){
				try{rs.close();}catch(SQLException e){}
			}
		}
	}

	@Override
	public void delete() throws SQLException {
		if (!DBConnector.getInstance().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		
		// The address is set before the check so that addressDao.delete later removes this
		// institution's address.
		addressDao.setAddress(fi.getAddress());
		if (deleteConstrained() == 0) {
			if(deleteRecord(fi)){
				fis.remove(fi);
				addressDao.delete();
			}
        }
	}

	@Override
	public int deleteConstrained() throws SQLException {
		if (!DBConnector.getInstance().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		String stmt = null;
		ResultSet rs = null;
		LoggableStatement ps = null;
		int foundId = 0;
		try {
			ps = precompiledStatements.get(14);
			if (ps == null) {
				stmt = "SELECT COUNT(ID) FROM " + new AccountDAO().getTableName() + " WHERE HELDATID=?";
				ps = new LoggableStatement(DBConnector.getInstance().getConnection(), stmt);
				precompiledStatements.put(14, ps);
			}

			ps.setLong(1, fi.getId());

			ps.executeQuery();
			rs = ps.getResultSet();

			if (rs.next()) {
				foundId = rs.getInt(1);
			}
		} catch (SQLException sqe) {
			rethrowException(sqe, ps);
		}
		finally{
			if (rs != null){
				try{ rs.close(); } catch (SQLException e){}
			}
		}
		return foundId;
	}

	@Override
	public FIDomainModel findById(long id) {
		FIDomainModel fdm = fis.get(id);
		return fdm;
	}

	@Override
	public FIDomainModel findByName(String name) {
		FIDomainModel fdm = fis.get(name);
		if (fdm == null || !fdm.isValid()) {
			ResultSet rs = null;
			try {
				rs = loadRecordByName(precompiledStatements, 8, false, "FINAME", name);
				// RStoModel reads whatever row the result set is on and does not advance the
				// cursor itself.
				fdm = RStoModel(rs);
			} catch (SQLException e) {
			}
			finally{
				if (rs != null){
					try{ rs.close(); } catch (SQLException e){}
				}
			}
		}
		return fdm;
	}

	public FIDomainModel getFi() {
		return fi;
	}

	public void setFi(FIDomainModel fi) {
		this.fi = fi;
	}

	/**
	 * Maps the current row by column position 1 to 20 in table order. Null strings pass through
	 * makeSafeString. The address is resolved through addressDao, and the password is decrypted
	 * only when the stored value is valid. A null result set gives null.
	 */
	public FIDomainModel RStoModel(ResultSet rs) throws SQLException {
		if (rs != null) {
			FIDomainModel fdm = new FIDomainModel(rs.getLong(1));
			fdm.setCreatedDate(rs.getDate(2));
			fdm.setModifiedDate(rs.getDate(3));
			fdm.setName(StringUtils.makeSafeString(rs.getString(4)));
			fdm.setSynonyms(StringUtils.makeSafeString(rs.getString(5)));
			fdm.setCategory(FICategory.map(rs.getInt(6)));
			fdm.setFavorite(StringUtils.parseBoolean(rs.getString(7)));
			fdm.setTaxP(StringUtils.parseBoolean(rs.getString(8)));
			fdm.setTaxB(StringUtils.parseBoolean(rs.getString(9)));
			fdm.setTaxVAT(StringUtils.parseBoolean(rs.getString(10)));
			fdm.setAddress(addressDao.findById(SQLUtil.RSResultToID(rs.getLong(11))));
			fdm.setOnlineType(OnlineConnectivityType.map(rs.getInt(12)));
			fdm.setWebCrypted(StringUtils.parseBoolean(rs.getString(13)));
			fdm.setWebEnabled(StringUtils.parseBoolean(rs.getString(14)));
			fdm.setGuid(StringUtils.makeSafeString(rs.getString(15)));
			fdm.setOfxUser(StringUtils.makeSafeString(rs.getString(16)));
			String ofxPassword= StringUtils.makeSafeString(rs.getString(17));
			if(StringUtils.isValid(ofxPassword)){
				OfxUser user = null;
				user = new OfxUser(fdm.getOfxUser());
				user.setPassword(ofxPassword.toCharArray());
				
				fdm.setOfxPassword(user.getDecryptedPassword());
			}
			fdm.setOfxOrg(StringUtils.makeSafeString(rs.getString(18)));
			fdm.setOfxFID(StringUtils.makeSafeString(rs.getString(19)));
			fdm.setOfxURL(StringUtils.makeSafeString(rs.getString(20)));
			
			return fdm;
		}
		return null;
	}

	@Override
	public void clearCachedPrecompiledStatements() {
		// Closes every cached statement, ignores errors on close, and then empties the map so that
		// later calls build them again.
		Enumeration<Integer> keys = precompiledStatements.keys();
		while (keys.hasMoreElements()) {
			Integer key = keys.nextElement();
			LoggableStatement ls = precompiledStatements.get(key);
			try {
				if (ls != null && !ls.isClosed()) {
					ls.close();
				}
			} catch (SQLException e) {
				// no big deal, we're clearing it anyway
			}
			ls = null;
		}
		precompiledStatements.clear();
	}

	/**
	 * Needs a destination with an id other than -1 and at least two entries. Each entry whose id
	 * differs from the destination's is merged into it. For entries with ids 3, 5 and 9 and a
	 * destination with id 9, ids 3 and 5 are merged. The result is the total number of account
	 * rows moved.
	 */
	public static int mergeFI(FIDomainModel dest, Vector<Ambiguous> entries) throws SQLException {
		if (dest == null || dest.getId() == -1 || entries == null || entries.size() < 2) {
			return 0;
		}

		int recordsUpdated = 0;
		for (Ambiguous src : entries) {
			if (dest.getId() != ((FIDomainModel) src).getId()) {
				recordsUpdated += mergeFI((FIDomainModel) src, dest);
			}
		}
		return recordsUpdated;
	}

	/**
	 * Adds the source's synonyms, then its name, to the destination's synonyms, using the first
	 * character of SynSeparator (default comma). Favorite is carried over only when it is set on
	 * the source. Returns the number of account rows repointed.
	 */
	public static int mergeFI(FIDomainModel src, FIDomainModel dest) throws SQLException {
		if (!DBConnector.getInstance().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		
		if (StringUtils.isValid(src.getSynonyms())) {
			dest.setSynonyms(StringUtils.mergeSynonyms(src.getSynonyms(), dest.getSynonyms(), Environment.getProperty("SynSeparator", ",").charAt(0)));
		}
		dest.setSynonyms(StringUtils.mergeSynonyms(dest.getSynonyms(), src.getName(), Environment.getProperty("SynSeparator", ",").charAt(0)));

		if (src.isFavorite()) {
			dest.setFavorite(true);
		}

		LoggableStatement ps = null;

		ps = precompiledStatements.get(27);
		if (ps == null) {
			String stmnt = "UPDATE " + (new AccountDAO()).getTableName();
			stmnt += " SET heldatid=?, MDATE=CURRENT_TIMESTAMP";
			stmnt += " WHERE heldatid=?";

			ps = new LoggableStatement(DBConnector.getInstance().getConnection(), stmnt);
			precompiledStatements.put(27, ps);
		}

		// Accounts are moved before the source is deleted, because delete does nothing while any
		// account still references it.
		ps.setLong(1, dest.getId());
		ps.setLong(2, src.getId());

		int rowsInserted = ps.executeUpdate();
		DBConnector.getInstance().getConnection().commit();

		// With no accounts left on it, the source row, its address and its cache entry are
		// removed. Persisting the destination then saves the merged synonyms and favorite flag.
		fiDAO srcDAO = new fiDAO(src);
		srcDAO.delete();
		
		fiDAO destDAO = new fiDAO(dest); 
		destDAO.persist();
		// point cached accounts held at the merged FI to the destination FI
		updateCachedDependencies(src, dest);

		return rowsInserted;
	}
	
	/**
	 * Matches cached accounts by held-at id, so cached accounts are repointed even when they hold
	 * a different model object for the source.
	 */
	public static void updateCachedDependencies(FIDomainModel src, FIDomainModel dest){
		CachedAccounts ca = CachedAccounts.getInstance();
		if(ca.getCachedData() != null && ca.getCachedData().size() > 0){
			for(AccountValueModel avm : ca.getCachedData()){
				if(avm.getHeldAt() != null && avm.getHeldAt().getId() == src.getId()){
					avm.setHeldAt(dest);
				}
			}
		}
	}
	
	/**
	 * A missing or invalid record is rebuilt with id -1, so persist's name lookup updates a row
	 * with the same name if one exists and inserts one otherwise. A found record only has its
	 * online type corrected in memory, not saved.
	 */
	public static FIDomainModel resolveFreshBooksServiceModel() throws SQLException{
		fiDAO fiDAO = new fiDAO();
		FIDomainModel freshBooksModel = fiDAO.findByName(freshBooksServiceName);
		
		if(freshBooksModel == null || !freshBooksModel.isValid()){
			freshBooksModel = new FIDomainModel(-1L);
			freshBooksModel.setName(freshBooksServiceName);
			freshBooksModel.setOnlineType(OnlineConnectivityType.FI_ONLINE_FRESHBOOKS);
			freshBooksModel.setCategory(FICategory.ONLINESERVICE);
			
			fiDAO.setFi(freshBooksModel);
			fiDAO.persist();
			
			freshBooksModel = fiDAO.getFi();
		} else {
			if(freshBooksModel.getOnlineType() != OnlineConnectivityType.FI_ONLINE_FRESHBOOKS){
				freshBooksModel.setOnlineType(OnlineConnectivityType.FI_ONLINE_FRESHBOOKS);
			}
		} 
		
		return freshBooksModel;
	}

	@Override
	public void clearInMemoryCaches() {
		fis.clear();
	}
}
