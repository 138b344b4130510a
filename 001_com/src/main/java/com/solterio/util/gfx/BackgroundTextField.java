/*
 * Text field whose background is painted by paintComponent itself: the normal background colour
 * when opaque, then the optional backgroundPaint over it, after which the superclass draws only
 * the text. A translucent backgroundPaint therefore tints the colour beneath it, or whatever the
 * parent has already painted when the field is not opaque.
 */
package com.solterio.util.gfx;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A <code>JTextField</code> that supports transparent backgrounds.
 *
 */
@SuppressWarnings("serial")
public class BackgroundTextField extends JTextField {
    private Paint backgroundPaint = null;

    public BackgroundTextField() {
    }

    public BackgroundTextField(int columns) {
        super(columns);
    }

    public BackgroundTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
    }

    public BackgroundTextField(String text) {
        super(text);
    }

    public BackgroundTextField(String text, int columns) {
        super(text, columns);
    }



    public void paintComponent(Graphics g) {
        Graphics2D g2;
        Paint paint = (g2 = (Graphics2D) g).getPaint();

        boolean opaque;
        if (opaque = isOpaque()) {
            g2.setPaint(getBackground());
            g2.fillRect(0, 0, getWidth(), getHeight());
        }

        if (backgroundPaint != null) {
            g2.setPaint(backgroundPaint);
            g2.fillRect(0, 0, getWidth(), getHeight());
        }

        // Restores the caller's paint before the superclass uses the same Graphics.
        g2.setPaint(paint);

        // Let the superclass paint only the text, over the background painted above
        setOpaque(false);
        super.paintComponent(g);
        // Putting the saved flag back keeps the component's opacity unchanged after each paint;
        // otherwise it would stay non-opaque.
        setOpaque(opaque);
    }

    public Paint getBackgroundPaint() {
        return backgroundPaint;
    }

    /**
     * Repaints on every call, even when the paint is unchanged.
     */
    public void setBackgroundPaint(Paint background) {
        this.backgroundPaint = background;
        repaint();
    }

}
