/*
 * Shows a modal visualization of investment composition built from the owner view's data, with one
 * Close button. The voyager field is created together with the dialog. When createContentPanel
 * runs, it builds a prefuse Table from the inherited moneyView, loads that table into the voyager
 * and returns the voyager's panel. Closing records an affirmed result and disposes the dialog. The
 * static helper constructs and shows the dialog, and main runs it as a standalone program against
 * the most recently opened database file.
 */
package com.talvefen.invest.ui.dialog;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.talvefen.invest.ui.visualization.InvestmentsCompositionVoyager;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.derby.DBView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import prefuse.data.Table;

/**
 * Simple dialog for InvestmentsCompositionVoyager
 *
 */

public class InvestmentsCompositionVoyagerDialog extends Dialog {

    /**
     * Built during field initialization, which runs before the constructor body, and handed this
     * dialog as its owner; each dialog has its own voyager.
     */
    private final InvestmentsCompositionVoyager voyager = new InvestmentsCompositionVoyager(this);

    @Override
    public String getDialogOptionsName() {
        return "InvestmentsCompositionVoyagerDialog";
    }

    /**
     * Creates a new InvestmentsCompositionVoyagerDialog with owner frame
     * @param owner
     */
    public InvestmentsCompositionVoyagerDialog( MoneyView owner ) {
        super( owner, 
                I18n.getString("dialog.voyager.title", "Visualisation"), true);
    }

    @Override
    public JComponent createBannerPanel() {
        // Title and description are looked up by key, with the English text given as the fallback
        // argument.
        BannerPanel headerPanel = new BannerPanel(I18n.getString(
                "dialog.voyager.title", "Visualisation"),
                I18n.getString(
                        "dialog.voyager.title.description",
                        "Visualisation allows you to quickly identify trends within specified time periods."+
                        " Clicking on the chart will further drill down into the data."+
                        "You may also enter search terms into the search box."),
                MIconsFactory.getImageIcon( "resources/icons/appicons/64x64/chart.png" ));
        headerPanel.setBorder( UiUtil.getDialogContentBorder(2) );
        return Office2kPanel.wrap( headerPanel );
    }

    @Override
    public ButtonPanel createButtonPanel() {
        // Buttons are right-aligned on macOS and centered on other platforms.
        ButtonPanel buttonPanel = new ButtonPanel( SystemUtil.isMacOs() ?
                SwingConstants.RIGHT :
                    SwingConstants.CENTER );
        JButton okButton = ToolboxButton.createPlatformButton();
        okButton.setHorizontalAlignment(SwingConstants.CENTER);
        buttonPanel.addButton( okButton, ButtonPanel.AFFIRMATIVE_BUTTON );

        // Close is the only button, so closing always reports RESULT_AFFIRMED rather than a cancel
        // result.
        okButton.setAction( new AbstractAction( I18n.getString(
                "button.close", "Close") ) {
            public void actionPerformed(ActionEvent e) {
                setDialogResult(RESULT_AFFIRMED);
                setVisible( false );
                dispose();
            }
        } );

        // The same Close action serves as both the cancel and the default action, so either path
        // ends the dialog the same way.
        setDefaultCancelAction(okButton.getAction());
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);

        UiUtil.setFormComponentBorder( okButton );
        buttonPanel.setBorder( BorderFactory.createCompoundBorder(
                UiUtil.getDialogContentBorder( 1 ),
                BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) ) );
        buttonPanel.setSizeConstraint(1);
        return buttonPanel;
    }

    @Override
    public JComponent createContentPanel() {
        try {
            // The table is read from the moneyView field inherited from the base dialog, which the
            // constructor passes in as the owner.
            Table voyagerDataTable = voyager.createVoyagerDataTable(moneyView);
            
            // When no data table comes back, an empty panel is shown instead of a chart, so the
            // dialog still opens.
            if (voyagerDataTable != null) {
                voyager.initVoyagerTable( voyagerDataTable );
                return voyager.createVoyagerPanel();
            } else {
                return new JPanel();
            }
        } catch( Exception e ) {
            // After the error is shown, control falls through and null is returned as the content.
            ExceptionDialog.showException( e );
        }
        
        return null;

    }

    /**
     * Creates and shows the InvestmentsCompositionVoyagerDialog
     * @param owner frame
     * @param exit - whether to exit the application when the dialog closes
     * @return the InvestmentsCompositionVoyagerDialog
     */
    public static InvestmentsCompositionVoyagerDialog createAndShowDialog( MoneyView owner, boolean exit ) {
        // The exit flag is forwarded to showDialog unchanged.
        InvestmentsCompositionVoyagerDialog dialog = new InvestmentsCompositionVoyagerDialog( owner );
        dialog.showDialog( owner, exit );
        return dialog;
    }

    public static void main( String[] args ) {

        try {
            // Sets up a bare application view, localisation, the user configuration and the JIDE
            // look and feel before any Swing component is built.
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
            I18n.maybeLoad();
            moneyView.getEnvironment().LoadConfigurationFile(moneyView.getEnvironment().getUserConfigurationFile());
            LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
			LookAndFeelFactory.installJideExtension(3);
            // can set transient debug flag in code if need be
            moneyView.getEnvironment().setTransientProperty("_debug_flag", true);

            String recentFileName = moneyView.getEnvironment().getMostRecentFile();
            DBView db = moneyView.getDBView();
            // Opens the most recent file through the view's DBView, so createVoyagerDataTable
            // later has a connection to read from.
            db.openConnection( false, null, true, recentFileName, null );
            System.out.println("Opened " + moneyView.getEnvironment().getMostRecentFile() );
            // Passing true forwards the exit flag to showDialog so that this standalone run ends
            // when the dialog closes.
            createAndShowDialog( moneyView, true);
        } catch( Exception e ) {
            ExceptionDialog.showException( e.getMessage(), e, false );
        }

    }
}
