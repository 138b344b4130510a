/*
 * Modal dialog that edits the price-quote history of one security in a sortable table and, on
 * Save, hands that same security back as its result. The constructor fixes the security and its
 * latest close, builds the table, and wires a combo box whose selection change swaps the security,
 * rebuilds the table model and revalidates. Cell edits are written straight into the
 * QuoteDomainModel objects through a cell editor listener. Double clicks delete a quote from
 * column 0 or append a new one below the rows. Every change ends in inplaceValidateData, which
 * hands the Save button a valid/invalid state based on the selected security and its quotes.
 */
package com.talvefen.invest.ui.dialog;

import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.invest.model.QuoteTableModel;
import com.talvefen.invest.model.QuoteTableModelSortable;
import com.talvefen.invest.shared.datatypes.domain.QuoteDomainModel;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.ui.SecurityComboBox;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.table.StripedTable;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.editor.TableCellEditors;
import com.talvefen.mymoney.ui.renderer.MTableCellRenderer;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

 /* 
  * Main dialog for price updater. Allows adding past data, change existing, insert and delete new.
  * Price history table has a Double click handlers: add if clicking on a blank space, delete if on a column 0 
  */
@SuppressWarnings( "serial" )
public class UpdatePriceDialog	extends Dialog
{
  /**
   * Security whose quote list the table shows and edits in place; replaced whenever the combo
   * selection changes, after which the table model must be rebuilt from it.
   */
  SecurityValueModel security					= null;
  /**
   * Stays null until Save stores the edited security here; Cancel resets it to null.
   */
  SecurityValueModel dialogResult			= null;
  JButton saveButton		= ToolboxButton.createPlatformButton();
  JButton cancelButton	= ToolboxButton.createPlatformButton();
  
  SecurityComboBox editorSecurity;
  StripedTable table;
  /**
   * Day close of the latest quote, or 0, used as the close price of quotes inserted by double
   * click.
   */
  Float initialPrice									= null;
  
  FormUtils.FocusChangeHandler focusHandler;
  
  /**
   * setupTable runs again on every model rebuild, so this flag lets the mouse listener be attached
   * to the table only once.
   */
  private boolean mouseListenerAdded	= false;
  
  public UpdatePriceDialog( MoneyView owner, SecurityValueModel sdm ) throws HeadlessException
  {
    super( owner, I18n.getString( "dialog.updateprice.title", "Update Price" ), true );

    // A null argument gets a placeholder security with id -1, so later calls on security never
    // start from null.
    if ( sdm == null )
      security	= new SecurityValueModel( owner, -1L );
    else
      security	= sdm;
    
		QuoteDomainModel lastQuote	= security.getLatestQuote();
    
    // Example: a latest quote closing at 12.5 makes new rows start at 12.5; a security with no
    // quotes gives 0.
    initialPrice	= lastQuote != null ? lastQuote.getDayClose() : new Float( 0.0F );
    
    // The table must exist before createContentPanel wraps it, and it is built from the security
    // chosen just above.
    createEmptyTable();
    
    // Order matters on a selection change: the security is swapped first, so the recomputed
    // initial price, the rebuilt table model and the validation all use the new selection.
    editorSecurity	= new SecurityComboBox() {

      @Override
      public void onSecuritySelectionChanged( SecurityValueModel newSelection )
      {
        security  = newSelection;
        
    		QuoteDomainModel lastQuote	= security.getLatestQuote();
        
        initialPrice	= lastQuote != null ? lastQuote.getDayClose() : new Float( 0.0F );
        
        updateQuoteTable();
        
        inplaceValidateData();
      }
      
    };
    
    UiUtil.setDialogFormComponentBorder( editorSecurity, 1, 4 );
  }
  
  @Override
  public String getDialogOptionsName()
  {
    return "UpdatePriceDialog";
  }

