/*
 * Reads and writes address records in the MMY_ADDRESS table over the database connection held by a
 * MoneyView. An instance wraps one AddressDomainModel, and persist picks insert or update from its
 * id. Both insert and update run the AddressModelVisitor over the model before binding its seven
 * text fields, and both commit right after executing. loadAll and findById build models from
 * result rows read by column position. delete first asks deleteConstrained whether MMY_FI or
 * MMY_PAYEE rows still reference the address. Most operations throw DatabaseClosedException when
 * the database is not open, while findById returns null instead.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.shared.datatypes.domain.AddressDomainModel;
import com.talvefen.mymoney.shared.datatypes.visitor.AddressModelVisitor;
import com.talvefen.mymoney.shared.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IBaseDAO;
import com.talvefen.mymoney.shared.interfaces.IFindable;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

public class AddressDAO extends IdentifiableDAO 
   implements IBaseDAO, IFindable
{
   /**
    * Left null by the one-argument constructor. While it is null persist throws and delete does
    * nothing, and insert, update and deleteConstrained need it set.
    */
   AddressDomainModel address;
   AddressModelVisitor visitor = new AddressModelVisitor();

   static String TABLENAME = "MMY_ADDRESS";
   /**
    * Position-to-name map of the ten table columns, in the order loadAll and findById read them.
    * It is static, so all instances share it.
    */
   static Hashtable<Integer,String> columns = new Hashtable<Integer,String>();
   
   public AddressDAO (MoneyView moneyView, AddressDomainModel address) {
      this(moneyView);    
      this.address = address;
   }
   
   public AddressDAO (MoneyView moneyView) {
      super(moneyView);
      // Rewritten on every construction with the same keys and names, so repeated puts leave the
      // shared map unchanged.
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
   
   public String getTableName () {
      return TABLENAME;
   }
   public Hashtable<Integer,String> getTableColumns ()
   {
      return columns;
   }
      
   public AddressDomainModel persist()
      throws SQLException
   {
      return persist (false);
   }
   
   public AddressDomainModel persist(boolean updateDependencies)
      throws SQLException
   {
      if (!moneyView.getDBView().isDBOpened()) {
         throw new DatabaseClosedException();
      }
      if (address == null) {
         throw new SQLException(I18n.getString("error.internalerror", "Internal Error"));
      }      
      // An id of -1 marks a model never saved. When recordExistsById finds no row the model is
      // inserted as new: a model with id 42 and no matching row gets a fresh generated id that
      // replaces 42.
      if (address.getId() == -1L) {
         insert();
      } else if (recordExistsById(address.getId())) {
         update();
      } else {
         insert();
      }      
      return address;
   }
   
   public AddressDomainModel insert()
      throws SQLException
   {
      if (!moneyView.getDBView().isDBOpened()) {
         throw new DatabaseClosedException();
      }
      LoggableStatement ps = null;
      try {
         String stmnt = "INSERT INTO " + getTableName(); 
         // ID is left out so the database generates it, and CDATE and MDATE both take the current
         // timestamp.
         stmnt +=  " (ADDRESS,CITY,STATE,POSTALCODE,PHONE,FAX,EMAIL,CDATE,MDATE)";
         stmnt +=  " values (?,?,?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";
         ps = new LoggableStatement(moneyView, stmnt, Statement.RETURN_GENERATED_KEYS);
         
         // The visitor runs before the getters are read, so any change it makes to the model is
         // what gets written.
         visitor.visit(moneyView, address);
         ps.setString (1, address.getAddress());
         ps.setString (2, address.getCity());
         ps.setString (3, address.getState());
         ps.setString (4, address.getPostalCode());
         ps.setString (5, address.getPhone());
         ps.setString (6, address.getFax());
         ps.setString (7, address.getEmail());                  
         
         int rowsInserted = ps.executeUpdate();
         // Commits at once; the row-count and generated-key checks below follow the commit.
         moneyView.getDBView().getConnection().commit();
         if (rowsInserted != 1) {
            throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
         }
         long id = -1L;
         // The key is read from the first column of the first row. With no result set or no row,
         // id stays -1 and the save is reported as failed.
         ResultSet rs = ps.getGeneratedKeys();
         if (rs != null) {
            if (rs.next()) {
               id = rs.getLong(1);
            }
         }
         if (id == -1L) {
            throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
         }
         address.setId(id);      
      } catch (SQLException sqe) {
         rethrowException(sqe);
      }
      return address;
   }
   
   public AddressDomainModel update()
      throws SQLException
   {
      if (!moneyView.getDBView().isDBOpened()) {
         throw new DatabaseClosedException();
      }
      LoggableStatement ps = null;
      try {
         String stmnt = "UPDATE " + getTableName();
         // CDATE is not in the SET list, so only MDATE moves forward on update.
         stmnt +=  " SET ADDRESS=?,CITY=?,STATE=?,POSTALCODE=?,PHONE=?,FAX=?,EMAIL=?,MDATE=CURRENT_TIMESTAMP";
         stmnt +=  " WHERE id=?";
         ps = new LoggableStatement(moneyView, stmnt);
         
         visitor.visit(moneyView, address);
         ps.setString (1, address.getAddress());
         ps.setString (2, address.getCity());
         ps.setString (3, address.getState());
         ps.setString (4, address.getPostalCode());
         ps.setString (5, address.getPhone());
         ps.setString (6, address.getFax());
         ps.setString (7, address.getEmail());                  
         ps.setLong   (8, address.getId());
         
         long rowsInserted = ps.executeUpdate();
         moneyView.getDBView().getConnection().commit();
         // Zero rows, as when no record has the model's id, is reported as a failed save.
         if (rowsInserted != 1) {
            throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
         }
      } catch (SQLException sqe) {
         rethrowException(sqe);
      }
      return address;  
   }
   
   public Vector<AddressDomainModel> loadAll()
      throws SQLException
   {
      Vector<AddressDomainModel> v = new Vector<AddressDomainModel>();
      if (!moneyView.getDBView().isDBOpened()) {
         throw new DatabaseClosedException();
      }
      ResultSet rs = null;
      try {
         rs = loadAllRecords(false);
         if (rs != null) {
            // Positions 1 to 10 follow the columns map order: ID, CDATE, MDATE, then ADDRESS
            // through EMAIL. Each text value passes through StringUtils.makeSafeString.
            while (rs.next()) {
               AddressDomainModel adm = new AddressDomainModel(rs.getLong(1));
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
      } catch (SQLException sqe) {
         rethrowException(sqe);
      } finally {
         // Runs on success and failure alike; a failure to close is swallowed so it cannot replace
         // the error being rethrown.
         if (rs != null) {
            try {
               rs.close();
            } catch (SQLException sqe) {
               //ignore
            }
         }
      }
      
      return v;  
   }
      
   public void delete()
      throws SQLException
   {
      if (!moneyView.getDBView().isDBOpened()) {
         throw new DatabaseClosedException();
      }
      if (address != null) {
         // A model that fails isValid is an error, whereas a null model is simply ignored.
         if (!address.isValid()) {
            throw new SQLException(I18n.getString("error.internalerror", "Internal Error"));
         }
         // Any nonzero result from deleteConstrained skips the delete without raising an
         // exception.
         if (deleteConstrained() == 0) {
            deleteRecord(address);
         } 
      }
   }
   
   /**
    * Runs two queries on the current address's id and sums what they return: the count of MMY_FI
    * rows with that ADDRESSID, plus the first column of the first MMY_PAYEE row with it. Needs a
    * non-null address, which delete checks before calling.
    */
   public  int deleteConstrained()
      throws SQLException
   {
      if (!moneyView.getDBView().isDBOpened()) {
         throw new DatabaseClosedException();
      }
      String stmt = null;
      LoggableStatement ps = null;
      ResultSet rs = null;
      int foundId = 0;
      try {
         stmt = "SELECT COUNT(ID) FROM MMY_FI WHERE ADDRESSID=?";
         ps = new LoggableStatement(moneyView, stmt);
         ps.setLong(1, address.getId());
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
            } catch (SQLException sqe) {
               // ignore
            }
         }
      }
      // Reuses ps and rs; the first result set was already closed in the finally block above.
      try {
         stmt = "SELECT ID FROM MMY_PAYEE WHERE ADDRESSID=?";
         ps = new LoggableStatement(moneyView, stmt);
         ps.setLong(1, address.getId());
         ps.executeQuery();
         rs = ps.getResultSet();
         if (rs.next()) {
            foundId += rs.getInt(1);
         }
      } catch (SQLException sqe) {
         rethrowException(sqe, ps);
      } finally {
         if (rs != null) {
            try {
               rs.close();
            } catch (SQLException sqe) {
               // ignore
            }
         }
      }
      return foundId;
   }

   public AddressDomainModel getAddress() {
      return address;
   }

   public void setAddress(AddressDomainModel address) {
      this.address = address;
   }

   @Override
   public AddressDomainModel findById(long id) {
      AddressDomainModel adm = null;
      // Unlike the other operations, a closed database gives null here rather than an exception.
      if (!moneyView.getDBView().isDBOpened()) {
         return adm;
      }
      ResultSet rs = null;
      try {
         rs = loadRecordById(false, id);
         if (rs != null) {
            // Only the first row is used, and no matching row leaves adm null.
            if (rs.next()) {
               adm = new AddressDomainModel(rs.getLong(1));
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
      } catch (SQLException sqe) {
         // lookup failure yields null
      } finally {
         if (rs != null) {
            try {
               rs.close();
            } catch (SQLException sqe) {
               //ignore
            }
         }
      }
      return adm;
   }

   @Override
   public AddressDomainModel findByName(String name) {
      // Always returns null; no name lookup is done for addresses.
      return null;
   }

   @Override
   public void clearInMemoryCaches() {
   }   
}
