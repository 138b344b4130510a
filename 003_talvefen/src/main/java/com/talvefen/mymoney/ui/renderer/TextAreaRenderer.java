package com.talvefen.mymoney.ui.renderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The JTextAreaRenderer class contains an instance of JTextArea only
 * which is used to paint the cell.
 */
public final class TextAreaRenderer implements TableCellRenderer {

  /**
   * Swing renderer pattern: this one text area is reconfigured and returned for every cell, so
   * each call must reset every property it uses or values from the previous cell leak through.
   */
  private JTextArea renderer;
  private Color evenForeground;
  private Color evenBackground;
  private Color oddForeground;
  private Color oddBackground;

  private Font evenFont;
  private Font oddFont;

  private Border noFocusBorder;
  private Border focusBorder;

  private TextAreaRendererGroup group;

  /**
   * Default text area wraps lines at word boundaries so the preferred height grows with the text
   * for the column width.
   */
  public TextAreaRenderer() {

    super();

    renderer = new JTextArea();
    renderer.setLineWrap(true);
    renderer.setWrapStyleWord(true);

    // Starts with an empty private group; share a group through setGroup so several renderers on
    // one table agree on row heights.
    group = new TextAreaRendererGroup(0, 0);
    initializeMembers();
  }


  /**
   * This text area has wrapping off, so preferred height follows rows and explicit line breaks
   * only. Negative sizes are rejected.
   */
  public TextAreaRenderer(int rows, int columns) {

    super();
    if (rows < 0) throw new IllegalArgumentException("rows less than 0: " + rows);
    if (columns < 0) throw new IllegalArgumentException("columns less than 0: " + columns);

    renderer = new JTextArea(rows, columns);

    group = new TextAreaRendererGroup(0, 0);
    initializeMembers();
  }

  private void initializeMembers() {

    evenForeground = null;
    evenBackground = null;
    oddForeground = null;
    oddBackground = null;

    // One-pixel empty border keeps text in the same place whether or not the cell shows the focus
    // border.
    noFocusBorder = new EmptyBorder(1, 1, 1, 1);
    focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");

    evenFont = null;
    oddFont = null;
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
   */

  @Override
  public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected,
      boolean hasFocus, int row, int column) {
    TableColumn col;

    // A null cell value renders as empty text.
    renderer.setText(obj == null ? "" : obj.toString());

    col = table.getColumnModel().getColumn(column);
    // Fixing the width to the column and leaving height unbounded makes the wrapped text report
    // its real preferred height below.
    renderer.setSize(col.getWidth(), Integer.MAX_VALUE);

    if (isSelected) {
      renderer.setForeground(table.getSelectionForeground());
      renderer.setBackground(table.getSelectionBackground());
    } else if (row % 2 == 0) {
      renderer.setForeground(evenForeground == null ? table.getForeground() : evenForeground);
      renderer.setBackground(evenBackground == null ? table.getBackground() : evenBackground);
    } else {
      renderer.setForeground(oddForeground == null ? table.getForeground() : oddForeground);
      renderer.setBackground(oddBackground == null ? table.getBackground() : oddBackground);
    }

      // Applying focusBorder or regular border
    if (hasFocus) {
      renderer.setBorder(focusBorder);
    } else {
      renderer.setBorder(noFocusBorder);
    }

    // Font
    if (row % 2 == 0) {
      renderer.setFont(evenFont == null ? table.getFont() : evenFont);
    } else {
      renderer.setFont(oddFont == null ? table.getFont() : oddFont);
    }

    // Rows height
    group.setHeight(row, column, renderer.getPreferredSize().height);
    int height = group.getRowHeight(row);
    // Only changing the height when it differs avoids a relayout and repaint cycle on every
    // render.
    if (height != table.getRowHeight(row)) {
      table.setRowHeight(row, height);
    }

    return renderer;
  }

  /**
   * Set a new group
   *
   * @param group a group
   */
  public void setGroup(TextAreaRendererGroup group) {
    if (group == null) throw new IllegalArgumentException("group is null");
    this.group = group;
  }

  // Font accessor

  public Font getEvenFont() {
    // Fonts are handed in and out as copies rebuilt from their attributes, so callers cannot share
    // the stored instance; the attributes keep family, style and size.
    return (evenFont != null) ? evenFont.deriveFont(evenFont.getAttributes()) : null;
  }

  public void setEvenFont(Font ef) {
    evenFont = (ef != null) ? ef.deriveFont(ef.getAttributes()) : null;
  }

  public Font getOddFont() {
    return (oddFont != null) ? oddFont.deriveFont(oddFont.getAttributes()) : null;
  }

  public void setOddFont(Font of) {
    oddFont = (of != null) ? of.deriveFont(of.getAttributes()) : null;
  }

  // Color accessor

  public Color getEvenForeground() {
    // Colors are copied by RGB value; alpha is kept because getRGB includes it and this
    // constructor treats the value as opaque only for the low 24 bits, so translucent colors
    // become opaque.
    return (evenForeground != null) ? new Color(evenForeground.getRGB()) : null;
  }

