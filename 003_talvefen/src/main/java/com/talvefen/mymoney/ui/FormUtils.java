package com.talvefen.mymoney.ui;

import com.jgoodies.validation.view.ValidationComponentUtils;
import com.talvefen.mymoney.adapter.CurrencyFormatter;
import com.talvefen.mymoney.adapter.PercentFormatter;
import com.talvefen.mymoney.components.callout.Callout;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.interfaces.Identifiable;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 
 * Various commonistic form utility stuff. Does this code look like it is in
 * here just to get it out of my other code? Yes. Yes it does.
 *  
 */
public class FormUtils {
	Callout callout = Callout.getInstance();

	JPanel contentPanel = null;

	/**
	 * Manage focus across the entire application.
	 */
	public static KeyboardFocusManager keyboardFocusManager;

	/**
	 * Lazily obtains the current keyboard focus manager.
	 */
	public static void staticInit() {
		// The manager is fetched once and cached in a static field. Later changes to the current
		// KeyboardFocusManager are not picked up.
		if (keyboardFocusManager == null) {
			keyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		}
	}

	/**
	 * Constructs a new instance focused on one contentPanel where, um, focus
	 * would go.
	 * 
	 * @param contentPanel
	 */
	public FormUtils(JPanel contentPanel) {

		this();
		this.contentPanel = contentPanel;
	}

	/**
	 * Constructs a new instance.
	 */
	public FormUtils() {
		staticInit();

	}

	/**
	 * 
	 * Initialized the content panel's mandatory components and their background
	 * colors.
	 */
	public void updateComponentTreeMandatoryAndSeverity() {
		ValidationComponentUtils.updateComponentTreeMandatoryAndBlankBackground(contentPanel);
	}

