/*
 * Manages an embedded Derby database through static helpers that each take an open JDBC
 * Connection: built-in authentication, the connection URL, id sequences, shutdown and schema
 * upgrades. turnOnAuthRestrictions and turnOffAuthRestrictions write database properties with
 * SYSCS_UTIL procedures and then commit. turnOnAuthRestrictions first reads the current state
 * through isAuthenticationOn and getFullAccessUsers, then rewrites the full-access list.
 * removeAllUsers reuses getFullAccessUsers to drop stored credentials. prepareConnectionString
 * lowercases user names the same way the property writers do, so the URL credentials match the
 * stored derby.user keys. SQL failures are wrapped or rethrown through SQLUtil, and statements are
 * closed in finally blocks that ignore close errors.
 */
package com.talvefen.mymoney.db.derby;

import com.talvefen.mymoney.core.AdminUser;
import com.talvefen.mymoney.shared.datatypes.User;
import com.talvefen.mymoney.shared.datatypes.dao.DBVersionDAO;
import com.talvefen.mymoney.shared.datatypes.domain.DBVersionDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.util.VectorUtils;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds only static helpers plus the instance method ping; the single static logger is shared by
 * all callers.
 */
public class DerbyUtil {
    
    /**
     * Creating an instance resets the shared logger level, the same as the static auth methods do
     * on entry.
     */
    public DerbyUtil() {
        logSetup();
    }
    
    private static final Logger log = Logger.getLogger(DerbyUtil.class.getName());
    
    /**
     * Set Log level for this class.
     */
    private static void logSetup() {
        // The level is a property of the shared static logger, so any call here affects every use
        // of this class's logger.
        log.setLevel(Level.SEVERE);
    }  
        