  private void initComponentAnnotations()
  {
    // Marks the combo's editor component as mandatory for the JGoodies annotations; this runs
    // before the component tree's mandatory and severity state is refreshed.
    ValidationComponentUtils.setMandatory( ( JComponent ) editorSecurity.getEditor().getEditorComponent(), true );
  }
  
  public JComponent createBannerPanel()
  {
    return null;
  }

  public JComponent createContentPanel()
  {
    initComponentAnnotations();
    
    JPanel content = new JPanel();
    content.setLayout( new JideBoxLayout( content, JideBoxLayout.Y_AXIS, 2 ) );
    content.setBorder( BorderFactory.createEmptyBorder( 8, 10, 8, 10 ) );

    content.add( UiUtil.createLabeledComboBox( editorSecurity, I18n.getString( "table.invest.position.investment", "Investment" ), security ) );    
    content.add( UiUtil.createRigidArea());
    
    JPanel tablePanel	= TableUtil.createTablePanel();
    tablePanel.add( TableUtil.wrapTable( table ), BorderLayout.CENTER );
    content.add( tablePanel );
    
    // Adding tablePanel again moves it to the end with the VARY constraint, so the table takes the
    // spare vertical space.
    content.add( tablePanel, JideBoxLayout.VARY );

    content.add( UiUtil.createRigidArea());
    
    // labelEscape keeps the translated text from being read as styled-label markup inside the
    // braces.
    StyledLabel insertSplitHelp	= StyledLabelBuilder.createStyledLabel( "{ - " + 
      StringUtils.labelEscape( I18n.getString( "dialog.updateprice.tablehelpadd", "Double click on an empty space to insert a new price quote" ) ) + ":f:black}" );
    insertSplitHelp.setIcon( MIconsFactory.getImageIcon( "resources/icons/appicons/16x16/edit.png" ) );

    StyledLabel deleteSplitHelp	= StyledLabelBuilder.createStyledLabel( "{ - " + 
      StringUtils.labelEscape( I18n.getString( "dialog.updateprice.tablehelpremove", "Double click on a N column to remove a price quote" ) ) + ":f:black}" );
    deleteSplitHelp.setIcon( MIconsFactory.getImageIcon( "resources/icons/appicons/16x16/delete.png" ) );

    content.add( insertSplitHelp );
    content.add( deleteSplitHelp );
    
  	setInitFocusedComponent( editorSecurity.getEditor().getEditorComponent() );
  	
  	FormUtils fu = new FormUtils( content );
  	
  	// The handler forwards focus-change validation to this dialog's own inplaceValidateData.
  	focusHandler = fu.new FocusChangeHandler() {
    	@Override
      public void inplaceValidateData()
      {
      	UpdatePriceDialog.this.inplaceValidateData();
      }
  	};
  	
		// Validation runs before the component tree is updated, so the shown severity matches the
		// current data; the table is then rebuilt from the current security.
		inplaceValidateData();
		fu.updateComponentTreeMandatoryAndSeverity();
  	focusHandler = fu.initFocusHandling();
    updateQuoteTable();

    return content;
  }
  
  @Override
  public void dispose()
  {
		// Releases the focus handling set up in createContentPanel before the window is disposed.
		FormUtils.resetFocusHandling( focusHandler );
		
		super.dispose();
  }

