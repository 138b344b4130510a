/*
 * Base class for tab panes that share a fixed tab look, the Apple tab UI and a cycling
 * seven-colour tab palette, and that take their font from the SystemFontEnum entry a subclass
 * returns from getOptionedFont. The constructor stores the view and runs init, which applies the
 * look, installs a listener that restores the UI, and subscribes to FontChangeEvent on the
 * EventBus; onEvent then refreshes both fonts. repaintTabs passes the selected tab's colour, or a
 * default colour, down through the selected component.
 */
package com.talvefen.mymoney.ui;

import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.JideTabbedPane;
import com.talvefen.mymoney.shared.event.FontChangeEvent;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.actions.TabPanelHandler;
import com.talvefen.mymoney.ui.laf.apple.AppleTabbedPaneUI;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingConstants;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public abstract class MTabbedPane extends JideTabbedPane implements EventSubscriber<FontChangeEvent> {

    protected MoneyView moneyView;

    /**
     * Called from init inside the constructor, before subclass fields are set, so an
     * implementation must not rely on its own instance fields.
     */
    abstract public SystemFontEnum getOptionedFont();

    public MTabbedPane(MoneyView moneyView) {
        this.moneyView = moneyView;
        init();
    }

    public void init() {

        setTabPlacement(SwingConstants.TOP);
        setColorTheme(2);
        setTabShape(4);
        setTabColorProvider(new ExtendedOneNoteColorProvider());
        setTabResizeMode(0);
        setShowTabButtons(false);
        setHideOneTab(false);
        setShowTabArea(true);
        setShowIconsOnTab(true);

        setBoldActiveTab(true);
        setTabEditingAllowed(false);

        setUI(new AppleTabbedPaneUI());
        setOpaque(false);

        // Keep the Apple tab UI when the UI gets replaced
        addPropertyChangeListener("UI", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (!(getUI() instanceof AppleTabbedPaneUI)) {
                    setUI(new AppleTabbedPaneUI());
                }
            }
        });
        setFont(getOptionedFont().getFont());
        setSelectedTabFont(getOptionedFont().getFont());

        // Strong subscription keeps the bus from dropping this pane when it is garbage collected,
        // so the pane stays subscribed.
        EventBus.subscribeStrongly(FontChangeEvent.class, this);
    }

    /**
     * A null event reapplies the subclass's font; otherwise the fonts are changed only when the
     * event names the same SystemFontEnum entry.
     */
    public void onEvent(FontChangeEvent evt) {
        if (evt == null) {
            setFont(getOptionedFont().getFont());
            setSelectedTabFont(getOptionedFont().getFont());
        } else if (evt.getSystemFont() == getOptionedFont()) {
            setFont(evt.getSystemFont().getFont());
            setSelectedTabFont(evt.getSystemFont().getFont());
        }
    }

    public void repaintTabs() {

        Color tabColor;
        // The tab colour is used only when the environment's ColoredChecks property is true.
        if (getSelectedIndex() >= 0 && moneyView.getEnvironment().getBooleanProperty("ColoredChecks")) {
            // getSelectedIndex is -1 when there are no tabs. Java's % keeps the sign, so -1 % 7
            // would give -1; with no tabs the default colour is used instead.
            tabColor = getTabColorProvider().getBackgroundAt(getSelectedIndex());
        } else {
            tabColor = ColorUtil.getDefaultTabPanelBackgroundColor();
        }
        TabPanelHandler tph = new TabPanelHandler(tabColor);
        JideSwingUtilities.setRecursively(getSelectedComponent(), tph);
    }

    private static Color[] ONENOTE_COLORS = new Color[]{
            new Color(0x8aa8e4),
            new Color(0xee9597),
            new Color(0xb49ede),
            new Color(0x91baae),
            new Color(0xf6b078),
            new Color(0xb7c997),
            new Color(0xffd869)
    };

    private static class ExtendedOneNoteColorProvider implements ColorProvider {

        public Color getBackgroundAt(int index) {
            // Colours cycle through the seven entries, e.g. tab 8 gives 8 % 7 = 1, the second
            // colour; a negative index would fail.
            return ONENOTE_COLORS[index % ONENOTE_COLORS.length];
        }

        public float getGradientRatio(int tabIndex) {
            return 0.86f;
        }

        public Color getForegroundAt(int i) {
            return Color.BLACK;
        }
    }

}
