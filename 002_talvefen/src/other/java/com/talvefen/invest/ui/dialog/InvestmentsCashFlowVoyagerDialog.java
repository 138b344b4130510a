/*
 * Shows a modal cash-flow visualization and, in the expandable details area, the SQL query behind
 * the current chart. The voyager is an anonymous subclass whose update callback rewrites the
 * details text each time it reports a new query. createContentPanel builds and loads the data
 * table, writes the initial query into the details area and returns the voyager's panel. The
 * button panel holds a Close button and the details toggle. main sets up the environment and the
 * database connection and runs the dialog on its own.
 */
package com.talvefen.invest.ui.dialog;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.talvefen.invest.ui.visualization.InvestmentsCashFlowVoyager;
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
import javax.swing.SwingConstants;

import prefuse.data.Table;

/**
 * Simple dialog for InvestmentsCashFlowVoyager
 *
 */

public class InvestmentsCashFlowVoyagerDialog extends DetailsDialog {

    /**
     * Declared as a field initializer, so the subclass is in place before createContentPanel
     * queries it.
     */
    private final InvestmentsCashFlowVoyager voyager = new InvestmentsCashFlowVoyager(){
        
        @Override
        public void onVoyagerUpdated(String voyagerSQLQuery) {
            // The query is formatted under a "[SQL Query]" header, and the caret is moved to
            // position 0 so the view starts at the top instead of the end of the inserted text.
            getViewerDetails().setText("[SQL Query]\n"+StringUtils.formatSQLString(voyagerSQLQuery));
            UiUtil.safeSetCaretPosition(getViewerDetails(), 0);
        }
        
    };

    @Override
    public String getDialogOptionsName() {
        return "InvestmentsCashFlowVoyagerDialog";
    }

    /**
     * Creates a new InvestmentsCashFlowVoyagerDialog with owner frame
     * @param owner
     */
    public InvestmentsCashFlowVoyagerDialog( Frame owner ) {
        super( owner, 
                I18n.getString("dialog.voyager.title", "Visualisation"), true);
    }

    @Override
    public JComponent createBannerPanel() {
        BannerPanel headerPanel = new BannerPanel(I18n.getString(
                "dialog.voyager.title", "Visualisation"),
                I18n.getString(
                        "dialog.voyager.title.description",
                        "Visualisation allows you to quickly identify trends within specified time periods." +
                        " Clicking on the chart will further drill down into the data." + 
                        "You may also enter search terms into the search box."),
                MIconsFactory.getImageIcon( "resources/icons/appicons/64x64/chart.png" ));
        headerPanel.setBorder( UiUtil.getDialogContentBorder(2) );
        return Office2kPanel.wrap( headerPanel );
    }

    @Override
    public ButtonPanel createButtonPanel() {
        // The detail button is initialized first, because getDetailButton is added to the panel a
        // few lines below.
        initDetailButton();
        ButtonPanel buttonPanel = new ButtonPanel( SystemUtil.isMacOs() ?
                SwingConstants.RIGHT :
                    SwingConstants.CENTER );

        JButton okButton = ToolboxButton.createPlatformButton();
        buttonPanel.addButton( okButton, ButtonPanel.AFFIRMATIVE_BUTTON );
        // The detail toggle sits in the alternative slot, apart from the Close button.
        buttonPanel.addButton( getDetailButton(), ButtonPanel.ALTERNATIVE_BUTTON );

        okButton.setAction( new AbstractAction( I18n.getString(
                "button.close", "Close") ) {
            public void actionPerformed(ActionEvent e) {
                // Closing always reports result 0; the Close action is also the cancel and default
                // action below.
                setDialogResult( 0 );
                setVisible( false );
                dispose();
            }
        } );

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
            // The table is passed to initVoyagerTable without a null check, unlike the composition
            // dialog.
            Table voyagerDataTable = voyager.createVoyagerDataTable();
            voyager.initVoyagerTable( voyagerDataTable );
            
            // Fills the details area from the voyager's current query, so it shows the query from
            // the start and not only after an update callback.
            getViewerDetails().setText("[SQL Query]\n"+StringUtils.formatSQLString(voyager.getVoyagerSQLQuery()));
            
            return voyager.createVoyagerPanel();
        } catch( Exception e ) {
            // On failure the exception is shown and null is returned as the content.
            ExceptionDialog.showException( e );
        }
        
        return null;

    }

    /**
     * Creates and shows the InvestmentsCashFlowVoyagerDialog
     * @param owner frame
     * @param exit - whether to exit the application when the dialog closes
     * @return the InvestmentsCashFlowVoyagerDialog
     */
    public static InvestmentsCashFlowVoyagerDialog createAndShowDialog( Frame owner, boolean exit ) {
        InvestmentsCashFlowVoyagerDialog dialog = new InvestmentsCashFlowVoyagerDialog( owner );
        dialog.showDialog( owner, exit );
        return dialog;
    }

    public static void main( String[] args ) {

        try {
            // Uses the static Environment and the DBConnector singleton, opens the most recent
            // file, and shows the dialog without an owner frame; the true flag is forwarded to
            // showDialog as the exit flag.
            I18n.maybeLoad();
            Environment.LoadConfigurationFile(Environment.getUserConfigurationFile());
            LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
			LookAndFeelFactory.installJideExtension(3);
            // can set transient debug flag in code if need be
            Environment.setTransientProperty("_debug_flag", true);

            String recentFileName = Environment.getMostRecentFile();
            DBConnector db = DBConnector.getInstance();
            db.openConnection( false, null, true, recentFileName, null );
            System.out.println("Opened " + Environment.getMostRecentFile() );
            createAndShowDialog( null, true);
        } catch( Exception e ) {
            ExceptionDialog.showException( e.getMessage(), e, false );
        }
    }
}
