package com.talvefen.mymoney.config;

import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.action.ActionContext;
import com.talvefen.mymoney.components.action.ActionSet;
import com.talvefen.mymoney.components.action.KeyboardInputHandler;
import com.talvefen.mymoney.exception.MoneyRuntimeException;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.actions.AbstractMoneyAction;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds all configuration in static state; the instance is never used for data.
 */
public class Environment implements Serializable {
	private static boolean loaded;
	private static String applicationRoot;
	private static Properties properties;
	private static boolean dirty;
	static KeyboardInputHandler inputHandler;
	static ActionContext actionContext;
	static ActionSet defaultActionSet;
	//the current loaded config file
	private static String loadedConfigFileName;
	private static Locale cachedSystemLocale;

	static {
		loaded =false;
		properties = new Properties();
		dirty = false;
	}

	/**
	 * Cache of property values to avoid re-reading the properties.
	 * Trade-Off: We need to be careful of invalidating the cache if the user
	 * wants to update a property after it has been initialized
	 */
	private static ConcurrentHashMap<String,Serializable> m_transientProperties = new ConcurrentHashMap<String,Serializable>(50);

	public static boolean isLoaded() {
		return loaded;
	}

	/**
	 * Loads the default configuration at most once; later calls return the already loaded
	 * properties.
	 */
	public static synchronized Properties maybeLoad() throws Exception {
		if (!isLoaded()) {
			LoadConfigurationFile(Constants.Config.DEFAULT_CONFIG);
		}
		return properties;
	}

	public static synchronized void LoadConfigurationFile(String fileName) throws Exception {

		// An invalid name falls back to the system config, and a missing file then falls back to
		// the development location.
		loadedConfigFileName = fileName;
		if (!StringUtils.isValid(loadedConfigFileName)) {
			loadedConfigFileName = Environment.getSystemConfigFileName();
		}

		File hFile = new File(loadedConfigFileName);
		//if file is not found fall back to the development config location
		if (!hFile.exists()) {
			loadedConfigFileName = Environment.getJUnitConfigFileName();
			hFile = new File(loadedConfigFileName);
		}

		// If a property file could not be found, show an error
		if (!hFile.exists()) {
			loaded = false;
			ExceptionDialog.showException(
					new MoneyRuntimeException("Unable to load configuration file: "+loadedConfigFileName + "\n" +
					"Please reinstall the software ")
					, true, false);

		} else { 
			System.out.println("Loading config file: "+loadedConfigFileName);
			// Loading is additive: keys already in properties stay unless the file overwrites
			// them.
			properties.load(new FileInputStream(loadedConfigFileName)); 
		}
		// Loaded stays false when the file had no entries, so maybeLoad and save will try again.
		if (properties.size() > 0) {
			loaded = true;
		}

	}

	public static void loadDefaultActions() {
		loadDefaultActions(false);
	}
	public static void loadDefaultActions(boolean reloadFromActionsFile) {
		if (defaultActionSet == null) {
			actionContext = new ActionContext() {
				//capture the action and pass it along
				public void invokeAction(EventObject evt, AbstractMoneyAction action) {
					Environment.getInputHandler().invokeAction(action);
				}
			};	 
			defaultActionSet = new ActionSet(null,null,	Environment.class.getResource("actions.xml") );
			defaultActionSet.setLabel(I18n.getString("action.system","System Actions"));
		}
		//check if this has been loaded before
		if (defaultActionSet != null && defaultActionSet.isLoaded()) { 
			defaultActionSet.removeAllActions();
			defaultActionSet.setLoaded(false);
			actionContext.removeActionSet(defaultActionSet);
		}
		
		defaultActionSet.load(reloadFromActionsFile);
		actionContext.addActionSet(defaultActionSet);
	}

