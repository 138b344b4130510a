package com.talvefen.mymoney.ui.editor;

import com.jidesoft.grid.AbstractJideCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.DoubleCellEditor;
import com.jidesoft.grid.MultilineStringCellEditor;
import com.jidesoft.grid.StringCellEditor;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.mymoney.adapter.CurrencyFormatter;
import com.talvefen.mymoney.adapter.StringFormatter;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.list.CountryCurrencyList;
import com.talvefen.mymoney.components.list.FinancialInstitutionsList;
import com.talvefen.mymoney.components.list.TransactionStateList;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.model.CategoryComboBoxModel;
import com.talvefen.mymoney.model.PayeeComboBoxModel;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.LoanFeesDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.MsnFIModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.interfaces.Identifiable;
import com.talvefen.mymoney.ui.AccountComboBox;
import com.talvefen.mymoney.ui.CategoryComboBox;
import com.talvefen.mymoney.ui.MDateComboBox;
import com.talvefen.mymoney.ui.MFontComboBox;
import com.talvefen.mymoney.ui.PayeeComboBox;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Date;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.JTextComponent;

/**
 * A single class container for all the Editor classes used in Tables and Trees between in 
 * My Money
 * 
 *
 */
public class TableCellEditors {
	// Id shared by all editors created from this container instance.
	long editorId;

