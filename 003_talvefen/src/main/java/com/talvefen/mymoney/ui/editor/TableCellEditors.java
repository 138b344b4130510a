package com.talvefen.mymoney.ui.editor;

import com.jidesoft.grid.AbstractJideCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.DoubleCellEditor;
import com.jidesoft.grid.MultilineStringCellEditor;
import com.jidesoft.grid.StringCellEditor;
import com.talvefen.mymoney.adapter.CurrencyFormatter;
import com.talvefen.mymoney.adapter.StringFormatter;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.list.CountryCurrencyList;
import com.talvefen.mymoney.components.list.FinancialInstitutionsList;
import com.talvefen.mymoney.components.list.TransactionStateList;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.model.CategoryComboBoxModel;
import com.talvefen.mymoney.model.PayeeComboBoxModel;
import com.talvefen.mymoney.shared.datatypes.Identifiable;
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
import com.talvefen.mymoney.shared.options.AutoFillOptionsEnum;
import com.talvefen.mymoney.ui.AccountComboBox;
import com.talvefen.mymoney.ui.CategoryComboBox;
import com.talvefen.mymoney.ui.MDateComboBox;
import com.talvefen.mymoney.ui.MFontComboBox;
import com.talvefen.mymoney.ui.PayeeComboBox;
import com.talvefen.mymoney.ui.renderer.TableCellRenderer;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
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

/**
 * This class consists of several different types of CellEditors.
 */
public class TableCellEditors {
	/**
	 * One id field shared by every inner editor created from the same TableCellEditors instance.
	 * setId on one editor changes getId on all of them.
	 */
	long editorId;

	/**
	 * Editor showing a button whose value is the opposite of the edited cell's
	 * value.
	 */
	public class BooleanFlipperEditor extends ToolboxCheckEditor {
		/**
		 * The cell value read when editing started.
		 */
		boolean closed;

		public BooleanFlipperEditor() {
			this(-1);
		}

		public BooleanFlipperEditor(int id) {
			super(id);
			closed = false;
			editButton.setIcon(TableCellRenderer.icon_Reconciled);
		}

		@Override
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			closed = Boolean.TRUE.equals(value);
			return editButton;
		}

		@Override
		public Object getCellEditorValue() {
			// The opposite of the cell value, the same however often it is read.
			return !closed;
		}

