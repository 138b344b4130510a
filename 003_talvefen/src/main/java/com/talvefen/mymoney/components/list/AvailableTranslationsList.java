package com.talvefen.mymoney.components.list;

import com.jidesoft.swing.JideMenu;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.model.TranslatedFileProperty;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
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
 * Read-only combo box listing the translation packs installed in the
 * system config directory.
 */

public class AvailableTranslationsList extends ReadOnlyComboBox {
	/**
	 * Store a panel to drop as a sample of the corresponding translated pack
	 */
	JPanel samplePanel;

	JMenuBar sampleMenu;

	public static TranslatedFileProperty defaultTranslatedPack;

	public AvailableTranslationsList(MoneyView moneyView) {
		super(moneyView);

		// The static default pack is found only on the first construction. init() scans the config
		// directory again anyway.
		if(defaultTranslatedPack == null){
			getInstalledTranslations(this.moneyView);
		}

		init();

	}

	/**
	 * Instance and layout components on the screen
	 */
	public void init() {
		// Init the list of installed translations
		setModel(new DefaultComboBoxModel<TranslatedFileProperty>(getInstalledTranslations(moneyView)));

		// We need to resize the default editor field
		recalcEditorComponentPrefferedSize();

		// Setup this panel
		samplePanel = new JPanel(new BorderLayout(2, 2));
		samplePanel.setOpaque(false);

		// Build my menu bar
		sampleMenu = new JMenuBar();
	}

	/**
	 * @return a collection of installed translations into the config Directory
	 */
	public static Vector<TranslatedFileProperty> getInstalledTranslations(MoneyView moneyView) {
		TranslatedFileProperty property = null;
		Vector<TranslatedFileProperty> list = new Vector<TranslatedFileProperty>();
		// Only files whose names start with "mymoney_localized" and end in "properties" in the
		// system config root are considered.
		File[] files = FileUtil.listFiles(moneyView.getEnvironment().getSystemConfigRoot(), new FileUtil.PrefixSuffixFilter("mymoney_localized", "properties"));

		// Load file by file
		for (int fi = 0; fi < files.length; fi++) {
			property = getTranslatedFilePropertyFromPack(files[fi].getAbsolutePath());
			if (property != null){
				list.add(property);
				// The first en/US pack found becomes the process-wide default. It stays null if no
				// such pack is installed, and it is never reset once set.
				if(defaultTranslatedPack == null && property.getISOLanguage().equals("en") &&"US".equals(property.getCountry())){
					defaultTranslatedPack = property;
				}
			}
		}
		return list;
	}

	/**
	 * <p>
	 * This utility method will return the system locale language pack installed
	 * in the application If there is no system language pack loaded, then the
	 * method returns the default US language pack
	 * </p>
	 * 
	 * @return the translated pack that matches the system's local language or
	 * the default US translation file
	 */
	public static TranslatedFileProperty getSystemTranslatedPack(MoneyView moneyView) {
		TranslatedFileProperty property = null;

		// Get the system language pack
		Locale systemLocale = Locale.getDefault();
		Locale translatedLocale = null;

		// Pick the list of properties installed we can use
		Vector<TranslatedFileProperty> translatedList = getInstalledTranslations(moneyView);

		// Find if there is available translation equal to the system local
		for (Iterator<TranslatedFileProperty> iterator = translatedList.iterator(); iterator.hasNext();) {

			property = iterator.next();
			translatedLocale = getTranslatedLocale(property);

			// Only the language is compared and the country is ignored, so the first installed
			// pack in directory order wins. With "fr" installed for both FR and CA, either one may
			// be returned.
			if (StringUtils.isValid(systemLocale.getLanguage()) && StringUtils.isValid(translatedLocale.getLanguage()) && systemLocale.getLanguage().equals(translatedLocale.getLanguage())) {
				return property;
			}
		}

		// If no translation available, return the default language US
		return defaultTranslatedPack;
	}

	/**
	 * @return a TranslatedFileProperty file that matches with the given translated
	 * mapping file
	 */
	public static TranslatedFileProperty getTranslatedFilePropertyFromPack(String fileName) {

		if (!StringUtils.isValid(fileName)) {
			return null;
		}

		//string[] = {packageName, country, language}
		String[] langFileInfo = LocalizedDataFormatter.getLanguageInfoFromFile((fileName));

		// The display name is "prefix-country" when a country is present, for example "pack-US".
		// Otherwise it is just the prefix.
		return new TranslatedFileProperty(fileName ,(langFileInfo[1] != null ? langFileInfo[0] +"-"+ langFileInfo[1] : langFileInfo[0]), langFileInfo[2], langFileInfo[0], langFileInfo[1]); //translation name is prefix-country when there is a country, otherwise the prefix
	}

