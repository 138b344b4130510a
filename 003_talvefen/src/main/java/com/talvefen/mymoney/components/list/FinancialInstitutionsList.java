/*
 * Editable auto-completing combo box of financial institutions. Its entries come from
 * getSystemFIList: institutions in the CachedFI cache (minus the FreshBooks connectivity type),
 * followed by a list read once from a '|'-separated file under the application root and kept in a
 * static vector shared by all instances. Choosing an entry fires the item listener, which calls
 * the subclass hook onFiSelectionChanged and records the chosen name in lastSelectedFIName.
 * getSelectedFi turns the editor's text into a model: first by the remembered name, then by
 * scanning the list, and last by routing an add command through SystemActionHub. FIRenderer draws
 * each row with an icon for its connectivity type and marks the entry that matches the editor in
 * blue.
 */
package com.talvefen.mymoney.components.list;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedFI;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.AccountCategoryEnum;
import com.talvefen.mymoney.shared.datatypes.OnlineConnectivityType;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.MsnFIModel;
import com.talvefen.mymoney.shared.exception.MoneyRuntimeException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

/**
 * Input box to capture Provider's name
 * 1. Works as a combo box with auto assist search
 * 2. If something outside the list is entered search for FI in online and import
 * 
 */

public abstract class FinancialInstitutionsList extends MComboBox {

	/**
	 * Called whenever a model, or a domain model wrapped into one, becomes the selected item;
	 * plain typed strings never reach it.
	 */
	public abstract void onFiSelectionChanged ( MsnFIModel newSelection );

	/**
	 * True only while doLayout runs; getSize reads it to decide whether to report the real or the
	 * widened width.
	 */
	private boolean layingOut = false;
	/**
	 * Name of the last chosen entry, set by the item listener and by getSelectedFi and compared
	 * case-insensitively to skip the list scan.
	 */
	private String lastSelectedFIName = "";
	/**
	 * Entries parsed from the system file; static, so it is read once and shared by every
	 * instance, and an empty vector makes the next getSystemFIList call read the file again.
	 */
	static Vector<MsnFIModel> systemFIList;
	/**
	 * When false the renderer never highlights the editor's entry.
	 */
	protected boolean trackSelection = true;

	protected MoneyView moneyView;
	
	public FinancialInstitutionsList ( MoneyView moneyView ) {
		this( true, true, moneyView );
	}

