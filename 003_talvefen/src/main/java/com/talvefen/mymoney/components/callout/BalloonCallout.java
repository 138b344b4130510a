package com.talvefen.mymoney.components.callout;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.tooltip.BalloonTip;
import com.jidesoft.tooltip.ShadowSettings;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * 
 * This class provides a balloon comment facility.
 * 
 * 
 */
public class BalloonCallout {
	/**
	 * Shared by every show() call, so only one balloon exists at a time and show() on a visible
	 * one hides it instead.
	 */
	private BalloonTip balloonTip = null;
	private static BalloonCallout instance = null;
	private MultilineLabel message = null;
	private int defaultWindowWidth = 240;
	private JComponent tipPanel = null;

	/**
	 * Get single instance of callout.
	 * 
	 * @return
	 */
	public static BalloonCallout getInstance() {
		// Double-checked lazy creation; the field is not volatile, so the unlocked first read may
		// see a partly built object on another thread.
		if (instance == null) {
			synchronized (BalloonCallout.class) {
				if (instance == null) {
					instance = new BalloonCallout();
				}
			}
		}
		return instance;
	}

	/**
	 * Constructor declared private as this class should not be instantiated.
	 */
	private BalloonCallout() {
		// Must be created before createPanel(), which adds this label to the panel.
		message = new MultilineLabel("");

		tipPanel = createPanel();
		balloonTip = new BalloonTip(tipPanel) {

			@Override
			public void paintBalloonBackground(Graphics2D g2d, Shape shape) {
				// Fills the balloon shape with a gradient between the two Office2kPanel background
				// colours instead of the default fill.
				JideSwingUtilities.fillGradient(g2d, shape,
						Office2kPanel.getBackgroundLt(),
						Office2kPanel.getBackgroundDk(), true);
			}
		};

		ShadowSettings settings = new ShadowSettings();
		settings.setColor(Color.BLACK);
		settings.setOpacity(0.25f);

		balloonTip.setShadowSettings(settings);
	}

	/**
	 * Create a panel.
	 * 
	 * @return
	 */
	private JComponent createPanel() {
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setOpaque(false);
		
		panel.add(message, BorderLayout.CENTER);
		// The close button's ActionEvent goes to the action hub, which closes the Callout popup;
		// the actionCloseWindow attached here is what hides this balloon.
		NavigatorLinkButton closeButton = NavigatorLinkButton.createHyperlinkButton(I18n.getString(
				"button.close", "close"), MIconsFactory
				.getImageIcon("resources/icons/appicons/16x16/callout_close.png"),
				new ActionEvent(this, Constants.MenuActions.CMD_WINDOW_CLOSECALLOUTWINDOW, null));
		closeButton.addActionListener(new actionCloseWindow());
		panel.add(closeButton, BorderLayout.SOUTH);
		return panel;
	}

	/**
	 * 
	 * Get callout's message.
	 * 
	 * @return
	 */
	public String getMessage() {
		return message.getText();
	}

	/**
	 * 
	 * Set the callout's message.
	 * 
	 * @param text
	 */
	public void setMessage(String text) {
		message.setText(text);
	}

	/**
	 * 
	 * Show the callout.
	 * 
	 * @param owner
	 * @param message
	 */
	public void show(JComponent owner, String message) {
		// An owner that is null or not on screen has no location to anchor to, so the call does
		// nothing, and the old message is kept.
		if (owner == null || !owner.isShowing()) {
			return;
		}

		// The message is replaced even when the balloon is about to be hidden, so the next show
		// carries the new text.
		setMessage(message);
		// Acts as a toggle: a hidden balloon is shown, a visible one is hidden.
		if (!balloonTip.isVisible()) {
			/*
			 * figure out the width and alignment of the callout here before
			 * showing it.
			 */
			// show it somewhere to the right of the owner
			Dimension d = owner.getSize();
			if (I18n.isLeftToRight()) {
				// Anchors 10 pixels past the owner's right edge at half its height; a 100x30 owner
				// gives (110, 15) in owner coordinates.
				balloonTip.show(owner, d.width + 10, d.height / 2);
			} else {
				// FIXME: Handle Right to left alignment here.
			}
		} else {
			balloonTip.hide();
		}
	}

	/**
	 * 
	 * An action listener to handle the close operation
	 * 
	 * 
	 */
	@SuppressWarnings("serial")
	public class actionCloseWindow extends AbstractAction {
		public void actionPerformed(ActionEvent event) {
			balloonTip.hide();
		}
	}

	/**
	 * Gets width set for this window.
	 * 
	 * @return
	 */
	public Dimension getPreferredSize() {
		Dimension d = message.getPreferredSize();
		// Width is fixed at 240; height is the label's preferred height plus 60, e.g. 40 gives
		// 240x100.
		return new Dimension(defaultWindowWidth, d.height + 60);
	}

	/**
	 * Main function for testing purposes only.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			I18n.maybeLoad();
			LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
			LookAndFeelFactory.installJideExtension(3);
			Environment.setTransientProperty("_debug_flag", true);

			final JButton attachedButton = new JButton("Click Me");

			final BalloonCallout callout = BalloonCallout.getInstance();
			AbstractAction action = new AbstractAction("Test of a Callout") {
				public void actionPerformed(ActionEvent e) {
					callout.show(attachedButton, "<HTML>Event AAA + <BR><CODE> FOOO bar </HTML>");
				}
			};
			attachedButton.setAction(action);

			CellConstraints cc = new CellConstraints();
			PanelBuilder infoPanel = UiUtil.getFormBuilder("p:grow(1.0),p,p:grow(1.0)",
					"p:grow(1.0),center:p,fill:p");
			infoPanel.add(attachedButton, cc.xy(2, 2));
			JFrame frame = new JFrame();
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setPreferredSize(new Dimension(600, 600));
			frame.add(infoPanel.getPanel());
			frame.pack();
			JideSwingUtilities.centerWindow(frame);
			frame.setVisible(true);
		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
}
