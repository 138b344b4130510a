/*
 * Builds a Swing dialog for creating or editing an investment portfolio, working on a private
 * PortfolioValueModel held in the portfolio field. The constructor prepares that working model and
 * the account combo box. createBannerPanel, createContentPanel and createButtonPanel build the
 * header, the form and the OK/Cancel buttons. Each edit of the name and each account selection
 * calls inplaceValidateData, which enables OK only when both the name and the account are valid.
 * OK copies the field values into the working model and stores it as the result, Cancel stores
 * null, and callers read the outcome through getResult.
 */
package com.talvefen.invest.ui.dialog;

import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.adapter.StringFormatter;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.AccountComboBox;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MColorComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.laf.quaqua.QuaquaTextAreaUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Presents a user centered dialog for creating or editing a Portfolio.
 *
 */
public class AddPortfolioDialog extends Dialog {

    /**
     * portfolio is the working model the form edits; dialogResult stays null until OK stores
     * portfolio in it, and Cancel resets it to null.
     */
    PortfolioValueModel portfolio = null;
    PortfolioValueModel dialogResult = null;
    // Buttons
    JButton okButton = ToolboxButton.createPlatformButton();
    JButton cancelButton = ToolboxButton.createPlatformButton();
    // Fields
    JFormattedTextField editorPortfolioName = new JFormattedTextField();
    AutoResizingTextArea editorComments = new AutoResizingTextArea();
    JTextField editorPortfolioNumber = new JTextField();
    JTextField editorPortfolioCode = new JTextField();
    JTextField editorPortfolioAbbreviation = new JTextField();
    MColorComboBox editorColor = new MColorComboBox();
    JCheckBox editorWatch = new JCheckBox();
    // combo box
    AccountComboBox listAccounts;
    // focus change handler of the form
    FormUtils.FocusChangeHandler focusHandler;

    public AddPortfolioDialog(MoneyView owner,
            PortfolioValueModel existingPortfolio) throws HeadlessException {
        // An id of -1 marks a portfolio that has not been saved yet, so a null model or one with
        // id -1 gets the "new" title. For example, a model with id 5 named "Growth" yields the
        // default text "Edit Growth Portfolio information".
        super(owner, existingPortfolio != null && existingPortfolio.getId() != -1L ? I18n.getFormattedString(
                "dialog.portfolio.title.edit", "Edit {0} Portfolio information", existingPortfolio.getName())
                : I18n.getString("dialog.portfolio.title.new", "Add a new Investment Porfolio"), true);

        // A null argument becomes a fresh model with id -1; otherwise the working model is built
        // from existingPortfolio, and OK writes into this.portfolio rather than into
        // existingPortfolio.
        if (existingPortfolio == null) {
            this.portfolio = new PortfolioValueModel(-1L);
        } else {
            this.portfolio = new PortfolioValueModel(existingPortfolio, true);
        }

        // populate combo box model
        listAccounts = new AccountComboBox();
        // set item selection
        listAccounts.setSelectedItem(portfolio.getParentAccount());


        // use the Quaqua text area UI for the comments on Mac OS
        if (SystemUtil.isMacOs()) {
            // On Mac OS the comments area gets the Quaqua text area UI instead of the default
            // look.
            editorComments.setUI(new QuaquaTextAreaUI());
        }


        // Each editor except the colour combo box gets the shared dialog form border.
        UiUtil.setDialogFormComponentBorder(editorPortfolioName);
        UiUtil.setDialogFormComponentBorder(editorComments);
        UiUtil.setDialogFormComponentBorder(editorPortfolioNumber);
        UiUtil.setDialogFormComponentBorder(editorPortfolioCode);
        UiUtil.setDialogFormComponentBorder(editorPortfolioAbbreviation);
        UiUtil.setDialogFormComponentBorder(editorWatch);
        UiUtil.setDialogFormComponentBorder(listAccounts);


    }

    @Override
    public String getDialogOptionsName() {
        return "AddPortfolioDialog";
    }

