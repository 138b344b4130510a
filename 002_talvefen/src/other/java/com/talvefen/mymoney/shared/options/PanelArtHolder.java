package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * Installed panel holder
 * 
 */
public class PanelArtHolder extends PairHolder<String, String> {
	/** Pack id */
	int id;

	/** Is system pack */
	boolean systemPack = true;

	/** The internal view */
	MoneyView moneyView;

	/** The installed packs */
	static Vector<PanelArtHolder> installedArt = new Vector<PanelArtHolder>();

	/**
	 * Constructor
	 */
	public PanelArtHolder(int id, String name, String baseLoc, boolean systemPack, MoneyView moneyView) {
		// The name is stored as the pair's primary value and the base location as its secondary
		// value; the getters and toString read those fields.
		super(name, baseLoc);
		this.moneyView = moneyView;
		this.id = id;
		this.systemPack = systemPack;
	}

	/**
	 * Constructor
	 */
	public PanelArtHolder(int id, String name, String baseLoc, MoneyView moneyView) {
		// Packs built with this constructor are marked as system packs.
		this(id, name, baseLoc, true, moneyView);
	}
	
	/**
	 * Getter method
	 */
	public String getName() {
		return primary;
	}
	
	
	/**
	 * Getter method
	 */
	public String getBaseLocation() {
		return secondary;
	}
	
	/**
	 * Stringifier
	 */
	public String toString() {
		return primary;
	}
	
	/**
	 * Getter for id	
	 */
	public int getId() {
		return id;
	}

	/**
	 * Setter for Id
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
		
	}
	
	/**
	 * Create the static installed array
	 * 
	 */
	public static void initInstalledArt(MoneyView moneyView) {
		// Install our system packs
		installedArt.add(new PanelArtHolder(0, I18n.getString("dialog.options.colors.navartus", "United States"), "resources/icons/ribbons/0/", moneyView));
		installedArt.add(new PanelArtHolder(1, I18n.getString("dialog.options.colors.navartca", "Canada"), "resources/icons/ribbons/1/", moneyView));

		// Install custom packs
		File[] ribbonsList = FileUtil.listFiles(FileUtil.terminatePath(moneyView.getEnvironment().getApplicationRoot()) + Constants.SYS_RIBBONS_FOLDER, (FileFilter) null);
		// This assumes listFiles returns an array; every subfolder of the ribbons folder is
		// treated as a candidate pack.
		for (File pack : ribbonsList) {
			File[] ribbonsContent = FileUtil.listFiles(pack.getAbsolutePath(), (FileFilter) null);

			// Check that all five images and the properties file exist
			boolean found0 = false;
			boolean found1 = false;
			boolean found2 = false;
			boolean found3 = false;
			boolean found4 = false;
			Properties found5 = null;
			// Names are matched by suffix only, so a file such as "10.png" also counts as image 0.
			for (File ribbonFile : ribbonsContent) {
				if (ribbonFile.getName().endsWith("0.png"))
					found0 = true;
				if (ribbonFile.getName().endsWith("1.png"))
					found1 = true;
				if (ribbonFile.getName().endsWith("2.png"))
					found2 = true;
				if (ribbonFile.getName().endsWith("3.png"))
					found3 = true;
				if (ribbonFile.getName().endsWith("4.png"))
					found4 = true;
				if (ribbonFile.getName().endsWith("ribbon.properties")) {
					found5 = new Properties();
					try {
						// A read error stops scanning this pack's remaining files, so images
						// listed later are not found and the pack usually fails validation.
						found5.load(new FileInputStream(ribbonFile));
					} catch (FileNotFoundException e) {
						break;
					} catch (IOException e) {
						break;
					}
				}
			}

			// Check that all pieces were found
			boolean valid = found0 && found1 && found2 && found3 && found4 && found5 != null && found5.size() > 0 && found5.get("id") != null;

			// If valid, insert into installedArt vector
			if (valid) {
				// "name" is not checked, so an accepted pack may have a null display name.
				PanelArtHolder newPA = new PanelArtHolder(StringUtils.parseInt((String)found5.get("id")), (String)found5.get("name"), FileUtil.terminatePath(pack.getAbsolutePath()), false, moneyView); 
				// A pack with ID 21 has its name replaced by the localized label instead of the
				// one in its properties file.
				if (newPA.getId() == 21)
					newPA.setPrimary(I18n.getString("dialog.options.colors.navartfrg", "West Germany"));
				installedArt.add(newPA);
			}
		}
	}

	/**
	 * Getter for installed 
	 * 
	 * @return
	 */
	public static Vector<PanelArtHolder> getAllInstalled(MoneyView moneyView) {
		// Initialisation is lazy and unsynchronised; the list is built only when empty, so nothing
		// rescans the folder once packs are loaded.
		if (installedArt == null || installedArt.size() == 0) {
			initInstalledArt(moneyView);
		}
		return installedArt;
	}

	/**
	 * Resolves an item by it's id
	 * 
	 * @param key
	 * @return
	 */
	public static PanelArtHolder resolveItemById(String key, MoneyView moneyView) {
		if (installedArt == null || installedArt.size() == 0) {
			initInstalledArt(moneyView);
		}
		// An unparseable key becomes ID 0, which selects the first built-in pack.
		int wantId = StringUtils.parseInt(key, 0);
		// The first pack with a matching ID wins, so a custom pack that reuses a built-in ID is
		// never returned.
		for (PanelArtHolder item: installedArt) {
			if (item.getId() == wantId) {
				return item;
			}
		}
		// Default to United States when not found
		return installedArt.get(0);
	}

	/**
	 * 
	 * @return the systemPack
	 */
	public boolean isSystemPack() {
		return systemPack;
	}
	
	/**
	 * Is this a system pack
	 * 
	 * @param systemPack
	 *            the systemPack to set
	 */
	public void setSystemPack(boolean systemPack) {
		this.systemPack = systemPack;
	}

}
