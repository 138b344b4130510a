/*
 * Shows a movable, resizable popup, attached to an owner component, in which the user picks a
 * memorized transaction from a tree filtered by a date range. showViewer reloads the tree from the
 * shared money view and opens the popup. A double-click or the Enter button reports the chosen
 * entry's id to the owner as a "MyMoneyMemorizedTransaction" property change, and Cancel reports
 * -1 the same way. The eventFired flag, cleared on each showing, makes a popup closed some other
 * way still report -1, and stops a choice or a Cancel from being followed by a second report. Edit
 * opens the selected entry in the lists edit action and leaves the popup open.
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
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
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
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;

@SuppressWarnings("serial")
public class MemorizedObjectsQuickViewer extends JidePopup {

	/**
	 * Used only in showViewer's right-to-left insets, which become 1 - 280 = -279 when the offsets
	 * are zero.
	 */
	private final int defaultWindowWidth = 280;
	private MemorizedTransactionsTree memorizedTree;
	private Component owner;
	protected JButton enterButton = ToolboxButton.createPlatformButton();
	protected JButton cancelButton = ToolboxButton.createPlatformButton();
	protected JButton editButton = ToolboxButton.createPlatformButton();
	
	protected DateRangesList dateRangeList;
	
	/**
	 * Set once the owner has been told the outcome of the current showing. showViewer clears it,
	 * and the tree's removal listener sends a -1 only while it is still false.
	 */
	boolean eventFired = false;
	/**
	 * Last entry reported as chosen. The tree renderer highlights it through getHighlightedEntry
	 * on later showings, and Cancel does not clear it.
	 */
	private MemorizedObjectDomainModel selectedMemorizedObject;

   public MemorizedObjectsQuickViewer() {
        this.setMovable(true);
        this.getContentPane().setLayout(new BorderLayout(10,10));
        this.getContentPane().add(createPanel());
        this.setResizable(true);
        this.setAttachable(true);
    }
   
   protected void createWindow(Component owner, int x, int y) {
       super.createWindow(owner, x, y);
       // Called for the resize-corner setup, which depends on the platform and on whether the
       // popup would run off the bottom of the screen.
       this.getPopupLocation(new Point(x, y), _window.getSize(),owner);
       if(!SystemUtil.isMacOs())
       	_window.setBorder(BorderFactoryEx.createShadowBorder(4));	
       else
       	_window.setBorder(BorderFactoryEx.createEmptyBorder());
       
       // Caps the window height at 300 pixels while the width follows the preferred width. A
       // preferred height of 450 gives 300, and one of 200 stays 200.
       _window.setSize(new Dimension(getPreferredSize().width,Math.min(300, getPreferredSize().height)));
       _window.setAlwaysOnTop(true);
   }

	/**
	 * Places the popup under the owner: x starts at the point plus the left inset, and y at the
	 * point plus the owner's height minus the bottom inset. The point is then pulled left so the
	 * right edge stays on screen.
	 */
	protected Point getPopupLocation(Point point, Dimension size,Component owner) {
       Component actualOwner = owner != null ? owner : getOwner();
       // With no owner at all, the owner height counts as zero.
       Dimension ownerSize = actualOwner != null ? actualOwner.getSize() : new Dimension(0, 0);
       Dimension screenSize = PortingUtils.getScreenSize(owner);

       if (size.width == 0)
           size = getPreferredSize();

       Point p = new Point(point.x + _insets.left, point.y + ownerSize.height - _insets.bottom);

       int left = p.x + size.width;
       int bottom = p.y + size.height;

       // For example, with a 1280-pixel-wide screen, a 280-wide popup and a p.x of 1130, the right
       // edge would be at 1410, so p.x moves left by 130 to 1000.
       if (left > screenSize.width) {
           p.x -= left - screenSize.width;
       }

       // On Windows the popup flips above the owner when it would run off the bottom of the screen
       if (SystemUtil.isWindows()) {
           if (bottom > screenSize.height) {
               // With point.y 600, a top inset of 20 and a height of 300, p.y becomes 600 + 20 -
               // 300 = 320, putting the popup above the point.
               p.y = point.y + _insets.top - size.height;
               if (isResizable())
                   setupResizeCorner(4);
           }
           else {
               if (isResizable())
                   setupResizeCorner(16);
           }
       }
       else {
           if (isResizable())
               setupResizeCorner(16);
       }
       return p;
   }

	/**
	 * Turns on text antialiasing on the graphics before the whole popup paints.
	 */
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		UiUtil.setTextAntialiasing(g2);
		super.paint(g2);
	}
   
	private JComponent createPanel() {
		Office2kPanel panel = new Office2kPanel(new BorderLayout(10,10));
		panel.setBorder(BorderFactoryEx.createEmptyBorder(8, 4, 8, 4));

		JPanel treePanel = new JPanel();
		treePanel.setOpaque(false);
		treePanel.setLayout(new JideBoxLayout(treePanel,JideBoxLayout.Y_AXIS,2));
		treePanel.setBorder(UiUtil.getDialogContentBorder(2,0,0,0,0,2));
		
		memorizedTree = new MemorizedTransactionsTree();
		// The renderer asks this viewer which entry to highlight, so the highlight follows
		// selectedMemorizedObject rather than the tree's current selection.
		memorizedTree.setCellRenderer(new MemorizedTransactionTreeRenderer(){

			@Override
			public MemorizedObjectDomainModel getHighlightedEntry() {
				return selectedMemorizedObject;
			}
			
		});

		setDefaultFocusComponent(memorizedTree);
		memorizedTree.addMouseListener(new MouseAdapter() {
	           public void mousePressed(MouseEvent e) {
	           	// Enter and Edit are enabled only when the selection resolves to a memorized
	           	// entry. Pressing on any other node disables them again.
	           	if(getSelectedMemorizedObject(memorizedTree)!=null) {
	           		enterButton.setEnabled(true);
	           		editButton.setEnabled(true);
	           	}	else {
	        		enterButton.setEnabled(false);
	        		editButton.setEnabled(false);
	           	}
	        	   
	               // A double-click reports the entry exactly as the Enter button does.
	               if(e.getClickCount()==2) {
	            	   fireSelectedMemorizedObject();
		               e.consume();
	               }
	           }
	    });

		
	 	memorizedTree.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// The tree being removed from its viewport means the popup closed without a choice
				if (evt.getOldValue() instanceof JViewport &&
						evt.getNewValue() == null && !eventFired) {
					// Set before scheduling, so later property events from the same removal cannot
					// queue a second -1.
					eventFired = true;
					// The -1 is sent on a later event-queue turn, after the removal that triggered
					// it has finished.
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							owner.firePropertyChange("MyMoneyMemorizedTransaction",
									0l,-1l);				
					}});
				}
			}
		});
	
		JPanel datesPanel = new JPanel(new BorderLayout(4,4));
		datesPanel.setOpaque(false);
		
		
		JLabel labelMemorized = new JLabel();
		labelMemorized.setText(I18n.getString(
				"dialog.memorized.title", "Memorized Transactions"));
		labelMemorized.setIcon(MIconsFactory
				.getImageIcon("resources/icons/appicons/16x16/tag_purple.png"));

		// Offers current and future ranges and starts on the current month. showViewer reads this
		// selection each time it opens.
		dateRangeList = new DateRangesList(DateRangesList.DATES_CURRENT_FUTURE);
		dateRangeList.setSelectedItem(DateRange.CRNT_MONTH);
		// Changing the range rebuilds the tree model from the shared money view for that range and
		// expands every node.
		dateRangeList.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				memorizedTree.setModel(memorizedTree.createMemorizedTransactionsTreeModel(
						SwingMoneyView.singleInstance,(DateRange)dateRangeList.getSelectedItem()));
	    		TreeUtils.expandAll(memorizedTree, true);
			}});


		datesPanel.add(labelMemorized,BorderLayout.BEFORE_LINE_BEGINS);
		datesPanel.add(dateRangeList,BorderLayout.AFTER_LINE_ENDS);
		
		treePanel.add(datesPanel,BorderLayout.NORTH);

		JScrollPane jp = new JScrollPane(memorizedTree);
   	        	IAppWidgetFactory.makeIAppScrollPane(jp);
        treePanel.add(jp,BorderLayout.CENTER);
		treePanel.add(UiUtil.createRigidArea(),BorderLayout.SOUTH);

		enterButton.setAction(new AbstractAction(I18n.getString("button.enter", "Enter")) {

			public void actionPerformed(ActionEvent e) {
				fireSelectedMemorizedObject();
			}
		});
		
		// Enter and Edit start disabled until the mouse listener sees a memorized entry selected.
		enterButton.setEnabled(false);

		cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {

			public void actionPerformed(ActionEvent e) {
				fireCancel();
			}
		});
		
		editButton.setAction(new AbstractAction(I18n.getString("button.edit", "Edit")) {

			public void actionPerformed(ActionEvent e) {
				// Runs the lists edit action synchronously, passing the entry as the event source
				// with the lists edit command. Nothing happens without a selected entry.
				MemorizedObjectDomainModel memorizedObject = getSelectedMemorizedObject(memorizedTree);
				if (memorizedObject != null) {
					(new ListsTableActions(SwingMoneyView.singleInstance)).new actionEditEntry(false)
					.blockingActionPerformed(new ActionEvent(memorizedObject,Constants.MenuActions.CMD_LISTS_EDIT, null));
				}
			}
		});
		
		editButton.setEnabled(false);

		ButtonPanel bpanel = new ButtonPanel();
		bpanel.setOpaque(false);
		bpanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
		bpanel.addButton(enterButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		bpanel.addButton(editButton, ButtonPanel.OTHER_BUTTON);
		
		panel.add(treePanel, BorderLayout.CENTER);
		panel.add(bpanel, BorderLayout.SOUTH);

		return panel;
	}


	/**
	 * Does nothing unless a memorized entry is selected. owner is set only by showViewer, so this
	 * method and fireCancel assume the viewer has been shown.
	 */
	private void fireSelectedMemorizedObject() {
		MemorizedObjectDomainModel memorizedObject = getSelectedMemorizedObject(memorizedTree);
		if (memorizedObject != null) {
			selectedMemorizedObject = memorizedObject;
			// Set before hiding, so the tree's removal listener does not follow the choice with a
			// -1.
			eventFired = true;
			hidePopup(false);
			// Component drops long property changes whose old and new values are equal, so the
			// report fires only because the id differs from -1.
			owner.firePropertyChange("MyMoneyMemorizedTransaction",
					-1l,memorizedObject.getId());
		}
	}

	/**
	 * Sets eventFired before hiding for the same reason as a choice does, then reports an old
	 * value of 0 and a new value of -1.
	 */
	private void fireCancel() {
		eventFired = true;
		hidePopup(true);
		owner.firePropertyChange("MyMoneyMemorizedTransaction",
				0l,-1l);	
	}
	
	/**
	 * Does nothing while already visible. The tree is reloaded for the range shown in the range
	 * selector each time.
	 */
	public void showViewer(Component owner) {
		if (!isPopupVisible()) {

			memorizedTree.setModel(memorizedTree.createMemorizedTransactionsTreeModel(SwingMoneyView.singleInstance, (DateRange) dateRangeList.getSelectedItem()));
    		TreeUtils.expandAll(memorizedTree, true);
			
			this.owner = owner;
			setOwner(owner);
			// Clearing the flag arms the removal listener for this showing.
			eventFired = false;
			int offsetX = 0;
			int offsetY = 0;
			Dimension d = owner.getSize();
			// Offsets are zero, so a 100x24 owner gives insets of 24, 100, 24, 100 left to right
			// and 24, -279, 24, -279 right to left.
			if(I18n.isLeftToRight())
				showPopup(new Insets(d.height+offsetY,d.width+offsetX,
						d.height+offsetY,d.width+offsetX),owner);
			else
				showPopup(new Insets(d.height+offsetY,1-(defaultWindowWidth+offsetX),
						d.height+offsetY,1-(defaultWindowWidth+offsetX)),owner);
		}
	}
	
	/**
	 * Returns null when nothing is selected or when the selected node holds anything other than a
	 * memorized entry. The cast assumes the tree's nodes are DefaultMutableTreeNode.
	 */
	public static MemorizedObjectDomainModel getSelectedMemorizedObject(JTree tree) {

		final DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) tree
				.getLastSelectedPathComponent();
		if (selNode != null && selNode.getUserObject() instanceof MemorizedObjectDomainModel) {
            return ((MemorizedObjectDomainModel) selNode.getUserObject());
		}
		return null;
	 }
	
	/**
	 * Runs the viewer on its own: it sets up an empty application view with look and feel,
	 * translations and test data, then shows a frame whose button opens the viewer.
	 */
	public static void main(String args[]) {
		try {
		MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
		
		Money.unlockJideLicense();
		Money.registerLookAndFeel(moneyView.getEnvironment());
		Money.reRegisterSystemColors("HomeStead");
		I18n.maybeLoad();
		
		TestDBConnector.initializeCachedData(moneyView);
		final MemorizedObjectsQuickViewer viewer = new MemorizedObjectsQuickViewer(); 
		
	moneyView.getEnvironment().setTransientProperty("_debug_flag",true);
		
		JPanel panel = new JPanel();
		
		final ToolboxButton attachedButton = new ToolboxButton("Click me", MIconsFactory
				.getImageIcon("resources/icons/appicons/16x16/match.png"));
		
		attachedButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				viewer.showViewer(attachedButton);
				attachedButton.setSelected(true);
			}});

		// Prints each reported value, either an entry id or -1, and unselects the button that the
		// action listener selected when opening.
		attachedButton.addPropertyChangeListener("MyMoneyMemorizedTransaction", new PropertyChangeListener(){

			public void propertyChange(PropertyChangeEvent evt) {
				System.out.println("Selected memorized Object: "+evt.getNewValue());
				attachedButton.setSelected(false);
				
			}

		});
			
		panel.add(attachedButton, BorderLayout.CENTER);
		
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.add(panel);

		frame.pack();
		JideSwingUtilities.centerWindow(frame);
		frame.setVisible(true);
		} catch(Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}


}
