/*
 * Manages the one embedded Derby connection used by the application: it opens or creates a
 * database file and tracks whether it is open, who the current user is and whether it is password
 * protected. asyncOpenConnection runs openConnection on a SwingWorker thread behind a global wait
 * indicator. It turns each failure, by exception type and SQL state, into an error dialog or a
 * login prompt, and on success done() records the file name and updates the frame title and status
 * bar. openConnection clears all DAO caches and connects with autocommit off. It then builds
 * schema, version row and seed data for a new file, or checks the version, runs upgrade scripts
 * and reloads the DAO caches for an existing one.
 */
package com.talvefen.mymoney.db.derby;

import com.talvefen.invest.shared.datatypes.domain.dao.InvestmentTransactionDAO;
import com.talvefen.invest.shared.datatypes.domain.dao.PortfolioDAO;
import com.talvefen.invest.shared.datatypes.domain.dao.PositionDAO;
import com.talvefen.invest.shared.datatypes.domain.dao.SecurityDAO;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.exception.MoneyRuntimeException;
import com.talvefen.mymoney.shared.Version;
import com.talvefen.mymoney.shared.datatypes.User;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.dao.AddressDAO;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.dao.DBVersionDAO;
import com.talvefen.mymoney.shared.datatypes.dao.DoubleEntryDAO;
import com.talvefen.mymoney.shared.datatypes.dao.MemorizedObjectDAO;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.dao.SplitDAO;
import com.talvefen.mymoney.shared.datatypes.dao.TagDAO;
import com.talvefen.mymoney.shared.datatypes.dao.TransactionDAO;
import com.talvefen.mymoney.shared.datatypes.dao.fiDAO;
import com.talvefen.mymoney.shared.datatypes.domain.DBVersionDomainModel;
import com.talvefen.mymoney.shared.event.DatabaseLoaderEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptions;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.Stopwatch;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.LoginDialog;

import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.derby.tools.ij;
import org.bushe.swing.event.EventBus;
import org.jdesktop.swingworker.SwingWorker;

/**
 * Lazily created singleton; every field below belongs to the one instance handed out by
 * getInstance.
 */
public class DBConnector {
    /**
     * logSetup forces this logger to SEVERE, so the log.info calls in openConnection are filtered
     * out by java.util.logging at that level.
     */
    private static final Logger log = Logger.getLogger(DBConnector.class.getName());
    
    private static DBConnector instance = null;
    /**
     * Class name loaded reflectively in openConnection so the embedded driver is registered before
     * DriverManager is asked for a connection.
     */
    protected String           driver;
    /**
     * Raw flag only; isDBOpened() also requires the connection to be still open.
     */
    protected boolean          isDBOpened;
    protected Connection        connection;
    /**
     * Set only by done() after a successful asynchronous open, not by openConnection itself.
     */
    protected String            openedFileName;
    protected boolean          backupRequired;
    /**
     * Set true when a login or a new database with a user succeeds, and cleared by removeAllUsers.
     */
    private boolean isPasswordProtected;
    private User               currentUser;
    
    /**
     * Private, so the only instance comes from getInstance.
     */
    private DBConnector () {
        logSetup();
        driver = "org.apache.derby.jdbc.EmbeddedDriver";
        isDBOpened = false;
        connection = null;
        backupRequired = false;
        isPasswordProtected = false;
        logSetup();
    }
    private static void logSetup() {
        log.setLevel(Level.SEVERE);
    }
    /**
     * Double-checked creation: the inner null test stops a thread that was waiting on the lock
     * from building a second instance after the first thread has built one.
     */
    public static DBConnector getInstance() {
        if ( instance == null ){
            // The lock is taken on Money.class rather than on this class.
            synchronized ( Money.class ){
                if ( instance == null ){
                    instance = new DBConnector();
                }
            }
        }
        return instance;
    }    
    