	public static void initKeyBindings(MoneyView view) {
		initKeyBindings(view,false);
	}
	public static void initKeyBindings(MoneyView view, boolean reloadFromActionsFile) {
		if (inputHandler == null) {
			inputHandler = new KeyboardInputHandler(view);
		}else {
			// Existing bindings are dropped before every action set binds its keys again.
			inputHandler.removeAllKeyBindings();
		}
		loadDefaultActions(reloadFromActionsFile);
		for(ActionSet set : actionContext.getActionSets()) {
			set.initKeyBindings();
		}
	}
	public static void maybeInitKeyBindings() {
		if (inputHandler != null) {
			//only re-init if the flag has been set on
			//default is to not reload the actions
			if (inputHandler.isDirty()) {
				Environment.initKeyBindings(MoneyView.getInstance() );
			}
		} else if(!Environment.getBooleanProperty("_debug_flag")){
			Environment.initKeyBindings(MoneyView.getInstance() );
		}
	}

	public static ArrayList<String> getRecentFiles() {
		ArrayList<String> recentFiles = new ArrayList<String>();
		String key;
		// Recent files live in keys recentFile0 to recentFile5, with the newest at the highest
		// filled index.
		for (int i = 0; i < 6; i++) {
			key = Environment.getProperty("recentFile" + i);
			if (key != null) {
				recentFiles.add(key);
			}
		}
		return recentFiles;
	}

	public static ArrayList<File> getRecentFilesList() {
		ArrayList<File> list = new ArrayList<File>();
		ArrayList<String> savedFileNames = getRecentFiles();
		for (String f : savedFileNames) {
			list.add(new File(f));
		}
		return list;
	}
	public static String getMostRecentFile() {
		ArrayList<String> list = Environment.getRecentFiles();
		String recent = null;
		if (list != null && list.size() > 0) {
			// getRecentFiles skips empty slots, so the last list entry is the newest file.
			recent = list.get(Math.max(0,list.size()-1));
		}
		return recent;
	}
	public static void removeRecentFile(String fileName) {
		ArrayList<String> oldList = getRecentFiles();
		ArrayList<String> newList = new ArrayList<String>();
		//retain all files which are not the removed name
		// not-effecient but less code to maintian the sequence id
		for (String savedFile : oldList) {
			if (!savedFile.equalsIgnoreCase(fileName)) {
				newList.add(savedFile);
			}
		}
		//rewrite the retained entries and clear the slot after the last one
		int i = 0;
		try {
			if (newList.size() > 0) {
				for (String savedFile : newList) {
					// Each write saves the whole file because setProperty flushes; write failures
					// are ignored.
					setProperty("recentFile" + i++, savedFile);
				}
				setProperty("recentFile" + i , null);
			}else {
				setProperty("recentFile0" , null);
			}
		}catch(Exception e) {
		}
	}
	/**
	 * Saves the file as the last known file
	 *
	 * @param fileName full path to saved location
	 */
	public static void saveRecentFile(String fileName) {
		if (!StringUtils.isValid(fileName)) {
			return;
		}
		ArrayList<String> oldList = getRecentFiles();
		ArrayList<String> newList = new ArrayList<String>();
		//retain all files which are not the removed name
		// not-effective but less code to maintain the sequence id
		for (String savedFile : oldList) {
			if (!savedFile.equalsIgnoreCase(fileName)) {
				newList.add(savedFile);
			}
		}
		//once we have a new list check if we need to remove older entries
		//this could be < or <= depending on if we want the recent  to be a part of this list or not
		while (newList.size() >= 6) {
			//we loose the first one
			newList.remove(0);
		}
		//add the new entry to the last position
		newList.add(fileName);
		try {
			int i = 0;
			for (String file : newList) {
				setProperty("recentFile" + i++, file);
			}
		}catch(Exception e) {
		}
	}

