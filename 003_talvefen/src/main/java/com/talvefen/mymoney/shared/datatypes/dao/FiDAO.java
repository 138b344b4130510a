/*
 * Stores financial institution records in the MMY_FI table and keeps the shared CachedFI cache in
 * step with the database. A caller sets the model with the two-argument constructor or setFi and
 * then calls persist, delete or a merge; persist picks insert or update, then adds the model to
 * the cache or replaces its entry and re-sorts it. The linked address is written through
 * AddressDAO before the institution row, so the row can hold the address id. Reads go through
 * RStoModel, which turns a result row into a model. Static helpers merge duplicate institutions
 * and create or repair the special service entries.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedFI;
import com.talvefen.mymoney.shared.datatypes.AccountCategoryEnum;
import com.talvefen.mymoney.shared.datatypes.OfxUser;
import com.talvefen.mymoney.shared.datatypes.OnlineConnectivityType;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.visitor.FiModelVisitor;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.interfaces.IBaseDAO;
import com.talvefen.mymoney.shared.interfaces.IFindable;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Every public operation except findById, findByName, getters, setters and clearInMemoryCaches
 * first throws DatabaseClosedException when the database is closed, so callers must open it before
 * using the DAO.
 */
public class FiDAO extends IdentifiableDAO implements IBaseDAO, IFindable {
    /**
     * Looked up by name in resolveFreshBooksServiceModel, so it also acts as the key that stops a
     * second entry with this name from being created.
     */
    public static final String freshBooksServiceName = "FreshBooks.com";
    /**
     * The model every instance operation works on; persist, insert, update and delete read and
     * write it and expect it to be set first.
     */
    FIDomainModel fi;
    CachedFI fis;
    /**
     * Shared by insert, update, delete and RStoModel; its current address is overwritten on each
     * use, so its state only holds for the call in progress.
     */
    AddressDAO addressDao;
    FiModelVisitor visitor = new FiModelVisitor();
    static String TABLENAME = "MMY_FI";
    /**
     * Static and refilled by every constructor with the same keys, so repeated construction
     * rewrites identical entries rather than adding new ones.
     */
    static Hashtable<Integer, String> columns = new Hashtable<Integer, String>();

    public FiDAO(MoneyView moneyView, FIDomainModel account) {
        this(moneyView);
        fi = account;
    }

    public FiDAO(MoneyView moneyView) {
        super(moneyView);
        // Keys 0 to 19 are the column positions; a JDBC row reads them at index key plus one,
        // which is the layout RStoModel expects.
        columns.put(0, "ID"); // not null
        columns.put(1, "CDATE"); // not null
        columns.put(2, "MDATE"); // not null
        columns.put(3, "FINAME"); // not null
        columns.put(4, "SYNONYMS"); // null: separated list of values
        columns.put(5, "FICATEGORY"); // type of fi
        columns.put(6, "FAVORITE"); //
        columns.put(7, "TAXP"); // Taxes paid
        columns.put(8, "TAXB"); // Tax basis
        columns.put(9, "TAXVAT"); // VAT
        columns.put(10, "ADDRESSID"); // address id
        columns.put(11, "OTYPE"); // type of online capabilities
        columns.put(12, "WCRYPTED"); // Web Encrypted Settings turned on
        columns.put(13, "WENABLED"); // Web Connectivity Settings turned on
        columns.put(14, "MSGUID"); // guid
        columns.put(15, "OFXUSER");
        columns.put(16, "OFXPWD");
        columns.put(17, "OFXORG");
        columns.put(18, "OFXFID");
        columns.put(19, "OFXURL");
        fis = CachedFI.getInstance(moneyView);
        addressDao = new AddressDAO(moneyView);
    }

    @Override
    public String getTableName() {
        return TABLENAME;
    }

    @Override
    public Hashtable<Integer, String> getTableColumns() {
        return columns;
    }

    /*
     * Complicated method that determines if persist is an insert or update
     * based on if we can find the incoming record by id or name
     */
    @Override
    public FIDomainModel persist() throws SQLException {
        return persist(true);
    }

