package com.talvefen.mymoney.shared.plugin;

import com.talvefen.mymoney.components.action.ActionSet;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * One plug-in jar of the plug-in folder. The jar's manifest names the plug-in:
 * 
 * <pre>
 * Plugin-Class: the MoneyPlugin subclass, with a public no-argument constructor
 * Plugin-Name: the name the plug-in is looked up by (the class name when left out)
 * </pre>
 * 
 * An optional actions.xml at the root of the jar holds the plug-in's actions, in the form an
 * ActionSet reads. Classes are loaded through the jar's own class loader, whose parent is the
 * program's.
 */
public class PluginJAR {

	public static final String PLUGIN_CLASS_ATTRIBUTE = "Plugin-Class";
	public static final String PLUGIN_NAME_ATTRIBUTE = "Plugin-Name";
	public static final String ACTIONS_ENTRY = "actions.xml";

	private final PluginManager pluginManager;
	private final File file;
	private URLClassLoader classLoader;
	private MoneyPlugin plugin;
	private ActionSet actionSet;
	private boolean activated = false;

	public PluginJAR(PluginManager pluginManager, File file) {
		this.pluginManager = pluginManager;
		this.file = file;
	}

	/**
	 * Reads the manifest, creates the plug-in and registers its actions. A jar that cannot be
	 * read or names no usable plug-in class is reported through the manager and left without a
	 * plug-in.
	 */
	public void init() {
		// An empty action set first, so getActionSet is not null after init even when loading
		// fails.
		actionSet = new ActionSet(null, null, null);
		try {
			Attributes attributes = readManifestAttributes();
			// A jar without a manifest is treated like one without the attribute.
			String className = attributes == null ? null : attributes.getValue(PLUGIN_CLASS_ATTRIBUTE);
			if (!StringUtils.isValid(className)) {
				pluginManager.pluginError(getPath(), " has no " + PLUGIN_CLASS_ATTRIBUTE + " in its manifest", null);
				return;
			}
			// The parent is this program's loader, so the plug-in sees MoneyPlugin and the other
			// program classes, and those classes come from the parent first.
			classLoader = new URLClassLoader(new URL[] { file.toURI().toURL() }, PluginJAR.class.getClassLoader());
			Class<?> pluginClass = classLoader.loadClass(className.trim());
			// Checked before the cast, so a wrong class is reported by name instead of as a
			// ClassCastException.
			if (!MoneyPlugin.class.isAssignableFrom(pluginClass)) {
				pluginManager.pluginError(getPath(), " " + className + " is not a MoneyPlugin", null);
				return;
			}
			// Needs an accessible no-argument constructor; otherwise the exception is caught
			// below.
			plugin = (MoneyPlugin) pluginClass.getDeclaredConstructor().newInstance();
			String name = attributes.getValue(PLUGIN_NAME_ATTRIBUTE);
			plugin.setPluginName(StringUtils.isValid(name) ? name.trim() : className.trim());
			plugin.setPluginJar(this);
			plugin.setMoneyView(pluginManager.getMoneyView());

			// findResource searches only this jar, not the parent loader, so an actions.xml
			// elsewhere is not picked up.
			URL actions = classLoader.findResource(ACTIONS_ENTRY);
			if (actions != null) {
				actionSet = new ActionSet(plugin.getPluginName(), null, actions);
				actionSet.load();
			}
			// Registered even when empty, so uninit removes the same object that was added.
			pluginManager.addActionSet(actionSet);
		} catch (Exception e) {
			// Any failure leaves the jar with no plug-in.
			plugin = null;
			pluginManager.pluginError(getPath(), " could not be loaded: " + e, null);
		}
	}

	private Attributes readManifestAttributes() throws IOException {
		JarFile jar = new JarFile(file);
		try {
			Manifest manifest = jar.getManifest();
			// The attributes are taken before the jar is closed; the class loader opens the file
			// again on its own.
			return manifest == null ? null : manifest.getMainAttributes();
		} finally {
			jar.close();
		}
	}

	/** Activates the plug-in the first time it is asked for; later calls do nothing. */
	public void activatePlugin() {
		if (plugin != null && !activated) {
			// Set before activate, so a plug-in whose activate throws is not activated a second
			// time.
			activated = true;
			plugin.activate();
		}
	}

	/**
	 * Passivates an activated plug-in and closes the jar. Unless the program is exiting, the
	 * plug-in's actions are taken out of the action context as well.
	 */
	public void uninit(boolean exit) {
		if (plugin != null && activated) {
			activated = false;
			plugin.passivate();
		}
		// At exit the actions stay registered.
		if (!exit && actionSet != null) {
			pluginManager.removeActionSet(actionSet);
		}
		if (classLoader != null) {
			try {
				// Closing releases the jar file; classes already loaded stay usable, but no new
				// classes or resources load from it.
				classLoader.close();
			} catch (IOException e) {
				pluginManager.pluginError(getPath(), " could not be closed: " + e, null);
			}
			// Cleared even when closing fails, so getClassLoader then reports the jar as not
			// loaded.
			classLoader = null;
		}
	}

	public MoneyPlugin getPlugin() {
		return plugin;
	}

	public ActionSet getActionSet() {
		return actionSet;
	}

	/** The loader of the jar's classes, or null when the jar is not loaded. */
	public ClassLoader getClassLoader() {
		return classLoader;
	}

	public String getPath() {
		return file.getPath();
	}
}
