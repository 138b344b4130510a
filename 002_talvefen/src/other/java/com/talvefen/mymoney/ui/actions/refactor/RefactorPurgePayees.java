/*
 * Deletes the payees that PayeeDAO reports as unused, after the user picks which ones in a dialog
 * and confirms. actionPerformed fetches the unused payees and shows an alert if there are none;
 * otherwise it opens SelectPayeesDialog. Deletion happens only when the dialog result is 0 and the
 * confirm result is 0. The dialog keeps selectedPayees in step with the list selection. The
 * confirmation message and the LongTask both read that same vector after the dialog closes.
 */
package com.talvefen.mymoney.ui.actions.refactor;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MList;
import com.talvefen.mymoney.ui.MTabbedPane;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.RegisterTableActions;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.ReportsParametersPayeesTab;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RefactorPurgePayees extends RegisterTableActions {

	public RefactorPurgePayees(MoneyView moneyView) {
		super(moneyView);
	}
	
	public void actionPerformed(ActionEvent ae) {
		Vector<PayeeDomainModel> unusedPayees;
		try {
			// A SQL failure shows the exception and ends the action before any dialog opens.
			unusedPayees = PayeeDAO.selectUnusedPayees(this.moneyView);
		} catch (SQLException e) {
			ExceptionDialog.showException(e);
			return;
		}
		// A null result and an empty result are both treated as nothing to purge.
		if ((unusedPayees == null) || (unusedPayees.size() == 0)) {
			SimpleAlert alert = new SimpleAlert();
			alert.show(MIconsFactory.getImageIcon("resources/icons/appicons/32x32/search.png"),
					I18n.getString("info.nothingfound", "No records were found for the search criteria"),
					AlertTypeOptionsEnum.CRITICAL);
		} else {
			final SelectPayeesDialog d = new SelectPayeesDialog(null, unusedPayees);
			d.showDialog(null, false);
			// Cancel sets the result to -1 and Remove sets it to 0, so only Remove continues to
			// the confirmation.
			if (d.getDialogResult() == 0) {
				// The count in the message is the size of the selection, so picking 3 payees asks
				// about deleting 3 records.
				int confirmDeleteResult = MessageBox.showConfirmYNCDialog(
						I18n.getFormattedString("dialog.multipledeleteentry.msg", //$NON-NLS-1$
								"Are you sure you want to permanently delete {0} records?", //$NON-NLS-1$
								d.getSelectedPayees().size()),
						this.moneyView);
				if (confirmDeleteResult == 0) {
					// One DAO is reused for every payee, so setPayee must run before each delete
					// to point it at the next record.
					final PayeeDAO srcPayeeDAO = new PayeeDAO(this.moneyView);
					LongTask longTask = new LongTask(this.moneyView) {
						protected Object executeCode(LongTask longTask) {
							// The task length equals the number of selected payees, and setCurrent
							// counts from 1, so deleting 3 payees reports 1, 2, 3.
							longTask.setLengthOfTask(d.getSelectedPayees().size());
							try {
								int i = 1;
								for (PayeeDomainModel pdm : d.getSelectedPayees()) {
									longTask.setCurrent(i++);
									srcPayeeDAO.setPayee(pdm);
									srcPayeeDAO.delete();
								}
							} catch (Exception e) {
								ExceptionDialog.showException(e);
								longTask.setCanceled(true);
								return null;
							}
							// finishTask is reached only when every delete in the loop succeeded.
							longTask.finishTask();
							return longTask;
						}
					};
					longTask.run();
				}
			}
		}
	}
	
	/**
	 * Lists the unused payees and records the chosen ones; OK stays disabled while nothing is
	 * selected.
	 */
	public class SelectPayeesDialog extends Dialog {

		JButton okButton = ToolboxButton.createPlatformButton();

		JButton cancelButton = ToolboxButton.createPlatformButton();
		
		MTabbedPane					tabbedPane;
		MList payeesList;
		/**
		 * Starts empty, so validation disables OK until the user selects at least one payee.
		 */
		Vector<PayeeDomainModel> selectedPayees = new Vector<PayeeDomainModel>();

		public SelectPayeesDialog(MoneyView owner, Vector<PayeeDomainModel> v) throws HeadlessException {
			super(owner, I18n.getString("action.PurgePayees", "Purge Unused Payees"), true);
			payeesList = new MList(v);
		}

		public String getDialogOptionsName() {
			return "SelectPayeesDialog";
		}

		public JComponent createBannerPanel() {
			return null;
		}

		public JComponent createContentPanel() {
			JPanel content = new JPanel();
			content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
			content.add(ReportsParametersPayeesTab.createPayeeChooserTab(this.payeesList), JideBoxLayout.VARY);
			initComponentActions();
			// Run once while building the content, so OK starts disabled because the selection is
			// still empty.
			inplaceValidateData(this.okButton);
			return content;
		}

		public ButtonPanel createButtonPanel() {
			
			ButtonPanel buttonPanel = new ButtonPanel();
			
			this.okButton.setName("OK");
			this.cancelButton.setName("CANCEL");
			buttonPanel.addButton(this.okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
			buttonPanel.addButton(this.cancelButton, ButtonPanel.CANCEL_BUTTON);
			
			this.cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
				public void actionPerformed(ActionEvent e) {
					setDialogResult(-1);
					dispose();
				}
			});
			
			this.okButton.setAction(new AbstractAction(I18n.getString("button.remove", "Remove")) {
				public void actionPerformed(ActionEvent e) {
					// The same action is registered as the dialog's default action, so this check
					// also blocks confirming with an empty selection through the default key.
					if (inplaceValidateData(SelectPayeesDialog.this.okButton)) {
						setDialogResult(0);
						dispose();
					}
				}
			});
			
			this.setDefaultCancelAction(this.cancelButton.getAction());
			this.setDefaultAction(this.okButton.getAction());
			this.getRootPane().setDefaultButton(this.okButton);
			
			buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
			return buttonPanel;
		}

		private void initComponentActions() {
			this.payeesList.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					
					// Only interested in last event of user input (selection change)
					if (!e.getValueIsAdjusting()) {
						
						JList list = (JList)e.getSource();
						
						// Store selections
						Object[] selected = list.getSelectedValues();
						// The vector is rebuilt from the whole current selection each time, so
						// deselected payees drop out and none appear twice.
						selectedPayees.clear();
						
						// Collect the selected PayeeDomainModels
						for (Object pvm : selected) {
							selectedPayees.add((PayeeDomainModel)pvm);
						}
						
						// Enable/disable OK button
						inplaceValidateData(okButton);
					}
				}
			});
		}

		public Vector<PayeeDomainModel> getSelectedPayees() {
			return this.selectedPayees;
		}

		public boolean inplaceValidateData(JComponent co) {
			// Valid means at least one payee is selected; the given component is enabled or
			// disabled to match.
			boolean valid = (this.selectedPayees.size() > 0);
			co.setEnabled(valid);
			return valid;
		}
	}

}