    /**
     * Marks the name as mandatory, seeds the comments, sizes the comments area, and installs the
     * name formatter, the input verifier and the listeners that revalidate the form.
     */
    private void initComponentAnnotations() {
        // mark the name as mandatory
        ValidationComponentUtils.setMandatory(editorPortfolioName, true);
        // a portfolio without a name gets the current date as default comment
        if (! StringUtils.isValid(portfolio.getName())) {
            // When the model has no valid name, as with an empty name, the comments are
            // overwritten with the current date formatted by LocalizedDataFormatter for the
            // current view.
            portfolio.setComments(LocalizedDataFormatter.format(new Date(), 9,
                    moneyView));
        } else {
            StringUtils.makeSafeString(portfolio.getComments());
        }

        // The comments area starts at one row and can grow to at most four rows, 16 columns wide.
        editorComments.setMinRows(1);
        editorComments.setMaxRows(4);
        editorComments.setRows(1);
        editorComments.setColumns(16);
        editorComments.setText(portfolio.getComments());
        

        // formatter
        editorPortfolioName.setFormatterFactory(new DefaultFormatterFactory(new StringFormatter(editorPortfolioName)));
        // The input verifier comes from a separate StringFormatter instance bound to the same name
        // field.
        editorPortfolioName.setInputVerifier(
                (new StringFormatter(editorPortfolioName)).new fieldVerifier());

        // document listeners
        editorPortfolioName.getDocument().addDocumentListener(new DocumentListener() {

            // All three document callbacks route to the same check, so every insert, removal or
            // attribute change in the name re-evaluates the OK button.
            public void changedUpdate(DocumentEvent e) {
                inplaceValidateData();
            }

            public void insertUpdate(DocumentEvent e) {
                inplaceValidateData();
            }

            public void removeUpdate(DocumentEvent e) {
                inplaceValidateData();
            }
        });

        // Account validity also gates OK, so changing the selected account revalidates the form as
        // well.
        listAccounts.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                inplaceValidateData();
            }
        });

    }

    /**
     * Applies the same title rule as the constructor, but checks only the id, because the working
     * model is never null by this point.
     */
    public JComponent createBannerPanel() {
        String title;
        // Set the Dialog Title
        if (portfolio.getId() == -1L) {
            title = I18n.getString("dialog.portfolio.title.new", "Add a new Investment Porfolio");
        } else {
            title = I18n.getFormattedString("dialog.portfolio.title.edit", "Edit {0} Portfolio information",
                    portfolio.getName());
        }

        BannerPanel headerPanel = new BannerPanel(title,
                I18n.getString("dialog.portfolio.title.description",
                    "My Money keeps track of your investments by organizing them into Portfolios. " +
                    "You can pool differents assets together based on risk-reward combinations or different types of income stream. " +
                    "There is no limitation on how many Portfolios you can have per your Investment Account."),
                MIconsFactory.getImageIcon("resources/icons/appicons/64x64/portfolio.png")); // NOI18N
        // The banner is wrapped in an Office2kPanel after its border is set.
        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
        return Office2kPanel.wrap(headerPanel);
    }

    public JComponent createContentPanel() {
        // Runs first so the mandatory flag and the listeners exist before the fields below receive
        // their initial values from the model.
        initComponentAnnotations();

        JPanel content = new JPanel();
        content.setLayout(new JideBoxLayout(content, 1, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        // General
        CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(
                I18n.getString("dialog.account.geninfo",
                    "General Information"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"), // NOI18N
                "pagePortfolioGeneral"); // now add all the fields
        // The name field's initial text comes from the working model; later typing triggers the
        // document listener.
        pane1.getContentPane().add(UiUtil.createLabeledTextField(editorPortfolioName,
                I18n.getString("dialog.portfolio.name", "Portfolio Name:"), //NOI18N
                portfolio.getName(), 20));        // set model value
        pane1.getContentPane().add(UiUtil.createLabeledComponent(
                listAccounts,
                I18n.getString("dialog.portfolio.heldat", "Portfolio Held at:"), //NOI18N
                false));
        pane1.getContentPane().add(UiUtil.createLabeledTextField(editorPortfolioCode,
                I18n.getString("dialog.portfolio.code", "Portfolio Tracking Code:"), //NOI18N
                portfolio.getPortfolioCode(), 5));
        pane1.getContentPane().add(UiUtil.createLabeledTextField(editorPortfolioAbbreviation,
                I18n.getString("dialog.portfolio.abbrv", "Abbreviation:"), //NOI18N
                portfolio.getPortfolioAbbreviation(), 5));
        pane1.getContentPane().add(UiUtil.createLabeledComponent(editorComments,
                I18n.getString("dialog.account.comments", "Comments:"), //NOI18N
                true));
        // A null background colour is shown as white in the colour chooser.
        pane1.getContentPane().add(UiUtil.createLabeledComboBox(editorColor,
                I18n.getString("dialog.entry.color", "Highlight with color?"), //NOI18N
                portfolio.getBackgroundColor() == null ? Color.white : portfolio.getBackgroundColor()));
        pane1.getContentPane().add(UiUtil.createLabeledCheckbox(editorWatch,
                I18n.getString("dialog.portfolio.hypo", "Hypothetical Portfolio:"), //NOI18N
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/find.png"), //NOI18N
                portfolio.isWatchPortfolio()));

        setInitFocusedComponent(editorPortfolioName);

        content.add(pane1, "Center");
        content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

        FormUtils fu = new FormUtils(content);
        // This anonymous handler forwards focus-driven validation to the dialog's own
        // inplaceValidateData.
        focusHandler = fu.new FocusChangeHandler() {

            @Override
            public void inplaceValidateData() {
                AddPortfolioDialog.this.inplaceValidateData();
            }
        };


        // An explicit first check sets the initial OK state; for example, a new portfolio with an
        // empty name starts with OK disabled.
        inplaceValidateData();
        fu.updateComponentTreeMandatoryAndSeverity();
        // The handler returned here is the one that dispose later passes to resetFocusHandling.
        focusHandler = fu.initFocusHandling();
        return UiUtil.createSimpleScrollableDialogForm(content);
    }

    /**
     * Releases the form's focus handling before the base class disposes the window.
     */
    @Override
    public void dispose() {
        // reset the listener
        FormUtils.resetFocusHandling(focusHandler);
        super.dispose();
    }

    public ButtonPanel createButtonPanel() {
        Office2KButtonPanel buttonPanel = new Office2KButtonPanel();

        okButton.setName("OK"); // NoI18N
        cancelButton.setName("CANCEL"); // NoI18N

        buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) { // NOI18N

            // Clears the result so getResult returns null after a cancel, then hides and disposes
            // the dialog.
            public void actionPerformed(ActionEvent e) {
                setResult(null);
                setDialogResult(RESULT_CANCELLED);
                setVisible(false);
                dispose();
            }
        });

        okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) { // NOI18N

            public void actionPerformed(ActionEvent e) {
                // ignore if the ok button is disabled
                if (!okButton.isEnabled()) {
                    return;
                }

                // The abbreviation, comments and name are trimmed with stripToEmpty, so "  Growth
                // " is saved as "Growth"; the tracking code is stored exactly as typed.
                portfolio.setPortfolioAbbreviation(StringUtils.stripToEmpty(editorPortfolioAbbreviation.getText()));
                portfolio.setPortfolioCode(editorPortfolioCode.getText());
                portfolio.setComments(StringUtils.stripToEmpty(editorComments.getText()));
                portfolio.setWatchPortfolio(editorWatch.isSelected());
                portfolio.setName(StringUtils.stripToEmpty(editorPortfolioName.getText()));
                portfolio.setParentAccount(listAccounts.getSelectedAccount());
                portfolio.setBackgroundColor(editorColor.getSelectedColor());

                // The result is stored before the dialog is hidden and disposed, so it is already
                // available once the dialog closes.
                setResult(portfolio);

                setDialogResult(RESULT_AFFIRMED);
                setVisible(false);
                dispose();
            }
        });
        // make sure escape key will close dialog
        setDefaultCancelAction(cancelButton.getAction());
        // Besides Escape mapping to Cancel, the OK action becomes the default action and OK the
        // root pane's default button.
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);

        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());

        return buttonPanel;
    }

    /*
     * check that fields are valid
     */
    public void inplaceValidateData() {
        // OK is enabled only if both flags are true. The account must be non-null and report
        // isValid(), and the name must pass StringUtils.isValid. For example, the name "Growth"
        // with no account selected gives validAccount false, so OK stays disabled.
        boolean validName = false;
        boolean validAccount = false;
        // check account
        validAccount = listAccounts.getSelectedAccount() != null &&
                listAccounts.getSelectedAccount().isValid();
        // check name
        validName = StringUtils.isValid(editorPortfolioName.getText());

        FormUtils.inplaceValidateData(okButton, // ok button
                validName, // the name of the portfolio is valid
                validAccount // the account where the portfolio is held is valid
                );
    }

    /**
     * Called by the OK action with the edited model and by the Cancel action with null.
     */
    public void setResult(PortfolioValueModel pvm) {
        dialogResult = pvm;
    }

    /**
     * Returns the model stored by OK, or null after Cancel or before the dialog has closed.
     */
    public PortfolioValueModel getResult() {
        return this.dialogResult;
    }

    @Override
    public Dimension getPreferredSize() {
        // A persisted size takes precedence; otherwise 480 by 460 is scaled to the dialog's font.
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(
                UiUtil.adjustSizeByFont(480, this),
                UiUtil.adjustSizeByFont(460, this));
    }

    /**
     * Utility function to create and show a dialog. Returns the dialog.
     */
    public static AddPortfolioDialog createAndShowDialog(MoneyView owner,
            PortfolioValueModel pvm, boolean exit) {
        // Returns the dialog itself so the caller can call getResult after showDialog returns.
        AddPortfolioDialog dialog = new AddPortfolioDialog(owner, pvm);
        dialog.showDialog(owner, exit);
        return dialog;
    }

    /**
     * For testing
     */
    public static void main(String[] args) {

        // The standalone run first creates an empty application view, then unlocks and registers
        // the look and feel, loads I18n and fills cached test data, and only then opens the
        // dialog.
        try {
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();

            Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());
            Money.reRegisterSystemColors("HomeStead");
            I18n.maybeLoad();
            TestDBConnector.initializeCachedData(moneyView);

            // Sets the transient "_debug_flag" property to false before the dialog opens; the
            // dialog is then opened with a null model, so it starts in "new portfolio" mode.
            moneyView.getEnvironment().setTransientProperty("_debug_flag", false);
            AddPortfolioDialog d = createAndShowDialog(moneyView, null, true);
            System.out.println("Dialog returned result: " + d.getResult());
        } catch (Exception e) {
            // Any exception raised during setup or while showing the dialog is shown in an
            // ExceptionDialog.
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }
}
