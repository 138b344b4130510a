/*
 * Renders tag entries in a list as a TagLabel. Each call sets a leading-side padding border and
 * lets UiUtil adjust the cell for read-only combo editors. It then picks selection colors or a
 * yellow base background, and fills the name, the icon from TagImageEnum and the inherited
 * backgroundColor field from the tag.
 */
package com.talvefen.mymoney.ui.renderer;

import com.talvefen.mymoney.components.label.TagLabel;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.TagImageEnum;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Render single TagDomainModel entries in a JList
 */

public class TagListRenderer extends TagLabel implements ListCellRenderer
{
	public TagListRenderer()
    {

        // The label must be opaque for the backgrounds set per cell to be painted.
        setOpaque(true);
        if (I18n.isLeftToRight()) {
            this.setHorizontalAlignment(LEFT);
		}
		else {
			this.setHorizontalAlignment(RIGHT);
		}
        setVerticalAlignment(CENTER);
    }

	@Override
	public Component getListCellRendererComponent(
                                       JList list,
                                       Object value,
                                       int index,
                                       boolean isSelected,
                                       boolean cellHasFocus)
    {
		// Inner padding on the side where the text starts
		if (I18n.isLeftToRight()) {
			this.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createEmptyBorder(),
					BorderFactory.createEmptyBorder(0, 6, 0,  0)));
		} else {
			this.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createEmptyBorder(),
					BorderFactory.createEmptyBorder(0, 0, 0,  6)));
		}
		
        // Any foreground or background this call sets is replaced by the selection branch below,
        // which always sets both.
        UiUtil.tweakReadOnlyComboBoxEditor(this, index, isSelected, cellHasFocus);

        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(ColorUtil.POSTIT_YELLOW);
            setForeground(list.getForeground());
        }

        // Any value that is not a TagDomainModel throws ClassCastException here.
        TagDomainModel tag = (TagDomainModel)value;
        // A null value still gets the border and colors, with no text and no icon.
        if (tag == null) {
            setText("");
            icon = null;
            return this;
        }

        setText(tag.getName());

        // Any index other than -1 is passed to TagImageEnum.map to look up the image.
        int imageIndex = tag.getImageIndex();
        // An index of -1 means no image; the icon is then cleared.
        if(imageIndex != -1)
        	icon = TagImageEnum.map(imageIndex).getImage().getImage();
        else
        	icon = null;

        // Stores the tag's own color in the inherited field, separate from the label background
        // set above.
        backgroundColor = tag.getBackgroundColor();

        return this;
    }

}