	/**
	 * Method to determine the FI list box setting e.g. editable or to track FI selection for import
	 * @param trackSelection - To track actual Fi selection from a list of available FI for Online update
	 * @param editable - whether a user can enter text directly or not in the list box.
	 * @param moneyView - Application environment
	 */
	public FinancialInstitutionsList ( boolean trackSelection, boolean editable, MoneyView moneyView ) {
		
		this.moneyView = moneyView;

		// Needs moneyView already assigned, because getSystemFIList reads the cache and the
		// application root through it; it throws MoneyRuntimeException if the system file cannot
		// be read or yields no entries.
		Vector<MsnFIModel> model = getSystemFIList();
		
        if (model != null)
             setModel( new DefaultComboBoxModel<MsnFIModel>( model ) );

        /*
         * Differentiate particular provider with a super imposed color with a custom renderer
         */
        setRenderer ( new FIRenderer () {
			// Works out which entry the renderer should mark from the editor's current item rather
			// than from the combo's selection.
			public MsnFIModel getHighlightedEntry () {

				Object selection = null;

				selection = getEditor ().getItem ();

				/** 
				 * If the object's name doesn't match a value in the list
				 * then the editor contains a String value while the selected
				 * object remains as the previous one
				 */
				if ( selection == null)
					return null;
								
				// A domain model is wrapped so the renderer can compare ids; any other object
				// yields no highlight.
				if ( selection instanceof MsnFIModel )
					return ((MsnFIModel) selection);
				else if ( selection instanceof  FIDomainModel )
					return new MsnFIModel ( (FIDomainModel)  selection );
				else if ( selection instanceof String && getSelectedItem() instanceof MsnFIModel )
					return (MsnFIModel) getSelectedItem();

				return null;

            }
        });
        
        if ( ! editable ) {
	        setEditable ( true );
	        setStrict ( true );
        } else {
	        setEditable ( true );
	        setStrict ( false );
        }

        // Auto-completion matches typed text regardless of case, in line with the case-insensitive
        // comparisons in getSelectedFi.
        getAutoCompletion().getSearchable().setCaseSensitive( false );

        UiUtil.tweakComboBoxPopupWindow( this );

        // Fixes the preferred width at 200 pixels while keeping the height the look and feel
        // computes; getSize uses this width as its floor.
        setPreferredSize ( new Dimension ( 200, getPreferredSize ().height ) );

        this.trackSelection = trackSelection;
        
        // Only SELECTED events are handled; the DESELECTED event for the old item is ignored.
        // Typed text that matches nothing arrives as a String and only updates the remembered
        // name, without calling the hook.
        addItemListener( new ItemListener() {
            public void itemStateChanged( ItemEvent e ) {
                if( e.getStateChange() == ItemEvent.SELECTED ) {
                	if (e.getItem() instanceof String) {
                		lastSelectedFIName = (String) e.getItem();
                	} else if ( e.getItem() instanceof MsnFIModel ) {
                        // The hook runs before lastSelectedFIName is updated, so during the
                        // callback the field still holds the previous name.
                        onFiSelectionChanged((MsnFIModel) e.getItem());
                        lastSelectedFIName = ((MsnFIModel) e.getItem()).getName();
                	} else if ( e.getItem() instanceof FIDomainModel ) {
                		MsnFIModel msnFIModel = new MsnFIModel ( (FIDomainModel) e.getItem() );
                        onFiSelectionChanged(msnFIModel);
                        lastSelectedFIName = msnFIModel.getName();	                		
                	}
                }
            }
        });
        
	}

	
	/**
	 * Builds a fresh vector on each call with the cached institutions first and the shared system
	 * entries after them, so cached ones come earlier in the combo and win the first-match scan in
	 * getSelectedFi.
	 */
	public Vector<MsnFIModel> getSystemFIList () {
		Vector<MsnFIModel> fiList = new Vector<MsnFIModel> ();

		String systemFIFile;
		/*
		 * Get data from Finance's cache...
		 */
		CachedFI cf = CachedFI.getInstance ( moneyView );
		for (FIDomainModel cachedFi : cf.getCachedData() )
		{
			if ( cachedFi.getOnlineType() != OnlineConnectivityType.FI_ONLINE_FRESHBOOKS)
				fiList.add( new MsnFIModel( cachedFi ));
		}
		
		// The file is read only when the static list is missing or empty; later calls reuse the
		// parsed entries.
		if (systemFIList == null ||  systemFIList.size() < 1 ) {
			
			/*
			 * Load from a flat file
			 */
			systemFIList = new Vector<MsnFIModel>();
			systemFIFile = moneyView.getEnvironment().getApplicationRoot() + File.separator + Constants.SYS_FI_CACHE_FILIST ;
			System.out.println("Loading System Financial Institutions List: " + systemFIFile);
			
			// A missing file returns just the cached entries without an error and leaves the
			// static list empty, so the next call looks for the file again.
			if (!FileUtil.exists(systemFIFile)) {
				return fiList;
			}
			
			try {
				String line = null;
				FileReader fileReader = new FileReader(systemFIFile);
	
				// Always wrap FileReader in BufferedReader.
				BufferedReader inputStream = new BufferedReader(fileReader);
	
				if (inputStream != null) {
	
					// Ids count down from -10, one for each non-comment line, even a line that
					// parses to null; for example, the third such line gets -12.
					int id = -10;
	
					while (inputStream.ready()) {
						line = inputStream.readLine();
						// Lines starting with '#' are comments; they are skipped and take no id.
						if (line != null && !line.startsWith("#")) {
							MsnFIModel fivm = parseLineOfData(id--,line);
							if ( fivm != null)
								systemFIList.add(fivm);
						}
					}// eof while
	
					inputStream.close();
				}
			} catch (Exception e) {
				// Any read or parse failure surfaces as the same localized install error.
				throw new MoneyRuntimeException(I18n.getString("error.installerror","Required system component is not found or corrupted\nPlease reinstall the application"));
			}
	
			// A file that exists but yields no entries is also treated as a broken install.
			if (systemFIList == null || systemFIList.size() < 1)
				throw new MoneyRuntimeException(I18n.getString("error.installerror","Required system component is not found or corrupted\nPlease reinstall the application"));
		}
		
		fiList.addAll( systemFIList );
		return fiList;
	}
	

	/**
	 * Raises layingOut for the layout pass; the finally block clears it even if layout throws, so
	 * getSize never stays in layout mode.
	 */
	public void doLayout () {
		try {
			layingOut = true;
			super.doLayout();
		} finally {
			layingOut = false;
		}
	}

