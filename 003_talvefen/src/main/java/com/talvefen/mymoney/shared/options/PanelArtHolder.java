/*
 * Describes a ribbon art pack as a name and a folder location, with a numeric id and a flag that
 * tells built-in packs from custom ones. A static vector holds every known pack. initInstalledArt
 * fills it with two built-in packs under resources/icons/ribbons and then with each valid custom
 * pack folder found under the application root. getAllInstalled and resolveItemById fill it on
 * first use while it is empty, and afterwards serve from the same shared list.
 */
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
import java.util.Properties;
import java.util.Vector;

/**
 * Holder for a ribbon art pack: its name and base location.
 * 
 * A custom pack is a folder holding five images whose names end in 0.png to 4.png
 * and a ribbon.properties file with the pack's id and name.
 * 
 * The location has a trailing separator.
 */
public class PanelArtHolder extends PairHolder<String, String> {
   /**
    * Matched by resolveItemById; custom packs take it from the id entry of ribbon.properties.
    */
   int id;
   /**
    * True for the two built-in packs created through the four-argument constructor; custom packs
    * pass false.
    */
   boolean systemPack = true;
   MoneyView moneyView;

   
   public PanelArtHolder(int id, String name, String location, boolean systemPack, MoneyView mv) {
      super(name, location);
      
      this.moneyView = mv;
      this.id = id;
      this.systemPack = systemPack;
   }
   
   
   public PanelArtHolder(int id, String name, String location, MoneyView mv){
      this(id, name, location, true, mv);
   }
   
   
   public String getName(){
      return primary;
   }
   
   
   
   public String getBaseLocation(){
      return secondary;
   }
   
   
   public String toString() {
      return primary;
   }
   
   
   public int getId() {
      return id;
   }
   
   
   public void setId(int _id) {
      id = _id;
   }
   
   
   /**
    * Shared by all callers and filled in place. Nothing here empties it, so the packs found first
    * stay listed.
    */
   static Vector<PanelArtHolder> installedArt = new Vector<PanelArtHolder>();
   
   
   /**
    * Appends without clearing, so a call while the list already holds packs adds every pack a
    * second time. The lazy getters call it only on an empty list.
    */
   public static void initInstalledArt(MoneyView mv) {
      installedArt.add(new PanelArtHolder(0, I18n.getString("dialog.options.colors.navartus", "United States"), "resources/icons/ribbons/0/", mv));
      
      installedArt.add(new PanelArtHolder(1, I18n.getString("dialog.options.colors.navartca", "Canada"), "resources/icons/ribbons/1/", mv));
      
      // enumerate the custom ribbon packs under the application root
      File[] customRibbonPacks = FileUtil.listFiles(FileUtil.terminatePath(mv.getEnvironment().getApplicationRoot()) + Constants.SYS_RIBBONS_FOLDER, (FileFilter)null);
      
      for(File pack : customRibbonPacks) {
         // resolve image contents, properties
         File[] ribbonContent = FileUtil.listFiles(pack.getAbsolutePath(), (FileFilter)null);
         
         boolean validPack = false;
         
         boolean found0 = false,
                    found1 = false,
                    found2 = false,
                    found3 = false,
                    found4 = false;
         
         Properties properties = null;
         
         // Matching is by suffix, so a file named a10.png also sets found0. The five flags need
         // files ending in each of the five suffixes.
         for(File file : ribbonContent) {
            if(file.getName().endsWith("0.png"))
               found0 = true;
            
            if(file.getName().endsWith("1.png"))
               found1 = true;
            
            if(file.getName().endsWith("2.png"))
               found2 = true;
            
            if(file.getName().endsWith("3.png"))
               found3 = true;
            
            if(file.getName().endsWith("4.png"))
               found4 = true;
            
            if(file.getName().endsWith("ribbon.properties")) {
               properties = new Properties();
               
               try {
                  // A load failure stops the scan of this folder, so files listed after
                  // ribbon.properties are never checked.
                  properties.load(new FileInputStream(file));
               } catch (FileNotFoundException e1) {
                  break;
               } catch (IOException e1) {
                  break;
               }
            }
         }
         
         // A pack counts only when it has all five images, a non-empty ribbon.properties and an id
         // entry. A missing name entry is allowed and leaves the name null.
         validPack = found0 && found1 && found2 && found3 && found4
                     && properties != null 
                     && properties.size() > 0 && properties.get("id") != null;
         
         if(validPack) {
            // The location gets a trailing separator so image names can be appended directly, as
            // with the built-in paths.
            PanelArtHolder ribbon = new PanelArtHolder(StringUtils.parseInt((String)properties.get("id")), (String)properties.get("name"), FileUtil.terminatePath(pack.getAbsolutePath()), false, mv);
            
            // Pack id 21 gets a localized name in place of the one in its properties file.
            if(ribbon.getId() == 21)
               ribbon.setPrimary(I18n.getString("dialog.options.colors.navartfrg", "West Germany"));
            
            installedArt.add(ribbon);
         }
      }
   }

   
   public static Vector<PanelArtHolder> getAllInstalled(MoneyView mv) {
      if(installedArt == null || installedArt.size() == 0)
         initInstalledArt(mv);
      
      return installedArt;
   }
   
   
   public static PanelArtHolder resolveItemById(String id, MoneyView mv) {
      if(installedArt == null || installedArt.size() == 0)
         initInstalledArt(mv);
      
      // Example: "1" resolves to the Canada pack. The list is searched in order, so the built-ins
      // win over any custom pack that also uses id 0 or 1.
      int _id = StringUtils.parseInt(id, 0);
      
      for(PanelArtHolder item : installedArt)
         if(item.getId() == _id)
            return item;
      
      return installedArt.get(0); // unknown id: fall back to the first pack
   }
   
   
   public boolean isSystemPack() {
      return systemPack;
   }
   
   
   public void setSystemPack(boolean systemPack) {
      this.systemPack = systemPack;
   }
}
