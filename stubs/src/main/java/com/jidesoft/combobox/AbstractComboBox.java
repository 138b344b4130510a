// Stand-in for the commercial JIDE combobox package's AbstractComboBox: a text field with a button that drops down a PopupPanel to pick the value.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

public abstract class AbstractComboBox extends JPanel {
    private final List<ActionListener> actionListeners = new ArrayList<ActionListener>();
    private final JTextField editorComponent;
    private final JButton button;
    private final ComboBoxEditor editor;
    private JPopupMenu popup;
    private Object selectedItem;
    private Object prototypeDisplayValue;

    protected AbstractComboBox() {
        super(new BorderLayout());
        editorComponent = createEditorComponent();
        button = new BasicArrowButton(BasicArrowButton.SOUTH);
        button.setFocusable(false);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setPopupVisible(!isPopupVisible());
            }
        });
        editorComponent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                commitText();
            }
        });
        editorComponent.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (editorComponent.isEditable()) {
                    commitText();
                }
            }
        });
        editor = new ComboBoxEditor() {
            public java.awt.Component getEditorComponent() {
                return editorComponent;
            }

            public void setItem(Object item) {
                editorComponent.setText(convertElementToString(item));
            }

            public Object getItem() {
                return convertStringToElement(editorComponent.getText());
            }

            public void selectAll() {
                editorComponent.selectAll();
            }

            public void addActionListener(ActionListener l) {
                editorComponent.addActionListener(l);
            }

            public void removeActionListener(ActionListener l) {
                editorComponent.removeActionListener(l);
            }
        };
        setBorder(UIManager.getBorder("TextField.border"));
        editorComponent.setBorder(null);
        add(editorComponent, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
    }

    /** The text field the value is shown and typed in. */
    protected JTextField createEditorComponent() {
        return new JTextField();
    }

    /** The panel the popup shows; made anew each time the popup opens. */
    public abstract PopupPanel createPopupComponent();

    public ComboBoxEditor getEditor() {
        return editor;
    }

    public void setEditable(boolean editable) {
        editorComponent.setEditable(editable);
    }

    public boolean isEditable() {
        return editorComponent.isEditable();
    }

    /** The text shown for a value. */
    protected String convertElementToString(Object item) {
        return item == null ? "" : item.toString();
    }

    /** The value for a typed text; null when it means none. */
    protected Object convertStringToElement(String text) {
        return text == null || text.length() == 0 ? null : text;
    }

    private void commitText() {
        Object item = convertStringToElement(editorComponent.getText());
        if (item != null || editorComponent.getText().length() == 0) {
            setSelectedItem(item);
        } else {
            editor.setItem(selectedItem);
        }
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(Object item) {
        Object old = selectedItem;
        selectedItem = item;
        editor.setItem(item);
        if (old == null ? item != null : !old.equals(item)) {
            firePropertyChange("selectedItem", old, item);
            ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "comboBoxChanged");
            for (ActionListener l : new ArrayList<ActionListener>(actionListeners)) {
                l.actionPerformed(e);
            }
        }
    }

    public void addActionListener(ActionListener l) {
        actionListeners.add(l);
    }

    public void removeActionListener(ActionListener l) {
        actionListeners.remove(l);
    }

    /** A value whose text sets the preferred width. */
    public void setPrototypeDisplayValue(Object prototypeDisplayValue) {
        this.prototypeDisplayValue = prototypeDisplayValue;
        revalidate();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        if (prototypeDisplayValue != null && !isPreferredSizeSet()) {
            String text = convertElementToString(prototypeDisplayValue);
            int width = editorComponent.getFontMetrics(editorComponent.getFont()).stringWidth(text + "  ");
            d.width = Math.max(d.width, width + button.getPreferredSize().width + getInsets().left + getInsets().right);
        }
        return d;
    }

    public boolean isPopupVisible() {
        return popup != null && popup.isVisible();
    }

    public void setPopupVisible(boolean visible) {
        if (visible) {
            showPopup();
        } else {
            hidePopup();
        }
    }

    public void showPopup() {
        if (isPopupVisible() || !isShowing()) {
            return;
        }
        PopupPanel panel = createPopupComponent();
        panel.setSelectedObject(selectedItem);
        panel.addPropertyChangeListener(PopupPanel.SELECTED_PROPERTY, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                setSelectedItem(evt.getNewValue());
                hidePopup();
            }
        });
        popup = new JPopupMenu();
        popup.setLayout(new BorderLayout());
        popup.add(panel, BorderLayout.CENTER);
        popup.show(this, 0, getHeight());
    }

    public void hidePopup() {
        if (popup != null) {
            popup.setVisible(false);
            popup = null;
        }
    }

    protected JComponent getButton() {
        return button;
    }
}
