/*
 * Shows a form for entering a new tag or editing one built from an existing tag, with a name
 * combo, a category combo, an image list and the inherited color editor. The constructor stores
 * the working model in ambiguousEntry, with id -1 for a new tag. The banner and content builders
 * read that model to pick the title and the first selections. Picking a known tag in the name
 * combo, or an image that has a display color, pushes that image and color into the other editors.
 * The OK action fills in the result: it takes the tag picked or typed in the name editor, copies
 * the color, image index and category onto it, and marks the dialog affirmed.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.list.TagImageList;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.datatypes.TagCategory;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.TagImageEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.TagComboBox;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Handles creation of new Tag instances as well as editing of existing
 * tags, including their category, image and background color.
 */
public class AddTagDialog extends AmbiguousDialog {
	/**
	 * A combo box for selecting the category of the tag.
	 */
	ReadOnlyComboBox editorCategory = new ReadOnlyComboBox(moneyView);
	/**
	 * The list of tag images is created near the end of the constructor, after the name combo
	 * whose handler already refers to it.
	 */
	TagImageList viewerAvailabaleTagImages;

	public AddTagDialog(MoneyView owner, TagDomainModel tagModel)
			throws HeadlessException {
		// call superclass constructor first:
		super(
				owner,
				(tagModel != null && tagModel.getId() != -1L) ? I18n
						.getFormattedString("dialog.tag.title.edit",
								"Edit {0} information", tagModel.getName())
						: I18n.getString("dialog.tag.title",
								"Add a new Tag"), true);

		// Replaces the inherited name editor with a tag combo. Picking an existing tag copies its
		// image and background color into the image list and the color editor, so the form shows
		// that tag's look.
		super.editorName = new TagComboBox() {
			@Override
			public void onSelectionChanged(TagDomainModel newSelection) {
				if (newSelection == null || !(newSelection instanceof TagDomainModel)) {
					return;
				}
				AddTagDialog.this.viewerAvailabaleTagImages
						.setSelectedItem(TagImageEnum.map(newSelection
								.getImageIndex()));
				AddTagDialog.this.editorColor
						.setSelectedColor(newSelection.getBackgroundColor());
			}
		};
		// A null model is treated as a new tag with id -1, which is the value the title logic
		// checks. Otherwise a new TagDomainModel is built from the given one and becomes the
		// working entry.
		if (tagModel == null) {
			this.ambiguousEntry = new TagDomainModel(-1L);
		} else {
			ambiguousEntry = new TagDomainModel(tagModel);
		}

		this.editorCategory.setModel(new DefaultComboBoxModel<TagCategory>(TagCategory.INVALID.getAllTypes()));
		this.editorCategory.recalcEditorComponentPrefferedSize();
		UiUtil.setDialogFormComponentBorder(editorCategory, 1, 4);

		// per default we do not enable these features
		favoritesHandlingEnabled = false;
		synonymsHandlingEnabled = false;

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
		// Id -1 marks a new tag, the same rule the constructor uses for the window title. For
		// example, a tag with id 1 named "Test Tag" gets the edit title with "Test Tag" placed
		// into {0}.
		if (((TagDomainModel) this.ambiguousEntry).getId() == -1L) {
			title = I18n.getString("dialog.tag.title", "Add a new Tag");
		} else {
			title = I18n
					.getFormattedString("dialog.tag.title.edit",
							"Edit {0} information", ((TagDomainModel) this.ambiguousEntry)
									.getName());
		}
		BannerPanel headerPanel = new BannerPanel(
				title,
				I18n
						.getString(
								"dialog.tag.title.description",
								"Tags offer an additional, more informal way to categorize your data; "
										+ "they provide a way to differentiate between similar transactions that fall into the same category. "
										+ "My Money supports multiple tag assignment to a a transaction as well as tagging of Transfers between accounts."),
				MIconsFactory
						.getImageIcon("resources/icons/appicons/64x64/tags.png"));
		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
		return Office2kPanel.wrap(headerPanel);
	}

