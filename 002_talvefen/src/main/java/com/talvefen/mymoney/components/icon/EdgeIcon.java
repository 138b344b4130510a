/*
 * Paints a line along one side of the icon box, optionally over a filled background, using the
 * given paint or else the component's foreground. The edge value is compared against the
 * SwingConstants values NORTH, SOUTH, WEST and EAST, and any other value draws no line.
 */
package com.talvefen.mymoney.components.icon;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class EdgeIcon implements Icon, SwingConstants {

   protected int width;
   protected int height;
   protected int edge;
   protected Paint paint;
   protected boolean fill;

   /**
    * Constructor for EdgeIcon.
    */
   public EdgeIcon(int width, int height, int edge, Paint paint, boolean fill) {
      super();
      this.width = width;
      this.height = height;
      this.edge = edge;
      this.paint = paint;
      this.fill = fill;
   }

   /*
    * @see Icon#getIconWidth()
    */
   public int getIconWidth() {
      return width;
   }

   /*
    * @see Icon#getIconHeight()
    */
   public int getIconHeight() {
      return height;
   }

   /*
    * @see Icon#paintIcon(Component, Graphics, int, int)
    */
   public void paintIcon( Component c, Graphics gc, int x, int y ) {
      Graphics2D g = (Graphics2D)gc;
      g.setPaint( (paint != null) ? paint : c.getForeground() );
      Shape shape = null;

      // The fill and the edge line share the same paint. The fill is done first so the line is
      // drawn on top of it.
      if ( fill ) {
         shape = new Rectangle( x, y, width, height );
         g.fill( shape );
      }

      if ( edge == NORTH ) {
         shape = new Line2D.Float( x, y, x + width, y );
         g.draw( shape );
      }
      if ( edge == SOUTH ) {
         // South and east lines sit at height - 1 and width - 1, so they land on the last pixel
         // row or column inside the icon.
         shape = new Line2D.Float( x, y + height - 1, x + width, y + height - 1 );
         g.draw( shape );
      }
      if ( edge == WEST ) {
         shape = new Line2D.Float( x, y, x, y + height );
         g.draw( shape );
      }
      if ( edge == EAST ) {
         shape = new Line2D.Float( x + width - 1, y, x + width - 1, y + height );
         g.draw( shape );
      }
   }

}
