/*
 * Shared editor dialog for an Ambiguous entry. createContentPanel builds a collapsible "General
 * Information" form with a name, an optional favorite checkbox, an optional synonyms box and, for
 * payee, category and tag models, a highlight color. Callers must assign editorName and set the
 * entry with setAmbiguousEntry before createContentPanel runs, because both are used there.
 * createButtonPanel wires Cancel to clear the result, mark the dialog cancelled and dispose it,
 * while the OK button's action is read as it stands. The focus handler created with the form is
 * released in dispose.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.datatypes.Ambiguous;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MColorComboBox;
import com.talvefen.mymoney.ui.MComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.laf.quaqua.QuaquaTextAreaUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Base dialog for editing ambiguous entries such as payees, categories and tags.
 */
public abstract class AmbiguousDialog extends Dialog {

    /**
     * Outcome returned by getResult; it stays null until setResult stores one, and Cancel writes
     * null back.
     */
    Ambiguous dialogResult = null;
    /**
     * Entry being edited; it supplies the initial favorite flag, synonyms and color, so it must be
     * non-null before createContentPanel.
     */
    Ambiguous ambiguousEntry = null;

    protected JButton okButton = ToolboxButton.createPlatformButton();
    protected JButton cancelButton = ToolboxButton.createPlatformButton();

    JCheckBox editorFavorite = new JCheckBox();
    /**
     * Not created in this class; it has to be assigned before createContentPanel, whose first step
     * calls methods on it.
     */
    MComboBox editorName;
    AutoResizingTextArea editorSynonyms = new AutoResizingTextArea();
    MColorComboBox editorColor = new MColorComboBox();
    /**
     * Each of these two flags gates one form row and defaults to on; they are read only while the
     * form is built, so changes must come before createContentPanel.
     */
    boolean favoritesHandlingEnabled = true;
    boolean synonymsHandlingEnabled = true;

    /**
     * Created at the end of createContentPanel and released in dispose; it is still null if
     * dispose runs before the form was built.
     */
    FormUtils.FocusChangeHandler focusHandler;

