/*
 * Shows a dialog that offers the given Ambiguous entries in a read-only combo box so the user can
 * pick the one the others are merged into. The constructor loads the entries and adds a listener
 * that re-runs inplaceValidateData on each selection change. inplaceValidateData hands the merge
 * button and whether anything is selected to FormUtils.inplaceValidateData. The merge action
 * copies the current selection into result before setting RESULT_AFFIRMED and disposing, while
 * cancel leaves result as it was. Callers use the static showDialog and then read getResult.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.datatypes.Ambiguous;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;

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

/**
 * Payees / Categories merge dialog, allowing user to choose entry to which other entries might be merged.
 */
public class MergeEntriesDialog extends Dialog {

	JButton mergeButton = ToolboxButton.createPlatformButton();
	JButton cancelButton = ToolboxButton.createPlatformButton();
	
	JTextField editorName = new JTextField();
	ReadOnlyComboBox viewerEntries = new ReadOnlyComboBox(false);

	/**
	 * Destination chosen by the user; it stays null unless the merge action runs or setResult is
	 * called.
	 */
	Ambiguous result;
	
	@Override
	public String getDialogOptionsName() {
		return "MergeEntriesDialog";
	}

	public MergeEntriesDialog(Frame owner, Vector<Ambiguous> entries)
			throws HeadlessException {
		super(owner, I18n.getString("dialog.merge.title","Merge Entries"), true);
		
		UiUtil.setDialogFormComponentBorder (viewerEntries, 1, 0);
		
		// configure components
		if (entries!=null){
			// DefaultComboBoxModel selects the first element of a non-empty list, so with three
			// payees "Payee 1" starts selected and the merge button is validated against a
			// non-null selection.
			viewerEntries.setModel(new DefaultComboBoxModel<Ambiguous>(entries));
			viewerEntries.recalcEditorComponentPrefferedSize();
			viewerEntries.addItemListener(new ItemListener() {
				
				@Override
				public void itemStateChanged(ItemEvent e) {
					// Each selection change re-checks the form, so the merge button follows
					// whether an item is selected.
					inplaceValidateData();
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
		
		CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(
				I18n.getString("dialog.merge.title.description","Please select destination entry"), 
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/arrow_in.png"),
				"pageMergeInfo");
		pane1.getContentPane().add(UiUtil.createLabeledComboBox(viewerEntries, I18n.getString("dialog.merge.mergeto", "Merge to:"), null, 40, false));
		
		setInitFocusedComponent(viewerEntries);

		content.add(pane1, BorderLayout.CENTER);
		content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);
		
		// Validates once while the form is built, so the initial button state matches the
		// preselected entry, or the lack of one for an empty list.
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
				// Reads the selection at click time; the cast holds because the model is built
				// only from the Ambiguous vector.
				setResult((Ambiguous) viewerEntries.getSelectedItem());
				
				setDialogResult(RESULT_AFFIRMED);
				dispose();
			}
		});

		// The default cancel action goes to Cancel and the default action to Merge; the root pane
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

	public Ambiguous getResult() {
		return result;
	}

	public void setResult(Ambiguous result) {
		this.result = result;
	}

	@Override
	public Dimension getPreferredSize() {
		// A persisted size wins; otherwise the default is 400 by 160, passed through
		// adjustSizeByFont for this dialog's font.
		return (this.getPersistedPreferredSize() != null) ? this
				.getPersistedPreferredSize() : new Dimension(
				UiUtil.adjustSizeByFont(400, this),
				UiUtil.adjustSizeByFont(160, this));
	}
	
	/**
	 * shows Merge Dialog offering the given entries as merge destination
	 */
	public static MergeEntriesDialog showDialog(Frame owner, Vector<Ambiguous> entries, boolean closeOnExit){
		// Builds the dialog from the entries and shows it through the inherited showDialog,
		// returning the instance so the caller can read getResult.
		MergeEntriesDialog dialog = new MergeEntriesDialog(owner, entries);
		dialog.showDialog(owner, closeOnExit);
		return dialog;
	}
	
	// ------------------------------------------
	// ONLY MAIN
	// ------------------------------------------
	public static void main(String[] args) {
		// Manual test harness: installs the look and feel, loads cached test data, offers three
		// payees, and prints the result, which is null after Cancel.
		try {
			LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
			
			TestDBConnector.initializeCachedData(); // init cached data
			Environment.setTransientProperty("_debug_flag", false);
			
			// create payees
			PayeeDomainModel p1 = new PayeeDomainModel(1L,false, "Payee 1");
			PayeeDomainModel p2 = new PayeeDomainModel(2L,false, "Payee 2");
			PayeeDomainModel p3 = new PayeeDomainModel(3L,false, "Payee 3");
			
			Vector<Ambiguous> v = new Vector<Ambiguous>();
			v.add(p1);
			v.add(p2);
			v.add(p3);
			
			MergeEntriesDialog d = showDialog(null,v, true);
			
			System.out.println("Dialog returned result: " + d.getResult());
			
		} catch (Exception e) {
			// Any exception during setup or display is reported through ExceptionDialog with its
			// message.
			ExceptionDialog.showException(e.getMessage(), e);
		}
	}
}
