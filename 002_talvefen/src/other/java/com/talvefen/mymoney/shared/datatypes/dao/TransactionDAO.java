/*
 * Stores, loads and deletes the transaction rows of one bound account in the MMY_TRANSACTION
 * table, and keeps the related split, double-entry and tag rows in step through helper DAOs. Each
 * instance holds an account and a transaction. Saving writes the transaction row first, so the id
 * it gets can be used for the splits, tags and double-entry cross references, and then updates the
 * account's in-memory list. Loading joins this table with the double-entry table, skips rows
 * already collected, and fills in splits, double entries and tags for each transaction. Deleting
 * takes a different path for plain entries, double entries and transfers into a split transaction.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.datatypes.DateRangeHolder;
import com.talvefen.mymoney.shared.datatypes.Findable;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.domain.DoubleEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TaggedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.visitor.TransactionModelVisitor;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.util.VectorUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Most methods work on the bound account and transaction fields, so callers must set them through
 * a constructor or setter first.
 */
public class TransactionDAO extends IdentifiableDAO implements BaseDao,
        Findable {

    /**
     * The transaction being saved or deleted. Every constructor except the first two sets it, and
     * the findById-based ones may set it to null.
     */
    TransactionValueModel transaction;
    /**
     * Needed by persist, loadAll and loadRS. The id of each loaded transaction comes from this
     * account, not from the result row.
     */
    AccountValueModel account;
    /**
     * One SplitDAO per instance. loadAll and delete rebind it to each transaction they handle, so
     * it holds no state of its own between calls.
     */
    SplitDAO splitDAO;
    DoubleEntryDAO deDAO;
    CachedAccounts ca;

    /**
     * Static, so all instances share one visitor. It runs on the transaction just before
     * parameters are bound in insert, update and updateLinkedTransactionId.
     */
    static TransactionModelVisitor visitor = new TransactionModelVisitor();
    static String TABLENAME = "MMY_TRANSACTION";
    /**
     * Static and refilled with the same pairs by every constructor call. The later puts overwrite
     * with equal values, so the content does not change.
     */
    static Hashtable<Integer, String> columns = new Hashtable<Integer, String>();
    /**
     * Static cache shared by all instances. Keys in use here are 2 for insert, 3 for update, 6 for
     * the joined account load and 40 for the linked-id update. Statements are built on first use
     * and reused until clearCachedPrecompiledStatements empties the table.
     */
    static Hashtable<Integer, LoggableStatement> precompiledStatements = new Hashtable<Integer, LoggableStatement>();

    /**
     * The column indexes 0 to 12 follow the order in which loadRS reads a row: index i is read
     * from column offset + i + 1.
     */
    public TransactionDAO() {
        columns.put(0, "ID");
        columns.put(1, "CDATE");
        columns.put(2, "MDATE");
        columns.put(3, "TDATE");
        columns.put(4, "TSTATE");
        columns.put(5, "RECURRING");
        columns.put(6, "REIMBURSABLE");
        columns.put(7, "OFXFITID");
        columns.put(8, "OFXSIC");
        columns.put(9, "OFXPOSTED");
        columns.put(10, "OFXCORRECT");
        columns.put(11, "OFXCORRECTID");
        columns.put(12, "LINKEDTRANID");

        ca = CachedAccounts.getInstance();
        splitDAO = new SplitDAO();
        deDAO = new DoubleEntryDAO();
    }

    public TransactionDAO(AccountValueModel account) {
        this();
        this.account = account;
    }

    public TransactionDAO(AccountValueModel account, TransactionValueModel transaction) {
        this();
        this.transaction = transaction;
        this.account = account;
    }

    /**
     * The account is assigned before findById so that the lookup searches this account's cached
     * transactions before it falls back to the database search.
     */
    public TransactionDAO(AccountValueModel account, long tranId) {
        this();
        this.account = account;
        transaction = findById(tranId);
    }

    /**
     * Loads the account by id first, for the same reason. If AccountDAO returns null, findById
     * goes straight to the database search.
     */
    public TransactionDAO(long accountId, long tranId) {
        this();
        this.account = new AccountDAO().findById(accountId);
        transaction = findById(tranId);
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
    public TransactionValueModel persist() throws SQLException {
        return persist(false);
    }

    /**
     * The checks run in order: database open, then a valid account, then a transaction present.
     * Each failure throws before anything is written.
     */
    @Override
    public TransactionValueModel persist(boolean updateDependencies) throws SQLException {
        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        if (account == null || !account.isValid()) {
            throw new SQLException(
                    I18n.getString(
                            "error.invalidaccount",
                            "Invalid account: Please setup an account before "
                                    + "entering transactions"));
        }

        if (transaction == null)
            throw new SQLException(I18n.getString("error.internalerror",
                    "Internal Error"));

        // The dirty flag is cleared before the write. If a later step throws, the transaction
        // stays marked clean even though it was not fully saved.
        transaction.setDirty(false);

        // An id of -1 marks a new transaction. An id that is set but has no row, for example 42
        // after the row was removed, is also inserted, and insert then replaces 42 with the
        // generated key.
        if (transaction.getId() == -1)
            insert();
        else if (recordExistsById(transaction.getId()))
            update();
        else
            insert();

        // Splits are saved only after the row exists, because persistTransaction takes the
        // transaction whose id has just been set by insert or confirmed by update.
        splitDAO.setImportSettings(this.getImportSettings());
        splitDAO.persistTransaction(transaction);
        TaggedObjectDAO.persistTags(transaction);

        return persistCrossReference();
    }

    /**
     * Ties the transaction to its double entries and then to the account's transaction list. It
     * requires a valid account and a valid transaction.
     */
    public TransactionValueModel persistCrossReference() throws SQLException {
        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }
        if (account == null || transaction == null || !account.isValid()
                || !transaction.isValid())
            throw new SQLException(I18n.getString("error.internalerror",
                    "Internal Error"));

        // A transaction with no double entries gets a single entry with only its left side set.
        // Every stored transaction therefore has at least one double-entry row, which the inner
        // join in loadAll depends on.
        if (transaction.getDoubleEntries().size() == 0) {
            DoubleEntryDomainModel de = new DoubleEntryDomainModel();
            de.setLeftAccountId(account.getId());
            de.setLeftEntryId(transaction.getId());
            transaction.addUncheckedDoubleEntry(de);
        }

        // Sorts the list in place by created date, so entries are saved oldest first and stay in
        // that order in the transaction.
        Collections.sort(transaction.getDoubleEntries(),
                new Comparator<DoubleEntryDomainModel>() {
                    public int compare(DoubleEntryDomainModel o1,
                                       DoubleEntryDomainModel o2) {
                        return o1.getCreatedDate().compareTo(o2.getCreatedDate());
                    }
                });

        // The left ids are reset on each entry from the current ids. This matters after an insert,
        // because the transaction id has only just been assigned.
        for (DoubleEntryDomainModel de : transaction.getDoubleEntries()) {
            de.setLeftEntryId(transaction.getId());
            de.setLeftAccountId(account.getId());
            deDAO.setDoubleEntry(de);
            deDAO.persist();
        }
        // findById looks in the account's cache first and then in the database. If it finds
        // nothing, the transaction is added to the account; otherwise it is passed to
        // setTransaction.
        if (findById(transaction.getId()) == null)
            account.addTransaction(transaction);
        else
            account.setTransaction(transaction);
        return transaction;
    }

    /**
     * Inserts a new row and writes the generated key back into the transaction's id. CDATE and
     * MDATE come from the database clock, not from the model.
     */
    public TransactionValueModel insert() throws SQLException {
        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }
        LoggableStatement ps = null;
        try {
            // Built once under key 2 and shared by all instances. The bind indexes below must
            // follow the column list in this SQL, where TDATE comes first.
            ps = precompiledStatements.get(2);
            if (ps == null) {
                String stmnt = "INSERT INTO " + getTableName();
                stmnt += " (TDATE,TSTATE,RECURRING,REIMBURSABLE,OFXFITID,OFXSIC,OFXPOSTED,OFXCORRECT,OFXCORRECTID,LINKEDTRANID,CDATE,MDATE)";
                stmnt += " values (?,?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";
                ps = new LoggableStatement(DBConnector.getInstance()
                        .getConnection(), stmnt, 1);
                precompiledStatements.put(2, ps);
            }

            visitor.visit(transaction);

            SQLUtil.safeDateSet(ps, 1, transaction.getDate());
            SQLUtil.safePersistEnumSet(ps, 2, transaction.getTransactionState());
            ps.setString(3, StringUtils.convertBooleanToYN(transaction
                    .isRecurring()));
            ps.setString(4, StringUtils.convertBooleanToYN(transaction
                    .isReimbursable()));
            ps.setString(5, transaction.getOfxFITID());
            ps.setString(6, transaction.getOfxSIC());
            SQLUtil.safeDateSet(ps, 7, transaction.getOfxDatePosted());
            ps.setInt(8, transaction.getOfxCorrectAction());
            ps.setString(9, transaction.getOfxCorrectFITID());
            ps.setLong(10, transaction.getLinkedTransactionId());

            // The commit runs before the row count is checked, so a count other than 1 is reported
            // only after the commit.
            int rowsInserted = ps.executeUpdate();
            DBConnector.getInstance().getConnection().commit();
            if (rowsInserted != 1) {
                throw new SQLException(I18n.getString("error.unabletosave",
                        "Unable to save data"));
            }

            // The id stays -1 unless the generated-keys result has a row. A missing key ends in
            // the same error as a failed insert, and the transaction's id is left unchanged.
            long id = -1;
            ResultSet rs = ps.getGeneratedKeys();
            if (rs != null && rs.next()) {
                id = rs.getLong(1);
            }

            if (id != -1)
                transaction.setId(id);
            else {
                throw new SQLException(I18n.getString("error.unabletosave",
                        "Unable to save data"));
            }

        } catch (SQLException e) {
            rethrowException(e);
        }
        return transaction;
    }

    /**
     * Rewrites every editable column of the row whose id matches, and sets MDATE to the database
     * time. CDATE is never changed.
     */
    public TransactionValueModel update() throws SQLException {
        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }
        LoggableStatement ps = null;
        try {
            ps = precompiledStatements.get(3);
            if (ps == null) {
                String stmnt = "UPDATE " + getTableName();
                // The column order differs from insert: TDATE is bound ninth here and the id
                // eleventh, so a new column must be added to both the SQL and the bind list.
                stmnt += " SET TSTATE=?,RECURRING=?,REIMBURSABLE=?,OFXFITID=?,OFXSIC=?,OFXPOSTED=?,OFXCORRECT=?,OFXCORRECTID=?,TDATE=?,LINKEDTRANID=?,MDATE=CURRENT_TIMESTAMP";
                stmnt += " WHERE id=?";
                ps = new LoggableStatement(DBConnector.getInstance()
                        .getConnection(), stmnt);
                precompiledStatements.put(3, ps);
            }

            visitor.visit(transaction);

            SQLUtil.safePersistEnumSet(ps, 1, transaction.getTransactionState());
            ps.setString(2, StringUtils.convertBooleanToYN(transaction
                    .isRecurring()));
            ps.setString(3, StringUtils.convertBooleanToYN(transaction
                    .isReimbursable()));
            ps.setString(4, transaction.getOfxFITID());
            ps.setString(5, transaction.getOfxSIC());
            SQLUtil.safeDateSet(ps, 6, transaction.getOfxDatePosted());
            ps.setInt(7, transaction.getOfxCorrectAction());
            ps.setString(8, transaction.getOfxCorrectFITID());
            SQLUtil.safeDateSet(ps, 9, transaction.getDate());
            ps.setLong(10, transaction.getLinkedTransactionId());
            ps.setLong(11, transaction.getId());

            // Zero rows means no row has this id, and more than one would mean duplicate ids.
            // Either way this raises the save error after the commit.
            long rowsUpdated = ps.executeUpdate();
            DBConnector.getInstance().getConnection().commit();
            if (rowsUpdated != 1) {
                throw new SQLException(I18n.getString("error.unabletosave",
                        "Unable to save data"));
            }

        } catch (SQLException e) {
            rethrowException(e);
        }
        return transaction;
    }

    /**
     * Replaces the contents of accountTransactions with the bound account's transactions, oldest
     * created first, each with its splits, double entries and tags loaded. If the query returns no
     * result set, the vector is left as it was.
     */
    public void loadAll(Vector<TransactionValueModel> accountTransactions)
            throws SQLException {

        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        if (account == null)
            throw new SQLException(I18n.getString("error.internalerror",
                    "Internal Error"));

        ResultSet rs = null;
        TaggedObjectDAO tagDAO = new TaggedObjectDAO();

        try {
            // Joins on the double-entry table where the left account is the bound account and the
            // left transaction id is the transaction's id. The statement is cached under key 6,
            // and the account id is bound as its parameter.
            rs = loadJoinedRecord(precompiledStatements, 6, new StringBuffer(
                            " WHERE ")

                    .append(deDAO.getTableName()).append(".leftaccntid=?")
                    .append(" AND ").append(getTableName()).append(".id=")
                    .append(deDAO.getTableName()).append(".lefttranid")
                    .append(" ORDER BY ").append(getTableName())
                    .append(".cdate ASC").toString(), account.getId(),
                    this, deDAO

            );

            if (rs == null)
                return;

            accountTransactions.clear();
            // Compares by IdentifierType. A null or a non-IdentifierType is treated as equal to
            // anything, returning 0.
            VectorUtils vu = new VectorUtils() {
                @Override
                public int compare(Object o1, Object o2) {
                    if (o1 == null || o2 == null
                            || !(o1 instanceof IdentifierType)
                            || !(o2 instanceof IdentifierType)) {
                        return 0;
                    }
                    return ((IdentifierType) o1).compareTo((IdentifierType) o2);
                }
            };
            // A transaction with several double entries from this account matches one joined row
            // per entry. The search skips the repeats, so each transaction is added only once.
            while (rs.next()) {
                // Offset 0 means the transaction's columns must come first in the joined row.
                TransactionValueModel processedTransaction = loadRS(0, rs);

                if (processedTransaction == null
                        || vu.search(accountTransactions, processedTransaction) != null)
                    continue;

                splitDAO.setTransaction(processedTransaction);

                Vector<SplitEntryDomainModel> splits = new Vector<SplitEntryDomainModel>();
                splitDAO.loadAll(splits);
                processedTransaction.setSplits(splits);

                Vector<DoubleEntryDomainModel> de = new Vector<DoubleEntryDomainModel>();
                deDAO.findByLeftEntryId(processedTransaction.getId(), de);
                // Double entries and tags are set only when some were found. Otherwise the
                // transaction keeps what its constructor gave it.
                if (de.size() > 0)
                    processedTransaction.setDoubleEntries(de);

                Vector<TaggedObjectDomainModel> taggedObjects = tagDAO
                        .findAllTransactionTags(processedTransaction);
                if (taggedObjects.size() > 0)
                    processedTransaction.setTags(VectorUtils
                            .vectorToHashSet(VectorUtils
                                    .extractTags(taggedObjects)));

                accountTransactions.add(processedTransaction);
            }

        } catch (SQLException e) {
            rethrowException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e1) {
                    SQLUtil.rethrowException(e1);
                }
            }
        }
    }

    /**
     * Does the same as the account-based loadAll, but for an explicit list of transaction ids.
     * Every transaction is still attributed to the bound account through loadRS, so an account
     * must be set even though this method does not check for one.
     */
    public void loadAll(Vector<Long> ids,
                        Vector<TransactionValueModel> accountTransactions) throws SQLException {

        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        ResultSet rs = null;
        Statement stmt = null;
        Connection conn = DBConnector.getInstance().getConnection();
        TaggedObjectDAO tagDAO = new TaggedObjectDAO();

        try {
            // The ids are written into the SQL text as an IN list, not bound as parameters. That
            // is why this query uses a fresh Statement each call instead of the cache.
            String sql = createJoinStatement(
                    new StringBuffer(" WHERE ").append(getTableName())
                            .append(".id in (")
                            .append(VectorUtils.vectorToString(ids)).append(")")
                            .append(" AND ")

                            .append(deDAO.getTableName()).append(".lefttranid=")
                            .append(getTableName()).append(".id ")
                            .append(" ORDER BY ").append(getTableName())
                            .append(".cdate ASC").toString(), this, deDAO);

            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);

            if (rs == null)
                return;

            accountTransactions.clear();

            VectorUtils vu = new VectorUtils() {
                @Override
                public int compare(Object o1, Object o2) {
                    if (o1 == null || o2 == null
                            || !(o1 instanceof IdentifierType)
                            || !(o2 instanceof IdentifierType)) {
                        return 0;
                    }
                    return ((IdentifierType) o1).compareTo((IdentifierType) o2);
                }
            };
            // Joined rows repeat a transaction once for each of its double entries. The search
            // below skips those repeats, as in the other loadAll.
            while (rs.next()) {
                TransactionValueModel processedTransaction = loadRS(0, rs);

                if (processedTransaction == null
                        || vu.search(accountTransactions, processedTransaction) != null)
                    continue;

                splitDAO.setTransaction(processedTransaction);

                Vector<SplitEntryDomainModel> splits = new Vector<SplitEntryDomainModel>();
                splitDAO.loadAll(splits);
                processedTransaction.setSplits(splits);

                Vector<DoubleEntryDomainModel> de = new Vector<DoubleEntryDomainModel>();
                deDAO.findByLeftEntryId(processedTransaction.getId(), de);
                if (de.size() > 0)
                    processedTransaction.setDoubleEntries(de);

                Vector<TaggedObjectDomainModel> taggedObjects = tagDAO
                        .findAllTransactionTags(processedTransaction);
                if (taggedObjects.size() > 0)
                    processedTransaction.setTags(VectorUtils
                            .vectorToHashSet(VectorUtils
                                    .extractTags(taggedObjects)));

                accountTransactions.add(processedTransaction);
            }

        } catch (SQLException e) {
            rethrowException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e1) {
                    SQLUtil.rethrowException(e1);
                }
            }
        }
    }

    /**
     * Reads 13 transaction columns starting just after offset. With offset 0, the id is column 1,
     * the dates are columns 2 to 4, and the linked transaction id is column 13. A null result set
     * yields null.
     */
    public TransactionValueModel loadRS(int offset, ResultSet rs)
            throws SQLException {

        if (rs == null)
            return null;

        // The account id comes from the bound account, so the bound account must not be null.
        TransactionValueModel tvm = new TransactionValueModel(
                rs.getLong(offset + 1), account.getId());
        tvm.setCreatedDate(rs.getDate(offset + 2)); // setCreatedDate
        tvm.setModifiedDate(rs.getDate(offset + 3));// setModifiedDate

        tvm.setDate(SQLUtil.toJavaDate(rs.getDate(offset + 4)));
        // The state is stored as an int and mapped back to the enum. The recurring and
        // reimbursable flags are stored as Y/N strings, the form insert and update write them in.
        tvm.setTransactionState(TransactionState.map(rs.getInt(offset + 5)));
        tvm.setRecurring(StringUtils.parseBoolean(rs.getString(offset + 6)));
        tvm.setReimbursable(StringUtils.parseBoolean(rs.getString(offset + 7)));
        tvm.setOfxFITID(rs.getString(offset + 8));
        tvm.setOfxSIC(rs.getString(offset + 9));
        tvm.setOfxDatePosted(SQLUtil.toJavaDate(rs.getDate(offset + 10)));
        tvm.setOfxCorrectAction(rs.getInt(offset + 11));
        tvm.setOfxCorrectFITID(rs.getString(offset + 12));
        tvm.setLinkedTransactionId(rs.getLong(offset + 13));

        return tvm;
    }

    /**
     * Unlike delete, this returns without doing anything when the account or transaction is
     * missing.
     */
    public void deleteEntriedTransaction(boolean interactive)
            throws SQLException {
        // There are 4 ways this can be deleted : 1. non-double entry
        // 2. double entry but regular
        // 3. double entry transfer
        // 4. double entry transfer through split window

        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }
        if (account == null || transaction == null)
            return;
        // The split path is taken only for a transfer whose right-hand transaction is a split.
        // Every other double entry goes through deleteDoubleEntryTransaction, and a plain
        // transaction goes straight to delete.
        if (DoubleEntryHelper.isDoubleEntryTransaction(transaction)) {
            if (DoubleEntryHelper.isTransferTransaction(transaction)
                    && DoubleEntryHelper
                    .isRightEntrySplitTransaction(transaction))
                deleteDoubleEntryTransferSplitTransaction(transaction,
                        interactive);
            else
                deleteDoubleEntryTransaction(transaction);
        } else
            delete();
    }

    @Override
    public void delete() throws SQLException {
        delete(true, true);
    }

    /**
     * Removes the transaction's child rows first, uncommitted, then its memorized objects if
     * asked, then its tags, then the row itself, and finally drops it from the cached account. The
     * commit flag controls only the final deleteRecord.
     */
    public void delete(boolean commit, boolean deleteMemorizedObjects) throws SQLException {
        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }
        if (account == null || transaction == null)
            throw new SQLException(I18n.getString("error.internalerror",
                    "Internal Error"));

        splitDAO.setTransaction(transaction);

        for (SplitEntryDomainModel split : transaction.getSplits()) {
            // The transaction id is set on each split and double entry first, so their delete
            // calls target this transaction's rows.
            split.setTransactionId(transaction.getId());
            splitDAO.setSplit(split);
            splitDAO.delete(false, false);
        }

        for (DoubleEntryDomainModel de : transaction.getDoubleEntries()) {
            de.setLeftEntryId(transaction.getId());
            deDAO.setDoubleEntry(de);
            deDAO.delete(false);
        }

        // The transaction id is passed as the memorized object id, so any memorized object stored
        // under that id is removed with it.
        if (deleteMemorizedObjects)
            MemorizedObjectDAO.deleteByMemorizedObjectId(transaction.getId());

        TaggedObjectDAO.deleteTransactionTags(transaction);

        deleteRecord(transaction, commit);

        ca.removeTransaction(account, transaction);
    }

    /**
     * Deletes a double-entry transaction from both sides. The right-hand transactions are removed
     * first through deleteRightEntryTransaction, then the left one is removed from its own account
     * and that account is saved. Returns false only when the left account cannot be resolved.
     */
    public boolean deleteDoubleEntryTransaction(TransactionValueModel leftEntry)
            throws SQLException {
        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }
        AccountValueModel leftAccount = LedgerEntry
                .resolveLeftEntryAccount(leftEntry);
        if (leftAccount == null || leftEntry == null)
            return false;

        deleteRightEntryTransaction(leftEntry);

        if (leftAccount != null) {
            AccountDAO leftDAO = new AccountDAO(leftAccount);
            leftDAO.deleteTransaction(leftEntry);
            leftDAO.persist(true, false);
        }

        return true;
    }

    /**
     * Handles a transfer whose right-hand side is a split transaction. Only the matching split and
     * double entry are removed from the right transaction, unless that split is its only one, and
     * the left transaction is then deleted through this.delete.
     */
    private void deleteDoubleEntryTransferSplitTransaction(
            TransactionValueModel leftEntry, boolean interactive)
            throws SQLException {
        // Uses only the first double entry. Its right account and right entry id identify the
        // other side of the transfer.
        AccountDAO rightAccountDAO = new AccountDAO(leftEntry
                .getDoubleEntries().get(0).getRightAccountId());
        AccountValueModel rightAccount = rightAccountDAO.getAccount();
        if (rightAccount == null)
            throw new SQLException(I18n.getString("error.unabletosave",
                    "Unable to save data"));

        TransactionValueModel rightEntry = new TransactionDAO(rightAccount,
                leftEntry.getDoubleEntries().get(0).getRightEntryId())
                .getTransaction();

        if (rightEntry == null) {
            return;
        }

        // In interactive mode, the deletion goes ahead only if the dialog returns 0. In
        // non-interactive mode, result stays 0, so the deletion always goes ahead.
        int result = 0;
        if (interactive) {
            result = MessageBox.showConfirmDialog(I18n.getFormattedString(
                    "dialog.splits.transferdelete",

                            "Deleting this transfer will change the parent "
                            + "split transaction on account {0}.\nWould you like to proceed ?",

                    rightAccount.getName())

            );
        }
        if (result == 0) {
            // A right transaction with exactly one split would have nothing left, so the whole
            // right transaction is deleted instead of just its split.
            if (rightEntry.getSplits().size() == 1) {
                rightAccountDAO.deleteTransaction(rightEntry);
                rightAccountDAO.persist(true, false);
            } else {
                int rightSplitIndex = DoubleEntryHelper.resolveRightSplitIndex(
                        account, leftEntry, rightAccount, rightEntry);
                if (rightSplitIndex != -1) {
                    SplitDAO splitDAO = new SplitDAO(
                            rightEntry,
                            rightEntry.getSplits().get(
                                    rightSplitIndex));
                    splitDAO.delete(false, false);
                    // The split is taken out of the in-memory list only after its row is deleted,
                    // because the SplitDAO was built from that list element.
                    rightEntry.getSplits().remove(rightSplitIndex);
                }
                int rightDEIndex = DoubleEntryHelper
                        .resolveRightDoubleEntryIndex(account, leftEntry,
                                rightAccount, rightEntry);
                if (rightDEIndex != -1) {
                    DoubleEntryDAO deDAO = new DoubleEntryDAO(rightEntry
                            .getDoubleEntries().get(rightDEIndex));
                    deDAO.delete(false);
                    // This checks the double entry count of rightEntry.
                    if (rightEntry.getDoubleEntries().size() > 1)
                        rightEntry.getDoubleEntries().remove(rightDEIndex);
                    else {
                        DoubleEntryDomainModel de = rightEntry
                                .getDoubleEntries().get(0);
                        de.setRightAccountId(-1);
                        de.setRightEntryId(-1);
                    }
                }
                // After the split is removed, the amount is recalculated, then the transaction and
                // its account are saved.
                rightEntry.recalcTransactionAmount();
                rightAccountDAO.persistTransaction(rightEntry);
                rightAccountDAO.persist(true, false);
            }
            // Deletes the left transaction through the bound field. This is correct because
            // deleteEntriedTransaction passes that same field as leftEntry.
            this.delete();
        }
    }

    /**
     * Deletes each right-hand transaction linked from leftEntry, looking it up in its own account
     * and saving that account after each deletion. Returns false when a double-entry transaction
     * has no right-hand entries to delete.
     */
    public boolean deleteRightEntryTransaction(TransactionValueModel leftEntry)
            throws SQLException {
        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }
        if (leftEntry == null)
            throw new SQLException(I18n.getString("error.internalerror",
                    "Internal Error"));

        Vector<TransactionValueModel> possibleRightEntries = DoubleEntryHelper
                .resolveRightEntryTransactions(leftEntry);

        if (DoubleEntryHelper.isDoubleEntryTransaction(leftEntry)
                && (possibleRightEntries == null || possibleRightEntries.size() == 0))
            return false;

        // One AccountDAO is reused and rebound for each right entry. The account comes from the
        // right entry's first double entry, whose left account is the account holding that right
        // transaction.
        AccountDAO rightAccountDAO = new AccountDAO();
        for (TransactionValueModel rightEntry : possibleRightEntries) {

            rightAccountDAO.setAccount(rightEntry.getDoubleEntries().get(0)
                    .getLeftAccountId());
            rightAccountDAO.deleteTransaction(rightEntry);
            rightAccountDAO.persist(true, false);

        }
        return true;
    }

    /**
     * An id of -1 is never stored, so it returns null at once. Otherwise it searches the bound
     * account's in-memory transactions and then the database.
     */
    @Override
    public TransactionValueModel findById(long id) {
        if (id == -1)
            return null;

        if (account != null) {
            for (TransactionValueModel t : account.getTransactions())
                if (t.getId() == id)
                    return t;
            // not in the account's cached transactions, search the database
            return SearchDAO.fastTransactionSearch(id);
        } else
            return SearchDAO.fastTransactionSearch(id);
    }

    @Override
    @Deprecated
    public TransactionValueModel findByName(String name) {
        // does not apply for this DAO
        return null;
    }

    /**
     * Searches only the bound account's in-memory transactions, ignoring case. A transaction with
     * a null FITID is skipped.
     */
    public TransactionValueModel findByOfxId(String OfxId) {
        // A null OfxId matches nothing, because equalsIgnoreCase returns false for null. The
        // account must be bound.
        for (TransactionValueModel t : account.getTransactions())
            if (t.getOfxFITID() != null && t.getOfxFITID().equalsIgnoreCase(OfxId))
                return t;
        return null;
    }

    public TransactionValueModel getTransaction() {
        return transaction;
    }

    public void setTransaction(TransactionValueModel transaction) {
        this.transaction = transaction;
    }

    public AccountValueModel getAccount() {
        return account;
    }

    public void setAccount(AccountValueModel account) {
        this.account = account;
    }

    @Override
    public void clearInMemoryCaches() {
        // do nothing please
    }

    /**
     * Closes every cached statement and empties the cache. Because the cache is static, this
     * affects all instances, and each statement is rebuilt the next time it is needed.
     */
    @Override
    public void clearCachedPrecompiledStatements() {

        LoggableStatement ls = null;
        for (Enumeration<Integer> keys = precompiledStatements.keys(); keys
                .hasMoreElements(); ) {
            Integer key = keys.nextElement();
            ls = precompiledStatements.get(key);
            try {
                if (ls != null && !ls.isClosed()) {
                    ls.close();
                }
            } catch (SQLException sqle) {
                // failures to close are ignored
            }
            ls = null;
        }
        precompiledStatements.clear();
    }

    /**
     * Returns the earliest and latest transaction dates across all accounts, not only the bound
     * one. An empty table still gives one row, with null values, and those nulls are passed to
     * convertFromSqlString unchanged.
     */
    public static DateRangeHolder getTransactionDateRanges() throws SQLException {

        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }
        DateRangeHolder dateRange = null;

        Statement s = null;
        ResultSet rs = null;
        try {
            s = DBConnector.getInstance().getConnection().createStatement();
            String str = " select MAX(mmy_transaction.tdate), MIN(mmy_transaction.tdate) from mmy_transaction";
            rs = s.executeQuery(str);

            if (rs != null) {
                rs.next();
                String maxDate = rs.getString(1);
                String minDate = rs.getString(2);
                // The holder takes the minimum first and the maximum second, which is the reverse
                // of the column order in the query.
                dateRange = new DateRangeHolder(DateUtil.convertFromSqlString(
                        minDate, true), DateUtil.convertFromSqlString(maxDate,
                        true));
            }

        } catch (SQLException sqle) {
            throw sqle;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqle) {
                }
                ;

            }
            if (s != null) {
                try {
                    s.close();
                } catch (SQLException sqle) {
                }
                ;
            }
        }
        return dateRange;
    }

    /**
     * Replaces the transaction's tag set and marks the tags as changed before handing the
     * transaction to persistTags. Returns whatever persistTags returns.
     */
    public static int applyTags(TransactionValueModel tvm,
                                HashSet<TagDomainModel> tags) throws SQLException {
        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }
        tvm.setTags(tags);
        tvm.setDirtyTags(true);
        return TaggedObjectDAO.persistTags(tvm);
    }

    /**
     * Writes only LINKEDTRANID for the transaction's id and leaves MDATE as it is. The statement
     * is cached under key 40. The row must already exist, or the row-count check raises the save
     * error.
     */
    public TransactionValueModel updateLinkedTransactionId() throws SQLException {
        if (!DBConnector.getInstance().isDBOpened()) {
            throw new DatabaseClosedException();
        }
        LoggableStatement ps = null;
        try {
            ps = precompiledStatements.get(40);
            if (ps == null) {
                String stmnt = "UPDATE " + getTableName();
                stmnt += " SET LINKEDTRANID=? ";
                stmnt += " WHERE id=?";
                ps = new LoggableStatement(DBConnector.getInstance()
                        .getConnection(), stmnt);
                precompiledStatements.put(40, ps);
            }

            visitor.visit(transaction);

            ps.setLong(1, transaction.getLinkedTransactionId());
            ps.setLong(2, transaction.getId());

            long rowsUpdated = ps.executeUpdate();
            DBConnector.getInstance().getConnection().commit();
            if (rowsUpdated != 1) {
                throw new SQLException(I18n.getString("error.unabletosave",
                        "Unable to save data"));
            }

        } catch (SQLException e) {
            rethrowException(e);
        }
        return transaction;
    }
}
