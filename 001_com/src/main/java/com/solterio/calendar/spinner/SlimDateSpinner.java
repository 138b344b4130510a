package com.solterio.calendar.spinner;

import com.solterio.util.dates.DateUtil;
import com.solterio.util.gfx.ArrowPainter;
import com.solterio.util.gfx.BackgroundTextField;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.PainterButton;
import com.solterio.util.gfx.UIColor;
import com.solterio.util.gfx.XtdImage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.text.JTextComponent;

/**
 * Component powered by a <code>SpinnerDateModel</code> that displays the date in one field and a pop-up menu with alternative
 * dates. This component allows the selected date to be set in several different ways: by typing or using the arrow keys in the
 * text field, by pressing the arrow buttons, or by selecting an alternative date in the pop-up menu.
 *
 */
@SuppressWarnings("serial")
public class SlimDateSpinner extends AbstractDateSpinner implements ActionListener, KeyListener, MouseListener {

    /**
     * No arrow buttons. The date can be changed with the keyboard or the pop-up menu.
     */
    public static final int TYPE_NO_ARROWS = 0;
    /**
     * Individual arrow icons. Left button for decrease date, right button for increase date
     */
    public static final int TYPE_SLIM_ARROWS_SEPARATE_SIDES = 1;
    /**
     * Two arrow icons pointing up and down aligned at right side.
     */
    public static final int TYPE_SLIM_ARROWS_RIGHT_UNDER_OVER = 2;
    /**
     * Two arrow icons pointing left and right, placed side by side at the right side.
     */
    public static final int TYPE_SLIM_ARROWS_RIGHT_SIDE_BY_SIDE = 3;

    /**
     * If component has been resized to be larger than preferred size the content should be aligned at the left side.
     */
    public static final int ALIGN_LEFT = 10;

    /**
     * If component has been resized to be larger than preferred size the content should be centered.
     */
    public static final int ALIGN_CENTER = 11;
    /**
     * If component has been resized to be larger than preferred size the content should be aligned at the right side.
     */
    public static final int ALIGN_RIGHT = 12;

    /**
     * If component has been resized to be larger than preferred size the editor is stretched to fill the available width and the
     * arrow buttons are placed at the right edge.
     */
    public static final int ALIGN_FILL = 13;

    private PainterButton decreaseButton = null;
    private PainterButton increaseButton = null;
    private final BackgroundTextField editor;

    private int buttonPlacement;
    private int alignment = ALIGN_LEFT;
    private int buttonSpacing = 1;
    private Paint backgroundPaint = null;
    /**
     * Final and changed in place by setEditorSpacing. Left and right are the gaps between the
     * editor and the buttons or edges.
     */
    private final Insets editorSpacing = new Insets(0, 2, 0, 2);
    private Insets editorMargin = null;
    /**
     * Null means computed: the width from the widest alternative, the height from the editor's
     * preferred height.
     */
    private Integer editorWidth = null;
    private Integer editorHeight = null;
    private Point pressOffset = new Point(1, 1);
    /**
     * Multiplied by spinDirection, so a negative count reverses the spin direction.
     */
    private int spinStepCount = 1;
    private int spinInitialDelay = 300; // Milliseconds.
    private int spinInitialRepeatDelay = 250; // Milliseconds.
    private int spinRepeatDelay = 100; // Milliseconds.
    private int spinRampUpTime = 2000; // Milliseconds.
    private boolean popupEnabled = true;
    /**
     * Null lets DateUtil choose the number of alternatives. The same value drives both the popup
     * and the computed editor width.
     */
    private Integer popupItemCount = null;

    private int arrowSize;

    private Color arrowColor = null;
    private Color arrowShadowColor = null;
    private Color arrowMouseOverColor = null;
    private Color arrowMouseOverShadowColor = null;
    private Color arrowPressedColor = null;
    private Color arrowPressedShadowColor = null;
    private Color arrowDisabledColor = null;
    private Color arrowDisabledShadowColor = null;

    private XtdImage minusIcon = null;
    private XtdImage plusIcon = null;
    private XtdImage minusMouseOverIcon = null;
    private XtdImage plusMouseOverIcon = null;
    private XtdImage minusPressedIcon = null;
    private XtdImage plusPressedIcon = null;
    private XtdImage minusDisabledIcon = null;
    private XtdImage plusDisabledIcon = null;

    // 1 = spin date forward, -1 = spin date backwards.
    private transient volatile int spinDirection = 0;
    /**
     * Keeps auto-repeated key presses from restarting the spin timer. It is cleared on key
     * release.
     */
    private boolean keyHeld = false; // Have we already received a key event?
    private transient long lastSpinTime = 0;
    /**
     * Created lazily on the first spin and reused for every later spin.
     */
    private transient Timer spinTimer = null;

    /**
     * Creates a spinner with arrow buttons on either side of the editor, spinning the day of the year and a date format of
     * <code>"yyyy-MM-dd"</code>.
     *
     * @see #SlimDateSpinner(TimeZone, Locale, int, int, DateFormat)
     */
    public SlimDateSpinner() {
        this(TimeZone.getDefault(), Locale.getDefault(), TYPE_SLIM_ARROWS_SEPARATE_SIDES, Calendar.DAY_OF_YEAR, new SimpleDateFormat(
            "yyyy-MM-dd"));
    }

    public SlimDateSpinner(int buttonPlacement, int calendarField, DateFormat dateFormat) {
        this(TimeZone.getDefault(), Locale.getDefault(), buttonPlacement, calendarField, dateFormat);
    }

    public SlimDateSpinner(int buttonPlacement, int calendarField, DateFormat dateFormat, int arrowSize, int editorWidth,
            int editorHeight) {
        this(TimeZone.getDefault(), Locale.getDefault(), buttonPlacement, calendarField, dateFormat, arrowSize, editorWidth,
            editorHeight);
    }

    public SlimDateSpinner(int buttonPlacement, int calendarField, DateFormat dateFormat, Color arrowColor, Color arrowShadowColor,
            int arrowSize, int editorWidth, int editorHeight) {
        // A model with null start and end is unbounded in both directions and starts at the
        // current date.
        this(TimeZone.getDefault(), Locale.getDefault(), buttonPlacement, new SpinnerDateModel(new Date(), null, null,
            calendarField), dateFormat, arrowColor, arrowShadowColor, arrowSize, editorWidth, editorHeight);
    }

    /**
     * Creates a spinner with the specified buttons and date format.
     *
     * @param timeZone
     *            the time zone used by this class
     * @param locale
     *            the locale used by <code>DateFormatSymbols</code> to format the month and week day names
     * @param buttonPlacement
     *            either the increase/decrease arrow buttons are placed correctly in relation to the editor, so that they act
     *            intuitively when clicked, for instance, when dates are increased the increase button on right or over the
     *            decrease button
     * @param calendarField
     *            the calendar field used by the model, such as, <code>Calendar.MONTH</code>
     * @param dateFormat
     *            the date format used for displaying and parsing the current date into the text field
     * @see #SlimDateSpinner(int, SpinnerDateModel, DateFormat)
     */
    public SlimDateSpinner(TimeZone timeZone, Locale locale, int buttonPlacement, int calendarField, DateFormat dateFormat) {
        // Defaults: no arrow shadow, 8 px arrows, and editor width and height of 0, which both
        // mean computed.
        this(timeZone, locale, buttonPlacement, calendarField, dateFormat, UIColor.decodeToColor("Button.foreground"), null, 8, 0,
            0);
    }

    /**
     * Creates a spinner with the specified buttons and date format.
     *
     * @param timeZone
     *            the time zone used by this class
     * @param locale
     *            the locale used by <code>DateFormatSymbols</code> to format the month and week day names
     * @param buttonPlacement
     *            either the increase/decrease arrow buttons are placed correctly in relation to the editor, so that they act
     *            intuitively when clicked, for instance, when dates are increased the increase button on right or over the
     *            decrease button
     * @param calendarField
     *            the calendar field used by the model, such as, <code>Calendar.MONTH</code>
     * @param dateFormat
     *            the date format used for displaying and parsing the current date into the text field
     * @see #SlimDateSpinner(int, SpinnerDateModel, DateFormat)
     */
    public SlimDateSpinner(TimeZone timeZone, Locale locale, int buttonPlacement, int calendarField, DateFormat dateFormat,
            int arrowSize, int editorWidth, int editorHeight) {
        this(timeZone, locale, buttonPlacement, calendarField, dateFormat, UIColor.decodeToColor("Button.foreground"), null,
            arrowSize, editorWidth, editorHeight);
    }

