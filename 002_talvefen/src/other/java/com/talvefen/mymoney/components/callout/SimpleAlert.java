/*
 * Wraps a JIDE Alert as a short-lived note with a gradient background, closed by a timeout or a
 * close button. The constructor builds the alert, and two overrides change its behaviour.
 * createWindow makes the window translucent on Mac OS, and showPopup(Insets, Component) ignores
 * its arguments and calls showPopup(0). The content panel holds a multiline label and a close
 * button. show first checks the "SystemAlerts" setting, then sets the text and icon and shows the
 * popup on the event thread if it is not already visible. Exceptions from JIDE's show and hide
 * calls are ignored.
 */
package com.talvefen.mymoney.components.callout;

import com.jidesoft.alert.Alert;
import com.jidesoft.animation.CustomAnimation;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.label.MultiLineLabelUI;
import com.talvefen.mymoney.components.panel.GradientPanel;
import com.talvefen.mymoney.components.swing.FlatCancelButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.DataMaintenanceCallWrapper;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptions;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 
 * Uses JIDE popups to do fancier stuff
 * 
 */
public class SimpleAlert {

	/**
	 * The label is kept as a field so that show can change the text and icon without rebuilding
	 * the panel.
	 */
	final Alert alert;
	private final JLabel message;
	
