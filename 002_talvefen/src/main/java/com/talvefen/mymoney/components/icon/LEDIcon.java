/*
 * Paints a round LED: an oval shaded from the high colour at the top-left to the low colour at the
 * bottom-right, then a black rim, then a short white highlight.
 */
package com.talvefen.mymoney.components.icon;

import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

public class LEDIcon implements Icon {
   protected Color hi;
   protected Color lo;
   protected int width;
   protected int height;

   public LEDIcon( Color color, int width, int height ) {
      // With a single colour, the low shade is color.darker(), so color must be non-null.
      this(color, color.darker(), width, height);
   }

   public LEDIcon( Color hi, Color lo, int width, int height ) {
      super();
      this.hi = hi;
      this.lo = lo;
      this.width = width;
      this.height = height;
   }

   public int getIconWidth() {
      return width;
   }

   public int getIconHeight() {
      return height;
   }

   public void paintIcon( Component c, Graphics gc, int x, int y ) {
      Graphics2D g = (Graphics2D)gc;
      UiUtil.setTextAntialiasing(g);
      GradientPaint gradient = new GradientPaint( x, y, hi, x + width, y + height, lo );
      g.setPaint( gradient );
      g.fillOval( x, y, width, height );
      g.setColor( Color.black );
      g.drawOval( x, y, width, height );
      g.setColor( Color.white );
      // The highlight is a short diagonal placed a third of the way in. For width 12, xx is x + 4
      // and the line runs from x + 5 to x + 3.
      int xx = x + width / 3;
      int yy = y + height / 3;
      g.drawLine( xx + 1, yy - 1, xx - 1, yy + 1 );
   }

}
