/*
 * Saves, loads and deletes the split rows of one transaction in the MMY_SPLIT table. Before a
 * split is saved, its payee and category are matched by name, and any that can't be matched are
 * created. The DAO holds a current transaction and a current split: persistTransaction sets the
 * transaction, loads the stored splits, then points the split field at each current split in turn,
 * saving it through persist, which picks insert or update. Afterwards it deletes stored splits
 * that are no longer present. The SQL statements are cached in a static table that every instance
 * shares, and loadRS turns a result row back into a split model.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.datatypes.Findable;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.visitor.SplitModelVisitor;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.util.VectorUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class SplitDAO extends IdentifiableDAO implements BaseDao, Findable {
    /**
     * The split that persist, insert, update, delete and the resolve methods act on; persist,
     * insert and update throw an internal error when it or transaction is null.
     */
    SplitEntryDomainModel split;
    TransactionValueModel transaction;
    /**
     * One visitor shared by every instance; it runs over the split just before its fields are
     * bound in insert and update.
     */
    static SplitModelVisitor visitor = new SplitModelVisitor();
    static String TABLENAME = "MMY_SPLIT";
    /**
     * Static column-name table keyed from 0; loadRS reads the result set in the same key order,
     * shifted by one for JDBC's 1-based indexes plus the caller's offset.
     */
    static Hashtable<Integer, String> columns = new Hashtable<>();
    /**
     * Static statement cache shared by all instances: key 2 holds the insert, 3 the update and 17
     * the transaction-count query, each built lazily on first use.
     */
    static Hashtable<Integer, LoggableStatement> precompiledStatements = new Hashtable<>();

    /**
     * Localized names of the fallback categories that resolveMostRecentCategory looks up or
     * creates when a payee has no category history.
     */
    String genericExpenseString;
    String genericIncomeString;

    boolean normalizeStrings = false;


    public SplitDAO(TransactionValueModel transaction, SplitEntryDomainModel split) {
        // Runs the no-arg constructor first, so the column table and localized fallback names are
        // set up before the split and transaction are stored.
        this();
        this.split = split;
        this.transaction = transaction;
    }

    public SplitDAO() {
        super();
        // Each construction re-puts the same values into the shared static table, so the mapping
        // stays the same however many instances exist.
        columns.put(0, "ID");
        columns.put(1, "CDATE");
        columns.put(2, "MDATE");
        columns.put(3, "CHECKNUM");
        columns.put(4, "AMOUNT");
        columns.put(5, "CATEGORYID");
        columns.put(6, "SUBCATEGORYID");
        columns.put(7, "MEMO");
        columns.put(8, "TTYPE");
        columns.put(9, "PAYEEID");
        columns.put(10, "TRANID");
        columns.put(11, "RATE");
        // The second argument is the default text used when the key has no translation.
        genericExpenseString = I18n.getString("accountcategory.expensex", "Other Expense");
        genericIncomeString = I18n.getString("accountcategory.incomex", "Other Income");
    }


    public String getTableName() {
        return TABLENAME;
    }

    public Hashtable<Integer, String> getTableColumns() {
        return columns;
    }

    @Override
    public Hashtable<Integer, LoggableStatement> getPrecompiledStatements() {
        return precompiledStatements;
    }

    public void persistTransaction(TransactionValueModel transaction) throws SQLException {
        // Must come first: loadAll reads the stored splits by this transaction's id and throws if
        // no transaction is set.
        setTransaction(transaction);

        Vector<SplitEntryDomainModel> oldSplits = new Vector<>();
        // load existing splits for this transaction
        loadAll(oldSplits);

        // see what is different
        VectorUtils vu = new VectorUtils() {
            // Null or non-split pairs compare as equal (0); real splits are compared through
            // IdentifierType.compareTo.
            @Override
            public int compare(Object o1, Object o2) {
                if (o1 != null && o2 != null && o1 instanceof SplitEntryDomainModel && o2 instanceof SplitEntryDomainModel) {
                    return ((IdentifierType) o1).compareTo((IdentifierType) o2);
                }
                return 0;
            }
        };

        // tobeDeleted is the result VectorUtils.difference gives for the stored splits against the
        // in-memory ones under the comparator above; these rows are removed only after all current
        // splits are saved.
        Vector<SplitEntryDomainModel> tobeDeleted = vu.difference(oldSplits, (Vector) transaction.getSplits());
        // need to list by date
        Collections.sort(transaction.getSplits(), new Comparator<SplitEntryDomainModel>() {
            public int compare(SplitEntryDomainModel o1, SplitEntryDomainModel o2) {
                return o1.getCreatedDate().compareTo(o2.getCreatedDate());
            }
        });
        for (SplitEntryDomainModel split : transaction.getSplits()) {
            // The double-entry check is made before the split is touched, and its result decides
            // whether persist skips payee and category resolution.
            boolean isDoubleEntry = DoubleEntryHelper.isDoubleEntrySplitCategory(split);
            // make sure id is set
            split.setTransactionId(transaction.getId());
            // persist works on the split field, so it must be pointed at each split before the
            // call.
            setSplit(split);
            persist(isDoubleEntry);
        }
        if (tobeDeleted != null && tobeDeleted.size() > 0) {
            Iterator<SplitEntryDomainModel> it = tobeDeleted.iterator();
            while (it.hasNext()) {
                SplitEntryDomainModel split = it.next();
                setSplit(split);
                // Deletes without the constraint check, removing the row whatever the state of its
                // parent transaction.
                delete(false, true);

            }
        }
    }

    @Override
    public SplitEntryDomainModel persist() throws SQLException {
        // Treats the split as a regular entry, so a split without a payee is not saved and null is
        // returned.
        return persist(false);
    }

    public SplitEntryDomainModel persist(boolean doubleEntry) throws SQLException {
        if (!DBConnector.getInstance().isDBOpened())
            throw new DatabaseClosedException();
        if (split == null || transaction == null)
            throw new SQLException(I18n.getString("error.internalerror", "Internal Error"));

        // A regular split with no payee is skipped silently and the caller gets null instead of
        // the split.
        if (doubleEntry == false && split.getPayee() == null) return null;

        // Double-entry splits keep their payee and category as given; regular splits have invalid
        // payee and category resolved first, which may create rows in other tables.
        if (doubleEntry == false) {
            if (split.getPayee().isValid() == false) {
                resolvePayee();
            }
            if (split.getCategory() == null || split.getCategory().isValid() == false) {
                resolveCategory();
            }
        }
        // An id of -1 always means a new row. Any other id is checked in the table, so a split
        // carrying an id that has no row is inserted and gets a fresh generated id.
        if (split.getId() == -1) {
            // new record
            insert();
        } else {
            if (!recordExistsById(split.getId())) {
                insert();
            } else {
                update();
            }
        }
        return split;
    }


    /**
     * Does nothing when the payee name is not valid, leaving the invalid payee on the split.
     */
    public void resolvePayee() throws SQLException {

        PayeeDAO payeeDAO = new PayeeDAO(split.getPayee());
        String name = split.getPayee().getName();
        if (StringUtils.isValid(name)) {
            // For CSV imports, the second argument of the first lookup is false and no second
            // lookup is made.
            boolean csvImport = importSettings != null && importSettings.isCsvImport();
            PayeeDomainModel pdm = payeeDAO.findByName(name, !csvImport, false);
            if (pdm != null && pdm.isValid()) {
                split.setPayee(pdm);
            } else {
                if (!csvImport) {
                    // When downloaded strings are to be normalized, the name is rewritten with
                    // toPhrase before the second lookup, and that rewritten name is also used if a
                    // new payee has to be created.
                    if (importSettings != null && importSettings.isNormalizeDownloadedStrings()) {
                        name = StringUtils.toPhrase(name);
                        pdm = payeeDAO.findByName(name, true, true);
                    } else {
                        pdm = payeeDAO.findByName(name, false, true);
                    }
                }
                if (pdm != null && pdm.isValid()) {
                    // match found - use this one
                    split.setPayee(pdm);
                } else {
                    // could not match name at all
                    split.getPayee().setName(name);
                    payeeDAO.setPayee(split.getPayee());
                    payeeDAO.setImportSettings(getImportSettings());
                    payeeDAO.persist();
                    split.setPayee(payeeDAO.getPayee());
                }
            }
        }
    }

    public void resolveCategory() throws SQLException {

        // A named category is matched by name, and a subcategory is matched only when it has a
        // valid name too. Without a category name, the category comes from the payee's history.
        if (split.getCategory() != null && StringUtils.isValid(split.getCategory().getName())) {
            resolveCategoryByName();
            if (split.getSubCategory() != null && StringUtils.isValid(split.getSubCategory().getName())) {
                resolveSubCategoryByName();
            }
        } else {
            // find the most recent category from payee (this will be category, then subcategory)
            PayeeDAO payeeDAO = new PayeeDAO(split.getPayee());
            // The sign picks the history to search: -12.50 uses EXPENSE, while 0 and any positive
            // amount use INCOME.
            if (split.getAmount() < 0) {
                resolveMostRecentCategory(payeeDAO, TransactionCategory.EXPENSE);
            } else {
                resolveMostRecentCategory(payeeDAO, TransactionCategory.INCOME);
            }
        }

    }


    /**
     * Replaces the split's category with the stored one of the same name, or creates one.
     * resolveSubCategoryByName relies on this having run first, because it uses the replaced
     * category as the parent.
     */
    public void resolveCategoryByName() throws SQLException {

        CategoryDAO categoryDAO = new CategoryDAO();
        String categoryName = split.getCategory().getName();
        if (StringUtils.isValid(categoryName)) {
            CategoryDomainModel cdm = categoryDAO.findByName(categoryName);
            if (cdm != null && cdm.isValid()) {
                // match found - use this one
                split.setCategory(cdm);
            } else {
                TransactionCategory type;
                // A category type already set on the split wins; the amount's sign is used only
                // when it is missing or INVALID, with negative meaning EXPENSE and zero or more
                // meaning INCOME.
                if (split.getCategory() != null
                        && split.getCategory().getCategory() != null
                        && split.getCategory().getCategory() != TransactionCategory.INVALID) {
                    type = split.getCategory().getCategory();
                } else {
                    if (split.getAmount() < 0) {
                        type = TransactionCategory.EXPENSE;
                    } else {
                        type = TransactionCategory.INCOME;
                    }
                }
                cdm = new CategoryDomainModel(-1L, type,
                        2, categoryName);

                // Saves the new category and puts the saved instance on the split, so later steps
                // see the stored version.
                categoryDAO.setCategory(cdm);
                categoryDAO.persist();
                split.setCategory(categoryDAO.getCategory());
            }
        }

    }

    //look up sub category by parent category  name
    public void resolveSubCategoryByName() throws SQLException {

        CategoryDAO categoryDAO = new CategoryDAO();
        CategoryDomainModel parentCategory = split.getCategory();
        String subCategoryName = split.getSubCategory().getName();

        // if subcategory does not exist under the parent - create it
        if (parentCategory != null && StringUtils.isValid(subCategoryName)) {
            CategoryDomainModel cdm = categoryDAO.matchSubcategoryToParent(parentCategory, subCategoryName);
            if (cdm != null && cdm.isValid()) {
                split.setSubCategory(cdm);
            } else {
                // A new subcategory is created under the parent's id and saved with this DAO's
                // import settings.
                cdm = new CategoryDomainModel(-1L, parentCategory.getId(), subCategoryName);
                categoryDAO.setCategory(cdm);
                categoryDAO.setImportSettings(getImportSettings());
                categoryDAO.persist();
                split.setSubCategory(categoryDAO.getCategory());
            }
        }
    }


    // Method to retrieve the most recent category used for this payee
    public void resolveMostRecentCategory(PayeeDAO payeeDAO, TransactionCategory type) throws SQLException {
        // The list holds the category at index 0 and the subcategory at index 1.
        ArrayList recentCategoryList = payeeDAO.getMostRecentCategory(type);
        if (recentCategoryList.size() > 0) {
            CategoryDomainModel recentCategory = (CategoryDomainModel) recentCategoryList.get(0);
            if (recentCategory != null) {
                split.setCategory(recentCategory);
                CategoryDomainModel recentSubCategory = (CategoryDomainModel) recentCategoryList.get(1);
                // The recent subcategory is applied only when its parent id equals the recent
                // category's id, so a subcategory from another parent is dropped and the split
                // keeps whatever subcategory it had.
                if (recentSubCategory != null && recentSubCategory.getParentId() == recentCategory.getId()) {
                    split.setSubCategory(recentSubCategory);
                }

            }
        } else {
            // category not found for this payee - we will use a generic category instead
            CategoryDAO categoryDAO = new CategoryDAO();
            CategoryDomainModel genericCategory = null;
            // Falls back to the localized "Other Expense" or "Other Income" category, creating it
            // the first time it is not found.
            if (type == TransactionCategory.EXPENSE) {
                genericCategory = categoryDAO.findByName(genericExpenseString);
            } else {
                genericCategory = categoryDAO.findByName(genericIncomeString);
            }
            if (genericCategory == null) {
                genericCategory = new CategoryDomainModel(-1L, type,
                        2,
                        type == TransactionCategory.EXPENSE ?
                                genericExpenseString : genericIncomeString);
                categoryDAO.setCategory(genericCategory);
                categoryDAO.setImportSettings(getImportSettings());
                categoryDAO.persist();
            }
            // The fallback is set on the split only if it reports itself valid after the lookup or
            // the save.
            if (genericCategory != null && genericCategory.isValid()) {
                split.setCategory(genericCategory);
            }
        }
    }


    // This method saves data from this object into new rec in the
    // database using precompiled statements
    public SplitEntryDomainModel insert() throws SQLException {

        if (!DBConnector.getInstance().isDBOpened())
            throw new DatabaseClosedException();
        if (split == null || transaction == null)
            throw new SQLException(I18n.getString("error.internalerror", "Internal Error"));
        LoggableStatement ps = null;
        try {
            // prepare statement for insretion
            ps = precompiledStatements.get(2);
            if (ps == null) {
                String stmnt = "INSERT INTO " + getTableName();
                stmnt += " (CHECKNUM,AMOUNT,CATEGORYID,SUBCATEGORYID,MEMO," +
                        "TTYPE,PAYEEID,TRANID,RATE,CDATE,MDATE)";
                stmnt += " values (?,?,?,?,?,?,?,?,?,?,? )";
                ps = new LoggableStatement(DBConnector.getInstance().getConnection(),
                        stmnt, Statement.RETURN_GENERATED_KEYS);
                precompiledStatements.put(2, ps);
            }
            visitor.visit(this.split);


            ps.setString(1, split.getCheckNumber());
            // store base currency representation
            ps.setDouble(2, split.getRate() > 0 ? split.getAmount() / split.getRate() : split.getAmount());

            SQLUtil.safeIDSet(ps, 3, split.getCategory());
            SQLUtil.safeRangedIDSet(ps, 4, split.getSubCategory(), -1000);

            ps.setString(5, split.getMemo());
            // Saves the type's integer state, which loadRS maps back through TransactionType.map.
            ps.setInt(6, split.getTransactionType().getState());
            SQLUtil.safeIDSet(ps, 7, split.getPayee());
            ps.setLong(8, split.getTransactionId());

            ps.setDouble(9, split.getRate());

            // CDATE and MDATE both get the current time; update later refreshes only MDATE.
            SQLUtil.safeTimeStampSet(ps, 10, new Date());
            SQLUtil.safeTimeStampSet(ps, 11, new Date());

            // execute
            int rowsInserted = ps.executeUpdate();
            // The commit happens right after the execute, before the row count and generated key
            // are checked, so those checks cannot roll it back.
            DBConnector.getInstance().getConnection().commit();
            if (rowsInserted != 1) {
                throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
            }
            long id = -1L;

            ResultSet rs = ps.getGeneratedKeys();
            if (rs != null && rs.next()) {
                id = rs.getLong(1);
            }
            // No generated key is treated as a failed save; otherwise the database id replaces -1
            // on the split.
            if (id == -1L) {
                throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
            }
            split.setId(id);

        } catch (SQLException sqe) {
            // Every SQL error, including the save failures thrown above, goes through the
            // inherited rethrowException.
            rethrowException(sqe);
        }
        return split;
    }

    // This method saves data from this object into existing rec in the
    // database using precompiled statements
    public SplitEntryDomainModel update() throws SQLException {
        if (!DBConnector.getInstance().isDBOpened())
            throw new DatabaseClosedException();
        if (split == null || transaction == null)
            throw new SQLException(I18n.getString("error.internalerror", "Internal Error"));
        LoggableStatement ps = null;
        try {
            // update record with new vals
            ps = precompiledStatements.get(3);
            if (ps == null) {
                String stmnt = "UPDATE " + getTableName();
                stmnt += " SET CHECKNUM=?,AMOUNT=?,CATEGORYID=?,SUBCATEGORYID=?,MEMO=?," +
                        "TTYPE=?,PAYEEID=?,TRANID=?,RATE=?,MDATE=CURRENT_TIMESTAMP";
                stmnt += " WHERE id=?";
                ps = new LoggableStatement(DBConnector.getInstance().getConnection(),
                        stmnt);
                precompiledStatements.put(3, ps);
            }

            visitor.visit(this.split);
            ps.setString(1, split.getCheckNumber());
            // Same base-currency conversion as insert, so insert and update store the amount in
            // the same way.
            ps.setDouble(2, split.getRate() > 0 ? split.getAmount() / split.getRate() : split.getAmount());

            SQLUtil.safeIDSet(ps, 3, split.getCategory());
            SQLUtil.safeRangedIDSet(ps, 4, split.getSubCategory(), -1000);


            ps.setString(5, split.getMemo());
            ps.setInt(6, split.getTransactionType().getState());
            SQLUtil.safeIDSet(ps, 7, split.getPayee());
            ps.setLong(8, split.getTransactionId());
            ps.setDouble(9, split.getRate());
            // The tenth parameter is the WHERE id, so only the row matching the split's current id
            // is touched.
            ps.setLong(10, split.getId());
            // execute
            long rowsInserted = ps.executeUpdate();
            DBConnector.getInstance().getConnection().commit();
            // A count other than one, such as zero when the row is already gone, is reported as a
            // save failure after the commit.
            if (rowsInserted != 1) {
                throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
            }

        } catch (SQLException sqe) {
            rethrowException(sqe);
        }
        return split;
    }

    public void loadAll(Vector<SplitEntryDomainModel> v) throws SQLException {
        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        if (transaction == null) {
            throw new SQLException(I18n.getString("error.internalerror", "Internal Error"));
        }

        ResultSet rs = null;
        try {
            // Reads the rows whose TRANID matches the current transaction's id.
            rs = loadRecordById(false, "TRANID", transaction.getId());
            if (rs != null) {
                // clear vector from old entries
                v.clear();
                // create object of each row and add it to vector
                while (rs.next()) {
                    // An offset of 0 means the split columns start at the first column of the row.
                    SplitEntryDomainModel sdm = loadRS(0, rs);
                    if (sdm != null) {
                        v.add(sdm);
                    }
                }
            }

        } catch (SQLException sqe) {
            rethrowException(sqe);
        } finally {
            try {
                // A failure while closing is ignored, so it cannot hide an exception thrown by the
                // query.
                if (rs != null) rs.close();
            } catch (SQLException sqe) {
                //its not big deal
            }
        }
    }

    public void delete() throws SQLException {
        delete(false, true);
    }

    public void delete(boolean checkForConstrains, boolean commit)
            throws SQLException {
        if (!DBConnector.getInstance().isDBOpened())
            throw new DatabaseClosedException();
        // With the check on, the split row is deleted only when no MMY_TRANSACTION row has the
        // split's transaction id. With it off, the row is always deleted.
        if (checkForConstrains) {
            if (deleteConstrained() == 0) {
                deleteRecord(split);
            }
        } else {
            deleteRecord(split);
        }
    }

    /**
     * Returns how many MMY_TRANSACTION rows have the split's transaction id: 0 when the parent is
     * missing or no row is returned, otherwise the count (1 for an existing parent).
     */
    public int deleteConstrained() throws SQLException {
        if (!DBConnector.getInstance().isDBOpened())
            throw new DatabaseClosedException();
        String stmt = null;
        LoggableStatement ps = null;
        ResultSet rs = null;
        int foundId = 0;
        try {
            ps = precompiledStatements.get(17);
            if (ps == null) {
                stmt = "SELECT COUNT(ID) FROM MMY_TRANSACTION WHERE ID=?";
                ps = new LoggableStatement(DBConnector.getInstance().getConnection(), stmt);
                precompiledStatements.put(17, ps);

            }
            // The split field must be set before this call, because the transaction id is taken
            // from it.
            ps.setLong(1, split.getTransactionId());
            ps.executeQuery();
            rs = ps.getResultSet();
            if (rs.next()) {
                foundId = rs.getInt(1);
            }
        } catch (SQLException sqe) {
            // This overload also gets the statement, so the failing SQL can be reported with the
            // error.
            rethrowException(sqe, ps);
        } finally {
            try {
                if (rs != null) rs.close();
            } catch (SQLException sqe) {
                ;//its not big deal
            } finally {
                // rs is cleared whether or not closing succeeded.
                rs = null;
            }
        }
        return foundId;
    }


    public void clearInMemoryCaches() {
        // don't have any
    }

    public SplitEntryDomainModel getSplit() {
        return split;
    }

    public void setSplit(SplitEntryDomainModel split) {
        this.split = split;
    }


    public PayeeDomainModel findById(long id) {
        return null;
    }

    public PayeeDomainModel findByName(String name) {
        return null;
    }

    public TransactionValueModel getTransaction() {
        return transaction;
    }

    public void setTransaction(TransactionValueModel transaction) {
        this.transaction = transaction;
    }

    public boolean isNormalizeStrings() {
        return normalizeStrings;
    }

    public void setNormalizeStrings(boolean normalizeStrings) {
        this.normalizeStrings = normalizeStrings;
    }

    public void clearCachedPrecompiledStatements() {
        // Closes each cached statement and ignores errors, then empties the shared map. Because
        // the map is static, every instance rebuilds its statements on next use.
        Enumeration<Integer> keys = precompiledStatements.keys();
        while (keys.hasMoreElements()) {
            Integer key = keys.nextElement();
            LoggableStatement ls = precompiledStatements.get(key);
            try {
                if (ls != null) {
                    if (!ls.isClosed()) ls.close();
                }
            } catch (SQLException sqle) {
                ;
            }
            ls = null;
        }
        precompiledStatements.clear();
    }

    /**
     * Static, so it can be used without an instance. The offset lets split columns be read from a
     * wider row in which they start after other columns.
     */
    public static SplitEntryDomainModel loadRS(int offset, ResultSet rs) throws SQLException {
        if (rs == null) return null;
        CategoryDAO catDao = new CategoryDAO();
        PayeeDAO payeeDao = new PayeeDAO();
        // The row's ID is passed as the second constructor argument.
        SplitEntryDomainModel split = new SplitEntryDomainModel(-1L, rs.getLong(1 + offset));
        split.setCreatedDate(rs.getDate(2 + offset));
        split.setModifiedDate(rs.getDate(3 + offset));
        split.setCheckNumber(StringUtils.makeSafeString(rs.getString(4 + offset)));
        split.setAmount(rs.getDouble(5 + offset));
        // The category must be loaded first, because the subcategory lookup on the next line is
        // done under it.
        split.setCategory(catDao.findById(SQLUtil.RSResultToID(rs.getLong(6 + offset))));
        split.setSubCategory(catDao.findSubCategoryById(split.getCategory(), SQLUtil.RSResultToID(rs.getLong(7 + offset))));
        split.setMemo(StringUtils.makeSafeString(rs.getString(8 + offset)));
        split.setTransactionType(TransactionType.map(rs.getInt(9 + offset)));
        split.setPayee(payeeDao.findById(SQLUtil.RSResultToID(rs.getLong(10 + offset))));
        split.setTransactionId(SQLUtil.RSResultToID(rs.getLong(11 + offset)));
        // The rate is read last and recalcAmount is called only after it is set, because the
        // stored amount is the base-currency value written by insert or update.
        split.setRate(rs.getDouble(12 + offset));
        split.recalcAmount();
        return split;
    }
}