	/**
	 * @return the Locale described by the given translated mapping file, or the
	 * default US locale when the file name is not valid
	 */
	public static Locale getTranslatedLocaleFromPack(String fileName){

		if (!StringUtils.isValid(fileName)) {
			return I18n.getDefaultUSLocale();
		}

		//string[] = {packageName, country, language}
		String[] langFileInfo = LocalizedDataFormatter.getLanguageInfoFromFile((fileName));

		//initiate the locale
		return new Locale(langFileInfo[2], (langFileInfo[1] != null ? langFileInfo[1] : ""));

	}

	/**
	 * @return a Locale built from the given TranslatedFileProperty
	 */
	public static Locale getTranslatedLocale(TranslatedFileProperty translatedFile) {
		if (translatedFile != null && StringUtils.isValid(translatedFile.getISOLanguage())) {
			// An invalid country is passed as "" so that the Locale constructor never receives
			// null.
			return new Locale(translatedFile.getISOLanguage(), (!StringUtils.isValid(translatedFile.getCountry())) ? "" : translatedFile.getCountry());
		}

		return I18n.getDefaultUSLocale();
	}

	/**
	 * Builds the sample panel and rebuilds it whenever a different
	 * translation is picked in the combo
	 * 
	 * @return the sample panel
	 */
	public JPanel buildSamplePanel() {
		// Menu Bar
		buildSampleMenuBar();

		// Run the changing list
		runDefaultLanguageChangeLogic();

		// Each call adds another item listener, so calling this more than once rebuilds the sample
		// several times per selection.
		return samplePanel;
	}

	/**
	 * Build the menu bar
	 * 
	 * @return the rebuilt sample panel
	 */
	public JPanel buildSampleMenuBar() {
		// Clean up
		sampleMenu.removeAll();
		// The panel is emptied as well as the menu, because it is refilled below. Otherwise the
		// label and menu bar would pile up on every rebuild.
		samplePanel.removeAll();

		// The file menu
		JideMenu fileMenu = new JideMenu(I18n.getString("menu.file", "File"));
		fileMenu.add(new JMenuItem(I18n.getString("menu.file.open", "Open")));
		fileMenu.add(new JMenuItem(I18n.getString("menu.file.exit", "Exit")));
		sampleMenu.add(fileMenu);

		// The view menu
		JideMenu viewMenu = new JideMenu(I18n.getString("menu.view", "View"));
		viewMenu.add(new JMenuItem(I18n.getString("menu.showconsole", "Show Console")));
		viewMenu.add(new JMenuItem(I18n.getString("menu.window.loaddefaultlayout", "Load Default Layout")));
		sampleMenu.add(viewMenu);

		// Rebuild the sample panel
		samplePanel.add(new JLabel(I18n.getString("button.sample", "Sample")), BorderLayout.BEFORE_LINE_BEGINS);
		samplePanel.add(sampleMenu, BorderLayout.AFTER_LINE_ENDS);
		samplePanel.validate();

		return samplePanel;
	}

