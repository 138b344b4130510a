// Stand-in for the commercial JIDE pane package's CollapsiblePane: a titled pane whose content slides shut and open when its title is clicked.
package com.jidesoft.pane;

import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;
import com.jidesoft.plaf.CollapsiblePaneUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;

public class CollapsiblePane extends JPanel {
    private String title;
    private Icon icon;
    private int style;
    private boolean showTitleBar = true;
    private boolean showExpandButton = true;
    private boolean collapsible = true;
    private boolean collapsed;
    private boolean emphasized;
    private int slidingDirection = SwingConstants.SOUTH;
    private int initDelay;
    private int stepDelay = 10;
    private int steps = 1;
    private final List<CollapsiblePaneListener> listeners = new ArrayList<CollapsiblePaneListener>();
    /** Holds the content pane and shows the part of it that the slide leaves open. */
    private final JPanel contentArea;
    private Container contentPane;
    private double shown = 1;
    private Timer timer;
    private boolean installingUI;

    public CollapsiblePane() {
        this(null, null);
    }

    public CollapsiblePane(String title) {
        this(title, null);
    }

    public CollapsiblePane(String title, Icon icon) {
        super(new BorderLayout());
        this.title = title;
        this.icon = icon;
        contentArea = new JPanel(new BorderLayout()) {
            @Override
            public Dimension getPreferredSize() {
                Dimension d = super.getPreferredSize();
                if (slidingDirection == SwingConstants.WEST || slidingDirection == SwingConstants.EAST) {
                    d.width = (int) (d.width * shown);
                } else {
                    d.height = (int) (d.height * shown);
                }
                return d;
            }
        };
        Object background = UIManager.getColor("CollapsiblePane.contentBackground");
        if (background != null) {
            contentArea.setBackground((java.awt.Color) background);
        }
        setContentPane(new JPanel());
        add(contentArea, BorderLayout.CENTER);
        updateUI();
    }

    @Override
    public void updateUI() {
        if (contentArea == null) {
            return;
        }
        if (getUI() != null) {
            getUI().uninstallUI(this);
        }
        installingUI = true;
        try {
            setUI(new CollapsiblePaneUI());
        } finally {
            installingUI = false;
        }
    }

    /** What callers add goes into the content pane; the title bar and the content area stay the pane's own. */
    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        if (comp == contentArea || installingUI) {
            super.addImpl(comp, constraints, index);
        } else {
            contentPane.add(comp, constraints, index);
        }
    }

    private void changed() {
        if (getUI() instanceof CollapsiblePaneUI) {
            ((CollapsiblePaneUI) getUI()).update();
        }
        revalidate();
        repaint();
    }

    public Container getContentPane() {
        return contentPane;
    }

    public void setContentPane(Container contentPane) {
        if (this.contentPane != null) {
            contentArea.remove(this.contentPane);
        }
        this.contentPane = contentPane;
        contentArea.add(contentPane, BorderLayout.CENTER);
        changed();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        changed();
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
        changed();
    }

    public void setTitleIcon(Icon icon) {
        setIcon(icon);
    }

    public int getStyle() {
        return style;
    }

    /**
     * The style is stored and refreshes the pane, but this stub's title bar looks the same for
     * every style, unlike JIDE, where the style changes how the pane is drawn.
     */
    public void setStyle(int style) {
        this.style = style;
        changed();
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
        changed();
    }

    public boolean isShowExpandButton() {
        return showExpandButton;
    }

    public void setShowExpandButton(boolean showExpandButton) {
        this.showExpandButton = showExpandButton;
        changed();
    }

    /** Whether the content area paints its background. */
    public void setContentAreaFilled(boolean filled) {
        contentArea.setOpaque(filled);
        repaint();
    }

    public boolean isCollapsible() {
        return collapsible;
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
        changed();
    }

    public boolean isEmphasized() {
        return emphasized;
    }

    public void setEmphasized(boolean emphasized) {
        this.emphasized = emphasized;
        changed();
    }

    /** The side the content slides toward when the pane closes: SOUTH or NORTH close the height, EAST or WEST the width. */
    public void setSlidingDirection(int slidingDirection) {
        this.slidingDirection = slidingDirection;
        revalidate();
    }

    public void setInitDelay(int initDelay) {
        this.initDelay = initDelay;
    }

    public void setStepDelay(int stepDelay) {
        this.stepDelay = stepDelay;
    }

    /** The number of steps the slide takes; 1 or less closes at once. */
    public void setSteps(int steps) {
        this.steps = steps;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    /** Opens or closes the content; a vetoable change listener of "collapsed" may refuse it. */
    public void setCollapsed(boolean collapse) throws PropertyVetoException {
        if (collapse == collapsed) {
            return;
        }
        fireVetoableChange("collapsed", collapsed, collapse);
        for (CollapsiblePaneListener l : new ArrayList<CollapsiblePaneListener>(listeners)) {
            if (collapse) {
                l.paneCollapsing(new CollapsiblePaneEvent(this));
            } else {
                l.paneExpanding(new CollapsiblePaneEvent(this));
            }
        }
        collapsed = collapse;
        changed();
        slide();
        firePropertyChange("collapsed", !collapse, collapse);
    }

    private void slide() {
        if (timer != null) {
            timer.stop();
        }
        final double target = collapsed ? 0 : 1;
        if (steps <= 1 || !isShowing()) {
            finishSlide(target);
            return;
        }
        contentArea.setVisible(true);
        final double step = (target - shown) / steps;
        timer = new Timer(stepDelay, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                shown += step;
                if ((step < 0 && shown <= target) || (step > 0 && shown >= target) || step == 0) {
                    finishSlide(target);
                } else {
                    revalidate();
                    repaint();
                }
            }
        });
        timer.setInitialDelay(initDelay);
        timer.start();
    }

    private void finishSlide(double target) {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        shown = target;
        contentArea.setVisible(!collapsed);
        revalidate();
        repaint();
        for (CollapsiblePaneListener l : new ArrayList<CollapsiblePaneListener>(listeners)) {
            if (collapsed) {
                l.paneCollapsed(new CollapsiblePaneEvent(this));
            } else {
                l.paneExpanded(new CollapsiblePaneEvent(this));
            }
        }
    }

    public void addCollapsiblePaneListener(CollapsiblePaneListener l) {
        listeners.add(l);
    }
}
