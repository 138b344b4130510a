/*
 * Provides a non-editable colour picker whose popup lists named colours in the order of
 * ColorUtil.colorsSortedByLightness, drawn over a yellow gradient. The constructor runs init,
 * which sets the gradient fields and the combo options that createPopupComponent reads when it
 * builds the popup. A main method shows the picker in a debug frame.
 */
package com.talvefen.mymoney.ui;

import com.jidesoft.combobox.ColorChooserPanel;
import com.jidesoft.combobox.ColorExComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.GradientPanel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class MColorComboBox extends ColorExComboBox {

    /**
     * Gradient endpoints and direction for the popup background; the anonymous panel reads them
     * each time it paints, so a change shows on the next repaint.
     */
    protected Color startColor;
    protected Color endColor;
    protected boolean vertical;

    public MColorComboBox() {
        init();

    }

    /**
     * Called from the constructor: the gradient runs from ColorUtil.POSTIT_YELLOW to a brighter
     * shade of it, horizontally since vertical is false, and the picker starts at white with the
     * default-colour and more-colours options off.
     */
    protected void init() {

        vertical = false;
        startColor = ColorUtil.POSTIT_YELLOW;
        endColor = ColorUtil.brighter(ColorUtil.POSTIT_YELLOW, 60);

        setColorMode(-1);
        setAllowDefaultColor(false);
        setAllowMoreColors(false);
        setColorValueVisible(false);
        setColorIconVisible(true);
        setSelectedColor(Color.white);
        setEditable(false);
    }

    public PopupPanel createPopupComponent() {

        //Iterate over colorsSortedByLightness, which holds color names followed by their HTML color values,
        //storing them into colorNames and colors respectively
        Color[] colors = new Color[140];
        String[] colorNames = new String[colors.length];
        // Each pass consumes two source entries: i points at a name, ++i at the HTML value after
        // it, and index advances once, so entries 0 and 1 fill slot 0, and entries 2 and 3 fill
        // slot 1.
        for (int i = 0, index = 0; i < ColorUtil.colorsSortedByLightness.length; i++) {
            colorNames[index] = ColorUtil.colorsSortedByLightness[i];
            colors[index++] = ColorUtil.parseHtmlColor(ColorUtil.colorsSortedByLightness[++i]); //Parse the HTML value following the name into a color
        }

        // Unless the options are changed after init, both flags are false here, so the panel
        // offers only the named colours.
        PopupPanel popupPanel = new ColorChooserPanel(colors, colorNames, isAllowMoreColors(), isAllowDefaultColor()) {

            protected void paintComponent(Graphics g) {

                Rectangle rect = new Rectangle(0, 0, getWidth(), getHeight());
                // Not calling super means the gradient is the only background drawn beneath the
                // panel's children.
                JideSwingUtilities.fillGradient((Graphics2D) g, rect, startColor, endColor, vertical);
            }
        };
        // Making every child non-opaque lets the gradient show through them.
        JideSwingUtilities.setOpaqueRecursively(popupPanel, false);

        return popupPanel;
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Adds 26 pixels to the width the superclass asks for, e.g. 80 becomes 106, and leaves the
        // height unchanged.
        d.width = d.width + 26;
        return d;
    }

    public static void main(String args[]) {

        try {
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
            Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());
            Money.reRegisterSystemColors("HomeStead");
            I18n.maybeLoad();

            moneyView.getEnvironment().setTransientProperty("_debug_flag", true);

            JPanel mainPanel = new JPanel();
            mainPanel.setLayout(new JideBoxLayout(mainPanel, BoxLayout.X_AXIS, 6));
            MColorComboBox picker = new MColorComboBox();
            picker.setOpaque(true);
            mainPanel.add(picker, BorderLayout.CENTER);

            GradientPanel cell = new GradientPanel(new BorderLayout(0, 0));
            cell.setVertical(false);
            cell.add(UiUtil.createRigidArea(60, 10));

            mainPanel.add(UiUtil.createRigidArea());
            mainPanel.add(cell);
            // The "vary" constraint lets the glue take up the leftover width, keeping the picker
            // and cell at their preferred sizes.
            mainPanel.add(Box.createHorizontalGlue(), "vary");


            JFrame frame = new JFrame("Debug");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(400, 400);
            frame.getContentPane().add(mainPanel, BorderLayout.CENTER);
            frame.pack();
            frame.setVisible(true);

            // setVisible returns at once, so this prints the initial white from init, not a colour
            // the user picked.
            System.out.println("Selected Color" + picker.getSelectedColor());

        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }
}
