/*
 * Maps payees between the MMY_PAYEE table and the shared in-memory payee cache, and keeps that
 * cache and the cached account splits in step with every database change. A PayeeDAO wraps one
 * payee: persist decides between insert and update, and each path saves the payee's address first
 * so its id can be stored on the payee row. Lookups by id and name read only the cache, which
 * loadAll fills from the table, while the category, amount and count queries read the split table
 * for this payee. The static helpers merge payees, create security payees and reassign categories
 * by rewriting split rows, then patch the cached splits so open views agree with the database.
 * Prepared statements are cached in one static map shared by all instances and keyed by fixed
 * small integers.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedPayees;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.comparator.NGramMatcher;
import com.talvefen.mymoney.shared.datatypes.Ambiguous;
import com.talvefen.mymoney.shared.datatypes.Findable;
import com.talvefen.mymoney.shared.datatypes.PayeeCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.domain.AddressDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.visitor.PayeeModelVisitor;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.StringSimilarityOptions;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.util.ColorUtil;
import com.talvefen.mymoney.util.VectorUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

public class PayeeDAO extends IdentifiableDAO implements BaseDao, Findable {

    /**
     * Shared payee cache, fetched once per instance in the constructor; every lookup and every
     * insert, update or delete in this class goes through it.
     */
    CachedPayees      cp;
    /**
     * The payee that the instance methods read and write; persist, insert, update, delete and the
     * split queries all need it set first, through the constructor or setPayee.
     */
    PayeeDomainModel                 payee;
    /**
     * Reused for each save or delete: setAddress is called on it before each use, so it always
     * refers to the current payee's address.
     */
    AddressDAO        addressDao;
    NGramMatcher      ngramMatcher = new NGramMatcher();

    /**
     * One visitor shared by all instances; it is run over a payee just before its fields are bound
     * in insert and update, so whatever it sets on the payee is what gets saved.
     */
    static PayeeModelVisitor         visitor   = new PayeeModelVisitor();

    static String                    TABLENAME = "MMY_PAYEE";
    /**
     * Column names indexed from 0 in table order, matching result-set columns 1 to 10 in loadAll.
     * The map is static and every constructor writes the same ten entries again, so the repeated
     * writes change nothing.
     */
    static Hashtable<Integer, String> columns = new Hashtable<>();
    /**
     * Static, so one set of statements is shared by every PayeeDAO. Keys used in this class: 2
     * insert, 3 update, 13 and 28 split lookups, 19 split reassignment, 24 dependent count, 25
     * category update; the map is also handed to loadAllRecords.
     */
    static Hashtable<Integer, LoggableStatement> precompiledStatements = new Hashtable<>();

    public PayeeDAO(PayeeDomainModel payee) {
        this();
        this.payee = payee;
    }

    /**
     * Fills the column map and binds to the shared payee cache; the payee field stays null until
     * setPayee is called.
     */
    public PayeeDAO() {
        columns.put(0, "ID");
        columns.put(1, "CDATE");
        columns.put(2, "MDATE");
        columns.put(3, "PNAME");
        columns.put(4, "SYNONYMS");
        columns.put(5, "PCATEGORY");
        columns.put(6, "ADDRESSID");
        columns.put(7, "FAVORITE");
        columns.put(8, "BGCOLOR");
        columns.put(9, "FGCOLOR");

        cp = CachedPayees.getInstance();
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
    public PayeeDomainModel persist() throws SQLException {
        return persist(false);
    }

    @Override
    public PayeeDomainModel persist(boolean updateDependencies) throws SQLException {
        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        if (payee.getId() == -1) {
            insert();
        }
        else if (recordExistsById(payee.getId())) {
            update();
        }
        else {
            insert();
        }

        // Runs after insert or update, so the id checked is the final one; a newly inserted payee
        // is added, while one already cached is replaced in place.
        if (findById(payee.getId()) == null) {
            // insert into cache
            cp.add(payee);
        }
        else {
            // replace
            cp.set(payee);
        }

        // Sorting is redone after each add or replace because a new or renamed payee can change
        // the cache order.
        cp.resort();

        if (updateDependencies) {
            // Passing the payee as both source and destination makes each cached split with this
            // id point to this payee object, so views show the saved values.
            updateCachedDependencies(payee, payee);
        }
        return payee;
    }

    public PayeeDomainModel insert() throws SQLException {

        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        LoggableStatement ps = null;
        try {
            // The address goes in first so its generated id exists when it is bound to ADDRESSID
            // below; with no address, safeIDSet is given the null address.
            addressDao.setAddress(payee.getAddress());
            if (payee.getAddress() != null) {
                addressDao.setAddress(payee.getAddress());
                addressDao.persist();
            }

            // Built once and then reused from the shared map; RETURN_GENERATED_KEYS is needed so
            // the new id can be read back after executeUpdate.
            ps = precompiledStatements.get(2);

            if (ps == null) {
                String stmnt = "INSERT INTO " + getTableName();
                stmnt += " (PNAME,SYNONYMS,PCATEGORY,ADDRESSID,FAVORITE,BGCOLOR,FGCOLOR,CDATE,MDATE)";
                stmnt += " values (?,?,?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";
                ps = new LoggableStatement(DBConnector.getInstance().getConnection(), stmnt,
                        Statement.RETURN_GENERATED_KEYS);

                precompiledStatements.put(2, ps);
            }

            visitor.visit(payee);

            // Parameters 1 to 7 follow the column list of the INSERT; CDATE and MDATE are set by
            // the database, not by the caller.
            ps.setString(1, payee.getName());
            ps.setString(2, payee.getSynonyms());
            ps.setInt(3, payee.getCategory().getState());
            SQLUtil.safeIDSet(ps, 4, addressDao.getAddress());
            ps.setString(5, StringUtils.convertBooleanToYN(payee.isFavorite()));
            SQLUtil.safeColorSet(ps, 6, payee.getBackgroundColor());
            SQLUtil.safeColorSet(ps, 7, payee.getForegroundColor());

            int rowsInserted = ps.executeUpdate();

            // The commit runs before the row count is checked, so a failed count raises an error
            // after the commit has already been done.
            DBConnector.getInstance().getConnection().commit();
            if (rowsInserted != 1) {
                throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
            }

            // -1 stays in place when no generated key comes back, and that is reported as a failed
            // save instead of leaving the payee with no id.
            long id = -1;
            ResultSet rs = ps.getGeneratedKeys();

            if (rs != null && rs.next()) {
                id = rs.getLong(1);
            }
            if (id == -1) {
                throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
            }
            payee.setId(id);
        }
        catch (SQLException e) {
            // SQL errors go through the shared base-class handler, so what the caller sees depends
            // on rethrowException.
            rethrowException(e);
        }
        return payee;
    }

    public PayeeDomainModel update() throws SQLException {
        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        LoggableStatement ps = null;

        try {
            // Same ordering as insert: the address is saved first so ADDRESSID can take its
            // current id.
            addressDao.setAddress(payee.getAddress());
            if (payee.getAddress() != null) {
                addressDao.setAddress(payee.getAddress());
                addressDao.persist();
            }
            ps = precompiledStatements.get(3);
            if (ps == null) {
                String stmnt = "UPDATE " + getTableName();
                stmnt += " SET PNAME=?,SYNONYMS=?,PCATEGORY=?,ADDRESSID=?,FAVORITE=?,BGCOLOR=?,FGCOLOR=?,MDATE=CURRENT_TIMESTAMP";
                stmnt += " WHERE id=?";

                ps = new LoggableStatement(DBConnector.getInstance().getConnection(), stmnt);

                precompiledStatements.put(3, ps);
            }

            visitor.visit(payee);

            // Bindings 1 to 7 match the insert in the same order, and binding 8 is the WHERE id,
            // so the two statements stay in step column for column.
            ps.setString(1, payee.getName());
            ps.setString(2, payee.getSynonyms());
            ps.setInt(3, payee.getCategory().getState());
            SQLUtil.safeIDSet(ps, 4, addressDao.getAddress());
            ps.setString(5, StringUtils.convertBooleanToYN(payee.isFavorite()));
            SQLUtil.safeColorSet(ps, 6, payee.getBackgroundColor());
            SQLUtil.safeColorSet(ps, 7, payee.getForegroundColor());
            ps.setLong(8, payee.getId());

            long rowsInserted = ps.executeUpdate();

            DBConnector.getInstance().getConnection().commit();

            // Matching on the primary key should touch exactly one row; zero means the row is
            // gone, and that is reported as a failed save after the commit.
            if (rowsInserted != 1) {
                throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
            }

        }
        catch (SQLException e) {
            rethrowException(e);
        }
        return payee;
    }

    /**
     * Rebuilds the whole payee cache from the table, resolving each payee's address through the
     * address DAO as rows are read.
     */
    public void loadAll() throws SQLException {
        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        ResultSet rs = null;
        LoggableStatement ls = null;

        try {
            rs = loadAllRecords(precompiledStatements, false, 0);

            if (rs != null) {
                // The cache is cleared only once a result set exists, so a null result leaves the
                // old entries in place.
                cp.clear();

                while (rs.next()) {
                    // Column indexes are 1-based and follow the column map (ID, CDATE, MDATE,
                    // PNAME, ...), so reading starts at 1 with the id.
                    PayeeDomainModel pdm = new PayeeDomainModel(rs.getLong(1)); // id
                    pdm.setCreatedDate(rs.getDate(2));
                    pdm.setModifiedDate(rs.getDate(3));
                    pdm.setName(StringUtils.makeSafeString(rs.getString(4)));
                    pdm.setSynonyms(StringUtils.makeSafeString(rs.getString(5)));
                    pdm.setCategory(PayeeCategory.map(rs.getInt(6)));

                    // RSResultToID turns the raw ADDRESSID value into the id form that findById
                    // expects; findById on the address DAO then gives the address stored on the
                    // payee.
                    AddressDomainModel address = addressDao.findById(SQLUtil.RSResultToID(rs.getLong(7)));
                    pdm.setAddress(address);

                    // FAVORITE holds the Y/N text written by convertBooleanToYN, so it is parsed
                    // back here into a boolean.
                    pdm.setFavorite(StringUtils.parseBoolean(rs.getString(8)));
                    pdm.setBackgroundColor(ColorUtil.fromRGBString(rs.getString(9)));
                    pdm.setForegroundColor(ColorUtil.fromRGBString(rs.getString(10)));

                    cp.add(pdm);
                }
            }
        }
        catch (SQLException e) {
            rethrowException(e);
        }
        finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException e) {
                }
            }
            if (ls != null) {
                ls.close();
            }
        }
    }

    @Override
    public void delete() throws SQLException {
        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        addressDao.setAddress(payee.getAddress());
        if (deleteRecord(payee)) {
            addressDao.delete();
            cp.remove(payee);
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
        int dependentRecords = 0;

        try {
            ps = precompiledStatements.get(24);
            if (ps == null) {
                stmt = "SELECT COUNT(ID) FROM " + new SplitDAO().getTableName();
                stmt += " WHERE payeeid=?";

                ps = new LoggableStatement(DBConnector.getInstance().getConnection(), stmt);

                precompiledStatements.put(24, ps);
            }

            ps.setLong(1, payee.getId());

            ps.executeQuery();
            rs = ps.getResultSet();
            // COUNT always gives one row; the zero default covers only a result set with no rows.
            if (rs.next()) {
                dependentRecords = rs.getInt(1);
            }
        }
        catch (SQLException sqe) {
            rethrowException(sqe, ps);
        }
        finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException e) {}
            }
        }

        return dependentRecords;
    }

    /**
     * Returns the category pair of the latest split for this payee and transaction type, or an
     * empty list when the database is closed or the payee is invalid.
     */
    public ArrayList<CategoryDomainModel> getMostRecentCategory(TransactionCategory type) throws SQLException {
        ArrayList<CategoryDomainModel> result = new ArrayList<>();

        if (!DBConnector.getInstance().isDBOpened()) {
            return result;
        }

        if (!payee.isValid()) {
            return result;
        }

        ResultSet rs = null;
        LoggableStatement ls = null;

        try {
            ls = precompiledStatements.get(13);
            if (ls == null) {
                String stmnt = "SELECT categoryid, subcategoryid FROM " + new SplitDAO().getTableName();
                // Rows come in ascending mdate order, so the last row read is the most recent, and
                // the list inserts below leave that row at the front.
                stmnt += " WHERE payeeid=? AND ttype=? ORDER BY mdate";

                ls = new LoggableStatement(DBConnector.getInstance().getConnection(), stmnt);

                precompiledStatements.put(13, ls);
            }

            ls.setLong(1, payee.getId());
            ls.setInt(2, type.getState());

            ls.executeQuery();
            rs = ls.getResultSet();
            if (rs != null) {
                while (rs.next()) {
                    long categoryId = rs.getLong(1);
                    long subCategoryId = rs.getLong(2);

                    // handle category first
                    if (categoryId == 0 || categoryId == -1) {
                        // category of 0 or -1 indicates null category
                        result.add(0, null);
                    }
                    else {
                        CategoryDAO categoryDAO = new CategoryDAO(categoryId);
                        result.add(0, categoryDAO.getCategory());
                    }

                    // now handle subcategory
                    if (subCategoryId == 0 || subCategoryId == -1) {
                        // category of 0 or -1 indicates null subcategory
                        result.add(1, null);
                    }
                    else {
                        CategoryDAO subCategoryDAO = new CategoryDAO(subCategoryId);
                        result.add(1, subCategoryDAO.getCategory());
                    }
                }
            }
        }
        catch (SQLException e) {
            rethrowException(e);
        }
        finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException e) {
                }
            }
        }

        return result;
    }

    /**
     * Returns the category pair of the latest split whose amount has the same sign as the given
     * amount; a zero amount places no limit on the sign.
     */
    public ArrayList<CategoryDomainModel> getMostRecentCategory(double amount) throws SQLException {
        ArrayList<CategoryDomainModel> result = new ArrayList<>();

        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        // With no payee the result is an empty list, not an error, although a closed database
        // still throws.
        if (payee == null) {
            return result;
        }
        if (!payee.isValid()) {
            return result;
        }

        ResultSet rs = null;
        Statement s = null;
        StringBuffer stmnt = new StringBuffer();

        try {
            s = DBConnector.getInstance().getConnection().createStatement();

            stmnt.append("SELECT categoryid, subcategoryid FROM ").append(new SplitDAO().getTableName())
                    .append(" WHERE payeeid=").append(payee.getId());

            if (amount == 0) {
                stmnt.append(" ORDER BY mdate DESC");
            }
            else if (amount < 0) {
                stmnt.append(" and amount < 0 ORDER BY mdate DESC");
            }
            else {
                stmnt.append(" and amount > 0 ORDER BY mdate DESC");
            }

            // maxRows of 1 keeps only the newest matching split, so the list ends up as [category,
            // subcategory] or stays empty.
            s.setFetchSize(1);
            s.setMaxRows(1);
            s.executeQuery(stmnt.toString());
            rs = s.getResultSet();
            if (rs != null) {
                while (rs.next()) {
                    long categoryId = rs.getLong(1);
                    long subCategoryId = rs.getLong(2);

                    // handle category first
                    if (categoryId == 0 || categoryId == -1) {
                        // category of 0 or -1 indicates null category
                        result.add(0, null);
                    }
                    else {
                        CategoryDAO categoryDAO = new CategoryDAO(categoryId);
                        result.add(0, categoryDAO.getCategory());
                    }

                    // now handle subcategory
                    if (subCategoryId == 0 || subCategoryId == -1) {
                        // category of 0 or -1 indicates null subcategory
                        result.add(1, null);
                    }
                    else {
                        CategoryDAO subCategoryDAO = new CategoryDAO(subCategoryId);
                        result.add(1, subCategoryDAO.getCategory());
                    }
                }
            }
        }
        catch (SQLException e) {
            rethrowException(e);
        }
        finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException e) {
                }
            }
            if (s != null) {
                try {
                    s.close();
                }
                catch (SQLException e) {
                }
            }
        }

        return result;
    }

    /**
     * Returns the amount of this payee's latest split, or null when there is no payee, the payee
     * is invalid, or it has no splits.
     */
    public Double getMostRecentAmount() throws SQLException {
        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        if (payee == null) {
            return null;
        }
        if (!payee.isValid()) {
            return null;
        }

        ResultSet rs = null;
        LoggableStatement ls = null;
        try {
            ls = precompiledStatements.get(28);
            if (ls == null) {
                String stmnt = "SELECT amount FROM " + new SplitDAO().getTableName();
                stmnt += " WHERE payeeid=? ORDER BY mdate DESC";

                ls = new LoggableStatement(DBConnector.getInstance().getConnection(), stmnt);

                precompiledStatements.put(28, ls);
            }

            // These limits go onto the shared cached statement, so they are set on every call
            // before it runs; with at most one row, the loop leaves the newest amount.
            ls.setFetchSize(1);
            ls.setMaxRows(1);
            ls.setLong(1, payee.getId());
            ls.executeQuery();
            rs = ls.getResultSet();
            if (rs == null) {
                return null;
            }
            else {
                Double amount = null;
                while (rs.next()) {
                    amount = rs.getDouble(1);
                }
                return amount;
            }
        }
        catch (SQLException e) {
            rethrowException(e);
        }
        finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException e) {
                }
            }
        }

        return null;
    }

    /**
     * Counts the distinct category ids across all of this payee's splits; returns 0 when there is
     * no payee or it is invalid.
     */
    public int getNumberOfPayeeCategories() throws SQLException {
        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        if (payee == null) {
            return 0;
        }
        if (!payee.isValid()) {
            return 0;
        }

        ResultSet rs = null;
        Statement stmt = null;
        int categoriesUsed = 0;

        try {
            stmt = DBConnector.getInstance().getConnection().createStatement();
            // Null category ids are not counted by COUNT(DISTINCT), so splits with no category add
            // nothing to the total.
            rs = stmt.executeQuery(" select count( distinct categoryid ) from " + new SplitDAO().getTableName()
                    + " mmy_split where payeeid = " + payee.getId());

            if (!rs.next()) {
                return 0;
            }
            categoriesUsed = rs.getInt(1);

        }
        catch (SQLException sqle) {
            rethrowException(sqle);
        }
        finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException e) {
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                }
                catch (SQLException e) {
                }
            }
        }

        return categoriesUsed;
    }

    /**
     * Finds payees whose name contains the text anywhere, and returns null, not an empty list, for
     * text that is not valid.
     */
    public ArrayList<PayeeDomainModel> deepPayeeSearchByName(String name) throws SQLException {

        if (!StringUtils.isValid(name)) {
            return null;
        }

        ArrayList<PayeeDomainModel> result = new ArrayList<>();

        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        ResultSet rs = null;
        StringBuffer stmnt = new StringBuffer();
        Statement s = null;
        try {
            stmnt.append("SELECT id FROM ").append(getTableName()).append(" WHERE pname like '%")
                    .append(StringUtils.sqlEscape(name)).append("%'");

            s = DBConnector.getInstance().getConnection().createStatement();
            rs = s.executeQuery(stmnt.toString());
            if (rs != null) {
                while (rs.next()) {
                    long payeeId = rs.getLong(1);
                    // Each id is looked up in the cache instead of loading the row, and add(0,
                    // ...) leaves the list in the reverse of row order.
                    result.add(0, findById(payeeId));
                }
            }
        }
        catch (SQLException e) {
            rethrowException(e);
        }
        finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException e) {
                }
            }
            if (s != null) {
                try {
                    s.close();
                }
                catch (SQLException e) {
                }
            }
        }
        return result;
    }

    public PayeeDomainModel getPayee() {
        return payee;
    }

    /**
     * Returns the cache's own collection, not a copy made here.
     */
    public Vector<PayeeDomainModel> getAllPayees() {
        return cp.getCachedData();
    }

    public void setPayee(PayeeDomainModel payee) {
        this.payee = payee;
    }

    @Override
    public PayeeDomainModel findById(long id) {
        // Reads only the cache, so the result reflects whatever loadAll and persist last put
        // there, not the table itself.
        PayeeDomainModel pdv = cp.get(id);
        return pdv;
    }

    @Override
    public PayeeDomainModel findByName(String name) {
        // Exact name lookup only: synonym and n-gram matching are both off.
        return findByName(name, false, false);
    }

    public PayeeDomainModel findByName(String name, boolean strictMatching) {
        // Strict matching turns off synonym and n-gram matching; non-strict turns both on.
        return findByName(name, !strictMatching, !strictMatching /* ngram */);
    }

    /**
     * Tries stricter rules first and returns the first hit: the exact name, then the XML-unescaped
     * name, then synonyms, then n-gram similarity, each step only when it is switched on.
     */
    public PayeeDomainModel findByName(String _name, boolean synonymMatch, boolean ngramMatching) {

        if (!StringUtils.isValid(_name)) {
            return null;
        }

        // exact match on payee name
        PayeeDomainModel pdm = cp.get(_name);
        if (pdm != null) {
            return pdm;
        }

        if (pdm == null) {

            // 1) does the payee match after xml unescaping it
            String name = StringUtils.xmlUnescape(_name);

            pdm = cp.get(name);
            if (pdm != null) {
                return pdm;
            }

            // 2) does the payee match any synonym
            if (synonymMatch) {
                for (PayeeDomainModel payee : cp.getCachedData()) {
                    // Synonyms are stored as one string split by the configured separator, which
                    // defaults to a comma; only its first character is used.
                    if (StringUtils.matchCharacterSeparatedString(payee.getSynonyms(), name, Environment.getProperty("SynSeparator", ",").charAt(0))) {
                        return payee;
                    }
                }
            }

            // 3) lastly, use N-Gram matching to search for a payee
            if (ngramMatching && Environment.getBooleanProperty("UseMatching", true)) {
                for (PayeeDomainModel payee : cp.getCachedData()) {

                    // now run n-gram parser
                    double confidenceLevel = StringSimilarityOptions.getSelectedStringSimilarityOption().getState();
                    // The similarity is rounded and scaled to a percentage; for example, a rounded
                    // value of 0.85 gives 85, which is accepted when the option's level is 80 or
                    // lower.
                    double result = MathUtil.fastMoneyRound(ngramMatcher.getSimilarity(name, payee.getName())) * 100;

                    // accept the first payee whose similarity reaches the confidence level
                    if (result >= confidenceLevel) {
                        return payee;
                    }
                }
            }
        }
        return null;
    }

    public Vector<PayeeDomainModel> greedyFind(String name) {
        Vector<PayeeDomainModel> v;

        // The set drops repeats, so the Vector built from it follows HashSet order, not cache
        // order.
        HashSet<PayeeDomainModel> h = new HashSet<>();

        for (PayeeDomainModel payee : cp.getCachedData()) {
            if (StringUtils.greedyMatch(payee.getName(), name)) {
                h.add(payee);
            }
        }

        v = VectorUtils.hashSetToVector(h);

        return v;
    }

    @Override
    public void clearCachedPrecompiledStatements() {
        Enumeration<Integer> keys = precompiledStatements.keys();

        while (keys.hasMoreElements()) {
            Integer key = keys.nextElement();
            LoggableStatement ls = precompiledStatements.get(key);
            try {
                if (ls != null && !ls.isClosed()) {
                    ls.close();
                }
            }
            catch (SQLException sqe) {
                // eat this error if it happens. Not much we can do about it.
            }
            ls = null;
        }
        precompiledStatements.clear();
    }

    /**
     * Security payees carry an "@" prefix. Only an exact match on "@" plus the old name is merged,
     * into the payee for the security's current name, which is created if needed.
     */
    public static void mergeSecurityPayees(String previousName, SecurityValueModel security) throws SQLException {
        PayeeDAO payeeDAO = new PayeeDAO();

        PayeeDomainModel previousPayee = payeeDAO.findByName("@" + previousName,
                false, false);
        if (previousPayee == null || !previousPayee.isValid()) {
            return;
        }

        PayeeDomainModel newPayee = maybeCreatePayeeBySecurityName(security.getName());

        mergePayees(previousPayee, newPayee);
    }

    public static PayeeDomainModel maybeCreatePayeeBySecurityName(String securityName) throws SQLException {
        String payeeName = null;
        if (!StringUtils.isValid(securityName)) {
            payeeName = "@ N/A";
        }
        else if (securityName.startsWith("@")) {
            payeeName = securityName;
        }
        else {
            payeeName = "@" + securityName;
        }

        PayeeDomainModel payee = new PayeeDAO().findByName(payeeName, false, false);
        if (payee == null) {
            payee = new PayeeDomainModel(-1L, PayeeCategory.INVESTMENTS, payeeName);
            payee = new PayeeDAO(payee).persist(false);
        }
        return payee;
    }

    /**
     * Merges every entry whose id differs from dest into dest and returns the total number of
     * split rows moved. Fewer than two entries, or a dest that is null or unsaved, returns 0; each
     * entry must be a PayeeDomainModel or the cast fails.
     */
    public static int mergePayees(PayeeDomainModel dest, Vector<Ambiguous> entries) throws SQLException {

        if (dest == null || dest.getId() == -1 || entries == null || entries.size() < 2) {
            return 0;
        }

        // merge the remaining entries into dest
        int recordsUpdated = 0;
        for (Ambiguous src : entries) {
            if (dest.getId() != ((PayeeDomainModel) src).getId()) {
                recordsUpdated += mergePayees((PayeeDomainModel) src, dest);
            }
        }

        return recordsUpdated;
    }

    /**
     * Moves everything from src to dest: synonyms, src's name as a new synonym, the favorite flag,
     * and every split row. It then saves dest, deletes src and returns the number of split rows
     * moved.
     */
    public static int mergePayees(PayeeDomainModel src, PayeeDomainModel dest) throws SQLException {
        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        // merge synonyms (if any)
        if (StringUtils.isValid(src.getSynonyms())) {
            // src's synonyms are merged first and src's name after that, so dest ends up able to
            // match both through synonym lookup.
            dest.setSynonyms(StringUtils.mergeSynonyms(src.getSynonyms(), dest.getSynonyms(),
                    Environment.getProperty("SynSeparator", ",").charAt(0)));
        }

        // add the source payee name as a synonym of dest
        dest.setSynonyms(StringUtils.mergeSynonyms(dest.getSynonyms(), src.getName(),
                Environment.getProperty("SynSeparator", ",").charAt(0)));

        // carry over the favorite flag
        if (src.isFavorite()) {
            dest.setFavorite(true);
        }

        // move transactions to the proper payee
        LoggableStatement ps = null;

        ps = precompiledStatements.get(19);
        if (ps == null) {
            String stmnt = "UPDATE " + new SplitDAO().getTableName();
            stmnt += " SET payeeid=?, MDATE=CURRENT_TIMESTAMP";
            stmnt += " WHERE payeeid=?";

            ps = new LoggableStatement(DBConnector.getInstance().getConnection(), stmnt);

            precompiledStatements.put(19, ps);
        }

        // Binding 1 is the new payee id and binding 2 the old one; swapped, the update would move
        // dest's splits onto src.
        ps.setLong(1, dest.getId());
        ps.setLong(2, src.getId());

        int rowsInserted = ps.executeUpdate();

        DBConnector.getInstance().getConnection().commit();

        // save the changes to the destination payee
        PayeeDAO destDAO = new PayeeDAO(dest);
        // Saved after the split update so dest's synonyms and favorite flag are stored; the
        // no-argument persist leaves the cached splits alone, which are handled at the end.
        destDAO.persist();

        // now delete the source payee
        PayeeDAO srcPayeeDAO = new PayeeDAO(src);
        // After the reassignment src should have no splits left, so the count check normally
        // allows the delete; if any remain, src is kept rather than left with orphaned splits.
        if (srcPayeeDAO.deleteConstrained() == 0) {
            srcPayeeDAO.delete();
        }

        // update cache
        updateCachedDependencies(src, dest);

        return rowsInserted;
    }

    /**
     * Gives every split of the payee the same category and subcategory, commits, mirrors the
     * change in the cached splits, and returns the number of split rows updated.
     */
    public static int updateCategory(PayeeDomainModel payee, CategoryDomainModel category, CategoryDomainModel subCategory) throws SQLException {

        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        LoggableStatement ps = null;

        ps = precompiledStatements.get(25);
        if (ps == null) {
            String stmnt = "UPDATE " + new SplitDAO().getTableName();
            stmnt += " SET categoryid=?,subcategoryid=?, MDATE=CURRENT_TIMESTAMP";
            stmnt += " WHERE payeeid=?";

            ps = new LoggableStatement(DBConnector.getInstance().getConnection(), stmnt);

            precompiledStatements.put(25, ps);
        }

        // safeIDSet handles a null category or subcategory, so a category can be cleared as well
        // as set.
        SQLUtil.safeIDSet(ps, 1, category);
        SQLUtil.safeIDSet(ps, 2, subCategory);
        ps.setLong(3, payee.getId());

        int rowsInserted = ps.executeUpdate();

        DBConnector.getInstance().getConnection().commit();

        // update cache
        updateCachedDependencies(payee, category, subCategory);

        return rowsInserted;
    }

    /**
     * Walks every split of every cached account and, where the payee id matches, sets the category
     * pair the database now holds.
     */
    public static void updateCachedDependencies(PayeeDomainModel src, CategoryDomainModel category,
            CategoryDomainModel subCategory) {

        CachedAccounts ca = CachedAccounts.getInstance();

        // With no accounts cached there is nothing to patch, so the walk is skipped.
        if (ca.getCachedData() == null || ca.getCachedData().size() <= 0) {
            return;
        }

        for (AccountValueModel avm : ca.getCachedData()) {
            for (TransactionValueModel tvm : avm.getTransactions()) {

                for (SplitEntryDomainModel split : tvm.getSplits()) {

                    // Splits without a payee cannot match and are skipped before their id is read.
                    if (split.getPayee() == null) {
                        continue;
                    }
                    if (split.getPayee().getId() == src.getId()) {
                        split.setCategory(category);
                        split.setSubCategory(subCategory);
                    }
                }
            }
        }
    }

    /**
     * Re-points each cached split whose payee id equals src's id to the dest object; persist
     * passes the same payee twice so splits pick up the saved object.
     */
    public static void updateCachedDependencies(PayeeDomainModel src, PayeeDomainModel dest) {
        CachedAccounts ca = CachedAccounts.getInstance();

        if (ca.getCachedData() == null || ca.getCachedData().size() <= 0) {
            return;
        }

        for (AccountValueModel avm : ca.getCachedData()) {
            for (TransactionValueModel tvm : avm.getTransactions()) {

                for (SplitEntryDomainModel split : tvm.getSplits()) {

                    if (split.getPayee() == null) {
                        continue;
                    }
                    if (split.getPayee().getId() == src.getId()) {
                        split.setPayee(dest);
                    }
                }
            }
        }
    }

    @Override
    public void clearInMemoryCaches() {
        cp.clear();
    }
}
