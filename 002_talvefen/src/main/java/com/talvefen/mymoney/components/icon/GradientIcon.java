/*
 * Fills its box with a linear gradient between two of its corners. The gradient is built once in
 * the constructor and reused on every paint.
 */
package com.talvefen.mymoney.components.icon;

import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class GradientIcon implements Icon, SwingConstants {

   protected GradientPaint gradient;
   protected int width;
   protected int height;

   /**
    * Creates a new GradientIcon
    */
   public GradientIcon(int sourceHorz, int sourceVert, Color sourceColor, int targetHorz, int targetVert, Color targetColor, int width, int height) {
      super();
      this.width = width;
      this.height = height;

      // Each endpoint maps WEST or NORTH to 0 and any other value to the full width or height. For
      // example, source WEST, NORTH and target EAST, SOUTH on a 20 by 10 icon give a diagonal from
      // (0, 0) to (20, 10).
      int x = (sourceHorz == WEST) ? 0 : width;
      int y = (sourceVert == NORTH) ? 0 : height;
      int xx = (targetHorz == WEST) ? 0 : width;
      int yy = (targetVert == NORTH) ? 0 : height;
      gradient = new GradientPaint( x, y, sourceColor, xx, yy, targetColor );
   }

   /**
    * @see Icon#getIconWidth()
    */
   public int getIconWidth() {
      return width;
   }

   /**
    * @see Icon#getIconHeight()
    */
   public int getIconHeight() {
      return height;
   }

   /**
    * @see Icon#paintIcon(Component, Graphics, int, int)
    */
   public void paintIcon( Component c, Graphics gr, int x, int y ) {
      Graphics2D g = (Graphics2D) gr;
      UiUtil.setTextAntialiasing(g);
      // The gradient points are not shifted by x and y, so they stay relative to the origin of the
      // graphics.
      g.setPaint( gradient );
      g.fillRect( x, y, width, height );
   }
}
