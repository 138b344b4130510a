/*
 * Administers an embedded Derby database through its SYSCS_UTIL system procedures: it turns
 * built-in authentication and the full-access user list on or off, removes stored user passwords,
 * resets identity counters, builds JDBC URLs, shuts the engine down and applies schema upgrades.
 * The AdminUser credentials tie the methods together: prepareConnectionString uses them to create
 * a database, turnOnAuthRestrictions registers them as a full-access user, and getFullAccessUsers
 * and removeAllUsers filter that name out. turnOnAuthRestrictions and removeAllUsers both read the
 * current list through getFullAccessUsers before writing. Methods that change properties commit on
 * the caller's connection and wrap failures with the localized "error.autherror" message.
 */
package com.talvefen.mymoney.db.derby;

import com.talvefen.mymoney.core.AdminUser;
import com.talvefen.mymoney.shared.datatypes.User;
import com.talvefen.mymoney.shared.datatypes.dao.DBVersionDAO;
import com.talvefen.mymoney.shared.datatypes.domain.DBVersionDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.util.VectorUtils;

import java.io.File;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import java.util.logging.Logger;

public class DerbyUtil {
  private static final Logger log = Logger.getLogger(DerbyUtil.class.getName());
  // output stream that discards everything written to it
  public static final OutputStream DEV_NULL = new OutputStream() {
    // OutputStream's array write methods funnel into this single-byte method, so ignoring each
    // byte also drops whole buffers.
    public void write(int b) {      
    }
  };
    
  /**
   * Turns off authentication & authorization restrictions 
   * @param conn The database connection to use
   * @throws SQLException
   */
  public static void turnOffAuthRestrictions(Connection conn) throws SQLException {
    Statement stmt = null;
    try {
      stmt = conn.createStatement();
      // turn off built-in security
      stmt.executeUpdate("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.connection.requireAuthentication', 'false')");
      
      // Setting the provider to null removes the BUILTIN provider that turnOnAuthRestrictions may
      // have set.
      stmt.executeUpdate("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.authentication.provider', null)");
        
      // With fullAccess as the default mode, any connecting user can read and write without being
      // listed.
      stmt.executeUpdate("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.database.defaultConnectionMode', 'fullAccess')");
      
      // clear list of Full Access Users
      stmt.executeUpdate("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.database.fullAccessUsers', null)");
      
      // clear list of Read Only Access Users
      stmt.executeUpdate("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.database.readOnlyAccessUsers', null)");
      
      // propertiesOnly false lets system-wide Derby properties apply again instead of only the
      // database-level ones set above.
      stmt.executeUpdate("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.database.propertiesOnly', 'false')");
      // The commit applies to the caller's connection, so any other pending work on it is
      // committed as well.
      conn.commit();
    } catch (SQLException sqle) {      
      // Any failing CALL aborts the remaining steps, and the exception is re-raised with a
      // localized message.
      SQLUtil.rethrowException(I18n.getString("error.autherror", "Unable to change database access permissions"), sqle);
    } finally {
      if (stmt != null)
        try {
          stmt.close();
        } catch (SQLException e) {


          // ok to quietly ignore


        }

    }    
  }
  