	public static synchronized void save() throws Exception {

		// Before the first load, save reads the user configuration, copying the system file there
		// if it is missing.
		if (!isLoaded()) {
			Environment.LoadConfigurationFile(Environment.getUserConfigurationFile());
		}

		String comments = Environment.getFileComments();
		if (!StringUtils.isValid(loadedConfigFileName)) {
			loadedConfigFileName = Environment.getSystemConfigFileName();
		}

		FileOutputStream fout = null;
		try {
			File f = new File(loadedConfigFileName);
			fout = new FileOutputStream(f);
			properties.store(fout, comments);
			fout.flush();
			fout.close();
			setDirty(false);
		} finally {
			if (fout != null) {
				// The stream may already be closed here; the close in the try block runs only when
				// store succeeds.
				fout.close();
			}
		}
		// The cache is cleared after every save so later reads see the stored values.
		invalidateTransientProperties();
	}


	public static void setApplicationRoot(String root) {
		// Only the first root set is kept; later calls do nothing.
		if ( applicationRoot == null) {
			applicationRoot = root;
		}
	}

	/**
	 * Returns the application root, defaulting to the runtime directory
	 * if it has not been set.
	 * @return the path
	 */
	public static String getApplicationRoot() {
		if (applicationRoot == null) {
			setApplicationRoot(FileUtil.getRuntimeDirectory());
		}
		return applicationRoot;
	}

	public static boolean isDirty() {
		return dirty;
	}

	public static void setDirty(boolean dirty) {
		Environment.dirty = dirty;
	}

	public static Properties getProperties() {
		return properties;
	}

	public static String getProperty(String sKey) {
		return StringUtils.stripToNull(properties.getProperty(sKey));
	}

	/**
	 * Use the Transient Property Cache
	 *
	 * @return boolean value
	 */
	public static boolean getBooleanProperty(String sKey) {
		return getBooleanProperty(sKey,false);
	}

	/**
	 * Returns a boolean property from the transient cache, reading and caching
	 * it on first use. Falls back to defaultValue when the property is not set.
	 */
	public static boolean getBooleanProperty(String sKey, boolean defaultValue) {
		// Any non-Boolean value cached under this key, such as a DateFormat, would fail this cast.
		Boolean result = (Boolean)m_transientProperties.get(sKey);
		if (result == null) {
			String value = getProperty(sKey);
			if (value == null) {
				result = new Boolean(defaultValue);
			}else {
				result = new Boolean(StringUtils.parseBoolean(value));
			}
			m_transientProperties.put(sKey, result);
		}
		return result;
	}

	public static String getShortcutProperty(String sKey) {
		return StringUtils.makeSafeString(getProperty(sKey + ".shortcut"));
	}

	public static DateFormat getDateFormatProperty(String sKey) {
		boolean systemLocaleChanged = false;
		if (cachedSystemLocale == null) {
			cachedSystemLocale = I18n.getSystemLocale();
		}else if (!cachedSystemLocale.equals(I18n.getSystemLocale())) {
			//System Locale is probably different invalidate the transient propertie cache
			systemLocaleChanged = true;
			cachedSystemLocale = I18n.getSystemLocale();
		}
		if (systemLocaleChanged) {
			// Locale changes clear every cached value, not just date formats, because each format
			// is built with the system locale.
			m_transientProperties.clear();
		}
		//transient dateFormat
		DateFormat result = (DateFormat)m_transientProperties.get(sKey);
		if (result == null) {
			//need to use the locale based on characters and date format
			result = DateFormat.getDateInstance(LocalizedDataFormatter.stringToDateFormat(Environment.getProperty(sKey)),I18n.getSystemLocale());
			m_transientProperties.put(sKey, result);
		}
		return result;
	}

	/**
	 * Returns the property or if the property value is not found for that specific
	 * key will return the defaultValue
	 *
	 * @return the value of the key or the default value if no value is found
	 */
	public static String getProperty(String sKey, String sDefaultValue) {
		String s = getProperty(sKey);
		return s != null ? s : sDefaultValue;
	}

	/**
	 * Sets a named property and saves the configuration file on the disk
	 */
	public static String setProperty(String key, String value) throws Exception {
		return setProperty(key, value, true);
	}

