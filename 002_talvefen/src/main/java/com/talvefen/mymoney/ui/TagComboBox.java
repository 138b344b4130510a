/*
 * Lets the user pick a tag from the cached tag list and reports valid selections to the subclass
 * through onSelectionChanged. The constructor installs a renderer that shows the tag matching the
 * editor's current item in bold blue. It then loads the model through initData and only afterwards
 * attaches the action listener, so the initial model load does not reach that listener. Subclasses
 * supply onSelectionChanged, and subclasses of the inner renderer supply getHighlightedEntry.
 */
package com.talvefen.mymoney.ui;

import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedTags;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.ui.editor.IdetifierTypeComboBoxEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Combobox to select a Tag.
 */

public abstract class TagComboBox extends MComboBox {
    /**
     * Captured once from a fresh JLabel when the class loads, so later look-and-feel changes do
     * not alter it.
     */
    static Color defaultForegroundColor = new JLabel().getForeground();

    public abstract void onSelectionChanged(TagDomainModel selectedTag);

    public TagComboBox() {
        // set ListCellRenderer to bold the item which matches the editor text
        setRenderer(new TagComboBoxRenderer(){
            public TagDomainModel getHighlightedEntry() {
                Object selection = null;
                // With an IdetifierTypeComboBoxEditor the uncommitted item is used, so the
                // highlight follows what is being typed before it is committed; other editors fall
                // back to getItem.
                if (getEditor() instanceof IdetifierTypeComboBoxEditor) {
                    selection = ((IdetifierTypeComboBoxEditor) getEditor()).getUncommittedItem();
                }
                else {
                    selection = getEditor().getItem();
                }

                if (selection != null && selection instanceof TagDomainModel) {
                    return (TagDomainModel)selection;
                }
                else {
                    return null;
                }
            }
        });

        initData();

        addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        TagComboBox cb = (TagComboBox) e.getSource();
                        Object newItem = cb.getSelectedItem();
                        // JComboBox fires "comboBoxChanged" for selection changes and
                        // "comboBoxEdited" when the editor commits, so only selection changes
                        // pass; items that are not tags or fail isValid are ignored.
                        if (!"comboBoxChanged".equalsIgnoreCase(e.getActionCommand()))
                            return;
                        if (newItem instanceof TagDomainModel && ((TagDomainModel)newItem).isValid()) {
                            onSelectionChanged((TagDomainModel)newItem);
                        }
                    }
                }
        );

    }

    public void initData() {
        new EDTrunner() {
            @Override
            public void edtCode() {
                // A DefaultComboBoxModel built from the cached data selects its first entry when
                // it is not empty, and replacing the model discards any earlier selection.
                setModel(new DefaultComboBoxModel(CachedTags.getInstance(SwingMoneyView.singleInstance).getCachedData()));
            }
        }.run();
    }

    /**
     * The single label instance is reused for every row, so each call must reset the font,
     * foreground, background and border set for a previous row.
     */
    public abstract class TagComboBoxRenderer extends JLabel implements ListCellRenderer {

        /**
         * @return the entry in the current combobox which should display a bold text.
         */
        public abstract TagDomainModel getHighlightedEntry();

        public TagComboBoxRenderer() {
            setOpaque(true);
            if (I18n.isLeftToRight()) {
                setHorizontalAlignment(LEFT);
            } else {
                setHorizontalAlignment(RIGHT);
            }
            setVerticalAlignment(CENTER);
        }

        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index, boolean isSelected, boolean cellHasFocus) {
            // Resetting before the null check keeps a blue bold row from passing its style on to
            // the next row drawn.
            setFont(SystemFont.LIST_REGULAR.getFont());
            setForeground(defaultForegroundColor);

            if (null == value) return this;

            TagDomainModel pvm = (TagDomainModel) value;

            // pad the text on its leading side
            if (I18n.isLeftToRight()) {
                // The outer empty border adds no inset; the 6 pixel gap sits on the leading side,
                // left for left-to-right and right otherwise.
                setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 6, 0, 0)));
            } else {
                setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 0, 0, 6)));
            }

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else {
                setBackground(list.getBackground());
                setForeground(defaultForegroundColor);
            }

            // The highlight matches by id rather than by object, and is skipped on the selected
            // row so the selection colors stay readable.
            if (null != getHighlightedEntry() && getHighlightedEntry().getId() == pvm.getId() && !isSelected) {
                setForeground(Color.BLUE);
                setFont(SystemFont.LIST_SELECTED.getFont());
            }

            setText(pvm.getName());
            return this;
        }
    }
}
