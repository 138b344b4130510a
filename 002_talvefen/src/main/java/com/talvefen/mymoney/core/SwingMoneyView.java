/*
 * Holds the Swing application's shared view state: environment, database view, plugin manager, the
 * selected account and position, and restart or cache flags. Two static factories build anonymous
 * subclasses, one bound to a running SwingMoneyApp frame and one with no frame; each gets a new
 * DBView and is stored in singleInstance. With a frame, the constructor installs a glass pane
 * whose mouse events call resetIdleTime, and startScreenLocker schedules a 2-second tick that adds
 * to the idle counters and calls maybeLockScreen. Locking disables tooltips, the clock and the
 * heap view, then runs the matrix locker on the glass pane; unlocking may require a login matching
 * the current database user.
 */
package com.talvefen.mymoney.core;

import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mlm.LicenseManager;
import com.talvefen.mymoney.components.panel.DateTimePanel;
import com.talvefen.mymoney.components.screenlocker.matrix.MatrixScreenLocker;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.components.wait.glasspane.CancelableProgressPanel;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.db.cache.CachedFI;
import com.talvefen.mymoney.db.cache.CachedMemorizedObjects;
import com.talvefen.mymoney.db.cache.CachedPayees;
import com.talvefen.mymoney.db.cache.CachedSecurities;
import com.talvefen.mymoney.db.cache.CachedTags;
import com.talvefen.mymoney.db.derby.DBView;
import com.talvefen.mymoney.shared.Version;
import com.talvefen.mymoney.shared.datatypes.User;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.exception.ErrorEntry;
import com.talvefen.mymoney.shared.exception.PluginException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.plugin.MoneyPlugin;
import com.talvefen.mymoney.shared.plugin.PluginManager;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MTabbedPane;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.MoneyStatusBar;
import com.talvefen.mymoney.ui.MyMoneyResourceFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.LoginDialog;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.ToolTipManager;

public abstract class SwingMoneyView<T extends SwingMoneyApp> implements MoneyView, Serializable {

	/**
	 * Component that last invoked an action, set and read by callers through the accessors below.
	 */
	protected JComponent invokingComponent;
	protected boolean needThemeReboot = false; // pending theme change
	protected boolean needCacheRecalc = false; // cache needs recalculation
	protected boolean screenLocked = false;
	/**
	 * True while the unlock login dialog is open, so that further mouse events cannot open a
	 * second dialog.
	 */
	protected boolean loginDialogVisible = false;
	protected boolean needApplicationReboot = false; // pending application change such as locale
	protected Environment environment;
	protected Vector<LocaleItem> allAvalaibleCountryLocales;
	protected DBView dbView;
	protected PluginManager pluginManager;
	// in milliseconds
	protected int idleMillis 			= 0;	// how long the application has been idle
	protected int screenLockWaitMillis 	= 0;	// how long to wait before locking the screen when idle
	/**
	 * Besides counting up on each tick, this is reset to 0 after an unlock or a cancelled login,
	 * and resetIdleTime ignores input until it reaches 2000 again.
	 */
	protected int dialogTimeoutMillis 	= 0;	// how long the login dialog is shown with no interaction
	
	// transient state for ui
	protected AccountValueModel selectedAccount;
	protected PositionValueModel selectedPosition;
	
	abstract protected T getParentAppInstance();
	abstract protected Environment getParentEnvironment();
	
	/**
	 * Null for a view built without a frame.
	 */
	CancelableProgressPanel glassPane;
	MatrixScreenLocker screenLocker = new MatrixScreenLocker();
	/**
	 * Overwritten by each factory call, so it refers to the most recently created view.
	 */
	public static SwingMoneyView<SwingMoneyApp> singleInstance;