  /**
   * Switches the database into login-required, list-only access: it enables BUILTIN authentication
   * if needed, stores the passwords of dbUser and the AdminUser as derby.user properties, makes
   * noAccess the default mode, and then rewrites derby.database.fullAccessUsers to hold the
   * previous entries plus these two names. Users are defined before the mode changes and the list
   * is written before propertiesOnly is set, so the admin account is always listed once the
   * restriction takes effect.
   */
  public static void turnOnAuthRestrictions(MoneyView moneyView, Connection conn, User dbUser) throws SQLException {
    Statement s = null;
    ResultSet rs = null;
    AdminUser adm = new AdminUser();
    try {
      s = conn.createStatement();
      // only switch on built-in authentication if it is not already on
      if (!isAuthenticationOn(conn)) {
        // turn on built-in security
        s.executeUpdate("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.connection.requireAuthentication', 'true')");
        // Reads the property back from the same statement; this reassigns rs, and only the last
        // result set is closed in the finally block.
        rs = s.executeQuery("VALUES SYSCS_UTIL.SYSCS_GET_DATABASE_PROPERTY('derby.connection.requireAuthentication')");
        rs.next();
        
        // setup the built-in security provider
        s.executeUpdate("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.authentication.provider', 'BUILTIN')");
      }
      
      // A null or invalid dbUser is skipped, so only the AdminUser gets a password and a list
      // entry.
      if (dbUser != null && dbUser.isValid()) {                
        String str = "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.user." + dbUser.getName().toLowerCase().replace("'", "''") + "', '"+ new String(dbUser.getPassword()).replace("'", "''") + "')";
        s.executeUpdate(str);
      }      
      // add the dbadmin user
      String mthadmin = "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.user." + adm.getName()
          + "','" + new String(adm.getPassword()) + "')";
        s.executeUpdate(mthadmin);
      // set the default connection mode
      s.executeUpdate("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.database.defaultConnectionMode', 'noAccess')");
      // noAccess as the default means a user who can log in but is not in fullAccessUsers gets no
      // access.
      rs = s.executeQuery("VALUES SYSCS_UTIL.SYSCS_GET_DATABASE_PROPERTY('derby.database.defaultConnectionMode')");
      rs.next();
      
      // add the dbUser and mthadmin so they will be full access users
      String fullAccessUsers = VectorUtils.vectorToString(DerbyUtil.getFullAccessUsers(moneyView,conn, dbUser));
      // getFullAccessUsers has already removed dbUser and the AdminUser, so re-adding them below
      // does not duplicate them; the comma is appended only when earlier entries exist.
      if(StringUtils.isValid(fullAccessUsers)){
    	  fullAccessUsers += ",";
      }
      if (dbUser != null && dbUser.isValid()) {
        // Example: a valid dbUser named "User1" with no earlier entries makes the list "user1,"
        // followed by the admin name.
        fullAccessUsers += dbUser.getName().toLowerCase() + ",";
      }
      // The admin name always ends the list and carries no trailing comma, so the property never
      // ends with a separator.
      fullAccessUsers += adm.getName();

      // Quotes are doubled over the whole list, so names taken from the old property are escaped
      // as well.
      String str = "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.database.fullAccessUsers','" + fullAccessUsers.replace("'", "''") + "')";        
      s.executeUpdate(str);
      rs = s.executeQuery("VALUES SYSCS_UTIL.SYSCS_GET_DATABASE_PROPERTY('derby.database.fullAccessUsers')");
      rs.next();
      
      // turn on the full access users restriction
      s.executeUpdate("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.database.propertiesOnly', 'true')");
      
      // All property changes become durable here; a failure before this point skips the commit.
      conn.commit();
    } catch (SQLException sqle) { 
      SQLUtil.rethrowException(I18n.getString("error.autherror", "Unable to change database access permissions"), sqle);      
    } finally {
      if (rs != null)
        try {
          rs.close();
        } catch (SQLException e) {

          // ok to quietly ignore

        }
      if (s != null)
        try {
          s.close();
        } catch (SQLException e) {

          // ok to quietly ignore
        }
    }
  }
  
  /**
   * Determines if an authentication and authorization are required to access the database
   * @param conn The database connection to use
   * @return true if authentication is required
   * @throws SQLException
   */
  public static boolean isAuthenticationOn(Connection conn) throws SQLException {
    // Reads derby.connection.requireAuthentication and converts the returned text with
    // StringUtils.parseBoolean; turnOnAuthRestrictions calls it so it does not re-enable
    // authentication or reset the provider when login is already required.
    Statement s = null;
    ResultSet rs = null;
    try {
      s = conn.createStatement();
      String str = "VALUES SYSCS_UTIL.SYSCS_GET_DATABASE_PROPERTY('derby.connection.requireAuthentication')";      
      rs = s.executeQuery(str);
      if (rs != null) {
        rs.next();
        // Only the first row and column are read, because a VALUES over one property yields a
        // single value.
        return StringUtils.parseBoolean(rs.getString(1));
      }
    } catch (SQLException sqle) {
      SQLUtil.rethrowException(sqle);
      return false;
    } finally {
      if (rs != null)
        try {
          rs.close();
        } catch (SQLException e) {


          // ok to quietly ignore


        }
      if (s != null)
        try {
          s.close();
        } catch (SQLException e) {

          // ok to quietly ignore
        }
    }
    return false;
  }
  
