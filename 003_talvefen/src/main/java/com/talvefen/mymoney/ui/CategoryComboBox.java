package com.talvefen.mymoney.ui;

import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.model.CategoryComboBoxModel;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.LoanFeesDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AutoFillOptionsEnum;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.editor.CategoryComboBoxEditor;
import com.talvefen.mymoney.ui.editor.SplitCategoryComboBoxEditor;
import com.talvefen.mymoney.ui.editor.SplitSubCategoryComboBoxEditor;
import com.talvefen.mymoney.ui.editor.SubCategoryComboBoxEditor;
import com.talvefen.mymoney.ui.renderer.CategoryComboBoxRenderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.text.JTextComponent;

/**
 * Combo box for choosing a category or a sub category; subclasses react to a selection through
 * onCategorySelectionChanged and may override onResetSelection.
 */
public abstract class CategoryComboBox extends MComboBox {

	/**
	 * Mode values are plain mutable ints compared by value in the constructor, so reassigning them
	 * changes how every later instance behaves.
	 */
	public static int CATEGORY = 1;

	public static int SUBCATEGORY = 2;

	protected int mode = CATEGORY;

	/**
	 * Held here, as the category cache holds it only weakly: the cache does not keep a dropped box
	 * alive.
	 */
	private PropertyChangeListener cacheListener;

	/**
	 * Empty constructor will default to CATEGORY mode with the custom editor installed
	 */
	public CategoryComboBox( ) {
		this( CATEGORY, true );
	}

	/**
	 * Constructor will initialize this component
	 * 
	 * @param mode - CATEGORY or SUBCATEGORY
	 */
	public CategoryComboBox( final int mode, boolean installCustomEditor ) {
		this.mode = mode;

		// The model is loaded before the listeners are attached, so this first setModel fires no
		// selection callback into the subclass. In SUBCATEGORY mode nothing is loaded here; the
		// caller supplies the model.
		initCategoryData( );

		setRenderer( new CategoryComboBoxRenderer( ) {
			@Override
			public CategoryDomainModel getHighlightedEntry( ) {
				Object o = null;
				// The test accepts either editor type, but the cast below follows mode. A
				// SubCategoryComboBoxEditor in CATEGORY mode would throw ClassCastException.
				if ( ( CategoryComboBox.this.getEditor( ) instanceof CategoryComboBoxEditor ) || ( CategoryComboBox.this.getEditor( ) instanceof SubCategoryComboBoxEditor ) ) {
					if ( mode == CATEGORY ) {
						o = ( ( CategoryComboBoxEditor ) CategoryComboBox.this.getEditor( ) ).getUncommittedItem( );
					}
					else {
						o = ( ( SubCategoryComboBoxEditor ) CategoryComboBox.this.getEditor( ) ).getUncommittedItem( );
					}
				}
				else {
					o = CategoryComboBox.this.getEditor( ).getItem( );
				}
				// Typed text or any other non-category value means no entry is highlighted.
				if ( ( o == null ) || ( !( o instanceof CategoryDomainModel ) ) ) {
					return null;
				}
				return ( CategoryDomainModel ) o;
			}
		} );

		// set this action listener to trap user selection of a new category
		this.addActionListener( new ActionListener( ) {
			@Override
			public void actionPerformed( ActionEvent e ) {
				CategoryComboBox cb = ( CategoryComboBox ) e.getSource( );

				// get the object selected by the user (or programmatically)
				Object newItem = cb.getSelectedItem( );

				String action = e.getActionCommand( );
				// Only a change whose selection is a category reaches onCategorySelectionChanged.
				// A null or typed value goes to onResetSelection instead, so dependent boxes can
				// be cleared.
				if ( "comboBoxChanged".equalsIgnoreCase( action ) ) {
					if ( newItem instanceof CategoryDomainModel ) {
						// user selected a category
						onCategorySelectionChanged( ( CategoryDomainModel ) newItem );
					}
					else {
						onResetSelection( newItem );
					}
				}
				else {
					if ( "comboBoxEdited".equals( action ) ) {
						onResetSelection( newItem );
					}
				}
			}
		} );

		if ( installCustomEditor ) {
			if ( mode == CATEGORY ) {
				setEditor( new SplitCategoryComboBoxEditor( ) );
			}
			else {
				setEditor( new SplitSubCategoryComboBoxEditor( ) );
			}

			cacheListener = new PropertyChangeListener( ) {
				@Override
				public void propertyChange( PropertyChangeEvent evt ) {
					if ( evt != null ) {
						// Only top-level categories (parent id -1) with an id above -1000 trigger
						// a reload. Sub category changes and ids of -1000 or lower are ignored
						// here.
						if ( ( evt.getNewValue( ) != null ) && ( evt.getNewValue( ) instanceof CategoryDomainModel ) && ( ( ( CategoryDomainModel ) evt.getNewValue( ) ).getId( ) > -1000 )
								&& ( ( ( CategoryDomainModel ) evt.getNewValue( ) ).getParentId( ) == -1 ) ) {
							// new or edited category
							initCategoryData( );
						}
						else {
							if ( ( evt.getOldValue( ) != null ) && ( evt.getOldValue( ) instanceof CategoryDomainModel ) && ( ( ( CategoryDomainModel ) evt.getOldValue( ) ).getId( ) > -1000 )
									&& ( ( ( CategoryDomainModel ) evt.getOldValue( ) ).getParentId( ) == -1 ) ) {
								// deleted category
								initCategoryData( );
							}
							else {
								// A cache event carrying an identifier with id 0 also triggers a
								// full reload.
								if ( ( evt.getNewValue( ) != null ) && ( evt.getNewValue( ) instanceof IdentifierType ) && ( ( ( IdentifierType ) evt.getNewValue( ) ).getId( ) == 0 ) ) {
									// reorganize categories
									initCategoryData( );
								}
							}
						}
					}
				}
			};
			PayeeComboBox.addWeakListener( CachedCategories.getInstance( SwingMoneyView.singleInstance ), cacheListener );

			// Selecting all text on focus lets typing replace the current entry. This assumes the
			// editor component is a JTextComponent and throws ClassCastException otherwise.
			getEditor( ).getEditorComponent( ).addFocusListener( new FocusAdapter( ) {

				@Override
				public void focusGained( FocusEvent e ) {
					JTextComponent comp = ( ( JTextComponent ) getEditor( ).getEditorComponent( ) );
					if ( comp != null )
						comp.selectAll( );
				}

			} );
		}
	}

