/*
 * Renders a table cell as a gradient panel with a text label on the leading edge and a hidden icon
 * label on the trailing edge. The constructor must create the icon label before calling init,
 * because init sets its icon and adds it to the panel. Each render call chooses the gradient's
 * start and end colors from the selection state, the row's parity and the backgroundColor field.
 * It then returns this same panel, so every cell is drawn with one shared instance. On macOS, a
 * second pass re-colors unselected rows while the table lacks focus.
 */
package com.talvefen.mymoney.ui.renderer;

import com.talvefen.mymoney.components.panel.GradientPanel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * <p>
 * Table cell renderer that paints a gradient highlight behind the cell text,
 * with an optional transfer icon.
 * </p>
 */
public class HighlightedCellRenderer extends GradientPanel implements TableCellRenderer, Serializable
{
    protected JLabel text;
    protected JLabel xferIcon;
    protected String transferFrom;
    protected String transferTo;
    protected Color backgroundColor;

    /** Create the renderer */
    public HighlightedCellRenderer()
    {
        // Created here and not in init, because init configures and adds this label and needs it
        // to exist already.
        xferIcon = new JLabel();
        init();
        transferFrom = I18n.getString("dialog.check.xfer.from", "Transfer From:");
        transferTo = I18n.getString("dialog.check.xfer.to", "Transfer To:");
    }

    /** Initialize renderer */
    public void init()
    {
        setVertical(false);
        setLayout(new BorderLayout(0, 0));
        text = new JLabel();

        // Alignment follows the reading direction, and BEFORE_LINE_BEGINS also places the label on
        // the leading side.
        if (I18n.isLeftToRight())
        {
            text.setHorizontalAlignment(SwingConstants.LEFT);
        }
        else
        {
            text.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        add(text, BorderLayout.BEFORE_LINE_BEGINS);

        xferIcon.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/13x13/xfer_to.png"));
        // The icon starts hidden; getGotoButton hands it to callers that show it.
        xferIcon.setVisible(false);
        add(xferIcon, BorderLayout.AFTER_LINE_ENDS);

        text.setFont(SystemFont.TABLE_REGULAR.getFont());
    }

    /** @see TableCellRenderer#getTableCellRendererComponent */
    public Component getTableCellRendererComponent(final JTable table, Object aValue, boolean isSelected, boolean hasFocus, int row, int column)
    {
        setOpaque(true);
        TableRowHighlighter trh = TableRowHighlighter.getDefaultHighlighter();
        // A highlight applies only for a non-null color other than pure white, so a white
        // background is treated like no background and falls through to the plain stripes.
        boolean highlighter = backgroundColor != null && !backgroundColor.equals(Color.white);
        if (isSelected)
        {
            setStartColor(TableRowHighlighter.selectedBackgroundColor);
            setEndColor(TableRowHighlighter.selectedBackgroundColor);
            text.setForeground(TableRowHighlighter.selectedForegroundColor);
        }
        else
        {
            if (highlighter)
            {
                setStartColor(backgroundColor);
                // The gradient runs from the highlight into the stripe color; row % 2 gives 0 for
                // even rows and 1 for odd rows, so row 5 ends in stripe color 1.
                setEndColor(trh.getRowColor(row % 2));
                text.setForeground(TableRowHighlighter.foregroundColor);
            }
            else
            {
                // With equal start and end colors, the gradient paints as a solid stripe.
                setStartColor(trh.getRowColor(row % 2));
                setEndColor(trh.getRowColor(row % 2));
                text.setForeground(TableRowHighlighter.foregroundColor);
            }
        }
        /*
         * On macOS, unfocused and unselected rows get their colors set explicitly.
         */
        if (SystemUtil.isMacOs())
        {
            // For an unfocused table and an unselected row, the highlight instead ends in a
            // brightened form of itself rather than the stripe color.
            if (!table.hasFocus() && !isSelected)
            {
                if (highlighter)
                {
                    setStartColor(backgroundColor);
                    setEndColor(ColorUtil.brighter(backgroundColor, 100.0));
                    text.setForeground(TableRowHighlighter.foregroundColor);
                }
                else
                {
                    setStartColor(trh.getRowColor(row % 2));
                    setEndColor(trh.getRowColor(row % 2));
                    text.setForeground(TableRowHighlighter.foregroundColor);
                }
            }
        }
        return this;
    }

    /**
     * Property change events are ignored.
     */
    @Override
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue)
    {
    }

    /**
     * Exposes the trailing icon label so callers can toggle or reposition it.
     */
    public JLabel getGotoButton()
    {
        return xferIcon;
    }
}
