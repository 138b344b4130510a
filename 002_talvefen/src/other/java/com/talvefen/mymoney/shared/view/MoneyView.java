package com.talvefen.mymoney.shared.view;

import com.jidesoft.docking.DockingManager;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.DateTimePanel;
import com.talvefen.mymoney.components.screenlocker.matrix.MatrixScreenLocker;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.components.wait.glasspane.CancelableProgressPanel;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.shared.Version;
import com.talvefen.mymoney.shared.datatypes.User;
import com.talvefen.mymoney.shared.exception.ErrorEntry;
import com.talvefen.mymoney.shared.exception.PluginException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.plugin.MoneyPlugin;
import com.talvefen.mymoney.shared.plugin.PluginManager;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MTabbedPane;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.MoneyStatusBar;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.LoginDialog;

import java.awt.EventQueue;
import java.awt.HeadlessException;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.ToolTipManager;

public class MoneyView {
	
	private static MoneyView instance;
	protected DockingManager dockableWindowManager;
	protected final Money money;
	protected JComponent invokingComponent;
	protected boolean needThemeReboot = false;
	protected boolean needCacheRecalc = false; 
	protected boolean screenLocked = false;
	protected boolean loginDialogVisible  = false;
	protected boolean needApplicationReboot = false;
	protected int idleMillis = 0;
	protected int screenLockWaitMillis = 0;
	protected int dialogTimeoutMillis = 0;
	
	final CancelableProgressPanel glassPane;
	final MatrixScreenLocker screenLocker = new MatrixScreenLocker();
	
	public static MoneyView getInstance(){
		if(instance  == null){
			synchronized (MoneyView.class) {
				if(instance  == null){
					instance = new MoneyView();
				}
			}
		}
		return instance;
	}
	/**
	 * Without a main frame there is no glass pane and no idle timer.
	 */
	public MoneyView() throws HeadlessException {
		
		money = Money.getInstance();
		if(money != null){
			try {
				// Failure to load the environment is ignored so the view can still be built.
				Environment.maybeLoad();
			} catch (Exception e) {
			}
			recalcCachedValues();
			glassPane = new CancelableProgressPanel(){

				@Override
				public void onMouseEvent(MouseEvent e) {
					// Mouse activity on the glass pane counts as user activity. It is also how a
					// locked screen asks for the password.
					MoneyView.this.resetIdleTime();
				}
				
			};
			
			money.setGlassPane(glassPane);
			glassPane.setFrame(money);
			glassPane.setVisible(true);
			
			// tick every 2 seconds to track idle time and lock the screen when due
			money.getSystemScheduler().schedule(new TimerTask() {
				@Override
				public void run() {
					// The counters assume one tick every 2000 ms; changing the period passed below
					// without changing these increments makes the lock delay and the 2 second
					// dialog guard wrong.
					MoneyView.this.dialogTimeoutMillis += 2000;
					MoneyView.this.idleMillis += 2000;
					MoneyView.this.maybeLockScreen();
					// Before the counter nears overflow it is set back to the lock threshold
					// instead of wrapping negative. The next tick pushes it past the threshold
					// again, so a due lock still happens.
					if(MoneyView.this.idleMillis > Integer.MAX_VALUE - 10000){
						MoneyView.this.idleMillis = MoneyView.this.screenLockWaitMillis;
					}
					if(MoneyView.this.dialogTimeoutMillis > Integer.MAX_VALUE - 10000){
						MoneyView.this.dialogTimeoutMillis = MoneyView.this.screenLockWaitMillis;
					}
				}
			}, DateUtil.getFutureDate(5 /*secs*/), 2 /*secs*/ * 1000);
		}else{
			glassPane = null;
		}
	}
	
	public MoneyStatusBar getStatusBar(){
		// Null when there is no main frame or it has no status bar.
		if (money == null || money.getStatusBar() == null) return null;
		return money.getStatusBar();
	}
	
	public MTabbedPane getTabs(){
		return getInstance().money.getMainTabbedPane();
	}
	
	public RegisterTable getRegisterTable(){
		return UiUtil.findRegisterTable();
	}
	
