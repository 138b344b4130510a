/*
 * Reads and writes the MMY_DBVERSION table, which holds the schema's major, minor and build
 * numbers plus the last backup's time and file. persist chooses insert or update by the model's id
 * and writes the generated key back into the model. The insert and update statements are cached in
 * a static table shared by all instances. validateDBVersion and updateBackupInformation take the
 * first row from loadAll as the current record. The backup columns are read and written through
 * plain statements created per call and never cached.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.Version;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.datatypes.domain.DBVersionDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DBVersionDAO extends IdentifiableDAO
{
	/**
	 * Model used by persist, insert and update; updateBackupInformation overwrites it with the
	 * first loaded row.
	 */
	DBVersionDomainModel version;
	
	//Constants
	static String TABLENAME="MMY_DBVERSION";
	/**
	 * Column index to name, refilled on each construction; loadAll reads position key+1, e.g.
	 * BUILD at key 5 from position 6. The backup columns are not listed here.
	 */
	static  Hashtable<Integer,String> columns=new Hashtable<Integer,String>();

	/**
	 * Statement cache shared by every instance: key 2 insert, 3 update; it is also handed to the
	 * inherited loadAllRecords.
	 */
	static Hashtable<Integer, LoggableStatement> precompiledStatements=new Hashtable<Integer,LoggableStatement>();

	public DBVersionDAO()
	{
		columns.put(0, "ID");
		
		columns.put(1, "CDATE");
		columns.put(2, "MDATE");
		
		columns.put(3, "MAJOR");
		columns.put(4, "MINOR");
		columns.put(5, "BUILD");
	}
	
	public DBVersionDAO(DBVersionDomainModel version)
	{
		this();
		this.version = version;
	}

	@Override
	public Hashtable<Integer,String> getTableColumns()
	{
		return columns;
	}
	
	@Override
	public Hashtable<Integer, LoggableStatement> getPrecompiledStatements()
	{
		return precompiledStatements;
	}	
	
	@Override
	public String getTableName()
	{
		return TABLENAME;
	}
	
	public void delete() throws SQLException
	{
		
	}

	/**
	 * Unlike AddressDAO.persist, a closed database or a missing model returns null instead of
	 * throwing. Id -1 inserts; any other id updates an existing row or inserts a new one, and the
	 * insert replaces the id with the generated key.
	 */
	public DBVersionDomainModel persist() throws SQLException
	{
		if (!DBConnector.getInstance().isDBOpened())
		{
			return null;
		}

		if (version==null)
		{
			return null;
		}
		
		// -1 marks a version record that has not been stored yet
		if (version.getId() == -1L)
		{
			insert();
		}
		else 
		{
			if (recordExistsById(version.getId()))
			{
				update();
			}
			else
			{
				insert();
			}
			
		}
		return version;
	}
	
	public DBVersionDomainModel insert() throws SQLException
	{
		if (!DBConnector.getInstance().isDBOpened())
		{
			throw new DatabaseClosedException();
		}
		LoggableStatement ps=null;
		try
		{
			// Built once with RETURN_GENERATED_KEYS so the new ID can be read back; CDATE and
			// MDATE come from the database clock.
			ps = precompiledStatements.get(2);
			if (ps == null)
			{
				String stmnt = "INSERT INTO " + getTableName();
				stmnt += " (MAJOR,MINOR,BUILD,CDATE,MDATE)";
				stmnt += " values (?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";
				
				ps = new LoggableStatement(DBConnector.getInstance().getConnection(),stmnt,Statement.RETURN_GENERATED_KEYS);
				precompiledStatements.put(2, ps);
			}
				
			ps.setInt(1, version.getDbMajorVersion());
			ps.setInt(2, version.getDbMinorVersion());
			ps.setInt(3, version.getDbBuildNumber());
			
			int rowsInserted=ps.executeUpdate();
			// The commit comes before the row count is checked.
			DBConnector.getInstance().getConnection().commit();
			if (rowsInserted != 1)
			{
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
			}
			// -1 stands for "no generated key" and ends in the unable-to-save exception.
			long id=-1L;
			ResultSet rs=ps.getGeneratedKeys();
			if (rs!=null && rs.next())
			{
				id=rs.getLong(1);
			}
			if (id!=-1L)
			{
				version.setId(id);
			}
			else
			{
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
			}
		}
		catch (SQLException e)
		{
			// The statement is passed to the inherited handler along with the error.
			rethrowException(e,ps);
		}
		return version;
	}

	public DBVersionDomainModel update() throws SQLException
	{
		if (!DBConnector.getInstance().isDBOpened())
		{
			throw new DatabaseClosedException();
		}
		LoggableStatement ps=null;
		try
		{
			ps = precompiledStatements.get(3);
			if (ps == null)
			{
				String stmnt = "UPDATE " + getTableName();
				stmnt += " SET MAJOR=?,MINOR=?,BUILD=?,MDATE=CURRENT_TIMESTAMP";
				stmnt += " WHERE id=?";
				
				ps = new LoggableStatement(DBConnector.getInstance().getConnection(),stmnt);
				precompiledStatements.put(3, ps);
			}
			
			// Three numbers are bound in SET order, then the id as the fourth parameter for WHERE;
			// CDATE keeps its stored value.
			ps.setInt(1, version.getDbMajorVersion());
			ps.setInt(2, version.getDbMinorVersion());
			ps.setInt(3, version.getDbBuildNumber());
			ps.setLong(4,version.getId());
			
			long rowsInserted=ps.executeUpdate();
			
			DBConnector.getInstance().getConnection().commit();
			// Any count other than one, including zero when no row has this id, throws after the
			// commit.
			if (rowsInserted!=1)
			{
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
			}
		}
		catch (SQLException e)
		{
			rethrowException(e,ps);
		}
		return version;
	}

	public DBVersionDomainModel findById(long id)
	{
		return null;
	}

	
	public DBVersionDomainModel getVersion()
	{
		return version;
	}

	public void setVersion(DBVersionDomainModel version)
	{
		this.version = version;
	}

	public Vector<DBVersionDomainModel> loadAll() throws SQLException
	{
		Vector<DBVersionDomainModel> v=new Vector<DBVersionDomainModel>();
		if (!DBConnector.getInstance().isDBOpened())
		{
			throw new DatabaseClosedException();
		}
		ResultSet rs=null;
		LoggableStatement ls=null;
		try
		{
			// Every row is loaded; validateDBVersion and updateBackupInformation use index 0 as
			// the current record.
			rs=loadAllRecords(precompiledStatements,false,0);
				
			if (rs != null)
			{
				while (rs.next()) 
				{
					DBVersionDomainModel vdm=new DBVersionDomainModel(rs.getLong(1));
					
					vdm.setCreatedDate(rs.getDate(2));
					vdm.setModifiedDate(rs.getDate(3));
						
					vdm.setDbMajorVersion(rs.getInt(4));
					vdm.setDbMinorVersion(rs.getInt(5));
					vdm.setDbBuildNumber(rs.getInt(6));
						
					v.add(vdm);
				}
				
			}
		}
		catch (SQLException e)
		{
			rethrowException(e);
		}
		finally
		{
			if (rs != null)
			{
				try{rs.close();rs=null;}catch(SQLException e){}
			}
			if (ls!=null)
			{
				ls.close();
			}
		}
		return v;
	}
	
	
	/**
	 * Only the major numbers are compared: stored 3.1 against application 3.4 passes, stored 2.9
	 * against 3.0 fails. An empty table makes get(0) throw ArrayIndexOutOfBoundsException rather
	 * than return false.
	 */
	public static boolean validateDBVersion() throws SQLException
	{
		DBVersionDAO dao=new DBVersionDAO();

		DBVersionDomainModel dbVersion=(DBVersionDomainModel)dao.loadAll().get(0);

		if (dbVersion.getDbMajorVersion()!=Version.getMajorVersionNumber())
		{
			return false;
		}
		return true;
	}

	/**
	 * Closes and drops each cached insert and update statement, ignoring close errors; the next
	 * call rebuilds them lazily. The backup methods hold no cached statements, so they are
	 * unaffected.
	 */
	@Override
	public void clearCachedPrecompiledStatements()
	{
		Enumeration<Integer> keys=precompiledStatements.keys();
		while (keys.hasMoreElements())
		{
			Integer key=keys.nextElement();
			LoggableStatement ls=precompiledStatements.get(key);
			try
			{
				if (ls!=null)
				{
					if (!ls.isClosed())
					{
						ls.close();
					}
				}
			}
			catch (SQLException e){}
			finally
			{
				ls=null;
			}
		}
		precompiledStatements.clear();
	}
	
	/**
	 * Attention this method doesn't cache the version data.  Use with caution
	 * 
	 * @return - Tuple containing [0] - Date of last backup [1] - File location of last backup
	 */
	public PairHolder<Date,String> loadBackupInformation() throws SQLException
	{
		// A fresh Statement is created per call and closed in finally together with its result
		// set.
		if (!DBConnector.getInstance().isDBOpened())
		{
			throw new DatabaseClosedException();
		}

		Statement stmt=null;
		ResultSet rs=null;
		try
		{
			stmt=DBConnector.getInstance().getConnection().createStatement();
			
			// The query has no WHERE clause; the values come from the row reached by the single
			// next() call.
			String str=" select LASTBACKUPDATE,LASTBACKUPFILE from "+getTableName();

			rs=stmt.executeQuery(str);
			
			if (rs != null)
			{
				rs.next();
				
				Date backupDate=rs.getDate(1);
				String backupFile=rs.getString(2);
				return new PairHolder<Date,String>(backupDate,backupFile);
			}
		}
		catch (SQLException sqle)
		{
			SQLUtil.rethrowException(sqle);
		}
		finally
		{
			if (rs != null)
			{
				try{rs.close();rs=null;}catch(SQLException e){}
			}
			if (stmt != null)
			{
				try{stmt.close();stmt=null;}catch(SQLException e){}
			}
		}
		return null;
	}
	
	/**
	 * Stores the current time and the given file location as the last backup.
	 * 
	 * @param backupFileLocation
	 * @throws SQLException
	 */
	public void updateBackupInformation(String backupFileLocation) throws SQLException
	{
		if (!DBConnector.getInstance().isDBOpened())
		{
			throw new DatabaseClosedException();
		}

		Connection conn=null;
		Statement statement=null;
		try
		{
			// The row to update is the first from loadAll, and its id is written into the SQL
			// text. The location is trimmed and passed through sqlEscape before being quoted; a
			// null location throws at trim.
			version=(DBVersionDomainModel)loadAll().get(0);
			
			String stmnt = "UPDATE " + getTableName();
			stmnt += " SET LASTBACKUPDATE=CURRENT_TIMESTAMP,LASTBACKUPFILE= '"+StringUtils.sqlEscape(backupFileLocation.trim())+"'";
			stmnt += " WHERE id="+version.getId();

			conn=DBConnector.getInstance().getConnection();
			statement=conn.createStatement();
			statement.executeUpdate(stmnt);
			conn.commit();
		}
		catch (Exception e)
		{
			// Exception is caught, not only SQLException, so failures such as an empty table at
			// get(0) or a null location also go to the inherited handler.
			rethrowException(e);
		}
		finally
		{
			if (statement != null)
			{
				try{statement.close();}catch(SQLException se) {}
			}
		}
	}
	
	@Override
	public void clearInMemoryCaches()
	{
	}
	
}
