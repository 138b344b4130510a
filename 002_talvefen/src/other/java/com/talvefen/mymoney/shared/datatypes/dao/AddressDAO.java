/*
 * Stores address records in the MMY_ADDRESS table and reads them back as AddressDomainModel
 * objects. A caller attaches a model through the constructor or setAddress, then calls persist.
 * persist picks insert or update by the model's id and writes the database-generated id back into
 * the model. Prepared statements are built lazily and kept in a static table keyed by small
 * integers, shared by every instance until clearCachedPrecompiledStatements closes and drops them.
 * Each write, load and delete first checks that the database is open and throws
 * DatabaseClosedException if not, while findById returns null instead.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.datatypes.Findable;
import com.talvefen.mymoney.shared.datatypes.domain.AddressDomainModel;
import com.talvefen.mymoney.shared.datatypes.visitor.AddressModelVisitor;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AddressDAO extends IdentifiableDAO implements BaseDao,Findable
{
	/**
	 * The model this instance persists or deletes; a null model makes persist throw and delete do
	 * nothing.
	 */
	AddressDomainModel address;
	/**
	 * One visitor shared by all instances, applied to the model just before its fields are bound
	 * in insert and update, so the bound values reflect whatever it does to the model.
	 */
	static AddressModelVisitor visitor=new AddressModelVisitor();
	
	
	//Constants
	static String TABLENAME="MMY_ADDRESS";
	/**
	 * Column index to name, filled by the no-arg constructor; being static, every instance shares
	 * and refills the same ten entries. loadAll and findById read result-set position key+1, e.g.
	 * CITY at key 4 is read from position 5.
	 */
	static  Hashtable<Integer,String> columns=new Hashtable<Integer,String>();

	/**
	 * Lazily built statements shared by every instance: key 2 insert, 3 update, 15 payee lookup,
	 * 16 MMY_FI count. The table is also handed to the inherited loadAllRecords.
	 */
	static Hashtable<Integer, LoggableStatement> precompiledStatements=new Hashtable<Integer,LoggableStatement>();


	/**
	 * Runs the no-arg constructor first so the column table is filled before the model is
	 * attached.
	 */
	public AddressDAO(AddressDomainModel address)
	{
		this();
		this.address = address;
	}

	public AddressDAO()
	{
		columns.put(0, "ID");
		
		columns.put(1, "CDATE");
		columns.put(2, "MDATE");
		
		columns.put(3, "ADDRESS");
		columns.put(4, "CITY");
		columns.put(5, "STATE");
		columns.put(6, "POSTALCODE");
		columns.put(7, "PHONE");
		columns.put(8, "FAX");
		columns.put(9, "EMAIL");
		
	}


	@Override
	public String getTableName()
	{
		return TABLENAME;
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
	public AddressDomainModel persist() throws SQLException
	{
		return persist(false);
	}
	
	/**
	 * An id of -1 always inserts; any other id is updated if a row with that id exists, otherwise
	 * inserted. In that case the insert replaces the id with the generated key, e.g. id 42 with no
	 * row becomes whatever key the database returns. updateDependencies is not read here.
	 */
	@Override
	public AddressDomainModel persist(boolean updateDependencies) throws SQLException
	{
		if (!DBConnector.getInstance().isDBOpened())
		{
			throw new DatabaseClosedException();
		}

		if (address==null)
		{
			throw new SQLException(I18n.getString("error.internalerror", "Internal Error"));
		}
		
		// -1 marks an address that has not been stored yet
		if (address.getId() == -1L)
		{
			insert();
		}
		else 
		{
			if (recordExistsById(address.getId()))
			{
				update();
			}
			else
			{
				insert();
			}
			
		}
		return address;
	}
	
	public AddressDomainModel insert() throws SQLException
	{
		if (!DBConnector.getInstance().isDBOpened())
		{
			throw new DatabaseClosedException();
		}
		LoggableStatement ps=null;
		try
		{
			// The insert statement is built once per cache lifetime with RETURN_GENERATED_KEYS so
			// the new ID can be read back; CDATE and MDATE come from the database clock.
			ps = precompiledStatements.get(2);
			if (ps == null)
			{
				String stmnt = "INSERT INTO " + getTableName();
				stmnt += " (ADDRESS,CITY,STATE,POSTALCODE,PHONE,FAX,EMAIL,CDATE,MDATE)";
				stmnt += " values (?,?,?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";
				
				ps = new LoggableStatement(DBConnector.getInstance().getConnection(),stmnt,Statement.RETURN_GENERATED_KEYS);
				precompiledStatements.put(2, ps);
			}
			
			visitor.visit(address);
			
			ps.setString(1, address.getAddress());
			ps.setString(2, address.getCity());
			ps.setString(3, address.getState());
			ps.setString(4,address.getPostalCode());
			ps.setString(5, address.getPhone());
			ps.setString(6, address.getFax());
			ps.setString(7, address.getEmail());
			int rowsInserted=ps.executeUpdate();
			// The commit comes before the row count is checked.
			DBConnector.getInstance().getConnection().commit();
			if (rowsInserted != 1)
			{
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
			}
			// -1 stands for "no generated key"; an empty key result ends in the unable-to-save
			// exception.
			long id=-1L;
			ResultSet rs=ps.getGeneratedKeys();
			if (rs!=null && rs.next())
			{
				id=rs.getLong(1);
			}
			if (id!=-1L)
			{
				address.setId(id);
			}
			else
			{
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
			}
		}
		catch (SQLException e)
		{
			// Any SQLException from preparing, binding, executing or committing goes to the
			// inherited handler.
			rethrowException(e);
		}
		return address;
	}

	public AddressDomainModel update() throws SQLException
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
				stmnt += " SET ADDRESS=?,CITY=?,STATE=?,POSTALCODE=?,PHONE=?,FAX=?,EMAIL=?,MDATE=CURRENT_TIMESTAMP";
				stmnt += " WHERE id=?";
				
				ps = new LoggableStatement(DBConnector.getInstance().getConnection(),stmnt);
				precompiledStatements.put(3, ps);
			}
			
			visitor.visit(address);
			// Seven fields are bound in SET order, then the id as the eighth parameter for WHERE;
			// MDATE is set by the database and CDATE keeps its stored value.
			ps.setString(1, address.getAddress());
			ps.setString(2, address.getCity());
			ps.setString(3, address.getState());
			ps.setString(4,address.getPostalCode());
			ps.setString(5, address.getPhone());
			ps.setString(6, address.getFax());
			ps.setString(7, address.getEmail());
			ps.setLong(8,address.getId());
			long rowsInserted=ps.executeUpdate();
			
			DBConnector.getInstance().getConnection().commit();
			// Zero rows means no row has this id; persist checks existence first, but a direct
			// call to update throws here, after the commit.
			if (rowsInserted!=1)
			{
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
			}
		}
		catch (SQLException e)
		{
			rethrowException(e);
		}
		return address;
	}
	
	public Vector<AddressDomainModel> loadAll() throws SQLException
	{
		Vector<AddressDomainModel> v=new Vector<AddressDomainModel>();
		if (!DBConnector.getInstance().isDBOpened())
		{
			throw new DatabaseClosedException();
		}

		ResultSet rs=null;
		
		try
		{
			// The inherited loader reads every row using this class's statement cache.
			rs=loadAllRecords(precompiledStatements,false,0);
			
			if (rs != null)
			{
				while (rs.next()) 
				{
					// Each row becomes a new model whose id is the ID column; text columns pass
					// through makeSafeString before entering the model.
					AddressDomainModel adm=new AddressDomainModel(rs.getLong(1));
				
					adm.setCreatedDate(rs.getDate(2));
					adm.setModifiedDate(rs.getDate(3));
						
					adm.setAddress(StringUtils.makeSafeString(rs.getString(4)));
					adm.setCity(StringUtils.makeSafeString(rs.getString(5)));
					adm.setState(StringUtils.makeSafeString(rs.getString(6)));
					adm.setPostalCode(StringUtils.makeSafeString(rs.getString(7)));
					adm.setPhone(StringUtils.makeSafeString(rs.getString(8)));
					adm.setFax(StringUtils.makeSafeString(rs.getString(9)));
					adm.setEmail(StringUtils.makeSafeString(rs.getString(10)));
						
					v.add(adm);
				}
				
			}
		}
		catch (SQLException e)
		{
			rethrowException(e);
		}
		finally
		{
			// Close failures are ignored so they cannot replace the result or an exception already
			// in flight.
			if (rs != null)
			{
				try{rs.close();rs=null;}catch(SQLException e){}
			}
		}
		return v;
	}
	
	@Override
	public void delete() throws SQLException
	{
		if (!DBConnector.getInstance().isDBOpened())
		{
			throw new DatabaseClosedException();
		}
		// A null model is a no-op and an invalid one throws. An address for which
		// deleteConstrained returns nonzero is left in place without any error.
		if (address != null)
		{
			if (!address.isValid())
			{
				throw new SQLException(I18n.getString("error.internalerror", "Internal Error"));
			}
			if (deleteConstrained() == 0)
			{

				deleteRecord(address);
			}
		}
	}
	
	/**
	 * Sums two checks against the attached address's id: the MMY_FI count, then the value read
	 * from the first MMY_PAYEE row with this ADDRESSID. delete calls it only after its null check
	 * on the model.
	 */
	@Override
	public int deleteConstrained() throws SQLException
	{
		if (!DBConnector.getInstance().isDBOpened())
		{
			throw new DatabaseClosedException();
		}
		
		String stmt = null;
		LoggableStatement ps=null;
		ResultSet rs=null;
		int foundId = 0;
		try
		{
			// Check references from MMY_FI
			ps = precompiledStatements.get(16);
			if (ps == null)
			{
				stmt = "SELECT COUNT(ID) FROM MMY_FI WHERE ADDRESSID=?";
				ps = new LoggableStatement(DBConnector.getInstance().getConnection(),stmt);
				precompiledStatements.put(16, ps);
			}

			ps.setLong(1, address.getId());
			ps.executeQuery();
			rs = ps.getResultSet();
			// COUNT yields one row, so foundId holds the number of MMY_FI rows pointing at this
			// address.
			if (rs.next())
			{
				foundId = rs.getInt(1);
			}
			
			
		}
		catch (SQLException sqe)
		{
			rethrowException(sqe,ps);
		}
		finally
		{
			if (rs!=null)
			{
				try{rs.close();rs=null;}catch(SQLException e){}
			}
		}
		try
		{
			// Check references from payees
			ps = precompiledStatements.get(15);
			if (ps == null)
			{
				stmt = "SELECT ID FROM MMY_PAYEE WHERE ADDRESSID=?";
				ps = new LoggableStatement(DBConnector.getInstance().getConnection(),stmt);
				precompiledStatements.put(15, ps);
			}

			ps.setLong(1, address.getId());
			ps.executeQuery();
			rs = ps.getResultSet();
			// Only the first matching payee row is read, and its column value is added to the
			// total.
			if (rs.next())
			{
				foundId += rs.getInt(1);
			}
		
		}
		catch (SQLException sqe)
		{
			rethrowException(sqe,ps);
		}
		finally
		{
			if (rs!=null) try{rs.close();rs=null;}catch(SQLException e){}
		}
		return foundId;
	}
	
	public AddressDomainModel getAddress()
	{
		return address;
	}

	public void setAddress(AddressDomainModel address)
	{
		this.address = address;
	}

	/**
	 * Returns null when the database is closed, when no row has this id, or when the query throws,
	 * so callers get null rather than an exception.
	 */
	@Override
	public AddressDomainModel findById(long id)
	{
		AddressDomainModel adm=null;
		
		if (!DBConnector.getInstance().isDBOpened())
		{
			return adm;
		}
		ResultSet rs=null;
		try
		{
			rs=loadRecordById(false,id);
			if (rs!=null && rs.next())
			{
				adm=new AddressDomainModel(rs.getLong(1));
				
				adm.setCreatedDate(rs.getDate(2));
				adm.setModifiedDate(rs.getDate(3));
			
				adm.setAddress(StringUtils.makeSafeString(rs.getString(4)));
				adm.setCity(StringUtils.makeSafeString(rs.getString(5)));
				adm.setState(StringUtils.makeSafeString(rs.getString(6)));
				adm.setPostalCode(StringUtils.makeSafeString(rs.getString(7)));
				adm.setPhone(StringUtils.makeSafeString(rs.getString(8)));
				adm.setFax(StringUtils.makeSafeString(rs.getString(9)));
				adm.setEmail(StringUtils.makeSafeString(rs.getString(10)));
			
			}
		} 
		catch (SQLException e)
		{
		}
		finally
		{
			if (rs!=null)
			{
				try { rs.close();rs=null; }catch(SQLException e){}
			}
		}
		
		return adm;
	}
	
	@Override
	public AddressDomainModel findByName(String name){return null;}

	/**
	 * Closes each cached statement, ignoring close errors, then empties the table so each method
	 * rebuilds its statement on next use. Because the table is static, every instance is affected.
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

	@Override
	public void clearInMemoryCaches()
	{
	}
}
