/*
 * Builds a modal form for creating or editing an investment portfolio and returns the edited
 * PortfolioValueModel as its result, or null when cancelled. The constructor prepares a working
 * model (a new one with id -1, or one built from the portfolio to edit) and the account combo box,
 * and the Dialog framework then obtains the banner, content and button panels. createContentPanel
 * runs initComponentAnnotations first, so the name and account listeners exist before the initial
 * validation. inplaceValidateData enables OK only for a valid name and a valid selected account.
 * The OK action copies every field into the working model before storing it as the result, and
 * dispose resets the form's focus handling.
 */
package com.talvefen.invest.ui.dialog;

import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.adapter.StringFormatter;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.AccountComboBox;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MColorComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;

public class AddPortfolioDialog extends Dialog 
{

	/**
	 * Working model that the OK action fills from the editors; an id of -1 is what selects the
	 * "new" titles.
	 */
	PortfolioValueModel portfolio = null;

	/**
	 * Set only through setResult: the working model after OK, null after Cancel, and still null if
	 * the dialog closes any other way.
	 */
	PortfolioValueModel dialogResult = null;

	JButton okButton = ToolboxButton.createPlatformButton();

	JButton cancelButton = ToolboxButton.createPlatformButton();	

	JFormattedTextField editorPortfolioName = new JFormattedTextField();

	AutoResizingTextArea editorComments = new AutoResizingTextArea();

	JTextField editorPortfolioNumber = new JTextField(); 

	JTextField editorPortfolioCode = new JTextField();

	JTextField editorPortfolioAbbreviation = new JTextField();

	MColorComboBox editorColor = new MColorComboBox();
	
	JCheckBox editorWatch = new JCheckBox();

	AccountComboBox listAccounts;

	FormUtils.FocusChangeHandler focusHandler;

	
	public AddPortfolioDialog(final MoneyView owner, 
			                      final PortfolioValueModel portfolioToEdit) throws HeadlessException 
	{
		// The null check runs before the id is read, so both a null argument and an unsaved
		// portfolio with id -1 get the "new" title; only the edit title reads the name.
		super(owner, (portfolioToEdit == null || portfolioToEdit.getId() == -1) 
	                   ? I18n.getString("dialog.portfolio.title.new", "Add a new Investment Porfolio") : 
                       I18n.getFormattedString("dialog.portfolio.title.edit", "Edit {0} Portfolio information",(portfolioToEdit.getName())), 
                       true);

		if(portfolioToEdit == null)
		{
			// Id -1 marks the portfolio as not yet stored, which createBannerPanel checks again.
			portfolio = new PortfolioValueModel(-1l);
		}
		else
		{
			// Fields are written into this instance, never into portfolioToEdit, and the caller
			// receives it through getResult.
			portfolio = new PortfolioValueModel(portfolioToEdit, true);//snapshot copy
		}								
		
		//load our known accounts here
		this.listAccounts = new AccountComboBox();
		// Preselects the working model's current parent account in the combo box.
		listAccounts.setSelectedItem(portfolio.getParentAccount());					


		//set the borders for which components require it
		if (SystemUtil.isMacOs()) 
		{
			// On macOS the comments area gets this border explicitly; the calls below also set the
			// dialog form border on it for every platform.
			editorComments.setBorder(UiUtil.getDialogFormComponentBorder());
		}		
		
		UiUtil.setDialogFormComponentBorder(editorPortfolioName);		
		UiUtil.setDialogFormComponentBorder(editorComments);		
		UiUtil.setDialogFormComponentBorder(editorPortfolioNumber);
		UiUtil.setDialogFormComponentBorder(editorPortfolioCode);
		UiUtil.setDialogFormComponentBorder(editorPortfolioAbbreviation);
		UiUtil.setDialogFormComponentBorder(editorWatch);
		UiUtil.setDialogFormComponentBorder(listAccounts);		
	}
	
	@Override
	public String getDialogOptionsName() {
		return "AddPortfolioDialog";
	}

