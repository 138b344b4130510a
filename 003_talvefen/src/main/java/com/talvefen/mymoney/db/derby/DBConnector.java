package com.talvefen.mymoney.db.derby;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.db.cache.CachedFI;
import com.talvefen.mymoney.db.cache.CachedPayees;
import com.talvefen.mymoney.exception.MoneyRuntimeException;
import com.talvefen.mymoney.menu.actions.FileActions;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.Version;
import com.talvefen.mymoney.shared.datatypes.User;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.dao.AddressDAO;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.dao.DBVersionDAO;
import com.talvefen.mymoney.shared.datatypes.dao.DoubleEntryDAO;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.dao.SplitDAO;
import com.talvefen.mymoney.shared.datatypes.dao.TransactionDAO;
import com.talvefen.mymoney.shared.datatypes.dao.fiDAO;
import com.talvefen.mymoney.shared.datatypes.domain.DBVersionDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.Stopwatch;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.LoginDialog;
import com.talvefen.mymoney.ui.manager.CheckBookManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.derby.tools.ij;
import org.jdesktop.swingworker.SwingWorker;

/**
 * Singleton that manages the connection to the embedded Derby database,
 * including opening/creating the database file and its database users.
 */
public class DBConnector
{
	/**
	 * Class's logger.
	 */
	private static final Logger log = Logger.getLogger(DBConnector.class.getName());
	
	// static instance pointer for the singleton
	private static DBConnector instance;
	
	/**
	 * Derby driver.
	 */
	protected String driver; //embedded driver
	// info about the underlying DB (i.e. whether it's opened or not)
	protected boolean isDBOpened;
	// a pointer to keep reference to the derby DB
	protected Connection connection; //null
	protected String openedFileName;
	private boolean isPasswordProtected;
	private User currentUser;


	/**
	 * Private constructor for the singleton; sets up the embedded driver
	 * and the initial closed state.
	 */
    private DBConnector()
    {
    	logSetup();
		driver = "org.apache.derby.jdbc.EmbeddedDriver";
		isDBOpened = false;
		connection = null;
		isPasswordProtected = false;
		logSetup();
    }
    private static void logSetup()	{	log.setLevel(Level.SEVERE); }

	/**
	 * basic double-check locking singleton method. 
	 * @return static new instance, if instance is null
	 */
	public static DBConnector getInstance()
	{
		// Double-checked lock on Money.class; the field is not volatile.
		if (instance == null)
		{
			synchronized(Money.class)
			{
				if (instance == null)
				{
					instance = new DBConnector();
				}
			}
		}
		return instance;
	}

