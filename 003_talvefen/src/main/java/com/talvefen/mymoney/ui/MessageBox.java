/*
 * Shows modal Swing dialogs (confirmations, button choices, errors, warnings and plain messages),
 * titled with the versioned product name and using icons from the product's system-resource set.
 * Each public method returns 0, or does nothing, when the environment is a server, so no dialog
 * opens there. Otherwise it delegates to confirm, option or message, which wrap JOptionPane.
 * Results are JOptionPane codes: the chosen button's index for option dialogs, YES/NO/CANCEL or OK
 * constants for confirmations, and -1 when the dialog is closed without a choice.
 */
package com.talvefen.mymoney.ui;

import com.talvefen.mymoney.components.util.KeyEventProcessor;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class MessageBox {
	public MessageBox() {		
	}
	
	public static int showConfirmYNCDialog(String message, MoneyView moneyView) {
		// On a server 0 is returned, the same value as pressing the first button, Yes.
		if(moneyView.getEnvironment().isServer()) {
			return 0;
		}
		// Returns 0 for Yes, 1 for No and 2 for Cancel, by position in the options array; Yes is
		// the default button.
		int retCode = option(message, SwingMoneyView.singleInstance.getEnvironment().getProduct().getAdaptableSystemResource().getSystemMessageCautionIcon(), 
				new String []{I18n.getString("button.yes", "Yes"), I18n.getString("button.no", "No"), 
						I18n.getString("button.cancel", "Cancel")}, I18n.getString("button.yes", "Yes"), moneyView);
		return retCode;
	}
	
	public static int showConfirmMultipleDeleteDialog(String message, MoneyView moneyView) {
		if(moneyView.getEnvironment().isServer()) {
			return 0;
		}
		// Four buttons, so the result is 0 Yes, 1 Yes to All, 2 No or 3 Cancel.
		int retCode = option(message, SwingMoneyView.singleInstance.getEnvironment().getProduct().getAdaptableSystemResource().getSystemMessageCautionIcon(), 
				new String []{I18n.getString("button.yes", "Yes"), I18n.getString("button.yesall", "Yes to All"), I18n.getString("button.no", "No"), 
						I18n.getString("button.cancel", "Cancel")}, I18n.getString("button.yes", "Yes"), moneyView);
		return retCode;
	}
	
	public static int showConfirmPrintCheck(String message, MoneyView moneyView) {
		if(moneyView.getEnvironment().isServer()) {
			return 0;
		}
		// 0 is Finish and 1 is Back; the server short-circuit also yields 0, the same as Finish.
		int retCode = option(message, SwingMoneyView.singleInstance.getEnvironment().getProduct().getAdaptableSystemResource().getSystemMessageQuestionIcon(), 
				new String []{I18n.getString("button.finish", "Finish"), I18n.getString("button.back", "<< Back")}, I18n.getString("button.finish", "Finish"), moneyView);
		return retCode;
		
	}
	
	public static int showConfirmCommitCheck(String message, MoneyView moneyView) {
		if(moneyView.getEnvironment().isServer()) {
			return 0;
		}
		
		// Returns JOptionPane.YES_OPTION, NO_OPTION or CANCEL_OPTION (0, 1, 2), or CLOSED_OPTION
		// when the dialog is dismissed.
		return confirm(message, JOptionPane.YES_NO_CANCEL_OPTION, SwingMoneyView.singleInstance.getEnvironment().getProduct().getAdaptableSystemResource().getSystemMessageQuestionIcon(), moneyView);
	}
	
	public static int showConfirmDialog(String message, MoneyView moneyView) {		
		if(moneyView.getEnvironment().isServer()) {
			return 0;
		}
		return confirm(message, JOptionPane.YES_NO_OPTION, SwingMoneyView.singleInstance.getEnvironment().getProduct().getAdaptableSystemResource().getSystemMessageQuestionIcon(), moneyView);
	}
	
	public static int showClock(String message, MoneyView moneyView) {
		if(moneyView.getEnvironment().isServer()) {
			return 0;
		}
		return confirm(message, JOptionPane.DEFAULT_OPTION, SwingMoneyView.singleInstance.getEnvironment().getProduct().getAdaptableSystemResource().getSystemMessageClockIcon(), moneyView);
	}
	
	public static int showLicenseExpired(String message, MoneyView moneyView) {
		if(moneyView.getEnvironment().isServer()) {
			return 0;
		}
		// Close is the default button, but the returned index still follows the array: 0 Purchase,
		// 1 Close.
		int retCode = option(message, SwingMoneyView.singleInstance.getEnvironment().getProduct().getAdaptableSystemResource().getSystemMessageClockIcon(), 
				new String []{I18n.getString("button.purchase", "Purchase"), I18n.getString("button.close", "Close")}, I18n.getString("button.close", "Close"), moneyView);
		return retCode;
	}
	
	public static int showError(String message, MoneyView moneyView) {
		if(moneyView.getEnvironment().isServer()) {
			return 0;
		}
		return confirm(message, JOptionPane.DEFAULT_OPTION, SwingMoneyView.singleInstance.getEnvironment().getProduct().getAdaptableSystemResource().getSystemMessageStopIcon(), moneyView); 
	}
	
	public static int showWarning(String message, MoneyView moneyView) {
		if(moneyView.getEnvironment().isServer()) {
			return 0;
		}
		return confirm(message, JOptionPane.DEFAULT_OPTION, SwingMoneyView.singleInstance.getEnvironment().getProduct().getAdaptableSystemResource().getSystemMessageCautionIcon(), moneyView);
	}
	
	/**
	 * Same as the showError above, but the dialog is positioned relative to the given parent
	 * instead of the default frame.
	 */
	public static int showError(Component parent, String message, MoneyView moneyView) {
		if(moneyView.getEnvironment().isServer()) {
			return 0;
		}
		return confirm(parent, message, JOptionPane.DEFAULT_OPTION, SwingMoneyView.singleInstance.getEnvironment().getProduct().getAdaptableSystemResource().getSystemMessageStopIcon(), moneyView);
	}
	
	public static void showMessage(Component parentComponent, String message, MoneyView moneyView) {
		if(moneyView.getEnvironment().isServer()) {
			return;
		}
		message(parentComponent, message, SwingMoneyView.singleInstance.getEnvironment().getProduct().getAdaptableSystemResource().getSystemMessageInformationIcon(), moneyView);
	}
		
	public static void showMessage(String message, MoneyView moneyView) {
		if(moneyView.getEnvironment().isServer()) {
			return;
		}
		// A null parent lets JOptionPane fall back to its default frame.
		showMessage(null, message, moneyView);
	}
	
	private static int confirm(String message, int optionType, Icon icon, MoneyView moneyView) {
		if(moneyView.getEnvironment().isServer()) {
			return 0;
		}
		// A null parent here, unlike option, which uses the application frame.
		return confirm(null, message, optionType, icon, moneyView);
	}
	
	private static int confirm(Component parent, String message, int optionType, Icon icon, MoneyView moneyView) {
		if(moneyView.getEnvironment().isServer()) {
			return 0;
		}
		// Application key-event processing is switched off while the modal dialog blocks and
		// switched back on once it returns a code.
		KeyEventProcessor.setEnableEventProcessing(false);
		int retCode = JOptionPane.showConfirmDialog(parent, message, SwingMoneyView.singleInstance.getEnvironment().getAppVersionedProductName(), optionType, JOptionPane.PLAIN_MESSAGE, icon);
		KeyEventProcessor.setEnableEventProcessing(true);
		return retCode;
	}
	private static int option(String message, Icon icon, String [] options, String defaultOption, MoneyView moneyView) {
		if(moneyView.getEnvironment().isServer()) {
			return 0;
		}
		// Button dialogs without an explicit parent are owned by the main application frame.
		return option(SwingMoneyView.singleInstance.getAppJFrame(), message, icon, options, defaultOption, moneyView);
	}

	private static int option(Component parent, String message, Icon icon, String [] options, String defaultOption, MoneyView moneyView) {
		if(moneyView.getEnvironment().isServer()) {
			return 0;
		}
		// Sets the default locale for all later JOptionPane instances, not only this one, to the
		// Swing locale from I18n.
		JOptionPane.setDefaultLocale(I18n.getSystemSwingLocale());
		KeyEventProcessor.setEnableEventProcessing(false);
		// DEFAULT_OPTION with a custom options array means the buttons come from options and the
		// returned int is the index of the chosen one.
		int retCode = JOptionPane.showOptionDialog(parent, message, SwingMoneyView.singleInstance.getEnvironment().getAppVersionedProductName(), JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, 
				icon, options, defaultOption);
		KeyEventProcessor.setEnableEventProcessing(true);
		return retCode;
	}

	private static void message(Component parent, String message, Icon icon, MoneyView moneyView) {
		if(moneyView.getEnvironment().isServer()) {
			return;
		}
		JOptionPane.setDefaultLocale(I18n.getSystemSwingLocale());
		// Unlike confirm and option, this path leaves key-event processing enabled and returns
		// nothing.
		JOptionPane.showMessageDialog(parent, message, SwingMoneyView.singleInstance.getEnvironment().getAppVersionedProductName(), JOptionPane.ERROR_MESSAGE, icon);
	}
}
