/*
 * Stores and loads rows of MMY_TAGGEDOBJECT, each linking a tag id to the id of a tagged item
 * under an instrument-type code, and answers which transactions carry which tags. The single-row
 * methods (persist, insert, update, delete) act on the taggedObject field, which is set through
 * the constructor or setTaggedObject before they are called. The bulk methods always filter on the
 * TRANSACTION instrument type. persistTags compares a transaction's in-memory tag set with its
 * stored links, deletes the links that were removed and inserts the ones that were added through
 * tagTransaction. Prepared statements are cached in a static table shared by every instance and
 * are dropped by clearInMemoryCaches. Insert, update and the bulk deletes commit the connection
 * right after executing.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.cache.CachedTags;
import com.talvefen.mymoney.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.datatypes.Findable;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.InstrumentType;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TaggedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.util.VectorUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

public class TaggedObjectDAO extends IdentifiableDAO implements BaseDao, Findable
{
    /**
     * The record that persist, insert, update and delete work on; persist returns null when it has
     * not been set.
     */
    TaggedObjectDomainModel taggedObject;

    CachedTags ct;
    
    static String TABLENAME = "MMY_TAGGEDOBJECT";

    /**
     * Maps column position (from 0) to column name; the order must match the positions that loadRS
     * reads at offset+1 through offset+6. Each constructor call puts the same six entries again,
     * so the contents stay the same.
     */
    static Hashtable<Integer, String> columns = new Hashtable<Integer, String>();

    /**
     * Statements keyed by 2 insert, 3 update, 33 tags of a transaction, 34 transaction ids for a
     * tag and 35 delete by tag. The table is static, so every instance reuses the statements
     * prepared on the connection that was current when each was first built.
     */
    static Hashtable<Integer, LoggableStatement> precompiledStatements = new Hashtable<Integer, LoggableStatement>();

    /**
     * Binds the DAO to one record, so persist, insert, update and delete can be called directly.
     */
    public TaggedObjectDAO(MoneyView moneyView, TaggedObjectDomainModel taggedObject)
    {
        this(moneyView);
        this.taggedObject = taggedObject;
    }

    /**
     * Fills the shared column map and gets the tag cache for this money view.
     */
    public TaggedObjectDAO(MoneyView moneyView)
    {
        super(moneyView);
        columns.put(0, "ID");
        columns.put(1, "CDATE");
        columns.put(2, "MDATE");
        columns.put(3, "ITYPE");
        columns.put(4, "TAGGEDID");
        columns.put(5, "TAGID");
        ct = CachedTags.getInstance(moneyView);
    }

    @Override
    public String getTableName()
    {
        return TABLENAME;
    }

    @Override
    public Hashtable<Integer, String> getTableColumns()
    {
        return columns;
    }

    public Hashtable<Integer, LoggableStatement> getPrecompiledStatements()
    {
        return precompiledStatements;
    }

    @Override
    public TaggedObjectDomainModel persist() throws SQLException
    {
        return persist(true);
    }

    @Override
    public TaggedObjectDomainModel persist(boolean updateDependencies) throws SQLException
    {
        // Every public write path checks for an open database first and fails with
        // DatabaseClosedException instead of returning a value.
        if(!moneyView.getDBView().isDBOpened())
        {
            throw new DatabaseClosedException();
        }

        if(taggedObject == null)
        {
            return null;
        }

        // An id of -1 marks a record that has never been saved. An id with no row behind it is
        // also inserted, and it gets a new generated key. For example, id 42 with
        // recordExistsById(42) false ends up with whatever key the database assigns.
        if(taggedObject.getId() == -1L)
        {
            insert();
        }
        else if(recordExistsById(taggedObject.getId()))
        {
            update();
        }
        else
        {
            insert();
        }

        return taggedObject;
    }

    public TaggedObjectDomainModel insert() throws SQLException
    {
        if(!moneyView.getDBView().isDBOpened())
        {
            throw new DatabaseClosedException();
        }

        LoggableStatement ps = null;

        try
        {
            // The insert is prepared once and then reused from the cache; RETURN_GENERATED_KEYS
            // lets the new ID be read back after the insert.
            ps = precompiledStatements.get(new Integer(2));

            if(ps == null)
            {
                String stmnt = "INSERT INTO " + getTableName();
                stmnt += " (ITYPE,TAGGEDID,TAGID,CDATE,MDATE)";
                // Creation and modification times both come from the database clock, not from the
                // model.
                stmnt += " values (?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";
                ps = new LoggableStatement(moneyView.getDBView().getConnection(), stmnt, Statement.RETURN_GENERATED_KEYS);
                precompiledStatements.put(new Integer(2), ps);
            }

            // The instrument type is stored as its integer state code; the tagged item and tag are
            // bound by their ids through SQLUtil.safeIDSet.
            ps.setInt(1, taggedObject.getInstrumentType().getState());
            SQLUtil.safeIDSet(ps, 2, taggedObject.getTaggedObject());
            SQLUtil.safeIDSet(ps, 3, taggedObject.getTag());

            int rowsInserted = ps.executeUpdate();

            moneyView.getDBView().getConnection().commit();

            if(rowsInserted != 1)
            {
                throw new SQLException(I18n.getString("error.unabletosave","Unable to save data"));
            }

            // -1 is the sentinel for no key returned. If the driver yields no generated key, the
            // save is reported as failed and the model keeps its old id.
            long id = -1;
            ResultSet rs = ps.getGeneratedKeys();

            if(rs != null && rs.next())
            {
                id = rs.getLong(1);
            }

            if(id == -1)
            {
                throw new SQLException(I18n.getString("error.unabletosave","Unable to save data"));
            }
            else
            {
                taggedObject.setId(id);
            }
        }
        catch(SQLException e)
        {
            rethrowException(e);
        }
        finally
        {
        }
        return taggedObject;
    }

    public TaggedObjectDomainModel update() throws SQLException
    {
        if(!moneyView.getDBView().isDBOpened())
        {
            throw new DatabaseClosedException();
        }

        LoggableStatement ps = null;

        try
        {
            // The cached update statement is reused on every call.
            ps = precompiledStatements.get(new Integer(3));

            if(ps == null)
            {
                String stmnt = "UPDATE " + getTableName();
                stmnt += " SET ITYPE=?,TAGGEDID=?,TAGID=?,MDATE=CURRENT_TIMESTAMP";
                // The update matches on id alone, so the count is 1 only when the row still
                // exists. It is 0 if the row has gone since persist checked for it, and that
                // raises the save error.
                stmnt += " WHERE id=?";
                ps = new LoggableStatement(moneyView.getDBView().getConnection(), stmnt);
                precompiledStatements.put(new Integer(3), ps);
            }

            // Parameters 1 to 3 are bound the same way as in insert, so both paths write identical
            // column values.
            ps.setInt(1, taggedObject.getInstrumentType().getState());
            SQLUtil.safeIDSet(ps, 2, taggedObject.getTaggedObject());
            SQLUtil.safeIDSet(ps, 3, taggedObject.getTag());
            ps.setLong(4, taggedObject.getId());

            long rowsInserted = ps.executeUpdate();

            moneyView.getDBView().getConnection().commit();

            if(rowsInserted != 1)
            {
                throw new SQLException(I18n.getString("error.unabletosave","Unable to save data"));
            }
        }
        catch(SQLException e)
        {
            rethrowException(e);
        }
        finally
        {
        }
        return taggedObject;
    }

    @Override
    public void delete() throws SQLException
    {
        if(!moneyView.getDBView().isDBOpened())
        {
            throw new DatabaseClosedException();
        }

        // deleteConstrained in this class returns 0 once the database is open, so delete always
        // goes on to remove the row for taggedObject.
        if(deleteConstrained() == 0)
        {
            deleteRecord(taggedObject);
        }
    }

    @Override
    public int deleteConstrained() throws SQLException
    {
        if(!moneyView.getDBView().isDBOpened())
        {
            throw new DatabaseClosedException();
        }
        return 0;
    }

    @Override
    public TaggedObjectDomainModel findById(long id)
    {
        TaggedObjectDomainModel taggedObjectDomainModel = null;

        if(!moneyView.getDBView().isDBOpened())
        {
            return taggedObjectDomainModel;
        }

        ResultSet rs = null;
        try
        {
            rs = loadRecordById(false, id);

            if(rs != null && rs.next())
            {
                // Offset 0 because the row holds only this table's columns, in the order loadRS
                // expects.
                taggedObjectDomainModel = loadRS(0, rs);
            }
            else
            {
                // record doesnt exist, not really an error condition
            }
        }
        catch(SQLException sqe)
        {
            // exception is suppressed, null is returned
        }
        finally
        {
            if(rs != null)
            {
                try
                {
                    rs.close();
                }
                catch(SQLException sqe2)
                {
                    // ignore
                }
            }
        }
        return taggedObjectDomainModel;
    }
    
    /**
     * Returns the stored links whose ITYPE is the transaction code and whose TAGGEDID is the
     * transaction's id. Rows that do not load into a valid model are left out.
     */
    public Vector<TaggedObjectDomainModel> findAllTransactionTags(TransactionValueModel tvm) throws SQLException
    {
        Vector<TaggedObjectDomainModel> taggedObjects = new Vector<TaggedObjectDomainModel>();

        if(!moneyView.getDBView().isDBOpened())
        {
            throw new DatabaseClosedException();
        }

        String stmt = null;
        ResultSet rs = null;
        LoggableStatement ps = null;

        try
        {
            ps = precompiledStatements.get(Integer.valueOf(33));
            if(ps == null)
            {
                // loadRS reads by position, so the column list from getAllColumnNames must come in
                // the order ID, CDATE, MDATE, ITYPE, TAGGEDID, TAGID.
                stmt = "SELECT " + new TaggedObjectDAO(moneyView).getAllColumnNames() + " FROM " + new TaggedObjectDAO(moneyView).getTableName();
                stmt += " WHERE ITYPE=? AND TAGGEDID=?";
                ps = new LoggableStatement(moneyView.getDBView().getConnection(), stmt);
                precompiledStatements.put(Integer.valueOf(33), ps);
            }
            ps.setLong(1, InstrumentType.TRANSACTION.getState());
            ps.setLong(2, tvm.getId());
            ps.executeQuery();
            // The rows are read through getResultSet, which returns the results of the
            // executeQuery call just before it.
            rs = ps.getResultSet();

            while(rs.next())
            {
                TaggedObjectDomainModel taggedObject = loadRS(0, rs);
                // Only models that report isValid are returned, so the vector can be shorter than
                // the number of matching rows.
                if(taggedObject != null && taggedObject.isValid())
                {
                    taggedObjects.add(taggedObject);
                }
            }
        }
        catch(SQLException sqe)
        {
            SQLUtil.rethrowException(sqe, ps);
        }
        finally
        {
            if(rs != null)
            {
                try
                {
                    rs.close();
                }
                catch(SQLException sqe2)
                {
                    // ignore
                }
            }
        }
        return taggedObjects;
    }

    /**
     * Finds the transactions linked to one tag. DISTINCT keeps each transaction id once even if it
     * has several links to the tag. When no ids match, TransactionDAO is never created and an
     * empty vector is returned.
     */
    public Vector<TransactionValueModel> findAllTaggedTransactions(AccountValueModel avm, TagDomainModel tag) throws SQLException
    {
        Vector<Long> taggedTransactionIds = new Vector<Long>();
        Vector<TransactionValueModel> taggedTransactions = new Vector<TransactionValueModel>();

        if(!moneyView.getDBView().isDBOpened())
        {
            throw new DatabaseClosedException();
        }

        String stmt = null;
        ResultSet rs = null;
        LoggableStatement ps = null;

        try
        {
            ps = precompiledStatements.get(Integer.valueOf(34));
            if(ps == null)
            {
                stmt = "SELECT DISTINCT TAGGEDID FROM " + new TaggedObjectDAO(moneyView).getTableName();
                stmt += " WHERE ITYPE=? AND TAGID=?";
                ps = new LoggableStatement(moneyView.getDBView().getConnection(), stmt);
                precompiledStatements.put(Integer.valueOf(34), ps);
            }
            ps.setLong(1, InstrumentType.TRANSACTION.getState());
            ps.setLong(2, tag.getId());
            ps.executeQuery();
            rs = ps.getResultSet();

            while(rs.next())
            {
                taggedTransactionIds.add(rs.getLong(1));
            }
            if(taggedTransactionIds.size() > 0)
            {
                // The TransactionDAO is created with the account passed in, and loadAll fills
                // taggedTransactions from the collected ids.
                TransactionDAO tdao = new TransactionDAO(moneyView, avm);
                tdao.loadAll(taggedTransactionIds, taggedTransactions);
            }
        }
        catch(SQLException sqe)
        {
            SQLUtil.rethrowException(sqe, ps);
        }
        finally
        {
            if(rs != null)
            {
                try
                {
                    rs.close();
                }
                catch(SQLException sqe2)
                {
                    // ignore
                }
            }
        }
        return taggedTransactions;
    }

    /**
     * Finds the transactions linked to any of the given transaction's tags. For tags {3, 7} it
     * collects every TAGGEDID with tag 3 or tag 7, each id once. A null transaction or an empty
     * tag set returns an empty vector without querying.
     */
    public Vector<TransactionValueModel> findAllTaggedTransactions(AccountValueModel avm, TransactionValueModel tvm) throws SQLException
    {
        Vector<Long> taggedTransactionIds = new Vector<Long>();
        Vector<TransactionValueModel> taggedTransactions = new Vector<TransactionValueModel>();

        if(!moneyView.getDBView().isDBOpened())
        {
            throw new DatabaseClosedException();
        }

        
        ResultSet rs = null;
        LoggableStatement ps = null;

        
        // A plain Statement is used because the IN list changes length from call to call. Unlike
        // the cached prepared statements, it is closed in the finally block.
        Statement stmt = null;
        Connection conn = moneyView.getDBView().getConnection();
        
        if(tvm != null && tvm.getTags() != null && tvm.getTags().size() > 0)
        {
            try
            {
                StringBuffer sb = new StringBuffer();
                sb.append("SELECT DISTINCT TAGGEDID FROM ").append(new TaggedObjectDAO(moneyView).getTableName());
                
                sb.append(" WHERE ITYPE=").append(InstrumentType.TRANSACTION.getState());
                
                // The tag set is rendered by VectorUtils.hashSetToString and placed inside the IN
                // parentheses of the SQL text.
                sb.append(" AND TAGID IN(").append(VectorUtils.hashSetToString(tvm.getTags())).append(")");
                
                stmt = conn.createStatement();
                rs = stmt.executeQuery(sb.toString());
                while(rs.next())
                {
                    taggedTransactionIds.add(rs.getLong(1));
                }
                if(taggedTransactionIds.size() > 0)
                {
                    TransactionDAO tdao = new TransactionDAO(moneyView, avm);
                    tdao.loadAll(taggedTransactionIds, taggedTransactions);
                }
            }
            catch(SQLException sqe)
            {
                SQLUtil.rethrowException(sqe, ps);
            }
            finally
            {
                if(rs != null)
                {
                    try
                    {
                        rs.close();
                    }
                    catch(SQLException sqe2)
                    {
                        // ignore
                    }
                }
                if(stmt != null)
                {
                    try
                    {
                        stmt.close();
                    }
                    catch(SQLException sqe2)
                    {
                        // ignore
                    }
                }
            }
        }
        
        return taggedTransactions;
    }
    
    @Override
    public TaggedObjectDomainModel findByName(String name)
    {
        return null;
    }

    /**
     * Builds one model from six consecutive columns starting at offset+1. With a nonzero offset, a
     * caller can read this table's columns out of a wider row. rs.getLong yields 0 for an SQL
     * NULL, so only the value -1 skips setting a reference.
     */
    public TaggedObjectDomainModel loadRS(int offset, ResultSet rs) throws SQLException
    {
        if(rs == null)
        {
            return null;
        }

        TaggedObjectDomainModel taggedObject = new TaggedObjectDomainModel(rs.getLong(offset + 1));
        taggedObject.setCreatedDate(rs.getDate(offset + 2));
        taggedObject.setModifiedDate(rs.getDate(offset + 3));
        
        // The stored integer code is turned back into an InstrumentType through
        // InstrumentType.map.
        taggedObject.setInstrumentType(InstrumentType.map(rs.getInt(offset + 4)));
        
        Long taggedId = rs.getLong(offset + 5);
        if(taggedId != null && taggedId != -1)
        {
            // The tagged item is only an id wrapper, made as an empty anonymous IdentifierType
            // subclass; the full object is not loaded here.
            taggedObject.setTaggedObject(new IdentifierType(taggedId)
            {

            });
        }
        

        Long tagId = rs.getLong(offset + 6);
        if(tagId != null && tagId != -1)
        {
            // Each row with a tag id runs its own TagDAO.findById lookup to resolve the full tag.
            taggedObject.setTag(new TagDAO(moneyView).findById(tagId));
        }

        return taggedObject;
    }

    /**
     * Closes each cached statement that is still open, ignoring errors on close, then empties the
     * table. The next call to any cached query prepares it again on the current connection.
     */
    public void clearCachedPrecompiledStatements()
    {
        Enumeration<Integer> keys = precompiledStatements.keys();

        while(keys.hasMoreElements())
        {
            Integer key = keys.nextElement();
            LoggableStatement ls = precompiledStatements.get(key);
            try
            {
                if(ls != null)
                {
                    if(!ls.isClosed())
                    {
                        ls.close();
                    }
                }
            }
            catch(SQLException sqe2)
            {
            }
            ls = null;
        }
        precompiledStatements.clear();
    }
    
    public TaggedObjectDomainModel getTaggedObject()
    {
        return taggedObject;
    }

    /**
     * Sets the record that the next persist, insert, update or delete call will use.
     */
    public void setTaggedObject(TaggedObjectDomainModel taggedObject)
    {
        this.taggedObject = taggedObject;
    }

    /**
     * Works only when the transaction's tags are marked dirty, and returns the number of links
     * changed. A null tag set returns 0. An empty tag set deletes all of the transaction's stored
     * links. Otherwise, with stored tags {A, B} and in-memory tags {B, C}, A's link is deleted and
     * C's link is inserted, so the result is 2.
     */
    public int persistTags(TransactionValueModel tvm) throws SQLException
    {
        if(tvm == null || !tvm.isDirtyTags())
        {
            return 0;
        }

        // The dirty flag is cleared before any database work, so it stays false even if a later
        // step throws.
        tvm.setDirtyTags(false);

        HashSet<TagDomainModel> transactionTags = tvm.getTags();
        
        if(transactionTags == null)
        {
            return 0;
        }

        if(transactionTags.size() == 0)
        {
            // delete existing tags
            return deleteTransactionTags(tvm);
        }
        
        // The stored links are read fresh, so the diff compares against what is in the database
        // now.
        Vector<TaggedObjectDomainModel> taggedObjects = findAllTransactionTags(tvm);
        
        Vector<TagDomainModel> databaseTags = VectorUtils.extractTags(taggedObjects);
        
        // tags that have been removed
        // databaseTags -- into --> transactionTags
        VectorUtils vu = new VectorUtils()
        {
            // Supplies compare for the difference calls: two tags are ordered by
            // TagDomainModel.compareTo, and any other pair counts as equal.
            @Override
            public int compare(Object o1, Object o2)
            {
                if(o1 instanceof TagDomainModel && o2 instanceof TagDomainModel)
                    return ((TagDomainModel)o1).compareTo((TagDomainModel)o2);
                else
                    return 0;
            }
        };
        
        int recordsChanged = 0;

        // diffTogo holds the tags stored but no longer on the transaction; their links are removed
        // in one DELETE through the IN list.
        Vector<TagDomainModel> diffTogo = vu.difference(databaseTags, VectorUtils.hashSetToVector(transactionTags));
        if(diffTogo.size() > 0)
        {
            recordsChanged += deleteTransactionTags(tvm, diffTogo);
        }
        
        
        // tags that have been added
        // transactionTags -- into --> databaseTags
        
        Vector<TagDomainModel> diffToadd = vu.difference(VectorUtils.hashSetToVector(transactionTags),databaseTags);
        if(diffToadd.size() > 0)
        {
            recordsChanged += tagTransaction(diffToadd, tvm);
        }
        
        return recordsChanged;
    }

    /**
     * Inserts one link per tag through a single reused DAO and returns the number of tags
     * processed.
     */
    public int tagTransaction(Vector<TagDomainModel> tags, TransactionValueModel tvm) throws SQLException
    {
        TaggedObjectDAO taggedObjectDAO = new TaggedObjectDAO(moneyView);
        int recordsPersisted = 0;

        for(TagDomainModel tag : tags)
        {
            // The id -1 makes persist take the insert path, so every tag gets a new row with a
            // generated key.
            TaggedObjectDomainModel taggedObject = new TaggedObjectDomainModel(-1L);
            taggedObject.setInstrumentType(InstrumentType.TRANSACTION);
            taggedObject.setTag(tag);
            // The transaction itself is set as the tagged item, so its id is written to TAGGEDID.
            taggedObject.setTaggedObject(tvm);
            taggedObjectDAO.setTaggedObject(taggedObject);
            taggedObjectDAO.persist();
            recordsPersisted++;
        }
        return recordsPersisted;
    }

    public int deleteTransactionTags(TransactionValueModel tvm) throws SQLException
    {
        // A null tag list means every tag link of the transaction is removed.
        return deleteTransactionTags(tvm, null);
    }

    /**
     * Removes the transaction's links, either all of them or only those whose TAGID is in the
     * given tags. The ids are written into the SQL text, and the number of rows deleted is
     * returned.
     */
    public int deleteTransactionTags(TransactionValueModel tvm, Vector<TagDomainModel> tags) throws SQLException
    {
        if(!moneyView.getDBView().isDBOpened())
        {
            throw new DatabaseClosedException();
        }

        int rowsdeleted = 0;
        
        StringBuffer stmnt = new StringBuffer();
        LoggableStatement ps = null;
        Statement s = null;

        try
        {
            stmnt.append("DELETE FROM ").append(new TaggedObjectDAO(moneyView).getTableName()).append(" WHERE ITYPE=");
            stmnt.append(InstrumentType.TRANSACTION.getState());
            stmnt.append(" AND TAGGEDID=").append(tvm.getId());
            
            if(tags != null)
            {
                // The tag vector is rendered by VectorUtils.vectorToString into the IN list.
                stmnt.append(" AND TAGID in (").append(VectorUtils.vectorToString(tags)).append(")");
            }

            s = moneyView.getDBView().getConnection().createStatement();

            rowsdeleted = s.executeUpdate(stmnt.toString());
            moneyView.getDBView().getConnection().commit();
        }
        catch(SQLException e)
        {
            SQLUtil.rethrowException(e, ps);
        }
        finally
        {
            if(s != null)
            {
                try
                {
                    s.close();
                }
                catch(SQLException e)
                {
                    // ignore
                }
            }
        }
        return rowsdeleted;
    }
    
    /**
     * Removes every transaction link that points at the given tag and returns how many rows went.
     * Links of other instrument types are kept.
     */
    public int deleteTaggedEntries(TagDomainModel tag) throws SQLException
    {
        if(!moneyView.getDBView().isDBOpened())
        {
            throw new DatabaseClosedException();
        }

        String stmt = null;
        ResultSet rs = null;
        LoggableStatement ps = null;
 
        int rowsDeleted =0;
        try
        {
            ps = precompiledStatements.get(Integer.valueOf(35));
            if(ps == null)
            {
                stmt = "DELETE FROM " + new TaggedObjectDAO(moneyView).getTableName();
                stmt += " WHERE ITYPE=? AND TAGID=?";
                ps = new LoggableStatement(moneyView.getDBView().getConnection(), stmt);
                precompiledStatements.put(Integer.valueOf(35), ps);
            }
            ps.setLong(1, InstrumentType.TRANSACTION.getState());
            ps.setLong(2, tag.getId());
            // The delete count comes from executeUpdate and is committed straight away.
            rowsDeleted = ps.executeUpdate();
            moneyView.getDBView().getConnection().commit();
        }
        catch(SQLException sqe)
        {
            SQLUtil.rethrowException(sqe, ps);
        }
        finally
        {
            if(rs != null)
            {
                try
                {
                    rs.close();
                }
                catch(SQLException sqe2)
                {
                    // ignore
                }
            }
        }
        return rowsDeleted;
    }
    @Override
    public void clearInMemoryCaches()
    {
        // statements prepared on the connection of the previous money file
        clearCachedPrecompiledStatements();
    }
}
