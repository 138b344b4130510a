/*
 * Displays a grid of cells by asking the renderer to paint each one. The component listens to its
 * model, so the model's change events trigger repaints, and setModel moves that registration from
 * the old model to the new one. Preferred size is the cell count times the fixed cell size, or 4x4
 * pixels, plus the insets.
 */
package com.talvefen.mymoney.components.digital;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Display board that shows a DigitalImage cell by cell through a DigitalRenderer on a black
 * background. With a cell size set, cells keep that size; otherwise they stretch to fill the
 * component. It repaints whenever its image changes.
 */
public class SwingDigital extends JComponent implements ChangeListener {

    protected DigitalImage model;

    protected DigitalRenderer renderer;

    protected Dimension cellSize;

    public SwingDigital() {
        this(null, new LEDRenderer(1), new Insets(2, 2, 2, 2));
    }

    public SwingDigital(DigitalImage model) {
        this(model, new LEDRenderer(1), new Insets(2, 2, 2, 2));
    }

    public SwingDigital(DigitalImage model, DigitalRenderer renderer, Insets insets) {
        setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
        setRenderer(renderer);
        setModel(model);
    }

    public DigitalImage getModel() {
        return model;
    }

    public void setModel(DigitalImage model) {
        // Unregisters from the old model first, so it no longer repaints this component.
        if (this.model != null) {
            this.model.removeChangeListener(this);
        }
        this.model = model;
        if (model != null) {
            model.addChangeListener(this);
        }
        // Revalidates because the preferred size depends on the model's column and row counts.
        revalidate();
        repaint();
    }

    public DigitalRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(DigitalRenderer renderer) {
        this.renderer = renderer;
        repaint();
    }

    public Dimension getCellSize() {
        return cellSize;
    }

    /**
     * @param cellSize
     *            a fixed size for every cell, or null to stretch the cells over the component
     */
    public void setCellSize(Dimension cellSize) {
        this.cellSize = cellSize;
        revalidate();
        repaint();
    }

    public void stateChanged(ChangeEvent e) {
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        // An explicitly set preferred size wins, and with no model the default size is used.
        if (isPreferredSizeSet() || model == null) {
            return super.getPreferredSize();
        }
        Insets in = getInsets();
        Dimension cell = cellSize != null ? cellSize : new Dimension(4, 4);
        return new Dimension(in.left + in.right + model.getColumns() * cell.width, in.top + in.bottom + model.getRows()
                * cell.height);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Paints on a copy of the graphics so the hint and color a renderer sets don't carry over
        // to later painting; the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(Color.black);
        g2.fillRect(0, 0, getWidth(), getHeight());
        // With no model, no renderer or an empty grid, only the black background is painted.
        if (model != null && renderer != null && model.getColumns() > 0 && model.getRows() > 0) {
            Insets in = getInsets();
            // Stretched cells use fractional sizes so the grid fills the content area exactly,
            // e.g. 100 pixels over 7 columns gives about 14.29 each.
            double cellWidth = cellSize != null ? cellSize.width : (double) (getWidth() - in.left - in.right) / model.getColumns();
            double cellHeight = cellSize != null ? cellSize.height : (double) (getHeight() - in.top - in.bottom) / model.getRows();
            for (int row = 0; row < model.getRows(); row++) {
                for (int col = 0; col < model.getColumns(); col++) {
                    int x = in.left + (int) (col * cellWidth);
                    int y = in.top + (int) (row * cellHeight);
                    // Each edge is truncated from its own fractional position, so neighbouring
                    // cells share edges with no gaps or overlaps, and widths vary by one pixel,
                    // e.g. 14 or 15 for 100 over 7.
                    Rectangle bounds = new Rectangle(x, y, in.left + (int) ((col + 1) * cellWidth) - x, in.top
                            + (int) ((row + 1) * cellHeight) - y);
                    renderer.paintCell(g2, model.getCell(col, row), bounds);
                }
            }
        }
        g2.dispose();
    }
}
