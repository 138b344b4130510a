/*
 * Static helpers that show modal dialogs titled with the versioned product name and one of several
 * 48-pixel icons. The option-based dialogs use localized custom button labels and are parented to
 * the application frame, and they return the index of the clicked label. The confirm-based dialogs
 * use standard JOptionPane button sets and return JOptionPane result constants. Both kinds turn
 * off the application's key event processing while the dialog is open.
 */
package com.talvefen.mymoney.ui;

import com.talvefen.mymoney.components.util.KeyEventProcessor;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class MessageBox {

	public static int showConfirmYNCDialog(String theMessage) {
		// Returns 0 for Yes, 1 for No and 2 for Cancel, or JOptionPane.CLOSED_OPTION (-1) if the
		// dialog is closed; Yes starts as the default button.
		return option(theMessage, MIconsFactory.getImageIcon("resources/icons/os/48x48/caution.png"), new String[] { I18n.getString("button.yes", "Yes"), I18n.getString("button.no", "No"), I18n.getString("button.cancel", "Cancel") }, I18n.getString("button.yes", "Yes"));
	}

	public static int showConfirmMultipleDeleteDialog(String theMessage) {
		// Returns 0 for Yes, 1 for Yes to All, 2 for No and 3 for Cancel.
		return option(theMessage, MIconsFactory.getImageIcon("resources/icons/os/48x48/caution.png"), new String[] { I18n.getString("button.yes", "Yes"), I18n.getString("button.yesall", "Yes to All"), I18n.getString("button.no", "No"), I18n.getString("button.cancel", "Cancel") }, I18n.getString("button.yes", "Yes"));
	}

	public static int showConfirmPrintCheck(String theMessage) {
		// Returns 0 for Finish and 1 for Back.
		return option(theMessage, MIconsFactory.getImageIcon("resources/icons/os/48x48/question.png"), new String[] { I18n.getString("button.finish", "Finish"), I18n.getString("button.back", "<< Back") }, I18n.getString("button.finish", "Finish"));
	}

	public static int showConfirmCommitCheck(String theMessage) {
		// Returns JOptionPane.YES_OPTION, NO_OPTION or CANCEL_OPTION, not an index into a label
		// array.
		return confirm(theMessage, JOptionPane.YES_NO_CANCEL_OPTION, MIconsFactory.getImageIcon("resources/icons/os/48x48/question.png"));
	}

	public static int showConfirmDialog(String theMessage) {
		return confirm(theMessage, JOptionPane.YES_NO_OPTION, MIconsFactory.getImageIcon("resources/icons/os/48x48/question.png"));
	}

	public static int showClock(String theMessage) {
		// DEFAULT_OPTION shows a single OK button, so the result is only OK or closed.
		return confirm(theMessage, JOptionPane.DEFAULT_OPTION, MIconsFactory.getImageIcon("resources/icons/os/48x48/clock.png"));
	}

	public static int showLicenseExpired(String theMessage) {
		// Returns 0 for Purchase and 1 for Close; Close is the default, so pressing Enter does not
		// purchase.
		return option(theMessage, MIconsFactory.getImageIcon("resources/icons/os/48x48/clock.png"), new String[] { I18n.getString("button.purchase", "Purchase"), I18n.getString("button.close", "Close") }, I18n.getString("button.close", "Close"));
	}

	public static int showError(String theMessage) {
		return confirm(theMessage, JOptionPane.DEFAULT_OPTION, MIconsFactory.getImageIcon("resources/icons/os/48x48/stop.png"));
	}

	public static int showWarning(String theMessage) { return confirm(theMessage, JOptionPane.DEFAULT_OPTION, MIconsFactory.getImageIcon("resources/icons/os/48x48/caution.png")); }

	public static int showError(Component parent, String theMessage) {
		return confirm(parent, theMessage, JOptionPane.DEFAULT_OPTION, MIconsFactory.getImageIcon("resources/icons/os/48x48/stop.png"));
	}

	public static void showMessage(Component parentComponent, String message) {
		message(parentComponent, message, MIconsFactory.getImageIcon("resources/icons/os/48x48/information.png"));
	}

	public static void showMessage(String message) {
		// With a null parent, JOptionPane falls back to its shared default frame.
		showMessage(null, message);
	}

	private static int confirm(String theMessage, int mode, Icon icon) {
		return confirm(null, theMessage, mode, icon);
		}

	private static int confirm(Component parent, String theMessage, int mode, Icon icon) {
		// The dialog blocks until it is dismissed, and key processing stays off for that whole
		// time, then comes back on before the result is returned.
		KeyEventProcessor.setEnableEventProcessing(false);
		int retCode = JOptionPane.showConfirmDialog(parent, theMessage, Constants.VERSIONED_PRODUCT_NAME, mode, JOptionPane.PLAIN_MESSAGE, icon);
		KeyEventProcessor.setEnableEventProcessing(true);
		return retCode;
	}

	private static int option(String theMessage, Icon icon, String[] options, String defaultValue) {
		// Unlike confirm, option dialogs are parented to the application frame instead of having
		// no parent.
		return option(MoneyView.getAppFrame(), theMessage, icon, options, defaultValue);
		}

	private static int option(Component parent, String theMessage, Icon icon, String[] options, String defaultValue) {
		// This is a static setting, so the system locale also applies to every JOptionPane created
		// afterwards, confirm dialogs included.
		JOptionPane.setDefaultLocale(I18n.getSystemLocale());
		KeyEventProcessor.setEnableEventProcessing(false);
		// defaultValue must equal one of the option strings to take the initial focus; the result
		// is that string's index in the array.
		int retCode = JOptionPane.showOptionDialog(parent, theMessage, Constants.VERSIONED_PRODUCT_NAME, JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, icon, options, defaultValue);
		KeyEventProcessor.setEnableEventProcessing(true);
		return retCode;
	}

	private static void message(Component parent, String theMessage, Icon icon) {
		JOptionPane.setDefaultLocale(I18n.getSystemLocale());
		// Unlike confirm and option, this leaves key event processing turned on while the dialog
		// is open.
		JOptionPane.showMessageDialog(parent, theMessage, Constants.VERSIONED_PRODUCT_NAME, JOptionPane.ERROR_MESSAGE, icon);
		}

}
