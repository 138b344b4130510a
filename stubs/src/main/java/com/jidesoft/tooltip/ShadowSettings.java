// Stand-in for the commercial JIDE tooltip package's ShadowSettings: colour and opacity of the shadow under a balloon tip.
package com.jidesoft.tooltip;

import java.awt.Color;

public class ShadowSettings {
    private Color color = Color.black;
    private float opacity = 0.5f;

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }
}
