package com.solterio.calendar.header;

import com.solterio.util.MigUtil;
import com.solterio.util.dates.DateFormatList;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.io.IOUtil;
import com.solterio.util.repetition.DefaultRepetition;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Arrays;

/**
 * A row of decoration settings for ONE border type with an optional repetition of where to paint the cell labels, color of cell, border and alignment etc.
 *
 */
public class CellDecorationRow implements Serializable
{

    public static final int NORMAL = 0;
    public static final int MOUSE_OVER = 1;
    public static final int PRESSED = 2;


    /**specifies what DateElement this decoration applies to*/
    private final transient int mergeBoundaryType;
    /**the date format to format the cell labels*/
    private final transient DateFormatList dateFormats;
    /**size of the cells*/
    private final transient AtRefNumber size;
    /**specified the area where the label should be painted, it can be anything from only the bottom to the whole cell area*/
    private final transient PlaceRect cellLabelBounds;
    /**a paint or a list of paints used to fill the cell*/
    private final transient Paint[] cellBackground;
    /**a paint or a list of paints used to paint the cell label*/
    private final transient Paint[] labelForeground;
    /**the repetition of where the labels should be painted on a repeating grid*/
    private final transient DefaultRepetition labelRepetition;
    /**a font or a list of fonts used to paint the cell label*/
    private final transient Font[] font;
    /** The weight of the underline. null uses no underline, 1 or higher uses underline. */
    private final transient Integer[] underlineWidth;
    /**horizontal alignment of the cell label*/
    private final transient AtRefRangeNumber alignX;
    /**vertical alignment of the cell label*/
    private final transient AtRefRangeNumber alignY;

    /** true if any of the paints, fonts or underline widths has more than one value */
    private final transient boolean hasMouseEffects;

    private static final long serialVersionUID = 1L;

    static{
        // Property names for XML persistence must match the parameter order of the full array
        // constructor.
        IOUtil.setDelegate(CellDecorationRow.class, new DefaultPersistenceDelegate(new String[] {"mergeBoundaryType", "dateFormats", "size", "cellLabelBounds", "cellBackground", "labelForeground", "labelRepetition", "font", "underlineWidth", "alignX", "alignY"}));
    }

    /**
     * Constructs a new CellDecorationRow with a default labelRepetition and without any paint to fill the background.
     * @param mergeBoundaryType specifies what DateElement this decoration applies to.
     * @param dateFormats the date format to format the cell labels
     * @param size the size of the cells
     * @param font the font of the label text
     */
    public CellDecorationRow(int mergeBoundaryType, DateFormatList dateFormats,
                             AtRefNumber size, Font font)
    {
        // This constructor passes a null background and a default repetition.
        this(mergeBoundaryType, dateFormats, size, AbsRect.FILL, null, Color.BLACK,
             new DefaultRepetition(), font, null, AtFraction.CENTER, AtFraction.CENTER);
    }

    /**
     * Constructs a new CellDecorationRow.
     * @param mergeBoundaryType specifies what DateElement this decoration applies to.
     * @param dateFormats the date format to format the cell labels
     * @param size the size of the cells
     * @param cellLabelBounds specified the area where the label should be painted, it can be anything from only the bottom to the whole cell area
     * @param background a fill paint or null for no background
     * @param foreground the paint of the label text
     * @param labelRepetition the repetition of where the labels should be painted on a repeating grid
     * @param font the font of the label text
     */
    public CellDecorationRow(int mergeBoundaryType, DateFormatList dateFormats,
                             AtRefNumber size, PlaceRect cellLabelBounds, Paint background,
                             Paint foreground, DefaultRepetition labelRepetition, Font font)
    {
        this(mergeBoundaryType, dateFormats, size,  cellLabelBounds,
             background != null ? new Paint[] {background} : null,
             foreground != null ? new Paint[] {foreground} : null,
             labelRepetition, font != null ? new Font[] {font} : null, null,
             new AtFraction(0.5f), new AtFraction(0.5f));
    }

