package com.solterio.util.gfx;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JFormattedTextField;
import javax.swing.UIManager;

/**
 * A formatted text field that uses the combo box background colors.
 *
 */
@SuppressWarnings("serial")
public class ComboFormattedTextField extends JFormattedTextField {

    private Dimension extraSize = null;
    /**
     * Passed to GfxUtil.confAntiAliasingHint on every paint.
     */
    private int antiAliasHint = 9;

    /**
     * @param extraSize If <code>null</code> the default preferred size of a
     * formatted text field is used. Otherwise this dimensions are added
     * to the ones returned from <code>super.getPreferredSize()</code>
     */
    public ComboFormattedTextField(Dimension extraSize) {
        this.extraSize = extraSize;
        // Sets the combo colour from the start, before any enable change.
        updateBackground();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        if (extraSize != null) {
            // A new Dimension is made, so the one from super is left unchanged. 100x20 plus an
            // extra 4x2 gives 104x22.
            d = new Dimension(d.width + extraSize.width, d.height + extraSize.height);
        }
        return d;
    }

    public void setAntiAliasHint(int hint) {
        antiAliasHint = hint;
        repaint();
    }

    public int getAntiAliasHint() {
        return antiAliasHint;
    }

    @Override
    public void setEditable(boolean b) {
        super.setEditable(b);
        updateBackground();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateBackground();
    }

    private void updateBackground() {
        // Only the enabled state chooses the key; editability does not change the colour.
        setBackground(UIManager.getColor(isEnabled() ? "ComboBox.background" : "ComboBox.disabledBackground"));
    }

    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2;
        Object oldHint = GfxUtil.confAntiAliasingHint(g2 = (Graphics2D) g, true, antiAliasHint);

        super.paintComponent(g);

        // A non-null previous hint is written back so the Graphics keeps its old text antialiasing
        // after painting.
        if (oldHint != null) {
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldHint);
        }
    }
}
