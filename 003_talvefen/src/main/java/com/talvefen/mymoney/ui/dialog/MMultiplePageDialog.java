/*
 * Base class for multi-page dialogs. On macOS it uses style 0 with its own JideTabbedPane, built
 * in createPagesPanel with one tab per page; elsewhere it uses style 3 and the library's own page
 * panel. setCurrentPage lets the current page refuse a switch before it happens, and the tab
 * listener reselects the current tab when a switch is refused. showDialog attaches a
 * DialogWindowListener under getDialogOptionsName, loads the saved size, then packs, centres and
 * shows the dialog.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.MultiplePageDialog;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.JideTabbedPane;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.laf.apple.AppleTabbedPaneOptionUI;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class MMultiplePageDialog extends MultiplePageDialog {

	protected JideTabbedPane _tabbedPane;

	protected Dimension persistedPreferredSize;

	private DialogWindowListener listener;

	public abstract String getDialogOptionsName();
	
	/**
	 * Global reference to current moneyView instance
	 */
	protected MoneyView moneyView;

	/**
	 * _tabbedPane is created only on macOS, together with style 0, so it stays null on other
	 * systems.
	 */
	public MMultiplePageDialog(MoneyView owner, final String name) {
		super(owner.getAppJFrame(), name);
		moneyView=owner;
		if(SystemUtil.isMacOs()){
			setStyle(0);
			_tabbedPane=new JideTabbedPane();
		} else
			setStyle(3);
	}
	
	protected void initComponents() {
		super.initComponents();

		// Only style 3 recolours the index panel, using the Office2kPanel dark and light colours.
		if (getStyle()==3){
			getIndexPanel().setBackground(Office2kPanel.getBackgroundDk());
			getIndexPanel().setForeground(Office2kPanel.getBackgroundLt());
		}
		getContentPanel().setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		getButtonPanel().setBorder(BorderFactory.createEmptyBorder(20, 10, 10, 10));
	}

	protected JComponent createPagesPanel() {
		if (getStyle()==0) {
			_tabbedPane.setTabPlacement(JideTabbedPane.TOP);
			_tabbedPane.setColorTheme(4);
			_tabbedPane.setTabShape(11);
			_tabbedPane.setShowTabButtons(false);
			_tabbedPane.setHideOneTab(false);
			_tabbedPane.setShowTabArea(true);
			_tabbedPane.setShowIconsOnTab(true);
			_tabbedPane.setBoldActiveTab(true);
			_tabbedPane.setTabEditingAllowed(false);
			_tabbedPane.setUI(new AppleTabbedPaneOptionUI());
			if (SystemUtil.isMacOs())
				_tabbedPane.setOpaque(false);
			// Each page also listens to the shared button panel, and each tab starts enabled or
			// disabled as its page reports.
			for (int i = 0; i < getPageList().getPageCount(); i++) {
				AbstractDialogPage page = getPageList().getPage(i);
				page.addButtonListener(getButtonPanel());
				_tabbedPane.addTab(page.getTitle(), page.getIcon(), page,
						page.getDescription());
				_tabbedPane.setEnabledAt(i, page.isPageEnabled());
			}
			_tabbedPane.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					Object selected = _tabbedPane.getSelectedComponent();
					// If setCurrentPage refused the switch, the old page is still current, so its
					// tab is selected again to undo the user's click.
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
		} else
			return super.createPagesPanel();
	}

	protected void setCurrentPage(AbstractDialogPage currentPage,Object source) {
		if (getStyle()==0 || SystemUtil.isMacOs()) { // page switching for the tabbed pane
			// Before leaving a different page, allowClosing is reset to true and event 3200 is
			// fired. A listener that clears allowClosing stops the switch; otherwise event 3201 is
			// fired.
			if (getPageList().getCurrentPage() != null
					&& !getPageList().getCurrentPage().equals(currentPage)) {
				getPageList().getCurrentPage().setAllowClosing(true);
				getPageList().getCurrentPage().firePageEvent(source, 3200);

				if (!getPageList().getCurrentPage().allowClosing()) {
					return;
				} else {
					getPageList().getCurrentPage().firePageEvent(source, 3201);
				}
			}
			getPageList().setCurrentPage(currentPage);
			if (getPageList().getCurrentPage() != null) {
				// Null-checked because _tabbedPane exists only on macOS.
				if (_tabbedPane != null)
					_tabbedPane.setSelectedComponent(getPageList().getCurrentPage());
				if (getPageList().getCurrentPage() != null) {
					getPageList().getCurrentPage().firePageEvent(source, 3199);
				}
				if (getPageList().getCurrentPage() != null) {
					getPageList().getCurrentPage().firePageEvent(source, 3199);
				}
			}
		} else
			super.setCurrentPage(currentPage, source);
	}

	public void showDialog(MoneyView owner,final boolean closeOnExit) {
		// Closing hides the dialog instead of disposing it, so callers can still read its state
		// afterwards.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		listener=new DialogWindowListener(this, owner, closeOnExit) {
			@Override
			public String getDialogName() {
				return MMultiplePageDialog.this.getDialogOptionsName();
			}
		};
		addWindowListener(listener);
		addComponentListener(listener);
		// Loaded before pack(), so preferred-size code that reads getPersistedPreferredSize sees
		// the saved size.
		persistedPreferredSize=Dialog.loadDialogDimensions(getDialogOptionsName(), owner);
		pack();
		setResizable(true);
		JideSwingUtilities.globalCenterWindow(this);
		setVisible(true);
	}
	
	public Dimension getPersistedPreferredSize() {
		return persistedPreferredSize;
	}

	public void setPersistedPreferredSize(Dimension persistedPreferredSize) {
		this.persistedPreferredSize = persistedPreferredSize;
	}

}
