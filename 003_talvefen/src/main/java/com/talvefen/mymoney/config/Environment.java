/*
 * Holds the program's configuration in static state shared by every caller. The core is a
 * Properties table loaded from a config file, chosen by trying the system file, then the JUnit
 * fallback, then the user file, which is created on first save. A cache of values derived from it
 * (Booleans, DateFormats) sits beside the table and is cleared on each save and on a system locale
 * change. The recent-files list lives in the same table as slots recentFile0 to recentFile5. The
 * product setting drives names and stamped web addresses. Key bindings are wired through a
 * KeyboardInputHandler and an ActionContext, which loadDefaultActions or initKeyBindings must
 * create before getActionSets or getAction are called.
 */
package com.talvefen.mymoney.config;

import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.cocoa.io.MacResourceBookmark;
import com.talvefen.mymoney.cocoa.io.MacResourceBookmarkList;
import com.talvefen.mymoney.components.action.ActionContext;
import com.talvefen.mymoney.components.action.ActionSet;
import com.talvefen.mymoney.components.action.KeyboardInputHandler;
import com.talvefen.mymoney.shared.exception.MoneyRuntimeException;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.MTHProduct;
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

public class Environment implements Serializable {


    /**
     * Created when the class loads and never cleared in this class; every field is static, so the
     * instance itself carries no state.
     */
    private static Environment instance = new Environment();
    /**
     * Set when a load leaves at least one entry in the table, and reset when no config file can be
     * found.
     */
    private static boolean loaded = false;
    private static String applicationRoot;

    private static Properties properties = new Properties();
    private static boolean dirty = false;
    static KeyboardInputHandler inputHandler;
    static ActionContext actionContext;
    static ActionSet defaultActionSet;

    /**
     * The name of the loaded configuration file
     */
    private static String loadedConfigFileName;

    /**
     * Keep track of the system locale.
     */
    private static Locale cachedSystemLocale;

    /**
     * Cache of derived values keyed by property name, with an initial capacity of 50.
     * getBooleanProperty stores Booleans here and getDateFormatProperty stores DateFormats;
     * setTransientProperty stores any Serializable. Cleared by every save and by a system locale
     * change.
     */
    private static ConcurrentHashMap<String, Serializable> m_transientProperties =
            new ConcurrentHashMap<String, Serializable>(50);

    /**
     * The product this program runs as; it decides the product name, version and the web pages
     * the program opens.
     */
    private static MTHProduct product = MTHProduct.MYMONEY;
    /**
     * When valid, this replaces the default path <application root>/config/mymoney.properties.
     */
    private static String systemConfigFileName;
    private static MacResourceBookmark currentResourceBookmark;

    public Environment() {
    }

