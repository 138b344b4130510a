/*
 * Builds a small calculator panel: a tiled top strip with a close button, a display field, and
 * memory, digit and operator keypads placed on JGoodies form layouts. Each key is a
 * CalculatorButton that gets this engine and a CalculatorCommands object; commands run against the
 * engine, as the Backspace call in the key listener shows, and reach its state through the field,
 * stack and memory accessors. Characters typed into the display are matched to buttons by their
 * command key character and clicked, so keyboard and mouse input go the same way. Subclasses
 * supply onClose, which the close button calls.
 */
package com.talvefen.mymoney.components.calculator;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.components.border.GradientBorder;
import com.talvefen.mymoney.components.panel.TiledPanel;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Calculator widget
 */
public abstract class LittleCalculatorEngine extends JPanel
{
    //region Variables
    protected CalculatorField field;
    /**
     * Operand and operator state for the commands; created in the constructor and replaceable
     * through setStack.
     */
    protected CalculatorStack stack;
    /**
     * Value behind the memory keys; starts at 0.0 as a Java field default and changes only through
     * setMemory.
     */
    protected double memory;
    /**
     * Panel and border colors are field initializers, so they are already set when the constructor
     * builds the borders and assemble() paints the background.
     */
    Color calcBackground = new Color(190, 190, 190);
    Color calcBorderOutside = new Color(251, 96, 18);
    Color calcBorderInside = new Color(252, 148, 45);
    /**
     * Filled in assemble(); the key listener walks this list to find the button for a typed
     * character.
     */
    protected Vector<CalculatorButton> buttons;
    //endregion Variables


    //region Constructor
    public abstract void onClose();
    /**
     * Initializes the calculator engine
     */
    public LittleCalculatorEngine()
    {
        // The field must exist before assemble() runs, because assemble() puts it into the display
        // panel; building the layout first would hand a null component to the panel.
        field = new CalculatorField();
        stack = new CalculatorStack();
        // The outer orange gradient border is four pixels wide; the display panel gets a two-pixel
        // border in the same colors.
        setBorder(new GradientBorder(4, calcBorderOutside, calcBorderInside));
        setLayout(new BorderLayout(0, 0));
        add(assemble(), BorderLayout.CENTER);

        // The display is not editable, but it still gets key events, so typing works as a keyboard
        // shortcut for the buttons.
        field.addKeyListener(new KeyAdapter()
        {
            public void keyTyped(KeyEvent e)
            {
                // For example, if the Seven command's key character is "7", typing 7 calls doClick
                // on that button, which fires the same action as a mouse click.
                char s = e.getKeyChar();
                // The loop does not stop at the first match: every button whose command key
                // character starts with the typed character is clicked.
                for(CalculatorButton button : getButtons())
                    if(s == button.getCommand().getKeyChar().charAt(0))
                        button.doClick();

                // No button in the layout runs Backspace, so the backspace character is handled
                // here directly, after the button loop.
                if(s == '\b') //Backspace
                    new CalculatorCommands.Backspace().exec(LittleCalculatorEngine.this);
            }
        });
    }
    //endregion Constructor