    @Override
    public FIDomainModel persist(boolean updateDependencies) throws SQLException {
        if (!moneyView.getDBView().isDBOpened()) {
            throw new DatabaseClosedException();
        }
        if (fi == null) {
            return null;
        }
        // An id of -1 or lower marks a model that was never saved, so the name is the only way to
        // spot an existing row; for example a new model named "Bank A" matching stored row 12
        // takes id 12 and is updated instead of inserted.
        if (fi.getId() <= -1L) {
            // check if this is a new record -or- an existing one
            long existingFiId = recordExistsByName("FINAME", fi.getName());
            if (existingFiId != -1L) {
                // existing record - update it
                fi.setId(existingFiId);
                update(true);
            } else {
                // new record
                insert();
            }
        } else {
            // if an id is set
            // check if record exists referenced by id - update -or- insert it
            if (recordExistsById(fi.getId())) {
                update(true);
            } else {
                insert();
            }
        }
        // findById only checks the cache, so this picks between adding a new cache entry and
        // replacing the stale one; resort keeps the cache ordering valid after either.
        if (findById(fi.getId()) == null) {
            fis.add(fi);
        } else {
            fis.set(fi);
        }
        fis.resort();
        return fi;
    }

    /**
     * insert fi as a new record
     */
    public FIDomainModel insert() throws SQLException {
        if (!moneyView.getDBView().isDBOpened()) {
            throw new DatabaseClosedException();
        }
        LoggableStatement ps = null;
        try {
            if (fi.getAddress() != null) {
                addressDao.setAddress(fi.getAddress());
                // Must run before binding parameter 8, which reads the address back from
                // addressDao; when fi has no address, addressDao keeps whatever address it last
                // held.
                addressDao.persist();
            }
            String stmnt = "INSERT INTO " + getTableName();
            stmnt += " (FINAME,SYNONYMS,FICATEGORY,FAVORITE,TAXP,TAXB,TAXVAT,ADDRESSID,OTYPE,WCRYPTED,WENABLED,MSGUID,OFXUSER,OFXPWD,OFXORG,OFXFID,OFXURL,CDATE,MDATE)";
            stmnt += " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";
            ps = new LoggableStatement(moneyView, stmnt,
                    Statement.RETURN_GENERATED_KEYS);

            // The visitor runs on fi before any getter is read, so whatever it changes on the
            // model is what gets bound.
            visitor.visit(moneyView, fi);
            OfxUser user = null;
            // A null password binds SQL NULL to OFXPWD; any other value, even empty, goes through
            // OfxUser and its getPassword result is stored.
            if (fi.getOfxPassword() != null) {
                user = new OfxUser(fi.getOfxUser(), fi.getOfxPassword()
                        .toCharArray());
            }

            ps.setString(1, fi.getName());
            ps.setString(2, fi.getSynonyms());
            // Category and online type are stored as their integer state values, and RStoModel
            // maps them back with the matching map methods.
            ps.setInt(3, fi.getCategory().getState());
            ps.setString(4, StringUtils.convertBooleanToYN(fi.isFavorite()));
            ps.setString(5, StringUtils.convertBooleanToYN(fi.isTaxP()));
            ps.setString(6, StringUtils.convertBooleanToYN(fi.isTaxB()));
            ps.setString(7, StringUtils.convertBooleanToYN(fi.isTaxVAT()));
            SQLUtil.safeIDSet(ps, 8, addressDao.getAddress());
            ps.setInt(9, fi.getOnlineType().getState());
            ps.setString(10,
                    StringUtils.convertBooleanToYN(fi.isWebCrypted()));
            ps.setString(11,
                    StringUtils.convertBooleanToYN(fi.isWebEnabled()));
            ps.setString(12, fi.getGuid());
            ps.setString(13, fi.getOfxUser());
            ps.setString(14, user != null? new String(user.getPassword()):null);
            ps.setString(15, fi.getOfxOrg());
            ps.setString(16, fi.getOfxFID());
            ps.setString(17, fi.getOfxURL());
            // The commit comes before the row count check, so a count other than one raises an
            // error after the statement has been committed.
            int rowsInserted = ps.executeUpdate();
            moneyView.getDBView().getConnection().commit();
            if (rowsInserted != 1) {
                throw new SQLException(I18n.getString("error.unabletosave",
                        "Unable to save data"));
            }
            long id = -1L;
            ResultSet rs = ps.getGeneratedKeys();
            if (rs != null && rs.next()) {
                id = rs.getLong(1);
            }
            // A driver that returns no generated key leaves id at -1, which is reported as a save
            // failure instead of leaving fi with an unsaved id.
            if (id == -1L) {
                throw new SQLException(I18n.getString("error.unabletosave",
                        "Unable to save data"));
            }
            fi.setId(id);
        } catch (SQLException ex) {
            rethrowException(ex);
        }
        return fi;
    }

