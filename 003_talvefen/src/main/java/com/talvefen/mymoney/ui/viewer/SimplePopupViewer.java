/*
 * Base for popups that show a component supplied by a subclass above a single Close button,
 * attached to an owner component. Placement, sizing and painting follow the same steps as in
 * MemorizedObjectsQuickViewer. showViewer opens the popup only when it is not already visible.
 * createWindow caps the height at 300 pixels and adds a shadow border except on macOS. Close only
 * hides the popup and sends no property change to the owner.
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
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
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
import javax.swing.WindowConstants;

@SuppressWarnings("serial")
public abstract class SimplePopupViewer extends JidePopup {

	/**
	 * Used only for right-to-left placement in showViewer.
	 */
	private final int defaultWindowWidth = 280;
	private Component owner;
	protected JButton closeButton = ToolboxButton.createPlatformButton();
	
	boolean eventFired = false;

   public SimplePopupViewer() {
        this.setMovable(true);
        this.getContentPane().setLayout(new BorderLayout(10,10));
        this.getContentPane().add(createPanel());
        this.setResizable(true);
        this.setAttachable(true);
    }
   
   /**
    * Called from the constructor through createPanel, so it runs before the subclass's own field
    * initializers and constructor body. An override must not rely on them.
    */
   public abstract JComponent createContentComponent();

   protected void createWindow(Component owner, int x, int y) {
       super.createWindow(owner, x, y);
       // Called for the resize-corner setup, which varies by platform and by whether the popup
       // would run off the bottom of the screen.
       this.getPopupLocation(new Point(x, y), _window.getSize(),owner);
       if(!SystemUtil.isMacOs())
       	_window.setBorder(BorderFactoryEx.createShadowBorder(4));	
       else
       	_window.setBorder(BorderFactoryEx.createEmptyBorder());
       
       // Height is capped at 300 pixels: a preferred height of 450 gives 300, and a preferred
       // height of 120 stays 120.
       _window.setSize(new Dimension(getPreferredSize().width,Math.min(300, getPreferredSize().height)));
       _window.setAlwaysOnTop(true);
   }

	/**
	 * Starts below the owner, at the point plus the left inset and the owner's height minus the
	 * bottom inset, then shifts left to stay on screen.
	 */
	protected Point getPopupLocation(Point point, Dimension size,Component owner) {
       Component actualOwner = owner != null ? owner : getOwner();
       Dimension ownerSize = actualOwner != null ? actualOwner.getSize() : new Dimension(0, 0);
       Dimension screenSize = PortingUtils.getScreenSize(owner);

       if (size.width == 0)
           size = getPreferredSize();

       Point p = new Point(point.x + _insets.left, point.y + ownerSize.height - _insets.bottom);

       int left = p.x + size.width;
       int bottom = p.y + size.height;

       if (left > screenSize.width) {
           // With a 1024-wide screen, a 280-wide popup and a p.x of 900, the right edge would be
           // 1180, so p.x moves left by 156 to 744.
           p.x -= left - screenSize.width;
       }

       // On Windows the popup flips above the owner when it would run off the bottom of the screen
       if (SystemUtil.isWindows()) {
           if (bottom > screenSize.height) {
               // With point.y 500, a top inset of 10 and a height of 300, p.y becomes 210, above
               // the point.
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
	 * Text antialiasing is switched on before the whole popup paints.
	 */
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		UiUtil.setTextAntialiasing(g2);
		super.paint(g2);
	}
   
	private JComponent createPanel() {
		Office2kPanel panel = new Office2kPanel(new BorderLayout(10,10));
		panel.setBorder(BorderFactoryEx.createEmptyBorder(8, 4, 8, 4));

		JPanel contentPanel = new JPanel();
		contentPanel.setOpaque(false);
		contentPanel.setLayout(new JideBoxLayout(contentPanel,JideBoxLayout.Y_AXIS,2));
		// The subclass component is created once, here, and fills the content area.
		contentPanel.add(createContentComponent(),BorderLayout.CENTER);
		contentPanel.setBorder(UiUtil.getDialogContentBorder(2,0,0,0,0,2));
		
		closeButton.setAction(new AbstractAction(I18n.getString("button.close", "Close")) {

			public void actionPerformed(ActionEvent e) {
				fireCancel();
			}
		});

		ButtonPanel bpanel = new ButtonPanel();
		bpanel.setOpaque(false);
		bpanel.addButton(closeButton, ButtonPanel.CANCEL_BUTTON);
		
		panel.add(contentPanel, BorderLayout.CENTER);
		panel.add(bpanel, BorderLayout.SOUTH);

		return panel;
	}

	/**
	 * Only hides the popup. Unlike the memorized-transaction viewer, it tells the owner nothing.
	 */
	private void fireCancel() {
		eventFired = true;
		hidePopup(true);
	}
	
	public void showViewer(Component owner) {
		if (!isPopupVisible()) {
			this.owner = owner;
			setOwner(owner);
			eventFired = false;
			int offsetX = 0;
			int offsetY = 0;
			// Insets come from the owner's size with zero offsets. Left to right, a 100x24 owner
			// gives 24, 100, 24, 100; right to left, it gives 24, -279, 24, -279.
			Dimension d = owner.getSize();
			if(I18n.isLeftToRight())
				showPopup(new Insets(d.height+offsetY,d.width+offsetX,
						d.height+offsetY,d.width+offsetX),owner);
			else
				showPopup(new Insets(d.height+offsetY,1-(defaultWindowWidth+offsetX),
						d.height+offsetY,1-(defaultWindowWidth+offsetX)),owner);
		}
	}

	/**
	 * Runs an anonymous subclass that shows a plain label, using the same test setup. The button
	 * stays selected after opening because no listener here clears it.
	 */
	public static void main(String args[]) {
		try {
		MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
		
		Money.unlockJideLicense();
		Money.registerLookAndFeel(moneyView.getEnvironment());
		Money.reRegisterSystemColors("HomeStead");
		I18n.maybeLoad();
		
		TestDBConnector.initializeCachedData(moneyView);
		final SimplePopupViewer viewer = new SimplePopupViewer() {

			public JComponent createContentComponent() {
				return new JLabel("Hello");
			}
			
		};
	
	moneyView.getEnvironment().setTransientProperty("_debug_flag",true);
		
		JPanel panel = new JPanel();
		
		final ToolboxButton attachedButton = new ToolboxButton("Click me", MIconsFactory
				.getImageIcon("resources/icons/appicons/16x16/match.png"));
		
		attachedButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				viewer.showViewer(attachedButton);
				attachedButton.setSelected(true);
			}});
			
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