	@Override
	public JComponent createContentPanel() {
		// Reuses the superclass form panel and appends the category and image rows below its rows.
		JPanel content = (JPanel) super.createContentPanel();
		content.add(UiUtil.createLabeledComboBox(
				this.editorCategory,
				I18n.getString("dialog.tag.title.type", "Tag type:"),
				((TagDomainModel) this.ambiguousEntry).getCategory()));
		content
				.add(UiUtil.createLabeledComboBox(
						this.viewerAvailabaleTagImages,
						I18n.getString("dialog.tag.title.type", "Tag image:"),
						TagImageEnum.map(((TagDomainModel) this.ambiguousEntry)
								.getImageIndex())));
		// The glue with the "vary" constraint takes up spare height, so the rows stay packed at
		// the top.
		content.add(Box.createVerticalGlue(), "vary");
		// Picking an image that has a display color overwrites the chosen color. Images with a
		// null color leave the current color as it is.
		this.viewerAvailabaleTagImages.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (AddTagDialog.this.viewerAvailabaleTagImages
						.getSelectedItem() == null) {
					return;
				}
				TagImageEnum tagImage = (TagImageEnum) AddTagDialog.this.viewerAvailabaleTagImages
						.getSelectedItem();
				if (tagImage.getDisplayColor() != null) {
					AddTagDialog.this.editorColor.setSelectedColor(tagImage
							.getDisplayColor());
				}
			}
		});
		return UiUtil.createSimpleScrollableDialogForm(content);
	}

	@Override
	public ButtonPanel createButtonPanel() {
		Office2KButtonPanel buttonPanel = new Office2KButtonPanel();
		// Cancel sets the result to null, so a caller reading getResult after a cancel gets
		// nothing.
		this.cancelButton.setAction(new AbstractAction(I18n.getString(
				"button.cancel", "Cancel")) {

			public void actionPerformed(ActionEvent e) {
				setResult(null);// forces a null value
				setDialogResult(RESULT_CANCELLED);
				setVisible(false);
				dispose();
			}
		});
		this.okButton.setAction(new AbstractAction(I18n.getString(
				"button.ok", "Ok")) {

			public void actionPerformed(ActionEvent e) {
				// The same action is also the dialog's default action (see below), so this check
				// stops it from running while the button is disabled.
				if (!AddTagDialog.this.okButton.isEnabled())
					return; // skip!

				String strippedName = null;
				// The editor item is a TagDomainModel when an existing tag was picked, and a
				// String when the user typed a name.
				Object newItem = editorName.getEditor().getItem();
				// A picked tag becomes the result itself, and the working entry from the
				// constructor is dropped.
				if (newItem instanceof TagDomainModel) {
					setResult((TagDomainModel) newItem);
				} else if (newItem instanceof String
						&& StringUtils.isValid((String) newItem)) {
					// Typed text must pass isValid. The stripped text becomes the name of the
					// working entry, which is then used as the result.
					strippedName = StringUtils.stripToEmpty((String) newItem);
					((TagDomainModel) AddTagDialog.this.ambiguousEntry).setName(strippedName);
					setResult((TagDomainModel) AddTagDialog.this.ambiguousEntry);
				} else {
					// An empty or unusable entry leaves the dialog open with no result set.
					return; // just skip out if we can't use the entry
				}

				// The color, image state and category from the form are written onto whichever tag
				// became the result.
				getResult().setBackgroundColor(
						AddTagDialog.this.editorColor.getSelectedColor());
				((TagDomainModel) getResult()).setImageIndex(
						((TagImageEnum) AddTagDialog.this.viewerAvailabaleTagImages
								.getSelectedItem()).getState());
				((TagDomainModel) getResult()).setCategory(
						(TagCategory) AddTagDialog.this.editorCategory
								.getSelectedItem());
				setDialogResult(RESULT_AFFIRMED);
				setVisible(false);
				dispose();
			}
		});

		buttonPanel.addButton(this.okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(this.cancelButton, ButtonPanel.CANCEL_BUTTON);

		// The Enter and cancel keys reach the same actions, so keyboard use goes through the same
		// checks as the buttons.
		this.setDefaultCancelAction(cancelButton.getAction());
		this.setDefaultAction(okButton.getAction());
		getRootPane().setDefaultButton(this.okButton);

		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());

		return buttonPanel;
	}

	/**
	 * Stores the tag in the inherited dialogResult field.
	 */
	public void setResult(TagDomainModel result) {
		this.dialogResult = result;
	}

	@Override
	public Dimension getPreferredSize() {
		// A persisted size takes precedence. Otherwise the 460 by 380 default is scaled by the
		// dialog's font through adjustSizeByFont.
		return getPersistedPreferredSize() != null ? getPersistedPreferredSize()
				: new Dimension(UiUtil.adjustSizeByFont(460, this), UiUtil
						.adjustSizeByFont(380, this));
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	/**
	 * Convenience method that sets up and calls Dialog to obtain a Tag instance.
	 * 
	 * @param owner :
	 *            MoneyView
	 * @param tag :
	 *            the tag to edit, or null for a new one
	 * @param exit :
	 *            boolean
	 * @return the dialog, holding the optional Tag instance selected by the user.
	 */
	public static AddTagDialog showDialog(MoneyView owner,
			TagDomainModel tag, boolean exit) {
		// Returns the dialog itself, so the caller can read its result and dialog result
		// afterwards.
		AddTagDialog dialog = new AddTagDialog(owner, tag);
		dialog.showDialog(owner, exit);
		return (dialog);
	}

	/**
	 * Runs the dialog on its own. It builds an empty application view, registers the look and
	 * feel, loads i18n and cached test data, sets a debug flag, edits a sample tag and prints the
	 * result. Any exception is shown in an ExceptionDialog.
	 */
	public static void main(String args[]) {
		try {
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();

			Money.unlockJideLicense();
			Money.registerLookAndFeel(moneyView.getEnvironment());
			Money.reRegisterSystemColors("HomeStead");
			I18n.maybeLoad();
			TestDBConnector.initializeCachedData(moneyView);
			// pretend we are debugging
			moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
			// A null owner is passed, and the sample tag has id 1, so the edit title is used.
			AddTagDialog d = showDialog(null, new TagDomainModel(1L,
					"Test Tag"), true);
			System.out.println("Dialog returned result: " + d.getResult());
		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
}
