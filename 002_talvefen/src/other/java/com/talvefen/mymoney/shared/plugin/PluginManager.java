/*
 * Single registry of plugin JARs kept in the plugin cache directory under the application root.
 * initialize builds the list by wrapping each ".jar" file found there in a PluginJAR and calling
 * its init. Plugins are then found by name or by path, and initializeMenuItems adds every action
 * of every jar to the extensions menu. Plugin errors are collected without duplicates and shown
 * through MoneyView. Property access goes through MoneyView, which stays null when the
 * "_debug_flag" property is set. initialize must come before the lookups, addPluginJAR and
 * initializeMenuItems, since the list is null until then.
 */
package com.talvefen.mymoney.shared.plugin;

import com.talvefen.mymoney.components.action.ActionSet;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.menu.MainMenu;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.exception.ErrorEntry;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.actions.AbstractMoneyAction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PluginManager {
    private static PluginManager instance;
    private MoneyView moneyView;
    /**
     * Computed once when the manager is built; later changes through setJarCacheDirectory only
     * matter if initialize runs again.
     */
    private String jarCacheDirectory = Environment.getApplicationRoot() + File.separator + Constants.SYS_PLUGIN_CACHE;
    private Vector<PluginJAR> plugins;
    private Vector<ErrorEntry> pluginErrors;

    /**
     * Double-checked locking on the class object, so only one instance is built even when the
     * first calls race.
     */
    public static PluginManager getInstance() {
        if (PluginManager.instance == null) {
            synchronized (PluginManager.class) {
                if (PluginManager.instance == null) {
                    PluginManager.instance = new PluginManager();
                }
            }
        }

        return PluginManager.instance;
    }

    private PluginManager() {
        // With the debug flag set, moneyView stays null, and getProperty then returns null instead
        // of delegating.
        if (!Environment.getBooleanProperty("_debug_flag")) {
            moneyView = MoneyView.getInstance();
        }
        else {
            moneyView = null;
        }
    }

    /**
     * to initialize PluginManager
     */
    public void initialize() {
        // Replaces any earlier list, so a second call drops the old PluginJAR objects without
        // uninit and rescans the directory.
        this.plugins = new Vector<PluginJAR>();
        this.addPluginJARsFromDirectory(this.jarCacheDirectory);
    }

    /**
     * @throws Exception
     *             the Exception
     */
    public void initializeMenuItems() throws Exception {
        for (PluginJAR pluginJAR : plugins) {
            for (AbstractMoneyAction ea : pluginJAR.getActionSet().getActions()) {
                String actionName = ea.getName();
                // A valid stored shortcut wins; otherwise the action's own default is used and
                // written back to the environment.
                String actionShortcut = Environment.getShortcutProperty(actionName);

                if (!StringUtils.isValid(actionShortcut)) {
                    actionShortcut = ea.getShortcut();
                    Environment.setShortcutProperty(actionName, actionShortcut);
                }

                ea.setShortcut(actionShortcut);
                MainMenu.getInstance().getExtensionsMenu().add(pluginJAR.getPlugin().createMenuItem(ea));
            }
        }
    }

    /**
     * this method is used to get NotLoadedPluginJARs array
     */
    public String[] getNotLoadedPluginJARs() {
        List<String> returnValue = new ArrayList<String>();
        String[] _returnValue = new String[returnValue.size()];

        returnValue.toArray(_returnValue);

        return _returnValue;
    }

    public MoneyPlugin getPlugin(String pluginName) {
        return this.getPlugin(pluginName, false);
    }

    /**
     * @param name
     * @param loadIfNecessary
     */

    public MoneyPlugin getPlugin(String name, boolean loadIfNecessary) {
        for (PluginJAR pluginJar : plugins) {
            if ((pluginJar.getPlugin() != null) && (pluginJar.getPlugin().getPluginName() != null)
                    && pluginJar.getPlugin().getPluginName().equalsIgnoreCase(name)) {
                // activatePlugin is called on every lookup that asks for it, not only the first.
                if (loadIfNecessary)
                    pluginJar.activatePlugin();
                return pluginJar.getPlugin();
            }
        }

        return null;
    }

    /**
     * this method is used to get PluginJAR of given path
     * 
     * @param path
     */

    public PluginJAR getPluginJAR(String path) {
        if (!StringUtils.isValid(path))
            return null;
        for (PluginJAR pluginJar : plugins) {
            // Paths are compared ignoring case.
            if (pluginJar.getPath().equalsIgnoreCase(path)) {
                return pluginJar;
            }
        }
        return null;
    }

    /**
     * @param directory
     */
    private void addPluginJARsFromDirectory(String directory) {
        File file = new File(directory);

        // A missing path or a plain file adds nothing, leaving the list empty.
        if (!file.exists() || !file.isDirectory()) {
            return;
        }

        // This local shadows the plugins field and holds bare file names.
        String[] plugins = file.list();

        if (plugins == null) {
            return;
        }

        for (String plugin : plugins) {
            // The suffix check is case-sensitive, so "a.jar" is added but "A.JAR" is skipped.
            if (plugin.endsWith(".jar")) {
                this.addPluginJAR(FileUtil.constructPath(directory, plugin));
            }
        }
    }

    /**
     * @param path
     */
    public void addPluginJAR(String path) {
        PluginJAR jar = new PluginJAR(new File(path));

        // The jar is in the list before init runs, so getPluginJAR can already find it during
        // init.
        plugins.addElement(jar);
        jar.init();
    }

    /**
     * @param jar
     * @param exit
     */
    public void removePluginJAR(PluginJAR jar, boolean exit) {
        // On exit the jar is uninitialised but stays in the list; otherwise it is uninitialised
        // with false and then removed.
        if (exit) {
            jar.uninit(true);
        }
        else {
            jar.uninit(false);
            plugins.removeElement(jar);
        }
    }

    /**
     * To handle the pluginError.
     * 
     * @param messageProp
     * @param msg
     */
    public void pluginError(String path, String messageProp, String msg) {
        // Locks the same class monitor that getInstance uses.
        synchronized (PluginManager.class) {
            if (pluginErrors == null) {
                pluginErrors = new Vector<ErrorEntry>();
            }

            ErrorEntry newEntry = new ErrorEntry(path, messageProp, msg);

            // Uses ErrorEntry.equals; a repeated error returns here without showing the dialog
            // again.
            for (int i = 0; i < pluginErrors.size(); i++) {
                if (pluginErrors.get(i).equals(newEntry)) {
                    return;
                }
            }

            pluginErrors.addElement(newEntry);

            // The dialog receives the whole accumulated list each time, not just the new entry.
            moneyView.showPluginErrorDialog(pluginErrors);
        }
    }

    /**
     * @param as
     */
    public void addActionSet(ActionSet as) {
        // Registered in the global action context; the manager keeps no record of it.
        Environment.getActionContext().addActionSet(as);
    }

    /**
     * @param as
     */
    public void removeActionSet(ActionSet as) {
        Environment.getActionContext().removeActionSet(as);
    }

    /**
     * @param name
     */
    public boolean getBooleanProperty(String name) {
        // Delegates straight to moneyView, unlike getProperty, which checks for null first.
        return this.moneyView.getBooleanProperty(name);
    }

    /**
     * @param name
     */
    public String getProperty(String name) {
        if (moneyView != null) {
            return (moneyView.getProperty(name));
        }
        else {
            return (null);
        }
    }

    /**
     * @param key
     */
    public void setProperty(String key, String value) {
        this.moneyView.setProperty(key, value);
    }

    public String getJarCacheDirectory() {
        return jarCacheDirectory;
    }

    public void setJarCacheDirectory(String jarCacheDirectory) {
        this.jarCacheDirectory = jarCacheDirectory;
    }

    /**
     * Returns the live vector, so changes to it change the manager's list.
     */
    public Vector<PluginJAR> getPlugins() {
        return this.plugins;
    }

    public void setPlugins(Vector<PluginJAR> plugins) {
        this.plugins = plugins;
    }
}