    public AmbiguousDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }


    public abstract JComponent createBannerPanel();

    public abstract Dimension getPreferredSize();

    /**
     * True only for payee, category and tag models; any other Ambiguous type, or a null entry,
     * fails every instanceof test and gets no color row.
     */
    public boolean isCustomColorSupported() {
        return ambiguousEntry instanceof PayeeDomainModel
                || ambiguousEntry instanceof CategoryDomainModel
                || ambiguousEntry instanceof TagDomainModel;
    }

    private void initComponentAnnotations() {
        editorName.recalcEditorComponentPrefferedSize();

        // The same hint goes on both the combo and its editor text field, since the text field is
        // the component that holds focus while typing.
        ValidationComponentUtils.setInputHint(editorName, I18n.getString("dialog.entry.name.descr", "Please provide a descriptive name so you can easily identify it later. There is no limitation on the length of the name, but for compatibility with some online services try to keep it under 32 characters in length."));
        ValidationComponentUtils.setInputHint((JTextField) editorName.getEditor().getEditorComponent(), I18n.getString("dialog.entry.name.descr", "Please provide a descriptive name so you can easily identify it later. There is no limitation on the length of the name, but for compatibility with some online services try to keep it under 32 characters in length."));
        ValidationComponentUtils.setInputHint(editorColor, I18n.getString("dialog.entry.color.descr", "My Money can colorize this entry in tables and views.To switch it off simply select white color."));

        ValidationComponentUtils.setMandatory(editorName, true);

        if (synonymsHandlingEnabled) {

            ValidationComponentUtils.setInputHint(editorSynonyms, I18n.getString("dialog.entry.syn.descr", "You can enter synonyms for this name, we will use them to better match the name when downloading data from banks and online services.\n\nFor example, Dunkin Donuts may be known as: DUNKIN, DUNKDNTS, DUNKIN STORE15 \n\nList of synonyms should be comma separated. Hit enter to expand the box as needed."));

            // The synonyms box starts at one row and may grow to five, 16 columns wide; its text
            // comes from the entry, so a synonyms-enabled dialog needs the entry set first.
            editorSynonyms.setMinRows(1);
            editorSynonyms.setMaxRows(5);
            editorSynonyms.setRows(1);
            editorSynonyms.setColumns(16);
            editorSynonyms.setText(ambiguousEntry.getSynonyms());
            // On macOS the text area gets the Quaqua UI delegate instead of the default one.
            if (SystemUtil.isMacOs())
                editorSynonyms.setUI(new QuaquaTextAreaUI());
        }
    }

    public JComponent createContentPanel() {

        // Annotations run first so the name editor is sized and the synonyms text is filled before
        // those components are placed in the pane.
        initComponentAnnotations();

        JPanel content = new JPanel();
        UiUtil.setDialogFormComponentBorder(editorFavorite);
        UiUtil.setDialogFormComponentBorder(editorName, 1, 4);
        UiUtil.setDialogFormComponentBorder(editorSynonyms);

        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.entry.geninfo", "General Information"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"), "pageAmbiguousType");
        pane1.getContentPane().add(UiUtil.createLabeledComboBox(editorName, I18n.getString("dialog.entry.name", "Name:"), ambiguousEntry));

        if (favoritesHandlingEnabled) {
            pane1.getContentPane().add(UiUtil.createLabeledCheckbox(editorFavorite, I18n.getString("dialog.entry.fav", "Mark as favorite?"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/favorites.png"), ambiguousEntry.isFavorite()));
        }

        if (synonymsHandlingEnabled) {
            pane1.getContentPane().add(UiUtil.createLabeledComponent(editorSynonyms, I18n.getString("dialog.entry.syn", "Synonyms?"), true));
        }

        if (isCustomColorSupported()) {
            // A null background color is shown as white, which the color hint names as the choice
            // that switches highlighting off.
            pane1.getContentPane().add(UiUtil.createLabeledComboBox(editorColor, I18n.getString("dialog.entry.color", "Highlight with color?"),
                    ambiguousEntry.getBackgroundColor() == null ? Color.white : ambiguousEntry.getBackgroundColor()));
        }

        //Set default focused component at the end
        setInitFocusedComponent(editorName);

        content.add(pane1, BorderLayout.CENTER);

        //Now initialize validation logic for this panel
        FormUtils fu = new FormUtils(content);
        FormUtils.inplaceValidateData((JTextField) editorName.getEditor().getEditorComponent(), okButton);


        //At the end update tree mandatory and severity flags only
        fu.updateComponentTreeMandatoryAndSeverity();

        focusHandler = fu.initFocusHandling();
        
        return content;
    }

    @Override
    public void dispose() {
        // Focus handling is undone before the window is disposed, using whatever handler
        // createContentPanel stored.
        FormUtils.resetFocusHandling(focusHandler);
        super.dispose();
    }

    public ButtonPanel createButtonPanel() {

        ButtonPanel buttonPanel = new ButtonPanel();

        buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

        // Cancel clears the result before disposing, so a caller reading getResult afterwards sees
        // null.
        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
            public void actionPerformed(ActionEvent e) {
                setResult(null);
                setDialogResult(RESULT_CANCELLED);
                dispose();
            }
        });

        setDefaultCancelAction(cancelButton.getAction());
        // okButton gets no action in this class, so the default action is whatever the button
        // holds when this method runs.
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);

        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }

    public void setResult(Ambiguous pdm) {
        dialogResult = pdm;
    }

    public Ambiguous getResult() {
        return dialogResult;
    }

    public Ambiguous getAmbiguousEntry() {
        return ambiguousEntry;
    }

    public void setAmbiguousEntry(Ambiguous ambiguousEntry) {
        this.ambiguousEntry = ambiguousEntry;
    }
}
