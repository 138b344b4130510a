/*
 * Lets the user pick a translation pack from files in the system config root matched by prefix
 * mymoney_localized and suffix properties, and previews menu labels in the chosen language.
 * getInstalledTranslations scans those files into TranslatedFileProperty items and records the
 * first en/US pack as the static default, which getSystemTranslatedPack falls back on.
 * buildSamplePanel builds the preview and attaches a selection listener. That listener briefly
 * loads the chosen locale, rebuilds the preview menus, then restores the previous resource bundle.
 */
package com.talvefen.mymoney.components.list;

import com.jidesoft.swing.JideMenu;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.model.TranslatedFileProperty;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * 国际化文件列表
 * 
 */
public class AvailableTranslationsList extends ReadOnlyComboBox {
	JPanel samplePanel;
	JMenuBar sampleMenu;
	/**
	 * Shared across instances and set by the first scan that finds a pack with ISO language en and
	 * country US; it stays null if no such pack exists.
	 */
	public static TranslatedFileProperty defaultTranslatedPack = null;

	public AvailableTranslationsList() {
		super();
		// The first construction scans once to set defaultTranslatedPack; init then scans again to
		// fill the model.
		if (defaultTranslatedPack == null) {// first time only
			getInstalledTranslations();
		}
		init();
	}

	public void init() {
		setModel(new DefaultComboBoxModel<TranslatedFileProperty>(getInstalledTranslations()));
		recalcEditorComponentPrefferedSize();

		samplePanel = new JPanel(new BorderLayout(2, 2));
		samplePanel.setOpaque(false);
		sampleMenu = new JMenuBar();
	}

	/**
	 * Rescans the directory on every call and returns packs in the order FileUtil.listFiles gives.
	 * Only the first en/US pack found becomes the default, and later scans never replace it.
	 */
	public static Vector<TranslatedFileProperty> getInstalledTranslations() {
		Vector<TranslatedFileProperty> list = new Vector<>();
		TranslatedFileProperty property = null;
		File[] files = FileUtil.listFiles(Environment.getSystemConfigRoot(),
		        new FileUtil.PrefixSuffixFilter("mymoney_localized", "properties"));
		for (int fi = 0; fi < files.length; fi++) {
			property = getTranslatedFilePropertyFromPack(files[fi].getAbsolutePath());
			if (property != null) {
				list.add(property);
				if (defaultTranslatedPack == null && property.getISOLanguage().equals("en") && "US".equals(property.getCountry())) {
					defaultTranslatedPack = property;
				}
			}
		}
		return list;
	}

	/**
	 * 确定要加载的语言平台是否存在于系统列表…
	 * 
	 * @return the default locale
	 */
	public static TranslatedFileProperty getSystemTranslatedPack() {
		// Matching uses only the language. With a system locale of de_AT, the first installed pack
		// whose language is de is returned, whatever its country.
		Locale systemLocale = Locale.getDefault();
		for (TranslatedFileProperty translatedFile : getInstalledTranslations()) {
			Locale translatedLocale = getTranslatedLocale(translatedFile);
			if (StringUtils.isValid(systemLocale.getLanguage()) && StringUtils.isValid(translatedLocale.getLanguage())) {
				if (systemLocale.getLanguage().equals(translatedLocale.getLanguage())) { // they must match at least on the language for us to use it.
					return translatedFile;
				}
			}
		}
		// Null when the scan above found no en/US pack.
		return defaultTranslatedPack; // otherwise if no country /language found, use the default (en_US)
	}

	/**
	 * 加载翻译文件
	 * 
	 * @param file  file name of properties translation pack
	 * @return TranslatedFileProperty from pack
	 */
	public static TranslatedFileProperty getTranslatedFilePropertyFromPack(String file) {
		if (!StringUtils.isValid(file)) {
			return null;
		}
		// Element 1 of this array may be null. In that case the second constructor argument is
		// element 0 alone; otherwise it is elements 0 and 1 joined by a hyphen.
		String[] langFileInfo = LocalizedDataFormatter.getLanguageInfoFromFile(file);
		TranslatedFileProperty property = new TranslatedFileProperty(file,
		        (langFileInfo[1] != null ? langFileInfo[0] + "-" + langFileInfo[1] : langFileInfo[0]), langFileInfo[2],
		        langFileInfo[0], langFileInfo[1]);
		return property;
	}

	public static Locale getTranslatedLocaleFromPack(String file) {
		if (!StringUtils.isValid(file)) {
			return I18n.getDefaultUSLocale();
		}

		String[] langFileInfo = LocalizedDataFormatter.getLanguageInfoFromFile(file);
		// Builds the locale from elements 2 and 1 of the same array, using an empty country when
		// element 1 is null.
		Locale locale = new Locale(langFileInfo[2], (langFileInfo[1] != null ? langFileInfo[1] : ""));
		return locale;
	}

