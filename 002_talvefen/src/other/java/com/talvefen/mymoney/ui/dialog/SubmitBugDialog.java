/*
 * Builds a modal bug-report dialog with a banner, a collapsible form and Submit and Cancel
 * buttons. The form shows today's date and the product, version and build that an
 * AutomatedBugSubmitter reports, plus a From field and a growing description area. A document
 * listener on the description turns Submit on and off, and Submit starts disabled, so only a
 * non-blank description can be sent. Submit joins the From text and the description into one
 * string, hands it to the submitter for asynchronous publishing, records result 0 and closes;
 * Cancel records -1 and closes. The static show builds and displays the dialog, and main boots the
 * look-and-feel and test data, then forces an exception to open the exception dialog.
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
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.AutomatedBugSubmitter;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.laf.quaqua.QuaquaTextAreaUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

//------------------------------------------------------------------------------------------------
/**
 * Dialog that shows product information and lets the user enter a bug description,
 * which is then submitted asynchronously through the {@link AutomatedBugSubmitter}.
 */
public class SubmitBugDialog extends Dialog {

    //~ Instance fields ------------------------------------------------------------------------------------------------

    // Binders
    JButton buttonSubmit = ToolboxButton.createPlatformButton();
    JButton buttonCancel = ToolboxButton.createPlatformButton();

    /**
     * Supplies the product details shown in the form and also performs the submission; each dialog
     * creates its own instance.
     */
    AutomatedBugSubmitter bugSubmitter = new AutomatedBugSubmitter();
    /**
     * Read-only value labels that get their text in createContentPanel; the constructor gives all
     * four the same colour and font.
     */
    MJLabel viewerProduct = new MJLabel();
    MJLabel viewerProductVersion = new MJLabel();
    MJLabel viewerProductBuild = new MJLabel();
    MJLabel viewerDate = new MJLabel();
    /**
     * Sender text is optional, because only the description decides whether Submit is enabled.
     */
    JTextField editorFrom = new JTextField();
    /**
     * The document of this area is what inplaceValidateData listens to in order to enable Submit.
     */
    AutoResizingTextArea editorComments = new AutoResizingTextArea();

    //~ Methods --------------------------------------------------------------------------------------------------------

    public String getDialogOptionsName(){
        return "SubmitBugDialog";
    }

    //------------------------------------------------------
    public SubmitBugDialog(Frame owner) throws HeadlessException {
        super(owner, I18n.getString("dialog.bugsubmit.title", "Submit a bug report"), true);

        // Set the fonts first:
        Font font = new java.awt.Font("Monospaced", Font.BOLD, UiUtil.getPanelFontPointSize());
        // Values appear in blue, bold monospaced type at the panel font size, which sets them
        // apart from the captions beside them.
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

        // Five rows is both the starting and the minimum height, at 28 columns, the same width the
        // From field gets; the auto-resizing area can grow taller as text is added.
        editorComments.setMinRows(5);
        editorComments.setRows(5);
        editorComments.setColumns(28);
        // On macOS the description area uses the Quaqua text-area UI instead of the look-and-feel
        // default.
        if (SystemUtil.isMacOs()) {editorComments.setUI(new QuaquaTextAreaUI());}

    }

    /**
     * Creates the banner shown at the top of the dialog.
     */
    public JComponent createBannerPanel() {
        // The banner title reuses the dialog title key; the description key falls back to the
        // joined English sentences, and the 64x64 bug icon sits beside them.
        BannerPanel headerPanel = new BannerPanel(I18n.getString("dialog.bugsubmit.title", "Submit a bug report"), I18n.getString("dialog.bugsubmit.title.description", "If you could, please provide detailed information about the problem including steps on how to recreate it." +
        "Please file a separate bug report for each problem that you encounter." +
        "If you would like a status reply back please provide with a valid email"), MIconsFactory.getImageIcon("resources/icons/appicons/64x64/bug.png"));

        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
        headerPanel.setOpaque(true);
        // The banner is returned wrapped by Office2kPanel rather than as a bare BannerPanel.
        return Office2kPanel.wrap(headerPanel);
    }


