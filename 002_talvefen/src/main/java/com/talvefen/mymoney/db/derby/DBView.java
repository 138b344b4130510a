package com.talvefen.mymoney.db.derby;

import com.talvefen.invest.core.InvestmentSeedDataLoader;
import com.talvefen.invest.shared.datatypes.domain.dao.InvestmentTransactionDAO;
import com.talvefen.invest.shared.datatypes.domain.dao.PortfolioDAO;
import com.talvefen.invest.shared.datatypes.domain.dao.PositionDAO;
import com.talvefen.invest.shared.datatypes.domain.dao.SecurityDAO;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.db.cache.CachedFI;
import com.talvefen.mymoney.db.cache.CachedMemorizedObjects;
import com.talvefen.mymoney.db.cache.CachedPayees;
import com.talvefen.mymoney.db.cache.CachedSecurities;
import com.talvefen.mymoney.db.cache.CachedTags;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.Version;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.User;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.dao.AddressDAO;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.dao.DBVersionDAO;
import com.talvefen.mymoney.shared.datatypes.dao.DoubleEntryDAO;
import com.talvefen.mymoney.shared.datatypes.dao.FiDAO;
import com.talvefen.mymoney.shared.datatypes.dao.MemorizedObjectDAO;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.dao.SplitDAO;
import com.talvefen.mymoney.shared.datatypes.dao.TagDAO;
import com.talvefen.mymoney.shared.datatypes.dao.TransactionDAO;
import com.talvefen.mymoney.shared.datatypes.domain.DBVersionDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.event.DatabaseLoaderEvent;
import com.talvefen.mymoney.shared.exception.MoneyRuntimeException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.Stopwatch;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.LoginDialog;

import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.apache.derby.jdbc.EmbeddedDataSource;
import org.apache.derby.tools.ij;
import org.bushe.swing.event.EventBus;
import org.jdesktop.swingworker.SwingWorker;

public class DBView implements Serializable {

	private static final long serialVersionUID = 880366303191650179L;
	private static final Logger log = Logger.getLogger(DBView.class
			.getName());
	protected String driver = "org.apache.derby.jdbc.EmbeddedDriver";
	protected boolean isDBOpened = false;
	protected Connection connection = null;
	protected EmbeddedDataSource embeddedDataSource;
	protected String openedFileName;
	protected boolean backupRequired = false;
	private boolean isPasswordProtected = false;

	private User currentUser;

	protected MoneyView moneyView;

	protected CachedAccounts cachedAccounts;
	protected CachedCategories cachedCategories;
	protected CachedPayees cachedPayees;
	protected CachedFI cachedFI;
	protected CachedTags cachedTags;
	protected CachedSecurities cachedSecurities;
	protected CachedMemorizedObjects cachedMemorizedObjects;

	public DBView(MoneyView moneyView) {
		logSetup();
		this.moneyView = moneyView;
		cachedAccounts = new CachedAccounts();
		cachedCategories = new CachedCategories();
		cachedPayees = new CachedPayees();
		cachedFI = new CachedFI();
		cachedTags = new CachedTags();
		cachedSecurities = new CachedSecurities();
		cachedMemorizedObjects = new CachedMemorizedObjects();
	}

	/**
	 * Log settings for the Embedded database
	 * 
	 */
	private static void logSetup() {
		// Only severe messages from this class are logged; the info lines about connecting and
		// creation are suppressed.
		log.setLevel(Level.SEVERE);
	}

