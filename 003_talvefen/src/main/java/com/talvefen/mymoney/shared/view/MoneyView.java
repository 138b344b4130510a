/*
 * Declares the view contract the rest of the program reaches through two static helpers.
 * getInstance returns SwingMoneyView's static singleInstance field, and getAppFrame turns that
 * into a dialog parent. The instance methods group several kinds of access: configuration, the
 * DBView data API, message and exception display, plugins, and the register table and tabs. They
 * also cover key and action dispatch, screen locking and idle time, restart and cache-recalc
 * flags, the selected account and position, the cached lookup tables and the locales.
 */
package com.talvefen.mymoney.shared.view;

import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mlm.LicenseManager;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.SwingMoneyApp;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.db.cache.CachedFI;
import com.talvefen.mymoney.db.cache.CachedMemorizedObjects;
import com.talvefen.mymoney.db.cache.CachedPayees;
import com.talvefen.mymoney.db.cache.CachedSecurities;
import com.talvefen.mymoney.db.cache.CachedTags;
import com.talvefen.mymoney.db.derby.DBView;
import com.talvefen.mymoney.shared.Version;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.exception.ErrorEntry;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.plugin.MoneyPlugin;
import com.talvefen.mymoney.shared.plugin.PluginManager;
import com.talvefen.mymoney.ui.MTabbedPane;
import com.talvefen.mymoney.ui.MoneyStatusBar;

import java.util.Locale;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;

public interface MoneyView {
	/** The running view, the one the application created last. */
	public static MoneyView getInstance() {
		// No instance is created here, so the field may be null, and getAppFrame guards against
		// that.
		return SwingMoneyView.singleInstance;
	}

	/** The main frame, as parent for dialogs; null when the debug flag is set or there is no view. */
	public static JFrame getAppFrame() {
		// The chart classes' demo mains set _debug_flag to true as a transient property. When the
		// flag is true, or there is no view, callers get null and must accept a dialog with no
		// parent.
		if (Environment.getBooleanProperty("_debug_flag", false) || getInstance() == null)
			return null;
		return getInstance().getAppJFrame();
	}

	public SwingMoneyApp getAppInstance();
	public MoneyStatusBar getStatusBar();
	public JFrame getAppJFrame();
	
	// Environment stuff
	public Environment getEnvironment(); // API to configuration variables 

	public DBView getDBView(); // API to data
	public void setDBView(DBView db);

	public void showException(String errorMsg, Exception e);
	public void showMessage(String messageText);

	// Plugin stuff
	public PluginManager getPluginManager();
	public void setPluginManager(PluginManager pluginManager);
	/**
	 * The one-argument overload leaves the native-plugin choice to the implementation.
	 */
	public MoneyPlugin getRunningPluginByName(String name);
	public MoneyPlugin getRunningPluginByName(String name, boolean isNativePlugin);
	public void showPluginErrorDialog(Vector<ErrorEntry> vectorOfPluginProblems);
	
	public RegisterTable getRegisterTable();
	public MTabbedPane getTabs();
	
	public void dispatchKeyEvent(JComponent invokingXtComponent, int keyType, int keyCode, String keyText);
	public void dispatchAction(String actionName);

	public boolean getBooleanProperty(String key);
	public String getProperty(String key);
	public void setProperty(String key, String value);
	
	public JComponent getInvokingComponent();
	public void setInvokingComponent(JComponent c);
	
	/**
	 * Lock state, idle milliseconds and the lock and unlock requests are grouped here. Of the
	 * requests, only resetIdleTime and maybeUnlockScreen return a boolean for the caller to act
	 * on.
	 */
	public boolean isScreenLocked();
	public void recalcFrameCachedValues();

	public void setScreenLocked(boolean aScreenLocked);
	public int getIdleMillis();
	public void setIdleMillis(int ms);
	public boolean resetIdleTime();
	public void maybeLockScreen();
	public void lockScreen();
	public boolean maybeUnlockScreen();
	public boolean isNeedThemeReboot();
	public void setNeedThemeReboot(boolean sr);
	
	/**
	 * Paired getters and setters for the pending cache-recalc and application-reboot flags,
	 * alongside the theme-reboot pair above.
	 */
	public boolean isNeedCacheRecalc();
	public void setNeedCacheRecalc(boolean needRecalc);
	public Version getVersion();
	public boolean isNeedApplicationReboot();
	public void setNeedApplicationReboot(boolean needReboot);

	public LicenseManager getLicenseManager();
	
	public void setSelectedAccount(AccountValueModel avm);
	public AccountValueModel getSelectedAccount();
	
	public PositionValueModel getSelectedPosition();
	public void setSelectedPosition(PositionValueModel pvm);
	
	public void setEnvironment(Environment e);
	
	/**
	 * Each cached table can be fetched through the view, while the chart demos call
	 * CachedAccounts.getInstance with the view instead.
	 */
	public CachedAccounts getCachedAccounts();
	public CachedCategories getCachedCategories();
	public CachedFI getCachedFI();
	public CachedPayees getCachedPayees();
	public CachedTags getCachedTags();
	public CachedSecurities getCachedSecurities();
	public CachedMemorizedObjects getCachedMemorizedObjects();
	public Locale getSystemLocale();
	public Vector<LocaleItem> getAllAvalaibleCountryLocales();
	public void setAllAvalaibleCountryLocales(Vector<LocaleItem> v);	
}
