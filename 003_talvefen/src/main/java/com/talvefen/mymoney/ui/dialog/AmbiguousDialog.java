/*
 * Builds the shared editing form for a named entry that implements IAmbiguous. The form is one
 * collapsible General Information pane with a name combo box. Depending on two flags and the
 * entry's type, it also holds a favorite checkbox, a synonyms text area and a highlight color
 * picker. Subclasses supply the banner, the preferred size and the editorName combo box, and they
 * must set the entry with setAmbiguousEntry before the content panel is built, because building
 * reads the entry's synonyms, favorite flag and color. createContentPanel attaches validation
 * hints and mandatory flags first, then lays out the pane, wires in-place validation to the OK
 * button and installs a focus handler that dispose later resets.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MColorComboBox;
import com.talvefen.mymoney.ui.MComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public abstract class AmbiguousDialog extends Dialog  {
	/**
	 * Holds the value returned by getResult; within this class only setResult assigns it, and the
	 * cancel action sets it back to null.
	 */
	IAmbiguous dialogResult = null;
    /**
     * The entry being edited; createContentPanel calls its getters whenever favorites or synonyms
     * handling is on, so it must be set before the content panel is built.
     */
    IAmbiguous ambiguousEntry = null;
    /** the ok button */
    protected JButton okButton = ToolboxButton.createPlatformButton();
    /** the cancel button */
    protected JButton cancelButton = ToolboxButton.createPlatformButton(I18n.getString("button.cancel", "Cancel"));
    /** the "Mark as favorite" checkbox editor component   */
    JCheckBox editorFavorite = new JCheckBox();
    /** the Name editor */
    MComboBox editorName;
    /**
     * Synonyms editor for comma-separated text; initComponentAnnotations sets it to start at one
     * row and grow to at most five.
     */
    AutoResizingTextArea editorSynonyms = new AutoResizingTextArea();
    /** the color editor  */
    MColorComboBox editorColor = new MColorComboBox();
    /**true if the panel should provide optionsBean for marking this ambiguous input as a favorite entry, otherwise false */
    boolean favoritesHandlingEnabled = true;
    /**true if the panel should provide optionsBean for editing synonyms of this ambiguous input, otherwise false */
    boolean synonymsHandlingEnabled = true;

	/**
	 * Set from FormUtils.initFocusHandling when the content panel is built and handed to
	 * FormUtils.resetFocusHandling in dispose, so it is still null if dispose runs before
	 * createContentPanel.
	 */
	FormUtils.FocusChangeHandler focusHandler;
	
	
	/**
	 * init constructor
	 */
	public AmbiguousDialog(MoneyView v,String title,boolean modal) {
		super(v, title, modal);
	}
	
	/**
	 * Subclasses supply the header component shown above the form.
	 */
	public abstract JComponent createBannerPanel();
	@Override
	public abstract Dimension getPreferredSize();
	/**
	 * Only payees, categories and tags get the color picker; any other entry type, or a null
	 * entry, gives false and the color row is left out of the form.
	 */
	public boolean isCustomColorSupported() {
		return ambiguousEntry instanceof PayeeDomainModel || ambiguousEntry instanceof CategoryDomainModel || ambiguousEntry instanceof TagDomainModel;
	}
	/**
     * Initializes jgoodies validation API annotations
     */
    private void initComponentAnnotations()
    {
        /* Set name combobox properties */
        editorName.recalcEditorComponentPrefferedSize();
        // The same hint text is set here on the combo box and below on its editable text field, so
        // both components carry it.
        ValidationComponentUtils.setInputHint(editorName, I18n.getString("dialog.entry.name.descr", "Please provide a descriptive name so you can easily identify it later. " +
                "There is no limitation on the length of the name, but for compatibility with some online services " +
                "try to keep it under 32 characters in length."));
        // The cast requires the combo box editor component to be a JTextField, otherwise it throws
        // ClassCastException.
        ValidationComponentUtils.setInputHint((JTextField) (editorName.getEditor().getEditorComponent()), I18n.getString("dialog.entry.name.descr", "Please provide a descriptive name so you can easily identify it later. " +
                "There is no limitation on the length of the name, but for compatibility with some online services " +
                "try to keep it under 32 characters in length."));

        /* Set color properties */
        ValidationComponentUtils.setInputHint(editorColor, I18n.getString("dialog.entry.color.descr", "My Money can colorize this entry in tables and views." +
                "To switch it off simply select white color."));


        /* set up mandatory property for name editor */
        ValidationComponentUtils.setMandatory(editorName, true);
        // Synonym setup, including loading the entry's current synonyms, runs only when synonyms
        // handling is on; with it off, getSynonyms is never called here.
        if (synonymsHandlingEnabled) {
            ValidationComponentUtils.setInputHint(editorSynonyms, I18n.getString("dialog.entry.syn.descr", "You can enter synonyms for this name, we will use them to better match the name when downloading data " +
                    "from banks and online services.\n\n" +
                    "For example, Dunkin Donuts may be known as: DUNKIN, DUNKDNTS, DUNKIN STORE15 \n\n" +
                    "List of synonyms should be comma separated. Hit enter to expand the box as needed."));
            editorSynonyms.setMinRows(1);
            editorSynonyms.setMaxRows(5);
            editorSynonyms.setRows(1);
            editorSynonyms.setColumns(16);
            // Loads the stored synonyms so the user edits the existing list rather than starting
            // from empty.
            editorSynonyms.setText(ambiguousEntry.getSynonyms());
            if (SystemUtil.isMacOs()) {
                editorSynonyms.setBorder(UiUtil.getDialogFormComponentBorder());
            }
        }
    }
    /**
     * Creates editor component panel
     */
	public JComponent createContentPanel() {
		/* init messages for annotated components */
        initComponentAnnotations();

        /* Create the result panel */
        final Office2kPanel content = new Office2kPanel();
        /* Init components */
        UiUtil.setDialogFormComponentBorder(editorFavorite);
        UiUtil.setDialogFormComponentBorder(editorName, 1, 4);
        UiUtil.setDialogFormComponentBorder(editorSynonyms);

        // Stacks the children vertically with a gap of 2 between them, inside an empty margin of 8
        // above and below and 10 at the sides.
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        /* Create basic information pane */
        CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.entry.geninfo", "General Information"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"), "pageAmbiguousType");

        /* create label/component using the appropriate LNF utility class which creates the right combination for each platform LNF */
        pane1.getContentPane().add(UiUtil.createLabeledComboBox(editorName, I18n.getString("dialog.entry.name", "Name:"), ambiguousEntry));
        // Optional rows are added in the fixed order name, favorite, synonyms, color, and each
        // appears only when its flag or type test passes.
        if (favoritesHandlingEnabled) {
            pane1.getContentPane().add(UiUtil.createLabeledCheckbox(editorFavorite, I18n.getString("dialog.entry.fav", "Mark as favorite?"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/fav.png"), ambiguousEntry.isFavorite()));
        }
        if (synonymsHandlingEnabled) {
            pane1.getContentPane().add(UiUtil.createLabeledComponent(editorSynonyms, I18n.getString("dialog.entry.syn", "Synonyms?"), true));
        }
        if (this.isCustomColorSupported()) {
            // A null background color is shown as white, so an entry with no color opens with
            // white selected.
            pane1.getContentPane().add(UiUtil.createLabeledComboBox(editorColor, I18n.getString("dialog.entry.color", "Highlight with color?"), ambiguousEntry.getBackgroundColor() == null ? Color.white : ambiguousEntry.getBackgroundColor()));
        }
        setInitFocusedComponent(editorName);

        /* Add panes to the content panel */
        content.add(pane1, BorderLayout.CENTER);

        /* Init default focus handling and mandatory flags for form components */
        FormUtils fu = new FormUtils(content);
        
        /* Init inplace validate data checks */
        FormUtils.inplaceValidateData((JTextField) (editorName.getEditor().getEditorComponent()), okButton);
        /* Init  mandatory flags */
        fu.updateComponentTreeMandatoryAndSeverity();
        // Kept so that dispose can undo the focus handling installed by this call.
        focusHandler = fu.initFocusHandling();

        return content;
	}

	@Override
	public void dispose() {
		// Focus handling is reset before the base dispose runs.
		FormUtils.resetFocusHandling(focusHandler);
        super.dispose();
	}

	/**
     * Creates button panel
     */
	public ButtonPanel createButtonPanel() {
		final Office2KButtonPanel buttonPanel = new Office2KButtonPanel();
        buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
        // Cancel leaves no result: it clears dialogResult, records CLOSED_OPTION and closes the
        // dialog.
        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
        	@Override
            public void actionPerformed(ActionEvent e) {
                setResult(null);
                setDialogResult(JOptionPane.CLOSED_OPTION);
                dispose();
            }
        });
        setDefaultCancelAction(cancelButton.getAction());

        // The default action is read from okButton at this moment, so an action assigned to
        // okButton later is not picked up here.
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }

	/**
     * Sets dialog result
     * @param pdm
     */
    public void setResult(IAmbiguous pdm) {
        this.dialogResult = pdm;
    }

    /**
     * Gets dialog result
     */
    public  IAmbiguous getResult() {
        return dialogResult;
    }
	public IAmbiguous getAmbiguousEntry() {
		return ambiguousEntry;
	}

	/**
	 * Must be called before createContentPanel, which reads this entry while building the form.
	 */
	public void setAmbiguousEntry(IAmbiguous ambiguousEntry) {
		this.ambiguousEntry = ambiguousEntry;
	}

}