	public static Locale getTranslatedLocale(TranslatedFileProperty translatedFile) {
		if (translatedFile == null || !StringUtils.isValid(translatedFile.getISOLanguage())) {
			return I18n.getDefaultUSLocale();
		}
		// A missing or invalid country yields a language-only locale, while a null pack or invalid
		// language falls back to the default US locale.
		return new Locale(translatedFile.getISOLanguage(), (!StringUtils.isValid(translatedFile.getCountry()) ? "" : translatedFile.getCountry()));
	}

	/**
	 * Rebuilds the menus and adds a selection listener; each call adds one more listener.
	 */
	public JPanel buildSamplePanel() {
		buildSampleMenuBar();
		runDefaultLanguageChangeLogic();
		return samplePanel;
	}

	public JPanel buildSampleMenuBar() {
		// Clearing both containers lets repeated calls replace the preview instead of appending to
		// it.
		sampleMenu.removeAll();
		samplePanel.removeAll();

		JideMenu fileMenu = new JideMenu(I18n.getString("menu.file", "File"));
		fileMenu.add(new JMenuItem(I18n.getString("menu.file.open", "Open")));
		fileMenu.add(new JMenuItem(I18n.getString("menu.file.exit", "Exit")));
		sampleMenu.add(fileMenu);
		JideMenu viewMenu = new JideMenu(I18n.getString("menu.view", "View"));
		viewMenu.add(new JMenuItem(I18n.getString("menu.showconsole", "Show Console")));
		viewMenu.add(new JMenuItem(I18n.getString("menu.window.loaddefaultlayout", "Load Default Layout")));
		sampleMenu.add(viewMenu);

		// These line-relative positions place the label and menu bar according to the component
		// orientation.
		samplePanel.add(new JLabel(I18n.getString("button.sample", "Sample")), BorderLayout.BEFORE_LINE_BEGINS);
		samplePanel.add(sampleMenu, BorderLayout.AFTER_LINE_ENDS);
		samplePanel.validate();
		return samplePanel;
	}

	public void runDefaultLanguageChangeLogic() {
		addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// A selection change also fires DESELECTED for the old item, and only the new
				// selection triggers a rebuild.
				if (e.getStateChange() == ItemEvent.SELECTED) { // only if selected...
					TranslatedFileProperty selected = (TranslatedFileProperty) ((JComboBox<?>) e.getSource()).getSelectedItem();
					ResourceBundle currentResourceBundle = I18n.getResourceBundle();
					Locale newLocale = AvailableTranslationsList.getTranslatedLocaleFromPack(selected.getName());
					// temporarily load the selected language to rebuild the sample menu, then restore the bundle
					I18n.forceLoad(newLocale);
					AvailableTranslationsList.this.buildSampleMenuBar();
					// Restoring the saved bundle keeps the rest of the application in its current
					// language once the preview is built.
					I18n.setResourceBundle(currentResourceBundle);
				}
			}
		});
	}

	/**
	 * 加载国际化数据文件
	 * 
	 * @param translatedFileProperty translation file property
	 * @return Properties of new translation
	 * @throws java.io.FileNotFoundException
	 * @throws java.io.IOException
	 */
	public static Properties loadTranslatedPropertiesFile(TranslatedFileProperty translatedFileProperty)
	        throws FileNotFoundException, IOException {
		// A null property gives null rather than an empty Properties.
		if (translatedFileProperty != null) {
			return loadTranslatedPropertiesFile(translatedFileProperty.getName());
		}
		return null;
	}

	@SuppressWarnings("rawtypes")
	public static Properties loadTranslatedPropertiesFile(String filename) throws FileNotFoundException, IOException {
		Properties properties = new Properties();
		// A missing file yields an empty Properties instead of an exception. Read errors on an
		// existing file propagate as IOException, and try-with-resources closes the stream either
		// way.
		if (!FileUtil.exists(filename)) {
			return properties;
		}
		try (FileInputStream in = new FileInputStream(filename)) {
			properties.load(in);
		}

		Enumeration e = properties.keys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			if (StringUtils.isValid(key)) {
				properties.put(key, properties.get(key));
			}
		}
		return properties;
	}

	/**
	 * Debug harness: registers the look and feel and force-loads every installed locale in turn to
	 * exercise each pack. It then shows the combo with its sample panel.
	 */
	public static void main(String[] args) {
		try {
			Money.unlockJideLicense();
			Money.registerLookAndFeel();
			Money.reRegisterSystemColors("HomeStead");
			I18n.maybeLoad();

			Vector<TranslatedFileProperty> listOfLanguages = getInstalledTranslations();
			for (TranslatedFileProperty translatedFileProperty : listOfLanguages) {
				Locale newLocale = getTranslatedLocaleFromPack(translatedFileProperty.getName());
				System.out.println("Loading " + newLocale);
				I18n.forceLoad(newLocale);
			}

			Environment.setTransientProperty("_debug_flag", true);

			JPanel panel = new JPanel();
			AvailableTranslationsList f = new AvailableTranslationsList();
			panel.add(f, BorderLayout.CENTER);
			panel.add(f.buildSamplePanel(), BorderLayout.EAST);

			JFrame frame = new JFrame("Debug");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(panel);
			frame.pack();
			frame.setVisible(true);
		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
}
