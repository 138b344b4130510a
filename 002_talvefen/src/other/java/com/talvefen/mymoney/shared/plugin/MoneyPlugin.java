/*
 * Base class for a plugin that holds its name and the PluginJAR it came from. activate posts start
 * to the Swing event thread, while passivate calls stop directly on the calling thread. Both hooks
 * do nothing here, and subclasses can override them. createMenuItem turns an action into a menu
 * item labelled with the plugin name. main starts the environment in a fixed order: context class
 * loader, configuration, default actions, plugin manager, key bindings. It then looks up and
 * activates the "Version Check Plugin".
 */
package com.talvefen.mymoney.shared.plugin;

import com.talvefen.mymoney.components.util.PluginClassLoader;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.menu.EnhancedMenuItem;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.actions.AbstractMoneyAction;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class MoneyPlugin {
    protected String pluginName;
    protected PluginJAR pluginJar;
    /**
     * Off by default and protected, so subclasses can turn it on; it only gates the console
     * messages in activate and passivate.
     */
    protected boolean debug = false;

    /**
     * Leaves pluginName and pluginJar null until setPluginName and setPluginJar are called.
     */
    public MoneyPlugin() {
    }

    /**
     * To start.
     */
    public void start() {
        // This does nothing.
    }

    /**
     * To stop.
     */
    public void stop() {
        // This does nothing.
    }

    /**
     * @param jar
     *            the plugin jar
     * @param pluginName
     *            the plugin name
     */
    public MoneyPlugin(PluginJAR jar, String pluginName) {
        this.pluginJar = jar;
        this.pluginName = pluginName;
    }

    /**
     * To activate.
     */
    public void activate() {
        if (debug)
            System.out.println("Activating Plugin: " + this.getClassName());

        // start runs later on the event dispatch thread, so activate returns before start has run;
        // a passivate called right afterwards can run stop before start.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                MoneyPlugin.this.start();
            }
        });
    }

    /**
     * To passivate.
     */
    public void passivate() {
        if (debug)
            System.out.println("Passivating Plugin: " + this.getClassName());

        this.stop();
    }

    /**
     * Returns the class name.
     * 
     */

    public String getClassName() {
        // Uses the runtime class, so a subclass reports its own name rather than MoneyPlugin.
        return this.getClass().getName();
    }

    /**
     * to get PluginJAR
     * 
     */
    public PluginJAR getPluginJAR() {
        return this.pluginJar;
    }

    /**
     * @param ma
     *            the action for the menu item
     * 
     */
    public final JMenuItem createMenuItem(AbstractMoneyAction ma) {
        // The label is the plugin name, not the action's name, so every item a plugin creates
        // shows the same text.
        return new EnhancedMenuItem(this.getPluginName(), ma);
    }

    /**
     * Same field that getPluginJAR returns.
     */
    public PluginJAR getPluginJar() {
        return this.pluginJar;
    }

    public void setPluginJar(PluginJAR pluginJar) {
        this.pluginJar = pluginJar;
    }

    public String getPluginName() {
        return this.pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    /**
     * Sets up the environment and activates the version check plugin.
     * 
     * @param args
     */
    public static void main(String args[]) {
        try {
            System.out.println("starting");
            // Set first so anything later on this thread that consults the context class loader
            // gets PluginClassLoader.
            Thread.currentThread().setContextClassLoader(new PluginClassLoader());
            Environment.LoadConfigurationFile(Constants.Config.DEFAULT_CONFIG);
            Environment.loadDefaultActions();

            // Must run before getPlugin, because the manager's plugin list is created and filled
            // by initialize.
            PluginManager.getInstance().initialize();
            Environment.initKeyBindings(MoneyView.getInstance());
            // Passing true makes the matching jar's activatePlugin run before the plugin is
            // returned; the name match ignores case.
            MoneyPlugin mp = PluginManager.getInstance().getPlugin("Version Check Plugin", true);
            mp.activate();
        } catch (Exception ex) {
            // Exceptions are printed and not rethrown, so "finishing" is printed whether or not
            // startup succeeded.
            System.out.println(StringUtils.getStackTrace(ex));
        }

        System.out.println("finishing");
    }
}
