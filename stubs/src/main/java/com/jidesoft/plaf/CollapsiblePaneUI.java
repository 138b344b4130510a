// Stand-in for the commercial JIDE plaf's CollapsiblePaneUI: gives a collapsible pane its title pane, a bar with icon, title and expand button that toggles the pane.
package com.jidesoft.plaf;

import com.jidesoft.pane.CollapsiblePane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.PanelUI;

public class CollapsiblePaneUI extends PanelUI {
    private JPanel titlePane;
    private JLabel titleLabel;
    private JLabel expandLabel;
    private CollapsiblePane pane;

    @Override
    public void installUI(JComponent c) {
        pane = (CollapsiblePane) c;
        titleLabel = new JLabel();
        expandLabel = new JLabel();
        titlePane = new JPanel(new BorderLayout(4, 0)) {
            @Override
            public void setFont(Font font) {
                super.setFont(font);
                if (titleLabel != null) {
                    titleLabel.setFont(font);
                }
            }
        };
        titlePane.setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
        titlePane.add(titleLabel, BorderLayout.CENTER);
        titlePane.add(expandLabel, BorderLayout.EAST);
        titlePane.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (pane.isCollapsible()) {
                    try {
                        pane.setCollapsed(!pane.isCollapsed());
                    } catch (PropertyVetoException ex) {
                        // a listener kept the pane as it is
                    }
                }
            }
        });
        pane.add(titlePane, BorderLayout.NORTH);
        update();
    }

    @Override
    public void uninstallUI(JComponent c) {
        c.remove(titlePane);
    }

    /** The bar showing the icon, title and expand button. */
    public JComponent getTitlePane() {
        return titlePane;
    }

    /** Shows the pane's current title, icon, style and state. */
    public void update() {
        titleLabel.setText(pane.getTitle());
        titleLabel.setIcon(pane.getIcon());
        expandLabel.setText(pane.isCollapsed() ? "\u25BC" : "\u25B2");
        expandLabel.setVisible(pane.isShowExpandButton() && pane.isCollapsible());
        titlePane.setVisible(pane.isShowTitleBar());
        Color background = UIManager.getColor(pane.isEmphasized() ? "CollapsiblePane.emphasizedBackground" : "CollapsiblePane.background");
        if (background == null) {
            background = UIManager.getColor(pane.isEmphasized() ? "controlShadow" : "control");
        }
        titlePane.setBackground(background);
        Color foreground = UIManager.getColor("CollapsiblePaneTitlePane.foreground");
        if (foreground != null) {
            titleLabel.setForeground(foreground);
        }
    }
}