	/**
	 * Opens (or creates) a database asynchronously and reports failures to
	 * the user
	 * 
	 * @param createNewDB
	 *            true to create a new database
	 * @param silentMode
	 *            true to suppress status bar updates and alerts
	 * @param fileName
	 *            folder of the database
	 * @param dbUser
	 *            user to connect with, may be null
	 * @param locale
	 *            locale used for seed data
	 * @throws Exception
	 */
	public void asyncOpenConnection(final boolean createNewDB,
			final boolean silentMode, final String fileName,
			final User dbUser, final Locale locale) throws Exception {
		logSetup();

		// The open runs off the event thread; doInBackground handles every failure itself and
		// returns null, so done() only sees success through isDBOpened().
		SwingWorker worker = new SwingWorker() {
			@Override
			protected Object doInBackground() {
				try {
					UiUtil.startGlobalWaiting(createNewDB);
					if (!silentMode) {
						// By default DB's are not locked and are not writable
						moneyView.getStatusBar().setLockedStatus(false);
						moneyView.getStatusBar().setWritableStatus(false);
					}
					openConnection(createNewDB, dbUser, silentMode, fileName,
							locale);

				} catch (final Exception e) {
					UiUtil.stopGlobalWaiting();
					// Any failure leaves the view marked closed, so done() skips the success path.
					setDBOpened(false);
					// Unable to connect
					if (e instanceof IOException) {
						moneyView.getEnvironment().removeRecentFile(fileName);
						new EDTrunner() {
							@Override
							public void edtCode() {
								MessageBox
										.showError(
												I18n.getFormattedString(
														"error.unabletoopendb",
														"Unable to open database:{0}\n"
																+ "Please check your access rights and file permissions in this directory\n"
																+ "If you are trying to connect to QIF,OFX or CSV files please use File-Import functionality instead\n"
																+ "Message:{1}",
														fileName,
														e.getMessage()),
												moneyView);
								moneyView.getStatusBar().setWritableStatus(
										false);
							}
						}.run();
					} else if (e instanceof SQLException
							&& ((SQLException) e).getSQLState() != null
							&& ((SQLException) e).getSQLState().equalsIgnoreCase(
									"XJ041")) {
						// Database could not be created
						new EDTrunner() {
							@Override
							public void edtCode() {
								MessageBox
										.showError(
												I18n.getFormattedString(
														"error.unabletoopendb",
														"Unable to open database:{0}\n"
																+ "Please check your access rights and file permissions in this directory\n"
																+ "If you are trying to connect to QIF,OFX or CSV files please use File-Import functionality instead\n"
																+ "Message:{1}",
														fileName,
														((SQLException) e)
																.getSQLState()),
												moneyView);
								moneyView.getStatusBar().setWritableStatus(
										false);
							}
						}.run();

					} else if (e instanceof SQLException
							&& ((SQLException) e).getSQLState() != null
							&& ((SQLException) e).getSQLState().equals("08004")) {
						// DB is password protected
						// prompt for username and password on the event thread, waiting for the answer
						final User[] login = new User[1];
						try {
							SwingUtilities.invokeAndWait(new Runnable() {
								public void run() {
									login[0] = LoginDialog.showDialog(moneyView,
											LoginDialog.MODE_LOGIN, false).getResult();
								}
							});
						} catch (Exception e2) {
							throw new RuntimeException(e2);
						}
						// This local dbUser shadows the parameter; a null result means the dialog
						// was cancelled and the database stays closed.
						User dbUser = login[0];
						if (dbUser != null) {
							try {
								openConnection(createNewDB, dbUser, silentMode,
										fileName, locale);
								// The user is marked authenticated and protected only after the
								// retry succeeds; a failed retry leaves the earlier state
								// untouched.
								dbUser.setAuthenticated(true);
								setPasswordProtected(true);
								// keep the current user
								DBView.this.setCurrentUser(dbUser);
								DBView.this.moneyView.getStatusBar()
										.setWritableStatus(true);
								DBView.this.moneyView.getStatusBar().setLockedStatus(true);
							} catch (Exception e1) {
								// Clearing the frame title signals that no database is open after
								// the failed retry.
								moneyView.getAppInstance().updateFrameTitle(null);
								// Try to handle SQLException...
								if ( e1 instanceof SQLException
										&& ((SQLException) e1).getSQLState() != null 
										&& ((SQLException) e1).getSQLState().equals("08004")) {
									new EDTrunner() {
										@Override
										public void edtCode() {
											MessageBox.showError(I18n.getString("error.badpassword","Invalid User Name or Password"), moneyView);
										}
									}.run();
								} else {
									// report any other failure
									moneyView.getEnvironment().removeRecentFile(
											fileName);
									ExceptionDialog.showException(e1.getMessage(), e1,false,false);
								}
							}
						} else {
							DBView.this.moneyView.getStatusBar().setLockedStatus(false);
						}
					} else if (e instanceof SQLException
							&& ((SQLException) e).getSQLState() != null
							&& ((SQLException) e).getSQLState().equals("XJ040")) {
						// database owned by another program
						moneyView.getAppInstance().updateFrameTitle(null);
						// A database locked by another program stays in the recent list, since the
						// folder itself is still valid.
						MessageBox.showError(I18n.getString("error.lockeddb","Database has been locked up by another program"), moneyView);
						DBView.this.moneyView.getStatusBar().setWritableStatus(false);
					} else if (e instanceof SQLException) {
						// Any other SQL error is treated as an unusable file and removed from the
						// recent list.
						moneyView.getAppInstance().updateFrameTitle(null);
						moneyView.getEnvironment().removeRecentFile(fileName);
						MessageBox
								.showError(
										I18n.getFormattedString(
												"error.unabletoopendb",
												"Unable to open database:{0}\n"
														+ "Please check your access rights and file permissions in this directory\n"
														+ "If you are trying to connect to QIF,OFX or CSV files please use File-Import functionality instead\n"
														+ "Message:{1}",
												fileName, e.getMessage()),moneyView);
						DBView.this.moneyView.getStatusBar().setWritableStatus(false);
					}else {
						moneyView.getAppInstance().updateFrameTitle(null);
						moneyView.getEnvironment().removeRecentFile(fileName);
						ExceptionDialog.showException(e.getMessage(), e);
						DBView.this.moneyView.getStatusBar().setWritableStatus(false);
					}
				}
				return null;
			}

			protected void done() {

				// runs on the EDT
				UiUtil.stopGlobalWaiting();
				// done() decides success from the live connection state, not from the absence of
				// an exception.
				if (isDBOpened()) {
					setOpenedFileName(fileName);
					// Confirm message box
					if (createNewDB && !silentMode) {
						// Create data
						try {
							// Default accounts are created only for a new database opened
							// interactively; a failure here is ignored so the creation alert still
							// appears.
							AccountValueModel vm = createDefaultAccountsSet(moneyView);
							SystemActionHub.asyncRouteCommand(
									Constants.MenuActions.CMD_NAV_GOTOREGISTER,
									new ActionEvent(vm,	Constants.MenuActions.CMD_NAV_GOTOREGISTER, null));
						} catch (Exception e) {
							// silent
						}
						new SimpleAlert()
								.show(I18n
												.getFormattedString(
														"info.dbcreated",
														"Database {0} has been created ..",
														FileUtil.terminatePath(fileName)
																+ "moneyDB"),
										AlertTypeOptionsEnum.CRITICAL);
					} else if (!createNewDB && !silentMode) {
						new SimpleAlert()
								.show(I18n
												.getFormattedString(
														"info.dbopened",
														"Database {0} open for editing ..",
														FileUtil.terminatePath(fileName)
																+ "moneyDB"),
										AlertTypeOptionsEnum.INFORMATIONAL);
					}				
					// The title and writable status are set only on a successful open, after any
					// alert.
					moneyView.getAppInstance().updateFrameTitle(fileName);
					DBView.this.moneyView.getStatusBar().setWritableStatus(true);
				}
			}
		};
		worker.execute();
	}

