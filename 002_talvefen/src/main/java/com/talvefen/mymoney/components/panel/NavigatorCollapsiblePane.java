/*
 * Configures a JIDE CollapsiblePane with fixed title-bar, expand-button, fill and emphasis
 * settings, installs a transparent vertical box content pane, and keeps the title pane's font in
 * step with the font returned by getOptionedFont(). Every constructor delegates to init, which
 * also subscribes the pane to FontChangeEvent on the EventBus. onEvent then reapplies the title
 * font when the event is null or names the same system font. paint switches on text antialiasing
 * before normal painting.
 */
package com.talvefen.mymoney.components.panel;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.CollapsiblePaneUI;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.shared.event.FontChangeEvent;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * This extends the Jide CollapsiblePane and takes care of all the generic setup so
 * we only have to code once and we get consistent settings for these Panes.
 *
 * The title font follows the NAVIGATOR_GROUPING system font and is updated
 * when a matching FontChangeEvent is published.
 */
public class NavigatorCollapsiblePane extends CollapsiblePane implements EventSubscriber<FontChangeEvent> {

    public NavigatorCollapsiblePane() {
        super();
        init(false);
    }

    public NavigatorCollapsiblePane(String title, Icon icon) {
        super(title, icon);
        init(false);
    }

    public NavigatorCollapsiblePane(String title) {
        super(title);
        init(false);
    }

    public NavigatorCollapsiblePane(String title, boolean tightFit) {
        super(title);
        init(tightFit);
    }

    /**
     * Both init and onEvent read this, so overriding it moves the title to another system font;
     * init runs inside the constructor, so an override must not rely on subclass fields.
     */
    public SystemFontEnum getOptionedFont() {
        return SystemFontEnum.NAVIGATOR_GROUPING;
    }

    @Override
    public void paint(Graphics g) {
        // Swing passes a Graphics2D here, which the antialiasing helper needs.
        Graphics2D g2 = (Graphics2D) g;
        UiUtil.setTextAntialiasing(g2);
        super.paint(g2);
    }

    /**
     * tightFit chooses a gap of 1 instead of 8 between stacked children and drops the 4x4 leading
     * spacer; on macOS the spacer is left out either way.
     */
    protected void init(boolean tightFit) {
        setStyle(2);
        setShowTitleBar(true);
        setShowExpandButton(true);
        setContentAreaFilled(true);
        setCollapsible(true);
        JPanel contentPane = new JPanel();
        contentPane.setOpaque(false);
        contentPane.setLayout(new JideBoxLayout(contentPane, JideBoxLayout.Y_AXIS, tightFit ? 1 : 8));
        if (!SystemUtil.isMacOs() &&
                !tightFit) {
            contentPane.add(UiUtil.createRigidArea(4, 4));
        }
        setContentPane(contentPane);
        setEmphasized(true);
        ((CollapsiblePaneUI) getUI()).getTitlePane().setFont(getOptionedFont().getFont());

        // A strong subscription means the bus keeps a hard reference to this pane, so the listener
        // is not lost to garbage collection while subscribed.
        EventBus.subscribeStrongly(FontChangeEvent.class, this);
    }

    @Override
    public void onEvent(FontChangeEvent evt) {
        // A null event forces a refresh; otherwise only events for this pane's system font change
        // the title.
        if (evt == null) {
            ((CollapsiblePaneUI) getUI()).getTitlePane().setFont(getOptionedFont().getFont());
        } else if (evt.getSystemFont() == getOptionedFont()) {
            ((CollapsiblePaneUI) getUI()).getTitlePane().setFont(getOptionedFont().getFont());
        }
    }
}