    /**
     * Creates a spinner based on a new model for the specified calendar field, buttons and date format.
     *
     * @param timeZone
     *            the time zone used by this class
     * @param locale
     *            the locale used by <code>DateFormatSymbols</code> to format the month and week day names
     * @param buttonPlacement
     *            either the increase/decrease arrow buttons are placed correctly in relation to the editor, so that they act
     *            intuitively when clicked, for instance, when dates are increased the increase button on right or over the
     *            decrease button
     * @param calendarField
     *            the calendar field used by the model, such as, <code>Calendar.MONTH</code>
     * @param dateFormat
     *            the date format used for displaying and parsing the current date into the text field
     * @param arrowColor
     *            the color of the arrows
     * @param arrowShadowColor
     *            the shadow color of the arrows or null if no shadow should be painted
     */
    public SlimDateSpinner(TimeZone timeZone, Locale locale, int buttonPlacement, int calendarField, DateFormat dateFormat,
            Color arrowColor, Color arrowShadowColor, int arrowSize, int editorWidth, int editorHeight) {
        this(timeZone, locale, buttonPlacement,
            new SpinnerDateModel(new Date(), null, null, calendarField), dateFormat, arrowColor, arrowShadowColor, arrowSize,
            editorWidth, editorHeight);
    }

    /**
     * Creates a spinner based on the specified model, buttons and date format.
     *
     * @param buttonPlacement
     *            either the increase/decrease arrow buttons are placed correctly in relation to the editor, so that they act
     *            intuitively when clicked, for instance, when dates are increased the increase button on right or over the
     *            decrease button
     * @param model
     *            the date spinner model
     * @param dateFormat
     *            the date format used for displaying and parsing the current date into the text field
     */
    public SlimDateSpinner(int buttonPlacement, SpinnerDateModel model, DateFormat dateFormat) {
        this(TimeZone.getDefault(), Locale.getDefault(), buttonPlacement, model, dateFormat);
    }

    public SlimDateSpinner(int buttonPlacement, SpinnerDateModel model, DateFormat dateFormat, int arrowSize, int editorWidth,
            int editorHeight) {
        this(TimeZone.getDefault(), Locale.getDefault(), buttonPlacement, model, dateFormat, arrowSize, editorWidth, editorHeight);
    }

    /**
     * Creates a spinner based on the specified model, buttons and date format.
     *
     * @param timeZone
     *            the time zone used by this class
     * @param locale
     *            the locale used by <code>DateFormatSymbols</code> to format the month and week day names
     * @param buttonPlacement
     *            either the increase/decrease arrow buttons are placed correctly in relation to the editor, so that they act
     *            intuitively when clicked, for instance, when dates are increased the increase button on right or over the
     *            decrease button
     * @param model
     *            the date spinner model
     * @param dateFormat
     *            the date format used for displaying and parsing the current date into the text field
     */
    public SlimDateSpinner(TimeZone timeZone, Locale locale, int buttonPlacement, SpinnerDateModel model, DateFormat dateFormat) {
        this(timeZone, locale, buttonPlacement, model, dateFormat, UIColor.decodeToColor("Button.foreground"), null, 8, 0, 0);
    }

    /**
     * Creates a spinner based on the specified model, buttons and date format.
     *
     * @param timeZone
     *            the time zone used by this class
     * @param locale
     *            the locale used by <code>DateFormatSymbols</code> to format the month and week day names
     * @param buttonPlacement
     *            either the increase/decrease arrow buttons are placed correctly in relation to the editor, so that they act
     *            intuitively when clicked, for instance, when dates are increased the increase button on right or over the
     *            decrease button
     * @param model
     *            the date spinner model
     * @param dateFormat
     *            the date format used for displaying and parsing the current date into the text field
     */
    public SlimDateSpinner(TimeZone timeZone, Locale locale, int buttonPlacement, SpinnerDateModel model, DateFormat dateFormat,
            int arrowSize, int editorWidth, int editorHeight) {
        this(timeZone, locale, buttonPlacement, model, dateFormat, UIColor.decodeToColor("Button.foreground"), null, arrowSize,
            editorWidth, editorHeight);
    }

    /**
     * Creates a spinner based on the specified model, buttons and date format.
     *
     * @param timeZone
     *            the time zone used by this class
     * @param locale
     *            the locale used by <code>DateFormatSymbols</code> to format the month and week day names
     * @param buttonPlacement
     *            either the increase/decrease arrow buttons are placed correctly in relation to the editor, so that they act
     *            intuitively when clicked, for instance, when dates are increased the increase button on right or over the
     *            decrease button
     * @param model
     *            the date spinner model
     * @param dateFormat
     *            the date format used for displaying and parsing the current date into the text field
     * @param arrowColor
     *            the color of the arrows
     * @param arrowShadowColor
     *            the shadow color of the arrows or null if no shadow should be painted
     */
    public SlimDateSpinner(TimeZone timeZone, Locale locale, int buttonPlacement, SpinnerDateModel model, DateFormat dateFormat,
            Color arrowColor, Color arrowShadowColor, int arrowSize, int editorWidth, int editorHeight) {
        super(timeZone, locale, model, dateFormat);

        setLayout(new ButtonLayout());

        this.buttonPlacement = buttonPlacement;
        this.arrowColor = arrowColor;
        this.arrowShadowColor = arrowShadowColor;
        this.arrowPressedColor = null;
        this.arrowSize = arrowSize;
        // Zero or a negative value stores null, which means the editor width is computed from the
        // alternatives. Likewise for the height, which then comes from the editor's preferred
        // height.
        this.editorWidth = editorWidth > 0 ? new Integer(editorWidth) : null;
        this.editorHeight = editorHeight > 0 ? new Integer(editorHeight) : null;

        editor = new BackgroundTextField();
        editor.setHorizontalAlignment(SwingConstants.CENTER);

        // Called after the arrow fields are set because the painters are built from them. Buttons
        // are added before the editor, but layout does not depend on child order.
        updateButtons();

        add(editor);

        editor.addKeyListener(this);
        editor.addMouseListener(this);
        editor.addActionListener(this);

        // Swing asks the verifier when the editor is about to lose focus. This is where typed text
        // reaches the model, and a false result keeps focus in the field.
        editor.setInputVerifier(new InputVerifier() {
            public final boolean verify(JComponent jComponent) {
                return applyText(((JTextField) jComponent).getText());
            }
        });

        // Registered only after the editor exists, because stateChanged writes to the editor.
        model.addChangeListener(this);

        // Fills the editor with the model's initial value. Until a change event occurs, this is
        // the only place the text is set.
        updateEditorText();
    }


    /**
     * If the <code>backgroundPaint</code> property have been set, this will paint the component to the <code>Graphics</code> object
     * with the paint.
     *
     * @param g
     *            the <code>Graphics</code> to paint to
     */
    @Override
    protected void paintComponent(Graphics g) {
        // super.paintComponent is not called, so nothing is painted here when no background paint
        // is set.
        if (backgroundPaint != null) {
            Graphics2D g2d = (Graphics2D) g;
            Paint old = g2d.getPaint();
            g2d.setPaint(backgroundPaint);
            g.fillRect(0, 0, getWidth(), getHeight());
            // Restores the previous paint so later painting with the same Graphics is not
            // affected.
            g2d.setPaint(old);
        }
    }

    /**
     * Returns the number of alternatives to show in the pop menu.
     *
     * @return the number of alternatives to show in the pop menu
     */
    public Integer getPopupItemCount() {
        return popupItemCount;
    }

    /**
     * Sets the number of alternatives to show in the pop menu.
     *
     * @param popupItemCount
     *            the number of alternatives, or <code>null</code> for the default
     */
    public void setPopupItemCount(Integer popupItemCount) {
        this.popupItemCount = popupItemCount;
    }

    /**
     * Returns <code>true</code> if the popup menu is enabled.
     *
     * @return <code>true</code> if the popup menu is enabled
     */
    public boolean isPopupEnabled() {
        return popupEnabled;
    }

    /**
     * Sets whether to enable the pop menu.
     *
     * @param popupEnabled
     *            whether to enable the popup menu
     */
    public void setPopupEnabled(boolean popupEnabled) {
        this.popupEnabled = popupEnabled;
    }

