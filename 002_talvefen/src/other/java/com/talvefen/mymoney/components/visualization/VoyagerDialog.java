/*
 * A modal dialog that hosts a Voyager chart and shows the formatted SQL behind it in the details
 * viewer. createContentPanel loads the first table, builds the chart and returns its panel. The
 * anonymous Voyager subclass rewrites the SQL text after every reload. main loads the settings and
 * look and feel, opens the most recently used database file and shows the dialog on its own.
 */
package com.talvefen.mymoney.components.visualization;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.DetailsDialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;

import prefuse.data.Table;

/**
 * MyMoney Voyager - visualise data
 * 
 */
public class VoyagerDialog extends DetailsDialog {

    /**
     * After each reload it replaces the details text and moves the caret to 0, so the viewer shows
     * the top of the new query.
     */
    private final Voyager voyager = new Voyager() {
	public void onVoyagerUpdated(String voyagerSQLQuery) {
	    getViewerDetails().setText("[SQL Query]\n" + StringUtils.formatSQLString(voyagerSQLQuery)); //$NON-NLS-1$
	    UiUtil.safeSetCaretPosition(getViewerDetails(), 0);
	}
    };

    @Override
    public String getDialogOptionsName() {
	return "VoyagerDialog"; //$NON-NLS-1$
    }

    /**
     * The true argument makes the dialog modal.
     */
    public VoyagerDialog(Frame owner) {
	super(owner, I18n.getString("dialog.voyager.title", "Visualisation"), true); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public JComponent createBannerPanel() {
	BannerPanel headerPanel = new BannerPanel(
		I18n.getString("dialog.voyager.title", "Visualisation"), I18n.getString("dialog.voyager.title.description", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"Visualisation allows you to quickly identify trends within specified time periods. " + //$NON-NLS-1$
			"Clicking on the chart will further drill down into the data." + //$NON-NLS-1$
		"You may also enter search terms into the search box."), //$NON-NLS-1$
		MIconsFactory.getImageIcon("resources/icons/appicons/64x64/chart.png"));
	headerPanel.setBorder(UiUtil.getDialogContentBorder(2));

	return Office2kPanel.wrap(headerPanel);
    }

    /**
     * This method initializes buttonPanel
     * 
     * @return ButtonPanel
     */
    @Override
    public ButtonPanel createButtonPanel() {

	// initDetailButton runs before getDetailButton is placed in the panel.
	initDetailButton();
	// The constructor argument is 4 on macOS and 0 elsewhere.
	ButtonPanel buttonPanel = new ButtonPanel(SystemUtil.isMacOs() ? 4 : 0);
	JButton okButton = ToolboxButton.createPlatformButton();
	buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
	buttonPanel.addButton(getDetailButton(), ButtonPanel.ALTERNATIVE_BUTTON);

	okButton.setAction(new AbstractAction(I18n.getString("button.close",
	"Close")) { //$NON-NLS-1$ //$NON-NLS-2$
	    // Close sets result 0, hides the dialog and disposes it.
	    public void actionPerformed(ActionEvent e) {
		setDialogResult(0);
		setVisible(false);
		dispose();
	    }
	});

	// One close action serves as both the default and the cancel action, so confirming and
	// cancelling both close the dialog.
	setDefaultCancelAction(okButton.getAction());
	setDefaultAction(okButton.getAction());
	getRootPane().setDefaultButton(okButton);
	UiUtil.setFormComponentBorder(okButton);

	buttonPanel.setBorder(BorderFactory.createCompoundBorder(UiUtil
		.getDialogContentBorder(1),
		BorderFactory.createEmptyBorder(10, 10, 10, 10)));

	buttonPanel.setSizeConstraint(1);

	return buttonPanel;
    }

    /**
     * This method initializes the content panel
     * 
     * @return the voyager panel, or null if it could not be created
     */
    @Override
    public JComponent createContentPanel() {
	// Steps run in order: load the table, build the chart, show the SQL, then wrap it in the
	// panel. Any exception is shown in a dialog and null is returned instead of a panel.
	try {
	    Table voyagerDataTable = voyager.createVoyagerDataTable();
	    voyager.initVoyagerTable(voyagerDataTable);
	    getViewerDetails().setText("[SQL Query]\n" + StringUtils.formatSQLString(voyager.getVoyagerSQLQuery())); //$NON-NLS-1$
	    return voyager.createVoyagerPanel();
	} catch (Exception e) {
	    ExceptionDialog.showException(e);
	}
	return null;
    }

    /**
     * Builds the dialog, shows it with the given exit flag and returns it.
     */
    public static VoyagerDialog createAndShowDialog(Frame owner, boolean exit) {
	VoyagerDialog dialog = new VoyagerDialog(owner);
	dialog.showDialog(owner, exit);
	return dialog;
    }



    /**
     * Main method. Initialises static components and shows the
     * dialog.
     * @param args
     */
    public static void main(String[] args) {
	// Loads i18n, environment and look and feel before opening the most recent database file,
	// because the dialog needs an open database to load its first table.
	try {
	    I18n.maybeLoad();
	    Environment.maybeLoad();
	    LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
	    LookAndFeelFactory.installJideExtension(3);
	    Environment.setTransientProperty("_debug_flag", false); //$NON-NLS-1$

	    DBConnector db = DBConnector.getInstance();
	    db.openConnection(false, null, true, Environment.getMostRecentFile(), null);
	    System.out.println("Opened "+Environment.getMostRecentFile()); //$NON-NLS-1$

	    createAndShowDialog(null, true);
	} catch (Exception e) {
	    ExceptionDialog.showException(e.getMessage(), e, false);
	}
    }

}
