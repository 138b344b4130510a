/*
 * Shows a movable, resizable popup attached to an owner component, listing memorized transactions
 * in a tree filtered by a date range picked at the top. showViewer reloads the tree, records the
 * owner and opens the popup. The user then picks an entry with Enter or a double click, cancels,
 * or edits the entry in place. A pick or a cancel is reported by firing the
 * "MyMoneyMemorizedTransaction" property change on the owner, with the entry's id as the new value
 * or -1 for no pick. The eventFired flag, shared by the fire methods and a tree listener, limits
 * each showing to one such notification.
 */
package com.talvefen.mymoney.ui.viewer;

import com.explodingpixels.macwidgets.IAppWidgetFactory;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.tree.TreeUtils;
import com.jidesoft.utils.PortingUtils;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.list.DateRangesList;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MemorizedTransactionsTree;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.ListsTableActions;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.renderer.MemorizedTransactionTreeRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

public class MemorizedObjectsQuickViewer  extends JidePopup  {

	/**
	 * Popup width, used only to offset the popup for right-to-left layouts in showViewer.
	 */
	private final int defaultWindowWidth = 280;
	
	private MemorizedTransactionsTree memorizedTree;
	
	/**
	 * Component that receives the property change; only showViewer sets it, so the fire methods
	 * depend on showViewer having run first.
	 */
	private Component owner;
	
	/**
	 * Enter and Edit start disabled; a mouse press on a node that holds a memorized object enables
	 * them.
	 */
	protected JButton enterButton = ToolboxButton.createPlatformButton(), cancelButton = ToolboxButton.createPlatformButton(), editButton = ToolboxButton.createPlatformButton();
	
	/**
	 * Date range that limits which memorized transactions the tree loads; it starts at the current
	 * month.
	 */
	protected DateRangesList dateRangeList	;
	
	/**
	 * Set once the owner has been notified during the current showing and cleared by showViewer,
	 * so closing after Enter or Cancel does not send a second, cancel-style event.
	 */
	boolean eventFired = false;
	
	/**
	 * Last entry picked; the tree renderer highlights it, and it is kept across showings.
	 */
	private MemorizedObjectDomainModel selectedMemorizedObject;
	
	
	public MemorizedObjectsQuickViewer() {
		setMovable(true);	
		getContentPane().setLayout(new BorderLayout(10, 10));
		getContentPane().add(createPanel());
		setResizable(true);
		setAttachable(true);
	}
	