	/**
	 * Asynchronously connects to the database
	 * @param createNewDB new database is created. seed data will be loaded after the creation of the database
	 * @param bulkInsertMode bulk inserts or upgrades
	 * @param fileName database file name
	 * @param dbUser database user, may be null
	 * @throws Exception if open failed, exception is thrown
	 */
	public void asyncOpenConnection(final boolean createNewDB,
									final boolean bulkInsertMode,
									final String fileName,
									final User dbUser) throws Exception
	{
    	logSetup();
		//creating a swing worker to do this so no-EDT thread
		final SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>()
		{
    		@Override
    		protected Object doInBackground()
    		{
    			try
    			{
    				UiUtil.startGlobalWaiting(createNewDB);
    				
    				openConnection(createNewDB, dbUser, bulkInsertMode, fileName);
    			}
    			catch (final Exception e)
    			{
    				UiUtil.stopGlobalWaiting();
    			
    				setDBOpened(false);
    				
    				// SQL state 08004 means the user could not be authenticated, so the user is
    				// asked for credentials once and the open is retried a single time.
    				if (e instanceof SQLException && ((SQLException) e).getSQLState() != null &&
    					((SQLException) e).getSQLState().equals("08004"))//user authentication failed and database is not open
    				{
        				// The login dialog is shown on the event thread; the worker waits for its answer.
        				final User[] login = new User[1];
        				try
        				{
        					SwingUtilities.invokeAndWait(new Runnable()
        					{
        						public void run()
        						{
        							login[0] = LoginDialog.showDialog(MoneyView.getAppFrame(), fileName, 0, false).getResult();
        						}
        					});
        				}
        				catch (final Exception e2)
        				{
        					throw new RuntimeException(e2);
        				}
        				
        				final User dbUser = login[0];
        				
        				// Cancelling the login dialog ends the attempt and leaves the database
        				// closed.
        				if (dbUser == null) return null;
        				
        				try
        				{
        					openConnection(createNewDB, dbUser, bulkInsertMode, fileName);
        				
        					dbUser.setAuthenticated(true);
        					DBConnector.this.setPasswordProtected(true);
        					DBConnector.this.setCurrentUser(dbUser);
        				}
        				catch (final Exception e1)
        				{
        					Money.getInstance().updateFrameTitle(null);
        					
        					if (e1 instanceof SQLException && ((SQLException) e1).getSQLState() != null &&
        						((SQLException) e1).getSQLState().equals("08004"))
        					{
        	    				ExceptionDialog.showException(I18n.getString("error.badpassword", "Invalid User Name or Password"), e1, false, false);
        					}
        					else
        					{
        						// Any failure other than a bad password drops the file from the
        						// recent list; a bad password keeps it so the user can try again.
        						Environment.removeRecentFile(fileName);
                				
        	    				ExceptionDialog.showException(e1.getMessage(), e1, false, false);
        					}
        				}
    				}
    				else if (e instanceof SQLException && ((SQLException) e).getSQLState() != null && 
    						 ((SQLException) e).getSQLState().equals("XJ040"))
    				{
       					Money.getInstance().updateFrameTitle(null);
        				ExceptionDialog.showException(I18n.getString("error.lockeddb", "Database has been locked up by another program"), 
        											  						   ((SQLException) e).getNextException(), false, false);
    				}
    				else
    				{
    					Money.getInstance().updateFrameTitle(null);
        				Environment.removeRecentFile(fileName);
        				ExceptionDialog.showException(e.getMessage(), e);
    				}
    			}

    			return null;
    		}

    		@Override
    		protected void done()
    		{	
    			// This runs on the EDT after doInBackground, whether the open succeeded or failed;
    			// the waiting state is stopped here in both cases.
    			UiUtil.stopGlobalWaiting();
    			
    				if (DBConnector.this.isDBOpened())
    				{
    					DBConnector.this.setOpenedFileName(fileName);
    					
    					// A new account is offered only for a fresh interactive database, not
    					// during bulk insert or upgrade.
    					if (createNewDB && !bulkInsertMode)
		 				{
		 					// asks the user if he/she would like to
		 					// instantly add a new account
		 					final int result = MessageBox.showConfirmDialog(
		 							I18n.getString("dialog.account.addnew",
		 							"Would you like to add a new Account to the file so you can start tracking transactions ?"));
		 					if (result == JOptionPane.OK_OPTION) {
		 						SystemActionHub.asyncRouteCommand(
		 									Constants.MenuActions.CMD_ACNT_ADD,
		 									new ActionEvent(this, Constants.MenuActions.CMD_ACNT_ADD, null));
		 					}
		 				}
    					Money.getInstance().updateFrameTitle(fileName);
    				}
    		}
		}; // swing worker
		
		// excecutes all of this off the EDT
		worker.execute();
	}
	
	/**
	 * opens connection to the database
	 * @param createNewDB new database is created. seed data will be loaded after the creation of the database
	 * @param dbUser database user, may be null
	 * @param bulkInsertMode bulk inserts or upgrades
	 * @param fileName database file name
	 * @throws SQLException if SQL exception occurs during DB creation/connection process
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 * @throws IOException 
	 */
	public void openConnection(final boolean createNewDB,
							   final User dbUser,
							   final boolean bulkInsertMode,
							   final String fileName)
				throws InstantiationException, IllegalAccessException,
				       ClassNotFoundException, SQLException, IOException
	{
    	logSetup();
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final Stopwatch sw = new Stopwatch();

		setDBOpened(false);
		
		// The caches are cleared before connecting, so a failed open never leaves the previous
		// file's accounts, categories, institutions or payees visible.
		invalidateSystemCachedData();
		
		// Derby reads the system home property when it boots, so it has to be set before the
		// driver is loaded and the connection is made below.
		System.setProperty("derby.system.home", fileName);
	
		Class.forName(driver).newInstance();
		final String connectionUrl = DerbyUtil.prepareConnectionString(createNewDB, dbUser, bulkInsertMode, fileName);
		connection = DriverManager.getConnection(connectionUrl);
		log.info("Derby>> Connected to:  " + connectionUrl);
	
		// Auto-commit is off, so the schema script and later writes only persist after an explicit
		// commit.
		connection.setAutoCommit(false);
	
		// new database: create the schema
		if (createNewDB)
		{
			sw.start();
	
			// runs the system schema script
			ij.runScript(connection, getScriptFile("scripts/create_database.sql"), "UTF-8", out, "UTF-8");
	
			sw.stop();
	
			// The schema is committed before the version row and seed data are written, so those
			// later steps work against tables that already exist.
			connection.commit();
			
			if (dbUser != null) 
			{
				DerbyUtil.turnOnAuthRestrictions(getConnection(), dbUser);
				
				dbUser.setAuthenticated(true);
				DBConnector.this.setPasswordProtected(true);
				DBConnector.this.setCurrentUser(dbUser);
			}
			else
			{
				setCurrentUser(null);
			}
	
			log.info("Derby>> Created new database in " + sw);
		}
		
		// The flag is set before the version check and loading because that work already uses the
		// open connection; the catch clears it again if an SQLException occurs.
		setDBOpened(true);
	
		// NOTE: if exception is thrown here, database file may be
		// outdated or corrupted
		try
		{
			DerbyUtil.switchToDefaultSchema(connection);
			
			if (createNewDB)
			{
				new DBVersionDAO(new DBVersionDomainModel(Version.getMajorVersionNumber(),
														  Version.getMinorVersionNumber(),
														  Version.getBuildNumber())).persist();
		
				SeedDataLoader.loadSeedData();
		
				if (!bulkInsertMode)	CheckBookManager.onDatabaseReLoaded();
			}
			else
			{
				final boolean validVersion = DBVersionDAO.validateDBVersion();
				
				if (!validVersion)
				{
					Environment.removeRecentFile(fileName);
					throw new MoneyRuntimeException(I18n.getFormattedString("error.dbversionerror", 
										  	"Incompatible version of the database: {0}\n\nPlease consider upgrading the application", fileName));
				}
							
				loadAll();
				
				if (!bulkInsertMode)	CheckBookManager.onDatabaseReLoaded();
			}
		}
		catch (final SQLException e)
		{
			// On a load failure the file is dropped from the recent list and the error is rethrown
			// with a message about a corrupt or outdated database.
			setDBOpened(false);
			Environment.removeRecentFile(fileName);
			
			SQLUtil.rethrowException(I18n.getString("error.corruptdb", "Database has not been opened properly or it is possibly corrupted"), e);
		}
		
		// This is reached only when no exception escaped, so the database is marked open only on
		// full success.
		setDBOpened(true);
	}
	