	public SimpleAlert() {

		message = new JLabel();
		message.setUI(new MultiLineLabelUI());

		alert = new Alert() {
			
	        protected void createWindow(Component owner, int x, int y) {
	            // "Window.alpha" 0.85 is set on Mac OS only, after super.createWindow, because
	            // _window exists only once that call has run.
	            super.createWindow(owner, x, y);
	            if (SystemUtil.isMacOs())
	            	_window.getRootPane().putClientProperty("Window.alpha", 0.85);
	        }

	        /* (non-Javadoc)
	         * @see com.jidesoft.popup.JidePopup#showPopup(java.awt.Insets, java.awt.Component)
	         */
	        public void showPopup(Insets t, Component owner) {
	        	
	        	// Every call to this overload goes to showPopup(0), whatever insets and owner are
	        	// passed, and any exception from it is ignored.
	        	try {
	        		showPopup(0);
	        	} catch (Exception e) {
	        		;//just ignore it
	        	}
	        }

		};
		alert.getContentPane().setLayout(new BorderLayout(10, 10));
		// The close listener hides the popup and ignores any exception. It is passed to
		// createPanel, whose close button calls it.
		alert.getContentPane().add(createPanel(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					alert.hidePopup();
				} catch (Exception ignored) {
					;//just ignore it
				}
			}
		}));
		alert.setResizable(true);
		alert.setMovable(true);
		// A timeout of 4000 is set so the alert hides by itself without the close button.
		alert.setTimeout(4000);
		alert.setPopupBorder(BorderFactory.createLineBorder(ColorUtil.POSTIT_BLUE));

		// Show and hide animations are set up with JIDE's CustomAnimation using the values as
		// given; the hide animation adds FUNC_POW2 for its vertical motion.
		CustomAnimation showAnimation = new CustomAnimation();
		showAnimation.setType(0);
		showAnimation.setEffect(201);
		showAnimation.setSmoothness(50);
		showAnimation.setSpeed(10);
		showAnimation.setDirection(6);
		alert.setShowAnimation(showAnimation);

		// customize hide animation
		CustomAnimation hideAnimation = new CustomAnimation();
		hideAnimation.setType(1);
		hideAnimation.setEffect(101); // set animation
														// effect
		hideAnimation.setSmoothness(20);
		hideAnimation.setSpeed(10);
		hideAnimation.setDirection(6);
		hideAnimation.setFunctionY(CustomAnimation.FUNC_POW2);
		alert.setHideAnimation(hideAnimation);

		alert.setTransient(true);
	}

	public void setOwner(Component owner) {
		
		alert.setOwner(owner);
	}

	private JComponent createPanel(ActionListener closeAction) {

		GradientPanel panel = new GradientPanel(new BorderLayout(10, 10));
		panel.setStartColor(ColorUtil.POSTIT_YELLOW);
		// A horizontal gradient from POSTIT_YELLOW to a brightened form of it, with the message in
		// the centre and the close button at South.
		panel.setEndColor(ColorUtil.brighter(ColorUtil.POSTIT_YELLOW, 60.0));
		panel.setVertical(false);
		panel.setBorder(BorderFactoryEx.createEmptyBorder(8, 4, 8, 4));
		panel.add(message);
		panel.add(new FlatCancelButton() {
			
        	/* (non-Javadoc)
        	 * @see com.talvefen.mymoney.components.swing.FlatCancelButton#onMouseClicked()
        	 */
        	@Override
        	public void onMouseClicked() {
        		
        		// Passes a null event; the listener built in the constructor never reads it.
        		closeAction.actionPerformed(null);
        	}
        },"South");

		return panel;
	}

	public String getMessage() {

		return message.getText();
	}

	public void setMessage(String s) {

		message.setText(s);
	}

	/**
	 * @param string message to show
	 * @param type requested alert type
	 */
	public void show(String string, AlertTypeOptions type) {

		show((ImageIcon) null, string, type);
	}

	/**
	 * @param owner owner of the alert
	 * @param string message to show
	 * @param type requested alert type
	 */
	public void show(Component owner, String string, AlertTypeOptions type) {

		setOwner(owner);
		show((ImageIcon) null, string, type);
	}

	/**
	 * @param imageIcon icon to show, may be null
	 * @param string message to show
	 * @param requestedAlertType requested alert type
	 */
	public void show(ImageIcon imageIcon, String string, AlertTypeOptions requestedAlertType) {

		// Reads the allowed alert type, which is ALL by default. When it is not ALL, a request
		// whose state is higher than the allowed state returns at once and leaves the message
		// unchanged. Example: an allowed state of 2 drops a request with state 3 and shows one
		// with state 1.
		AlertTypeOptions userAllowedAlertType = AlertTypeOptions.map(Environment.getProperty("SystemAlerts", "" + AlertTypeOptions.ALL));
		if (userAllowedAlertType != AlertTypeOptions.ALL && 
		    requestedAlertType.getState() > userAllowedAlertType.getState()) 
			// the requested alert type is not allowed
			return;

		
		// The text and icon are set even while an alert is visible. In that case the run below
		// does not open a second popup, and the visible alert shows the new text.
		message.setText(string);
		message.setIcon(imageIcon);
		
		/*
		 * Launch the popup
		 */
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				
				if (!alert.isPopupVisible()) {
					try {
						alert.showPopup();
					} catch (Exception e) {
						;//just ignore it
					}
				}
			}
		});				
	}

	/**
	 * Use to kill an active popup, regardless of its timeout setting (e.g.
	 * persistent)
	 */
	public void hide() {
		
		// Hides the popup at once instead of waiting for the timeout; does nothing if no popup is
		// visible.
		if (alert.isPopupVisible()) {
			try {
				alert.hidePopupImmediately();
			} catch (Exception e) {
				;// just ignore it
			}
		}
	}

	/**
	 * Action managed closure
	 */
	public class actionCloseWindow extends AbstractAction {

		/**
		 * Lets a button or menu item close the alert through the shared hide.
		 */
		public void actionPerformed(ActionEvent ae) {
		
			hide();
		}
	}
	
	/**
	 * Demo: loads I18n, the JIDE look and feel and the environment, then shows a frame with two
	 * buttons. One shows an informational alert. The other calls maintainAutomaticBackups with a
	 * fixed directory, file name and count.
	 */
	public static void main(String[] args) {

		try {
			I18n.maybeLoad();
		    LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
		    LookAndFeelFactory.installJideExtension(3);

	
			Environment.maybeLoad();
			Environment.setTransientProperty("_debug_flag",true);
			
			final SimpleAlert alert = new SimpleAlert(); 
			JPanel panel = new JPanel();

			JButton attachedButton1 = new JButton();
			AbstractAction action = new AbstractAction("Click me") {

				public void actionPerformed(ActionEvent e) {

					alert.show("Hi Rippa \n\n\tHello from alert Event AAA\n \nasdasd + ",AlertTypeOptions.INFORMATIONAL);
				}
			};
			attachedButton1.setAction(action);

			JButton attachedButton2 = new JButton();
			AbstractAction action2 = new AbstractAction("Click to test backup file maintenance") {

				public void actionPerformed(ActionEvent e) {
					
					String backupDir = "C:/backupdir";
					DataMaintenanceCallWrapper.maintainAutomaticBackups(backupDir,"mmy_backup_moneyDb_2008-12-25.zip",2);	
				}
			};
			attachedButton2.setAction(action2);
			
			panel.add(attachedButton1, BorderLayout.CENTER);
			panel.add(attachedButton2, BorderLayout.SOUTH);
			JFrame frame = new JFrame();

			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setSize(new Dimension(200, 300));
			frame.add(panel);
			frame.pack();
			JideSwingUtilities.centerWindow(frame);
			frame.setVisible(true);

		} catch (Exception e) {	
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}

}
