// Stand-in for the commercial JIDE combobox package's ColorComboBox: a combo box that shows a colour as an icon and/or its value and picks it from swatches.
package com.jidesoft.combobox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

public class ColorComboBox extends AbstractComboBox {
    /** Colour value shown as "r, g, b". */
    public static final int RGB = 0;
    /** Colour value shown as "#rrggbb". */
    public static final int HEX = 1;

    private static final Color[] BASIC = {Color.black, Color.darkGray, Color.gray, Color.lightGray, Color.white,
            Color.red, Color.orange, Color.yellow, Color.green, Color.cyan, Color.blue, Color.magenta, Color.pink};

    private final JLabel iconLabel = new JLabel();
    private int colorMode = RGB;
    private boolean allowDefaultColor = true;
    private boolean allowMoreColors = true;
    private boolean colorValueVisible = true;

    public ColorComboBox() {
        super();
        iconLabel.setIcon(new Icon() {
            public void paintIcon(Component c, Graphics g, int x, int y) {
                Color color = getSelectedColor();
                if (color != null) {
                    g.setColor(color);
                    g.fillRect(x, y, getIconWidth(), getIconHeight());
                }
                g.setColor(Color.gray);
                g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
            }

            public int getIconWidth() {
                return colorValueVisible ? 16 : 32;
            }

            public int getIconHeight() {
                return 12;
            }
        });
        iconLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 3, 0, 3));
        iconLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                setPopupVisible(!isPopupVisible());
            }
        });
        add(iconLabel, java.awt.BorderLayout.WEST);
    }

    @Override
    public PopupPanel createPopupComponent() {
        return new ColorChooserPanel(BASIC, null, isAllowMoreColors(), isAllowDefaultColor());
    }

    public Color getSelectedColor() {
        return getSelectedItem() instanceof Color ? (Color) getSelectedItem() : null;
    }

    public void setSelectedColor(Color color) {
        setSelectedItem(color);
        iconLabel.repaint();
    }

    @Override
    public void setSelectedItem(Object item) {
        super.setSelectedItem(item);
        iconLabel.repaint();
    }

    @Override
    protected String convertElementToString(Object item) {
        if (!colorValueVisible || !(item instanceof Color)) {
            return item instanceof Color ? "" : super.convertElementToString(item);
        }
        Color c = (Color) item;
        return colorMode == HEX ? String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue())
                : c.getRed() + ", " + c.getGreen() + ", " + c.getBlue();
    }

    @Override
    protected Object convertStringToElement(String text) {
        try {
            if (text.startsWith("#")) {
                return Color.decode(text.trim());
            }
            String[] p = text.split(",");
            return new Color(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** How the value is written: RGB, HEX, or any other value for RGB as well. */
    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        getEditor().setItem(getSelectedItem());
    }

    public boolean isAllowDefaultColor() {
        return allowDefaultColor;
    }

    public void setAllowDefaultColor(boolean allowDefaultColor) {
        this.allowDefaultColor = allowDefaultColor;
    }

    public boolean isAllowMoreColors() {
        return allowMoreColors;
    }

    public void setAllowMoreColors(boolean allowMoreColors) {
        this.allowMoreColors = allowMoreColors;
    }

    public void setColorValueVisible(boolean colorValueVisible) {
        this.colorValueVisible = colorValueVisible;
        getEditor().getEditorComponent().setVisible(colorValueVisible);
        getEditor().setItem(getSelectedItem());
        revalidate();
    }

    public void setColorIconVisible(boolean colorIconVisible) {
        iconLabel.setVisible(colorIconVisible);
        revalidate();
    }
}