	/**
	 * A folder is a valid database only if it contains moneyDB/service.properties.
	 */
	public static boolean isValidDBFolder(final String dbFilePath)
	{
		String dataDir = FileUtil.terminatePath(dbFilePath) + "moneyDB";
		if (FileUtil.exists(dataDir) == false)		return false;
		
		dataDir = FileUtil.terminatePath(dataDir) + "service.properties";
		if (FileUtil.exists(dataDir) == false)		return false;
		
		return true;
	}
	
	public void shutdownDatabase()	{	DerbyUtil.safeShutdownDerby(getConnection()); }

	/**
	 * gets a database script resource based on the given name
	 * @param fileName script resource name
	 * @return db's script file
	 */
	public static InputStream getScriptFile(final String fileName)
	{
		return DBConnector.class.getResourceAsStream(fileName);
	}
	
	/**
	 * Returns the db connection status (open/closed).
	 * 
	 * @return true if the connection is open, false otherwise.
	 */
    public boolean isDBOpened()
	{
    	try
    	{
    		// The connection is checked as well as the flag, so a connection closed elsewhere
    		// reports as not opened. If the connection is null, this throws NullPointerException,
    		// not SQLException.
    		return isDBOpened && (connection.isClosed() == false);
    	}
    	catch (final SQLException e)
    	{
    		return false;
    	}
	}

	/**
	 * determines if the database file is opened
	 * @param isDBOpened opened or not opened
	 */
	public void setDBOpened(final boolean isDBOpened)
	{
		System.out.println("setting db to be opened: " + isDBOpened);
		this.isDBOpened = isDBOpened;
	}

	/**
	 * returns this database's connection
	 * @return database connection
	 */
	public Connection getConnection() { return this.connection; }
	/**
	 * sets this database's connection to the provided connection
	 * @param connection a SQL connection
	 */
	public void setConnection(final Connection connection) { this.connection = connection; }
	
	/**
	 * clears the cached accounts, categories, financial institutions and payees
	 */
	public void invalidateSystemCachedData()
	{
		// clearing cached data that's related to a transaction object
		final CachedAccounts ca = CachedAccounts.getInstance();
		final CachedCategories cc = CachedCategories.getInstance();
		final CachedFI cf = CachedFI.getInstance();
		final CachedPayees cp = CachedPayees.getInstance();

		ca.clear();
		cc.clear();
		cf.clear();
		cp.clear();
	}