	// -- constructors -----------------------------------------------
	public static SwingMoneyView<SwingMoneyApp> createSwingApplicationView(final SwingMoneyApp parentApp) throws Exception {
		
		// The anonymous subclass supplies the app and its environment, so getEnvironment returns
		// the app's Environment rather than a local one.
		SwingMoneyView<SwingMoneyApp> view = new SwingMoneyView<SwingMoneyApp>() {

			@Override
			public SwingMoneyApp getParentAppInstance() {
				return parentApp;
			}
			
			@Override
			protected Environment getParentEnvironment() {
				return parentApp.getEnvironment();
			}

			@Override
			public Locale getSystemLocale() {
				return I18n.getSystemSwingLocale();
			}
		};
		
		// The DBView is created only after construction, so the constructor body cannot use
		// getDBView.
		view.setDBView( new DBView( view ) );
		singleInstance = view;
		return view;
		
	}

	public static MoneyView createEmptyApplicationView() {
		
		SwingMoneyView<SwingMoneyApp> view = new SwingMoneyView<SwingMoneyApp>() {

			@Override
			public SwingMoneyApp getParentAppInstance() {
				return null;
			}
			
			@Override
			protected Environment getParentEnvironment() {
				return null;
			}

			@Override
			public Locale getSystemLocale() {
				return I18n.getSystemSwingLocale();
			}
			
		};
		
		// With no parent environment, getEnvironment lazily creates the local Environment here,
		// and the resource factory is set on it before the DBView is built.
		view.getEnvironment().getProduct().setAdaptableSystemResource(new MyMoneyResourceFactory());
		view.setDBView( new DBView( view ) );
		singleInstance = view;
		return view;
		
	}
	
	public SwingMoneyApp getAppInstance() {
		return getParentAppInstance();
	}
	
	/** 
	 * initialization
	 */
	private SwingMoneyView() { 
        // A null app marks the frameless view; nothing frame-related is set up then.
        if ( this.getParentAppInstance() != null ) {
  	        try {
  				// A load failure is swallowed, so construction continues with whatever the
  				// Environment already holds.
  				getEnvironment().maybeLoad();
  			} catch (Exception e) {
  				// eat the error
  			}	        
  	        // Runs after the load so that LockScreenWait comes from the loaded properties.
  	        recalcFrameCachedValues();
  	        glassPane = new CancelableProgressPanel() {
  	        	@Override
  	        	public void onMouseEvent( MouseEvent e ) {
  	        		// Any mouse activity on the glass pane counts as user input and may trigger an
  	        		// unlock attempt.
  	        		resetIdleTime();
  	        	}
  	        };
            this.getParentAppInstance().setGlassPane( glassPane );
            glassPane.setFrame( this.getParentAppInstance() );
            glassPane.setVisible(true);
        }
        else {
			glassPane = null;
        }
      }
	
	/*
	 * check for idle time and screen saver lock
	 */
	public void startScreenLocker() {
		
		// Each run adds 2000 ms to both counters, matching the 2000 ms repeat period passed to
		// schedule below.
		TimerTask screenLockerTask = new TimerTask() {
			
			public void run() {
				SwingMoneyView.this.dialogTimeoutMillis += 2000;
				SwingMoneyView.this.idleMillis += 2000;
				// locks the screen if the LockScreen preference is set
				// and the idle time has been exceeded
				SwingMoneyView.this.maybeLockScreen();
				// cannot let this go negative!
				if (SwingMoneyView.this.idleMillis > Integer.MAX_VALUE - 10000) {
					// Resetting to the wait value rather than 0 leaves idleMillis just at the
					// threshold, so a locked-screen condition is not lost; the next tick exceeds
					// it again.
					SwingMoneyView.this.idleMillis = SwingMoneyView.this.screenLockWaitMillis;
				}
				if (SwingMoneyView.this.dialogTimeoutMillis > Integer.MAX_VALUE - 10000) {
					SwingMoneyView.this.dialogTimeoutMillis = SwingMoneyView.this.screenLockWaitMillis;
				}
			}
		};
		
		// run private task that checks whether to lock the screen
		this.getParentAppInstance().getSystemScheduler().schedule( screenLockerTask, 
																   DateUtil.getFutureDate( 5 ), 
																   2000 );
		
	}

