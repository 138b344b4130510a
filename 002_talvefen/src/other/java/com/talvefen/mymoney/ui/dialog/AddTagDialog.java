/*
 * Runs the dialog that adds a new tag or edits one built from an existing tag, on the same
 * inherited AmbiguousDialog form as the payee dialog but with favorites and synonyms handling
 * switched off. The working model is kept in the inherited ambiguousEntry field and is cast to
 * TagDomainModel wherever it is read. The form adds a category combo and a tag-image list.
 * Choosing an image that has a display colour updates the colour editor, and picking an existing
 * tag in the name box loads its image and colour. The OK action decides which model becomes the
 * result, writes colour, image index and category onto it, then closes the dialog.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.list.TagImageList;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.datatypes.Category;
import com.talvefen.mymoney.shared.datatypes.TagCategory;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.TagImage;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.TagComboBox;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class AddTagDialog extends AmbiguousDialog {

    /**
     * Filled from TagCategory.INVALID.getAllTypes(); its selection becomes the result's category
     * on OK.
     */
    ReadOnlyComboBox editorCategory = new ReadOnlyComboBox();
    /**
     * Image picker; the selected TagImage supplies the result's image index through getState and
     * may set the colour editor.
     */
    TagImageList viewerAvailabaleTagImages;

    /**
     * 
     * @param aParent
     * @param existingTag The existing Tag. If the existing Tag is passed a copy
     *            of it is edited. If this argument is NULL the Dialog assumes a new
     *            Tag is created
     * @throws HeadlessException
     */
    public AddTagDialog(Frame aParent, TagDomainModel existingTag) throws HeadlessException {
        // The add title is used when no tag is given or its id is -1; otherwise the edit pattern's
        // {0} takes the tag's name.
        super(
                aParent,
                (existingTag == null || existingTag != null && existingTag.getId() == -1) ? I18n.getString(
                        "dialog.tag.title", "Add a new Tag") : I18n.getFormattedString("dialog.tag.title.edit",
                        "Edit {0} information", existingTag.getName()), true);

        // Picking an existing tag maps its image index back to a TagImage for the image list and
        // copies its background colour into the colour editor.
        super.editorName = new TagComboBox() {
            @Override
            public void onSelectionChanged(TagDomainModel newSelection) {
                if (newSelection != null && newSelection instanceof TagDomainModel) {
                    viewerAvailabaleTagImages.setSelectedItem(TagImage.map(newSelection.getImageIndex()));
                    editorColor.setSelectedColor(newSelection.getBackgroundColor());
                }
            }
        };

        if (existingTag == null) {
            // A new tag gets id -1, which the banner reads as the add case.
            ambiguousEntry = new TagDomainModel(-1L);
        } else {
            ambiguousEntry = new TagDomainModel(existingTag);
        }

        // Populate Category combo box
        editorCategory.setModel(new DefaultComboBoxModel<>(TagCategory.INVALID.getAllTypes()));
        editorCategory.recalcEditorComponentPrefferedSize();
        UiUtil.setDialogFormComponentBorder(editorCategory, 1, 4);

        // Inherited flags, cleared for tags; the OK action below sets neither a favorite flag nor
        // synonyms.
        favoritesHandlingEnabled = false;
        synonymsHandlingEnabled = false;

        // Initialize others...
        viewerAvailabaleTagImages = new TagImageList();
        UiUtil.setDialogFormComponentBorder(viewerAvailabaleTagImages, 1, 4);
    }

    @Override
    public String getDialogOptionsName() {
        return "AddTagDialog";
    }

    @Override
    public JComponent createBannerPanel() {
        String title;
        // Same add/edit rule as the constructor's title, read from the working model.
        if (((TagDomainModel) ambiguousEntry).getId() == -1) {
            title = I18n.getString("dialog.tag.title", "Add a new Tag");
        } else {
            title = I18n.getFormattedString("dialog.tag.title.edit", "Edit {0} information",
                    ((TagDomainModel) ambiguousEntry).getName());
        }

        BannerPanel headerPanel = new BannerPanel(title, I18n.getString("dialog.tag.title.description",
                "Tags offer an additional, more informal way to categorize your data; they provide a way to "
                        + "differentiate between similar transactions that fall into the same category. My Money supports "
                        + "multiple tag assignment to a a transaction as well as tagging of Transfers between accounts."),
                MIconsFactory.getImageIcon("resources/icons/appicons/64x64/tags.png"));
        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
        return Office2kPanel.wrap(headerPanel);
    }

    @Override
    public JComponent createContentPanel() {
        // The category combo is preselected with the working tag's category, and the image list
        // with the TagImage mapped from its image index.
        JPanel content = (JPanel) super.createContentPanel();

        // Category
        content.add(UiUtil.createLabeledComboBox(editorCategory,
                I18n.getString("dialog.tag.title.type", "Tag type:"), ((TagDomainModel) ambiguousEntry).getCategory()));

        // Available Images
        content.add(UiUtil.createLabeledComboBox(viewerAvailabaleTagImages,
                I18n.getString("dialog.tag.title.type", "Tag image:"),
                TagImage.map(((TagDomainModel) ambiguousEntry).getImageIndex())));

        content.add(Box.createVerticalGlue(), "vary"); //$NON-NLS-1$
        // Choosing an image whose display colour is set also sets the colour editor, while images
        // without one keep the current colour. The listener is attached after the preselection
        // above, so that selection does not pass through it.
        viewerAvailabaleTagImages.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (viewerAvailabaleTagImages.getSelectedItem() != null) {
                    TagImage tagImage = (TagImage) viewerAvailabaleTagImages.getSelectedItem();
                    if (tagImage.getDisplayColor() != null) {
                        editorColor.setSelectedColor(tagImage.getDisplayColor());
                    }
                }
            }
        });

        return UiUtil.createSimpleScrollableForm(content);
    }

    @Override
    public ButtonPanel createButtonPanel() {
        // Standard button Panel
        ButtonPanel buttonPanel = super.createButtonPanel();

        // Only the OK action is replaced; the rest of the standard button panel is kept.
        okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
            @Override
            public void actionPerformed(ActionEvent e) {

                if (!okButton.isEnabled())
                    return;

                String strippedName = null;
                // A selected existing tag is used as is; a typed name fills in the new tag.
                Object newItem = editorName.getEditor().getItem();
                // An existing tag picked in the name box becomes the result itself, so the colour,
                // image and category set below overwrite that object's values.
                if (newItem instanceof TagDomainModel) {
                    setResult((TagDomainModel) newItem);
                } else if (newItem instanceof String && StringUtils.isValid((String) newItem)) {
                    strippedName = StringUtils.stripToEmpty((String) newItem);
                    ((TagDomainModel) ambiguousEntry).setName(strippedName);
                    setResult((TagDomainModel) ambiguousEntry); // Not null anymore for Canceling check.

                } else {
                    // Neither a tag nor a valid name: the dialog stays open and the result is
                    // unchanged.
                    return;
                }

                // Colour, image index (the selected TagImage's state) and category are written
                // onto whichever model was chosen above.
                getResult().setBackgroundColor(editorColor.getSelectedColor());
                ((TagDomainModel) getResult())
                        .setImageIndex(((TagImage) viewerAvailabaleTagImages.getSelectedItem()).getState());

                ((TagDomainModel) getResult()).setCategory((Category) editorCategory.getSelectedItem());

                // Records result code 0, then hides and disposes the dialog.
                setDialogResult(0);
                setVisible(false);
                dispose();
            }
        });

        return buttonPanel;
    }

    public void setResult(TagDomainModel pdm) {
        dialogResult = pdm;
    }

    @Override
    public Dimension getPreferredSize() {
        // Uses the persisted size when there is one, otherwise 460 by 380 scaled by
        // adjustSizeByFont; this is shorter than the payee dialog, which also holds an address
        // pane.
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(
                460, this), UiUtil.adjustSizeByFont(380, this));
    }

    @Override
    public void dispose() {
        // Only delegates; unlike the payee dialog there is no address helper to dispose first.
        super.dispose();
    }

    public static AddTagDialog showDialog(Frame owner, TagDomainModel existingTag, boolean exit) {
        // The caller reads getResult on the returned instance once showDialog has returned.
        AddTagDialog dialog = new AddTagDialog(owner, existingTag);
        dialog.showDialog(owner, exit);
        return dialog;
    }

    /**
     * Standalone test entry point for this dialog.
     * 
     * @param args
     */
    public static void main(String[] args) {
        // Stand-alone run with a TagDomainModel of id 1 named "Test Tag"; because the id is not
        // -1, the edit title and banner are shown.
        try {
            // Register Look and Feel
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Money.reRegisterSystemColors("HomeStead");

            I18n.maybeLoad();

            TestDBConnector.initializeCachedData();

            Environment.setTransientProperty("_debug_flag", Boolean.TRUE);

            AddTagDialog d = showDialog(null, new TagDomainModel(1L, "Test Tag"), true);
            System.out.println("Dialog returned result: " + d.getResult());
        } catch (Exception e) {
            // Any failure during setup or display is shown in an exception dialog.
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }
}
