/*
 * Modal details dialog that hosts a Voyager chart and shows, in its details area, the SQL behind
 * the current chart. The content panel fetches the default data, builds the visualization and
 * writes the initial query. Later reloads update the same text through the onVoyagerUpdated
 * override. A main method opens the most recent database file and shows the dialog on its own.
 */
package com.talvefen.mymoney.components.visualization;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.derby.DBView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.DetailsDialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

import prefuse.data.Table;

public class VoyagerDialog extends DetailsDialog {

	/** The Voyager that is the main component of the dialog */
	private final Voyager voyager;

	@Override
	public String getDialogOptionsName() {
		return "VoyagerDialog";
	}

	public VoyagerDialog(MoneyView owner) {
		super(owner, I18n.getString("dialog.voyager.title", "Visualisation"), true);
		// Each successful reload replaces the details text with the formatted SQL and scrolls it
		// back to the top.
		this.voyager = new Voyager(owner) {
			@Override
			public void onVoyagerUpdated(String voyagerSQLQuery) {
				getViewerDetails().setText("[SQL Query]\n" + StringUtils.formatSQLString(voyagerSQLQuery));
				UiUtil.safeSetCaretPosition(getViewerDetails(), 0);
			}
		};
	}

	// ------------------------------------------------------------------------------------------------

	@Override
	public JComponent createBannerPanel() {
		BannerPanel headerPanel =
				new BannerPanel(
						I18n.getString("dialog.voyager.title", "Visualisation"),
						I18n.getString("dialog.voyager.title.description",
								"Visualisation allows you to quickly identify trends within " +
										"specified time periods. Clicking on the chart will further drill " +
										"down into the data." +
										"You may also enter search terms into the search box."),
						MIconsFactory
								.getImageIcon("resources/icons/appicons/64x64/chart.png")
				);
		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
		return Office2kPanel.wrap(headerPanel);
	}

	@Override
	public ButtonPanel createButtonPanel() {
		// Prepares the detail toggle button before it is added to the panel as the alternative
		// button.
		initDetailButton();
		Office2KButtonPanel buttonPanel = new Office2KButtonPanel(
				(SystemUtil.isMacOs()) ? SwingConstants.RIGHT : SwingConstants.CENTER
		);

		final JButton okButton = ToolboxButton.createPlatformButton();
		buttonPanel.addButton(okButton, "AFFIRMATIVE");
		buttonPanel.addButton(getDetailButton(), "ALTERNATIVE");

		okButton.setAction(new AbstractAction(I18n.getString("button.close", "Close")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				setDialogResult(RESULT_AFFIRMED);
				setVisible(false);
				dispose();
			}
		});

		// The single Close action also serves as the default and cancel action, so both Enter and
		// Escape close and dispose the dialog.
		setDefaultCancelAction(okButton.getAction());
		setDefaultAction(okButton.getAction());
		getRootPane().setDefaultButton(okButton);
		UiUtil.setFormComponentBorder(okButton);
		buttonPanel.setBorder(BorderFactory.createCompoundBorder(
				UiUtil.getDialogContentBorder(1),
				BorderFactory.createEmptyBorder(10, 10, 10, 10)
		));

		buttonPanel.setSizeConstraint(1);
		return buttonPanel;
	}

	/**
	 * Fetches and builds the chart first, then fills the details text and returns the panel.
	 * Without an open database the table is null and an empty panel results. Any exception is
	 * shown in a dialog, and null is returned as the content.
	 */
	@Override
	public JComponent createContentPanel() {
		try {
			Table voyagerDataTable = this.voyager.createVoyagerDataTable();
			this.voyager.initVoyagerTable(voyagerDataTable);
			getViewerDetails()
					.setText("[SQL Query]\n" +
							StringUtils.formatSQLString(this.voyager.getVoyagerSQLQuery()));
			return this.voyager.createVoyagerPanel();

		} catch (Exception e) {
			ExceptionDialog.showException(e);
		}
		return null;
	}

	/**
	 * Builds the dialog and shows it right away; exit is passed through to showDialog.
	 */
	public static VoyagerDialog createAndShowDialog(final MoneyView owner, boolean exit) {
		final VoyagerDialog dialog = new VoyagerDialog(owner);
		dialog.showDialog(owner, exit);
		return dialog;
	}

	// main
	// ------------------------------------------------------------------------------------------------

	public static void main(String[] args) {
		// Sets up licensing, look and feel, colors, translations and configuration before any
		// dialog is built. The configuration must load before getMostRecentFile is read for the
		// database to open.
		try {
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();

			Money.unlockJideLicense();
			Money.registerLookAndFeel(moneyView.getEnvironment());
			Money.reRegisterSystemColors("HomeStead");
			I18n.maybeLoad();
			moneyView.getEnvironment().LoadConfigurationFile(
					moneyView.getEnvironment().getUserConfigurationFile()
			);
			TestDBConnector.initializeCachedData(moneyView);
			moneyView.getEnvironment().setTransientProperty("_debug_flag", false);

			String recentFileName = moneyView.getEnvironment().getMostRecentFile();
			DBView db = moneyView.getDBView();
			db.openConnection(false, null, true, recentFileName, null);
			System.out.println("Opened " + moneyView.getEnvironment().getMostRecentFile());

			createAndShowDialog(moneyView, true);

		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
}