    /**
     * With updatebyId true the row is matched by fi's id, otherwise by its name; both forms set
     * the same 17 columns and refresh MDATE.
     */
    public FIDomainModel update(boolean updatebyId) throws SQLException {
        if (!moneyView.getDBView().isDBOpened()) {
            throw new DatabaseClosedException();
        }
        LoggableStatement ps = null;
        try {
            String stmnt;
            if (fi.getAddress() != null) {
                addressDao.setAddress(fi.getAddress());
                addressDao.persist();
            }
            if (updatebyId) {
                stmnt = "UPDATE " + getTableName();
                stmnt += " SET FINAME=?,SYNONYMS=?,FICATEGORY=?,FAVORITE=?,TAXP=?,TAXB=?,TAXVAT=?,ADDRESSID=?,OTYPE=?,WCRYPTED=?,WENABLED=?,MSGUID=?,OFXUSER=?,OFXPWD=?,OFXORG=?,OFXFID=?,OFXURL=?,MDATE=CURRENT_TIMESTAMP";
                stmnt += " WHERE id=?";
                ps = new LoggableStatement(moneyView, stmnt);
            } else {
                stmnt = "UPDATE " + getTableName();
                stmnt += " SET FINAME=?,SYNONYMS=?,FICATEGORY=?,FAVORITE=?,TAXP=?,TAXB=?,TAXVAT=?,ADDRESSID=?,OTYPE=?,WCRYPTED=?,WENABLED=?,MSGUID=?,OFXUSER=?,OFXPWD=?,OFXORG=?,OFXFID=?,OFXURL=?,MDATE=CURRENT_TIMESTAMP";
                stmnt += " WHERE FINAME=?";
                ps = new LoggableStatement(moneyView, stmnt);

            }

            visitor.visit(moneyView, fi);
            OfxUser user = null;
            if (fi.getOfxPassword() != null) {
                user = new OfxUser(fi.getOfxUser(), fi.getOfxPassword()
                        .toCharArray());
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
            ps.setString(10,
                    StringUtils.convertBooleanToYN(fi.isWebCrypted()));
            ps.setString(11,
                    StringUtils.convertBooleanToYN(fi.isWebEnabled()));
            ps.setString(12, fi.getGuid());
            ps.setString(13, fi.getOfxUser());
            ps.setString(14, user != null? new String(user.getPassword()):null);

            ps.setString(15, fi.getOfxOrg());
            ps.setString(16, fi.getOfxFID());
            ps.setString(17, fi.getOfxURL());
            if (updatebyId) {
                ps.setLong(18, fi.getId());
            } else {
                // In the by-name form parameter 18 is the same name bound to FINAME, so the row is
                // matched and renamed to the same value.
                ps.setString(18, fi.getName());

            }
            long rowsInserted = ps.executeUpdate();
            moneyView.getDBView().getConnection().commit();
            // Exactly one changed row counts as success; zero or several matching rows both raise
            // the save error, again after the commit.
            if (rowsInserted != 1L) {
                throw new SQLException(I18n.getString("error.unabletosave",
                        "Unable to save data"));
            }
        } catch (SQLException ex) {
            rethrowException(ex);
        }
        return fi;
    }

    /**
     * load all fis
     */
    public void loadAll() throws SQLException {
        if (!moneyView.getDBView().isDBOpened()) {
            throw new DatabaseClosedException();
        }
        ResultSet rs = null;
        try {
            rs = loadAllRecords(false);
            if (rs != null) {
                fis.clear();
                while (rs.next()) {
                    FIDomainModel fdm = RStoModel(rs);
                    if (fdm != null) {
                        fis.add(fdm);
                    }
                }
            }
        } catch (SQLException ex) {
            rethrowException(ex);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    // nothing to do
                }
            }
        }
    }

    /*
     * delete fi from cache and db passing in existing object
     */
    @Override
    public void delete() throws SQLException {
        if (!moneyView.getDBView().isDBOpened()) {
            throw new DatabaseClosedException();
        }
        // Set before the constraint check so addressDao.delete acts on this institution's address
        // rather than one left by an earlier call.
        addressDao.setAddress(fi.getAddress());
        if (deleteConstrained() == 0) {
            if (deleteRecord(fi)) {
                fis.remove(fi);
                addressDao.delete();
            }
        }
    }

    /*
     * Counts the accounts held at this fi; a non-zero count prevents
     * deleting the fi record.
     */
    @Override
    public int deleteConstrained() throws SQLException {
        if (!moneyView.getDBView().isDBOpened()) {
            throw new DatabaseClosedException();
        }
        String stmt = null;
        ResultSet rs = null;
        LoggableStatement ps = null;
        int foundId = 0;
        try {
            AccountDAO accountDao = new AccountDAO(moneyView);
            stmt = "SELECT COUNT(ID) FROM " + accountDao.getTableName()
                    + " WHERE HELDATID=?";
            ps = new LoggableStatement(moneyView, stmt);
            ps.setLong(1, fi.getId());
            ps.executeQuery();
            rs = ps.getResultSet();
            if (rs.next()) {
                foundId = rs.getInt(1);
            }

        } catch (SQLException sqe) {
            rethrowException(sqe, ps);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    // Nothing to do
                }
            }
        }
        return foundId;
    }

    /**
     * Returns fi by id pulled from the cache
     *
     * @param id
     * @return fi - returns null if not found in cache
     */
    @Override
    public FIDomainModel findById(long id) {
        return fis.get(id);
    }

    /**
     * Returns fi by name pulled from the cache
     *
     * @param name
     * @return fi - returns null if not found in cache or db
     */
    @Override
    public FIDomainModel findByName(String name) {
        FIDomainModel fdm = fis.get(name);
        if (fdm == null || !fdm.isValid()) {
            ResultSet rs = null;
            try {
                rs = loadRecordByName(false, "FINAME", name);
                fdm = RStoModel(rs);
            } catch (SQLException ex) {
                // nothing to do - we will treat this as we didn't find it
            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (SQLException ex) {
                        // nothing to do
                    }
                }
            }
        }
        return fdm;
    }

    /**
     * @return fi
     */
    public FIDomainModel getFi() {
        return fi;
    }

    /**
     * @param fi
     *            The FI to set.
     */
    public void setFi(FIDomainModel fi) {
        this.fi = fi;
    }

    /**
     * Gets the record set for the FI and places it in the domain model record
     *
     * @param rs
     * @return the fi record, or null if rs is null
     * @throws SQLException
     */
    public FIDomainModel RStoModel(ResultSet rs) throws SQLException {
        if (rs != null) {
            FIDomainModel fdm = new FIDomainModel(rs.getLong(1));
            fdm.setCreatedDate(rs.getDate(2));
            fdm.setModifiedDate(rs.getDate(3));
            fdm.setName(StringUtils.makeSafeString(rs.getString(4)));
            fdm.setSynonyms(StringUtils.makeSafeString(rs.getString(5)));
            fdm.setCategory(AccountCategoryEnum.map(rs.getInt(6)));
            fdm.setFavorite(StringUtils.parseBoolean(rs.getString(7)));
            fdm.setTaxP(StringUtils.parseBoolean(rs.getString(8)));
            fdm.setTaxB(StringUtils.parseBoolean(rs.getString(9)));
            fdm.setTaxVAT(StringUtils.parseBoolean(rs.getString(10)));
            fdm.setAddress(addressDao.findById(SQLUtil
                    .RSResultToID(rs.getLong(11))));
            fdm.setOnlineType(OnlineConnectivityType.map(rs.getInt(12)));
            fdm.setWebCrypted(StringUtils.parseBoolean(rs.getString(13)));
            fdm.setWebEnabled(StringUtils.parseBoolean(rs.getString(14)));
            fdm.setGuid(StringUtils.makeSafeString(rs.getString(15)));
            fdm.setOfxUser(StringUtils.makeSafeString(rs.getString(16)));
            String ofxPassword = StringUtils.makeSafeString(rs.getString(17));
            // Only a non-empty stored password is passed through OfxUser, and the model gets
            // getDecryptedPassword's result; otherwise the model's password is left unset.
            if (StringUtils.isValid(ofxPassword)) {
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

    /**
     * Folds every entry except dest into dest and returns the total number of account rows moved.
     * It needs a saved dest and at least two entries, and every entry must be an FIDomainModel or
     * the cast fails.
     */
    public int mergeFI(FIDomainModel dest, Vector<IAmbiguous> entries)
            throws SQLException {
        if (dest == null || dest.getId() == -1L
                || entries == null || entries.size() < 2) {
            return 0;
        }
        int recordsUpdated = 0;
        for (IAmbiguous entry : entries) {
            // Skipping the entry whose id equals dest's keeps dest from being merged into itself
            // and deleted.
            if (dest.getId() != ((FIDomainModel) entry).getId()) {
                recordsUpdated += mergeFI((FIDomainModel) entry, dest);
            }
        }
        return recordsUpdated;
    }

    /**
     * Merges src into dest: dest gains src's synonyms, src's name as a synonym and its favorite
     * flag; accounts move to dest, src is deleted and dest saved. Returns the number of accounts
     * moved.
     */
    public int mergeFI(FIDomainModel src, FIDomainModel dest)
            throws SQLException {
        if (!moneyView.getDBView().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        if (StringUtils.isValid(src.getSynonyms())) {
            dest.setSynonyms(StringUtils.mergeSynonyms(
                    src.getSynonyms(),
                    dest.getSynonyms(),
                    moneyView.getEnvironment().getProperty("SynSeparator", ",")
                            .charAt(0)));
        }
        // Adding src's name as a synonym lets dest still be matched by the old name, for example
        // dest "Bank A" gaining "Bank A Savings".
        dest.setSynonyms(StringUtils.mergeSynonyms(dest.getSynonyms(),
                src.getName(), moneyView.getEnvironment()
                        .getProperty("SynSeparator", ",").charAt(0)));
        // Favorite is only ever turned on here, so dest stays a favorite if either side was one.
        if (src.isFavorite()) {
            dest.setFavorite(true);
        }
        LoggableStatement ps = null;
        String stmnt;
        AccountDAO acctDAO = new AccountDAO(moneyView);
        stmnt = "UPDATE " + acctDAO.getTableName();
        stmnt += " SET heldatid=?, MDATE=CURRENT_TIMESTAMP";
        stmnt += " WHERE heldatid=?";
        ps = new LoggableStatement(moneyView, stmnt);

        ps.setLong(1, dest.getId());
        ps.setLong(2, src.getId());
        // The accounts are moved and committed before src is deleted, so deleteConstrained on src
        // then finds no accounts held there and the delete goes ahead; if src held 3 accounts the
        // method returns 3.
        int rowsInserted = ps.executeUpdate();
        moneyView.getDBView().getConnection().commit();

        FiDAO srcDAO = new FiDAO(moneyView, src);
        srcDAO.delete();

        FiDAO destDAO = new FiDAO(moneyView, dest);
        destDAO.persist();

        // Fix up the dependencies in the other caches.
        updateCachedDependencies(moneyView, src, dest);

        return rowsInserted;
    }

    /**
     * Updates only the in-memory account cache, which the database update in mergeFI does not
     * touch; accounts are matched on the held-at id, so an account whose held-at value is null is
     * skipped.
     */
    public static void updateCachedDependencies(MoneyView moneyView,
            FIDomainModel src, FIDomainModel dest) {
        // Repoint cached accounts held at the source fi to the destination fi.
        CachedAccounts ca = CachedAccounts.getInstance(moneyView);
        if (ca.getCachedData() != null && ca.getCachedData().size() > 0) {
            Iterator<AccountValueModel> aIter = ca.getCachedData().iterator();
            while (aIter.hasNext()) {
                AccountValueModel avm = aIter.next();
                if (avm.getHeldAt() != null
                        && avm.getHeldAt().getId() == src.getId()) {
                    avm.setHeldAt(dest);
                }
            }

        }
    }

    /**
     * Returns the institution named by freshBooksServiceName, creating and saving it with the
     * online-service category when it is missing or invalid.
     */
    public static FIDomainModel resolveFreshBooksServiceModel(
            MoneyView moneyView) throws SQLException {
        FiDAO fiDAO = new FiDAO(moneyView);

        FIDomainModel freshBooksModel = fiDAO.findByName(freshBooksServiceName);
        if (freshBooksModel == null || !freshBooksModel.isValid()) {
            // Let's add the FreshBooks as a service provider.
            freshBooksModel = new FIDomainModel(-1L);
            freshBooksModel.setName(freshBooksServiceName);
            freshBooksModel.setOnlineType(OnlineConnectivityType.FI_ONLINE_FRESHBOOKS);
            freshBooksModel.setCategory(AccountCategoryEnum.ONLINESERVICE);
            fiDAO.setFi(freshBooksModel);
            fiDAO.persist();

            freshBooksModel = fiDAO.getFi();
        } else {
            // Ensure the online type is set to FreshBooks.
            if (freshBooksModel.getOnlineType() != OnlineConnectivityType.FI_ONLINE_FRESHBOOKS) {
                // This corrects the online type only on the returned model; nothing is written to
                // the database in this branch.
                freshBooksModel
                        .setOnlineType(OnlineConnectivityType.FI_ONLINE_FRESHBOOKS);
            }
        }

        return freshBooksModel;
    }

    /**
     * Uses the entry kept by CachedFI; a valid one gets its online type corrected in memory only,
     * while an invalid one is saved through persist and the saved model is returned.
     */
    public static FIDomainModel resolveGoogleFI(MoneyView moneyView)
            throws SQLException {
        FIDomainModel googleFI = CachedFI.getInstance(moneyView)
                .getGoogleFinanceFI();
        if (googleFI.isValid()) {
            if (googleFI.getOnlineType() != OnlineConnectivityType.FI_ONLINE_GOOGLE) {
                googleFI.setOnlineType(OnlineConnectivityType.FI_ONLINE_GOOGLE);
            }
            return googleFI;
        }
        FiDAO fiDAO = new FiDAO(moneyView, googleFI);
        fiDAO.persist();

        return fiDAO.getFi();
    }

    /**
     * Blanks the OFX user and password and saves. An empty password is not null, so insert or
     * update still builds an OfxUser from it instead of binding NULL.
     */
    public static void unlinkGoogleFI(MoneyView moneyView) throws SQLException {
        FIDomainModel googleFI = resolveGoogleFI(moneyView);
        googleFI.setOfxUser("");
        googleFI.setOfxPassword("");
        FiDAO fiDAO = new FiDAO(moneyView, googleFI);
        fiDAO.persist();
    }

    @Override
    public void clearInMemoryCaches() {
        fis.clear();
    }
}