  /**
   * Splits the comma-separated derby.database.fullAccessUsers property into names, leaving out the
   * AdminUser name and the excluded user's name, both compared without regard to case. A null
   * excluded user, or one with an invalid name, means only the admin name is filtered out.
   */
  public static Vector<String> getFullAccessUsers(MoneyView moneyView, Connection conn, User excludedUser) throws SQLException {
    Statement s = null;
    ResultSet rs = null;
    Vector<String> result = new Vector<String>();
    String excludedUserName = "";
    AdminUser adm = new AdminUser();
    // The excluded name is taken as given, but the case-insensitive comparison below still matches
    // the lowercase form stored by turnOnAuthRestrictions.
    if(excludedUser != null
    	&& StringUtils.isValid(excludedUser.getName())){
    	excludedUserName = excludedUser.getName();
    }
    try {
      s = conn.createStatement();
      String str = " VALUES SYSCS_UTIL.SYSCS_GET_DATABASE_PROPERTY('derby.database.fullAccessUsers')";
      rs = s.executeQuery(str);
      if (rs != null) {
        rs.next();
        String allFullAccessUsers = rs.getString(1);
        //Add all users except mthadmin and the excluded user
        for (String user : StringUtils.splitStr(allFullAccessUsers,',')) {
        	// Example: with the list "admin,user1,user2", where "admin" is the AdminUser name, and
        	// "USER1" as the excluded user, the result holds only "user2".
        	if(!(user.equalsIgnoreCase(adm.getName())
        		 || user.equalsIgnoreCase(excludedUserName))){
        		result.add(user);
        	}
        }
      }
    } catch (SQLException sqle) {
      SQLUtil.rethrowException(I18n.getString("error.autherror", "Unable to change database access permissions"), sqle);      
    } finally {
      if (rs != null)
        try {
          rs.close();
        } catch (SQLException e) {
          

          // ok to quietly ignore


        }
      if (s != null)
        try {
          s.close();
        } catch (SQLException e) {
          

          // ok to quietly ignore
        }
    }
    return result;
  }
  /**
   * Remove all users except mthadmin
   * @param moneyView
   * @param conn
   * @throws SQLException
   */
  public static void removeAllUsers(MoneyView moneyView, Connection conn) throws SQLException {
    Statement stmt = null;
    ResultSet rs = null;
    try {
      // Passing null as the excluded user keeps every listed name except the AdminUser's, so the
      // admin account keeps its password.
      Vector<String> allSystemUsers = DerbyUtil.getFullAccessUsers(moneyView,conn, null);
      if (allSystemUsers.size() > 0) {
        stmt = conn.createStatement();
    	  for(String userName : allSystemUsers){
            // Setting derby.user.<name> to null deletes that stored password, so the name can no
            // longer log in; the fullAccessUsers list itself is not rewritten here.
            stmt.executeUpdate("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.user." + userName.replace("'", "''") + "', null)");              
    	  }
    	conn.commit();
      }
    } catch (SQLException sqle) {      
      SQLUtil.rethrowException(I18n.getString("error.autherror", "Unable to change database access permissions"), sqle);
    } finally {
      if (rs != null)
        try {
          rs.close();
        } catch (SQLException e) {


          // ok to quietly ignore


        }

      if (stmt != null)
        try {
          stmt.close();
        } catch (SQLException e) {


          // ok to quietly ignore


        }

    }
  }  
  
