/*
 * Provides a base popup that attaches to an owner component and shows one content component,
 * supplied by a subclass, above a Close button. The constructor builds the panel, so
 * createContentComponent runs during construction of this base class, before any subclass field
 * initializers; it must not depend on subclass fields. showViewer binds the owner and opens the
 * popup, and Close hides it as cancelled without notifying anyone. Placement, border, the height
 * cap and antialiased painting follow the same rules as the memorized transactions viewer.
 */
package com.talvefen.mymoney.ui.viewer;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.utils.PortingUtils;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class SimplePopupViewer  extends JidePopup  {

	/**
	 * Used only to offset the popup in right-to-left layouts.
	 */
	private final int defaultWindowWidth = 280;
		
	private Component owner;
	
	protected JButton closeButton = ToolboxButton.createPlatformButton();
	
	/**
	 * Cleared by showViewer and set by fireCancel.
	 */
	boolean eventFired = false;
	
	
	public SimplePopupViewer() {
		setMovable(true);	
		getContentPane().setLayout(new BorderLayout(10, 10));
		getContentPane().add(createPanel());
		setResizable(true);
		setAttachable(true);
	}

	/**
	 * Called once, from the constructor through createPanel; the returned component fills the
	 * center of the popup.
	 */
	public abstract JComponent createContentComponent();
	
	@Override
	protected void createWindow(Component owner, int x, int y) {
		// The popup window exists only after this call, so the border and size must be set after
		// it.
		super.createWindow(owner, x, y);
		getPopupLocation(new Point(x, y), _window.getSize(), owner);
		if (!SystemUtil.isMacOs()) {
			_window.setBorder(BorderFactoryEx.createShadowBorder(4));			
		} else {
			_window.setBorder(BorderFactoryEx.createEmptyBorder());						
		}
		// Height is capped at 300 pixels, and the width comes from the preferred size.
		_window.setSize(new Dimension(getPreferredSize().width, Math.min(300, getPreferredSize().height)));
		_window.setAlwaysOnTop(true);
	}	
	
	
    /**
     * Places the popup below the owner and moves it left by any overflow past the screen width; a
     * 280 wide popup at x 900 on a 1024 wide screen moves to x 744. On Windows the popup is
     * flipped above the point when its bottom would run off screen.
     */
    protected Point getPopupLocation(Point point, Dimension size, Component owner) {
        Component actualOwner = owner != null ? owner : getOwner();

        Dimension ownerSize = actualOwner != null ? actualOwner.getSize() : new Dimension(0, 0);
        Dimension screenSize = PortingUtils.getScreenSize(owner);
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
		// Text antialiasing is set on the graphics before the popup and its children paint.
		Graphics2D g2 = (Graphics2D) g;
		UiUtil.setTextAntialiasing(g2);		
		super.paint(g2);
	}
	

	/**
	 * Wraps the subclass content in a padded vertical box and adds a button row holding only
	 * Close, which is bound to fireCancel.
	 */
	private JComponent createPanel(){
		Office2kPanel panel = new Office2kPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactoryEx.createEmptyBorder(8, 4, 8, 4));
		
		
		JPanel contentPanel = new JPanel();
		contentPanel.setOpaque(false);
		contentPanel.setLayout(new JideBoxLayout(contentPanel, JideBoxLayout.Y_AXIS,2));
		contentPanel.add(createContentComponent(),BorderLayout.CENTER);				
		contentPanel.setBorder(UiUtil.getDialogContentBorder(2, 0, 0, 0,0,2));
		
		
		closeButton.setAction(new AbstractAction(I18n.getString("button.close", "Close")) {
			public void actionPerformed(ActionEvent e) {
				fireCancel();
			}
		});
		
		ButtonPanel bpanel = new ButtonPanel();
        bpanel.setOpaque(false);
        bpanel.addButton(closeButton,ButtonPanel.CANCEL_BUTTON);
        

        panel.add(contentPanel, BorderLayout.CENTER);
        panel.add(bpanel, BorderLayout.SOUTH);
		
		return panel;
	}




	/**
	 * Hides the popup with the cancel flag set; unlike the memorized viewer, no property change is
	 * fired on the owner.
	 */
	private void fireCancel() {
		eventFired = true;
		hidePopup(true);
	}

	/**
	 * Opens only when not already visible, and reads the owner's size, so the owner must be
	 * non-null. An owner 100 wide and 24 high gives insets 24, 100, 24, 100, or 24, -279, 24, -279
	 * right to left.
	 */
	public void showViewer(Component owner) {
		if(!isPopupVisible() ){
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
	 * Demo entry point: an anonymous subclass supplies a Hello label, and a button in a centered
	 * frame opens it.
	 */
	public static void main(String[] args) {
		try {		
			Money.unlockJideLicense();
			Money.registerLookAndFeel();
			Money.reRegisterSystemColors("HomeStead");		
			I18n.maybeLoad();
			TestDBConnector.initializeCachedData();
			final SimplePopupViewer viewer = new SimplePopupViewer() {
				
				@Override
				public JComponent createContentComponent() {
					return new JLabel("Hello");
				}
			};
			Environment.setTransientProperty("_debug_flag",true);
			JPanel panel = new JPanel();
			final ToolboxButton attachedButton = new ToolboxButton("Click me",MIconsFactory.getImageIcon("resources/icons/appicons/16x16/match.png"));
			attachedButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {					
					viewer.showViewer(attachedButton);
					attachedButton.setSelected(true);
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