	/**
	 * Validate data on the fly, enabling buttons if data is present. Typically
	 * called in the initialization stage of a panel lifecycle.
	 * 
	 * @param editor
	 * @param button
	 */
	public static void inplaceValidateData(final JTextField editor, final JComponent button) {
		// Sets the button state once right away, then keeps it in step with every document change.
		// Whitespace-only text counts as empty.
		button.setEnabled(StringUtils.isValid(StringUtils.stripToNull(editor.getText())));
		editor.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void changedUpdate(DocumentEvent e) {
				button.setEnabled(StringUtils.isValid(StringUtils.stripToNull(editor.getText())));
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				button.setEnabled(StringUtils.isValid(StringUtils.stripToNull(editor.getText())));
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				button.setEnabled(StringUtils.isValid(StringUtils.stripToNull(editor.getText())));
			}
		});
	}

	/**
	 * Enables the button if the object is present and has a valid id.
	 * Typically called in the initialization stage of a panel lifecycle.
	 * 
	 * @param object
	 * @param button
	 */
	public static void inplaceValidateData(final Identifiable object, final JComponent button) {
		// An id of -1 counts as not saved yet, so the button stays disabled.
		button.setEnabled(object != null && object.getId() != -1);

	}

	/**
	 * Validate & enable data on the fly, enabling buttons if data is present.
	 * Typically called in the initialization stage of a panel lifecycle.
	 * 
	 * @param button
	 * @param values
	 */
	public static boolean inplaceValidateData(final JComponent button, boolean... values) {
		// Result is the AND of all values, stopping at the first false. With no values it stays
		// false, so an empty call disables the button.
		boolean res = false;

		for (boolean b : values) {
			res = b;
			if (!res) {
				break;
			}
		}

		button.setEnabled(res);
		return button.isEnabled();
	}

	/**
	 * Enables the button if the list is present and all its entries have a
	 * valid id. Typically called in the initialization stage of a panel
	 * lifecycle.
	 * 
	 * @param list
	 * @param button
	 */
	public static void inplaceValidateData(final Vector<? extends Identifiable> list, final JComponent button) {
		// A null list disables the button. An empty list enables it, because the loop never runs.
		if (list == null) {
			button.setEnabled(false);
			return;
		}

		boolean enabled = false;
		for (Identifiable o : list) {
			enabled = (o != null && o.getId() != -1);
			if (!enabled) {
				button.setEnabled(false);
				return;
			}
		}

		button.setEnabled(true);

	}

	/**
	 * Sets the text for the callout.
	 * 
	 * @param focusOwner
	 *        The owner component.
	 * @param helpText
	 *        The help text.
	 */
	public void setQuickHelpText(JComponent focusOwner, String helpText) {
		callout.show(focusOwner, helpText);
	}

	/**
	 * Initializes focus management on field focus.
	 */
	public FocusChangeHandler initFocusHandling() {
		FocusChangeHandler focusChangeHandler = new FocusChangeHandler() {
			@Override
			public void inplaceValidateData() {
				// do nothing
			}
		};
		// Registers on the shared focus manager. The caller must pass the handler to
		// resetFocusHandling, or it keeps listening after its panel is gone.
		keyboardFocusManager.addPropertyChangeListener(focusChangeHandler);
		return focusChangeHandler;
	}

	/**
	 * Reset the specified focus change handler.
	 * 
	 *  
	 */
	public static void resetFocusHandling(FocusChangeHandler focusChangeHandler) {
		FormUtils.staticInit();

		PropertyChangeListener[] allKeyboardListeners = keyboardFocusManager.getPropertyChangeListeners();
		for (PropertyChangeListener listener : allKeyboardListeners) {
			// Removes only this exact handler instance and leaves any other listeners on the
			// manager in place.
			if (listener instanceof FocusChangeHandler && listener.equals(focusChangeHandler)) {
				keyboardFocusManager.removePropertyChangeListener(focusChangeHandler);
			}
		}
	}

	/**
	 * Handles the focus change for focusable UI components on each panel and or
	 * dialog implementing it.
	 * 
	 *  
	 */
	public abstract class FocusChangeHandler implements PropertyChangeListener {
		/*
		 * Called when a text field becomes the permanent focus owner.
		 */
		public abstract void inplaceValidateData();

		/*
		 * (non-Javadoc)
		 * @see
		 * java.beans.PropertyChangeListener#propertyChange
		 * (java.beans.PropertyChangeEvent)
		 */
		@Override
		@SuppressWarnings("synthetic-access")
		public void propertyChange(PropertyChangeEvent evt) {
			String propertyName = evt.getPropertyName();

			// Only permanent focus changes are handled, so temporary focus moves such as into
			// popups do not trigger validation or help.
			if (!"permanentFocusOwner".equals(propertyName)) {
				return;
			}
			Component focusOwner = keyboardFocusManager.getFocusOwner();

			if (focusOwner == null || !(focusOwner instanceof JComponent)) {
				return;
			}

			if (focusOwner instanceof JTextField) {
				inplaceValidateData();
			}

			// The help popup is on by default; the AutomaticHelpPopup property turns it off. The
			// tree refresh below runs either way.
			if (SwingMoneyView.singleInstance.getEnvironment().getBooleanProperty("AutomaticHelpPopup", true)) {
				String focusHint = (focusOwner instanceof JComponent) ? (String) ValidationComponentUtils.getInputHint((JComponent) focusOwner) : null;

				if (StringUtils.isValid(focusHint)) {
					setQuickHelpText((JComponent) focusOwner, focusHint);
				}
			}

			updateComponentTreeMandatoryAndSeverity();

		}
	};

	/**
	 * 
	 * Gets the front end value of the formatted field, defaulting the value to
	 * zero.
	 * 
	 * @param f
	 *        the field
	 * @return the cash value.
	 */
	public static double getCurrencyFieldValue(JFormattedTextField f) {
		return getCurrencyFieldValue(f, 0.0);
	}

	/**
	 * 
	 * Gets the front end value of the formatted field, defaulting the value to
	 * specified.
	 * 
	 * @param f
	 *        the field
	 * @param initialValue
	 *        The initial value.
	 * @return the cash value.
	 */
	public static double getCurrencyFieldValue(JFormattedTextField f, double initialValue) {

		if (!(f.getFormatter() instanceof CurrencyFormatter)) {
			return initialValue;
		}

		Double d = null;
		try {
			d = (Double) ((CurrencyFormatter) f.getFormatter()).stringToValue(f.getText());
		} catch (ParseException e) {
			return initialValue;
		}

		// Returns the default for a wrong formatter, a parse failure, a null value or NaN, so
		// callers never see NaN.
		return (d == null || Double.isNaN(d.doubleValue())) ? initialValue : d.doubleValue();
	}

	/**
	 * 
	 * Gets the front end value of the formatted field.
	 * 
	 * @param f
	 * @return The percent value.
	 * @throws ParseException
	 */
	public static double getPercentFieldValue(JFormattedTextField f) throws ParseException {
		if (!(f.getFormatter() instanceof PercentFormatter)) {
			// Unlike the currency variant, this throws instead of falling back to a default, and a
			// null value gives 0.
			throw new ParseException("", 0);
		}

		Double d = (Double) ((PercentFormatter) f.getFormatter()).stringToValue(f.getText());
		return (d == null) ? 0 : d.doubleValue();
	}

	/**
	 * 
	 * Restores the split pane split.
	 * 
	 * @param pane
	 *        The pane.
	 * @param splitLocation
	 *        The location
	 * @param defaultValue
	 *        The default value.
	 */
	public static void restoreSplitPaneSplit(final JSplitPane pane, final int splitLocation, final double defaultValue) {
		// A width of zero or less means the pane is not laid out yet. The restore is deferred to
		// the event queue so the divider is set once the pane has a size.
		if (pane.getWidth() <= 0) { /*
									 * invoke later if the window is not yet
									 * available for use
									 */
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					_restoreSplitPaneSplit(pane, splitLocation, defaultValue);
				}
			});
		} else {
			_restoreSplitPaneSplit(pane, splitLocation, defaultValue);
		}
	}

	/**
	 * 
	 * Restores the split pane split.
	 * 
	 * @param pane
	 *        The pane.
	 * @param splitLocation
	 *        The location
	 * @param defaultValue
	 *        The default value.
	 */
	public static void _restoreSplitPaneSplit(final JSplitPane pane, final int splitLocation, final double defaultValue) {
		// -1 means no location was saved, so the proportional default is used; any other value is
		// a pixel position.
		if (splitLocation != -1) {
			pane.setDividerLocation(splitLocation);
		} else {
			pane.setDividerLocation(defaultValue);
		}
	}
}
