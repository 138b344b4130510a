/*
 * Enumerates colored tags, each pairing a localized name, a 16x16 icon loaded from the resources
 * and a Swing Color, plus an INVALID placeholder for unknown states. map turns a stored integer
 * state into a constant, falling back to INVALID. getAllTypes lists the six real colors in state
 * order. Icon and color live on the shared constants and can be replaced through the setters.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.util.Vector;

import javax.swing.ImageIcon;

public enum TagImage {
    INVALID(-1),
    YELLOW(0),
    GREEN(1),
    ORANGE(2),
    PINK(3),
    PURPLE(4),
    RED(5);

    private final int state;
    protected ImageIcon image;
    private transient String displayText;
    private transient Color displayColor;

    /**
     * INVALID gets empty text and keeps image and displayColor null. Every other state loads its
     * icon and color here, once, when the enum is initialized.
     */
    TagImage( int state ) {
        this.state = state;
        this.image = null;
        switch ( state ) {
            case -1:
                displayText = "";
                break;

            case 0:
                displayText = I18n.getString( "color.yellow", "Yellow" );
                this.image =
                    MIconsFactory.getImageIcon(
                    "resources/icons/appicons/16x16/tag_yellow.png" );
                this.displayColor = Color.yellow;
                break;
            case 1:
                displayText = I18n.getString( "color.green", "Green" );
                this.image =
                    MIconsFactory.getImageIcon(
                    "resources/icons/appicons/16x16/tag_green.png" );
                this.displayColor = Color.green;
                break;
            case 2:
                displayText = I18n.getString( "color.orange", "Orange" );
                this.image =
                    MIconsFactory.getImageIcon(
                    "resources/icons/appicons/16x16/tag_orange.png" );
                this.displayColor = Color.orange;
                break;
            case 3:
                displayText = I18n.getString( "color.pink", "Pink" );
                this.image =
                    MIconsFactory.getImageIcon(
                    "resources/icons/appicons/16x16/tag_pink.png" );
                this.displayColor = Color.pink;
                break;
            case 4:
                displayText = I18n.getString( "color.purple", "Purple" );
                this.image =
                    MIconsFactory.getImageIcon(
                    "resources/icons/appicons/16x16/tag_purple.png" );
                // Purple has no java.awt.Color constant, so it is built from the RGB integer
                // ColorUtil.RGB_PURPLE.
                this.displayColor = new Color(ColorUtil.RGB_PURPLE);
                break;
            case 5:
                displayText = I18n.getString( "color.red", "Red" );
                this.image =
                    MIconsFactory.getImageIcon(
                    "resources/icons/appicons/16x16/tag_red.png" );
                this.displayColor = Color.red;
                break;
        }
    }

    public final int getState( ) {
        return state;
    }

    public String getText( ) {
        return displayText;
    }

    @Override
    public String toString( ) {
        return displayText;
    }

    /**
     * Any value outside 0 to 5, such as -1 or 6, returns INVALID instead of null.
     */
    public static TagImage map( int state ) {
        switch ( state ) {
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
        }

        return INVALID;
    }
    
    /**
     * Builds a new Vector on each call from states 0 to RED's state, 5, giving six tags. INVALID
     * is never included because the loop starts at 0.
     */
    public static Vector<TagImage> getAllTypes() {
        Vector<TagImage> allTypes = new Vector<TagImage>( );

        for ( int i = 0; i <= TagImage.RED.getState( ); i++ ) {
            allTypes.add( TagImage.map( i ) );
        }
        return allTypes;
    }

    /**
     * Getter for property image.
     * @return Value of property image.
     */
    public ImageIcon getImage() {
        return image;
    }

    /**
     * Setter for property image.
     * @param image New value of property image.
     */
    public void setImage(ImageIcon image) {
        // Replaces the icon on the shared constant, so the change is seen wherever this tag is
        // used.
        this.image = image;
    }

    /**
     * Getter for property displayColor.
     * @return Value of property displayColor.
     */
    public Color getDisplayColor() {
        return displayColor;
    }

    /**
     * Setter for property displayColor.
     * @param displayColor New value of property displayColor.
     */
    public void setDisplayColor(Color displayColor) {
        // Like setImage, this changes the color for every user of the constant.
        this.displayColor = displayColor;
    }
}
