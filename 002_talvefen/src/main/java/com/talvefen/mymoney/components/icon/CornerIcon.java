/*
 * Paints a corner mark of a given size: one of four corners combined with an angled diagonal, a
 * quarter arc, an L of two edges, or a full box, either outlined or filled. The constructor only
 * stores the settings, and paintIcon derives all geometry on each call from them and from the x, y
 * it is given. The corner and type constants choose the branch. Any combination without a matching
 * branch leaves the shape null, so nothing is painted.
 */
package com.talvefen.mymoney.components.icon;

import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

import javax.swing.Icon;

public class CornerIcon implements Icon {
   public static final int CORNER_NW = 1;
   public static final int CORNER_NE = 2;
   public static final int CORNER_SW = 3;
   public static final int CORNER_SE = 4;
   public static final int TYPE_ANGLE = 1;
   public static final int TYPE_ROUND = 2;
   public static final int TYPE_CORNER = 3;
   public static final int TYPE_SQUARE = 4;
   public static final int TYPE_CALLOUT = 5;

   protected int width;
   protected int height;
   protected int corner;
   protected int type;
   protected Paint paint;
   protected boolean fill;
   
   public CornerIcon( int width, int height, int corner, int type, Paint paint, boolean fill ) {
      this.width = width;
      this.height = height;
      this.corner = corner;
      this.type = type;
      this.paint = paint;
      this.fill = fill;
   }

   public int getIconWidth() {
      return width;
   }

   public int getIconHeight() {
      return height;
   }

   public void paintIcon( Component c, Graphics gc, int x, int y ) {
      Graphics2D g = (Graphics2D)gc;
      UiUtil.setTextAntialiasing( g );
      // A null paint falls back to the component's foreground, so in that case c must be non-null.
      g.setPaint( paint != null ? paint : c.getForeground() );
      Shape shape = null;

      // Outlines pull the right and bottom edges in by one pixel so the stroke stays inside the
      // icon. With x 0 and width 10, a fill uses r 10 while an outline uses r 9.
      int r = x + width - (fill ? 0 : 1);
      int b = y + height - (fill ? 0 : 1);
      // Arcs use a bounding box twice the icon size, so one quarter of the ellipse fits inside the
      // icon.
      int w2 = width * 2;
      int h2 = height * 2;

      // A filled TYPE_CORNER keeps this whole rectangle, because the corner branches below replace
      // shape only when outlining.
      if ( type == TYPE_CORNER && fill ) {
         shape = new Rectangle( x, y, width, height );
      }
      if ( corner == CORNER_NE ) {
         if ( type == TYPE_ANGLE ) {
            GeneralPath path = new GeneralPath();
            path.moveTo( x, y );
            path.lineTo( r, b );
            // Filling closes the triangle through the lower-left point, which covers the half
            // below the diagonal.
            if ( fill ) path.lineTo( x, b );
            shape = path;
         }
         if ( type == TYPE_SQUARE || type == TYPE_CORNER ) {
            GeneralPath path = new GeneralPath();
            path.moveTo( x, y );
            // TYPE_CORNER traces the top edge and then the right edge, meeting at the NE corner.
            // TYPE_SQUARE traces the left edge and then the bottom edge instead.
            path.lineTo( (type == TYPE_SQUARE) ? x : r, (type == TYPE_SQUARE) ? b : y );
            path.lineTo( r, b );
            if ( !fill ) shape = path;
         }
         if ( type == TYPE_ROUND ) {
            // The ellipse is centred on the lower-left corner (x, y + height). Starting at -1
            // degrees with a 91-degree extent sweeps from east to north, one degree past the
            // quarter.
            shape = new Arc2D.Float( x - width, y, w2, h2, -1, 91, (fill) ? Arc2D.PIE : Arc2D.OPEN );
         }
      }
      if ( corner == CORNER_NW ) {
         if ( type == TYPE_ANGLE ) {
            GeneralPath path = new GeneralPath();
            path.moveTo( r, y );
            path.lineTo( x, b );
            if ( fill ) path.lineTo( r, b );
            shape = path;
         }
         if ( type == TYPE_SQUARE || type == TYPE_CORNER ) {
            GeneralPath path = new GeneralPath();
            path.moveTo( r, y );
            path.lineTo( (type == TYPE_SQUARE) ? r : x, (type == TYPE_SQUARE) ? b : y );
            path.lineTo( x, b );
            if ( !fill ) shape = path;
         }
         if ( type == TYPE_ROUND ) {
            shape = new Arc2D.Float( x, y, w2, h2, 90, 90, (fill) ? Arc2D.PIE : Arc2D.OPEN );
         }
      }
      if ( corner == CORNER_SE ) {
         if ( type == TYPE_ANGLE ) {
            GeneralPath path = new GeneralPath();
            path.moveTo( r, y );
            path.lineTo( x, b );
            if ( fill ) path.lineTo( x, y );
            shape = path;
         }
         if ( type == TYPE_SQUARE || type == TYPE_CORNER ) {
            GeneralPath path = new GeneralPath();
            path.moveTo( x, b );
            path.lineTo( (type == TYPE_SQUARE) ? x : r, (type == TYPE_SQUARE) ? y : b );
            path.lineTo( r, y );
            if ( !fill ) shape = path;
         }
         if ( type == TYPE_ROUND ) {
            // The centre here is the top-left corner (x, y), and 269 to 361 degrees sweeps from
            // south to east.
            shape = new Arc2D.Float( x - width, y - height, w2, h2, 269, 92, (fill) ? Arc2D.PIE : Arc2D.OPEN );
         }
      }
      if ( corner == CORNER_SW ) {
         if ( type == TYPE_ANGLE ) {
            GeneralPath path = new GeneralPath();
            path.moveTo( x, y );
            path.lineTo( r, b );
            if ( fill ) path.lineTo( r, y );
            shape = path;
         }
         if ( type == TYPE_SQUARE || type == TYPE_CORNER ) {
            GeneralPath path = new GeneralPath();
            path.moveTo( x, y );
            path.lineTo( (type == TYPE_SQUARE) ? r : x, (type == TYPE_SQUARE) ? y : b );
            path.lineTo( r, b );
            if ( !fill ) shape = path;
         }
         if ( type == TYPE_ROUND ) {
            shape = new Arc2D.Float( x, y - height, w2, h2, 180, 91, (fill) ? Arc2D.PIE : Arc2D.OPEN );
         }
      }
      if ( shape == null ) return;

      if ( fill ) g.fill( shape );
      else g.draw( shape );
   }
   
}
