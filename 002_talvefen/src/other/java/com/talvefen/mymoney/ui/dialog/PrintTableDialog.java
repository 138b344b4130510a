/*
 * A modal dialog collects page options for printing a register table and hands them to the table's
 * standard Swing print routine. The constructor settles which table is printed, and the dialog
 * framework then builds the content and button panels from the fields created here. Three checkbox
 * states are read from stored preferences when the form is built and written back when Print is
 * pressed. After each print run the user confirms the output: confirming closes the dialog as
 * affirmed, while declining leaves it open so the same settings can be printed again.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.components.wait.rabbit.SpinningDialWaitIndicator;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.model.RegisterTableModel;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrintTableDialog extends Dialog
{	
	@Override
	public String getDialogOptionsName()
	{
		return "PrintTableDialog";
	}
		
	JButton			printButton = ToolboxButton.createPlatformButton();
	JButton				cancelButton = ToolboxButton.createPlatformButton();
	
	/**
	 * Header and footer texts are editable only while the matching checkbox is ticked.
	 */
	JTextField					editorHeader = new JTextField();
	JTextField					editorFooter = new JTextField();
	JCheckBox							printHeader = new JCheckBox();
	JCheckBox							printFooter = new JCheckBox();
	JCheckBox							printFitToPage = new JCheckBox();
	
	/**
	 * The table whose account name labels the form and whose print method does the work; the
	 * constructor ensures it is never null.
	 */
	RegisterTable table;
	JPanel			content = new JPanel();

	public PrintTableDialog(Frame owner,RegisterTable table) throws HeadlessException
	{
		super(owner,I18n.getString("dialog.printregister.title","Print register"),true);
		// Without a table, an empty one with a placeholder account is used, so the later
		// table.getAccount().getName() calls in createContentPanel still get a value.
		if(table==null){
			table = new RegisterTable(null,false);
			table.setAccount(new AccountValueModel(-1L,"N/A",AccountCategory.ASSET));
		}
		this.table = table;
		
		
		// ActionListeners fire only on user clicks, not on setSelected, so createContentPanel also
		// syncs the enabled state once.
		printHeader.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e)
			{
				editorHeader.setEnabled(printHeader.isSelected());
			}
			
		});
		
		printFooter.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e)
			{
				editorFooter.setEnabled(printFooter.isSelected());
				
			}
			
		});
		UiUtil.setDialogFormComponentBorder(editorHeader);
		UiUtil.setDialogFormComponentBorder(editorFooter);
	}

	@Override
	public JComponent createBannerPanel()
	{
		return null;
	}

	@Override
	public JComponent createContentPanel()
	{
		content.setLayout(new JideBoxLayout(content,JideBoxLayout.Y_AXIS,2));
		content.setBorder(BorderFactory.createEmptyBorder(8,10,8,10));
		CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getFormattedString("dialog.printregister.account", "Printing register for: {0}", table.getAccount().getName()), 
				MIconsFactory.getImageIcon("resources/icons/appicons/32x32/print.png"), 
				"pageTablePrintParameters");
		
		
		// Each checkbox's starting state comes from a stored preference that defaults to true. The
		// Print action writes the same three keys back.
		pane1.getContentPane().add(UiUtil.createLabeledCheckbox(printFitToPage, I18n.getString("dialog.printregister.fit","Fit to page:"), Environment.getBooleanProperty("PrintFitPage",true)));
		pane1.getContentPane().add(UiUtil.createLabeledCheckbox(printHeader, I18n.getString("dialog.printregister.header","Print Header:"), Environment.getBooleanProperty("PrintRegisterHeader",true)));
		// The header text starts as the account name.
		pane1.getContentPane().add(UiUtil.createLabeledTextField(editorHeader, I18n.getString("dialog.printregister.headertext","Header Text:"), table.getAccount().getName(),20));
		pane1.getContentPane().add(UiUtil.createLabeledCheckbox(printFooter, I18n.getString("dialog.printregister.footer","Print Footer:"), Environment.getBooleanProperty("PrintRegisterFooter",true)));
		// The footer default is a MessageFormat pattern, and its {0} is replaced by the page
		// number when printing.
		pane1.getContentPane().add(UiUtil.createLabeledTextField(editorFooter, I18n.getString("dialog.printregister.footertext","Footer Text:"), I18n.getString("dialog.printregister.footerdefaulttext","Page {0}"),20));
		
		// This brings the editors in line with the checkbox states set while building the form,
		// which the listeners above do not see.
		editorHeader.setEnabled(printHeader.isSelected());
		editorFooter.setEnabled(printFooter.isSelected());
		
		content.add(pane1,BorderLayout.CENTER);

		// Vertical glue takes up the spare height so the pane stays at the top.
		content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);
		return content;
	}

	@Override
	public ButtonPanel createButtonPanel()
	{
		ButtonPanel buttonPanel = new ButtonPanel(SwingConstants.RIGHT);
		buttonPanel.addButton(printButton,ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(cancelButton,ButtonPanel.CANCEL_BUTTON);
		
		cancelButton.setAction(new AbstractAction(I18n.getString("button.close", "Close")){
									
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Closing marks the dialog cancelled without printing.
				setDialogResult(RESULT_CANCELLED);
				PrintTableDialog.this.dispose();
			}
		});
		
		printButton.setAction(new AbstractAction(I18n.getString("button.print", "Print")){

			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Header text is quoted so that it prints literally: "Q1 {draft}" becomes the
				// pattern "Q1 '{'draft'}'", and a single quote is doubled.
				MessageFormat header=null;
				if(printHeader.isSelected())
					header = new MessageFormat(editorHeader.getText().replace("'", "''").replace("{", "'{'").replace("}", "'}'"));
				MessageFormat footer=null;
				// Footer text is passed unquoted, so a {0} placeholder in it becomes the page
				// number.
				if(printFooter.isSelected())
					footer = new MessageFormat(editorFooter.getText());
				// A failure to save the preferences is ignored, and printing goes ahead.
				try{
					Environment.setProperty("PrintFitPage", StringUtils.convertBooleanToYN(printFitToPage.isSelected()));
					Environment.setProperty("PrintRegisterHeader", StringUtils.convertBooleanToYN(printHeader.isSelected()));
					Environment.setProperty("PrintRegisterFooter", StringUtils.convertBooleanToYN(printFooter.isSelected()));
				}catch(Exception ex){}

				SpinningDialWaitIndicator spinner = null;
				try{
						spinner = UiUtil.startWaiting(content);
					    // This shows the platform print dialog (showPrintDialog true) and runs
					    // without the interactive status dialog. With fit-to-page on, columns are
					    // scaled to the page width.
					    table.print(printFitToPage.isSelected()?JTable.PrintMode.FIT_WIDTH:JTable.PrintMode.NORMAL,header,footer, true, (PrintRequestAttributeSet)null,false);
					    // Finish closes the dialog as affirmed. Any other answer keeps it open for
					    // a reprint with the same options.
					    if(MessageBox.showConfirmPrintCheck(I18n.getFormattedString("dialog.printcheck.printmsg","If printing was satisfactory click the \"{0}\" button; if you need to reprint please click on \"{1}\" ", I18n.getString("button.finish","Finish"), I18n.getString("button.back","<< Back")))==JOptionPane.YES_OPTION){
							setDialogResult(RESULT_AFFIRMED);
							PrintTableDialog.this.dispose();
					    }
			    }catch(Exception pe){
			    	// A print failure shows a warning and keeps the dialog open.
			    	MessageBox.showWarning(I18n.getFormattedString("error.printfailed", "Printing Failed:{0}",pe.getMessage()));
			    	return;
			    }finally{
				    // The wait indicator is stopped whether printing succeeded, was confirmed or
				    // failed.
				    UiUtil.stopWaiting(spinner);
			    }
							}
		});
		
		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(printButton.getAction());
		
		getRootPane().setDefaultButton(printButton);
		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
		return buttonPanel;
	}

	@Override
	public Dimension getPreferredSize()
	{
		// A stored size takes precedence. Otherwise the default is 460×400, scaled to the dialog's
		// font.
		return 
			getPersistedPreferredSize()!=null?
				getPersistedPreferredSize():
					new Dimension(
							UiUtil.adjustSizeByFont(460,this),
							UiUtil.adjustSizeByFont(400,this)
							);
	}
	
	/**
	 * Builds the dialog and shows it at once; the caller reads the dialog's result from the
	 * returned instance.
	 */
	public static PrintTableDialog showDialog(Frame owner,RegisterTable table, boolean closeOnExit)
	{
		PrintTableDialog dialog = new PrintTableDialog(owner,table);
		dialog.showDialog(owner,closeOnExit);
		return dialog;
	}


	/**
	 * A standalone launcher: it sets up the look and feel, test cached data and the default
	 * configuration, then opens the dialog for the first cached account.
	 */
	public static void main(String[] args)
	{
		try
		{
			Money.unlockJideLicense();
			Money.registerLookAndFeel();
			Money.reRegisterSystemColors("HomeStead");
			TestDBConnector.initializeCachedData();
			Environment.LoadConfigurationFile(Constants.Config.DEFAULT_CONFIG);
			Environment.setTransientProperty("_debug_flag", true);
			Environment.getBooleanProperty("DisableDialogValidation",true);
			RegisterTable table = new RegisterTable(new RegisterTableModelSortable(new RegisterTableModel(CachedAccounts.getInstance().getCachedData().get(0))),false);
			table.setAccount(CachedAccounts.getInstance().getCachedData().get(0));
			showDialog(null,table, true);
			
		}
		catch(Exception e)
		{
			ExceptionDialog.showException(e.getMessage(), e);
		}

	}
}
