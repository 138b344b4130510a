/*
 * Shows a dialog that lists TransactionValueModel entries in a read-only combo box so the user can
 * pick the transaction that the others are merged into. It follows the same flow as the entries
 * merge dialog. The constructor fills the model, wires a listener that re-validates the merge
 * button on every selection change, and installs a TransactionListRenderer told about the current
 * selection. The Merge action stores the selected transaction in result, sets RESULT_AFFIRMED and
 * disposes, while Cancel only sets RESULT_CANCELLED. Callers use the static showDialog and then
 * read getResult.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.renderer.TransactionListRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MergeTransactionsDialog extends Dialog {

	JButton mergeButton = ToolboxButton.createPlatformButton();
	JButton cancelButton = ToolboxButton.createPlatformButton();
	
	JTextField editorName = new JTextField();
	ReadOnlyComboBox viewerEntries = new ReadOnlyComboBox(false);

	/**
	 * Selected destination transaction; it stays null unless Merge is pressed or setResult is
	 * called.
	 */
	TransactionValueModel result;
	
	@Override
	public String getDialogOptionsName() {
		return "MergeTransactionsDialog";
	}

	public MergeTransactionsDialog(Frame owner, Vector<TransactionValueModel> entries)
			throws HeadlessException {
		super(owner, I18n.getString("dialog.merge.title","Merge Entries"), true);
		
		UiUtil.setDialogFormComponentBorder (viewerEntries, 1, 0);
		
		// configure components
		if (entries!=null){
			// A non-empty DefaultComboBoxModel starts with its first element selected, so Merge
			// starts enabled whenever at least one transaction is passed in.
			viewerEntries.setModel(new DefaultComboBoxModel<TransactionValueModel>(entries));
			viewerEntries.addItemListener(new ItemListener() {
				
				@Override
				public void itemStateChanged(ItemEvent e) {
					inplaceValidateData();
				}
			});
			
			// The renderer asks getHighlightedEntry for the entry to highlight, and the answer is
			// the live combo selection on every call.
			viewerEntries.setRenderer(new TransactionListRenderer() {

						@Override
						public TransactionValueModel getHighlightedEntry() {
							// instanceof is false for null, so an empty selection yields null
							// rather than a failed cast.
							if (viewerEntries.getSelectedItem() instanceof TransactionValueModel)
								return (TransactionValueModel) viewerEntries.getSelectedItem();
							else
								return null;
						}
					});
		}
	}

	@Override
	public JComponent createBannerPanel() {
		return null;
	}

	@Override
	public JComponent createContentPanel() {
		JPanel content = new JPanel();
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
		
		// Uses a key distinct from the entries merge dialog's pane key, so the two panes are keyed
		// separately.
		CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(
				I18n.getString("dialog.merge.title.description","Please select destination entry"), 
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/arrow_in.png"),
				"pageMergeTransactionInfo");
		pane1.getContentPane().add(UiUtil.createLabeledComboBox(viewerEntries, I18n.getString("dialog.merge.mergeto", "Merge to:"), null, 40, false));
		
		setInitFocusedComponent(viewerEntries);

		content.add(pane1, BorderLayout.CENTER);
		content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);
		
		// Sets the initial Merge button state from the preselected item before the form is shown.
		this.inplaceValidateData();
		return UiUtil.createSimpleScrollableForm(content);
	}

	@Override
	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.addButton(mergeButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

		cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel","Cancel")) {
			public void actionPerformed(ActionEvent e) {
				setDialogResult(RESULT_CANCELLED);
				dispose();
			}
		});

		mergeButton.setAction(new AbstractAction(I18n.getString("button.merge","Merge")) {
			public void actionPerformed(ActionEvent e) {
				// The cast holds because the model holds only the TransactionValueModel vector
				// given to the constructor.
				setResult((TransactionValueModel) viewerEntries.getSelectedItem());
				
				setDialogResult(RESULT_AFFIRMED);
				dispose();
			}
		});

		// Cancel is the default cancel action and Merge the default action, and the root pane
		// default button lets Enter trigger Merge.
		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(mergeButton.getAction());

		getRootPane().setDefaultButton(mergeButton);
		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
		return buttonPanel;
	}

	public boolean inplaceValidateData() {
		boolean validated = FormUtils.inplaceValidateData(mergeButton,
				viewerEntries.getSelectedItem() != null);
		return validated;
	}

	public TransactionValueModel getResult() {
		return result;
	}

	public void setResult(TransactionValueModel result) {
		this.result = result;
	}

	@Override
	public Dimension getPreferredSize() {
		// A persisted size takes priority; otherwise the default is 300 by 160, each scaled
		// through adjustSizeByFont.
		return (this.getPersistedPreferredSize() != null) ? this
				.getPersistedPreferredSize() : new Dimension(
				UiUtil.adjustSizeByFont(300, this),
				UiUtil.adjustSizeByFont(160, this));
	}
	
	
	/**
	 * shows Merge Dialog offering the given transactions as merge destination
	 */
	public static MergeTransactionsDialog showDialog(Frame owner, Vector<TransactionValueModel> entries, boolean closeOnExit){
		// Builds the dialog from the list and shows it through the inherited showDialog, returning
		// the instance so the caller can read getResult.
		MergeTransactionsDialog dialog = new MergeTransactionsDialog(owner, entries);
		dialog.showDialog(owner, closeOnExit);
		return dialog;
	}
	
}
