/*
 * Checks that the shared callout balloon, shown over a button in a frame of its own, is hidden
 * again by the link button inside its tip panel. The look and feel and theme colours are
 * registered first, then the frame is shown and waited for on screen. The balloon and its close
 * link are read from private fields of the callout, and every window is disposed after the test.
 */
package com.talvefen.mymoney.components.callout;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jidesoft.tooltip.BalloonTip;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.view.MoneyView;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;

import org.junit.After;
import org.junit.Test;

public class BalloonCalloutTest {

	private JFrame frame;

	@After
	public void close() throws Exception {
		disposeAll();
	}

	/** The close link of a shown balloon hides it. */
	@Test(timeout = 30000)
	public void closeLinkHidesTheBalloon() throws Exception {
		MoneyView view = SwingMoneyView.createEmptyApplicationView();
		Money.registerLookAndFeel(view.getEnvironment());
		Money.reRegisterSystemColors(Constants.DEFAULT_OFFICE2K_THEME);
		final JButton owner = new JButton("Click Me");
		final BalloonCallout callout = BalloonCallout.getInstance();
		edt(() -> {
			frame = new JFrame();
			frame.add(owner);
			frame.pack();
			frame.setVisible(true);
			return null;
		});
		// The callout is shown only once the owner button is on screen, since the balloon is
		// placed over it.
		waitFor(() -> owner.isShowing() ? true : null);
		edt(() -> {
			callout.show(owner, "Enter the check number here");
			return null;
		});
		// The balloon is read back from the callout's private field so its visibility can be
		// checked before and after the click.
		BalloonTip balloon = field(callout, "balloonTip");
		assertTrue(balloon.isVisible());

		NavigatorLinkButton close = find((JComponent) field(callout, "tipPanel"), NavigatorLinkButton.class);
		edt(() -> {
			close.doClick();
			return null;
		});
		assertFalse(balloon.isVisible());
	}
}
