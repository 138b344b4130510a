package com.talvefen.mymoney.components.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Cell border of the register tables: a grid line under every cell, a line over the cells of the
 * first row, a separating line on the leading side of the balance cells and a heavier line over
 * the first future (post-dated) transaction.
 */
public class RegisterTableCellBorder extends AbstractBorder {

    public enum CellTypes {
        REGULARCELL, BALANCECELL, FIRSTFUTURECHECKCELL, FIRSTFUTURECHECKCELLBALANCE
    }

    private static final Insets DEFAULT_INSETS = new Insets(0, 4, 0, 4);

    private final CellTypes cellType;
    private final Insets insets;
    private boolean firstCell = false;

    public RegisterTableCellBorder(CellTypes cellType) {
        this(cellType, DEFAULT_INSETS);
    }

    public RegisterTableCellBorder(CellTypes cellType, Insets insets) {
        this.cellType = cellType;
        // Copied because Insets is mutable, so later changes to the caller's object do not reach
        // this border.
        this.insets = (Insets) insets.clone();
    }

    public boolean isFirstCell() {
        return firstCell;
    }

    /**
     * Cell styles are shared by all rows, so the style owner sets this before each row is painted.
     */
    public void setFirstCell(boolean firstCell) {
        this.firstCell = firstCell;
    }

    private boolean isBalance() {
        return cellType == CellTypes.BALANCECELL || cellType == CellTypes.FIRSTFUTURECHECKCELLBALANCE;
    }

    private boolean isFirstFuture() {
        return cellType == CellTypes.FIRSTFUTURECHECKCELL || cellType == CellTypes.FIRSTFUTURECHECKCELLBALANCE;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color grid = UIManager.getColor("Table.gridColor");
        g.setColor(grid != null ? grid : Color.lightGray);
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        if (firstCell) {
            // Only the first row gets a top line. Every other row's top edge is the bottom grid
            // line of the row above.
            g.drawLine(x, y, x + width - 1, y);
        }
        if (isBalance()) {
            int lx = c.getComponentOrientation().isLeftToRight() ? x : x + width - 1;
            g.drawLine(lx, y, lx, y + height - 1);
        }
        if (isFirstFuture()) {
            g.setColor(Color.darkGray);
            // Drawn last, so the two-pixel band covers the first-row top line. The top inset of 2
            // below matches it.
            g.fillRect(x, y, width, 2);
        }
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets i) {
        // With the default insets the top is 2 for a first future cell, 1 for a first cell and 0
        // otherwise. The future band takes precedence when both apply.
        i.top = insets.top + (isFirstFuture() ? 2 : (firstCell ? 1 : 0));
        i.left = insets.left + (isBalance() ? 1 : 0);
        // One pixel for the bottom grid line that every cell paints.
        i.bottom = insets.bottom + 1;
        i.right = insets.right;
        return i;
    }

    @Override
    public boolean isBorderOpaque() {
        return false;
    }
}