	public void dispatchKeyEvent(JComponent c, int keyCode, int modifiers, String character){
		// A null character sends CHAR_UNDEFINED. Only the first character is used, and an empty
		// string throws from charAt.
		char ch = KeyEvent.CHAR_UNDEFINED;
		if(character != null){
			ch = character.charAt(0);
		}
		c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, EventQueue.getMostRecentEventTime(), modifiers, keyCode, ch));
	}
	
	public void dispatchAction(String actionName){
		SystemActionHub.translateShellAction(actionName);
	}
	
	/**
	 * returns the applications main frame for use with parent child relationships
	 * (null when the debug flag is set)
	 * @return
	 */
	public static JFrame getAppFrame( ){
		// With the debug flag, dialogs get no parent frame.
		if(Environment.getBooleanProperty("_debug_flag", false))return null;
		return getInstance().money;
	}
	
	public DockingManager getDockableWindowManager() {
		return dockableWindowManager;
	}
	
	/**
	 * shows an exception dialog
	 * @param message
	 * @param e
	 */
	public void showException(String message, Exception e){
		ExceptionDialog.showException(message, e);	
	}
	
	/**
	 * display a message (shows a dialog)
	 * @param message
	 */
	public void showMessage(String message){
		MessageBox.showMessage(money, message);
	}
	
	/**
	 * retrieves a plugin by name and activates it - to suppress activation use:
	 * MoneyView.getInstance().getRunningPluginByName(plugin, false)
	 * @param sName
	 * @return instance of this plugin
	 */
	public MoneyPlugin getRunningPluginByName(String sName){
		return getRunningPluginByName(sName, true);
	}
	
	/**
	 * @param sName
	 * @param activate
	 * @return
	 */
	public MoneyPlugin getRunningPluginByName(String sName, boolean activate){
		return PluginManager.getInstance().getPlugin(sName, activate);
	}
	
	/**
	 * Displays a PluginException for a failing plugin
	 *
	 * @param pluginErrors A Vector of ErrorEntry
	 */
	public void showPluginErrorDialog(Vector<ErrorEntry> pluginErrors) {
		ExceptionDialog.showException(new PluginException(pluginErrors));
	}
	
	public boolean getBooleanProperty(String s){
		return Environment.getBooleanProperty(s);
	}
	
	/**
	 * retrieves a property from the configuration
	 * @param key
	 * @return String property value
	 */
	public String getProperty(String key){
		return Environment.getProperty(key);
	}
	
	/**
	 * sets a property in the configuration file
	 * @param key
	 * @param value
	 */
	public void setProperty(String key, String value){
		try {
			Environment.setProperty(key, value);
		} catch (Exception e) {
			showException(I18n.getString("error.unabletosavepreferences", 
					"Unable to save user preferences"), e);
		}//try catch
	}
	
	/**
	 * Returns the component that invoked this action.
	 *
	 * @return
	 */
	public JComponent getInvokingComponent() {
		return invokingComponent;
	}

	/**
	 * set the invoking component.
	 * @param invokingComponent
	 */
	public void setInvokingComponent(JComponent invokingComponent) {
		this.invokingComponent = invokingComponent;
	}

	/**
	 * checks to see if the UI is locked
	 * @return
	 */
	public boolean isScreenLocked() {
		return screenLocked;
	}

	
	/**
	 * updates all cached environment variables
	 */
	public void recalcCachedValues() {
		String s = Environment.getProperty("LockScreenWait", "20");
		//read in as minutes - convert to milliseconds
		screenLockWaitMillis = StringUtils.parseInt(s, 20) * 60 * 1000;
		setNeedCacheRecalc(false);
	}

	/**
	 * sets screenLocked to desired state
	 * @param screenLocked
	 */
	public void setScreenLocked(boolean screenLocked) {
		this.screenLocked = screenLocked;
	}
	
	/**
	 * The number of millis time that the program has been idle.
	 * @return
	 */
	public int getIdleMillis() {
		return idleMillis;
	}

	public void setIdleMillis(int idleMillis) {
		this.idleMillis = idleMillis;
	}
	
	/**
	 * Called by UI interactions to reset the idle time.
	 * If the screen is locked, tries to unlock it first; the idle time is
	 * only reset when the screen is (or becomes) unlocked.
	 */
	public boolean resetIdleTime(){
				// ignore interactions within 2 secs of the last dialog
				if(dialogTimeoutMillis < 2000) return false;
				// While the screen is locked, an interaction only raises the login dialog. Idle
				// time is cleared only once the screen is unlocked.
				if(maybeUnlockScreen()){
					idleMillis = 0;
					return true;
				}
				return false;
			}
			
			/**
			 * Checks to see if the time is right to lock the screen.  If so, 
			 * will lock it.
			 */	
			public void maybeLockScreen() {
				if(!screenLocked){
					if(Environment.getBooleanProperty("LockScreen", false)){
						// Locks only when the LockScreen property is on and idle time strictly
						// exceeds the wait, so the first lock comes one tick after reaching it.
						if(idleMillis > screenLockWaitMillis){
							lockScreen();
						}
					}
				}
			}
			
			/**
			 * Locks the screen. 
			 */
			public void lockScreen(){
				// The flag is set first so ticks and interactions see the locked state. Modal
				// dialogs are hidden before the locker takes over the glass pane.
				screenLocked = true;
				ToolTipManager.sharedInstance().setEnabled(false);
				DateTimePanel.getInstance().setEnabled(false);
				if(money.getStatusBar() != null)  {
					if(money.getStatusBar().getHeapView() != null) {
						money.getStatusBar().getHeapView().setEnabled(false);
					}
				}
				UiUtil.hideOpenModalDialogs(money);
				screenLocker.startInWindow(money.getGlassPane());
			}
			
			/**
			 * Pop up a dialog asking for a password and try to unlock the screen.
			 * Return TRUE if the screen was unlocked, FALSE otherwise.
			 */
			public boolean maybeUnlockScreen(){
				if(screenLocked){
					// Mouse events keep arriving while the modal login dialog is open; this flag
					// stops a second dialog from opening.
					if(loginDialogVisible){
						// Don't show twice...
						return false;
					}
					boolean validPassword = false;
						// Without password protection, any interaction unlocks the screen.
						if(DBConnector.getInstance().isPasswordProtected()){
							loginDialogVisible = true;
							LoginDialog d = LoginDialog.showDialog(
									MoneyView.getAppFrame(),
									"******************", 0, false);
							User dbUser=d.getResult();
							if(dbUser!=null){
								// Both the name and the password contents must match the current
								// user. A wrong password leaves the screen locked and does not
								// restart the dialog guard.
								if(dbUser.getName().equals(DBConnector.getInstance().getCurrentUser().getName()) && Arrays.equals(dbUser.getPassword(),DBConnector.getInstance().getCurrentUser().getPassword())){
									idleMillis = 0;
									dialogTimeoutMillis = 0;
									loginDialogVisible = false;
									validPassword = true;
								}
								else{
									loginDialogVisible = false;
								}
							}
							else{
								// A cancelled dialog restarts the guard, so resetIdleTime ignores
								// clicks until the next tick. This stops the click that closed the
								// dialog from reopening it at once.
								dialogTimeoutMillis = 0;
								loginDialogVisible = false;
								validPassword = false;
							}
						}
						else{
						  dialogTimeoutMillis = 0;
						  validPassword = true;
						}
					if(validPassword){
						screenLocked = false;
						screenLocker.stop();
						glassPane.setVisible(false);
						money.invalidate();
						money.repaint();
						ToolTipManager.sharedInstance().setEnabled(true);
						DateTimePanel.getInstance().setEnabled(true);
						
						if(money != null && money.getStatusBar() != null) {
							if(money.getStatusBar().getHeapView() != null) {
								money.getStatusBar().getHeapView().setEnabled(true);
							}
						}
					}
				}
				// Also true when the screen was never locked.
				return !screenLocked;
			}

	/**
	 * return instance of CancelableProgressPanel used as the glass pane
	 * @return
	 */
	public CancelableProgressPanel getGlassPane() {
		return glassPane;
	}

	public boolean isNeedThemeReboot() {
		return needThemeReboot;
	}

	public void setNeedThemeReboot(boolean needThemeReboot) {
		this.needThemeReboot = needThemeReboot;
	}
	
	public boolean isNeedCacheRecalc() {
		return needCacheRecalc;
	}

	public void setNeedCacheRecalc(boolean needCacheRecalc) {
		this.needCacheRecalc = needCacheRecalc;
	}
	
	public Version getVersion(){
		return new Version();
	}

	public boolean isNeedApplicationReboot() {
		return needApplicationReboot;
	}

	public void setNeedApplicationReboot(boolean needApplicationReboot) {
		this.needApplicationReboot = needApplicationReboot;
	}
}