  /**
   * Checks that the connection can still run a query; any SQLException becomes false instead of
   * propagating.
   */
  public boolean ping(Connection conn) {
    Statement stmt = null;
    ResultSet rs = null;
    try {
      stmt = conn.createStatement();
      // count(*) on a system table returns one row whenever the query runs, so the result is true
      // exactly when the query succeeds.
      rs = stmt.executeQuery("select count(*) from sys.systables");
      if (rs.next()) {
        return true;
      } else {
        return false;
      }
    } catch (SQLException sqle) {      
      return false;
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (SQLException e) {
          

          // ok to quietly ignore


        }
      }
      if (stmt != null) {
        try {
          stmt.close();
        } catch (SQLException e) {
          

          // ok to quietly ignore


        }
      }
    }
  }
    
  /**
   * Makes MTHADMIN the current schema for this connection, so unqualified table names resolve
   * there; the result is true on success.
   */
  public static boolean switchToDefaultSchema(Connection conn) throws SQLException {
    Statement stmt = null;
    ResultSet rs = null;
    try {
      stmt = conn.createStatement();
      stmt.executeUpdate("SET SCHEMA MTHADMIN");
    } catch (SQLException sqle) {
      SQLUtil.rethrowException(I18n.getString("error.autherror", "Unable to change database access permissions"), sqle);
      return false;
    } finally {
      if (rs != null)
        try {
          rs.close();
        } catch (SQLException e) {


          // ok to quietly ignore


        }
      if (stmt != null)
        try {
          stmt.close();
        } catch (SQLException e) {


          // ok to quietly ignore


        }
    }
    return true;
  }

  /**
   * Resets the identity counter of each of the ten application tables in turn; the first table
   * that fails stops the sequence, and the remaining tables are not reset.
   */
  public static void resetAllTableIdSequences(MoneyView moneyView, Connection conn) throws SQLException {    
    resetTableIdSequence(moneyView, conn, "MMY_DBVERSION");
    resetTableIdSequence(moneyView, conn, "MMY_MEMORIZEDTRANSACTION");
    resetTableIdSequence(moneyView, conn, "MMY_FI");
    resetTableIdSequence(moneyView, conn, "MMY_ADDRESS");
    resetTableIdSequence(moneyView, conn, "MMY_PAYEE");
    resetTableIdSequence(moneyView, conn, "MMY_CATEGORY");
    resetTableIdSequence(moneyView, conn, "MMY_ACCOUNT");    
    resetTableIdSequence(moneyView, conn, "MMY_TRANSACTION");
    resetTableIdSequence(moneyView, conn, "MMY_SPLIT");
    resetTableIdSequence(moneyView, conn, "MMY_DOUBLEENTRY");
  }
  
  /**
   * Restarts the id identity column of tableName at one past the highest existing id, so the next
   * generated key continues after the stored rows instead of colliding with them. A null or
   * invalid table name returns at once without touching the database.
   */
  public static void resetTableIdSequence(MoneyView moneyView, Connection conn, String tableName) throws SQLException {
    Statement stmt = null;
    ResultSet rs = null;
    if (!StringUtils.isValid(tableName))
      return;
    try {
      stmt = conn.createStatement();
      // The table name is concatenated into the SQL, so it must be a plain table identifier such
      // as those passed by resetAllTableIdSequences.
      String str = " select max(id) + 1 from " + tableName;
      rs = stmt.executeQuery(str);
      if (rs != null) {
        rs.next();
        String nextId = rs.getString(1);
        // Example: a maximum id of 41 gives "42" and RESTART WITH 42; when the value reads as the
        // text "null", the restart value is 1.
        if (StringUtils.isValid(nextId)) {
          str = "ALTER TABLE " + tableName + " ALTER COLUMN id RESTART WITH "
              + (nextId.equalsIgnoreCase("null") ? "1" : nextId);
          stmt.executeUpdate(str);
        }
      }
    } catch (SQLException sqle) {
      SQLUtil.rethrowException(sqle);
    } finally {
      if (rs != null)
        try {
          rs.close();
        } catch (SQLException e) {


          // ok to quietly ignore


        }
      if (stmt != null)
        try {
          stmt.close();
        } catch (SQLException e) {


          // ok to quietly ignore


        }
    }
  }
  
  /**
   * Builds a Derby embedded JDBC URL for the moneyDB directory under fileName. Example on a "/"
   * separator system: fileName "/home/m" with an existing database and user "Bob" gives
   * "jdbc:derby:/home/m/moneyDB;user=bob;password=<password>;create=false".
   */
  public static String prepareConnectionString(boolean createNewDB, User dbUser, String fileName) {    
    String protocol = "jdbc:derby:";
	String connectionUrl = protocol + fileName + File.separator + "moneyDB";

    AdminUser adm = new AdminUser();
    if(createNewDB) {
      // A new database is created under the AdminUser credentials with data encryption turned off,
      // ignoring dbUser.
      connectionUrl += ";dataEncryption=false;user=" + adm.getName() + ";password=" + new String(adm.getPassword());
    } else if (dbUser != null && dbUser.isValid()) {
      // The name is lowercased to match the derby.user property that turnOnAuthRestrictions
      // stores; with no valid dbUser and no creation, the URL carries no credentials.
      connectionUrl += ";user=" + dbUser.getName().toLowerCase();
      connectionUrl += ";password=" + new String(dbUser.getPassword());
    }
    // create=true makes Derby build the database if it is absent; create=false makes the
    // connection fail when the directory holds no database.
    if (createNewDB) {
      connectionUrl += ";create=true";
    } else {
      connectionUrl += ";create=false";
    }

    return connectionUrl;
  }  
  
  /**
   * Shuts down either the one embedded data source or, when dbView has none, the whole Derby
   * engine. Derby reports a successful shutdown by throwing an SQLException, so the result is true
   * only when one with the expected state arrives.
   */
  public static boolean safeShutdownDerby(DBView dbView) {
    boolean isEmbeddedDbSource = dbView.getEmbeddedDataSource() != null ? true : false;
    boolean gotSQLExc = false;
    try {
      if (isEmbeddedDbSource) {
        // Marking the data source for shutdown has no effect until the next getConnection call,
        // which performs it.
        dbView.getEmbeddedDataSource().setShutdownDatabase("shutdown");
        dbView.getEmbeddedDataSource().getConnection();
      } else {
        // A URL with no database name and shutdown=true stops the entire embedded engine and every
        // database it holds.
        DriverManager.getConnection("jdbc:" + "derby:;shutdown=true");
      }
    } catch (SQLException se) {
      // both states signal a normal shutdown
      if (se.getSQLState().equals("XJ015") || se.getSQLState().equals("08006")) {
        // XJ015 is the state for a full engine shutdown and 08006 for a single database; any other
        // SQLException leaves the result false.
        gotSQLExc = true;
      }
    } catch (Exception e) {
      log.severe("Derby>> Error shutting down database " + e.getMessage());
    }
    // A failed shutdown is logged only for the data source path, since only that path has a
    // database name to report.
    if (!gotSQLExc && isEmbeddedDbSource) {
      log.severe("Derby>> Database" + StringUtils.makeSafeString(dbView.getEmbeddedDataSource().getDatabaseName()) + " did not shut down normally");

    }
    return gotSQLExc;
  }
  
  /**
   * Applies schema upgrades to a 2.x database whose stored build number is below each threshold,
   * checked from 2.0.28 up to 2.0.67 in ascending order. Example: at build 30 the 2.0.28 check
   * fails (30 < 28 is false) and the 2.0.31 check passes, so older steps always come first.
   */
  public static void runDatabaseUpgradeScripts(MoneyView moneyView, Connection conn) throws SQLException {
      // Only the first DBVersion row is used, so the version table must hold at least one row or
      // get(0) throws.
      DBVersionDomainModel dbVersion = new DBVersionDAO(moneyView).loadAll().get(0);
      // Each step receives the same dbVersion object, and every later check reads its build number
      // again after the previous step returns.
      if(dbVersion.getDbMajorVersion() >= 2
          && dbVersion.getDbMinorVersion() >= 0) {
        if(dbVersion.getDbBuildNumber() < 28) {
            System.out.println("Running DB Upgrade from:" + dbVersion.getDbVersion() + " to: 2.0.28");
            DbSchemaUpgrades.upgradeSchemaTo_2_0_28(moneyView,conn,dbVersion);
        }
        if(dbVersion.getDbBuildNumber() < 31) {
            System.out.println("Running DB Upgrade from:" + dbVersion.getDbVersion() + " to: 2.0.31");
            DbSchemaUpgrades.upgradeSchemaTo_2_0_31(moneyView,conn,dbVersion);
        }
        if(dbVersion.getDbBuildNumber() < 33) {
            System.out.println("Running DB Upgrade from:" + dbVersion.getDbVersion() + " to: 2.0.33");
            DbSchemaUpgrades.upgradeSchemaTo_2_0_33(moneyView,conn,dbVersion);
        }
        if(dbVersion.getDbBuildNumber() < 35) {
            System.out.println("Running DB Upgrade from:" + dbVersion.getDbVersion() + " to: 2.0.35");
            DbSchemaUpgrades.upgradeSchemaTo_2_0_35(moneyView,conn,dbVersion);
        }
        if(dbVersion.getDbBuildNumber() < 40) {
            System.out.println("Running DB Upgrade from:" + dbVersion.getDbVersion() + " to: 2.0.40");
            DbSchemaUpgrades.upgradeSchemaTo_2_0_40(moneyView,conn,dbVersion);
        }
        if(dbVersion.getDbBuildNumber() < 43) {
            System.out.println("Running DB Upgrade from:" + dbVersion.getDbVersion() + " to: 2.0.43");
            DbSchemaUpgrades.upgradeSchemaTo_2_0_43(moneyView,conn,dbVersion);
        }
        if(dbVersion.getDbBuildNumber() < 47) {
            System.out.println("Running DB Upgrade from:" + dbVersion.getDbVersion() + " to: 2.0.47");
            DbSchemaUpgrades.upgradeSchemaTo_2_0_47(moneyView,conn,dbVersion);
        }
        if(dbVersion.getDbBuildNumber() < 48) {
            System.out.println("Running DB Upgrade from:" + dbVersion.getDbVersion() + " to: 2.0.48");
            DbSchemaUpgrades.upgradeSchemaTo_2_0_48(moneyView,conn,dbVersion);
        }
        if(dbVersion.getDbBuildNumber() < 50) {
            System.out.println("Running DB Upgrade from:" + dbVersion.getDbVersion() + " to: 2.0.50");
            DbSchemaUpgrades.upgradeSchemaTo_2_0_50(moneyView,conn,dbVersion);
        }  
        if(dbVersion.getDbBuildNumber() < 51) {
            System.out.println("Running DB Upgrade from:" + dbVersion.getDbVersion() + " to: 2.0.51");
            DbSchemaUpgrades.upgradeSchemaTo_2_0_51(moneyView,conn,dbVersion);
        }  
        if(dbVersion.getDbBuildNumber() < 53) {
            System.out.println("Running DB Upgrade from:" + dbVersion.getDbVersion() + " to: 2.0.53");
            DbSchemaUpgrades.upgradeSchemaTo_2_0_53(moneyView,conn,dbVersion);
        }  
        if(dbVersion.getDbBuildNumber() < 56) {
            System.out.println("Running DB Upgrade from:" + dbVersion.getDbVersion() + " to: 2.0.56");
            DbSchemaUpgrades.upgradeSchemaTo_2_0_56(moneyView,conn,dbVersion);
        }  
        if (dbVersion.getDbBuildNumber() < 67) {
        System.out.println("Running DB Upgrade from:" + dbVersion.getDbVersion() + " to: 2.0.67");
        DbSchemaUpgrades.upgradeSchemaTo_2_0_67(moneyView, conn, dbVersion);
        }
      }
  }
}
