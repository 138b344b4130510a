package com.talvefen.mymoney.components.util;

import com.talvefen.mymoney.shared.plugin.PluginJAR;
import com.talvefen.mymoney.shared.plugin.PluginManager;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.net.URL;

/**
 * Loads classes and resources from the program first and then from the loaded plug-in jars, in
 * the order the plug-in manager lists them, so scripts and the context class loader see the
 * plug-ins' classes too.
 */
public class PluginClassLoader extends ClassLoader {

	private final MoneyView moneyView;

	public PluginClassLoader(MoneyView moneyView) {
		// The parent is this class's own loader, which loadClass asks first. findClass runs only
		// when the program lacks the class, so plug-ins cannot replace program classes.
		super(PluginClassLoader.class.getClassLoader());
		this.moneyView = moneyView;
	}

	@Override
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		// The first plug-in in manager order that has the class wins.
		for (PluginJAR jar : getPluginJARs()) {
			ClassLoader loader = jar.getClassLoader();
			// Jars without a class loader are skipped.
			if (loader != null) {
				try {
					return loader.loadClass(name);
				} catch (ClassNotFoundException e) {
					// not in this jar, try the next one
				}
			}
		}
		throw new ClassNotFoundException(name);
	}

	@Override
	protected URL findResource(String name) {
		for (PluginJAR jar : getPluginJARs()) {
			ClassLoader loader = jar.getClassLoader();
			URL url = loader == null ? null : loader.getResource(name);
			if (url != null)
				return url;
		}
		return null;
	}

	private PluginJAR[] getPluginJARs() {
		// With no view or no plug-in manager, lookups find nothing instead of failing on null.
		PluginManager manager = moneyView == null ? null : moneyView.getPluginManager();
		if (manager == null || manager.getPlugins() == null)
			return new PluginJAR[0];
		return manager.getPlugins().toArray(new PluginJAR[0]);
	}
}