	/**
	 * Outside layout, reports a width of at least the preferred width: a real width of 150 with a
	 * preferred width of 200 gives 200. During doLayout the real bounds are returned unchanged.
	 */
	public Dimension getSize () {
		Dimension dim = super.getSize();

		if ( ! layingOut ) {
			dim.width = Math.max ( dim.width, getPreferredSize() .width );
		}

		return dim;
	}
	
	/**
	 * Returns either the matching MsnFIModel or one built from a resolved FIDomainModel
	 * @return MsnFIModel
	 */
	@SuppressWarnings("deprecation" )
	public MsnFIModel getSelectedFi () {
		
        // Reads the raw editor text, because the selected item can still be the previous model
        // when the typed name matches nothing.
        String editorValue = ((JTextField) getEditor ().getEditorComponent ()).getText ();
        
		// Blank or invalid text resolves to no institution.
		if (! StringUtils.isValid ( editorValue ) )
			return null;

		// Fast path: text still equal, ignoring case, to the last chosen name returns the current
		// selection without scanning.
		if ( editorValue.equalsIgnoreCase( lastSelectedFIName ) && getSelectedItem() instanceof MsnFIModel)
			return (MsnFIModel) getSelectedItem();
		
		/*
		 * Look into available list for given name
		 */
		MsnFIModel msnModel;			
		// Linear scan that casts each element to MsnFIModel and matches, ignoring case, on either
		// its display string or its name. The first hit is selected, which fires the item listener
		// and its hook when the selection changes.
		for (int i = 0; i < getModel().getSize(); i++) {
			msnModel = (MsnFIModel) getModel().getElementAt(i);
			if (msnModel.toString().equalsIgnoreCase( editorValue ) || msnModel.getName().equalsIgnoreCase( editorValue )) {
				lastSelectedFIName = msnModel.getName();
				setSelectedItem( msnModel);
				return msnModel;
			}
		}
		
		/*
		 * Not found in the list, resolve it through the action hub
		 */
		FIDomainModel fdm = (FIDomainModel) SystemActionHub.routeCommand (Constants.MenuActions.CMD_LISTS_ADD, new ActionEvent (new FIDomainModel(-1L, false, editorValue), Constants.MenuActions.CMD_LISTS_ADD , null ) );
		
		// The unmatched name was sent through the hub as a domain model with id -1, carried as the
		// source of a CMD_LISTS_ADD event; a null reply returns null and leaves the selection as
		// it was.
		if ( fdm == null )
			return null;
		
		// The reply is wrapped and handed to setSelectedItem; it is not added to the list model
		// here.
		lastSelectedFIName = fdm.getName();
		MsnFIModel msnFImodel = new MsnFIModel ( fdm );
		setSelectedItem( msnFImodel );
		return msnFImodel;
	}

	/**
	 * This renderer highlights the provider currently entered in the editor
	 */
	public abstract class FIRenderer extends MJLabel implements ListCellRenderer {
		/**
		 * Supplied by the owner; the row whose id matches this entry gets the highlight.
		 */
		abstract public MsnFIModel getHighlightedEntry ();

		public FIRenderer () {
			setOpaque (true);
			setHorizontalAlignment (SwingConstants.LEFT);
			setVerticalAlignment (SwingConstants.CENTER);
		}

		/**
		 * One label instance paints every row, so font, border, colours and icon are set afresh on
		 * each call to keep the previous row's state from carrying over.
		 */
		public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

			setFont( SystemFontEnum.LIST_REGULAR.getFont() );

			// Adds 4 pixels of padding on the leading side: the left in left-to-right locales, the
			// right otherwise.
			if ( I18n.isLeftToRight() )
				setBorder ( BorderFactory.createCompoundBorder ( BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder( 0, 4, 0, 0 ) ) );
			else
				setBorder ( BorderFactory.createCompoundBorder ( BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder( 0, 0, 0, 4 ) ) );

			if (isSelected) {
				setBackground ( list.getSelectionBackground () );
				setForeground ( list.getSelectionForeground () );
			} else {
				setBackground ( ColorUtil .POSTIT_YELLOW );
				setForeground ( list .getForeground () );
			}

			// Every row value is cast to MsnFIModel.
			MsnFIModel provider = (MsnFIModel) value;

			setText ( provider.toString() );
			
			// Icon precedence: internal entries first, then QFX, then OFX; any other type gets the
			// empty image, which also clears the previous row's icon.
			if ( provider.isMthInternal() )
				setIcon ( MIconsFactory .getImageIcon ("resources/icons/appicons/16x16/mth.png" ) );
			else if ( provider.getOnlineType() == OnlineConnectivityType.FI_ONLINE_QFX)
				setIcon ( MIconsFactory .getImageIcon ("resources/icons/appicons/16x16/transmit_blue.png" ) );
			else if ( provider.getOnlineType() == OnlineConnectivityType.FI_ONLINE_OFX)
				setIcon ( MIconsFactory .getImageIcon ("resources/icons/appicons/16x16/transmit.png" ) );
			else
				setIcon ( MIconsFactory .getImageIcon ("resources/icons/appicons/16x16/empty.png" ) );
			
