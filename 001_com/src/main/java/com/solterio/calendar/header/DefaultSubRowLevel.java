package com.solterio.calendar.header;

import com.solterio.ashape.AShapeUtil;
import com.solterio.ashape.interaction.Interaction;
import com.solterio.ashape.interaction.MouseKeyInteractor;
import com.solterio.ashape.interaction.OverrideFilter;
import com.solterio.ashape.layout.HitShapeAShapeLayout;
import com.solterio.ashape.shapes.AShape;
import com.solterio.ashape.shapes.ContainerAShape;
import com.solterio.ashape.shapes.FillAShape;
import com.solterio.ashape.shapes.ImageAShape;
import com.solterio.ashape.shapes.RootAShape;
import com.solterio.ashape.shapes.TextAShape;
import com.solterio.calendar.activity.view.GridRowInteractionBroker;
import com.solterio.calendar.category.Category;
import com.solterio.calendar.category.CategoryFilter;
import com.solterio.calendar.grid.GridRow;
import com.solterio.util.MigUtil;
import com.solterio.util.PropertyKey;
import com.solterio.util.PropertyProvider;
import com.solterio.util.command.DefaultCommand;
import com.solterio.util.expression.AndExpression;
import com.solterio.util.expression.Expression;
import com.solterio.util.expression.LogicalExpression;
import com.solterio.util.filter.Filter;
import com.solterio.util.gfx.XtdImage;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.AlignRect;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.io.IOUtil;
import com.solterio.util.repetition.DefaultRepetition;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * This class is responsible for how the rows in a grid header should look and
 * react in terms of fonts, colors, images and folding behavior.
 * <p>
 * Each instance of this class has a hierarchy of shapes throughout the life
 * of the object. This hierarchy is available with {@link #getShape()}. The
 * root shape is a {@link com.solterio.ashape.shapes.RootAShape} that wraps
 * the shapes below. Below is the outline with the shape names and types:
 * <br><li>_container->FillAShape
 * <br><li>_container:_labelContainer->ContainerAShape
 * <br><li>_container:_labelContainer:_gridRowText->TextAShape
 * <br><li>_container:_labelContainer:_gridRowText:_imageShape->ImageAShape
 * <br><li>_container:_labelContainer:_gridRowText:_knobShape->ImageAShape
 * <br><br>The outermost shape is <code>_container</code>. It is a filled
 * container. It has a sub shape named <code>_labelContainer</code> that is a
 * {@link com.solterio.ashape.shapes.ContainerAShape} that clips its
 * sub shapes to the bounds of the parent.
 * <p>
 * The <code>_gridRowText</code> is a TextAShape and its name is available as
 * {@link #TEXT_SHAPE_NAME}. This shape has two sub shapes. The image shape
 * <code>_imageShape</code> ({@link #IMAGE_SHAPE_NAME}) is the image next to
 * the label that represents the grid row. The <code>_knobShape</code>
 * ({@link #KNOB_SHAPE_NAME}) hints to the user that there may be sub rows
 * inside of this one and that it may be unfolded.
 * <br><br>
 * Click actions
 * <p>
 * Mouse actions are added with {@link Interaction}s. There is one interaction
 * for the knob shape and one for the _gridRowText, both toggling the folding
 * of the grid row.
 * <br><br>
 * Changing properties
 * <p>
 * The shape properties are accessible by getting the shape instance with
 * <code><em>DefaultSubRowLevelInstance</em>.getShape().getSubShapeDeep("<em>shapeName</em>");</code>,
 * see examples below. All shapes have a unique name (given above) that makes
 * it possible to find them. {@link com.solterio.ashape.shapes.AShape#getAttribute}
 * and {@link com.solterio.ashape.shapes.AShape#setAttribute} are used on these
 * shapes to change their behavior. Below are some examples that change the
 * rows' appearance:
 * <br>
 * <code>
 * <br>DefaultSubRowLevel info = ...;
 * <p>
 * <br>// Turn anti aliasing off for the label 
 * <br>info.getShape().getSubShapeDeep("_gridRowText").setAttribute(AShape.A_ANTI_ALIAS, null);
 * <p>
 * <br>// Move label to the right
 * <br>TextAShape label = (TextAShape)info.getShape().getSubShapeDeep("_gridRowText");
 * <br>label.setPlaceRect(new AlignRect("end", "center"));
 * <p>
 * <br>// Don't fold the rows with the knob click
 * <br>info.setKnobFoldOnPress(false);
 * </code>
 * <br>
 */
public class DefaultSubRowLevel extends SubRowLevel {

    /**
     * Fold-on-press flags and the four images are transient and sit outside the persistence
     * delegate's property list, so they are not restored by XML serialization and fall back to
     * their defaults.
     */
    private transient boolean labelFoldOnPress = true;

    private transient boolean knobFoldOnPress = true;

    private transient XtdImage knobExpandedImage;

    private transient XtdImage knobFoldedImage;

    private transient XtdImage rowFolderImage;

    private transient XtdImage rowLeafImage;

    /**
     * State indexes for the per-state arrays passed to the array constructor: 0 normal, 1 mouse
     * over, 2 pressed.
     */
    public static final int NORMAL = 0;

    public static final int MOUSE_OVER = 1;

    public static final int PRESSED = 2;

    /**
     * The text that is painted as the cell content
     */
    private final transient String text;

    /**
     * The size of the row
     */
    private final transient AtRefNumber size;

    /**
     * The bounds for the area where the text should be painted. By setting this
     * you can give a cell extra margins.
     */
    private final transient PlaceRect cellLabelBounds;

    /**
     * The {@link java.awt.Paint}s to use when painting the background of the cell. Null
     * to not paint the background.
     */
    private final transient Paint[] cellBackground;

    /**
     * The {@link java.awt.Paint}s to use when painting the foreground of the labels.
     */
    private final transient Paint[] labelForeground;

    /**
     * May be null; isPaintLabel then paints the label for every row and column.
     */
    private final transient DefaultRepetition labelRepetition;

    private final transient int expandLevels;

    /**
     * The fonts to use when painting the text.
     */
    private final transient Font[] font;

    private final transient AtRefRangeNumber alignX;

    /**
     * Where in the cell vertically the content should be painted.
     */
    private final transient AtRefRangeNumber alignY;

    private final transient Integer[] underlineWidth;

    private final transient int textType;

    private final transient boolean mouseEffects;

    public static final String CONTAINER_SHAPE_NAME = "_container";

    public static final String LABEL_CONTAINER_SHAPE_NAME = "_labelContainer";

    public static final String TEXT_SHAPE_NAME = "_gridRowText";

    public static final String KNOB_SHAPE_NAME = "_knobShape";

    public static final String IMAGE_SHAPE_NAME = "_imageShape";

    public static final String KNOB_PRESSED_COMMAND = "knobPressed";

    public static final String LABEL_PRESSED_COMMAND = "labelPressed";

    /**
     * Constructor for the DefaultSubRowLevel object
     *
     * @param text             The text that is painted as the grid row content
     * @param size             Size of this grid row
     * @param font             The font to use when painting the text.
     */
    public DefaultSubRowLevel(String text, AtRefNumber size, Font font) {
        // The text shape gets a null underline height, so no underline. Label bounds fill the
        // cell, there is no background, the text is black and centered, text type is 1 and
        // appliesTo is 0.
        this(text, size, AbsRect.FILL, null, Color.BLACK, new DefaultRepetition(), 999, font, null, AtFraction.CENTER, AtFraction.CENTER, 1, 0);
    }

    /**
     * Constructor for the DefaultSubRowLevel object
     *
     * @param text             The text that is painted as the grid row content
     * @param size             Size of this grid row
     * @param cellLabelBounds  Relative to the cell bounds. So when this is {@link com.solterio.util.gfx.geometry.AbsRect#FILL} the
     *                         text may be painted over whole cell.
     * @param cellBackground   The {@link java.awt.Paint} to use when painting the background of the cell. Use
     *                         null to not paint the background.
     * @param labelForeground  The {@link java.awt.Paint} to use when painting the foreground of the labels.
     * @param labelRepetition  Repetition instance that describes where the label shall be painted.
     * @param expandLevels     The expand levels
     * @param font             The font to use when painting the text.
     * @param appliesTo        On which levels this row level is active.
     */
    public DefaultSubRowLevel(String text, AtRefNumber size, PlaceRect cellLabelBounds, Paint cellBackground, Paint labelForeground, DefaultRepetition labelRepetition, int expandLevels, Font font, int appliesTo) {
        // Single values are wrapped into one-element arrays, so this level never gets mouse-over
        // or pressed variants. A null value becomes a null array, not an array holding null.
        this(text, size, cellLabelBounds, cellBackground != null ? new Paint[] {cellBackground} : null, labelForeground != null ? new Paint[] {labelForeground} : null, labelRepetition, expandLevels, font != null ? new Font[] {font} : null, null, new AtFraction(0.5f), new AtFraction(0.5f), 1, appliesTo);
    }

    /**
     * Constructor for the DefaultSubRowLevel object
     *
     * @param text             The text that is painted as the grid row content
     * @param size             Size of this grid row
     * @param cellLabelBounds  Relative to the cell bounds. So when this is {@link com.solterio.util.gfx.geometry.AbsRect#FILL} the
     *                         text may be painted over whole cell.
     * @param cellBackground   The {@link java.awt.Paint} to use when painting the background of the cell. Use
     *                         null to not paint the background.
     * @param labelForeground  The {@link java.awt.Paint} to use when painting the foreground of the labels.
     * @param labelRepetition  Repetition instance that describes where the label shall be painted.
     * @param expandLevels     The expand levels
     * @param font             The font to use when painting the text.
     * @param underlineWidth   The height of the underline of the text, or null for none.
     * @param alignX           Where in the cell horizontally the content should be painted.
     * @param alignY           Where in the cell vertically the content should be painted.
     * @param textType         Type of text that is painted.
     * @param appliesTo        On which levels this row level is active.
     */
    public DefaultSubRowLevel(String text, AtRefNumber size, PlaceRect cellLabelBounds, Paint cellBackground, Paint labelForeground, DefaultRepetition labelRepetition, int expandLevels, Font font, Integer underlineWidth, AtRefRangeNumber alignX, AtRefRangeNumber alignY, int textType, int appliesTo) {
        this(text, size, cellLabelBounds, cellBackground != null ? new Paint[] {cellBackground} : null, labelForeground != null ? new Paint[] {labelForeground} : null, labelRepetition, expandLevels, font != null ? new Font[] {font} : null, underlineWidth != null ? new Integer[] {underlineWidth} : null, alignX, alignY, textType, appliesTo);
    }

    /**
     * Constructor for the DefaultSubRowLevel object. Index 0 of the arrays is the normal value, index 1
     * the value when the mouse is over and index 2 the value when pressed.
     *
     * @param text             The text that is painted as the grid row content
     * @param size             Size of this grid row
     * @param cellLabelBounds  Relative to the cell bounds. So when this is {@link com.solterio.util.gfx.geometry.AbsRect#FILL} the
     *                         text may be painted over whole cell.
     * @param cellBackground   The {@link java.awt.Paint}s to use when painting the background of the cell. Use
     *                         null to not paint the background.
     * @param labelForeground  The {@link java.awt.Paint}s to use when painting the foreground of the labels.
     * @param labelRepetition  Repetition instance that describes where the label shall be painted.
     * @param expandLevels     The expand levels
     * @param fonts            The fonts to use when painting the text.
     * @param underlineWidths  The heights of the underline of the text, or null for none.
     * @param alignX           Where in the cell horizontally the content should be painted.
     * @param alignY           Where in the cell vertically the content should be painted.
     * @param textType         Type of text that is painted.
     * @param appliesTo        On which levels this row level is active.
     */
    public DefaultSubRowLevel(String text, AtRefNumber size, PlaceRect cellLabelBounds, Paint[] cellBackground,
            Paint[] labelForeground, DefaultRepetition labelRepetition,
            int expandLevels, Font[] fonts,
            Integer[] underlineWidths,
            AtRefRangeNumber alignX, AtRefRangeNumber alignY,
            int textType,
            int appliesTo) {
        // The shape is passed as null here and set with setShape once the shape tree is built
        // further down.
        super(null, labelRepetition, expandLevels, appliesTo);

        // Only index 0 is used for the initial look. A missing or empty font array falls back to
        // the look and feel's label font.
        Font font = fonts != null && fonts.length > 0 ? fonts[0] : UIManager.getFont("Label.font");
        Paint cellBackgro = cellBackground != null && cellBackground.length > 0 ? cellBackground[0] : null;
        Paint foreground = labelForeground != null && labelForeground.length > 0 ? labelForeground[0] : null;
        Integer underlineWidth = underlineWidths != null && underlineWidths.length > 0 ? underlineWidths[0] : null;

        // Bounds of 1x1 are only a starting value; AbsRect.FILL makes the container take the
        // cell's bounds.
        FillAShape container = new FillAShape(CONTAINER_SHAPE_NAME, new Rectangle(1, 1, 1, 1), AbsRect.FILL, cellBackgro, 1);
        container.setAttribute(AShape.A_REPORT_HIT_AREA, Boolean.TRUE);

        ContainerAShape labelContainer = new ContainerAShape(LABEL_CONTAINER_SHAPE_NAME, cellLabelBounds);
        // Clipping to the parent keeps long labels and their images inside the label bounds.
        labelContainer.setAttribute(AShape.A_CLIP_TYPE, "ParentBounds");

        TextAShape labelText = new TextAShape(TEXT_SHAPE_NAME, text, AbsRect.FILL, textType, font, foreground, alignX, alignY, 9);
        labelText.setAttribute(AShape.A_UNDERLINE_HEIGHT, underlineWidth);
        // This layout places the image and knob sub shapes relative to the text, so both follow
        // the label's alignment.
        labelText.setAttribute(AShape.A_LAYOUT, new HitShapeAShapeLayout());
        labelText.setAttribute(AShape.A_REPORT_HIT_AREA, Boolean.TRUE);

        PlaceRect placeRect = new AlignRect(AtFraction.START, AtFraction.CENTER);
        ImageAShape knobShape = new ImageAShape(KNOB_SHAPE_NAME, (Image)null, placeRect);
        knobShape.setAttribute(AShape.A_REPORT_HIT_AREA, Boolean.TRUE);
        knobShape.setAttribute(AShape.A_MOUSE_CURSOR, Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        AlignRect placeRectImage = new AlignRect(AtFraction.END, AtFraction.CENTER);
        ImageAShape imageShape = new ImageAShape(IMAGE_SHAPE_NAME, (Image)null, (PlaceRect)placeRectImage);

        // The image is added before the knob. Both hang off the text, so they move and clip with
        // the label.
        labelText.addSubShape(imageShape);
        labelText.addSubShape(knobShape);
        labelContainer.addSubShape(labelText);
        container.addSubShape(labelContainer);

        RootAShape root = new RootAShape(container);
        // The knob's hand cursor only shows once mouse-over cursor handling is enabled on the
        // root.
        AShapeUtil.enableMouseOverCursor(root);

        // One command instance serves both the label and knob interactions, so either press
        // toggles folding of the same row.
        DefaultCommand gridRowFoldCommand = new DefaultCommand(GridRowInteractionBroker.CMD_TOGGLE_GRID_ROW_FOLDING, null, null, null);

        // Matches when the label shape's name is in the list of shapes under the mouse press.
        LogicalExpression pressLabel = new LogicalExpression(MouseKeyInteractor.PROP_MOUSE_PRESS_LIST, 9, labelText.getName());

        // The flag is checked when the press happens, not when the shape is built, so
        // setLabelFoldOnPress takes effect on existing shapes.
        AndExpression foldAndPress = new AndExpression(new Expression() {
            public final boolean evaluate(PropertyProvider context) {
                return DefaultSubRowLevel.this.getLabelFoldOnPress();
            }
        }, pressLabel);

        root.addInteraction(new Interaction(MouseKeyInteractor.MOUSE_PRESS, false, foldAndPress, gridRowFoldCommand, true));

        LogicalExpression pressKnob = new LogicalExpression(MouseKeyInteractor.PROP_MOUSE_PRESS_LIST, 9, knobShape.getName());

        // Same check for the knob, read when the press happens through getKnobFoldOnPress.
        AndExpression foldAndPressKnob = new AndExpression(new Expression() {
            public final boolean evaluate(PropertyProvider context) {
                return getKnobFoldOnPress();
            }
        }, pressKnob);

        root.addInteraction(new Interaction(MouseKeyInteractor.MOUSE_PRESS, false, foldAndPressKnob, gridRowFoldCommand, true));

        // Clear knob image if it is a leaf node
        AShapeUtil.addStaticOverride(knobShape, ImageAShape.A_IMAGE, new OverrideFilter() {
            // The data is taken to be a GridRow; any other data type throws ClassCastException.
            // The image fields are read on each call, so setting an image later shows up without
            // rebuilding the shape.
            public Object getOverride(Object data, Object base) {
                GridRow row = (GridRow)data;
                if (row.isLeaf())
                    return null;

                if (row.isFolded())
                    return knobFoldedImage;
                else
                    return knobExpandedImage;
            }
        });

        // Change label image depending on if this is a leaf node or if there is a category
        AShapeUtil.addStaticOverride(imageShape, ImageAShape.A_IMAGE, new OverrideFilter() {
            // A category icon wins over the folder and leaf images. The first category in array
            // order that has a non-null icon is used.
            public Object getOverride(Object data, Object base) {
                GridRow row = (GridRow)data;

                Filter f = row.getFilter();
                if (f instanceof CategoryFilter) {
                    Category[] categories = ((CategoryFilter)f).getCategories();
                    for (int i = 0; i < categories.length; i++) {
                        Icon ico = (Icon)categories[i].getProperty(Category.PROP_ICON);
                        if (ico != null)
                            return ico;
                    }
                }

                if (row.isLeaf())
                    return rowLeafImage;
                else
                    return rowFolderImage;

            }
        });

        // These fire named commands on press no matter what the fold flags say, so listeners still
        // see knob and label presses when folding is turned off.
        AShapeUtil.addMouseFireEvent(knobShape, MouseKeyInteractor.MOUSE_PRESS, KNOB_PRESSED_COMMAND, true, true, null);
        AShapeUtil.addMouseFireEvent(labelText, MouseKeyInteractor.MOUSE_PRESS, LABEL_PRESSED_COMMAND, true, true, null);

        // Index 1 is the mouse-over paint and index 2 the pressed paint. Each override is added
        // only when that index exists, so a two-element array gives hover without a pressed state.
        if (cellBackground != null && cellBackground.length > 1) {

            // Unlike the label overrides below, the container's enter/exit override is added with
            // false as its fifth argument.
            AShapeUtil.addEnterExitOverride(container, container, AShape.A_PAINT, cellBackground[1], false, true);

            if (cellBackground.length > 2) {
                AShapeUtil.addMousePressedOverride(container, container, AShape.A_PAINT, cellBackground[2], true, true);
            }
        }

        if (labelForeground != null && labelForeground.length > 1) {
            AShapeUtil.addEnterExitOverride(labelText, labelText, AShape.A_PAINT, labelForeground[1], true, true);

            if (labelForeground.length > 2) {
                AShapeUtil.addMousePressedOverride(labelText, labelText, AShape.A_PAINT, labelForeground[2], true, true);
            }
        }

        if (fonts != null && fonts.length > 1) {
            AShapeUtil.addEnterExitOverride(labelText, labelText, AShape.A_FONT, fonts[1], true, true);

            if (fonts.length > 2) {
                AShapeUtil.addMousePressedOverride(labelText, labelText, AShape.A_FONT, fonts[2], true, true);
            }
        }

        if (underlineWidths != null && underlineWidths.length > 1) {
            AShapeUtil.addEnterExitOverride(labelText, labelText, AShape.A_UNDERLINE_HEIGHT, underlineWidths[1], true, true);

            if (underlineWidths.length > 2) {
                AShapeUtil.addMousePressedOverride(labelText, labelText, AShape.A_UNDERLINE_HEIGHT, underlineWidths[2], true, true);
            }
        }

        // Mouse moved events are blocked at the container.
        AShapeUtil.addMouseEventBlock(container, false, new Integer(MouseEvent.MOUSE_MOVED));

        setShape(root);

        this.text = text;
        this.size = size;
        // A null label bounds is stored as FILL, but the label container above was built with the
        // raw argument, which may be null.
        this.cellLabelBounds = cellLabelBounds != null ? cellLabelBounds : AbsRect.FILL;
        // Empty arrays are stored as null so equals and the getters see one form for "none".
        this.cellBackground = cellBackground != null && cellBackground.length != 0 ? cellBackground : null;
        this.labelForeground = labelForeground != null && labelForeground.length != 0 ? labelForeground : null;
        this.labelRepetition = labelRepetition;
        this.expandLevels = expandLevels;
        this.font = fonts != null && fonts.length != 0 ? fonts : null;
        this.underlineWidth = underlineWidths != null && underlineWidths.length != 0 ? underlineWidths : null;
        this.alignX = alignX;
        this.alignY = alignY;
        this.textType = textType;

        // True if any state array has a mouse-over entry. For example, fonts of length 2 and every
        // other array of length 1 gives true.
        mouseEffects = (this.cellBackground != null && this.cellBackground.length > 1) ||
                (this.labelForeground != null && this.labelForeground.length > 1) ||
                (this.underlineWidth != null && this.underlineWidth.length > 1) ||
                (this.font != null && this.font.length > 1);
    }

    /**
     * Gets the cellBorder property
     *
     * @return The cellBorder value
     */
    public Border getCellBorder() {
        // The border is kept on the container shape, so it goes around the whole cell and not just
        // the label.
        return (Border)getShapeAttribute(CONTAINER_SHAPE_NAME, TextAShape.A_BORDER);
    }

    /**
     * Sets the cellBorder property
     *
     * @param border The new cellBorder value. No default border is set.
     */
    public void setCellBorder(Border border) {
        setShapeAttribute(CONTAINER_SHAPE_NAME, TextAShape.A_BORDER, border);
    }

    /**
     * Gets the knobImageAlignX property
     *
     * @return The knobImageAlignX value
     */
    public AtRefRangeNumber getKnobImageAlignX() {
        // Returns null if the place rect has been replaced by one that is not an AlignRect.
        PlaceRect placeRect = (PlaceRect)getShapeAttribute(KNOB_SHAPE_NAME, TextAShape.A_PLACE_RECT);

        if (placeRect instanceof AlignRect)
            return ((AlignRect)placeRect).getXAlign();

        return null;
    }

    /**
     * Sets the knobImageAlignX property
     *
     * @param knobImageAlignX The new knobImageAlignX value. By default {@link com.solterio.util.gfx.geometry.numbers.AtFraction#START} is used.
     */
    public void setKnobImageAlignX(AtRefRangeNumber knobImageAlignX) {
        // The current Y alignment is kept. If the place rect is not an AlignRect, Y becomes null.
        PlaceRect placeRect = new AlignRect(knobImageAlignX, getKnobImageAlignY());
        setShapeAttribute(KNOB_SHAPE_NAME, TextAShape.A_PLACE_RECT, placeRect);
    }

    /**
     * Gets the knobImageAlignY property
     *
     * @return The knobImageAlignY value
     */
    public AtRefRangeNumber getKnobImageAlignY() {
        PlaceRect placeRect = (PlaceRect)getShapeAttribute(KNOB_SHAPE_NAME, TextAShape.A_PLACE_RECT);

        if (placeRect instanceof AlignRect)
            return ((AlignRect)placeRect).getYAlign();

        return null;
    }

    /**
     * Sets the knobImageAlignY property
     *
     * @param knobImageAlignY The new knobImageAlignY value. By default {@link com.solterio.util.gfx.geometry.numbers.AtFraction#CENTER} is used.
     */
    public void setKnobImageAlignY(AtRefRangeNumber knobImageAlignY) {
        // The current X alignment is kept, with the same null case when the place rect is not an
        // AlignRect.
        PlaceRect placeRect = new AlignRect(getKnobImageAlignX(), knobImageAlignY);
        setShapeAttribute(KNOB_SHAPE_NAME, TextAShape.A_PLACE_RECT, placeRect);
    }

    /**
     * Gets the rowImageAlignX attribute of the DefaultSubRowLevel object
     *
     * @return The rowImageAlignX value
     */
    public AtRefRangeNumber getRowImageAlignX() {
        PlaceRect placeRect = (PlaceRect)getShapeAttribute(IMAGE_SHAPE_NAME, TextAShape.A_PLACE_RECT);

        if (placeRect instanceof AlignRect)
            return ((AlignRect)placeRect).getXAlign();

        return null;
    }

    /**
     * Sets the rowImageAlignX property
     *
     * @param rowImageAlignX The new rowImageAlignX value. By default {@link com.solterio.util.gfx.geometry.numbers.AtFraction#END} is used.
     */
    public void setRowImageAlignX(AtRefRangeNumber rowImageAlignX) {
        PlaceRect placeRect = new AlignRect(rowImageAlignX, getRowImageAlignY());
        setShapeAttribute(IMAGE_SHAPE_NAME, TextAShape.A_PLACE_RECT, placeRect);
    }

    /**
     * Gets the rowImageAlignY attribute of the DefaultSubRowLevel object
     *
     * @return The rowImageAlignY value
     */
    public AtRefRangeNumber getRowImageAlignY() {
        PlaceRect placeRect = (PlaceRect)getShapeAttribute(IMAGE_SHAPE_NAME, TextAShape.A_PLACE_RECT);

        if (placeRect instanceof AlignRect)
            return ((AlignRect)placeRect).getYAlign();

        return null;
    }

    /**
     * Sets the rowImageAlignY property
     *
     * @param rowImageAlignY The new rowImageAlignY value. By default {@link com.solterio.util.gfx.geometry.numbers.AtFraction#CENTER} is used.
     */
    public void setRowImageAlignY(AtRefRangeNumber rowImageAlignY) {
        PlaceRect placeRect = new AlignRect(getRowImageAlignX(), rowImageAlignY);
        setShapeAttribute(IMAGE_SHAPE_NAME, TextAShape.A_PLACE_RECT, placeRect);
    }

    /**
     * Gets the value for {@link com.solterio.ashape.shapes.TextAShape#A_ANTI_ALIAS}
     *
     * @return The textAntiAlias value. 9 if it is not set.
     */
    public int getTextAntiAlias() {
        // An unset attribute is reported as 9.
        Integer ta = (Integer)getShapeAttribute(TEXT_SHAPE_NAME, TextAShape.A_ANTI_ALIAS);
        if (ta == null)
            return 9;
        return ta.intValue();
    }

    /**
     * Sets the value for {@link com.solterio.ashape.shapes.TextAShape#A_ANTI_ALIAS}
     *
     * @param textAntiAlias New value. 0 removes the attribute.
     */
    public void setTextAntiAlias(int textAntiAlias) {
        // 0 stores null and removes the attribute, so getTextAntiAlias then reports 9, not 0.
        Integer ta = textAntiAlias == 0 ? null : new Integer(textAntiAlias);
        setShapeAttribute(TEXT_SHAPE_NAME, TextAShape.A_ANTI_ALIAS, ta);
    }

    /**
     * Gets an attribute value of a sub shape in this GridRow. See
     * class JavaDoc for valid shapes.
     *
     * @param shapeName Shape name
     * @param attName   Attribute key
     * @return Object the returned value from the attribute
     */
    private Object getShapeAttribute(String shapeName, PropertyKey attName) {
        // Throws NullPointerException if no shape has that name. Callers pass only the name
        // constants of this class.
        return getShape().getSubShapeDeep(shapeName).getAttribute(attName);
    }

    /**
     * Sets an attribute value of a sub shape in this GridRow. See
     * class JavaDoc for valid shapes.
     *
     * @param shapeName      Shape name
     * @param attName        Attribute key
     * @param value          The new value
     */
    private void setShapeAttribute(String shapeName, PropertyKey attName, Object value) {
        getShape().getSubShapeDeep(shapeName).setAttribute(attName, value);
    }

    /**
     * Gets the labelCursor property
     *
     * @return The cursor value
     */
    public Cursor getLabelCursor() {
        return (Cursor)getShapeAttribute(TEXT_SHAPE_NAME, AShape.A_MOUSE_CURSOR);
    }

    /**
     * Sets the labelCursor property
     *
     * @param cursor The new cursor value
     */
    public void setLabelCursor(Cursor cursor) {
        setShapeAttribute(TEXT_SHAPE_NAME, AShape.A_MOUSE_CURSOR, cursor);
    }

    /**
     * Gets the cursor used when the mouse is over the cell container.
     *
     * @return The cellCursor value
     */
    public Cursor getCellCursor() {
        return (Cursor)getShapeAttribute(CONTAINER_SHAPE_NAME, AShape.A_MOUSE_CURSOR);
    }

    /**
     * Sets the cursor used when the mouse is over the cell container.
     *
     * @param cursor The new cellCursor value
     */
    public void setCellCursor(Cursor cursor) {
        setShapeAttribute(CONTAINER_SHAPE_NAME, AShape.A_MOUSE_CURSOR, cursor);
    }

    /**
     * Gets the cursor used when the mouse is over the knob that folds and
     * unfolds the row.
     *
     * @return The knobCursor value
     */
    public Cursor getKnobCursor() {
        return (Cursor)getShapeAttribute(KNOB_SHAPE_NAME, AShape.A_MOUSE_CURSOR);
    }

    /**
     * Sets the cursor used when the mouse is over the knob that folds and
     * unfolds the row.
     *
     * @param cursor The new knobCursor value
     */
    public void setKnobCursor(Cursor cursor) {
        setShapeAttribute(KNOB_SHAPE_NAME, AShape.A_MOUSE_CURSOR, cursor);
    }

    /**
     * Gets the knobExpandedImage property. This image is used as knob for
     * an unfolded row.
     *
     * @return The knobExpandedImage value. Is null to not paint any image.
     */
    public XtdImage getKnobExpandedImage() {
        return knobExpandedImage;
    }

    /**
     * Sets the knobExpandedImage property. This image is used as knob for
     * an unfolded row.
     *
     * @param foldedImage The knobExpandedImage value. Is null to not paint any image.
     */
    public void setKnobExpandedImage(XtdImage foldedImage) {
        this.knobExpandedImage = foldedImage;
    }

    /**
     * Gets the knobFoldedImage property. This image is used as knob for
     * a folded row.
     *
     * @return The knobFoldedImage value. Is null to not paint any image.
     */
    public XtdImage getKnobFoldedImage() {
        return knobFoldedImage;
    }

    /**
     * Sets the knobFoldedImage property. This image is used as knob for
     * a folded row.
     *
     * @param foldedImage The knobFoldedImage value. Is null to not paint any image.
     */
    public void setKnobFoldedImage(XtdImage foldedImage) {
        this.knobFoldedImage = foldedImage;
    }

    /**
     * Gets the rowImage property. This image is painted on the active Label for
     * rows that have children (subrows).
     *
     * @return The rowImage value. A null value will not paint any image.
     */
    public XtdImage getRowFolderImage() {
        return rowFolderImage;
    }

    /**
     * Sets the rowImage property. This image is painted on the active Label for
     * rows that have children (subrows).
     *
     * @param rowImage The rowImage value.  A null value will not paint any image.
     */
    public void setRowFolderImage(XtdImage rowImage) {
        this.rowFolderImage = rowImage;
    }

    /**
     * Gets the rowLeafImage property. This image is painted on the active Label for
     * rows that do not have children (subrows).
     *
     * @return The rowLeafImage value. A null value will not paint any image.
     */
    public XtdImage getRowLeafImage() {
        return rowLeafImage;
    }

    /**
     * Sets the rowLeafImage property. This image is painted on the active Label for
     * rows that do not have children (subrows).
     *
     * @param rowLeafImage The rowLeafImage value. A null value will not paint any image.
     */
    public void setRowLeafImage(XtdImage rowLeafImage) {
        this.rowLeafImage = rowLeafImage;
    }

    /**
     * Gets the knobFoldOnPress property. If true the user can fold by clicking on
     * the knob.
     *
     * @return The knobFoldOnPress value.
     */
    public boolean getKnobFoldOnPress() {
        return knobFoldOnPress;
    }

    /**
     * Sets the knobFoldOnPress property. If true the user can fold by clicking on
     * the knob.
     *
     * @param knobFoldOnPress The new knobFoldOnPress value.
     */
    public void setKnobFoldOnPress(boolean knobFoldOnPress) {
        this.knobFoldOnPress = knobFoldOnPress;
    }

    /**
     * Gets the labelFoldOnPress property. If true the user can fold by clicking on
     * the label.
     *
     * @return The labelFoldOnPress value.
     */
    public boolean getLabelFoldOnPress() {
        return labelFoldOnPress;
    }

    /**
     * Sets the labelFoldOnPress property. If true the user can fold by clicking on
     * the label.
     *
     * @param labelFoldOnPress The new the labelFoldOnPress value
     */
    public void setLabelFoldOnPress(boolean labelFoldOnPress) {
        this.labelFoldOnPress = labelFoldOnPress;
    }

    /**
     * Tells if the label of this subrow shall be painted for the GridRow that has
     * specified row and specified column
     *
     * @param row    0 / first.
     * @param column
     * @return boolean true if the label shall be painted
     */
    public boolean isPaintLabel(int row, int column) {
        // A null repetition means the label is painted everywhere.
        if (labelRepetition == null)
            return true;
        return labelRepetition.appliesTo(row, column);
    }

    /**
     * The text that is painted as the cell content
     *
     * @return String text
     */
    public String getText() {
        return text;
    }

    /**
     * The size of the row
     *
     * @return AtRefNumber size
     */
    public AtRefNumber getSize() {
        return size;
    }

    /**
     * The bounds for the area where the text should be painted. By setting this
     * you can give a cell extra margins.
     *
     * @return PlaceRect cellLabelBounds
     */
    public PlaceRect getCellLabelBounds() {
        return cellLabelBounds;
    }

    /**
     * The {@link java.awt.Paint}s to use when painting the background of the cell.
     * Null if the background is not painted.
     *
     * @return Paint[] cellBackground
     */
    public Paint[] getCellBackground() {
        return cellBackground;
    }

    /**
     * The {@link java.awt.Paint}s to use when painting the foreground of
     * the labels.
     *
     * @return Paint[] labelForeground
     */
    public Paint[] getLabelForeground() {
        return labelForeground;
    }

    /**
     * null is the same as always
     */
    public DefaultRepetition getLabelRepetition() {
        return labelRepetition;
    }

    /**
     * The expand levels
     *
     * @return int expandLevels
     */
    public int getExpandLevels() {
        return expandLevels;
    }

    /**
     * The fonts to use when painting the text.
     *
     * @return Font[] font
     */
    public Font[] getFont() {
        return font;
    }

    /**
     * The heights of the underline of the text that is painted.
     *
     * @return Integer[] underlineWidth
     */
    public Integer[] getUnderlineWidth() {
        return underlineWidth;
    }

    /**
     * Where in the cell horizontally the content should be painted.
     *
     * @return AtRefRangeNumber alignX
     */
    public AtRefRangeNumber getAlignX() {
        return alignX;
    }

    /**
     * Where in the cell vertically the content should be painted.
     *
     * @return AtRefRangeNumber alignY
     */
    public AtRefRangeNumber getAlignY() {
        return alignY;
    }

    /**
     * Type of text that is painted.
     *
     * @return int textType
     */
    public int getTextType() {
        return textType;
    }

    public boolean hasMouseEffects() {
        return mouseEffects;
    }

    /**
     * Tests if this DefaultSubRowLevel is equal to the one specified.
     * @param obj Object to compare with
     * @return boolean true or false.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DefaultSubRowLevel)) return false;

        DefaultSubRowLevel iob = (DefaultSubRowLevel)obj;

        // The transient images, fold flags and appliesTo are not compared, so two levels that
        // differ only in those are equal. hashCode is not overridden alongside equals.
        if (expandLevels != iob.expandLevels ||
                this.textType != iob.textType ||
                !MigUtil.equals(text, iob.text) ||
                !MigUtil.equals(size, iob.size) ||
                !MigUtil.equals(cellLabelBounds, iob.cellLabelBounds) ||
                !MigUtil.equals(labelRepetition, iob.labelRepetition) ||
                !MigUtil.equals(alignX, iob.alignX) ||
                !MigUtil.equals(alignY, iob.alignY) ||
                !Arrays.equals(cellBackground, iob.cellBackground) ||
                !Arrays.equals(labelForeground, iob.labelForeground) ||
                !Arrays.equals(font, iob.font) ||
                !Arrays.equals(underlineWidth, iob.underlineWidth))
            return false;

        return true;
    }

    public String toString() {
        DefaultRepetition label = getLabelRepetition();

        // getAppliesTo must be a valid index into APPLY_STRS, otherwise
        // ArrayIndexOutOfBoundsException is thrown.
        return "Applies to: " + APPLY_STRS[getAppliesTo()] + ", " +
                "For Rows: (" + (label != null ? label.toString() : "all") + ")";
    }

    private Object readResolve() throws ObjectStreamException {
        // Swaps in the object rebuilt from the XML that readObject stored, because the final
        // fields cannot be set after construction.
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Subclasses write nothing here, since the delegate's property list only fits this exact
        // class.
        if (getClass() == DefaultSubRowLevel.class)
            IOUtil.writeAsXML(out, this);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }

    private static final long serialVersionUID = 1L;

    static {
        // The names must match getters and the order of the 13-argument constructor, because the
        // delegate rebuilds the object by calling it with these property values.
        IOUtil.setDelegate(DefaultSubRowLevel.class, new DefaultPersistenceDelegate(new String[]{
                "text", "size", "cellLabelBounds", "cellBackground", "labelForeground", "labelRepetition",
                "expandLevels", "font", "underlineWidth", "alignX", "alignY", "textType", "appliesTo"}));
    }
}
