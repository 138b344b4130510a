/*
 * Finds plugin JAR files in a cache directory under the application root, wraps each one in a
 * PluginJAR held in a shared list, and passes plugin action sets, properties and errors on to the
 * MoneyView. The constructor stores itself as the static instance and builds the directory path.
 * initialize() must run before addPluginJAR, initializeMenuItems, getPlugin or getPluginJAR,
 * because they all use the list it creates. addPluginJAR adds a jar to the list before calling its
 * init, so the jar is already listed while it initializes.
 */
package com.talvefen.mymoney.shared.plugin;

import com.talvefen.mymoney.components.action.ActionSet;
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

import javax.swing.JMenu;

public class PluginManager {

	/**
	 * Each constructor call overwrites this, so getInstance returns the manager built most
	 * recently.
	 */
	private static PluginManager instance;

	private MoneyView moneyView;
	private String jarCacheDirectory;
	private Vector<PluginJAR> plugins;
	private Vector<ErrorEntry> pluginErrors;

	public PluginManager(MoneyView moneyView) {
		instance = this;
		this.moneyView = moneyView;
		this.jarCacheDirectory = this.moneyView.getEnvironment().getApplicationRoot() + File.separator
		    + Constants.SYS_PLUGIN_CACHE;
	}

	public static PluginManager getInstance() {
		return instance;
	}

	public void initialize() {
		this.plugins = new Vector<PluginJAR>();
		addPluginJARsFromDirectory(jarCacheDirectory);
	}

	/**
	 * For every action of every jar, a shortcut already stored in the environment takes priority.
	 * If no valid one is stored, the action's own shortcut is written back, so later lookups find
	 * it. Passing a null menu only updates shortcuts and adds no items.
	 */
	public void initializeMenuItems(JMenu menu) throws Exception {
		for (PluginJAR pluginJAR : plugins) {
			for (AbstractMoneyAction ea : pluginJAR.getActionSet().getActions()) {
				/*
				 * set short cut stuff
				 */
				String actionName = ea.getName();
				String actionShortcut = this.moneyView.getEnvironment().getShortcutProperty(actionName);
				if (!StringUtils.isValid(actionShortcut)) {
					actionShortcut = ea.getShortcut();
					this.moneyView.getEnvironment().setShortcutProperty(actionName, actionShortcut);
				}
				ea.setShortcut(actionShortcut);
				/*
				 * initialize menu
				 */
				if (menu != null) {
					menu.add(pluginJAR.getPlugin().createMenuItem(ea));
				}
			}
		}
	}

	public String[] getNotLoadedPluginJARs() {
		List<String> returnValue = new ArrayList<String>();
		String[] _returnValue = new String[returnValue.size()];
		returnValue.toArray(_returnValue);
		return _returnValue;
	}

	public MoneyPlugin getPlugin(String name) {
		return getPlugin(name, false);
	}

	/**
	 * Jars with no plugin or an unnamed plugin are skipped. Names are compared case-insensitively
	 * and the first match is returned. When loadIfNecessary is true, the jar's activatePlugin is
	 * called before returning. The result is null if nothing matches.
	 */
	public MoneyPlugin getPlugin(String name, boolean loadIfNecessary) {
		for (PluginJAR pluginJar : plugins) {
			if (pluginJar.getPlugin() != null && pluginJar.getPlugin().getPluginName() != null
			    && pluginJar.getPlugin().getPluginName().equalsIgnoreCase(name)) {
				if (loadIfNecessary) {
					pluginJar.activatePlugin();
				}
				return pluginJar.getPlugin();
			}
		}
		return null;
	}

	public PluginJAR getPluginJAR(String path) {
		if (!StringUtils.isValid(path))
			return null;
		for (PluginJAR pluginJar : plugins) {
			// The comparison ignores case, so "A.jar" and "a.jar" select the same entry.
			if (pluginJar.getPath().equalsIgnoreCase(path)) {
				return pluginJar;
			}
		}
		return null;
	}

	private void addPluginJARsFromDirectory(String directory) {
		File file = new File(directory);
		// A missing path, or a plain file, leaves the list unchanged without reporting an error.
		if (!file.exists() || !file.isDirectory()) {
			return;
		}
		String[] plugins = file.list();
		// File.list returns null when the directory cannot be read.
		if (plugins == null)
			return;
		for (String plugin : plugins) {
			// The match is case-sensitive, so "x.jar" is added but "X.JAR" is skipped.
			if (plugin.endsWith(".jar")) {
				addPluginJAR(FileUtil.constructPath(directory, plugin));
			}
		}
	}

	public void addPluginJAR(String path) {
		PluginJAR jar = new PluginJAR(this, new File(path));
		plugins.addElement(jar);
		jar.init();
	}

	/**
	 * Uninitializes the plugin JAR; unless exiting, it is also removed from the list of plugins.
	 */
	public void removePluginJAR(PluginJAR jar, boolean exit) {
		// When exiting, the jar is uninitialized but stays in the list.
		if (exit) {
			jar.uninit(true);
		} else {
			jar.uninit(false);
			plugins.removeElement(jar);
		}
	}

	public void pluginError(String path, String messageProp, String args) {
		// Locking on the class makes creating the list, checking for duplicates and showing the
		// dialog one atomic step across all managers.
		synchronized (PluginManager.class) {
			if (pluginErrors == null) {
				pluginErrors = new Vector<ErrorEntry>();
			}
			ErrorEntry newEntry = new ErrorEntry(path, messageProp, args);
			for (int i = 0; i < pluginErrors.size(); i++) {
				// An entry equal to one already recorded returns early, so the dialog appears only
				// for new errors. It then receives the whole list gathered so far.
				if (pluginErrors.get(i).equals(newEntry)) {
					return;
				}
			}
			pluginErrors.addElement(newEntry);
			moneyView.showPluginErrorDialog(pluginErrors);
		}
	}

	public void addActionSet(ActionSet actionSet) {
		moneyView.getEnvironment().getActionContext().addActionSet(actionSet);
	}

	public void removeActionSet(ActionSet actionSet) {
		moneyView.getEnvironment().getActionContext().removeActionSet(actionSet);
	}

	public boolean getBooleanProperty(String key) {
		return moneyView.getBooleanProperty(key);
	}

	public String getProperty(String key) {
		// A null view gives null here, while getBooleanProperty and setProperty call the view
		// without this check.
		if (moneyView != null) {
			return moneyView.getProperty(key);
		}
		return null;
	}

	public void setProperty(String key, String value) {
		moneyView.setProperty(key, value);
	}

	public String getJarCacheDirectory() {
		return this.jarCacheDirectory;
	}

	public void setJarCacheDirectory(String jarCacheDirectory) {
		this.jarCacheDirectory = jarCacheDirectory;
	}

	public Vector<PluginJAR> getPlugins() {
		return this.plugins;
	}

	public void setPlugins(Vector<PluginJAR> plugins) {
		this.plugins = plugins;
	}

	public MoneyView getMoneyView() {
		return this.moneyView;
	}

	public void setMoneyView(MoneyView moneyView) {
		this.moneyView = moneyView;
	}

	public Vector<ErrorEntry> getPluginErrors() {
		return this.pluginErrors;
	}

	public void setPluginErrors(Vector<ErrorEntry> pluginErrors) {
		this.pluginErrors = pluginErrors;
	}
}