	/**
	 * Runs when you pick a different default language from the combo
	 */
	public void runDefaultLanguageChangeLogic() {
		// Add a itemListener to handle the mode selection
		addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED is handled; the DESELECTED event fired for the previous item would
				// otherwise rebuild the sample twice.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// My translated pack selected
					TranslatedFileProperty selected = (TranslatedFileProperty) ((JComboBox) e.getSource()).getSelectedItem();

					// The current bundle locale is saved first, so the sample can be rendered in
					// the picked language and the application bundle restored afterwards.
					final Locale oldLocale = I18n.getLoadedBundleLocale();
					Locale newLocale = getTranslatedLocaleFromPack(selected.getName()); // translation file
					I18n.forceLoad(newLocale);

					buildSampleMenuBar();

					// This restore is not in a finally block, so if buildSampleMenuBar throws, the
					// picked language stays loaded.
					I18n.forceLoad(oldLocale);
				}
			}
		});
	}

	/**
	 * Load a properties file that exists
	 * 
	 * @param translatedFileProperty the translated pack to load
	 * @return the loaded properties, or null when no pack is given
	 */
	public static Properties loadTranslatedPropertiesFile(TranslatedFileProperty translatedFileProperty) throws FileNotFoundException, IOException {
		if (translatedFileProperty != null) {
			return loadTranslatedPropertiesFile(translatedFileProperty.getName());
		}

		return null;
	}

	/**
	 * Load a properties file that exists
	 * 
	 * @param fileName the properties file to load
	 * @return the loaded properties, empty when the file does not exist
	 */
	public static Properties loadTranslatedPropertiesFile(String fileName) throws FileNotFoundException, IOException {
		Properties properties = new Properties();

		// A missing file returns an empty Properties object rather than null or an exception.
		if (!FileUtil.exists(fileName))
			return properties;

		// Load
		try (FileInputStream in = new FileInputStream(fileName)) {
			properties.load(in);
		}

		// Re-put each valid key with its value
		Enumeration e = properties.keys();

		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();

			// Only keys that pass the validity check are put back. The others are left in place,
			// not removed.
			if (StringUtils.isValid(key))
				properties.put(key, properties.get(key));
		}

		return properties;
	}

	/**
	 * Compares the structure of two language packs and writes the keys of r1
	 * that are missing or empty in r2
	 * 
	 * @param r1 the reference language pack
	 * @param r2 the language pack to check
	 * @param out where the comparison report is written
	 */
	public static void diffLanguagePacks(ResourceBundle r1, ResourceBundle r2, OutputStreamWriter out) throws IOException {
		out.write("My Money Resource Comparison: Comparing \"" + r1.getLocale() + "\" resource against \"" + r2.getLocale() + "\"\n");

		// Get the keys to compare
		Vector<String> missingKeys = new Vector<String>();

		// Get r1 keys and check if they are available on r2
		Enumeration<String> e = r1.getKeys();

		while (e.hasMoreElements()) {
			String key = e.nextElement();

			try {
				// Get the primary
				String value = r2.getString(key);

				// An empty or invalid value in r2 counts as missing, the same as an absent key.
				if (!StringUtils.isValid(value)) {
					missingKeys.add(key);
				}
			} catch (MissingResourceException missing) {
				missingKeys.add(key);
			}
		}

		if (missingKeys.size() > 0) {
			out.write("Resources are different, there are " + missingKeys.size() + " missing keys\n");
			out.write("\n[Start of missing keys]--------------------------------------------------\n");
			for (String key : missingKeys) {
				// Each line is written as key=value with r1's value, which gives a template for
				// the missing entries.
				out.write(key + "=" + (String) r1.getObject(key) + "\n");
			}
			out.write("\n[End of misssing keys]--------------------------------------------------\n");
		} else {
			out.write("Resources have identical structure\n");
		}

		out.flush();
	}

	/**
	 * Main entry point
	 * 
	 * @param args
	 */
	public static void main(String args[]) {
		try {
			final MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();

			// Register the jide license listener
			Money.unlockJideLicense();

			// Setup the system look and feel
			Money.registerLookAndFeel(moneyView.getEnvironment());

			// Now re-register the colors
			Money.reRegisterSystemColors("HomeStead");

			String sec = "analyst_localized";
			// Loads a secondary bundle before the check printed below, which expects the "pa.test"
			// key to resolve through it.
			I18n.getTranslatedAppPair().setSecondary(sec);
			I18n.maybeLoad();
			System.out.println(">>>>>>>>>>>>>>>>>>>>>>>> should be Test this very much");
			System.out.println(I18n.getString("pa.test", ""));
			System.out.println(">>>>>>>>>>>>>>>>>>>>>>>> ");

			// Load every installed translation
			Vector<TranslatedFileProperty> listOfLanguages = getInstalledTranslations(moneyView);

			// Force-loads each installed pack in turn, so any pack that fails to load surfaces
			// before the UI is built.
			for(TranslatedFileProperty translatedFileProperty: listOfLanguages){


				Locale newLocale = getTranslatedLocaleFromPack(translatedFileProperty.getName()); // translation file

				System.out.println("Loading " + newLocale);
				I18n.forceLoad(newLocale);
			}

			// Debug mode
			moneyView.getEnvironment().setTransientProperty("_debug_flag", true);

			JPanel panel = new JPanel();

			AvailableTranslationsList f = new AvailableTranslationsList(moneyView);
			panel.add(f, BorderLayout.CENTER);
			panel.add(f.buildSamplePanel(), BorderLayout.EAST);

			JFrame frame = new JFrame("Debug");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(panel);
			frame.pack();
			frame.setVisible(true);

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
}