	/**
	 * shortcut
	 */
	public MoneyStatusBar getStatusBar() {
		// Returns null when there is no app or it has no status bar.
		if (this.getParentAppInstance() != null && this.getParentAppInstance().getStatusBar()!=null) {
			return this.getParentAppInstance().getStatusBar();
		}
		else {
			return null;
		}
	}

	/**
	 * return the application tab pane
	 */
	public MTabbedPane getTabs() {
		// Needs a parent app; unlike getStatusBar there is no null check.
		return this.getParentAppInstance().getMainTabbedPane();
	}
	
	public JFrame getAppJFrame() {
		// Returns null both for a frameless view and when the "_debug_flag" property is true.
		if (this.getParentAppInstance() == null) {
			return null;
		}
		else if (this.getEnvironment().getBooleanProperty( "_debug_flag", false )) {
			return null;
		}
		else {
			return this.getParentAppInstance();
		}
	
	}

	public Environment getEnvironment() {
		// The parent app's Environment wins; the local field is used only when there is none, and
		// is created on first use.
		if ( this.getParentEnvironment() == null ) {
			if ( this.environment == null ){
				this.environment = new Environment();
			}
			return environment;
		}
		else {
			return this.getParentEnvironment();
		}
	}
	
	// -- wrappers ---------------------------------------------------
	public void showException(String msg, Exception e) {
		ExceptionDialog.showException(msg, e);
	}
	
	public void showMessage(String messageKey) {
		// The app frame is the dialog's parent; in a frameless view it is null.
		MessageBox.showMessage(this.getParentAppInstance(), messageKey, this);
	}

	// -- plugin manager -------------------------
	public PluginManager getPluginManager() {
		return this.pluginManager;
	}
 
	public void setPluginManager( PluginManager pluginManager ) {
		this.pluginManager = pluginManager;
	}
	
	public MoneyPlugin getRunningPluginByName( String sName ) {
		// Defaults executeNow to true.
		return getRunningPluginByName( sName, true);
	}
	
	public MoneyPlugin getRunningPluginByName( String sName, boolean executeNow) {
		return getPluginManager().getPlugin( sName, executeNow  ) ;
	}
	
	public void showPluginErrorDialog( Vector<ErrorEntry> pluginErrors ) {
		ExceptionDialog.showException( new PluginException(pluginErrors) );
	}
	
	/**
	 * get handle to source of events
	 */
	public RegisterTable getRegisterTable( ) {
		return UiUtil.findRegisterTable();
	}

	// sends a key-pressed event to the target component
	public void dispatchKeyEvent( JComponent defaultKeyboardHandlerTarget,
			int keyCode, int modifiers, String charactor ) {
		// Only the first character of charactor is used; null gives CHAR_UNDEFINED, while an empty
		// string is not allowed because charAt(0) throws.
		char c = KeyEvent.CHAR_UNDEFINED;
		if ( charactor != null ) {
			c = charactor.charAt( 0 );
		}
		// Stamped with the time of the most recent queued event and dispatched directly to the
		// target as KEY_PRESSED.
		defaultKeyboardHandlerTarget.dispatchEvent( new KeyEvent( defaultKeyboardHandlerTarget, KeyEvent.KEY_PRESSED, 
				EventQueue.getMostRecentEventTime( ), modifiers, keyCode, c) );

	}
	
	public void dispatchAction( String commandCode ) {
		SystemActionHub.translateShellAction( commandCode );
	}
	
	public boolean getBooleanProperty( String key ) {
		return this.getEnvironment().getBooleanProperty( key );
	}
	
	public String getProperty( String key ) {
		return this.getEnvironment().getProperty( key );
	}
	
	public void setProperty( String propName, String propValue ) {
		// A failure to save is reported to the user in a dialog and not rethrown, so callers
		// cannot tell it failed.
		try {
			this.getEnvironment().setProperty( propName, propValue );
		} catch (Exception e) {
			this.showException( I18n.getString("error.unabletosavepreferences", "Unable to save user preferences" ), e );
		}
	}
	