    /**
     * Constructs a new CellDecorationRow.
     * @param mergeBoundaryType specifies what DateElement this decoration applies to.
     * @param dateFormats the date format to format the cell labels
     * @param size the size of the cells
     * @param cellLabelBounds specified the area where the label should be painted, it can be anything from only the bottom to the whole cell area
     * @param background a fill paint or null for no background
     * @param foreground the paint of the label text
     * @param labelRepetition the repetition of where the labels should be painted on a repeating grid
     * @param font the font of the label text
     * @param underlineWidth The weight of the underline. null uses no underline, 1 or higher uses underline.
     * @param alignX horizontal alignment of the cell label
     * @param alignY vertical alignment of the cell label
     */
    public CellDecorationRow(int mergeBoundaryType, DateFormatList dateFormats,
                             AtRefNumber size, PlaceRect cellLabelBounds, Paint background,
                             Paint foreground, DefaultRepetition labelRepetition, Font font,
                             Integer underlineWidth, AtRefRangeNumber alignX,
                             AtRefRangeNumber alignY)
    {
        this(mergeBoundaryType, dateFormats, size,  cellLabelBounds,
             background != null ? new Paint[] {background} : null,
             foreground != null ? new Paint[] {foreground} : null,
             labelRepetition, font != null ? new Font[] {font} : null,
             underlineWidth != null ? new Integer[] {underlineWidth} : null,
             alignX, alignY);
    }

    /**
     * Creates a new CellDecorationRow.
     * @param mergeBoundaryType specifies what DateElement this decoration applies to.
     * @param dateFormats the date format to format the cell labels
     * @param size the size of the cells
     * @param cellLabelBounds specified the area where the label should be painted, it can be anything from only the bottom to the whole cell area
     * @param cellBackground a fill paint, null for no background
     * @param labelForeground the paint of the label text
     * @param labelRepetition the repetition of where the labels should be painted on a repeating grid
     * @param font the font of the label text
     * @param underlineWidth The weight of the underline. null uses no underline, 1 or higher uses underline.
     * @param alignX horizontal alignment of the cell label
     * @param alignY vertical alignment of the cell label
     */
    public CellDecorationRow(int mergeBoundaryType, DateFormatList dateFormats,
                             AtRefNumber size, PlaceRect cellLabelBounds, Paint[] cellBackground,
                             Paint[] labelForeground, DefaultRepetition labelRepetition, Font[] font,
                             Integer[] underlineWidth, AtRefRangeNumber alignX,
                             AtRefRangeNumber alignY)
    {
        this.mergeBoundaryType = mergeBoundaryType;
        this.dateFormats = dateFormats;
        this.size = size;
        // A null for the label bounds falls back to filling the whole cell.
        this.cellLabelBounds = cellLabelBounds != null ? cellLabelBounds : AbsRect.FILL;
        // Empty arrays are normalised to null, so getters and equals never see zero-length arrays.
        this.cellBackground = cellBackground == null || cellBackground.length == 0 ? null : cellBackground;
        this.labelForeground = labelForeground == null || labelForeground.length == 0 ? null : labelForeground;
        this.labelRepetition = labelRepetition;
        this.font = font == null || font.length == 0 ? null : font;
        this.underlineWidth = underlineWidth == null || underlineWidth.length == 0 ? null : underlineWidth;
        this.alignX = alignX;
        this.alignY = alignY;

        // More than one entry in any state array means there are per-state values, indexed by
        // NORMAL, MOUSE_OVER and PRESSED.
        hasMouseEffects = (this.cellBackground != null && this.cellBackground.length > 1) ||
                (this.labelForeground != null && this.labelForeground.length > 1) ||
                (this.underlineWidth != null && this.underlineWidth.length > 1) ||
                (this.font != null && this.font.length > 1);
    }

    /**
     * This returns if the label should be painted in the cell.
     * @param gridIX The column index of the cell that is to be painted.
     * @param rowInBoundaryIX The row index within the boundary.
     * @return If the label should be painted in the cell.
     */
    public boolean isPaintLabel(int gridIX, int rowInBoundaryIX)
    {
        // When there is no repetition, the label is painted in every cell.
        if (labelRepetition == null)
            return true;

        return labelRepetition.appliesTo(gridIX, rowInBoundaryIX);

    }