	/**
	 * Table CellEditor to allow the user to select TransactionCategory or 
	 * Subcategories to be assigned to a Transaction
	 *
	 */
	public abstract class TransactionCategoryEditor extends AbstractCellEditor
		implements  Identifiable,  TableCellEditor {
		CategoryDAO dao;
		// This is the component that will handle the editing:
		CategoryComboBox component;
		protected int clickCountToStart;
		
		public abstract void onEditorCategorySelectionChanged(CategoryDomainModel newSelection);
		
		public TransactionCategoryEditor(CategoryDomainModel category) {
			setClickCountToStart(1);
			dao = new CategoryDAO(SwingMoneyView.singleInstance);
			component = new CategoryComboBox(CategoryComboBox.CATEGORY, true) {
				@Override
				public void onCategorySelectionChanged(CategoryDomainModel newSelection) {
					TransactionCategoryEditor.this.onEditorCategorySelectionChanged(newSelection);
				}
			};
			component.setModel(new CategoryComboBoxModel(dao.getAllCategories()));
			component.setSelectedItem(category);
			((JTextComponent) component.getEditor().getEditorComponent()).setBorder(BorderFactory.createEmptyBorder());
		}
		public TransactionCategoryEditor(CategoryDomainModel parentCategory, CategoryDomainModel subCategory) {
			dao = new CategoryDAO(SwingMoneyView.singleInstance);
			component = new CategoryComboBox(CategoryComboBox.SUBCATEGORY, true) {
				@Override
				public void onCategorySelectionChanged(CategoryDomainModel newSelection) {
					TransactionCategoryEditor.this.onEditorCategorySelectionChanged(newSelection);
				}
			};
			// Only the subcategories of the given parent are offered, so the list is fixed when
			// the editor is built.
			component.setModel(new CategoryComboBoxModel(dao.getAllSubCategories(parentCategory)));
			component.setSelectedItem(subCategory);
			((JTextComponent) component.getEditor().getEditorComponent()).setBorder(BorderFactory.createEmptyBorder());
			// Subcategory cells need a double click by default, while top-level categories (the
			// other constructor) start on one click.
			setClickCountToStart(2);
		}
		public TransactionCategoryEditor(CategoryDomainModel category, int id, int clicksToStart) {
			// The one-argument constructor sets one click first. The value given here then
			// overrides it, so this call must stay after this(...).
			this(category);
			TableCellEditors.this.editorId = id;
			setClickCountToStart(clicksToStart);
		}
		public TransactionCategoryEditor(CategoryDomainModel parentCategory, CategoryDomainModel subCategory, int id, int clicksToStart) {
			// The two-argument constructor sets two clicks. This call overrides it with the given
			// count.
			this(parentCategory, subCategory);
			TableCellEditors.this.editorId = id;
			setClickCountToStart(clicksToStart);
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#getId()
		 */
		@Override
		public long getId() {
			// Returns the id held by the enclosing TableCellEditors, not by this editor. Every
			// editor built from the same container shares it, so a later constructor or setId call
			// on any of them changes what all of them report.
			return TableCellEditors.this.editorId;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#setId(long)
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#isValid()
		 */
		@Override
		public boolean isValid() {
			return true;
		}
		/* (non-Javadoc)
		 * @see javax.swing.CellEditor#getCellEditorValue()
		 */
		@Override
		public CategoryDomainModel getCellEditorValue() {
			// The combo's editor is either the category or the subcategory kind, depending on
			// which constructor built it. Any other editor type fails the second cast.
			if (component.getEditor() instanceof CategoryComboBoxEditor)
				return (CategoryDomainModel)((CategoryComboBoxEditor) component.
						getEditor()).getItem();
			else
				return (CategoryDomainModel)((SubCategoryComboBoxEditor) component.
					getEditor()).getItem();
		}
		
		// This method is called when a cell value is edited by the user.
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			return component;
		}

		public void setClickCountToStart(int clickCountToStart) {
			this.clickCountToStart = clickCountToStart;
		}

		public int getClickCountToStart() {
			return clickCountToStart;
		}


		// Implementing the CellEditor Interface
		/* (non-Javadoc)
		 * @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)
		 */
		@Override
		public boolean isCellEditable(EventObject anEvent) {
			// clickCountToStart is stored but not consulted here, so any event starts editing.
			return true;
		}

		public Component getComponent() {
			return component;
		}
		
	}
	
	public class AccountListEditor extends AbstractCellEditor implements Identifiable,
		ActionListener, TableCellEditor {
		protected int clickCountToStart;
		protected AccountComboBox accountBox;
		public AccountListEditor(AccountValueModel account) {
			setClickCountToStart(1);
			accountBox = AccountComboBox.getInstance();
			// The preselected account is set once, here. getTableCellEditorComponent does not
			// resync it with the cell value.
			accountBox.setSelectedItem(account);
		}
		public AccountListEditor(AccountValueModel account, int id, int clicksToStart) {
			this(account);
			TableCellEditors.this.editorId = id;
			setClickCountToStart(clicksToStart);
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#getId()
		 */
		@Override
		public long getId() {
			return TableCellEditors.this.editorId;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#setId(long)
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#isValid()
		 */
		@Override
		public boolean isValid() {
			return true;
		}
		/* (non-Javadoc)
		 * @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)
		 */
		@Override
		public boolean isCellEditable(EventObject anEvent) {
			// Mouse events start editing only after enough clicks. Keyboard and other events start
			// it at once.
			if (anEvent instanceof java.awt.event.MouseEvent) {
				return ((java.awt.event.MouseEvent) anEvent).getClickCount() >= clickCountToStart;
			}
			return true;
		}
		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// Selecting an account ends the edit immediately, committing the selected account.
			fireEditingStopped();
		}
		/**
		 * @return clickCountToStart
		 */
		public int getClickCountToStart() {
			return clickCountToStart;
		}
		/**
		 * @param clickCountToStart Sets clickCountToStart
		 */
		public void setClickCountToStart(int clickCountToStart) {
			this.clickCountToStart = clickCountToStart;
		}
		/* (non-Javadoc)
		 * @see javax.swing.CellEditor#getCellEditorValue()
		 */
		@Override
		public AccountValueModel getCellEditorValue() {
			return accountBox.getSelectedAccount();
		}
		// This method is called when a cell value is edited by the user.
		/* (non-Javadoc)
		 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
		 */
		@Override
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			return accountBox;
		}
		
		
		
	}

	
	public abstract class PayeeEditor extends AbstractCellEditor 
		implements Identifiable, TableCellEditor {

		PayeeDAO dao;
		protected int clickCountToStart;
		// This is the component that will handle the editing:
		PayeeComboBox component;
		
		PayeeDomainModel payee;
		public abstract void onEditorPayeeSelectionChanged(PayeeDomainModel newSelection);
		
		public PayeeEditor(SplitEntryDomainModel split) {
			setClickCountToStart(1);
			dao = new PayeeDAO(SwingMoneyView.singleInstance);
			component = new PayeeComboBox() {
				@Override
				public void onPayeeSelectionChanged(PayeeDomainModel newSelection) {
					PayeeEditor.this.onEditorPayeeSelectionChanged(newSelection);
				}
			};
			// The payee shown comes from the split given at construction, not from the cell value
			// passed in later.
			payee = split.getPayee();
			component.setModel(new PayeeComboBoxModel());
			component.setSelectedItem(payee);
			component.setBorder(BorderFactory.createEmptyBorder());
			((JTextComponent) component.getEditor().getEditorComponent()).setBorder(BorderFactory.createEmptyBorder());
		}
		public PayeeEditor(LoanFeesDomainModel loanFeesDM) {
			setClickCountToStart(1);
			dao = new PayeeDAO(SwingMoneyView.singleInstance);
			component = new PayeeComboBox() {
				@Override
				public void onPayeeSelectionChanged(PayeeDomainModel newSelection) {
					PayeeEditor.this.onEditorPayeeSelectionChanged(newSelection);
				}
			};
			// As with splits, the payee is read once from the loan fee model when the editor is
			// built.
			payee = loanFeesDM.getPayee();
			component.setModel(new PayeeComboBoxModel());
			component.setSelectedItem(payee);
			component.setBorder(BorderFactory.createEmptyBorder());
			((JTextComponent) component.getEditor().getEditorComponent()).setBorder(BorderFactory.createEmptyBorder());
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#getId()
		 */
		@Override
		public long getId() {
			return TableCellEditors.this.editorId;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#setId(long)
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#isValid()
		 */
		@Override
		public boolean isValid() {
			return true;
		}
		/* (non-Javadoc)
		 * @see javax.swing.CellEditor#getCellEditorValue()
		 */
		@Override
		public PayeeDomainModel getCellEditorValue() {
			// Assumes the combo's editor is an IdetifierTypeComboBoxEditor. Another editor type
			// throws ClassCastException.
			return (PayeeDomainModel)((IdetifierTypeComboBoxEditor) component.
				getEditor()).getItem();
		}
		
		// This method is called when a cell value is edited by the user.
		/* (non-Javadoc)
		 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
		 */
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			return component;
		}

		public void setClickCountToStart(int clickCountToStart) {
			this.clickCountToStart = clickCountToStart;
		}

		public int getClickCountToStart() {
			return clickCountToStart;
		}


		// Implementing the CellEditor Interface
		/* (non-Javadoc)
		 * @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)
		 */
		@Override
		public boolean isCellEditable(EventObject anEvent) {
			return true;
		}
		public Component getComponent() {
			return component;
		}

		
	}
	
	
	public abstract class ToolboxCheckEditor extends AbstractCellEditor implements
			TableCellEditor, Identifiable, ActionListener {
		protected int clickCountToStart;
		protected ToolboxButton editButton;

		public ToolboxCheckEditor() {
			// A single click starts editing, so the toggle reacts on the first click.
			clickCountToStart = 1;
			editButton = new ToolboxButton();
			editButton.setButtonStyle(1);
			editButton.setBorder(BorderFactory.createEmptyBorder());
			editButton.setHorizontalAlignment(SwingConstants.CENTER);
			editButton.setVerticalAlignment(SwingConstants.CENTER);
			// The button takes no focus, so focus stays with the table while the toggle is
			// clicked.
			editButton.setFocusable(false);
			editButton.setFocusPainted(false);
			editButton.setOpaque(false);
			// A click on the button fires editing stopped, so one click both changes and commits
			// the value.
			editButton.addActionListener(this);
		}

		public ToolboxCheckEditor(int id) {
			this();
			TableCellEditors.this.editorId = id;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#getId()
		 */
		@Override
		public long getId() {
			return TableCellEditors.this.editorId;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.talvefen.mymoney.shared.interfaces.Identifiable#setId(long)
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
		}

		/* (non-Javadoc)
		 * @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)
		 */
		@Override
		public boolean isCellEditable(EventObject anEvent) {
			// Same click rule as the account editor: mouse events must reach clickCountToStart,
			// other events always start editing.
			if (anEvent instanceof java.awt.event.MouseEvent) {
				return ((java.awt.event.MouseEvent) anEvent).getClickCount() >= clickCountToStart;
			}
			return true;
		}

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			fireEditingStopped();
		}
	}

	public class TransactionStateReconciler extends ToolboxCheckEditor {
		TransactionState tState;

		public TransactionStateReconciler() {
			super();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax
		 * .swing.JTable, java.lang.Object, boolean, int, int)
		 */
		@Override
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			// Each time editing starts the state toggles. RECONCILED_PENDING becomes ENTERED, and
			// any other value, including null, becomes RECONCILED_PENDING. The icon then shows the
			// new state, not the one stored in the cell.
			tState = (TransactionState) value;
			if (tState == TransactionState.RECONCILED_PENDING) {
				tState = TransactionState.ENTERED;
			} else {
				tState = TransactionState.RECONCILED_PENDING;
			}
			if (tState == TransactionState.RECONCILED_PENDING ) {
				editButton.setIcon(TransactionStateList.icon_Reconciled);
			} else {
				editButton.setIcon(null);
			}
			return editButton;
		}

		@Override
		public Object getCellEditorValue() {
			return tState;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.talvefen.mymoney.shared.interfaces.Identifiable#isValid()
		 */
		@Override
		public boolean isValid() {
			return true;
		}
	}

	public class BooleanFlipperEditor extends ToolboxCheckEditor {
		boolean closed = false;
		/**
		 * Constructor for BooleanFlipperEditor
		 */
		public BooleanFlipperEditor() {
			// Passing -1 still overwrites the id shared by every editor from this container.
			this(-1);
		}

		public BooleanFlipperEditor(int id ) {
			super(id);
			// The icon is set once and never changes, whatever the flipped value is.
			editButton.setIcon(TransactionStateList.icon_Reconciled);
		}

		// This method is called when a cell value is edited by the user.
		/* (non-Javadoc)
		 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
		 */
		@Override
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			closed = Boolean.TRUE.equals(value);
			return editButton;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.CellEditor#getCellEditorValue()
		 */
		@Override
		public Object getCellEditorValue() {
			// The returned value is the opposite of the cell value read when editing started, and
			// stays the same however often it is read.
			return !closed;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.talvefen.mymoney.shared.interfaces.Identifiable#isValid()
		 */
		@Override
		public boolean isValid() {
			return true;
		}
	}

	
	public class CommentsEditor extends MultilineStringCellEditor implements
		Identifiable{
		/**
		 * Constructor for CommentsEditor
		 */
		public CommentsEditor() {
			setClickCountToStart(2);
		}
		public CommentsEditor(int id) {
			this();
			TableCellEditors.this.editorId = id;
		}
		public CommentsEditor(int id, int clicksToStart) {
			this();
			TableCellEditors.this.editorId = id;
			setClickCountToStart(clicksToStart);
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#getId()
		 */
		@Override
		public long getId() {
			return TableCellEditors.this.editorId;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#setId(long)
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#isValid()
		 */
		@Override
		public boolean isValid() {
			return true;
		}
		/* (non-Javadoc)
		 * @see com.jidesoft.grid.MultilineStringCellEditor#setCellEditorValue(java.lang.Object)
		 */
		@Override
		public void setCellEditorValue(Object o) {
			// Portfolio rows hand in the whole model, so only its comments text is edited.
			if ( o instanceof PortfolioValueModel) {
				super.setCellEditorValue(((PortfolioValueModel) o).getComments());
			} else {
				super.setCellEditorValue(o);
			}
		}

	}

	public class AccountsEditor extends AbstractJideCellEditor implements
		TableCellEditor, Identifiable {
		/**
		 * Constructor for AccountsEditor
		 */
		public AccountsEditor() {
			super();
			// Double click is needed before editing starts.
			setClickCountToStart(2);
		}
		public AccountsEditor(int id) {
			this();
			TableCellEditors.this.editorId = id;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#getId()
		 */
		@Override
		public long getId() {
			return TableCellEditors.this.editorId;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#setId(long)
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#isValid()
		 */
		@Override
		public boolean isValid() {
			return true;
		}
		@Override
		public Object getCellEditorValue() {
			// Neither a value nor a component is supplied, so this editor yields null for both.
			return null;
		}
		@Override
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			return null;
		}
	}

	public class CheckBoxEditor extends BooleanCheckBoxCellEditor implements
			Identifiable {

		/**
		 * Constructor for CheckBoxEditor
		 */
		public CheckBoxEditor() {
			super();
			setClickCountToStart(1);
		}

		public CheckBoxEditor(int id) {
			this();
			TableCellEditors.this.editorId = id;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#getId()
		 */
		@Override
		public long getId() {
			return TableCellEditors.this.editorId;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#setId(long)
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.talvefen.mymoney.shared.interfaces.Identifiable#isValid()
		 */
		@Override
		public boolean isValid() {
			return true;
		}
	}
	public class GenericStringEditor extends StringCellEditor implements
	Identifiable {
		JFormattedTextField textField;
		long fieldId;
		public GenericStringEditor() {
			super();
			setClickCountToStart(2);
			fieldId = TableCellEditors.this.editorId;
		}
		public GenericStringEditor(int id) {
			this();
			TableCellEditors.this.editorId = id;
			fieldId = id;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#getId()
		 */
		@Override
		public long getId() {
			return TableCellEditors.this.editorId;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#setId(long)
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
			fieldId = id;
		}
		/** 
		 * This is here to tell com.jidesoft.grid.StringCellEditor which field
		 * it is working worth,  then that field's format controller can take
		 * over.
		 */
		protected JTextField createTextField() {
			// The field is kept so stopCellEditing can call commitEdit on it. The formatter shows
			// the given highlight colour and the verifier checks input before focus leaves.
			textField = new JFormattedTextField();
			textField.setFormatterFactory(new DefaultFormatterFactory(new StringFormatter(
					textField, ColorUtil.POSTIT_YELLOW)));
			textField.setInputVerifier((new StringFormatter( 
					textField)).new fieldVerifier());
			return textField;
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
		 */
		@Override
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			// Every time editing starts, a one-pixel blue line border is applied to the returned
			// component.
			Component c = super.getTableCellEditorComponent(table, value,
					isSelected, row, column);
			if (c instanceof JComponent) {
				((JComponent) c).setBorder(BorderFactoryEx.createLineBorder(
						ColorUtil.POSTIT_BLUE, 1));
			}
			return c;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#isValid()
		 */
		@Override
		public boolean isValid() {
			return true;
		}
		@Override
		public boolean stopCellEditing() {
			// commitEdit runs first so the formatter parses the typed text into the value. If that
			// text does not parse, returning false keeps the editor open instead of committing.
			try {
				((JFormattedTextField) getTextField()).commitEdit();
				return super.stopCellEditing();
			} catch (ParseException e) {
				return false;
			}
		}
		@Override
		public void setCellEditorValue(Object o) {
			// Portfolio rows hand in the whole model, so the string to edit is pulled from it. Any
			// other value is passed through unchanged.
			if ( o instanceof PortfolioValueModel) {
				// This editor's own id, taken when it is built or set, picks which portfolio field
				// to edit: 0 is the name, 2 the
				// code, 3 the abbreviation. For any other id the switch has no case, so a
				// PortfolioValueModel leaves the editor value as it was. The long is narrowed to
				// int, so only its low 32 bits are compared.
				switch (new Long(fieldId).intValue()) {
				case 0: {
					super.setCellEditorValue(((PortfolioValueModel) o).getName());
					break;
				}
				case 2: {
					super.setCellEditorValue(((PortfolioValueModel) o).getPortfolioCode());
					break;
				}
				case 3: {
					super.setCellEditorValue(((PortfolioValueModel) o).getPortfolioAbbreviation());
					break;
				}
				}
			} else {
				super.setCellEditorValue(o);
			}
		}
		/**
		 * Gets textField
		 * @return textField
		 */
		public JFormattedTextField getTextField() {
			return textField;
		}
		/**
		 * @param textField Sets textField to the specified value.
		 */
		public void setTextField(JFormattedTextField textField) {
			this.textField = textField;
		}
	}

	public class NumberEditor extends DoubleCellEditor implements Identifiable {
		boolean round = true;
		
		public NumberEditor() {
			super();
			setClickCountToStart(2);
		}
		public NumberEditor(int id) {
			this();
			TableCellEditors.this.editorId = id;
		}
		public NumberEditor(int id, int clicksToStart) {
			this();
			TableCellEditors.this.editorId = id;
			setClickCountToStart(clicksToStart);
		}
		public NumberEditor(int id, int clicksToStart, boolean round) {
			this();
			TableCellEditors.this.editorId = id;
			setClickCountToStart(clicksToStart);
			this.round = round;
		}

		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#getId()
		 */
		@Override
		public long getId() {
			return TableCellEditors.this.editorId;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#setId(long)
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
		}
		/** 
		 * This is here to tell the cell editor which field
		 * it is working worth,  then that field's format controller can take
		 * over.
		 */
		protected JTextField createTextField() {
			JFormattedTextField textField = new JFormattedTextField();
			// round is read here, so the value passed to the three-argument constructor is set
			// only after createTextField has run if the superclass calls it during construction.
			textField.setFormatterFactory(new DefaultFormatterFactory(new CurrencyFormatter(
					textField, ColorUtil.POSTIT_YELLOW, round, SwingMoneyView.singleInstance)));
			textField.setInputVerifier((new CurrencyFormatter( 
					textField, SwingMoneyView.singleInstance)).new fieldVerifier());
			return textField;
		}
		/* (non-Javadoc)
		 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
		 */
		@Override
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			// Every time editing starts, a one-pixel blue line border is applied to the returned
			// component.
			Component c = super.getTableCellEditorComponent(table, value,
					isSelected, row, column);
			if (c instanceof JComponent) {
				((JComponent) c).setBorder(BorderFactoryEx.createLineBorder(
						ColorUtil.POSTIT_BLUE, 1));
			}
			return c;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#isValid()
		 */
		@Override
		public boolean isValid() {
			return true;
		}
		@Override
		public boolean stopCellEditing() {
			// Same rule as the string editor: parse through the currency formatter first, and stay
			// in edit mode on a ParseException.
			try {
				((JFormattedTextField) getTextField()).commitEdit();
				return super.stopCellEditing();
			} catch (ParseException e) {
				return false;
			}
		}
	}

	
	
	
	
	
	public class DateEditor extends AbstractCellEditor 
	implements Identifiable, TableCellEditor {

		protected int clickCountToStart;
		// This is the component that will handle the editing:
		MDateComboBox editorDate;
		public DateEditor(int id) {
			// The id is written before the date combo is built, so it changes the shared id even
			// when the date constructor supplies -1.
			TableCellEditors.this.editorId = id;
			setClickCountToStart(1);
			editorDate = new MDateComboBox(SwingMoneyView.singleInstance);
			editorDate.setBorder(BorderFactory.createEmptyBorder());
		}
		public DateEditor(Date date) {
			// Goes through the id constructor with -1, which overwrites the shared id before the
			// date is set.
			this(-1);
			editorDate.setDate(date);
		}

		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#getId()
		 */
		@Override
		public long getId() {
			return TableCellEditors.this.editorId;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#setId(long)
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#isValid()
		 */
		@Override
		public boolean isValid() {
			return true;
		}
		/* (non-Javadoc)
		 * @see javax.swing.CellEditor#getCellEditorValue()
		 */
		@Override
		public boolean stopCellEditing() {
			// A date that does not parse keeps the editor open, as in the string and number
			// editors.
			try {
				editorDate.getComittedValue();
				return super.stopCellEditing();
			} catch (ParseException e) {
				return false;
			}
		}
		@Override
		public Date getCellEditorValue() {
			// A date that cannot be parsed comes back as null; stopCellEditing keeps the editor
			// open in that case, so the old date is kept.
			try {
				return editorDate.getComittedValue();
			} catch (ParseException e) {
				// @TODO Handle better.
				return null;
			}
		}
		
		// This method is called when a cell value is edited by the user.
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			return editorDate;
		}

		public void setClickCountToStart(int clickCountToStart) {
			this.clickCountToStart = clickCountToStart;
		}

		public int getClickCountToStart() {
			return clickCountToStart;
		}


		// Implementing the CellEditor Interface
		/* (non-Javadoc)
		 * @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)
		 */
		@Override
		public boolean isCellEditable(EventObject anEvent) {
			return true;
		}

		/**
		 * Gets selectedDate
		 * @return selectedDate
		 */
		public Date getSelectedDate() {
			try {
				return editorDate.getComittedValue();
			} catch (ParseException e) {
				// @TODO Handle better.
				return null;
			}
		}
		public MDateComboBox getComponent() {
			return editorDate;
		}
	}

	public class FontEditor extends AbstractCellEditor implements TableCellEditor {

		protected int clickCountToStart;
		// This is the component that will handle the editing:
		MFontComboBox component;
		public FontEditor() {
			setClickCountToStart(1);
			component = new MFontComboBox();
			component.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Choosing a font commits the edit at once.
					stopCellEditing();
				} 
			});
			component.setBorder(BorderFactory.createEmptyBorder());
		}

		/* (non-Javadoc)
		 * @see javax.swing.CellEditor#getCellEditorValue()
		 */
		@Override
		public Font getCellEditorValue() {
			return getSelectedFont();
		}
		
		// This method is called when a cell value is edited by the user.
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			// Only Font values preselect an entry. Anything else leaves the previous selection
			// showing.
			if (value instanceof Font) {
				component.setSelectedFont((Font) value);
			}
			return component;
		}

		public void setClickCountToStart(int clickCountToStart) {
			this.clickCountToStart = clickCountToStart;
		}

		public int getClickCountToStart() {
			return clickCountToStart;
		}


		// Implementing the CellEditor Interface
		/* (non-Javadoc)
		 * @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)
		 */
		@Override
		public boolean isCellEditable(EventObject anEvent) {
			return true;
		}

		public boolean isValid() {
			return true;
		}
		/**
		 * Gets selectedFont
		 * @return selectedFont
		 */
		public Font getSelectedFont() {
			return getComponent().getSelectedFont();
		}
		MFontComboBox getComponent() {
			return component;
		}
	}

	public class FIListEditor extends AbstractCellEditor implements
	Identifiable, TableCellEditor {
		protected int clickCountToStart;
		FinancialInstitutionsList fiList;
		
		public FIListEditor(int id) {
			TableCellEditors.this.editorId = id;
			setClickCountToStart(1);
			fiList = new FinancialInstitutionsList(SwingMoneyView.singleInstance) {
				// Selection changes are ignored here. The value is read from the list when editing
				// stops.
				public void onFiSelectionChanged(MsnFIModel newSelection) {
					
				}
			};
			fiList.setBorder(BorderFactory.createEmptyBorder());
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.CellEditor#getCellEditorValue()
		 */
		@Override
		public FIDomainModel getCellEditorValue() {
			return getSelectedFi();
		}
		// This method is called when a cell value is edited by the user.
		/* (non-Javadoc)
		 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
		 */
		@Override
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			return fiList;
		}

		public void setClickCountToStart(int clickCountToStart) {
			this.clickCountToStart = clickCountToStart;
		}

		public int getClickCountToStart() {
			return clickCountToStart;
		}


		// Implementing the CellEditor Interface
		/* (non-Javadoc)
		 * @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)
		 */
		@Override
		public boolean isCellEditable(EventObject anEvent) {
			return true;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#getId()
		 */
		@Override
		public long getId() {
			return TableCellEditors.this.editorId;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#setId(long)
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#isValid()
		 */
		@Override
		public boolean isValid() {
			return true;
		}
		/**
		 * Gets selectedFi
		 * @return selectedFi
		 */
		public FIDomainModel getSelectedFi() {
			return getComponent().getSelectedFi();
		}
		/**
		 * Gets component
		 * @return component
		 */
		public FinancialInstitutionsList getComponent() {
			return fiList;
		}
	}

	public class CurrencyEditor extends DefaultCellEditor implements Identifiable {
		
		public CurrencyEditor() {
			// Currencies need a double click before editing starts. Transaction states (below)
			// start on one click.
			super (new CountryCurrencyList(SwingMoneyView.singleInstance));
			setClickCountToStart(2);
		}
		public CurrencyEditor(int id) {
			this();
			TableCellEditors.this.editorId = id;
		}
		/* (non-Javadoc)
		 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
		 */
		@Override
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			Component c = super.getTableCellEditorComponent(table, value,
					isSelected, row, column);
			// The border is cleared each time editing starts, so the list sits flush inside the
			// cell.
			if (c instanceof JComponent) {
				((JComponent) c).setBorder(BorderFactory.createEmptyBorder());
			}
			return c;
		}

		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#getId()
		 */
		@Override
		public long getId() {
			return TableCellEditors.this.editorId;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#setId(long)
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#isValid()
		 */
		@Override
		public boolean isValid() {
			return true;
		}
	}

	public class TransactionStateEditor extends DefaultCellEditor implements Identifiable {
		
		public TransactionStateEditor() {
			super (new TransactionStateList());
			setClickCountToStart(1);
		}
		public TransactionStateEditor(int id) {
			this();
			TableCellEditors.this.editorId = id;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#getId()
		 */
		@Override
		public long getId() {
			return TableCellEditors.this.editorId;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#setId(long)
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#isValid()
		 */
		@Override
		public boolean isValid() {
			return true;
		}
	}


	/**
	 * Constructor for TableCellEditors
	 */
	public TableCellEditors() {
		super();
	}

}