	public JComponent getInvokingComponent() {
		return this.invokingComponent;
	}
	
	public void setInvokingComponent( JComponent component ) {
		this.invokingComponent = component;
	}

	public boolean isScreenLocked() {
		return screenLocked;
	}

	/**
	 * Converts LockScreenWait from minutes; a missing property or unparsable value gives 20, so
	 * the default is 20 * 60 * 1000 = 1,200,000 ms, reached after 601 ticks since the lock needs
	 * idle time strictly greater.
	 */
	public void recalcFrameCachedValues() {
		// LockScreenWait is minutes
		// screenLockWaitMillis is milliseconds
		
		String value = this.getEnvironment().getProperty( "LockScreenWait", "20" );
		// in minutes
		this.screenLockWaitMillis =  StringUtils.parseInt( value, 20 ) * 60 * 1000;
		
		setNeedCacheRecalc(false);
	}
	
	public void setScreenLocked(boolean screenLocked) {
		this.screenLocked = screenLocked;
	}
	
	public int getIdleMillis() {
		return idleMillis;
	}
	
	/**
	 * The value is stored as is, in milliseconds.
	 */
	public void setIdleMillis(int idleSeconds) {
		this.idleMillis = idleSeconds;
	}
	
	public boolean resetIdleTime() {
		// Just after an unlock or a cancelled login this is 0, so input is ignored until the next
		// tick adds 2000.
		if (this.dialogTimeoutMillis < 2000 ) {
			return false;
		}
		// Idle time is cleared only when the screen ends up unlocked; when it was never locked
		// maybeUnlockScreen returns true, so ordinary activity resets it.
		if (maybeUnlockScreen()) {
			this.idleMillis = 0;
			return true;
		}
		return false;
	}
	
	public void maybeLockScreen() {	
		// Locks only when not already locked, the LockScreen property is true and idle time
		// exceeds the wait.
		if (!screenLocked) {
			if ( this.getEnvironment().getBooleanProperty( "LockScreen", false )) {
				if (idleMillis > screenLockWaitMillis) {
					lockScreen();
				}
			}
		}
	}
	
	public void lockScreen() {
		// Set first so that later ticks see the screen as locked and do not lock it again.
		this.screenLocked = true;
		ToolTipManager.sharedInstance().setEnabled( false );
		DateTimePanel.getInstance().setEnabled( false );
		if (this.getParentAppInstance().getStatusBar() != null && this.getParentAppInstance().getStatusBar().getHeapView() != null) {
			this.getParentAppInstance().getStatusBar().getHeapView().setEnabled(false);
		}
		// Open modal dialogs are hidden before the locker starts on the frame's glass pane, which
		// the constructor set to glassPane.
		UiUtil.hideOpenModalDialogs( this.getParentAppInstance() );
		screenLocker.startInWindow( this.getParentAppInstance().getGlassPane() );
		
	}
	
	public boolean maybeUnlockScreen() {
		if ( this.screenLocked ) {
			// Returns false without a second dialog while a login is already in progress.
			if (loginDialogVisible) {
				return false;
			}
			boolean validPassword = false;
			// check login dialog
			if ( this.getDBView().isPasswordProtected() ) {
				loginDialogVisible = true;
				LoginDialog loginDialog = LoginDialog.showDialog(this, 0, false );
				User dbUser = loginDialog.getResult();
				loginDialogVisible = false;
				if ( dbUser != null ) {
					// Both name and password must match the current user; the passwords are
					// compared element by element with Arrays.equals.
					if (dbUser.getName().equals(this.getDBView().getCurrentUser().getName()) 
							&&
						Arrays.equals(dbUser.getPassword(), this.getDBView().getCurrentUser().getPassword() )) {
						validPassword = true;
						this.idleMillis = 0;
						this.dialogTimeoutMillis = 0;
					}
				}
				else {
					// cancelled
					this.dialogTimeoutMillis = 0;
				}
			}
			else {
				validPassword = true;
				this.dialogTimeoutMillis = 0;
			}

			if (validPassword) {
				screenLocked = false; 
				screenLocker.stop();
				// The glass pane is hidden and the frame invalidated and repainted so the normal
				// window contents show again.
				glassPane.setVisible(false);
				this.getParentAppInstance().invalidate();
				this.getParentAppInstance().repaint();
				ToolTipManager.sharedInstance().setEnabled( true );
				DateTimePanel.getInstance().setEnabled( true );
				if (this.getParentAppInstance() != null && this.getParentAppInstance().getStatusBar() != null && this.getParentAppInstance().getStatusBar().getHeapView() != null) {
					this.getParentAppInstance().getStatusBar().getHeapView().setEnabled(true);
				}
			}
		}
		
		// True whenever the screen ends unlocked, including when it was never locked.
		return !screenLocked;
	}
	