    /**
     * Creates the form with the bug information and the description editor.
     */
    public JComponent createContentPanel() {

        JPanel content = new JPanel();
        // Vertical box with 2-pixel gaps; the glue added later with the "vary" constraint takes up
        // all spare height, so the collapsible pane stays at the top.
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));


        // Add Bug Info...
        CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(
                I18n.getString("dialog.bugsubmit.buginfo", "Bug Information"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/bug.png"),
                "pageSubmitBug");
        // The date is taken when the content panel is built, not when the report is submitted.
        pane1.getContentPane().add(
                UiUtil.createLabeledLabel(viewerDate, I18n.getString("dialog.check.label.date", "Date:"),
                        LocalizedDataFormatter.formatCheckDate(new Date())));
        pane1.getContentPane().add(
                UiUtil.createLabeledLabel(viewerProduct, I18n.getString("dialog.bugsubmit.product", "Product:"),
                        bugSubmitter.getBugSubmissionProduct()));
        pane1.getContentPane().add(
                UiUtil.createLabeledLabel(viewerProductVersion, I18n.getString("dialog.bugsubmit.version", "Version:"),
                        bugSubmitter.getBugSubmissionProductVersion()));
        // Concatenating with the empty string turns the build value into the text the label needs.
        pane1.getContentPane().add(
                UiUtil.createLabeledLabel(viewerProductBuild, I18n.getString("dialog.bugsubmit.build", "Build #:"),
                        "" + bugSubmitter.getBugSubmissionProductBuild()));

        pane1.getContentPane().add(
                UiUtil.createLabeledTextField(editorFrom, I18n.getString("dialog.bugsubmit.from", "From:"),
                null, null, 28));

        pane1.getContentPane().add(
                UiUtil.createLabeledComponent(editorComments, I18n.getString("dialog.bugsubmit.desc", "Bug description:"), true));
        // The description editor gets the initial focus, so the user can start typing there
        // without clicking.
        setInitFocusedComponent(editorComments);

        content.add(pane1, "Center");
        content.add(Box.createVerticalGlue(), "vary");
        // Registers the listener that enables buttonSubmit; the button's starting disabled state
        // is set in createButtonPanel.
        inplaceValidateData(buttonSubmit);
        return UiUtil.createSimpleScrollableForm(content);
    }



    /**
     * Creates the submit and cancel buttons.
     */
    public ButtonPanel createButtonPanel() {

        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.addButton(buttonSubmit, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(buttonCancel, ButtonPanel.CANCEL_BUTTON);


        buttonCancel.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
            public void actionPerformed(ActionEvent e) {
                // A result of -1 marks cancellation, while Submit records 0.
                setDialogResult(-1);
                dispose();
            }
        });

        buttonSubmit.setAction(new AbstractAction(I18n.getString("button.submitbug", "Submit Bug")) {
            public void actionPerformed(ActionEvent e) {
                // The same action object is also bound as the dialog's default action, so the
                // button's enabled state is checked again here before anything is sent.
                if (!buttonSubmit.isEnabled()) {return;}
                bugSubmitter.asyncCreateAndPublishSubmission(editorFrom.getText() + " \n " + editorComments.getText(), false);
                setDialogResult(0);
                // The result is recorded before the dialog is disposed.
                SubmitBugDialog.this.dispose();
            }
        });

        // Binding the default actions lets Escape cancel and Enter submit. Because Submit is the
        // default button, Enter also stays inert while it is disabled.
        // The description starts empty, so Submit starts disabled. setAction enables the button,
        // so this comes after it; the document listener is the only thing that enables it again.
        buttonSubmit.setEnabled(false);
        setDefaultCancelAction(buttonCancel.getAction());
        setDefaultAction(buttonSubmit.getAction());
        getRootPane().setDefaultButton(buttonSubmit);

        // Set border
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }


    /**
     * Enables the given component only while the bug description contains non-blank text.
     */
    public void inplaceValidateData(final JComponent component) {

        // The listener stays attached for as long as the document exists, and each call adds a
        // separate listener for the given component.
        editorComments.getDocument().addDocumentListener(new DocumentListener() {

            public void changedUpdate(DocumentEvent e) {
                // All three callbacks recompute from the full current text, so insertions,
                // removals and attribute changes all re-evaluate the state; text made only of
                // spaces strips to null and keeps the component disabled.
                component.setEnabled(StringUtils.isValid(StringUtils.stripToNull(editorComments.getText())));
            }

            public void insertUpdate(DocumentEvent e) {
                component.setEnabled(StringUtils.isValid(StringUtils.stripToNull(editorComments.getText())));
            }

            public void removeUpdate(DocumentEvent e) {
                component.setEnabled(StringUtils.isValid(StringUtils.stripToNull(editorComments.getText())));
            }
        });
    }

    /**
     * Uses the persisted size if there is one, otherwise a font-scaled default.
     */
    public Dimension getPreferredSize() {
        // A persisted size wins; otherwise the 560 by 420 base is scaled by adjustSizeByFont for
        // this dialog.
        return (
            getPersistedPreferredSize() != null ?
                    getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(560, this), UiUtil.adjustSizeByFont(420, this))
            );
    }


    //------------------------------------------------------
    public static SubmitBugDialog show(Frame owner, boolean closeOnExit) {

        // The dialog is returned after showDialog, so the caller can still read its state.
        SubmitBugDialog dialog = new SubmitBugDialog(owner);
        dialog.showDialog(owner, closeOnExit);
        return dialog;
    }

    public static void main(String[] args) {
        try {

            // Boot order: JIDE license and look-and-feel, then colours and environment, then the
            // debug flag and the cached test data.
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Money.reRegisterSystemColors("HomeStead");
            Environment.maybeLoad();
            Environment.setTransientProperty("_debug_flag", true);

            TestDBConnector.initializeCachedData();

            // Enforce an Exception, and trap it for GUI-bug submission ...
            int x = 1 / 0;

        } catch (Exception e) {
            // The division by zero above throws an ArithmeticException, which lands here and is
            // shown with its message and stack in ExceptionDialog.
            ExceptionDialog.showException(e.getMessage(), e);
        }
    }



}