    /**
     * Returns the background <code>Paint</code> that the component is painted with before components and customized painting is
     * performed.
     *
     * @return the background paint
     */
    public Paint getBackgroundPaint() {
        return backgroundPaint;
    }

    /**
     * Sets a <code>paint</code> to be used to paint the background before components and customized painting is handled.
     *
     * @param backgroundPaint
     *            the new background paint
     */
    public void setBackgroundPaint(Paint backgroundPaint) {
        this.backgroundPaint = backgroundPaint;
        // The component is opaque only for a paint that reports full opacity. A translucent paint
        // or null leaves it non-opaque, so Swing paints what lies behind it first.
        setOpaque(backgroundPaint != null && backgroundPaint.getTransparency() == Transparency.OPAQUE);
    }

    /**
     * Returns the alignment of the content if the component has been resized bigger than its preferred size.
     * <p>
     * Default = <code>ALIGN_LEFT</code>.
     * </p>
     *
     * @return the alignment.
     * @see #ALIGN_LEFT
     */
    public int getAlignment() {
        return alignment;
    }

    /**
     * Sets the alignment of the content if the component has been resized bigger than its preferred size.
     *
     * @param newAlignment
     *            the new alignment. One of: <code>ALIGN_LEFT</code>, <code>ALIGN_RIGHT</code>, <code>ALIGN_CENTER</code> or
     *            <code>ALIGN_FILL</code>
     * @see #ALIGN_LEFT
     * @see #getAlignment()
     */
    public void setAlignment(int newAlignment) {
        // The check relies on the four alignment constants being the contiguous values 10 to 13.
        if (newAlignment < ALIGN_LEFT || newAlignment > ALIGN_FILL) {
            throw new IllegalArgumentException("Unknown alignment: " + newAlignment);
        }
        alignment = newAlignment;
        revalidate();
        repaint();
    }

    /**
     * Returns how many time units (days, months, years) the date will be increased/decreased when the spin buttons are pressed.
     *
     * @return spin step count
     */
    public int getSpinStepCount() {
        return spinStepCount;
    }

    /**
     * Sets how many time units (days, months, years) the date will be increased/decreased when the spin buttons are pressed.
     *
     * @param spinStepCount
     *            spin step count
     */
    public void setSpinStepCount(int spinStepCount) {
        this.spinStepCount = spinStepCount;
    }

    /**
     * Returns how the increase/decrease buttons are placed in relation to the editor.
     * <p>
     * The possible values are:
     * <ul>
     * <li>{@link #TYPE_SLIM_ARROWS_SEPARATE_SIDES}
     * <li>{@link #TYPE_SLIM_ARROWS_RIGHT_UNDER_OVER}
     * <li>{@link #TYPE_SLIM_ARROWS_RIGHT_SIDE_BY_SIDE}
     * </ul>
     *
     * @return how the increase/decrease buttons are placed in relation to the editor
     * @see #setButtonPlacement(int)
     */
    public int getButtonPlacement() {
        return buttonPlacement;
    }

    /**
     * Sets how the increase/decrease buttons are placed in relation to the editor.
     *
     * @param buttonPlacement
     *            how the increase/decrease buttons are placed in relation to the editor. Valid values are
     *            {@link #TYPE_SLIM_ARROWS_SEPARATE_SIDES}, {@link #TYPE_SLIM_ARROWS_RIGHT_UNDER_OVER},
     *            {@link #TYPE_SLIM_ARROWS_RIGHT_SIDE_BY_SIDE} and {@link #TYPE_NO_ARROWS}
     * @see #getButtonPlacement()
     */
    public void setButtonPlacement(int buttonPlacement) {
        this.buttonPlacement = buttonPlacement;
        updateButtons();
    }

    /**
     * Returns the size of the arrows in pixels.
     *
     * @return the arrow size
     */
    public int getArrowSize() {
        return arrowSize;
    }

    /**
     * Sets the size of the arrows.
     *
     * @param arrowSize
     *            the new arrow size
     */
    public void setArrowSize(int arrowSize) {
        this.arrowSize = arrowSize;
        updateButtons();
    }

    /**
     * Returns the color used for the arrows (default = Button.foreground).
     *
     * @return the color used for the arrows
     */
    public Color getArrowColor() {
        return arrowColor;
    }

    /**
     * Returns the degrees of spacing, in pixels, between to be used between the buttons, if <code>buttonPlacement</code> is
     * {@link #TYPE_SLIM_ARROWS_RIGHT_UNDER_OVER} or {@link #TYPE_SLIM_ARROWS_RIGHT_SIDE_BY_SIDE}.
     *
     * @return the number of pixels
     */
    public int getButtonSpacing() {
        return buttonSpacing;
    }

    /**
     * Sets the degrees of spacing, in pixels, between to be used between the buttons, if <code>buttonPlacement</code> is
     * {@link #TYPE_SLIM_ARROWS_RIGHT_UNDER_OVER} or {@link #TYPE_SLIM_ARROWS_RIGHT_SIDE_BY_SIDE}.
     *
     * @param spacing
     *            the number of pixels
     */
    public void setButtonSpacing(int spacing) {
        this.buttonSpacing = spacing;
    }

    /**
     * Sets the color used for the arrows. If <code>null</code> the arrow will be painted black.
     *
     * @param arrowColor
     *            the color, or <code>null</code>.
     */
    public void setArrowColor(Color arrowColor) {
        // A null color is stored as black, so the getter never returns null after this setter.
        this.arrowColor = arrowColor != null ? arrowColor : Color.BLACK;
        updateButtons();
    }

    /**
     * Returns the color of the shadow for the arrows.
     *
     * @return the shadow color or <code>null</code> if no shadow.
     */
    public Color getArrowShadowColor() {
        return arrowShadowColor;
    }

    /**
     * Sets the color of the arrows' shadow color.
     *
     * @param arrowShadowColor
     *            the new shadow color or <code>null</code> if no shadow is wanted.
     */
    public void setArrowShadowColor(Color arrowShadowColor) {
        this.arrowShadowColor = arrowShadowColor;
        updateButtons();
    }

    // Updates the buttons based on the current buttonPlacement and arrowSize.
    private void updateButtons() {

        // Removing the buttons and nulling the fields makes the arrow button getters return null,
        // and layout then reserves no space for them.
        if (buttonPlacement == TYPE_NO_ARROWS) {
            if (decreaseButton != null) {
                remove(decreaseButton);
                decreaseButton = null;
            }
            if (increaseButton != null) {
                remove(increaseButton);
                increaseButton = null;
            }
        } else {
            // Buttons are created only when missing. The painters below are reset on every call,
            // so color, size, icon and press offset changes reach existing buttons.
            if (decreaseButton == null || increaseButton == null) {

                decreaseButton = createArrowButton();
                increaseButton = createArrowButton();

                add(decreaseButton);
                add(increaseButton);
            }

            setArrowPainters(decreaseButton, true);
            setArrowPainters(increaseButton, false);
        }

        revalidate();
        repaint();
    }

    private void setArrowPainters(PainterButton button, boolean decrease) {
        button.setPressOffset(getPressOffset());
        // Under-over placement uses a different arrow type for each button than the two horizontal
        // placements.
        boolean underOver = buttonPlacement == TYPE_SLIM_ARROWS_RIGHT_UNDER_OVER;
        // Arrow direction passed to the ArrowPainter.
        int arrowType = decrease ? (underOver ? 5 : 7) : (underOver ? 1 : 3);

        XtdImage icon = decrease ? minusIcon : plusIcon;

        // A set normal icon is used for all states that have no icon of their own. Once an icon is
        // set, the arrow colors for those states have no effect.
        button.setNormalPainter(icon != null ? icon : new ArrowPainter(arrowSize, arrowType, arrowColor, arrowShadowColor));

        // The state icons fall back to the normal icon of the same button.
        XtdImage stateIcon = decrease ? minusMouseOverIcon : plusMouseOverIcon;
        stateIcon = stateIcon != null ? stateIcon : icon;
        // Fallback order for each state: the state's own icon, then the normal icon, then an arrow
        // painted with the state color, falling back to the base arrow color and shadow.
        button.setMouseOverPainter(stateIcon != null ? stateIcon : new ArrowPainter(arrowSize, arrowType,
            (arrowMouseOverColor != null ? arrowMouseOverColor : arrowColor),
            (arrowMouseOverShadowColor != null ? arrowMouseOverShadowColor : arrowShadowColor)));

        stateIcon = decrease ? minusPressedIcon : plusPressedIcon;
        stateIcon = stateIcon != null ? stateIcon : icon;
        button.setPressedPainter(stateIcon != null ? stateIcon : new ArrowPainter(arrowSize, arrowType,
            (arrowPressedColor != null ? arrowPressedColor : arrowColor),
            (arrowPressedShadowColor != null ? arrowPressedShadowColor : arrowShadowColor)));

        stateIcon = decrease ? minusDisabledIcon : plusDisabledIcon;
        stateIcon = stateIcon != null ? stateIcon : icon;
        button.setDisabledPainter(stateIcon != null ? stateIcon : new ArrowPainter(arrowSize, arrowType,
            (arrowDisabledColor != null ? arrowDisabledColor : arrowColor),
            (arrowDisabledShadowColor != null ? arrowDisabledShadowColor : arrowShadowColor)));
    }