  public ButtonPanel createButtonPanel()
  {
    ButtonPanel buttonPanel = new ButtonPanel();

    saveButton.setName( "OK" );
    cancelButton.setName( "CANCEL" );

    buttonPanel.addButton( saveButton,	ButtonPanel.AFFIRMATIVE_BUTTON );
    buttonPanel.addButton( cancelButton,	ButtonPanel.CANCEL_BUTTON );

    cancelButton.setAction( new AbstractAction( I18n.getString( "button.cancel", "Cancel" ) )
    {
      public void actionPerformed( ActionEvent e )
      {
        // Cancel clears the result and reports CLOSED_OPTION, so callers see null from getResult.
        setResult( null );
        setDialogResult( JOptionPane.CLOSED_OPTION );
        setVisible( false );
        dispose();
      }
    } );

    saveButton.setAction( new AbstractAction( I18n.getString( "button.save", "Save" ) )
    {
      public void actionPerformed( ActionEvent e )
      {
        // The action is also the dialog's default action, so its enabled state is checked here and
        // not only through the button.
        if ( !saveButton.isEnabled() ) 
          return;
        
        // The result is the edited security itself, since quote edits were already applied to its
        // objects.
        setResult( security );
        setDialogResult( JOptionPane.OK_OPTION );
        setVisible( false );
        dispose();
      }
    } );

    setDefaultCancelAction( cancelButton.getAction() );
    setDefaultAction( saveButton.getAction() );
    getRootPane().setDefaultButton( saveButton );

    buttonPanel.setBorder( UiUtil.getButtonPanelBorder() );

    return buttonPanel;
  }
  
  public void inplaceValidateData()
  {
    boolean validSecurity	= ( editorSecurity.getSelectedItem() != null && editorSecurity.getSelectedItem() instanceof SecurityValueModel );
    // Example: two quotes with one invalid, or an empty list, make validQuotes false; the Save
    // state then reflects that.
    boolean validQuotes		= security.getQuotes() != null
    									  && security.getQuotes().size() > 0  					// require at least one quote
    									  && security.areQuotesValid();    									// require all quotes to be valid

    FormUtils.inplaceValidateData( saveButton, validSecurity, validQuotes );
  }
  
  public void setResult( SecurityValueModel sdm )
  {
  	this.dialogResult = sdm;
  }
  
  public SecurityValueModel getResult()
  {
  	return dialogResult;
  }
  
	@Override
  public Dimension getPreferredSize()
  {
    // A persisted size wins; otherwise 400 by 380, scaled to the current font.
    return getPersistedPreferredSize() != null ? getPersistedPreferredSize() :
    	new Dimension( UiUtil.adjustSizeByFont( 400, this ), UiUtil.adjustSizeByFont( 380, this ) );
  }
  

	/**
	 * Builds the dialog and shows it through showDialog, passing the exit flag along; callers read
	 * getResult afterwards.
	 */
	public static UpdatePriceDialog createAndShowDialog(MoneyView owner, SecurityValueModel svm, boolean exit)
	{
		UpdatePriceDialog	dialog	= new UpdatePriceDialog( owner, svm );
		
		dialog.showDialog( owner, exit );
		
		return dialog;
	}	
	
  public void createEmptyTable() 
  {
    // The sortable wrapper sits over a QuoteTableModel built on the security's quote list, so the
    // view order can differ from the list order.
    QuoteTableModelSortable tModel = new QuoteTableModelSortable( new QuoteTableModel( security ) );
    table = new StripedTable( tModel ) {
      @Override
			public TableCellEditor getCellEditor( int row, int column ) 
			{
      	// here we introspect on the cell to figure out what editors should be used
      	QuoteTableModelSortable lts = ( QuoteTableModelSortable ) table.getModel();
      	// The view row is translated to the model row so the editor is chosen for the quote
      	// actually under the cursor in the sorted view.
      	int translatedRow						= TableUtil.translateRow( table, row );
      	QuoteDomainModel quote	= lts.getSortedQuoteAt( translatedRow );

      	// Column 1 edits the date and columns 2 to 4 edit prices. The first NumberEditor argument
      	// equals the column number, and editingStopped switches on editor.getId() with those same
      	// values 2, 3 and 4.
      	if ( column == 1 ) 
        {
          // edit date
        	return ( new TableCellEditors() ).new DateEditor( quote.getDate() );
        } 
        else if ( column == 2 ) 
        {
          // edit amount
        	return ( new TableCellEditors() ).new NumberEditor( 2, 1, false );
        } 
        else if ( column == 3 ) 
        {
          // edit amount
        	return ( new TableCellEditors() ).new NumberEditor( 3, 1, false );
        } 
        else if ( column == 4 ) 
        {
          // edit amount
        	return ( new TableCellEditors() ).new NumberEditor( 4, 1, false );
        } 
        else 
        {
          // Column 0 and any other column get no editor here.
          return null;
        }
      }
    };
    setupTable();
  }
  