	/**
	 * Opens the given database if it is valid, otherwise creates a new one
	 * with default accounts
	 * 
	 * @param moneyView
	 * @param fileName
	 * @throws Exception
	 */
	public static void maybeCreateDefaultDatabase(MoneyView moneyView, String fileName)
			throws Exception {
		// Create new DB if there is no valid one
		if (StringUtils.isValid(fileName) && FileUtil.exists(fileName) && 
				DBView.isValidDBFolder(moneyView,fileName)) {
			// open asynchronously with DB name moneyDB
			moneyView.getDBView().asyncOpenConnection(false, false, fileName,
					null, null);
		} else {
			// The new database is opened synchronously and in silent mode, so this method itself
			// does the account setup, status update and event publishing that silent mode skips.
			moneyView.getDBView().openConnection(true, null, true,
					fileName, moneyView.getSystemLocale());
			moneyView.getEnvironment().saveRecentFile(fileName);

			AccountValueModel vm = createDefaultAccountsSet(moneyView);
			// The initial portfolio uses the checking account returned from
			// createDefaultAccountsSet.
			InvestmentSeedDataLoader.createInitialPortfolio(moneyView,vm);
			moneyView.getAppInstance().updateFrameTitle(fileName);

			// new database, not password protected and writable
			moneyView.getStatusBar().setLockedStatus(false);
			moneyView.getStatusBar().setWritableStatus(true);
			//publish event
	        EventBus.publish(new DatabaseLoaderEvent(moneyView,fileName,0));

			SystemActionHub.asyncRouteCommand(Constants.MenuActions.CMD_NAV_GOTOREGISTER,
					new ActionEvent(vm,Constants.MenuActions.CMD_NAV_GOTOREGISTER, null));
		}
	}

