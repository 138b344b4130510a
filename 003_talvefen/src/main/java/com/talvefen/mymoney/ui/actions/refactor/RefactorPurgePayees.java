/*
 * Deletes payees that PayeeDAO reports as unused, after the user picks them and confirms.
 * actionPerformed loads the candidates and alerts when there are none. Otherwise it shows
 * SelectPayeesDialog, and after OK it asks for a confirmation that states the count. The chosen
 * payees are then deleted one by one in a LongTask through a single PayeeDAO. The dialog's
 * selectedPayees vector is the state they share: its list listener fills it, and the caller reads
 * it after the dialog closes.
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RefactorPurgePayees extends RegisterTableActions {

	public RefactorPurgePayees(MoneyView moneyView) {
		super(moneyView);
	}

	public void actionPerformed(ActionEvent ae) {
		Vector<PayeeDomainModel> unusedPayees = null;
		try {
			// A SQL failure while loading shows the error and stops before any dialog opens.
			unusedPayees = PayeeDAO.selectUnusedPayees(moneyView);
		} catch (SQLException e) {
			ExceptionDialog.showException(e);
			return;
		}
		// A null or empty result raises a critical alert instead of an empty dialog.
		if (unusedPayees == null || unusedPayees.size() == 0) {
			new SimpleAlert().show('\uf002', I18n.getString("info.nothingfound",
					"No records were found for the search criteria"),
					AlertTypeOptionsEnum.CRITICAL);
			return;
		}
		final SelectPayeesDialog d = new SelectPayeesDialog(null, unusedPayees);
		d.showDialog(null, false);
		// Only OK proceeds; the Cancel button sets CLOSED_OPTION.
		if (d.getDialogResult() == JOptionPane.OK_OPTION) {
            // The message carries the number chosen, so with three payees picked it asks about
            // deleting 3 records.
            int confirmDeleteResult = MessageBox.showConfirmYNCDialog(I18n.getFormattedString(
                    "dialog.multipledeleteentry.msg", "Are you sure you want to permanently delete {0} records?"
                    , Integer.valueOf(d.getSelectedPayees().size())), moneyView);

			// Only an OK answer deletes; any other answer of the yes/no/cancel prompt leaves every
			// payee in place.
			if (confirmDeleteResult == JOptionPane.OK_OPTION) {
				// vymaz vybranych payees
				final PayeeDAO srcPayeeDAO = new PayeeDAO(moneyView);
				new LongTask(moneyView) {
					protected Object executeCode(LongTask longTask) {
						longTask.setLengthOfTask(d.getSelectedPayees().size());
						// Progress is set before each deletion and runs from 1 to the number
						// selected.
						int cnt = 1;
						try {
							for (PayeeDomainModel pdm : d.getSelectedPayees()) {
								longTask.setCurrent(cnt++);
								srcPayeeDAO.setPayee(pdm);
								srcPayeeDAO.delete();
							}
						} catch (Exception e) {
							ExceptionDialog.showException(e);
							longTask.setCanceled(true);
							return null;
						}
						longTask.finishTask();
						return longTask;
					}
				}.run();
			}
		}
	}

	/**
	 * Modal picker over the unused payees. Its OK button stays enabled only while at least one
	 * payee is selected, and its dialog result tells the caller whether to go on.
	 */
	public class SelectPayeesDialog extends Dialog {
		/**
		 * Both buttons are created at field initialisation, so they exist before the content and
		 * button panels are built.
		 */
		JButton okButton = ToolboxButton.createPlatformButton();
		JButton cancelButton = ToolboxButton.createPlatformButton();
		MTabbedPane tabbedPane;
		MList payeesList;
		/**
		 * Holds the current selection. It is rebuilt on each settled selection change and starts
		 * empty, so OK starts disabled.
		 */
		Vector<PayeeDomainModel> selectedPayees = new Vector<PayeeDomainModel>();

		public SelectPayeesDialog(MoneyView owner, Vector<PayeeDomainModel> v) throws HeadlessException {
			super(owner,
					I18n.getString("action.PurgePayees", "Purge Unused Payees"), true);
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
			// The list is wrapped in the payee chooser tab, and VARY lets that tab take the space
			// left in the column.
			content.add(ReportsParametersPayeesTab.createPayeeChooserTab(payeesList), JideBoxLayout.VARY);
			initComponentActions();

            // Nothing is selected yet, so this disables OK from the start.
            inplaceValidateData(okButton);
			return content;
		}

		public ButtonPanel createButtonPanel() {
			ButtonPanel buttonPanel = new ButtonPanel();

			okButton.setName("OK");
			cancelButton.setName("CANCEL");

			buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
			buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

			cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel",
					"Cancel")) {
				public void actionPerformed(ActionEvent e) {
					// CLOSED_OPTION tells the caller to delete nothing.
					setDialogResult(JOptionPane.CLOSED_OPTION);
					dispose();
				}
			});
			okButton.setAction(new AbstractAction(I18n.getString("button.remove",
					"Remove")) {
				public void actionPerformed(ActionEvent e) {
					// Validation runs again here because this action is also set as the dialog's
					// default action and can run apart from the button.
					if (inplaceValidateData(okButton)) {
						setDialogResult(JOptionPane.OK_OPTION);
						dispose();
					}
				}
			});

			setDefaultCancelAction(cancelButton.getAction());
			setDefaultAction(okButton.getAction());
			getRootPane().setDefaultButton(okButton);

			buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
			return buttonPanel;
		}

		private void initComponentActions() {
			payeesList.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// Events marked as still adjusting are ignored. On a settled change, the
					// vector is cleared and refilled from the list's selected values, then OK is
					// re-validated.
					if (e.getValueIsAdjusting() == false) {
						JList list = (JList) e.getSource();
						Object[] selected = list.getSelectedValues();
						selectedPayees.clear();
						for (Object pvm : selected) {
							selectedPayees.add((PayeeDomainModel) pvm);
						}
						inplaceValidateData(okButton);
					}
				}
			});
		}

		// ---------------------------------
		// Getters&Setters
		// ---------------------------------

		public Vector<PayeeDomainModel> getSelectedPayees() {
			return selectedPayees;
		}

		// ---------------------------------
		// Validation
		// ---------------------------------

		public boolean inplaceValidateData(JComponent co) {
			// The check is valid only when at least one payee is selected, and it enables or
			// disables the given component to match.
			boolean valid = true;
			valid = selectedPayees.size() > 0;
			co.setEnabled(valid);
			return valid;
		}
	}
}