	public static String setShortcutProperty(String key, String value) throws Exception {
		return setProperty(key + ".shortcut", value, true);
	}
	/**
	 * Sets a named property, saving the configuration file when flushSave is set.
	 * Errors are shown to the user instead of being thrown.
	 */
	public static String setCheckedProperty(String key, String value, boolean flushSave) {
		try {
			return setProperty(key, value, flushSave);
		}catch(Exception e) {
			ExceptionDialog.showException(I18n.getString("error.unabletosavepreferences","Unable to save user preferences"), e);
			return null;
		}
	}

	/**
	 * Transient Properties are not saved off and its up to the client
	 * to keep track of these properties
	 */
	public static void setTransientProperty(String key,Serializable value) {
		// contains checks values, not keys, so this branch is taken only when the key string is
		// itself a cached value; both branches store under the stripped key.
		if (m_transientProperties.contains(key)) {
			m_transientProperties.replace(StringUtils.stripToEmpty(key), value);
		}else {
			m_transientProperties.put(StringUtils.stripToEmpty(key), value);
		}
	}

	public static String setProperty(String key, String value, boolean flushSave) throws Exception {
		setDirty(true);
		// Keys and values are stripped, and a null value is stored as an empty string, which
		// getProperty then reads back as null.
		String s = (String)properties.setProperty(StringUtils.stripToEmpty(key), StringUtils.stripToEmpty(value));
		if ( flushSave) {
			save();
		}
		return s;
	}

	public static String getSystemConfigFileName() {
		return getSystemConfigRoot() + File.separator + "mymoney.properties";
	}

	public static String getJUnitConfigFileName() {
		return Environment.getApplicationRoot() + File.separator +
		".." + File.separator + "config" + File.separator + "mymoney.properties";
	}

	public static String getJUnitApplicationRoot() {
		return Environment.getApplicationRoot() + File.separator + ".." ;
	}

	public static String getUserApplicationHome() throws IOException {
		String userHomeRoot = FileUtil.getUserHome();
		if (SystemUtil.isWindows()) {
			userHomeRoot = userHomeRoot + File.separator + "Application Data";
		}
		userHomeRoot = userHomeRoot + File.separator + ".mymoney";
		// Determine if the dir exists or not. If not, create it.
		if (!FileUtil.exists(userHomeRoot)) {
			boolean success = true;
			if (!FileUtil.exists(userHomeRoot)) {
				success = (new File(userHomeRoot)).mkdirs();
			}
			if (!success) {
				throw new MoneyRuntimeException("Unable to create user configuration file: " + userHomeRoot);
			}
		}
		return userHomeRoot;
	}

	public static String getUserConfigurationFile() throws IOException {

		String userConfigRoot = getUserApplicationHome() + File.separator + "config";
		String userConfigFile = userConfigRoot + File.separator + "mymoney.properties";
		// Determine if the config file exists or not. If not, copy the default one.
		if (!FileUtil.exists(userConfigFile)) {
			boolean success = true;
			if (!FileUtil.exists(userConfigRoot)) {
				success = (new File(userConfigRoot)).mkdirs();
			}
			if (!success) {
				throw new MoneyRuntimeException("Unable to create user configuration file: " + userConfigRoot);
			}
			// A new user config starts as a copy of the system config file.
			FileUtil.safeCopy(new File(Environment.getSystemConfigFileName()), new File(userConfigFile));
		}
		return userConfigFile;
	}

	public static String getUserReportPropertiesHome() throws IOException {
		String userReportsHome = getUserApplicationHome() + File.separator + Constants.SYS_REPORTS_FOLDER;
		// Determine if the directory exists or not. If not, create it
		if (!FileUtil.exists(userReportsHome)) {
			boolean success = true;
			if (!FileUtil.exists(userReportsHome)) {
				success = (new File(userReportsHome)).mkdirs();
			}
			if (!success) {
				throw new MoneyRuntimeException("Unable to create user configuration file: " + userReportsHome);
			}
			
		}
		return userReportsHome;
	}