    /**
     * Sets the spacing between the editor and the arrow buttons and edges. A <code>null</code> value leaves the spacing unchanged.
     *
     * @param editorSpacing
     *            the spacing
     */
    public void setEditorSpacing(Insets editorSpacing) {
        // Values are copied into the final Insets instance, so later changes to the caller's
        // object do not affect layout.
        if (editorSpacing != null) {
            this.editorSpacing.top = editorSpacing.top;
            this.editorSpacing.left = editorSpacing.left;
            this.editorSpacing.bottom = editorSpacing.bottom;
            this.editorSpacing.right = editorSpacing.right;
        }

        revalidate();
        repaint();
    }

    /**
     * Returns the insets used to calculate the area that should be let free between the the editor and the edges.
     *
     * @return the insets
     */
    public Insets getEditorSpacing() {
        // Returns a copy, so changing the result has no effect until it is passed to
        // setEditorSpacing.
        return (Insets) editorSpacing.clone();
    }

    /**
     * Returns the insets specific for the editor part or <code>null</code> if using the UIManager <i>TextField.margin</i>.
     *
     * @return the margin insets or <code>null</code>
     */
    public Insets getEditorMargin() {
        return editorMargin;
    }

    /**
     * Sets whether the editor should have a different insets than <i>TextField.margin</i> from the UIManager. If <code>null</code>
     * the UIManager insets will be used.
     *
     * @param insets
     *            the new margin insets or <code>null</code>
     */
    public void setEditorMargin(Insets insets) {
        this.editorMargin = insets;
        // A null margin restores the look-and-feel text field margin. The getter still returns
        // null in that case.
        editor.setMargin(insets != null ? insets : UIManager.getInsets("TextField.margin"));
        revalidate();
        repaint();
    }

    /**
     * Returns the decrease button.
     *
     * @return the decrease button, or <code>null</code> if there are no arrow buttons
     */
    public AbstractButton getDecreaseArrowButton() {
        return decreaseButton;
    }

    /**
     * Returns the increase button.
     *
     * @return the increase button, or <code>null</code> if there are no arrow buttons
     */
    public AbstractButton getIncreaseArrowButton() {
        return increaseButton;
    }

    private void updateEditorText() {
        editor.setText(getDateFormat().format(getSpinnerDateModel().getValue()));
    }

    public void stateChanged(ChangeEvent e) {
        // The model changed, possibly from another source, so the text is reformatted from the
        // model value.
        updateEditorText();
        revalidate();
        repaint();
    }

    /**
     * Computes the editor width needed to show the longest of the alternatives for the model's calendar field, so that the
     * component doesn't change size depending on the text.
     *
     * @return the editor width.
     */
    public int expandPreferredWidthFromAlternatives() {
        // The calendar is built from this spinner's time zone and locale, so the names of
        // alternatives match what the editor displays.
        Calendar cal = DateUtil.createCalendar(getTimeZone(), getLocale());

        String[] alternatives =
            DateUtil.getAlternativesForField(getSpinnerDateModel().getCalendarField(), cal, getDateFormat(), popupItemCount);

        // The widest alternative plus one pixel, then the editor's margin and border on both
        // sides. For example, 60 px of text, margins of 2 and border insets of 1 give 60 + 1 + 4 +
        // 2 = 67.
        int w = GfxUtil.getMaxStringWidth(alternatives, editor.getFont(), false, true) + 1;
        Insets margin = editor.getMargin();
        Border border = editor.getBorder();
        // A null border counts as zero insets.
        Insets borderIns = border != null ? border.getBorderInsets(editor) : new Insets(0, 0, 0, 0);
        w += margin.left + margin.right + borderIns.left + borderIns.right;

        return w;
    }

    /**
     * Returns the editor component.
     *
     * @return the editor component.
     */
    public JTextComponent getEditor() {
        return editor;
    }

    public void setFont(Font newFont) {
        // The editor font is set too because the computed editor width is measured with the
        // editor's font.
        super.setFont(newFont);
        editor.setFont(newFont);

        revalidate();
        repaint();
    }

    /**
     * Returns <code>true</code> if the editor component should be opaque, that is, paint its entire background area.
     *
     * @return if the editor component is opaque
     */
    public boolean isEditorOpaque() {
        return editor.isOpaque();
    }

    /**
     * Sets whether the editor component should be opaque, that is, paint its entire background area.
     *
     * @param isOpaque
     *            whether the editor component is opaque or not
     */
    public void setEditorOpaque(boolean isOpaque) {
        editor.setOpaque(isOpaque);
    }

    /**
     * Sets the paint used for the background of the editor component. Can be set to etheir <code>null</code> or a
     * <code>Color</code> that has alpha.
     *
     * @param bgPaint
     *            the paint used for the background, or <code>null</code>
     * @see #getEditorBackground()
     */
    public void setEditorBackground(Paint bgPaint) {
        editor.setBackgroundPaint(bgPaint);
    }

    /**
     * Gets the paint used for the background of the editor component.
     *
     * @return the paint used for the background
     * @see #setEditorBackground(Paint)
     */
    public Paint getEditorBackground() {
        return editor.getBackgroundPaint();
    }

    public void setForeground(Color fg) {
        editor.setForeground(fg);
    }

    public Color setForeground() {
        return editor.getForeground();
    }

    public void setEditorBorder(Border editorBorder) {
        editor.setBorder(editorBorder);

        expandPreferredWidthFromAlternatives();
    }

    public Border getEditorBorder() {
        return editor.getBorder();
    }

    public void setEditable(boolean editable) {
        editor.setEditable(editable);
    }

    public boolean getEditable() {
        return editor.isEditable();
    }

    public Point getPressOffset() {
        // Returns the stored instance. Changes made to it reach the buttons only on the next
        // updateButtons call.
        return pressOffset;
    }

    public void setPressOffset(Point offset) {
        // Null is stored as a zero offset, so the getter never returns null after this setter.
        this.pressOffset = offset != null ? offset : new Point(0, 0);
        updateButtons();
    }

    /**
     * Gets the color used for the arrows when the component is disabled.
     *
     * @return the color used for the arrows when the component is disabled.
     */
    public Color getArrowDisabledColor() {
        return arrowDisabledColor;
    }

    /**
     * Sets the color used for the arrows when the component is disabled.
     *
     * @param arrowDisabledColor
     *            the color used for the arrows when the component is disabled.
     */
    public void setArrowDisabledColor(Color arrowDisabledColor) {
        this.arrowDisabledColor = arrowDisabledColor;
        updateButtons();
    }

    /**
     * Gets the shadow color used for the arrows when the component is disabled.
     *
     * @return the shadow color used for the arrows when the component is disabled.
     */
    public Color getArrowDisabledShadowColor() {
        return arrowDisabledShadowColor;
    }

    /**
     * Sets the shadow color used for the arrows when the component is disabled.
     *
     * @param arrowDisabledShadowColor
     *            the shadow color used for the arrows when the component is disabled.
     */
    public void setArrowDisabledShadowColor(Color arrowDisabledShadowColor) {
        this.arrowDisabledShadowColor = arrowDisabledShadowColor;
        updateButtons();
    }

    /**
     * Gets the color used for the arrows when the mouse pointer is hovering over them. If <code>null</code>,
     * <code>getArrowColor()</code> is used.
     *
     * @return the color used for the arrows when the mouse pointer is hovering over them.
     */
    public Color getArrowMouseOverColor() {
        return arrowMouseOverColor;
    }