	public void loadAll() throws SQLException
	{
		final CategoryDAO catDao = new CategoryDAO();
		final PayeeDAO pDao = new PayeeDAO();
		final fiDAO fiDao = new fiDAO();
		final AccountDAO aDao = new AccountDAO();
		final AddressDAO addressDAO = new AddressDAO();
		final TransactionDAO transactionDAO = new TransactionDAO();
		final SplitDAO splitDAO = new SplitDAO();
		final DoubleEntryDAO doubleEntryDAO = new DoubleEntryDAO();
		final DBVersionDAO dbVersionDAO = new DBVersionDAO();
		
		// All DAO caches are cleared before reloading, so no old entries mix with the new file's
		// data.
		catDao.clearCachedData();
		pDao.clearCachedData();
		fiDao.clearCachedData();
		aDao.clearCachedData();
		addressDAO.clearCachedData();
		transactionDAO.clearCachedData();
		splitDAO.clearCachedData();
		doubleEntryDAO.clearCachedData();
		dbVersionDAO.clearCachedData();
		
		// Categories load first and transfer subcategories are added after accounts load, since
		// they are built from the loaded data.
		catDao.loadAll();
		pDao.loadAll();
		fiDao.loadAll();
		aDao.loadAll();
		
		catDao.addTransferSubCategories();
	}

	public void addDbUser(final User dbUser) throws SQLException
	{
		if (dbUser != null)
		{
			DerbyUtil.turnOnAuthRestrictions(getConnection(), dbUser);
			
			DBConnector.this.setCurrentUser(dbUser);
		}
	}
	
	public void modifyDbUser(final User oldUser, final User dbUser) throws SQLException
	{
		if (dbUser != null && oldUser != null)
		{
			// The auth restrictions are reapplied only when the same user name gets a password
			// that no longer matches the old one; a renamed user is ignored.
			if (dbUser.getName().equalsIgnoreCase(oldUser.getName()))
			{
				if (!User.checkPassword(dbUser.getPassword(), oldUser.getPassword()))
				{
					DerbyUtil.turnOnAuthRestrictions(getConnection(), dbUser);
					
					DBConnector.this.setCurrentUser(dbUser);
				}
			}
		}
	}
	
	/**
	 * Restrictions are turned off before the users are removed, and the connector is then marked
	 * as not password protected.
	 */
	public void removeAllUsers() throws SQLException
	{
		DerbyUtil.turnOffAuthRestrictions(getConnection());
		DerbyUtil.removeAllUsers(getConnection());
		
		DBConnector.this.setPasswordProtected(false);
		DBConnector.this.setCurrentUser(null);
	}
	
	public String getOpenedFileName()
	{
		return openedFileName;
	}
	
	public void setOpenedFileName(final String openedFileName)
	{
		this.openedFileName = openedFileName;
	}
	
	public boolean isPasswordProtected()
	{
		return isPasswordProtected;
	}
	
	public void setPasswordProtected(final boolean isPasswordProtected)
	{
		this.isPasswordProtected = isPasswordProtected;
	}
	
	public User getCurrentUser()
	{
		return currentUser;
	}
	
	public void setCurrentUser(final User currentUser)
	{
		this.currentUser = currentUser;
	}

	/**
	 * Test driver for the database connector
	 * @param args args
	 */
	public static void main(String[] args)
	{
		try
		{
			// setting configuration
			Environment.LoadConfigurationFile(Constants.Config.DEFAULT_CONFIG);
			// setting internationalized text
			I18n.maybeLoad();

			// JIDE Look and Feel
			LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
			LookAndFeelFactory.installJideExtension(3);

			Environment.setTransientProperty("_debug_flag", false);
			
			final DBConnector db = DBConnector.getInstance();
			
			final JPanel panel = new JPanel();
		
			final ToolboxButton attachedButtonNew = new ToolboxButton("Open New",
					MIconsFactory.getImageIcon("resources/icons/appicons/16x16/match.png"));
			attachedButtonNew.addActionListener((new FileActions()).new FileNewAction());
			ToolboxButton attachedButtonOpen = new ToolboxButton("Open Existing",
					MIconsFactory.getImageIcon("resources/icons/appicons/16x16/match.png"));
			attachedButtonOpen.addActionListener((new FileActions()).new FileOpenAction());
		
			panel.add(attachedButtonNew, BorderLayout.NORTH);
			panel.add(attachedButtonOpen, BorderLayout.SOUTH);
			
			// create a frame
			final JFrame frame = new JFrame();
			// set it to close program on exit
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			
			frame.addWindowListener(new WindowAdapter()
			{
				@Override
				public void windowClosing(WindowEvent e)
				{
				    System.out.println("shutting db down");
					db.shutdownDatabase();
				}
			});
			
			frame.setSize(new Dimension(200, 300));
			frame.add(panel);
			frame.pack();
			
			JideSwingUtilities.centerWindow(frame);
			// open the frame
			frame.setVisible(true);

		} // end of try clause
		catch (final Exception e)
		{
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
}