	public abstract void onCategorySelectionChanged( CategoryDomainModel cdm );

	/**
	 * Will be invoked when the combo box contains invalid entry. Useful to reset the selection of other combo box.
	 * 
	 * @param newItem
	 */
	public void onResetSelection( Object newItem ) {
	}

	/**
	 * Replaces the whole model, which also replaces the current selection. It does nothing in
	 * SUBCATEGORY mode or while the cache is null.
	 */
	public void initCategoryData( ) {
		if ( ( mode == CATEGORY ) && ( CachedCategories.getInstance( SwingMoneyView.singleInstance ).getCachedCategories( ) != null ) ) {
			setModel( new CategoryComboBoxModel( CachedCategories.getInstance( SwingMoneyView.singleInstance ).getCachedCategories( ) ) );
		}
	}

	/**
	 * Resolve the most recent Category of a payee.
	 * 
	 * @param pdm
	 *            the Payee to resolve the category for.
	 * @param editorSubCategory
	 *            the SubCategory editor component to set the data.
	 * @param amount
	 *            the amount of the selected transaction. If null or NaN,
	 *            0 is used.
	 * @return true if the category was resolved and the editor components were set.
	 */
	public boolean resolveMostRecentPayeeCategory( PayeeDomainModel pdm, CategoryComboBox editorSubCategory, Double amount ) {

		boolean dataChanged = false;
		// A null or NaN amount becomes 0, so the lookup always gets a real number.
		double resolvedAmount = 0;

		if ( ( amount == null ) || ( amount.isNaN( ) ) ) {
			resolvedAmount = 0;
		}
		else {
			resolvedAmount = amount.doubleValue( );
		}

		// AutoFill defaults to ALL when the property is absent; only ALL and CATEGORIES allow a
		// lookup.
		AutoFillOptionsEnum autofill = AutoFillOptionsEnum.map( SwingMoneyView.singleInstance.getEnvironment( ).getProperty( "AutoFill", AutoFillOptionsEnum.ALL.getState( ) + "" ) );
		if ( ( autofill == AutoFillOptionsEnum.ALL ) || ( autofill == AutoFillOptionsEnum.CATEGORIES ) ) {

			// A throwaway split with ids -1 carries the payee into the static overload and returns
			// the resolved category, so no stored split is touched.
			SplitEntryDomainModel tempSplit = new SplitEntryDomainModel( Long.valueOf( -1 ), Long.valueOf( -1 ) );
			tempSplit.setPayee( pdm );

			dataChanged = resolveMostRecentPayeeCategory( SwingMoneyView.singleInstance, tempSplit, autofill, resolvedAmount );

			/* check most recent category from payee */
			if ( dataChanged ) {
				/* we have a most recent category */
				setSelectedItem( tempSplit.getCategory( ) );
				// The sub category box is rebuilt for the new category before its selection is
				// set. Setting the selection first would look for the item in the old model.
				editorSubCategory.setModel( new CategoryComboBoxModel( CachedCategories.getInstance( SwingMoneyView.singleInstance ).getCachedSubCategories( tempSplit.getCategory( ) ) ) );
				editorSubCategory.setSelectedItem( tempSplit.getSubCategory( ) );
			}
		}

		return dataChanged;
	}