  public void setupTable() 
  {
    // Runs after every model rebuild in updateQuoteTable, reapplying sorting, widths and renderers
    // to the current columns.
    table.setShowGrid( true );
    table.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
    table.getSelectionModel().setAnchorSelectionIndex( 0 );
    table.getSelectionModel().setLeadSelectionIndex( 0 );
    table.setComponentFactory( null );
    table.setOptimized( true );
    // Rows are sorted ascending on column 0.
    table.sortColumn( 0, true);

    applyComponentOrientation( I18n.getSystemLocaleItem().getOrientation() );

    TableColumn quoteNumberColumn = table.getColumnModel().getColumn( 0 );
    int charSize	= UiUtil.getPanelFontPointSize();   
    
    // Example: a 12-point panel font gives column 0 a width of 2*12+2 = 26 pixels.
    quoteNumberColumn.setMaxWidth( 2*charSize + 2);
    quoteNumberColumn.setPreferredWidth( 2*charSize + 2);

    table.getTableHeader().setReorderingAllowed( false );
    table.getColumnModel().getColumn( 0 ).setCellRenderer( (new MTableCellRenderer()).new GenericStringRenderer() );
    table.getColumnModel().getColumn( 1 ).setCellRenderer( (new MTableCellRenderer()).new DateRenderer() );
    table.getColumnModel().getColumn( 2 ).setCellRenderer( (new MTableCellRenderer()).new CurrencyRenderer( I18n.getSystemLocale(), false, false ) );
    table.getColumnModel().getColumn( 3 ).setCellRenderer( (new MTableCellRenderer()).new CurrencyRenderer( I18n.getSystemLocale(), false, false ) );
    table.getColumnModel().getColumn( 4 ).setCellRenderer( (new MTableCellRenderer()).new CurrencyRenderer( I18n.getSystemLocale(), false, false ) );
    table.setMouseEnabled( false );
    
    table.addCellEditorListener(new JideCellEditorAdapter() 
    {
      public void editingStopped( ChangeEvent e ) 
      {
        Object src				= (( CellChangeEvent ) e).getSource();
      	QuoteTableModelSortable lts = ( QuoteTableModelSortable ) table.getModel();
      	// The event row is translated to a model row to find the edited quote, the same way
      	// getCellEditor picks the editor.
      	int translatedRow						= TableUtil.translateRow( table, (( CellChangeEvent ) e).getRow() );
      	QuoteDomainModel quote	= lts.getSortedQuoteAt( translatedRow );
      	
      	// With no quote under the edited row, or no source, nothing is changed and no validation
      	// runs.
      	if ( quote == null || e.getSource() == null)
          return;
        
        if ( src instanceof TableCellEditors.DateEditor) 
        {
          Date date = ((TableCellEditors.DateEditor) src).getSelectedDate();  
          if (quote == null)
            return;   
          quote.setDate( date );
        } 
        else if ( src instanceof TableCellEditors.NumberEditor) 
        {
          TableCellEditors.NumberEditor editor = ( TableCellEditors.NumberEditor) (( CellChangeEvent ) e).getSource();
          // The editor value is cast to Double and narrowed to Float, the type the quote setters
          // take.
          Float newValue = new Float( (( Double ) editor.getCellEditorValue()).doubleValue() );
          // use the editor Id to figure out what field to change
          int filedType = new Long( editor.getId()).intValue();
          // 2 sets the day high, 3 the day low and 4 the day close; other ids change nothing.
          switch ( filedType) 
          {
            case 2:
              quote.setDayHigh( newValue );
              break;
            case 3:
              quote.setDayLow( newValue );
              break;
            case 4:
              quote.setDayClose( newValue );
              break;
          }
        }
        
        // Any edit can change quote validity, so validation runs after each one.
        inplaceValidateData();
			}
		});     

		// The cell editor listener above is added on every call, while this listener is added only
		// once.
		if ( !mouseListenerAdded )
		{
		mouseListenerAdded	= true;
		table.addMouseListener(new MouseAdapter() 
		{
			@Override
			public void mousePressed(MouseEvent e) 
			{
				Point		p						= e.getPoint();
				// rowAtPoint returns -1 when the press is below the last row, which is the insert
				// case.
				int				pressedRow	= table.rowAtPoint(p);
				int				pressedCol	= table.columnAtPoint(p);  

				if (e.getClickCount() == 2) 
				{
					// double click
					if ( pressedCol == 0 ) 
					{ 
						// clicked in col 0, delete the quote
      			int translatedRow	= TableUtil.translateRow( table, pressedRow );
            // A view row that cannot be translated to a model row deletes nothing.
            if (translatedRow == -1)
              return;
            // The quote is removed from the security's list by model index, and the whole table is
            // then refreshed through the underlying QuoteTableModel.
            security.getQuotes().remove( translatedRow );
						(( QuoteTableModel ) (( SortableTableModel ) table.getModel()).getActualModel()).fireTableDataChanged();
            
            inplaceValidateData();
					} 
					else if ( pressedRow == -1 ) 
					{
						// clicked in the valid part, but not on a row, -> insert
						QuoteDomainModel qdm = new QuoteDomainModel( security, -1L ); 
						// A new quote is dated now and closes at initialPrice; its other fields
						// keep whatever the QuoteDomainModel constructor gives them.
						qdm.setDate( new Date() );
            qdm.setDayClose( initialPrice );
            // The quote is appended, so the insert event covers only the last index; with 3 quotes
            // the list grows to 4 and row 3 is announced.
            security.addQuote( qdm, false );
						(( QuoteTableModel ) (( SortableTableModel ) table.getModel()).getActualModel()).fireTableRowsInserted( security.getQuotes().size() - 1, security.getQuotes().size() - 1 );

        		// Adding a quote can make the previously empty list pass the at-least-one-quote
        		// rule.
        		inplaceValidateData();
					}
				}
			}
		});
		}

    // Scrolls to the last row so the newest entries are in view; an empty table skips this.
    if (table.getRowCount() > 0) 
      TableUtil.scrollToVisible( table, table.getRowCount() - 1, 0 );
  }