	/**
	 * Creates the default checking, savings, credit card and investment
	 * accounts
	 * 
	 * @return the checking account
	 */
	public static AccountValueModel createDefaultAccountsSet(MoneyView moneyView) throws Exception{
		AccountDAO dao = new AccountDAO(moneyView);
		AccountValueModel avm = new AccountValueModel(-1L,moneyView);
		avm.setName(AccountTypeEnum.CHECKING.getText());
		avm.setCategory(AccountCategory.ASSET);
		avm.setType(AccountTypeEnum.CHECKING);
		avm.setFavorite(true);
		dao.setAccount(avm);
		dao.persist();
		AccountValueModel vm = avm;
		avm = new AccountValueModel(-1L,moneyView);
		avm.setName(AccountTypeEnum.SAVINGS.getText());
		avm.setCategory(AccountCategory.ASSET);
		avm.setType(AccountTypeEnum.SAVINGS);
		avm.setFavorite(true);
		dao.setAccount(avm);
		dao.persist();
		avm = new AccountValueModel(-1L,moneyView);
		avm.setName(AccountTypeEnum.CREDITCARD.getText());
		avm.setCategory(AccountCategory.LIABILITY);
		avm.setType(AccountTypeEnum.CREDITCARD);
		avm.setFavorite(true);
		dao.setAccount(avm);
		dao.persist();
		avm = new AccountValueModel(-1L,moneyView);
		avm.setName(AccountTypeEnum.INVESTMENT.getText());
		avm.setCategory(AccountCategory.ASSET);
		avm.setType(AccountTypeEnum.INVESTMENT);
		avm.setFavorite(true);
		dao.setAccount(avm);
		dao.persist();
		// Only the first account, checking, is returned to callers.
		return vm;
	}