	/**
	 * Resolve the most recent Category of a payee.
	 * 
	 * @param moneyView
	 *            the view used to access the data.
	 * @param split
	 *            the split to set with correct category.
	 * @param autofill
	 *            the {@link AutoFillOptionsEnum}
	 * @param amount
	 *            the amount of the selected transaction.
	 * @return true if the split was updated.
	 */
	public static boolean resolveMostRecentPayeeCategory( MoneyView moneyView, SplitEntryDomainModel split, AutoFillOptionsEnum autofill, double amount ) {

		boolean dataChanged = false;

		if ( ( autofill == AutoFillOptionsEnum.ALL ) || ( autofill == AutoFillOptionsEnum.CATEGORIES ) ) {
			// Returns true on any successful query, even when the payee has no history and
			// category and sub category were cleared. Returns false only when autofill is off or
			// the query fails.
			PayeeDAO payeeDAO = new PayeeDAO( moneyView, split.getPayee( ) );
			try {
				ArrayList<CategoryDomainModel> recentCategoryList = payeeDAO.getMostRecentCategory( amount );
				if ( recentCategoryList.size( ) > 0 ) {
					CategoryDomainModel recentCategory = recentCategoryList.get( 0 );

					if ( recentCategory != null ) {
						split.setCategory( recentCategory );

						// This reads index 1 whenever the list is non-empty, so the DAO is
						// expected to return at least two entries: category, then sub category. A
						// one-element list throws IndexOutOfBoundsException.
						CategoryDomainModel recentSubCategory = recentCategoryList.get( 1 );
						// A sub category is set only when it belongs to the resolved category.
						// Otherwise the split keeps whatever sub category it already had.
						if ( ( recentSubCategory != null ) && ( recentSubCategory.getParentId( ) == recentCategory.getId( ) ) ) {
							split.setSubCategory( recentSubCategory );
						}
					}
					else {
						split.setCategory( null );
						split.setSubCategory( null );
					}
				}
				else {
					split.setCategory( null );
					split.setSubCategory( null );
				}

				dataChanged = true;
			}
			catch ( SQLException e ) {
				// The error dialog is shown only for a Swing view. Other views get false with no
				// report.
				if ( moneyView instanceof SwingMoneyView ) {
					ExceptionDialog.showException( I18n.getFormattedString( "error.dbgeneralerror", "Database error: {0}", e.getMessage( ) ), e );
				}
			}
		}
		return dataChanged;
	}

	/**
	 * Resolve the most recent Category of a payee.
	 * 
	 * @param moneyView
	 *            the view used to access the data.
	 * @param loanFeesDM
	 *            the loan fees to set with correct category.
	 * @param autofill
	 *            the {@link AutoFillOptionsEnum}
	 * @return true if the loan fees were updated.
	 */
	public static boolean resolveMostRecentPayeeCategory( MoneyView moneyView, LoanFeesDomainModel loanFeesDM, AutoFillOptionsEnum autofill ) {

		boolean dataChanged = false;

		if ( ( autofill == AutoFillOptionsEnum.ALL ) || ( autofill == AutoFillOptionsEnum.CATEGORIES ) ) {
			PayeeDAO payeeDAO = new PayeeDAO( moneyView, loanFeesDM.getPayee( ) );
			try {
				// Loan fees carry no amount, so the lookup always uses 0.
				ArrayList<CategoryDomainModel> recentCategoryList = payeeDAO.getMostRecentCategory( 0 );
				if ( recentCategoryList.size( ) > 0 ) {
					CategoryDomainModel recentCategory = recentCategoryList.get( 0 );

					if ( recentCategory != null ) {
						loanFeesDM.setCategory( recentCategory );

						CategoryDomainModel recentSubCategory = recentCategoryList.get( 1 );
						if ( ( recentSubCategory != null ) && ( recentSubCategory.getParentId( ) == recentCategory.getId( ) ) ) {
							loanFeesDM.setSubCategory( recentSubCategory );
						}
					}
					else {
						loanFeesDM.setCategory( null );
						loanFeesDM.setSubCategory( null );
					}
				}
				else {
					loanFeesDM.setCategory( null );
					loanFeesDM.setSubCategory( null );
				}

				dataChanged = true;
			}
			catch ( SQLException e ) {
				// Unlike the split overload, this always shows the dialog, whatever the view type.
				ExceptionDialog.showException( I18n.getFormattedString( "error.dbgeneralerror", "Database error: {0}", e.getMessage( ) ), e );
			}
		}
		return dataChanged;
	}
}