			// The match is by id, so a wrapped copy of the same institution still counts; the row
			// under the list selection keeps the selection colours instead.
			if ( trackSelection && getHighlightedEntry() != null && getHighlightedEntry().getId() == provider.getId() && !isSelected) {
				setForeground ( Color.BLUE );
				setFont( SystemFontEnum.LIST_SELECTED.getFont() );
			}

			return this;

		}
	}

	/**
	 * Parses one '|' separated line of the system FI file
	 * @param id - id assigned to the parsed entry
	 * @param content - line of data
	 * @return parsed entry, or null if the line has too few fields
	 */
	public static MsnFIModel parseLineOfData (int id, String content) {

		// Field order: 0 category code, 1 guid, 2 name, 3 online type, then the optional 4 OFX
		// org, 5 FID and 6 URL.
		String[] splitContent = StringUtils.splitStr ( content, '|');

		// Needs category, guid, name and online type; a shorter line gives null and is skipped by the
		// loader.
		if ( splitContent.length < 4 )
			return null;

		MsnFIModel fivm = new MsnFIModel (id);

		// The category text goes through parseInt with 0 as the fallback argument and is then
		// mapped to the enum.
		fivm.setCategory( AccountCategoryEnum.map(StringUtils.parseInt(	splitContent[0], 0)) );
		fivm.setGuid ( splitContent[1] );
		fivm.setName ( splitContent[2] );
		fivm.setOnlineType( OnlineConnectivityType.map( splitContent[3] ) );

		// The optional OFX fields are each passed through makeSafeString before being stored.
		if ( splitContent.length > 4 && splitContent[4] != null ) {

			fivm.setOfxOrg ( StringUtils.makeSafeString(splitContent[4] ) );
				
			if ( splitContent[5] != null ) {
				fivm.setOfxFID(StringUtils.makeSafeString(splitContent[5]));
				if ( splitContent[6] != null )
					fivm.setOfxURL(StringUtils.makeSafeString(splitContent[6]));
			}
		}

		return fivm;
	}

	/**
	 * For testing purposes only
	 * @param args
	 */
    public static void main ( String[] args )
    {
    	
    	// Standalone harness: I18n, the empty view, the JIDE licence and the cached data are set
    	// up before the list is built, because its constructor reads the cache.
    	try {

    		I18n.maybeLoad();
    		MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
    		
    		Money.unlockJideLicense ();
			TestDBConnector.initializeCachedData ( moneyView );

    		// The look and feel is installed before any component is created, so the combo and its
    		// popup pick it up.
    		LookAndFeelFactory .installDefaultLookAndFeelAndExtension ();
    		LookAndFeelFactory .installJideExtension ( 3 );

    		moneyView.getEnvironment().setTransientProperty("_debug_flag", true );
    		
    		JPanel panel = new JPanel( new BorderLayout(4,4));

    		final FinancialInstitutionsList fiList = new FinancialInstitutionsList ( moneyView ) {
				@Override
				public void onFiSelectionChanged(MsnFIModel newSelection) {
				}
    		};

    	    ToolboxButton resolveButton = new ToolboxButton();
    	    resolveButton.setText( "Resolve" );
	    	resolveButton.addActionListener ( new ActionListener () {
	            public void actionPerformed ( ActionEvent e ) {
	            	MsnFIModel provider;
	            	// Runs the full resolution path, including the action-hub fallback for unknown
	            	// names.
	            	provider = fiList.getSelectedFi();
	            	if ( provider != null )
	            		System.out.println(" Selected " + provider.getName() + " id " + provider.getGuid() + " type " + provider.getOnlineType() );
	            }
	    	});

	    	panel.add( fiList , BorderLayout.CENTER );
	    	panel.add( resolveButton , BorderLayout.SOUTH );
	    	JFrame frame = new JFrame ( "Debug");
	    	frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
	    	frame.add( panel );
	    	frame.pack();
	    	JideSwingUtilities.centerWindow( frame );
	    	frame.setVisible ( true );
    	}
    	catch (Exception e)
    	{
    		// Any startup failure, including the install error from getSystemFIList, is shown in a
    		// dialog.
    		ExceptionDialog.showException( e.getMessage(), e, false);
    	}
    }

}
