package com.talvefen.mymoney.components.border;

import com.talvefen.mymoney.components.icon.CornerIcon;
import com.talvefen.mymoney.components.icon.EdgeIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.border.Border;

/**
 * <B>Definition:</B> A SkinBorder is a Border that can draw edges and
 * corner images around its region.  This is useful in situations where 
 * you always want a border to be an exact size and exact appearance and 
 * is not possible with LineBorder and other javax.swing.borders' Borders. 
 */

public class SkinBorder implements Border
{
    protected Insets insets;
    protected Icon nwCorner;
    protected Icon neCorner;
    protected Icon swCorner;
    protected Icon seCorner;

    protected Icon northEdge;
    protected Icon southEdge;
    protected Icon eastEdge;
    protected Icon westEdge;

    //-----------------------------------------------------------------------------
    public SkinBorder()
    {
        // The default is 10-pixel insets with the same corner type on all four corners.
        this(new Insets(10,10,10,10), 20, 2, 2, 2, 2, new Color(99,99,200), true);
    }
    
    /**
     * Create a shape border that has the same shape on all corners.
     */
    public SkinBorder(Insets insets, int minSize, int type, Color color, boolean fill)
    {
        this(insets, minSize, type, type, type, type, color, fill);
    }
    
    /**
     * Create a SkinBorder which has four corners and four edges around 
     * a component.  The four corners are the size of the four insets 
     * while the four edges are either horizontal lines (for the north and 
     * south sides of the border) of vertial lines (for the east and west 
     * sides of the border).  Each line is minSize elements long.
     * 
     * All sides have the same color and fill.
     */
    public SkinBorder(Insets insets, int minSize, int nwType, int neType, int swType, int seType, Color color, boolean fill)
    {
        this.insets = insets;
        
        // Create corners (positions: 1 = NW, 2 = NE, 3 = SW, 4 = SE)
        nwCorner = new CornerIcon(insets.left,  insets.top   , 1, nwType, color, fill);
        // Each corner is exactly as large as the two insets that meet there. Each edge is minSize
        // long and tiled along its side.
        neCorner = new CornerIcon(insets.right, insets.top   , 2, neType, color, fill);
        swCorner = new CornerIcon(insets.left,  insets.bottom, 3, swType, color, fill);
        seCorner = new CornerIcon(insets.right, insets.bottom, 4, seType, color, fill);

        // Create edges (sides: 1 = north, 3 = east, 5 = south, 7 = west)
        northEdge = new EdgeIcon (minSize,       insets.top   , 1, color, fill);
        southEdge = new EdgeIcon (minSize,       insets.bottom, 5, color, fill);
        eastEdge  = new EdgeIcon (insets.right,  minSize      , 3, color, fill);
        westEdge  = new EdgeIcon (insets.left,   minSize      , 7, color, fill);
    }
    
    //-----------------------------------------------------------------------------
    /**
     * Create a SkinBorder using the specified edge and corner icons.
     */
    public SkinBorder(Insets insets, Icon nwCorner, Icon neCorner, Icon swCorner, Icon seCorner, Icon northEdge, Icon southEdge, Icon eastEdge, Icon westEdge)
    {
        // The given icons are kept as they are. Their sizes should match the insets, because each
        // one is tiled and clipped to its inset region.
        this.insets    = insets;
        this.nwCorner  = nwCorner;
        this.neCorner  = neCorner;
        this.swCorner  = swCorner;
        this.seCorner  = seCorner;
        this.northEdge = northEdge;
        this.southEdge = southEdge;
        this.eastEdge  = eastEdge;
        this.westEdge  = westEdge;
    }
    
    //-----------------------------------------------------------------------------
    public boolean isBorderOpaque()
    {
        // Icons may leave pixels unpainted, so the component behind must still paint under the
        // border.
        return false;
    }
    
    //-----------------------------------------------------------------------------
    public Insets getBorderInsets(Component comp)
    {
        // The same Insets instance is returned every time, so a caller who changes it also changes
        // how this border lays out and paints.
        return insets;
    }

    //-----------------------------------------------------------------------------
    public void paintBorder(Component c, Graphics gc, int x, int y, int w, int h)
    {
        Graphics2D g = (Graphics2D)gc;
        
        // East and west boundaries of border
        int westOutside = x;
        // The outside edges are the last pixel inside the area, not one past it. For x=0, w=100
        // and right=10, eastOutside is 99 and eastInside is 89. The east strip is then clipped to
        // columns 89..98, so column 99 is never painted.
        int eastOutside = x + w - 1;
        int westInside  = westOutside + insets.left;
        int eastInside  = eastOutside - insets.right;

        // North and south boundaries of border
        int northOutside = y;
        int southOutside = y + h - 1;
        int northInside  = northOutside + insets.top;
        int southInside  = southOutside - insets.bottom;

        // Pixels between the corners
        int ww = w - (insets.left + insets.right);
        // If the component is smaller than the insets, ww or hh is zero or negative. Then the
        // tiling loops draw no edge at all.
        int hh = h - (insets.top + insets.bottom);

        // Draw edges
        tileIcon(c, g, northEdge, westInside, northOutside, ww, insets.top   );
        tileIcon(c, g, southEdge, westInside, southInside,  ww, insets.bottom);
        tileIcon(c, g, westEdge,  westOutside, northInside,  insets.left,  hh);
        tileIcon(c, g, eastEdge,  eastInside,  northInside,  insets.right, hh);

        // Draw corners
        tileIcon(c, g, nwCorner,  westOutside, northOutside,  insets.left,  insets.top   );
        tileIcon(c, g, neCorner,  eastInside,  northOutside,  insets.right, insets.top   );
        tileIcon(c, g, swCorner,  westOutside, southInside,   insets.left,  insets.bottom);
        tileIcon(c, g, seCorner,  eastInside,  southInside,   insets.right, insets.bottom);

        // tileIcon leaves the clip set to the last region it drew, so the clip is reset here to
        // the whole component before the graphics go back to the caller.
        g.setClip(0,0, c.getSize().width, c.getSize().height);
    }
    
    /**
     * Tile an icon across a region.
     */
    protected void tileIcon(Component c, Graphics2D g, Icon icon, int x, int y, int w, int h)
    {
        // Set the clip rect to ensure tiling is clipped to the region
        g.setClip(x,y,w,h);
        
        // Get icon details
        int ww = icon.getIconWidth();
        int hh = icon.getIconHeight();

        // Draw the icon
        for (int yy = 0; yy < h; yy += hh)
            for (int xx = 0; xx < w; xx += ww)
                icon.paintIcon(c, g, x+xx, y+yy);
    }
}
