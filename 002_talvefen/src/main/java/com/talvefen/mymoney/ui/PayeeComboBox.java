package com.talvefen.mymoney.ui;

import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedObservable;
import com.talvefen.mymoney.db.cache.CachedPayees;
import com.talvefen.mymoney.model.PayeeComboBoxModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.ui.editor.IdetifierTypeComboBoxEditor;
import com.talvefen.mymoney.ui.editor.SplitPayeeComboBoxEditor;
import com.talvefen.mymoney.ui.renderer.PayeeComboBoxRenderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

import javax.swing.text.JTextComponent;

/**
 * Combo box of cached payees. Subclasses react to a committed payee selection through
 * onPayeeSelectionChanged.
 */
public abstract class PayeeComboBox extends MComboBox {

	/**
	 * Template pattern indicating another payee has been selected.
	 *
	 * @param payee the payee that has been selected.
	 */
	public abstract void onPayeeSelectionChanged(final PayeeDomainModel payee);

	/**
	 * Held here, as the payee cache holds it only weakly: the cache does not keep a dropped box alive.
	 */
	private PropertyChangeListener cacheListener;

	public PayeeComboBox() {
		this(true);
	}

	public PayeeComboBox(boolean installCustomEditor) {
		super();

		setRenderer(new PayeeComboBoxRenderer() {
			/**
			 * This routine determines what payee to highlight in the combo box,
			 * taken from the item currently in the editor.
			 *
			 * @return the payee to highlight in the combo box, or null
			 */
			public PayeeDomainModel getHighlightedEntry() {
				// Get the current item that is being edited.
				Object selection = null;
				// The custom editor exposes its uncommitted item, so highlighting follows what is
				// being typed before it is committed.
				if (getEditor() instanceof IdetifierTypeComboBoxEditor)
					selection = ((IdetifierTypeComboBoxEditor) getEditor()).getUncommittedItem();
				else
					selection = getEditor().getItem();

				// Free text or any non-payee value gives no highlight.
				if (selection == null || !(selection instanceof PayeeDomainModel))
					return null;
				return (PayeeDomainModel) selection;
			}
		});

		initData();
		if (installCustomEditor) {
			setEditor(new SplitPayeeComboBoxEditor());
			// Only with the custom editor: the model is rebuilt whenever the payee cache changes.
			cacheListener = new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					initData();
				}
			};
			addWeakListener(CachedPayees.getInstance(SwingMoneyView.singleInstance), cacheListener);
			getEditor().getEditorComponent().addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					// Selects all text on focus, so typing replaces the current payee.
					JTextComponent comp = (JTextComponent) getEditor().getEditorComponent();
					if (comp != null)
						comp.selectAll();
				}
			});

		}

		this.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				PayeeComboBox cb = (PayeeComboBox) e.getSource();
				Object newItem = cb.getSelectedItem();
				// Only fires for "comboBoxChanged" with a valid payee. Edit commands and typed
				// strings are ignored.
				if ("comboBoxChanged".equalsIgnoreCase(e.getActionCommand()) && newItem instanceof PayeeDomainModel
						&& ((PayeeDomainModel) newItem).isValid()) {
					onPayeeSelectionChanged((PayeeDomainModel) newItem);
				}
			}
		});
	}

	/**
	 * Adds the listener to the cache through a weak reference; once its box is freed, the next
	 * cache change removes the entry. The category box and the register table add their listeners
	 * the same way.
	 */
	public static void addWeakListener(final CachedObservable<?> cache, PropertyChangeListener listener) {
		final WeakReference<PropertyChangeListener> ref = new WeakReference<PropertyChangeListener>(listener);
		cache.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				PropertyChangeListener l = ref.get();
				if (l != null)
					l.propertyChange(evt);
				else
					cache.removePropertyChangeListener(this);
			}
		});
	}

	public void initData() {
		// The model is replaced through EDTrunner, so setModel runs as event-thread code.
		new EDTrunner() {
			public void edtCode() {
				setModel(new PayeeComboBoxModel());
			}
		}.run();
	}
}