    /**
     * Sets the color used for the arrows when the mouse pointer is hovering over them. If <code>null</code> the value of
     * <code>getArrowColor()</code> will be used.
     *
     * @param arrowMouseOverColor
     *            the color used for the arrows when the mouse pointer is hovering over them
     */
    public void setArrowMouseOverColor(Color arrowMouseOverColor) {
        this.arrowMouseOverColor = arrowMouseOverColor;
        updateButtons();
    }

    /**
     * Gets the shadow color used for the arrows when the mouse pointer is hovering over them. If <code>null</code>,
     * <code>getArrowShadowColor()</code> is used.
     *
     * @return the shadow color used for the arrows when the mouse pointer is hovering over them.
     */
    public Color getArrowMouseOverShadowColor() {
        return arrowMouseOverShadowColor;
    }

    /**
     * Sets the shadow color used for the arrows when the mouse pointer is hovering over them. If <code>null</code> the value of
     * <code>getArrowShadowColor()</code> will be used.
     *
     * @param arrowMouseOverShadowColor
     *            the shadow color used for the arrows when the mouse pointer is hovering over them
     */
    public void setArrowMouseOverShadowColor(Color arrowMouseOverShadowColor) {
        this.arrowMouseOverShadowColor = arrowMouseOverShadowColor;
        updateButtons();
    }

    /**
     * Gets the color used for the arrows when the button is being pressed. If <code>null</code>, <code>getArrowColor()</code> is
     * used.
     *
     * @return the color used for the arrows when the button is being pressed.
     */
    public Color getArrowPressedColor() {
        return arrowPressedColor;
    }

    /**
     * Sets the color used for the arrows when the button is being pressed. If <code>null</code> the value of
     * <code>getArrowColor()</code> will be used.
     *
     * @param arrowPressedColor
     *            the color used for the arrows when the button is being pressed
     */
    public void setArrowPressedColor(Color arrowPressedColor) {
        this.arrowPressedColor = arrowPressedColor;
        updateButtons();
    }

    /**
     * Gets the shadow color used for the arrows when the button is being pressed. If <code>null</code>,
     * <code>getArrowShadowColor()</code> is used.
     *
     * @return the shadow color used for the arrows when the button is being pressed.
     */
    public Color getArrowPressedShadowColor() {
        return arrowPressedShadowColor;
    }

    /**
     * Sets the shadow color used for the arrows when the button is being pressed. If <code>null</code> the value of
     * <code>getArrowShadowColor()</code> will be used.
     *
     * @param arrowPressedShadowColor
     *            the shadow color used for the arrows when the button is being pressed
     */
    public void setArrowPressedShadowColor(Color arrowPressedShadowColor) {
        this.arrowPressedShadowColor = arrowPressedShadowColor;
        updateButtons();
    }

    /**
     * Gets the image icon that will be painted on the decrease button when the component is disabled.
     *
     * @return the image icon that will be painted on the decrease button when the component is disabled.
     */
    public XtdImage getMinusDisabledIcon() {
        return minusDisabledIcon;
    }

    /**
     * Sets the image icon that will be painted on the decrease button when the component is disabled.
     *
     * @param minusDisabledIcon
     *            the image icon that will be painted on the decrease button when the component is disabled.
     */
    public void setMinusDisabledIcon(XtdImage minusDisabledIcon) {
        this.minusDisabledIcon = minusDisabledIcon;
        updateButtons();
    }

    /**
     * Gets the image icon that will be painted on the decrease button when the mouse pointer is hovering the button.
     *
     * @return the image icon that will be painted on the decrease button when the mouse pointer is hovering the button.
     */
    public XtdImage getMinusMouseOverIcon() {
        return minusMouseOverIcon;
    }

    /**
     * Sets the image icon that will be painted on the decrease button when the mouse pointer is hovering the button.
     *
     * @param minusMouseOverIcon
     *            the image icon that will be painted on the decrease button when the mouse pointer is hovering the button.
     */
    public void setMinusMouseOverIcon(XtdImage minusMouseOverIcon) {
        this.minusMouseOverIcon = minusMouseOverIcon;
        updateButtons();
    }

    /**
     * Returns image icon that will be painted on the decrease button. This property overrides the colors set by
     * <code>setArrowColor()</code> et al.
     *
     * @return the minus icon or <code>null</code>
     */
    public XtdImage getMinusIcon() {
        return minusIcon;
    }

    /**
     * Sets the image icon that will be painted on the decrease button. If set, this will override the arrow colors et al. It is
     * also used for the mouse over, pressed and disabled states unless icons for those states are set.
     *
     * @param minus
     *            the new minus icon or <code>null</code>
     */
    public void setMinusIcon(XtdImage minus) {
        this.minusIcon = minus;
        updateButtons();
    }

    /**
     * Gets the image icon that will be painted on the decrease button when the button is being pressed.
     *
     * @return the image icon that will be painted on the decrease button when the button is being pressed.
     */
    public XtdImage getMinusPressedIcon() {
        return minusPressedIcon;
    }

    /**
     * Sets the image icon that will be painted on the decrease button when the button is being pressed.
     *
     * @param minusPressedIcon
     *            the image icon that will be painted on the decrease button when the button is being pressed.
     */
    public void setMinusPressedIcon(XtdImage minusPressedIcon) {
        this.minusPressedIcon = minusPressedIcon;
        updateButtons();
    }

    /**
     * Gets the image icon that will be painted on the increase button when the component is disabled.
     *
     * @return the image icon that will be painted on the increase button when the component is disabled.
     */
    public XtdImage getPlusDisabledIcon() {
        return plusDisabledIcon;
    }

    /**
     * Sets the image icon that will be painted on the increase button when the component is disabled.
     *
     * @param plusDisabledIcon
     *            the image icon that will be painted on the increase button when the component is disabled.
     */
    public void setPlusDisabledIcon(XtdImage plusDisabledIcon) {
        this.plusDisabledIcon = plusDisabledIcon;
        updateButtons();
    }

    /**
     * Gets the image icon that will be painted on the increase button when the mouse pointer is hovering the button.
     *
     * @return the image icon that will be painted on the increase button when the mouse pointer is hovering the button.
     */
    public XtdImage getPlusMouseOverIcon() {
        return plusMouseOverIcon;
    }

    /**
     * Sets the image icon that will be painted on the increase button when the mouse pointer is hovering the button.
     *
     * @param plusMouseOverIcon
     *            the image icon that will be painted on the increase button when the mouse pointer is hovering the button.
     */
    public void setPlusMouseOverIcon(XtdImage plusMouseOverIcon) {
        this.plusMouseOverIcon = plusMouseOverIcon;
        updateButtons();
    }

    /**
     * Returns image icon that will be painted on the increase button. This property overrides the colors set by
     * <code>setArrowColor()</code> et al.
     *
     * @return the plus icon or <code>null</code>
     */
    public XtdImage getPlusIcon() {
        return plusIcon;
    }

    /**
     * Sets the image icon that will be painted on the increase button. If set, this will override the arrow colors et al. It is
     * also used for the mouse over, pressed and disabled states unless icons for those states are set.
     *
     * @param plus
     *            the new plus icon or <code>null</code>
     */
    public void setPlusIcon(XtdImage plus) {
        this.plusIcon = plus;
        updateButtons();
    }

    /**
     * Gets the image icon that will be painted on the increase button when the button is being pressed.
     *
     * @return the image icon that will be painted on the increase button when the button is being pressed.
     */
    public XtdImage getPlusPressedIcon() {
        return plusPressedIcon;
    }

    /**
     * Sets the image icon that will be painted on the increase button when the button is being pressed.
     *
     * @param plusPressedIcon
     *            the image icon that will be painted on the increase button when the button is being pressed.
     */
    public void setPlusPressedIcon(XtdImage plusPressedIcon) {
        this.plusPressedIcon = plusPressedIcon;
        updateButtons();
    }

    /**
     * Returns the editor height, or null if it is calculated editor preferred height. Default is <code>null</code>.
     *
     * @return the editor height
     */
    public Integer getEditorHeight() {
        return editorHeight;
    }

