/*
 * Shows a form for filing a bug report: the current date plus product, version and build from an
 * AutomatedBugSubmitter, a free-text From field and a multi-line description. The content builder
 * hooks a document listener on the description that enables Submit only while the description has
 * text, and the button builder starts Submit disabled, so an empty report cannot be sent. Submit
 * hands the combined From and description text to the submitter, records OK and disposes the
 * dialog. Cancel records CLOSED_OPTION and disposes without submitting.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.AutomatedBugSubmitter;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Dialog for submitting
 * a bug report about
 * the application
 */
public class SubmitBugDialog extends Dialog {
    JButton buttonSubmit = ToolboxButton.createPlatformButton(I18n.getString("button.submitbug", "Submit Bug"));
    JButton buttonCancel = ToolboxButton.createPlatformButton();
    AutomatedBugSubmitter bugSubmitter;

    /**
     * The four read-only value labels, styled alike in the constructor and filled in
     * createContentPanel.
     */
    MJLabel     viewerProduct = new MJLabel(); 
    MJLabel     viewerProductVersion = new MJLabel();
    MJLabel     viewerProductBuild = new MJLabel();
    MJLabel     viewerDate = new MJLabel();
    JTextField editorFrom = new JTextField();
    AutoResizingTextArea editorComments = new AutoResizingTextArea();

    @Override
	public String getDialogOptionsName() {
		return "SubmitBugDialog";
	}

	/**
     * Constructor
     *
     * @param owner the owner
     */
    public SubmitBugDialog(MoneyView owner) throws HeadlessException {
    	super(owner, I18n.getString("dialog.bugsubmit.title", "Submit a bug report"), true);
        // Built after super(...) because it reads the inherited moneyView field rather than the
        // owner argument.
        bugSubmitter = new AutomatedBugSubmitter(moneyView);
        //
        // force the font
        //
        Font font = new Font("Monospaced", Font.BOLD, UiUtil.getPanelFontPointSize());
        viewerProduct.setForeground(Color.blue);
        viewerProductVersion.setForeground(Color.blue);
        viewerProductBuild.setForeground(Color.blue);
        viewerDate.setForeground(Color.blue);
        viewerProduct.setFont(font);
        viewerProductVersion.setFont(font);
        viewerProductBuild.setFont(font);
        viewerDate.setFont(font);
        
        UiUtil.setDialogFormComponentBorder(editorFrom);
        UiUtil.setDialogFormComponentBorder(editorComments);
        // Minimum and initial height of five rows and 28 columns size the description box before
        // it grows with its text.
        editorComments.setMinRows(5);
        editorComments.setRows(5);
        editorComments.setColumns(28);
        // On macOS the description area's border is replaced with the plain dialog form border,
        // overriding the setDialogFormComponentBorder call above.
        if (SystemUtil.isMacOs()) {
            editorComments.setBorder(UiUtil.getDialogFormComponentBorder());
        }
    }

    public JComponent createBannerPanel() {
    	BannerPanel headerPanel = new BannerPanel(
                I18n.getString("dialog.bugsubmit.title", "Submit a bug report"),
                I18n.getString("dialog.bugsubmit.title.description", "If you could, please provide detailed information about the problem including steps on how to recreate it." +
                		"Please file a separate bug report for each problem that you encounter." +
                		"If you would like a status reply back please provide with a valid email"),
                MIconsFactory.getImageIcon("resources/icons/appicons/64x64/bug.png")
        );
        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
        headerPanel.setOpaque(true);

        return Office2kPanel.wrap(headerPanel);
    }