	/**
	 * Opens (or creates) the database in the given folder
	 * 
	 * @throws IOException
	 * @throws SQLException
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public void openConnection(boolean createNewDB, User dbUser,
			boolean silentMode, String fileName, Locale locale) throws InstantiationException,
			IllegalAccessException, ClassNotFoundException, SQLException,
			IOException {
		logSetup();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Stopwatch stopwatch = new Stopwatch();
		// Mark the database as not opened
		setDBOpened(false);
		// Invalidate all data for the opened file
		invalidateSystemCachedData();
		// Hide Derby loggable events on console
		System.setProperty("derby.stream.error.field",
				"com.talvefen.mymoney.db.derby.DerbyUtil.DEV_NULL");
		// Load the embedded Derby driver
		Class.forName(driver).newInstance();

		// With create command, create the DB as well
		String connectionUrl = DerbyUtil.prepareConnectionString(
				createNewDB, dbUser, fileName);
		try {
			// The URL comes from DerbyUtil and carries the create flag and the user's credentials
			// when dbUser is not null, so a protected database fails here with SQLState 08004 if
			// dbUser is null.
			connection = DriverManager.getConnection(connectionUrl);
		} catch (NullPointerException npe) {

			// A NullPointerException from DriverManager is turned into an IOException so the async
			// caller takes its IOException branch, which drops the file from the recent list and
			// shows the access-rights message.
			System.setProperty("derby.system.home", "");
			throw new IOException("*** Unable to connect to " + fileName);

		}
		// derby.system.home is set only after the connection succeeds, so a failed attempt leaves
		// it blank rather than pointing at a folder that could not be opened.
		System.setProperty("derby.system.home", fileName);
		log.info("Derby>> Connected to:  " + connectionUrl);
		// Autocommit is off, so the creation script and seed data become visible only at the
		// explicit commits that follow or that the DAOs perform.
		connection.setAutoCommit(false);

		if (createNewDB) {
			stopwatch.start();
			// In test mode, signalled by the junitBaseDir system property, script output goes to
			// the console; otherwise it is collected in an in-memory buffer and not shown.
			boolean testMode = StringUtils.isValid(System
					.getProperty("junitBaseDir"));// detect test mode

			ij.runScript(connection, getScriptFile("scripts/create_database.sql"),"UTF-8", //$NON-NLS-1$
					testMode ? System.out : out,"UTF-8");//$NON-NLS-1$
			stopwatch.stop();
			// This commit must come before auth restrictions are turned on, so the schema exists
			// before the database gets a user.
			connection.commit();
			// Database create has commited
			if (dbUser != null) {
				// turn on security for DB
				DerbyUtil.turnOnAuthRestrictions(moneyView, getConnection(),
						dbUser);
				dbUser.setAuthenticated(true);
				setPasswordProtected(true);
				// keep the current user
				setCurrentUser(dbUser);
			} else {
				setCurrentUser(null);
			}

			log.info("Derby>> Created new database in " + stopwatch.toString());
		}
		// open connection to MoneyDB
		setDBOpened(true);
		try {
			// set default current schema
			DerbyUtil.switchToDefaultSchema(connection);
			// Create new tables, load seed data like categories, etc ..
			if (createNewDB) {

				// first load seed entries
				Version version = new Version();
				new DBVersionDAO(moneyView,
						new DBVersionDomainModel(
								version.getMajorVersionNumber(), version
										.getMinorVersionNumber(), version
										.getBuildNumber())).persist();

				SeedDataLoader.loadSeedData(moneyView,locale);
				if (!silentMode)
					//publish event
					EventBus.publish(new DatabaseLoaderEvent(this,fileName,0));
			}
			// validate DB version
			else {
				// An incompatible version is reported as a MoneyRuntimeException, not an
				// SQLException, so it skips the corrupt-database handler below and leaves the
				// opened flag set to true.
				if (!DBVersionDAO.validateDBVersion(moneyView)) {
					moneyView.getEnvironment().removeRecentFile(fileName);
					throw new MoneyRuntimeException(
							I18n
									.getFormattedString(
											"error.dbversionerror",
											"Incompatible version of the database: {0}\n\nPlease consider upgrading the application",
											FileUtil.terminatePath(fileName)
													+ "moneyDB"));
				}
				// run scripts
				DerbyUtil.runDatabaseUpgradeScripts(moneyView, connection);
				// preload the data objects of the existing database
				loadAll(silentMode);
				if (!silentMode){
					EventBus.publish(new DatabaseLoaderEvent(this,fileName,0));
				}
			}
		} catch (SQLException e) {
			setDBOpened(false);
			moneyView.getEnvironment().removeRecentFile(fileName);
			SQLUtil
					.rethrowException(
							I18n
									.getString(
											"error.corruptdb",
											"Database has not been opened properly or it is possibly corrupted"),
							e);
			//publish event
	        EventBus.publish(new DatabaseLoaderEvent(this,fileName,2));
		}
		// Seems to have been successfully opened, will enable DB access now
		setDBOpened(true);

	}

	/**
	 * Opens (or creates) the database in the given folder through an
	 * embedded data source
	 * 
	 * @throws IOException
	 * @throws SQLException
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public void openWebConnection(boolean createNewDB, User dbUser,
			String fileName, Locale locale) throws InstantiationException,
			IllegalAccessException, ClassNotFoundException, SQLException,
			IOException {
		logSetup();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Stopwatch stopwatch = new Stopwatch();
		// Mark the database as not opened
		setDBOpened(false);
		// Invalidate all data for the opened file
		invalidateSystemCachedData();
		// Hide Derby loggable events on console
		System.setProperty("derby.stream.error.field",
				"com.talvefen.mymoney.db.derby.DerbyUtil.DEV_NULL");

		// With create command, create the DB as well
		String connectionUrl = FileUtil.terminatePath(fileName)
				+ "moneyDB";
		if (createNewDB) {
			connectionUrl += ";create=true";
		} else {
			connectionUrl += ";create=false";
		}
		try {
			// A new data source for each call, so it connects to this folder with this create flag
			embeddedDataSource = new EmbeddedDataSource();
			embeddedDataSource.setDatabaseName(connectionUrl);
			connection = embeddedDataSource.getConnection();
		} catch (NullPointerException npe) {

			System.setProperty("derby.system.home", "");
			throw new IOException("*** Unable to connect to " + fileName);

		}
		System.setProperty("derby.system.home", fileName);
		log.info("Derby>> Connected to:  " + connectionUrl);
		connection.setAutoCommit(false);

		if (createNewDB) {
			stopwatch.start();
			ij.runScript(connection, getScriptFile("scripts/create_database.sql"),"UTF-8", //$NON-NLS-1$
					out,"UTF-8");//$NON-NLS-1$
			stopwatch.stop();
			connection.commit();
			// Database create has commited
			if (dbUser != null) {
				// turn on security for DB
				DerbyUtil.turnOnAuthRestrictions(moneyView, getConnection(),
						dbUser);
				dbUser.setAuthenticated(true);
				setPasswordProtected(true);
				// keep the current user
				setCurrentUser(dbUser);
			} else {
				setCurrentUser(null);
			}

			log.info("Derby>> Created new database in " + stopwatch.toString());
		}
		// open connection to MoneyDB
		setDBOpened(true);
		try {
			// set default current schema
			DerbyUtil.switchToDefaultSchema(connection);

			// Create new tables, load seed data like categories, etc ..
			if (createNewDB) {

				// first load seed entries
				Version version = new Version();
				new DBVersionDAO(moneyView,
						new DBVersionDomainModel(
								version.getMajorVersionNumber(), version
										.getMinorVersionNumber(), version
										.getBuildNumber())).persist();

				SeedDataLoader.loadSeedData(moneyView,locale);
			}
			// validate DB version
			else {
				if (!DBVersionDAO.validateDBVersion(moneyView)) {
					moneyView.getEnvironment().removeRecentFile(fileName);
					throw new MoneyRuntimeException(
							I18n
									.getFormattedString(
											"error.dbversionerror",
											"Incompatible version of the database: {0}\n\nPlease consider upgrading the application",
											FileUtil.terminatePath(fileName)
													+ "moneyDB"));
				}
				// run scripts
				DerbyUtil.runDatabaseUpgradeScripts(moneyView, connection);
			}
		} catch (SQLException e) {
			setDBOpened(false);
			moneyView.getEnvironment().removeRecentFile(fileName);
			SQLUtil
					.rethrowException(
							I18n
									.getString(
											"error.corruptdb",
											"Database has not been opened properly or it is possibly corrupted"),
							e);
			//publish event
	        EventBus.publish(new DatabaseLoaderEvent(this,fileName,2));
		}
		// Seems to have been successfully opened, will enable DB access now
		setDBOpened(true);
	}

	/**
	 * @param moneyView
	 * @param filePath
	 * @return true if the folder contains a moneyDB database
	 */
	public static boolean isValidDBFolder(MoneyView moneyView, String filePath) {
		// For a path like /data the check is /data/moneyDB/service.properties; terminatePath
		// supplies the separator.
		String dataDir = FileUtil.terminatePath(filePath)
				+ "moneyDB";
		if (!FileUtil.exists(dataDir)) {
			return false;
		}

		dataDir = FileUtil.terminatePath(dataDir) + "service.properties";//$NON-NLS-1$

		if (FileUtil.exists(dataDir)) {
			return true;
		}
		return false;
	}