    /**
     * Sets the editor height, or null if it should use editor preferred height
     *
     * @param editorHeight
     *            the editor height.
     */
    public void setEditorHeight(Integer editorHeight) {
        this.editorHeight = editorHeight;
        revalidate();
        repaint();
    }

    /**
     * Returns the editor width, or null if it is calculated from the widest alternative. Default is <code>null</code>.
     *
     * @return the editor width
     */
    public Integer getEditorWidth() {
        return editorWidth;
    }

    /**
     * Sets the editor width, or null if it should be calculated from the widest alternative
     *
     * @param editorWidth
     *            the editor width.
     */
    public void setEditorWidth(Integer editorWidth) {
        this.editorWidth = editorWidth;
        revalidate();
        repaint();
    }

    /**
     * Returns the initial delay in milliseconds before the button starts spinning the date after a button has been pressed. The
     * default value is <code>300</code> milliseconds.
     *
     * @return the delay in milliseconds
     */
    public int getSpinInitialDelay() {
        return spinInitialDelay;
    }

    /**
     * Sets the initial delay in milliseconds before the button starts spinning the date after a button has been pressed.
     *
     * @param milliseconds
     *            the delay in milliseconds
     */
    public void setSpinInitialDelay(int milliseconds) {
        this.spinInitialDelay = milliseconds;
    }

    /**
     * Returns the repeat delay in milliseconds used initially when spinning. This number should be more than {@link #spinRepeatDelay}
     * wich is the delay set when the component has spun for the time specified by {@link #spinRampUpTime}. The default value is
     * <code>250</code> milliseconds.
     *
     * @return the repeat delay in milliseconds used initially when spinning.
     */
    public int getSpinInitialRepeatDelay() {
        return spinInitialRepeatDelay;
    }

    /**
     * Sets the delay in milliseconds used initially after the {@link #spinInitialDelay} has passed when spinning. This number should
     * be more than {@link #spinRepeatDelay} wich is the delay set when the component has spun for the time specified by
     * {@link #spinRampUpTime}.
     *
     * @param milliseconds
     *            the initial delay in milliseconds
     */
    public void setSpinInitialRepeatDelay(int milliseconds) {
        this.spinInitialRepeatDelay = milliseconds;
    }

    /**
     * The time in milliseconds wich is used to specify how long the button is to take for speeding up spin from
     * {@link #spinInitialRepeatDelay} to its final speed specified by {@link #spinRepeatDelay}. The default value is 2000
     * milliseconds.
     *
     * @return the milliseconds to spin to its final speed
     */
    public int getSpinRampUpTime() {
        return spinRampUpTime;
    }

    /**
     * Sets the time in milliseconds wich is used to specify how long the button is to take for speeding up spin from
     * {@link #spinInitialRepeatDelay} to its final speed. This final speed is set by setting the {@link #spinRepeatDelay} parameter.
     *
     * @param milliseconds
     *            the milliseconds to spin to its final speed
     * @see #setSpinRepeatDelay(int)
     */
    public void setSpinRampUpTime(int milliseconds) {
        this.spinRampUpTime = milliseconds;
    }

    /**
     * Returns the repeat delay in milliseconds used when spinning with fast speed specified by <code>spinRampUpTime</code> has
     * passed. Default is <code>100</code> milliseconds.
     *
     * @return the repeat delay in milliseconds used when spinning with fast speed
     */
    public int getSpinRepeatDelay() {
        return spinRepeatDelay;
    }

    /**
     * Sets the repeat delay in milliseconds used when the component has spun for the time specified by {@link #spinRampUpTime}.
     *
     * @param milliseconds
     *            the delay in milliseconds
     * @see #setSpinRampUpTime(int milliseconds)
     */
    public void setSpinRepeatDelay(int milliseconds) {
        this.spinRepeatDelay = milliseconds;
    }

    /**
     * Applies the text to the spiner model.
     *
     * @param text
     *            the text
     * @return <code>true</code> if valid, <code>false</code> if parse or validation failed
     */
    final boolean applyText(String text) {

        SpinnerDateModel model = getSpinnerDateModel();

        // String.valueOf turns a null text into the string "null" before it is parsed, so
        // getCalForText never receives null from here.
        Calendar cal = getCalForText(String.valueOf(text));
        Date oldDate = (Date) model.getValue();

        // Both bounds are inclusive, and a null start or end means that side is unbounded. Text
        // that fails to parse (null calendar) or falls outside the range takes the else branch.
        if (cal != null
            && (model.getStart() == null || cal.getTime().compareTo((Date) model.getStart()) >= 0)
            && (model.getEnd() == null || cal.getTime().compareTo((Date) model.getEnd()) <= 0)) {

            // Setting an equal value would not notify the model listeners, so stateChanged would
            // not reformat the text. Rewriting it here makes text such as a differently padded
            // form of the same date show in the canonical format.
            if (!cal.getTime().equals(oldDate)) {
                // setValue notifies the model's listeners, and stateChanged then rewrites the
                // editor text from the new value.
                model.setValue(cal.getTime());
            } else {
                editor.setText(getDateFormat().format(oldDate));
            }

            revalidate();

            return true;
        } else {
            // The rejected text is replaced by the current model value, so the field never keeps
            // text the model does not hold.
            editor.setText(getDateFormat().format(oldDate));
        }

        // Returning false from the input verifier makes Swing keep focus in the editor.
        return false;
    }

    // -------------------- Private methods ----------------------------------------------------------------


    private PainterButton createArrowButton() {
        PainterButton b = new PainterButton();
        // Not focusable, so clicking an arrow leaves focus in the editor and does not run its
        // input verifier.
        b.setFocusable(false);
        // With no filled content area and no border, only the arrow painter or icon is drawn.
        b.setContentAreaFilled(false);
        // Spinning is driven by mouse press and release on the buttons, so the listener is
        // attached here.
        b.addMouseListener(this);
        b.setMargin(new Insets(1, 1, 1, 1));
        b.setBorder(null);

        return b;
    }

    // -------------------- Event handling ----------------------------------------------------------------

    /**
     * Handles <code>ActionEvent</code>s from the editor, the buttons and pop-up menu selection.
     *
     * @param e
     *            the <code>ActionEvent</code>
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == editor) {
            // Enter in a text field fires an action event. Moving focus away runs the input
            // verifier, which applies the typed text.
            editor.transferFocus();
        } else if (e.getSource() == decreaseButton) {
            spinDirection = 1;
            spinDate();
            startSpinTimer();
        } else if (e.getSource() == increaseButton) {
            spinDirection = -1;
            spinDate();
            // Start the spin timer that triggers regular spins as long as the mouse button is pressed.
            startSpinTimer();
        } else if (e.getSource() instanceof JMenuItem) {
            // Menu item texts are produced with the same date format as the editor, so applying
            // the item text parses back to that alternative.
            applyText(((JMenuItem) e.getSource()).getText());
        }
    }

    /**
     * Should only be called from the EDT. Updated the date based on the current date, {@link #spinDirection} and
     * {@link #spinStepCount}.
     */
    protected void spinDate() {
        // A zero direction means no spin is in progress, so a late call does nothing.
        if (spinDirection != 0) {
            Calendar cal = getDate();
            // Calendar.add carries into larger fields, so stepping back one DAY_OF_YEAR from
            // January 1 gives December 31 of the previous year. A negative spinStepCount reverses
            // the direction, and zero leaves the date unchanged.
            cal.add(getSpinnerDateModel().getCalendarField(), spinDirection * getSpinStepCount());
            setDate(cal);

            // Called on every spin, including the first spin of a press, which runs before
            // startSpinTimer. adjustSpinDelay only changes the delay while the timer is running.
            adjustSpinDelay(); // Increase spin speed
        }
    }

