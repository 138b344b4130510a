/*
 * Presents a modal dual-list tag picker whose initial selection is the set passed in, and reports
 * the user's choice through getResult. OK maps each selected index in the tag list to the tag at
 * the same position in the CachedTags cache, collects those tags into a new set, stores it with
 * result code 0 and closes. Cancel stores null with code -1. The static showDialog builds, shows
 * and returns the dialog so the caller can read the result afterwards, and main shows this with
 * the first two cached tags.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.ButtonPanel;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.list.TagList;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedTags;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

/**
 * A Dialog to choose Tags in.
 */
public class TagPickerDialog extends Dialog {
    /**
     * Stays null until OK is pressed, so a cancelled dialog, or one closed any other way, gives
     * null from getResult.
     */
    HashSet<TagDomainModel> dialogResult = null;
    JButton okButton = ToolboxButton.createPlatformButton();
    JButton cancelButton = ToolboxButton.createPlatformButton();

    //------------------------------------------
    // Editor Components
    JFormattedTextField editorName = new JFormattedTextField();
    TagList tlist = new TagList();

    /**
     * Initial selection handed to the tag list's dual-list panel; OK builds a new set instead of
     * changing this one.
     */
    HashSet<TagDomainModel> selectedTags;

    public String getDialogOptionsName(){
        return "TagPickerDialog";
    }

    //------------------------------------------------------
    public TagPickerDialog(Frame owner, HashSet<TagDomainModel> selectedTags) throws HeadlessException {
        super(owner, I18n.getString("dialog.tag.title", "Add a new Tag"), true);
        this.selectedTags = selectedTags;
    }



    /**
     * {@inheritDoc}
     */
    public JComponent createBannerPanel() {
        // Returns null, so this dialog supplies no banner component.
        return null;
    }


    /**
     * Creates the panel holding the tag list with the current selection.
     */
    public JComponent createContentPanel() {
        JPanel p = new JPanel(new BorderLayout(2, 2));
        p.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
        // The dual-list panel is built from selectedTags, so the constructor must have stored the
        // set before this runs.
        p.add((tlist.getDualListPanel(selectedTags)));

        return p;
    }


    public ButtonPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel();

        okButton.setName("OK");
        cancelButton.setName("CANCEL");

        buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);


        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
            public void actionPerformed(ActionEvent e) {
                setResult(null);
                setDialogResult(-1);
                dispose();
            }
        });

        okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
            public void actionPerformed(ActionEvent e) {
                // Each selected index is treated as a position in the CachedTags cached list, so
                // the result is only right while the list shows tags in that same order.
                int[] selectedIndexes = tlist.getDualTagList().getSelectedIndices();
                HashSet<TagDomainModel> newSelectedTags = new HashSet<TagDomainModel>();
                for (int index : selectedIndexes) {
                    // Indexes past the end of the cache are skipped; with 3 cached tags, index 3
                    // is dropped and indexes 0 to 2 are kept.
                    if (index <= CachedTags.getInstance().getCachedData().size() - 1) {
                        newSelectedTags.add(CachedTags.getInstance().getCachedData().get(index));
                    }
		}
                // Setting the result and the code 0 before dispose means both are ready for the
                // caller when showDialog returns.
                setResult(newSelectedTags);
                setDialogResult(0);
                TagPickerDialog.this.dispose();
            }
        });

        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(okButton.getAction());
        // Enter triggers OK and Escape triggers Cancel through these bindings.
        getRootPane().setDefaultButton(okButton);

        // Set border
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }

    public void setResult(HashSet<TagDomainModel> tags) {
        dialogResult = tags;
    }

    public HashSet<TagDomainModel> getResult() {
        return dialogResult;
    }

    /**
     * Uses the persisted size if there is one, otherwise a font-scaled default.
     */
    public Dimension getPreferredSize() {
        // A persisted size wins; otherwise the 360 by 280 base is scaled by adjustSizeByFont.
        return (
            getPersistedPreferredSize() != null ?
            getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(360, this), UiUtil.adjustSizeByFont(280, this))
            );
    }

    //------------------------------------------------------
    public static TagPickerDialog showDialog(Frame owner, HashSet<TagDomainModel> selectedTags, boolean closeOnExit) {
        // Returns the dialog itself so the caller can read getResult after it closes.
        TagPickerDialog dialog = new TagPickerDialog(owner, selectedTags);
        dialog.showDialog(owner, closeOnExit);
        return dialog;
    }

    public static void main(String[] args) {
        try {

            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Money.reRegisterSystemColors("HomeStead");

            // -- BOOT //
            TestDBConnector.initializeCachedData();
            Environment.setTransientProperty("_debug_flag", true);
            // -- BOOT //

            HashSet<TagDomainModel> selectedTags = new HashSet<TagDomainModel>();
            // Requires at least two cached tags; with fewer, get(1) throws and the catch shows the
            // exception dialog.
            selectedTags.add(CachedTags.getInstance().getCachedData().get(0));
            selectedTags.add(CachedTags.getInstance().getCachedData().get(1));
            TagPickerDialog d = showDialog(null, selectedTags, true);
            // Prints null if the user cancelled.
            System.out.println("Dialog returned result: " + d.getResult());
        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e);
        }
    }
}

/* End Of File */
