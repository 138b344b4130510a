/*
 * Non-editable combo box offering the types from LoanCalculationType, with CALC_PAYMENT selected
 * at start. Its CalculationTypeRenderer marks the type matching the current selection with a
 * different icon and, when that row is not under the list selection, with blue text and a bolder
 * list font; entries are compared by state. doLayout and getSize work as a pair through layingOut,
 * so the width reported outside layout is padded beyond the preferred width.
 */
package com.talvefen.mymoney.components.list;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.AutoCompletionComboBox;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.datatypes.LoanCalculationType;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

/**
 * Combo box for loan calculation type selection
 * 
 */

public class LoanCalculationTypeList extends AutoCompletionComboBox {

	private boolean layingOut = false;
	/**
	 * Mode value passed on by the one-argument constructor.
	 */
	public static int DEFAULT_INIT_MODE = 1;
	private MoneyView moneyView;
	
	public LoanCalculationTypeList ( MoneyView moneyView) {
		this( DEFAULT_INIT_MODE, moneyView );
	}

	public LoanCalculationTypeList ( int viewMode , MoneyView moneyView) {

		this.moneyView = moneyView;
		
		setModel( new DefaultComboBoxModel<LoanCalculationType>( viewMode == DEFAULT_INIT_MODE ? LoanCalculationType.getCalculationTypes() :  LoanCalculationType.getCalculationTypes() ) );

		setEditable( false );
		// Preselects payment calculation, the same type the renderer falls back to when nothing is
		// selected.
		setSelectedItem ( LoanCalculationType.CALC_PAYMENT );

        /*
         * Differentiate pre-selected calculation type with a super imposed color with a custom renderer
         */
        setRenderer ( new CalculationTypeRenderer () {
			// The highlight follows the combo's selected item, so the type last chosen is marked
			// in the open popup.
			public LoanCalculationType getHighlightedEntry () {
				Object selection = getSelectedItem ();
				if ( selection == null)
					return LoanCalculationType.CALC_PAYMENT;

				return (LoanCalculationType) selection;
            }
        });
        
        UiUtil.tweakComboBoxPopupWindow( this );

	}

	
	
	/**
	 * layingOut is raised only for the layout pass and is always cleared in finally.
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
	 * Outside layout, adds 12 pixels to the larger of the real and preferred widths: a real width
	 * of 150 with a preferred width of 180 gives 192. During layout the real size is kept.
	 */
	public Dimension getSize () {
		Dimension dim = super.getSize();

		if ( ! layingOut ) {
			dim.width = Math.max ( dim.width, getPreferredSize() .width ) + 12;
		}

		return dim;
	}
	

	public abstract class CalculationTypeRenderer extends MJLabel implements ListCellRenderer {

		public CalculationTypeRenderer () {
			setOpaque (true);
			if ( I18n.isLeftToRight() )
				setHorizontalAlignment (SwingConstants.LEFT);
			else
				setHorizontalAlignment (SwingConstants.RIGHT);
			setVerticalAlignment (SwingConstants.CENTER);
		}

		abstract public LoanCalculationType getHighlightedEntry ();
		
		/**
		 * A single renderer instance paints all rows, so border, colours, text, icon and font are
		 * reset on each call before the highlight is applied.
		 */
		public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

			// A null or foreign value returns the label as last configured, without updating its
			// text or icon.
			if ( value == null || ! ( value instanceof LoanCalculationType ) )
				return this;
			
			LoanCalculationType loanCalculationType = (LoanCalculationType) value;
			
			if ( I18n.isLeftToRight() )
				setBorder ( BorderFactory.createCompoundBorder ( BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder( 0, 6, 0, 0 ) ) );
			else
				setBorder ( BorderFactory.createCompoundBorder ( BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder( 0, 0, 0, 6 ) ) );

			UiUtil.tweakReadOnlyComboBoxEditor(this, index,
					isSelected, cellHasFocus);

			if (isSelected) {
				setBackground ( list.getSelectionBackground () );
				setForeground ( list.getSelectionForeground () );
			} else {
				setBackground ( ColorUtil .POSTIT_YELLOW);
				setForeground ( list .getForeground () );
			}

			setText ( loanCalculationType.getText() );
			
			// Every row starts with the empty image, so only the highlighted row shows the date
			// icon.
			setIcon ( MIconsFactory.getImageIcon ("resources/icons/appicons/16x16/empty.png" ) );
			setFont( SystemFontEnum.LIST_REGULAR.getFont() );

			// Matches on getState rather than identity. The highlighted row gets the date icon
			// even when selected, but blue text and the selected font only when it is not.
			if ( getHighlightedEntry () != null 
					&& getHighlightedEntry ().getState() == loanCalculationType.getState() ) {
				setIcon ( MIconsFactory.getImageIcon ("resources/icons/appicons/16x16/date_go.png" ) );
				if ( ! isSelected ) {
					setForeground ( Color.BLUE );
					setFont( SystemFontEnum.LIST_SELECTED.getFont() );
				}
			}
			
			return this;
		}
	}
	
	
	/**
	 * For testing purposes
	 * @param args
	 */
    public static void main ( String[] args )
    {
    	try {

	   		/*
			 * Standalone environment initialization
	   		 */
    		MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();    		
    		// Localization and the look and feel are set up before the combo is built, so it is
    		// created with them in place.
    		I18n.maybeLoad();
    		LookAndFeelFactory .installDefaultLookAndFeelAndExtension ();
    		LookAndFeelFactory .installJideExtension ( 3 );
    		moneyView.getEnvironment().setTransientProperty("_debug_flag", true );
    		
    		JPanel panel = new JPanel( );
    		
    		final LoanCalculationTypeList dateRangeList = new LoanCalculationTypeList ( moneyView );

    		panel.add( dateRangeList , BorderLayout.CENTER );
    		
	    	JFrame frame = new JFrame ( "Debug");
	    	frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
	    	frame.add( panel );
	    	frame.pack();
	    	frame.setVisible ( true );
    	}
    	catch (Exception e)
    	{
    		ExceptionDialog.showException( e.getMessage(), e, false);
    	}
    }
}
