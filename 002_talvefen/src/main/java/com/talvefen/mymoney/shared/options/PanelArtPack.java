package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

/**
 * helper classs for the various navigation panel art packs
 */
public class PanelArtPack extends PairHolder<String, String> {
    int id;
    boolean systemPack = true;

    /**
     * Shared across all callers and filled lazily on first lookup; the two built-in packs are
     * always added first, so index 0 is the United States pack.
     */
    static Vector<PanelArtPack> installedArt = new Vector<PanelArtPack>();

    /** @param id      an integer, to refer to the actual artwork in other files
     * @param name the visible name of the artwork
     * @param baseLocation where to look for the various images that compound the artwork
     * @param systemPack whether the artwork ships with the application
     * */
    public PanelArtPack(int id, String name, String baseLocation, boolean systemPack) {
        super (name, baseLocation);
        this.id = id;
        this.systemPack = systemPack;
    }

    /** @param id      an integer, to refer to the actual artwork in other files
     * @param name the visible name of the artwork
     * @param baseLocation where to look for the various images that compound the artwork
     * */
    public PanelArtPack(int id, String name, String baseLocation) {
        this (id, name, baseLocation, true);
    }

    /** @return the artwork name (country of origin) */
    public String getName() {
        return primary;
    }

    /** @return the location of the images that compound the artwork */
    public String getBaseLocation() {
        return secondary;
    }

    /** @return the artwork name (country of origin) */
    @Override
    public String toString() {
        return primary;
    }

    /** @return the artwork internal Id */
    public int getId() {
        return id;
    }

    /** set the artwork Id */
    public void setId(int id) {
        this.id = id;
    }


    /**
     * Add the built-in and the custom ribbons
     */
    public static void initInstalledArt () {
        installedArt.add(new PanelArtPack(0, I18n.getString("dialog.options.colors.navartus", "United States"),
                "resources/icons/ribbons/0/"));

        installedArt.add(new PanelArtPack(1, I18n.getString("dialog.options.colors.navartca", "Canada"),
                "resources/icons/ribbons/1/"));

        // scan the ribbons folder for custom packs
        File[] customRibbonPacks = FileUtil.listFiles(FileUtil.terminatePath(Environment.getApplicationRoot())
                + Constants.SYS_RIBBONS_FOLDER, (FileFilter) null);
        // Each entry of the ribbons folder is treated as one candidate pack; its own files decide
        // whether it is accepted.
        for (File pack: customRibbonPacks) {
            File[] ribbonContent = FileUtil.listFiles(pack.getAbsolutePath(), (FileFilter) null);

            boolean validPack = false;
            boolean found0 = false;
            boolean found1 = false;
            boolean found2 = false;
            boolean found3 = false;
            boolean found4 = false;
            Properties properties  = null;

            // Matching is by file name suffix, so "flag0.png" and "0.png" both count as image 0. A
            // pack needs images 0 to 4 and a ribbon.properties file.
            for (File file: ribbonContent){
                if (file.getName().endsWith("0.png"))
                    found0 = true;
                if (file.getName().endsWith("1.png"))
                    found1 = true;
                if (file.getName().endsWith("2.png"))
                    found2 = true;
                if (file.getName().endsWith("3.png"))
                    found3 = true;
                if (file.getName().endsWith("4.png"))
                    found4 = true;

                if (file.getName().endsWith("ribbon.properties")) {
                    properties = new Properties();
                    try (FileInputStream in = new FileInputStream(file)) {
                        properties.load(in);

                    } catch (FileNotFoundException e) {
                        // A properties file that cannot be opened or read stops the scan of this
                        // pack, so any image files listed after it are never checked and the pack
                        // is usually rejected.
                        break;
                    } catch (IOException e) {
                        break;
                    }
                }
            }
            // A pack is accepted only with all five images and a non-empty properties file that
            // holds an "id" key; the name key is optional.
            validPack = found0 && found1 && found2 && found3 && found4
                    && properties != null && properties.size() > 0
                    && properties.get("id") != null;

            if (validPack) {
                PanelArtPack ribbon = new PanelArtPack(
                        StringUtils.parseInt((String)properties.get("id")),
                        (String)properties.get("name"),
                        FileUtil.terminatePath(pack.getAbsolutePath()),
                    false);
                // Id 21 gets its visible name from the translation bundle rather than from the
                // pack's properties, so it follows the UI language.
                if (ribbon.getId() == 21) { // use the localized 'West Germany' name
                    ribbon.setPrimary(I18n.getString("dialog.options.colors.navartfrg", "West Germany"));
                }
                installedArt.add(ribbon);
            }

        }

    }

    public static Vector<PanelArtPack> getAllInstalled() {
        // Lazy start: the first caller fills the list. A second call while the list is still empty
        // would scan again.
        if (installedArt == null || installedArt.size() == 0) {
            initInstalledArt();
        }
        return installedArt;
    }

    public static PanelArtPack resolveItemById(String s) {
        if (installedArt == null || installedArt.size() == 0) {
            initInstalledArt();
        }
        // A missing or unparsable id becomes 0, which selects the built-in United States pack.
        int id = StringUtils.parseInt(s, 0);
        for (PanelArtPack item : installedArt) {
            if (item.getId() == id) {
                return item;
            }
        }
        // Unknown ids fall back to the first entry, the built-in United States pack, so callers
        // never get null.
        return installedArt.get(0);
    }

    public boolean isSystemPack() {
        return systemPack;
    }

    public void setSystemPack(boolean systemPack) {
        this.systemPack = systemPack;
    }
}
