/*
 * A combo box the user can pick from but not type into. Its renderer paints rows on a yellow
 * background and shows the current selection in a blue selected-list font. Outside of layout,
 * getSize reports at least the preferred width, so callers never see it narrower than its content.
 */
package com.talvefen.mymoney.ui;

import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

/**
 * A non-editable {@link MComboBox}.
 *
 */
public class ReadOnlyComboBox extends MComboBox {

	/**
	 * True only while doLayout runs, so the layout code gets the real size and every other caller
	 * of getSize gets the widened one.
	 */
	private boolean layingOut = false;

	/**
	 * Indents cell text 6 pixels from the leading edge: on the left for left-to-right text, and on
	 * the right in r2lBorder below.
	 */
	static final Border l2rBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 6, 0, 0));

	static final Border r2lBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 0, 0, 6));

	protected MoneyView moneyView;

	public ReadOnlyComboBox() {
		this(false);
	}

	public ReadOnlyComboBox(MoneyView moneyView) {
		this(false);
		// Assigned only after the chained constructor returns, so it is still null while the
		// renderer and editor are being set up.
		this.moneyView = moneyView;
	}

/**
* Sets up the renderer and, on macOS when requested, a non-editable text editor.
*/
	public ReadOnlyComboBox(boolean disableTextEditor) {
		super(true);

		setRenderer(new ReadOnlyComboBoxRenderer() {
			// The highlighted entry is whatever is selected, so the renderer marks the chosen item
			// inside the open list.
			public Object getHighlightedEntry() {
				return getSelectedItem();
			}
		});

		// On macOS, with the flag set, the box is made editable but its text field is made
		// read-only and transparent, so the value shows in a text field that cannot be typed into;
		// the casts need the editor component to be a JTextField.
		if (SystemUtil.isMacOs() && disableTextEditor) {
			setEditable(true);
			((JTextField) getEditor().getEditorComponent()).setEditable(false);
			((JTextField) getEditor().getEditorComponent()).setOpaque(false);
		} else {
			setEditable(false);
		}
		UiUtil.tweakComboBoxPopupWindow(this);
	}

    public ReadOnlyComboBox(Vector items) {
    	// Chaining to this() first sets up the renderer and editability before the model holding
    	// the items is installed.
    	this();
        setModel( new DefaultComboBoxModel<>( items ));
    }

    public ReadOnlyComboBox(Object[] items) {
    	this();
        setModel( new DefaultComboBoxModel<>( items ));
    }

    public ReadOnlyComboBox(Object[] items, MoneyView moneyView) {
    	// Chains through the MoneyView constructor so the view reference is kept along with the
    	// items.
    	this(moneyView);
        setModel( new DefaultComboBoxModel<>( items ));
    }

	@Override
	public void doLayout() {
		// The finally block clears the flag even if the layout throws, so getSize does not stay
		// stuck in layout mode.
		try {
			layingOut = true;
			super.doLayout();
		} finally {
			layingOut = false;
		}
	}

	@Override
	public Dimension getSize() {
		Dimension dim = super.getSize();
		// Example: if the box is 80 wide and prefers 120, the reported width is 120; during layout
		// it stays 80.
		if (!layingOut)
			dim.width = Math.max(dim.width, getPreferredSize().width);
		return dim;
	}

	/**
	 * A base class for combo box renders for <code>ReadOnlyComboBox</code>.
	 *
	 */
	public abstract class ReadOnlyComboBoxRenderer extends MJLabel implements ListCellRenderer {

		public ReadOnlyComboBoxRenderer() {
			setOpaque(true);
			if (I18n.isLeftToRight())
				setHorizontalAlignment(LEFT);
			else
				setHorizontalAlignment(RIGHT);
			setVerticalAlignment(CENTER);
		}

		public abstract Object getHighlightedEntry();

		/**
		 * Return a component that has been configured to display a value.
		 *
		 * @param list
		 *            the list being rendered
		 * @param value
		 *            the value to be displayed
		 * @param index
		 *            the index of the current value
		 * @param isSelected
		 *            true if the value is selected
		 * @param cellHasFocus
		 *            true if the value has focus
		 *
		 * @return a component to be drawn
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// Returns the renderer as the previous call left it, text included, without resetting
			// anything.
			if (value == null) return this;

			if (I18n.isLeftToRight())
				setBorder(l2rBorder);
			else
				setBorder(r2lBorder);

			UiUtil.tweakReadOnlyComboBoxEditor(this, index, isSelected, cellHasFocus);

			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(ColorUtil.POSTIT_YELLOW);
			} else {
				setBackground(ColorUtil.POSTIT_YELLOW);
				setForeground(list.getForeground());
			}

			setText(value.toString());
			setFont(SystemFont.LIST_REGULAR.getFont());

			// For the row that equals the highlighted entry, an unselected row turns blue and a
			// selected row keeps the selection colours; both switch to the selected-list font.
			if (getHighlightedEntry() != null) {
				if (getHighlightedEntry().equals(value)) {
					if (!isSelected) {
						setForeground(Color.BLUE);
						setFont(SystemFont.LIST_SELECTED.getFont());
					} else {
						setBackground(list.getSelectionBackground());
						setForeground(ColorUtil.POSTIT_YELLOW);
						setFont(SystemFont.LIST_SELECTED.getFont());
					}
				}
			}
			return this;
		}
	}
}
