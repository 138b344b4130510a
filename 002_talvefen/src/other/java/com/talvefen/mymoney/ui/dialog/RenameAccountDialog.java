/*
 * A modal Swing dialog asks for a new account name. It shows the old name as a label above a text
 * field pre-filled with that name, plus OK and Cancel buttons. The content panel adds a document
 * listener that turns OK on or off as the field is edited. The OK action stores the stripped text
 * as the result and Cancel stores null, and both then dispose the dialog. Callers use the static
 * showDialog and then read getResult from the returned instance.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.StringFormatter;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Dimension;
import java.awt.Frame;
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

/**
 * <code>RenameAccountDialog</code> is a dialog used to get a new name text string.
 * 
 */
public class RenameAccountDialog extends Dialog {
    
    /**
     * Written only through setResult. It is null after Cancel and holds the stripped name after
     * OK.
     */
    String dialogResult = null;
    /**
     * Created when the field is initialised, so createContentPanel (which toggles its enabled
     * state) and createButtonPanel both work on this same instance.
     */
    JButton okButton = ToolboxButton.createPlatformButton();
    JButton cancelButton = ToolboxButton.createPlatformButton();
    JFormattedTextField editorName = new JFormattedTextField();
    String oldName;

    /**
     * A fixed key handed to the Dialog base class. Renaming the class does not change it.
     */
    @Override
	public String getDialogOptionsName() {
        return "RenameAccountDialog";
    }

    /**
     * The constructor only stores the name. The widgets are built later in the create*Panel
     * overrides, which read oldName.
     */
    public RenameAccountDialog(Frame owner, String name) throws HeadlessException {
        super(owner,I18n.getString("dialog.rename.title","Rename"),true);
        this.oldName = name;
    }

    /**
     * @see com.jidesoft.dialog.StandardDialog#createBannerPanel()
     */
    @Override
	public JComponent createBannerPanel() {
        BannerPanel headerPanel = new BannerPanel(I18n.getString("dialog.rename.title","Rename"), 
                I18n.getString("dialog.rename.descr","There is no limitation on the length of the name,"
                    + " but for compatibility with some online services try to keep it under 32 characters in length."));
        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
        return Office2kPanel.wrap(headerPanel);
    }

    /**
     * @see com.jidesoft.dialog.StandardDialog#createContentPanel()
     */
    @Override
	public JComponent createContentPanel() {
        editorName.setFormatterFactory(new DefaultFormatterFactory(
                new StringFormatter(editorName)));
        // The verifier comes from its own StringFormatter instance, separate from the one inside
        // the formatter factory.
        editorName.setInputVerifier((new StringFormatter(editorName)).new fieldVerifier());
        // Column 2 holds the content between 4dlu gaps. Row 2 is the old-name label and row 3 is
        // the field, below a 10dlu top gap and above a 4dlu bottom gap.
        PanelBuilder builder = UiUtil.getFormBuilder("4dlu, pref, 4dlu", "10dlu, pref, pref, 4dlu");
        CellConstraints cc = new CellConstraints();
        builder.add(new JLabel(I18n.getFormattedString("dialog.rename.oldname", "Old Name: {0}", oldName)), cc.xy(2, 2));
        // The field starts with oldName as its text, so the user can keep the current name by
        // confirming without editing.
        JComponent d = UiUtil.createLabeledTextField(editorName, 
                I18n.getString("dialog.rename.newname","Please enter new name:"),oldName,18,null,false);
        builder.add(d, cc.xy(2, 3));

        // Initialize data validate
        inplaceValidateData(okButton);
        // The listener added just above only reacts to later edits. It does not recompute OK's
        // state for the initial text.
        return builder.getPanel();
    }

    /**
     * @see com.jidesoft.dialog.StandardDialog#createButtonPanel()
     */
    @Override
	public ButtonPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel();
        okButton.setName("OK");
        cancelButton.setName("CANCEL");
        buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

        cancelButton.setAction(new AbstractAction(
                I18n.getString("button.cancel","Cancel")) {
                    public void actionPerformed(ActionEvent e) {
                        // Leaving the result null lets callers tell a cancel apart from a
                        // confirmed name.
                        setResult(null);
                        setDialogResult(RESULT_CANCELLED);
                        dispose();
                    }
                });
        okButton.setAction(new AbstractAction(I18n.getString("button.ok",
                "Ok")) {
                    public void actionPerformed(ActionEvent e) {
                        // This action is also registered as the dialog's default action below, so
                        // it can run without a click. The check stops a disabled OK from accepting
                        // the text.
                        if (!okButton.isEnabled()) return;
                        // Surrounding whitespace is removed before storing, so "  Savings "
                        // becomes "Savings".
                        String strippedName = StringUtils.stripToEmpty(editorName.getText());
                        setResult(strippedName);
                        setDialogResult(RESULT_AFFIRMED);
                        dispose();
                    }
                    });
        // Registers the same actions as the dialog's default and cancel actions, so keyboard
        // handling runs the same code as the buttons.
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }

    /**
     * All three callbacks recompute the same test on the current text. For example, "   " strips
     * to null and disables co, while " a" strips to "a" and passes to isValid.
     */
    public void inplaceValidateData( final JComponent co ) {
        editorName.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                co.setEnabled( StringUtils.isValid(StringUtils.stripToNull(editorName.getText())) );
            }
            public void insertUpdate(DocumentEvent e) {
                co.setEnabled( StringUtils.isValid(StringUtils.stripToNull(editorName.getText())) );
            }
            public void removeUpdate(DocumentEvent e) {
                co.setEnabled( StringUtils.isValid(StringUtils.stripToNull(editorName.getText())) );
            }
        });
    }
    
    public void setResult(String s)
    {
        dialogResult = s;
    }

    public String getResult()
    {
        return dialogResult;
    }

    @Override
	public Dimension getPreferredSize() {
        // A persisted size wins when there is one. Otherwise the base of 400x230 is scaled by
        // UiUtil.adjustSizeByFont for this dialog.
        return 
            getPersistedPreferredSize()!=null
            ? getPersistedPreferredSize()
            : new Dimension(UiUtil.adjustSizeByFont(400, this),
                    UiUtil.adjustSizeByFont(230, this));
    }
    
    
    /**
     * Helper method to show a modal rename-account dialog.
     * 
     * @param owner
     *            which window should we relate to?
     * @param name
     *            the current name shown as the old name and initial value
     * @param closeOnExit
     *            passed on to the dialog's showDialog
     * @return the dialog, holding the result
     */
    public static RenameAccountDialog showDialog( Frame owner, String name, final boolean closeOnExit ) 
    {
        RenameAccountDialog d = new RenameAccountDialog( owner, name );
        // The dialog is built as modal, so this returns after it closes and getResult can be read
        // on the returned instance.
        d.showDialog(owner, closeOnExit);
        return d;
    }

    /**
     * A standalone launcher that sets up the look and feel and cached test data, shows the dialog
     * for "test", and prints the result.
     */
    public static void main( String args[] ){
        try{
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Money.reRegisterSystemColors( "HomeStead" );
            TestDBConnector.initializeCachedData();
            Environment.setTransientProperty("_debug_flag", true);
            RenameAccountDialog d = showDialog(null, "test", true);
            System.out.println("Dialog returned result: " + d.getResult());
        }
        catch( Exception e ){
            ExceptionDialog.showException( e.getMessage(), e );
        }
        
    }

}
