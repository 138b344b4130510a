/*
 * Stores tags in the MMY_TAG table and keeps two in-memory copies in step with the database: the
 * tag cache and the tag lists of cached account transactions. Instance methods act on the tag
 * passed to the constructor or set with seTag. persist chooses between insert and update, then
 * adds the tag to the cache or replaces its entry, and can publish a change event. Prepared
 * statements are built on first use and kept in a static table shared by all instances until
 * clearCachedPrecompiledStatements closes them. Each method that runs SQL first checks that the
 * database is open and throws DatabaseClosedException if it is not.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedTags;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.datatypes.Ambiguous;
import com.talvefen.mymoney.shared.datatypes.Findable;
import com.talvefen.mymoney.shared.datatypes.TagCategory;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.datatypes.visitor.TagVisitor;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.event.TagChangeEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.util.ColorUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.bushe.swing.event.EventBus;

public class TagDAO extends IdentifiableDAO implements BaseDao,Findable {
    /**
     * Shared singleton tag cache; lookups and every add, replace and remove in this class go
     * through it.
     */
    CachedTags ct;
    /**
     * The tag that persist, insert, update, delete and deleteConstrained work on; insert and
     * update throw if it is null.
     */
    TagDomainModel tag;
    static TagVisitor visitor = new TagVisitor();
    static String TABLENAME="MMY_TAG";
    static Hashtable<Integer,String> columns = new Hashtable<Integer,String>();
    /**
     * Static and shared by every instance. In this class, key 2 holds the insert, 3 the update, 29
     * the link count and 30 the merge statement.
     */
    static Hashtable<Integer,LoggableStatement> precompiledStatements = new Hashtable<Integer,LoggableStatement>();
    public TagDAO(TagDomainModel tag){
	this();
	this.tag=tag;
    }
    /**
     * Fills the static column table on every construction with the same values. loadAll reads
     * result columns by position 1 to 7 in this same order.
     */
    public TagDAO(){
	columns.put(0, "ID"); //$NON-NLS-1$
	columns.put(1, "CDATE"); //$NON-NLS-1$
	columns.put(2, "MDATE"); //$NON-NLS-1$
	columns.put(3, "TNAME"); //$NON-NLS-1$
	columns.put(4, "TIMAGE"); //$NON-NLS-1$
	columns.put(5, "BGCOLOR"); //$NON-NLS-1$
	columns.put(6, "FGCOLOR"); //$NON-NLS-1$
	ct = CachedTags.getInstance();
    }
    public String getTableName() {
	return TABLENAME;
    }
    
    public Hashtable<Integer,String> getTableColumns(){
	return columns;
    }
    public Hashtable<Integer,LoggableStatement> getPrecompiledStatements(){
	return precompiledStatements;
    }

    @Override
    public TagDomainModel persist() throws SQLException{
        return persist(false);
    }
    @Override
    public TagDomainModel persist(boolean updateDependencies) throws SQLException{
	if(!DBConnector.getInstance().isDBOpened()){
    		throw new DatabaseClosedException();
    	}
	// An id of -1 marks a tag that has never been saved. A tag with an id whose row no longer
	// exists is inserted again instead of updated.
	if(tag.getId()==-1)
	   insert();
	else{
	    if(recordExistsById(tag.getId()))
		update();
	    else
		insert();
	}
	boolean addMode=true;
	// This checks the cache, not the database. A newly inserted tag has a fresh id that is not
	// cached yet, so it is added: an unsaved tag inserted as id 42 makes findById(42) return null,
	// so addMode stays true and the event is ADDED_CREATED.
	if(findById(tag.getId())==null){
	    ct.add(tag);
	    addMode=true;
	}else{
	    ct.set(tag);
	    addMode=false;
	}
	// The plain persist() passes false, so it changes the cache but publishes no event and leaves
	// cached transactions alone.
	if(updateDependencies){
	    if(addMode)
		EventBus.publish(new TagChangeEvent(this,tag,TagChangeEvent.ADDED_CREATED));
	    else
		EventBus.publish(new TagChangeEvent(this,tag,TagChangeEvent.STRUCTURE_CHANGE));
	    if(updateDependencies){
		// Any cached transaction whose tag list contains an entry equal to this tag has that entry
		// removed and this instance added.
		updateCachedDependencies(tag,tag);
	    }
	}
	return tag;
    }
    public TagDomainModel insert() throws SQLException{
    	if(!DBConnector.getInstance().isDBOpened()){
    		throw new DatabaseClosedException();
    	}
	if(tag==null){
	    throw new SQLException(I18n.getString("error.invalidtaggedtran","Invalid Tagged Transaction")); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	LoggableStatement ps = null;
        try{
        	ps = precompiledStatements.get(2);
        	if(ps==null){
        		String stmnt = "INSERT INTO " + getTableName(); //$NON-NLS-1$
        		stmnt+=" (TNAME,TIMAGE,BGCOLOR,FGCOLOR,CDATE,MDATE)"; //$NON-NLS-1$
        		stmnt+=" values (?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )"; //$NON-NLS-1$
        		// RETURN_GENERATED_KEYS is needed so that getGeneratedKeys below can return the
        		// new row id.
        		ps = new LoggableStatement(DBConnector.getInstance().getConnection(),stmnt,Statement.RETURN_GENERATED_KEYS);
        		precompiledStatements.put(2, ps);
        	}
        	visitor.visit(tag);
        	
        	ps.setString(1, tag.getName());
        	ps.setInt(2, tag.getImageIndex());
        	SQLUtil.safeColorSet(ps, 3, tag.getBackgroundColor());
        	SQLUtil.safeColorSet(ps, 4, tag.getForegroundColor());

        	int rowsInserted = ps.executeUpdate();
        	// The commit comes before the row-count check, so a failed count still throws after
        	// the commit.
        	DBConnector.getInstance().getConnection().commit();
        	if (rowsInserted!=1) //insert failed
        	    throw new SQLException(I18n.getString("error.unabletosave","Unable to save data")); //$NON-NLS-1$ //$NON-NLS-2$
        	else{
        	    // If no generated key comes back, id stays -1 and the insert counts as failed. The
        	    // tag's id is set only on success.
        	    long id=-1;
        	    ResultSet rs = ps.getGeneratedKeys();
        	    if (rs != null && rs.next()){
        		id = rs.getLong(1);
        	    }
        	    if(id==-1)
        		throw new SQLException(I18n.getString("error.unabletosave","Unable to save data")); //$NON-NLS-1$ //$NON-NLS-2$
        	    tag.setId(id);
        	}
           
        }catch(SQLException e){
            	rethrowException(e);
        }finally{
        }
        return tag;
    }
    public TagDomainModel update() throws SQLException{
    	if(!DBConnector.getInstance().isDBOpened()){
    		throw new DatabaseClosedException();
    	}
	if(tag==null){
	    throw new SQLException(I18n.getString("error.invalidtaggedtran","Invalid Tagged Transaction")); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	LoggableStatement ps = null;
        try{
        	ps = precompiledStatements.get(3);
        	if(ps==null){
        	    String stmnt = "UPDATE " + getTableName(); //$NON-NLS-1$
        	    stmnt+=" SET TNAME=?,TIMAGE=?,BGCOLOR=?,FGCOLOR=?,MDATE=CURRENT_TIMESTAMP"; //$NON-NLS-1$
    		stmnt+=" WHERE id=?"; //$NON-NLS-1$
        	    ps = new LoggableStatement(DBConnector.getInstance().getConnection(),stmnt);
        	    precompiledStatements.put(3, ps);
        	}
        	
        	visitor.visit(tag);
        	ps.setString(1, tag.getName());
        	ps.setInt(2, tag.getImageIndex());
        	SQLUtil.safeColorSet(ps, 3, tag.getBackgroundColor());
        	SQLUtil.safeColorSet(ps, 4, tag.getForegroundColor());
        	// Binds the tag's id to the WHERE placeholder, the fifth parameter.
        	SQLUtil.safeIDSet(ps, 5, tag);
        	
    		long rowsInserted = ps.executeUpdate();
    		DBConnector.getInstance().getConnection().commit();
    		// If the row was deleted in the meantime, zero rows match and this is reported as a
    		// save failure.
    		if (rowsInserted!=1) //update failed
        		throw new SQLException(I18n.getString("error.unabletosave","Unable to save data")); //$NON-NLS-1$ //$NON-NLS-2$
           
    	    }catch(SQLException e){
            	rethrowException(e);
            }finally{
        }
    	
        return tag;
    }
    public void loadAll() throws SQLException{
    	if(!DBConnector.getInstance().isDBOpened()){
    		throw new DatabaseClosedException();
    	}
	ResultSet rs = null;
        LoggableStatement ls = null;

            try {
		rs = loadAllRecords(precompiledStatements,false,0);
	    
            	if (rs != null) {
            		// The cache is emptied only when a result set came back, so a null result
            		// leaves the cached tags as they were.
            		ct.clear();
	                while (rs.next()) {
	                    TagDomainModel tag = new TagDomainModel(rs.getLong(1));
	                    tag.setCreatedDate(rs.getDate(2));
	                    tag.setModifiedDate(rs.getDate(3));
	                    tag.setName((StringUtils.makeSafeString(rs.getString(4))));
	                    tag.setImageIndex(rs.getInt(5));
	                    tag.setBackgroundColor(ColorUtil.fromRGBString(rs.getString(6)));
	                    tag.setForegroundColor(ColorUtil.fromRGBString(rs.getString(7)));
	                    // Every tag loaded here is given the TRANSACTION category.
	                    tag.setCategory(TagCategory.TRANSACTION);
			    
	                    ct.add(tag);
                	}
            }

        } catch (SQLException e) {
            	rethrowException(e);

        } finally{
        	if(rs!=null){
        		try {
				rs.close();
			} catch (SQLException e) {
				// do nothing
			}
        	}
        	if(ls!=null)
        		ls.close();
        }
    }
    public void delete() throws SQLException{
	if(!DBConnector.getInstance().isDBOpened()){
    		throw new DatabaseClosedException();
    	}    	
	
	// remove linked tags
	TaggedObjectDAO.deleteTaggedEntries(tag);
	
	// The cache, the cached transactions and listeners are updated only if the row delete reports
	// success. Passing null drops the tag from transactions without a replacement.
	if(deleteRecord(tag)){
	    ct.remove(tag);
	    updateCachedDependencies(tag,null);    
	    EventBus.publish(new TagChangeEvent(this,tag,TagChangeEvent.REMOVED_DELETED));
	}
    }
    /**
     * Counts the tag-link rows that point at this tag and returns that count. It deletes nothing
     * itself.
     */
    public int deleteConstrained() throws SQLException{
	int dependentRecords=0;
	if(!DBConnector.getInstance().isDBOpened()){
    		throw new DatabaseClosedException();
    	}
	String stmt=null;
	ResultSet rs = null;
	LoggableStatement ps =null;
	try{
	    ps = precompiledStatements.get(29);
	    if(ps==null){
		stmt="SELECT COUNT(ID) FROM "+ new TaggedObjectDAO().getTableName(); //$NON-NLS-1$
		stmt+=" WHERE tagid=?"; //$NON-NLS-1$
		ps = new LoggableStatement(DBConnector.getInstance().getConnection(),stmt);
		precompiledStatements.put(29, ps);
	    }
	    ps.setLong(1, tag.getId());
	    ps.executeQuery();
	    // The result set is read through getResultSet; the return value of executeQuery is not
	    // used.
	    rs = ps.getResultSet();
	    if (rs.next()) {// Got a valid record
	    	 dependentRecords = rs.getInt(1);
	    }
	    return dependentRecords;
	}catch(SQLException sqe){
	    rethrowException(sqe,ps);
	}finally{
	    if (rs != null)
       		try {
				rs.close();
			} catch (SQLException e) {
				//do nothing
			}
	    
	}
	return dependentRecords;
    }
    public TagDomainModel getTag() {
        return tag;
    }
    public Vector<TagDomainModel> getAllTags(){
	return ct.getCachedData();
    }
    public void seTag(TagDomainModel tag) {
        this.tag = tag;
    }
    /**
     * A linear scan of the cached tags only. Returns null when no cached tag has this id.
     */
    public TagDomainModel findById(long id){
	for(TagDomainModel tag: ct.getCachedData()){
	    if(tag.getId()==id)
		return tag;
	}
	return null;
    }
    public TagDomainModel findByName(String name){
	return findByName(name, false);
    }
    /**
     * The lookup goes entirely to the cache's name lookup.
     */
    public TagDomainModel findByName(String name, boolean strictMatch) {
	TagDomainModel result = ct.get(name);
	return result;
    }
    /**
     * Closes each open statement and ignores close errors, then empties the table so the next call
     * of each method prepares its statement again. Because the table is static, this affects every
     * instance.
     */
    public void clearCachedPrecompiledStatements() {
		Enumeration<Integer> keys = precompiledStatements.keys();
		    while(keys.hasMoreElements()){
			Integer key=(Integer) keys.nextElement();
			LoggableStatement ls = precompiledStatements.get(key);
			try {
				if(ls!=null && !ls.isClosed())
				    ls.close();
			} catch (SQLException e) {
				//Don't do anything				
			}
			ls=null;
		    }
		    precompiledStatements.clear();
    }

    /**
     * Returns 0 without merging when dest is null or unsaved, or when fewer than two entries are
     * given. Entries must be tags or the cast fails. Example: dest id 5 with entries 5, 7 and 9
     * skips 5, merges 7 into 5 and 9 into 5, and returns the sum of moved links.
     */
    public static int mergeTags(TagDomainModel dest,Vector<Ambiguous> entries) throws SQLException {
	if(dest==null || dest.getId()==-1 || entries==null || entries.size()<2)
	    return 0;
	int recordsUpdated=0;
	for(Ambiguous src: entries){
	    if(dest.getId()==((TagDomainModel)src).getId())
		continue;
	    recordsUpdated+=mergeTags((TagDomainModel)src,dest);
	}
	return recordsUpdated;
    }
    public static int mergeTags(TagDomainModel src,TagDomainModel dest) throws SQLException {
	if(!DBConnector.getInstance().isDBOpened()){
    		throw new DatabaseClosedException();
    	}
	
	LoggableStatement ps=null;
	ps=precompiledStatements.get(30);
	if(ps==null){
	    String tableName=new TaggedObjectDAO().getTableName();
	    String stmnt = "UPDATE " + tableName; //$NON-NLS-1$
	    stmnt+=" SET TAGID=?, MDATE=CURRENT_TIMESTAMP"; //$NON-NLS-1$
	    stmnt+=" WHERE TAGID=?"; //$NON-NLS-1$
	    // A source link moves to dest only when the same tagged object is not already linked to
	    // dest, so no object ends up with two dest links. For example, an object tagged with both
	    // 7 and 5 keeps its 7 link, which the later delete removes, while an object tagged only
	    // with 7 is moved to 5.
	    stmnt+=" AND TAGGEDID NOT IN (SELECT TAGGEDID FROM "+tableName+" WHERE TAGID=?)"; //$NON-NLS-1$ //$NON-NLS-2$
	    ps = new LoggableStatement(DBConnector.getInstance().getConnection(),stmnt);
	    precompiledStatements.put(30, ps);
	}
	ps.setLong(1, dest.getId());
	ps.setLong(2, src.getId());
	ps.setLong(3, dest.getId());
	// The count of moved links, which is the return value.
	int rowsInserted = ps.executeUpdate();
	DBConnector.getInstance().getConnection().commit();
	
	// The destination is persisted before the source is deleted; the delete also removes the
	// source's remaining tag links and its cache entry, and publishes a removal event. Cached
	// transactions get the destination in place of the source before the delete drops the source.
	TagDAO destDAO = new TagDAO(dest);
	destDAO.persist();
	updateCachedDependencies(src,dest);
	TagDAO srcDAO = new TagDAO(src);
	srcDAO.delete();
	return rowsInserted;
    }
    
    /**
     * Walks every split of every cached transaction and puts dest in place of any payee whose id
     * equals src's id.
     */
    public static void updateCachedDependencies(PayeeDomainModel src,PayeeDomainModel dest) {
	CachedAccounts ca = CachedAccounts.getInstance();
	if(ca.getCachedData()!=null && ca.getCachedData().size()>0){
	    for(AccountValueModel avm: ca.getCachedData()){
		for(TransactionValueModel tvm: avm.getTransactions()){
		    for(SplitEntryDomainModel split:tvm.getSplits()){
			if(split.getPayee()!=null && split.getPayee().getId()==src.getId()){
			    split.setPayee(dest);
			}
		    }
		}
	    }
	}
	
    }
    /**
     * Matches tags with contains, so equality decides which entries are replaced. A null dest only
     * removes src, which is what delete relies on.
     */
    public static void updateCachedDependencies(TagDomainModel src,TagDomainModel dest) {
        CachedAccounts ca = CachedAccounts.getInstance();
        if(ca.getCachedData()!=null && ca.getCachedData().size()>0){
	    for(AccountValueModel avm: ca.getCachedData()){
		for(TransactionValueModel tvm: avm.getTransactions()){
			if(tvm.getTags().contains(src)){
			    tvm.getTags().remove(src);
			    if(dest!=null)
				tvm.getTags().add(dest);
			}
		    
		}
	    }
        }
    }


    /**
     * Empties only the tag cache. Prepared statements and cached accounts are left as they are.
     */
    public void clearInMemoryCaches() {
	ct.clear();
	
    }



}
