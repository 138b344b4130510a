package com.talvefen.mymoney.ui.dialog.wizard.common;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.components.panel.PatternedPanel;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.DialogWindowListener;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Description: Base class for Wizard 97 style dialogs.
 */
public abstract class Wizard97Dialog extends JDialog {

	Wizard wizard;

	JPanel logoPanel;
	JPanel contentPanel;
	JPanel buttonPanel;
	private ImageIcon logo;
	private Object dialogResult;

	public Wizard97Dialog(MoneyView owner, String title, ImageIcon logo, boolean modal) {
		super(owner != null ? owner.getAppJFrame() : null, title, modal);
		this.logo = logo;
		wizard = new Wizard();
		init();
	}

	protected void init() {

		// Columns: logo then content; rows: content then buttons. The growing cells take the extra
		// space when the dialog is resized.
		PanelBuilder builder = UiUtil.getFormBuilder("0DLU,FILL:DEFAULT,0DLU,FILL:20DLU:GROW(1.0),0DLU", "0DLU,FILL:20DLU:GROW(1.0),0DLU,DEFAULT,0DLU");
		CellConstraints cc = new CellConstraints();

		logoPanel = createLogoPanel(logo);
		logoPanel.setBorder(UiUtil.getDialogContentBorder(4));
		// The logo spans rows 2 to 4, so it runs beside both the content and the buttons.
		builder.add(logoPanel, cc.xywh(2, 2, 1, 3));

		contentPanel = wizard.getWizardPanelsContainer();
		builder.add(contentPanel, cc.xy(4, 2));

		buttonPanel = new WizardButtonPanel(wizard);
		builder.add(buttonPanel, cc.xy(4, 4));

		UiUtil.addFillComponents(builder.getPanel(), new int[] { 1, 2, 3, 4, 5 }, new int[] { 1, 2, 3, 4, 5 });
		getContentPane().add(builder.getPanel());

		// Cancel leaves the result null, which callers read as the wizard being dismissed.
		wizard.setCancelAction(new CancelAction(wizard) {

			@Override
			public void performAction() {
				Wizard97Dialog.this.setResult(null);
				Wizard97Dialog.this.setVisible(false);
				Wizard97Dialog.this.dispose();
			}

		});

		// Called from the base constructor, before subclass fields are initialised; overrides must
		// not rely on their own field values at this point.
		setFinishAction();
	}

	/**
	 * Method for custom action attached to "Finish" button
	 */
	public abstract void setFinishAction();

	/**
	 * Create logo panel of the wizard. By default, it will show a logo on the bottom of the panel. You can choose
	 * another style of showing your logo by overriding this method. It really doesn't hurt if you don't override this
	 * to a wizard dialog.
	 * 
	 * @param logo
	 *            the logo shown on the panel.
	 * @return logo panel.
	 */
	public JPanel createLogoPanel(ImageIcon logo) {
		PatternedPanel panel = new PatternedPanel();
		panel.setLayout(new BorderLayout(2, 2));

		JLabel logoLabel = new JLabel();
		logoLabel.setIcon(logo);
		panel.add(logoLabel, BorderLayout.SOUTH);

		panel.setBackground(Color.WHITE);

		return panel;
	}

	public Wizard getWizard() {
		return wizard;
	}

	public void setWizard(Wizard wizard) {
		this.wizard = wizard;
	}

	/**
	 * Shows this wizard as a dialog.
	 * 
	 * @param owner
	 * @param closeOnExit
	 *            if true the application will be terminated on dialog close.
	 */
	public void showDialog(MoneyView owner, boolean closeOnExit) {
		// Brings the first page and the button states up to date before the dialog is packed and
		// sized.
		wizard.updateComponents();
		addWindowListener(new DialogWindowListener(this, owner, closeOnExit) {
			public String getDialogName() {
				return "Wizard97";
			}
		});
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setResizable(true);
		JideSwingUtilities.globalCenterWindow(this);
		// With a modal dialog, this call blocks until the dialog is hidden or disposed.
		setVisible(true);
	}

	public JPanel getButtonPanel() {
		return buttonPanel;
	}

	public void setButtonPanel(JPanel buttonPanel) {
		this.buttonPanel = buttonPanel;
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

	public void setContentPanel(JPanel contentPanel) {
		this.contentPanel = contentPanel;
	}

	public JPanel getLogoPanel() {
		return logoPanel;
	}

	public void setLogoPanel(JPanel logoPanel) {
		this.logoPanel = logoPanel;
	}

	public void setResult(Object result) {
		this.dialogResult = result;
	}

	public Object getResult() {
		return this.dialogResult;
	}

}