  public void setEvenForeground(Color foreground) {
    evenForeground = (foreground != null) ? new Color(foreground.getRGB()) : null;
  }

  public Color getEvenBackground() {
    return (evenBackground != null) ? new Color(evenBackground.getRGB()) : null;
  }

  public void setEvenBackground(Color background) {
    evenBackground = (background != null) ? new Color(background.getRGB()) : null;
  }

  public Color getOddForeground() {
    return (oddForeground != null) ? new Color(oddForeground.getRGB()) : null;
  }

  public void setOddForeground(Color foreground) {
    oddForeground = (foreground != null) ? new Color(foreground.getRGB()) : null;
  }

  public Color getOddBackground() {
    return (oddBackground != null) ? new Color(oddBackground.getRGB()) : null;
  }

  public void setOddBackground(Color background) {
    oddBackground = (background != null) ? new Color(background.getRGB()) : null;
  }


  /**
   * An object of this static class can contain an arbitrary number of
   * TextArea renderers which means that an arbitrary number of
   * JTextAreaRenderer objects can associate with this object.
   */
  public static final class TextAreaRendererGroup {
    /**
     * Jagged table of heights indexed [row][column]; rows may have different lengths and unset
     * cells read as 0.
     */
    private int[][] heights;
    private int minimum;
    private int maximum;

    /**
     * Creates a group with the given initial row and column capacity.
     */
    public TextAreaRendererGroup(int rowCapacity, int colCapacity) {

      this.heights = new int[rowCapacity][colCapacity];
      minimum = 0;
      // Default maximum of Integer.MAX_VALUE means heights are effectively unclamped above.
      maximum = Integer.MAX_VALUE;
    }


    /**
     * Return the minimum height of cells.
     *
     * @return the minimum height of cells.
     */
    public int getMinimum() {
      return minimum;
    }

    /**
     * Set the minimum height of cells.
     *
     * @param minimum the minimum height of cells.
     */
    public void setMinimum(int minimum) {
      if (minimum < 0) throw new IllegalArgumentException("minimum less than 0: " + minimum);
      this.minimum = minimum;
    }


    /**
     * Return the maximum height of cells.
     *
     * @return the maximum height of cells.
     */
    public int getMaximum() {
      return maximum;
    }

    /**
     * Set the maximum height of cells.
     *
     * @param maximum the maximum height of cells.
     */
    public void setMaximum(int maximum) {
      if (maximum < 0) throw new IllegalArgumentException("maximum less than 0: " + maximum);
      this.maximum = maximum;
    }


    /**
     * Return height of cell, or -1 if height was not defined.
     *
     * @param row the cell row.
     * @param col the cell column.
     * @return height of cell, or -1 if height was not defined.
     */
    public int getHeight(int row, int col) {
      if (row < 0) throw new IllegalArgumentException("row less than 0: " + row);
      if (col < 0) throw new IllegalArgumentException("col less than 0: " + col);

      try {
        // Indices beyond the stored table yield -1 instead of an exception.
        return heights[row][col];
      } catch (ArrayIndexOutOfBoundsException e) {
        return -1;
      }
    }

    /**
     * Set height of cell.
     *
     * @param row    the cell row.
     * @param col    the cell column.
     * @param height height of cell.
     */
    public void setHeight(int row, int col, int height) {
      if (row < 0) throw new IllegalArgumentException("row less than 0: " + row);
      if (col < 0) throw new IllegalArgumentException("col less than 0: " + col);
      if (height < 0) throw new IllegalArgumentException("height less than 0: " + height);

      if (row < heights.length) {
        if (col < heights[row].length) {
          heights[row][col] = height;
        } else {
          // Grows only this row to col + 1 entries, keeping existing values; e.g. length 2 and col
          // 4 gives length 5.
          int[] newArray = new int[col + 1];
          System.arraycopy(heights[row], 0, newArray, 0, heights[row].length);
          newArray[col] = height;
          heights[row] = newArray;
        }
      } else {
        // New rows between the old length and row get length col + 1, and the copied older rows
        // keep their own lengths; e.g. 2 rows, set (4, 1) gives rows 2 to 4 of length 2.
        int[][] newArray = new int[row + 1][col + 1];
        System.arraycopy(heights, 0, newArray, 0, heights.length);
        newArray[row][col] = height;
        heights = newArray;
      }
    }

    /**
     * Return the row height, or -1 if the respectives rows were not defined.
     *
     * @param row the row that the height is requested for.
     * @return the row height, or -1 if the respectives rows were not defined.
     */
    public int getRowHeight(int row) {
      int height;

      if (row < 0) throw new IllegalArgumentException("row less than 0: " + row);

      if (row < heights.length) {
        height = 0;
        // Row height is the maximum over the row's cells, so one tall cell raises the whole row.
        for (int i : heights[row]) {
          height = Math.max(height, i);
        }
        // Minimum is applied before maximum, so if minimum exceeds maximum the maximum wins.
        height = Math.max(height, minimum);
        height = Math.min(height, maximum);
        return height;

      } else {
        // Rows never set report -1; the table renderer would then try to set that height.
        return -1;
      }
    }
  }

}
