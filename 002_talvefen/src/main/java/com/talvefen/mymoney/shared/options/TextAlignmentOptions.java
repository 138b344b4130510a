/*
 * Enumerates text alignment choices, pairing each stored integer state with a localized label and
 * the matching SwingConstants value. map never returns INVALID: unknown or negative states resolve
 * to LEFT, and INVALID itself also carries left alignment.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

import javax.swing.SwingConstants;

public enum TextAlignmentOptions {

    INVALID(-1),
    LEFT(0),
    CENTER(1),
    RIGHT(2);
    private final int state;
    private transient String displayText;
    protected int swingAlignment;

    /**
     * INVALID gets empty text but a real SwingConstants.LEFT value, so using it for layout still
     * aligns left.
     */
    TextAlignmentOptions( int state ) {
        this.state = state;
        switch ( state ) {
            case -1:
                displayText = "";
                this.swingAlignment = SwingConstants.LEFT;
                break;

            case 0:
                displayText = I18n.getString( "dialog.options.general.align.left", "Left aligned" );
                this.swingAlignment = SwingConstants.LEFT;
                break;
            case 1:
                displayText = I18n.getString( "dialog.options.general.align.center", "Centered" );
                this.swingAlignment = SwingConstants.CENTER;
                break;
            case 2:
                displayText = I18n.getString( "dialog.options.general.align.right", "Right aligned" );
                this.swingAlignment = SwingConstants.RIGHT;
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
     * Gets the swingAlignment attribute of this option
     *
     * @return The swingAlignment value
     */
    public int getSwingAlignment( ) {
        return swingAlignment;
    }

    /**
     * Sets the swingAlignment attribute of this option
     *
     * @param swingAlignment The new swingAlignment value
     */
    public void setSwingAlignment( int swingAlignment ) {
        // Changes the alignment on the shared constant for all its users.
        this.swingAlignment = swingAlignment;
    }
    
    /**
     * Builds a new Vector on each call holding LEFT, CENTER and RIGHT in state order. INVALID is
     * skipped because the loop starts at 0.
     */
    public static Vector<TextAlignmentOptions> getAllTypes() {
        Vector<TextAlignmentOptions> allTypes = new Vector<TextAlignmentOptions>( );

        for ( int i = 0; i <= TextAlignmentOptions.RIGHT.getState( ); i++ ) {
            allTypes.add( TextAlignmentOptions.map( i ) );
        }
        return allTypes;
    }
    
    /**
     * Delegates parsing to StringUtils.parseInt; the resulting number is resolved by map(int).
     */
    public static TextAlignmentOptions map( String state ) {
        return map( StringUtils.parseInt( state ) );
    }

    public static TextAlignmentOptions map( int state ) {
        // States of -1 or lower, such as -5, map to LEFT, as does any value above 2 through the
        // final return.
        if ( state <= INVALID.getState( ) ) {
            return LEFT;
        }
        switch ( state ) {
            case 0:
                return LEFT;

            case 1:
                return CENTER;

            case 2:
                return RIGHT;
        }
        return LEFT;
    }
}