	private void initComponentAnnotations() 
	{
		ValidationComponentUtils.setMandatory(editorPortfolioName, true);		
		
	    // The default date comment depends on the name being invalid, not on the id, so an
	    // existing portfolio without a valid name also has its comments replaced.
	    if(!StringUtils.isValid(portfolio.getName()))
	    {
	        //a new portfolio gets the current date as its default comment
	        portfolio.setComments(LocalizedDataFormatter.format(new Date(), 9, moneyView));
	    }
	    else
	    {
	    	StringUtils.makeSafeString(portfolio.getComments());
	    }

		// The comments area starts at one row and can grow up to four rows.
		editorComments.setMinRows(1);
		editorComments.setMaxRows(4);
		editorComments.setRows(1);
		editorComments.setColumns(16);		
		editorComments.setText(portfolio.getComments());
	
		//register all the inplace hints of this form
		editorPortfolioName.setFormatterFactory(new DefaultFormatterFactory(
				new StringFormatter(editorPortfolioName)));//needs the comp for doing validation
		editorPortfolioName.setInputVerifier((new StringFormatter(editorPortfolioName)).new fieldVerifier());	
		
		// Every insertion, removal or attribute change in the name field re-runs validation, so
		// the OK button follows each keystroke.
		editorPortfolioName.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void changedUpdate(DocumentEvent e)
			{
				inplaceValidateData();				
			}

			@Override
			public void insertUpdate(DocumentEvent e)
			{
				inplaceValidateData();
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				inplaceValidateData();
			}
		});
		
		// Choosing another account also re-runs validation, since the account is the second
		// condition for enabling OK.
		listAccounts.addActionListener(new ActionListener()
                                               {

                                                        @Override
                                                        public void actionPerformed(ActionEvent e) 
                                                        {
                                                                inplaceValidateData();
                                                        }
                                               });
	}


	public JComponent createBannerPanel() 
	{				
		String title;
		
		// Same rule as the constructor's title, but the working model is never null here, so only
		// the id is checked.
		if(portfolio.getId() == -1)
		{
			title = I18n.getString("dialog.portfolio.title.new", "Add a new Investment Porfolio");
		}
		else
		{
			title = I18n.getFormattedString("dialog.portfolio.title.edit", "Edit {0} Portfolio information", portfolio.getName());
		}
		
		BannerPanel headerPanel = new BannerPanel(title, 
				                                                                          I18n.getString("dialog.portfolio.title.description", "My Money keeps track of your investments by organizing them into Portfolios. You can pool differents assets together based on risk-reward combinations or different types of income stream. There is no limitation on how many Portfolios you can have per your Investment Account."), 
				                                                                          MIconsFactory.getImageIcon("resources/icons/appicons/64x64/portfolio.png"));

		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));

		return Office2kPanel.wrap(headerPanel);
	}

	public JComponent createContentPanel() 
	{
		//build listeners and other boy scout stuff
		initComponentAnnotations();

		JPanel content = new JPanel();
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));		  

		CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.account.geninfo", "General Information"), 
				                                                                                                                                    MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"), 
										                                                                                                                    "pagePortfolioGeneral");	
		
		
		pane1.getContentPane().add(UiUtil.createLabeledTextField(this.editorPortfolioName,
				                                                 I18n.getString("dialog.portfolio.name", "Portfolio Name:"), 
				                                                 portfolio.getName(), 20));
		
        
		pane1.getContentPane().add(UiUtil.createLabeledComponent(this.listAccounts,
				                                                 I18n.getString("dialog.portfolio.heldat", "Portfolio Held at:"), 
				                                                 false));
		
		
		pane1.getContentPane().add(UiUtil.createLabeledTextField(this.editorPortfolioCode,
				                                                 I18n.getString("dialog.portfolio.code", "Portfolio Tracking Code:"), 
				                                                 portfolio.getPortfolioCode(), 5));
		
		pane1.getContentPane().add(UiUtil.createLabeledTextField(this.editorPortfolioAbbreviation,
				                                                 I18n.getString("dialog.portfolio.abbrv", "Abbreviation:"), 
				                                                 portfolio.getPortfolioAbbreviation(), 5));
		
		pane1.getContentPane().add(UiUtil.createLabeledComponent(this.editorComments,
				                                                 I18n.getString("dialog.account.comments", "Comments:"), 
				                                                 true));
		//add the color panel
		pane1.getContentPane().add(UiUtil.createLabeledComboBox(this.editorColor, I18n.getString("dialog.entry.color", "Highlight with color?"), 
				portfolio.getBackgroundColor() == null ? Color.white : portfolio.getBackgroundColor()));
		
        
		pane1.getContentPane().add(UiUtil.createLabeledCheckbox(this.editorWatch,
                                                  I18n.getString("dialog.portfolio.hypo", "Hypothetical Portfolio:"), 
                                                  MIconsFactory.getImageIcon("resources/icons/appicons/16x16/find.png"),
                                                 portfolio.isWatchPortfolio()));
		
		//indicate which entry component is initially focused
		setInitFocusedComponent(this.editorPortfolioName);


		content.add(pane1, "Center");

		// Create box layout extender.
		content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);		

		// CONFIGURE FORM FOCUS HANDLING 
		FormUtils fu = new FormUtils(content);
		//create post change action
		this.focusHandler = fu.new FocusChangeHandler()
		{
			
			@Override
			public void inplaceValidateData()
			{							
				AddPortfolioDialog.this.inplaceValidateData();				
			}

		};

		// Runs once before the user types, so the OK button already reflects the initial name and
		// account, for example disabled when the initial name is empty.
		inplaceValidateData();
		
		// Edit component layout
		fu.updateComponentTreeMandatoryAndSeverity();
		
		//setup list focus handling here. Disconnect in the dispose
		this.focusHandler = fu.initFocusHandling();

		return UiUtil.createSimpleScrollableDialogForm(content);
	}

	@Override
	public void dispose()
	{
		//disconnect all the focus listeners
		FormUtils.resetFocusHandling(this.focusHandler);

		// Focus listeners are detached before the base class disposes the window.
		super.dispose();
	}
	
	
	public ButtonPanel createButtonPanel() 
	{
		Office2KButtonPanel buttonPanel = new Office2KButtonPanel();

		okButton.setName("OK");
		cancelButton.setName("CANCEL");

		buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

		cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
			@Override
			public void actionPerformed(ActionEvent e) 
			{		
				AddPortfolioDialog.this.setResult(null);
				AddPortfolioDialog.this.setDialogResult(RESULT_CANCELLED);//cancelled
				AddPortfolioDialog.this.setVisible(false);
				AddPortfolioDialog.this.dispose();
			}
		});
		okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// The action can also run as the dialog's default action, not only from a click,
				// so this guard stops a form that failed validation from being committed.
				if (!okButton.isEnabled()) 
				{
					return;
				}
				

				// Abbreviation, comments and name are stripped to empty strings, while the
				// tracking code is stored exactly as typed.
				portfolio.setPortfolioAbbreviation(StringUtils.stripToEmpty(editorPortfolioAbbreviation.getText()));
				portfolio.setPortfolioCode(editorPortfolioCode.getText());
				portfolio.setComments(StringUtils.stripToEmpty(editorComments.getText()));		
				
				portfolio.setWatchPortfolio(editorWatch.isSelected());

				portfolio.setName(StringUtils.stripToEmpty(editorPortfolioName.getText()));				
				// The parent account comes from the combo box selection, which validation required
				// to be non-null and valid for the button to be enabled.
				portfolio.setParentAccount(listAccounts.getSelectedAccount());
				portfolio.setBackgroundColor(editorColor.getSelectedColor());
					

				// The result is the same working model instance built in the constructor, now
				// holding the edited values.
				AddPortfolioDialog.this.setResult(portfolio);


				AddPortfolioDialog.this.setDialogResult(RESULT_AFFIRMED);//affirmed
				AddPortfolioDialog.this.setVisible(false);									
				AddPortfolioDialog.this.dispose();
			}


		});

		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(okButton.getAction());
		// As the root pane's default button, OK is triggered by Enter anywhere in the dialog.
		this.getRootPane().setDefaultButton(okButton);     
		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());

		return buttonPanel;
	}

	public void inplaceValidateData() 
	{
		//CHECK VALIDITY AND ACTIVATE ACTION BUTTONS ACCORDINGLY  
		boolean validName = false;
		boolean validAccount = false;
		
		// An account counts only when one is selected and it reports isValid; the name only has to
		// pass StringUtils.isValid.
		validAccount = (listAccounts.getSelectedAccount() != null && listAccounts.getSelectedAccount().isValid());

		validName = StringUtils.isValid(editorPortfolioName.getText());		
		
		// Both flags go to FormUtils together with the OK button, whose enabled state the OK
		// action later checks.
		FormUtils.inplaceValidateData(okButton,validName, validAccount);

	}


	public void setResult(PortfolioValueModel pvm)
	{
		this.dialogResult = pvm;
	}

	public PortfolioValueModel getResult()
	{
		return dialogResult;
	}


	@Override
	public Dimension getPreferredSize()
	{
		// A persisted size takes priority; otherwise 480 by 460 is scaled by UiUtil to the
		// dialog's font.
		return getPersistedPreferredSize() != null ? getPersistedPreferredSize() :
			new Dimension(UiUtil.adjustSizeByFont(480, this),
					          UiUtil.adjustSizeByFont(460, this));
	}


	public static AddPortfolioDialog createAndShowDialog(MoneyView parent, PortfolioValueModel pvm, boolean exit)
	{
		// Shows the dialog right after construction; getResult on the returned dialog holds the
		// outcome.
		AddPortfolioDialog dialog = new AddPortfolioDialog(parent, pvm);

		dialog.showDialog(parent,exit);

		return dialog;
	}


	public static void main(String args[])
	{
		try
		{
			// Standalone harness: sets up an empty application view, look and feel, translations
			// and cached test data before opening the dialog for a new portfolio.
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
			Money.unlockJideLicense();
			Money.registerLookAndFeel(moneyView.getEnvironment());		
			Money.reRegisterSystemColors("HomeStead");
			I18n.maybeLoad();				
			TestDBConnector.initializeCachedData(moneyView);
			moneyView.getEnvironment().setTransientProperty("_debug_flag", false);			   		                 

			AddPortfolioDialog d = createAndShowDialog(moneyView,null, true);			


			// Prints null when the dialog was cancelled.
			System.out.println("Dialog returned result: "+ d.getResult());		

		}
		catch(Exception e)
		{
			// Any failure during setup or while the dialog runs is shown in an exception dialog
			// instead of propagating.
			ExceptionDialog.showException(e.getMessage(), e, false);				
		}		

	}

}
