/*
 * Acts as both the highlight painter and the caret listener of one component. The zero-length
 * highlight added at install makes the component's highlighter call paint, which fills the caret's
 * line. caretUpdate repaints the old and the new line strips so the band follows the caret.
 * lastLine, written by paint and read by caretUpdate, is the state the two share.
 */
package com.talvefen.mymoney.components.util.edit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * Paints the line of the caret of a text component in a light color, across the whole width.
 */
public class CurrentLineHighlighter implements Highlighter.HighlightPainter, CaretListener {
    private static final Color LINE_COLOR = new Color(255, 255, 215);
    private static final String INSTALLED = "CurrentLineHighlighter";

    private final JTextComponent component;
    private Rectangle lastLine;

    private CurrentLineHighlighter(JTextComponent component) {
        this.component = component;
    }

    /**
     * Installs the highlighting on the component; installing twice has no further effect.
     */
    public static void install(JTextComponent c) {
        // The client property is set only after both registrations succeed, so a failed
        // addHighlight leaves the component unmarked.
        if (c.getClientProperty(INSTALLED) != null) {
            return;
        }
        CurrentLineHighlighter h = new CurrentLineHighlighter(c);
        try {
            // Offsets 0,0 exist in any document, even an empty one; paint ignores the offsets and
            // reads the caret position instead.
            c.getHighlighter().addHighlight(0, 0, h);
            c.addCaretListener(h);
            c.putClientProperty(INSTALLED, h);
        } catch (BadLocationException e) {
        }
    }

    public void paint(Graphics g, int p0, int p1, Shape bounds, JTextComponent c) {
        try {
            Rectangle r = c.modelToView(c.getCaretPosition());
            if (r != null) {
                g.setColor(LINE_COLOR);
                // The strip spans the component's full width from x 0, with the top and height of
                // the caret's rectangle.
                g.fillRect(0, r.y, c.getWidth(), r.height);
                // Remembered so the next caret move can repaint, and so clear, this strip.
                lastLine = r;
            }
        } catch (BadLocationException e) {
        }
    }

    public void caretUpdate(CaretEvent e) {
        // Both the line left and the line entered are repainted.
        if (lastLine != null) {
            component.repaint(0, lastLine.y, component.getWidth(), lastLine.height);
        }
        try {
            Rectangle r = component.modelToView(component.getCaretPosition());
            if (r != null) {
                component.repaint(0, r.y, component.getWidth(), r.height);
            }
        } catch (BadLocationException ex) {
        }
    }
}
