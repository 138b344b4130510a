/*
 * Stores tags in the MMY_TAG table and mirrors them in a shared tag cache, keeping transactions
 * held in memory in step. A DAO instance works on one tag, given to the constructor or to seTag.
 * persist chooses between insert and update, then adds or replaces the tag in the cache and, when
 * asked, publishes a TagChangeEvent and refreshes in-memory transactions. Deleting and merging
 * touch the tagged-object link rows through TaggedObjectDAO first, then the tag row, then the
 * caches. Lookups by id or name read only the cache, so they see only tags that loadAll or persist
 * have put there.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedTags;
import com.talvefen.mymoney.shared.datatypes.TagCategory;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.datatypes.visitor.TagVisitor;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.event.TagChangeEvent;
import com.talvefen.mymoney.shared.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.interfaces.IBaseDAO;
import com.talvefen.mymoney.shared.interfaces.IFindable;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.util.ColorUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

import org.bushe.swing.event.EventBus;

public class TagDAO extends IdentifiableDAO implements IBaseDAO, IFindable {

    /**
     * Tag cache for this view, shared with every other DAO that asks CachedTags for the same view;
     * all lookups and cache updates go through it.
     */
    CachedTags ct;
    /**
     * The single tag that persist, insert, update, delete and deleteConstrained act on; those that
     * read it directly need it set first.
     */
    TagDomainModel tag;

    /**
     * Handles the link rows that attach this tag to tagged objects; delete clears them before
     * removing the tag row.
     */
    TaggedObjectDAO taggedDAO;

    /**
     * One visitor shared by all instances; it is run on the tag before its fields are bound in
     * insert and update.
     */
    static TagVisitor visitor = new TagVisitor();

    static String TABLENAME = "MMY_TAG";
    /**
     * Column names keyed by zero-based position, shared by all instances; each constructor writes
     * the same seven entries again, so repeated construction leaves the map unchanged.
     */
    static Hashtable<Integer, String> columns = new Hashtable<Integer, String>();

    public TagDAO(MoneyView moneyView, TagDomainModel tag) {
        this(moneyView);
        this.tag = tag;
    }

    public TagDAO(MoneyView moneyView) {
        super(moneyView);

        columns.put(new Integer(0), "ID");
        columns.put(new Integer(1), "CDATE");
        columns.put(new Integer(2), "MDATE");
        columns.put(new Integer(3), "TNAME");
        columns.put(new Integer(4), "TIMAGE");
        columns.put(new Integer(5), "BGCOLOR");
        columns.put(new Integer(6), "FGCOLOR");

        // Cache and link DAO are bound to the view passed in, so a DAO built for one view never
        // touches another view's caches.
        ct = CachedTags.getInstance(moneyView);
        taggedDAO = new TaggedObjectDAO(moneyView);
    }

    /**
     * Returns the table name that this object refers too
     */
    @Override
    public String getTableName() {
        return TABLENAME;
    }

    /**
     * Returns a Table Columns map that this object refers too
     */
    @Override
    public Hashtable<Integer, String> getTableColumns() {
        return columns;
    }

    /**
     * Persist object to database
     * 
     * @return TagDomainModel
     * @throws SQLException
     */
    @Override
    public TagDomainModel persist() throws SQLException {
        return persist(false);
    }

    /**
     * Persist object to database
     * @param updateDependencies
     * @return TagDomainModel
     * @throws SQLException
     */
    @Override
    public TagDomainModel persist(boolean updateDependencies) throws SQLException {

        // Every database method starts with this check so a closed database fails with
        // DatabaseClosedException before any statement is built.
        if (!moneyView.getDBView().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        // An id of -1 marks a tag never saved. A tag with an id whose row has gone is inserted
        // again and gets a new generated id in place of the old one.
        if (tag.getId() == -1) {
            insert();
        }
        else {
            if (recordExistsById(tag.getId())) {
                update();
            }
            else {
                insert();
            }
        }

        boolean addMode = true;
        // Add-or-replace is decided by the cache, not by the insert/update branch: a tag updated
        // in the database but not yet cached is added and reported as ADDED_CREATED.
        if (findById(tag.getId()) == null) {
            ct.add(tag);
            addMode = true;
        }
        else {
            ct.set(tag);
            addMode = false;
        }

        if (updateDependencies) {
            if (addMode) {
                EventBus.publish(new TagChangeEvent(this, tag, TagChangeEvent.ADDED_CREATED));
            }
            else {
                EventBus.publish(new TagChangeEvent(this, tag, TagChangeEvent.STRUCTURE_CHANGE));
            }
            if (updateDependencies) {
                // Passing the tag as both source and destination removes the matching tag from
                // each cached transaction and puts this instance back in its place.
                updateCachedDependencies(this.moneyView, this.tag, this.tag);
            }
        }

        return tag;
    }

    /**
     * Inserts a new TagDomainModel object into the database
     * @return TagDomainModel
     * @throws SQLException
     */
    public TagDomainModel insert() throws SQLException {

        if (!moneyView.getDBView().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        if (tag == null) {
            throw new SQLException(I18n.getString("error.invalidtaggedtran", "Invalid Tagged Transaction"));
        }

        LoggableStatement ps = null;

        try {
            String stmnt = "INSERT INTO " + getTableName();
            stmnt += " (TNAME,TIMAGE,BGCOLOR,FGCOLOR,CDATE,MDATE)";
            stmnt += " values (?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";

            // RETURN_GENERATED_KEYS lets the new ID be read back below; CDATE and MDATE come from
            // the database clock, not the model.
            ps = new LoggableStatement(moneyView, stmnt, Statement.RETURN_GENERATED_KEYS);
            visitor.visit(moneyView, tag);

            ps.setString(1, tag.getName());
            ps.setInt(2, tag.getImageIndex());
            SQLUtil.safeColorSet(ps, 3, tag.getBackgroundColor());
            SQLUtil.safeColorSet(ps, 4, tag.getForegroundColor());

            int rowsInserted = ps.executeUpdate();
            // The commit happens before the generated key is checked, so the row stays stored even
            // when the following code throws for a missing key.
            moneyView.getDBView().getConnection().commit();
            if (rowsInserted == 1) {
                long id = -1;
                ResultSet rs = ps.getGeneratedKeys();
                if (rs != null && rs.next()) {
                    id = rs.getLong(1);
                }

                // With no generated key returned the id stays -1; throwing here keeps a tag with
                // id -1 from being treated as saved.
                if (id == -1) {
                    throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
                }
                else {
                    tag.setId(id);
                }

            }
            else {
                throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
            }

        }
        catch (SQLException sqe) {
            // Every SQLException from the block, including those thrown just above, goes through
            // rethrowException.
            rethrowException(sqe);
        }

        return tag;
    }

    /**
     * Updates the database based on the state of the TagDomainModel object
     * used by this DAO
     * @return TagDomainModel
     * @throws SQLException
     */
    public TagDomainModel update() throws SQLException {

        if (!moneyView.getDBView().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        if (tag == null) {
            throw new SQLException(I18n.getString("error.invalidtaggedtran", "Invalid Tagged Transaction"));
        }

        LoggableStatement ps = null;

        try {

            String stmnt = "UPDATE " + getTableName();
            stmnt += " SET TNAME=?,TIMAGE=?,BGCOLOR=?,FGCOLOR=?,MDATE=CURRENT_TIMESTAMP";
            stmnt += " WHERE id=?";

            ps = new LoggableStatement(moneyView, stmnt);

            visitor.visit(moneyView, tag);

            ps.setString(1, tag.getName());
            ps.setInt(2, tag.getImageIndex());
            SQLUtil.safeColorSet(ps, 3, tag.getBackgroundColor());
            SQLUtil.safeColorSet(ps, 4, tag.getForegroundColor());

            // The WHERE id placeholder is bound from the tag at position 5, after the four SET
            // values.
            SQLUtil.safeIDSet(ps, 5, tag);

            long rowsInserted = ps.executeUpdate();
            moneyView.getDBView().getConnection().commit();

            // Exactly one row must change; zero (no row with that id) or more than one both raise
            // the save error, but only after the commit.
            if (rowsInserted != 1l) {
                throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
            }

        }
        catch (SQLException sqe) {
            rethrowException(sqe);
        }

        return tag;
    }

    /**
     * Loads all TagDomainModel from the database
     *
     * @throws SQLException
     */
    public void loadAll() throws SQLException {

        if (!moneyView.getDBView().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        ResultSet rs = null;
        LoggableStatement ls = null;

        try {

            // The tag cache is cleared only when a result set comes back, so a null result leaves
            // the previous cached tags in place.
            rs = loadAllRecords(false);

            if (rs != null) {

                ct.clear();

                while (rs.next()) {
                    
                    // Columns are read by position 1 to 7, matching the column map's order shifted
                    // by one (ID, CDATE, MDATE, TNAME, TIMAGE, BGCOLOR, FGCOLOR).
                    TagDomainModel tag = new TagDomainModel(rs.getLong(1));
                    tag.setCreatedDate(rs.getDate(2));
                    tag.setModifiedDate(rs.getDate(3));
                    tag.setName(StringUtils.makeSafeString(rs.getString(4)));
                    tag.setImageIndex(rs.getInt(5));
                    tag.setBackgroundColor(ColorUtil.fromRGBString(rs.getString(6)));
                    tag.setForegroundColor(ColorUtil.fromRGBString(rs.getString(7)));
                    // Every tag loaded from the table is given the TRANSACTION category.
                    tag.setCategory(TagCategory.TRANSACTION);

                    ct.add(tag);
                }
            }

        }
        catch (SQLException sqe) {
            rethrowException(sqe);
        }
        finally {

            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException ignore) {}
            }

            if (ls != null) {
                ls.close();
            }
        }
    }

    /**
     * Delete's unconditionally
     * @throws SQLException
     */
    @Override
    public void delete() throws SQLException {

        if (!moneyView.getDBView().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        // Link rows go first so no tagged-object row is left pointing at a removed tag id; they
        // are removed whatever deleteRecord then returns.
        taggedDAO.deleteTaggedEntries(tag);

        // Cache removal, the transaction refresh and the event happen only when deleteRecord
        // reports success. A null destination makes the refresh simply strip the tag from cached
        // transactions.
        if (deleteRecord(tag)) {
            ct.remove(tag);
            updateCachedDependencies(this.moneyView, this.tag, null);
            EventBus.publish(new TagChangeEvent(this, tag, TagChangeEvent.REMOVED_DELETED));
        }
    }

    /**
     * Counts the tagged entries that still refer to this tag
     */
    @Override
    public int deleteConstrained() throws SQLException {

        if (!moneyView.getDBView().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        String stmt = null;
        ResultSet rs = null;
        LoggableStatement ps = null;

        int dependentRecords = 0;

        try {

            TaggedObjectDAO to = new TaggedObjectDAO(moneyView);
            // Counts link rows in the tagged-object table whose tagid equals this tag's id; it
            // returns 0 when the query yields no row.
            stmt = "SELECT COUNT(ID) FROM " + to.getTableName();
            stmt += " WHERE tagid=?";

            ps = new LoggableStatement(moneyView, stmt);

            ps.setLong(1, tag.getId());
            ps.executeQuery();
            rs = ps.getResultSet();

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
                catch (SQLException ignore) {}
            }
        }

        return dependentRecords;
    }

    /**
     * Returns the tag this object references
     *
     * @return tag
     */
    public TagDomainModel getTag() {
        return tag;
    }

    /**
     * Returns the cache's own vector for all cached tags.
     */
    public Vector<TagDomainModel> getAllTags() {
        return ct.getCachedData();
    }

    /**
     * Sets the tag this object references
     *
     * @param tag
     */
    public void seTag(TagDomainModel tag) {
        this.tag = tag;
    }

    /**
     * Returns tag if it exists in the Cache
     * 
     * @return TagDomainModel
     */
    @Override
    public TagDomainModel findById(long id) {

        // Linear scan of the cached tags; returns the first with an equal id, or null if none
        // matches.
        Vector<TagDomainModel> v = ct.getCachedData();
        for (TagDomainModel tag : v) {
            if (tag.getId() == id) {
                return tag;
            }
        }

        return null;
    }

    /**
     * Returns tag if it exists in the Cache
     * 
     * @return TagDomainModel
     */
    @Override
    public TagDomainModel findByName(String name) {
        return findByName(name, false);
    }

    /**
     * Returns tag if it exists in the Cache
     * 
     * @return TagDomainModel
     */
    public TagDomainModel findByName(String name, boolean strictMatch) {
        // The result comes from the cache's name lookup alone; strictMatch does not affect it.
        return ct.get(name);
    }

    /**
     * Merges multiple entries into the destination tag
     *
     * @param dest
     * @param entries
     * @return number of updated records
     * @throws SQLException
     */
    public int mergeTags(TagDomainModel dest, Vector<IAmbiguous> entries) throws SQLException {

        // Merging needs a saved destination and at least two entries; otherwise nothing is touched
        // and 0 is returned.
        if (dest == null ||
                dest.getId() == -1 ||
                entries == null ||
                entries.size() < 2) {
            return 0;
        }

        int recordsUpdated = 0;

        // Entries with the destination's id are skipped. For example, entries with ids 1, 2 and 3
        // and destination id 2 merge tags 1 and 3 into 2, and the two row counts are added
        // together.
        for (IAmbiguous src : entries) {
            if (dest.getId() != ((TagDomainModel) src).getId()) {
                recordsUpdated += mergeTags((TagDomainModel) src, dest);
            }
        }

        return recordsUpdated;
    }

    /**
     * Merges the source entry into the destination tag
     *
     * @param src
     * @param dest
     * @return number of updated records
     * @throws SQLException
     */
    public int mergeTags(TagDomainModel src, TagDomainModel dest) throws SQLException {

        if (!moneyView.getDBView().isDBOpened()) {
            throw new DatabaseClosedException();
        }

        LoggableStatement ps = null;
        String tableName = new TaggedObjectDAO(moneyView).getTableName();

        String stmnt = "UPDATE " + tableName;
        stmnt += " SET TAGID=?, MDATE=CURRENT_TIMESTAMP";
        // Moves the source's link rows to the destination, except for objects that already carry
        // the destination. For example, with source 3 and destination 5, an object tagged only 3
        // moves to 5, while one tagged 3 and 5 keeps its row on 3 and that row is removed when the
        // source is deleted.
        stmnt += " WHERE TAGID=? AND TAGGEDID NOT IN (SELECT TAGGEDID FROM " + tableName + " WHERE TAGID=?)";

        ps = new LoggableStatement(moneyView, stmnt);

        ps.setLong(1, dest.getId());
        ps.setLong(2, src.getId());
        ps.setLong(3, dest.getId());

        // The returned count is the number of link rows moved, not the number of tags merged.
        int rowsInserted = ps.executeUpdate();
        moneyView.getDBView().getConnection().commit();

        TagDAO destDAO = new TagDAO(moneyView, dest);
        // persist() runs without dependency updates, so the destination is saved and re-cached
        // with no event published.
        destDAO.persist();

        // Before src is deleted, any transaction that holds src in memory gets dest in its
        // place; the delete would otherwise strip src from them with nothing put back.
        updateCachedDependencies(this.moneyView, src, dest);

        TagDAO srcDAO = new TagDAO(moneyView, src);
        // delete() removes the source's remaining link rows and its tag row, drops it from the
        // cache and publishes REMOVED_DELETED.
        srcDAO.delete();

        return rowsInserted;
    }

    /**
     * Updates the in memory data
     *
     * @param moneyView
     * @param src
     * @param dest
     */
    public static void updateCachedDependencies(MoneyView moneyView, PayeeDomainModel src, PayeeDomainModel dest) {

        // Walks every split of every transaction in every cached account and swaps any payee whose
        // id matches src for dest; a null dest clears the payee.
        CachedAccounts ca = CachedAccounts.getInstance(moneyView);
        if (ca.getCachedData() != null && ca.getCachedData().size() > 0) {
            for (AccountValueModel avm : ca.getCachedData()) {
                for (TransactionValueModel tvm : avm.getTransactions()) {
                    for (SplitEntryDomainModel split : tvm.getSplits()) {
                        if (split.getPayee() != null && split.getPayee().getId() == src.getId()) {
                            split.setPayee(dest);
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates the in memory data
     *
     * @param moneyView
     * @param src
     * @param dest
     */
    public static void updateCachedDependencies(MoneyView moneyView, TagDomainModel src, TagDomainModel dest) {

        CachedAccounts ca = CachedAccounts.getInstance(moneyView);
        if (ca.getCachedData() != null && ca.getCachedData().size() > 0) {
            for (AccountValueModel avm : ca.getCachedData()) {
                for (TransactionValueModel tvm : avm.getTransactions()) {

                    // Matching uses the tag list's contains and remove, so it follows
                    // TagDomainModel's equality test. The destination is added only when non-null,
                    // which lets delete strip a tag without a replacement.
                    if (tvm.getTags().contains(src) ) {
                        tvm.getTags().remove(src);
                        if (dest != null) {
                            tvm.getTags().add(dest);
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears only the tag cache; cached account transactions keep whatever tag instances they
     * already hold.
     */
    @Override
    public void clearInMemoryCaches() {
        ct.clear();
    }
}
