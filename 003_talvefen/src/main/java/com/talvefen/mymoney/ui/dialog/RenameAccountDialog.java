/*
 * Builds a dialog that asks for a new account name. It shows the current name as a label above a
 * text field prefilled with that name. The content panel attaches a document listener that enables
 * OK only while the stripped text passes StringUtils.isValid. OK stores the stripped text as the
 * result and Cancel stores null, and both then dispose the dialog. Callers use the static
 * showDialog and read getResult afterwards, as main does right after showDialog returns.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.StringFormatter;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;

public class RenameAccountDialog extends Dialog {

	@Override
	public String getDialogOptionsName() {
		return "RenameAccountDialog";
	}
	
	/**
	 * Set only by setResult, so it also stays null if the dialog closes without either button's
	 * action running.
	 */
	String dialogResult = null; // null when cancelled
	JButton okButton = ToolboxButton.createPlatformButton();
	JButton cancelButton = ToolboxButton.createPlatformButton();
	JFormattedTextField editorName = new JFormattedTextField();
	/**
	 * Used twice: in the "Old Name" label and as the initial text of the edit field.
	 */
	String oldName;
	
    public RenameAccountDialog(MoneyView owner, String accountName) throws HeadlessException {
		super(owner, I18n.getString("dialog.rename.title", "Rename"), true);
		oldName = accountName;
	}

    public JComponent createBannerPanel() {
        BannerPanel headerPanel =
                new BannerPanel(I18n.getString("dialog.rename.title", "Rename"),
                        I18n.getString("dialog.rename.descr",  "There is no limitation on the length of the name, but for compatibility with some online services try to keep it under 32 characters in length.")
                                );
        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
        return Office2kPanel.wrap(headerPanel);
    }
    
    public JComponent createContentPanel() {
    	// Two separate StringFormatter instances wrap the same field, one for formatting and one
    	// for the input verifier.
    	editorName.setFormatterFactory(new DefaultFormatterFactory(new StringFormatter(editorName)));
    	editorName.setInputVerifier(new StringFormatter(editorName).new fieldVerifier());
    	// Create dialog fields panel
    	PanelBuilder builder = UiUtil.getFormBuilder("4dlu, pref, 4dlu", "10dlu, pref, pref, 4dlu");
    	CellConstraints cc = new CellConstraints();
    	builder.add(new JLabel(I18n.getFormattedString("dialog.rename.oldname", "Old Name: {0}", oldName)), cc.xy(2, 2));
    	builder.add(UiUtil.createLabeledTextField(editorName, 
    			I18n.getString("dialog.rename.newname", "Please enter new name:"), 
    			oldName, 18, null, false), cc.xy(2, 3));
        // The listener only reacts to later document changes, so the OK state tracks the text from
        // the first edit onward.
        inplaceValidateData(okButton);	// Toggle the OK button as the name is edited
        return Office2kPanel.wrap(builder.getPanel());
    }

    public ButtonPanel createButtonPanel() {
        Office2KButtonPanel buttonPanel = new Office2KButtonPanel();
        okButton.setName("OK");
        cancelButton.setName("CANCEL");
        buttonPanel.addButton(okButton, 
                                  ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton,
                                  ButtonPanel.CANCEL_BUTTON);
        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                setResult(null);
                setDialogResult(RESULT_CANCELLED);
                dispose();
            }
        });
        okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {

            @Override
            public void actionPerformed(ActionEvent e) {
            	// The same Action is registered as the dialog's default action, so it can run
            	// without a click on the button; this check keeps a disabled OK from closing the
            	// dialog.
            	if (!okButton.isEnabled()) return;
            	// Leading and trailing whitespace is removed before storing, e.g. "  Savings "
            	// becomes "Savings".
            	String strippedName = StringUtils.stripToEmpty(editorName.getText());
            	setResult(strippedName);
            	setDialogResult(RESULT_AFFIRMED);
                dispose();
            }
        });
        // Registering the buttons' own Action objects makes the dialog's default and cancel
        // handling run exactly the code the buttons run.
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(okButton.getAction());
        // Standard Swing behaviour: Enter in the root pane presses okButton.
        getRootPane().setDefaultButton(okButton);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }
    
	/**
	 * Each of the three document callbacks recomputes the enabled state from the whole current
	 * text, not from the event. stripToNull turns whitespace-only text into null, so "   " is
	 * judged the same as an empty field.
	 */
	public void inplaceValidateData(final JComponent component) {
		editorName.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				component.setEnabled(StringUtils.isValid(
						StringUtils.stripToNull(editorName.getText())
						));
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				component.setEnabled(StringUtils.isValid(
						StringUtils.stripToNull(editorName.getText())
						));
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				component.setEnabled(StringUtils.isValid(
						StringUtils.stripToNull(editorName.getText())
						));
			}
		});
	}

	/**
	 * Called with the stripped name by OK and with null by Cancel.
	 */
	public void setResult(String s) {
		dialogResult = s;
	}
	
	public String getResult() {
		return dialogResult;
	}
	
    @Override
    public Dimension getPreferredSize() {
        // A persisted size, when present, takes precedence; otherwise the dialog asks for 400 by
        // 230, scaled by UiUtil.adjustSizeByFont for this component.
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize() :
                new Dimension(UiUtil.adjustSizeByFont(400, this), UiUtil.adjustSizeByFont(230, this));
    }

    /**
     * show Dialog with default settings
     * 
     * @return dialog
     */
    public static RenameAccountDialog showDialog(MoneyView owner, String accountName, boolean closeOnExit) {
        // closeOnExit is passed straight through to the inherited showDialog.
        RenameAccountDialog dialog = new RenameAccountDialog(owner, accountName);
        dialog.showDialog(owner, closeOnExit);
        return dialog;
    }    

    /**
     * Manual test harness: it creates the view first because the look-and-feel registration,
     * cached test data and debug flag all use its environment, then prints whatever name the
     * dialog returned.
     */
    public static void main(String[] args) {
        try {
        	MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();

            Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());
            Money.reRegisterSystemColors("HomeStead");
            TestDBConnector.initializeCachedData(moneyView);
            moneyView.getEnvironment().setTransientProperty("_debug_flag", Boolean.valueOf(true));
            
        	RenameAccountDialog d = showDialog(null, "test", true);
        	System.out.println( "Dialog returned result: " + d.getResult() );
        }
        catch (Exception e) {
            // Any exception from setup or the dialog is shown with its message rather than
            // propagating out of main.
            ExceptionDialog.showException(e.getMessage(), e);
        }
    }
	
}