    /**
     * specifies what DateElement this decoration applies to.
     * @return the merge boundary type
     */
    public int getMergeBoundaryType() { return mergeBoundaryType; }

    /**
     * the date format to format the cell labels
     * @return the date format
     */
    public DateFormatList getDateFormats() { return dateFormats; }

    /**
     * size of the cells
     * @return size of the cells
     */
    public AtRefNumber getSize() { return size; }

    /**
     * specified the area where the label should be painted, it can be anything from only the bottom to the whole cell area
     * @return the area where the label should be painted
     */
    public PlaceRect getCellLabelBounds() { return cellLabelBounds; }

    /**
     * a paint or a list of paints used to fill the cell. Note that this can be null.
     * @return the cell background painted as an array
     */
    public Paint[] getCellBackground() { return cellBackground; }

    /**
     * a paint or a list of paints used to paint the cell label
     * @return the cell label text color painted as an array
     */
    public Paint[] getLabelForeground() { return labelForeground; }

    /**
     * The repetition of where the labels should be painted on a repeating grid
     * @return the label repetition if any else null
     */
    public DefaultRepetition getLabelRepetition() { return labelRepetition; }

    /**
     * a font or a list of fonts used to paint the cell label
     * @return the cell label text font painted as an array
     */
    public Font[] getFont() { return font; }

    /**
     * The weight of the underline. null uses no underline, 1 or higher uses underline.
     * @return The weight of the underline
     */
    public Integer[] getUnderlineWidth()
    {
        return underlineWidth;
    }

    /**
     * horizontal alignment of the cell label
     * @return the horizontal alignment of the cell label
     */
    public AtRefRangeNumber getAlignX() { return alignX; }

    /**
     * vertical alignment of the cell label
     * @return the vertical alignment of the cell label
     */
    public AtRefRangeNumber getAlignY() { return alignY; }

    public boolean hasMouseEffects()
    {
        return hasMouseEffects;
    }

    public String toString()
    {
        // The merge boundary type is expected to start at 40. Any smaller value, or one past the
        // end of the names, throws an exception.
        return "Type: " + DateRangeI.DATE_RANGE_NAMES[getMergeBoundaryType()-40];
    }

    public boolean equals(Object o)
    {
        if(this == o)
            return true;

        if(!(o instanceof CellDecorationRow))
            return false;

        CellDecorationRow that = (CellDecorationRow) o;
        if(mergeBoundaryType != that.mergeBoundaryType)
            return false;
        if(!MigUtil.equals(dateFormats, that.dateFormats))
            return false;
        if(!MigUtil.equals(size, that.size))
            return false;
        if(!MigUtil.equals(cellLabelBounds, that.cellLabelBounds))
            return false;
        if(!MigUtil.equals(labelRepetition, that.labelRepetition))
            return false;
        if(!MigUtil.equals(alignX, that.alignX))
            return false;
        if(!MigUtil.equals(alignY, that.alignY))
            return false;
        // Arrays are compared element by element. Two null arrays are equal, but null and non-null
        // are not.
        if(!Arrays.equals(cellBackground, that.cellBackground))
            return false;
        if(!Arrays.equals(labelForeground, that.labelForeground))
            return false;
        if(!Arrays.equals(font, that.font))
            return false;
        if(!Arrays.equals(underlineWidth, that.underlineWidth))
            return false;

        return true;

    }

    public int hashCode()
    {
        int result = mergeBoundaryType;
        result = 31 * result + Arrays.hashCode(font);
        result = 31 * result + Arrays.hashCode(underlineWidth);
        return result;
    }

    /**
     * The instance read by readObject is only a carrier. The object rebuilt from XML is returned
     * instead.
     */
    private Object readResolve() throws ObjectStreamException
    {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // Only the exact class is written as XML. Subclasses write nothing here.
        if (getClass() == CellDecorationRow.class)
            IOUtil.writeAsXML(out, this);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }
}