	public void shutdownDatabase() {
		// Shutdown embedded Derby
		shutdownEmbeddedDataSource();
	}

	/**
	 * try to shutdown Derby
	 * 
	 * @return boolean indicates success
	 */
	public boolean shutdownEmbeddedDataSource() {
		// Shutdown goes through DerbyUtil, which receives this view and returns whether it
		// succeeded.
		return DerbyUtil.safeShutdownDerby(this);
	}

	/**
	 * Loads a MoneyDB script by name
	 * 
	 * @param fileName
	 *            Name of a .sql file to load as SQL scripts
	 * @return file stream to read
	 */
	public static InputStream getScriptFile(String fileName) {
		// The name is resolved relative to this class's package; a missing resource gives null.
		return DBView.class.getResourceAsStream(fileName);
	}

	/**
	 * Verifies if the connection to MoneyDB is open
	 * 
	 * @return True if the database is marked opened and the connection is not
	 *         closed
	 */
	public boolean isDBOpened() {
		try {
			// A database counts as open only while both the flag is set and the connection is
			// live; a null connection throws a NullPointerException here, which is not caught.
			if (isDBOpened && !connection.isClosed()) {
				return true;
			}
		} catch (SQLException e) {
		}
		return false;
	}

	/**
	 * Sets dbOpened flag internally to maintain track if a connection to a
	 * database was successfully obtained
	 * 
	 * @param isDBOpened
	 *            boolean value, where 'true' means a DB is successfully opened
	 */
	public void setDBOpened(boolean isDBOpened) {
		this.isDBOpened = isDBOpened;
	}

	/**
	 * @return the current SQL connection, may be null
	 */
	public Connection getConnection() {
		return connection;
	}

