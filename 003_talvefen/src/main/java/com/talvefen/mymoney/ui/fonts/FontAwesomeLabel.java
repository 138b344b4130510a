/*
 * Shows one glyph from a TrueType icon font as label text. The font is read from resources once
 * into a static field shared by every instance, and each label derives its own sized copy.
 */
package com.talvefen.mymoney.ui.fonts;

import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.ui.MIconsFactory;

import java.awt.Color;
import java.awt.Font;
import java.io.InputStream;

import javax.swing.JLabel;

/**
 * 
 * JLabel cho phép hiển thị các icon được cấu hình từ tệp
 * FontAwesome.ttf
 * 
 */
public class FontAwesomeLabel extends JLabel {

    /**
     * Loaded lazily by the first constructor call and then reused by all later instances.
     */
    private static Font fontAwesome = null;

    public FontAwesomeLabel(float size, char icon) {
        if (fontAwesome == null) {
            InputStream in = MIconsFactory.getResourceAsStream("resources/fontawesome/FontAwesome.ttf");
            try {
                fontAwesome = Font.createFont(Font.TRUETYPE_FONT, in);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The float overload of deriveFont sets point size, so 16f gives a 16-point glyph.
        this.setFont(fontAwesome.deriveFont(size));
        this.setText(String.valueOf(icon));
        JideSwingUtilities.setOpaqueRecursively(this, false);
    }

    public void setFontIcon(char icon) {
        this.setText(String.valueOf(icon));
        // Re-applied after each glyph change so the label stays transparent over its parent.
        JideSwingUtilities.setOpaqueRecursively(this, false);
    }

    public void setForegroundColor(Color color) {
        this.setForeground(color);
    }
}