    protected void showPop(MouseEvent e) {

        if (!isPopupEnabled()) {
            return;
        }

        Calendar currentCal = DateUtil.createCalendar(getTimeZone(), getLocale());

        // The calendar is formatted before setTime moves it to the model value. The bold item
        // therefore marks the calendar's initial date, not the spinner's value.
        String currentDateText = getDateFormat().format(currentCal.getTime());
        currentCal.setTime((Date) getSpinnerDateModel().getValue());
        String textFieldContent = editor.getText();

        // The same field, format and item count are used as in
        // expandPreferredWidthFromAlternatives, so every popup item fits the computed editor
        // width.
        String[] alternatives =
            DateUtil.getAlternativesForField(getSpinnerDateModel().getCalendarField(), currentCal, getDateFormat(), popupItemCount);

        JPopupMenu popup = new JPopupMenu();
        for (int i = 0; i < alternatives.length; i++) {
            JMenuItem mi = new JMenuItem(alternatives[i]);
            mi.addActionListener(this);

            if (currentDateText.equals(alternatives[i])) {
                mi.setFont(popup.getFont().deriveFont(Font.BOLD));
            }

            // The alternative that equals the current text is disabled because picking it would
            // not change anything.
            if (textFieldContent.equals(alternatives[i])) {
                mi.setEnabled(false);
            }

            popup.add(mi);
        }

        // The event comes from the editor, but the popup is shown relative to this component, so
        // the point is converted into this component's coordinates.
        MouseEvent me = SwingUtilities.convertMouseEvent((Component) e.getSource(), e, this);

        popup.show(this, me.getX(), me.getY());
    }

    /**
     * Enable / disable the component. Also enables / disables the arrow buttons and the editor.
     *
     * @param enabled
     *            whether the component is enabled
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            // Zeroing the direction makes a running spin timer stop itself at its next tick.
            spinDirection = 0; // When disabling the component, stop spinning!
        }
        if (decreaseButton != null) {
            decreaseButton.setEnabled(enabled);
        }
        if (increaseButton != null) {
            increaseButton.setEnabled(enabled);
        }
        this.editor.setEnabled(enabled);
    }

    /**
     * The tooltip is stored on the editor and is shown over the text field.
     */
    public String getToolTipText() {
        return editor.getToolTipText();
    }

    public void setToolTipText(String text) {
        editor.setToolTipText(text);
    }

    public void keyPressed(KeyEvent event) {

        // Key auto-repeat sends repeated keyPressed events while a key is held. Only the first one
        // spins and starts the timer, and the timer then takes over the repeating. keyHeld is set
        // even when the branch is skipped, so nothing spins until the key is released.
        if (!keyHeld && this.isEnabled() && editor.isEditable()) {

            if (event.getKeyCode() == KeyEvent.VK_DOWN) {

                spinDirection = 1; // Increase date.
                spinDate();

                startSpinTimer();

            } else if (event.getKeyCode() == KeyEvent.VK_UP) {

                spinDirection = -1; // Decrease date.
                spinDate();

                startSpinTimer();
            }
        }

        keyHeld = true;
    }

    public void keyReleased(KeyEvent event) {
        // Releasing any key stops spinning, including keys other than the arrow keys.
        spinDirection = 0; // key released - stop spinning.
        keyHeld = false;
    }

    public void keyTyped(KeyEvent event) {
    }

    /*
     * Starts a timer that triggers regular spins as long as a key or mouse button is pressed. The first timer spin uses the
     * specified initial delay. After this intial period the spin delay is set to the initial repeat delay. On each spin thereafter
     * we check whether it is time to increase the spin speed, and if it is, we decrease spin delay by invoking
     * {@link #adjustSpinDelay()}.
     */
    private synchronized void startSpinTimer() {
        // The timer is created once and reused for every later press. Its listener checks
        // spinDirection on each tick, so releasing the key or mouse button, or disabling the
        // component, stops the timer at its next tick, not at the moment of release.
        if (spinTimer == null) {
            spinTimer = new Timer(spinInitialRepeatDelay, new ActionListener() {
                public final void actionPerformed(ActionEvent e) {
                    if (spinDirection != 0) {
                        // javax.swing.Timer fires on the event dispatch thread, which keeps
                        // spinDate on the EDT as its contract requires.
                        spinDate();
                    } else {
                        spinTimer.stop();
                    }
                }
            });
        }
        // A press can arrive while the timer from the previous press is still waiting for the tick
        // that stops it. Stopping here and then setting both delays restarts the initial delay and
        // the ramp for the new press.
        spinTimer.stop(); // Just to be on the safe side.
        spinTimer.setDelay(spinInitialRepeatDelay);
        spinTimer.setInitialDelay(spinInitialDelay);
        spinTimer.start();
        // Marks the start of the speed ramp read by adjustSpinDelay. It is set after start() so
        // that elapsed time counts from this press.
        lastSpinTime = System.currentTimeMillis();
    }

    /**
     * Should only be called from the EDT.
     */
    private synchronized void adjustSpinDelay() {
        // Decrease the spin delay (i.e. increase the spin speed) as the mouse button (or key) is held down.
        if (spinTimer != null && spinTimer.isRunning()) {
            // The timer's current delay is read only to check whether the ramp is finished. The
            // new delay is always derived from elapsed time, never from the previous delay.
            int delay = spinTimer.getDelay();
            // Once the delay has reached the final repeat delay, it is no longer recomputed on
            // later spins.
            if (delay > spinRepeatDelay) {
                // The elapsed time counts from startSpinTimer, so it includes the initial delay
                // before the first timer spin. With a 2000 ms ramp and a 300 ms initial delay, the
                // first timer spin already runs at about 250 - round(150 * 0.15) = 228 ms.
                double delta =
                    (System.currentTimeMillis() - lastSpinTime) / (double) spinRampUpTime;
                // Linear ramp from the initial repeat delay down to the final one, measured from
                // the moment the timer was last started. With the defaults 250, 100 and 2000 ms:
                // 1000 ms after the start, the fraction is 0.5 and the delay is 250 - round(150 *
                // 0.5) = 175 ms. At 2000 ms it is 100 ms. Later the formula goes below 100 and the
                // Math.max below holds it at spinRepeatDelay.
                delay = spinInitialRepeatDelay - (int) Math.round((spinInitialRepeatDelay - spinRepeatDelay) * delta);
                spinTimer.setDelay(Math.max(delay, spinRepeatDelay));
            }
        }
    }

    public void mouseReleased(MouseEvent e) {

        if (!isEnabled()) {
            return;
        }

        // Platforms differ on whether the popup trigger comes with press or release. Both handlers
        // check it, so the popup opens either way.
        if (e.getSource() == editor && e.isPopupTrigger()) {
            showPop(e);
        } else if (e.getSource() == increaseButton || e.getSource() == decreaseButton) {
            // Only clears the direction. The running timer notices on its next tick and stops
            // itself.
            spinDirection = 0;
        }
    }