	/**
	 * Will check if the compiled reports directory exists. If
	 * it does not exist, will create the directory.
	 * Returns the String path to the directory
	 *
	 * @throws IOException
	 */
	public static String getUserReportCompiledHome() throws IOException {
		String userReportsHome = getUserApplicationHome() + File.separator + Constants.SYS_REPORTS_BUILTIN;
		// Determine if the directory exists or not. If not, create it
		if (!FileUtil.exists(userReportsHome)) {
			boolean success = true;
			if (!FileUtil.exists(userReportsHome)) {
				success = (new File(userReportsHome)).mkdirs();
			}
			if (!success) {
				throw new MoneyRuntimeException("Unable to create user configuration file: " + userReportsHome);
			}
		}
		return userReportsHome;
	}

	public static String getUserCheckCompiledHome() throws IOException {
		String userChecksHome = getUserApplicationHome() + File.separator + Constants.SYS_PRINTCHECKS_FOLDER;
		// Determine if the directory exists or not. If not, create it
		if (!FileUtil.exists(userChecksHome)) {
			boolean success = true;
			if (!FileUtil.exists(userChecksHome)) {
				success = (new File(userChecksHome)).mkdirs();
			}
			if (!success) {
				throw new MoneyRuntimeException("Unable to create user configuration file: " + userChecksHome);
			}
		}
		return userChecksHome;
	}

	/**
	 * Will check if the user incoming directory exists.  If not, it will be created
	 * @return String
	 * @throws IOException
	 */
	public static String getUserIncomingDirectory() throws IOException {
		String userIncomingDir = getUserApplicationHome() + File.separator + Constants.USR_INCOMING_CACHE;
		// Determine if the directory exists or not. If not, create it
		if (!FileUtil.exists(userIncomingDir)) {
			boolean success = (new File(userIncomingDir)).mkdirs();
			if (!success) {
				throw new MoneyRuntimeException("Unable to create system component : " + userIncomingDir);
			}
		}
		return userIncomingDir;
	}
	public static String getSystemConfigRoot() {
		return getApplicationRoot() + File.separator + "config";
	}

	public static String dump() {
		return StringUtils.propertiesToString(properties);
	}

	/**
	 * Header written at the top of the saved configuration file.
	 */
	public static String getFileComments() {
		return "############################################\n" +
		"# My Money Configuration File\n" +
		"# Please don't modify this file directly as it will be overwritten by the system \n" +
		"#\n" +
		"#\n";
	}

	/**
	 * Clears the transient property cache, keeping the debug and
	 * dialog validation flags.
	 */
	public static void invalidateTransientProperties() {
		//needs to be on or off if its there and not set to one of the flags when invalidated
		boolean oldDebugValue = Environment.getBooleanProperty("_debug_flag",false);
		boolean oldDialogValidationValue = Environment.getBooleanProperty("DisableDialogValidation",false);


		m_transientProperties.clear();

		//reset the values if they were there to begin with
		Environment.setTransientProperty("_debug_flag", oldDebugValue);
		Environment.setTransientProperty("DisableDialogValidation", oldDialogValidationValue);
	}

	public static KeyboardInputHandler getInputHandler() {
		return inputHandler;
	}

	public static void setInputHandler(KeyboardInputHandler inputHandler) {
		Environment.inputHandler = inputHandler;
	}

	public static ActionContext getActionContext() {
		return actionContext;
	}

	public static void setActionContext(ActionContext actionContext) {
		Environment.actionContext = actionContext;
	}

	public static ActionSet getDefaultActionSet() {
		return defaultActionSet;
	}

	public static void setDefaultActionSet(ActionSet defaultActionSet) {
		Environment.defaultActionSet = defaultActionSet;
	}

	/**
	 * @see com.talvefen.mymoney.components.action.ActionContext#getActionSets()
	 */
	public static ActionSet[] getActionSets() {
		return actionContext.getActionSets();
	}
	/**
	 * @see com.talvefen.mymoney.components.action.ActionContext#getAction(java.lang.String)
	 */
	public static AbstractMoneyAction getAction(String name) {
		return actionContext.getAction(name);
	}

}
