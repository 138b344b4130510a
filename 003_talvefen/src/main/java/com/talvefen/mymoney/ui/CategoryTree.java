/*
 * Builds a JTree from the category cache: an unlabelled root, one branch per transaction type that
 * has categories, each category under its type and its subcategories as leaves. The cache must be
 * stored before the model is built, because building reads it. A nested renderer picks each node's
 * icon, text and font from the node's user object. The tree is fully expanded after setup, and
 * replacing the cache later does not rebuild the model.
 */
package com.talvefen.mymoney.ui;

import com.jidesoft.swing.TreeSearchable;
import com.jidesoft.tree.TreeUtils;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.interfaces.Identifiable;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.ui.renderer.CategorizedAccountTreeRenderer;
import com.talvefen.mymoney.ui.renderer.CategoryComboBoxRenderer;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * Tree control showing the categories grouped by {@link TransactionCategory}.
 */
public class CategoryTree extends JTree implements Identifiable {

	CachedCategories cachedCategories;

	private long id;

	/**
	 * Creates the tree from the shared category cache.
	 */
	public CategoryTree( ) {
		this( CachedCategories.getInstance( SwingMoneyView.singleInstance ) );
	}

	/**
	 * Constructor will create an instance of CategoryTree control based on the categories contained in the given cache.
	 * 
	 * @param cc
	 */
	public CategoryTree( CachedCategories cc ) {
		init( cc );
	}

	/**
	 * Will initialize the control based on the given cache
	 * 
	 * @param cc
	 */
	private void init( CachedCategories cc ) {
		// Must come before createCategoriesTreeModel, which reads this field to fill the tree.
		this.cachedCategories = cc;

		setModel( createCategoriesTreeModel( ) );
		setRootVisible( true );
		setShowsRootHandles( true );
		setToggleClickCount( 1 );
		// Adds a cell renderer to this category tree.
		setCellRenderer( new CategorizedCategoryTreeRenderer( ) );

		TreeSearchable searchable = new TreeSearchable( this );
		searchable.setRecursive( true );

		// Expansion runs after setModel so it opens every node of the new model.
		TreeUtils.expandAll( this, true );

	}

	/**
	 * Creates the categories model out of the cached data.
	 */
	public TreeModel createCategoriesTreeModel( ) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode( );
		DefaultMutableTreeNode category = null;

		// A type node is created only when its first category turns up, so a type with no
		// categories gets no node and every type node has at least one child.
		Vector<TransactionCategory> categoryTypes = TransactionCategory.INCOME.getAllTypes( );
		for ( TransactionCategory type : categoryTypes ) {
			Vector<CategoryDomainModel> cachedCategories = this.cachedCategories.get( type );

			boolean typeSectionCreated = false;

			for ( CategoryDomainModel cdm : cachedCategories ) {

				if ( !typeSectionCreated ) {
					category = new DefaultMutableTreeNode( type );
					root.add( category );

					typeSectionCreated = true;
				}

				addSubCategories( category, cdm );
			}
		}

		DefaultTreeModel treeModel = new DefaultTreeModel( root );
		treeModel.setRoot( root );

		return treeModel;
	}

	public void addSubCategories( DefaultMutableTreeNode category, CategoryDomainModel parentCategory ) {

		DefaultMutableTreeNode node = new DefaultMutableTreeNode( parentCategory );

		// A category with no subcategories ends up as a leaf and is drawn by the renderer's leaf
		// branch, with the same icon rules as a non-leaf category.
		for ( CategoryDomainModel subCategory : cachedCategories.getCachedSubCategories( parentCategory ) ) {
			node.add( new DefaultMutableTreeNode( subCategory ) );
		}

		category.add( node );
	}

	public class CategorizedCategoryTreeRenderer extends DefaultTreeCellRenderer {
		@Override
		public Component getTreeCellRendererComponent( JTree tree, Object value, boolean isSelected, boolean isExpanded, boolean leaf, int row, boolean hasFocus ) {

			DefaultMutableTreeNode node = ( DefaultMutableTreeNode ) value;

			// The default renderer runs first to set the selection colours, then the icon, text
			// and font are overwritten below.
			super.getTreeCellRendererComponent( tree, value, isSelected, isExpanded, leaf, row, hasFocus );

			// Only the root has no user object; it shows the category icon with no text.
			if ( node.getUserObject( ) == null ) {
				this.setIcon( CategorizedAccountTreeRenderer.categoryIcon );
				this.setText( null );

				return this;
			}

			// The renderer is reused for every cell, so the font is reset here; otherwise the bold
			// type-node font would carry over to the next row painted.
			this.setFont( SystemFontEnum.LIST_REGULAR.getFont( ) );

			// Non-leaf nodes are type nodes or categories that have subcategories, and the
			// instanceof test tells them apart.
			if ( !leaf ) {
				// category node
				if ( node.getUserObject( ) instanceof TransactionCategory ) {
					TransactionCategory category = ( TransactionCategory ) node.getUserObject( );
					this.setFont( SystemFontEnum.LIST_SELECTED.getFont( ) );
					this.setText( ( ( TransactionCategory ) node.getUserObject( ) ).getText( ) );

					if ( category == TransactionCategory.INCOME ) {
						this.setIcon( CategoryComboBoxRenderer.incomeIcon );
					}
					else if ( category == TransactionCategory.EXPENSE ) {
						this.setIcon( CategoryComboBoxRenderer.expenseIcon );
					}
					else if ( category == TransactionCategory.SPECIAL ) {
						this.setIcon( CategoryComboBoxRenderer.specialIcon );
					}
					else {
						// A type other than the three listed gets no icon.
						this.setIcon( null );
					}
				}
				else {
					CategoryDomainModel cdm = ( CategoryDomainModel ) node.getUserObject( );
					if ( cdm.isFavorite( ) ) {
						this.setIcon( CategorizedAccountTreeRenderer.favoriteIcon );
					}
					else {
						this.setIcon( null );
					}
					this.setText( cdm.getName( ) );
				}
			}
			else {
				// category leaf
				CategoryDomainModel cdm = ( CategoryDomainModel ) node.getUserObject( );
				if ( cdm.isFavorite( ) ) {
					this.setIcon( CategorizedAccountTreeRenderer.favoriteIcon );
				}
				else {
					this.setIcon( null );
				}
				this.setText( cdm.getName( ) );
			}

			return this;
		}
	}

	@Override
	public void setId( long id ) {
		this.id = id;
	}

	@Override
	public long getId( ) {
		return id;
	}

	public CachedCategories getCachedCategories( ) {
		return cachedCategories;
	}

	/**
	 * Only swaps the reference; the tree keeps showing the old model until
	 * createCategoriesTreeModel is called again and its result is passed to setModel.
	 */
	public void setCachedCategories( CachedCategories cachedCategories ) {
		this.cachedCategories = cachedCategories;
	}

}