	/**
	 * Sets the connection from the outside
	 * 
	 * @param connection
	 *            Set a connection from the outside to the database
	 */
	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public void loadAll() throws SQLException {
		loadAll(false);
	}

	/**
	 * Clears the cached data of all DAOs
	 */
	public void invalidateSystemCachedData() throws SQLException {

		CategoryDAO catDao = new CategoryDAO(moneyView);
		PayeeDAO pDao = new PayeeDAO(moneyView);
		FiDAO fiDao = new FiDAO(moneyView);
		AccountDAO aDao = new AccountDAO(moneyView);
		AddressDAO addressDAO = new AddressDAO(moneyView);
		TransactionDAO transactionDAO = new TransactionDAO(moneyView);
		SplitDAO splitDAO = new SplitDAO(moneyView);
		DoubleEntryDAO doubleEntryDAO = new DoubleEntryDAO(moneyView);
		DBVersionDAO dbVersionDAO = new DBVersionDAO(moneyView);
		MemorizedObjectDAO memorizedDAO = new MemorizedObjectDAO(moneyView);
		TagDAO tagDAO = new TagDAO(moneyView);
		SecurityDAO securityDAO = new SecurityDAO(moneyView);
		PortfolioDAO portfolioDAO = new PortfolioDAO(moneyView);
		PositionDAO positionDAO = new PositionDAO(moneyView);
		InvestmentTransactionDAO investmentTransactionDAO = new InvestmentTransactionDAO(
				moneyView);

		// flush and invalidate caches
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
	 * Reloads all cached data from the database
	 */
	public void loadAll(boolean silentMode) throws SQLException {
		CategoryDAO catDao = new CategoryDAO(moneyView);
		PayeeDAO pDao = new PayeeDAO(moneyView);
		FiDAO fiDao = new FiDAO(moneyView);
		AccountDAO aDao = new AccountDAO(moneyView);
		MemorizedObjectDAO memorizedDAO = new MemorizedObjectDAO(moneyView);
		TagDAO tagDAO = new TagDAO(moneyView);
		SecurityDAO securityDAO = new SecurityDAO(moneyView);
		PortfolioDAO portfolioDAO = new PortfolioDAO(moneyView);
		InvestmentTransactionDAO investmentTransactionDAO = new InvestmentTransactionDAO(
				moneyView);

		// invalidate db caches
		invalidateSystemCachedData();
		
		// Categories, payees, institutions and tags load before accounts; transfer subcategories
		// are rebuilt only once accounts are loaded.
		catDao.loadAll();
		pDao.loadAll();
		fiDao.loadAll();
		tagDAO.loadAll();
		aDao.loadAll();
		catDao.rebuildTransferSubCategories(moneyView);
		memorizedDAO.loadAll();

		// load security-related data
		if (silentMode || moneyView.getAppInstance().getLicenseContent().isInvestmentsEnabled(moneyView)) {
			securityDAO.loadAll();
			portfolioDAO.loadAll();
			investmentTransactionDAO.loadAll();
			portfolioDAO.recalculateAllPortfolios();
			portfolioDAO.rebuildPositionsIfNeeded();
		}
	}

	/**
	 * @param user
	 */
	public void addDbUser(User user) throws SQLException {
		if (user != null) {
			DerbyUtil.turnOnAuthRestrictions(moneyView, getConnection(), user);
			setCurrentUser(user);
		}
	}

	/**
	 * @param oldUser
	 * @param user
	 */
	public void modifyDbUser(User oldUser, User user) throws SQLException {
		// The user is updated only when the name matches the old one, case-insensitively, and the
		// password check between the new and old password returns false.
		if (user != null 
				&& oldUser != null 
				&& user.getName().equalsIgnoreCase(oldUser.getName())
				&& !User.checkPassword(user.getPassword(), oldUser.getPassword())) {
			DerbyUtil.turnOnAuthRestrictions(moneyView, getConnection(), user);
			setCurrentUser(user);
		}
	}

	/**
	 * Restrictions are turned off before users are removed, and the protected flag and current
	 * user are cleared only if both calls succeed.
	 */
	public void removeAllUsers() throws SQLException {
		DerbyUtil.turnOffAuthRestrictions(getConnection());
		DerbyUtil.removeAllUsers(moneyView, getConnection());
		setPasswordProtected(false);
		setCurrentUser(null);
	}

	/**
	 * @return Returns the openedFileName.
	 */
	public String getOpenedFileName() {
		return openedFileName;
	}

	/**
	 * @param openedFileName
	 *            The openedFileName to set.
	 */
	public void setOpenedFileName(String openedFileName) {
		this.openedFileName = openedFileName;
	}

	/**
	 * @return Returns the isPasswordProtected.
	 */
	public boolean isPasswordProtected() {
		return isPasswordProtected;
	}

	/**
	 * @param isPasswordProtected
	 *            The isPasswordProtected to set.
	 */
	public void setPasswordProtected(boolean isPasswordProtected) {
		this.isPasswordProtected = isPasswordProtected;
	}

	/**
	 * @return Returns the currentUser.
	 */
	public User getCurrentUser() {
		return currentUser;
	}

	/**
	 * @param currentUser
	 *            The currentUser to set.
	 */
	public void setCurrentUser(User currentUser) {
		this.currentUser = currentUser;
	}

	/**
	 * @return Returns the backupRequired.
	 */
	public boolean isBackupRequired() {
		return backupRequired;
	}

	/**
	 * @param backupRequired
	 *            The backupRequired to set.
	 */
	public void setBackupRequired(boolean backupRequired) {
		this.backupRequired = backupRequired;
	}

	/**
	 * @return Returns the moneyView.
	 */
	public MoneyView getMoneyView() {
		return moneyView;
	}

	/**
	 * @param moneyView
	 *            The moneyView to set.
	 */
	public void setMoneyView(MoneyView moneyView) {
		this.moneyView = moneyView;
	}

	/**
	 * @return Returns the cachedAccounts.
	 */
	public CachedAccounts getCachedAccounts() {
		return cachedAccounts;
	}

	/**
	 * @param cachedAccounts
	 *            The cachedAccounts to set.
	 */
	public void setCachedAccounts(CachedAccounts cachedAccounts) {
		this.cachedAccounts = cachedAccounts;
	}

	/**
	 * @return Returns the cachedCategories.
	 */
	public CachedCategories getCachedCategories() {
		return cachedCategories;
	}

	/**
	 * @param cachedCategories
	 *            The cachedCategories to set.
	 */
	public void setCachedCategories(CachedCategories cachedCategories) {
		this.cachedCategories = cachedCategories;
	}

	/**
	 * @return Returns the cachedPayees.
	 */
	public CachedPayees getCachedPayees() {
		return cachedPayees;
	}

	/**
	 * @param cachedPayees
	 *            The cachedPayees to set.
	 */
	public void setCachedPayees(CachedPayees cachedPayees) {
		this.cachedPayees = cachedPayees;
	}

	/**
	 * @return Returns the cachedFI.
	 */
	public CachedFI getCachedFI() {
		return cachedFI;
	}

	/**
	 * @param cachedFI
	 *            The cachedFI to set.
	 */
	public void setCachedFI(CachedFI cachedFI) {
		this.cachedFI = cachedFI;
	}

	
	/**
	 * @return the cachedTags
	 */
	public CachedTags getCachedTags() {
		return cachedTags;
	}

	
	/**
	 * @param cachedTags the cachedTags to set
	 */
	public void setCachedTags(CachedTags cachedTags) {
		this.cachedTags = cachedTags;
	}

	
	/**
	 * @return the cachedSecurities
	 */
	public CachedSecurities getCachedSecurities() {
		return cachedSecurities;
	}

	
	/**
	 * @param cachedSecurities the cachedSecurities to set
	 */
	public void setCachedSecurities(CachedSecurities cachedSecurities) {
		this.cachedSecurities = cachedSecurities;
	}

	
	/**
	 * @return the cachedMemorizedObjects
	 */
	public CachedMemorizedObjects getCachedMemorizedObjects() {
		return cachedMemorizedObjects;
	}

	
	/**
	 * @param cachedMemorizedObjects the cachedMemorizedObjects to set
	 */
	public void setCachedMemorizedObjects(
			CachedMemorizedObjects cachedMemorizedObjects) {
		this.cachedMemorizedObjects = cachedMemorizedObjects;
	}

	
	/**
	 * @return the embeddedDataSource
	 */
	public EmbeddedDataSource getEmbeddedDataSource() {
		return embeddedDataSource;
	}

	
	/**
	 * @param embeddedDataSource the embeddedDataSource to set
	 */
	public void setEmbeddedDataSource(EmbeddedDataSource embeddedDataSource) {
		this.embeddedDataSource = embeddedDataSource;
	}

}
