/*
 * Lets the user choose a fill pattern. The list shows each entry of PATTERNS redrawn in the
 * current pattern's colors. Choosing one builds a new PatternPaint with that entry's bits and the
 * current colors, shows it on the swatch and closes the combo popup. setPattern refills the list
 * from PATTERNS and selects the entry with matching bits. In combo mode the swatch and list go
 * into a SwingCombo; otherwise the list is shown alone.
 */
package com.talvefen.mymoney.components.pattern;

import com.talvefen.mymoney.components.util.base.SwingCombo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.metal.MetalComboBoxIcon;

/**
 * Chooser of a fill pattern: a list of the patterns of PatternPaintOptions drawn in the colors of
 * the current pattern, shown as it is or, in combo mode, as a swatch that pops the list up.
 */
public class SwingPattern extends JPanel {

    /**
     * The list follows this order, and index 0 is the initial pattern.
     */
    private static final PatternPaint[] PATTERNS = { PatternPaintOptions.PAINT_HORZ, PatternPaintOptions.PAINT_SLASH };

    private final JList list = new JList();

    /**
     * Shows the current pattern, and in combo mode it is the combo's face.
     */
    private final Swatch swatch = new Swatch(null);

    /**
     * This stays null in list-only mode, which is why the selection listener checks it before
     * closing the popup.
     */
    private SwingCombo combo;

    private PatternPaint pattern;

    /**
     * @param comboMode
     *            true for a swatch with a popup list, false for the list alone
     */
    public SwingPattern(boolean comboMode) {
        super(new BorderLayout());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Each cell gets a new Swatch with a 2-pixel border, in the selection color when selected
        // and in the list background otherwise, so every cell keeps the same size.
        list.setCellRenderer(new ListCellRenderer() {
            public Component getListCellRendererComponent(JList l, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                Swatch cell = new Swatch((PatternPaint) value);
                cell.setBorder(BorderFactory.createLineBorder(isSelected ? UIManager.getColor("List.selectionBackground")
                        : l.getBackground(), 2));
                return cell;
            }
        });
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                PatternPaint chosen = (PatternPaint) list.getSelectedValue();
                // Adjusting events and a cleared selection are ignored. Only the bits change on a
                // pick, since the colors are taken from the current pattern.
                if (!e.getValueIsAdjusting() && chosen != null && pattern != null) {
                    pattern = new PatternPaint(chosen, pattern.getForeground(), pattern.getBackground());
                    swatch.setPattern(pattern);
                    if (combo != null) {
                        combo.setPopupVisible(false);
                    }
                }
            }
        });
        // Runs after the listener is installed, while combo is still null, so the selection this
        // triggers can't touch a popup.
        setPattern(new PatternPaint(PATTERNS[0], Color.black, Color.white));
        if (comboMode) {
            combo = new SwingCombo(swatch, new MetalComboBoxIcon(), list);
            add(combo, BorderLayout.NORTH);
        } else {
            add(list, BorderLayout.CENTER);
        }
    }

    public PatternPaint getPattern() {
        return pattern;
    }

    /**
     * Shows the patterns in the colors of the given one; the list entry with the same pattern gets
     * selected.
     */
    public void setPattern(PatternPaint pattern) {
        this.pattern = pattern;
        PatternPaint[] shown = new PatternPaint[PATTERNS.length];
        // Stays -1 when no entry has matching bits, and the list is then left with no selection.
        int selected = -1;
        for (int i = 0; i < PATTERNS.length; i++) {
            shown[i] = new PatternPaint(PATTERNS[i], pattern.getForeground(), pattern.getBackground());
            // Only the rows are compared, so an entry matches whatever its colors.
            if (shown[i].hasSamePattern(pattern)) {
                selected = i;
            }
        }
        list.setListData(shown);
        if (selected >= 0) {
            list.setSelectedIndex(selected);
        }
        swatch.setPattern(pattern);
    }

    /**
     * A rectangle filled with a pattern.
     */
    private static class Swatch extends JComponent {
        private PatternPaint paint;

        Swatch(PatternPaint paint) {
            this.paint = paint;
            // Both the combo face and each list cell use this 64 by 20 preferred size.
            setPreferredSize(new Dimension(64, 20));
        }

        void setPattern(PatternPaint paint) {
            this.paint = paint;
            repaint();
        }

        @Override
        protected void paintComponent(Graphics g) {
            if (paint != null) {
                java.awt.Insets in = getInsets();
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setPaint(paint);
                // The fill stays inside the insets, so a list cell's selection border shows around
                // the pattern.
                g2.fillRect(in.left, in.top, getWidth() - in.left - in.right, getHeight() - in.top - in.bottom);
                g2.dispose();
            }
        }
    }
}