		@Override
		public boolean isValid() {
			return true;
		}
	}

	/**
	 * Toggles the transaction state between reconciled and unreconciled as
	 * soon as editing starts; the toggled state is returned as the editor
	 * value.
	 */
	public class TransactionStateReconciler extends ToolboxCheckEditor {
		TransactionState tState;

		public TransactionStateReconciler() {
			super();
		}

		@Override
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			// The target state is computed when editing opens. RECONCILED becomes UNRECONCILED,
			// and any other value, including null, becomes RECONCILED. A value that is not a
			// TransactionState throws ClassCastException.
			tState = (TransactionState) value;
			if (tState == TransactionState.RECONCILED)
				tState = TransactionState.UNRECONCILED;
			else
				tState = TransactionState.RECONCILED;

			// The icon shows the state that will be set, not the current one.
			if (tState == TransactionState.RECONCILED) {
				editButton.setIcon(TableCellRenderer.icon_Reconciled);
			} else {
				editButton.setIcon(null);
			}
			return editButton;
		}

		// will return the transaction state that it must be set
		@Override
		public Object getCellEditorValue() {
			return tState;
		}

		@Override
		public boolean isValid() {
			return true;
		}
	}

	/**
	 * Base editor that shows a ToolboxButton and stops editing when the button
	 * is pressed.
	 */
	public abstract class ToolboxCheckEditor extends AbstractCellEditor
			implements TableCellEditor, Identifiable, ActionListener {
		/**
		 * Abstract button editor. Editing starts after one click, and pressing the button ends it.
		 */
		protected int clickCountToStart;
		protected ToolboxButton editButton = new ToolboxButton();

		public ToolboxCheckEditor() {
			clickCountToStart = 1;
			editButton.setButtonStyle(1);
			editButton.setBorder(BorderFactory.createEmptyBorder());
			editButton.setHorizontalAlignment(SwingConstants.CENTER);
			editButton.setVerticalAlignment(SwingConstants.CENTER);
			editButton.setFocusable(false);
			editButton.setFocusPainted(false);
			editButton.setOpaque(false);
			// Pressing the button stops editing, and the table then reads getCellEditorValue.
			editButton.addActionListener(this);
		}

		public ToolboxCheckEditor(int id) {
			this();
			TableCellEditors.this.editorId = id;
		}

		/**
		 * Returns the id (unique) for this cell editor.
		 * 
		 * @return long
		 */
		@Override
		public long getId() {
			return TableCellEditors.this.editorId;
		}

		/**
		 * Sets the unique id
		 * 
		 * @param id
		 *            long
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
		}

		/**
		 * Returns true if anEvent is not a MouseEvent. Otherwise, it returns
		 * true if the necessary number of clicks have occurred, and returns
		 * false otherwise.
		 * 
		 * @param anEvent
		 *            the event
		 * @return true if cell is ready for editing, false otherwise
		 */
		@Override
		public boolean isCellEditable(EventObject anEvent) {
			// Non-mouse events, such as keys, always start editing.
			if (anEvent instanceof MouseEvent) {
				return ((MouseEvent) anEvent).getClickCount() >= clickCountToStart;
			}
			return true;
		}

		/**
		 * Stops editing when the button is pressed; the value is then obtained
		 * through getCellEditorValue.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			fireEditingStopped();
		}

	}

	/**
	 * Editor selecting a currency from a CountryCurrencyList.
	 */
	public class CurrencyEditor extends DefaultCellEditor implements
			Identifiable {
		public CurrencyEditor() {
			super(new CountryCurrencyList(SwingMoneyView.singleInstance));
			// A double click is needed to open the currency list.
			setClickCountToStart(2);
		}

		public CurrencyEditor(int id) {
			this();
			TableCellEditors.this.editorId = id;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			Component c;
			c = super.getTableCellEditorComponent(table, value, isSelected,
					row, column);
			// The border is removed only when the component is a JComponent.
			if (c instanceof JComponent) {
				((JComponent) c).setBorder(BorderFactory.createEmptyBorder());
			}
			return c;
		}

		/**
		 * Returns the id (unique) for this cell editor.
		 * 
		 * @return long
		 */
		@Override
		public long getId() {
			return TableCellEditors.this.editorId;
		}

		/**
		 * Sets the unique id
		 * 
		 * @param id
		 *            long
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
		}

		@Override
		public boolean isValid() {
			return true;
		}
	}

	/**
	 * Editor for currency amounts, using a formatted text field.
	 */
	public class NumberEditor extends DoubleCellEditor implements Identifiable {
		/**
		 * Whether the formatter rounds the shown value to the currency's digits.
		 */
		boolean round = true;

		public NumberEditor() {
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
			this(id, clicksToStart);
			this.round = round;
		}

		/**
		 * Returns the id (unique) for this cell editor.
		 * 
		 * @return long
		 */
		@Override
		public long getId() {
			return TableCellEditors.this.editorId;
		}

		/**
		 * Sets the unique id
		 * 
		 * @param id
		 *            long
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
		}

		@Override
		protected JTextField createTextField() {
			JFormattedTextField textField;
			textField = new JFormattedTextField();
			// Display and edit go through the CurrencyFormatter. A separate formatter instance
			// supplies the input verifier.
			textField.setFormatterFactory(new DefaultFormatterFactory(
					new CurrencyFormatter(textField,
							ColorUtil.POSTIT_YELLOW, round, SwingMoneyView.singleInstance)));
			textField
					.setInputVerifier(new CurrencyFormatter(textField, SwingMoneyView.singleInstance).new fieldVerifier());
			return textField;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			Component c;
			c = super.getTableCellEditorComponent(table, value, isSelected,
					row, column);
			if (c instanceof JComponent) {
				((JComponent) c).setBorder(BorderFactoryEx.createLineBorder(
						ColorUtil.POSTIT_BLUE, 1));
			}
			return c;
		}

		@Override
		public boolean isValid() {
			return true;
		}

		@Override
		public boolean stopCellEditing() {
			// commitEdit moves the typed text into the value first. A ParseException returns
			// false, so the editor stays open with the text unchanged.
			try {
				((JFormattedTextField) getTextField()).commitEdit();
				return super.stopCellEditing();
			} catch (ParseException exc) {
				return false;
			}
		}
	}

	/**
	 * Editor for plain text, using a formatted text field.
	 */
	public class GenericStringEditor extends StringCellEditor implements
			Identifiable {
		public GenericStringEditor() {
			setClickCountToStart(2);
		}

		public GenericStringEditor(int id) {
			this();
			TableCellEditors.this.editorId = id;
		}

		/**
		 * Returns the id (unique) for this cell editor.
		 * 
		 * @return long
		 */
		@Override
		public long getId() {
			return TableCellEditors.this.editorId;
		}

		/**
		 * Sets the unique id
		 * 
		 * @param id
		 *            long
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
		}

		/**
		 * Same as NumberEditor but with the StringFormatter.
		 */
		@Override
		protected JTextField createTextField() {
			JFormattedTextField textField;
			textField = new JFormattedTextField();
			textField.setFormatterFactory(new DefaultFormatterFactory(
					new StringFormatter(textField, ColorUtil.POSTIT_YELLOW)));
			textField
					.setInputVerifier(new StringFormatter(textField).new fieldVerifier());
			return textField;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			Component c;
			c = super.getTableCellEditorComponent(table, value, isSelected,
					row, column);
			if (c instanceof JComponent) {
				((JComponent) c).setBorder(BorderFactoryEx.createLineBorder(
						ColorUtil.POSTIT_BLUE, 1));
			}
			return c;
		}

		@Override
		public boolean isValid() {
			return true;
		}

		@Override
		public boolean stopCellEditing() {
			// Text that cannot be parsed keeps the editor open by returning false.
			try {
				((JFormattedTextField) getTextField()).commitEdit();
				return super.stopCellEditing();
			} catch (ParseException exc) {
				return false;
			}
		}
	}

	/**
	 * Check box editor for boolean values.
	 */
	public class CheckBoxEditor extends BooleanCheckBoxCellEditor implements
			Identifiable {
		public CheckBoxEditor() {
			// A single click toggles the check box.
			setClickCountToStart(1);
		}

		public CheckBoxEditor(int id) {
			this();
			TableCellEditors.this.editorId = id;
		}

		/**
		 * Returns the id (unique) for this cell editor.
		 * 
		 * @return long
		 */
		@Override
		public long getId() {
			return TableCellEditors.this.editorId;
		}

		/**
		 * Sets the unique id
		 * 
		 * @param id
		 *            long
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
		}

		@Override
		public boolean isValid() {
			return true;
		}
	}

	/**
	 * Multi-line text editor for comments.
	 */
	public class CommentsEditor extends MultilineStringCellEditor implements
			Identifiable {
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

		/**
		 * Returns the id (unique) for this cell editor.
		 * 
		 * @return long
		 */
		@Override
		public long getId() {
			return TableCellEditors.this.editorId;
		}

		/**
		 * Sets the unique id
		 * 
		 * @param id
		 *            long
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
		}

		@Override
		public boolean isValid() {
			return true;
		}
	}

	/**
	 * Accounts editor; provides neither a component nor a value.
	 */
	public class AccountsEditor extends AbstractJideCellEditor implements
			TableCellEditor, Identifiable {
		/**
		 * Supplies neither a component nor a value; both methods return null.
		 */
		public AccountsEditor() {
			setClickCountToStart(2);
		}

		public AccountsEditor(int id) {
			this();
			TableCellEditors.this.editorId = id;
		}

		/**
		 * Returns the id (unique) for this cell editor.
		 * 
		 * @return long
		 */
		@Override
		public long getId() {
			return TableCellEditors.this.editorId;
		}

		/**
		 * Sets the unique id
		 * 
		 * @param id
		 *            long
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
		}

		@Override
		public Object getCellEditorValue() {
			return null;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			return null;
		}

		@Override
		public boolean isValid() {
			return true;
		}
	}

	/**
	 * Editor for the payee of a split entry.
	 */
	public class PayeeEditor extends AbstractCellEditor implements Identifiable,
			TableCellEditor {
		PayeeDAO dao;
		protected int clickCountToStart;
		PayeeComboBox component;

		PayeeDomainModel payee;

		SplitEntryDomainModel split;

		/**
		 * The payee list is loaded once, here, and is not refreshed afterwards. Choosing a payee
		 * makes CategoryComboBox resolve the split's most recent payee category; clearing the
		 * selection does nothing.
		 */
		public PayeeEditor(final SplitEntryDomainModel split, int id,
				int clicksToStart) {
			TableCellEditors.this.editorId = id;
			setClickCountToStart(clicksToStart);
			this.split = split;
			createComponent(split.getPayee());
		}

		/**
		 * Editor of a loan fee's payee; the fee is brought in line by overriding
		 * onEditorPayeeSelectionChanged.
		 */
		public PayeeEditor(LoanFeesDomainModel loanFeesDM) {
			setClickCountToStart(1);
			createComponent(loanFeesDM.getPayee());
		}

		private void createComponent(PayeeDomainModel selected) {
			dao = new PayeeDAO(SwingMoneyView.singleInstance);
			component = new PayeeComboBox() {
				@Override
				public void onPayeeSelectionChanged(PayeeDomainModel newSelection) {
					onEditorPayeeSelectionChanged(newSelection);
				}
			};
			payee = selected;
			component.setModel(new PayeeComboBoxModel());
			component.setSelectedItem(payee);
		}

		/**
		 * Called when another payee is chosen in the editor: a split takes the payee and the
		 * category last used with it.
		 */
		public void onEditorPayeeSelectionChanged(PayeeDomainModel newSelection) {
			/**
			 * Select category based on payee selection
			 */
			if (newSelection != null && split != null) {
				AutoFillOptionsEnum autofill = AutoFillOptionsEnum.map(Environment.getProperty("AutoFill", AutoFillOptionsEnum.ALL.getState() + ""));
				split.setPayee(newSelection);
				CategoryComboBox.resolveMostRecentPayeeCategory(SwingMoneyView.singleInstance, split, autofill, split.getAmount());
			}
		}

		/**
		 * Returns the id (unique) for this cell editor.
		 * 
		 * @return long
		 */
		@Override
		public long getId() {
			return TableCellEditors.this.editorId;
		}

		/**
		 * Sets the unique id
		 * 
		 * @param id
		 *            long
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
		}

		@Override
		public boolean isValid() {
			return true;
		}

		@Override
		public PayeeDomainModel getCellEditorValue() {
			return (PayeeDomainModel) ((SplitPayeeComboBoxEditor) component
					.getEditor()).getItem();
		}

		@Override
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

		/**
		 * Always editable. clickCountToStart is stored but not consulted here.
		 */
		@Override
		public boolean isCellEditable(EventObject anEvent) {
			return true;
		}

		public Component getComponent() {
			return component;
		}
	}

	/**
	 * Editor for the category or, given a parent category, the sub-category
	 * of a transaction.
	 */
	public class TransactionCategoryEditor extends AbstractCellEditor
			implements Identifiable, TableCellEditor {
		CategoryDAO dao = new CategoryDAO(SwingMoneyView.singleInstance);
		protected int clickCountToStart;
		CategoryComboBox component;

		/**
		 * Called when another category is chosen in the editor. The category of a split needs no
		 * more than the choice itself; editors of rows that keep related values (a loan fee's
		 * subcategory) override this to bring them in line.
		 */
		public void onEditorCategorySelectionChanged(CategoryDomainModel newSelection) {
		}

		/**
		 * Category mode: the list holds all categories.
		 */
		public TransactionCategoryEditor(final CategoryDomainModel category) {
			component = new CategoryComboBox(CategoryComboBox.CATEGORY, true) {
				@Override
				public void onCategorySelectionChanged(
						CategoryDomainModel newSelection) {
					onEditorCategorySelectionChanged(newSelection);
				}
			};
			component.setModel(new CategoryComboBoxModel(dao.getAllCategories()));
			component.setSelectedItem(category);

			setClickCountToStart(2);
		}

		/**
		 * Sub-category mode: the list holds only the sub-categories of parent.
		 */
		public TransactionCategoryEditor(final CategoryDomainModel parent,
				final CategoryDomainModel sub) {
			component = new CategoryComboBox(CategoryComboBox.SUBCATEGORY, true) {
				@Override
				public void onCategorySelectionChanged(
						CategoryDomainModel newSelection) {
					onEditorCategorySelectionChanged(newSelection);
				}
			};
			component.setModel(new CategoryComboBoxModel(dao
					.getAllSubCategories(parent)));
			component.setSelectedItem(sub);
			setClickCountToStart(2);
		}

		public TransactionCategoryEditor(final CategoryDomainModel category,
				int id, int clicksToStart) {
			this(category);
			TableCellEditors.this.editorId = id;
			setClickCountToStart(clicksToStart);
		}

		public TransactionCategoryEditor(final CategoryDomainModel parent,
				final CategoryDomainModel sub, int id, int clicksToStart) {
			this(parent, sub);
			TableCellEditors.this.editorId = id;
			setClickCountToStart(clicksToStart);
		}

		/**
		 * Returns the id (unique) for this cell editor.
		 * 
		 * @return long
		 */
		@Override
		public long getId() {
			return TableCellEditors.this.editorId;
		}

		/**
		 * Sets the unique id
		 * 
		 * @param id
		 *            long
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
		}

		@Override
		public boolean isValid() {
			return true;
		}

		@Override
		public CategoryDomainModel getCellEditorValue() {
			// A CategoryComboBoxEditor means category mode. Any other editor is cast to
			// SubCategoryComboBoxEditor, whose getItem may create a sub-category.
			if (component.getEditor() instanceof CategoryComboBoxEditor)
				return (CategoryDomainModel) ((CategoryComboBoxEditor) component
						.getEditor()).getItem();
			else
				return (CategoryDomainModel) ((SubCategoryComboBoxEditor) component
						.getEditor()).getItem();
		}

		@Override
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

		/**
		 * Always editable. clickCountToStart is stored but not consulted here.
		 */
		@Override
		public boolean isCellEditable(EventObject anEvent) {
			return true;
		}

		public Component getComponent() {
			return component;
		}
	}

	/**
	 * Editor selecting an account from the shared AccountComboBox.
	 */
	public class AccountListEditor extends AbstractCellEditor implements
			Identifiable, ActionListener, TableCellEditor {
		protected int clickCountToStart;
		protected AccountComboBox accountBox;

		/**
		 * 
		 * @param account
		 *            AccountValueModel initially selected in the combo box
		 */
		public AccountListEditor(AccountValueModel account) {
			super();
			setClickCountToStart(1);
			// The combo box is the shared instance, so setting the selection here also changes it
			// for every other user of that box.
			accountBox = AccountComboBox.getInstance();
			accountBox.setSelectedItem(account);
		}

		public AccountListEditor(AccountValueModel account, int id,
				int clicksToStart) {
			this(account);
			TableCellEditors.this.editorId = id;
			setClickCountToStart(clicksToStart);
		}

		/**
		 * Returns the id (unique) for this cell editor.
		 * 
		 * @return long
		 */
		@Override
		public long getId() {
			return TableCellEditors.this.editorId;
		}

		/**
		 * Sets the unique id
		 * 
		 * @param id
		 *            long
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
		}

		@Override
		public boolean isValid() {
			return true;
		}

		@Override
		public boolean isCellEditable(EventObject anEvent) {
			// Mouse events must reach clickCountToStart; any other event starts editing.
			if (anEvent instanceof MouseEvent) {
				return ((MouseEvent) anEvent).getClickCount() >= clickCountToStart;
			}
			return true;
		}

		/**
		 * Stops editing, so the table then reads getCellEditorValue.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			fireEditingStopped();
		}

		public int getClickCountToStart() {
			return clickCountToStart;
		}

		public void setClickCountToStart(int clickCountToStart) {
			this.clickCountToStart = clickCountToStart;
		}

		/**
		 * Returns the account selected in the combo box
		 */
		@Override
		public AccountValueModel getCellEditorValue() {
			return accountBox.getSelectedAccount();
		}

		@Override
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			return accountBox;
		}
	}

	/**
	 * Editor selecting a transaction state from a TransactionStateList.
	 */
	public class TransactionStateEditor extends DefaultCellEditor implements
			Identifiable {
		public TransactionStateEditor() {
			// A single click opens the state list.
			super(new TransactionStateList());
			setClickCountToStart(1);
		}

		public TransactionStateEditor(int id) {
			this();
			TableCellEditors.this.editorId = id;
		}

		/**
		 * Returns the id (unique) for this cell editor.
		 * 
		 * @return long
		 */
		@Override
		public long getId() {
			return TableCellEditors.this.editorId;
		}

		/**
		 * Sets the unique id
		 * 
		 * @param id
		 *            long
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
		}

		@Override
		public boolean isValid() {
			return true;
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
		 * @see com.talvefen.mymoney.shared.datatypes.Identifiable#getId()
		 */
		@Override
		public long getId() {
			return TableCellEditors.this.editorId;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.datatypes.Identifiable#setId(long)
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.datatypes.Identifiable#isValid()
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
			// editors, so the old date is not replaced by null; a typed date that parses is kept.
			String text = ((JTextField) editorDate.getEditor().getEditorComponent()).getText().trim();
			try {
				if (text.length() > 0) editorDate.setDate(editorDate.getFormat().parse(text));
				return super.stopCellEditing();
			} catch (ParseException e) {
				return false;
			}
		}
		@Override
		public Date getCellEditorValue() {
			// A date that cannot be parsed comes back as null; stopCellEditing keeps the editor
			// open in that case.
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
		 * @see com.talvefen.mymoney.shared.datatypes.Identifiable#getId()
		 */
		@Override
		public long getId() {
			return TableCellEditors.this.editorId;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.datatypes.Identifiable#setId(long)
		 */
		@Override
		public void setId(long id) {
			TableCellEditors.this.editorId = id;
		}
		/* (non-Javadoc)
		 * @see com.talvefen.mymoney.shared.datatypes.Identifiable#isValid()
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
}
