/*
 * Base for table-backed DAOs: subclasses supply a table name and a position-keyed column map, and
 * the shared methods build SELECT, DELETE and LOCK TABLE statements from them and run them through
 * LoggableStatement on the MoneyView's database. The two exists-checks swallow SQLException and
 * return a flag or id, while the loaders return an open ResultSet and pass failures to
 * SQLUtil.rethrowException with the statement text attached. Join and lock helpers take several
 * DAOs at once and use each one's table name and columns. The MoneyView from the constructor is
 * the only connection source, and deleteRecord commits through it when asked.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.shared.interfaces.Identifiable;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

public abstract class IdentifiableDAO
{
    /**
     * Held only for subclasses and callers; nothing in this class reads it apart from the getter.
     */
    protected ImportSettings importSettings = null;
    protected  MoneyView moneyView;
    
    public abstract String getTableName();
    public abstract Hashtable<Integer,String> getTableColumns ();
    
    public abstract void clearInMemoryCaches();
    
    public IdentifiableDAO(MoneyView moneyView)
    {
        this.moneyView = moneyView;
    }    
    
    
    /**
     * Binds id to the single placeholder and reads the first matching ID; a SQLException is
     * swallowed and reads as not found. A stored ID of -1 also reports false, since -1 is the
     * not-found marker.
     */
    public boolean recordExistsById(long id)
    {
        String stmt = null;
        ResultSet rs = null;
        LoggableStatement ls = null;
        long foundId = -1;        
        try
        {
            stmt = "SELECT ID FROM " +  getTableName() + " "+
            "WHERE ID=?";                    
            
            ls = new LoggableStatement(moneyView,stmt);            
            ls.setLong(1, id);  
            ls.executeQuery();
            rs = ls.getResultSet();
            if(rs.next())
            {
                foundId = rs.getLong(1);
            }
            
        }catch (SQLException sqe){         
        }finally{
            if(rs!=null)
                try
                {
                    rs.close();
                }catch (SQLException e)
                {                    
                }            
        }    
        return foundId!=-1;
    }
    
    /**
     * Returns the first matching ID, or -1 when nothing matches, the query fails, or column or
     * value is not valid per StringUtils.isValid. The column name is placed into the SQL text
     * while the value is bound as a parameter.
     */
    public long recordExistsByName(String column, String value)
    {
        if(!StringUtils.isValid(column) || !StringUtils.isValid(value))
            return -1;
        
        String stmt = null;
        ResultSet rs = null;
        LoggableStatement ls = null;
        long foundId = -1;
        try
        {
            stmt = "SELECT ID FROM " +  getTableName() + " "+
            "WHERE "+column+"=?";                    
            
            ls = new LoggableStatement(moneyView,stmt);            
            ls.setString(1, value);  
            ls.executeQuery();
            rs = ls.getResultSet();
            if(rs.next())
            {
                foundId = rs.getLong(1);
            }
            
        }catch (SQLException sqe){         
        }finally{
            if(rs!=null)
                try
                {
                    rs.close();
                }catch (SQLException e)
                {                    
                }            
        }    
        return foundId;
    }    
    /**
     * Walks keys 0..size-1 in order, so the column map must use exactly those Integer keys; a
     * missing key appends the text null. Example: table t with {0:"id",1:"name"} gives
     * "t.id,t.name", with no trailing comma.
     */
    public String getAllColumnNames()
    {        
        StringBuffer sb = new StringBuffer();
        
        for(int i = 0 ; i < getTableColumns().size(); i++)
        {
            sb.append(getTableName());
            sb.append(".");
            sb.append(getTableColumns().get(Integer.valueOf(i)));
            if(i < getTableColumns().size()-1)
            {
                sb.append(",");
            }
        }        
        return sb.toString();
    }    
    
    /**
     * Returns the open ResultSet from the statement; reading and closing it is left to the caller.
     * On failure the error message is joined with the query text before being rethrown.
     */
    public ResultSet loadAllRecords(boolean distinct) throws SQLException{
        StringBuffer stmt = new StringBuffer();
        ResultSet rs = null;
        LoggableStatement ls = null;
        try
        {
            
            stmt.append("SELECT ");
            if(distinct)
                stmt.append(" DISTINCT ");
            stmt.append(getAllColumnNames());
            stmt.append(" FROM ");
            stmt.append(getTableName());
            
            ls = new LoggableStatement(moneyView,stmt.toString());
            ls.executeQuery();
            rs = ls.getResultSet();      
              
        }catch (SQLException sqe){            
            SQLUtil.rethrowException(
                    sqe,(ls!=null?
                            sqe.getMessage()+"\n" +ls.getQueryString():
                                sqe.getMessage()+"\n" +stmt.toString()));        
        }        
        return rs;            
        
    }
    
    /**
     * Shortcut that matches on the id column.
     */
    public ResultSet loadRecordById(boolean distinct, long id) throws SQLException{
        return loadRecordById(distinct,"id",id);
    }
    
    /**
     * Results are ordered by cdate then id, so any table queried this way needs a cdate column.
     * The column name goes into the SQL text; only the id is bound.
     */
    public ResultSet loadRecordById(boolean distinct, String columnName, long id) throws SQLException
    {        
        StringBuffer stmt = new StringBuffer();
        ResultSet rs = null;
        LoggableStatement ls = null;
        try
        {
            stmt.append("SELECT ");
            if(distinct)
                stmt.append(" DISTINCT ");
            stmt.append(getAllColumnNames());
            stmt.append(" FROM ");
            stmt.append(getTableName());
            stmt.append(" WHERE ");
            stmt.append(columnName);
            stmt.append("=? ORDER BY cdate ASC, id ASC");
            
            ls = new LoggableStatement(moneyView,stmt.toString());
            ls.setLong(1, id);
            ls.executeQuery();
            rs = ls.getResultSet(); 
        }catch (SQLException sqe){            
            SQLUtil.rethrowException(sqe,(ls!=null?ls.getQueryString():stmt.toString()));
        }        
        return rs;            
        
    }
    /**
     * The column name goes into the SQL text and the name value is bound; unlike the id variant,
     * no ORDER BY is added, so row order is whatever the database returns.
     */
    public ResultSet loadRecordByName(boolean distinct, String columnName, String name) throws SQLException
    {        
        StringBuffer stmt = new StringBuffer();
        ResultSet rs = null;
        LoggableStatement ls = null;
        try
        {
            stmt.append("SELECT ");
            if(distinct)
                stmt.append(" DISTINCT ");            
            stmt.append(getAllColumnNames());
            stmt.append(" FROM ");
            stmt.append(getTableName());
            stmt.append(" where ");
            stmt.append(columnName);
            stmt.append("=?");
            
            ls = new LoggableStatement(moneyView,stmt.toString());
            ls.setString(1, name);
            ls.executeQuery();
            rs  = ls.getResultSet(); 
        }catch (SQLException sqe){            
            SQLUtil.rethrowException(sqe,(ls!=null?ls.getQueryString():stmt.toString()));
        }        
        
        return rs;
    }        
    
    /**
     * The condition must contain the placeholder at index 1, which receives recordId. On failure
     * the join text is rebuilt just to attach it to the rethrown error.
     */
    public ResultSet loadJoinedRecord(String condition, long recordId, IdentifiableDAO... daos) throws SQLException{
        ResultSet rs = null;
        LoggableStatement ls = null;        
        try{
            ls = new LoggableStatement(moneyView,createJoinStatement(condition, daos));
            ls.setLong(1, recordId);
            ls.executeQuery();
            rs = ls.getResultSet();
        }catch (SQLException sqe)
        {            
            SQLUtil.rethrowException(sqe,
                    (ls!=null?ls.getQueryString():createJoinStatement(
                            condition, daos)));
        }        
        return rs;
    }
    
    /**
     * The condition is appended verbatim after the table list, so it must carry its own WHERE and
     * join predicates; without them the tables are cross-joined. Example: DAOs for tables a(id)
     * and b(id) with "WHERE a.id=b.id AND a.id=?" give "SELECT a.id,b.id FROM a,b WHERE a.id=b.id
     * AND a.id=?".
     */
    public String createJoinStatement(String condition, IdentifiableDAO... daos)
    {
        StringBuffer stmt = new StringBuffer();
        stmt.append("SELECT ");
        for(int i = 0 ; i < daos.length; i++)
        {
            stmt.append(daos[i].getAllColumnNames());
            if(i < daos.length-1)
            {
                stmt.append(",");
            }
        }        
        stmt.append(" FROM ");
        for(int i = 0 ; i < daos.length; i++)
        {
            stmt.append(daos[i].getTableName());
            if(i < daos.length-1)
            {
                stmt.append(",");
            }
        }  
        stmt.append(" ");
        stmt.append(condition);
        return stmt.toString();
    }
    
    public void lockTable(IdentifiableDAO... daos) throws SQLException
    {
        changeTableLockMode(true,daos);
    }
    
    public void unlockTable(IdentifiableDAO... daos) throws SQLException
    {
        changeTableLockMode(false,daos);
    }
    
    /**
     * Runs one LOCK TABLE statement per DAO in array order; this DAO's own table is included only
     * if it is passed in. If one statement fails, the exception propagates and tables handled
     * earlier keep their new mode.
     */
    public void changeTableLockMode(boolean lock, IdentifiableDAO... daos) throws SQLException
    {
        for(int i = 0 ; i < daos.length; i++)
        {
            changeTableLockMode(lock, daos[i]);
        }        
    }    
    

    /**
     * Unlocking is done by switching the table back to SHARE mode, not by releasing the lock
     * outright.
     */
    public void changeTableLockMode(boolean lock, IdentifiableDAO dao) throws SQLException
    {
        StringBuffer stmt = new StringBuffer();
        LoggableStatement ls = null;
        try
        {
            stmt.append("LOCK TABLE ");
            stmt.append(dao.getTableName());             
            stmt.append(" IN ");
            // true requests EXCLUSIVE mode and false requests SHARE mode; there is no other
            // choice.
            if(lock)
                stmt.append(" EXCLUSIVE ");
            else
                stmt.append(" SHARE ");
            stmt.append(" MODE ");
            ls = new LoggableStatement(moneyView,stmt.toString());  
            ls.execute();
        }catch (SQLException sqe){            
            SQLUtil.rethrowException(sqe,(ls!=null?ls.getQueryString():stmt.toString()));
        }         
    }
    
    /**
     * Can be overridden to do constrained deletes before delete actual when 
     * deleting with existing data
     */
    public int deleteConstrained() throws SQLException
    {
        return 0;
    }     
    
    public boolean deleteRecord(Identifiable identifiable) throws SQLException
    {
        return deleteRecord(identifiable.getId(),true);
    }    
    
    /**
     * A null Long throws NullPointerException on unboxing before any SQL runs.
     */
    public boolean deleteRecord(Long id) throws SQLException
    {
        return deleteRecord(id.longValue(),true);
    }    
    
    public boolean deleteRecord(Identifiable identifiable,boolean commit) throws SQLException
    {
        return deleteRecord(identifiable.getId(),commit);
    }
    
    /**
     * An id of -1 returns false without touching the database. Only exactly one deleted row counts
     * as success, so zero rows, or more than one, return false. With commit false the deletion
     * stays pending until the caller commits or rolls back the MoneyView connection.
     */
    public boolean deleteRecord(long id, boolean commit) throws SQLException 
    {
        String stmt = null;
        int rowsDeleted=0;
        LoggableStatement ls = null;
        if(id == -1)
            return false;
        try
        {            
            stmt = "DELETE FROM "  + getTableName() + " " +
                    "WHERE " + getTableName() + ".ID=?";             
            
            ls = new LoggableStatement(moneyView,stmt);            
            ls.setLong(1, id);  
            rowsDeleted = ls.executeUpdate();
            
            if (commit) {
                moneyView.getDBView().getConnection().commit();
            }            
        }catch (SQLException sqe){            
            SQLUtil.rethrowException(sqe);
        }        
        return rowsDeleted==1;
    }    
    
    public void rethrowException(Throwable ex) throws SQLException   
    {
        SQLUtil.rethrowException(ex);
    }
    public void rethrowException(Throwable ex, LoggableStatement ps) throws SQLException   
    {
        SQLUtil.rethrowException(ex, ps);
    }
    public ImportSettings getImportSettings()
    {
        return importSettings;
    }

    public void setImportSettings(ImportSettings importSettings)
    {
        this.importSettings = importSettings;
    }

    /**
     * Public entry point that delegates to the subclass's clearInMemoryCaches.
     */
    public void clearCachedData()
    {
        clearInMemoryCaches();
    }    
}
