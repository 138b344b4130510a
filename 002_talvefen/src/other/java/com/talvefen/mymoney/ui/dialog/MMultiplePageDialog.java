/*
 * Base for multi-page dialogs that on macOS shows its pages in a JideTabbedPane (style 0) and
 * elsewhere uses style 3 with a coloured index panel. In style 0, createPagesPanel adds one tab
 * per page and routes tab changes through setCurrentPage, which lets the current page refuse to be
 * left; a refused change puts the old tab back. showDialog attaches a DialogWindowListener named
 * by getDialogOptionsName, loads the saved size into persistedPreferredSize, then packs, centers
 * and shows the dialog.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.MultiplePageDialog;
import com.jidesoft.swing.JideTabbedPane;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.laf.apple.AppleTabbedPaneOptionUI;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Subclass of MultiplePageDialog
 *
 */
public abstract class MMultiplePageDialog extends MultiplePageDialog {

    /**
     * Created only in the constructor's macOS branch, which is also the only place here that sets
     * style 0.
     */
    protected JideTabbedPane _tabbedPane;
    protected Dimension persistedPreferredSize;
    private DialogWindowListener listener;

    public abstract String getDialogOptionsName();

    /**
     * Style and tabbed pane are set together, so style 0 from this constructor always comes with a
     * non-null _tabbedPane.
     */
    public MMultiplePageDialog(javax.swing.JFrame owner, String name) {
        super(owner, name);
        if (SystemUtil.isMacOs()) {
            setStyle(0);
            _tabbedPane = new JideTabbedPane();
        } else {
            setStyle(3);
        }
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Index panel colours apply only to the style 3 layout.
        if (getStyle() == 3) {
            getIndexPanel().setBackground(Office2kPanel.getBackgroundDk());
            getIndexPanel().setForeground(Office2kPanel.getBackgroundLt());
        }
        getContentPanel().setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        getButtonPanel().setBorder(BorderFactory.createEmptyBorder(20, 10, 10, 10));
        getPagesPanel().setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
    }

    @Override
    protected JComponent createPagesPanel() {
        if (getStyle() == 0) {
            _tabbedPane.setTabPlacement(JTabbedPane.TOP);
            _tabbedPane.setColorTheme(4);
            _tabbedPane.setTabShape(11);
            _tabbedPane.setShowTabButtons(false);
            _tabbedPane.setHideOneTab(false);
            _tabbedPane.setShowTabArea(true);
            _tabbedPane.setShowIconsOnTab(true);
            _tabbedPane.setBoldActiveTab(true);
            _tabbedPane.setTabEditingAllowed(false);
            _tabbedPane.setUI(new AppleTabbedPaneOptionUI());
            if (SystemUtil.isMacOs()) {
                _tabbedPane.setOpaque(false);
            }
            // Each page gets the tab at its own index, so setEnabledAt(i) mirrors that page's
            // enabled flag; the button panel listens to every page.
            for (int i = 0; i < getPageList().getPageCount(); i++) {
                AbstractDialogPage page = getPageList().getPage(i);
                page.addButtonListener(getButtonPanel());
                _tabbedPane.addTab(page.getTitle(), page.getIcon(), page, page.getDescription());
                _tabbedPane.setEnabledAt(i, page.isPageEnabled());
            }
            _tabbedPane.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    Object selected = _tabbedPane.getSelectedComponent();
                    // Acts only when the selected tab differs from the current page. If
                    // setCurrentPage refused, the current page's tab is reselected, and the change
                    // event this raises matches the current page and does nothing.
                    if (selected instanceof AbstractDialogPage && selected != getPageList().getCurrentPage()) {
                        setCurrentPage((AbstractDialogPage) selected, _tabbedPane);
                        AbstractDialogPage current = getPageList().getCurrentPage();
                        if (current != null && current != selected) {
                            _tabbedPane.setSelectedComponent(current);
                        }
                    }
                }
            });
            return _tabbedPane;
        } else {
            return super.createPagesPanel();
        }
    }

    @Override
    protected void setCurrentPage(AbstractDialogPage currentPage, Object source) {
        // With no current page, or the same page again, the closing check is skipped. Otherwise
        // allowClosing is reset to true and event 3200 fired, so the page can clear it; if cleared
        // the switch is dropped, else event 3201 is fired first.
        if (getStyle() == 0 || SystemUtil.isMacOs()) {
            if (getPageList().getCurrentPage() == null || getPageList().getCurrentPage().equals(currentPage)) {
            } else {
                getPageList().getCurrentPage().setAllowClosing(true);
                getPageList().getCurrentPage().firePageEvent(source, 3200);

                if (!getPageList().getCurrentPage().allowClosing()) {
                    return;
                } else {
                    getPageList().getCurrentPage().firePageEvent(source, 3201);
                }
            }
            // After switching, the new page's tab is selected when a tabbed pane exists and event
            // 3199 is fired on the new page.
            getPageList().setCurrentPage(currentPage);
            if (getPageList().getCurrentPage() != null) {
                if (_tabbedPane != null) {
                    _tabbedPane.setSelectedComponent(getPageList().getCurrentPage());
                }
                if (getPageList().getCurrentPage() != null) {
                    getPageList().getCurrentPage().firePageEvent(source, 3199);
                }
                if (getPageList().getCurrentPage() != null) {
                    getPageList().getCurrentPage().firePageEvent(source, 3199);
                }
            }
        } else {
            super.setCurrentPage(currentPage, source);
        }
    }

    /**
     * Closing hides the dialog instead of disposing it. With a null owner the listener falls back
     * to the dialog's own owner, and the saved size is loaded before pack.
     */
    public void showDialog(java.awt.Frame owner, boolean closeOnExit) {
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        listener = new DialogWindowListener(this, owner != null ? owner
                : super.getOwner(), closeOnExit) {
            @Override
            public String getDialogName() {
                return MMultiplePageDialog.this.getDialogOptionsName();
            }
        };
        addWindowListener(listener);
        addComponentListener(listener);
        persistedPreferredSize = Dialog.loadDialogDimensions(getDialogOptionsName());
        pack();
        setResizable(true);
        com.jidesoft.swing.JideSwingUtilities.globalCenterWindow(this);
        setVisible(true);
    }

    public java.awt.Dimension getPersistedPreferredSize() {
        return persistedPreferredSize;
    }

    public void setPersistedPreferredSize(java.awt.Dimension persistedPreferredSize) {
        this.persistedPreferredSize = persistedPreferredSize;
    }
}