  private void updateQuoteTable() {
    // A fresh model is built for the current security, because the old one wraps the previous
    // security's quotes.
    QuoteTableModelSortable tModel = new QuoteTableModelSortable( new QuoteTableModel( security ) );
    table.setModel( tModel );
    setupTable();
  }

  public static void main( String[] args )
  {
    try
    {
    	// Standalone launch: sets up an empty application view, look and feel, translations and
    	// cached test data, then opens the dialog for a sample security with id 1.
    	MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
    	Money.unlockJideLicense();
    	Money.registerLookAndFeel(moneyView.getEnvironment());
    	Money.reRegisterSystemColors("HomeStead");                  
    	I18n.maybeLoad();
	    
	    TestDBConnector.initializeCachedData(moneyView);       

  		moneyView.getEnvironment().setTransientProperty( "_debug_flag", true );
    	
    	UpdatePriceDialog	d	= UpdatePriceDialog.createAndShowDialog( moneyView, new SecurityValueModel( moneyView, new SecurityDomainModel( 1L, "Microsoft", "MSFT", null ) ), true );
      System.out.println( "Dialog returned result: " + d.getResult() );
    }
    catch ( Exception e )
    {
      // Any startup or dialog failure is shown in an exception dialog with its message.
      ExceptionDialog.showException( e.getMessage(), e, false );
    }
  }
}