    /**
     * Open Db connection in asynchronous way by putting a wait dialog in the background
     */
    public void asyncOpenConnection( final boolean createNewDB, 
                                     final boolean bulkTestMode, final String fileName, final User dbUser, final Locale locale) throws Exception{
        logSetup();
    
        // doInBackground runs off the event dispatch thread; SwingWorker then calls done() on the
        // event dispatch thread, where the success feedback is shown.
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() {
                try{                 
                    // The wait indicator starts before the connection attempt and is stopped both
                    // in the catch block and again in done().
                    UiUtil.startGlobalWaiting(createNewDB, false);                    
                    // Bulk test mode leaves the status bar untouched.
                    if ( !bulkTestMode){
                        MoneyView.getInstance().getStatusBar().setLockedStatus(false);
                        MoneyView.getInstance().getStatusBar().setWritableStatus(false);
                    }
                    // Any exception is handled in the catch below rather than propagated, so
                    // doInBackground always returns null and done() decides success from
                    // isDBOpened().
                    openConnection(createNewDB, dbUser, bulkTestMode, fileName, locale);
                } catch (Exception  e) {                  
                    // Clearing the flag makes done() skip the success branch.
                    UiUtil.stopGlobalWaiting();
                    setDBOpened(false);
                    // I/O failures drop the file from the recent-files list and report the
                    // exception message through EDTrunner.
                    if ( e instanceof IOException){
                        Environment.removeRecentFile(fileName);                       
                        new EDTrunner(){
                            @Override
                            public void edtCode() {
                                MessageBox.showError(I18n.getFormattedString("error.unabletoopendb", 
                                    "Unable to open database:{0}"
                                    +"\nPlease check your access rights and file permissions in this directory"  
                                    +"\nIf you are trying to connect to QIF,OFX or CSV files please use File-Import functionality instead"  
                                    +"\nMessage:{1}",
                                    fileName,  e.getMessage() ));
                                MoneyView.getInstance().getStatusBar().setWritableStatus(false);
                            }                            
                        }.run(); 
                    }else if ( e instanceof SQLException 
                                    && ((SQLException)e).getSQLState()!=null
                                    && ((SQLException)e).getSQLState().equalsIgnoreCase("XJ041")){
                        new EDTrunner(){
                            @Override
                            public void edtCode() {
                                MessageBox.showError(I18n.getFormattedString("error.unabletoopendb", 
                                    "Unable to open database:{0}"
                                    +"\nPlease check your access rights and file permissions in this directory"
                                    +"\nIf you are trying to connect to QIF,OFX or CSV files please use File-Import functionality instead"
                                    +"\nMessage:{1}",
                                    fileName, ( (SQLException)e).getSQLState() ));
                                MoneyView.getInstance().getStatusBar().setWritableStatus(false);
                            }                            
                        }.run();                         
                    }else if ( e instanceof SQLException 
                            && ((SQLException)e).getSQLState()!=null
                                    && ((SQLException)e).getSQLState().equals("08004")){     
                        // SQL state 08004 leads to a login prompt; the one-element array lets the
                        // anonymous Runnable hand the dialog result back, because captured locals
                        // must be final.
                        final User[] login = new User[1];
                        try{
                            // invokeAndWait blocks this background thread until the login dialog
                            // is closed on the event dispatch thread.
                            SwingUtilities.invokeAndWait(new Runnable() {
                                public void run() {
                                    login[0] = LoginDialog.showDialog(MoneyView.getAppFrame(), fileName, 0, false).getResult();
                                }
                            });
                        }catch(Exception e2){
                            throw new RuntimeException(e2);
                        }
                        // This local shadows the dbUser parameter; it is null when the dialog
                        // returns no user.
                        User dbUser = login[0] ;
                        if ( dbUser !=null){
                            // Retries the open with the entered credentials; on success the user
                            // is marked authenticated and current, and the status bar shows
                            // writable and locked.
                            try{
                                openConnection(createNewDB, dbUser, bulkTestMode, fileName, locale);
                                dbUser.setAuthenticated(true);
                                setPasswordProtected(true);
                                setCurrentUser(dbUser);
                                MoneyView.getInstance().getStatusBar().setWritableStatus(true);
                                MoneyView.getInstance().getStatusBar().setLockedStatus(true);
                            }catch(Exception e0){
                                Money.getInstance().updateFrameTitle(null);                            
                                if (  e0 instanceof SQLException 
                                        && ((SQLException)e0).getSQLState()!=null 
                                        && ((SQLException)e0).getSQLState().equals("08004")  ){     
                                    new EDTrunner(){
                                        @Override
                                        public void edtCode() {
                                            MessageBox.showError(I18n.getString("error.badpassword", "Invalid User Name or Password"));
                                        }
                                    }.run();
                                }else{
                                    Environment.removeRecentFile(fileName);                                 
                                    ExceptionDialog.showException(e0.getMessage(), e0, false, false);
                                }
                            }
                        }else{
                            //  Reset the buttons when user hits cancel
                            MoneyView.getInstance().getStatusBar().setLockedStatus(false);
                        }
                    }else if ( e instanceof SQLException 
                            && ((SQLException)e).getSQLState()!=null                                     
                            && ((SQLException)e).getSQLState().equals("XJ040")){              
                        Money.getInstance().updateFrameTitle(null);
                        MessageBox.showError(I18n.getString("error.lockeddb", "Database has been locked up by another program"));
                        MoneyView.getInstance().getStatusBar().setWritableStatus(false);
                    }else if ( e instanceof SQLException){                      
                        Money.getInstance().updateFrameTitle(null);
                        Environment.removeRecentFile(fileName);                        
                        MessageBox.showError(I18n.getFormattedString("error.unabletoopendb", 
                                  "Unable to open database:{0}"
                                 +"\nPlease check your access rights and file permissions in this directory"
                                 +"\nIf you are trying to connect to QIF,OFX or CSV files please use File-Import functionality instead"
                                 +"\nMessage:{1}",
                                   fileName, e.getMessage()) );       
                        MoneyView.getInstance().getStatusBar().setWritableStatus(false);    
                    }else{
                        Money.getInstance().updateFrameTitle(null);                        
                        Environment.removeRecentFile(fileName);                          
                        ExceptionDialog.showException(e.getMessage(), e);   
                        MoneyView.getInstance().getStatusBar().setWritableStatus(false);    
                    }
                }
                return null;
            }
            @Override
            protected void done() {          
                UiUtil.stopGlobalWaiting();                
                if ( DBConnector.this.isDBOpened() ){
                    //   Remember the opened file name
                    DBConnector.this.setOpenedFileName(fileName);   
                    
                    // For a newly created database, outside bulk mode, the user is offered a first
                    // account; YES routes command 6 asynchronously, and a CRITICAL-type alert
                    // announces the creation.
                    if ( ( createNewDB) && !bulkTestMode ){                       
                        int result = MessageBox.showConfirmDialog(I18n.getString("dialog.account.addnew", "Would you like to add a new Account to the file so you can start tracking transactions ?"));
                        if ( result == JOptionPane.YES_OPTION ){
                            SystemActionHub.asyncRouteCommand(6, new ActionEvent(this, 6, null));
                        } 
                        new SimpleAlert().show(MIconsFactory.getImageIcon("resources/icons/appicons/32x32/database.png"), 
                               I18n.getFormattedString("info.dbcreated", "Database {0} has been created ..", FileUtil.terminatePath(fileName)+"moneyDB"),
                               AlertTypeOptions.CRITICAL);
                    }else if ( !createNewDB && !bulkTestMode){                    
                        new SimpleAlert().show(MIconsFactory.getImageIcon("resources/icons/appicons/32x32/database.png"), 
                               I18n.getFormattedString("info.dbopened", "Database {0} open for editing ..", FileUtil.terminatePath(fileName)+"moneyDB"),
                               AlertTypeOptions.INFORMATIONAL);                     
                    } 
                    // The title is updated for created and opened files alike, in bulk mode too.
                    Money.getInstance().updateFrameTitle(fileName); 
                    
                    MoneyView.getInstance().getStatusBar().setWritableStatus(true);    
                }
            }
            
        };
        worker.execute();  
    }
    
    /**
     * Synchronous open that asyncOpenConnection wraps; the steps run in order: reset state,
     * connect, create schema if new, then version, seed or load work, marking the database open
     * along the way.
     */
    public void openConnection( boolean createNewDB,  User dbUser, boolean bulkTestMode,
                                    String fileName, Locale locale) 
                                      throws InstantiationException, IllegalAccessException, 
                                             ClassNotFoundException, SQLException, IOException {
        logSetup();
        
       // Collects ij script output when not in bulk mode; bulk mode sends it to System.out.
       ByteArrayOutputStream out = new ByteArrayOutputStream();       
       Stopwatch stopwatch = new Stopwatch();
       
        // The flag is cleared and the DAO caches emptied first, so a failed open leaves no data
        // from a previously opened file.
        setDBOpened(false);        
        invalidateSystemCachedData();  
        Class.forName(driver).newInstance();
        
        // DerbyUtil builds the URL from the create flag, the user and the mode.
        String connectionUrl = DerbyUtil.prepareConnectionString(createNewDB, dbUser, bulkTestMode, fileName);       
        try{
            connection = DriverManager.getConnection(connectionUrl);
        }catch(NullPointerException e){         
            System.setProperty("derby.system.home", "");                 
            throw new IOException("*** Unable to connect to "+ fileName);
        }
        // derby.system.home is set to the file name only after the connection succeeds.
        System.setProperty("derby.system.home", fileName); 
        log.info("Derby>> Connected to:  "+connectionUrl);        
        
        // With autocommit off, changes need an explicit commit, such as the one after the schema
        // script.
        connection.setAutoCommit(false);
        
        //  For a new DB, create the schema and set up the user
        if ( createNewDB ){
            stopwatch.start();
            // The script is loaded by getScriptFile relative to this class's package and timed
            // with the stopwatch.
            ij.runScript(connection, DBConnector.getScriptFile("scripts/create_database.sql"), "UTF-8", bulkTestMode?System.out:out, "UTF-8");
            stopwatch.stop();
            connection.commit();           
            
            // When a user is given, authentication is switched on after the schema commit; without
            // one the current user is cleared.
            if ( dbUser!=null ){
                DerbyUtil.turnOnAuthRestrictions(getConnection(), dbUser);
                dbUser.setAuthenticated(true);
                setPasswordProtected(true);
                setCurrentUser(dbUser);
            }else{
                setCurrentUser(null);
            }
            log.info("Derby>> Created new database in "+stopwatch);
        }
        // Marked open before the schema switch and the DAO work below.
        setDBOpened(true);
        
        try{      
            DerbyUtil.switchToDefaultSchema(connection);
            //  Create DB version for new database
            if ( createNewDB ){     
                // Stores the running application's major, minor and build numbers as the version
                // row, then loads locale-based seed data.
                new DBVersionDAO(new DBVersionDomainModel(Version.getMajorVersionNumber(), 
                                                          Version.getMinorVersionNumber(), 
                                                          Version.getBuildNumber())).persist();
                SeedDataLoader.loadSeedData(locale);
                if ( !bulkTestMode ) EventBus.publish(new DatabaseLoaderEvent(this, fileName, 0));
            }else{
                // Existing files must pass the version check; failure drops the file from the
                // recent list and throws MoneyRuntimeException, which is not a SQLException, so
                // the catch below does not take it.
                if ( !DBVersionDAO.validateDBVersion()){
                    Environment.removeRecentFile(fileName);                     
                    throw new MoneyRuntimeException(I18n.getFormattedString("error.dbversionerror", 
                            "Incompatible version of the database: {0}\n\nPlease consider upgrading the application", FileUtil.terminatePath(fileName)+"moneyDB"));                 
                }       
                // Upgrade scripts run before loadAll, so the caches are filled from the upgraded
                // schema.
                DerbyUtil.runDatabaseUpgradeScripts(connection);
                loadAll(bulkTestMode);  
                if ( !bulkTestMode ) EventBus.publish(new DatabaseLoaderEvent(this, fileName, 0));
            }            
        }catch(SQLException e){
            setDBOpened(false);    
            Environment.removeRecentFile(fileName);                   
            SQLUtil.rethrowException(I18n.getString("error.corruptdb", "Database has not been opened properly or it is possibly corrupted"),  e);              
            EventBus.publish(new DatabaseLoaderEvent(this, fileName, 2));
        }   
        setDBOpened(true);
    }  
    
    /**
     * A folder is valid only when its moneyDB subfolder exists and contains service.properties; a
     * folder with moneyDB but no service.properties returns false.
     */
    public static boolean isValidDBFolder(String filePath){        
        String dataDir = FileUtil.terminatePath(filePath)+"moneyDB";        
        if ( !FileUtil.exists(dataDir)){
            return false;
        }
        dataDir = FileUtil.terminatePath(dataDir) + "service.properties" ;     
        if ( FileUtil.exists(dataDir)){
            return true;
        }
        return false;
    }
    public void shutdownDatabase(){
        DerbyUtil.safeShutdownDerby(getConnection());
    }
    /**
     * A relative name resolves against this class's package; Class.getResourceAsStream returns
     * null when no such resource exists.
     */
    public static  InputStream getScriptFile( String name ){
        return DBConnector.class.getResourceAsStream(name);
    }
    /**
     * True only when the flag is set and the connection is not closed; && short-circuits, so a
     * null connection is not touched while the flag is false, and a SQLException from isClosed
     * counts as closed.
     */
    public boolean isDBOpened() {
        try {
            return isDBOpened && !connection.isClosed();
        } catch (SQLException e) {
            return false;
        } 
    }
    public void setDBOpened(boolean isDBOpened){
        this.isDBOpened= isDBOpened;
    }    
    public Connection getConnection(){
        return connection;
    }
    public void setConnection( Connection connection){
        this.connection = connection;       
    }
   
    /**
     * Non-bulk load, so investment data loads only if the license enables it.
     */
    public void loadAll() throws SQLException{
        loadAll( false );
    }
    /**
     * Builds fifteen DAOs just to call clearCachedData on each; openConnection calls this before
     * connecting, and loadAll calls it before reloading.
     */
    public void invalidateSystemCachedData() throws SQLException{     
        CategoryDAO catDao = new CategoryDAO();
        PayeeDAO pDao = new PayeeDAO();
        fiDAO fiDao = new fiDAO();           
        AccountDAO aDao = new AccountDAO();
        AddressDAO addressDAO = new AddressDAO();
        TransactionDAO transactionDAO =new TransactionDAO();
        SplitDAO splitDAO =new SplitDAO();
        DoubleEntryDAO doubleEntryDAO = new DoubleEntryDAO();      
        DBVersionDAO dbVersionDAO = new DBVersionDAO();
        MemorizedObjectDAO memorizedDAO = new MemorizedObjectDAO();
        TagDAO tagDAO = new TagDAO();
        SecurityDAO securityDAO = new SecurityDAO();
        PortfolioDAO portfolioDAO = new PortfolioDAO();
        PositionDAO positionDAO = new PositionDAO();
        InvestmentTransactionDAO investmentTransactionDAO = new InvestmentTransactionDAO();
        
        //   Invalidate Cached Data in DAO
        catDao.clearCachedData();
        pDao.clearCachedData();
        fiDao.clearCachedData();                         
        aDao.clearCachedData();
        addressDAO.clearCachedData();        
        transactionDAO.clearCachedData(); 
        splitDAO.clearCachedData();
        doubleEntryDAO.clearCachedData();         
        dbVersionDAO.clearCachedData();
        memorizedDAO.clearCachedData();
        tagDAO.clearCachedData();
        securityDAO.clearCachedData();
        portfolioDAO.clearCachedData();
        positionDAO.clearCachedData();
        investmentTransactionDAO.clearCachedData();
    }
    /**
     * Clears every cache, then loads categories, payees, fi, tags and accounts, followed by
     * memorized objects; transaction, split, address, double-entry and position caches are cleared
     * but not reloaded here.
     */
    public void loadAll( boolean bulkTestMode ) throws SQLException{
        
        CategoryDAO catDao = new CategoryDAO();
        PayeeDAO pDao = new PayeeDAO();
        fiDAO fiDao = new fiDAO();           
        AccountDAO aDao = new AccountDAO();
        MemorizedObjectDAO memorizedDAO = new MemorizedObjectDAO();
        TagDAO tagDAO = new TagDAO();
        SecurityDAO securityDAO = new SecurityDAO();
        PortfolioDAO portfolioDAO = new PortfolioDAO();
        InvestmentTransactionDAO investmentTransactionDAO = new InvestmentTransactionDAO();     
        
        invalidateSystemCachedData();        
        
        //   Load all
        catDao.loadAll();
        pDao.loadAll();
        fiDao.loadAll();
        tagDAO.loadAll();        
        aDao.loadAll();     
        
        // Transfer subcategories are rebuilt after accounts are loaded, as the order of these
        // calls requires.
        catDao.rebuildTransferSubCategories();  
        memorizedDAO.loadAll();
        // Investment data loads in bulk test mode or when the license enables investments;
        // securities, portfolios and investment transactions load before portfolios are
        // recalculated and positions rebuilt.
        if ( bulkTestMode || Money.getInstance().getLicenseContent().isInvestmentsEnabled()){
            securityDAO.loadAll();       
            portfolioDAO.loadAll();  
            investmentTransactionDAO.loadAll();
            portfolioDAO.recalculateAllPortfolios();
            portfolioDAO.rebuildPositionsIfNeeded();
        } 
    }
    /**
     * A null user is ignored; otherwise authentication is switched on for the user, who becomes
     * current.
     */
    public void addDbUser(User user) throws SQLException{        
        if ( user!=null){
            DerbyUtil.turnOnAuthRestrictions(getConnection(), user);   
            setCurrentUser(user);
        }            
    }
    /**
     * Acts only when both users exist, the names match ignoring case and the password check fails;
     * a renamed user changes nothing here.
     */
    public void modifyDbUser(User oldUser, User user) throws SQLException{       
        if ( (user!=null && oldUser!=null) && user.getName().equalsIgnoreCase(oldUser.getName()) 
                //  Check if the password has changed
                && !User.checkPassword(user.getPassword(), oldUser.getPassword())){   
            DerbyUtil.turnOnAuthRestrictions(getConnection(), user);             
            setCurrentUser(user);
        }  
    }
    /**
     * Authentication is switched off before the users are removed, then the password-protected
     * flag and the current user are cleared.
     */
    public void removeAllUsers() throws SQLException{
        DerbyUtil.turnOffAuthRestrictions(getConnection()); 
        DerbyUtil.removeAllUsers(getConnection());      
        setPasswordProtected(false);
        setCurrentUser(null);        
    }
    public String getOpenedFileName() {
        return openedFileName;
    }
    public void setOpenedFileName(String openedFileName) {
        this.openedFileName = openedFileName;
    }

    public boolean isPasswordProtected() {
        return isPasswordProtected;
    }
    public void setPasswordProtected(boolean isPasswordProtected) {
        this.isPasswordProtected = isPasswordProtected;
    }
    public User getCurrentUser() {
        return currentUser;
    }
    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }
    public boolean isBackupRequired() {
        return backupRequired;
    }
    public void setBackupRequired(boolean backupRequired) {
        this.backupRequired = backupRequired;
    }
}