    public JComponent createContentPanel() {
        JPanel content = new JPanel();
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
        
        CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.bugsubmit.buginfo", "Bug Information"),
        		MIconsFactory.getImageIcon("resources/icons/appicons/16x16/bug.png"), "pageSubmitBug");
        // The date shown is the moment the form is built, formatted with the check-date formatter
        // in the system Swing locale.
        pane1.getContentPane().add(UiUtil.createLabeledLabel(viewerDate, I18n.getString("dialog.check.label.date","Date:"), LocalizedDataFormatter.formatCheckDate(new Date(), I18n.getSystemSwingLocale(), moneyView)));
        pane1.getContentPane().add(UiUtil.createLabeledLabel(viewerProduct, I18n.getString("dialog.bugsubmit.product","Product:"), bugSubmitter.getBugSubmissionProduct()));
        pane1.getContentPane().add(UiUtil.createLabeledLabel(viewerProductVersion, I18n.getString("dialog.bugsubmit.version","Version:"), bugSubmitter.getBugSubmissionProductVersion()));
        // Appending "" turns the build value into the String the label helper takes.
        pane1.getContentPane().add(UiUtil.createLabeledLabel(viewerProductBuild, I18n.getString("dialog.bugsubmit.build","Build #:"), bugSubmitter.getBugSubmissionProductBuild()+""));
        pane1.getContentPane().add(UiUtil.createLabeledTextField(editorFrom, I18n.getString("dialog.bugsubmit.from","From:"),null,null, 28));
        pane1.getContentPane().add(UiUtil.createLabeledComponent(editorComments, I18n.getString("dialog.bugsubmit.desc","Bug description:"), true));
        // Focus starts in the description, the one field Submit depends on.
        setInitFocusedComponent(editorComments);
        content.add(pane1 , "Center");
        // The VARY glue takes any extra height, so the collapsible pane keeps its natural size at
        // the top.
        content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);
        // Ties Submit's enabled state to the description text from here on.
        inplaceValidateData(buttonSubmit);
        return UiUtil.createSimpleScrollableDialogForm(content);
    }

    public ButtonPanel createButtonPanel() {
        Office2KButtonPanel buttonPanel = new Office2KButtonPanel();
        buttonPanel.addButton(buttonSubmit, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(buttonCancel, ButtonPanel.CANCEL_BUTTON);
        buttonCancel.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
            public void actionPerformed(ActionEvent e) {
               setDialogResult(JOptionPane.CLOSED_OPTION);
               dispose();
            }
        });
        buttonSubmit.setAction(new AbstractAction(I18n.getString("button.submitbug", "Submit Bug")) {
            public void actionPerformed(ActionEvent e) {
                // The same action is also registered as the dialog's default action below, so it
                // can run without a click on the button; checking the enabled state stops an empty
                // report going out that way.
                if (!buttonSubmit.isEnabled()) {return;}
                bugSubmitter.asyncCreateAndPublishSubmission(editorFrom.getText() + " \n " + editorComments.getText(), false);
               setDialogResult(JOptionPane.OK_OPTION);
               dispose();
            }
        });
        // The description starts empty, so Submit starts disabled. setAction enables the button,
        // so this comes after it; Enter then cannot submit an empty description.
        buttonSubmit.setEnabled(false);
        // Escape and Enter map to Cancel and Submit, and Submit is also the root pane's default
        // button.
        setDefaultCancelAction(buttonCancel.getAction());
        setDefaultAction(buttonSubmit.getAction());
        getRootPane().setDefaultButton(buttonSubmit);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }

    //
    // enables the given component only while the bug description is not blank
    //
    public void inplaceValidateData(final JComponent co) {
    	editorComments.getDocument().addDocumentListener(new DocumentListener() {
    		@Override
    		public void changedUpdate(DocumentEvent e) {
    			// Each callback re-reads the whole text rather than the event, so typing, deleting
    			// and attribute changes all give the same verdict.
    			co.setEnabled(StringUtils.isValid(StringUtils.stripToNull(editorComments.getText())));
    		}

    		@Override
    		public void insertUpdate(DocumentEvent e) {
    			co.setEnabled(StringUtils.isValid(StringUtils.stripToNull(editorComments.getText())));
    		}

    		@Override
    		public void removeUpdate(DocumentEvent e) {
    			co.setEnabled(StringUtils.isValid(StringUtils.stripToNull(editorComments.getText())));
    		}
    	});
    }

    @Override
    public Dimension getPreferredSize() {
        // A size saved from an earlier session wins; otherwise 560 by 420, scaled to the current
        // font.
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(560, this), UiUtil.adjustSizeByFont(420, this));
    }

    /**
     * Builds the dialog, shows it, and returns the instance to the caller.
     */
    public static SubmitBugDialog show(MoneyView owner,  boolean closeOnExit) {
    	SubmitBugDialog dialog = new SubmitBugDialog(owner);
        dialog.showDialog(owner,closeOnExit);
        return dialog;
    }
    
    /**
     * Standalone harness: an empty application view, the look and feel, colours, translations,
     * test cache data and environment are set up before the dialog is built. Any exception on the
     * way is shown in an ExceptionDialog.
     */
    public static void main(String[] args) {
        try {

            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
            Money.unlockJideLicense();
        	Money.registerLookAndFeel(moneyView.getEnvironment());
        	Money.reRegisterSystemColors("HomeStead");
            I18n.maybeLoad();
            TestDBConnector.initializeCachedData(moneyView);
            moneyView.getEnvironment().maybeLoad();
            moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
            SubmitBugDialog.show(moneyView,true);
        } 
        catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e);
        }
    }
}