	public CancelableProgressPanel getGlassPane() {
		return glassPane;
	}
	
	// -- must restart application to use new theme ------------------
	
	public boolean isNeedThemeReboot() {
		return needThemeReboot;
	}
	
	public void setNeedThemeReboot(boolean needRebootForTheme) {
		this.needThemeReboot = needRebootForTheme;
	}

	// -- cache needs to recalculate ------------------
	
	public boolean isNeedCacheRecalc() {
		return this.needCacheRecalc;
	}
	
	public void setNeedCacheRecalc(boolean b) {
		needCacheRecalc = b;
	}

	// -- version ------------------
	
	public Version getVersion() {
		// A new Version is built on each call.
		return new Version();
	}
	
	// -- must restart application to apply changes ------------------
	
	public boolean isNeedApplicationReboot() {
		return needApplicationReboot;
	}
	
	public void setNeedApplicationReboot(boolean needApplicationReboot) {
		this.needApplicationReboot = needApplicationReboot;
	}
	
	// -- License Manager ------------------
	
	public LicenseManager getLicenseManager() {
		if (this.getParentAppInstance() != null && this.getParentAppInstance().getLicenseManager() != null) {
			return this.getParentAppInstance().getLicenseManager();
		}
		else {
			return null;
		}
	}

	// -- transient state for ui used by multiple plugins-------------------------------------
	
	public void setSelectedAccount( AccountValueModel selectedAccount ) { 
		this.selectedAccount = selectedAccount;
	}
	
	public AccountValueModel getSelectedAccount() {
		return selectedAccount;
	}
	
	public PositionValueModel getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition( PositionValueModel selectedPosition ) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * Only affects getEnvironment when there is no parent environment.
	 */
	public void setEnvironment(Environment environment) {
		this.environment = environment;
	}
	
	// -- database -------------------------------
	
	public DBView getDBView() {
		return dbView;
	}
		
	public void setDBView( DBView dbView ) {
		this.dbView = dbView;
	}
	
	public CachedAccounts getCachedAccounts() {
		// These cache getters delegate to dbView and need setDBView to have run, which both
		// factories do.
		return this.dbView.getCachedAccounts();
	}
	
	public CachedCategories getCachedCategories() {
		return this.dbView.getCachedCategories();
	}
		
	public CachedFI getCachedFI() {
		return this.dbView.getCachedFI();
	}
			
	public CachedPayees getCachedPayees() {
		return this.dbView.getCachedPayees();
	}
	
	public CachedTags getCachedTags() {
		return this.dbView.getCachedTags();
	}
	
	public CachedSecurities getCachedSecurities() {
		return this.dbView.getCachedSecurities();
	}
	
	public CachedMemorizedObjects getCachedMemorizedObjects() {
		return this.dbView.getCachedMemorizedObjects();
	}

	public Vector<LocaleItem> getAllAvalaibleCountryLocales() {
		return allAvalaibleCountryLocales;
	}

	public void setAllAvalaibleCountryLocales( Vector<LocaleItem> allAvalaibleLocales) {
		this.allAvalaibleCountryLocales = allAvalaibleLocales;
	}

}
