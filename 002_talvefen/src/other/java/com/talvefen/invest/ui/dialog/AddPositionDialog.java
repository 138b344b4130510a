/*
 * Provides a modal form that creates a portfolio position or edits an existing one, and returns
 * the edited object. The constructor normalizes its input: a null position becomes a new model
 * with id -1, and a security with id -1 is attached when the position has none. createContentPanel
 * fills the combo models, shows the position's current values and wires focus-driven validation,
 * which enables OK only while a security value model is selected. OK writes every editor value
 * back into the same position object and stores it as the result. Cancel stores null. dispose
 * releases the focus handling installed by the form.
 */
package com.talvefen.invest.ui.dialog;

import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.invest.shared.datatypes.InvestmentAccountFundingSourceType;
import com.talvefen.invest.shared.datatypes.PositionType;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.ui.SecurityComboBox;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MColorComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.laf.quaqua.QuaquaTextAreaUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class AddPositionDialog extends Dialog {
	PortfolioValueModel originalPortfolio=null;
	PositionValueModel position=null;
	SecurityDomainModel security=null;
	/**
	 * Stays null until OK is pressed; Cancel sets it back to null explicitly.
	 */
	PositionValueModel dialogResult = null;
	/**
	 * Created at field initialization, so inplaceValidateData can reference okButton even before
	 * createButtonPanel has run.
	 */
	JButton okButton = ToolboxButton.createPlatformButton();
	JButton cancelButton = ToolboxButton.createPlatformButton();
        /**
         * Assigned in the constructor because its anonymous subclass calls back into this dialog's
         * validation.
         */
        SecurityComboBox editorSecurity;
	ReadOnlyComboBox editorPositionType = new ReadOnlyComboBox();
	ReadOnlyComboBox editorFundingSource = new ReadOnlyComboBox();
	ReadOnlyComboBox editorParentPortfolio = new ReadOnlyComboBox();
	AutoResizingTextArea editorComments = new AutoResizingTextArea();
	MColorComboBox editorColor = new MColorComboBox();
	JCheckBox editorReinvestDivident = new JCheckBox();
	JCheckBox editorReinvestCapitalGains = new JCheckBox();
	
	/**
	 * Keeps the handler that dispose passes to FormUtils.resetFocusHandling.
	 */
	FormUtils.FocusChangeHandler focusHandler; 

	
	/**
   * Creates a new AddPositionDialog with owner frame and an Position information
   *     
   * @param owner - the owner frame
   * @param _portfolio - the portfolio the position belongs to
   * @param _position - the position information model, can be new or existing position
   * @throws HeadlessException
   */
	public AddPositionDialog( Frame owner, PortfolioValueModel _portfolio, PositionValueModel _position) throws HeadlessException {
		// A position counts as existing when it is non-null and its id is not -1; only then is the
		// edit title used, and it reads the security's name, so an existing position is expected
		// to carry a security.
		super( owner, (_position != null && _position.getId() != -1) ?
                I18n.getFormattedString("dialog.position.title.edit","Edit {0} Position information",_position.getSecurity().getName()) :
                I18n.getString("dialog.position.title.new", "Add a new Position"), true );
		
		originalPortfolio = _portfolio;

		// For example, calling with a null position gives a new PositionValueModel tied to the
		// portfolio with id -1, and the banner then also shows the "new" title.
		if (_position == null) {
			position = new PositionValueModel(originalPortfolio,-1l);
		} else {
			position = _position;
		}
		// Ensures position.getSecurity() is never null afterwards, so later code can read it
		// without a null check.
		if (position.getSecurity() == null) {
			security = new SecurityDomainModel(-1L);
			position.setSecurity(security);
		} else {
			security = position.getSecurity();
		}
                
        // On macOS the comments area uses the Quaqua text area UI.
        if( SystemUtil.isMacOs() ) editorComments.setUI( new QuaquaTextAreaUI() );
        
        // Re-runs validation whenever the security selection changes, so the OK button's state
        // follows the combo box directly and not only focus changes.
        editorSecurity = new SecurityComboBox(){
            @Override
            public void onSecuritySelectionChanged(SecurityValueModel newSelection) {
                inplaceValidateData();
            }
        };
        
        //set all the components borders
        UiUtil.setDialogFormComponentBorder( editorComments );
        UiUtil.setDialogFormComponentBorder( editorReinvestDivident );
        UiUtil.setDialogFormComponentBorder( editorReinvestCapitalGains );
        UiUtil.setDialogFormComponentBorder( editorSecurity, 1, 4 );
        UiUtil.setDialogFormComponentBorder( editorPositionType, 1, 0 );
        UiUtil.setDialogFormComponentBorder( editorFundingSource, 1, 0 );
        UiUtil.setDialogFormComponentBorder( editorParentPortfolio, 1, 0 );
		}
    
    @Override
    public String getDialogOptionsName() {
        return "AddPositionDialog";
    }
    
    /**
     * Runs at the start of createContentPanel, so the combo models exist before the labeled combos
     * are created with their initial selections.
     */
    private void initComponentAnnotations(){
        ValidationComponentUtils.setMandatory(((JComponent)editorSecurity.getEditor().getEditorComponent()), true);
        // The comments area starts at one row and grows up to four rows as text is added.
        editorComments.setMinRows(1);
        editorComments.setMaxRows(4);
        editorComments.setRows(1);
        editorComments.setColumns(16);
        // The preferred size is recalculated after each model change so the combo fits its new
        // entries.
        editorPositionType.setModel(new DefaultComboBoxModel(PositionType.values()));
        editorPositionType.recalcEditorComponentPrefferedSize();
        editorFundingSource.setModel(new DefaultComboBoxModel(InvestmentAccountFundingSourceType.values()));
        editorFundingSource.recalcEditorComponentPrefferedSize();
        // The choices are the non-cash investment portfolios of the portfolio's parent account; a
        // portfolio without a parent account gets an empty list, leaving nothing to select.
        editorParentPortfolio.setModel(new DefaultComboBoxModel(originalPortfolio.getParentAccount() != null ? originalPortfolio.getParentAccount().getNonCashInvestmentPortfolios() : new Vector()));
        editorParentPortfolio.recalcEditorComponentPrefferedSize();
    }

    @Override
	public JComponent createBannerPanel() {
		
		String title = null;
		// Checked after the constructor's normalization, so a null input position has id -1 here
		// and gets the "new" title.
		if (position.getId()==-1) {
			title = I18n.getString("dialog.position.title.new", "Add a new Portfolio Position");
		} else {
            title = I18n.getFormattedString("dialog.position.title.edit","Edit {0} Position information",position.getSecurity().getName());
        }
		
		BannerPanel headerPanel = new BannerPanel(
				title,
				I18n.getString("dialog.position.title.description","Portfolio Positions represent amount of a security either owned (which constitutes a long position) or borrowed (which constitutes a short position)"),
				MIconsFactory.getImageIcon( "resources/icons/appicons/64x64/shares.png" ) );
		headerPanel.setBorder( UiUtil.getDialogContentBorder(2) );
		return Office2kPanel.wrap( headerPanel );
	}
    
    @Override
	public JComponent createContentPanel() {
        initComponentAnnotations();
		JPanel content = new JPanel();
		// Stacks the fields vertically with a 2-pixel gap.
		content.setLayout(new JideBoxLayout(content,JideBoxLayout.Y_AXIS,2 ));
		content.setBorder(BorderFactory.createEmptyBorder(8,10,8,10));
		
		content.add(UiUtil.createLabeledComboBox(editorSecurity, I18n.getString("table.invest.position.investment" ,"Investment"), security));
		content.add(UiUtil.createLabeledComboBox(editorParentPortfolio, I18n.getString("dialog.position.type.parent", "Parent Portfolio:"), position.getParentPortfolio()));
		content.add(UiUtil.createLabeledComboBox(editorPositionType, I18n.getString("dialog.position.type", "Position Type:"), position.getPositionType()));
		content.add(UiUtil.createLabeledComboBox(editorFundingSource, I18n.getString("dialog.position.fundingsource", "Funding Source:"),position.getFundingSource()));
		content.add(UiUtil.createLabeledCheckbox(editorReinvestDivident, I18n.getString("dialog.position.reinvestdiv" ,"Reinvest Dividents:"),position.isReinvestDividents()));
		content.add(UiUtil.createLabeledCheckbox(editorReinvestCapitalGains, I18n.getString("dialog.position.reinvestcg","Reinvest Capital Gains:"),position.isReinvestCapitalGains()));
		content.add(UiUtil.createLabeledComponent(editorComments, I18n.getString("dialog.account.comments" ,"Comments:"), true));
		// A position without a background colour shows white as the initial choice.
		content.add(UiUtil.createLabeledComboBox(editorColor, I18n.getString("dialog.entry.color" ,"Highlight with color?"),position.getBackgroundColor() == null ? Color.white : position.getBackgroundColor()));
		// The glue takes any extra height, so the fields stay packed at the top.
		content.add(Box.createVerticalGlue(), "vary");
                 
        this.setInitFocusedComponent(editorSecurity.getEditor().getEditorComponent());
		
        FormUtils fu = new FormUtils(content);
		
        // The handler forwards FormUtils' validation requests to this dialog's
        // inplaceValidateData.
        focusHandler = fu.new FocusChangeHandler() {
			@Override
			public void inplaceValidateData() {
				AddPositionDialog.this.inplaceValidateData();
			}
        };
        // Validates once before the user acts, so OK starts disabled when no security is selected.
        inplaceValidateData();
        fu.updateComponentTreeMandatoryAndSeverity();
        
        // The field ends up holding the handler returned by initFocusHandling, which is the one
        // dispose resets.
        focusHandler = fu.initFocusHandling();
        
        return UiUtil.createSimpleScrollableForm( content );
	}
        
    @Override
    public void dispose() {
        // Focus handling is reset before the base class disposes the window.
        FormUtils.resetFocusHandling( focusHandler );
        super.dispose();
    }

    @Override
	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = new ButtonPanel();

		okButton.setName( "OK" );
		cancelButton.setName( "CANCEL" );

		buttonPanel.addButton( okButton, ButtonPanel.AFFIRMATIVE_BUTTON );
		buttonPanel.addButton( cancelButton, ButtonPanel.CANCEL_BUTTON );

		// Cancel leaves getResult() returning null and sets the dialog result to -1.
		cancelButton.setAction( new AbstractAction(I18n.getString( "button.cancel","Cancel")) {
			public void actionPerformed(ActionEvent e) {
				setResult(null);
				setDialogResult( -1 );
				setVisible( false );
                dispose();
			}
		});

		okButton.setAction( new AbstractAction(I18n.getString( "button.ok","Ok")) {
			public void actionPerformed(ActionEvent e) {
				// The action is also registered as the dialog's default action, so it can run
				// while the button is disabled; this check keeps an invalid form from being
				// accepted.
				if( !okButton.isEnabled() )
					return;
				
				// Writes straight into the position object passed to the constructor, so a
				// caller's existing position is changed in place.
				position.setSecurity((SecurityDomainModel)editorSecurity.getSelectedItem());
				position.setPositionType((PositionType)editorPositionType.getSelectedItem());
				position.setFundingSource((InvestmentAccountFundingSourceType)editorFundingSource.getSelectedItem());
				// Comment text is stripped to an empty string, so no null is stored.
				position.setComments( StringUtils.stripToEmpty(editorComments.getText() ) );
				position.setReinvestDividents( editorReinvestDivident.isSelected() );
				position.setReinvestCapitalGains( editorReinvestCapitalGains.isSelected() );
				position.setBackgroundColor( editorColor.getSelectedColor() );
				position.setParentPortfolio((PortfolioValueModel)editorParentPortfolio.getSelectedItem());
				
				// On success, getResult() returns the same object that was edited, and the dialog
				// result is 0.
				setResult( position );
				setDialogResult( 0 );
				setVisible( false );
                dispose();
			}
		});

		// Cancel is the default cancel action, and OK is both the default action and the root
		// pane's default button.
		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(okButton.getAction());
		getRootPane().setDefaultButton(okButton);
		
		buttonPanel.setBorder( UiUtil.getButtonPanelBorder() );
		return buttonPanel;
	}

	public void inplaceValidateData() {
		
		boolean validSecurity = false;

		// Only a SecurityValueModel selection counts as valid; null or any other object, such as
		// text typed into the editor, leaves the flag false.
		validSecurity = (editorSecurity.getSelectedItem() == null || 
				!(editorSecurity.getSelectedItem() instanceof SecurityValueModel)) ? 
						false : true;
		
		// Passes the flag to FormUtils together with the OK button.
		FormUtils.inplaceValidateData( okButton, validSecurity );
	}

	public void setResult( PositionValueModel pvm ) {
		dialogResult = pvm;
	}

	public PositionValueModel getResult() {
		return dialogResult;
	}

	@Override
	public Dimension getPreferredSize() {
		// A persisted size takes precedence; otherwise 400 by 380 is used, scaled by the dialog's
		// font.
		return getPersistedPreferredSize() != null ?
				getPersistedPreferredSize() :
					new Dimension( UiUtil.adjustSizeByFont( 400, this), UiUtil.adjustSizeByFont(380, this) );
	}

    public static AddPositionDialog createAndShowDialog( Frame owner, PortfolioValueModel pvm, PositionValueModel _position, boolean exit) {
		// Only a non-null portfolio that reports itself valid opens the dialog; otherwise an error
		// box is shown and null is returned.
		if (pvm != null && pvm.isValid()) {
			AddPositionDialog dialog = new AddPositionDialog(owner,pvm,_position);
			dialog.showDialog( owner, exit );
			return dialog;
		} else MessageBox.showError(I18n.getString("error.invalidportfolio" ,"Invalid Investment Portfolio"));
		return null;
	}

	
	public static void main( String[] args ) {
		try {
			// Test harness: sets up licensing, look and feel, localisation and cached test data,
			// then opens the dialog for a new position in portfolio 1.
			Money.unlockJideLicense();
		        Money.registerLookAndFeel();
        Money.reRegisterSystemColors( "HomeStead" );
			I18n.maybeLoad();
			TestDBConnector.initializeCachedData();
			Environment.setTransientProperty("_debug_flag", true);

			AddPositionDialog d = AddPositionDialog.createAndShowDialog( null, new PortfolioValueModel(1L), null, true);
			System.out.println("Dialog returned result: "+d.getResult());

		} catch (Exception e1) {
			ExceptionDialog.showException(e1.getMessage(), e1, false);
		}
	}
}
