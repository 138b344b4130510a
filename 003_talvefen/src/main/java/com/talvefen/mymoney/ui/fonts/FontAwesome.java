/*
 * Renders single Font Awesome glyphs as Swing icons. The constructor loads the solid and regular
 * OpenType fonts from bundled resources into static fields, which every instance then shares.
 * buildImage_Solid and buildImage_Regular derive a font of the requested size and paint the glyph
 * through an off-screen JLabel into a transparent image. The named getters fix the glyph, size and
 * color. Build methods read the static fonts, so an instance must be constructed first.
 */
package com.talvefen.mymoney.ui.fonts;

import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public final class FontAwesome
{
    /**
     * Set only by a constructor call that finds it null, then shared by every instance.
     */
    private static Font fontAwesome_Solid;
    private static Font fontAwesome_Regular;
    /**
     * Zero means the panel font size has not been looked up yet.
     */
    private static int currentFontSize = 0;

    /**
     * These code points sit in the fonts' private-use range, so they draw as icons only with the
     * loaded fonts.
     */
    public static final char ICON_BUG = '\uF188';
    public static final char ICON_REFRESH = '\uF021';
    public static final char ICON_ERASER = '\uF12D';
    public static final char ICON_CIRCLE_ARROW_DOWN = '\uF0AB';
    public static final char ICON_TAGS = '\uF02C';
    
    public static final char ICON_SEARCH = '\uF002';
    public static final char ICON_CLOUD_DOWNLOAD ='\uF381';
    public static final char ICON_BULLHORN = '\uF0A1';
    public static final char ICON_INFO_SIGN = '\uF05A';
    public static final char ICON_BRIEFCASE = '\uF0B1';
    public static final char ICON_TICKET = '\uF145';
    
    public static final char ICON_SEARCH_DOLLAR = '\uF688';
    public static final char ICON_ANALYTICS = '\uF201';
    public static final char ICON_COGS = '\uF085';
    
    public FontAwesome()
    {
        // Only the solid font is checked, because both fonts are loaded together in one block.
        if(fontAwesome_Solid == null)
        {
            InputStream fontSolidStream = MIconsFactory.getResourceAsStream( "resources/fonts/Font_Awesome_5_Free-Solid-900.otf" );
            InputStream fontRegularStream = MIconsFactory.getResourceAsStream( "resources/fonts/Font_Awesome_5_Free-Regular-400.otf" );
            try
            {
                // createFont returns a 1-point font, so callers must derive a usable size before
                // drawing.
                fontAwesome_Solid = Font.createFont(Font.TRUETYPE_FONT, fontSolidStream);
                fontAwesome_Regular = Font.createFont(Font.TRUETYPE_FONT, fontRegularStream);
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    public Icon getInfoSignIcon()
    {
        return buildImage_Solid(ICON_INFO_SIGN, 16, ColorUtil.DarkOliveGreen );
    }
    
    public Icon getSearchIcon()
    {
        return buildImage_Solid(ICON_SEARCH_DOLLAR, 22, ColorUtil.DarkOliveGreen);
    }
    
    public Icon getAnalyticsIcon()
    {
        return buildImage_Solid(ICON_ANALYTICS, 22, ColorUtil.DarkOliveGreen);
    }

    public Icon getCloudDownloadIcon()
    {
        return buildImage_Solid( ICON_CLOUD_DOWNLOAD, 22, ColorUtil.DarkOliveGreen);
    }

    public Icon getOptionsIcon()
    {
        return buildImage_Solid(ICON_COGS, 22, ColorUtil.DarkOliveGreen);
    }

    public Icon buildImage_Solid( char icon, float size, Color color )
    {
        // The size is in points, so for example 22 gives a 22-point glyph.
        Font font = fontAwesome_Solid.deriveFont( size );
        return new ImageIcon(buildImage(icon, font, color));
    }

    public Icon buildImage_Regular( char icon, float size, Color color )
    {
        Font font = fontAwesome_Regular.deriveFont( size );
        return new ImageIcon( buildImage( icon, font, color )) ;
    }

    public int getFontAwesomeSize()
    {
        // If the panel lookup itself returns 0, the lookup repeats on every call.
        if( currentFontSize == 0 )
        {
            currentFontSize = UiUtil.getPanelFontPointSize( );
        }
        return currentFontSize;
    }

    private BufferedImage buildImage( char icon, Font font, Color color )
    {
        JLabel label = new JLabel(Character.toString(icon));
        label.setForeground(color);
        label.setFont(font);
        Dimension dim = label.getPreferredSize();

        // One pixel is added each way, so a preferred size of 20x23 becomes a 21x24 image.
        int width  = dim.width + 1;
        int height = dim.height + 1;

        // The label has no container, so it needs an explicit size or printing paints nothing.
        label.setSize(width, height);
        // ARGB keeps every pixel outside the glyph transparent, since the label paints no
        // background unless it is opaque.
        BufferedImage bufImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = bufImage.createGraphics();
        g2d.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.setRenderingHint( RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        label.print(g2d);
        g2d.dispose();

        return bufImage;
    }
}