	@Override
	protected void createWindow(Component owner, int x, int y) {
		// The popup window exists only after super.createWindow, so the border and size below must
		// come after this call.
		super.createWindow(owner, x, y);
		// Runs the placement logic, which also sets up the resize corner for the platform.
		getPopupLocation(new Point(x, y), _window.getSize(), owner);
		if (!SystemUtil.isMacOs()) {
			_window.setBorder(BorderFactoryEx.createShadowBorder(4));			
		} else {
			_window.setBorder(BorderFactoryEx.createEmptyBorder());						
		}
		// Keeps the preferred width but caps the height at 300 pixels; a preferred height of 450
		// gives a 300 pixel window, and the tree scrolls.
		_window.setSize(new Dimension(getPreferredSize().width, Math.min(300, getPreferredSize().height)));
		_window.setAlwaysOnTop(true);
	}	
	
	
    /**
     * Places the popup below the owner and shifts it to stay on screen. It starts at the given
     * point, moved right by the left inset and down by the owner's height less the bottom inset,
     * then moves left by any overflow past the screen width: with x 900, width 280 and a 1024 wide
     * screen, the right edge at 1180 overflows by 156, so x becomes 744. On Windows, a popup that
     * would run off the bottom is flipped above the point, and a different resize corner is set
     * up.
     */
    protected Point getPopupLocation(Point point, Dimension size, Component owner) {
        // Falls back to the popup's own owner when none is passed; with neither, the owner height
        // counts as zero.
        Component actualOwner = owner != null ? owner : getOwner();

        Dimension ownerSize = actualOwner != null ? actualOwner.getSize() : new Dimension(0, 0);
        Dimension screenSize = PortingUtils.getScreenSize(owner);
        // A zero width is replaced by the preferred size, so the overflow checks below use real
        // extents.
        if (size.width == 0) {
            size = getPreferredSize();
        }
        Point p = new Point(point.x + _insets.left, point.y + ownerSize.height - _insets.bottom);

        int left = p.x + size.width;
        int bottom = p.y + size.height;

        if (left > screenSize.width) {
            p.x -= (left - screenSize.width);
        }

        if (SystemUtil.isWindows()) { // windows
            if (bottom > screenSize.height) {
                // After the flip, the popup's bottom edge lands at the given y plus the top inset.
                p.y = point.y + _insets.top - size.height;

                if (isResizable()) {
                    setupResizeCorner(4);
                }
            } else {
                if (isResizable()) {
                    setupResizeCorner(16);
                }
            }
        } else { // assume all platform behave as what Mac OS X does
            if (isResizable()) {
                setupResizeCorner(16);
            }
        }

        return p;
    }
    
    

	
	@Override
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		UiUtil.setTextAntialiasing(g2);		
		super.paint(g2);
	}
	

	/**
	 * Builds the content once, from the constructor: a date range header, the scrolled tree, and a
	 * row of Cancel, Enter and Edit buttons, each wired to the fire methods.
	 */
	private JComponent createPanel(){
		Office2kPanel panel = new Office2kPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactoryEx.createEmptyBorder(8, 4, 8, 4));
		
		
		JPanel treePanel = new JPanel();
		treePanel.setOpaque(false);
		treePanel.setLayout(new JideBoxLayout(treePanel, JideBoxLayout.Y_AXIS,2));
		treePanel.setBorder(UiUtil.getDialogContentBorder(2, 0, 0, 0,0,2));
		
		memorizedTree = new MemorizedTransactionsTree();
		// The renderer asks for the highlighted entry on each call, so it reflects the current
		// selectedMemorizedObject.
		memorizedTree.setCellRenderer(new MemorizedTransactionTreeRenderer() {
			public MemorizedObjectDomainModel getHighlightedEntry() {
				return selectedMemorizedObject;
			}
		});
		this.setDefaultFocusComponent(memorizedTree);		
		// Button state follows the selection at the moment of the press; a double click picks the
		// entry and consumes the event.
		memorizedTree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (MemorizedObjectsQuickViewer.getSelectedMemorizedObject(memorizedTree) == null) {
					enterButton.setEnabled(false);
					editButton.setEnabled(false);
				} else {
					enterButton.setEnabled(true);
					editButton.setEnabled(true);
				}
				if (e.getClickCount() == 2) {
					fireSelectedMemorizedObject();
					e.consume();
				}
			}
		});
		
		// A change whose old value is a JViewport and whose new value is null, as when the tree is
		// detached from its viewport, is taken as the popup closing without a pick. Unless a
		// notification already went out for this showing, the listener marks one as sent and posts
		// a cancel event (0 to -1) to the owner later on the event thread.
		memorizedTree.addPropertyChangeListener(new PropertyChangeListener() {
			
			public void propertyChange(final PropertyChangeEvent evt) {
				if (evt.getOldValue() instanceof JViewport) {
					if (evt.getNewValue() == null) {
						if (!eventFired) {
							eventFired = true;
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									// 0 and -1 differ, so the property change is not dropped as a
									// no-op.
									owner.firePropertyChange("MyMoneyMemorizedTransaction",0L,-1L);
								}
							});
							
						}
					}					
				}
				
			}
		});
		
		
		JPanel datesPanel = new JPanel(new BorderLayout(4, 4));
		datesPanel.setOpaque(false);
		JLabel labelMemorized= new JLabel();;
		labelMemorized.setText(I18n.getString("dialog.memorized.title",
		"Memorized Transactions"));
		labelMemorized.setIcon(MIconsFactory
		.getImageIcon("resources/icons/appicons/16x16/tag_purple.png"));
		dateRangeList = new DateRangesList(
				DateRangesList.DATES_CURRENT_FUTURE);
		dateRangeList.setSelectedItem(DateRange.CRNT_MONTH);
		// Rebuilds the tree model for the newly chosen range and expands every node.
		dateRangeList.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reload the tree for the selected date range
				memorizedTree
				.setModel(memorizedTree
						.createMemorizedTransactionsTreeModel((DateRange) dateRangeList.getSelectedItem()));
				TreeUtils.expandAll(memorizedTree, true);				
			}
		});
		datesPanel.add(labelMemorized, BorderLayout.BEFORE_LINE_BEGINS);
		datesPanel.add(dateRangeList, BorderLayout.AFTER_LINE_ENDS);		
		treePanel.add(datesPanel,BorderLayout.NORTH);
		JScrollPane jp = new JScrollPane(memorizedTree);
		IAppWidgetFactory.makeIAppScrollPane(jp);
		
		treePanel.add(jp,BorderLayout.CENTER);
		treePanel.add(UiUtil.createRigidArea() ,BorderLayout.SOUTH);				
		
		enterButton.setAction(new AbstractAction(I18n.getString("button.enter", "Enter")) {
			public void actionPerformed(ActionEvent e) {
				fireSelectedMemorizedObject();		
			}
		});
		enterButton.setEnabled(false);
		cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
			public void actionPerformed(ActionEvent e) {
				fireCancel();
			}
		});
		
		// Passes the selected entry, as the event source, to the edit action; nothing happens when
		// no memorized object is selected.
		editButton.setAction(new AbstractAction(I18n.getString("button.edit", "Edit")) {
			public void actionPerformed(ActionEvent e) {
				//get selected object
				MemorizedObjectDomainModel memorizedObject = getSelectedMemorizedObject(memorizedTree);
				if (memorizedObject != null) {
					ListsTableActions.actionEditEntry actionEditTrx = new ListsTableActions().new actionEditEntry(
						false);
					actionEditTrx.blockingActionPerformed(new ActionEvent(memorizedObject,24,null));
				}		
			}
		});
		editButton.setEnabled(false);
		
		// The button roles let ButtonPanel arrange Cancel, Enter and Edit.
		ButtonPanel bpanel = new ButtonPanel();
        bpanel.setOpaque(false);
        bpanel.addButton(cancelButton,ButtonPanel.CANCEL_BUTTON);
        bpanel.addButton(enterButton,ButtonPanel.AFFIRMATIVE_BUTTON);
        bpanel.addButton(editButton,ButtonPanel.ALTERNATIVE_BUTTON);        

        panel.add(treePanel, BorderLayout.CENTER);
        panel.add(bpanel, BorderLayout.SOUTH);
		
		return panel;
	}


	/**
	 * Reports the selected entry. It records the entry for highlighting, then sets eventFired
	 * before hiding, so the detach listener does not also send a cancel. It then hides the popup
	 * and fires the entry's id as the new value, with -1 as the old value. With no memorized
	 * object selected it does nothing, and the popup stays open.
	 */
	private void fireSelectedMemorizedObject() {
		MemorizedObjectDomainModel memorizedObject = getSelectedMemorizedObject(memorizedTree);
		 if (memorizedObject != null) {
			 selectedMemorizedObject = memorizedObject;
			 eventFired = true;
			 hidePopup(false);
			 owner.firePropertyChange("MyMoneyMemorizedTransaction",-1L,memorizedObject.getId());
		 }
	}
	
	/**
	 * Hides the popup as cancelled and fires 0 to -1 on the owner; eventFired is set first so the
	 * detach listener adds no second event.
	 */
	private void fireCancel() {
		eventFired = true;
		hidePopup(true);
		owner.firePropertyChange("MyMoneyMemorizedTransaction",0L,-1L);
	}

	/**
	 * Does nothing while the popup is already showing. Otherwise it reloads and expands the tree
	 * for the current range, binds the owner, clears eventFired and opens the popup with insets
	 * taken from the owner's size. A 100 by 24 owner gives insets 24, 100, 24, 100 left to right,
	 * and 24, -279, 24, -279 right to left, since 1 - 280 is -279.
	 */
	public void showViewer(Component owner) {
		if(!isPopupVisible() ){
			memorizedTree
			.setModel(memorizedTree
					.createMemorizedTransactionsTreeModel((DateRange) dateRangeList.getSelectedItem()));
			TreeUtils.expandAll(memorizedTree, true);					
			this.owner = owner;
			setOwner(owner);
			eventFired = false;

			int offsetX = 0;
			int offsetY = 0;
			Dimension d = owner.getSize();
			if (I18n.isLeftToRight()) {
				showPopup(new Insets(d.height + offsetY, d.width + offsetX,
						d.height + offsetY, d.width + offsetX), owner);
			} else {
				showPopup(new Insets(d.height + offsetY, 1
						- (defaultWindowWidth + offsetX), d.height + offsetY,
						1 - (defaultWindowWidth + offsetX)), owner);
			}
		}
	}
	
	/**
	 * Returns the user object of the last selected node when it is a memorized object, and null
	 * when nothing is selected or the node holds anything else. The node is cast to
	 * DefaultMutableTreeNode, so a tree built from other node types throws ClassCastException.
	 */
	public static MemorizedObjectDomainModel getSelectedMemorizedObject(final JTree tree) {
		DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		if ((selNode != null) && (selNode.getUserObject() instanceof MemorizedObjectDomainModel)) {
			return (MemorizedObjectDomainModel) selNode.getUserObject();
		}
		return null;
	}	
	
	
	/**
	 * Demo entry point: prepares the look and feel, strings and cached test data, then shows a
	 * frame with a button. The button opens the viewer, and each reported value, an id or -1, is
	 * printed and the button unselected. Any setup failure is shown in an exception dialog.
	 */
	public static void main(String[] args) {
		try {		
			Money.unlockJideLicense();
			Money.registerLookAndFeel();
			Money.reRegisterSystemColors("HomeStead");		
			I18n.maybeLoad();
			TestDBConnector.initializeCachedData();
			final MemorizedObjectsQuickViewer viewer = new MemorizedObjectsQuickViewer();
			Environment.setTransientProperty("_debug_flag",true);
			JPanel panel = new JPanel();
			final ToolboxButton attachedButton = new ToolboxButton("Click me",MIconsFactory.getImageIcon("resources/icons/appicons/16x16/match.png"));
			attachedButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {					
					viewer.showViewer(attachedButton);
					attachedButton.setSelected(true);
				}
			});
			attachedButton.addPropertyChangeListener("MyMoneyMemorizedTransaction", new PropertyChangeListener() {
				
				public void propertyChange(final PropertyChangeEvent evt) {
					System.out.println("Selected memorized Object: "+evt.getNewValue());
					attachedButton.setSelected(false);
				}
			});
			panel.add(attachedButton,BorderLayout.CENTER);
			final JFrame frame = new JFrame();
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(panel);
			frame.pack();
			JideSwingUtilities.centerWindow(frame);
			frame.setVisible(true);
		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}

	
	
}
