/*
 * Maps the colored tags to a numeric state, a localized name, a 16x16 icon and a display color.
 * Each constructor loads its icon from the icon factory and picks its color when the enum is
 * initialized. map(int) turns a stored number back into a constant and returns INVALID for
 * anything unknown. getAllTypes lists the six real tags in state order.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.util.Vector;

import javax.swing.ImageIcon;

public enum TagImageEnum
{
   INVALID(-1),
   YELLOW(0),
   GREEN(1),
   ORANGE(2),
   PINK(3),
   PURPLE(4),
   RED(5);
  


   private final int state;

   /**
    * text describing the tag color
    */
   private transient String displayText;

   /**
    * Not transient, unlike the other fields. setImage replaces it on the shared constant.
    */
   protected ImageIcon image;

   private transient Color displayColor;

   /**
    * INVALID (-1) gets only an empty display text and keeps a null image and a null displayColor.
    * States 0–5 set all three.
    */
   TagImageEnum(int state)
   {
      this.state = state;
      this.image = null;
      switch (state)
      {
         case -1:
            displayText = "";
            break;
         case 0:
            displayText = I18n.getString("color.yellow", "Yellow");
            image = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/tag_yellow.png");
            displayColor = Color.yellow;
            break;
         case 1:
            displayText = I18n.getString("color.green", "Green");
            image = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/tag_green.png");
           displayColor = Color.green;
            break;
         case 2:
            displayText = I18n.getString("color.orange", "Orange");
            image = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/tag_orange.png");
            displayColor = Color.orange;
            break;
         case 3:
            displayText = I18n.getString("color.pink", "Pink");
            image = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/tag_pink.png");
            displayColor = Color.pink;
            break;
         case 4:
            displayText = I18n.getString("color.purple", "Purple");
            image = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/tag_purple.png");
            // Purple is built from ColorUtil.RGB_PURPLE, while the other tags use java.awt.Color
            // constants.
            displayColor = new Color(ColorUtil.RGB_PURPLE);
            break;
         case 5:
            displayText = I18n.getString("color.red", "Red");
            image = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/tag_red.png");
            displayColor = Color.red;
            break;

      }
   }

   public final int getState()
   {
      return state;
   }

   /**
    * @return Text describing the tag color
    */
   public String getText()
   {
     return  displayText;
   }

   public String toString()
   {
     return displayText;
   }

   /* ************************************************************
    * static methods for converting numbers to these enums
    * *************************************************************/
   /**
    * map number from getState to this type
    *
    * @param i number corresponding to state
    * @return TagImageEnum
    */
   public static TagImageEnum map(int i)
   {
      switch (i)
      {
         case 0:
            return YELLOW;
         case 1:
            return GREEN;
         case 2:
            return ORANGE;
         case 3:
            return PINK;
         case 4:
            return PURPLE;
         case 5:
            return RED;
         default:
            // Any number other than 0–5 returns INVALID, never null.
            return INVALID;
      }
   }

   /**
    * @return Vector containing all possible <code>TagImageEnum</code> objects
    */
   public static Vector<TagImageEnum> getAllTypes()
   {

      // A new Vector is built on each call with the six tags for states 0 through 5, so INVALID is
      // never included and callers may change the list freely.
      Vector<TagImageEnum> allTypes = new Vector<TagImageEnum>();
      for (int i = 0; i <= RED.getState(); i++)
         allTypes.add(map(i));

      return allTypes;
   }   

   public ImageIcon getImage()
   {
      return image;
   }

   public void setImage(ImageIcon image)
   {
      this.image = image;
   }

   public Color getDisplayColor()
   {
      return displayColor;
   }

   /**
    * Constants are singletons, so a new color set here is seen everywhere that constant is used.
    */
   public void setDisplayColor(Color displayColor)
   {
      this.displayColor = displayColor;
   }
}