    /**
     * Creates the calculator layout
     * @return JPanel
     */
    protected JPanel assemble()
    {
        buttons = new Vector<CalculatorButton>();
        // Two columns and four rows: row 1 holds the top strip, row 2 the display (at least 26 dlu
        // high and the only growing row), rows 3 and 4 the memory and digit pads in column 1, with
        // the function pad spanning both in column 2.
        PanelBuilder builder = UiUtil.getFormBuilder("FILL:DEFAULT:NONE,RIGHT:DEFAULT:NONE",
                "DEFAULT:NONE," + "FILL:MAX(26DLU;DEFAULT):GROW(1.0)," + "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();

        JPanel fld = new JPanel(new BorderLayout(0, 0));
        fld.setOpaque(false);
        fld.add(field);
        fld.setBorder(new GradientBorder(2, calcBorderOutside, calcBorderInside));

        // The strip is tiled with an image from the icon resources and uses BorderLayout so the
        // close button sits at one edge.
        TiledPanel dragPanel = new TiledPanel(MIconsFactory.getImageIcon("resources/icons/tiles/dark.png").getImage(), new BorderLayout(0, 0), true);
        // AFTER_LINE_ENDS puts the close button on the trailing edge, which is the right side for
        // a left-to-right orientation.
        dragPanel.add(CalculatorButton.createButton(
                MIconsFactory.getImageIcon("resources/icons/calculator/close.png"),
                this,
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        // Closing is left to the subclass; the engine itself does nothing more
                        // when the button is pressed.
                        onClose();
                    }
                }),
                BorderLayout.AFTER_LINE_ENDS);
        builder.add(dragPanel, cc.xyw(1, 1, 2));
        builder.add(fld, cc.xywh(1, 2, 2, 1));
        builder.add(createMemoryPanel(), cc.xy(1, 3));
        builder.add(createDigitPanel(), cc.xy(1, 4));
        // Spanning rows 3 and 4 makes the function pad as tall as the memory and digit pads
        // together, so its growing row can stretch the equals key.
        builder.add(createFunctionPanel(), cc.xywh(2, 3, 1, 2));
        UiUtil.addFillComponents(builder.getPanel(), new int[]{2}, new int[]{});
        // The gray background is set on the outer panel only; the sub-panels are made non-opaque
        // so it shows through them.
        builder.getPanel().setBackground(calcBackground);
        return builder.getPanel();
    }

    /**
     * Creates the JPanel whose buttons represent the digits from 0 to 9, the decimal point and clear in a pretty layout
     * @return JPanel
     */
    protected JPanel createDigitPanel()
    {

        // Seven columns and nine rows that alternate 1 dlu gaps with default-sized cells, so
        // buttons go in the even columns 2, 4, 6 and even rows 2, 4, 6, 8, giving a 3 by 4 grid.
        PanelBuilder builder = UiUtil.getFormBuilder("FILL:1DLU:NONE,FILL:DEFAULT:NONE,FILL:1DLU:NONE,FILL:DEFAULT:NONE,FILL:1DLU:NONE,FILL:DEFAULT:NONE,FILL:1DLU:NONE",
                        "CENTER:1DLU:NONE," +   "CENTER:DEFAULT:NONE," +	"CENTER:1DLU:NONE," +
                        "CENTER:DEFAULT:NONE,"+	"CENTER:1DLU:NONE," +        "CENTER:DEFAULT:NONE,"+
                        "CENTER:1DLU:NONE,"+	"CENTER:DEFAULT:NONE," +     "CENTER:1DLU:NONE");
        CellConstraints cc = new CellConstraints();

        // Rows read 7 8 9, 4 5 6, 1 2 3, then 0, decimal and clear, in the usual keypad order from
        // the top.
        builder.add(new CalculatorButton(
                        MIconsFactory.getImageIcon("resources/icons/calculator/7.png"),
                        MIconsFactory.getImageIcon("resources/icons/calculator/d7.png"),
                        this,
                        new CalculatorCommands.Seven()),
                cc.xy(2, 2));
        builder.add(new CalculatorButton(
                        MIconsFactory.getImageIcon("resources/icons/calculator/8.png"),
                        MIconsFactory.getImageIcon("resources/icons/calculator/d8.png"),
                        this,
                        new CalculatorCommands.Eight()),
                cc.xy(4, 2));
        builder.add(new CalculatorButton(
                        MIconsFactory.getImageIcon("resources/icons/calculator/9.png"),
                        MIconsFactory.getImageIcon("resources/icons/calculator/d9.png"),
                        this,
                        new CalculatorCommands.Nine()),
                cc.xy(6, 2));
        builder.add(new CalculatorButton(
                        MIconsFactory.getImageIcon("resources/icons/calculator/4.png"),
                        MIconsFactory.getImageIcon("resources/icons/calculator/d4.png"),
                        this,
                        new CalculatorCommands.Four()),
                cc.xy(2, 4));
        builder.add(new CalculatorButton(
                        MIconsFactory.getImageIcon("resources/icons/calculator/5.png"),
                        MIconsFactory.getImageIcon("resources/icons/calculator/d5.png"),
                        this,
                        new CalculatorCommands.Five()),
                cc.xy(4, 4));
        builder.add(new CalculatorButton(
                        MIconsFactory.getImageIcon("resources/icons/calculator/6.png"),
                        MIconsFactory.getImageIcon("resources/icons/calculator/d6.png"),
                        this,
                        new CalculatorCommands.Six()),
                cc.xy(6, 4));
        builder.add(new CalculatorButton(
                        MIconsFactory.getImageIcon("resources/icons/calculator/1.png"),
                        MIconsFactory.getImageIcon("resources/icons/calculator/d1.png"),
                        this,
                        new CalculatorCommands.One()),
                cc.xy(2, 6));
        builder.add(new CalculatorButton(
                        MIconsFactory.getImageIcon("resources/icons/calculator/2.png"),
                        MIconsFactory.getImageIcon("resources/icons/calculator/d2.png"),
                        this,
                        new CalculatorCommands.Two()),
                cc.xy(4, 6));
        builder.add(new CalculatorButton(
                        MIconsFactory.getImageIcon("resources/icons/calculator/3.png"),
                        MIconsFactory.getImageIcon("resources/icons/calculator/d3.png"),
                        this,
                        new CalculatorCommands.Three()),
                cc.xy(6, 6));
        builder.add(new CalculatorButton(
                        MIconsFactory.getImageIcon("resources/icons/calculator/0.png"),
                        MIconsFactory.getImageIcon("resources/icons/calculator/d0.png"),
                        this,
                        new CalculatorCommands.Zero()),
                cc.xy(2, 8));
        builder.add(new CalculatorButton(
                        MIconsFactory.getImageIcon("resources/icons/calculator/comma.png"),
                        MIconsFactory.getImageIcon("resources/icons/calculator/dcomma.png"),
                        this,
                        new CalculatorCommands.Decimal()),
                cc.xy(4, 8));
        // Clear takes the last slot of the bottom row, beside the decimal key.
        builder.add(new CalculatorButton(
                        MIconsFactory.getImageIcon("resources/icons/calculator/c.png"),
                        MIconsFactory.getImageIcon("resources/icons/calculator/dc.png"),
                        this,
                        new CalculatorCommands.Clear()),
                cc.xy(6, 8));

        UiUtil.addFillComponents(builder.getPanel(), new int[]{1, 2, 3, 4, 5, 6, 7}, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9});
        // Making the pad and its buttons non-opaque lets the outer gray background show between
        // the 1 dlu gaps.
        JideSwingUtilities.setOpaqueRecursively(builder.getPanel(), false);
        return builder.getPanel();
    }

    /**
     * Creates the JPanel whose buttons represent the arithmetic operators and the equals button
     * @return JPanel
     */
    protected JPanel createFunctionPanel()
    {
        // One button column between 1 dlu gaps and fifteen rows; operators sit in rows 2, 4, 6 and
        // 8, and row 10 is the only growing row so the equals key can stretch.
        PanelBuilder builder = UiUtil.getFormBuilder("FILL:1DLU:NONE,FILL:DEFAULT:NONE,FILL:1DLU:NONE",
                        "CENTER:1DLU:NONE," 			+ "CENTER:DEFAULT:NONE," + "CENTER:1DLU:NONE," +
                        "CENTER:DEFAULT:NONE," 		    + "CENTER:1DLU:NONE," + "CENTER:DEFAULT:NONE," +
                        "CENTER:1DLU:NONE," 				+ "CENTER:DEFAULT:NONE," + "CENTER:1DLU:NONE," +
                        "FILL:DEFAULT:GROW(1.0)," 	    + "CENTER:1DLU:NONE," + "FILL:DEFAULT:NONE," +
                        "CENTER:DEFAULT:NONE," 		    + "CENTER:DEFAULT:NONE," + "CENTER:1DLU:NONE");
        CellConstraints cc = new CellConstraints();

        // The four operator keys pass a third icon, using a different CalculatorButton constructor
        // from the digit, memory and equals keys.
        builder.add(new CalculatorButton(
                        MIconsFactory.getImageIcon("resources/icons/calculator/div.png"),
                        MIconsFactory.getImageIcon("resources/icons/calculator/ddiv.png"),
                        MIconsFactory.getImageIcon("resources/icons/calculator/adiv.png"),
                        this,
                        new CalculatorCommands.Div()),
                cc.xy(2, 2));
        builder.add(new CalculatorButton(
                        MIconsFactory.getImageIcon("resources/icons/calculator/mult.png"),
                        MIconsFactory.getImageIcon("resources/icons/calculator/dmult.png"),
                        MIconsFactory.getImageIcon("resources/icons/calculator/amult.png"),
                        this,
                        new CalculatorCommands.Mult()),
                cc.xy(2, 4));
        builder.add(new CalculatorButton(
                        MIconsFactory.getImageIcon("resources/icons/calculator/sub.png"),
                        MIconsFactory.getImageIcon("resources/icons/calculator/dsub.png"),
                        MIconsFactory.getImageIcon("resources/icons/calculator/asub.png"),
                        this,
                        new CalculatorCommands.Minus()),
                cc.xy(2, 6));
        builder.add(new CalculatorButton(
                        MIconsFactory.getImageIcon("resources/icons/calculator/add.png"),
                        MIconsFactory.getImageIcon("resources/icons/calculator/dadd.png"),
                        MIconsFactory.getImageIcon("resources/icons/calculator/aadd.png"),
                        this,
                        new CalculatorCommands.Plus()),
                cc.xy(2, 8));
        // Equals spans rows 10 to 14, including the growing row, so it fills the height left under
        // the four operators.
        builder.add(new CalculatorButton(
                        MIconsFactory.getImageIcon("resources/icons/calculator/equal.png"),
                        MIconsFactory.getImageIcon("resources/icons/calculator/dequal.png"),
                        this,
                        new CalculatorCommands.Evaluate()),
                cc.xywh(2, 10, 1, 5));

        UiUtil.addFillComponents(builder.getPanel(), new int[]{1, 2, 3}, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15});
        JideSwingUtilities.setOpaqueRecursively(builder.getPanel(), false);
        return builder.getPanel();
    }

    /**
     * Creates the JPanel whose buttons represent memory operators in order to save/recall current calculations into/from memory
     * but also handle basic memory deletion
     * @return JPanel
     */
    protected JPanel createMemoryPanel()
    {
        // Four button cells in columns 2, 4, 6 and 8, separated by 1 dlu gaps, in a single button
        // row.
        PanelBuilder builder = UiUtil.getFormBuilder("FILL:1DLU:NONE,FILL:DEFAULT:NONE,FILL:1DLU:NONE,FILL:DEFAULT:NONE,FILL:1DLU:NONE,FILL:DEFAULT:NONE,FILL:1DLU:NONE,FILL:DEFAULT:NONE,FILL:1DLU:NONE",
                        "CENTER:1DLU:NONE," + "CENTER:DEFAULT:NONE," + "CENTER:1DLU:NONE");
        CellConstraints cc = new CellConstraints();

        // Order from left is M+, MS, MC, MR.
        builder.add(new CalculatorButton(
            MIconsFactory.getImageIcon("resources/icons/calculator/m+.png"),
            MIconsFactory.getImageIcon("resources/icons/calculator/dm+.png"),
            this,
            new CalculatorCommands.MemPlus()),
                cc.xy(2, 2));
        builder.add(new CalculatorButton(
            MIconsFactory.getImageIcon("resources/icons/calculator/ms.png"),
            MIconsFactory.getImageIcon("resources/icons/calculator/dms.png"),
            this,
            new CalculatorCommands.MemStore()),
                cc.xy(4, 2));
        builder.add(new CalculatorButton(
            MIconsFactory.getImageIcon("resources/icons/calculator/mc.png"),
            MIconsFactory.getImageIcon("resources/icons/calculator/dmc.png"),
            this,
            new CalculatorCommands.MemClear()),
                cc.xy(6, 2));
        builder.add(new CalculatorButton(
            MIconsFactory.getImageIcon("resources/icons/calculator/mr.png"),
            MIconsFactory.getImageIcon("resources/icons/calculator/dmr.png"),
            this,
            new CalculatorCommands.MemRecall()),
                cc.xy(8, 2));

        UiUtil.addFillComponents(builder.getPanel(), new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9}, new int[]{1, 2, 3});
        JideSwingUtilities.setOpaqueRecursively(builder.getPanel(), false);
        return builder.getPanel();
    }

    //region Getters and Setters

    /**
     * Field getter
     * @return CalculatorField
     */
    public CalculatorField getField()
    {
        return field;
    }

    /**
     * Stack getter
     * @return CalculatorStack
     */
    public CalculatorStack getStack()
    {
        return stack;
    }

    /**
     * Value getter (from field)
     * @return double
     */
    public double getValue()
    {
        try
        {
            // Unlike CalculatorField.getNumber, this uses Double.parseDouble, which only accepts a
            // dot decimal; for example "12.5" gives 12.5 and "12." gives 12.0, while "12,5", "" or
            // "-" throw and fall through to 0.
            return Double.parseDouble(field.getText());
        } catch(NumberFormatException e) { }
        return 0D;
    }

    /**
     * Value setter (for field)
     * @param double value
     */
    public void setValue(double value)
    {
        // The text comes from Double's string form, so 5 shows as "5.0" and 0 as "0.0", the text
        // that CalculatorField.addDigit replaces on the next digit; large values may show in
        // exponent form such as "1.0E10".
        field.setText(value + "");
    }


    /**
     * Memory getter
     * @return double
     */
    public double getMemory()
    {
        return memory;
    }

    /**
     * Memory setter
     * @param double memory
     */
    public void setMemory(double memory)
    {
        // Only stores the value; the display is not changed.
        this.memory = memory;
    }

    /**
     * Background calculator color getter
     * @return Color
     */
    public Color getCalcBackground()
    {
        return calcBackground;
    }

    /**
     * Background calculator color setter
     * @param Color calcBackground
     */
    public void setCalcBackground(Color calcBackground)
    {
        // assemble() read this color once during construction, so setting it later does not
        // recolor the panel that is already built.
        this.calcBackground = calcBackground;
    }

    /**
     * Inner color getter
     * @return Color
     */
    public Color getCalcBorderInside()
    {
        return calcBorderInside;
    }

    /**
     * Inner color setter
     * @param Color calcBorderInside
     */
    public void setCalcBorderInside(Color calcBorderInside)
    {
        this.calcBorderInside = calcBorderInside;
    }

    /**
     * Outer color getter
     * @return Color
     */
    public Color getCalcBorderOutside()
    {
        return calcBorderOutside;
    }

    /**
     * Outer color setter
     * @param Color calcBorderOutside
     */
    public void setCalcBorderOutside(Color calcBorderOutside)
    {
        // The borders are built in the constructor and assemble(), so a new color is not picked up
        // by them.
        this.calcBorderOutside = calcBorderOutside;
    }

    /**
     * Field setter
     * @param CalculatorField field
     */
    public void setField(CalculatorField field) {
        // Only the reference changes; the component placed in the layout and the key listener stay
        // on the field created in the constructor.
        this.field = field;
    }

    /**
     * Stack setter
     * @param CalculatorStack stack
     */
    public void setStack(CalculatorStack stack) {
        this.stack = stack;
    }

    /**
     * Buttons getter
     * @return Vector<CalculatorButton>
     */
    public Vector<CalculatorButton> getButtons() {
        return buttons;
    }

    /**
     * Buttons setter
     * @param Vector<CalculatorButton> buttons
     */
    public void setButtons(Vector<CalculatorButton> buttons) {
        // The key listener reads this list on every typed character, so a replacement list decides
        // which buttons keyboard input can click.
        this.buttons = buttons;
    }
    //endregion Setters and Getters
}
