package com.talvefen.mymoney.shared.plugin;

import com.talvefen.mymoney.components.util.PluginClassLoader;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.menu.EnhancedMenuItem;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.actions.AbstractMoneyAction;

import javax.swing.JMenuItem;

/**
 * Base class for plugins loaded from plugin JAR files. activate() and passivate() delegate to start() and stop(),
 * which subclasses can override.
 */
public class MoneyPlugin {

	/**
	 * Matched case-insensitively by PluginManager.getPlugin, which skips plugins whose name is
	 * null.
	 */
	protected String pluginName;
	protected PluginJAR pluginJar;
	protected boolean debug = false;
	protected MoneyView moneyView;

	public MoneyPlugin() {
	}

	public void start() {

	}

	public void stop() {

	}

	public MoneyPlugin(PluginJAR pluginJar, String pluginName) {
		this.pluginJar = pluginJar;
		this.pluginName = pluginName;
	}

	/**
	 * Subclasses override start() rather than this method, so the debug trace always runs before
	 * start().
	 */
	public void activate() {
		if (debug)
			System.out.println("Activating Plugin: " + getClassName());
		start();
	}

	public void passivate() {
		if (debug)
			System.out.println("Passivating Plugin: " + getClassName());
		stop();
	}

	public String getClassName() {
		return getClass().getName();
	}

	public PluginJAR getPluginJAR() {
		return pluginJar;
	}

	/**
	 * Creates a new menu item for the given action, labelled with the plugin name.
	 */
	public final JMenuItem createMenuItem(AbstractMoneyAction ea) {
		return new EnhancedMenuItem(getPluginName(), ea);
	}

	public PluginJAR getPluginJar() {
		return pluginJar;
	}

	public void setPluginJar(PluginJAR pluginJar) {
		this.pluginJar = pluginJar;
	}

	public String getPluginName() {
		return pluginName;
	}

	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	/**
	 * Loads the plugins of an empty application view and activates the version check plugin.
	 * 
	 * @param argv
	 *            application arguments
	 */
	public static void main(String[] argv) {
		try {
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
			System.out.println("starting");
			// The context class loader is swapped before default actions and plugins load, so
			// lookups made through it during that work use the plugin loader.
			Thread.currentThread().setContextClassLoader(new PluginClassLoader(moneyView));
			moneyView.getEnvironment().loadDefaultActions();
			PluginManager pm = new PluginManager(moneyView);
			pm.initialize();
			moneyView.getEnvironment().initKeyBindings(moneyView);
			// Passing true activates the plugin when found; a missing plugin gives null here and
			// the resulting exception is printed by the catch below.
			MoneyPlugin mp = pm.getPlugin("Version Check Plugin", true);
			mp.activate();
		} catch (Exception e) {
			System.out.println(StringUtils.getStackTrace(e));
		}
		System.out.println("finishing");
	}

	/**
	 * @return the moneyView
	 */
	public MoneyView getMoneyView() {
		return this.moneyView;
	}

	/**
	 * @param moneyView
	 *            the moneyView to set
	 */
	public void setMoneyView(MoneyView moneyView) {
		this.moneyView = moneyView;
	}

}