    public void mousePressed(MouseEvent e) {

        if (!isEnabled()) {
            return;
        }

        if (e.getSource() == editor && e.isPopupTrigger()) {

            showPop(e);

        } else if (SwingUtilities.isLeftMouseButton(e)) {

            if (e.getSource() == increaseButton) {

                spinDirection = 1; // Increase date.
                spinDate();

                // Start the spin timer that triggers regular spins as long as the mouse button is pressed.
                startSpinTimer();
            }

            else if (e.getSource() == decreaseButton) {
                spinDirection = -1; // Decrease date.
                spinDate();

                // Start the spin timer that triggers regular spins as long as the mouse button is pressed.
                startSpinTimer();
            }
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    private final class ButtonLayout implements LayoutManager {

        /**
         * The layout reads the spinner's own fields and children. The parent passed in is used
         * only for its size and insets.
         */
        private final SlimDateSpinner owner = SlimDateSpinner.this;

        private ButtonLayout() {
        }

        public final void layoutContainer(Container parent) {

            Insets parentInsets = parent.getInsets();
            int parentHt = parent.getHeight() - parentInsets.top - parentInsets.bottom;

            // Despite its name, this returns the editor size: either the fixed editor width and
            // height or the computed ones.
            Dimension editorSize = computeButtonSize();

            // Both buttons are assumed to share the decrease button's preferred size. With no
            // arrows the size is zero, so no space is reserved for buttons.
            Dimension buttonSize = owner.decreaseButton != null ? owner.decreaseButton.getPreferredSize() : new Dimension();

            // Set editor bounds.
            int editorX = parentInsets.left + (owner.buttonPlacement == TYPE_SLIM_ARROWS_SEPARATE_SIDES ? buttonSize.width : 0)
                    + owner.editorSpacing.left;
            // Centers the editor vertically and then shifts it down by the top spacing. For
            // example, a 30 px inner height and a 20 px editor give (30 - 20) / 2 = 5, plus
            // editorSpacing.top.
            int editorY = parentInsets.top + (parentHt - editorSize.height) / 2 + owner.editorSpacing.top;

            owner.editor.setBounds(editorX, editorY, editorSize.width, editorSize.height);

            switch (owner.buttonPlacement) {

                case TYPE_SLIM_ARROWS_SEPARATE_SIDES:
                    int decX = parentInsets.left;
                    int decY = parentInsets.top + (parentHt - buttonSize.height) / 2;
                    owner.decreaseButton.setBounds(decX, decY, buttonSize.width, buttonSize.height);

                    int incX = owner.editor.getX() + owner.editor.getWidth() + owner.editorSpacing.right;
                    int incY = parentInsets.top + (parentHt - buttonSize.height) / 2;
                    owner.increaseButton.setBounds(incX, incY, buttonSize.width, buttonSize.height);

                    break;

                case TYPE_SLIM_ARROWS_RIGHT_UNDER_OVER:

                    // Increase button over the decrease button.
                    int dc1X = owner.editor.getX() + owner.editor.getWidth() + owner.editorSpacing.right;
                    // Centers the stacked pair and its gap vertically. For example, height 30,
                    // buttons 8 px high and spacing 1 give (30 - 16 - 1) / 2 = 6 with integer
                    // division. The increase button is at 6 and the decrease button at 6 + 1 + 8 =
                    // 15.
                    int dc1Y = parentInsets.top + (parentHt - (buttonSize.height << 1) - owner.buttonSpacing) / 2;
                    owner.increaseButton.setBounds(dc1X, dc1Y, buttonSize.width, buttonSize.height);

                    int dc0X = owner.editor.getX() + owner.editor.getWidth() + owner.editorSpacing.right;
                    int dc0Y = dc1Y + owner.buttonSpacing + buttonSize.height;
                    owner.decreaseButton.setBounds(dc0X, dc0Y, buttonSize.width, buttonSize.height);

                    break;

                case TYPE_SLIM_ARROWS_RIGHT_SIDE_BY_SIDE:

                    int dcx0X = owner.editor.getX() + owner.editor.getWidth() + owner.editorSpacing.right;
                    int dcx0Y = parentInsets.top + (parentHt - buttonSize.height) / 2;
                    owner.decreaseButton.setBounds(dcx0X, dcx0Y, buttonSize.width, buttonSize.height);

                    // The increase button sits one button width plus buttonSpacing right of where
                    // the decrease button starts.
                    int dcx1X = owner.editor.getX() + owner.editor.getWidth() + owner.buttonSpacing + buttonSize.width
                            + owner.editorSpacing.right;
                    int dcx1Y = parentInsets.top + (parentHt - buttonSize.height) / 2;
                    owner.increaseButton.setBounds(dcx1X, dcx1Y, buttonSize.width, buttonSize.height);

                    break;

                default:
                    break; // No buttons to set the bounds for.
            }

            // if ALIGN_LEFT: no need to re-align anything.
            if (owner.alignment != ALIGN_LEFT) {

                int rightX;

                // rightX is the right edge of the laid-out content, measured before any
                // realignment.
                if (owner.buttonPlacement != TYPE_NO_ARROWS) {
                    // The increase button is the rightmost child in every arrow placement, so its
                    // right edge ends the content.
                    rightX = owner.increaseButton.getX() + owner.increaseButton.getWidth();
                } else {
                    rightX = owner.editor.getX() + owner.editor.getWidth();
                }

                if (owner.alignment == ALIGN_FILL) {

                    if (owner.buttonPlacement != TYPE_NO_ARROWS) {

                        // Calculate the X delta between the current and the desired X position of the right arrow button.
                        int deltaX = owner.buttonPlacement != TYPE_NO_ARROWS ? parent.getWidth() - parentInsets.right
                                - owner.increaseButton.getWidth() - owner.increaseButton.getX() : 0;

                        // Move the buttons accordingly.
                        if (owner.buttonPlacement != TYPE_SLIM_ARROWS_SEPARATE_SIDES) {
                            // In the separate-sides placement, the decrease button stays at the
                            // left edge. Only the buttons on the right move.
                            owner.decreaseButton.setLocation(owner.decreaseButton.getX() + deltaX, owner.decreaseButton.getY());
                        }
                        owner.increaseButton.setLocation(owner.increaseButton.getX() + deltaX, owner.increaseButton.getY());

                        // Correct the editor size.
                        int rightEdge = (owner.buttonPlacement == TYPE_SLIM_ARROWS_RIGHT_SIDE_BY_SIDE ? owner.decreaseButton.getX()
                                : owner.increaseButton.getX())
                                - owner.editorSpacing.right;

                        owner.editor.setBounds(owner.editor.getX(), owner.editor.getY(), rightEdge - owner.editor.getX(),
                            owner.editor.getHeight());
                    } else {

                        // With no arrows, the editor stretches to the inner right edge, less its
                        // right spacing.
                        int rightEdge = parent.getWidth() - parentInsets.right - owner.editor.getX() - owner.editorSpacing.right;

                        owner.editor.setBounds(owner.editor.getX(), owner.editor.getY(), rightEdge, owner.editor.getHeight());
                    }
                } else { // ALIGN_CENTER or ALIGN_RIGHT

                    int rightEdge = parent.getWidth() - parentInsets.right
                            - (owner.buttonPlacement == TYPE_NO_ARROWS ? owner.editorSpacing.right : 0);

                    int availableWidth = rightEdge - rightX;

                    // For example, a 200 px wide component with zero insets and content ending at
                    // 120 gives 80 px of room. Center shifts by 40 and right by 80. If the
                    // component is narrower than the content, the shift is negative and moves
                    // everything left.
                    int deltaX = owner.alignment == ALIGN_CENTER ? (availableWidth) / 2 : availableWidth;

                    // Move all components accordingly.
                    for (int i = 0; i < parent.getComponentCount(); i++) {
                        Component child = parent.getComponent(i);
                        child.setLocation(child.getX() + deltaX, child.getY());
                    }
                }
            }
        }

        public final Dimension preferredLayoutSize(Container container) {
            Dimension editorSize = computeButtonSize();

            // Add space for the buttons if any
            switch (owner.buttonPlacement) {
                case TYPE_SLIM_ARROWS_RIGHT_SIDE_BY_SIDE:
                    // The missing break is deliberate. Side-by-side adds the gap between the
                    // buttons and then falls through to add two button widths, as separate-sides
                    // does.
                    editorSize.width += owner.buttonSpacing;
                case TYPE_SLIM_ARROWS_SEPARATE_SIDES:
                    // For example, an 80 px editor with 10 px buttons and the default spacing of 2
                    // on each side gives 80 + 20 + 4 = 104, plus the container insets.
                    editorSize.width += owner.decreaseButton.getPreferredSize().width << 1;
                    break;

                case TYPE_SLIM_ARROWS_RIGHT_UNDER_OVER:
                    editorSize.width += owner.decreaseButton.getPreferredSize().width;
                    // For under-over placement only the gap is added to the height. The stacked
                    // buttons' heights are not added, so the preferred height comes from the
                    // editor height and spacing.
                    editorSize.height += owner.buttonSpacing;
                    break;

                default:
                    break; // No buttons.
            }

            editorSize.width += owner.editorSpacing.left + owner.editorSpacing.right;
            editorSize.height += owner.editorSpacing.top + owner.editorSpacing.bottom;

            Insets insets = container.getInsets();
            editorSize.width += insets.left + insets.right;
            editorSize.height += insets.top + insets.bottom;

            return editorSize;
        }

        private Dimension computeButtonSize() {
            // The preferred height comes from the editor unless editorHeight is set. The width
            // always comes from editorWidth or from the alternatives, never from the editor's
            // current text.
            Dimension size = owner.editor.getPreferredSize();
            if (owner.editorWidth != null) {
                size.width = owner.editorWidth;
            } else {
                // Recomputed on every layout pass while no fixed width is set, so font, margin and
                // border changes take effect on the next layout.
                size.width = owner.expandPreferredWidthFromAlternatives();
            }

            if (owner.editorHeight != null) {
                size.height = owner.editorHeight;
            }
            return size;
        }

        public final Dimension minimumLayoutSize(Container container) {
            // The minimum equals the preferred size, so a layout honoring minimums never squeezes
            // the editor below the width of the widest alternative.
            return preferredLayoutSize(container);
        }

        /**
         * Components are not tracked. Layout reads the owner's button and editor fields directly.
         */
        public final void removeLayoutComponent(Component component) {
        }

        public final void addLayoutComponent(String value, Component component) {
        }

    }
}
