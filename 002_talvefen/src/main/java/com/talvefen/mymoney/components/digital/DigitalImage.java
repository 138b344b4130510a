package com.talvefen.mymoney.components.digital;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A grid of cells shown by SwingDigital; a lit cell has a color, a dark one has none. Listeners
 * hear when the cells change.
 */
public class DigitalImage {

    protected int columns;

    protected int rows;

    protected Color[] cells;

    private final EventListenerList listeners = new EventListenerList();

    public DigitalImage(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        // Cells are stored row by row, at row * columns + column. With 39 columns, (2, 1) is at
        // 41.
        this.cells = new Color[columns * rows];
    }

    /**
     * One cell a pixel: black pixels are dark, every other pixel lights its cell in its color.
     */
    public DigitalImage(BufferedImage image) {
        this(image.getWidth(), image.getHeight());
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                // Alpha is masked off, so only pure black is dark, whatever its transparency.
                int rgb = image.getRGB(col, row) & 0xffffff;
                cells[row * columns + col] = rgb == 0 ? null : new Color(rgb);
            }
        }
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    /**
     * @return the cell's color, or null when the cell is dark
     */
    public Color getCell(int column, int row) {
        // Only the combined index is checked. A column of columns or more lands in the next row,
        // and only an index outside the whole array throws.
        return cells[row * columns + column];
    }

    public void setCell(int column, int row, Color color) {
        // Does not notify listeners. Callers fire one change after writing all their cells.
        cells[row * columns + column] = color;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(ChangeListener.class, listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(ChangeListener.class, listener);
    }

    protected void fireStateChanged() {
        ChangeEvent event = new ChangeEvent(this);
        // getListeners returns a new array, so a listener may remove itself during the loop.
        for (ChangeListener listener : listeners.getListeners(ChangeListener.class)) {
            listener.stateChanged(event);
        }
    }
}