    public static Environment getInstance() {

        if (instance == null) {
            synchronized (Environment.class) {
                if (instance == null) {
                    instance = new Environment();
                }
            }
        }
        return instance;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * Ensures that the configuration file is loaded.
     *
     * @return the properties
     * @throws Exception throws any exceptions that may occur
     */

    public static synchronized Properties maybeLoad() throws Exception {
        // Loads the default config only on the first call, or again after a failed load, and
        // always returns the shared table.
        if (!loaded) {
            LoadConfigurationFile(Constants.Config.DEFAULT_CONFIG);
        }
        return properties;
    }

    /**
     * Fallback order: an invalid name becomes the system config file, and a missing file becomes
     * the JUnit path. If that is missing too, an error dialog is shown. The file is read into the
     * existing table without clearing it, so keys not in the file keep their earlier values.
     * Because loaded turns true whenever the table is non-empty, it can report true even when no
     * file was read.
     */
    public static synchronized void LoadConfigurationFile(String fileName) throws Exception {
        loadedConfigFileName = fileName;
        if (!StringUtils.isValid(loadedConfigFileName)) {
            loadedConfigFileName = getSystemConfigFileName();
        }
        File hFile = new File(loadedConfigFileName);
        if (!hFile.exists()) {
            //
            // If this is junit, attempt to use the config file that exists off of
            // the root folder
            //
            loadedConfigFileName = getJUnitConfigFileName();
            hFile = new File(loadedConfigFileName);
        }
        if (!hFile.exists()) {
            loaded = false;
            ExceptionDialog.showException(
                    new MoneyRuntimeException("Unable to load configuration file: " + loadedConfigFileName + "\n" +
                            "Please reinstall the software "
                    ), true, false);
        } else {
            System.out.println("Loading config file: " + loadedConfigFileName);
            // The name used here becomes the file that save later writes back to.
            properties.load(new FileInputStream(loadedConfigFileName));
        }
        //
        // If we have any properties, assume that the data was loaded
        //
        if (properties.size() > 0) {
            loaded = true;
        }
    }

    /**
     * The first call creates the context and a default action set read from actions.xml next to
     * this class. Every call then removes any loaded set from the context, empties it and reloads
     * it, so repeated calls leave it registered once with fresh contents.
     */
    public static void loadDefaultActions() {
        if (defaultActionSet == null) {
            actionContext = new ActionContext() {
                @Override
                public void invokeAction(EventObject evt, AbstractMoneyAction action) {
                    // The event is ignored; the action goes to the shared input handler, which
                    // initKeyBindings must have created before any action fires.
                    getInputHandler().invokeAction(action);
                }
            };
            defaultActionSet = new ActionSet(null, null, com.talvefen.mymoney.config.Environment.class.getResource("actions.xml"));
            defaultActionSet.setLabel(I18n.getString("action.system", "System Actions"));
        }
        if (defaultActionSet != null && defaultActionSet.isLoaded()) {
            actionContext.removeActionSet(defaultActionSet);
            defaultActionSet.removeAllActions();
            defaultActionSet.setLoaded(false);
        }
        defaultActionSet.load();
        actionContext.addActionSet(defaultActionSet);
    }

    /**
     * The first call creates the handler for this view. Later calls keep the existing handler,
     * ignore the view and only drop its bindings. The actions are then reloaded and every set in
     * the context binds its keys again.
     */
    public static void initKeyBindings(MoneyView view) {
        if (inputHandler == null) {
            inputHandler = new KeyboardInputHandler(view);
        } else {
            inputHandler.removeAllKeyBindings();
        }
        loadDefaultActions();

        for (ActionSet set : actionContext.getActionSets()) {
            set.initKeyBindings();
        }
    }

    /**
     * The actions are always read again from their files; a shortcut the user stored still wins
     * over the one a file gives.
     */
    public static void initKeyBindings(MoneyView view, boolean reloadFromActionsFile) {
        // The flag is not consulted; this behaves exactly like initKeyBindings(view).
        initKeyBindings(view);
    }

    /**
     * Rebinds only when the existing handler reports itself dirty. With no handler yet, the first
     * bind is skipped while the _debug_flag property is true.
     */
    public static void maybeInitKeyBindings(MoneyView view) {
        if (inputHandler != null) {
            if (inputHandler.isDirty()) {
                initKeyBindings(view);
            }
        } else {
            if (!getBooleanProperty("_debug_flag")) {
                initKeyBindings(view);
            }
        }
    }

    /**
     * Gets the list of recent file names.
     *
     * @return the recent file names, oldest first - If you modify this list, remember
     * to persist it back using the saveRecentFile method in the Environment object.
     */
    public static ArrayList<String> getRecentFiles() {
        ArrayList<String> recentFiles = new ArrayList<String>();
        // Reads the six fixed slots recentFile0 to recentFile5; empty slots are skipped, so a gap
        // does not end the scan.
        for (int i = 0; i < 6; i++) {
            String s = getProperty("recentFile" + i);
            if (s != null) {
                recentFiles.add(s);
            }
        }
        return recentFiles;
    }

    /**
     * Gets the list of recent files.
     *
     * @return the recent files, oldest first - If you modify this list, remember
     * to persist it back using the saveRecentFile method in the Environment object.
     */
    public static ArrayList<File> getRecentFilesList() {
        ArrayList<File> list = new ArrayList<File>();
        ArrayList<String> savedFiles = getRecentFiles();
        for (String savedFile : savedFiles) {
            list.add(new File(savedFile));
        }
        return list;
    }

    /**
     * Gets the most recent file in the list.
     *
     * @return the most recent file in the list of recent files, may return null
     */
    public static String getMostRecentFile() {
        ArrayList<String> list = getRecentFiles();
        if (list != null && list.size() > 0) {
            // The last entry is the newest, because saveRecentFile appends there.
            return list.get(Math.max(0, list.size() - 1));
        } else {
            return null;
        }
    }

    /**
     * Drops every entry that matches ignoring case, then rewrites the rest from slot 0 and clears
     * the slot after the last one. Example: from [a, b, c], removing b writes recentFile0=a and
     * recentFile1=c, and clears recentFile2. Each write saves the whole file, and any failure is
     * swallowed.
     */
    public static void removeRecentFile(String f) {
        ArrayList<String> oldList = getRecentFiles();
        ArrayList<String> newList = new ArrayList<String>();
        for (String savedFile : oldList) {
            if (!savedFile.equalsIgnoreCase(f)) {
                newList.add(savedFile);
            }
        }
        int i = 0;
        try {
            if (newList.size() > 0) {
                for (String savedFile : newList) {
                    setProperty("recentFile" + i++, savedFile);
                }
                setProperty("recentFile" + i, null);
            } else {
                setProperty("recentFile0", null);
            }
        } catch (Exception e) {
            // oh well
        }
    }

    /**
     * Adds a file to the end of the list
     *
     * @param szFile the file name to save
     */
    public static void saveRecentFile(String szFile) {
        if (!StringUtils.isValid(szFile)) {
            return;
        }
        ArrayList<String> oldList = getRecentFiles();
        ArrayList<String> newList = new ArrayList<String>();
        for (String savedFile : oldList) {
            if (!savedFile.equalsIgnoreCase(szFile)) {
                newList.add(savedFile);
            }
        }
        // Trims oldest entries so that after the append there are at most six. Example: six
        // entries not including szFile go down to five, then szFile makes six again.
        while (newList.size() >= 6) {
            newList.remove(0);
        }
        // A name already in the list is moved to the end rather than duplicated.
        newList.add(szFile);

        try {
            int i = 0;
            // The new list is never shorter than the old one, so every old slot is overwritten and
            // none is left stale; each write saves the file.
            for (String f : newList) {
                setProperty("recentFile" + i++, f);
            }
        } catch (Exception e) {
            // oh well
        }
    }

    /**
     * If nothing is loaded, the in-memory changes are copied aside, the user config file is loaded
     * (created from the system file when missing), and the copied changes are applied on top so
     * they win over the file's values. The whole table is then written to the loaded file name,
     * and the derived-value cache is cleared so it is rebuilt from the saved values.
     */
    public static synchronized void save() throws Exception {
        if (!loaded) {
            // The copy is needed because loading writes into this same table and would overwrite
            // changed keys.
            Properties changed = (Properties) properties.clone();
            LoadConfigurationFile(getUserConfigurationFile());
            properties.putAll(changed);
        }
        String comments = getFileComments();
        if (!StringUtils.isValid(loadedConfigFileName)) {
            loadedConfigFileName = getSystemConfigFileName();
        }
        FileOutputStream m_out = null;
        try {
            File f = new File(loadedConfigFileName);
            m_out = new FileOutputStream(f);
            properties.store(m_out, comments);
            m_out.flush();
            m_out.close();
            Environment.setDirty(false);
        } finally {
            if (m_out != null) {
                m_out.close();
            }
        }
        // Cleared after a successful write; when store throws, the cache is kept and dirty stays
        // set.
        invalidateTransientProperties();
    }

    /**
     * Only the first non-null root is kept; later calls have no effect.
     */
    public static void setApplicationRoot(String root) {
        if (applicationRoot == null) {
            applicationRoot = root;
        }
    }

    public static String getApplicationRoot() {
        if (applicationRoot == null) {
            // With no root set yet, the runtime directory becomes the root for good.
            setApplicationRoot(FileUtil.getRuntimeDirectory());
        }
        return applicationRoot;
    }

    public static boolean isDirty() {
        return dirty;
    }

    public static void setDirty(boolean m_dirty) {
        Environment.dirty = m_dirty;
    }

    public static Properties getProperties() {
        return properties;
    }

    public static String getProperty(String sKey) {
        // The raw value passes through StringUtils.stripToNull, so callers test the result for
        // null rather than for empty text.
        return StringUtils.stripToNull(properties.getProperty(sKey));
    }

    public static boolean getBooleanProperty(String sKey) {
        return getBooleanProperty(sKey, false);
    }

    /**
     * The result is cached even when it came from the default, so the first default used for an
     * absent key sticks. Example: getBooleanProperty("x", true) caches TRUE, and a later
     * getBooleanProperty("x", false) still returns true. Writing the property does not refresh
     * this until the next save or cache clear.
     */
    public static boolean getBooleanProperty(String sKey, boolean defaultValue) {
        Boolean result = (Boolean) m_transientProperties.get(sKey);
        if (result == null) {
            String value = getProperty(sKey);
            if (value == null) {
                result = new Boolean(defaultValue);
            } else {
                result = new Boolean(StringUtils.parseBoolean(value));
            }
            m_transientProperties.put(sKey, result);
        }
        return result;
    }

    public static String getShortcutProperty(String sKey) {
        // Shortcuts are stored under the key with ".shortcut" appended, the same key
        // setShortcutProperty writes.
        return StringUtils.makeSafeString(Environment.getProperty(sKey + ".shortcut"));
    }

    public static DateFormat getDateFormatProperty(String sKey) {
        // The first call only records the locale. A later change of system locale clears the whole
        // cache, including cached Booleans, before the lookup.
        boolean systemLocaleChanged = false;
        if (cachedSystemLocale == null) {
            cachedSystemLocale = I18n.getSystemLocale();
        } else if (!cachedSystemLocale.equals(I18n.getSystemLocale())) {
            systemLocaleChanged = true;
            cachedSystemLocale = I18n.getSystemLocale();
        }

        if (systemLocaleChanged) {
            m_transientProperties.clear();
        }

        DateFormat result = (DateFormat) m_transientProperties.get(sKey);
        if (result == null) {
            // The property's text is turned into a DateFormat style by LocalizedDataFormatter, and
            // the format is built for the current system locale.
            result = DateFormat.getDateInstance(LocalizedDataFormatter.stringToDateFormat(Environment.getProperty(sKey)),
                    I18n.getSystemLocale());
            m_transientProperties.put(sKey, result);
        }
        return result;
    }

    public static String getProperty(String sKey, String sDefaultValue) {
        String s = getProperty(sKey);
        return ((s != null) ? s : sDefaultValue);
    }

    public static String setProperty(String key, String value) throws Exception {
        return setProperty(key, value, true);
    }

    public static String setShortcutProperty(String key, String value) throws Exception {
        return setProperty(key + ".shortcut", value, true);
    }

    /**
     * On failure an error dialog is shown and null is returned, which callers cannot tell apart
     * from "no previous value".
     */
    public static String setCheckedProperty(String key, String value, boolean flushSave) {
        try {
            return setProperty(key, value, flushSave);
        } catch (Exception e) {
            ExceptionDialog.showException(
                    I18n.getString("error.unabletosavepreferences", "Unable to save user preferences"), e);
            return null;
        }
    }

    /**
     * The key is stored stripped. A null value makes ConcurrentHashMap throw NullPointerException.
     */
    public static void setTransientProperty(String key, Serializable value) {
        if (m_transientProperties.contains(key)) {
            m_transientProperties.replace(StringUtils.stripToEmpty(key), value);
        } else {
            m_transientProperties.put(StringUtils.stripToEmpty(key), value);
        }
    }

    /**
     * Marks the config dirty, stores the stripped key and value, and returns the previous value.
     * With flushSave the whole file is written, which also clears dirty and the derived-value
     * cache. Without it the change stays in memory, and cached Booleans or formats for the key
     * stay stale until the next save.
     */
    public static String setProperty(String key, String value, boolean flushSave) throws Exception {
        setDirty(true);
        String s = (String) properties.setProperty(StringUtils.stripToEmpty(key), StringUtils.stripToEmpty(value));
        if (flushSave) {
            save();
        }
        return s;
    }

    public static String getSystemConfigFileName() {
        if (StringUtils.isValid(systemConfigFileName)) {
            return systemConfigFileName;
        }
        // Nothing checks that this file exists; LoadConfigurationFile falls back when it does not.
        return getSystemConfigRoot() + File.separator + "mymoney.properties";
    }

    public static void setSystemConfigFileName(String fileName) {
        systemConfigFileName = fileName;
    }

    public static String getJUnitApplicationRoot() {
        return getApplicationRoot() + File.separator + "..";
    }

    public static String getJUnitConfigFileName() {
        // Points one level above the application root, so a test run from a build folder finds the
        // project's config folder.
        return getApplicationRoot() + File.separator + ".." + File.separator + "config" + File.separator + "mymoney.properties";
    }

    /**
     * On Windows the folder sits under "Application Data" in the user home; elsewhere ".mymoney"
     * sits directly in the home. It is created when missing, and a failed mkdirs throws
     * MoneyRuntimeException.
     */
    public static String getUserApplicationHome() throws IOException {
        String userHomeRoot = FileUtil.getUserHome();
        if (SystemUtil.isWindows()) {
            userHomeRoot += File.separator + "Application Data";
        }
        userHomeRoot += File.separator + ".mymoney";

        //
        // If it exists, return it..
        //
        if (FileUtil.exists(userHomeRoot)) {
            return userHomeRoot;
        } else {
            boolean success = true;
            if (!FileUtil.exists(userHomeRoot)) {
                success = new File(userHomeRoot).mkdirs();
            }

            if (!success) {
                throw new MoneyRuntimeException("Unable to create user configuration file: " + userHomeRoot);
            }
        }
        return userHomeRoot;
    }

    /**
     * On first use this creates the config folder and copies the system config file into it. The
     * copy also happens when the folder already exists but the file does not, since success stays
     * true.
     */
    public static String getUserConfigurationFile() throws IOException {
        String userConfigRoot = getUserApplicationHome() + File.separator + "config";
        String userConfigFile = userConfigRoot + File.separator + "mymoney.properties";

        //
        // If it exists, return it..
        //
        if (FileUtil.exists(userConfigFile)) {
            return userConfigFile;
        } else {
            boolean success = true;
            if (!FileUtil.exists(userConfigRoot)) {
                success = new File(userConfigRoot).mkdirs();
            }

            if (success) {
                //
                // Copy the default config over to here
                //
                FileUtil.safeCopy(new File(getSystemConfigFileName()), new File(userConfigFile));
            } else {
                throw new MoneyRuntimeException("Unable to create user configuration file: " + userConfigRoot);
            }
        }
        return userConfigFile;
    }

    /**
     * Like getUserApplicationHome: the folder is created when missing, and a failed mkdirs throws.
     */
    public static String getUserReportsHome() throws IOException {
        String userReportsHome = getUserApplicationHome() + File.separator + Constants.USR_REPORTS;

        //
        // If it exists, return it..
        //
        if (FileUtil.exists(userReportsHome)) {
            return userReportsHome;
        } else {
            boolean success = true;
            if (!FileUtil.exists(userReportsHome)) {
                success = new File(userReportsHome).mkdirs();
            }

            if (!success) {
                throw new MoneyRuntimeException("Unable to create user configuration file: " + userReportsHome);
            }
        }
        return userReportsHome;
    }

    public static String getUserIncomingDirectory() throws IOException {
        String userIncomingDir = getUserApplicationHome() + File.separator + Constants.USR_INCOMING_CACHE;

        //
        // If it exists, return it..
        //
        if (FileUtil.exists(userIncomingDir)) {
            return userIncomingDir;
        } else {
            // Only reached when the folder is absent, so mkdirs returning false means creation
            // really failed.
            boolean success = new File(userIncomingDir).mkdirs();
            if (!success) {
                throw new MoneyRuntimeException("Unable to create system component : " + userIncomingDir);
            }
        }
        return userIncomingDir;
    }

    /**
     * Where the compiled reports are written and read from, created when missing.
     */
    public static String getSystemReportsCompiledHome() throws IOException {
        return makeUserFolder(Constants.SYS_REPORTS_BUILTIN);
    }

    /**
     * Where the saved parameters of each report are kept, created when missing.
     */
    public static String getSystemReportPropertiesHome() throws IOException {
        return makeUserFolder(Constants.SYS_REPORTS_FOLDER);
    }

    /**
     * Where the compiled check and deposit slip layouts are kept, created when missing.
     */
    public static String getUserCheckCompiledHome() throws IOException {
        return makeUserFolder(Constants.SYS_PRINTCHECKS_FOLDER);
    }

    /**
     * Shared by the three report and check folder getters: returns the user-home subfolder,
     * creating it and any parents when missing.
     */
    private static String makeUserFolder(String folder) throws IOException {
        String home = getUserApplicationHome() + File.separator + folder;
        if (!FileUtil.exists(home) && !new File(home).mkdirs()) {
            throw new MoneyRuntimeException("Unable to create user configuration file: " + home);
        }
        return home;
    }

    /**
     * The default database of the product, in the user's documents folder, for example
     * "Documents/mymoney" in the user's home.
     */
    public static String getUserDocumentsHome() throws IOException {
        // Only the Documents folder is created; the returned product subfolder under it may not
        // exist yet.
        File documents = new File(FileUtil.getUserHome(), "Documents");
        if (!documents.exists() && !documents.mkdirs()) {
            throw new IOException("Unable to create folder: " + documents);
        }
        return documents.getPath() + File.separator + product.getAppProfileName();
    }

    public static MTHProduct getProduct() {
        return product;
    }

    public static void setProduct(MTHProduct mthProduct) {
        product = mthProduct;
    }

    public static String getProductName() {
        return product.getText();
    }

    /** The product name with its version, for example "My Money 2.5.1", as shown in titles. */
    public static String getAppVersionedProductName() {
        // A product without a version shows just its name.
        return product.getVersion() == null ? getProductName() : getProductName() + " " + product.getVersion().getVersion();
    }

    public static boolean isServer() {
        return product == MTHProduct.MYMONEYSERVER;
    }

    /** The catalog page, stamped with the product and version that open it. */
    public static String getMTHCatalogAccessStamped() {
        return accessStamped(product.getHomepageCatalog());
    }

    /** The text file holding the latest released version, stamped like the catalog page. */
    public static String getMTHProductLatestVersionAccessStamped() {
        return accessStamped(product.getHomepageLatestVersion());
    }

    /** The site's home page, the root of the catalog page's site, stamped like the catalog page. */
    public static String getMTHHomePageAccessStamped() {
        String catalog = product.getHomepageCatalog();
        int root = catalog.indexOf('/', catalog.indexOf("//") + 2);
        return accessStamped(root < 0 ? catalog : catalog.substring(0, root + 1));
    }

    /**
     * Adds '?' for an address without a query and '&' for one that has a query. Example: "x?a=1"
     * becomes "x?a=1&product=<profile>&version=<version>"; the version is empty when the product
     * has none.
     */
    private static String accessStamped(String url) {
        String version = product.getVersion() == null ? "" : product.getVersion().getVersion();
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "product=" + product.getAppProfileName() + "&version=" + version;
    }

    /** The user's resource bookmarks, loaded; a list that cannot be read comes back empty. */
    public static MacResourceBookmarkList safeGetResourceBookmarks() {
        MacResourceBookmarkList bookmarks = MacResourceBookmarkList.getDefault();
        try {
            // Only IOException is caught and reported; any other exception from load reaches the
            // caller.
            bookmarks.load();
        } catch (IOException e) {
            System.err.println("Unable to read the resource bookmarks: " + e.getMessage());
        }
        return bookmarks;
    }

    /** The bookmark whose resource is being accessed, until it is released. */
    public static MacResourceBookmark getCurrentResourceBookmark() {
        return currentResourceBookmark;
    }

    public static void setCurrentResourceBookmark(MacResourceBookmark bookmark) {
        currentResourceBookmark = bookmark;
    }

    public static String getSystemConfigRoot() {
        // Also the folder getSystemConfigFileName uses for its default file.
        return getApplicationRoot() + File.separator + "config";
    }

    public static String dump() {
        return StringUtils.propertiesToString(properties);
    }

    public static String getFileComments() {
        // Passed to Properties.store as the header; its lines already start with '#', which store
        // leaves unchanged.
        String comments = "############################################\n" +
                "# My Money Configuration File\n" +
                "# Please don't modify this file directly as it will be overwritten by the system \n" +
                "#\n" +
                "#\n";
        return comments;
    }

    /**
     * Called by save, and needed after any in-memory change, so that cached Booleans and date
     * formats are rebuilt from the table.
     */
    public static void invalidateTransientProperties() {
        m_transientProperties.clear();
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

    public static ActionSet[] getActionSets() {
        // Needs actionContext, which only loadDefaultActions or setActionContext set.
        return actionContext.getActionSets();
    }

    public static AbstractMoneyAction getAction(String name) {
        return actionContext.getAction(name);
    }

}