    /**
     * Restores open access: authentication is no longer required, the provider and both user lists
     * are cleared, the default mode becomes fullAccess and propertiesOnly is turned off. All six
     * properties are set on one statement and committed together; the conn must not be null.
     */
    public static void turnOffAuthRestrictions(Connection conn) throws SQLException {
        logSetup();

        String sql;
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            
            // DISABLE DB SECURITY
            sql = "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.connection.requireAuthentication', 'false')";
            stmt.executeUpdate(sql);
            sql = "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.authentication.provider', null)";
            stmt.executeUpdate(sql);
            sql = "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.database.defaultConnectionMode', 'fullAccess')";
            stmt.executeUpdate(sql);
            sql = "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.database.fullAccessUsers', null)";
            stmt.executeUpdate(sql);
            sql = "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.database.readOnlyAccessUsers', null)";
            stmt.executeUpdate(sql);
            sql = "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.database.propertiesOnly', 'false')";
            stmt.executeUpdate(sql);
            
            // COMMIT RESULTS
            conn.commit();
            
        } catch (SQLException sqle) {
            // Any failure in the six calls is rethrown with a localized message, so the caller
            // cannot tell which property failed; nothing is committed on that path.
            SQLUtil.rethrowException(I18n.getString("error.autherror", // here: changing authentication-settings error
            "Unable to change database access permissions"), sqle);
            
        } finally {
            if ( stmt != null ) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                    // ignore this close error
                }
            }
        }
        return;
    }
    
    /**
     * Locks the database to named users. Authentication is switched on only if it is off,
     * credentials are stored for dbUser and the admin, the default mode becomes noAccess, and both
     * are added to the full-access list. dbUser must not be null, because its name is appended to
     * the list even when the user is not valid.
     */
    public static void turnOnAuthRestrictions(Connection conn, User dbUser) throws SQLException {
        logSetup();
        String sql;
        String fullAccessUsers;
        Statement statement = null;
        ResultSet resultSet = null;
        // Supplies the admin name and password used both for its credentials and for its entry in
        // the full-access list.
        AdminUser admin = new AdminUser();
        try {
            
            statement = conn.createStatement();
            
            // ENABLE DB PROPERTIES ONLY
            if ( !isAuthenticationOn(conn) ) { 
                sql = "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.connection.requireAuthentication', 'true')";
                statement.executeUpdate(sql);
                // Reads the setting back after writing it; the value is fetched but not checked.
                sql = "VALUES SYSCS_UTIL.SYSCS_GET_DATABASE_PROPERTY('derby.connection.requireAuthentication')"; // test setting
                resultSet = statement.executeQuery(sql);
                resultSet.next();
                
                // BUILTIN makes Derby check logins against the derby.user.<name> properties
                // written below.
                sql = "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.authentication.provider', 'BUILTIN')";
                statement.executeUpdate(sql);
            }
            
            // ADD MAIN USER IF VALID
            if ( dbUser != null && dbUser.isValid() ) {
                // single quotes are doubled to keep them inside the SQL string literals
                sql = "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.user." + dbUser.getName().toLowerCase().replace("'", "''")
                + "', '" + new String(dbUser.getPassword()).replace("'", "''") + "')";
                // The key is built from the lowercased name, matching the lowercased user name
                // that prepareConnectionString puts in the URL.
                statement.executeUpdate(sql);
            }
            
            // ADD ADMIN
            sql = "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.user." + admin.getName()
            + "','"+ (new String(admin.getPassword())) + "')";
            statement.executeUpdate(sql);
            
            // DISABLE DB - NO ACCESS
            sql = "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.database.defaultConnectionMode', 'noAccess')";
            // After this, any user not in fullAccessUsers or readOnlyAccessUsers is refused a
            // connection, so the list written next must hold the current user and the admin.
            statement.executeUpdate(sql);
            sql = "VALUES SYSCS_UTIL.SYSCS_GET_DATABASE_PROPERTY('derby.database.defaultConnectionMode')"; // test setting
            resultSet = statement.executeQuery(sql);
            resultSet.next();
            
            // ADD FULL ACCESS FOR CURRENT USER
            fullAccessUsers = VectorUtils.vectorToString(getFullAccessUsers(conn, dbUser));
            if ( StringUtils.isValid(fullAccessUsers) ) {
                // The comma is only added when earlier entries exist, so the list never starts
                // with a separator.
                fullAccessUsers += ",";
            }
            // Example: with no earlier entries and a user named Ann, the list becomes "ann,"
            // followed by the admin name.
            fullAccessUsers += (
                    dbUser.getName().toLowerCase() + "," + admin.getName());
            sql = "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.database.fullAccessUsers','"
                + fullAccessUsers.replace("'", "''") + "')";
            statement.executeUpdate(sql);
            sql = "VALUES SYSCS_UTIL.SYSCS_GET_DATABASE_PROPERTY('derby.database.fullAccessUsers')"; // test setting
            resultSet = statement.executeQuery(sql);
            resultSet.next();
            
            // RESTRICT DB TO PROPERTIES ONLY
            sql = "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.database.propertiesOnly', 'true')";
            // Once propertiesOnly is true, Derby uses the database-level values just written even
            // if system-wide properties say otherwise.
            statement.executeUpdate(sql);
            
            // COMMIT RESULTS
            conn.commit();
            
        } catch (SQLException sqle) {
            // Every step above runs on the same connection before the single commit, so an error
            // here leaves the changes uncommitted.
            SQLUtil.rethrowException(I18n.getString("error.autherror", // here: changing authentication-settings error
            "Unable to change database access permissions"), sqle);
            
        } finally {
            if ( resultSet != null ) {
                try {
                    resultSet.close();
                } catch (SQLException e) {
                    // ignore this close error
                }
            }
            if ( statement != null ) {
                try {
                    statement.close();
                } catch (SQLException e) {
                    // ignore this close error
                }
            }
        }
        return;
    }
    
    /**
     * Returns the derby.connection.requireAuthentication property parsed by
     * StringUtils.parseBoolean; a null result set yields false.
     */
    public static boolean isAuthenticationOn(Connection conn) throws SQLException {
        String sql = "VALUES SYSCS_UTIL.SYSCS_GET_DATABASE_PROPERTY('derby.connection.requireAuthentication')";
        Statement statement = null;
        ResultSet resultSet = null;
        try {
            statement = conn.createStatement();
            resultSet = statement.executeQuery(sql);
            if ( resultSet == null ) return false;
            resultSet.next();
            // The property is read as text; any value that StringUtils.parseBoolean does not treat
            // as true counts as off.
            boolean authOn = StringUtils.parseBoolean(resultSet.getString(1));
            return authOn;
            
        } catch (SQLException sqle) {
            SQLUtil.rethrowException(sqle);
            
        } finally {
            if ( resultSet != null ) {
                try {
                    resultSet.close();
                } catch (SQLException e) {
                    // ignore this close error
                }
            }
            if ( statement != null ) {
                try {
                    statement.close();
                } catch (SQLException e) {
                    // ignore this close error
                }
            }
        }
        
        // Reached only when the try block does not return, that is after the catch has handed the
        // error to SQLUtil.
        return false;
    }
    
    
    /**
     * Splits derby.database.fullAccessUsers on commas and returns every entry except the admin and
     * excludedUser. Both comparisons ignore case, so "ANN" is dropped when the excluded user is
     * named "ann".
     */
    public static Vector<String> getFullAccessUsers(Connection conn, User excludedUser) throws SQLException {
        Statement statement = null;
        ResultSet resultSet = null;
        Vector<String> result = new Vector<String>();
        // Stays empty when excludedUser is null or has no valid name, so only the admin is
        // filtered out in that case.
        String excludedUserName = "";
        AdminUser admin = new AdminUser();
        
        if (excludedUser != null && StringUtils.isValid(excludedUser.getName())) {
            excludedUserName = excludedUser.getName();
        }
        
        try {
            statement = conn.createStatement();
            
            String query = " VALUES SYSCS_UTIL.SYSCS_GET_DATABASE_PROPERTY('derby.database.fullAccessUsers')";
            resultSet = statement.executeQuery(query);
            
            if (resultSet != null) {
                resultSet.next();

                String allFullAccessUsers = resultSet.getString(1);
                // The raw property text is passed to StringUtils.splitStr as it is, so how a
                // missing property or stray spaces are handled depends on that helper.
                for ( String user : StringUtils.splitStr(allFullAccessUsers, ',')) {
                    if (!user.equalsIgnoreCase(admin.getName()) && !user.equalsIgnoreCase(excludedUserName)) {
                        result.add(user);
                    }
                }
            }
            
        } catch (SQLException sqle) {
            SQLUtil.rethrowException(I18n.getString("error.autherror", // here: changing authentication-settings error
            "Unable to change database access permissions"), sqle);
            
        } finally {
            if ( resultSet != null ) {
                try {
                    resultSet.close();
                } catch (SQLException e) {
                    // ignore this close error
                }
            }
            if ( statement != null ) {
                try {
                    statement.close();
                } catch (SQLException e) {
                    // ignore this close error
                }
            }
        }
        
        return result;
    }
    
    
    /**
     * Deletes the stored password of each full-access user other than the admin by setting its
     * derby.user.<name> property to null. The admin's credentials stay, so the admin can still log
     * in afterwards.
     */
    public static void removeAllUsers(Connection conn) throws SQLException {
        String sql;
        Statement stmt = null;
        ResultSet rs = null;
        Vector<String> allSystemUsers;
        try{

            allSystemUsers = getFullAccessUsers(conn, null);
            // When no other users exist, no statement is created and nothing is committed.
            if ( allSystemUsers.size() > 0 ) {

                stmt = conn.createStatement();
                for (String userName : allSystemUsers) {
                    // Names are used exactly as they appear in the full-access list, which
                    // turnOnAuthRestrictions writes in lowercase to match the stored keys.
                    sql = "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.user." + userName + "', null)";
                    stmt.executeUpdate(sql);
                }

                // COMMIT RESULTS
                conn.commit();
            }

        }catch (SQLException sqle) {
            SQLUtil.rethrowException(I18n.getString("error.autherror", // here: changing authentication-settings error
            "Unable to change database access permissions"), sqle);

        }finally {
            if ( rs != null ) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    // ignore this close error
                }
            }
            if ( stmt != null ) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                    // ignore this close error
                }
            }
        }

        return;
    }
    
    /**
     * Check connection and Database.
     * 
     * @param conn
     * @return true if the system tables can be queried
     */
    public boolean ping(Connection conn) {
        // Any SQLException, including one from a closed connection, is reported as false rather
        // than thrown.
        Statement stmt = null;
        ResultSet rs = null;
        try{
            stmt = conn.createStatement();
            String query = "select count(*) from sys.systables";
            rs = stmt.executeQuery(query);
            // A count query always returns one row, so true here means the system catalog could be
            // read.
            if ( rs.next() ) {
                return true;
            }
        } catch (SQLException sqle) {
            return false;
            
        } finally {
            if ( rs != null ) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    // ignore this close error
                }
            }
            if ( stmt != null ) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                    // ignore this close error
                }
            }
        }
        return false;
    }

    /**
     * Switch the connection to the MTHADMIN schema.
     * 
     * @param conn
     * @return true if the schema was set
     * @throws SQLException
     */
    public static boolean switchToDefaultSchema(Connection conn) throws SQLException {
        Statement stmt = null;
        ResultSet rs = null;
        try{
            // Unqualified table names on this connection resolve in MTHADMIN from now on; the
            // setting lasts only for this connection.
            stmt = conn.createStatement();
            String query = "SET SCHEMA MTHADMIN";
            stmt.executeUpdate(query);
            
        } catch (SQLException sqle) {
            SQLUtil.rethrowException(I18n.getString("error.autherror", // here: changing authentication-settings error
            "Unable to change database access permissions"), sqle);
            return false;
            
        } finally {
            if ( rs != null ) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    // ignore this close error
                }
            }
            if ( stmt != null ) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                    // ignore this close error
                }
            }
        }
        return true;
    }


    /**
     * Runs resetTableIdSequence on each MMY_ table in the order listed; an exception on one table
     * stops the rest.
     */
    public static void resetAllTableIdSequences(Connection conn) throws SQLException {
        resetTableIdSequence(conn, "MMY_DBVERSION");        
        resetTableIdSequence(conn, "MMY_MEMORIZEDTRANSACTION");
        resetTableIdSequence(conn, "MMY_FI");
        resetTableIdSequence(conn, "MMY_ADDRESS");
        resetTableIdSequence(conn, "MMY_PAYEE");
        resetTableIdSequence(conn, "MMY_CATEGORY");
        resetTableIdSequence(conn, "MMY_ACCOUNT");
        resetTableIdSequence(conn, "MMY_TRANSACTION");
        resetTableIdSequence(conn, "MMY_SPLIT");
        resetTableIdSequence(conn, "MMY_DOUBLEENTRY");
    }
    
    
    /**
     * Restart the table's id column with the next value after the highest id in its rows.
     * 
     * @param conn
     * @param tableName
     * @throws SQLException
     */
    public static void resetTableIdSequence(Connection conn, String tableName) throws SQLException {
        Statement stmt = null;
        ResultSet rs = null;
        String query;
        String nextId;
        // A blank table name is ignored rather than producing broken SQL.
        if ( !StringUtils.isValid(tableName)) {
            return;
        }
        try{
            
            stmt = conn.createStatement();
            // The table name is concatenated into the SQL text, so it must be a real table name
            // supplied by code.
            query = " select max(id) + 1 from " + tableName;
            rs = stmt.executeQuery(query);
            if ( rs != null ) {
                rs.next();
                nextId = rs.getString(1);
                // Example: with a highest id of 41 the query returns "42" and the column restarts
                // at 42.
                if ( StringUtils.isValid(nextId)) { // an empty table yields null
                    query = "ALTER TABLE " + tableName + " ALTER COLUMN id RESTART WITH "
                        + (nextId.equalsIgnoreCase("null") ? "1" : nextId);
                            stmt.executeUpdate(query);
                }
            }

        }catch (SQLException sqle) {
            SQLUtil.rethrowException(sqle);

        }finally {
            if ( rs != null ) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    // ignore this close error
                }
            }
            if ( stmt != null ) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                    // ignore this close error
                }
            }
        }

    }
    
    
    /**
     * Determine if, and how to create the connection string
     * based on the user and DB context
     * 
     * @param createNewDB
     * @param dbUser
     * @param bulkTestMode
     * @param fileName
     * @return the JDBC connection URL
     */
    public static String prepareConnectionString(
            boolean createNewDB,
            User dbUser,
            boolean bulkTestMode,
            String fileName)
    {
        
        // prepare the connection string...
        String protocol = "jdbc:derby:";
        // File.separator makes the path platform-specific; for example, fileName "/data" on Unix
        // gives "jdbc:derby:/data/moneyDB".
        String connectionUrl = protocol + fileName + File.separator + "moneyDB";
        AdminUser admin = new AdminUser();
        
        // A new database is always opened as the admin, regardless of dbUser.
        if ( createNewDB ) {
            // new DB: connect as ADMIN
            connectionUrl = connectionUrl
            + ";dataEncryption=false"
            + ";user=" + admin.getName()
            + ";password=" + (new String(admin.getPassword()));
        } else {
            // all others: pass the user and password.
            if (dbUser != null && dbUser.isValid()) {
                // USER IS PROVIDED
                connectionUrl += ";user=" + dbUser.getName().toLowerCase();
                // Example: user "Ann" with password "pw", not creating, gives
                // "jdbc:derby:/data/moneyDB;user=ann;password=pw;create=false". An invalid or null
                // user adds no credentials.
                connectionUrl += ";password=" + new String(dbUser.getPassword());
            }
        }
        
        // NOW: add connection string purposes 
        if ( createNewDB) {
            // create=true makes Derby build the database if the directory does not exist yet.
            connectionUrl += ";create=true";
        } else {
            connectionUrl += ";create=false";
        }

        if ( bulkTestMode ) {
            // Derby's test durability setting skips forced disk syncs, trading crash safety for
            // speed in bulk runs.
            connectionUrl += ";derby.system.durability=test";
        }
        
        return connectionUrl;
    }

    /**
     * Shut down the connection using "safe" practices.
     * - commit the work in the connection.
     * - shut down the Derby engine
     * @param conn
     */
    public static void safeShutdownDerby(Connection conn){

        // Shutting down the whole engine through the URL without a database name makes Derby throw
        // an SQLException even on success, so the catch below is the normal path.
        boolean gotSQLExc = false;
        try{
            if (conn != null) {
                // The commit comes before close so pending work is kept.
                conn.commit();
                conn.close();
            }

            DriverManager.getConnection("jdbc:derby:;shutdown=true");
        } catch (SQLException se) {
            if ( se.getSQLState().equals("XJ015") ) {
                gotSQLExc = true;
            }
        } catch (Exception e) {
        }

        // Clearing the parameter only affects this method's local copy, not the caller's
        // reference.
        conn = null;

        System.gc();

        return;

    }


    /**
     * Applies schema upgrades in ascending build order. The build number is read once from the
     * first DBVersionDAO row, so every step whose threshold is above it runs. Example: a 2.0.45
     * database runs the 47, 48, 50, 51, 53 and 56 steps in that order.
     */
    public static void runDatabaseUpgradeScripts(Connection conn) throws SQLException {
        DBVersionDomainModel dbVersion = (DBVersionDomainModel) new DBVersionDAO().loadAll().get(0);

        // only run the upgrade scripts if the version is at least 2.0
        if ( !( dbVersion.getDbMajorVersion() >= 2 && dbVersion.getDbMinorVersion() >= 0 ) ) { return; }

        // Each check uses the build number loaded above; whether an upgrade updates dbVersion is
        // up to DbSchemaUpgrades, which receives the same object at each step.
        if (dbVersion.getDbBuildNumber() < 28 ) {
            System.out.println("Running DB Upgrade from:" + dbVersion.getDbVersion() + " to: 2.0.28");
            DbSchemaUpgrades.upgradeSchemaTo_2_0_28(conn, dbVersion);
        }

        if (dbVersion.getDbBuildNumber() < 31 ) {
            System.out.println("Running DB Upgrade from:" + dbVersion.getDbVersion() + " to: 2.0.31");
            DbSchemaUpgrades.upgradeSchemaTo_2_0_31(conn, dbVersion);
        }
        if (dbVersion.getDbBuildNumber() < 33 ) {
            System.out.println("Running DB Upgrade from:" + dbVersion.getDbVersion() + " to: 2.0.33");
            DbSchemaUpgrades.upgradeSchemaTo_2_0_33(conn, dbVersion);
        }
        if (dbVersion.getDbBuildNumber() < 35 ) {
            System.out.println("Running DB Upgrade from:" + dbVersion.getDbVersion() + " to: 2.0.35");
            DbSchemaUpgrades.upgradeSchemaTo_2_0_35(conn, dbVersion);
        }
        if (dbVersion.getDbBuildNumber() < 40 ) {
            System.out.println("Running DB Upgrade from:" + dbVersion.getDbVersion() + " to: 2.0.40");
            DbSchemaUpgrades.upgradeSchemaTo_2_0_40(conn, dbVersion);
        }
        if (dbVersion.getDbBuildNumber() < 43 ) {
            System.out.println("Running DB Upgrade from:" + dbVersion.getDbVersion() + " to: 2.0.43");
            DbSchemaUpgrades.upgradeSchemaTo_2_0_43(conn, dbVersion);
        }
        if (dbVersion.getDbBuildNumber() < 47 ) {
            System.out.println("Running DB Upgrade from:" + dbVersion.getDbVersion() + " to: 2.0.47");
            DbSchemaUpgrades.upgradeSchemaTo_2_0_47(conn, dbVersion);
        }
        if (dbVersion.getDbBuildNumber() < 48 ) {
            System.out.println("Running DB Upgrade from:" + dbVersion.getDbVersion() + " to: 2.0.48");
            DbSchemaUpgrades.upgradeSchemaTo_2_0_48(conn, dbVersion);
        }
        if (dbVersion.getDbBuildNumber() < 50 ) {
            System.out.println("Running DB Upgrade from:" + dbVersion.getDbVersion() + " to: 2.0.50");
            DbSchemaUpgrades.upgradeSchemaTo_2_0_50(conn, dbVersion);
        }
        if (dbVersion.getDbBuildNumber() < 51 ) {
            System.out.println("Running DB Upgrade from:" + dbVersion.getDbVersion() + " to: 2.0.51");
            DbSchemaUpgrades.upgradeSchemaTo_2_0_51(conn, dbVersion);
        }
        if (dbVersion.getDbBuildNumber() < 53 ) {
            System.out.println("Running DB Upgrade from:" + dbVersion.getDbVersion() + " to: 2.0.53");
            DbSchemaUpgrades.upgradeSchemaTo_2_0_53(conn, dbVersion);
        }
        if (dbVersion.getDbBuildNumber() < 56 ) {
            System.out.println("Running DB Upgrade from:" + dbVersion.getDbVersion() + " to: 2.0.56");
            // New upgrade steps must be added after this one with a higher threshold, to keep the
            // ascending order.
            DbSchemaUpgrades.upgradeSchemaTo_2_0_56(conn, dbVersion);
        }
    }
    
}
